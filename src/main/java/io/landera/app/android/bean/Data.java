/*
 * Gson model for a payload that holds a list of FollowerFollowing entries and a url, each mapped
 * from the JSON key named in its annotation.
 */
package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Starts as null, so a response without "followings" leaves getFollowings() returning null
     * rather than an empty list.
     */
    @Expose
    @SerializedName("followings")
    private List<FollowerFollowing> followings = null;
    @Expose
    @SerializedName("url")
    private String url;

    public List<FollowerFollowing> getFollowings() {
        return followings;
    }

    public void setFollowings(List<FollowerFollowing> followings) {
        this.followings = followings;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
