package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Facebook friend; picture.data.url is the avatar.
 */
public class Datum {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("picture")
    private Picture picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Picture getPicture() {
        return picture;
    }

    public static class Picture {

        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }
    }
}
