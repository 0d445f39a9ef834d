/*
 * Provides a track search screen. The user types a query, sees results from two track sources in a
 * recycler list, and ticks tracks to collect them in a pending playlist. Each keystroke starts a
 * background suggestion lookup that fills a list view. A search, a picked suggestion, a reload or
 * a scroll near the end goes through checkEmptyValidation. That call starts the YouTube request,
 * and on success it chains into the SoundCloud request, so both sets of rows land in the shared
 * youTubeList before setAdapter refreshes the list. SaveSelectList seeds myPlaylist on entry, and
 * savePlaylistData hands it back through that singleton or an EventBus post before popping the
 * fragment.
 */
package io.landera.app.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.AddNewPlaylistFragmentAdapter;
import io.landera.app.android.adapter.AutoSuggetionAdapter;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.YouTubeListBean;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.http.ApiClient;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.HttpHandler;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PlaylistCreatorHelper;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.Test;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.Validation;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the click listener for the toolbar and filter views, and as the adapter's callback
 * target, receiving row ticks through saveList and batch saves through savePlaylist.
 */
public class AddNewPlaylistFragment extends Fragment implements View.OnClickListener, AddNewPlaylistFragmentAdapter.AutoSearchInterface {

    /**
     * youTubeList holds the displayed rows from both sources, not only YouTube. myPlaylist holds
     * the picks of this session. saveMyPlaylist is the copy loaded from SaveSelectList. addedList
     * holds tracks already present when adding to an existing creation, and the adapter uses it to
     * mark them.
     */
    private List<TrackList> youTubeList, saveMyPlaylist, myPlaylist, addedList;
    /**
     * Set when a page load starts and cleared by setAdapter or by either onError, so the scroll
     * handler starts at most one load at a time.
     */
    private boolean isLoading = false;
    private EditText etSearch;
    private AutoSuggetionAdapter autoSuggetionAdapter;
    /**
     * Kept so that a new search or a filter change can cancel a request still in flight, and so
     * late rows from an older query are not appended.
     */
    private Call<ResponseBody> youtubeCall, soundCloudCall;
    /**
     * Suggestion strings shown in listView. callAdapter refills them and searchText empties them.
     */
    private ArrayList<String> textList;
    private ListView listView;
    /**
     * Both sources start selected, matching the checked icons set in initView. The playlist filter
     * starts off. isDoneButtonShow is copied from SaveSelectList.isEditPlaylist in
     * getDataFromIntent.
     */
    private Boolean isSoundClouldSelected = true, isYoutubeSelected = true, isPlaylistSelected = false, isDoneButtonShow = false;
    /**
     * Empty pagination keys ask each source for its first page, and each success stores the key
     * for the next page. playlistValue is sent as the isPlaylist parameter: "1" only while the
     * playlist filter is on, "0" otherwise.
     */
    private String paginationyou = "", paginationclound = "", playlistValue = "0";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AddNewPlaylistFragmentAdapter newPlaylistAdapter;
    private TextView txReload, tvTitle, tvDone, tvAlbumTitle, tvMassage;
    /**
     * Set when a suggestion is picked, so the text change that follows does not start another
     * suggestion lookup. afterTextChanged resets it.
     */
    private boolean isActionSearch = false;
    private LinearLayout llOfflineText, llBlankText, llIndicator, llYoutube, llSoundclauld, llToolbarTitle, llPlaylist;
    private ImageView imgBackArrow, imgYoutube, imgSoundCloud, imgClearSearch, imgSearch, imgPlaylist, imgIcon;
    private AVLoadingIndicatorView AVIndicator;
    /**
     * Only the most recent suggestion task is referenced here. Earlier tasks are never cancelled,
     * and each one still delivers its result to callAdapter.
     */
    private GetStateFromZipcodeAsyncTask getStateFromZipcodeAsyncTask;
    private URL url;
    View view;


