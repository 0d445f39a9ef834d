/*
 * Supplies the three My Stuff tab fragments (recently played, user playlists and favorites) to a
 * ViewPager by position, and keeps references to the instances the pager actually uses. The
 * constructor builds one of each. Whenever the pager attaches a page, instantiateItem replaces the
 * stored reference with the fragment FragmentPagerAdapter returned, which may be one the
 * FragmentManager already held from saved state. Callers reach the current fragments through the
 * three getters, and the page count is the tabCount passed in.
 */
package io.landera.app.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.landera.app.android.fragments.MyStuffFavoriteFragment;
import io.landera.app.android.fragments.MyStuffMyPlaylistFragment;
import io.landera.app.android.fragments.MyStuffRecentlyPlayFragment;

/**
 * Returns the fragment for the given tab position
 */
public class MyStuffTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Number of pages reported to the pager; getItem maps only positions 0 to 2.
     */
    int tabCount;
    private MyStuffRecentlyPlayFragment recentFragment;
    private MyStuffMyPlaylistFragment userPlaylistFragment;
    private MyStuffFavoriteFragment favorietsFragment;

    public MyStuffTabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;

        // Each tab fragment is created once here and reused; instantiateItem points the fields at
        // the ones the pager shows, restored ones included, and the getters return those.
        recentFragment = new MyStuffRecentlyPlayFragment();
        userPlaylistFragment = new MyStuffMyPlaylistFragment();
        favorietsFragment = new MyStuffFavoriteFragment();

    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
     * position, and it hands back the instance stored for that tab.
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
        // The base call may return an existing fragment instead of calling getItem. The casts
        // below rely on each position holding the fragment type given in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                recentFragment = (MyStuffRecentlyPlayFragment) fragment;
                break;
            case 1:
                userPlaylistFragment = (MyStuffMyPlaylistFragment) fragment;
                break;
            case 2:
                favorietsFragment = (MyStuffFavoriteFragment) fragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * Returns the instance last seen by instantiateItem for position 0, or the one built in the
     * constructor if the pager has not attached that page yet.
     */
    public MyStuffRecentlyPlayFragment getRecentFragment() {
        return recentFragment;
    }

    public MyStuffMyPlaylistFragment getUserPlaylistFragment() {
        return userPlaylistFragment;
    }

    public MyStuffFavoriteFragment getFavorietsFragment() {
        return favorietsFragment;
    }
}
