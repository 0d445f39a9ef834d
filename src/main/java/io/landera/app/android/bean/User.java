package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's id, name and image. The sign-in reply adds email, access_token, onboarding
 * (1 = onboarding done) and settings.
 */
public class User {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("onboarding")
    private int onboarding;

    @Expose
    @SerializedName("settings")
    private Settting settings;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImage() {
        return image;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getOnboarding() {
        return onboarding;
    }

    public Settting getSettings() {
        return settings;
    }
}
