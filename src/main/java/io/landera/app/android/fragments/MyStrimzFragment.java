/*
 * Shows a three-tab pager of the user's recently played lists, own playlists and liked playlists,
 * and keeps the tab labels and icons in step with the selected page. onCreateView inflates the
 * layout, builds the tabs and adapter in init, restores the last tab from the SaveMyStrimzData
 * singleton and registers on the default EventBus. onDestroy reverses this: it unregisters, asks
 * each child page to save its data and records the selected tab. Outside callers and Boolean
 * events can switch to a tab and make the matching child page reload its list. Tab 0 is recent,
 * tab 1 is the user's playlists and tab 2 is favorites throughout.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.MyStuffTabPagerAdapter;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener; only the new-playlist view is wired to it, in onClickListener.
 */
public class MyStrimzFragment extends Fragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyStuffTabPagerAdapter myStuffTabPagerAdapter;
    private LinearLayout newPlaylistTab;
    private TextView tvFavorites, tvRecent, tvUserPlaylist;
    private ImageView imgRecent, imgPlaylist, imgFavorite;
    /**
     * Root view inflated in onCreateView; init and all its view lookups depend on it being set
     * first.
     */
    private View view;

    public MyStrimzFragment() {
    }

    public static MyStrimzFragment newInstance(String param1, String param2) {
        MyStrimzFragment fragment = new MyStrimzFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView so the bus keeps no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Marks that saved state exists, so the next getSaveData call takes the restore branch
        // instead of the first-open branch.
        SaveMyStrimzData.getInstance().setMystrimzDataSave(true);

        // A child page may not have been created by the adapter yet, hence the null check before
        // each save.
        if (myStuffTabPagerAdapter.getRecentFragment() != null)
            myStuffTabPagerAdapter.getRecentFragment().saveData();
        if (myStuffTabPagerAdapter.getUserPlaylistFragment() != null)
            myStuffTabPagerAdapter.getUserPlaylistFragment().saveData();
        if (myStuffTabPagerAdapter.getFavorietsFragment() != null)
            myStuffTabPagerAdapter.getFavorietsFragment().saveData();

        // Read back by getSaveData as the tab to reopen, unless the playlist-load flag forces tab
        // 1.
        SaveMyStrimzData.getInstance().setSelectedTab(tabLayout.getSelectedTabPosition());
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the container attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_my_strimz, container, false);
        init();
        onClickListener();
        getSaveData();
        // Registration comes after init because onEvent reads tabLayout and the adapter, which
        // init creates.
        EventBus.getDefault().register(this);
        return view;
    }

    private void getSaveData() {
        // With saved state, tab 1 wins when the playlist-load flag is set, otherwise the tab
        // stored by onDestroy is reopened; with none, only the recent page is refreshed.
        if (SaveMyStrimzData.getInstance().getMystrimzDataSave()) {
            if (SaveMyStrimzData.getInstance().isLoadMyPlalist()) {
                callUserFragment(1);
            } else {
                callUserFragment(SaveMyStrimzData.getInstance().getSelectedTab());
            }
        } else {
            Log.e("callUserFragment", "callUserFragment  else");
            // The Handler binds to the calling thread's looper, here the main thread, so the
            // refresh runs on the UI thread 100 ms later, after this method and onCreateView have
            // returned.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myStuffTabPagerAdapter.getRecentFragment().onclickTab();
                }
            }, 100);
        }
    }

    /**
     * Selects the given tab after a 40 ms delay, then tells all three child pages to refresh;
     * selectedTab must be 0 to 2, or getTabAt returns null and select fails.
     */
    public void callUserFragment(final int selectedTab) {
        Log.e("callUserFragment", "callUserFragment");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("callUserFragment", "callUserFragment run");
                // Unless the tab is already selected, this fires onTabSelected, which also
                // refreshes that tab's page before the three calls below.
                tabLayout.getTabAt(selectedTab).select();
                myStuffTabPagerAdapter.getRecentFragment().onclickTab();
                myStuffTabPagerAdapter.getUserPlaylistFragment().onclickTab();
                myStuffTabPagerAdapter.getFavorietsFragment().onclickTab();
            }
        }, 40);
    }

    private void onClickListener() {
        newPlaylistTab.setOnClickListener(this);
    }

    /**
     * Builds three tabs with custom views and a pager with the same page count. It then finds the
     * label and icon views inside those tab views and styles tab 0 as the one initially
     * highlighted.
     */
    private void init() {
        newPlaylistTab = view.findViewById(R.id.newPlaylistTab);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.discover_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.trending_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.users_view));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = view.findViewById(R.id.pager);

        //Creating our pager adapter
        myStuffTabPagerAdapter = new MyStuffTabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        //Adding adapter to pager
        viewPager.setAdapter(myStuffTabPagerAdapter);
        // With three pages, a limit of two keeps every page alive whichever page is current, so a
        // created child fragment is not torn down by swiping.
        viewPager.setOffscreenPageLimit(2);
        // The ids do not follow the tab names: tvFeed labels recent, tvUser labels liked playlists
        // and tvTrend labels the user's playlists.
        tvRecent = tabLayout.findViewById(R.id.tvFeed);
        tvRecent.setText(R.string.recently_played_list);
        tvFavorites = tabLayout.findViewById(R.id.tvUser);
        tvFavorites.setText(R.string.playlists_i_liked);
        tvUserPlaylist = tabLayout.findViewById(R.id.tvTrend);
        tvUserPlaylist.setText(R.string.my_playlists);
        imgRecent = tabLayout.findViewById(R.id.imgFeed);
        imgPlaylist = tabLayout.findViewById(R.id.imgTrend);
        imgFavorite = tabLayout.findViewById(R.id.imgUser);

        tvRecent.setTextColor(getResources().getColor(R.color.color_selectedTab));
        tvUserPlaylist.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
        tvFavorites.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
        imgRecent.setImageResource(R.drawable.clock);
        imgPlaylist.setImageResource(R.drawable.tune_dl);
        imgFavorite.setImageResource(R.drawable.heart_dl);
        // Links the two both ways: swipes in the pager move the tab indicator, and the listener
        // below moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Overrides ViewPagerOnTabSelectedListener without calling super, so the setCurrentItem
        // below is what moves the pager.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0 && myStuffTabPagerAdapter.getRecentFragment() != null) {
                    tvFavorites.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
                    tvRecent.setTextColor(getResources().getColor(R.color.color_selectedTab));
                    tvUserPlaylist.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
                    imgRecent.setImageResource(R.drawable.clock);
                    imgPlaylist.setImageResource(R.drawable.tune_dl);
                    imgFavorite.setImageResource(R.drawable.heart_dl);
                    myStuffTabPagerAdapter.getRecentFragment().onclickTab();

                } else if (tab.getPosition() == 1 && myStuffTabPagerAdapter.getUserPlaylistFragment() != null) {
                    tvFavorites.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
                    tvRecent.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
                    tvUserPlaylist.setTextColor(getResources().getColor(R.color.color_selectedTab));
                    imgRecent.setImageResource(R.drawable.clock_dl);
                    imgPlaylist.setImageResource(R.drawable.tune);
                    imgFavorite.setImageResource(R.drawable.heart_dl);
                    myStuffTabPagerAdapter.getUserPlaylistFragment().onclickTab();
                } else if (myStuffTabPagerAdapter.getFavorietsFragment() != null) {
                    tvFavorites.setTextColor(getResources().getColor(R.color.color_selectedTab));
                    tvRecent.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
                    tvUserPlaylist.setTextColor(getResources().getColor(R.color.color_unSelectedTab));
                    imgRecent.setImageResource(R.drawable.clock_dl);
                    imgPlaylist.setImageResource(R.drawable.tune_dl);
                    imgFavorite.setImageResource(R.drawable.heart);
                    myStuffTabPagerAdapter.getFavorietsFragment().onclickTab();
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                // Only the label colour is reset here; all three icons are replaced by the
                // following onTabSelected call.
                if (tab.getPosition() == 0) {
                    tvRecent.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_unSelectedTab));
                } else if (tab.getPosition() == 1) {
                    tvUserPlaylist.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_unSelectedTab));
                } else {
                    tvFavorites.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_unSelectedTab));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Launching needs a connection; when offline, a popup is shown and nothing is launched.
        if (view.getId() == R.id.newPlaylistTab) {
            if (Utility.getInstance().isOnline(getActivity()))
                callNewPlaylistactivity();
            else
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }
    }

    private void callNewPlaylistactivity() {
        // getActivity is null once the fragment is detached; the cast requires the host to be a
        // BaseBottomActivity.
        if (getActivity() != null) {
            EditPlaylist.getInstance().setSaveEditList(false);
            ((BaseBottomActivity) getActivity()).callNewPlaylistActivity("fromDiscover");
        }
    }

    /**
     * Maps the type to a tab: "myPlaylist" to 1, "recentPlaylist" to 0 and any other string to 2.
     * It then passes reload to that tab's child page if it exists; a null playlistType throws on
     * the first equals.
     */
    public void reloadMyplaylist(String playlistType, boolean reload) {
        if (playlistType.equals("myPlaylist")) {
            tabLayout.getTabAt(1).select();
        } else if (playlistType.equals("recentPlaylist")) {
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.getTabAt(2).select();
        }
        if (playlistType.equals("myPlaylist") && myStuffTabPagerAdapter.getUserPlaylistFragment() != null) {
            myStuffTabPagerAdapter.getUserPlaylistFragment().reloadList(reload);
        } else if (playlistType.equals("recentPlaylist") && myStuffTabPagerAdapter.getRecentFragment() != null) {
            myStuffTabPagerAdapter.getRecentFragment().reloadList(reload);
        } else {
            if (myStuffTabPagerAdapter.getFavorietsFragment() != null)
                myStuffTabPagerAdapter.getFavorietsFragment().reloadList(reload);
        }
    }

    @Subscribe
    public void onEvent(Boolean refresh) {
        if (refresh) {
            if (tabLayout != null) {
                if (tabLayout.getSelectedTabPosition() == 1) {
                    if (myStuffTabPagerAdapter.getUserPlaylistFragment() != null) {
                        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).select();
                        myStuffTabPagerAdapter.getUserPlaylistFragment().reloadList(true);
                    }
                }
            }
        }
    }
}
