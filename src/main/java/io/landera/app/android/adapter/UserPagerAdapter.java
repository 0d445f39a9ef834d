/*
 * Feeds a pager up to three follow-related tab fragments through FragmentPagerAdapter. One
 * instance of each is created in the constructor. instantiateItem then points the fields at the
 * fragment the pager actually uses, which can be one already held by the FragmentManager rather
 * than the new instance. The getters therefore return the fragment currently shown for that tab,
 * or the constructor's instance if that tab was never instantiated.
 */
package io.landera.app.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.landera.app.android.fragments.MyFollowersFragment;
import io.landera.app.android.fragments.TopDJsFragment;
import io.landera.app.android.fragments.UserIFollowFragment;

public class UserPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this value unchanged; values above 3 make getItem return null for the extra
     * positions.
     */
    int tabCount;
    private UserIFollowFragment userIFollowFragment;
    private TopDJsFragment topDJsFragment;
    private MyFollowersFragment myFollowersFragment;

    public UserPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.tabCount = NumOfTabs;
        userIFollowFragment = new UserIFollowFragment();
        topDJsFragment = new TopDJsFragment();
        myFollowersFragment = new MyFollowersFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Position order is fixed: 0 is the users-I-follow list, 1 the top DJs list, 2 the
        // followers list.
        switch (position) {
            case 0:
                return userIFollowFragment;
            case 1:
                return topDJsFragment;
            case 2:
                return myFollowersFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment it finds in the FragmentManager, for example
        // after the activity is recreated, so the returned fragment can differ from the one
        // getItem gives.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Each cast matches the type getItem returns for that position, so it holds as long as
        // both switches keep the same order.
        switch (position) {
            case 0:
                userIFollowFragment = (UserIFollowFragment) fragment;
                break;
            case 1:
                topDJsFragment = (TopDJsFragment) fragment;
                break;
            case 2:
                myFollowersFragment = (MyFollowersFragment) fragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
    /**
     * The getters return the field as it stands: the pager's fragment once that tab is
     * instantiated, before that the unattached instance from the constructor.
     */
    public UserIFollowFragment getUserIFollowFragment() {
        return userIFollowFragment;
    }
    public TopDJsFragment getTopDJsFragment() {
        return topDJsFragment;
    }
    public MyFollowersFragment getMyFollowersFragment() {
        return myFollowersFragment;
    }
}
