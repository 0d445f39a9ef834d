/*
 * Shows a scrollable list of playlists, each row with its cover, title, like and listen counts,
 * track count with total duration, owner details and play, like and menu buttons. Tapping a row
 * expands it into a nested list built by ProfileChildAdapter, and mClickAt keeps at most one row
 * expanded. Playback, profile opening, editing and toasts all go through the hosting
 * BaseBottomActivity, which click handlers reach by casting mContext. The public update methods
 * change songList items in place, often using values held in helper singletons, then call
 * notifyDataSetChanged so every row is bound again from the new data.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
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

/**
 * Binds UserAlbums rows. Shared state is songList, mClickAt and lastPlayedAlbum, which bind code,
 * click handlers and the public update methods all read and write.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private ProfileFragment profileFragment;
    /**
     * Kept by reference, not copied, so the changes made here and the caller's list stay the same
     * object until swapItems replaces it.
     */
    private List<UserAlbums> songList;
    /**
     * activeList equal to "myPlaylist" selects the owner-style row layout and the "- " prefix on
     * the track summary; any other value selects the layout for another user's playlist.
     */
    private String albumId = "", activeList = "";

    private ProgressDialog myDialog;
    private EventListener listener;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * Read once in the constructor, so later preference changes do not reach these fields; the
     * click handlers read the token again from preferences when they run.
     */
    private String access_token, userId;

    private boolean isExpanded = false;
    /**
     * Id of the album last handed to the player, or empty when none. The play button compares it
     * with the tapped row's id to choose between starting a playlist and toggling play/pause.
     */
    private String lastPlayedAlbum = "";
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded; onBindViewHolder shows
     * the child list only on this position.
     */
    private int mClickAt = -1;
    /**
     * Told the position whenever a row is expanded.
     */
    private onItemClick clickListener;
    private String hoster;

    /**
     * Callback for album deletion supplied by the creator of the adapter.
     */
    public interface EventListener {
        void deleteAlbum(String albumId);
    }

    /**
     * Takes the preferences, token, user id and progress dialog from the given Context at
     * construction time. The click handlers also cast this Context to BaseBottomActivity, so it
     * has to be that activity.
     */
    public ProfileAdapter(onItemClick clickListener, Context ctx, List<UserAlbums> songList, String activeList, EventListener listener) {
        inflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        this.activeList = activeList;
        this.songList = songList;
        this.listener = listener;
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token", "");
        myDialog = Utility.showProgressDialog(mContext);
        userId = appSharedPrefrences.getPreference("user_id", "");
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // still passed so the row's layout params come from it.
        View view = inflater.inflate(R.layout.mystrimz_view, parent, false);
        Log.e("onCreateViewHolder", "yes");
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.rt_myStrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an expanded row collapses it and sets mClickAt to -1. A tap on a
                // collapsed row expands it only when online; offline shows the offline popup and
                // changes nothing.
                if (holder.listviewChild.getVisibility() == View.VISIBLE) {
                    holder.listviewChild.setVisibility(View.GONE);
                    songList.get(position).setListVisible(false);
                    mClickAt = -1;
                }else {
                    if (Utility.getInstance().isOnline(mContext)) {
                        holder.listviewChild.setVisibility(View.VISIBLE);
                        songList.get(position).setListVisible(true);
                        // Builds a new child adapter for this row, records it as the expanded row
                        // and reports its position to clickListener.
                        holder.updateAdapter(position);
                        mClickAt = position;
                        clickListener.getItemPosition(mClickAt);
                    }
                    else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
                // Rebinding every row is what collapses the row that was expanded before. Its
                // position no longer equals mClickAt, so the check below hides its child list.
                notifyDataSetChanged();
            }
        });

        // A holder may be reused for another position, so rows that are not mClickAt must hide the
        // child list and drop the child adapter. Otherwise a reused holder would show another
        // playlist's tracks.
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

        // Extra top padding on the first row and bottom padding on the last row
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts dp to px and rounds to the nearest integer. At density 2.0, 16*2+0.5 = 32.5
        // gives 32 px, and 20 dp gives 40 px.
        int pixels16 = (int) (16 * scale + 0.5f);
        int pixels20 = (int) (20 * scale + 0.5f);
        // A single-row list gets top and bottom padding on its only row. The first of several rows
        // gets top padding only and the last row bottom padding only. Middle rows are set to zero
        // so a reused holder does not keep padding from an earlier position.
        if (position == 0) {
            if (songList.size() > 1)
                holder.itemView.setPadding(0, pixels16, 0, 0);
            else
                holder.itemView.setPadding(0, pixels16, 0, pixels20);


        } else if (position == (songList.size() - 1)) {
            holder.itemView.setPadding(0, 0, 0, pixels20);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        if(!songList.get(position).getCoverImg().equals("")) {

            if (!songList.get(position).getCoverImg().contains("https://")) {
                if(songList.get(position).getCoverImg().contains("/assets/uploads/images/album/")){
                    Utility.getInstance().setCoverImage(mContext,holder.playlistImage,"https://www.streaming-app.example"   + songList.get(position).getCoverImg());
                }
                else{
                    Utility.getInstance().setCoverImage(mContext,holder.playlistImage,"https://www.streaming-app.example/assets/uploads/images/album/" + songList.get(position).getCoverImg());

                }

            } else {
                Utility.getInstance().setCoverImage(mContext,holder.playlistImage,songList.get(position).getCoverImg());

            }
        }else {

            Utility.getInstance().setCoverImage(mContext,holder.playlistImage,"https://www.streaming-app.example/front/assets/default_cover.png");
        }

        // Any non-empty userLike counts as liked; setLikeDislikeUpdate stores the album id there
        // on like and an empty string on unlike.
        if (songList.get(position).getUserLike().equals("")) {
            holder.likeAndDislike.setImageResource(R.drawable.like_btn);

        } else {
            holder.likeAndDislike.setImageResource(R.drawable.fav);
        }

        // For someone else's playlist the row shows avatar, tappable name and a possessive suffix.
        // In "myPlaylist" mode it shows the "by" label with the owner name and hides the avatar.
        if (!activeList.equals("myPlaylist")) {
            holder.recentPlayUserName.setVisibility(View.VISIBLE);
            holder.userImage.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.byview.setVisibility(View.GONE);
            holder.blanckView.setVisibility(View.GONE);
            holder.tx_playlist.setVisibility(View.VISIBLE);
            holder.llListenerName.setVisibility(View.VISIBLE);

            // The avatar URL is resolved like the cover but with the user upload path. A blank
            // value after trimming shows the placeholder drawable.
            if (!songList.get(position).getUserImage().trim().equals("")) {
                String coverImage = songList.get(position).getUserImage().trim();
                if (!coverImage.contains("https://")) {
                    if(coverImage.contains("/assets/uploads/images/user/")){
                        coverImage = "https://www.streaming-app.example" + songList.get(position).getUserImage().trim();
                    }else{
                        coverImage = "https://www.streaming-app.example/assets/uploads/images/user/" + songList.get(position).getUserImage().trim();
                    }
                    Utility.getInstance().setUserImage(mContext,holder.userImage,coverImage);

                } else {
                    Utility.getInstance().setUserImage(mContext,holder.userImage,coverImage);
                }
            } else {
                holder.userImage.setImageResource(R.drawable.placepic_profile);
            }
            holder.recentPlayUserName.setText(songList.get(position).getUserName().toString().trim());
            // The check is case-sensitive. "James" gives "James' playlist", but "JAMES" gives
            // "JAMES's playlist".
            if (songList.get(position).getUserName().toString().trim().endsWith("s")) {
                holder.tx_playlist.setText("' playlist");
            } else {
                holder.tx_playlist.setText("'s playlist");
            }
            // Avatar and name taps both open the owner's profile with the token read at tap time.
            // They differ only in the fourth argument, false for the avatar and true for the name.
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id=appSharedPrefrences.getPreference("access_token","");
                    String userId = songList.get(position).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, id, false, "#f89717", ((BaseBottomActivity)mContext).getSupportFragmentManager(),false);
                }
            });
            holder.recentPlayUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id =appSharedPrefrences.getPreference("access_token","");
                    String userId = songList.get(position).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, id, true, "#f89717", ((BaseBottomActivity)mContext).getSupportFragmentManager(),false);
                }
            });
        } else {
            holder.llListenerName.setVisibility(View.GONE);
            holder.recentPlayUserName.setVisibility(View.INVISIBLE);
            holder.userImage.setVisibility(View.GONE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.byview.setVisibility(View.VISIBLE);
            holder.blanckView.setVisibility(View.VISIBLE);
            holder.tx_playlist.setVisibility(View.GONE);
            holder.userName.setText(songList.get(position).getUserName() + " ");

            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id =appSharedPrefrences.getPreference("access_token","");
                    String userId = songList.get(position).getUserId().trim();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, id, true, "#f89717", ((BaseBottomActivity)mContext).getSupportFragmentManager(),false);
                }
            });
        }
        // Likes and listen counts are stored as strings and shown as they are.
        holder.playListName.setText(songList.get(position).getTitle());
        holder.totalLoves.setText(songList.get(position).getLikes());
        holder.totalViews.setText(songList.get(position).getListenTimes());

        // The track list may be null here, and then the row's summary text is cleared. Empty
        // durations are skipped; any other non-numeric value makes parseInt
        // throw NumberFormatException.
        if (songList.get(position).getTracks() != null) {
            // Adds up the track durations. Tracks "200", "" and "100" give 300, because the empty
            // one is skipped.
            int totalTime = 0;
            for (int i = 0; i < songList.get(position).getTracks().size(); i++) {

                if (!songList.get(position).getTracks().get(i).getDuration().equals("")) {
                    totalTime = totalTime + Integer.parseInt(songList.get(position).getTracks().get(i).getDuration());
                }

            }

            // Only the first two entries of the returned array are used, and the summary text
            // prints them as hours and minutes.
            int[] splitValue = Utility.splitToComponentTimes(BigDecimal.valueOf(totalTime));

            // Owner mode puts "- " in front of the summary so it follows the owner name.
            if(activeList.equals("myPlaylist"))
            holder.totalTacksWithTime.setText("- " + songList.get(position).getTracks().size() + " Tracks, total " + splitValue[0] + "h " + splitValue[1] + "m");
            else
                holder.totalTacksWithTime.setText(songList.get(position).getTracks().size() + " Tracks, total " + splitValue[0] + "h " + splitValue[1] + "m");

        } else {
            holder.totalTacksWithTime.setText("");
        }

        // Sends the opposite of the current like state. This handler does not change the icon or
        // the count; the row changes only when setLikeDislikeUpdate updates songList.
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

        // Offline taps show the offline popup instead of the option sheet.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(mContext)) {
                    // Becomes true only when the current user owns this playlist, its track list
                    // is not null and at least one track has sc_real_status "pending". The flag is
                    // passed on to the option sheet.
                    boolean checkTrackPending = false;

                    if (songList.get(position).getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id")) && songList.get(position).getTracks() != null) {
                        for (int i = 0; i < songList.get(position).getTracks().size(); i++) {
                            if (songList.get(position).getTracks().get(i).getSc_real_status().equals("pending")) {
                                checkTrackPending = true;
                            }

                        }
                    }
                    showDialog(songList.get(position).getId(), position, holder.menu, holder, songList.get(position).getTitle(), checkTrackPending);
                } else {

                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });

        if (songList.get(position).getId().equals(appSharedPrefrences.getPreference("albumid",""))) {

            if (songList.get(position).getPlayed()) {
                holder.img_playlist.setImageResource(R.drawable.nav_pause);
            } else {
                holder.img_playlist.setImageResource(R.drawable.nav_play);
            }
        }
        else{
            holder.img_playlist.setImageResource(R.drawable.nav_play);
        }
        if (songList.get(position).getPlayed()) {
            holder.img_playlist.setImageResource(R.drawable.nav_pause);
        } else {
            holder.img_playlist.setImageResource(R.drawable.nav_play);
        }
        // Play needs a connection and at least one track. A null or empty track list shows the
        // "This playlist is empty" toast instead.
        holder.img_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(mContext)) {
                    if (songList.get(position).getTracks() != null && songList.get(position).getTracks().size() > 0) {
                        boolean IsLike = false;
                        if (!songList.get(position).getUserLike().equals("")) {
                            IsLike = true;
                        }
                        // Every other row is set to not played, so at most one row shows the pause
                        // icon afterwards. For example, if row 2 is playing and row 4 is tapped,
                        // row 2 is cleared and row 4 is marked played.
                        for (int i = 0; i < songList.size(); i++) {
                            if (i == position) {
                                // A row that was not playing is marked played. In single-track
                                // mode lastPlayedAlbum is cleared first so the playlist is handed
                                // over again. An empty lastPlayedAlbum, or one holding another
                                // album's id, sends the tracks from index 0 with the row's
                                // details. A matching id only toggles play/pause in the activity.
                                if (!songList.get(i).getPlayed()) {
                                    songList.get(i).setPlayed(true);
                                    if (((BaseBottomActivity) mContext).isSingleTrackPlay) {
                                        lastPlayedAlbum = "";
                                    }
                                    if (lastPlayedAlbum.equals("")) {
                                        lastPlayedAlbum = songList.get(position).getId();
                                        if (mContext instanceof BaseBottomActivity) {
                                            ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(position).getTracks(), 0, songList.get(position).getTitle(),
                                                    songList.get(position).getUserName(), songList.get(position).getListenTimes(), songList.get(position).getLikes(),
                                                    songList.get(position).getId(), IsLike, position,
                                                    songList.get(position).getCoverImg(), songList.get(position).getTags(), songList.get(position).getSharing(), songList.get(position).getUserId(),
                                                    songList.get(position).getFollowerId(), songList.get(position).getUserId(), songList.get(position),
                                                    songList.get(position).getUserImage());
                                        }

                                    } else if (lastPlayedAlbum.equals(songList.get(position).getId()))
                                        ((BaseBottomActivity) mContext).playPauseStateCheck();

                                    else {
                                        lastPlayedAlbum = songList.get(position).getId();
                                        if (mContext instanceof BaseBottomActivity)
                                            ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(position).getTracks(), 0, songList.get(position).getTitle(),
                                                    songList.get(position).getUserName(), songList.get(position).getListenTimes(), songList.get(position).getLikes(),
                                                    songList.get(position).getId(), IsLike, position,
                                                    songList.get(position).getCoverImg(), songList.get(position).getTags(), songList.get(position).getSharing(), songList.get(position).getUserId(),
                                                    songList.get(position).getFollowerId(), songList.get(position).getUserId(), songList.get(position),
                                                    songList.get(position).getUserImage());
                                    }
                                } else {
                                    // Tapping the row that is already playing marks it not played
                                    // and lets the activity toggle playback.
                                    songList.get(i).setPlayed(false);
                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).playPauseStateCheck();
                                    }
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

    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Replaces the list reference and the mode, then rebinds every row.
     */
    public void swapItems(List<UserAlbums> list, String activeList) {
        this.songList = list;
        this.activeList = activeList;
        notifyDataSetChanged();
    }

    /**
     * Opens the playlist option sheet. The sheet gets the sharing value, owner id, like state and
     * pending flag, and each callback acts on the album id and title taken at bind time.
     */
    private void showDialog(final String id, final int position, ImageView imageView, final MyViewHolder holder, final String title, boolean checkPending) {

        boolean isLiked = false;

        if (!songList.get(position).getUserLike().equals("")) {
            isLiked = true;
        } else {
            isLiked = false;
        }

        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(mContext, songList.get(position).getSharing(),
                songList.get(position).getUserId(), false, isLiked, checkPending, new PlaylistOptionCallBack() {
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

                            OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                        }
                    }

                    @Override
                    public void deletePlaylist() {
                        if (Utility.getInstance().isOnline(mContext)) {

                            // Deletion asks for confirmation in a popup. Only its findList
                            // callback changes state, by telling the activity first, then removing
                            // the album here and showing the returned message.
                            PopUpWindowHelper.getInstance().deletePlayList(mContext, id, true, new MessageCallBack() {
                                @Override
                                public void findList(String message) {
                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).updateNewAlbum(id);
                                    }

                                    // Searches by id rather than by the bind-time position,
                                    // because the list may have changed since the sheet opened.
                                    // Only the first match is removed.
                                    for (int i = 0; i < songList.size(); i++) {
                                        if (songList.get(i).getId().equals(id)) {
                                            songList.remove(i);
                                            // The holder whose menu was tapped loses its child
                                            // list.
                                            holder.listviewChild.setVisibility(View.GONE);
                                            holder.childListAdapter = null;

                                            // Keeps mClickAt on the same album after the removal.
                                            // If row 5 is expanded, removing row 2 makes it 4,
                                            // removing row 5 makes it -1, and removing row 7
                                            // leaves it at 5.
                                            if (i == mClickAt) {
                                                mClickAt = -1;
                                            } else if (i < mClickAt) {
                                                mClickAt          = mClickAt - 1;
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

                            // Loads the tracks, id, title, tags, cover and sharing value into the
                            // EditPlaylist singleton before asking the activity to open the editor
                            // with "editplaylist".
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

                            // Same toggle as the heart button: the opposite of the current like
                            // state is sent.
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
     * An inner class, so each holder reads the adapter's mContext, songList and lastPlayedAlbum
     * directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView playListName;
        TextView userName;
        TextView totalViews;
        TextView totalLoves;
        ImageView menu, userImage, likeAndDislike, img_playlist;
        RelativeLayout rl_songs_details, rt_myStrimView;
        TextView totalTacksWithTime, tx_playlist, byview;
        ImageView playlistImage;
        View blanckView;
        LinearLayoutManager linearLayoutManager;
        TextView recentPlayUserName;
        LinearLayout ln_right, llListenerName;
        RecyclerView listviewChild;
        ProfileChildAdapter childListAdapter;

        public MyViewHolder(View view) {
            super(view);
            ln_right = (LinearLayout) view.findViewById(R.id.ln_right);
            llListenerName = (LinearLayout) view.findViewById(R.id.llListenerName);
            rl_songs_details = (RelativeLayout) view.findViewById(R.id.rl_songs_details);
            playListName = (TextView) view.findViewById(R.id.playListName);
            playlistImage = view.findViewById(R.id.playList_imagee);
            userName = (TextView) view.findViewById(R.id.userName);
            totalViews = (TextView) view.findViewById(R.id.totalViews);
            totalLoves = (TextView) view.findViewById(R.id.totalLove);
            totalTacksWithTime = (TextView) view.findViewById(R.id.totalTrack);
            likeAndDislike = (ImageView) view.findViewById(R.id.likeAndDislike);
            menu = (ImageView) view.findViewById(R.id.menu);
            userImage = view.findViewById(R.id.profile_image);
            recentPlayUserName = (TextView) view.findViewById(R.id.user_name);
            byview = (TextView) view.findViewById(R.id.byview);
            blanckView = view.findViewById(R.id.blanckView);

            img_playlist = view.findViewById(R.id.img_playlist);
            tx_playlist = (TextView) view.findViewById(R.id.tx_playlist);
            rt_myStrimView = (RelativeLayout) view.findViewById(R.id.rl_myStrimView);

            listviewChild = (RecyclerView) view.findViewById(R.id.listviewChild);

            // Each nested list needs its own LinearLayoutManager because a layout manager can
            // belong to only one RecyclerView at a time. Turning off nested scrolling leaves
            // scrolling to the outer list.
            linearLayoutManager = new LinearLayoutManager(mContext);
            listviewChild.setLayoutManager(linearLayoutManager);
            listviewChild.setItemAnimator(new DefaultItemAnimator());
            listviewChild.setNestedScrollingEnabled(false);

        }

        /**
         * Makes a new ProfileChildAdapter each time from the whole songList, the row position and
         * lastPlayedAlbum as it is now, and replaces the previous one.
         */
        void updateAdapter(int position) {
            childListAdapter = new ProfileChildAdapter(mContext, songList, position,lastPlayedAlbum);
            listviewChild.setAdapter(childListAdapter);
        }
    }

    /**
     * Stores the album id and the requested state in the LikedislikeManage singleton, tells the
     * activity to update likes, and only then sends the like/unlike request for the album id.
     */
    private void callLikeDisLikeApi(boolean isLike, String id, ImageView likeAndDislike, int pos) {
        LikedislikeManage.getInstance().setAlbumId(id);
        LikedislikeManage.getInstance().setLiked(isLike);
        if (mContext instanceof BaseBottomActivity) {
            ((BaseBottomActivity) mContext).updateLikes();
        }

        ApiCallingHelper.getInstance().likeUnLikeAlbum(mContext, id);
    }

    /**
     * Changes only the first album whose id matches. Liking turns "12" into "13" and stores the id
     * in userLike; unliking turns "12" into "11" and clears userLike. Likes that are not numeric
     * make parseInt throw NumberFormatException. With an empty list nothing is rebound.
     */
    public void setLikeDislikeUpdate(String id, boolean isLiked) {

        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(id)) {
                    int a = Integer.parseInt(songList.get(i).getLikes());
                    if (isLiked) {
                        a = a + 1;
                        songList.get(i).setUserLike(id);
                    } else {
                        songList.get(i).setUserLike("");
                        a = a - 1;
                    }
                    songList.get(i).setLikes(String.valueOf(a));
                    break;

                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * playing is always false. Without isFirst, the album with the matching id takes isPlaying and
     * every other album is set not played. With isFirst, every album and every track in it is set
     * not played and not selected, whatever the id.
     */
    public void setPlayPause(String id, boolean isPlaying, boolean isFirst) {

        Boolean playing = false;
        for (int i = 0; i < songList.size(); i++) {
            if (!isFirst) {
                if (songList.get(i).getId().equals(id)) {
                    songList.get(i).setPlayed(isPlaying);
                } else {
                    songList.get(i).setPlayed(playing);
                }
            } else {
                songList.get(i).setPlayed(playing);

                if (songList.get(i).getTracks().size() > 0) {
                    for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                        songList.get(i).getTracks().get(j).setPlayed(playing);
                        songList.get(i).getTracks().get(j).setSelected(playing);


                    }
                }

            }
        }
        notifyDataSetChanged();
    }

    /**
     * In the album with the matching id, only the track whose id equals selectedTrackID ends up
     * played and selected, and that album becomes lastPlayedAlbum. Tracks of all other albums are
     * cleared.
     */
    public void upatePlayedSong(String id, String selectedTrackID) {
        if (songList.size() > 0) {
            boolean isFound = false;
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getId().equals(id)) {
                    lastPlayedAlbum = songList.get(i).getId();
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            if (songList.get(i).getTracks().get(j).getId().equals(selectedTrackID)) {
                                songList.get(i).getTracks().get(j).setPlayed(true);
                                songList.get(i).getTracks().get(j).setSelected(true);
                            } else {
                                songList.get(i).getTracks().get(j).setPlayed(false);
                                songList.get(i).getTracks().get(j).setSelected(false);
                            }
                        }
                    }
                    isFound = true;
                } else {
                    if (songList.get(i).getTracks().size() > 0) {
                        for (int j = 0; j < songList.get(i).getTracks().size(); j++) {
                            songList.get(i).getTracks().get(j).setPlayed(false);
                            songList.get(i).getTracks().get(j).setSelected(false);
                        }

                    }
                }
            }
            // lastPlayedAlbum takes the id even when no album in this list has it, so it follows
            // the player whatever list is shown.
            if (!isFound) {
                lastPlayedAlbum = id;
            }
        }
        // Rebinds even when the list is empty.
        notifyDataSetChanged();

    }

    /**
     * Sets the listen count on every album with this id. There is no notify here, so the new count
     * appears when the row is next bound.
     */
    public void upateViews(String albumId, boolean isPlayList, String views) {

        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(albumId)) {
                songList.get(i).setListenTimes(views);
            }
        }
    }

    /**
     * Looks for the album and track ids held by SCDeleteTrack. The first matching track gets
     * sc_delete_status "true" or "false" from the singleton's flag, then the list is rebound and
     * the method returns. With no match it only rebinds.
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
                            return;
                        } else {
                            songList.get(i).getTracks().get(j).setSc_delete_status("false");
                            notifyDataSetChanged();
                            return;

                        }
                    }
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Applies one of three results held by SocialCreationHelper, then rebinds. Added songs replace
     * the whole track list of the matching album. An accepted track gets sc_real_status "accept".
     * Otherwise the track is removed from its album.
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
                // The label lets break leave both loops, so only the first matching track in the
                // first matching album changes.
                albums:
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {

                        for (int k = 0; k < songList.get(i).getTracks().size(); k++) {

                            if (songList.get(i).getTracks().get(k).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {

                                songList.get(i).getTracks().get(k).setSc_real_status("accept");
                                break albums;
                            }
                        }
                    }
                }
            } else {
                albums:
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getAlbumId())) {

                        for (int k = 0; k < songList.get(i).getTracks().size(); k++) {

                            if (songList.get(i).getTracks().get(k).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {

                                // Removal is by index inside the inner loop, which is safe only
                                // because the labeled break stops the loop right after it.
                                songList.get(i).getTracks().remove(k);
                                break albums;
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
