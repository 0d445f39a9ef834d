/*
 * Album detail screen that shows a header with the title, like count and listen count from
 * SaveSelectList, a play button, and three tabs in a ViewPager backed by CreatorTabsPager.
 * onCreateView builds the tabs and pager, fills the header and may jump to the likes tab, then
 * decides whether the play button is visible. HandlePlayPause events switch the play/pause icon
 * when they concern this album. The host calls replaceData when the selected album changes; it
 * reloads the header and asks each tab fragment to refresh. The host activity is always cast to
 * BaseBottomActivity.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import io.landera.app.android.adapter.CreatorTabsPager;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.SaveSelectList;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreatorFragment extends Fragment {



    private View view;



    private ViewPager viewPager;
    private CreatorTabsPager mAdapter;
    private TabLayout tabLayout;


    private TextView tvCreator, tvPlayedBy, tvFavorite,tvAlbumTitle, tvTotalLikes, tvTotalViews;
    private ImageView imgBackArrow, imgPlayPause;

    private LinearLayout llPlayThisAlbum;

    /**
     * The album this screen shows. It is compared with the player singletons to choose the icon
     * and whether the play button is visible. It stays empty until setLocalData runs.
     */
    private String albumId = "";



    public static CreatorFragment newInstance(String param1, String param2) {
        return new CreatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.fragment_creater, container, false);
        initView();

        // setLocalData needs the views, tabs and adapter from initView. It must also run before
        // callHandlePlayPause, which compares against the albumId it sets.
        setLocalData();

        callHandlePlayPause();


        EventBus.getDefault().register(this);

        return view;
    }




    @Override
    public void onResume() {
        super.onResume();


        // The shadow image is set the same way on resume and on destroy.
        if (getActivity() != null)
            ((BaseBottomActivity)getActivity()).hideShadowImage(false);
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        if (getActivity() != null)
            ((BaseBottomActivity)getActivity()).hideShadowImage(false);

        super.onDestroy();
    }



    private void setLocalData() {

        tvAlbumTitle.setText(SaveSelectList.getInstance().getAlbumtitle());
        tvTotalLikes.setText(SaveSelectList.getInstance().getLikesCounts());
        tvTotalViews.setText(SaveSelectList.getInstance().getListenCount());



        albumId = SaveSelectList.getInstance().getAlbumId();



        // Tab 1 is the favorited tab. Selecting it fires onTabSelected, which already calls that
        // fragment's onclickTab once. The posted runnable calls it a second time, 100 ms later, on
        // this thread's looper.
        if (SaveSelectList.getInstance().isOpenLikesTab)
        {
            if (tabLayout != null)
            {
                tabLayout.getTabAt(1).select();



                if (mAdapter != null)
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.getPlaylistLikesUsersFragment().onclickTab();
                        }
                    },100);
                }



            }

        }
    }


    // Updates the play/pause icon when the playing state of this album changes.

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause)
    {
        // Reads the shared singleton rather than the event argument, so replaceData can call this
        // directly. State for any other album leaves the icon unchanged.
        if (HandlePlayPause.getInstance().getAlbumId().equals(albumId))
        {
            if (HandlePlayPause.getInstance().isPlayed())
                imgPlayPause.setImageResource(R.drawable.pause_without_bg);
            else
                imgPlayPause.setImageResource(R.drawable.play_plyr);
        }
    }




    private void initView() {


        llPlayThisAlbum = view.findViewById(R.id.llPlayThisAlbum);
        imgPlayPause = view.findViewById(R.id.imgPlayPause);
        tvAlbumTitle = view.findViewById(R.id.tvAlbumTitle);

        tvTotalLikes = view.findViewById(R.id.tvTotalLikes);
        tvTotalViews = view.findViewById(R.id.tvTotalViews);
        imgBackArrow = view.findViewById(R.id.imgBackArrow);


        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requireNonNull throws if the fragment is no longer attached when the arrow is
                // tapped.
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        tabLayout = view.findViewById(R.id.tabLayout);

        // Tab order fixes the positions used below: 0 is creator, 1 is favorited, 2 is played by.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.user_i_follow_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.top_djs_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.my_followers_view));


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        viewPager = view.findViewById(R.id.pager);
        mAdapter = new CreatorTabsPager(getChildFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(mAdapter);

        // With three pages, a limit of 2 keeps every page's fragment alive whichever page is
        // current.
        viewPager.setOffscreenPageLimit(2);


        // The ids come from the reused tab layouts: the creator label is in tab 0, the favorited
        // label (tvTopDJs) in tab 1 and the played-by label (tvMyFollower) in tab 2.
        tvCreator = tabLayout.findViewById(R.id.tvUserIFollow);
        tvPlayedBy = tabLayout.findViewById(R.id.tvMyFollower);
        tvFavorite = tabLayout.findViewById(R.id.tvTopDJs);


        tvCreator.setText(R.string.creator);
        tvFavorite.setText(R.string.favorited);
        tvPlayedBy.setText(R.string.played_by);


        // The listeners sync both ways: swiping the pager selects the tab, and selecting a tab
        // moves the pager and recolours its label.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0)
                {
                    tvCreator.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));

                    mAdapter.getCreatorAndContributerFragment().onclickTab();
                }
                else if (tab.getPosition() == 1)
                {
                    tvFavorite.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));

                    mAdapter.getPlaylistLikesUsersFragment().onclickTab();
                }
                else
                {
                    tvPlayedBy.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));

                    mAdapter.getMyFollowersFragment().onclickTab(false);
                }



            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {



                if (tab.getPosition() == 0)
                {
                    tvCreator.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                }
                else if (tab.getPosition() == 1)
                {
                    tvFavorite.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                }
                else
                {
                    tvPlayedBy.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        llPlayThisAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // For a different album, the id is saved as the "singlealbumeid" preference, the
                // activity loads that playlist and the icon turns to pause at once. For the album
                // already loaded in the player, playback is toggled instead.
                if (!HandlePlayPause.getInstance().getAlbumId().equals(albumId))
                {
                    AppSharedPrefrences.getInstance(getActivity()).setPreference("singlealbumeid", albumId);

                    ((BaseBottomActivity)getActivity()).callSinglePlaylist(false, false);
                    imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                }
                else
                {
                    ((BaseBottomActivity)getActivity()).callPlayAndPauseVideo(0);
                }


            }
        });

    }



    /**
     * The play button shows only while the player's current album differs from this one. For
     * example, when the player is on this album, the button is hidden.
     */
    private void callHandlePlayPause() {

        if (!ManagedplayedSongPosition.getInstance().getAlbumId().equals(albumId))
            llPlayThisAlbum.setVisibility(View.VISIBLE);
        else
            llPlayThisAlbum.setVisibility(View.GONE);

    }

    /**
     * Does nothing if the selected album is the one already shown. Otherwise it refreshes the
     * header and button, resets the icon to play, and then applies the current player state
     * through onEvent. The three tab fragments reload last.
     */
    public void replaceData() {
        if (!albumId.equals(SaveSelectList.getInstance().getAlbumId()))
        {
            setLocalData();
            callHandlePlayPause();
            imgPlayPause.setImageResource(R.drawable.play_plyr);
            onEvent(HandlePlayPause.getInstance());

            mAdapter.getCreatorAndContributerFragment().refreshList();
            mAdapter.getPlaylistLikesUsersFragment().refreshList();
            mAdapter.getMyFollowersFragment().refreshList();
        }
    }
}
