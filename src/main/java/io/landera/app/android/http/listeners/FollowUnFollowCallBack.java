package io.landera.app.android.http.listeners;

import io.landera.app.android.bean.UserData;

/**
 * isSuccess is a primitive boolean, so it is never null. data has no such guarantee.
 */
public interface FollowUnFollowCallBack {
    void userFollow(UserData data , boolean isSuccess);
}
