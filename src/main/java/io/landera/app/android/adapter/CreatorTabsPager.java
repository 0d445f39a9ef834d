/*
 * Serves three fixed fragments to a tabbed ViewPager and keeps typed references so callers can
 * reach the fragment each tab is really showing. getItem hands out the instances built in the
 * constructor, and instantiateItem keeps the fields in step with the fragments the FragmentManager
 * actually attaches. getCount reports the tab count given by the caller.
 */
package io.landera.app.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.landera.app.android.fragments.CreatorAndContributerFragment;
import io.landera.app.android.fragments.MyFollowersFragment;
import io.landera.app.android.fragments.PlaylistLikesUsersFragment;

// tabs pager adapter
public class CreatorTabsPager extends FragmentPagerAdapter {
    /**
     * Returned by getCount as given; getItem maps only positions 0 to 2 and returns null for any
     * other position.
     */
    int tabCount;
    private CreatorAndContributerFragment creatorAndContributerFragment;
    private PlaylistLikesUsersFragment playlistLikesUsersFragment;
    private MyFollowersFragment myFollowersFragment;
    // Constructor to the class
    public CreatorTabsPager(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
        // Each fragment is created once here, and getItem hands back these same instances.
        // instantiateItem then points the fields at the fragments the pager shows, restored ones
        // included.
        creatorAndContributerFragment = new CreatorAndContributerFragment();
        playlistLikesUsersFragment = new PlaylistLikesUsersFragment();
        myFollowersFragment = new MyFollowersFragment();

    }


    // Returns the fragment for the given tab position
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return creatorAndContributerFragment;
            case 1:
                return playlistLikesUsersFragment;
            case 2:
                return myFollowersFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already held by the manager for this position and
        // calls getItem only when none exists.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                creatorAndContributerFragment = (CreatorAndContributerFragment) fragment;
                break;
            case 1:
                playlistLikesUsersFragment = (PlaylistLikesUsersFragment) fragment;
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
     * Until its tab has been instantiated, each getter returns the fragment made in the
     * constructor, which may not be attached yet.
     */
    public CreatorAndContributerFragment getCreatorAndContributerFragment() {
        return creatorAndContributerFragment;
    }

    public PlaylistLikesUsersFragment getPlaylistLikesUsersFragment() {
        return playlistLikesUsersFragment;
    }

    public MyFollowersFragment getMyFollowersFragment() {
        return myFollowersFragment;
    }
}
