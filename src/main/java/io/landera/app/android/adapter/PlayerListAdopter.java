/*
 * Shows the tracks of a list in a RecyclerView, with one extra footer row after the last track,
 * and draws each row from the selected, played and sc_* status fields of its TrackList.
 * updatePosition and updatePlayPause change those flags in place and redraw the whole list, and
 * swapItem replaces the list and its metadata the same way. Row taps go to the host Context cast
 * to BaseBottomActivity, and the status, footer and bottom-sheet buttons go to the
 * OnClickListOption listener. The viewer counts as the list owner when userId matches the
 * "user_id" preference, and that choice sets which accept, decline and bulk controls appear. Some
 * paths cast the Context without a check, so it must be a BaseBottomActivity.
 */
package io.landera.app.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.List;

/**
 * Uses two view types. getItemCount reports one more row than songList holds, and getItemViewType
 * gives that last index, songList.size(), to the footer.
 */
public class PlayerListAdopter extends RecyclerView.Adapter {

    /**
     * View type for track rows. FOOTER marks the single trailing row.
     */
    public static final int NORMAL = 1;
    public static final int FOOTER = 2;
    private OnClickListOption listener;
    private Context mContext;
    private List<TrackList> songList;
    private LayoutInflater inflater;
    /**
     * In playlist mode, rows before actualCount are regular tracks and rows from actualCount on
     * get the suggestion controls. playedPosition is the row updatePlayPause treats as playing.
     * pendingCount only decides whether the footer shows the accept-all and dismiss-all buttons.
     */
    private int actualCount, playedPosition, pendingCount;
    /**
     * pendingUser is pasted as-is into the suggestion header text. user_name is pasted into the
     * "Applied to all by" status.
     */
    private String pendingUser,userId, user_name, access_token;
    /**
     * When false, the suggestion controls, the status texts and the footer body are all hidden,
     * except that a "pending" row still shows its status line.
     */
    private boolean isPlaylistPlay;
    private AppSharedPrefrences appSharedPrefrences;
    private ProgressDialog myDialog;

    /**
     * Stores the list and display metadata without copying them. It reads the access token from
     * shared preferences once and builds a progress dialog through Utility.
     */
    public PlayerListAdopter(Context context, List<TrackList> songList, int playedPosition, OnClickListOption listener, String userId, String user_name, int actualCount, int pendingCount, boolean isPlaylistPlay, String pendingUser) {
        this.listener = listener;
        this.mContext = context;
        this.songList = songList;
        this.userId = userId;
        this.actualCount = actualCount;
        this.pendingCount = pendingCount;
        this.user_name = user_name;
        this.playedPosition = playedPosition;
        this.pendingUser = pendingUser;
        this.isPlaylistPlay = isPlaylistPlay;
        inflater = LayoutInflater.from(mContext);

        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token");
        myDialog = Utility.showProgressDialog(mContext);
    }

