/*
 * Shows the user's YouTube playlists, taken from YoutubePlaylistHelper, as a selectable list,
 * flags the ones the server reports as already imported, and sends the chosen ones to the server.
 * Building the view copies the helper's playlists into playlistList, attaches the adapter, then
 * asks the server for imported playlists and marks rows whose ids match. Adapter callbacks add and
 * remove SelectedPlaylist entries in importList. That list decides whether Done is shown and
 * whether Back asks for confirmation. Done posts importList as JSON with the stored access token,
 * and the fragment registers with EventBus in onCreateView and unregisters in onDestroy.
 */
package io.landera.app.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import io.landera.app.android.R;
import io.landera.app.android.adapter.ImportYoutubePlaylistAdapter;
import io.landera.app.android.bean.PlaylistItems;
import io.landera.app.android.bean.SelectedPlaylist;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.listeners.ImportedListCallBack;
import io.landera.app.android.http.requests.WishListRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Test;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.YoutubePlaylistHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImportYotubePlaylistFragment extends Fragment implements ImportYoutubePlaylistAdapter.SelectList, View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private ImageView imgBackArrow;
    private TextView tvDone;
    private LinearLayoutManager linearLayoutManager;
    /**
     * playlistList backs the adapter rows, importList holds the current selection, and
     * importedList collects the server's already imported playlists.
     */
    List<PlaylistItems> playlistList;
    List<SelectedPlaylist> importList;
    private ImportYoutubePlaylistAdapter importYoutubePlaylistAdapter;
    private View view;
    private List<PlaylistItems> importedList;
    private int RC_SIGN_IN = 1009;
    private static final String TAG = "ImoprtYoutube";


    public ImportYotubePlaylistFragment() {
    }


    /**
     * Passing values through the arguments Bundle rather than fields lets them survive the
     * fragment being recreated by the system.
     */
    public static ImportYotubePlaylistFragment newInstance(String param1, String param2) {
        ImportYotubePlaylistFragment fragment = new ImportYotubePlaylistFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView so the bus stops delivering Test events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_import_you_tube_playlist, container, false);
        initView();
        clickListenenr();
        // From here until onDestroy, onEvent runs whenever a Test object is posted on the default
        // bus.
        EventBus.getDefault().register(this);
        return view;
    }

    private void clickListenenr() {
        tvDone.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
    }

    private void initView() {
        imgBackArrow = view.findViewById(R.id.imgBackArrow);
        tvDone = view.findViewById(R.id.tvDone);
        // Done starts hidden; selected() shows it only while importList has at least one entry.
        tvDone.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        playlistList = new ArrayList<>();
        importList = new ArrayList<>();
        importedList = new ArrayList<>();
        // When the helper has no list yet, playlistList stays empty and the adapter shows no rows.
        if (YoutubePlaylistHelper.getInstance().getPlaylistList() != null) {
            playlistList.addAll(YoutubePlaylistHelper.getInstance().getPlaylistList());
        }
        // The adapter must exist before the server request starts, because updateYoutubeList
        // refreshes it only when it is non-null.
        setAdapter();
        getImportedListId();
    }

    private void getImportedListId() {
        // An empty string is sent as the token when none has been saved.
        String token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
        WishListRequest.getInstance().getImportedList(token, new ImportedListCallBack() {
            @Override
            public void onSuccess(List<PlaylistItems> allList) {
                // A null or empty reply leaves every row unflagged, and errors are ignored, so the
                // list simply shows no imported marks.
                if (allList != null && allList.size() > 0) {
                    importedList.addAll(allList);
                    updateYoutubeList();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    // Marks the playlists that have already been imported on the server
    private void updateYoutubeList() {
        // Compares every imported playlist id with every row id, for example 3 imported and 20
        // rows make 60 comparisons, and flags each matching row, including duplicates.
        for (int i = 0; i < importedList.size(); i++) {
            for (int j = 0; j < playlistList.size(); j++) {
                if (importedList.get(i).getPlaylist_id().equals(playlistList.get(j).getId())) {
                    playlistList.get(j).setImported(true);
                }
            }
        }
        if (importYoutubePlaylistAdapter != null) {
            // The same playlistList instance is handed back, so the adapter redraws with the rows
            // flagged above.
            importYoutubePlaylistAdapter.updateList(playlistList);
        }
    }

    private void setAdapter() {
        Log.e("playlistList size", "" + playlistList.size());
        // Guards against building a second adapter, so the RecyclerView keeps one adapter bound to
        // playlistList.
        if (importYoutubePlaylistAdapter == null) {
            importYoutubePlaylistAdapter = new ImportYoutubePlaylistAdapter(getActivity(), playlistList, this);
            recyclerView.setAdapter(importYoutubePlaylistAdapter);
        }

    }

    @Override
    public void selected(boolean isSelected, int position) {
        // Selecting a row appends its id and title. Deselecting removes only the first entry with
        // that row's id, then the loop stops.
        if (isSelected == true) {
            SelectedPlaylist selectedPlaylist = new SelectedPlaylist();
            selectedPlaylist.setPlaylist_id(playlistList.get(position).getId());
            selectedPlaylist.setPlaylist_title(playlistList.get(position).getSnippet().getTitle());
            importList.add(selectedPlaylist);
        } else if (importList.size() > 0) {
            for (int i = 0; i < importList.size(); i++) {
                if (importList.get(i).getPlaylist_id().equals(playlistList.get(position).getId())) {
                    importList.remove(i);
                    break;
                }
            }
        }
        // Recomputed after every change, so removing the last selection hides Done again.
        if (importList != null && importList.size() > 0) {
            tvDone.setVisibility(View.VISIBLE);
        } else {
            tvDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackArrow:
                // Leaving with a pending selection asks for confirmation first. With nothing
                // selected the fragment is popped at once.
                if (importList.size() > 0) {
                    openBox();
                } else {
                    if (getActivity() != null) {
                        try {
                            getActivity().getSupportFragmentManager().popBackStack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tvDone:
                callImportList();
                break;
        }
    }

    /**
     * Ok pops the fragment and discards the selection with it. Cancel only closes the dialog,
     * keeping importList intact.
     */
    private void openBox() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Are you sure you want to go back? Changes made will be reverted.");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (getActivity() != null) {
                            try {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    private void callImportList() {
        // When offline, nothing is sent and the helper's offline popup is shown instead.
        if (Utility.getInstance().isOnline(getActivity())) {
            // This flag is written before the request is made, so it is set whatever the server
            // later replies.
            AppSharedPrefrences.getInstance(getContext()).setPreference("youtubeImported", "imported");
            String token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            Gson gson = new Gson();
            // Gson writes importList as a JSON array of SelectedPlaylist objects built from their
            // fields. An empty selection cannot reach here because Done is hidden then.
            String playListdata = gson.toJson(importList);

            if (getActivity() != null) {
                ((BaseBottomActivity) getActivity()).showLoader("#ff586e");
            }
            // Kept so the loader can still be hidden if the reply comes after the fragment has
            // been detached and getActivity() returns null.
            final BaseBottomActivity loaderActivity = (BaseBottomActivity) getActivity();
            // Both the JSON and the token travel as separate form-data bodies built from plain
            // strings.
            WishListRequest.getInstance().importYoutubeList(RequestBody.create(MediaType.parse("multipart/form-data"), playListdata),
                    RequestBody.create(MediaType.parse("multipart/form-data"), token), new SimpleMessageCallBack() {
                        @Override
                        public void onSuccess(String message) {
                            // The reply can arrive after the fragment has left its activity. The
                            // check keeps getActivity() from being null here; otherwise the loader
                            // is hidden on the activity that showed it.
                            if (isAdded() && getActivity() != null) {
                                ((BaseBottomActivity) getActivity()).hideLoader();
                                try {
                                    // On success the fragment leaves the back stack first, and
                                    // then the activity's editAndDeleteList is called with "no".
                                    getActivity().getSupportFragmentManager().popBackStack();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((BaseBottomActivity) getActivity()).editAndDeleteList("no");
                            } else if (loaderActivity != null) {
                                loaderActivity.hideLoader();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (isAdded() && getActivity() != null) {
                                ((BaseBottomActivity) getActivity()).hideLoader();
                                // A null error message hides the loader without showing any toast.
                                if (msg != null) {
                                    ((BaseBottomActivity) getActivity()).displayToast(msg);
                                }
                            } else if (loaderActivity != null) {
                                loaderActivity.hideLoader();
                            }

                        }
                    });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }

    }

    @Subscribe
    public void onEvent(Test test) {
        // Any Test event closes this screen by popping the back stack, whether or not a selection
        // is pending.
        if (getActivity() != null) {
            try {
                getActivity().getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
