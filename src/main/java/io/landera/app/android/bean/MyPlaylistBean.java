/*
 * BaseBean response whose "data" JSON key holds a list of UserAlbums. The list stays null when the
 * key is absent, not empty.
 */
package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPlaylistBean extends BaseBean {

    @Expose
    @SerializedName("data")
    private List<UserAlbums> data = null;

    public List<UserAlbums> getData() {
        return data;
    }

    public void setData(List<UserAlbums> data) {
        this.data = data;
    }
}
