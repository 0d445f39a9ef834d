/*
 * Six no-argument profile actions; the profile acted on must come from implementer state.
 */
package io.landera.app.android.http.listeners;

public interface ProfileBottomSheetOptionListener {
    void followUser();
    void blockUser();
    void reportAbuse();
    void shareProfile();
    void userFollower();
    void userFollowing();
}
