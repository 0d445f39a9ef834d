package io.landera.app.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.landera.app.android.fragments.FavoritesFragment;
import io.landera.app.android.fragments.RecentFragment;
import io.landera.app.android.fragments.UserPlaylistFragment;

/**
 * The tab order is fixed: 0 recent, 1 user playlists, 2 favorites. The fragments are created once
 * in the constructor, so the getters return the same instances that getItem hands out.
 */
public class UsersTabAdapter extends FragmentPagerAdapter {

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

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return recentFragment;
            case 1:
                return userPlaylistFragment;
            case 2:
                return favorietsFragment;
            // Positions past 2 return null, so tabCount must not exceed 3.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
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
