/*
 * Builds and shows three full-screen PopupWindow dialogs over an Activity's decor view: a playlist
 * picker, a confirmation for deleting a playlist or removing a wish-list entry, and a
 * next-playlist chooser with a five-second countdown. Each opening method creates a new
 * PopupWindow, picks its window type from the API level and the overlay permission, inflates its
 * layout into the shared view field, shows it, and only then wires its click handlers. The
 * popupWindow, view and hourglass fields live on the single shared instance, so removePopUpDialog
 * and the outside-tap handler act on whichever pop up was opened last. hourglass is assigned only
 * by nextPlaylist, and the dismissal handlers stop it first when it is set.
 */
package io.landera.app.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.ankushgrover.hourglass.Hourglass;

import io.landera.app.android.R;
import io.landera.app.android.adapter.AlbumListAdapter;
import io.landera.app.android.adapter.NextPlaylistAdapter;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This PopUpWindowHelper shows the full screen pop ups for adding to a playlist,
 * deleting a playlist or wish list entry, and choosing the next playlist to play.
 *
 */

public class PopUpWindowHelper {

    /**
     * Created by getInstance on first use and then reused for every pop up, which is why the
     * window fields below are shared between dialogs.
     */
    private static PopUpWindowHelper ourInstance = null;
    /**
     * Click handlers read this field when the click happens rather than capturing a local, so they
     * dismiss whichever pop up was opened most recently.
     */
    private PopupWindow popupWindow;
    /**
     * Root of the most recently inflated pop up layout; it stays null until one of the open
     * methods runs, and removePopUpDialog uses it to hide the keyboard.
     */
    private View view;
    /**
     * Assigned only by nextPlaylist and never reset to null, so a later dismissal from any pop up
     * still calls stopTimer on the last countdown created.
     */
    private Hourglass hourglass = null;


    private PopUpWindowHelper() {

    }

