/*
 * Supplies a pager with its three personal-library tabs through FragmentPagerAdapter and keeps a
 * reference to each tab's fragment so outside code can reach it.
 */
package io.landera.app.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.landera.app.android.fragments.FavoritesFragment;
import io.landera.app.android.fragments.RecentFragment;
import io.landera.app.android.fragments.UserPlaylistFragment;

/**
 * The tab order is fixed: 0 recent, 1 user playlists, 2 favorites. The fragments are created once
 * in the constructor and instantiateItem points the fields at the ones the pager shows, so the
 * getters return those.
 */
public class UsersTabAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this as given; more than 3 tabs make getItem return null for the extra
     * positions.
     */
    int tabCount;
    private RecentFragment recentFragment;
    private UserPlaylistFragment userPlaylistFragment;
    private FavoritesFragment favorietsFragment;

    public UsersTabAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.tabCount = NumOfTabs;
        recentFragment = new RecentFragment();
        userPlaylistFragment = new UserPlaylistFragment();
        favorietsFragment = new FavoritesFragment();
    }

    /**
     * Only called by FragmentPagerAdapter when it holds no fragment for the position yet, so a
     * returned instance can be ignored in favour of a restored one.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return recentFragment;
            case 1:
                return userPlaylistFragment;
            case 2:
                return favorietsFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem returns the fragment the FragmentManager already holds for this
        // position, if any, such as one restored after recreation, and otherwise the one getItem
        // gives.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Each cast relies on the position order shared with getItem; changing one switch without
        // the other would throw ClassCastException.
        switch (position) {
            case 0:
                recentFragment = (RecentFragment) fragment;
                break;
            case 1:
                userPlaylistFragment = (UserPlaylistFragment) fragment;
                break;
            case 2:
                favorietsFragment = (FavoritesFragment) fragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
    /**
     * Before the pager instantiates a tab, its getter returns the constructor's instance, which is
     * not attached to any view yet.
     */
    public RecentFragment getRecentFragment() {
        return recentFragment;
    }
    public UserPlaylistFragment getUserPlaylistFragment() {
        return userPlaylistFragment;
    }
    public FavoritesFragment getFavorietsFragment() {
        return favorietsFragment;
    }
}
