package io.landera.app.android.http.listeners;

import io.landera.app.android.bean.PlaylistItems;

import java.util.List;

/**
 * CallBack Interface for receiving imported playlist items
 */
public interface ImportedListCallBack {
    /**
     * Failures arrive on onError instead, so implementers must handle both paths.
     */
    void onSuccess(List<PlaylistItems> items);

    void onError(String error);
}
