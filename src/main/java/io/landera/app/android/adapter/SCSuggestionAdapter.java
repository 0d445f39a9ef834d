package io.landera.app.android.adapter;

import android.annotation.SuppressLint;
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
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.SocialCreationHelper;

import java.util.List;

/**
 * Rows before index count are plain tracks, the row at count carries the suggestions header, and
 * later rows get accept/decline controls only when userId matches the stored user_id.
 */
public class SCSuggestionAdapter extends RecyclerView.Adapter<SCSuggestionAdapter.MyViewHolder> {

    private Context context;
    private List<TrackList> songList;
    private LayoutInflater inflater;
    private String access_token;
    /**
     * Index of the first suggestion row. The constructor and swapItem always overwrite it.
     */
    private int count = -1;
    private SCSuggestionsUpdate listener;
    private String userId, albumId;
    /**
     * Only used to decide whether the last row gets bottom padding.
     */
    private int pendingCount = -1;
    private String pendingUsers;
    private String stUserName;

    public SCSuggestionAdapter(Context context, List<TrackList> songList, int count, int pendingCount, SCSuggestionsUpdate listener,
                               String userId, String stUserName, String albumId, String pendingUsers) {
        this.context = context;
        this.songList = songList;
        this.count = count;
        this.userId = userId;
        this.albumId = albumId;
        this.listener = listener;
        this.stUserName = stUserName;
        this.pendingUsers = pendingUsers;
        this.pendingCount = pendingCount;
        inflater = LayoutInflater.from(context);
        access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sc_suggestion_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A played track shows the pause icon, so the icon reflects what tapping will do.
        if (songList.get(position).getPlayed()) {
            holder.imgPlaySong.setImageResource(R.drawable.pause);
        } else {
            holder.imgPlaySong.setImageResource(R.drawable.play_icn);
        }
        // Converts 20dp to pixels, rounding to nearest. For example, density 2.75 gives 55.5, cast
        // to 55 px, and density 1.5 gives 30.5, cast to 30 px.
        float d = context.getResources().getDisplayMetrics().density;
        int margin = (int) (20 * d + 0.5f);
        // The last row is padded only when no pending suggestions follow. Other rows reset padding
        // to zero because recycled holders may still carry it.
        if (position == songList.size() - 1 && pendingCount <= 0) {
            holder.llViews.setPadding(0, 0, 0, margin);
        } else {
            holder.llViews.setPadding(0, 0, 0, 0);
        }
        holder.tvSongName.setText(songList.get(position).getTitle());
        // Every branch sets the visibility of each view it manages, since holders are reused.
        // tvUpdateStatus visibility chosen here is always replaced by the status block further
        // down.
        if (count > position) {
            holder.view.setVisibility(View.GONE);
            holder.tvSuggestionsCount.setVisibility(View.GONE);
            holder.imgAccepted.setVisibility(View.GONE);
            holder.imgDecline.setVisibility(View.GONE);
            holder.tvUpdateStatus.setVisibility(View.GONE);
        } else if (count == position && userId.equals(AppSharedPrefrences.getInstance(context).getPreference("user_id"))) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tvSuggestionsCount.setVisibility(View.VISIBLE);
            // pendingUsers is concatenated as-is, so a null value prints as "null".
            holder.tvSuggestionsCount.setText("You've got " + pendingUsers + " users' suggestions:");
            holder.imgAccepted.setVisibility(View.VISIBLE);
            holder.imgDecline.setVisibility(View.VISIBLE);
            holder.tvUpdateStatus.setVisibility(View.VISIBLE);
        } else if (userId.equals(AppSharedPrefrences.getInstance(context).getPreference("user_id"))) {
            holder.view.setVisibility(View.GONE);
            holder.tvSuggestionsCount.setVisibility(View.GONE);
            holder.imgAccepted.setVisibility(View.VISIBLE);
            holder.imgDecline.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
            holder.tvSuggestionsCount.setVisibility(View.GONE);
            holder.imgAccepted.setVisibility(View.GONE);
            holder.imgDecline.setVisibility(View.GONE);
            holder.tvUpdateStatus.setVisibility(View.VISIBLE);
        }

