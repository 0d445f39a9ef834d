/*
 * Holds one privacy setting, follow_auto, as a raw string.
 */
package io.landera.app.android.bean;

public class Privacy {

    private String follow_auto;

    public String getFollow_auto() {
        return follow_auto;
    }

    public void setFollow_auto(String follow_auto) {
        this.follow_auto = follow_auto;
    }
}
