/*
 * Holds two flags in one eagerly created singleton, a play/pause flag starting true and a finished
 * flag starting false, read and set through plain getters and setters.
 */
package io.landera.app.android.ui.activity;

public class PlayPauseSmallPlayer {
    private static final PlayPauseSmallPlayer ourInstance = new PlayPauseSmallPlayer();

    public static PlayPauseSmallPlayer getInstance() {
        return ourInstance;
    }

    /**
     * Boxed Booleans, so a setter can store null, and any caller that unboxes the getter's result
     * would then throw.
     */
    private Boolean playPauseValue=true;
    private Boolean playFinished=false;

    private PlayPauseSmallPlayer() {
    }

    public Boolean getPlayPauseValue() {
        return playPauseValue;
    }

    public void setPlayPauseValue(Boolean playPauseValue) {
        this.playPauseValue = playPauseValue;
    }

    public Boolean getPlayFinished() {
        return playFinished;
    }

    public void setPlayFinished(Boolean playFinished) {
        this.playFinished = playFinished;
    }
}