    /**
     * Inflates the layout that matches the type from getItemViewType. attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder v;
        switch (viewType) {
            case FOOTER:
                v = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.sticky_footer_view, parent, false));
                break;
            case NORMAL:
                v = new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.player_list_view, parent, false));
                break;
            default:
                // Only NORMAL and FOOTER are ever returned by getItemViewType, so reaching this
                // means the type constants were changed without updating this switch.
                throw new IllegalStateException("Unknown view type: " + viewType);
        }

        return v;

    }

    /**
     * Saves the track id under "playtrackid", then marks every row whose id equals it as selected
     * and clears all the others. If several rows match, playedPosition ends on the last one. If
     * none match, every row is deselected and playedPosition keeps its old value, which is what
     * the activity is asked to scroll to. Each row's id must be non-null, because equals is called
     * on it.
     */
    public void updatePosition(String trackID) {
        appSharedPrefrences.setPreference("playtrackid", trackID);
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(trackID)) {
                playedPosition = i;
                songList.get(i).setSelected(true);
            } else {
                songList.get(i).setSelected(false);

            }
        }
        // Selection can move to any row, so the whole list is redrawn rather than only the changed
        // items.
        notifyDataSetChanged();
        ((BaseBottomActivity) mContext).scrollSelectedItem(playedPosition);
    }

    /**
     * Only the row at playedPosition gets the played flag, and only when isPlay is true, so at
     * most one row shows the pause icon. A null isPlay throws when it is unboxed. An empty list
     * leaves everything untouched. If playedPosition is outside the list, every row ends up not
     * played.
     */
    public void updatePlayPause(Boolean isPlay) {
        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (i == playedPosition) {
                    if (isPlay) {
                        playedPosition = i;
                        songList.get(i).setPlayed(true);
                    } else {
                        songList.get(i).setPlayed(false);
                    }
                } else {
                    songList.get(i).setPlayed(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Binds in order: the play or pause icon, the suggestion controls, the status line and
     * background (deleted, selected or unselected), the title, and then the click listeners. Each
     * listener captures this bind-time position, which stays correct only because every data
     * change here calls notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The suggestion controls work like this. In playlist mode, rows below actualCount hide
        // them. For the owner, row actualCount shows accept and decline plus the header, and later
        // rows show accept and decline only. Every other case hides them. For example, with
        // actualCount 3 the owner sees rows 0–2 plain, row 3 with the header "You've got N users'
        // suggestions:", and rows 4 onward with buttons only.
        if (holder instanceof ListViewHolder) {

            //For Pause and play icon
            if (songList.get(position).getPlayed()) {
                ((ListViewHolder) holder).playSong.setImageResource(R.drawable.pause);
            } else {
                ((ListViewHolder) holder).playSong.setImageResource(R.drawable.play_icn);
            }

            //for suggestions count show
            if (actualCount > position && isPlaylistPlay) {
                ((ListViewHolder) holder).imgAccepted.setVisibility(View.GONE);
                ((ListViewHolder) holder).imgDecline.setVisibility(View.GONE);
                ((ListViewHolder) holder).view.setVisibility(View.GONE);
                ((ListViewHolder) holder).tvSuggestionsCount.setVisibility(View.GONE);
            } else if (isPlaylistPlay && actualCount == position && userId.equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
                ((ListViewHolder) holder).imgAccepted.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).imgDecline.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).view.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).tvSuggestionsCount.setText("You've got " + pendingUser + " users' suggestions:");
                ((ListViewHolder) holder).tvSuggestionsCount.setVisibility(View.VISIBLE);

            } else if (isPlaylistPlay && userId.equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
                ((ListViewHolder) holder).imgAccepted.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).imgDecline.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).view.setVisibility(View.GONE);
                ((ListViewHolder) holder).tvSuggestionsCount.setVisibility(View.GONE);
            } else {
                ((ListViewHolder) holder).imgAccepted.setVisibility(View.GONE);
                ((ListViewHolder) holder).imgDecline.setVisibility(View.GONE);
                ((ListViewHolder) holder).view.setVisibility(View.GONE);
                ((ListViewHolder) holder).tvSuggestionsCount.setVisibility(View.GONE);
            }

            // A deleted track in playlist mode gets the "skipped" text, the separator line and a
            // refresh icon, and the click handler below turns a tap on that icon into
            // removeDeleteStatus. The status getters are called before equals, so a null value
            // throws.
            if (isPlaylistPlay && songList.get(position).getSc_delete_status().equals("true")) {
                ((ListViewHolder) holder).tvUpdateStatus.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).viewLine.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                ((ListViewHolder) holder).tvUpdateStatus.setText(R.string.you_have_skipped_song);

                ((ListViewHolder) holder).llPlayerView.setBackgroundResource(R.color.color_toolbar);
                ((ListViewHolder) holder).imgOpenBottomSheet.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).imgOpenBottomSheet.setImageResource(R.drawable.refresh);

                ((ListViewHolder) holder).songName.setTextColor(ContextCompat.getColor(mContext, R.color.unselected_userTab));
            } else {
                // The selected row shows the more-options icon, which unselected rows hide at the
                // end of their branch, and it gets the highlighted background.
                if (songList.get(position).getSelected()) {

                    // A status line is needed in playlist mode when the track is marked as
                    // participating, or in any mode when its real status is "pending".
                    if ((isPlaylistPlay && songList.get(position).getSc_participate().equals("true")) || songList.get(position).getSc_real_status().equals("pending")) {
                        // Pending and accepted tracks list their contributors. Any other status
                        // just reads "Added by you".
                        if (songList.get(position).getSc_real_status().equals("pending") || songList.get(position).getSc_real_status().equals("accepted")) {
                            ((ListViewHolder) holder).tvUpdateStatus.setVisibility(View.VISIBLE);

                            //code for the showing the updated on user name list
                            String udpatedUserName = "";
                            // Records whether the current user is among sc_users. For a non-owner,
                            // this decides whether the accepted badge shows.
                            Boolean isContain = false;
                            // Builds the contributor list with a leading space on each entry and "
                            // and" after the second-to-last. For users [A, me, B]: i=0 gives "
                            // A,", i=1 (size−2) gives " you and", i=2 gives " B,", which becomes "
                            // A, you and B" after trimming. With one user [A] the index size−2 is
                            // −1, so the result is " A". A null or empty list leaves the string
                            // empty, giving "Added by".
                            if (songList.get(position).getSc_users() != null && songList.get(position).getSc_users().size() > 0)
                                for (int i = 0; i < songList.get(position).getSc_users().size(); i++) {

                                    // Uses "" as the default, so a missing stored id only matches
                                    // a contributor whose id is empty.
                                    if (songList.get(position).getSc_users().get(i).getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id", ""))) {
                                        isContain = true;
                                        if (i == songList.get(position).getSc_users().size() - 2) {
                                            udpatedUserName += " " + "you and";
                                        } else {
                                            udpatedUserName += " " + "you,";
                                        }
                                    } else {
                                        if (i == songList.get(position).getSc_users().size() - 2) {
                                            udpatedUserName += " " + songList.get(position).getSc_users().get(i).getUserName() + " and";
                                        } else {
                                            udpatedUserName += " " + songList.get(position).getSc_users().get(i).getUserName() + ",";
                                        }
                                    }
                                }

                            //Trim the trailing separator from the name list
                            if (udpatedUserName.endsWith(",")) {
                                // The last entry is always added with a trailing comma, as traced
                                // above, and this drops it.
                                udpatedUserName = udpatedUserName.substring(0, udpatedUserName.length() - 1);
                            } else if (udpatedUserName.endsWith("and")) {
                                udpatedUserName = udpatedUserName.substring(0, udpatedUserName.length() - 4);
                            }

                            // The owner never sees the accepted badge. The more-options icon stays
                            // hidden while the track is pending and shows once it is accepted.
                            if (userId.equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id", ""))) {
                                ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                                ((ListViewHolder) holder).tvUpdateStatus.setText("Added by" + udpatedUserName);

                                if (songList.get(position).getSc_real_status().equals("pending")) {
                                    ((ListViewHolder) holder).imgOpenBottomSheet.setVisibility(View.GONE);
                                } else {
                                    ((ListViewHolder) holder).imgOpenBottomSheet.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ((ListViewHolder) holder).imgOpenBottomSheet.setVisibility(View.VISIBLE);
                                // A non-owner sees the badge only on tracks they contributed to
                                // that are no longer pending.
                                if (isContain && !songList.get(position).getSc_real_status().equals("pending")) {
                                    ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.VISIBLE);
                                } else {
                                    ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                                }

                                // Accepted tracks add the owner's name from user_name, for example
                                // "Added by A and B & Applied to all by Sam!".
                                if (songList.get(position).getSc_real_status().equals("pending")) {

                                    ((ListViewHolder) holder).tvUpdateStatus.setText("Added by" + udpatedUserName);
                                } else {
                                    ((ListViewHolder) holder).tvUpdateStatus.setText("Added by" + udpatedUserName + " & Applied to all by " + user_name + "!");
                                }
                            }

                        } else {
                            ((ListViewHolder) holder).imgOpenBottomSheet.setVisibility(View.VISIBLE);
                            ((ListViewHolder) holder).tvUpdateStatus.setVisibility(View.VISIBLE);
                            ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                            ((ListViewHolder) holder).tvUpdateStatus.setText("Added by you");
                        }

                    } else {
                        ((ListViewHolder) holder).imgOpenBottomSheet.setVisibility(View.VISIBLE);
                        ((ListViewHolder) holder).tvUpdateStatus.setVisibility(View.GONE);
                        ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                    }

                    ((ListViewHolder) holder).songName.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                    ((ListViewHolder) holder).imgOpenBottomSheet.setImageResource(R.drawable.more_payer_list);
                    ((ListViewHolder) holder).llPlayerView.setBackgroundResource(R.color.color_songSelected);
                    ((ListViewHolder) holder).viewLine.setVisibility(View.GONE);

                } else {

                    // Uses the same status rules as the selected branch. The more-options icon is
                    // set only at the end, where it is hidden for every unselected, non-deleted
                    // row, so this branch never decides its visibility.
                    if ((isPlaylistPlay && songList.get(position).getSc_participate().equals("true")) || songList.get(position).getSc_real_status().equals("pending")) {
                        if (songList.get(position).getSc_real_status().equals("pending") || songList.get(position).getSc_real_status().equals("accepted")) {

                            ((ListViewHolder) holder).tvUpdateStatus.setVisibility(View.VISIBLE);
                            // Builds the contributor list exactly as in the selected branch; see
                            // the trace there.
                            String udpatedUserName = "";
                            boolean isContains = false;

                            if (songList.get(position).getSc_users() != null && songList.get(position).getSc_users().size() > 0)
                                for (int i = 0; i < songList.get(position).getSc_users().size(); i++) {

                                    if (songList.get(position).getSc_users().get(i).getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id", ""))) {
                                        isContains = true;
                                        if (i == songList.get(position).getSc_users().size() - 2) {
                                            udpatedUserName += " " + "you and";
                                        } else {
                                            udpatedUserName += " " + "you,";
                                        }
                                    } else {
                                        if (i == songList.get(position).getSc_users().size() - 2) {
                                            udpatedUserName += " " + songList.get(position).getSc_users().get(i).getUserName() + " and";
                                        } else {
                                            udpatedUserName += " " + songList.get(position).getSc_users().get(i).getUserName() + ",";
                                        }
                                    }

                                }

                            //Trim the trailing separator from the name list
                            if (udpatedUserName.endsWith(",")) {
                                udpatedUserName = udpatedUserName.substring(0, udpatedUserName.length() - 1);
                            } else if (udpatedUserName.endsWith("and")) {
                                udpatedUserName = udpatedUserName.substring(0, udpatedUserName.length() - 4);
                            }

                            // Unlike the selected branch, no pending or accepted icon choice is
                            // needed here, because the icon is hidden for this row anyway.
                            if (userId.equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id", ""))) {
                                ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                                ((ListViewHolder) holder).tvUpdateStatus.setText("Added by" + udpatedUserName);
                            }else {
                                if (isContains && !songList.get(position).getSc_real_status().equals("pending")) {
                                    ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.VISIBLE);
                                } else {
                                    ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                                }

                                if (songList.get(position).getSc_real_status().equals("pending")) {
                                    ((ListViewHolder) holder).tvUpdateStatus.setText("Added by" + udpatedUserName);
                                } else {
                                    ((ListViewHolder) holder).tvUpdateStatus.setText("Added by" + udpatedUserName + " & Applied to all by " + user_name + "!");
                                }
                            }

                        } else {
                            ((ListViewHolder) holder).tvUpdateStatus.setVisibility(View.VISIBLE);
                            ((ListViewHolder) holder).tvUpdateStatus.setText("Added by you");
                            ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);

                        }
                    } else {
                        ((ListViewHolder) holder).tvUpdateStatus.setVisibility(View.GONE);
                        ((ListViewHolder) holder).imgAcceptedSC.setVisibility(View.GONE);
                    }

                    ((ListViewHolder) holder).songName.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                    ((ListViewHolder) holder).llPlayerView.setBackgroundResource(R.color.color_toolbar);
                    ((ListViewHolder) holder).imgOpenBottomSheet.setImageResource(R.drawable.more_payer_list);
                    ((ListViewHolder) holder).imgOpenBottomSheet.setVisibility(View.GONE);
                    ((ListViewHolder) holder).viewLine.setVisibility(View.GONE);

                }
            }

            ((ListViewHolder) holder).songName.setText(songList.get(position).getTitle());

            ((ListViewHolder) holder).llPlayerView.setOnClickListener(new View.OnClickListener() {
                // When offline, only the offline dialog appears. Deleted rows ignore taps. Tapping
                // another row selects it, clears every played flag, asks the activity to play its
                // track, and redraws. Tapping the current row lets the activity toggle play and
                // pause. playedPosition is not changed here; within this class it only moves in
                // updatePosition.
                @Override
                public void onClick(View view) {
                    if (Utility.getInstance().isOnline(mContext)) {

                        if (!songList.get(position).getSc_delete_status().equals("true")) {

                            if (position != playedPosition) {
                                for (int i = 0; i < songList.size(); i++) {
                                    if (i == position) {
                                        songList.get(i).setPlayed(false);
                                        songList.get(i).setSelected(true);
                                    } else {
                                        songList.get(i).setPlayed(false);
                                        songList.get(i).setSelected(false);
                                    }
                                }
                                // The play request is skipped if the Context is not a
                                // BaseBottomActivity, but the row is still marked selected and
                                // redrawn.
                                if (mContext instanceof BaseBottomActivity) {
                                    ((BaseBottomActivity) mContext).playeSelectVideo(songList.get(position).getHosterTrackId(), songList.get(position).getHoster(), position);
                                }

                                notifyDataSetChanged();
                            } else {
                                if (mContext instanceof BaseBottomActivity) {
                                    ((BaseBottomActivity) mContext).updatePlaypausePlayerList();
                                }
                            }
                        }
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });

            ((ListViewHolder) holder).imgOpenBottomSheet.setOnClickListener(new View.OnClickListener() {
                // The same icon means refresh on deleted rows and more-options on the others, so
                // the deleted status chooses which listener call receives the position.
                @Override
                public void onClick(View view) {
                    if (songList.get(position).getSc_delete_status().equals("true")) {
                        listener.removeDeleteStatus(position);
                    } else {
                        listener.clickOption(position);
                    }
                }
            });

            ((ListViewHolder) holder).imgDecline.setOnClickListener(new View.OnClickListener() {
                // Casts the Context without a check, so accept and decline need a
                // BaseBottomActivity host.
                @Override
                public void onClick(View view) {
                    ((BaseBottomActivity) mContext).declineSuggestion(position);
                }
            });
            ((ListViewHolder) holder).imgAccepted.setOnClickListener(new View.OnClickListener() {
                // Passes the adapter position straight to the activity, so the activity's list
                // must use the same indices as songList.
                @Override
                public void onClick(View view) {
                    ((BaseBottomActivity) mContext).acceptSuggestion(position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {

            // In playlist mode the footer body is shown and the blank spacer hidden; otherwise the
            // spacer takes its place. The owner's button reads "Add more", anyone else's reads
            // "Add a song".
            if (isPlaylistPlay) {
                // Reads "user_id" without the "" default used at 379, so the two checks can differ
                // when the preference is unset.
                if (userId.equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
                    ((FooterViewHolder) holder).tvAddSong.setText("Add more");
                } else {
                    ((FooterViewHolder) holder).tvAddSong.setText("Add a song");
                }
                ((FooterViewHolder) holder).llfooter.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).viewBlankView.setVisibility(View.GONE);
                // The owner gets no own-touch prompt, and sees accept-all and dismiss-all only
                // while pendingCount is above zero. Other viewers get the prompt and no bulk
                // buttons.
                if (userId.equals(appSharedPrefrences.getPreference("user_id", ""))) {
                    ((FooterViewHolder) holder).tvAddYourWonTouch.setVisibility(View.GONE);
                    if (pendingCount > 0) {
                        ((FooterViewHolder) holder).llAcceptAll.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).llDismissAll.setVisibility(View.VISIBLE);
                    } else {
                        ((FooterViewHolder) holder).llAcceptAll.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).llDismissAll.setVisibility(View.GONE);
                    }
                } else {
                    ((FooterViewHolder) holder).tvAddYourWonTouch.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).llAcceptAll.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).llDismissAll.setVisibility(View.GONE);
                }

                ((FooterViewHolder) holder).llAddSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adding a song is left to the listener; the adapter changes no state
                        // here.
                        listener.addSongBySCCreation();
                    }
                });

                ((FooterViewHolder) holder).llAcceptAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bulk actions are passed on unchanged. The list only changes when the
                        // caller later calls swapItem.
                        listener.acceptAll();
                    }
                });

                ((FooterViewHolder) holder).llDismissAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.removeAll();
                    }
                });

            } else {
                ((FooterViewHolder) holder).llfooter.setVisibility(View.GONE);
                ((FooterViewHolder) holder).viewBlankView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The extra 1 is the footer, so an empty songList still shows one row, which is the footer at
     * position 0.
     */
    @Override
    public int getItemCount() {
        return songList.size() + 1;
    }

    /**
     * Replaces the list and metadata and redraws everything. playedPosition is not reset and still
     * points at an index in the old list until updatePosition runs.
     */
    public void swapItem(List<TrackList> songList, String userId, String user_name, int actualCount, int pendingCount, boolean isPlaylistPlay, String pendingUser) {
        this.songList = songList;
        this.userId = userId;
        this.user_name = user_name;
        this.actualCount = actualCount;
        this.pendingCount = pendingCount;
        this.isPlaylistPlay = isPlaylistPlay;
        this.pendingUser = pendingUser;
        notifyDataSetChanged();
    }

    /**
     * The index just past the last track is the footer, matching the extra row counted in
     * getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == songList.size()) ? FOOTER : NORMAL;
    }

    /**
     * Looks up each view once at creation so binding only changes their state.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgOpenBottomSheet, playSong, imgAcceptedSC, imgDecline, imgAccepted;
        private TextView songName, tvUpdateStatus, tvSuggestionsCount;
        private LinearLayout llPlayerView;
        private View viewLine, view;

        public ListViewHolder(View itemView) {
            super(itemView);
            imgOpenBottomSheet = itemView.findViewById(R.id.imgOpenBottomSheet);
            playSong = itemView.findViewById(R.id.playSong);
            songName = itemView.findViewById(R.id.songName);
            llPlayerView = itemView.findViewById(R.id.llPlayView);
            tvUpdateStatus = itemView.findViewById(R.id.tvUpdateStatus);
            // A TextView must be selected for marquee ellipsizing to scroll, so this keeps long
            // status texts moving if the layout enables marquee.
            tvUpdateStatus.setSelected(true);
            viewLine = itemView.findViewById(R.id.viewLine);

            imgAcceptedSC = itemView.findViewById(R.id.imgAcceptedSC);

            tvSuggestionsCount = itemView.findViewById(R.id.tvSuggestionsCount);
            view = itemView.findViewById(R.id.view);
            imgDecline = itemView.findViewById(R.id.imgDecline);
            imgAccepted = itemView.findViewById(R.id.imgAccepted);


        }
    }

    /**
     * Holds the footer views. The whole body, llfooter, is swapped with viewBlankView depending on
     * playlist mode.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llAddSong, llfooter, llAcceptAll, llDismissAll;
        private TextView tvAddYourWonTouch, tvAddSong;
        private View viewBlankView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            viewBlankView = itemView.findViewById(R.id.viewBlankView);
            llAddSong = itemView.findViewById(R.id.llAddSong);
            llfooter = itemView.findViewById(R.id.llfooter);
            tvAddYourWonTouch = itemView.findViewById(R.id.tvAddYourWonTouch);
            llAcceptAll = itemView.findViewById(R.id.llAcceptAll);
            llDismissAll = itemView.findViewById(R.id.llDismissAll);
            tvAddSong = itemView.findViewById(R.id.tvAddSong);
        }
    }


    /**
     * Callbacks the list's owner implements. The position arguments are the adapter indices, which
     * are also the indices into songList.
     */
    public interface OnClickListOption {
        void clickOption(int position);

        void addSongBySCCreation();

        void acceptAll();

        void removeAll();

        void removeDeleteStatus(int pos);
    }

}
