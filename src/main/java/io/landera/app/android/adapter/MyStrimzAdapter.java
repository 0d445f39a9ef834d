/*
 * Shows a list of playlists (album records) as rows in a RecyclerView, where a row can expand into
 * a nested list of its tracks. Binding fills each row with its cover, owner, counts, total
 * duration, like state and play/pause icon, and wires taps to the hosting BaseBottomActivity, to
 * shared singletons such as LikedislikeManage and EditPlaylist, and to helper dialogs. The public
 * update methods change the shared songList in place and then call notifyDataSetChanged, so every
 * visible row is bound again from the new data. Two pieces of adapter state carry across binds:
 * mClickAt holds the expanded row and lastPlayedAlbum holds the album last sent to the player.
 * Several tap paths cast the context to BaseBottomActivity, so the adapter expects to be created
 * with that activity as its context.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.PlaylistOptionCallBack;
import io.landera.app.android.http.listeners.onItemClickInMyStuff;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.SCDeleteTrack;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class MyStrimzAdapter extends RecyclerView.Adapter<MyStrimzAdapter.MyViewHolder> {

    /**
     * Playlist records are read and changed in place; the same list is handed to each child
     * adapter, so changes made here are visible to the nested track lists.
     */
    private List<UserAlbums> songList;
    private onItemClickInMyStuff clickListener;
    private Context mContext;
    /**
     * Token and user id are read once, when the adapter is built; the profile click handlers read
     * the token again at click time instead of using this copy.
     */
    private String access_token;
    private AppSharedPrefrences appSharedPrefrences;
    private LayoutInflater inflater;
    /**
     * Id of the album last sent to the player, or empty when none is tracked; it decides whether a
     * play tap starts a new album or only toggles the current one.
     */
    private String lastPlayedAlbum = "";
    /**
     * Name of the list being shown; the value "myPlaylist" switches rows to the owner's own
     * layout, which hides the owner name and picture.
     */
    private String activeList = "";
    private String userId;

    /**
     * Reads the stored access token and user id from shared preferences, so those preferences
     * should be filled before the adapter is created.
     */
    public MyStrimzAdapter(onItemClickInMyStuff clickListener, Context context, List<UserAlbums> songList, String listName) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.activeList = listName;
        this.songList = songList;
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token", "");
        userId = appSharedPrefrences.getPreference("user_id", "");

        this.clickListener = clickListener;
    }

    /**
     * Index of the one expanded row, or -1 when every row is collapsed; binding shows the child
     * list only for this index.
     */
    private int mClickAt = -1;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mystrimz_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int groupPosition) {
        // A row tap toggles its track list; collapsing works offline, but expanding needs a
        // connection because the child list is built at that moment. The full refresh at the end
        // rebinds the other rows, and the mClickAt check below collapses any row that was open
        // before, so only one row stays open.
        holder.rt_myStrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.listviewChild.getVisibility() == View.VISIBLE) {
                    holder.listviewChild.setVisibility(View.GONE);
                    songList.get(groupPosition).setListVisible(false);
                    mClickAt = -1;
                } else {
                    if (Utility.getInstance().isOnline(mContext)) {
                        holder.listviewChild.setVisibility(View.VISIBLE);
                        songList.get(groupPosition).setListVisible(true);
                        holder.updateAdapter(groupPosition);
                        mClickAt = groupPosition;
                        // Tells the listener which row was opened, so the host can react, for
                        // example by scrolling to it.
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
            public void onClick(View v) {
            }
        });

        // Holders are recycled, so a holder reused for a row that isn't expanded must hide its
        // child list and drop the old child adapter, or it would show another playlist's tracks.
        if (mClickAt == groupPosition) {
            holder.listviewChild.setVisibility(View.VISIBLE);
            holder.updateAdapter(mClickAt);
        } else {
            holder.listviewChild.setVisibility(View.GONE);
            holder.childListAdapter = null;
        }

        // extra spacing above the first row and below the last row
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest whole value; at density 2.0, 16dp gives
        // (int)(32 + 0.5) = 32 px and 20dp gives 40 px.
        int pixels = (int) (16 * scale + 0.5f);
        int pixels1 = (int) (20 * scale + 0.5f);
        // A list with one row gives that row both the top and the bottom padding, since it is both
        // first and last.
        if (groupPosition == 0) {
            if (songList.size() > 1) {
                holder.itemView.setPadding(0, pixels, 0, 0);
            } else {
                holder.itemView.setPadding(0, pixels, 0, pixels1);
            }
        } else if (groupPosition == songList.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, pixels1);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        if (songList.size() > 0) {


            // The cover path comes in three forms: a full https URL is used as is, a path that
            // already holds the album upload folder gets only the site host in front, and a bare
            // file name gets the host and the album folder. An empty path uses the default cover
            // image.
            if (!songList.get(groupPosition).getCoverImg().equals("")) {
                if (!songList.get(groupPosition).getCoverImg().contains("https://")) {
                    if (songList.get(groupPosition).getCoverImg().contains("/assets/uploads/images/album/")) {
                        Utility.getInstance().setCoverImage(
                                mContext,
                                holder.playlistImage,
                                "https://www.music-site.example" + songList.get(groupPosition).getCoverImg());

                    } else {
                        Utility.getInstance().setCoverImage(
                                mContext,
                                holder.playlistImage,
                                "https://www.music-site.example/assets/uploads/images/album/" + songList.get(groupPosition).getCoverImg());

                    }
                } else {
                    Utility.getInstance().setCoverImage(
                            mContext,
                            holder.playlistImage,
                            songList.get(groupPosition).getCoverImg());

                }
            } else {
                Utility.getInstance().setCoverImage(
                        mContext,
                        holder.playlistImage,
                        "https://www.music-site.example/front/assets/default_cover.png");
            }
            // A non-empty userLike marks the playlist as liked by the current user;
            // setLikeDislikeUpdate stores the album id there on like and clears it on unlike.
            if (songList.get(groupPosition).getUserLike().equals("")) {
                holder.likeAndDislike.setImageResource(R.drawable.like_btn);
            } else {
                holder.likeAndDislike.setImageResource(R.drawable.fav);
            }
            // Lists other than the user's own show who owns the playlist, with a profile picture
            // and a possessive "playlist" label; the user's own list shows a blank spacer instead.
            if (!activeList.equals("myPlaylist")) {
                holder.recentPlayUserName.setVisibility(View.VISIBLE);
                holder.userImage.setVisibility(View.VISIBLE);
                holder.userName.setVisibility(View.GONE);
                holder.byview.setVisibility(View.GONE);
                holder.blanckView.setVisibility(View.GONE);
                holder.tx_playlist.setVisibility(View.VISIBLE);

                // The owner picture path follows the same three forms as the cover, but with the
                // user upload folder, and an empty path shows the placeholder profile drawable.
                if (!songList.get(groupPosition).getUserImage().trim().equals("")) {
                    String userImage = songList.get(groupPosition).getUserImage().trim();

                    if (!userImage.contains("https://")) {
                        if (userImage.contains("/assets/uploads/images/user/")) {
                            userImage = "https://www.music-site.example" + songList.get(groupPosition).getUserImage().trim();
                        } else {
                            userImage = "https://www.music-site.example/assets/uploads/images/user/" + songList.get(groupPosition).getUserImage().trim();
                        }
                    }
                    Utility.getInstance().setUserImage(mContext,
                            holder.userImage, userImage);
                } else {
                    holder.userImage.setImageResource(R.drawable.placepic_profile);
                }
                holder.recentPlayUserName.setText(songList.get(groupPosition).getUserName().trim());

                // A name ending in "s" takes a bare apostrophe, so "James" reads "James' playlist"
                // while "Anna" reads "Anna's playlist".
                if (songList.get(groupPosition).getUserName().trim().endsWith("s")) {
                    holder.tx_playlist.setText("' playlist");
                } else {
                    holder.tx_playlist.setText("'s playlist");
                }
                // Opens the owner's profile using the row's user id and a token read fresh at
                // click time; the cast needs the context to be a BaseBottomActivity for its
                // fragment manager.
                holder.userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String access_token = appSharedPrefrences
                                .getPreference(
                                        "access_token",
                                        "");
                        String userId = songList.get(groupPosition)
                                .getUserId().trim();
                        Utility.getInstance().hitUserProfileApi(
                                mContext,
                                userId,
                                access_token, false,
                                "#f89717",
                                ((BaseBottomActivity) mContext)
                                        .getSupportFragmentManager(), false);
                    }
                });
                holder.recentPlayUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String access_token = appSharedPrefrences.getPreference("access_token", "");
                        String userId = songList.get(groupPosition).getUserId().trim();
                        Utility.getInstance().hitUserProfileApi(
                                mContext,
                                userId,
                                access_token,
                                false,
                                "#ff586e", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                    }
                });

            } else {
                holder.recentPlayUserName.setVisibility(View.INVISIBLE);
                holder.userImage.setVisibility(View.GONE);
                holder.userName.setVisibility(View.GONE);
                holder.byview.setVisibility(View.GONE);
                holder.blanckView.setVisibility(View.VISIBLE);
                holder.tx_playlist.setVisibility(View.GONE);

                // The name text and its click handler are still set in this branch even though the
                // view is hidden here.
                holder.userName.setText(songList.get(groupPosition).getUserName() + " ");


                holder.userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String access_token = appSharedPrefrences.getPreference(
                                "access_token", "");
                        String userId = songList.get(groupPosition).getUserId().trim();
                        Utility.getInstance().hitUserProfileApi(
                                mContext,
                                userId,
                                access_token,
                                false,
                                "#ff586e", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);


                    }
                });

            }


            holder.playListName.setText(songList.get(groupPosition).getTitle());
            // Likes and listen counts are stored as strings and shown without any formatting.
            holder.totalLoves.setText(songList.get(groupPosition).getLikes());
            holder.totalViews.setText(songList.get(groupPosition).getListenTimes());
            // Track durations are parsed as integers and added up; empty durations are skipped,
            // and a value that won't parse is logged and left out, so the sum only counts valid
            // numbers.
            if (songList.get(groupPosition).getTracks() != null) {

                int sum = 0;
                for (int i = 0; i < songList.get(groupPosition).getTracks().size(); i++) {
                    if (!songList.get(groupPosition).getTracks().get(i).getDuration().equals("")) {
                        try {
                            sum += Integer.parseInt(songList.get(groupPosition).getTracks().get(i).getDuration());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The summed duration is split into time parts; the first two elements are shown
                // as hours and minutes next to the track count.
                int result[] = Utility.splitToComponentTimes(BigDecimal.valueOf(sum));
                if (activeList.equals("myPlaylist")) {
                    holder.totalTacksWithTime
                            .setText(songList.get(groupPosition).getTracks().size()
                                    + " Tracks, total " + result[0] + "h "
                                    + result[1] + "m");

                } else {
                    holder.totalTacksWithTime
                            .setText(songList.get(groupPosition).getTracks().size()
                                    + " Tracks, total " + result[0] + "h "
                                    + result[1] + "m");
                }
            }

            // The heart toggles from the current userLike: a liked playlist sends false to unlike,
            // an unliked one sends true to like. The icon and the count change later, when
            // setLikeDislikeUpdate is called with the result.
            holder.likeAndDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.getInstance().isOnline(mContext)) {


                        if (!songList.get(groupPosition).getUserLike().equals("")) {
                            callLikeDisLikeApi(false, songList.get(groupPosition).getId(), holder.likeAndDislike, groupPosition);
                        } else {
                            callLikeDisLikeApi(true, songList.get(groupPosition).getId(), holder.likeAndDislike, groupPosition);
                        }
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });
            // The options sheet is told whether the playlist has pending tracks, but only when the
            // current user owns it; any single track whose sc_real_status is "pending" sets the
            // flag.
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        // only the owner's playlists are checked for pending tracks
                        boolean isPendingList = false;
                        String songID = songList.get(groupPosition).getUserId();
                        if (songID.equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
                            for (int i = 0; i < songList.get(groupPosition).getTracks().size(); i++) {
                                if (songList.get(groupPosition).getTracks().get(i).getSc_real_status().equals("pending")) {
                                    isPendingList = true;
                                }
                            }
                        }
                        showDialog(songList.get(groupPosition).getId(), groupPosition, holder.menu, holder, songList.get(groupPosition).getTitle(), isPendingList);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });


            // The played flag decides the play/pause icon; an album that is playing shows pause
            // and every other album shows play.
            if (songList.get(groupPosition).getId().equals(appSharedPrefrences.getPreference("albumid", ""))) {
                if (songList.get(groupPosition).getPlayed()) {
                    holder.img_playlist.setImageResource(R.drawable.nav_pause);
                } else {
                    holder.img_playlist.setImageResource(R.drawable.nav_play);
                }

            } else {
                holder.img_playlist.setImageResource(R.drawable.nav_play);
            }
            if (songList.get(groupPosition).getPlayed()) {
                holder.img_playlist.setImageResource(R.drawable.nav_pause);
            } else {
                holder.img_playlist.setImageResource(R.drawable.nav_play);
            }

            // A play tap needs a connection and at least one track; an empty or null track list
            // only shows a toast.
            holder.img_playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        if (songList.get(groupPosition).getTracks() != null && songList.get(groupPosition).getTracks().size() > 0) {
                            boolean userLike = !songList.get(groupPosition).getUserLike().equals("");
                            // Goes over every row so that only the tapped album can end up marked
                            // as played; every other row is reset to not played.
                            for (int i = 0; i < songList.size(); i++) {
                                if (i == groupPosition) {
                                    // Starting an album that isn't playing: a single-track play in
                                    // the activity clears lastPlayedAlbum, so the album is sent to
                                    // the player from its first track instead of only being
                                    // toggled.
                                    if (!songList.get(i).getPlayed()) {
                                        songList.get(i).setPlayed(true);
                                        if (((BaseBottomActivity) mContext).isSingleTrackPlay) {
                                            lastPlayedAlbum = "";
                                        }
                                        if (lastPlayedAlbum.equals("")) {
                                            lastPlayedAlbum = songList.get(groupPosition).getId();
                                            if (MyStrimzAdapter.this.mContext instanceof BaseBottomActivity) {
                                                ((BaseBottomActivity) MyStrimzAdapter.this.mContext).sendDataBaseActivity(
                                                        songList.get(groupPosition).getTracks(), 0,
                                                        songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName(),
                                                        songList.get(groupPosition).getListenTimes(),
                                                        songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), userLike, groupPosition,
                                                        songList.get(groupPosition).getCoverImg(), songList.get(groupPosition).getTags(),
                                                        songList.get(groupPosition).getSharing(), songList.get(groupPosition).getUserId(),
                                                        songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(),
                                                        songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                            }
                                        } else {
                                            // Tapping again the album that was last sent only
                                            // flips play/pause in the activity; a different album
                                            // replaces lastPlayedAlbum and is sent from track 0
                                            // with all its details.
                                            if (lastPlayedAlbum.equals(songList.get(groupPosition).getId())) {
                                                ((BaseBottomActivity) mContext).playPauseStateCheck();
                                            } else {
                                                lastPlayedAlbum = songList.get(groupPosition).getId();
                                                if (MyStrimzAdapter.this.mContext instanceof BaseBottomActivity) {
                                                    ((BaseBottomActivity) MyStrimzAdapter.this.mContext).sendDataBaseActivity(
                                                            songList.get(groupPosition).getTracks(), 0,
                                                            songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName(),
                                                            songList.get(groupPosition).getListenTimes(),
                                                            songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), userLike, groupPosition,
                                                            songList.get(groupPosition).getCoverImg(), songList.get(groupPosition).getTags(),
                                                            songList.get(groupPosition).getSharing(), songList.get(groupPosition).getUserId(),
                                                            songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(),
                                                            songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                                }
                                            }
                                        }
                                    } else {
                                        // Tapping a playing album marks it as not played and asks
                                        // the activity to flip its play/pause state, without
                                        // resending the tracks.
                                        songList.get(i).setPlayed(false);
                                        if (MyStrimzAdapter.this.mContext instanceof BaseBottomActivity)
                                            ((BaseBottomActivity) MyStrimzAdapter.this.mContext).playPauseStateCheck();
                                    }
                                } else songList.get(i).setPlayed(false);
                            }
                            // The full refresh redraws every play icon from the played flags that
                            // were just set.
                            notifyDataSetChanged();
                        } else {
                            ((BaseBottomActivity) mContext).displayToast("This playlist is empty");
                        }
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(MyStrimzAdapter.this.mContext);
                    }
                }
            });
        }
    }

    /**
     * Clears the last album so the next album play tap resends the whole album instead of toggling
     * what the player holds.
     */
    public void isSingleSongPlay() {
        lastPlayedAlbum = "";
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }


    /**
     * Applies a change recorded in the SocialCreationHelper singleton, in this order of checks:
     * added songs replace the matching album's whole track list; an accepted track has its status
     * set to "accept"; otherwise the matching track is removed from its album. Each labelled break
     * stops at the first album and track that match.
     */
    public void UpdateStatus() {
        if (SocialCreationHelper.getInstance().isSongsAdded()) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {
                    songList.get(i).setTracks(SocialCreationHelper.getInstance().getSongList());
                    break;
                }
            }
        } else if (SocialCreationHelper.getInstance().isTrackAccepted()) {

            Outer:
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        if (songList.get(i).getTracks().get(j).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {
                            songList.get(i).getTracks().get(j).setSc_real_status("accept");
                            break Outer;
                        }
                    }
                }
            }
        } else {
            Outer:
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        if (songList.get(i).getTracks().get(j).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {
                            songList.get(i).getTracks().remove(j);
                            break Outer;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, plus a nested RecyclerView for that playlist's tracks and the child
     * adapter bound to it, or null while the row is collapsed.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView playListName, userName, totalViews, totalLoves, totalTacksWithTime;
        ImageView likeAndDislike, menu, userImage, img_playlist;
        ImageView playlistImage;
        TextView recentPlayUserName, byview, tx_playlist;
        RelativeLayout rt_myStrimView;
        View blanckView;

        RecyclerView listviewChild;
        LinearLayoutManager linearLayoutManager;

        MyStrimzChildAdapter childListAdapter;

        public MyViewHolder(View view) {
            super(view);
            playListName = (TextView) view.findViewById(R.id.playListName);
            playlistImage = (ImageView) view.findViewById(R.id.playList_imagee);
            userName = (TextView) view.findViewById(R.id.userName);
            totalViews = (TextView) view.findViewById(R.id.totalViews);
            totalLoves = (TextView) view.findViewById(R.id.totalLove);
            totalTacksWithTime = (TextView) view.findViewById(R.id.totalTrack);

            likeAndDislike = (ImageView) view.findViewById(R.id.likeAndDislike);
            menu = (ImageView) view.findViewById(R.id.menu);

            userImage = (ImageView) view.findViewById(R.id.profile_image);
            recentPlayUserName = (TextView) view.findViewById(R.id.user_name);
            byview = (TextView) view.findViewById(R.id.byview);
            blanckView = (View) view.findViewById(R.id.blanckView);

            img_playlist = (ImageView) view.findViewById(R.id.img_playlist);
            tx_playlist = (TextView) view.findViewById(R.id.tx_playlist);
            rt_myStrimView = (RelativeLayout) view.findViewById(R.id.rl_myStrimView);

            // Each row owns its own vertical track list; nested scrolling is turned off so that
            // scroll gestures move the outer list.
            listviewChild = (RecyclerView) view.findViewById(R.id.listviewChild);
            linearLayoutManager = new LinearLayoutManager(mContext);
            listviewChild.setLayoutManager(linearLayoutManager);
            listviewChild.setItemAnimator(new DefaultItemAnimator());
            listviewChild.setNestedScrollingEnabled(false);
        }

        /**
         * Builds a new child adapter on every call, passing the whole shared list, the row index
         * and the current lastPlayedAlbum, so the tracks reflect the play state at the time the
         * row is opened or rebound.
         */
        void updateAdapter(int position) {
            childListAdapter = new MyStrimzChildAdapter(mContext, songList, position, lastPlayedAlbum);
            listviewChild.setAdapter(childListAdapter);
        }
    }


    /**
     * Replaces the list and the list name, then redraws everything; the new list is used in place,
     * not copied.
     */
    public void swapItems(List<UserAlbums> list, String listName) {

        this.songList = list;
        this.activeList = listName;
        notifyDataSetChanged();
    }


    /**
     * Opens the playlist options sheet with the playlist's sharing value, owner id, liked state
     * and pending flag; the callbacks act on the captured album id and row position.
     */
    private void showDialog(final String id, final int position, final ImageView menu, final MyViewHolder holder, final String title, boolean isPendingView) {
        boolean isLiked = !songList.get(position).getUserLike().equals("");
        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(mContext,
                songList.get(position).getSharing(), songList.get(position).getUserId(), false,
                isLiked, isPendingView, new PlaylistOptionCallBack() {
                    @Override
                    public void addSong() {

                    }

                    @Override
                    public void sharePlaylist() {
                        Utility.getInstance().shareAlbum(mContext, id, false, title, "shareAlbum", "");
                    }

                    @Override
                    public void playThisPlaylist() {

                    }

                    @Override
                    public void reportContent() {
                        if (Utility.getInstance().isOnline(mContext)) {
                            Utility.getInstance().reportContent(mContext, id, "#f89717", 1);
                        } else {
                            OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                        }
                    }

                    @Override
                    public void deletePlaylist() {

                        if (Utility.getInstance().isOnline(mContext)) {
                            // Deletion first goes through the confirm popup; this callback runs
                            // after it succeeds, and the message it receives is shown as a toast.
                            PopUpWindowHelper.getInstance().deletePlayList(mContext, id, true, new MessageCallBack() {
                                @Override
                                public void findList(String message) {
                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).updateNewAlbum(id);
                                    }
                                    // Removes the deleted album by id, collapses the holder's
                                    // child list and keeps mClickAt pointing at the same row: if
                                    // row 3 is open and row 1 is deleted, mClickAt becomes 2, and
                                    // deleting the open row itself resets it to -1.
                                    for (int i = 0; i < songList.size(); i++) {
                                        if (songList.get(i).getId().equals(id)) {
                                            songList.remove(i);
                                            holder.listviewChild.setVisibility(View.GONE);
                                            holder.childListAdapter = null;
                                            if (i == mClickAt) mClickAt = -1;
                                            else if (i < mClickAt) --mClickAt;
                                            notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    // Once the last playlist is gone, the listener is told so that
                                    // the host can show its empty state.
                                    if (songList.size() == 0) {
                                        clickListener.deleteItem();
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
                            // The playlist's tracks, id, title, tags, cover and sharing value are
                            // put into the EditPlaylist singleton before the activity is started
                            // in "editplaylist" mode, so the edit screen finds them already in
                            // place.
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
                            // The like option from the menu follows the same toggle rule as the
                            // heart button on the row.
                            if (!songList.get(position).getUserLike().equals("")) {
                                callLikeDisLikeApi(false, songList.get(position).getId(), holder.likeAndDislike, position);
                            } else {
                                callLikeDisLikeApi(true, songList.get(position).getId(), holder.likeAndDislike, position);
                            }
                        } else {
                            OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                        }

                    }

                    @Override
                    public void copyLink() {
                        CustomDialogHelper.getInstance().copyLink(mContext, id);
                    }
                });
    }

    /**
     * Puts the album id and the wanted like state into the LikedislikeManage singleton, then calls
     * the activity's updateLikes and the album like API; the state is set before both calls.
     */
    private void callLikeDisLikeApi(boolean liked_or_disliked, String albumId, ImageView likeB, int position) {
        LikedislikeManage.getInstance().setAlbumId(albumId);
        LikedislikeManage.getInstance().setLiked(liked_or_disliked);
        if (mContext instanceof BaseBottomActivity) {
            ((BaseBottomActivity) mContext).updateLikes();
        }
        ApiCallingHelper.getInstance().likeUnLikeAlbum(mContext, albumId);

    }


    /**
     * Applies a like result to the first album with that id; the likes string must be a decimal
     * integer, or parseInt throws. For example, "12" liked becomes "13" and userLike gets the
     * album id; unliked, it becomes "11" and userLike is cleared.
     */
    public void setLikeDislikeUpdate(String albumId, boolean liked) {

        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(albumId)) {
                    int likes = Integer.parseInt(songList.get(i).getLikes());
                    if (liked) {
                        likes = likes + 1;
                        songList.get(i).setUserLike(albumId);
                    } else {
                        songList.get(i).setUserLike("");
                        likes = likes - 1;
                    }
                    songList.get(i).setLikes(String.valueOf(likes));
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * With removeAdd false, the album that matches albumId gets addOrUpdate as its played flag and
     * every other album is set to not played. With removeAdd true, every album and every track in
     * every album is reset to not played.
     */
    public void setPlayPause(String albumId, boolean addOrUpdate, boolean removeAdd) {
        Boolean status = false;
        for (int i = 0; i < songList.size(); i++) {
            if (!removeAdd) {
                if (songList.get(i).getId().equals(albumId)) {
                    songList.get(i).setPlayed(addOrUpdate);

                } else {
                    songList.get(i).setPlayed(status);
                }
            } else {
                songList.get(i).setPlayed(status);
                // Reading getTracks().size() here means each album must have a non-null track
                // list.
                if (songList.get(i).getTracks().size() > 0) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        songList.get(i).getTracks().get(j).setPlayed(status);
                    }
                }

            }

        }
        notifyDataSetChanged();
    }

    /**
     * Highlights the playing track: in the matching album only the track with trackId is marked
     * played and selected, and every track in every other album is cleared. lastPlayedAlbum ends
     * as id whether or not the album is in this list, so a later play tap on it only toggles
     * play/pause.
     */
    public void upatePlayedSong(String id, String trackId) {
        if (songList.size() > 0) {
            boolean includeFlags = false;
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(id)) {
                    lastPlayedAlbum = songList.get(i).getId();
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            if (songList.get(i).getTracks().get(j).getId().equals(trackId)) {
                                /** for highlighted song */
                                songList.get(i).getTracks().get(j).setPlayed(true);
                                songList.get(i).getTracks().get(j).setSelected(true);
                            } else {
                                songList.get(i).getTracks().get(j).setPlayed(false);
                                songList.get(i).getTracks().get(j).setSelected(false);
                            }
                        }
                    }
                    includeFlags = true;
                } else {
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            songList.get(i).getTracks().get(j).setPlayed(false);
                            songList.get(i).getTracks().get(j).setSelected(false);
                        }
                    }
                }
            }
            if (!includeFlags) {
                lastPlayedAlbum = id;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the new listen count on every album with that id, since the loop doesn't stop at the
     * first match.
     */
    public void upateViews(String albumId, boolean addOrUpdate, String view) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(albumId)) {
                songList.get(i).setListenTimes(view);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Updates each playlist owned by userId: following stores the current user's id as followerId,
     * and unfollowing clears it to empty.
     */
    public void updateFollowValue(boolean isFollow, String userId) {
        for (int i = 0; i < songList.size(); i++) {
            if (userId.equals(songList.get(i).getUserId())) {
                if (isFollow) {
                    songList.get(i).setFollowerId(appSharedPrefrences.getPreference("user_id"));
                } else {
                    songList.get(i).setFollowerId("");
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Writes the delete state from the SCDeleteTrack singleton as the string "true" or "false" on
     * the first matching track of the matching album, then returns. When nothing matches, the loop
     * ends and the list is still refreshed.
     */
    public void updateSCDeleteStatus() {
        for (int i = 0; i < songList.size(); i++) {
            // Logs each album index checked, under the tag "checkPosition".
            Log.e("checkPosition", i + "");
            if (songList.get(i).getId().equals(SCDeleteTrack.getInstance().getAlbumId())) {
                for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                    if (songList.get(i).getTracks().get(j).getId().equals(SCDeleteTrack.getInstance().getTrackID())) {

                        if (SCDeleteTrack.getInstance().isDeleteTrack()) {
                            songList.get(i).getTracks().get(j).setSc_delete_status("true");
                            notifyDataSetChanged();
                        } else {
                            songList.get(i).getTracks().get(j).setSc_delete_status("false");
                            notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }

        }
        notifyDataSetChanged();
    }


}