        // Status precedence is skipped, then selected, then unselected. Skipped rows ignore the
        // selection state entirely.
        if (songList.get(position).getSc_delete_status().equals("true")) {
            holder.tvUpdateStatus.setVisibility(View.VISIBLE);
            /*SCSkippedStatus*/
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.imgAcceptedSC.setVisibility(View.GONE);
            holder.tvUpdateStatus.setText(R.string.you_have_skipped_song);
            holder.llPlayerView.setBackgroundResource(R.color.color_toolbar);
            holder.tvSongName.setTextColor(ContextCompat.getColor(context, R.color.unselected_userTab));
        } else if (songList.get(position).getSelected()) {
            /*SCSelectedSongStatus*/
            if ((songList.get(position).getSc_participate().equals("true") || songList.get(position).getSc_real_status().equals("pending"))) {
                // Participated but neither pending nor accepted reads as the user's own addition.
                if (!songList.get(position).getSc_real_status().equals("pending") && !songList.get(position).getSc_real_status().equals("accepted")) {
                    holder.tvUpdateStatus.setVisibility(View.VISIBLE);
                    holder.imgAcceptedSC.setVisibility(View.GONE);
                    holder.tvUpdateStatus.setText("Added by you");
                } else {
                    // flag records whether the current user is among sc_users.
                    boolean flag = false;
                    holder.tvUpdateStatus.setVisibility(View.VISIBLE);
                    String userNames = "";
                    if (songList.get(position).getSc_users() != null && songList.get(position).getSc_users().size() > 0) {
                        // The item at index size-2 gets " and", and every other item gets ",". For
                        // example, [A, me, C] builds " A, you and C," and [A] builds " A,". An
                        // empty or null list leaves "".
                        for (int i = 0; i < songList.get(position).getSc_users().size(); i++) {
                            if (songList.get(position).getSc_users().get(i).getUserId().equals(AppSharedPrefrences.getInstance(context)
                                    .getPreference("user_id", ""))) {
                                flag = true;
                                if (i == songList.get(position).getSc_users().size() - 2) {
                                    userNames = userNames + " you and";
                                } else {
                                    userNames = userNames + " you,";
                                }
                            } else {
                                if (i == songList.get(position).getSc_users().size() - 2) {
                                    userNames = userNames + " " + songList.get(position).getSc_users().get(i).getUserName() + " and";
                                } else {
                                    userNames = userNames + " " + songList.get(position).getSc_users().get(i).getUserName() + ",";
                                }
                            }
                        }
                    }
                    // Drops the trailing comma. The leading space is kept so that "Added by" +
                    // userNames reads "Added by A, you and C".
                    if (userNames.endsWith(",")) {
                        userNames = userNames.substring(0, userNames.length() - 1);
                    } else if (userNames.endsWith("and")) {
                        userNames = userNames.substring(0, userNames.length() - 4);
                    }
                    // For the owner of a selected row, the accepted icon ends up visible.
                    if (userId.equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                        holder.imgAcceptedSC.setVisibility(View.GONE);
                        holder.imgAcceptedSC.setVisibility(View.VISIBLE);
                        holder.tvUpdateStatus.setText("Added by" + userNames);
                    } else {
                        // For others, the tick shows only when they are among the contributors and
                        // the suggestion is no longer pending.
                        if (flag && !songList.get(position).getSc_real_status().equals("pending")) {
                            holder.imgAcceptedSC.setVisibility(View.VISIBLE);
                        } else {
                            holder.imgAcceptedSC.setVisibility(View.GONE);
                        }
                        // Pending rows list only the contributors. Otherwise the text also names
                        // stUserName as the one who applied it.
                        if (songList.get(position).getSc_real_status().equals("pending")) {
                            holder.tvUpdateStatus.setText("Added by" + userNames);
                        } else {
                            holder.tvUpdateStatus.setText("Added by" + userNames + " & Applied to all by " + stUserName + "!");
                        }
                    }
                }
            } else {
                holder.tvUpdateStatus.setVisibility(View.GONE);
                holder.imgAcceptedSC.setVisibility(View.GONE);
            }
            // Selected rows get white text on the selected background, and the divider is hidden.
            holder.tvSongName.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            holder.llPlayerView.setBackgroundResource(R.color.color_songSelected);
            /*clearing view*/
            holder.viewLine.setVisibility(View.GONE);
        } else {
            /*unSelectedSongStatus*/
            if (songList.get(position).getSc_participate().equals("true") || songList.get(position).getSc_real_status().equals("pending")) {
                if (!songList.get(position).getSc_real_status().equals("pending") && !songList.get(position).getSc_real_status().equals("accepted")) {
                    holder.tvUpdateStatus.setVisibility(View.VISIBLE);
                    holder.imgAcceptedSC.setVisibility(View.GONE);
                    holder.tvUpdateStatus.setText("Added by you");
                } else {
                    boolean flag = false;
                    holder.tvUpdateStatus.setVisibility(View.VISIBLE);
                    String userNames = "";
                    if (songList.get(position).getSc_users() != null && songList.get(position).getSc_users().size() > 0) {
                        for (int i = 0; i < songList.get(position).getSc_users().size(); i++) {
                            if (songList.get(position).getSc_users().get(i).getUserId().equals(AppSharedPrefrences.getInstance(context)
                                    .getPreference("user_id", ""))) {
                                flag = true;
                                if (i == songList.get(position).getSc_users().size() - 2) {
                                    userNames = userNames + " you and";
                                } else {
                                    userNames = userNames + " you,";
                                }
                            } else {
                                if (i == songList.get(position).getSc_users().size() - 2) {
                                    userNames = userNames + " " + songList.get(position).getSc_users().get(i).getUserName() + " and";
                                } else {
                                    userNames = userNames + " " + songList.get(position).getSc_users().get(i).getUserName() + ",";
                                }
                            }
                        }
                    }
                    if (userNames.endsWith(",")) {
                        userNames = userNames.substring(0, userNames.length() - 1);
                    } else if (userNames.endsWith("and")) {
                        userNames = userNames.substring(0, userNames.length() - 4);
                    }
                    if (userId.equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                        holder.imgAcceptedSC.setVisibility(View.GONE);
                        holder.tvUpdateStatus.setVisibility(View.VISIBLE);
                        holder.tvUpdateStatus.setText("Added by" + userNames);
                    } else {
                        if (flag && !songList.get(position).getSc_real_status().equals("pending")) {
                            holder.imgAcceptedSC.setVisibility(View.VISIBLE);
                        } else {
                            holder.imgAcceptedSC.setVisibility(View.GONE);
                        }
                        if (songList.get(position).getSc_real_status().equals("pending")) {
                            holder.tvUpdateStatus.setText("Added by" + userNames);
                        } else {
                            holder.tvUpdateStatus.setText("Added by" + userNames + " & Applied to all by " + stUserName + "!");
                        }
                    }
                }
            } else {
                holder.tvUpdateStatus.setVisibility(View.GONE);
                holder.imgAcceptedSC.setVisibility(View.GONE);
            }
            holder.tvSongName.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            holder.llPlayerView.setBackgroundResource(R.color.dark_black);
            /*clearing view*/
            holder.viewLine.setVisibility(View.GONE);
        }

