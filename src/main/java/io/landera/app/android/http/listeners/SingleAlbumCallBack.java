package io.landera.app.android.http.listeners;

import io.landera.app.android.bean.UserAlbums;

import java.util.List;

/**
 * Interface Call Back To get Albums data
 */

public interface SingleAlbumCallBack {
    /**
     * This interface has one method, so it can be given as a lambda. The list and flag always
     * arrive together.
     */
    void getData(List<UserAlbums> getAlbumsData, boolean value);
}