    /**
     * Both parameters are ignored. The fragment is returned with no arguments, and all of its mode
     * comes from the SaveSelectList singleton instead.
     */
    public static AddNewPlaylistFragment newInstance(String param1, String param2) {
        AddNewPlaylistFragment fragment = new AddNewPlaylistFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_add_auto_search, container, false);
        // initView must run first, because clickListener and getDataFromIntent use the views and
        // lists it creates.
        initView();
        clickListener();
        getDataFromIntent();
        // Registration here is balanced by unregister in onDestroy. Registering twice on the same
        // instance would throw, so this runs once per created view.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to BaseBottomActivity, so the fragment relies on being hosted by that
        // activity type.
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).hideShadowImage(false);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no Test event reaches the fragment after it is
        // gone.
        EventBus.getDefault().unregister(this);
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).hideShadowImage(false);
        }
        super.onDestroy();
    }

    /**
     * Reads its mode from the SaveSelectList singleton, not from an intent. Creation mode
     * (isSCCreation) hides the playlist filter and icon and shows the target album title. Playlist
     * mode shows the filter and sets the toolbar title for a new or an edited playlist.
     */
    private void getDataFromIntent() {
        isDoneButtonShow = SaveSelectList.getInstance().isEditPlaylist;
        Boolean isSavePlaylist = SaveSelectList.getInstance().isSavePlaylist;
        if (SaveSelectList.getInstance().isSCCreation) {
            llPlaylist.setVisibility(View.GONE);
            imgIcon.setVisibility(View.GONE);
            tvTitle.setText("Adding Song to");
            tvDone.setVisibility(View.GONE);
            // getLayoutParams returns the live params object of the toolbar title, so adding the
            // rule pins that title to the left edge once the playlist controls are gone.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llToolbarTitle.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvAlbumTitle.setText(SaveSelectList.getInstance().getAlbumtitle());
            // In creation mode, the saved tracks go into addedList so the adapter marks them as
            // already present, and they do not count as new picks in myPlaylist.
            if (SaveSelectList.getInstance().getSaveList() && SaveSelectList.getInstance().getMySavePlaylist() != null) {
                Log.e("saveList", SaveSelectList.getInstance().getMySavePlaylist() + "");
                saveMyPlaylist.addAll(SaveSelectList.getInstance().getMySavePlaylist());
                addedList.addAll(saveMyPlaylist);
            }
        } else {
            imgIcon.setVisibility(View.VISIBLE);
            llPlaylist.setVisibility(View.VISIBLE);
            tvAlbumTitle.setVisibility(View.GONE);
            // isSavePlaylist false means an existing playlist is being edited, and true means a
            // new one is being built.
            if (isSavePlaylist == false) {
                tvTitle.setText("Edit Playlist");
            } else {
                tvTitle.setText("New Playlist");
            }
            tvDone.setVisibility(View.INVISIBLE);
            // In playlist mode, the saved tracks seed myPlaylist, so they show as ticked and are
            // handed back again on save.
            if (SaveSelectList.getInstance().getSaveList() && SaveSelectList.getInstance().getMySavePlaylist() != null) {
                Log.e("saveList", SaveSelectList.getInstance().getMySavePlaylist() + "");
                saveMyPlaylist.addAll(SaveSelectList.getInstance().getMySavePlaylist());
                myPlaylist.addAll(saveMyPlaylist);
            }
        }
        // In edit mode Done stays visible from the start, so the user can save even without
        // ticking anything new.
        if (isDoneButtonShow) {
            tvDone.setVisibility(View.VISIBLE);
        }

    }

    private void clickListener() {
        imgBackArrow.setOnClickListener(this);
        llYoutube.setOnClickListener(this);
        llSoundclauld.setOnClickListener(this);
        llPlaylist.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    /**
     * Binds every view, creates the empty lists and installs the reload, scroll, text and
     * suggestion handlers. Nothing in it depends on SaveSelectList.
     */
    private void initView() {
        tvMassage = view.findViewById(R.id.tvMassage);
        llToolbarTitle = view.findViewById(R.id.llToolbarTitle);
        addedList = new ArrayList<>();
        imgIcon = view.findViewById(R.id.imgIcon);
        tvAlbumTitle = view.findViewById(R.id.tvAlbumTitle);
        myPlaylist = new ArrayList<>();
        saveMyPlaylist = new ArrayList<>();
        tvTitle = view.findViewById(R.id.tvTitle);
        imgSearch = view.findViewById(R.id.imgSearch);
        imgClearSearch = view.findViewById(R.id.img_clear_search);
        llYoutube = view.findViewById(R.id.llYoutube);
        llSoundclauld = view.findViewById(R.id.linearLayout_selectClould);
        llPlaylist = view.findViewById(R.id.linearLayout_selectPlaylist);
        imgBackArrow = view.findViewById(R.id.imgBackArrow);
        llIndicator = view.findViewById(R.id.llIndicator);
        AVIndicator = view.findViewById(R.id.AVIndicator);
        AVIndicator.setIndicatorColor(Color.parseColor("#ff586e"));
        llBlankText = view.findViewById(R.id.llBlankText);
        etSearch = view.findViewById(R.id.etSearch);
        textList = new ArrayList<>();
        listView = view.findViewById(R.id.listView);
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        // Reload resets both pagination keys so the search starts again from page one, but only
        // when a connection is present. Otherwise it shows the offline state again.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(getActivity())) {
                    offlineText(false);
                    paginationyou = "";
                    paginationclound = "";
                    checkEmptyValidation(true);
                } else {
                    offlineText(true);
                }
            }
        });
        imgPlaylist = view.findViewById(R.id.imgPlaylist);
        imgYoutube = view.findViewById(R.id.imgYoutube);
        imgSoundCloud = view.findViewById(R.id.imgSoundCloud);
        // Both source icons start checked, matching the true initial values of isYoutubeSelected
        // and isSoundClouldSelected.
        imgYoutube.setImageResource(R.drawable.checked_playlist);
        imgSoundCloud.setImageResource(R.drawable.checked_playlist);
        youTubeList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycleview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        tvDone = view.findViewById(R.id.tvDone);
        // Placed after etSearch, listView, recyclerView and linearLayoutManager are bound, because
        // callListener attaches listeners to all of them.
        callListener();

        tvMassage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseBottomActivity) getActivity()).hideKeyboard();
            }
        });

    }

    /**
     * Shows the empty-state panel whenever no rows are shown, including after a successful search
     * that returned nothing.
     */
    private void showBlankText() {
        if (youTubeList != null && youTubeList.size() > 0) {
            llBlankText.setVisibility(View.GONE);
        } else {
            llBlankText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the search input, suggestion and list listeners. Its handlers read and write
     * isActionSearch, isLoading and the pagination keys that the fetch methods share.
     */
    private void callListener() {
        imgClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher. Its zero-length branch empties the
                // results, and afterTextChanged starts a suggestion task for the empty query.
                etSearch.setText("");
                hideShowSearch(true);
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the flag before setText makes afterTextChanged skip the suggestion
                // lookup for the picked text and reset the flag.
                isActionSearch = true;
                etSearch.setText(textList.get(position));
                // Moves the cursor to the end of the picked suggestion so further typing appends
                // to it.
                etSearch.setSelection(etSearch.getText().length());
                searchText();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchText();
                }
                // Returns true for every editor action, so keys other than search are consumed and
                // do nothing.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when no row is fully visible.
                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {
                    // Loads the next page once the last fully visible row reaches half the list.
                    // For example, with 20 rows the load starts when row 10 is fully visible. With
                    // an empty list the layout manager reports -1, which is below 0, so nothing
                    // loads. isLoading blocks repeat triggers while scrolling and is reset in
                    // setAdapter or when a request fails.
                    if (lastCompletelyVisibleItemPosition >= (youTubeList.size() / 2)) {
                        isLoading = true;
                        if (Utility.getInstance().isOnline(getActivity())) {
                            offlineText(false);
                            checkEmptyValidation(false);
                        } else {
                            offlineText(true);
                        }
                    }
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((BaseBottomActivity) getActivity()).hideKeyboard();
                // Returning false lets the RecyclerView still handle the touch for scrolling,
                // after the keyboard is hidden.
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("etSearch", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input clears the results at once, without waiting for a search.
                if (s.length() == 0) {
                    clearList();
                }
                Log.e("etSearch", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("etSearch", "afterTextChanged");
                // Any change other than a picked suggestion starts a new lookup with the trimmed
                // text. With rapid typing several tasks may run, and each one replaces the
                // suggestion list when it finishes.
                if (isActionSearch) {
                    isActionSearch = false;
                } else {
                    getStateFromZipcodeAsyncTask = new GetStateFromZipcodeAsyncTask(etSearch.getText().toString().trim());
                    getStateFromZipcodeAsyncTask.execute(etSearch.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Passing true shows the search icon and hides the clear icon. Passing false does the reverse,
     * which happens while a query is active.
     */
    private void hideShowSearch(boolean isVisible) {
        if (isVisible) {
            imgSearch.setVisibility(View.VISIBLE);
            imgClearSearch.setVisibility(View.GONE);
        } else {
            imgSearch.setVisibility(View.GONE);
            imgClearSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a fresh search: it clears the rows and suggestions, resets both pagination keys and
     * cancels older requests, then fetches page one. Empty input or a detached fragment only
     * clears the rows, and being offline only shows the offline state.
     */
    public void searchText() {
        if (Utility.getInstance().isOnline(getActivity())) {
            if (etSearch.getText().toString().trim().length() > 0) {
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).hideKeyboard();
                    clearList();
                    hideShowSearch(false);
                    isActionSearch = false;
                    paginationyou = "";
                    paginationclound = "";
                    offlineText(false);
                    // Cancelling here keeps a late response from the previous query from appending
                    // its rows to the new result list.
                    try {
                        if (youtubeCall != null)
                            youtubeCall.cancel();
                        if (soundCloudCall != null)
                            soundCloudCall.cancel();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new search starts 100 ms later on the main thread, after the suggestion
                    // list below has already been emptied.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkEmptyValidation(true);
                        }
                    }, 100);
                    // Empties the suggestions and notifies the adapter, so the suggestion list is
                    // blank while results load.
                    textList.clear();
                    if (autoSuggetionAdapter != null) {
                        autoSuggetionAdapter.notifyDataSetChanged();
                    }
                } else {
                    clearList();
                }
            } else {
                clearList();
            }
        } else
            offlineText(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views registered in clickListener. Each filter row toggles
        // its own source or playlist mode through setCheckBox.
        switch (v.getId()) {
            case R.id.imgBackArrow:
                // Back asks for confirmation only when there are pending picks. Otherwise it
                // closes at once.
                openBox(true);
                break;

            case R.id.llYoutube:
                setCheckBox("youtube");
                break;

            case R.id.linearLayout_selectClould:
                setCheckBox("soundCloud");
                break;

            case R.id.linearLayout_selectPlaylist:
                setCheckBox("playlist");
                break;

            // Done saves the picks only when online, because savePlaylistData closes the screen
            // immediately afterwards.
            case R.id.tvDone:
                if (Utility.getInstance().isOnline(getActivity())) {
                    offlineText(false);
                    savePlaylistData();
                } else {
                    offlineText(true);
                }
                break;
        }
    }

    /**
     * Toggles one filter by name. Unticking a source removes its rows locally by hoster string.
     * Ticking it again fetches that source's first page and appends it. The playlist filter
     * instead restarts the whole search. Every branch needs a connection.
     */
    private void setCheckBox(String isPlatform) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            if (isPlatform.equals("youtube")) {
                if (isYoutubeSelected) {
                    isYoutubeSelected = false;
                    if (youtubeCall != null) {
                        // The call is cancelled only when the other source is also off. While
                        // SoundCloud stays on, the running YouTube request continues because its
                        // success chains into SoundCloud, and its own rows are skipped since
                        // isYoutubeSelected is now false.
                        if (!isSoundClouldSelected)
                            youtubeCall.cancel();
                    }
                    imgYoutube.setImageResource(R.drawable.uncheck);
                    if (youTubeList.size() > 0) {
                        // The index restarts at 0 after each removal. For example, hosters
                        // [youtube, soundcloud, youtube] lose index 0, then the scan skips
                        // soundcloud and removes the next youtube, leaving [soundcloud].
                        for (int i = 0; i < youTubeList.size(); ) {
                            if (youTubeList.get(i).getHoster().equals("youtube")) {
                                youTubeList.remove(i);
                                i = 0;
                            } else {
                                i++;
                            }
                        }
                        newPlaylistAdapter.notifyDataSetChanged();
                    }
                } else {
                    isYoutubeSelected = true;
                    imgYoutube.setImageResource(R.drawable.checked_playlist);
                    // Refetching only happens when a query exists. With empty text, ticking just
                    // updates the flag and the icon.
                    if (etSearch.getText().toString().trim().length() > 0) {
                        paginationyou = "";
                        // isBySelection true keeps the current rows, so the YouTube rows append
                        // after any rows already shown. On success the call also chains into
                        // SoundCloud when that source is on.
                        getYoutubePlaylist(playlistValue, true, true);
                    }
                }
            } else if (isPlatform.equals("soundCloud")) {
                if (isSoundClouldSelected) {
                    isSoundClouldSelected = false;
                    if (soundCloudCall != null) {
                        // Same rule as for YouTube: the SoundCloud call is cancelled only when
                        // YouTube is also off.
                        if (!isYoutubeSelected)
                            soundCloudCall.cancel();
                    }
                    imgSoundCloud.setImageResource(R.drawable.uncheck);
                    if (youTubeList.size() > 0) {
                        for (int i = 0; i < youTubeList.size(); ) {
                            if (youTubeList.get(i).getHoster().equals("soundcloud")) {
                                youTubeList.remove(i);
                                i = 0;
                            } else {
                                i++;
                            }
                        }
                        newPlaylistAdapter.notifyDataSetChanged();
                    }
                } else {
                    isSoundClouldSelected = true;
                    imgSoundCloud.setImageResource(R.drawable.checked_playlist);
                    if (etSearch.getText().toString().trim().length() > 0) {
                        paginationclound = "";
                        // The isSelection true flag keeps the current rows. The isPlaylist value
                        // is always "0" here, so this fetch returns no playlists.
                        getSoundCloud("0", true, true, true);
                    }
                }
            } else if (isPlatform.equals("playlist")) {
                // Turning the playlist filter off only removes rows flagged by
                // setIsyoutubePlaylist, and does no refetch. Later requests send "0".
                if (isPlaylistSelected) {
                    isPlaylistSelected = false;
                    playlistValue = "0";
                    imgPlaylist.setImageResource(R.drawable.off_playlist);
                    if (youTubeList.size() > 0) {
                        for (int i = 0; i < youTubeList.size(); ) {
                            if (youTubeList.get(i).isIsyoutubePlaylist()) {
                                youTubeList.remove(i);
                                i = 0;
                            } else {
                                i++;
                            }
                        }
                        newPlaylistAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Turning the filter on restarts the search with playlistValue "1". It cancels
                    // pending calls and clears both rows and keys, so the playlists come from page
                    // one.
                    try {
                        if (youtubeCall != null)
                            youtubeCall.cancel();
                        if (soundCloudCall != null)
                            soundCloudCall.cancel();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isPlaylistSelected = true;
                    playlistValue = "1";
                    imgPlaylist.setImageResource(R.drawable.on_playlist);
                    clearList();
                    paginationyou = "";
                    paginationclound = "";
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkEmptyValidation(true);
                        }
                    }, 100);
                }
            }
        } else {
            offlineText(true);
        }

    }

    /**
     * Adapter callback for one row being ticked or unticked. It finds the row at the position,
     * then adds it to myPlaylist if no entry shares its hosterTrackId, or removes the matching
     * entries. Finally it updates the visibility of Done.
     */
    @Override
    public void saveList(int position, Boolean isCheckedValue) {
        if (isCheckedValue) {
            ((BaseBottomActivity) getActivity()).displayToast("Song added to Playlist");
        } else {
            ((BaseBottomActivity) getActivity()).displayToast("Song removed from Playlist");
        }
        // Set when the ticked track's hosterTrackId is already in myPlaylist, so ticking the same
        // track twice adds it only once.
        Boolean isAvailable = false;
        for (int i = 0; i < youTubeList.size(); i++) {
            if (i == position) {
                if (isCheckedValue) {
                    for (int j = 0; j < myPlaylist.size(); j++) {
                        if (myPlaylist.get(j).getHosterTrackId().equals(youTubeList.get(i).getHosterTrackId())) {
                            isAvailable = true;
                        }
                    }
                    if (!isAvailable)
                        myPlaylist.add(youTubeList.get(i));
                } else {
                    for (int j = 0; j < myPlaylist.size(); j++) {
                        if (myPlaylist.get(j).getHosterTrackId().equals(youTubeList.get(i).getHosterTrackId())) {
                            myPlaylist.remove(j);
                        }
                    }
                }
            }
        }
        // In edit mode Done stays visible. Otherwise it shows only while picks exist, and is GONE
        // in creation mode or INVISIBLE elsewhere. INVISIBLE keeps its toolbar space, so the
        // layout does not shift.
        if (isDoneButtonShow) {
            tvDone.setVisibility(View.VISIBLE);
        } else {
            if (myPlaylist.size() > 0) {
                tvDone.setVisibility(View.VISIBLE);
            } else {
                if (SaveSelectList.getInstance().isSCCreation) {
                    tvDone.setVisibility(View.GONE);
                } else {
                    tvDone.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Adapter callback that saves a batch of tracks at once. It merges them into myPlaylist and
     * closes the screen.
     */
    @Override
    public void savePlaylist(List<TrackList> savePlaylist) {
        addList(savePlaylist);
    }

    /**
     * Drops from the given list every entry whose hosterTrackId is already in myPlaylist, so the
     * caller's list is modified. For example, with myPlaylist [a] and input [a, b], a is removed
     * and i steps back to recheck the same index, b is kept, and myPlaylist becomes [a, b]. Then
     * it saves.
     */
    private void addList(List<TrackList> savePlaylist) {
        Log.e("Savelist", savePlaylist.size() + " list");
        for (int i = 0; i < savePlaylist.size(); i++) {
            for (int j = 0; j < myPlaylist.size(); j++) {
                if (savePlaylist.get(i).getHosterTrackId().equals(myPlaylist.get(j).getHosterTrackId())) {
                    savePlaylist.remove(i);
                    i = i - 1;
                    break;
                }
            }
        }
        Log.e("Savelist", savePlaylist.size() + " list 1");
        myPlaylist.addAll(savePlaylist);
        savePlaylistData();
    }

    /**
     * Hands the picks over and closes the screen. In creation mode the activity is told to add the
     * songs, and otherwise myPlaylist is posted on the EventBus to its subscribers. The picks are
     * cleared after the hand-off.
     */
    private void savePlaylistData() {
        ((BaseBottomActivity) Objects.requireNonNull(getActivity())).hideKeyboard();
        // Marks the saved list as present, so getDataFromIntent seeds the picks from it when this
        // screen opens again.
        SaveSelectList.getInstance().setSavedList(true);
        SaveSelectList.getInstance().setMySavePlaylist(myPlaylist);

        if (SaveSelectList.getInstance().isSCCreation) {
            ((BaseBottomActivity) getActivity()).addSongSCCreation();
        } else {
            EventBus.getDefault().post(myPlaylist);
        }
        myPlaylist.clear();
        callPopFragment();
    }

    /**
     * Closes any song played from this screen, hides the keyboard and pops the back stack. It does
     * nothing when the fragment is detached.
     */
    private void callPopFragment() {
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).closeSongWhenItPlayFromNewPlaylist();
            ((BaseBottomActivity) getActivity()).hideKeyboard();
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * Parses a suggestion response. Element 1 of the top-level array is an array of entries, and
     * the first item of each entry is the suggestion text. For example, [q, [["ab", 0], ["ac",
     * 0]]] gives ["ab", "ac"]. Parse errors are only logged.
     */
    private void callAdapter(String stringbuilder) {
        JSONArray responseArr = null;
        try {
            if (textList != null && textList.size() > 0) {
                textList.clear();
            }
            responseArr = new JSONArray(stringbuilder);
            JSONArray jresponseArr = responseArr.getJSONArray(1);
            for (int i = 0; i < jresponseArr.length(); i++) {
                JSONArray ob = jresponseArr.getJSONArray(i);
                textList.add(ob.get(0).toString());
            }
            listView.setVisibility(View.VISIBLE);
            // The suggestion adapter is created on the first result and reused after that through
            // swapItems.
            if (autoSuggetionAdapter == null) {
                autoSuggetionAdapter = new AutoSuggetionAdapter(getActivity(), textList);
                listView.setAdapter(autoSuggetionAdapter);
            } else {
                autoSuggetionAdapter.swapItems(textList);
            }

        } catch (Exception e) {
            Log.v("CatalogClient onPost5", "" + e);
        }

    }

    /**
     * isPagination true means start over, and false means append the next page. When Validation
     * reports the trimmed query as not empty, it only clears the list and hides the keyboard.
     * Otherwise YouTube is fetched first, since its success chains into SoundCloud, then
     * SoundCloud alone, then a toast when neither source is on.
     */
    private void checkEmptyValidation(boolean isPagination) {
        if (Utility.getInstance().isOnline(getContext())) {
            offlineText(false);
            if (!Validation.getInstance().isEmpty(etSearch.getText().toString().trim()) && getActivity() != null) {
                clearList();
                ((BaseBottomActivity) getActivity()).hideKeyboard();
            } else if (isYoutubeSelected) {
                getYoutubePlaylist(playlistValue, isPagination, false);
            } else if (isSoundClouldSelected) {
                // isYoutube true tells getSoundCloud that this fetch starts the chain, so a fresh
                // search may clear the old rows.
                getSoundCloud("0", true, isPagination, false);
            } else if (getActivity() != null) {
                ((BaseBottomActivity) getActivity()).displayToast("Please select at least one option");
            }
        } else {
            offlineText(true);
        }
    }

    /*----------------------------------Call Youtube-----------------------------------------------*/
    private void getYoutubePlaylist(String isPlaylist, boolean isPagination, boolean isBySelection) {//0normal, 1 playlist
        if (etSearch.getText().toString().trim().length() > 0) {
            if (!isBySelection && isPagination && youTubeList.size() > 0) {
                clearList();
            }
            llBlankText.setVisibility(View.GONE);
            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);
            callWebSearch(etSearch.getText().toString().trim(), paginationyou, isPlaylist, true, new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData youtube) {
                    Log.e("TAG", "OnSuccess Web Api");
                    // The next key is stored before the selection flags are checked, so a later
                    // scroll continues from it even if the rows were dropped.
                    paginationyou = youtube.getPagination_key();
                    if (isYoutubeSelected) {
                        // Playlists are kept only while the playlist filter is on. Each one is
                        // flagged so that unticking the filter can remove it again.
                        if (isPlaylistSelected && youtube.getPlaylists() != null && youtube.getPlaylists().size() > 0) {
                            for (int i = 0; i < youtube.getPlaylists().size(); i++) {
                                youtube.getPlaylists().get(i).setIsyoutubePlaylist(true);
                            }
                            youTubeList.addAll(youtube.getPlaylists());
                        }
                        if (youtube.getTracks() != null && youtube.getTracks().size() > 0) {
                            youTubeList.addAll(youtube.getTracks());
                        }
                    }
                    // Chains into SoundCloud, so the YouTube rows come before the SoundCloud rows
                    // and the adapter refreshes once at the end. Passing isYoutube false keeps the
                    // chained call from clearing the rows just added.
                    if (isSoundClouldSelected) {
                        getSoundCloud(playlistValue, false, isPagination, false);
                    } else {
                        llIndicator.setVisibility(View.GONE);
                        AVIndicator.setVisibility(View.GONE);
                        setAdapter();
                        showBlankText();
                    }
                }

                @Override
                public void onError(String message) {
                    // Clearing isLoading lets the next scroll retry. The error message is ignored,
                    // and the rows already shown stay.
                    isLoading = false;
                    llIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                }
            });
        } else {
            clearList();
        }
    }

    /**
     * The isPlaylist value is forwarded as the request parameter. The list is cleared only when
     * this call starts the chain for a fresh search and does not come from a filter tick. The
     * SoundCloud pagination key is used and then updated.
     */
    private void getSoundCloud(String isPlaylist, boolean isYoutube, boolean isPagination, boolean isSelection) {//0normal, 1 playlist
        if (etSearch.getText().toString().trim().length() > 0) {
            if (isYoutube && isPagination && !isSelection && youTubeList.size() > 0) {
                clearList();
            }
            llBlankText.setVisibility(View.GONE);
            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);
            callWebSearch(etSearch.getText().toString().trim(), paginationclound, isPlaylist, false, new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData youtube) {
                    // If SoundCloud was unticked while the request ran, its tracks are dropped,
                    // but the pagination key below is still stored.
                    if (isSoundClouldSelected) {
                        if (youtube.getTracks() != null && youtube.getTracks().size() > 0) {
                            youTubeList.addAll(youtube.getTracks());
                        }
                    }
                    paginationclound = youtube.getPagination_key();
                    llIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                    setAdapter();
                    showBlankText();
                }

                @Override
                public void onError(String message) {
                    isLoading = false;
                    llIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                }
            });
        } else {
            clearList();
        }

    }

    /**
     * Clears isLoading so scrolling can load again. The adapter is created once and swapped after
     * that. The ticks from myPlaylist and the already-present marks from addedList are applied
     * again on every refresh, so new rows show the right state.
     */
    private void setAdapter() {
        isLoading = false;
        if (tvMassage.getVisibility() == View.GONE) {
            tvMassage.setVisibility(View.VISIBLE);
        }
        if (newPlaylistAdapter == null) {
            newPlaylistAdapter = new AddNewPlaylistFragmentAdapter(getActivity(), youTubeList, this, SaveSelectList.getInstance().isSCCreation);
            recyclerView.setAdapter(newPlaylistAdapter);

        } else {
            newPlaylistAdapter.swapItem(youTubeList, SaveSelectList.getInstance().isSCCreation);
        }
        newPlaylistAdapter.updateCheckedItem(myPlaylist);
        newPlaylistAdapter.updateAddedItem(addedList);
    }

    /**
     * Clears the list in place, so the same list instance stays shared with the adapter. The
     * adapter is swapped only when rows were actually removed.
     */
    private void clearList() {
        if (youTubeList == null) {
            youTubeList = new ArrayList<>();
        }
        if (youTubeList.size() > 0) {
            youTubeList.clear();
            if (newPlaylistAdapter != null) {
                newPlaylistAdapter.swapItem(youTubeList, SaveSelectList.getInstance().isSCCreation);
            }
        }
    }

    /**
     * Fetches search suggestions for the query off the main thread and passes the raw response to
     * callAdapter on the main thread.
     */
    private class GetStateFromZipcodeAsyncTask extends AsyncTask<String, Void, String> {
        String stSearch = "";

        public GetStateFromZipcodeAsyncTask(String stSearch) {
            this.stSearch = stSearch;
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.v("string", strings[0] + " " + strings);
            try {
                // The query is URL-encoded as UTF-8, so spaces and symbols in the typed text
                // survive in the request.
                url = new URL("http://suggestqueries.google.com/complete/search?hl=en&ds=yt&client=youtube&hjson=t&cp=1&q=" + URLEncoder.encode(strings[0], "UTF-8"));
                return new HttpHandler().makeServiceCall(url);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String server_response) {
            super.onPostExecute(server_response);
            Log.v("CatalogClient onPost2", "server response : " + server_response);
            if (server_response != null) {
                callAdapter(server_response);
            }
        }

    }

    /**
     * When offline with no rows, it hides the list and shows the offline panel with its reload
     * action. When offline with rows, it keeps them and shows a popup instead. A null list also
     * takes the popup branch. Being online hides the panel and shows the list.
     */
    public void offlineText(boolean isOffline) {
        if (isOffline) {
            if (youTubeList != null && youTubeList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(PlaylistCreatorHelper creatorHelper) {

    }

    /**
     * A Test event runs the same close flow as back, but with the change_will_be_reverted message.
     */
    @Subscribe
    public void onEvent(Test testBean) {
        openBox(false);
    }

    /**
     * With pending picks it asks before closing. Yes closes without saving the picks, and Cancel
     * only dismisses the dialog. With no picks it closes at once.
     */
    public void openBox(boolean isBackValue) {
        if (myPlaylist != null && myPlaylist.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (isBackValue) {
                builder.setMessage(getString(R.string.change_reverted));
            } else {
                builder.setMessage(R.string.change_will_be_reverted);
            }
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPopFragment();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            callPopFragment();
        }
    }

    /**
     * Resets each track's id to "0" before merging. addList then saves the picks and closes the
     * screen.
     */
    public void callAddPlaySong(List<TrackList> trackLists) {
        for (int i = 0; i < trackLists.size(); i++) {
            trackLists.get(i).setId("0");
        }
        addList(trackLists);
    }

    /**
     * Finds the index of the shown row whose hosterTrackId matches, with the last match winning,
     * and passes -1 when the track is not shown. The adapter then updates that row.
     */
    public void callAddSingleSong(TrackList trackList, boolean isAdded) {
        int positionValue = -1;
        for (int i = 0; i < youTubeList.size(); i++) {
            if (youTubeList.get(i).getHosterTrackId().equals(trackList.getHosterTrackId())) {
                positionValue = i;
            }
        }
        newPlaylistAdapter.addPlaySonginPlaylist(positionValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Savelist", " list");
    }

    /**
     * Reports whether the screen is in creation mode rather than building or editing a playlist.
     */
    public boolean isSuggestedSong() {

        return SaveSelectList.getInstance().isSCCreation;
    }

    /**
     * Creates the API service and stores the call in youtubeCall or soundCloudCall so it can be
     * cancelled later. A "success" status is mapped with Gson to a YouTubeListBean, whose data
     * reaches onSuccess. Any other status passes the server message to onError. Parse failures and
     * a false web status give a generic error.
     */
    public void callWebSearch(String searchText, String paginationKey, String isPlaylist, boolean isYoutube, final YoutubeSongsListCallBack mainActivityCallback) {
        final RegisterUserApi registerUserApi = ApiClient.getInstance().createService(RegisterUserApi.class);
        try {
            if (isYoutube) {
                Log.e("WebSearch", "calling search youtube");
                youtubeCall = registerUserApi.searchYouTube(searchText, paginationKey, isPlaylist);
                ConnectionManager.getInstance().initiateCall(youtubeCall, new OnWebServiceCompleteListener() {
                    @Override
                    public void onWebServiceComplete(ResponseBody responseBody) {
                        try {
                            // responseBody.string() consumes the body, so the JSON is built once
                            // and converted back to text for Gson.
                            JSONObject jsonResponse = new JSONObject(responseBody.string());
                            if (jsonResponse.getString("status").equals("success")) {
                                YouTubeListBean youtubeListBean = new Gson().fromJson(jsonResponse.toString(), YouTubeListBean.class);
                                youtubeListBean.setMessage(jsonResponse.getString("message"));
                                mainActivityCallback.onSuccess(youtubeListBean.getData());
                            } else {
                                mainActivityCallback.onError(jsonResponse.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mainActivityCallback.onError("Oops something went wrong");
                        }
                    }

                    @Override
                    public void onWebStatusFalse(String responseBody) {
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                });
            } else {
                Log.e("WebSearch", "calling search sound cloud");
                soundCloudCall = registerUserApi.searchSoundClould(searchText, paginationKey, isPlaylist);
                ConnectionManager.getInstance().initiateCall(soundCloudCall, new OnWebServiceCompleteListener() {
                    @Override
                    public void onWebServiceComplete(ResponseBody responseBody) {
                        try {
                            JSONObject jsonResponse = new JSONObject(responseBody.string());
                            // Same status handling as the YouTube branch, so both sources report
                            // results and errors through the same callback type.
                            if (jsonResponse.getString("status").equals("success")) {
                                YouTubeListBean youtubeListBean = new Gson().fromJson(jsonResponse.toString(), YouTubeListBean.class);
                                youtubeListBean.setMessage(jsonResponse.getString("message"));
                                mainActivityCallback.onSuccess(youtubeListBean.getData());
                            } else {
                                mainActivityCallback.onError(jsonResponse.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mainActivityCallback.onError("Oops something went wrong");
                        }
                    }

                    @Override
                    public void onWebStatusFalse(String responseBody) {
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                });

            }
        } catch (Exception e) {
            // Exceptions while creating or starting either call are only printed, and neither
            // callback runs.
            e.printStackTrace();
        }
    }

}
