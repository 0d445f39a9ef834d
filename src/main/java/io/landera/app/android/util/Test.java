/*
 * Holds one shared instance, created lazily on the first getInstance call, that carries a play
 * flag starting true and a sub-tag id starting null, for any part of the app to set or read.
 */
package io.landera.app.android.util;

public class Test {
    private static Test ourInstance;
    private boolean isPlay = true;

    public String getSubTagId() {
        return subTagId;
    }

    public void setSubTagId(String subTagId) {
        this.subTagId = subTagId;
    }

    private String subTagId = null;

    public static Test getInstance() {
        if (ourInstance == null){
            ourInstance = new Test();
        }
        return ourInstance;
    }

    private Test() {
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

}
