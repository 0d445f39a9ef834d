/*
 * Shows a user's albums as RecyclerView rows with cover, owner, like state, listen count, track
 * totals and a play/pause button, and lets one row at a time open into a nested track list. All
 * rows share mClickAt (the open row), highLightedPosition and lastPlayedAlbum. Click handlers and
 * the public update methods change songList in place, then call notifyDataSetChanged so
 * onBindViewHolder redraws each row from the model. Playback, navigation and toasts go through the
 * hosting BaseBottomActivity, which mContext is cast to in several handlers, so the adapter must
 * be built with that activity as its context.
 */
package io.landera.app.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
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
import io.landera.app.android.ui.activity.ProfileFragment;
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

public class ProfileUsersPlaylistAdapter extends RecyclerView.Adapter<ProfileUsersPlaylistAdapter.MyViewHolder> {
    private String hoster;
    private ProfileFragment profileFragment;
    private String albumId = "";
    private LayoutInflater inflater;
    private Context mContext;
    private List<UserAlbums> songList;
    /**
     * "myPlaylist" selects the own-list layout, which hides the owner's name and avatar; any other
     * value shows them.
     */
    private String activeList = "";
    private AppSharedPrefrences appSharedPrefrences;
    private String access_token;
    private ProgressDialog myDialog;
    private String userId;
    private onItemClick clickListener;
    private boolean isExpanded = false;
    /**
     * Id of the album last handed to the player, or "" when none. The play button uses it to
     * choose between starting an album from its first track and only toggling play/pause.
     */
    private String lastPlayedAlbum = "";
    /**
     * Index of the open row, or -1 when every row is closed. Deleting a row shifts it so it stays
     * on the same album.
     */
    private int mClickAt = -1;
    /**
     * Index of the row drawn with a border, or -1 for none.
     */
    private int highLightedPosition = -1;
    private ProfileAdapter.EventListener listener;

