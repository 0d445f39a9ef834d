/*
 * Shows web search results from two remote sources in one RecyclerView, and lets the user toggle
 * each source and whether playlists are included. A query passed to searchWeb is debounced through
 * a Handler. checkValidation then runs the YouTube request first and, when SoundCloud is also on,
 * starts the SoundCloud request from its success callback, so both sources append to the shared
 * youTubeList before setAdapter hands it to the adapter. The per-source pagination keys, isLoading
 * and isAPiCallCanceled are shared by the scroll listener, the request callbacks and the cancel
 * logic. saveData and setSavedData move the list, keys and toggle states through the
 * SearchedDataHelper singleton so results survive a recreated view.
 */
package io.landera.app.android.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.SearchWebAdapter;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.YouTubeListBean;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.http.ApiClient;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SearchedDataHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements OnClickListener so the three source toggle rows share one onClick dispatcher.
 */
public class SearchWebFragment extends Fragment implements View.OnClickListener{

    private View view;
    /**
     * llIndicator and AVIndicator show loading, llBlankText shows an empty finished search, and
     * llOfflineText is the inline offline message.
     */
    private LinearLayout llFromYoutube,llFromSoundCloud,llFromPlaylist,llBlankText,llOfflineText,llIndicator;
    /**
     * Both sources start selected and playlists start excluded. These Boolean wrappers are unboxed
     * in every condition that reads them.
     */
    private Boolean soundClouldSelected=true,youtubeSelected=true,playlistSelected=false;
    private RecyclerView recyclerViewPlaylist;
    private SearchWebAdapter searchAdapter;
    /**
     * Holds the rows of both sources, plus YouTube playlists when enabled, in arrival order. The
     * adapter is given this list in setAdapter and clearList, so in-place removals still need
     * notifyDataSet.
     */
    private List<TrackList> youTubeList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Each pagination key is the value the last response of that source returned, and an empty
     * string asks for the first page. When pharse is empty, no request is sent and the list is
     * cleared instead.
     */
    private String paginationyou ="",paginationclound="",pharse="";
    /**
     * Blocks a second scroll-triggered page request until setAdapter or an onError resets it.
     */
    private boolean isLoading =false;
    /**
     * "1" when playlists are included and "0" otherwise. It is sent as the playlist argument of
     * the YouTube request and of the chained SoundCloud request.
     */
    private String playlistValue="0";
    private ImageView imgYoutube,imgSoundCloud,imgPlaylist;
    private Handler handler;
    /**
     * Holds the pending debounced search so the next keystroke can remove it before posting a new
     * one.
     */
    private Runnable workRunnable;
    private TextView txReload;
    private SearchedDataHelper searchedDataHelper;


    /**
     * Set just before a call is cancelled and consumed by the next onError, which then leaves the
     * loading indicator as it is.
     */
    private boolean isAPiCallCanceled=false;
    private AVLoadingIndicatorView AVIndicator;

    /**
     * Only the most recent call of each source is kept, and these references are what cancelCalls
     * and the toggles cancel.
     */
    private Call<ResponseBody> youtubeCall,soundCloudCall;

    public SearchWebFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and no arguments bundle is set.
     */
    public static SearchWebFragment newInstance(String param1, String param2) {
        return new SearchWebFragment();
    }


    public void onclickTab(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         // initView must run first because clickListener and callSwap use the views it looks up.
         view= inflater.inflate(R.layout.fragment_web_search, container, false);
         initView();
         clickListener();
         callSwap();
        return view;
    }

