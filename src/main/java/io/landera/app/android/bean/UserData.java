/*
 * Gson model for user-related responses. A single class covers a profile (id, name, image, counts
 * and the user_profile object), several FollowerFollowing lists (followers, following, users,
 * category, suggested_dj, participants and the "user" key), plus notifications, tags,
 * boarding_users and two follow flags. Each response fills only the keys it sends, so any field
 * missing from the JSON stays null, or 0 for the int fields. Where the Java name differs from the
 * JSON name, the @SerializedName annotation gives the key.
 */
package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserData {
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("user_image")
    private String userImage;
    /**
     * The follower and following counts arrive as strings rather than numbers, so parse them
     * before doing arithmetic.
     */
    @Expose
    @SerializedName("followers_count")
    private String followersCount;
    @Expose
    @SerializedName("following_count")
    private String followingCount;
    /**
     * A single profile object read from "user_profile". This is separate from the "user" key
     * further down, which fills the viewersAndListeners list.
     */
    @Expose
    @SerializedName("user_profile")
    private User user;
    @Expose
    @SerializedName("users")
    private List<FollowerFollowing> users;
    /**
     * offset and count carry no annotations, so Gson matches them by their field names when it
     * includes them. Being ints, they read 0 when absent.
     */
    private int offset;
    private int count;

    @Expose
    @SerializedName("followers")
    private List<FollowerFollowing> followers;
    @Expose
    @SerializedName("following")
    private List<FollowerFollowing> following;
    @Expose
    @SerializedName("boarding_users")
    private List<User> boarding_users;

    /**
     * The accessors for category and suggested_dj appear here, while their fields are declared
     * further down; Java allows members in any order.
     */
    public List<FollowerFollowing> getCategory() {
        return category;
    }

    public void setCategory(List<FollowerFollowing> category) {
        this.category = category;
    }

    public List<FollowerFollowing> getSuggested_dj() {
        return suggested_dj;
    }

    public void setSuggested_dj(List<FollowerFollowing> suggested_dj) {
        this.suggested_dj = suggested_dj;
    }

    @Expose
    @SerializedName("category")
    private List<FollowerFollowing> category;
    @Expose
    @SerializedName("suggested_dj")
    private List<FollowerFollowing> suggested_dj;
    @Expose
    @SerializedName("notifications")
    private List<NotificationData> notifications;
    /**
     * The JSON key "user" fills viewersAndListeners, which is a list even though the key is
     * singular.
     */
    @Expose
    @SerializedName("user")
    private List<FollowerFollowing> viewersAndListeners;

    @Expose
    @SerializedName("participants")
    private List<FollowerFollowing> participants;
    /**
     * is_follow is a string while am_i_follow_you is an int, so the two follow flags need
     * different checks.
     */
    @Expose
    @SerializedName("is_follow")
    private String is_follow;
    @Expose
    @SerializedName("am_i_follow_you")
    private int amIFollowYou;
    @Expose
    @SerializedName("tags")
    private List<TagsData> tags;
    /**
     * total_followers is read from its own key, separate from followers_count. Both are kept as
     * strings and are filled independently.
     */
    @Expose
    @SerializedName("total_followers")
    private String total_followers;

    public String getTotal_followers() {
        return total_followers;
    }

    public void setTotal_followers(String total_followers) {
        this.total_followers = total_followers;
    }

    public List<NotificationData> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationData> notifications) {
        this.notifications = notifications;
    }

    public List<FollowerFollowing> getViewersAndListeners() {
        return viewersAndListeners;
    }

    public void setViewersAndListeners(List<FollowerFollowing> viewersAndListeners) {
        this.viewersAndListeners = viewersAndListeners;
    }

    public List<FollowerFollowing> getParticipants() {
        return participants;
    }

    public void setParticipants(List<FollowerFollowing> participants) {
        this.participants = participants;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public List<FollowerFollowing> getUsers() {
        return users;
    }

    public void setUsers(List<FollowerFollowing> users) {
        this.users = users;
    }

    public List<User> getBoarding_users() {
        return boarding_users;
    }

    public void setBoarding_users(List<User> boarding_users) {
        this.boarding_users = boarding_users;
    }

    public List<FollowerFollowing> getFollowing() {
        return following;
    }

    public void setFollowing(List<FollowerFollowing> following) {
        this.following = following;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<FollowerFollowing> getFollowers() {
        return followers;
    }

    public void setFollowers(List<FollowerFollowing> followers) {
        this.followers = followers;
    }

    public int getAmIFollowYou() {
        return amIFollowYou;
    }

    public void setAmIFollowYou(int amIFollowYou) {
        this.amIFollowYou = amIFollowYou;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(String followersCount) {
        this.followersCount = followersCount;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
