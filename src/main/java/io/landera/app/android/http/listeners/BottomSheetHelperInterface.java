/*
 * Three no-argument hooks; callers pass no data, so implementers must hold any state they act on.
 */
package io.landera.app.android.http.listeners;

public interface BottomSheetHelperInterface {
    void clearWishList();
    void turnWishListToPlaylist();
    void playButtonClicked();
}
