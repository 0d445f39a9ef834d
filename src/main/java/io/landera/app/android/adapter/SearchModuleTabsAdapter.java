/*
 * Supplies a four-tab search pager with one fragment per tab: playlists, users, tags and web. The
 * constructor creates all four fragments up front, and getItem hands them out by position.
 * instantiateItem then replaces each cached field with the instance the fragment manager actually
 * attaches, so the four getters return the fragment in use for any tab that has been instantiated.
 */
package io.landera.app.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.landera.app.android.fragments.SearchPlaylistFragment;
import io.landera.app.android.fragments.SearchTagFragment;
import io.landera.app.android.fragments.SearchUserFragment;
import io.landera.app.android.fragments.SearchWebFragment;

public class SearchModuleTabsAdapter extends FragmentPagerAdapter {

    private SearchPlaylistFragment searchPlaylistFragment;
    private SearchUserFragment searchUserFragment;
    private SearchTagFragment searchTagFragment;
    private SearchWebFragment searchWebFragment;
    /**
     * Page count reported to the pager; positions 0 to 3 are the only ones getItem maps to a
     * fragment, and any other position gets null.
     */
    int tabCount;

    public SearchModuleTabsAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
        searchPlaylistFragment=new SearchPlaylistFragment();
        searchTagFragment=new SearchTagFragment();
        searchUserFragment=new SearchUserFragment();
        searchWebFragment=new SearchWebFragment();
    }

    /**
     * The base class calls this only when the fragment manager has no fragment for the position
     * yet. The position-to-type mapping here must stay in step with the casts in instantiateItem.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return searchPlaylistFragment;
            case 1:
                return searchUserFragment;
            case 2:
                return searchTagFragment;
            case 3:
                return searchWebFragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the fragment manager restored, rather than the one
        // built in the constructor; storing it keeps the getters pointing at the live instance.
        Object item = super.instantiateItem(container, position);
        switch (position) {
            case 0:
                searchPlaylistFragment = (SearchPlaylistFragment) item;
                break;
            case 1:
                searchUserFragment = (SearchUserFragment) item;
                break;
            case 2:
                searchTagFragment = (SearchTagFragment) item;
                break;
            case 3:
                searchWebFragment = (SearchWebFragment) item;
                break;
        }
        return item;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    public SearchPlaylistFragment getSearchPlaylistFragment() {
        return searchPlaylistFragment;
    }

    public SearchUserFragment getSearchUserFragment() {
        return searchUserFragment;
    }

    public SearchTagFragment getSearchTagFragment() {
        return searchTagFragment;
    }

    public SearchWebFragment getSearchWebFragment() {
        return searchWebFragment;
    }
}