        // The callbacks receive the adapter position captured at bind time, used as an index into
        // songList.
        holder.imgDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.declineSuggestion(position);
            }
        });
        holder.imgAccepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.acceptSuggestion(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected row toggles play/pause. Another row in the album already
                // loaded in the player jumps within it. Anything else asks the listener to start
                // this list. context must be a BaseBottomActivity for these casts.
                if (songList.get(position).getSelected()) {
                    ((BaseBottomActivity) context).callPlayAndPauseVideo(0);
                } else {
                    if (ManagedplayedSongPosition.getInstance().getAlbumId().equals(albumId)) {
                        ((BaseBottomActivity) context).updateChildPosition(position, false);
                    } else {
                        listener.playList(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    /*swap adapter*/
    public void swapItem(List<TrackList> trackLists, int count, int pendingCount, String userId, String stUserName, String albumId,
                         String pendingUsers) {
        this.songList = trackLists;
        this.count = count;
        this.pendingCount = pendingCount;
        this.userId = userId;
        this.stUserName = stUserName;
        this.albumId = albumId;
        this.pendingUsers = pendingUsers;
        notifyDataSetChanged();
    }


    /**
     * Stores the track id as "playtrackid" before updating the rows. Only the matching track is
     * selected, and only when albumIds equals this adapter's albumId, so a different album clears
     * every selection.
     */
    public void updatePosition(String trackId, String albumIds) {
        AppSharedPrefrences.getInstance(context).setPreference("playtrackid", trackId);
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(trackId) && albumId.equals(albumIds)) {
                songList.get(i).setSelected(true);
            } else {
                songList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the current selection only when the album matches and applies played to it. Every
     * other row is deselected and stopped. An empty list triggers no refresh.
     */
    public void updatePlayPause(Boolean played, String albumIds) {
        if (songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getSelected() && albumId.equals(albumIds)) {
                    songList.get(i).setSelected(true);
                    songList.get(i).setPlayed(played);
                } else {
                    songList.get(i).setSelected(false);
                    songList.get(i).setPlayed(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Applies the result kept in SocialCreationHelper. Added songs replace the whole list, an
     * accepted track's status becomes "accept", and otherwise the track is removed. Only the first
     * row with the matching id is touched.
     */
    public void UpdateStatus() {
        if (!SocialCreationHelper.getInstance().isSongsAdded()) {
            if (SocialCreationHelper.getInstance().isTrackAccepted()) {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {
                        songList.get(i).setSc_real_status("accept");
                        break;
                    }
                }
            } else {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(SocialCreationHelper.getInstance().getTrackId())) {
                        songList.remove(i);
                        break;
                    }
                }
            }
        } else {
            songList = SocialCreationHelper.getInstance().getSongList();
        }
        notifyDataSetChanged();
    }

    /**
     * Every position passed here is an index into the adapter's current songList.
     */
    public interface SCSuggestionsUpdate {
        void declineSuggestion(int position);

        void acceptSuggestion(int position);

        void playList(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgAccepted, imgPlaySong;
        private TextView tvSongName, tvUpdateStatus;
        private TextView tvSuggestionsCount;
        private View view;
        private ImageView imgDecline;
        private LinearLayout llPlayerView, llViews;
        private View viewLine;
        private ImageView imgAcceptedSC;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAccepted = itemView.findViewById(R.id.imgAccepted);
            imgPlaySong = itemView.findViewById(R.id.imgPlaySong);
            tvSongName = itemView.findViewById(R.id.tvSongName);
            llPlayerView = itemView.findViewById(R.id.llPlayView);
            tvUpdateStatus = itemView.findViewById(R.id.tvUpdateStatus);
            // A selected TextView lets a marquee ellipsize scroll, if the layout sets one.
            tvUpdateStatus.setSelected(true);
            tvSuggestionsCount = itemView.findViewById(R.id.tvSuggestionsCount);
            view = itemView.findViewById(R.id.view);
            imgDecline = itemView.findViewById(R.id.imgDecline);
            imgAccepted = itemView.findViewById(R.id.imgAccepted);
            viewLine = itemView.findViewById(R.id.viewLine);
            imgAcceptedSC = itemView.findViewById(R.id.imgAcceptedSC);
            llViews = itemView.findViewById(R.id.llViews);
        }
    }
}