    /**
     * The token and user id are read from preferences once here. The profile click handlers read
     * the token again when clicked, so they see later changes.
     */
    public ProfileUsersPlaylistAdapter(onItemClick clickListener, Context context, List<UserAlbums> dataList, String activeList, ProfileAdapter.EventListener listener) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.activeList = activeList;
        this.songList = dataList;
        this.listener = listener;
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token", "");
        myDialog = Utility.showProgressDialog(mContext);
        userId = appSharedPrefrences.getPreference("user_id", "");
        this.clickListener = clickListener;
    }

    /**
     * Takes effect on the rebind it triggers. Passing -1 clears the border, because no row index
     * equals -1.
     */
    public void highLightPosition(int pos) {
        this.highLightedPosition = pos;
        notifyDataSetChanged();

    }

    /**
     * Applies a change published through SocialCreationHelper, in this order: if songs were added,
     * the matching album's track list is replaced. Otherwise, if a track was accepted, its
     * sc_real_status becomes "accept". Otherwise the matching track is removed. Because
     * isSongsAdded is checked first, the accepted flag is ignored whenever it is set.
     */
    public void UpdateStatus() {
        if (SocialCreationHelper.getInstance().isSongsAdded()) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {
                    songList.get(i).setTracks(SocialCreationHelper.getInstance().getSongList());
                    break;
                }
            }

        } else {
            if (SocialCreationHelper.getInstance().isTrackAccepted()) {
                // The labeled break leaves both loops at the first matching track, so at most one
                // track changes.
                ex:
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            if (songList.get(i).getTracks().get(j).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {
                                songList.get(i).getTracks().get(j).setSc_real_status("accept");
                                break ex;
                            }

                        }
                    }
                }
            } else {
                exr:
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            if (songList.get(i).getTracks().get(j).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {
                                // Removing at j is harmless to the loop indices, because the
                                // labeled break exits both loops at once.
                                songList.get(i).getTracks().remove(j);
                                break exr;
                            }

                        }
                    }
                }

            }
        }
        // Redraws even when no album or track matched.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.profile_user_view, viewGroup, false);
        return new MyViewHolder(view);
    }


    /**
     * Each listener captures the position i from bind time and reads songList.get(i) when clicked.
     * This holds because every change to the list calls notifyDataSetChanged, which rebinds the
     * rows and replaces the listeners.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {
        holder.rt_myStrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Tapping toggles the row. An open list closes. A closed list opens only when
                // online; offline, a popup is shown and nothing changes. Example: row 2 is open
                // and row 4 is tapped; mClickAt becomes 4, and the rebind hides row 2 through the
                // mClickAt check below.
                if (holder.listviewChild.getVisibility() == View.VISIBLE) {
                    holder.listviewChild.setVisibility(View.GONE);

                    songList.get(i).setListVisible(false);
                    /*
                     * collapse album
                     * */
                    mClickAt = -1;


                } else {
                    if (Utility.getInstance().isOnline(mContext)) {
                        holder.listviewChild.setVisibility(View.VISIBLE);
                        songList.get(i).setListVisible(true);
                        holder.updateAdapter(i);
                        mClickAt = i;
                        // Reports the index of the newly opened row to the owner's item listener.
                        clickListener.getItemPosition(i);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }

                notifyDataSetChanged();


            }
        });

        final float scale = mContext.getResources().getDisplayMetrics().density;

        // Bottom padding in dp for the last row.
        float btm = 20;

        // Every row is set explicitly, because a recycled view may still carry the border from
        // another position.
        if (highLightedPosition == i) {
            holder.ln_right.setBackgroundResource(R.drawable.box_border_hadow);
        } else {
            holder.ln_right.setBackgroundResource(0);
        }
        /*
         * restores the expanded child list
         * when notified any change in data
         * */
        if (mClickAt == i) {
            holder.listviewChild.setVisibility(View.VISIBLE);
            holder.updateAdapter(mClickAt);
        } else {
            holder.listviewChild.setVisibility(View.GONE);
            // A closed row drops its child adapter, so a recycled holder does not keep the tracks
            // of another album.
            holder.childListAdapter = null;
        }
        holder.playlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Converts dp to pixels, with +0.5f rounding before truncation. Example: at density 2.0,
        // 16dp gives 32px and 20dp gives 40px. A single-row list gets both top and bottom padding.
        // Middle rows are reset to 0 because recycled views may keep padding from the first or
        // last position.
        final float d = mContext.getResources().getDisplayMetrics().density;
        int llp = (int) (16 * d + 0.5f);
        int llbtm = (int) (btm * d + 0.5f);
        if (i == 0) {
            if (songList.size() > 1) {
                holder.itemView.setPadding(0, llp, 0, 0);
            } else {
                holder.itemView.setPadding(0, llp, 0, llbtm);
            }

        } else if (i == songList.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, llbtm);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        if (!songList.get(i).getCoverImg().equals("")) {
            if (!songList.get(i).getCoverImg().contains("https://")) {

                if (songList.get(i).getCoverImg().contains("/assets/uploads/images/album/")) {
                    Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.playlists.example" + songList.get(i).getCoverImg());

                } else {
                    Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.playlists.example/assets/uploads/images/album/" + songList.get(i).getCoverImg());

                }

            } else {
                Utility.getInstance().setCoverImage(mContext, holder.playlistImage, songList.get(i).getCoverImg());
            }

        } else {

            Utility.getInstance().setCoverImage(mContext, holder.playlistImage, "https://www.playlists.example/front/assets/default_cover.png");

        }
        // userLike is "" when the current user has not liked the album. setLikeDislikeUpdate
        // stores the album id there on a like.
        if (songList.get(i).getUserLike().equals("")) {
            holder.likeAndDislike.setImageResource(R.drawable.like_btn);
        } else {
            holder.likeAndDislike.setImageResource(R.drawable.fav);
        }


        // Other users' lists show the owner's avatar, name and a possessive suffix. Tapping the
        // name opens that owner's profile.
        if (!activeList.equals("myPlaylist")) {
            holder.recentPlayUserName.setVisibility(View.VISIBLE);
            holder.userImage.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.byview.setVisibility(View.GONE);
            holder.blanckView.setVisibility(View.GONE);
            holder.tx_playlist.setVisibility(View.VISIBLE);
            holder.llListenerName.setVisibility(View.VISIBLE);


            // The avatar follows the same address rules as the cover, but uses the user upload
            // folder. An empty value shows the placeholder picture.
            if (!songList.get(i).getUserImage().toString().trim().equals("")) {
                String images = songList.get(i).getUserImage().toString().trim();
                if (!images.contains("https://")) {


                    String userimages = "";
                    if (images.contains("/assets/uploads/images/user/")) {
                        userimages = "https://www.playlists.example" + songList.get(i).getUserImage().toString().trim();
                    } else {
                        userimages = "https://www.playlists.example/assets/uploads/images/user/" + songList.get(i).getUserImage().toString().trim();

                    }

                    Utility.getInstance().setUserImage(mContext, holder.userImage, userimages);

                } else {
                    Utility.getInstance().setUserImage(mContext, holder.userImage, images);

                }
            } else {
                holder.userImage.setImageResource(R.drawable.placepic_profile);
            }
            holder.recentPlayUserName.setText((songList.get(i).getUserName()).trim());
            // Names ending in a lowercase "s" take only an apostrophe, for example "James" gives
            // "James' playlist" while "Ann" gives "Ann's playlist". The check is case-sensitive,
            // so "JAMES" gets "'s".
            if ((songList.get(i).getUserName()).trim().endsWith("s")) {
                holder.tx_playlist.setText("' playlist");

            } else {
                holder.tx_playlist.setText("'s playlist");

            }
            holder.recentPlayUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String acceToken = appSharedPrefrences.getPreference("access_token", "");
                    String userId = songList.get(i).getUserId().trim();
                    // Needs mContext to be a BaseBottomActivity for its fragment manager, and uses
                    // the album owner's id from the model.
                    Utility.getInstance().hitUserProfileApi(mContext, userId, acceToken, true, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });


        } else {
            // On the user's own list, the owner fields are hidden and blanckView takes their
            // place.
            holder.llListenerName.setVisibility(View.GONE);
            holder.recentPlayUserName.setVisibility(View.INVISIBLE);

            holder.userImage.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.byview.setVisibility(View.GONE);
            holder.blanckView.setVisibility(View.VISIBLE);
            holder.tx_playlist.setVisibility(View.GONE);
            holder.userName.setText(songList.get(i).getUserName() + " ");
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String acceToken = appSharedPrefrences.getPreference("access_token", "");
                    String userId = songList.get(i).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, acceToken, true, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
                }
            });
        }
        holder.playListName.setText(songList.get(i).getTitle());
        // Likes and listen counts are strings in the model and are shown exactly as stored.
        holder.totalLoves.setText(songList.get(i).getLikes());
        holder.totalViews.setText(songList.get(i).getListenTimes());
        // Sums the track durations, skipping empty strings; a non-numeric duration makes parseInt
        // throw. The first two components from splitToComponentTimes are shown as hours and
        // minutes. If tracks is null, a recycled row keeps its previous text.
        if (songList.get(i).getTracks() != null) {


            int totaltrackTime = 0;
            for (int j = 0; j < songList.get(i).getTracks().size(); j++) {

                if (!songList.get(i).getTracks().get(j).getDuration().equals("")) {

                    totaltrackTime += Integer.parseInt(songList.get(i).getTracks().get(j).getDuration());
                }
            }
            int[] timeArr = Utility.splitToComponentTimes(BigDecimal.valueOf(totaltrackTime));

            if (activeList.equals("myPlaylist")) {


                holder.totalTacksWithTime.setText(songList.get(i).getTracks().size() + " Tracks, total " + timeArr[0] + "h " + timeArr[1] + "m");


            } else {


                holder.totalTacksWithTime.setText(songList.get(i).getTracks().size() + " Tracks, total " + timeArr[0] + "h " + timeArr[1] + "m");

            }

        }
        // Sends an unlike if the album is already liked, otherwise a like. The icon and count do
        // not change here; they change only when setLikeDislikeUpdate updates the model.
        holder.likeAndDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Utility.getInstance().isOnline(mContext)) {

                    if (!songList.get(i).getUserLike().equals("")) {
                        callLikeDisLikeApi(false, songList.get(i).getId(), holder.likeAndDislike, i);
                    } else {
                        callLikeDisLikeApi(true, songList.get(i).getId(), holder.likeAndDislike, i);
                    }


                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);

                }


            }
        });

        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(mContext)) {

                    // True only when the current user owns the album and at least one of its
                    // tracks has sc_real_status "pending". The bottom sheet receives this value.
                    boolean is_sc_user = false;
                    if (songList.get(i).getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            if (songList.get(i).getTracks().get(j).getSc_real_status().equals("pending")) {
                                is_sc_user = true;

                            }
                        }

                    } else {
                        is_sc_user = false;
                    }


                    showDialog(songList.get(i).getId(), i, holder.menu, holder, songList.get(i).getTitle(), is_sc_user);


                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });
        if (songList.get(i).getId().equals(appSharedPrefrences.getPreference("albumid", ""))) {


            if (songList.get(i).getPlayed()) {
                holder.img_playlist.setImageResource(R.drawable.nav_pause);
            } else {
                holder.img_playlist.setImageResource(R.drawable.nav_play);
            }
        } else {

            holder.img_playlist.setImageResource(R.drawable.nav_play);

        }

        // The icon ends up following the model's played flag, because this runs after the
        // preference-based choice.
        if (songList.get(i).getPlayed()) {
            holder.img_playlist.setImageResource(R.drawable.nav_pause);
        } else {
            holder.img_playlist.setImageResource(R.drawable.nav_play);
        }

        // Empty albums only show a toast. Otherwise the loop leaves at most the tapped album
        // marked as played and clears every other album. An album that was not playing is sent to
        // the player from track 0 when lastPlayedAlbum is empty or different, or only resumed
        // through playPauseStateCheck when it is the same. An album that was playing is cleared
        // and paused through playPauseStateCheck. Example: A is playing and B is tapped; A is
        // cleared, B is sent, and lastPlayedAlbum becomes B's id.
        holder.img_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.getInstance().isOnline(mContext)) {
                    if (songList.get(i).getTracks().size() > 0) {

                        boolean isLike_album = songList.get(i).getUserLike().equals("") ? false : true;
                        for (int m = 0; m < songList.size(); m++) {
                            if (m == i) {
                                if (!songList.get(m).getPlayed()) {
                                    songList.get(m).setPlayed(true);

                                    // In single-track mode the last album is forgotten, so the
                                    // tapped album is always sent fresh and never merely resumed.
                                    if (((BaseBottomActivity) mContext).isSingleTrackPlay) {

                                        lastPlayedAlbum = "";
                                    }


                                    if (lastPlayedAlbum.equals("")) {
                                        lastPlayedAlbum = songList.get(i).getId();
                                        if (mContext instanceof BaseBottomActivity) {
                                            ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(i).getTracks(), 0, songList.get(i).getTitle(), songList.get(i).getUserName(), songList.get(i).getListenTimes(), songList.get(i).getLikes(),
                                                    songList.get(i).getId(), isLike_album, i,
                                                    songList.get(i).getCoverImg(),
                                                    songList.get(i).getTags(), songList.get(i).getSharing(),
                                                    songList.get(i).getUserId(), songList.get(i).getFollowerId(), songList.get(i).getUserId(), songList.get(i), songList.get(i).getUserImage());
                                        }

                                    } else if (lastPlayedAlbum.equals((songList.get(i).getId()))) {
                                        ((BaseBottomActivity) mContext).playPauseStateCheck();

                                    } else {
                                        lastPlayedAlbum = songList.get(i).getId();
                                        if (mContext instanceof BaseBottomActivity) {
                                            ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(i).getTracks(), 0, songList.get(i).getTitle(), songList.get(i).getUserName(), songList.get(i).getListenTimes(), songList.get(i).getLikes(),
                                                    songList.get(i).getId(), isLike_album, i,
                                                    songList.get(i).getCoverImg(),
                                                    songList.get(i).getTags(), songList.get(i).getSharing(),
                                                    songList.get(i).getUserId(), songList.get(i).getFollowerId(), songList.get(i).getUserId(), songList.get(i), songList.get(i).getUserImage());
                                        }

                                    }
                                } else {
                                    songList.get(m).setPlayed(false);

                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).playPauseStateCheck();
                                    }
                                }


                            } else {
                                songList.get(m).setPlayed(false);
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

    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Replaces the list reference and the mode. mClickAt and highLightedPosition are plain
     * indices, so they now point at the same positions in the new list.
     */
    public void swapItems(List<UserAlbums> mList, String fragments) {
        this.songList = mList;
        this.activeList = fragments;
        notifyDataSetChanged();
    }

    //callback event
    public interface EventListener {
        void deleteAlbum(String positionList);
    }

    /**
     * positionKey is the album id and pos is its row index at bind time. The sheet is told the
     * sharing setting, the owner, the like state and the pending-track flag, so it can decide
     * which options to show.
     */
    private void showDialog(String positionKey, int pos, ImageView menu, MyViewHolder holder, String title, boolean is_sc_user) {
        final int position = pos;
        final String id = positionKey;


        boolean isLike_album = songList.get(pos).getUserLike().equals("") ? false : true;
        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(mContext, songList.get(pos).getSharing(), songList.get(pos).getUserId(), false, isLike_album, is_sc_user, new PlaylistOptionCallBack() {

            @Override
            public void sharePlaylist() {

                Utility.getInstance().shareAlbum(mContext, positionKey, false, title, "shareAlbum", "");
            }

            @Override
            public void reportContent() {

                if (Utility.getInstance().isOnline(mContext)) {
                Utility.getInstance().reportContent(mContext, positionKey, "#f89717", 1);}
                else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }

            @Override
            public void deletePlaylist() {
                if (Utility.getInstance().isOnline(mContext)) {
                    // Runs after the delete is confirmed through findList. The album is looked up
                    // by id, not by pos, because rows may have moved since the sheet opened.
                    // mClickAt then follows the remaining rows; for example, if it was 5 and row 2
                    // is deleted, it becomes 4, and deleting the open row itself closes it.
                    PopUpWindowHelper.getInstance().deletePlayList(mContext, positionKey, true, new MessageCallBack() {
                        @Override
                        public void findList(String message) {
                            if (mContext instanceof BaseBottomActivity) {

                                ((BaseBottomActivity) mContext).updateNewAlbum(positionKey);
                            }
                            for (int k = 0; k < songList.size(); k++) {

                                if (songList.get(k).getId().equals(positionKey)) {
                                    songList.remove(k);
                                    // holder is the view holder captured when the menu was bound,
                                    // and it is hidden here together with its child adapter.
                                    holder.listviewChild.setVisibility(View.GONE);
                                    holder.childListAdapter = null;

                                    if (k == mClickAt) {
                                        mClickAt = -1;
                                    } else if (k < mClickAt) {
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
                    // Fills the EditPlaylist singleton with the album's tracks, id, title, tags,
                    // cover and sharing before the editor is opened. The screen started by
                    // callNewPlaylistActivity reads them from there.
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

                    // Same toggle as the heart button, using the row index captured when the sheet
                    // opened.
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
                // The link is built from the album id.
                CustomDialogHelper.getInstance().copyLink(mContext, positionKey);
            }

            @Override
            public void playThisPlaylist() {

            }

            @Override
            public void addSong() {

            }


        });
    }

    /**
     * The request call receives only the context and the album id. The wanted like state reaches
     * it through the LikedislikeManage singleton, which must be set first, as it is here.
     * updateLikes tells the activity about the change before the request goes out.
     */
    private void callLikeDisLikeApi(boolean likeStatus, String albumId, ImageView ivlikeAndDislike, int i) {
        LikedislikeManage.getInstance().setAlbumId(albumId);
        LikedislikeManage.getInstance().setLiked(likeStatus);
        if (mContext instanceof BaseBottomActivity) {
            ((BaseBottomActivity) mContext).updateLikes();
        }
        ApiCallingHelper.getInstance().likeUnLikeAlbum(mContext, albumId);
    }

    /**
     * Changes the first album with this id by one like and sets userLike to its id, or clears it
     * to "". Example: likes "12" with isLike true becomes "13". Calls are not deduplicated, so two
     * like updates add 2. A non-numeric count makes parseInt throw. An empty list returns without
     * a redraw.
     */
    public void setLikeDislikeUpdate(String albumId, boolean isLike) {

        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(albumId)) {
                    int totalLikes = Integer.parseInt(songList.get(i).getLikes());

                    if (isLike) {
                        totalLikes++;
                        songList.get(i).setUserLike(albumId);


                    } else {
                        songList.get(i).setUserLike("");
                        totalLikes--;
                    }
                    songList.get(i).setLikes(String.valueOf(totalLikes));
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * An inner class, so it reads mContext, songList and lastPlayedAlbum from the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_right;
        LinearLayout llListenerName;
        RelativeLayout rl_songs_details;
        TextView playListName;
        ImageView playlistImage;
        TextView userName;
        TextView totalViews;
        TextView totalLoves;
        TextView totalTacksWithTime;
        ImageView likeAndDislike;
        ImageView menu;
        ProfileChildAdapter childListAdapter;//setup adapter
        ImageView userImage;
        TextView recentPlayUserName;
        TextView byview;
        View blanckView;
        ImageView img_playlist;
        TextView tx_playlist;
        RelativeLayout rt_myStrimView;
        RecyclerView listviewChild;
        LinearLayoutManager linearLayoutManager;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ln_right = itemView.findViewById(R.id.ln_right);
            llListenerName = itemView.findViewById(R.id.llListenerName);
            rl_songs_details = itemView.findViewById(R.id.rl_songs_details);
            playListName = itemView.findViewById(R.id.playListName);
            playlistImage = itemView.findViewById(R.id.playList_imagee);
            userName = itemView.findViewById(R.id.userName);
            totalViews = itemView.findViewById(R.id.totalViews);
            totalLoves = itemView.findViewById(R.id.totalLove);
            totalTacksWithTime = itemView.findViewById(R.id.totalTrack);
            likeAndDislike = itemView.findViewById(R.id.likeAndDislike);
            menu = itemView.findViewById(R.id.menu);
            userImage = itemView.findViewById(R.id.profile_image);
            recentPlayUserName = itemView.findViewById(R.id.user_name);
            byview = itemView.findViewById(R.id.byview);
            blanckView = itemView.findViewById(R.id.blanckView);
            img_playlist = itemView.findViewById(R.id.img_playlist);
            tx_playlist = itemView.findViewById(R.id.tx_playlist);
            rt_myStrimView = itemView.findViewById(R.id.rl_myStrimView);
            listviewChild = itemView.findViewById(R.id.listviewChild);
            // Each row gets its own layout manager for the nested track list. Nested scrolling is
            // off so the outer list handles scrolling.
            linearLayoutManager = new LinearLayoutManager(mContext);
            listviewChild.setLayoutManager(linearLayoutManager);
            listviewChild.setItemAnimator(new DefaultItemAnimator());
            listviewChild.setNestedScrollingEnabled(false);
        }


        /**
         * Builds a new child adapter on every open or rebind, so the track list reflects the
         * current model and the current lastPlayedAlbum.
         */
        void updateAdapter(int position) {
            childListAdapter = new ProfileChildAdapter(mContext, songList, position,lastPlayedAlbum);
            listviewChild.setAdapter(childListAdapter);
        }


    }


    /**
     * When not called from the bottom sheet, the matching album gets isPlay and every other album
     * is cleared. When called from the bottom sheet, albumId and isPlay are ignored: every album
     * and every track loses its played and selected flags. isFromSelf is always false.
     */
    public void setPlayPause(String albumId, boolean isPlay, boolean isFromBottomSheetPlay) {
        Boolean isFromSelf = false;
        for (int i = 0; i < songList.size(); i++) {

            if (!isFromBottomSheetPlay) {
                if (songList.get(i).getId().equals(albumId)) {
                    songList.get(i).setPlayed(isPlay);

                } else {
                    songList.get(i).setPlayed(isFromSelf);

                }
            } else {
                songList.get(i).setPlayed(isFromSelf);
                if (songList.get(i).getTracks().size() > 0) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        songList.get(i).getTracks().get(j).setPlayed(isFromSelf);
                        songList.get(i).getTracks().get(j).setSelected(isFromSelf);

                    }
                }
            }


        }


        notifyDataSetChanged();
    }

    /**
     * In the album with albumId, only the track with playSongId is marked as played and selected.
     * Tracks in all other albums are cleared. lastPlayedAlbum is set to albumId even when that
     * album is not in this list. With an empty list, nothing changes except the redraw.
     */
    public void upatePlayedSong(String albumId, String playSongId) {
        if (songList.size() > 0) {
            boolean found = false;
            for (int i = 0; i < songList.size(); i++) {

                if (songList.get(i).getId().equals(albumId)) {
                    lastPlayedAlbum = songList.get(i).getId();
                    found = true;
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int k = 0; k < songList.get(i).getTracks().size(); k++) {

                            if (songList.get(i).getTracks().get(k).getId().equals(playSongId)) {
                                songList.get(i).getTracks().get(k).setPlayed(true);
                                songList.get(i).getTracks().get(k).setSelected(true);
                            } else {
                                songList.get(i).getTracks().get(k).setPlayed(false);
                                songList.get(i).getTracks().get(k).setSelected(false);
                            }
                        }

                    }

                } else {
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int k = 0; k < songList.get(i).getTracks().size(); k++) {


                            {
                                songList.get(i).getTracks().get(k).setPlayed(false);
                                songList.get(i).getTracks().get(k).setSelected(false);
                            }
                        }

                    }
                }
            }
            if (!found) {
                lastPlayedAlbum = albumId;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Sets the listen count on every album with this id. It does not redraw, so the new value
     * appears only at the next rebind. isPlay is not read.
     */
    public void upateViews(String albumId, boolean isPlay, String time) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(albumId)) {
                songList.get(i).setListenTimes(time);
            }
        }
    }

    /**
     * Applies the delete decision from the SCDeleteTrack singleton to the first matching track, as
     * the string "true" or "false" in sc_delete_status. It then redraws and returns. If no track
     * matches, it only redraws.
     */
    public void updateSCDeleteStatus() {
        for (int i = 0; i < songList.size(); i++) {
            Log.e("checkPosition", "" + i);
            if (songList.get(i).getId().equals(SCDeleteTrack.getInstance().getAlbumId())) {
                for (int k = 0; k < songList.get(i).getTracks().size(); k++) {
                    if (songList.get(i).getTracks().get(k).getId().equals(SCDeleteTrack.getInstance().getTrackID())) {
                        if (SCDeleteTrack.getInstance().isDeleteTrack()) {
                            songList.get(i).getTracks().get(k).setSc_delete_status("true");
                            notifyDataSetChanged();
                        } else {
                            songList.get(i).getTracks().get(k).setSc_delete_status("false");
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
