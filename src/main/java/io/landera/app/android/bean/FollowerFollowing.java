package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user row (user_id, user_name, user_image, total_followers, is_follow from UserData),
 * or an onboarding subcategory. userSelected is client-side only.
 */
public class FollowerFollowing extends UserData {

    @Expose
    @SerializedName("subcategory")
    private String subcategory;

    @Expose
    @SerializedName("subcategory_id")
    private String subcategory_id;

    @Expose
    @SerializedName("subcategory_image")
    private String subcategory_image;

    private Boolean userSelected = false;

    public String getSubcategory() {
        return subcategory;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public String getSubcategory_image() {
        return subcategory_image;
    }

    public Boolean getUserSelected() {
        return userSelected;
    }

    public void setUserSelected(Boolean userSelected) {
        this.userSelected = userSelected;
    }
}
