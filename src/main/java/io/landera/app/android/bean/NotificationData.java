package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One notification; type says which ("follow", "like", "sc_add_track", ...).
 */
public class NotificationData {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("user_name")
    private String user_name;

    @Expose
    @SerializedName("user_image")
    private String user_image;

    @Expose
    @SerializedName("is_follow")
    private String is_follow;

    @Expose
    @SerializedName("album_id")
    private String album_id;

    @Expose
    @SerializedName("album_title")
    private String album_title;

    @Expose
    @SerializedName("listen_times")
    private String listen_times;

    @Expose
    @SerializedName("total_likes")
    private String total_likes;

    @Expose
    @SerializedName("checked")
    private String checked;

    @Expose
    @SerializedName("suggestions")
    private String suggestions;

    @Expose
    @SerializedName("users")
    private List<FollowerFollowing> users = null;

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getListen_times() {
        return listen_times;
    }

    public String getTotal_likes() {
        return total_likes;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getSuggestions() {
        return suggestions;
    }

    /** An empty list when the notification names no users, so like and suggestion rows show a count of 0. */
    public List<FollowerFollowing> getUsers() {
        return users == null ? new ArrayList<FollowerFollowing>() : users;
    }
}
