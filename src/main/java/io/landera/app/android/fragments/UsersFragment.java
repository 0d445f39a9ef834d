/*
 * Hosts three user tabs in a ViewPager whose pages come from UserPagerAdapter. Tab selection and
 * page swipes are kept in sync, and each selection recolours the tab labels. Selecting a tab also
 * calls onclickTab(true) on that tab's child fragment. View setup is deferred by 500 ms, and the
 * public entry points check for the adapter first.
 */
package io.landera.app.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.tabs.TabLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.UserPagerAdapter;
import io.landera.app.android.util.MessageEvent;
import io.landera.app.android.util.UpdatefollowUnfollowValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UsersFragment extends Fragment {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private UserPagerAdapter mAdapter;
    private TextView tvUserIFollow;
    private TextView tvTopDJs;
    private TextView tvMyFollower;

    public UsersFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // View setup runs 500 ms later on the main thread, and only if the fragment still has an
        // activity. Until then tabLayout, viewPager and mAdapter are null.
        view = inflater.inflate(R.layout.fragment_users, container, false);
        // View setup runs 500 ms later on the main thread, unless the fragment was detached by
        // then. Until then tabLayout, viewPager and mAdapter are null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) initView();

            }
        },500);

        // Subscribes at once, before the delayed view setup has run.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.user_i_follow_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.top_djs_view));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.my_followers_view));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Initializing viewPager
        viewPager = view.findViewById(R.id.pager);

        try {
            // The page count comes from the tab count, which is three after the addTab calls
            // above. Any exception is printed and leaves mAdapter null.
            mAdapter = new UserPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(mAdapter);
            // With three pages, a limit of 2 keeps every page retained from whichever page is
            // shown.
            viewPager.setOffscreenPageLimit(2);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The label views live in the custom tab layouts, so they are looked up through tabLayout.
        tvUserIFollow = tabLayout.findViewById(R.id.tvUserIFollow);
        tvMyFollower = tabLayout.findViewById(R.id.tvMyFollower);
        tvTopDJs = tabLayout.findViewById(R.id.tvTopDJs);

        // The first tab starts selected, so its label starts in the selected colour.
        tvUserIFollow.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));

        // The two listeners keep swipes and tab taps pointing at the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Position 0 is the users-I-follow page, 1 is top DJs, and any other position is
                // my followers.
                if (tab.getPosition() == 0) {
                    tvUserIFollow.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                    mAdapter.getUserIFollowFragment().onclickTab(true);
                } else if (tab.getPosition() == 1) {
                    tvTopDJs.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                    mAdapter.getTopDJsFragment().onclickTab(true);

                } else {
                    tvMyFollower.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                    mAdapter.getMyFollowersFragment().onclickTab(true);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the label of the tab being left to the unselected colour.
                if (tab.getPosition() == 0) {
                    tvUserIFollow.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));

                } else if (tab.getPosition() == 1) {
                    tvTopDJs.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));
                } else {
                    tvMyFollower.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected_userTab));

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        messageEvent.isFollowButtonClicked();

    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {

    }


    private void callShareAppLink() {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.app-share.example/"))
                .build();
        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.show(shareLinkContent);

    }

    /**
     * Repeats the selected tab's onclickTab. It relies on initView having run, since tabLayout is
     * assigned there.
     */
    public void onClickUserTag() {
        if (tabLayout.getSelectedTabPosition() == 0) {
            if (mAdapter != null) {
                mAdapter.getUserIFollowFragment().onclickTab(true);
            }
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            if (mAdapter != null) {
                mAdapter.getTopDJsFragment().onclickTab(true);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.getMyFollowersFragment().onclickTab(true);
            }
        }


    }

    /**
     * Only the first tab's fragment is refreshed. This does nothing until the adapter exists.
     */
    public void refreshSUggestDJ() {
        if (mAdapter != null) {
            mAdapter.getUserIFollowFragment().refreshSDJ();
        }


    }
}
