/*
 * Started service that owns a MediaSession and posts a media-style notification with previous,
 * play/pause and next buttons. Each button is a PendingIntent that restarts this service with an
 * action string. onStartCommand passes that intent to handleIntent, which forwards it to the
 * session's transport controls. The session callback then rebuilds the notification with the
 * opposite play/pause button and forwards the command to the BaseBottomActivity instance.
 * Notification text and the cover URL come from the UpdateDataToController singleton, and the
 * cover is downloaded in the background before each notification is posted. The session must exist
 * before handleIntent runs, because the transport branches use mController.
 */
package io.landera.app.android.mediaControllerService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import io.landera.app.android.R;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayerService extends Service {

    /**
     * Refreshed from BaseBottomActivity.instance on every start command; session callbacks skip
     * the activity call while it is null.
     */
    private BaseBottomActivity activity;
    private MediaSessionManager mManager;
    private MediaSession mSession;
    private MediaController mController;
    /**
     * These action strings are both the intents carried by the notification buttons and the values
     * handleIntent matches, ignoring case.
     */
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_PREVIOUS = "action_previous";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_NEXT = "action_next";
    private static Bitmap bitmap;
    private String TAG = "mediaPlayerService";
    /**
     * Static flag read only for the start_notification action: true shows a pause button (playback
     * running), false shows a play button.
     */
    public static Boolean isPlayPauseFromActivity = true;
    public static String ACTION_STARTFOREGROUND = "start_notification";
    private MediaPlayServiceCallBack mediaPlayServiceCallBack;

    public MediaPlayerService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started with intents.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mSession.release();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (mSession != null) {
            mSession.release();
        }
        super.onDestroy();
    }

    /**
     * Ignores a null intent or one without an action, so a restart that delivers no intent does
     * nothing here.
     */
    private void handleIntent(Intent intent) {
        Log.e("MusicService 1", "MusicService");
        if(intent != null && intent.getAction() != null) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Posts the notification without touching playback; the play/pause button it shows
                // depends on isPlayPauseFromActivity.
                if (action.equalsIgnoreCase(ACTION_STARTFOREGROUND)) {
                    if (isPlayPauseFromActivity) {
                        buildNotification(generateAction(android.R.drawable.ic_media_pause, "", ACTION_PAUSE));
                    } else {
                        buildNotification(generateAction(android.R.drawable.ic_media_play, "", ACTION_PLAY));
                    }
                } else if (action.equalsIgnoreCase(ACTION_PLAY)) {
                    // Transport calls go to this service's own session callback, which updates the
                    // notification and the activity.
                    mController.getTransportControls().play();
                } else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
                    mController.getTransportControls().pause();
                } else if (action.equalsIgnoreCase(ACTION_PREVIOUS)) {
                    mController.getTransportControls().skipToPrevious();
                } else if (action.equalsIgnoreCase(ACTION_NEXT)) {
                    mController.getTransportControls().skipToNext();
                } else if (action.equalsIgnoreCase(ACTION_STOP)) {
                    mController.getTransportControls().stop();
                }
            }
        }
    }

    public void isPlayPauseFromActivity() {
    }

    /**
     * Every action uses request code 1 and flags 0; the resulting PendingIntents stay distinct
     * because intents that differ in their action do not match each other.
     */
    private Notification.Action generateAction(int icon, String title, String intentAction) {
        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
        intent.setAction(intentAction);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
        return new Notification.Action.Builder(icon, title, pendingIntent).build();
    }

    private void buildNotification(Notification.Action action) {
        // The cover is fetched off the main thread in doInBackground, and the notification is
        // built in onPostExecute, which runs on the main thread.
        new AsyncTask<String, Void, Bitmap>(){

            @Override
            protected Bitmap doInBackground(final String... params) {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    Log.e("imageBackground",imageUrl());
                    URL url = new URL(imageUrl());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    // Any failure, such as a bad URL, a network error or an undecodable stream,
                    // returns null, so the notification is then posted with a null large icon.
                    return myBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (input != null) {
                        try { input.close(); } catch (IOException ignored) { }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }


            @SuppressLint("WrongConstant")
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The style links the notification controls to this session's token, so mSession
                // must be initialised before this runs.
                android.app.Notification.MediaStyle style = new android.app.Notification.MediaStyle().setMediaSession(mSession.getSessionToken());

                Intent intent = new Intent(getApplicationContext(), BaseBottomActivity.class);


                NotificationManager notificationManager =
                        (NotificationManager) MediaPlayerService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                // Both the content tap and the delete intent open BaseBottomActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, 0);

                Notification.Builder builder;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Log.e("MusicService notifi", "MusicService");
                    // Created on every build; the channel is silent, with no lights or vibration.
                    NotificationChannel defaultChannel = new NotificationChannel(
                            "default_channel_id", "Default Channel",
                            NotificationManager.IMPORTANCE_DEFAULT);
// Configure the notification channel.
                    defaultChannel.setDescription("no sound");
                    defaultChannel.setSound(null, null);
                    defaultChannel.enableLights(false);
                    defaultChannel.enableVibration(false);
                    notificationManager.createNotificationChannel(defaultChannel);

                    builder = new Notification.Builder(getApplicationContext(),"default_channel_id")
                            .setSmallIcon(R.drawable.push_circle)
                            .setContentTitle(UpdateDataToController.getInstance().getAlbumTitle())
                            .setContentText(UpdateDataToController.getInstance().getSongTilte())
                            .setContentIntent(pendingIntent)
                            .setDeleteIntent(pendingIntent)
                            .setStyle(style)
                            .setVisibility(1)
                            .setOngoing(true)
                            .setCategory(Notification.CATEGORY_TRANSPORT)
                            .setLargeIcon(bitmap)
                            .setAutoCancel(false);
                }
                else{
                     builder = new Notification.Builder(getApplicationContext())
                            .setSmallIcon(R.drawable.push_circle)
                            .setContentTitle(UpdateDataToController.getInstance().getAlbumTitle())
                            .setContentText(UpdateDataToController.getInstance().getSongTilte())
                            .setContentIntent(pendingIntent)
                            .setDeleteIntent(pendingIntent)
                            .setStyle(style)
                            .setVisibility(1)
                            .setOngoing(true)
                            .setCategory(Notification.CATEGORY_TRANSPORT)
                            .setLargeIcon(bitmap)
                            .setAutoCancel(false);
                }

                // Add order fixes the action indices: previous is 0, the given play/pause action
                // is 1, and next is 2.
                builder.addAction(generateAction(android.R.drawable.ic_media_previous, "", ACTION_PREVIOUS));
                builder.addAction(action);
                builder.addAction(generateAction(android.R.drawable.ic_media_next, "", ACTION_NEXT));


                // The style is applied when build() runs, so setting compact indices after
                // setStyle still takes effect; all three buttons appear in the collapsed view.
                style.setShowActionsInCompactView(0, 1, 2);

                // Id 1 is reused on every call, so each post replaces the previous notification;
                // onStop cancels the same id.
                notificationManager.notify(1, builder.build());
            }
        }.execute();

    }
    public String imageUrl(){
        String strUrl = "";
        if (!UpdateDataToController.getInstance().getCoverImage().equals("")) {
            if (!UpdateDataToController.getInstance().getCoverImage().contains("https://")) {
                if (UpdateDataToController.getInstance().getCoverImage().contains("/assets/uploads/images/album/"))
                    strUrl = "https://www.streamapp.example" + UpdateDataToController.getInstance().getCoverImage();
                else
                    strUrl = "https://www.streamapp.example/assets/uploads/images/album/" + UpdateDataToController.getInstance().getCoverImage();
            } else {
                strUrl = UpdateDataToController.getInstance().getCoverImage();
            }
        } else {
            strUrl = "https://www.streamapp.example/front/assets/default_cover.png";
        }
        return strUrl;
    }

    /**
     * Downloads the cover on a new thread and stores the decoded image in the static bitmap field;
     * if the download fails, the field keeps its earlier value.
     */
    public Bitmap getBitmapFromURL() {

        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    String src = imageUrl();
                    URL url = new URL(src);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    bitmap = myBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try { input.close(); } catch (IOException ignored) { }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

        Log.e("imageBackground",""+bitmap);

        return bitmap;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The session is created lazily on the first start command and reused on later commands.
        if (mSession == null) {
            initMediaSession();
        }
        // The activity is cleared while the intent is handled, then reloaded, so the callbacks use
        // the activity instance current at this start.
        activity = null;
        handleIntent(intent);
        activity = BaseBottomActivity.instance;
        // The default return value lets the system restart the service with a null intent, which
        // handleIntent skips.
        return super.onStartCommand(intent, flags, startId);
    }

    private void initMediaSession() {
        mSession = new MediaSession(getApplicationContext(), "MediaPlayerService");
        // A controller on the session's own token sends transport commands straight to the
        // callback below.
        mController = new MediaController(getApplicationContext(), mSession.getSessionToken());
        mSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                // After a play command, the notification swaps to a pause button; onPause does the
                // reverse with a play button.
                buildNotification(generateAction(android.R.drawable.ic_media_pause, "", ACTION_PAUSE));
                if(activity != null) {
                    Log.e("MusicService play", "MusicService");
                    // onPlay and onPause pass the same argument to the activity.
                    activity.callPlayAndPauseVideo(1);
                }
            }

            @Override
            public void onPause() {
                super.onPause();

                buildNotification(generateAction(android.R.drawable.ic_media_play, "", ACTION_PLAY));
                Log.e("MusicService pause", "MusicService");
                if(activity != null)
                    activity.callPlayAndPauseVideo(1);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                if(activity != null)
                     activity.callNextPreviousMethodFromServer(true);
            }

            @Override
            public void onFastForward() {
                super.onFastForward();
            }

            @Override
            public void onRewind() {
                super.onRewind();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                if(activity != null)
                    activity.callNextPreviousMethodFromServer(false);
            }

            @Override
            public void onStop() {
                super.onStop();
                // Stop removes the notification and stops the service, whose onDestroy then
                // releases the session.
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Same id as the one used when posting the notification
                notificationManager.cancel(1);
                Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                stopService(intent);
            }
        });
    }
}
