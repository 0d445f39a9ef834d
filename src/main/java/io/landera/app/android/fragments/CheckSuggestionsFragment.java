/*
 * Shows one playlist taken from the shared selection, lists its tracks with accepted ones first
 * and pending suggestions after, and lets the playlist's owner accept or decline those suggestions
 * one by one or all at once. setData reads the album from SaveSelectList, fills the header and
 * builds the ordered list through getTrackList, which also sets actualCount and pendingCount for
 * the adapter and the scroll target. Each accept or decline first edits trackLists, tells the host
 * BaseBottomActivity and swaps the adapter data, then calls the server and, on success, refreshes
 * the participant data from the reply. Player state comes from the HandlePlayPause and
 * ManagedplayedSongPosition singletons at setup and from EventBus events afterwards.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.SCSuggestionAdapter;
import io.landera.app.android.bean.TotalPlayed;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.apicallback.TotalPlayedCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.PlaylistOptionCallBack;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.Test;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter's SCSuggestionsUpdate callbacks, so accept, decline and play taps on a
 * row come back here with a row position that these methods use directly as an index into
 * trackLists.
 */
public class CheckSuggestionsFragment extends Fragment implements View.OnClickListener, SCSuggestionAdapter.SCSuggestionsUpdate {
    private View view;
    private ImageView imgBackArrow, imgProfile, imgOptions, imgPlayPause;
    private TextView tvAlbumTitle, tvTotalViews, tvTotalLikes, tvUserName, tvSuggestionsCount, tvPlayThisPlaylist, tvParticipates;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Ordered list handed to the adapter: non-pending tracks first, pending suggestions after
     * them; each call to getTrackList replaces it with a newly built list.
     */
    private List<TrackList> trackLists;
    private SCSuggestionAdapter scSuggestionAdapter;
    private String stTitle, stLoveCount, stPlayCount;
    /**
     * Sizes of the two groups in trackLists; they stay -1 until getTrackList runs, and after that
     * actualCount is also the index of the first pending row.
     */
    private int actualCount = -1, pendingCount = -1;
    private UserAlbums userAlbums;
    /**
     * Set only in setData, from whether the player's album id matched this album at that moment;
     * passed to the bottom sheet and not changed by later player events.
     */
    private Boolean isPlaylistPlaying = false;
    /**
     * pendingUser starts from the album and is replaced by each successful server reply; it is
     * passed to the adapter on every swap.
     */
    private String userId = "", userName = "", albumId, pendingUser = "", stParticipate = "";
    private LinearLayout llAcceptAll, llDismissAll, llPlayThisAlbum, llFooter;
    private RelativeLayout rlSuggestionCount, rlPlayListBy;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before setData because setData writes into the views it looks up, and
        // clickListener needs those same view references.
        view = inflater.inflate(R.layout.fragment_check_suggestions, container, false);
        initView();
        setData();
        clickListener();
        // Subscribes to the player, position, status and close events handled by the onEvent
        // methods; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host activity's shadow image while this screen is visible and restores it in
        // onPause; the cast requires the host to be a BaseBottomActivity.
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).hideShadowImage(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).hideShadowImage(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no EventBus event reaches the fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void clickListener() {
        imgBackArrow.setOnClickListener(this);
        llAcceptAll.setOnClickListener(this);
        llDismissAll.setOnClickListener(this);
        rlPlayListBy.setOnClickListener(this);
        imgOptions.setOnClickListener(this);
        rlSuggestionCount.setOnClickListener(this);
    }

    private void setData() {
        // The album must already be stored in SaveSelectList before this view is created, since
        // its getters are called here without a null check.
        userAlbums = SaveSelectList.getInstance().getUserAlbums();
        userName = userAlbums.getUserName();
        userId = userAlbums.getUserId();
        albumId = userAlbums.getId();
        stTitle = userAlbums.getTitle();
        stLoveCount = userAlbums.getLikes();
        stPlayCount = userAlbums.getListenTimes();
        pendingUser = userAlbums.getPending_participants();
        tvAlbumTitle.setText(stTitle);
        tvTotalLikes.setText(stLoveCount);
        tvTotalViews.setText(stPlayCount);
        stParticipate = userAlbums.getParticipants();
        updateParticipate();
        if (!userAlbums.getUserImage().trim().equals("")) {
            String imagePath = userAlbums.getUserImage().trim();
            if (!imagePath.contains("https://")) {
                if (imagePath.contains("/assets/uploads/images/user/")) {
                    imagePath = "https://www.app-host.example" + userAlbums.getUserImage().trim();
                } else {
                    imagePath = "https://www.app-host.example/assets/uploads/images/user/" + userAlbums.getUserImage().trim();
                }
            }
            Utility.getInstance().setUserImage(getContext(), imgProfile, imagePath);
        } else {
            imgProfile.setImageResource(R.drawable.placepic_profile);
        }
        // When the album owner is the signed-in user, the name label shows a fixed word instead of
        // the owner's name.
        if (userId.equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
            tvUserName.setText("You");
        } else {
            tvUserName.setText(userName);
        }
        // Runs after userId is assigned, because getTrackList compares userId with the stored user
        // id to decide whether the suggestion badge and footer appear.
        trackLists = getTrackList(userAlbums.getTracks());
        // The header play button reflects the player only when the player's current album is this
        // one; otherwise it keeps its layout default.
        if (HandlePlayPause.getInstance().getAlbumId().equals(albumId)) {
            isPlaylistPlaying = true;
            if (HandlePlayPause.getInstance().isPlayed()) {
                imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                tvPlayThisPlaylist.setText(R.string.pause_this_playlist);
            } else {
                imgPlayPause.setImageResource(R.drawable.play_plyr);
                tvPlayThisPlaylist.setText(R.string.play_this_playlist);
            }
        } else {
            isPlaylistPlaying = false;
        }
        setAdapter();

    }

    private void updateParticipate() {
        // An empty or "0" participant count hides the label; "3" shows as "+3".
        if (stParticipate.equals("") || stParticipate.equals("0")) {
            tvParticipates.setVisibility(View.GONE);
        } else {
            tvParticipates.setVisibility(View.VISIBLE);
            tvParticipates.setText("+" + stParticipate);
        }
    }

    /**
     * Splits the tracks in one pass while keeping their order within each group. Example: [A
     * pending, B no status, C pending, D accepted] gives [B, D, A, C] with actualCount 2 and
     * pendingCount 2. Also sets the badge and footer visibility, so it must be called after
     * initView.
     */
    public List<TrackList> getTrackList(List<TrackList> trackLists) {
        List<TrackList> trackLists_main, TrackList_actual, TrackList_pend;
        trackLists_main = new ArrayList<>();
        TrackList_actual = new ArrayList<>();
        TrackList_pend = new ArrayList<>();
        for (int i = 0; i < trackLists.size(); i++) {
            // A null status counts as non-pending, so such tracks land in the first group.
            if (trackLists.get(i).getSc_real_status() != null && trackLists.get(i).getSc_real_status().equals("pending")) {
                TrackList_pend.add(trackLists.get(i));
            } else {
                TrackList_actual.add(trackLists.get(i));
            }
        }
        actualCount = TrackList_actual.size() ;
        pendingCount = TrackList_pend.size();
        // Non-pending tracks first, pending suggestions after them
        trackLists_main.addAll(TrackList_actual);
        trackLists_main.addAll(TrackList_pend);
        // The badge and the accept/dismiss footer appear only for the owner and only while at
        // least one suggestion is pending; once the count drops to 0 both are hidden.
        if (pendingCount > 0 && userId.equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id"))) {
            rlSuggestionCount.setVisibility(View.VISIBLE);
            tvSuggestionsCount.setText(pendingCount + "");
            llFooter.setVisibility(View.VISIBLE);
        } else {
            rlSuggestionCount.setVisibility(View.GONE);
            llFooter.setVisibility(View.GONE);
        }

        return trackLists_main;
    }

    private void initView() {
        tvParticipates = view.findViewById(R.id.tvParticipates);
        tvPlayThisPlaylist = view.findViewById(R.id.tvPlayThisPlaylist);
        rlSuggestionCount = view.findViewById(R.id.rlSuggestionCount);
        imgOptions = view.findViewById(R.id.imgOptions);
        rlPlayListBy = view.findViewById(R.id.rlPlayListBy);
        imgPlayPause = view.findViewById(R.id.imgPlayPause);
        llFooter = view.findViewById(R.id.llFooter);
        imgBackArrow = view.findViewById(R.id.imgBackArrow);
        llDismissAll = view.findViewById(R.id.llDismissAll);
        llAcceptAll = view.findViewById(R.id.llAcceptAll);
        // Starts trackLists as an empty list so it is non-null before setData replaces it.
        trackLists = new ArrayList<>();
        tvAlbumTitle = view.findViewById(R.id.tvAlbumTitle);
        tvTotalViews = view.findViewById(R.id.tvTotalViews);
        tvTotalLikes = view.findViewById(R.id.tvTotalLikes);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvSuggestionsCount = view.findViewById(R.id.tvSuggestionsCount);
        imgProfile = view.findViewById(R.id.imgProfile);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Tells RecyclerView that item changes do not resize the list itself, so it can skip a
        // full layout pass when the adapter data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        llPlayThisAlbum = view.findViewById(R.id.llPlayThisAlbum);
        llPlayThisAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button always starts from the first track.
                callPlayThisPlaylist(0);
            }
        });
    }

    private void callPlayThisPlaylist(final int position) {
        // If the player holds another album, the album is fetched and loaded starting at position;
        // if it already holds this album, the player is toggled and position is not used.
        if (!HandlePlayPause.getInstance().getAlbumId().equals(albumId)) {
            getList(position);
        } else {
            if (getActivity() != null) {
                ((BaseBottomActivity) getActivity()).callPlayAndPauseVideo(0);
            }
        }
    }

    public void getList(final int position) {
        // Fetches the album from the server and, on a successful non-empty reply, hands its first
        // entry to the player starting at the given track position.
        ApiCallingHelper.getInstance().singleAlbum(getActivity(), albumId, false, "0", false, new SingleAlbumCallBack() {
            @Override
            public void getData(List<UserAlbums> userAlbums, boolean status) {
                if (userAlbums != null && userAlbums.size() > 0 && status) {
                    if (getActivity() != null) {
                        ((BaseBottomActivity) getActivity()).addSongToPlayer(userAlbums.get(0), false, true, position);
                        // After playback starts, this screen is removed from the back stack; the
                        // getActivity check skips all of this if the reply arrives after the
                        // fragment has detached.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });
    }

    private void setAdapter() {
        // The adapter is created only once; later calls hand it the rebuilt list and counts
        // through swapItem.
        if (scSuggestionAdapter == null) {
            scSuggestionAdapter = new SCSuggestionAdapter(getActivity(), trackLists, actualCount, pendingCount, this, userId, userName, albumId, pendingUser);
            recyclerView.setAdapter(scSuggestionAdapter);
        } else {
            scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
        }
        // Syncs the highlighted row and play state from the player singletons, since events sent
        // before this screen existed were not received.
        scSuggestionAdapter.updatePosition(ManagedplayedSongPosition.getInstance().getTrackId(), ManagedplayedSongPosition.getInstance().getAlbumId());
        // When the player is not in playlist mode, false is passed so no row shows as playing.
        if (HandlePlayPause.getInstance().isPlaylistPlay()) {
            scSuggestionAdapter.updatePlayPause(HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().getAlbumId());
        } else {
            scSuggestionAdapter.updatePlayPause(false, HandlePlayPause.getInstance().getAlbumId());
        }
    }

    /**
     * Marked for API 26 because callBottomSheet carries the same annotation.
     */
    @RequiresApi(api = 26)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackArrow:
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgOptions:
                callBottomSheet();
                break;
            case R.id.llAcceptAll:
                // Both bulk actions are blocked while offline and show the offline dialog, so no
                // local edit happens without a server call to follow.
                if (Utility.getInstance().isOnline(getActivity())) {
                    callAcceptAll();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }
                break;
            case R.id.llDismissAll:
                if (Utility.getInstance().isOnline(getActivity())) {
                    callDismissAll();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }
                break;
            case R.id.rlSuggestionCount:
                // Scrolls to the first pending row: with four rows of which two are pending, the
                // target is 4 - 2 = 2, which equals actualCount.
                scrollSelectedItem(trackLists.size() - pendingCount);
                break;
        }
    }

    public void scrollSelectedItem(int position) {
        // Logs only the pending count, not the scroll target.
        Log.e("Pending Position", "" + pendingCount);
        linearLayoutManager.scrollToPosition(position);
    }

    @RequiresApi(api = 26)
    private void callBottomSheet() {
        if (Utility.getInstance().isOnline(getActivity())) {
            // The sheet opens only when online; the empty callbacks mean those menu choices do
            // nothing on this screen.
            BottomSheetHelper.getInstance().suggestionBottomSheet(getActivity(), isPlaylistPlaying, new PlaylistOptionCallBack() {
                @Override
                public void addSong() {

                }

                @Override
                public void playThisPlaylist() {
                    callPlayThisPlaylist(0);
                }

                @Override
                public void editPlaylist() {

                }

                @Override
                public void likePlaylist() {

                }

                @Override
                public void sharePlaylist() {
                    Utility.getInstance().shareAlbum(getActivity(), albumId, false, stTitle, "shareAlbum", "");
                }

                @Override
                public void copyLink() {
                    CustomDialogHelper.getInstance().copyLink(getContext(), albumId);

                }

                @Override
                public void deletePlaylist() {
                    // Connectivity is checked again at delete time, since it may have changed
                    // while the sheet was open.
                    if (Utility.getInstance().isOnline(getActivity())) {
                        PopUpWindowHelper.getInstance().deletePlayList(getActivity(), albumId, true, new MessageCallBack() {
                            @Override
                            public void findList(String response) {
                                ((BaseBottomActivity) Objects.requireNonNull(getActivity())).updateNewAlbum(albumId);
                                // Posts a Boolean true on EventBus so any other subscriber to that
                                // type can react to the deletion; the host is told first through
                                // updateNewAlbum.
                                EventBus.getDefault().post(true);
                                ((BaseBottomActivity) getActivity()).displayToast(response);
                            }
                        });
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                    }
                }

                @Override
                public void reportContent() {

                }
            });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }
    }

    private void callDismissAll() {
        // Removes pending rows in place; i-- keeps the loop from skipping a row. Example: [P1, P2,
        // X]: removing P1 at 0 shifts P2 to 0, i-- makes it -1, and the loop step brings it back
        // to 0 to check P2.
        for (int i = 0; i < trackLists.size(); i++) {
            if ("pending".equals(trackLists.get(i).getSc_real_status())) {
                String trackId = trackLists.get(i).getId();
                trackLists.remove(i);
                i--;
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).acceptAndDeclineFromSuggestionFragment(albumId, trackId, false);
                }
            }
        }
        // Regrouping after the removals sets pendingCount to 0, which hides the badge and footer
        // before the server answers.
        trackLists = getTrackList(trackLists);
        scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
        String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
        // One server call declines all pending suggestions of the album, after each track was
        // already reported to the host one by one.
        ApiCallingHelper.getInstance().dismissAcceptAll(accessToken, albumId, "declined", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                // The reply supplies the new participant count and pending users; trackLists is
                // not changed here, only passed again with the new pendingUser.
                stParticipate = totalPlayed.getParticipants();
                pendingUser = totalPlayed.getPending_participants();
                updateParticipate();
                scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
            }

            @Override
            public void onError(String message) {
                // On failure only the message is shown; the local list keeps the edits made above.
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).displayToast(message);
                }
            }
        });
    }

    private void callAcceptAll() {
        // Marks every pending row as accepted and participating in place, so the regrouping below
        // moves them into the first group and leaves pendingCount at 0.
        for (int i = 0; i < trackLists.size(); i++) {
            if ("pending".equals(trackLists.get(i).getSc_real_status())) {
                trackLists.get(i).setSc_real_status("accepted");
                trackLists.get(i).setSc_participate("true");
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).acceptAndDeclineFromSuggestionFragment(albumId, trackLists.get(i).getId(), true);
                }
            }
        }
        trackLists = getTrackList(trackLists);
        scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
        String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
        ApiCallingHelper.getInstance().dismissAcceptAll(accessToken, albumId, "accepted", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                stParticipate = totalPlayed.getParticipants();
                pendingUser = totalPlayed.getPending_participants();
                updateParticipate();
                scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
            }

            @Override
            public void onError(String message) {
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).displayToast(message);
                }
            }
        });
    }

    @Override
    public void acceptSuggestion(int position) {
        Log.e("Suggestion", "acceptSuggestion");
        // The id is read before getTrackList reorders the list, since the index refers to the old
        // order.
        String trackId = trackLists.get(position).getId();
        trackLists.get(position).setSc_real_status("accepted");
        trackLists.get(position).setSc_participate("true");
        // The accepted row moves to the end of the first group. Example: [B, D, A, C] with A
        // accepted at index 2 stays [B, D, A, C] but with actualCount 3 and pendingCount 1.
        trackLists = getTrackList(trackLists);
        scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
        String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).acceptAndDeclineFromSuggestionFragment(albumId, trackId, true);
        }
        ApiCallingHelper.getInstance().dismissAcceptSuggestion(accessToken, albumId, trackId, "accepted", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                stParticipate = totalPlayed.getParticipants();
                pendingUser = totalPlayed.getPending_participants();
                updateParticipate();
                scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
            }

            @Override
            public void onError(String message) {
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).displayToast(message);
                }
            }
        });
    }

    @Override
    public void declineSuggestion(int position) {
        Log.e("Suggestion", "declineSuggestion");
        String trackId = trackLists.get(position).getId();
        // The id is captured before removal because removing shifts every later row down by one
        // index.
        trackLists.remove(position);
        trackLists = getTrackList(trackLists);
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).acceptAndDeclineFromSuggestionFragment(albumId, trackId, false);
        }
        scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
        String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
        ApiCallingHelper.getInstance().dismissAcceptSuggestion(accessToken, albumId, trackId, "declined", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                stParticipate = totalPlayed.getParticipants();
                pendingUser = totalPlayed.getPending_participants();
                updateParticipate();
                scSuggestionAdapter.swapItem(trackLists, actualCount, pendingCount, userId, userName, albumId, pendingUser);
            }

            @Override
            public void onError(String message) {
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).displayToast(message);
                }
            }
        });
    }

    @Override
    public void playList(int position) {
        // A row's play tap uses the same path as the header button, with that row's position as
        // the starting track.
        callPlayThisPlaylist(position);
    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause) {
        // The header only follows the player when the player's album is this one; other albums
        // leave it unchanged.
        if (HandlePlayPause.getInstance().getAlbumId().equals(albumId)) {
            if (HandlePlayPause.getInstance().isPlayed()) {
                imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                tvPlayThisPlaylist.setText(R.string.pause_this_playlist);
            } else {
                imgPlayPause.setImageResource(R.drawable.play_plyr);
                tvPlayThisPlaylist.setText(R.string.play_this_playlist);
            }
        }
        // The play flags come from the event object while the album id comes from the singleton,
        // and the adapter is updated whichever album is playing.
        if (handlePlayPause.isPlaylistPlay()) {
            scSuggestionAdapter.updatePlayPause(handlePlayPause.isPlayed(), HandlePlayPause.getInstance().getAlbumId());
        } else {
            scSuggestionAdapter.updatePlayPause(false, HandlePlayPause.getInstance().getAlbumId());

        }
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        // The adapter exists only after setData, so events arriving before that are ignored.
        if (scSuggestionAdapter != null) {
            scSuggestionAdapter.updatePosition(managedplayedSongPosition.getTrackId(), managedplayedSongPosition.getAlbumId());
        }
    }

    @Subscribe
    public void onEvent(SocialCreationHelper socialSignup) {
        if (scSuggestionAdapter != null) {
            // Only a status event for this album makes the adapter refresh its status.
            if (albumId.equals(socialSignup.getAlbumId())) {
                scSuggestionAdapter.UpdateStatus();
            }
        }
    }

    @Subscribe
    public void onEvent(Test test) {
        // Any Test event closes this screen, whatever the event carries.
        closeFragment();
    }

    private void closeFragment() {
        // requireNonNull throws if the fragment is no longer attached, rather than popping
        // nothing.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
    }
}
