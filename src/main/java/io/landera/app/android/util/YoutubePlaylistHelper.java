/*
 * Holds one lazily created shared instance that keeps a list of playlist items between screens and
 * checks Google Play services. isGooglePlayServicesAvailable treats only a SUCCESS status as
 * available, while acquireGooglePlayServices reads the same status and hands it to the dialog
 * method when the user can fix the problem.
 */
package io.landera.app.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.landera.app.android.bean.PlaylistItems;

import java.util.List;

public class YoutubePlaylistHelper {
    private static YoutubePlaylistHelper ourInstance;
    List<PlaylistItems> playlistList = null;
    /**
     * Request code passed with the error dialog, so the activity can recognise the result when the
     * user comes back from the fix.
     */
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    public static YoutubePlaylistHelper getInstance() {
        if (ourInstance == null){
            ourInstance = new YoutubePlaylistHelper();
        }
        return ourInstance;
    }

    private YoutubePlaylistHelper() {
    }

    public List<PlaylistItems> getPlaylistList() {
        return playlistList;
    }

    public void setPlaylistList(List<PlaylistItems> playlistList) {
        this.playlistList = playlistList;
    }

    public boolean isGooglePlayServicesAvailable(Context context) {
        final int connectionStatusCode =
                GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(context);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    public void acquireGooglePlayServices(Context context) {
        final GoogleApiAvailability availability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                availability.isGooglePlayServicesAvailable(context);
        // SUCCESS and errors the user cannot fix show nothing.
        if (availability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    connectionStatusCode, context);
        }
    }

    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode, Context context) {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // The context must be an Activity because it is cast to one here; any other context throws
        // ClassCastException.
        final Dialog dialog = apiAvailability.getErrorDialog(
                ((Activity) context),
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }
}
