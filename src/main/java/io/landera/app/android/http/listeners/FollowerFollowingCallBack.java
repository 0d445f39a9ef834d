/*
 * Single-method callback that passes one UserData object to updateProfile and returns nothing.
 */
package io.landera.app.android.http.listeners;

import io.landera.app.android.bean.UserData;

public interface FollowerFollowingCallBack {
    void updateProfile(UserData userData);
}
