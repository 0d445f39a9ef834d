/*
 * Shows a four-tab discover screen (feed, trending, categories, users) whose TabLayout is linked
 * both ways to a ViewPager filled by TabsPagerAdapter. onCreateView inflates the layout, runs init
 * to build the tabs, pager and listeners, and registers with EventBus; onDestroy unregisters.
 * Selecting a tab moves the pager, restyles that tab's label and icon, and notifies the matching
 * child fragment. The public methods similarPlaylist, callUserFragment and refreshSDJ let other
 * screens switch tabs or reach child fragments. They all use tabLayout and mAdapter, so they must
 * only be called after onCreateView has run init.
 */
package io.landera.app.android.fragments;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.TabsPagerAdapter;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.FindPlaylistWithSong;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverMainFragment extends Fragment {

    private View view;
    private ActionBar actionBar;
    private TabLayout tabLayout;
    private TabsPagerAdapter mAdapter;
    private ViewPager viewPager;
    /**
     * These label and icon views live inside the tabs' custom views and are looked up through
     * tabLayout; the category pair is bound to the tvSearch and imgSearch ids.
     */
    private TextView tvFeed, tvTrend, tvUser, tvCategory;
    private ImageView imgFeed, imgCategory, imgTrend, imgUser;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so events stop arriving once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover_main, container, false);
        init();
        // Registration happens after init so any event handler finds the tabs and adapter already
        // built.
        EventBus.getDefault().register(this);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        tabLayout = view.findViewById(R.id.tabLayout);
        // The order of these four addTab calls fixes the positions 0 to 3 that every listener and
        // public method below compares against.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.discover_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.trending_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.category_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.users_view));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = view.findViewById(R.id.pager);
        mAdapter = null;
        // The adapter is only created while the fragment is attached to an activity; otherwise
        // mAdapter stays null and the null checks further down skip the child-fragment calls.
        if (getActivity() != null) {
            mAdapter = new TabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(mAdapter);
        }

        // With four pages, a limit of 3 keeps every page other than the visible one retained
        // instead of rebuilt on swipe.
        viewPager.setOffscreenPageLimit(3);
        tvFeed = tabLayout.findViewById(R.id.tvFeed);
        tvTrend = tabLayout.findViewById(R.id.tvTrend);
        tvUser = tabLayout.findViewById(R.id.tvUser);
        tvCategory = tabLayout.findViewById(R.id.tvSearch);
        imgFeed = tabLayout.findViewById(R.id.imgFeed);
        imgCategory = tabLayout.findViewById(R.id.imgSearch);
        imgTrend = tabLayout.findViewById(R.id.imgTrend);
        imgUser = tabLayout.findViewById(R.id.imgUser);
        // Tab 0 starts out selected, so the feed label and icon are styled as selected by hand; no
        // selection callback fires for it at startup.
        tvFeed.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_selectedDiscoveTab));
        imgFeed.setImageResource(R.drawable.feed);

        // Pager swipes update the selected tab through this listener; the tab listener below moves
        // the pager the other way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This override replaces the base listener's own onTabSelected, so the pager has
                // to be moved here explicitly. The cast on the next line requires the host
                // activity to be a BaseBottomActivity.
                viewPager.setCurrentItem(tab.getPosition());
                ((BaseBottomActivity) getActivity()).hideKeyboard();
                // Each branch applies the selected colour and icon to one tab, and tabs 1 to 3
                // also tell their child fragment they were opened; tab 0 only restyles.
                if (tab.getPosition() == 0) {
                    tvFeed.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_selectedDiscoveTab));
                    imgFeed.setImageResource(R.drawable.feed);
                } else if (tab.getPosition() == 1) {
                    tvTrend.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_selectedDiscoveTab));
                    imgTrend.setImageResource(R.drawable.trending);
                    mAdapter.getTrendingFragment().onClickTrendingTab();
                } else if (tab.getPosition() == 2) {
                    tvCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_selectedDiscoveTab));
                    imgCategory.setImageResource(R.drawable.category_selected);
                    mAdapter.getCategoryFragment().onClickCatTab();
                } else {
                    tvUser.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_selectedDiscoveTab));
                    imgUser.setImageResource(R.drawable.users);
                    mAdapter.getUserFragment().onClickUserTag();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes the styling from onTabSelected for the tab being left, using the
                // unselected colour and the _dl icons or the plain category icon.
                if (tab.getPosition() == 0) {
                    tvFeed.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_unSelecteDiscoverTab));
                    imgFeed.setImageResource(R.drawable.feed_dl);
                } else if (tab.getPosition() == 1) {
                    tvTrend.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_unSelecteDiscoverTab));
                    imgTrend.setImageResource(R.drawable.trending_dl);
                } else if (tab.getPosition() == 2) {
                    tvCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_unSelecteDiscoverTab));
                    imgCategory.setImageResource(R.drawable.category);
                } else {
                    tvUser.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_unSelecteDiscoverTab));
                    imgUser.setImageResource(R.drawable.users_dl);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the feed tab refreshes its list, and trending or categories rerun
                // their open handler. Reselecting the users tab (position 3) does nothing.
                if (tab.getPosition() == 0) {
                    if (mAdapter != null)
                        mAdapter.getFeedFragment().refreshList();
                } else if (tab.getPosition() == 1) {
                    if (mAdapter != null)
                        mAdapter.getTrendingFragment().onClickTrendingTab();
                } else if (tab.getPosition() == 2) {
                    if (mAdapter != null)
                        mAdapter.getCategoryFragment().onClickCatTab();
                }

            }
        });

        // Runs after all tabs exist, because customizeWidth reads their views by index. Tab 2 is
        // never passed, so it keeps its layout weight.
        customizeWidth(0);
        customizeWidth(3);
        customizeWidth(1);
    }

    /**
     * Sets a tab's share of the strip through its LinearLayout weight: 0.6 for position 0, 0.7 for
     * position 3, and 0.9 for any other position. The call with 1 takes the else branch, so it
     * gets 0.9.
     */
    private void customizeWidth(int pos)
    {

        // The TabLayout's first child is taken as the LinearLayout strip holding one view per tab;
        // the casts fail if that structure differs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout tabsContainer = (LinearLayout) linearLayout.getChildAt(pos);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabsContainer.getLayoutParams();
        if (pos == 0) {
            layoutParams.weight = (float) .6;
            tabsContainer.setLayoutParams(layoutParams);
        } else if (pos == 3) {
            layoutParams.weight = (float) .7;
            tabsContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams.weight = (float) .9;
            tabsContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hands the request to the feed fragment, then switches to the feed tab if another tab is
     * showing. The switch goes through onTabSelected, which restyles the tabs and hides the
     * keyboard.
     */
    public void similarPlaylist(String channelName, String tags, AlbumData albumData) {
        if(mAdapter!=null)
            mAdapter.getFeedFragment().getSimilarPlaylist(channelName, tags, albumData);
        if(tabLayout.getSelectedTabPosition()!=0)
            tabLayout.getTabAt(0).select();
    }

    /**
     * Maps a tab name to its position and selects that tab, which fires the same listeners as a
     * user tap. Names are matched exactly and case-sensitively, and an unknown name leaves the
     * current tab unchanged.
     */
    public void callUserFragment(String tabName) {
        TabLayout.Tab tab = null;

        if (tabName.equals("feed"))
            tab = tabLayout.getTabAt(0);
        else if (tabName.equals("trending"))
            tab = tabLayout.getTabAt(1);
        else if (tabName.equals("categories"))
            tab = tabLayout.getTabAt(2);
        else if(tabName.equals("users"))
            tab = tabLayout.getTabAt(3);
        if(tab!=null)
            tab.select();
    }


    @Subscribe
    public void onEvent(FindPlaylistWithSong event) {

    }

    /**
     * Forwarded only when the adapter exists, so before init, or when no activity was attached,
     * the call does nothing.
     */
    public void refreshSDJ() {
        if(mAdapter!=null)
            mAdapter.getUserFragment().refreshSUggestDJ();
    }
}
