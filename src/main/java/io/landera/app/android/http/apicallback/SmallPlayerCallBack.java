/*
 * Single-method callback that receives one TrackList item through playSongOnTap, with no error
 * path.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.TrackList;

public interface SmallPlayerCallBack {
    void playSongOnTap(TrackList item);
}
