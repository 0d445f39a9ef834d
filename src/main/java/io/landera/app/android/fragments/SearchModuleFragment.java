/*
 * Runs a search screen: one text field above four tabbed result pages (playlists, users, tags,
 * web) held in a ViewPager. Each text change shows or hides the clear icon and the result pager,
 * then after a 100 ms debounce sends the trimmed phrase to all four tab fragments taken from
 * SearchModuleTabsAdapter. On destroy the phrase, the tab results and the selected tab are stored
 * in the SearchedDataHelper singleton, and init restores them on the next visit. EventBus events
 * carrying a SearchedDataHelper can switch tabs or replace the phrase. onDestroy relies on the
 * handler, adapter and helper that init creates.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.SearchModuleTabsAdapter;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.SearchedDataHelper;
import io.landera.app.android.util.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchModuleFragment extends Fragment {

    /**
     * Both parameters are ignored; the fragment is returned with no arguments bundle.
     */
    public static SearchModuleFragment newInstance(String param1, String param2) {
        SearchModuleFragment fragment = new SearchModuleFragment();
        return fragment;
    }

    private View view;
    private EditText etSearch;
    private ImageView imgCross;
    private RelativeLayout rlTabLayoutParent;
    private RelativeLayout rlTabLayoutPager;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SearchModuleTabsAdapter searchModuleTabsAdapter;
    private TextView tvPlaylist, tvUser, tvTags, tvCancel, tvFromWeb;
    /**
     * Created in init on the thread that runs onCreateView, so posted runnables run on that
     * thread's looper.
     */
    private Handler handler;
    /**
     * Holds the pending debounced search, so the next keystroke can cancel it before it runs.
     */
    private Runnable workRunnable;
    private SearchedDataHelper searchedDataHelper;
    /**
     * True from a restore in init until the first text change, which then reloads saved tab data
     * instead of searching. It also tells onDestroy to keep the stored state untouched.
     */
    private boolean isDataSetInSearched = false;
    /**
     * Set only while a tab is selected from code, so the tab listeners leave the keyboard open.
     */
    private boolean isReloadSavedData = false;


    public SearchModuleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_modul, container, false);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A null token removes every pending runnable, both the debounced search and the 300 ms
        // restore, so neither runs after destroy.
        handler.removeCallbacksAndMessages(null);
        // If the restored phrase never reached the field, the flag is still true and the old saved
        // state is kept. Otherwise the current phrase and each tab's data overwrite it.
        if (!isDataSetInSearched) {
            searchedDataHelper.setPhrase(etSearch.getText().toString().trim());
            searchModuleTabsAdapter.getSearchPlaylistFragment().saveData();
            searchModuleTabsAdapter.getSearchUserFragment().saveData();
            searchModuleTabsAdapter.getSearchTagFragment().saveData();
            searchModuleTabsAdapter.getSearchWebFragment().saveData();
        }
        // Always saved; the next init passes it to callUserFragment.
        searchedDataHelper.setSelectedTab(tabLayout.getSelectedTabPosition());
        super.onDestroy();
    }

    private void init() {

        imgCross = (ImageView) view.findViewById(R.id.imgCross);
        imgCross.setVisibility(View.GONE);

        handler = new Handler();
        EventBus.getDefault().register(this);
        Utility.getInstance().showSoftKeyboard(getActivity());
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        etSearch.requestFocus();
        rlTabLayoutParent = (RelativeLayout) view.findViewById(R.id.rlTabLayoutParent);
        rlTabLayoutPager = (RelativeLayout) view.findViewById(R.id.rlTabLayoutPager);
        Constants.isFollowerUnFollowerOpen = false;

        //Initializing the tablayout
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Tab order fixes the positions the listeners use: 0 playlists, 1 users, 2 tags, 3 web.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.user_i_follow_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.top_djs_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.my_followers_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.web_view));


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Initializing viewPager
        viewPager = (ViewPager) view.findViewById(R.id.pager);


        // Given the tab count (4), so the pages line up with the tabs.
        searchModuleTabsAdapter = new SearchModuleTabsAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(searchModuleTabsAdapter);
        // With four pages, a limit of 3 keeps every page attached whichever one is current.
        viewPager.setOffscreenPageLimit(3);

        // Labels are looked up by view id. The top_djs_view tab at position 1 becomes Users, and
        // the my_followers_view tab at position 2 becomes Tags.
        tvPlaylist = (TextView) tabLayout.findViewById(R.id.tvUserIFollow);
        tvPlaylist.setText(R.string.playlists);

        tvTags = (TextView) tabLayout.findViewById(R.id.tvMyFollower);
        tvTags.setText(R.string.tags);

        tvUser = (TextView) tabLayout.findViewById(R.id.tvTopDJs);
        tvUser.setText(R.string.users);
        tvFromWeb = (TextView) tabLayout.findViewById(R.id.tvFromWeb);
        tvFromWeb.setText(R.string.web);
        // TabLayout selects the first added tab before setTabLayout attaches the listener, so
        // onTabSelected never colours it; it is coloured here by hand.
        if (getActivity() != null)
            tvPlaylist.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));

        setTabLayout();

        // The watcher is attached before the restore below, so the delayed setText reaches
        // afterTextChanged.
        callSearch();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack(false);
            }
        });

        // A tap on the parent area also closes the screen.
        rlTabLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack(false);
            }
        });

        searchedDataHelper = SearchedDataHelper.getInstance();
        if (searchedDataHelper.getPhrase() != null && searchedDataHelper.getPhrase().length() > 0) {
            isDataSetInSearched = true;
            // Shown at once, because the saved phrase is only written into the field 300 ms later.
            rlTabLayoutPager.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etSearch.setText(searchedDataHelper.getPhrase());
                    // Puts the cursor after the restored text.
                    etSearch.setSelection(etSearch.getText().length());
                }
            },300);


           // Selects the saved tab while isReloadSavedData is set, so the keyboard stays up. A new
           // tab also gets onclickTab.
           callUserFragment(searchedDataHelper.getSelectedTab());

        }

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty text hides the pager and icon in onTextChanged; the debounced runnable
                // then does nothing.
                etSearch.setText("");
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {

                // The second parameter is the IME action id. The keyboard is hidden on Done only
                // for non-blank text. Returning true consumes every action, so the IME's default
                // handling is skipped.
                if (keyCode == EditorInfo.IME_ACTION_DONE) {
                    if (!etSearch.getText().toString().trim().equals(""))
                        ((BaseBottomActivity) getActivity()).hideKeyboard();
                }
                return true;
            }
        });
    }

    /**
     * With isMirror true, the screen pops only when the result pager is INVISIBLE, which
     * onTextChanged sets for blank text. With false it always pops. Any exception, such as a host
     * that is not a BaseBottomActivity, is printed and swallowed.
     */
    public void popBackStack(boolean isMirror) {
        try {
            if (isMirror && getActivity() != null) {
                // 4 is View.INVISIBLE.
                if (rlTabLayoutPager.getVisibility() == 4) {
                    ((BaseBottomActivity) getActivity()).hideKeyboard();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else if (getActivity() != null) {
                ((BaseBottomActivity) getActivity()).hideKeyboard();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos must be 0 to 3, or getTabAt returns null and select throws. The tab listener runs
     * synchronously inside select, so the flag is set only for that call. An already selected tab
     * fires onTabReselected instead.
     */
    public void callUserFragment(int pos) {
        if (tabLayout != null) {
            isReloadSavedData = true;
            tabLayout.getTabAt(pos).select();
            isReloadSavedData = false;
        }

    }

    private void callSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed, so "  " counts as empty and hides the pager.
                if (charSequence.toString().trim().length() > 0) {
                    imgCross.setVisibility(View.VISIBLE);
                    rlTabLayoutPager.setVisibility(View.VISIBLE);
                } else {
                    imgCross.setVisibility(View.GONE);
                    rlTabLayoutPager.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Restore path: the delayed setText of the saved phrase lands here, and each tab
                // reloads its saved results instead of running a new query. The flag is cleared,
                // so every later change searches.
                if (isDataSetInSearched) {
                    searchModuleTabsAdapter.getSearchPlaylistFragment().setSavedData();
                    searchModuleTabsAdapter.getSearchUserFragment().setSavedData();
                    searchModuleTabsAdapter.getSearchTagFragment().setSavedData();
                    searchModuleTabsAdapter.getSearchWebFragment().setSavedData();
                    isDataSetInSearched = false;

                } else {
                    // Debounce: only the last change within the delay triggers a search
                    handler.removeCallbacks(workRunnable);
                    // Reads the live Editable when it runs, not when posted. Typing "r", "o", "c"
                    // within 100 ms each cancels the first two runnables, so only one search for
                    // "roc" runs.
                    workRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Blank text starts no search.
                            if (editable.toString().trim().length() > 0) {
                                Log.e("callSearch", editable.toString());
                                searchModuleTabsAdapter.getSearchPlaylistFragment().searchPlaylist(editable.toString().trim());
                                searchModuleTabsAdapter.getSearchUserFragment().searchUsers(editable.toString().trim());
                                searchModuleTabsAdapter.getSearchTagFragment().searchTags(editable.toString().trim());
                                searchModuleTabsAdapter.getSearchWebFragment().searchWeb(editable.toString().trim());
                            }
                        }
                    };

                    handler.postDelayed(workRunnable, 100);
                }
            }
        });
    }

    private void setTabLayout() {
        // Links both ways: a pager swipe selects its tab, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Overriding onTabSelected skips the superclass's pager move, so the override calls
        // setCurrentItem itself.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (getActivity() != null) {
                    // Each branch highlights its label and notifies its page through onclickTab;
                    // the final else covers position 3.
                    if (tab.getPosition() == 0) {
                        if(!isReloadSavedData)
                        ((BaseBottomActivity) getActivity()).hideKeyboard();
                        tvPlaylist.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                        searchModuleTabsAdapter.getSearchPlaylistFragment().onclickTab();
                    } else if (tab.getPosition() == 1) {
                        if(!isReloadSavedData)
                        ((BaseBottomActivity) getActivity()).hideKeyboard();
                        tvUser.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                        searchModuleTabsAdapter.getSearchUserFragment().onclickTab();
                    } else if (tab.getPosition() == 2) {
                        if(!isReloadSavedData)
                        ((BaseBottomActivity) getActivity()).hideKeyboard();
                        tvTags.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                        searchModuleTabsAdapter.getSearchTagFragment().onclickTab();
                    } else {
                        if(!isReloadSavedData)
                        ((BaseBottomActivity) getActivity()).hideKeyboard();
                        tvFromWeb.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                        searchModuleTabsAdapter.getSearchWebFragment().onclickTab();
                    }
                }
            }

            // Resets the label of the tab being left to the unselected colour.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (getActivity() != null) {
                    if (tab.getPosition() == 0) {
                        tvPlaylist.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                    } else if (tab.getPosition() == 1) {
                        tvUser.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                    } else if (tab.getPosition() == 2) {
                        tvTags.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                    } else
                        tvFromWeb.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                }
            }

            // A reselect only hides the keyboard, unless the selection came from code.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                if (getActivity() != null && !isReloadSavedData) {
                    ((BaseBottomActivity) getActivity()).hideKeyboard();
                }
            }
        });
    }

    /**
     * EventBus's default POSTING mode runs this on the poster's thread, and it changes views.
     */
    @Subscribe
    public void onEvent(SearchedDataHelper data) {
        if (tabLayout != null) {
            if (data.isMoveToWeb()) {
                isReloadSavedData = true;
                // Position 3 is the web tab, chosen without hiding the keyboard.
                tabLayout.getTabAt(3).select();
                isReloadSavedData = false;
            } else {
                // Selecting playlists here hides the keyboard, because the flag is false. The new
                // label then goes through the watcher, which starts a debounced search or a
                // pending saved-data reload.
                tabLayout.getTabAt(0).select();
                etSearch.setText(data.getLabel());
                etSearch.setSelection(etSearch.getText().length());
            }
        }
    }
}
