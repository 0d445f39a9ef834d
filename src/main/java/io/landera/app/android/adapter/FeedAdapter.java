/*
 * Shows a vertical list of playlists (UserAlbums). Each row has a cover image, a header naming
 * either the recent listener or the owner, like, view and track counts, a play/pause button and a
 * nested track list that can be expanded, built by FeedChildAdapter. onBindViewHolder fills each
 * row from songList and sets click handlers that call the hosting BaseBottomActivity for playback,
 * profiles, likes, editing and deletion. State shared across rows is mClickAt (the single expanded
 * row), lastPlayedAlbum (the album last sent to the player) and the played and like fields on the
 * list items. The public update methods change those items in place and then call
 * notifyDataSetChanged, so every visible row rebinds from the new data.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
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

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.MyViewHolder> {
    /**
     * Used to inflate views and resolve resources, and cast to BaseBottomActivity in many click
     * handlers, so the adapter must be built with that activity as its context.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The same list object is handed to every FeedChildAdapter and changed in place by the update
     * methods; swapItems replaces the reference.
     */
    private List<UserAlbums> songList = null;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * Read once at construction; the click handlers read access_token from preferences again, so
     * they pick up a token stored after the adapter was built.
     */
    private String access_token, userId;
    private Handler messageHandler;
    /**
     * Picks between two header layouts in onBindViewHolder: the recent-listener header when true,
     * and the owner's "playlist" header when false.
     */
    private Boolean isFollowing = true;
    /**
     * Id of the album most recently given to addSongToPlayer; empty means none. The play button
     * compares against it to choose between loading a new album and toggling play/pause. It is
     * also passed to each child adapter.
     */
    private String lastPlayedAlbum = "";
    /**
     * Told the position of a row each time that row is expanded.
     */
    private onItemClick clickListener;
    private String TAG = getClass().getSimpleName();

    /**
     * Looks up every row view once; the nested track list gets its layout manager and animator
     * here, so binds only swap its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTracksDetails;
        RelativeLayout byUser;
        public TextView playListName, totalViews, totalLove, totalTacksWithTime, recentPlayUserName, recentlyPlay, listUserName;
        public ImageView imgUserProfile;
        public ImageView playlistImage, likeAndDislike, menu, imgPlayList;
        public RelativeLayout rtMyStrimView;
        RecyclerView listviewChild;
        FeedChildAdapter childListAdapter;
        LinearLayoutManager linearLayoutManager;
        View blanckView;

        MyViewHolder(View view) {
            super(view);
            llTracksDetails = view.findViewById(R.id.llTracksDetails);
            byUser = view.findViewById(R.id.byUser);
            playListName = view.findViewById(R.id.playListName);
            playlistImage = view.findViewById(R.id.playlistImage);
            totalViews = view.findViewById(R.id.totalViews);
            totalLove = view.findViewById(R.id.totalLove);
            totalTacksWithTime = view.findViewById(R.id.totalTacksWithTime);
            likeAndDislike = view.findViewById(R.id.likeAndDislike);
            menu = view.findViewById(R.id.menu);
            imgUserProfile = view.findViewById(R.id.imgUserProfile);
            recentPlayUserName = view.findViewById(R.id.recentPlayUserName);
            rtMyStrimView = view.findViewById(R.id.rtMyStrimView);
            recentlyPlay = view.findViewById(R.id.recentlyPlay);
            listUserName = view.findViewById(R.id.listUserName);
            imgPlayList = view.findViewById(R.id.imgPlayList);
            listviewChild = view.findViewById(R.id.listviewChild);

            // The holder is an inner class, so it reads the adapter's mContext rather than the
            // view's context.
            linearLayoutManager = new LinearLayoutManager(mContext);
            listviewChild.setLayoutManager(linearLayoutManager);
            listviewChild.setItemAnimator(new DefaultItemAnimator());
            // Nested scrolling is turned off so the inner track list does not take part in nested
            // scrolling with the outer list.
            listviewChild.setNestedScrollingEnabled(false);
            blanckView = view.findViewById(R.id.blanckView);
        }

        /**
         * Builds a fresh FeedChildAdapter on every call from the whole songList, this row's
         * position and the current lastPlayedAlbum. An expanded row therefore gets a new child
         * adapter on each rebind, reflecting the latest playing state.
         */
        void updateAdapter(int position) {
            childListAdapter = new FeedChildAdapter(mContext, songList, position, lastPlayedAlbum);
            listviewChild.setAdapter(childListAdapter);
        }
    }

    /**
     * Index of the one row whose track list is open, or -1 for none. Because it is a single int,
     * opening one row and rebinding closes any other.
     */
    private int mClickAt = -1;

    /**
     * Loads the stored token and user id and keeps the listener that receives expand events.
     */
    public FeedAdapter(onItemClick clickListener, Context mContext, List<UserAlbums> songList, boolean isFollowing) {
        this.mContext = mContext;
        this.songList = songList;
        this.isFollowing = isFollowing;
        inflater = LayoutInflater.from(mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token", "");
        userId = appSharedPrefrences.getPreference("user_id", "");
        messageHandler = new Handler();
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int groupPosition) {

        // Toggles this row's track list. A visible list collapses and clears mClickAt. A hidden
        // list opens only when online, records the row in mClickAt and tells clickListener.
        // notifyDataSetChanged then rebinds every row, and the check against mClickAt below hides
        // whichever row was open before.
        holder.rtMyStrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.listviewChild.getVisibility() == View.VISIBLE) {
                    holder.listviewChild.setVisibility(View.GONE);
                    // This flag is stored on the item, but binding decides visibility from
                    // mClickAt.
                    songList.get(groupPosition).setListVisible(false);
                    mClickAt = -1;
                } else {
                    // When offline the offline dialog is shown and the row stays collapsed; the
                    // rebind below still runs.
                    if (Utility.getInstance().isOnline(mContext)) {
                        holder.listviewChild.setVisibility(View.VISIBLE);
                        songList.get(groupPosition).setListVisible(true);
                        holder.updateAdapter(groupPosition);
                        mClickAt = groupPosition;
                        clickListener.getItemPosition(groupPosition);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
                notifyDataSetChanged();
            }
        });

        holder.playlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Holders are recycled and may carry another row's visibility, so every bind sets it
        // explicitly and drops the child adapter of a collapsed row.
        if (mClickAt == groupPosition){
            holder.listviewChild.setVisibility(View.VISIBLE);
            holder.updateAdapter(mClickAt);
        }else {
            holder.listviewChild.setVisibility(View.GONE);
            holder.childListAdapter = null;
        }
        // Converts dp to pixels as value times density plus 0.5, truncated, which rounds to the
        // nearest pixel. At density 2.0, 16dp gives 32.5, so 32px, and 20dp gives 40px. At density
        // 1.5, 20dp gives 30.5, so 30px.
        int topPaddingValueFirst = 16, bottomPaddingValueFirst = 20;
        float dpInt = mContext.getResources().getDisplayMetrics().density;
        int topActual = (int) (topPaddingValueFirst * dpInt + 0.5F);
        int bottomActual = (int) (bottomPaddingValueFirst * dpInt + 0.5F);
        // The first row gets top padding, plus bottom padding when it is the only row. The last
        // row gets bottom padding, and middle rows are reset to zero because a reused holder may
        // still have edge padding.
        if (groupPosition == 0) {
            // Only Set top Padding
            if (songList.size() > 1) {
                holder.itemView.setPadding(0, topActual, 0, 0);
            } else {
                holder.itemView.setPadding(0, topActual, 0, bottomActual);
            }
        } else if (groupPosition == songList.size() - 1) {
            // Only set the bottom padding
            holder.itemView.setPadding(0, 0, 0, bottomActual);
        } else {
            // Dont set any padding
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        // Makes sure the clickable header area is shown, even on a recycled view where it was
        // hidden.
        if (holder.rtMyStrimView.getVisibility() == View.GONE) {
            holder.rtMyStrimView.setVisibility(View.VISIBLE);
        }

        // Following mode shows who played the playlist: an "is now playing" or "has recently
        // played" status, the listener's picture and the listener's name. Clicks on the picture or
        // name open that listener's profile.
        if (isFollowing) {
            holder.byUser.setVisibility(View.VISIBLE);
            holder.imgUserProfile.setVisibility(View.VISIBLE);
            holder.blanckView.setVisibility(View.GONE);
            holder.recentlyPlay.setVisibility(View.VISIBLE);
            holder.recentPlayUserName.setVisibility(View.VISIBLE);
            holder.llTracksDetails.setPadding(0, 0, 0, 0);
            if (songList.size() > 0) {
                // isJust_played picks the present-tense status over the past-tense one.
                if (songList.get(groupPosition).isJust_played()) {
                    holder.recentlyPlay.setText(R.string.is_now_playing);    // is now playing
                } else {

                    holder.recentlyPlay.setText(R.string.has_recently_played);       // recently played
                }
                if (songList.get(groupPosition).getListener_image() != null) {
                    if (!songList.get(groupPosition).getListener_image().trim().equals("")) {
                        String userImage = songList.get(groupPosition).getListener_image().trim();
                        if (!userImage.contains("https://")) {
                            if (userImage.contains("/assets/uploads/images/user/")) {
                                userImage = "https://www.app-host.example" + songList.get(groupPosition).getListener_image().trim();
                            } else {
                                userImage = "https://www.app-host.example/assets/uploads/images/user/" + songList.get(groupPosition).getListener_image().trim();
                            }
                        }
                        Utility.getInstance().setUserImage(mContext, holder.imgUserProfile, userImage);
                    } else {
                        holder.imgUserProfile.setImageResource(R.drawable.placepic_profile);
                    }
                } else {
                    holder.imgUserProfile.setImageResource(R.drawable.placepic_profile);
                }

                // Falls back to the owner's userName when no listener name is set; if both are
                // null the name stays empty.
                String listener_name = "";
                if (songList.get(groupPosition).getListener_name() != null) {
                    listener_name = songList.get(groupPosition).getListener_name().trim() + " ";
                } else if (songList.get(groupPosition).getUserName() != null) {
                    listener_name = songList.get(groupPosition).getUserName().trim() + " ";

                }
                holder.recentPlayUserName.setText(listener_name);
                // Opens the listener's profile by listener_id through the activity's fragment
                // manager, so mContext must be a BaseBottomActivity here.
                holder.imgUserProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String access_token = appSharedPrefrences.getPreference("access_token", "");
                        String listener_id = songList.get(groupPosition).getListener_id().trim();
                        Utility.getInstance().hitUserProfileApi(mContext, listener_id, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                    }
                });

                holder.recentPlayUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String access_token = appSharedPrefrences.getPreference("access_token", "");
                        String listener_id = songList.get(groupPosition).getListener_id().trim();
                        Utility.getInstance().hitUserProfileApi(mContext, listener_id, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                    }
                });
            }
        } else {
            // Owner mode: hides the byUser block and shows the owner's name followed by a
            // possessive "playlist" label. Picture and name clicks open the owner's profile by
            // userId rather than a listener id.
            holder.byUser.setVisibility(View.GONE);
            holder.recentlyPlay.setVisibility(View.VISIBLE);
            holder.imgUserProfile.setVisibility(View.VISIBLE);
            holder.recentPlayUserName.setVisibility(View.VISIBLE);
            holder.blanckView.setVisibility(View.GONE);
            String listener_name = "";
            // Unlike following mode, there is no null check here, so getUserName must be non-null
            // for every item in this mode.
            listener_name = songList.get(groupPosition).getUserName().trim() + " ";
            holder.recentPlayUserName.setText(listener_name);
            // The variable named sixteen holds 5, giving a 5dp top inset for the details block; at
            // density 3.0 that is 15.5, so 15px.
            int sixteen = 5;
            float dpIntHere = mContext.getResources().getDisplayMetrics().density;
            int sixteenActual = (int) (sixteen * dpIntHere + 0.5F);
            holder.llTracksDetails.setPadding(0, sixteenActual, 0, 0);
            // Names ending in a lowercase "s" get only an apostrophe, so "James" reads "James'
            // playlist" and "Ann" reads "Ann's playlist". endsWith is case-sensitive, so a
            // trailing "S" gets "'s".
            if (songList.get(groupPosition).getUserName().trim().endsWith("s")) {
                holder.recentlyPlay.setText("' playlist");
            } else {
                holder.recentlyPlay.setText("'s playlist");
            }
            if (songList.get(groupPosition).getUserImage() != null) {
                if (!songList.get(groupPosition).getUserImage().trim().equals("")) {
                    String userImage = songList.get(groupPosition).getUserImage().trim();
                    if (!userImage.contains("https://")) {
                        if (userImage.contains("/assets/uploads/images/user/")) {
                            userImage = "https://www.app-host.example" + songList.get(groupPosition).getUserImage().trim();
                        } else {
                            userImage = "https://www.app-host.example/assets/uploads/images/user/" + songList.get(groupPosition).getUserImage().trim();
                        }
                    }
                    Utility.getInstance().setUserImage(mContext, holder.imgUserProfile, userImage);
                } else {
                    holder.imgUserProfile.setImageResource(R.drawable.placepic_profile);
                }
            } else {
                holder.imgUserProfile.setImageResource(R.drawable.placepic_profile);
            }

            // Profile actions in this mode use getUserId, the playlist owner's id.
            holder.imgUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String access_token = appSharedPrefrences.getPreference("access_token", "");
                    String listener_id = songList.get(groupPosition).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, listener_id, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });

            holder.recentPlayUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String access_token = appSharedPrefrences.getPreference("access_token", "");
                    String listener_id = songList.get(groupPosition).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, listener_id, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });
        }
        if (songList.size() > 0) {
            // Cover URLs resolve the same way as user pictures but with the album uploads folder,
            // and an empty value loads the default cover from the same host. getCoverImg must be
            // non-null because equals is called on it.
            if (!songList.get(groupPosition).getCoverImg().equals("")) {
                if (songList.get(groupPosition).getCoverImg().contains("https://")) {
                    Utility.getInstance().setCoverImage(mContext, holder.playlistImage, songList.get(groupPosition).getCoverImg());
                } else {
                    if (songList.get(groupPosition).getCoverImg().contains("/assets/uploads/images/album/")) {
                        Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.app-host.example" + songList.get(groupPosition).getCoverImg());
                    } else {
                        Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.app-host.example/assets/uploads/images/album/" + songList.get(groupPosition).getCoverImg());

                    }
                }
            } else {
                //URL of default cover image
                Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.app-host.example/front/assets/default_cover.png");
            }
            // getUserLike is empty when the user has not liked the album; setLikeDislikeUpdate
            // stores the album id there on a like.
            if (songList.get(groupPosition).getUserLike().equals("")) {
                holder.likeAndDislike.setImageResource(R.drawable.like_btn);
            } else {
                holder.likeAndDislike.setImageResource(R.drawable.fav);
            }

            // The owner's name is set and linked to the owner's profile in both header modes.
            holder.listUserName.setText(songList.get(groupPosition).getUserName().trim());

            holder.listUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String access_token = appSharedPrefrences.getPreference("access_token", "");
                    String listener_id = songList.get(groupPosition).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, listener_id, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });

            // Likes and listen counts are stored as strings and shown unchanged.
            holder.playListName.setText(songList.get(groupPosition).getTitle());
            holder.totalLove.setText(songList.get(groupPosition).getLikes());
            holder.totalViews.setText(songList.get(groupPosition).getListenTimes());
            // Adds up track durations as whole numbers, skipping empty strings. For durations
            // "180", "" and "240" the total is 420. A non-numeric duration throws
            // NumberFormatException. The label shows the track count and then elements 0 and 1 of
            // the split as hours and minutes.
            if (songList.get(groupPosition).getTracks() != null) {
                int totalSeconds = 0;
                for (int i = 0; i < songList.get(groupPosition).getTracks().size(); i++) {
                    if (!songList.get(groupPosition).getTracks().get(i).getDuration().equals("")) {
                        int duration = Integer.parseInt(songList.get(groupPosition).getTracks().get(i).getDuration());
                        totalSeconds += duration;
                    }
                }
                int[] splitTiming = Utility.splitToComponentTimes(BigDecimal.valueOf(totalSeconds));
                holder.totalTacksWithTime.setText(" " + songList.get(groupPosition).getTracks().size() + " Tracks, " + splitTiming[0] + "h " + splitTiming[1] + "m");
            }

            // Likes the album if it is not yet liked and unlikes it otherwise. The icon is not
            // changed here; it changes when setLikeDislikeUpdate updates the item and rebinds.
            holder.likeAndDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        if (songList.get(groupPosition).getUserLike().equals("")) {
                            callLikeDisLikeApi(true, songList.get(groupPosition).getId(), holder.likeAndDislike, groupPosition);
                        } else {
                            callLikeDisLikeApi(false, songList.get(groupPosition).getId(), holder.likeAndDislike, groupPosition);
                        }
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });

            // hasPending is computed only when the current user owns the playlist, and is true if
            // any track has sc_real_status "pending". It is passed on to the options sheet.
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        boolean hasPending = false;
                        if (songList.get(groupPosition).getUserId().equals(appSharedPrefrences.getPreference("user_id"))) {
                            for (int i = 0; i < songList.get(groupPosition).getTracks().size(); i++) {
                                if (songList.get(groupPosition).getTracks().get(i).getSc_real_status().equals("pending")) {
                                    hasPending = true;
                                }
                            }
                        }
                        showDialog(songList.get(groupPosition).getId(), groupPosition, holder.menu, holder, songList.get(groupPosition).getTitle(), hasPending);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });
            // Shows the pause icon only for the album whose id matches the stored "albumid"
            // preference and whose played flag is true; every other row shows play.
            if (songList.get(groupPosition).getId().equals(appSharedPrefrences.getPreference("albumid", ""))) {
                if (songList.get(groupPosition).getPlayed()) {
                    holder.imgPlayList.setImageResource(R.drawable.nav_pause);
                } else {
                    holder.imgPlayList.setImageResource(R.drawable.nav_play);
                }
            } else {
                holder.imgPlayList.setImageResource(R.drawable.nav_play);
            }

            // Plays or pauses this playlist when online and it has tracks. The loop makes the
            // clicked row the only one that can be marked played. Starting a row whose flag was
            // off either loads the album from track index 0, or only toggles the player when it is
            // the same album as lastPlayedAlbum. Stopping calls playPauseStateCheck. Every row
            // then rebinds to update its icon.
            holder.imgPlayList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        if (songList.get(groupPosition).getTracks().size() > 0) {
                            if (songList.get(groupPosition).getUserLike().equals("")) {
                            } else {
                            }
                            for (int a = 0; a < songList.size(); a++) {
                                if (a == groupPosition) {
                                    if (!(songList.get(a).getPlayed())) {
                                        songList.get(a).setPlayed(true);
                                        // When the activity reports a single-track play,
                                        // lastPlayedAlbum is cleared, so this album is loaded
                                        // again instead of only resuming.
                                        if (((BaseBottomActivity) mContext).isSingleTrackPlay)
                                            lastPlayedAlbum = "";
                                        if (lastPlayedAlbum.equals("")) {
                                            lastPlayedAlbum = songList.get(groupPosition).getId();
                                            ((BaseBottomActivity) mContext).addSongToPlayer(songList.get(groupPosition), false, true, 0);
                                        } else {
                                            if (lastPlayedAlbum.equals(songList.get(groupPosition).getId())) {
                                                ((BaseBottomActivity) mContext).playPauseStateCheck();
                                            } else {
                                                lastPlayedAlbum = songList.get(groupPosition).getId();
                                                ((BaseBottomActivity) mContext).addSongToPlayer(songList.get(groupPosition), false, true, 0);
                                            }
                                        }
                                    } else {
                                        songList.get(a).setPlayed(false);
                                        if (mContext instanceof BaseBottomActivity) {
                                            ((BaseBottomActivity) mContext).playPauseStateCheck();
                                        }
                                    }
                                } else {
                                    songList.get(a).setPlayed(false);
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            ((BaseBottomActivity) mContext).displayToast("This playlist is empty");
                        }
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }

                }
            });
        }

    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context with attachToRoot false, because RecyclerView
        // attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_adapter_view, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // songList must not be null, because its size is read directly.
        return songList.size();
    }

    /**
     * Works out the new like count once, from the first item with albumId, and writes that count
     * and the like marker to every item with that id, so duplicates stay the same. For likes "7"
     * and isLiked true, every match gets "8" and userLike set to albumId. A non-numeric count
     * throws NumberFormatException.
     */
    public void setLikeDislikeUpdate(String albumId, boolean isLiked) {
        if (songList.size() > 0) {
            int like_cnt = -1;
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(albumId)) {
                    if (like_cnt == -1) {
                        like_cnt = Integer.parseInt(songList.get(i).getLikes());
                        if (isLiked) {
                            like_cnt++;
                        } else {
                            like_cnt--;
                        }
                    }
                    if (isLiked) {
                        songList.get(i).setUserLike(albumId);
                    } else {
                        songList.get(i).setUserLike("");
                    }
                    songList.get(i).setLikes(String.valueOf(like_cnt));
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Writes the given view count to every item with albumId, then rebinds all rows.
     */
    public void upateViews(String albumId, boolean isShow, String correctViewCount) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(albumId)) {
                songList.get(i).setListenTimes(correctViewCount);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Stores the album id and the intended like state in the LikedislikeManage singleton before
     * calling updateLikes, so the activity reads the new values, then sends the like or unlike
     * request for albumId.
     */
    private void callLikeDisLikeApi(boolean isLiked, String albumId, ImageView img, int position) {

        LikedislikeManage.getInstance().setAlbumId(albumId);
        LikedislikeManage.getInstance().setLiked(isLiked);
        if (mContext instanceof BaseBottomActivity) {
            ((BaseBottomActivity) mContext).updateLikes();
        }
        ApiCallingHelper.getInstance().likeUnLikeAlbum(mContext, albumId);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    /////////////////// update the selected song
    ///////////////////////////////////////////////////////////////////////////////////////////
    public void updatePlayedSong(String albumId, String trackId) {
        // Marks the track with trackId as played and selected inside the matching album, clears
        // those flags on every other track of that album, and clears all tracks of every other
        // album. When the list is not empty, lastPlayedAlbum ends up equal to albumId whether or
        // not a match was found.
        if (songList.size() > 0) {
            boolean flag = true;
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(albumId)) {
                    lastPlayedAlbum = songList.get(i).getId();
                    flag = false;
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int b = 0; b < songList.get(i).getTracks().size(); b++) {
                            if (songList.get(i).getTracks().get(b).getId().equals(trackId)) {
                                songList.get(i).getTracks().get(b).setPlayed(true);
                                songList.get(i).getTracks().get(b).setSelected(true);
                            } else {
                                songList.get(i).getTracks().get(b).setPlayed(false);
                                songList.get(i).getTracks().get(b).setSelected(false);
                            }
                        }
                    }
                } else {
                    for (int a = 0; a < songList.get(i).getTracks().size(); a++) {
                        songList.get(i).getTracks().get(a).setPlayed(false);
                        songList.get(i).getTracks().get(a).setSelected(false);
                    }
                }
            }
            if (flag) {
                lastPlayedAlbum = albumId;
            }
        }
        // Rebinds even when the list is empty.
        notifyDataSetChanged();
    }

    /**
     * With isTrue false, the album with albumId gets the playPause value and all others are set to
     * not played. With isTrue true, albumId is ignored and every album and every one of its tracks
     * is set to not played.
     */
    public void setPlayPause(String albumId, boolean playPause, boolean isTrue) {
        Boolean value = false;
        for (int a = 0; a < songList.size(); a++) {
            if (!isTrue) {
                if (songList.get(a).getId().equals(albumId)) {
                    songList.get(a).setPlayed(playPause);
                } else {
                    songList.get(a).setPlayed(value);
                }
            } else {
                songList.get(a).setPlayed(value);
                if (songList.get(a).getTracks().size() > 0) {
                    for (int b = 0; b < songList.get(a).getTracks().size(); b++) {
                        songList.get(a).getTracks().get(b).setPlayed(value);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list and header mode. mClickAt is kept, so it then indexes the new list.
     */
    public void swapItems(List<UserAlbums> myStrimsList, boolean isFollowing) {
        this.songList = myStrimsList;
        this.isFollowing = isFollowing;
        notifyDataSetChanged();
    }

    /**
     * Opens the playlist options sheet with the album's sharing value, owner id, current like
     * state and pending flag. The callbacks keep the id, position, holder and title from when the
     * menu was tapped.
     */
    private void showDialog(final String id, final int position, ImageView detailsAlbumMenu, final MyViewHolder holder, final String title, boolean hasPendingTrack) {
        boolean isLiked = !songList.get(position).getUserLike().equals("");
        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(mContext, songList.get(position).getSharing(), songList.get(position).getUserId(), false, isLiked, hasPendingTrack, new PlaylistOptionCallBack() {
            @Override
            public void addSong() {

            }

            @Override
            public void sharePlaylist() {
                // Shares the album by id and title.
                Utility.getInstance().shareAlbum(mContext, id, false, title, "shareAlbum", "");

            }

            @Override
            public void reportContent() {
                // Reports the album only when online; otherwise the offline dialog is shown.
                if (Utility.getInstance().isOnline(mContext)) {
                    Utility.getInstance().reportContent(mContext, id, "#f89717", 1);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }

            }

            @Override
            public void deletePlaylist() {
                if (Utility.getInstance().isOnline(mContext)) {
                    // After the delete is confirmed and succeeds, the activity is told, then the
                    // first item with this id is removed. mClickAt is shifted so it still points
                    // at the same row: with row 4 open, deleting row 2 makes it 3, and deleting
                    // the open row makes it -1. The message toast is shown even when no item
                    // matched.
                    PopUpWindowHelper.getInstance().deletePlayList(mContext, id, true, new MessageCallBack() {
                        @Override
                        public void findList(String message) {

                            if (mContext instanceof BaseBottomActivity) {
                                ((BaseBottomActivity) mContext).updateNewAlbum(id);
                            }
                            for (int i = 0; i < songList.size(); i++) {
                                if (songList.get(i).getId().equals(id)) {
                                    songList.remove(i);
                                    // Hides the track list of the holder whose menu was tapped and
                                    // drops its child adapter.
                                    holder.listviewChild.setVisibility(View.GONE);
                                    holder.childListAdapter = null;
                                    if (i == mClickAt) {
                                        mClickAt = -1;
                                    } else if (i < mClickAt) {
                                        mClickAt--;
                                    }
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                            ((BaseBottomActivity) mContext).displayToast(message);
                        }
                    });

                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }

            @Override
            public void editPlaylist() {
                if (Utility.getInstance().isOnline(mContext)) {
                    // Copies the album's tracks, id, title, tags, cover and sharing value into the
                    // EditPlaylist singleton before opening the editor, so the editor can read
                    // them from there.
                    EditPlaylist.getInstance().setSaveEditList(true);
                    EditPlaylist.getInstance().setEditPlaylist(songList.get(position).getTracks());
                    EditPlaylist.getInstance().setAlbum_id(songList.get(position).getId());
                    EditPlaylist.getInstance().setAlbumTitle(songList.get(position).getTitle());
                    EditPlaylist.getInstance().setTags(songList.get(position).getTags());
                    EditPlaylist.getInstance().setCoverImg(songList.get(position).getCoverImg());
                    EditPlaylist.getInstance().setShare(songList.get(position).getSharing());
                    ((BaseBottomActivity) mContext).callNewPlaylistActivity("editplaylist");
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }

            }

            @Override
            public void likePlaylist() {
                if (Utility.getInstance().isOnline(mContext)) {
                    // Does the same like toggle as the heart icon, through callLikeDisLikeApi.
                    if (songList.get(position).getUserLike().equals("")) {
                        callLikeDisLikeApi(true, songList.get(position).getId(), holder.likeAndDislike, position);
                    } else {
                        callLikeDisLikeApi(false, songList.get(position).getId(), holder.likeAndDislike, position);
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }

            @Override
            public void copyLink() {
                // Copies the album's link by its id.
                CustomDialogHelper.getInstance().copyLink(mContext, id);
            }

            @Override
            public void playThisPlaylist() {

            }
        });

    }

    /**
     * Clears lastPlayedAlbum so the next album play loads the album instead of toggling pause.
     */
    public void isSingleSongPlay() {
        lastPlayedAlbum = "";
    }

    /**
     * For every album owned by userId, sets the follower id to the current user's id when
     * following and to empty when not, then rebinds all rows.
     */
    public void updateFollowValue(boolean isFollow, String userId) {
        for (int a = 0; a < songList.size(); a++) {
            if (userId.equals(songList.get(a).getUserId())) {
                if (isFollow) {
                    songList.get(a).setFollowerId(appSharedPrefrences.getPreference("user_id"));
                } else {
                    songList.get(a).setFollowerId("");
                }
            }
        }
        notifyDataSetChanged();
    }
}
