/*
 * Backs one search result list whose rows show albums, YouTube or SoundCloud tracks, or users,
 * picked by the activeTags mode string. getItemCount and onBindViewHolder both switch on that
 * string, and each reads the list that belongs to the mode. Every row inflates the same layout
 * with three sub-views, and binding shows the one for the current mode and hides the other two.
 * Album rows send play, like, menu and profile taps to the host BaseBottomActivity and to helper
 * singletons. The activity calls back into upatePlayedSong, setPlayPause, setLikeDislikeUpdate and
 * upateViews to keep the played, liked and view-count fields of the shared album list in step, and
 * each change ends in notifyDataSetChanged.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.PlaylistOptionCallBack;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.math.BigDecimal;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    /**
     * The lists, the mode tag and this flag are static, so every SearchAdapter
     * instance shares them and the latest constructor or swapItems call replaces them for all
     * instances.
     */
    private static Boolean recentlyPlayed;
    View xtraview = null;
    static WebView User_profile_web;
    /**
     * Position of the highlighted web-track row, or -1 for none. A tap on a track sets it, and
     * updatePositionWebItem and isSingleSongPlay(false) reset it.
     */
    private int selectItem = -1;
    /**
     * Id of the album last sent to the player from this list, or empty for none. The play button
     * checks it to decide between sending an album and only toggling play/pause.
     */
    private String lastPlayedAlbum = "";
    private static List<UserAlbums> songList;
    private static List<User> usersList;
    private static List<TrackList> youTubeList;
    private String TAG = getClass().getSimpleName();
    private onItemClick clickListener;
    /**
     * Mode string: "myStrims" shows albums, "youtubeSound" shows web tracks and "userList" shows
     * users. Any other value hides all three row views, while getItemCount falls back to the user
     * list size.
     */
    private static String activeTags = "";
    private LayoutInflater inflater;
    private String hoster;
    private Context mContext;
    private View mExtraViewSpace;
    /**
     * Position of the album row whose child track list is open, or -1. Binding collapses every
     * other position, so at most one row is open.
     */
    private int mClickAt = -1;
    private AppSharedPrefrences appSharedPrefrences;
    private String userId, access_token;
    /**
     * True after a web track is tapped. While it is set, upatePlayedSong does not move
     * lastPlayedAlbum to an album found in this list.
     */
    private Boolean isSingleSongPlay = false;
    private Handler messageHandler;

    /**
     * Stores the three lists, the mode and the recently-played flag in the shared static fields,
     * and reads the token and user id from preferences. It does not notify, so the new instance
     * renders whatever lists it was given.
     */
    public SearchAdapter(onItemClick listener, Context context, List<UserAlbums> songList,
                         List<TrackList> youTubeList, List<User> usersList, String activeTags,
                         Boolean recently_played) {
        this.mContext = context;
        this.songList = songList;
        this.youTubeList = youTubeList;
        this.usersList = usersList;

        inflater = LayoutInflater.from(SearchAdapter.this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token");
        this.activeTags = activeTags;
        this.recentlyPlayed = recently_played;
        userId = appSharedPrefrences.getPreference("user_id", "");

        // Handler() binds to the looper of the calling thread. Building the adapter on the main
        // thread lets the later swapItems posts run notifyDataSetChanged there.
        messageHandler = new Handler();
        this.clickListener = listener;
    }

    /**
     * Rows inflate the same discover_list layout in every mode. Binding then decides which of its
     * three sub-views is visible.
     */
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_list, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Rebinds one row for the current mode: it sets which sub-view shows, fills the data and wires
     * listeners. Each listener captures the position from bind time and reads the list at that
     * index when tapped. Changes end in notifyDataSetChanged, which rebinds every row, so those
     * captured positions are refreshed.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Tapping the album header toggles its child track list. Collapsing clears mClickAt.
        // Expanding needs a connection: it marks the album visible, stores mClickAt and reports
        // the position to the click listener. The closing notifyDataSetChanged rebinds all rows so
        // a row that was open before collapses.
        holder.rt_myStrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.listviewChild.getVisibility() == View.VISIBLE) {
                    holder.listviewChild.setVisibility(View.GONE);
                    songList.get(position).setListVisible(false);
                    mClickAt = -1;
                } else {
                    if (Utility.getInstance().isOnline(mContext)) {
                        holder.listviewChild.setVisibility(View.VISIBLE);
                        songList.get(position).setListVisible(true);
                        holder.updateAdapter(position);

                        mClickAt = position;
                        clickListener.getItemPosition(position);
                    } else {
                        OfflineDialogHelper.getInstance().
                                offlineWindowPopupBox(mContext);
                    }
                }
                SearchAdapter.this.notifyDataSetChanged();
            }
        });

        // Views are recycled, so open state is restored on every bind: only the row at mClickAt
        // shows its child list, and the others drop their child adapter.
        if (mClickAt == position) {
            holder.listviewChild.setVisibility(View.VISIBLE);
            holder.updateAdapter(mClickAt);
        } else {
            holder.listviewChild.setVisibility(View.GONE);
            holder.childListAdapter = null;
        }
        holder.playlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Converts dp to pixels by density and rounds half up. On a 3.0-density screen, 5dp gives
        // (int)(15 + 0.5) = 15 px and 20dp gives 60 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        int pixels = (int) (5 * scale + 0.5f);
        int pixels2 = (int) (20 * scale + 0.5f);

        // Album mode. Padding puts a 5dp gap above the first row and a 20dp gap below the last
        // one. With 3 albums, row 0 gets top 5dp, row 2 gets bottom 20dp and row 1 gets none. A
        // list with a single album gets both gaps on its one row.
        if (activeTags.equals("myStrims")) {

            if (position == 0) {
                if (songList.size() > 1) {
                    holder.itemView.setPadding(0, pixels, 0, 0);
                } else {
                    holder.itemView.setPadding(0, pixels, 0, pixels2);
                }
            } else if (position == songList.size() - 1) {
                holder.itemView.setPadding(0, 0, 0, pixels2);
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }

            // A recycled holder may have been bound in another mode, so the web-track and user
            // sub-views are hidden and the album sub-view is shown.
            if (holder.rt_youtubeView.getVisibility() == View.VISIBLE) {
                holder.rt_youtubeView.setVisibility(View.GONE);
            }

            if (holder.ll_userView.getVisibility() == View.VISIBLE) {
                holder.ll_userView.setVisibility(View.GONE);
            }

            if (holder.rt_myStrimView.getVisibility() == View.GONE) {
                holder.rt_myStrimView.setVisibility(View.VISIBLE);
            }

            // In recently-played mode the row shows the listener's avatar, name and a status line.
            // Otherwise those views are hidden and blanckView takes their place.
            if (recentlyPlayed) {
                holder.userImage.setVisibility(View.VISIBLE);
                holder.blanckView.setVisibility(View.GONE);
                holder.recently_play.setVisibility(View.VISIBLE);
                holder.recentPlayUserName.setVisibility(View.VISIBLE);

                if (songList.size() > 0) {

                    // isJust_played picks the status: "is now playing" for the current album,
                    // "recently played" for the rest.
                    if (songList.get(position).isJust_played()) {
                        holder.recently_play.setText("is now playing");

                    } else {
                        holder.recently_play.setText("recently played");
                    }

                    if (!songList.get(position).getUserImage().trim().equals("")) {
                        String uImage = songList.get(position).getUserImage().toString().trim();
                        if (!uImage.contains("https://")) {
                            if (uImage.contains("/assets/uploads/images/user/")) {
                                uImage = "https://www.app-host.example" + songList.get(position).getUserImage().toString().trim();
                            } else {
                                uImage = "https://www.app-host.example/assets/uploads/images/user/" + songList.get(position).getUserImage().toString().trim();
                            }
                        }
                        Utility.getInstance().setUserImage(mContext, holder.userImage, uImage);
                    } else {
                        holder.userImage.setImageResource(R.drawable.placepic_profile);

                    }

                    holder.recentPlayUserName.setText(songList.get(position).getUserName().toString().trim() + " ");

                    // Tapping the listener's name opens that user's profile through the shared
                    // profile helper. It reads the token at click time, not the one cached in the
                    // constructor.
                    holder.recentPlayUserName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String sessionToken = appSharedPrefrences.getPreference("access_token", "");
                            String usrId= songList.get(position).getUserId().trim();
                            Utility.getInstance().hitUserProfileApi(mContext, usrId,
                                    sessionToken, false,
                                    "#f89717",
                                    ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);


                        }
                    });
                }


            } else {

                // INVISIBLE keeps the space of the status line and name in the layout, while GONE
                // takes the avatar out of it entirely.
                holder.recently_play.setVisibility(View.INVISIBLE);
                holder.userImage.setVisibility(View.GONE);
                holder.recentPlayUserName.setVisibility(View.INVISIBLE);
                holder.blanckView.setVisibility(View.VISIBLE);
            }

            if (songList.size() > 0) {

                // The cover URL follows the same rules as the avatar but with the album upload
                // folder. An empty cover falls back to a default cover path on the site.
                if (!songList.get(position).getCoverImg().equals("")) {
                    if (!songList.get(position).getCoverImg().contains("https://")) {
                        if (songList.get(position).getCoverImg().contains("/assets/uploads/images/album/")) {
                            Utility.getInstance().setCoverImage(mContext, holder.playlistImage,
                                    "https://www.app-host.example" + songList.get(position).getCoverImg());
                        } else {
                            Utility.getInstance().setCoverImage(mContext, holder.playlistImage,
                                    "https://www.app-host.example/assets/uploads/images/album/" + songList.get(position).getCoverImg());
                        }
                    } else {
                        Utility.getInstance().setCoverImage(mContext, holder.playlistImage, songList.get(position).getCoverImg());
                    }
                } else {
                    Utility.getInstance().setCoverImage(mContext, holder.playlistImage,
                            "https://www.app-host.example/front/assets/default_cover.png");

                }

                // An empty getUserLike means the current user has not liked the album; any other
                // value shows the filled icon. setLikeDislikeUpdate writes this field.
                if (songList.get(position).getUserLike().equals("")) {
                    holder.likeAndDislike.setImageResource(R.drawable.like_btn);
                } else {
                    holder.likeAndDislike.setImageResource(R.drawable.fav);
                }

                // The owner name appears in listUserName and in userName, and a tap on either
                // opens the same profile.
                holder.listUserName.setText(songList.get(position).getUserName().toString().trim() + " ");

                holder.listUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String sessionToken = appSharedPrefrences.getPreference("access_token", "");
                        String usrId = songList.get(position).getUserId().trim();
                        Utility.getInstance().hitUserProfileApi(mContext, usrId,
                                sessionToken, false,
                                "#f89717",
                                ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);


                    }
                });


                holder.playListName.setText(songList.get(position).getTitle());
                holder.userName.setText(songList.get(position).getUserName() + " ");
                holder.userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String sessionToken = appSharedPrefrences.getPreference("access_token", "");
                        String usrId = songList.get(position).getUserId().trim();
                        Utility.getInstance().hitUserProfileApi(mContext, usrId,
                                sessionToken, false,
                                "#f89717",
                                ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);

                    }
                });
                // Like and listen counts are strings in the album bean and are shown without
                // formatting.
                holder.totalLoves.setText(songList.get(position).getLikes());

                holder.totalViews.setText(songList.get(position).getListenTimes());
                // Adds up track durations, skipping empty ones, and shows the track count with the
                // first two parts from splitToComponentTimes as hours and minutes. Durations 1800,
                // 2400 and "" add up to 4200. A non-numeric duration makes Integer.parseInt throw
                // NumberFormatException during binding.
                if (songList.get(position).getTracks() != null) {
                    int sum = 0;
                    for (int i = 0; i < songList.get(position).getTracks().size(); i++) {
                        if (!songList.get(position).getTracks().get(i).getDuration().equals(""))
                            sum += Integer.parseInt(songList.get(position).getTracks().get(i).getDuration());
                    }

                    int[] convertTime = Utility.splitToComponentTimes(BigDecimal.valueOf(sum));
                    holder.totalTacksWithTime.setText(songList.get(position).getTracks().size() + " Tracks, total " + convertTime[0] + "h " + convertTime[1] + "m");
                }

                // Toggles the like: a liked album is sent as an unlike and an unliked one as a
                // like. Offline taps show the offline popup instead.
                holder.likeAndDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utility.getInstance().isOnline(mContext)) {
                            if (!songList.get(position).getUserLike().equals("")) {
                                callLikeDisLikeApi(false, songList.get(position).getId(), holder.likeAndDislike, position);
                            } else {
                                callLikeDisLikeApi(true, songList.get(position).getId(), holder.likeAndDislike, position);
                            }
                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }
                    }
                });


                // The edit option is offered only when the album owner matches the stored user_id
                // and at least one track has sc_real_status "pending". The flag then goes to
                // showDialog with the album id, title and position.
                holder.menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utility.getInstance().isOnline(mContext)) {
                            boolean visibleEditButton = false;
                            if (songList.get(position).getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
                                for (int i = 0; i < songList.get(position).getTracks().size(); i++) {
                                    if (songList.get(position).getTracks().get(i).getSc_real_status().equals("pending")) {
                                        visibleEditButton = true;
                                    }
                                }
                            }
                            showDialog(songList.get(position).getId(), position, holder.menu, holder,
                                    songList.get(position).getTitle(), visibleEditButton);
                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }
                    }
                });

                if (songList.get(position).getId().equals(appSharedPrefrences.getPreference("albumid", ""))) {
                    if (songList.get(position).getPlayed()) {
                        holder.img_playList.setImageResource(R.drawable.nav_pause);
                    } else {
                        holder.img_playList.setImageResource(R.drawable.nav_play);
                    }
                } else {
                    holder.img_playList.setImageResource(R.drawable.nav_play);
                }
                // This block runs after the preference check above and overwrites its icon, so the
                // played flag alone decides whether pause or play shows.
                if (songList.get(position).getPlayed()) {
                    holder.img_playList.setImageResource(R.drawable.nav_pause);
                } else {
                    holder.img_playList.setImageResource(R.drawable.nav_play);
                }

                // The play button walks the whole list: every other album is marked not played,
                // and the tapped one flips its played flag. An album with no tracks only shows a
                // toast.
                holder.img_playList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utility.getInstance().isOnline(mContext)) {
                            if (songList.get(position).getTracks().size() > 0) {

                                // The liked state sent to the player follows the same rule as the
                                // like icon: a non-empty getUserLike means liked.
                                boolean is_liked = !(songList.get(position).getUserLike().equals("")) ? true : false;
                                for (int i = 0; i < songList.size(); i++) {
                                    if (i == position) {
                                        if (!songList.get(i).getPlayed()) {
                                            songList.get(i).setPlayed(true);
                                            isSingleSongPlay = false;
                                            Log.e("lastPlayedAlbum", lastPlayedAlbum + " ::");
                                            // If the activity reports single-track play,
                                            // lastPlayedAlbum is cleared so the branch below sends
                                            // this album's tracks instead of only toggling pause.
                                            if (((BaseBottomActivity) mContext).isSingleTrackPlay) {
                                                lastPlayedAlbum = "";
                                            }
                                            // Three cases: an empty lastPlayedAlbum sends the
                                            // album from track 0 and remembers its id; the same id
                                            // only toggles the player's pause state; a different
                                            // id remembers the new id and sends the album.
                                            if (lastPlayedAlbum.equals("")) {
                                                lastPlayedAlbum = songList.get(position).getId();
                                                if (mContext instanceof BaseBottomActivity) {
                                                    ((BaseBottomActivity) mContext).sendDataBaseActivity(
                                                            songList.get(position).getTracks(),
                                                            0,
                                                            songList.get(position).getTitle(),
                                                            songList.get(position).getUserName(),
                                                            songList.get(position).getListenTimes(),
                                                            songList.get(position).getLikes(),
                                                            songList.get(position).getId(),
                                                            is_liked,
                                                            position,
                                                            songList.get(position).getCoverImg(),
                                                            songList.get(position).getTags(),
                                                            songList.get(position).getSharing(),
                                                            songList.get(position).getUserId(),
                                                            songList.get(position).getFollowerId(),
                                                            songList.get(position).getUserId(),
                                                            songList.get(position),
                                                            songList.get(position).getUserImage());
                                                }
                                            } else if (lastPlayedAlbum.equals(songList.get(position).getId())) {
                                                Log.e("log", "pause");
                                                ((BaseBottomActivity) mContext).playPauseStateCheck();
                                            } else {
                                                lastPlayedAlbum = songList.get(position).getId();
                                                if (mContext instanceof BaseBottomActivity) {
                                                    ((BaseBottomActivity) mContext).sendDataBaseActivity(
                                                            songList.get(position).getTracks(),
                                                            0,
                                                            songList.get(position).getTitle(),
                                                            songList.get(position).getUserName(),
                                                            songList.get(position).getListenTimes(),
                                                            songList.get(position).getLikes(),
                                                            songList.get(position).getId(),
                                                            is_liked,
                                                            position,
                                                            songList.get(position).getCoverImg(),
                                                            songList.get(position).getTags(),
                                                            songList.get(position).getSharing(),
                                                            songList.get(position).getUserId(),
                                                            songList.get(position).getFollowerId(),
                                                            songList.get(position).getUserId(),
                                                            songList.get(position),
                                                            songList.get(position).getUserImage());
                                                }
                                            }
                                        } else {
                                            // Tapping the album that is playing marks it stopped
                                            // and asks the activity to toggle its play state.
                                            songList.get(i).setPlayed(false);
                                            if (mContext instanceof BaseBottomActivity) {
                                                ((BaseBottomActivity) mContext).playPauseStateCheck();
                                            }
                                            Log.e("log", "pause else");
                                        }
                                    } else {
                                        songList.get(i).setPlayed(false);
                                    }
                                }
                                // Rebinds every row so the play and pause icons match the flags
                                // just set.
                                SearchAdapter.this.notifyDataSetChanged();

                            } else {
                                ((BaseBottomActivity) mContext).displayToast("This playlist is empty");

                            }
                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }
                    }
                });
            }

        }
        //Yotube Sounds
        else if (activeTags.equals("youtubeSound")) {

            // Web-track mode. Only the first row gets top padding; the middle and last branches
            // both clear padding, so no bottom gap is added.
            if (youTubeList.size() > 0) {
                if (position == 0) {
                    holder.itemView.setPadding(0, pixels, 0, 0);
                } else if (position == youTubeList.size() - 1) {
                    holder.itemView.setPadding(0, 0, 0, 0);
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0);
                }

                if (holder.rt_youtubeView.getVisibility() == View.GONE) {
                    holder.rt_youtubeView.setVisibility(View.VISIBLE);
                }

                if (holder.ll_userView.getVisibility() == View.VISIBLE) {
                    holder.ll_userView.setVisibility(View.GONE);
                }

                if (holder.rt_myStrimView.getVisibility() == View.VISIBLE) {
                    holder.rt_myStrimView.setVisibility(View.GONE);
                }

                holder.songTitle.setText(youTubeList.get(position).getTitle());
                // The icon depends on the hoster and the playlist flag: a "youtube" playlist shows
                // the playlist icon, a single YouTube track the YouTube icon, and any other hoster
                // the cloud icon. The selected row swaps to a blue background, white text and the
                // white or active version of the same icon.
                if (youTubeList.get(position).getHoster().equals("youtube")) {
                    if (youTubeList.get(position).isIsyoutubePlaylist()) {
                        holder.typeSong.setImageResource(R.drawable.playlist);
                    } else {
                        holder.typeSong.setImageResource(R.drawable.utube);
                    }

                } else {
                    holder.typeSong.setImageResource(R.drawable.cloud);
                }

                if (selectItem == position) {
                    holder.rt_youtubeView.setBackgroundColor(Color.parseColor("#3bb8e5"));
                    holder.songTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                    if (youTubeList.get(position).getHoster().equals("youtube")) {
                        if (youTubeList.get(position).isIsyoutubePlaylist()) {
                            holder.typeSong.setImageResource(R.drawable.playlist_active);
                        } else {
                            holder.typeSong.setImageResource(R.drawable.utube_white);
                        }
                    } else {
                        holder.typeSong.setImageResource(R.drawable.sound_clould_white);
                    }
                } else {
                    holder.rt_youtubeView.setBackgroundColor(Color.parseColor("#f9f9f9"));
                    holder.songTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_text));
                    if (youTubeList.get(position).getHoster().equals("youtube")) {
                        if (youTubeList.get(position).isIsyoutubePlaylist()) {
                            holder.typeSong.setImageResource(R.drawable.playlist);
                        } else {
                            holder.typeSong.setImageResource(R.drawable.utube);
                        }
                    } else {
                        holder.typeSong.setImageResource(R.drawable.cloud);
                    }
                }

                // Tapping a web track selects it, clears lastPlayedAlbum and sets
                // isSingleSongPlay, so later player updates do not count any album here as the one
                // last played. It then rebinds and starts playback through the activity.
                holder.rt_youtubeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utility.getInstance().isOnline(mContext)) {
                            selectItem = position;

                            lastPlayedAlbum = "";
                            isSingleSongPlay = true;
                            SearchAdapter.this.notifyDataSetChanged();
                            if (mContext instanceof BaseBottomActivity) {
                                if (youTubeList.get(position).isIsyoutubePlaylist()) {
                                    // A YouTube playlist keeps its tracks in getTags. Writing that
                                    // value to JSON with Gson and reading it back as
                                    // List<TrackList> turns it into the track list that
                                    // playYoutubePlaylist takes.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(youTubeList.get(position).getTags());
                                    List<TrackList> mTracks = gson.fromJson(json, new TypeToken<List<TrackList>>() {
                                    }.getType());
                                    ((BaseBottomActivity) mContext).playYoutubePlaylist(mTracks, youTubeList.get(position).getTitle(), false, 0, "", false);
                                } else {
                                    ((BaseBottomActivity) mContext).playSingleTrackSmallPlayer(youTubeList.get(position), true, false);
                                    ((BaseBottomActivity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((BaseBottomActivity) mContext).hideKeyboard();
                                            ((BaseBottomActivity) mContext).visiblebottomWindowManager();
                                        }
                                    });
                                }
                            }

                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }
                    }
                });
            }
        }
        //User List
        else if (activeTags.equals("userList")) {

            // User mode shows the user sub-view with avatar and full name, and a tap opens the
            // user's profile by id. The avatar URL follows the same rules as the album avatar.
            if (usersList.size() > 0) {
                if (holder.rt_youtubeView.getVisibility() == View.VISIBLE) {
                    holder.rt_youtubeView.setVisibility(View.GONE);
                }

                if (holder.ll_userView.getVisibility() == View.GONE) {
                    holder.ll_userView.setVisibility(View.VISIBLE);
                }

                if (holder.rt_myStrimView.getVisibility() == View.VISIBLE) {
                    holder.rt_myStrimView.setVisibility(View.GONE);
                }

                if (!usersList.get(position).getImage().toString().trim().equals("")) {
                    String uImage = usersList.get(position).getImage().toString().trim();
                    if (!uImage.contains("https://")) {
                        if (uImage.contains("/assets/uploads/images/user/")) {
                            uImage = "https://www.app-host.example" + usersList.get(position).getImage().toString().trim();
                        } else {
                            uImage = "https://www.app-host.example/assets/uploads/images/user/" + usersList.get(position).getImage().toString().trim();
                        }
                    }
                    Utility.getInstance().setUserImage(mContext, holder.profileImage, uImage);
                } else {
                    holder.profileImage.setImageResource(R.drawable.placepic_profile);
                }

                // First and last name are joined with a space; a null part would show as the text
                // "null".
                holder.user_userName.setText(usersList.get(position).getFirstName() + " " + usersList.get(position).getLastName());

                holder.ll_userView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String sessionToken = appSharedPrefrences.getPreference("access_token", "");
                        String usrId = usersList.get(position).getId();
                        Utility.getInstance().hitUserProfileApi(mContext, usrId,
                                sessionToken, false,
                                "#f89717",
                                ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);


                    }
                });

            }

        } else {
            // Any other mode hides all three sub-views and leaves the row blank.
            if (holder.rt_youtubeView.getVisibility() == View.VISIBLE) {
                holder.rt_youtubeView.setVisibility(View.GONE);
            }

            if (holder.ll_userView.getVisibility() == View.VISIBLE) {
                holder.ll_userView.setVisibility(View.GONE);
            }

            if (holder.rt_myStrimView.getVisibility() == View.VISIBLE) {
                holder.rt_myStrimView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Clears the web-track highlight without notifying, so the change shows at the next rebind.
     */
    public void updatePositionWebItem() {
        this.selectItem = -1;
    }

    /**
     * Finds the first album with this id, changes its like count by one and sets getUserLike to
     * the id or to empty. Likes "12" with is_liked true become "13", and the icon fills on rebind.
     * The like count must parse as an integer. An empty list skips the notify.
     */
    public void setLikeDislikeUpdate(String id, boolean is_liked) {

        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(id)) {
                    int totalLike = Integer.parseInt(songList.get(i).getLikes());
                    if (is_liked) {
                        totalLike = totalLike + 1;
                        songList.get(i).setUserLike(id);
                    } else {
                        songList.get(i).setUserLike("");
                        totalLike = totalLike - 1;
                    }
                    songList.get(i).setLikes(String.valueOf(totalLike));
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the listen count of the first album with this id; is_liked is not read. It notifies
     * even when no album matched.
     */
    public void upateViews(String id, boolean is_liked, String views) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(id)) {
                songList.get(i).setListenTimes(views);
                break;
            }
        }

        notifyDataSetChanged();

    }

    /**
     * Stores the album id and the new liked state in the LikedislikeManage singleton, asks the
     * activity to refresh likes, then sends the request with only the album id. The liked flag
     * reaches other code only through the singleton.
     */
    private void callLikeDisLikeApi(boolean is_liked, String albumId, ImageView btnLikeAndDislike, int position) {
        LikedislikeManage.getInstance().setAlbumId(albumId);
        LikedislikeManage.getInstance().setLiked(is_liked);
        if (mContext instanceof BaseBottomActivity) {
            ((BaseBottomActivity) mContext).updateLikes();
        }
        ApiCallingHelper.getInstance().likeUnLikeAlbum(mContext, albumId);
    }

    /**
     * Called when the player moves to a track. In the album with albumId only the track with
     * trackId is marked played and selected, and tracks in every other album are cleared.
     */
    public void upatePlayedSong(String albumId, String trackId) {
        if (songList.size() > 0) {
            Log.e("albumId", albumId);
            boolean isTrue = false;
            for (int j = 0; j < songList.size(); j++) {
                if (songList.get(j).getId().equals(albumId)) {
                    isTrue = true;
                    // While a web track plays, lastPlayedAlbum is not moved to this album.
                    // Otherwise it follows the album the player reports, so the next tap on its
                    // play button only toggles pause.
                    if (!isSingleSongPlay) {
                        lastPlayedAlbum = songList.get(j).getId();
                    }
                    if (songList.get(j).getTracks().size() > 0) {
                        for (int i = 0; i < songList.get(j).getTracks().size(); i++) {
                            if (songList.get(j).getTracks().get(i).getId().equals(trackId)) {
                                songList.get(j).getTracks().get(i).setPlayed(true);
                                songList.get(j).getTracks().get(i).setSelected(true);
                            } else {
                                songList.get(j).getTracks().get(i).setPlayed(false);
                                songList.get(j).getTracks().get(i).setSelected(false);
                            }
                        }
                    }

                } else {
                    if (songList.get(j).getTracks().size() > 0) {
                        for (int i = 0; i < songList.get(j).getTracks().size(); i++) {
                            songList.get(j).getTracks().get(i).setPlayed(false);
                            songList.get(j).getTracks().get(i).setSelected(false);
                        }
                    }
                }
            }

            // No album matched: during single-track play lastPlayedAlbum takes the reported id,
            // otherwise it is cleared so the next album tap sends its tracks fresh.
            if (!isTrue) {
                if (isSingleSongPlay) {
                    lastPlayedAlbum = albumId;
                } else {
                    lastPlayedAlbum = "";
                }
            }

        }

        notifyDataSetChanged();
    }

    /**
     * Syncs album play flags with the player. Normally only the album with this id takes isPlay
     * and the rest stop; with deleteQueue every album and all their tracks are marked not played.
     */
    public void setPlayPause(String id, boolean isPlay, boolean deleteQueue) {
        for (int i = 0; i < songList.size(); i++) {
            if (!deleteQueue) {
                if (songList.get(i).getId().equals(id)) {
                    songList.get(i).setPlayed(isPlay);
                } else {
                    songList.get(i).setPlayed(false);
                }
            } else {
                songList.get(i).setPlayed(false);
                if (songList.get(i).getTracks().size() > 0) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        songList.get(i).getTracks().get(j).setPlayed(false);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the shared lists, the mode and the recently-played flag, then posts the refresh.
     * notifyDataSetChanged runs later on the handler's thread, after the current message ends.
     */
    public void swapItems(List<UserAlbums> dataList, List<TrackList> youtubeList, List<User> userList, String activeTags, Boolean played) {
        this.songList = dataList;
        this.activeTags = activeTags;
        this.youTubeList = youtubeList;
        this.usersList = userList;
        this.recentlyPlayed = played;
        messageHandler.post(mUpdateResults);
    }

    private Runnable mUpdateResults = new Runnable() {
        public void run() {
            SearchAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * Opens the album options sheet and passes it the sharing value, owner id, liked state and
     * edit flag. Each callback acts on the id and title, or on the album at the position captured
     * when the menu opened.
     */
    private void showDialog(final String id, final int position,
                            ImageView textViewsetting, MyViewHolder holder, final String title, boolean visibleEditButton) {
        boolean is_liked = !(songList.get(position).getUserLike().equals("")) ? true : false;
        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(mContext, songList.get(position).getSharing(), songList.get(position).getUserId(), false, is_liked, visibleEditButton,
                new PlaylistOptionCallBack() {
                    @Override
                    public void playThisPlaylist() {

                    }

                    @Override
                    public void addSong() {

                    }

                    @Override
                    public void sharePlaylist() {
                        Utility.getInstance().shareAlbum(mContext, id, false, title, "shareAlbum", "");
                    }

                    @Override
                    public void reportContent() {
                        if (Utility.getInstance().isOnline(mContext)) {
                            Utility.getInstance().reportContent(mContext, id, "#f89717", 1);
                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }
                    }

                    @Override
                    public void deletePlaylist() {
                        if (Utility.getInstance().isOnline(mContext)) {
                            // After the delete succeeds, the activity gets the removed id and the
                            // first album with that id leaves the shared list. The holder's child
                            // list is collapsed before the rebind. The callback message shows as a
                            // toast whether or not a match was found.
                            PopUpWindowHelper.getInstance().deletePlayList(mContext, id, true, new MessageCallBack() {
                                @Override
                                public void findList(String message) {

                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).updateNewAlbum(id);
                                    }

                                    for (int i = 0; i < songList.size(); i++) {
                                        if (songList.get(i).getId().equals(id)) {
                                            songList.remove(i);
                                            holder.listviewChild.setVisibility(View.GONE);
                                            holder.childListAdapter = null;
                                            // Keeps mClickAt pointing at the same album after the
                                            // removal. If the deleted row was the expanded one,
                                            // nothing stays open. If it was above, the index moves
                                            // up one: expanded at 4, delete 2, expanded becomes 3.
                                            if (i == mClickAt) {
                                                mClickAt = -1;
                                            } else if (i < mClickAt) {
                                                mClickAt -= 1;
                                            }
                                            SearchAdapter.this.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    ((BaseBottomActivity) mContext).displayToast(message);
                                }
                            });
                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }

                    }

                    @Override
                    public void editPlaylist() {
                        if (Utility.getInstance().isOnline(mContext)) {
                            // Copies the album's tracks, id, title, tags, cover and sharing into
                            // the EditPlaylist singleton, with the save-edit flag set first. It
                            // then opens the activity's playlist screen in "editplaylist" mode.
                            EditPlaylist.getInstance().setSaveEditList(true);
                            EditPlaylist.getInstance().setEditPlaylist(songList.get(position).getTracks());
                            EditPlaylist.getInstance().setAlbum_id(songList.get(position).getId());
                            EditPlaylist.getInstance().setAlbumTitle(songList.get(position).getTitle());
                            EditPlaylist.getInstance().setTags(songList.get(position).getTags());
                            EditPlaylist.getInstance().setCoverImg(songList.get(position).getCoverImg());
                            EditPlaylist.getInstance().setShare(songList.get(position).getSharing());
                            ((BaseBottomActivity) mContext).callNewPlaylistActivity("editplaylist");
                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }
                    }

                    @Override
                    public void likePlaylist() {
                        // Uses the same toggle as the like icon on the row, based on getUserLike
                        // at tap time.
                        if (Utility.getInstance().isOnline(mContext)) {
                            if (!songList.get(position).getUserLike().equals("")) {
                                callLikeDisLikeApi(false, songList.get(position).getId(), holder.likeAndDislike, position);
                            } else {
                                callLikeDisLikeApi(true, songList.get(position).getId(), holder.likeAndDislike, position);
                            }
                        } else {
                            OfflineDialogHelper.getInstance().
                                    offlineWindowPopupBox(mContext);
                        }
                    }

                    @Override
                    public void copyLink() {
                        CustomDialogHelper.getInstance().copyLink(mContext, id);
                    }
                });
    }

    /**
     * The count comes from the list for the mode. Any mode other than albums and web tracks counts
     * users, even though binding hides rows for unknown modes.
     */
    @Override
    public int getItemCount() {

        if (activeTags.equals("myStrims")) {
            return songList.size();
        } else if (activeTags.equals("youtubeSound")) {
            return youTubeList.size();
        } else
            return usersList.size();
    }

    /**
     * Passing true clears lastPlayedAlbum so the next album play tap sends the album fresh.
     * Passing false ends single-track mode and removes the web-track highlight.
     */
    public void isSingleSongPlay(boolean readyToPlay) {
        if (readyToPlay) {
            lastPlayedAlbum = "";
        } else {
            isSingleSongPlay = false;
            selectItem = -1;
        }

        SearchAdapter.this.notifyDataSetChanged();
    }

    /**
     * Sets or clears getFollowerId on every album owned by userId: following stores the current
     * user's id from preferences, unfollowing stores empty. The inner if/else has no braces and
     * sits inside the owner check.
     */
    public void updateFollowValue(boolean value, String userId) {

        for (int i = 0; i < songList.size(); i++) {
            if (userId.equals(songList.get(i).getUserId()))
                if (value)
                    songList.get(i).setFollowerId(appSharedPrefrences.getPreference("user_id"));
                else
                    songList.get(i).setFollowerId("");
        }

        SearchAdapter.this.notifyDataSetChanged();
    }


    /**
     * Holds the views of all three row kinds from the shared layout; binding shows only the one
     * for the mode. The child track list gets its own vertical layout manager with nested
     * scrolling off, so it grows inside the outer list rather than scrolling by itself.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView playListName, userName, recently_play, recentPlayUserName, listUserName,
                totalViews, totalLoves, totalTacksWithTime,
                songTitle,
                user_userName;
        ImageView menu, playlistImage, imgNewsFire, likeAndDislike,
                profileImage, userImage, img_playList, typeSong;
        RelativeLayout rt_myStrimView, rt_youtubeView, ll_userView;
        RecyclerView listviewChild;
        LinearLayoutManager linearLayoutManager;
        ChildListAdapter childListAdapter;
        View blanckView;

        MyViewHolder(View itemView) {
            super(itemView);
            playListName = (TextView) itemView.findViewById(R.id.playListName);
            playlistImage = (ImageView) itemView.findViewById(R.id.playList_imagee);
            userName = (TextView) itemView.findViewById(R.id.userName);
            totalViews = (TextView) itemView.findViewById(R.id.totalViews);
            totalLoves = (TextView) itemView.findViewById(R.id.totalLove);
            totalTacksWithTime = (TextView) itemView.findViewById(R.id.totalTrack);
            likeAndDislike = (ImageView) itemView.findViewById(R.id.likeAndDislike);

            menu = (ImageView) itemView.findViewById(R.id.menu);
            userImage = (ImageView) itemView.findViewById(R.id.profile_image);
            recently_play = (TextView) itemView.findViewById(R.id.recently_play);
            recentPlayUserName = (TextView) itemView.findViewById(R.id.user_name);
            rt_myStrimView = (RelativeLayout) itemView.findViewById(R.id.rl_myStrimView);
            rt_youtubeView = (RelativeLayout) itemView.findViewById(R.id.rl_youtubeView);
            ll_userView = (RelativeLayout) itemView.findViewById(R.id.ll_userView);
            songTitle = (TextView) itemView.findViewById(R.id.songs_name);
            typeSong = (ImageView) itemView.findViewById(R.id.type_song);


            profileImage = (ImageView) itemView.findViewById(R.id.User_profile_image);
            User_profile_web = (WebView) itemView.findViewById(R.id.User_profile_web);
            user_userName = (TextView) itemView.findViewById(R.id.user_user_name);

            listUserName = (TextView) itemView.findViewById(R.id.listUserName);
            img_playList = (ImageView) itemView.findViewById(R.id.imgPlayList);
            listviewChild = (RecyclerView) itemView.findViewById(R.id.listviewChild);
            linearLayoutManager = new LinearLayoutManager(mContext);
            listviewChild.setLayoutManager(linearLayoutManager);
            listviewChild.setItemAnimator(new DefaultItemAnimator());
            listviewChild.setNestedScrollingEnabled(false);
            blanckView = (View)itemView.findViewById(R.id.blanckView);
        }

        void updateAdapter(final int position) {
        }

    }

    /**
     * WebViewClient that returns false for every URL, so the WebView loads links itself instead of
     * handing them to another app.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }
}
