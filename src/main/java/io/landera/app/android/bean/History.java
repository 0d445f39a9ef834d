/*
 * Holds one string, last_listened_album, under the same name as its field; it stays null until
 * set.
 */
package io.landera.app.android.bean;

public class History {
    private String last_listened_album;

    public String getLast_listened_album() {
        return last_listened_album;
    }

    public void setLast_listened_album(String last_listened_album) {
        this.last_listened_album = last_listened_album;
    }
}
