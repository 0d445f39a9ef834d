package io.landera.app.android.util;

/**
 * EventBus event telling the follow lists that a follow button was used.
 */
public class MessageEvent {
    private boolean isFollowButtonClicked;

    public MessageEvent(boolean isFollowButtonClicked) {
        this.isFollowButtonClicked = isFollowButtonClicked;
    }

    public boolean isFollowButtonClicked() {
        return isFollowButtonClicked;
    }
}
