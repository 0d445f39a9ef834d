/*
 * Shows a list of playlists as expandable RecyclerView rows. Each row has a cover, owner, like and
 * listen counts, total track time and a play button, and an expanded row shows a nested
 * TrendingPlaylistChildAdapter track list. Taps change flags in the shared songList (played, list
 * visible, likes) or the mClickAt index, then call notifyDataSetChanged so onBindViewHolder
 * redraws every row from that state. Play, like, delete and edit actions go to the hosting
 * BaseBottomActivity and to singleton helpers. The public update methods let the host push
 * playback, like, follow, listen-count and track-status changes back in. lastPlayedAlbum records
 * which album was last handed to the player, so a repeat tap resumes it instead of reloading it.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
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
import io.landera.app.android.util.SCDeleteTrack;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.math.BigDecimal;
import java.util.List;

public class TrendingPlaylistAdapter extends RecyclerView.Adapter<TrendingPlaylistAdapter.MyViewHolder> {
    /**
     * Told the position of each row the user expands, only after that row has been shown.
     */
    private onItemClick clickListener;
    /**
     * lastPlayedAlbum starts empty, meaning no album has been sent to the player from this adapter
     * yet; it is also handed to each child adapter. access_token and userId are read once, at
     * construction.
     */
    private String access_token, lastPlayedAlbum = "", userId;
    /**
     * Changed in place by this adapter (played flags, likes, track lists, removals), so whoever
     * owns this list sees the same changes until swapItems replaces the reference.
     */
    private List<UserAlbums> songList;
    private Context mContext;
    private LayoutInflater inflater;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * Index of the one expanded row, or -1 when none is open. Binding expands only the row whose
     * position equals this value, so at most one child list is visible at a time.
     */
    private int mClickAt = -1;

    /**
     * The Context is used for inflating, preferences and image loading, and many handlers later
     * cast it to BaseBottomActivity, so the adapter expects to be hosted by that activity.
     */
    public TrendingPlaylistAdapter(onItemClick clickListener, Context mContext, List<UserAlbums> songList) {
        this.inflater = LayoutInflater.from(mContext);
        this.songList = songList;
        this.mContext = mContext;
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token");
        userId = appSharedPrefrences.getPreference("user_id", "");
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public TrendingPlaylistAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.trending_playlist_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Tapping the header toggles expansion. Collapsing clears mClickAt. Expanding needs a
        // connection, builds a fresh child adapter, records the position and reports it to
        // clickListener. The final notifyDataSetChanged rebinds all rows. Example: row 2 is open
        // and row 5 is tapped, so mClickAt becomes 5 and the rebind hides row 2's list through the
        // check below.
        holder.rtMyStrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // A recycled holder may still show another row's track list. The list is kept open only
        // for the tracked row, and the stale child adapter is dropped everywhere else.
        if (mClickAt == position) {
            holder.listviewChild.setVisibility(View.VISIBLE);
            holder.updateAdapter(mClickAt);
        } else {
            holder.listviewChild.setVisibility(View.GONE);
            holder.childListAdapter = null;
        }

        holder.playlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Converts dp to pixels with rounding. At density 2.0, 16 dp gives (int)(32 + 0.5) = 32 px
        // and 20 dp gives 40 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        int fiveDp = (int) (16 * scale + 0.5f);
        int twentyDp = (int) (20 * scale + 0.5f);

        // The first row gets top padding, the last row gets bottom padding and a one-row list gets
        // both. Middle rows are reset to zero so recycled views don't keep edge padding.
        if (position == 0) {
            if (songList.size() > 1) {
                holder.itemView.setPadding(0, fiveDp, 0, 0);
            } else {
                holder.itemView.setPadding(0, fiveDp, 0, twentyDp);
            }

        } else if (position == songList.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, twentyDp);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        holder.rtMyStrimView.setVisibility(View.VISIBLE);
        holder.blanckView.setVisibility(View.GONE);
        holder.byUser.setVisibility(View.GONE);
        if (songList.size() > 0) {
            if (!songList.get(position).getUserImage().trim().equals("")) {
                String mUserImagePath = songList.get(position).getUserImage().trim();
                if (!mUserImagePath.contains("https://")) {
                    if (mUserImagePath.contains("/assets/uploads/images/user/")) {
                        mUserImagePath = "https://www.app-host.example" + songList.get(position).getUserImage().trim();

                    } else {
                        mUserImagePath = "https://www.app-host.example/assets/uploads/images/user/" + songList.get(position).getUserImage().trim();
                    }
                }
                Utility.getInstance().setUserImage(mContext, holder.imgUserProfile, mUserImagePath);
            } else {
                holder.imgUserProfile.setImageResource(R.drawable.placepic_profile);
            }


            holder.recentPlayUserName.setText(songList.get(position).getUserName().trim());

            // Chooses the possessive suffix: a name ending in lowercase "s" gets "' playlist" and
            // any other name gets "'s playlist". The check is case-sensitive, so a final "S" takes
            // "'s".
            if (songList.get(position).getUserName().trim().endsWith("s")) {
                holder.recentlyPlay.setText("' playlist");
            } else {
                holder.recentlyPlay.setText("'s playlist");
            }

            // Opens the playlist owner's profile, reading the token from preferences at click time
            // rather than using the field. The same call is wired to the owner name views below,
            // with a different colour string here and there.
            holder.imgUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String access_token = appSharedPrefrences.getPreference("access_token", "");
                    String userId = songList.get(position).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });

            holder.recentPlayUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String access_token = appSharedPrefrences.getPreference("access_token", "");
                    String userId = songList.get(position).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, access_token, false, "#ff586e", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });

            // Resolves the cover the same way as the user image, using the album upload folder. An
            // empty cover falls back to the default cover image on the host.
            if (!songList.get(position).getCoverImg().equals("")) {
                if (!songList.get(position).getCoverImg().contains("https://")) {
                    if (songList.get(position).getCoverImg().contains("/assets/uploads/images/album/")) {
                        Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.app-host.example" + songList.get(position).getCoverImg());

                    } else {
                        Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.app-host.example/assets/uploads/images/album/" + songList.get(position).getCoverImg());
                    }
                } else {
                    Utility.getInstance().setCoverImage(mContext, holder.playlistImage, songList.get(position).getCoverImg());
                }
            } else {
                Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.app-host.example/front/assets/default_cover.png");
            }

            // An empty userLike means the current user hasn't liked this playlist. Any other
            // value, such as the album id stored by setLikeDislikeUpdate, shows the filled icon.
            if (songList.get(position).getUserLike().equals("")) {
                holder.likeAndDislike.setImageResource(R.drawable.like_btn);
            } else {
                holder.likeAndDislike.setImageResource(R.drawable.fav);
            }

            holder.listUserName.setText(songList.get(position).getUserName().toString().trim() + " ");

            holder.listUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String access_token = appSharedPrefrences.getPreference("access_token", "");
                    String userId = songList.get(position).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });


            holder.playListName.setText(songList.get(position).getTitle());
            holder.userName.setText(songList.get(position).getUserName() + " ");

            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String access_token = appSharedPrefrences.getPreference("access_token", "");
                    String userId = songList.get(position).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, access_token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });
            // Both counts are shown as the raw strings held by the model.
            holder.totalLove.setText(songList.get(position).getLikes());
            holder.totalViews.setText(songList.get(position).getListenTimes());

            // Adds up the duration strings of all tracks, skipping empty ones, and passes the sum
            // to splitToComponentTimes. Elements 0 and 1 of the result are shown as hours and
            // minutes next to the track count. A duration that isn't an integer makes
            // Integer.parseInt throw during binding.
            if (songList.get(position).getTracks() != null) {
                int checkTime = 0;
                for (int i = 0; i < songList.get(position).getTracks().size(); i++) {
                    if (!songList.get(position).getTracks().get(i).getDuration().equals("")) {
                        checkTime += Integer.parseInt(songList.get(position).getTracks().get(i).getDuration());
                    }
                }
                int[] mArrayTime = Utility.splitToComponentTimes(BigDecimal.valueOf(checkTime));
                holder.totalTacksWithTime.setText(songList.get(position).getTracks().size() + " Tracks, total " + mArrayTime[0] + "h " + mArrayTime[1] + "m");
            }

            // Toggles the like: a non-empty userLike sends an unlike (false) and an empty one
            // sends a like (true). Offline, the offline popup is shown instead. The icon itself is
            // redrawn only when songList changes and the list is rebound.
            holder.likeAndDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        if (!songList.get(position).getUserLike().equals("")) {
                            callLikeDisLikeApi(false, songList.get(position).getId(), holder.likeAndDislike, position);
                        } else {
                            callLikeDisLikeApi(true, songList.get(position).getId(), holder.likeAndDislike, position);
                        }
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });

            // isSyncingPending is true only when the current user owns the playlist and at least
            // one of its tracks has sc_real_status "pending". It is passed to the options sheet
            // along with the title and id.
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        boolean isSyncingPending = false;
                        if (songList.get(position).getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id")) && songList.get(position).getTracks() != null) {
                            for (int j = 0; j < songList.get(position).getTracks().size(); j++) {
                                if (songList.get(position).getTracks().get(j).getSc_real_status().equals("pending")) {
                                    isSyncingPending = true;
                                }
                            }
                        }
                        showDialog(songList.get(position).getId(), position, holder.menu, holder, songList.get(position).getTitle(), isSyncingPending);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });

            if (songList.get(position).getId().equals(appSharedPrefrences.getPreference("albumid", ""))) {
                if (songList.get(position).getPlayed()) {
                    holder.imgPlayList.setImageResource(R.drawable.nav_pause);

                } else {
                    holder.imgPlayList.setImageResource(R.drawable.nav_play);
                }

            } else {
                holder.imgPlayList.setImageResource(R.drawable.nav_play);
            }

            if (songList.get(position).getPlayed()) {
                holder.imgPlayList.setImageResource(R.drawable.nav_pause);

            } else {
                holder.imgPlayList.setImageResource(R.drawable.nav_play);
            }

            // The play button needs a connection and a non-empty track list; otherwise it shows
            // the offline popup or a toast. The loop toggles the tapped row's played flag, clears
            // the flag on every other row, then rebinds so only one play icon shows pause.
            holder.imgPlayList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.getInstance().isOnline(mContext)) {
                            if (songList.get(position).getTracks() != null && songList.get(position).getTracks().size() > 0) {
                                boolean isAlreadyLiked;
                                if (!songList.get(position).getUserLike().equals("")) {
                                    isAlreadyLiked = true;
                                } else {
                                    isAlreadyLiked = false;
                                }

                                for (int i = 0; i < songList.size(); i++) {
                                    if (i == position) {

                                        if (!songList.get(i).getPlayed()) {
                                            songList.get(i).setPlayed(true);

                                            // A row that wasn't playing either starts a new album
                                            // or resumes the current one. If nothing was sent yet,
                                            // or a different album was last sent, the whole album
                                            // goes to the activity starting at track 0 and becomes
                                            // lastPlayedAlbum. If it is the same album as last
                                            // time, playPauseStateCheck toggles the player instead
                                            // of reloading it.
                                            if (lastPlayedAlbum.equals("")) {
                                                lastPlayedAlbum = songList.get(position).getId();
                                                if (mContext instanceof BaseBottomActivity) {
                                                    ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(position).getTracks(), 0, songList.get(position).getTitle(), songList.get(position).getUserName(), songList.get(position).getListenTimes(), songList.get(position).getLikes(), songList.get(position).getId(), isAlreadyLiked, position, songList.get(position).getCoverImg(), songList.get(position).getTags(), songList.get(position).getSharing(), songList.get(position).getUserId(), songList.get(position).getFollowerId(), songList.get(position).getUserId(), songList.get(position), songList.get(position).getUserImage());

                                                }
                                            } else if (lastPlayedAlbum.equals(songList.get(position).getId())) {
                                                Log.e("log", "pause");
                                                ((BaseBottomActivity) mContext).playPauseStateCheck();
                                            } else {
                                                lastPlayedAlbum = songList.get(position).getId();
                                                if (mContext instanceof BaseBottomActivity) {
                                                    ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(position).getTracks(), 0, songList.get(position).getTitle(), songList.get(position).getUserName(), songList.get(position).getListenTimes(), songList.get(position).getLikes(), songList.get(position).getId(), isAlreadyLiked, position, songList.get(position).getCoverImg(), songList.get(position).getTags(), songList.get(position).getSharing(), songList.get(position).getUserId(), songList.get(position).getFollowerId(), songList.get(position).getUserId(), songList.get(position), songList.get(position).getUserImage());
                                                }
                                            }
                                        } else {
                                            // called for pause
                                            songList.get(i).setPlayed(false);
                                            // A row that was playing is marked not played, and the
                                            // activity toggles its player state to pause.
                                            if (mContext instanceof BaseBottomActivity) {
                                                ((BaseBottomActivity) mContext).playPauseStateCheck();
                                            }
                                            Log.e("log", "pause else");

                                        }
                                    } else {
                                        songList.get(i).setPlayed(false);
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
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Replaces the list reference without copying and keeps mClickAt as it is, so the same index
     * stays expanded against the new list.
     */
    public void swapItems(List<UserAlbums> mList) {
        this.songList = mList;
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views and its nested track list. The child RecyclerView gets its layout
     * manager and animator once, here, and only its adapter changes per bind. Nested scrolling is
     * off so the inner list moves with the outer one.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView playListName, totalLove, userName, totalViews, totalTacksWithTime, recentlyPlay, listUserName, recentPlayUserName;
        ImageView playlistImage, likeAndDislike, menu, imgPlayList, imgUserProfile;
        RecyclerView listviewChild;
        RelativeLayout rtMyStrimView, byUser;
        LinearLayoutManager linearLayoutManager;
        TrendingPlaylistChildAdapter childListAdapter;
        View blanckView;

        MyViewHolder(View view) {
            super(view);
            byUser = view.findViewById(R.id.byUser);
            playListName = view.findViewById(R.id.playListName);
            playlistImage = view.findViewById(R.id.playlistImage);
            userName = view.findViewById(R.id.userName);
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
            linearLayoutManager = new LinearLayoutManager(mContext);
            listviewChild.setLayoutManager(linearLayoutManager);
            listviewChild.setItemAnimator(new DefaultItemAnimator());
            listviewChild.setNestedScrollingEnabled(false);
            blanckView = view.findViewById(R.id.blanckView);
        }

        /**
         * Builds a new child adapter from the whole songList, the row index and the current
         * lastPlayedAlbum, so the child list reflects play state as of this call.
         */
        void updateAdapter(int mClickPosition) {
            childListAdapter = new TrendingPlaylistChildAdapter(mContext, songList, mClickPosition, lastPlayedAlbum);
            listviewChild.setAdapter(childListAdapter);
        }
    }

    /**
     * Opens the playlist options sheet with sharing, owner id, like state and the pending-sync
     * flag. Each callback captures the id, position and holder from the tap that opened it.
     * Report, delete, edit and like check for a connection first.
     */
    private void showDialog(final String id, final int position, ImageView menu, final MyViewHolder holder, final String title, final boolean isSyncingPending) {

        boolean isAlreadyLiked;
        if (!songList.get(position).getUserLike().equals("")) {
            isAlreadyLiked = true;
        } else {
            isAlreadyLiked = false;
        }

        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(mContext, songList.get(position).getSharing(), songList.get(position).getUserId(), false, isAlreadyLiked, isSyncingPending, new PlaylistOptionCallBack() {
            @Override
            public void sharePlaylist() {
                Utility.getInstance().shareAlbum(mContext, id, false, title, "shareAlbum", "");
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
            public void addSong() {

            }

            @Override
            public void deletePlaylist() {
                if (Utility.getInstance().isOnline(mContext)) {
                    // After a successful delete, the activity is told and the first entry with
                    // that id is removed. mClickAt is then adjusted so the same playlist stays
                    // expanded: it is cleared if the removed row was the open one, or decremented
                    // if the removed row was above it. Example: mClickAt 4 and index 1 removed
                    // gives 3. The message toast shows even when no entry matched.
                    PopUpWindowHelper.getInstance().deletePlayList(mContext, id, true, new MessageCallBack() {
                        @Override
                        public void findList(String message) {
                            if (mContext instanceof BaseBottomActivity) {
                                ((BaseBottomActivity) mContext).updateNewAlbum(id);
                            }
                            for (int k = 0; k < songList.size(); k++) {
                                if (songList.get(k).getId().equals(id)) {

                                    songList.remove(k);
                                    holder.listviewChild.setVisibility(View.GONE);
                                    holder.childListAdapter = null;

                                    if (k == mClickAt) {
                                        mClickAt = -1;
                                    } else if (k < (mClickAt)) {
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
                    // Copies the playlist's tracks, id, title, tags, cover and sharing into the
                    // EditPlaylist singleton before callNewPlaylistActivity opens the editor. The
                    // editor therefore needs these setters to run first.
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
            public void playThisPlaylist() {
            }

            @Override
            public void copyLink() {
                CustomDialogHelper.getInstance().copyLink(mContext, id);
            }


            @Override
            public void likePlaylist() {
                if (Utility.getInstance().isOnline(mContext)) {
                    if (!songList.get(position).getUserLike().equals("")) {
                        callLikeDisLikeApi(false, songList.get(position).getId(), holder.likeAndDislike, position);
                    } else {
                        callLikeDisLikeApi(true, songList.get(position).getId(), holder.likeAndDislike, position);
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });
    }

    /**
     * Stores the album id and intended like state (true = like) in LikedislikeManage, has the
     * activity refresh its likes, then calls the like/unlike API with only the album id. The
     * list's own counts change later, through setLikeDislikeUpdate.
     */
    private void callLikeDisLikeApi(boolean mUserLiked, String albumId, ImageView ivLikes, int listPosition) {
        LikedislikeManage.getInstance().setAlbumId(albumId);
        LikedislikeManage.getInstance().setLiked(mUserLiked);

        if (mContext instanceof BaseBottomActivity) {
            ((BaseBottomActivity) mContext).updateLikes();
        }

        ApiCallingHelper.getInstance().likeUnLikeAlbum(mContext, albumId);
    }

    /**
     * Applies a like change to the first album whose id matches. The likes string is parsed,
     * incremented or decremented, and stored back, and userLike is set to the id or emptied.
     * Example: likes "7" with mediaLike true becomes "8" and userLike becomes mId. An empty list
     * causes no change and no rebind.
     */
    public void setLikeDislikeUpdate(String mId, boolean mediaLike) {
        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(mId)) {
                    int likeCount = Integer.parseInt(songList.get(i).getLikes());
                    if (mediaLike) {
                        likeCount++;
                        songList.get(i).setUserLike(mId);
                    } else {
                        songList.get(i).setUserLike("");
                        likeCount--;
                    }
                    songList.get(i).setLikes(String.valueOf(likeCount));
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * trackID is compared with album ids. When isEnd is false, the matching album gets isPlaying
     * and every other album becomes not played. When isEnd is true, every album and every one of
     * its tracks is marked not played.
     */
    public void setPlayPause(String trackID, boolean isPlaying, boolean isEnd) {
        Boolean playingStatus = false;
        for (int i = 0; i < songList.size(); i++) {
            if (!isEnd) {
                if (songList.get(i).getId().equals(trackID)) {
                    songList.get(i).setPlayed(isPlaying);
                } else {
                    songList.get(i).setPlayed(playingStatus);
                }
            } else {
                songList.get(i).setPlayed(playingStatus);
                if (songList.get(i).getTracks().size() > 0) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        songList.get(i).getTracks().get(j).setPlayed(playingStatus);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Within album mAlbumId, the track with id play_id is marked played and selected and its other
     * tracks are cleared. Tracks of every other album are cleared too. Example: album "a" with
     * tracks t1 and t2, and play_id t2: only t2 is flagged.
     */
    public void updatePlayedSong(String mAlbumId, String play_id) {
        boolean isMatched = false;
        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                 if (songList.get(i).getId().equals(mAlbumId)) {
                    lastPlayedAlbum = songList.get(i).getId();
                    isMatched = true;
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            if (songList.get(i).getTracks().get(j).getId().equals(play_id)) {
                                songList.get(i).getTracks().get(j).setPlayed(true);
                                songList.get(i).getTracks().get(j).setSelected(true);
                            } else {
                                songList.get(i).getTracks().get(j).setPlayed(false);
                                songList.get(i).getTracks().get(j).setSelected(false);
                            }
                        }
                    }
                } else if(songList.get(i).getTracks().size() > 0) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        songList.get(i).getTracks().get(j).setPlayed(false);
                        songList.get(i).getTracks().get(j).setSelected(false);
                    }
                }
            }

            // lastPlayedAlbum takes mAlbumId even when that album isn't in this list, so a later
            // play tap on a listed album is not treated as a resume of it. An empty list leaves
            // lastPlayedAlbum unchanged.
            if(!isMatched){
                lastPlayedAlbum = mAlbumId;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the listen count on every album with a matching id, not only the first, then rebinds to
     * show the new text.
     */
    public void upateViews(String albumId, boolean like, String listenCount) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(albumId)) {
                songList.get(i).setListenTimes(listenCount);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * For every album owned by user_id, followerId is set to the current user's id when following
     * or emptied when unfollowing.
     */
    public void updateFollowValue(boolean followValue, String user_id) {
        for (int i = 0; i < songList.size(); i++) {
            if (user_id.equals(songList.get(i).getUserId())) {
                if (followValue) {
                    songList.get(i).setFollowerId(appSharedPrefrences.getPreference("user_id"));
                } else {
                    songList.get(i).setFollowerId("");
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Album and track ids come from the SCDeleteTrack singleton. The first matching track gets
     * sc_delete_status "true" or "false" as a string, and the method rebinds and returns at once.
     * With no match it rebinds once after the loop.
     */
    public void updateSCDeleteStatus() {
        for (int i = 0; i < songList.size(); i++) {
            Log.e("checkPosition", "" + i);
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

    /**
     * Applies one of three results from SocialCreationHelper to the matching album. Added songs
     * replace its whole track list. An accepted track gets sc_real_status "accept", which stops it
     * from counting as pending in the menu check. Otherwise the track is removed.
     */
    public void UpdateStatus(){
        if (SocialCreationHelper.getInstance().isSongsAdded()) {
            for (int i = 0; i < songList.size(); i++){
                if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())){
                    songList.get(i).setTracks(SocialCreationHelper.getInstance().getSongList());
                    break;
                }
            }
        } else {
            if (SocialCreationHelper.getInstance().isTrackAccepted()) {
                // The labelled break ends both loops at the first matching track, so only one
                // track is changed even if ids repeat.
                albumLoop:
                for (int i = 0; i < songList.size(); i++){
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())){
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++){
                            if (songList.get(i).getTracks().get(j).getId().equals(SocialCreationHelper.getInstance().getTrackId())){
                                songList.get(i).getTracks().get(j).setSc_real_status("accept");
                                break albumLoop;
                            }
                        }
                    }
                }
            } else {
                albumLoop:
                for (int i = 0; i < songList.size(); i++){
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())){
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++){
                            if (songList.get(i).getTracks().get(j).getId().equals(SocialCreationHelper.getInstance().getTrackId())){
                                songList.get(i).getTracks().remove(j);
                                break albumLoop;
                            }
                        }
                    }
                }
            }
        }
        // Rebinds whether or not a match was found, so expanded rows and totals reflect the
        // updated track lists.
        notifyDataSetChanged();
    }
}
