package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a UserData payload in data, next to the fields inherited from BaseBean.
 */
public class UserProfileBean extends BaseBean {

    @Expose
    @SerializedName("data")
    private UserData data;

    public UserData getData() {
        return data;
    }
}
