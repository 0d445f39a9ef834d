/*
 * BaseBean response carrying one EditData object as its data payload.
 */
package io.landera.app.android.bean;

public class EditPlaylistBean extends BaseBean {

    private EditData data;

    public EditData getData() {
        return data;
    }

    public void setData(EditData data) {
        this.data = data;
    }
}