    private void callSwap() {

        // Returning false lets the RecyclerView still scroll and deliver item clicks after the
        // keyboard is hidden. The cast requires the host activity to be a BaseBottomActivity.
        recyclerViewPlaylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // hide virtual keyboard
               ((BaseBottomActivity)getActivity()).hideKeyboard();
                return false;
            }
        });
        recyclerViewPlaylist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite its name, this holds the last completely visible position, and it is -1
                // when no row is fully visible.
                int mLastFirstVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Pagination starts once the last fully visible row reaches half the list. With 20
                // rows, row 10 triggers it. isLoading blocks repeat triggers and is cleared in
                // setAdapter or on an error.
                if(!isLoading && (mLastFirstVisibleItem>=youTubeList.size()/2)){
                    isLoading =true;
                    // Passes false so the next page is appended to the current list instead of
                    // replacing it.
                    checkValidation(false);
                }
            }
        });
    }

    private void clickListener() {
        llFromPlaylist.setOnClickListener(this);
        llFromSoundCloud.setOnClickListener(this);
        llFromYoutube.setOnClickListener(this);
    }

    private void initView() {
        // A Handler built without a Looper binds to the creating thread's looper, here the main
        // thread, so debounced searches run on the UI thread.
        handler =new Handler();
        llBlankText =view.findViewById(R.id.llBlankText);
        llIndicator =view.findViewById(R.id.llIndicator);
        AVIndicator =view.findViewById(R.id.AVIndicator);
        AVIndicator.setIndicatorColor(Color.parseColor("#f89717"));
        llFromYoutube =view.findViewById(R.id.llFromYoutube);
        llFromSoundCloud =view.findViewById(R.id.llFromSoundCloud);
        llFromPlaylist =view.findViewById(R.id.llFromPlaylist);
        imgYoutube =view.findViewById(R.id.imgYoutube);
        imgSoundCloud =view.findViewById(R.id.imgSoundCloud);
        imgPlaylist =view.findViewById(R.id.imgPlaylist);
        youTubeList =new ArrayList<>();
        recyclerViewPlaylist =view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        // Fixed size tells the RecyclerView that content changes do not resize the view itself.
        recyclerViewPlaylist.setHasFixedSize(true);
        recyclerViewPlaylist.setLayoutManager(linearLayoutManager);

        llOfflineText =view.findViewById(R.id.llOfflineText);
        txReload =view.findViewById(R.id.txReload);
        // The reload tap acts only when online. It resets both pagination keys so the retry starts
        // from the first page of each source.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(getActivity())) {
                    offlineText(false);
                    paginationyou ="";
                    paginationclound ="";
                    checkValidation(true);
                }
            }
        });
        searchedDataHelper = SearchedDataHelper.getInstance();
    }


    /**
     * Shows a toast telling the user that a search call is still running.
     */
    private void showActiveCallToast() {
        ((BaseBottomActivity) Objects.requireNonNull(getActivity())).displayToast("Previous search call is already active.");
    }

    /**
     * Called while the search text changes; cancels running calls and starts
     * a delayed search for the new query.
     * @param msg -> It is a search query text.
     */
    public void searchWeb(String msg) {
        // Offline input leaves the current list and pending search untouched and only shows the
        // offline state.
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            pharse = msg;
            // Cancelling sets isAPiCallCanceled, so the onError of a cancelled call does not hide
            // the indicator shown a few lines below for this query.
            cancelCalls();
            clearList();
            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);
            showBlankText(true);
            paginationyou="";
            paginationclound="";
            // Removing the earlier runnable means only the last change within 1000 ms searches.
            // For example, three letters typed 300 ms apart produce one search, 1000 ms after the
            // third.
            handler.removeCallbacks(workRunnable);
            workRunnable = new Runnable() {
                @Override
                public void run() {
                    checkValidation(true);
                }
            };
            handler.postDelayed(workRunnable, 1000);
        } else {
            if (getActivity() != null) {
                offlineText(true);
            }
        }
    }

    /**
     * YouTube has priority here, and SoundCloud is then fetched from the YouTube success callback.
     * SoundCloud starts directly, with playlist "0", only when YouTube is off. isRefresh is true
     * for a new query and false for a scroll page.
     */
    private void checkValidation(boolean isRefresh) {
        llBlankText.setVisibility(View.GONE);
        // The flag is cleared before new requests so that a later onError not caused by
        // cancelCalls hides the indicator.
        isAPiCallCanceled=false;
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            if (youtubeSelected) {
                getYoutubePlaylist(playlistValue, isRefresh, false);
            } else if(soundClouldSelected){
                getSoundCloud("0",true,isRefresh,false);
            }else{
                ((BaseBottomActivity)getActivity()).displayToast("Please select at least one option");
            }
        } else{
            offlineText(true);
        }
    }

    /**
     * isFromScroll is true only from the YouTube toggle. Trace: checkValidation(true) passes
     * isRefresh true and isFromScroll false, so the list is cleared, while re-enabling YouTube
     * passes true and true, which keeps the existing SoundCloud rows.
     */
    private void getYoutubePlaylist(String playlist, boolean isRefresh,boolean isFromScroll) {
        if (pharse.length()>0)
        {
            if (!isFromScroll&&(isRefresh && youTubeList.size() > 0)) {
                clearList();
            }
            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);
            showBlankText(true);
            callWebSearch(pharse, paginationyou, playlist, true, new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData youtubeData) {
                    // The key is stored before any rows are added so the next scroll page
                    // continues from this response.
                    paginationyou = youtubeData.getPagination_key();
                    if (youtubeSelected) {
                        // Playlists are added only when the playlist toggle is on. Each is marked
                        // as a YouTube playlist and placed ahead of this page's tracks.
                        if (playlistSelected && youtubeData.getPlaylists() != null && youtubeData.getPlaylists().size() > 0) {
                            for (int i=0;i<youtubeData.getPlaylists().size();i++){
                                youtubeData.getPlaylists().get(i).setIsyoutubePlaylist(true);
                            }
                            youTubeList.addAll(youtubeData.getPlaylists());
                        }
                        if(youtubeData.getTracks()!=null&&youtubeData.getTracks().size()>0)
                            youTubeList.addAll(youtubeData.getTracks());
                    }
                    // isYoutubeFirst false stops getSoundCloud from clearing the YouTube rows just
                    // added, so its rows are appended after them.
                    if (soundClouldSelected) {
                        getSoundCloud(playlistValue,false, isRefresh,false);
                    } else {
                        // With SoundCloud off, the chain ends here and the results are shown.
                        llIndicator.setVisibility(View.GONE);
                        AVIndicator.setVisibility(View.GONE);
                        setAdapter();
                        showBlankText(false);
                    }
                }

                @Override
                public void onError(String msg) {
                    // Clearing isLoading lets a later scroll retry the page. A cancelled call only
                    // consumes the flag so the indicator of the newer search stays visible.
                    isLoading =false;
                    if(isAPiCallCanceled){
                        isAPiCallCanceled=false;
                    }else {
                        llIndicator.setVisibility(View.GONE);
                        AVIndicator.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            clearList();
        }
    }

    /**
     * The list is cleared only on a direct SoundCloud-only refresh. The chained call
     * (isYoutubeFirst false) and the toggle call (isFromSoundCloudCheck true) both keep the
     * current rows and append.
     */
    private void getSoundCloud(String playlist, boolean isYoutubeFirst,boolean isRefresh,boolean isFromSoundCloudCheck) {
        if (pharse.length()>0) {
            if ((isYoutubeFirst && isRefresh)&&!isFromSoundCloudCheck&&youTubeList.size() > 0) {
                clearList();
            }
            showBlankText(true);
            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);
            callWebSearch(pharse, paginationclound, playlist, false, new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData youtubeData) {
                    // soundClouldSelected is checked again because the user may untick SoundCloud
                    // while this request is running.
                    if (soundClouldSelected && youtubeData.getTracks() != null && youtubeData.getTracks().size() > 0) {
                        youTubeList.addAll(youtubeData.getTracks());
                    }
                    // This callback always ends a search chain, so it hides the indicator and
                    // pushes the list to the adapter.
                    paginationclound = youtubeData.getPagination_key();
                    llIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                    setAdapter();
                    showBlankText(false);
                }

                @Override
                public void onError(String msg) {
                    isLoading =false;
                    if(isAPiCallCanceled){
                        isAPiCallCanceled=false;
                    }else {
                        llIndicator.setVisibility(View.GONE);
                        AVIndicator.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            clearList();
        }
    }

    /**
     * true hides the blank text while loading. false shows it only when the list is empty, for
     * example after a search that returned zero rows. Both cases hide the offline text.
     */
    private void  showBlankText(boolean needToShow) {
        if (needToShow)
            llBlankText.setVisibility(View.GONE);
        else if (youTubeList.size() <= 0) {
            llBlankText.setVisibility(View.VISIBLE);
        } else {
            llBlankText.setVisibility(View.GONE);
        }
        llOfflineText.setVisibility(View.GONE);
    }

    /**
     * The adapter is created once and later receives the list through swapItems. Without an
     * activity, only isLoading is reset.
     */
    private void setAdapter() {
        isLoading =false;
        if (getActivity() != null) {
            if (searchAdapter == null) {
                searchAdapter = new SearchWebAdapter(getActivity(), youTubeList);
                recyclerViewPlaylist.setAdapter(searchAdapter);

            } else {
                searchAdapter.swapItems(youTubeList);
            }
        }
    }

    /**
     * Creates the list if needed. The adapter is updated only when rows were actually removed, so
     * an empty list leaves it untouched.
     */
    public void clearList() {
        if (youTubeList == null) {
            youTubeList = new ArrayList<>();
        }
        if (youTubeList.size() > 0) {
            youTubeList.clear();
            if (searchAdapter != null) {
                searchAdapter.swapItems(youTubeList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each toggle row id to an action string that callSearchByAction handles.
        switch (view.getId()){
            case R.id.llFromYoutube:
                callSearchByAction("youtube");
                break;
            case R.id.llFromSoundCloud:
                callSearchByAction("soundCloud");
                break;
            case R.id.llFromPlaylist:
                callSearchByAction("playlist");
                break;
        }
    }

    private void callSearchByAction(String action) {
        // Toggles need a connection. Offline, the state is left unchanged and only the offline
        // text or popup appears.
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            switch (action){
                case "youtube":
                    checkUncheckYoutube();
                    break;
                case "soundCloud":
                    checkUncheckSoundCloud();
                    break;
                case "playlist":
                    // Either way the playlist flag, playlistValue and icon are flipped, and the
                    // search then reruns from the first page, because playlists change what the
                    // YouTube request returns.
                    if(playlistSelected){
                        playlistSelected=false;
                        playlistValue="0";
                        imgPlaylist.setImageResource(R.drawable.off_playlist);
                        checkUncheckPlaylist();

                    }else{
                        playlistValue="1";
                        playlistSelected=true;
                        imgPlaylist.setImageResource(R.drawable.on_playlist);
                        checkUncheckPlaylist();
                    }
                    break;
            }
        } else {
            offlineText(true);
        }
    }

    private void checkUncheckSoundCloud() {

        // The SoundCloud call is cancelled only when YouTube is also off. The flag makes its
        // resulting onError skip hiding the indicator.
        if (soundClouldSelected) {
            soundClouldSelected=false;
            if (soundCloudCall != null && !youtubeSelected)
            {
                isAPiCallCanceled=true;
                soundCloudCall.cancel();
            }
            imgSoundCloud.setImageResource(R.drawable.uncheck);
            if (youTubeList.size() > 0) {
                // remove every soundcloud entry, restarting the scan after each removal
                for (int i=0;i< youTubeList.size();i++){
                    if (youTubeList.get(i).getHoster().equals("soundcloud")){
                        youTubeList.remove(i);
                        i=-1;
                    }
                }
               // Notifies the adapter, which then shows the blank text if no rows remain.
               notifyDataSet();
            }
        } else {
            soundClouldSelected=true;
            imgSoundCloud.setImageResource(R.drawable.checked_playlist);
            // Re-enabling resets only the SoundCloud key and fetches its first page.
            // isFromSoundCloudCheck true keeps the YouTube rows and appends the SoundCloud rows
            // after them.
            if (pharse.length()>0) {
                paginationclound = "";
                getSoundCloud("0",true,true,true);
            }

        }
    }

    private void checkUncheckYoutube() {
        if (youtubeSelected) {
            youtubeSelected=false;
            // The YouTube call is cancelled only when SoundCloud is also off.
            if (youtubeCall != null && !soundClouldSelected)
            {
                youtubeCall.cancel();
            }
            imgYoutube.setImageResource(R.drawable.uncheck);
            if (youTubeList.size() > 0) {
                // remove every youtube entry, restarting the scan after each removal
                for (int i=0;i< youTubeList.size();i++){
                    if (youTubeList.get(i).getHoster().equals("youtube")){
                        youTubeList.remove(i);
                        i=-1;
                    }
                }
                notifyDataSet();
            }

        } else {
            youtubeSelected=true;
            imgYoutube.setImageResource(R.drawable.checked_playlist);
            // isFromScroll true keeps the SoundCloud rows. Because SoundCloud is on, the success
            // callback also chains a SoundCloud request with the current paginationclound, which
            // appends its next page.
            if (pharse.length()>0) {
                paginationyou = "";
                getYoutubePlaylist(playlistValue, true, true);
            }

        }
    }

    /**
     * Used after in-place removals from youTubeList, which the adapter does not detect on its own.
     */
    public void notifyDataSet() {
        if (searchAdapter!=null)
            searchAdapter.notifyDataSetChanged();
        showBlankText(false);
    }

    /**
     * Cancels running calls, empties the list and resets both keys, then reruns the full search
     * after 100 ms through the same Handler that onDestroyView clears.
     */
    private void checkUncheckPlaylist() {
        cancelCalls();
        clearList();
        paginationyou = "";
        paginationclound = "";

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkValidation(true);
            }
        },100);
    }


    /**
     * Offline with an empty list hides the RecyclerView and shows the inline message. With rows
     * present, the rows stay visible and a popup appears instead.
     */
    private void offlineText(boolean needToShow) {
        if (needToShow) {
            if (youTubeList.size() <= 0) {
                recyclerViewPlaylist.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }

        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerViewPlaylist.setVisibility(View.VISIBLE);
        }
    }


    /**
     * isYoutubeCalled selects the endpoint and which Call field stores the request. A body is a
     * success only when "status" equals "success". Any other status reports the server "message",
     * and any parse failure reports a generic message.
     */
    public void callWebSearch(String phrase, String pagination, String playlist, final boolean isYoutubeCalled, final YoutubeSongsListCallBack mainActivityCallback) {
        final RegisterUserApi apiService = ApiClient.getInstance().createService(RegisterUserApi.class);
        try {
            if (isYoutubeCalled) {
                Log.e("WebSearch", "calling search youtube");
                // Overwriting the field replaces the previous reference, so cancelCalls reaches
                // only the latest YouTube call.
                youtubeCall = apiService.searchYouTube(phrase, pagination, playlist);
                ConnectionManager.getInstance().initiateCall(youtubeCall, new OnWebServiceCompleteListener() {
                    @Override
                    public void onWebServiceComplete(ResponseBody w) {
                        try {
                            // ResponseBody.string() consumes the body, so it is read once into the
                            // JSONObject.
                            JSONObject jsonObject = new JSONObject(w.string());
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                YouTubeListBean youTubeListBean = new Gson().fromJson(jsonObject.toString(), YouTubeListBean.class);
                                // getString throws when "message" is absent, and the catch below
                                // turns that into onError even though the status was success.
                                youTubeListBean.setMessage(jsonObject.getString("message"));
                                mainActivityCallback.onSuccess(youTubeListBean.getData());
                            } else {
                                mainActivityCallback.onError(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mainActivityCallback.onError("Oops something went wrong");
                        }
                    }

                    @Override
                    public void onWebStatusFalse(String s) {
                        // Transport-level failures are reported with the same generic message as
                        // parse errors.
                        mainActivityCallback.onError("Oops something went wrong");
                    }

                });
            } else {
                Log.e("WebSearch", "calling search sound cloud");
                soundCloudCall = apiService.searchSoundClould(phrase, pagination, playlist);
                ConnectionManager.getInstance().initiateCall(soundCloudCall, new OnWebServiceCompleteListener() {
                    @Override
                    public void onWebServiceComplete(ResponseBody w) {
                        try {
                            JSONObject jsonObject = new JSONObject(w.string());
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                YouTubeListBean youTubeListBean = new Gson().fromJson(jsonObject.toString(), YouTubeListBean.class);
                                youTubeListBean.setMessage(jsonObject.getString("message"));
                                mainActivityCallback.onSuccess(youTubeListBean.getData());
                            } else {
                                mainActivityCallback.onError(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mainActivityCallback.onError("Oops something went wrong");
                        }
                    }

                    @Override
                    public void onWebStatusFalse(String s) {
                        mainActivityCallback.onError("Oops something went wrong");
                    }

                });
            }
        } catch (Exception e) {
            // Errors thrown while building or starting either call are only logged, so neither
            // callback method runs.
            e.printStackTrace();
        }
    }


    /**
     * Restores state only when the helper holds a non-empty list. The saved rows are appended to
     * the current list, and each toggle icon and playlistValue follow the restored flags.
     */
    public void setSavedData() {
        if (searchedDataHelper.getYouTubeList() !=null && searchedDataHelper.getYouTubeList().size()>0) {
            pharse=searchedDataHelper.getPhrase();
            youTubeList.addAll(searchedDataHelper.getYouTubeList());
            paginationclound = searchedDataHelper.getOffSetSoundCloud();
            paginationyou = searchedDataHelper.getOffSetYoutube();
            youtubeSelected=searchedDataHelper.isYoutubechecked();
            soundClouldSelected=searchedDataHelper.isSoundCloudchecked();
            playlistSelected=searchedDataHelper.isPlaylistchecked();
            if (youtubeSelected)
            {
                imgYoutube.setImageResource(R.drawable.checked_playlist);
            }
            else {
                imgYoutube.setImageResource(R.drawable.uncheck);
            }
            if (soundClouldSelected)
            {
                imgSoundCloud.setImageResource(R.drawable.checked_playlist);
            }
            else {
                imgSoundCloud.setImageResource(R.drawable.uncheck);
            }
            if(playlistSelected){
                playlistValue="1";
                imgPlaylist.setImageResource(R.drawable.on_playlist);

            }else{
                playlistValue="0";
                imgPlaylist.setImageResource(R.drawable.off_playlist);
            }
            setAdapter();
            if (searchAdapter!=null)
                searchAdapter.changePlayedPosition(-1);

        }
        else {
            // With nothing saved, the blank text is shown over the empty list.
            showBlankText(false);
        }
    }

    public void saveData() {
        // The helper receives the list reference together with both pagination keys and the three
        // toggle states that setSavedData reads back.
        searchedDataHelper.setYouTubeList(youTubeList);
        searchedDataHelper.setOffSetYoutube(paginationyou);
        searchedDataHelper.setOffSetSoundCloud(paginationclound);
        searchedDataHelper.setYoutubechecked(youtubeSelected);
        searchedDataHelper.setSoundCloudchecked(soundClouldSelected);
        searchedDataHelper.setPlaylistchecked(playlistSelected);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending debounce and playlist runnables so checkValidation does not run
        // against views that no longer exist.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelCalls();
    }

    /**
     * Cancels both search calls. Marks the next onError as coming from this cancellation, so it
     * leaves the indicator of a new search visible instead of hiding it.
     */
    private void cancelCalls() {
        try {
            if (youtubeCall != null) {
                isAPiCallCanceled=true;
                youtubeCall.cancel();
            }
            if (soundCloudCall != null) {
                isAPiCallCanceled=true;
                soundCloudCall.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
