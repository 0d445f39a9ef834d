package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's info and the app update flags (1 = update due).
 */
public class Edit extends User {

    @Expose
    @SerializedName("force_update")
    private int forceUpdate;

    @Expose
    @SerializedName("recommended_update")
    private int recommendedUpdate;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getRecommendedUpdate() {
        return recommendedUpdate;
    }
}
