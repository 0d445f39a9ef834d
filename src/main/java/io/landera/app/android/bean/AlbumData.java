package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of playlists. offset is the next page's offset, count the total.
 */
public class AlbumData {

    @Expose
    @SerializedName("albums")
    private List<UserAlbums> albums = null;

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("youtube_imports")
    private int youtube_imports;

    @Expose
    @SerializedName("users_count")
    private int users_count;

    @Expose
    @SerializedName("tags_count")
    private int tags_count;

    public List<UserAlbums> getAlbums() {
        return albums;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public int getYoutube_imports() {
        return youtube_imports;
    }

    public int getUsers_count() {
        return users_count;
    }

    public int getTags_count() {
        return tags_count;
    }
}
