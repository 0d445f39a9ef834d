/*
 * BaseBean response whose data is a list of PlaylistItems, which stays null until set.
 */
package io.landera.app.android.bean;

import java.util.List;

public class ImportedBean extends BaseBean {

    private List<PlaylistItems> data;

    public List<PlaylistItems> getData() {
        return data;
    }

    public void setData(List<PlaylistItems> data) {
        this.data = data;
    }
}
