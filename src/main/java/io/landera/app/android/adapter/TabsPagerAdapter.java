/*
 * Serves four fixed tab fragments to a ViewPager and keeps public references to them, so callers
 * can reach the live instances. The constructor creates one of each, and getItem returns them by
 * position 0 to 3. instantiateItem overwrites the fields with whichever fragment the
 * FragmentManager actually attaches, which after a restore is the re-created instance rather than
 * the one built here. The getters therefore hold the shown fragment only once the pager has
 * instantiated that tab.
 */
package io.landera.app.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.landera.app.android.fragments.CategoriesFragment;
import io.landera.app.android.fragments.FeedFragment;
import io.landera.app.android.fragments.TrendingFragment;
import io.landera.app.android.fragments.UsersFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Drives getCount; getItem only has fragments for positions 0 to 3.
     */
    int tabCount;

    public FeedFragment feedFragment;
    public  TrendingFragment trendingFragment;
    public CategoriesFragment categoriesFragment;
    public UsersFragment usersFragment;

    public TabsPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);

        this.tabCount = tabCount;
        feedFragment = new FeedFragment();
        trendingFragment = new TrendingFragment();
        categoriesFragment = new CategoriesFragment();
        usersFragment = new UsersFragment();
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return feedFragment;
            case 1:
                return trendingFragment;
            case 2:
                return categoriesFragment;
            case 3:
                return usersFragment;
            default:
                break;
        }

        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already in the manager for this position and
        // calls getItem only when none exists; the switch then records whichever one is in use.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                feedFragment = (FeedFragment) fragment;
                break;
            case 1:
                trendingFragment = (TrendingFragment) fragment;
                break;
            case 2:
                categoriesFragment = (CategoriesFragment) fragment;
                break;
            case 3:
                usersFragment = (UsersFragment) fragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    public FeedFragment getFeedFragment(){
        return feedFragment;
    }

    public CategoriesFragment getCategoryFragment(){
        return categoriesFragment;
    }

    public UsersFragment getUserFragment(){
        return usersFragment;
    }

    public TrendingFragment getTrendingFragment(){
        return trendingFragment;
    }
}
