/*
 * Searches the people the signed-in user follows and lists them in a single-column RecyclerView.
 * Typing is debounced: each edit restarts a 1000 ms Timer, whose task hops to the main thread
 * through messageHandler and calls callPeopleIFollow. That method clears the list, shows the
 * host's loader and sends the stored access token and trimmed phrase to MyStrimzRequest. The
 * shared flag is false while a request is in flight, which suppresses new searches from text
 * edits, events and view creation; both callbacks set it back. The host activity must be a
 * BaseBottomActivity, because loader, keyboard and session handling are cast to it.
 */
package io.landera.app.android.ui.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.landera.app.android.R;
import io.landera.app.android.adapter.SearchPeopleIfollowAdapter;
import io.landera.app.android.bean.Data;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.http.apicallback.People_I_FollowCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.MessageEvent;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchPeopleIFollowFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager stagaggeredGridLayoutManager;
    private List<FollowerFollowing> list;
    private ProgressDialog progressDialog;
    private SearchPeopleIfollowAdapter searchIFollowAdopter;
    private View view;
    private boolean isLoading = false;
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;
    private AppSharedPrefrences appSharedPrefrences;
    private ImageView imgBackButton;
    private String phrase = "";
    private ProgressDialog myDialog;
    private ImageView searchIcon;
    private EditText et_search;
    private Timer timer;
    /**
     * Quiet period in milliseconds before a search runs: typing at 0 ms and again at 400 ms
     * cancels the first timer, so only one search starts, at 1400 ms.
     */
    private final long DELAY = 1000;
    private Handler messageHandler;
    /**
     * True when no search request is outstanding; callPeopleIFollow sets it false just before its
     * request, and both callbacks restore it. The offline early return leaves it untouched.
     */
    private Boolean flag = true;

    public SearchPeopleIFollowFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_search_people_ifollow, container, false);
        init();
        onClickListener();
        // Loads the full followed list on first show, and again when the view is rebuilt with no
        // request outstanding, since flag outlives the view.
        if (flag)
            callPeopleIFollow();
        EventBus.getDefault().register(this);
        return view;
    }


    private void callPeopleIFollow() {

        if (!Utility.getInstance().isOnline(getActivity())) {
            Toast.makeText(getActivity(), R.string.check_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        flag = false;
        String accessToken = appSharedPrefrences.getPreference("access_token", "");
        // The phrase is captured at request time so onSuccess can tell whether the text changed
        // while waiting.
        phrase = et_search.getText().toString().trim();
        // Each search replaces the previous results rather than adding to them.
        if (list.size() > 0) {
            list.clear();
        }
        try {
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    ((BaseBottomActivity) getActivity()).showLoader("#ff586e");
                }
            };
            // Posting defers showing the host's loader to a later turn of the main thread's queue.
            messageHandler.post(myRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //hide keyboard after searching
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(
                et_search.getWindowToken(), 0);

        MyStrimzRequest.getInstance().callPeopleISearch(accessToken, phrase, new People_I_FollowCallBack() {
            @Override
            public void onSuccess(Data data) {
                ((BaseBottomActivity) getActivity()).hideLoader();
                flag = true;
                list.addAll(data.getFollowings());
                setAdapter();
                // If the text changed during the request, search again at once with the new text,
                // because the debounce ignored those edits while flag was false.
                if (!phrase.equals(et_search.getText().toString().trim()))
                    callPeopleIFollow();
            }

            @Override
            public void onError(String message) {
                ((BaseBottomActivity) getActivity()).hideLoader();
                flag = true;
                // A session-expired error is recognised by its exact localised text and handed to
                // the host; any other message is only toasted.
                if (message.equals(getString(R.string.session_expired))) {
                    ((BaseBottomActivity) getActivity()).callSessionExpired();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void onClickListener() {
        imgBackButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        // Stops any pending debounced search and drops posted runnables, so no search or loader
        // call runs after the view is gone.
        timer.cancel();
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The EventBus subscription lasts until the fragment itself is destroyed, not just its
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("searchPeoplefollow", "onResume");
    }

    private void init() {

        list = new ArrayList<>();
        timer = new Timer();
        messageHandler = new Handler();

        //get access token from shared preference
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        imgBackButton = view.findViewById(R.id.imgBackArrow);
        et_search = view.findViewById(R.id.searchtag);
        myDialog = Utility.showProgressDialog(getActivity());
        searchIcon = view.findViewById(R.id.iconRight);
        //init recyclerview
        recyclerView = view.findViewById(R.id.recycleview);
        // One span with orientation 1 (vertical), so it behaves as a plain vertical list;
        // GAP_HANDLING_NONE stops the manager from moving items to fill gaps.
        stagaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        stagaggeredGridLayoutManager.setGapStrategy(
                StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(stagaggeredGridLayoutManager);

        // Returning false lets the RecyclerView still handle the touch for scrolling after the
        // keyboard is hidden.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((BaseBottomActivity) getActivity()).hideKeyboard();
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The right-hand icon becomes a clear button whenever there is text; the iconRight
                // case in onClick depends on this.
                if (charSequence.length() > 0) {
                    searchIcon.setImageResource(R.drawable.clear_yellow);
                } else {
                    searchIcon.setImageResource(R.drawable.search);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits made while a request runs schedule nothing; a successful request searches
                // again if the text changed meanwhile.
                if (flag) {
                    // A cancelled java.util.Timer rejects new tasks, so each edit cancels the
                    // pending search and replaces the timer.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // search and toasts must run on the main thread, not the timer thread
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Utility.getInstance().isOnline(getActivity()))
                                        callPeopleIFollow();
                                    else
                                        Toast.makeText(getActivity(), R.string.check_internet, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }, DELAY);
                }

            }
        });

    }


    private void setAdapter() {
        if (list.size() > 0)
            list.add(list.get(0));
        // The adapter is created once; later searches hand the same list object to swapList.
        if (searchIFollowAdopter == null) {
            searchIFollowAdopter = new SearchPeopleIfollowAdapter(getActivity(), list);
            recyclerView.setAdapter(searchIFollowAdopter);
        } else {
            searchIFollowAdopter.swapList(list);
        }
    }

    @Override
    public void onClick(View v) {
        ((BaseBottomActivity) getActivity()).hideKeyboard();
        switch (v.getId()) {
            case R.id.imgBackArrow:
                // Returns to the previous entry on the host's fragment back stack.
                getActivity().getFragmentManager().popBackStack();
                break;

            case R.id.iconRight:
                // Clearing the text fires afterTextChanged, which schedules a debounced search
                // with an empty phrase.
                if (et_search.getText().length() > 0) {
                    et_search.setText("");
                }
                break;
        }
    }

    /**
     * Each posted MessageEvent triggers a fresh search with the current text, unless a request is
     * already in flight.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (flag)
            callPeopleIFollow();
    }

}
