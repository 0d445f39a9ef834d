package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps an AlbumData payload in data, next to the fields inherited from BaseBean.
 */
public class AlbumBean extends BaseBean {

    @Expose
    @SerializedName("data")
    private AlbumData data;

    public AlbumData getData() {
        return data;
    }
}
