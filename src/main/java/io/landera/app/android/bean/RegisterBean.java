package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The sign-in and sign-up reply: data is the signed-in user with its access token.
 */
public class RegisterBean extends BaseBean {

    @Expose
    @SerializedName("data")
    private User data;

    public User getData() {
        return data;
    }
}