    /**
     * Returns the shared helper, creating it on the first call.
     */
    public static PopUpWindowHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new PopUpWindowHelper();
        }
        return ourInstance;
    }


    /**
     * Add dialog to Another list box to pick the playlist a song is added to.
     *
     * @param context      is activity context from from where you are calling
     * @param albumList    is data which contain all playlist list.
     * @param callBack     receives the chosen playlist id, or an empty id for a new playlist
     */
    public void openDialogBox(Context context, final List<UserAlbums> albumList, final MessageCallBack callBack) {
        // A new window is made on each call; any window already held in the field is replaced
        // here, not dismissed.
        popupWindow = new PopupWindow(context);
        // With API 23 or higher and no overlay permission, both branches choose the
        // attached-dialog type whatever the version. With the permission, API 26 and higher get
        // the application overlay type and older versions get the system alert type. Below API 23
        // the nested API 26 check cannot hold, so the system alert type results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain newPlaylist, cancel1, listview, border_bottom_view, rlOptionList
        // and rlOptionListChild; findViewById returns null for a missing id, and the listener
        // calls that follow would then throw.
        view = layoutInflater.inflate(R.layout.add_song_another_list, null);
        // The transparent drawable leaves all drawing to the inflated layout, and focusable lets
        // the window receive key events such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);

        // Pixels per dp, for example 2.0 on a 320 dpi screen, used below to convert the 200 dp
        // list height.
        final float scale = context.getResources().getDisplayMetrics().density;

        // context must be an Activity or this cast throws ClassCastException; the window is shown
        // on that Activity's decor view at the top centre with no offset.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        final TextView create_newPlaylist = view.findViewById(R.id.newPlaylist);
        final ImageView imgCancel = view.findViewById(R.id.cancel1);
        final ListView listView = view.findViewById(R.id.listview);
        RelativeLayout relativeLayout = view.findViewById(R.id.border_bottom_view);
        handleOnclickBlurBackground(view, context);

        // Limit the list height to 200dp when there are more than three playlists
        if (albumList.size() > 3) {
            // With density 2.0, 200 * 2.0 + 0.5 = 400.5, and the cast truncates that to 400 px;
            // the added 0.5 makes the cast round to the nearest pixel. With three or fewer
            // playlists the height from the layout is kept.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (200 * scale + 0.5f));
            listView.setLayoutParams(lp);
        }

        listView.setAdapter(new AlbumListAdapter(context, albumList));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked position is used directly as an index into albumList, so it matches
                // the tapped row only while AlbumListAdapter shows that list in the same order.
                String album_id = albumList.get(i).getId();
                callBack.findList(album_id);
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });

        create_newPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the window closes, and the same findList method carries
                // both outcomes, so the receiver tells a new playlist apart from a real album id
                // by the empty string.
                callBack.findList("");
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the window without calling the callback, so the caller receives no
                // result at all.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Cancel pop up on touching outside side of pop up page
     *
     * @param view     is root View of pop up popup
     * @param context  is activity context from where you need to access in invoke below methods
     */
    public void handleOnclickBlurBackground(View view, final Context context) {
        // rlOptionList is the outer area around the content; a tap there hides the keyboard, stops
        // any countdown and closes the pop up. Callers must invoke this after inflating a layout
        // that has both ids.
        View outsideRelative = view.findViewById(R.id.rlOptionList);
        outsideRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                // Inside this listener, view refers to the method parameter, the pop up root, not
                // the clicked view1.
                Utility.getInstance().hideKeyboard(context, view);

                if (popupWindow != null && popupWindow.isShowing()) {
                    if (hourglass != null) {
                        hourglass.stopTimer();
                    }
                    popupWindow.dismiss();
                }
            }
        });

        // Swallow clicks on the content so they do not reach the outside area
        View insideView = view.findViewById(R.id.rlOptionListChild);
        insideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * remove Pop up dialog
     *
     * @param context is activity context from where you need to access in invoke below methods
     */
    public void removePopUpDialog(Context context) {
        // If no pop up has been opened, both fields are still null and the method does nothing.
        if (view != null) {
            Utility.getInstance().hideKeyboard(context, view);
        }

        // The countdown is stopped before the window is dismissed, so its ticks no longer drive
        // the next-playlist adapter once the pop up is gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (hourglass != null) {
                hourglass.stopTimer();
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Confirmation pop up for deleting a playlist or removing a wish list entry.
     */
    public void deletePlayList(Context context, final String albumId, final boolean isDeletePlaylist, final MessageCallBack callBack) {
        popupWindow = new PopupWindow(context);
        // The token is read once, when the dialog opens, with an empty string as the default, and
        // the Yes handler uses that captured value.
        final String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Like the other layouts, this one must provide the rlOptionList and rlOptionListChild ids
        // read by handleOnclickBlurBackground, as well as title, rlYes and rlCancel.
        view = layoutInflater.inflate(R.layout.delete_album, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setContentView(view);

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        final TextView title = view.findViewById(R.id.title);
        RelativeLayout rlYes = view.findViewById(R.id.rlYes);
        RelativeLayout rlCancel = view.findViewById(R.id.rlCancel);
        // The same flag sets the message here and, later, the action that Yes takes.
        if (isDeletePlaylist) {
            title.setText(R.string.delete_playlist_message);
        } else {
            title.setText(R.string.remove_wishList_message);
        }
        handleOnclickBlurBackground(view, context);

        rlYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The window is closed first, so the dialog is already gone while the delete
                // request runs.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();

                // Deleting a playlist goes through the API helper, which is handed the token, the
                // id and the callback. Removing a wish-list entry only reports the fixed string
                // "wish" through findList and leaves the removal to the callback.
                if (isDeletePlaylist) {
                    ApiCallingHelper.getInstance().callDeletePlayelistApi(access_token, albumId, context, callBack);
                } else {
                    callBack.findList("wish");
                }
            }
        });

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
    }

    /**
     * Add dialog to Next Playlist list box which you want to play.
     *
     * @param context      is activity context from from where you are calling
     * @param albumList    is data which contain all recent Album list.
     * @param source       is used for identifying to source of media
     */
    public void nextPlaylist(Context context, final List<UserAlbums> albumList, String source) {
        // A null or empty list shows nothing; instead the activity is asked to load recently
        // played lists, which needs context to be a BaseBottomActivity.
        if (albumList != null && albumList.size() > 0) {
            Log.e("nextPlaylistAdapter", "nextPlaylist if");
            // The adapter gets its own ArrayList holding the same elements, so later adds or
            // removals on the caller's list do not change its rows.
            List<UserAlbums> list = new ArrayList<>();
            list.addAll(albumList);
            popupWindow = new PopupWindow(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                    } else {
                        PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }


            LayoutInflater layoutInflater
                    = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.play_next_playlist_view, null);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setContentView(view);

            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            RelativeLayout listBox = view.findViewById(R.id.rlOptionList);
            listBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            final TextView tvBackToFeed = view.findViewById(R.id.tvBackToFeed);
            final ImageView imgCancel = view.findViewById(R.id.imgCancel);
            final ListView listView = view.findViewById(R.id.listView);
            handleOnclickBlurBackground(view, context);

            // The count 5 and source are passed straight through to the adapter. Its item callback
            // closes the pop up one second later instead of immediately.
            final NextPlaylistAdapter nextPlaylistAdapter = new NextPlaylistAdapter(context, list, 5, source, new onItemClick() {
                @Override
                public void getItemPosition(int position) {
                    if (popupWindow != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed runnable checks isShowing again because the user may
                                // have closed the pop up during that second.
                                if (hourglass != null) {
                                    hourglass.stopTimer();
                                }
                                if (popupWindow.isShowing())
                                    popupWindow.dismiss();
                            }
                        }, 1000);

                    }
                }
            });

            listView.setAdapter(nextPlaylistAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A plain row tap only stops the countdown; closing the window is left to the
                    // adapter's item callback.
                    if (hourglass != null) {
                        hourglass.stopTimer();
                    }
                }
            });

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hourglass != null) {
                        hourglass.stopTimer();
                    }

                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });

            tvBackToFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The countdown is stopped before leaving for the feed, and the cast requires
                    // context to be a BaseBottomActivity.
                    if (hourglass != null) {
                        hourglass.stopTimer();
                    }

                    if (popupWindow.isShowing())
                        popupWindow.dismiss();

                    ((BaseBottomActivity) context).backToFeed();
                }
            });

            // Count down five seconds, then play the first playlist
            hourglass = new Hourglass(5000, 1000) {
                @Override
                public void onTimerTick(long timeRemaining) {

                    // For timeRemaining 3999 ms, 3999 / 1000 = 3 and 3 % 60 = 3, so the adapter
                    // shows 3 seconds left.
                    if (nextPlaylistAdapter != null) {
                        nextPlaylistAdapter.updateCountor((int) (timeRemaining / 1000 % 60));
                        // Autoplay of the first playlist runs only on a tick that reports exactly
                        // zero; onTimerFinish does nothing.
                        if (timeRemaining == 0) {
                            nextPlaylistAdapter.playFirstPlaylist(0);
                        }
                    }
                }

                @Override
                public void onTimerFinish() {

                }
            };
            // The timer is started only after every handler has been wired, so any stop call from
            // those handlers reaches this timer.
            hourglass.startTimer();
        } else {
            Log.e("nextPlaylistAdapter", "nextPlaylist else");
            ((BaseBottomActivity) context).callRecentlyPlayList(true, true);
        }
    }
}
