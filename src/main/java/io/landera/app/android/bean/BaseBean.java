package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply envelope shared by the beans: "status" and "message" next to the subclass's data.
 */
public class BaseBean {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    public String getmessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
