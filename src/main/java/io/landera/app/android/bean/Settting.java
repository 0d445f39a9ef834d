/*
 * Groups the privacy and notify sections of a settings payload, mapped by those JSON keys to
 * Privacy and Notifynotify.
 */
package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settting {

    /**
     * Both fields stay null when their key is missing, so check them before reading nested values.
     */
    @Expose
    @SerializedName("privacy")
    private Privacy privacy = null;
    @Expose
    @SerializedName("notify")
    private Notifynotify notify;

    public Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    public Notifynotify getNotify() {
        return notify;
    }

    public void setNotify(Notifynotify notify) {
        this.notify = notify;
    }

}
