package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The snippet of a YouTube playlist item.
 */
public class Snippet {

    @Expose
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
