/*
 * Holds three notification settings, accept, follows and liked, each kept as a raw string rather
 * than a boolean. Callers therefore compare the text themselves, and each value is null until it
 * is set.
 */
package io.landera.app.android.bean;

public class Notifynotify {
    private String accept;
    private String follows;
    private String liked;

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }
}
