package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Playlists, tags and users of one search page; pagination_key asks for the next.
 */
public class DiscoverData {

    @Expose
    @SerializedName("pagination_key")
    private String pagination_key;

    @Expose
    @SerializedName("albums")
    private List<UserAlbums> albums = null;

    @Expose
    @SerializedName("tags")
    private List<TagsData> tags = null;

    @Expose
    @SerializedName("users")
    private List<User> users = null;

    public String getPagination_key() {
        return pagination_key;
    }

    public List<UserAlbums> getAlbums() {
        return albums;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public List<User> getUsers() {
        return users;
    }
}
