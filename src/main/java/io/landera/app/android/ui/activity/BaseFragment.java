package io.landera.app.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.fragments.DiscoverMainFragment;
import io.landera.app.android.fragments.MyStrimzFragment;
import io.landera.app.android.fragments.SearchModuleFragment;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.DisFragmentCall;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveDiscoverData;
import io.landera.app.android.util.SaveEditPlayListData;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * BaseFragment is used as container of Discover Main Fragment and My Strimz Fragment
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView im_burger, im_newPlayList;
    private RelativeLayout rl_rightTab, rl_leftTab;
    private FragmentTransaction transaction;
    private View view;
    public FrameLayout frameLayout;
    private FragmentManager fm;
    private DiscoverMainFragment discoverMainFragment;
    private MyStrimzFragment myStrimzFragment;
    private AppSharedPrefrences appSharedPrefrences;
    private ImageView imgSearch;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_discover, container, false);
        init();
        onClickListener();
        // onCreateView can run again on the same fragment, and EventBus throws on a second
        // register. Registration lasts until onDestroy, across view recreations.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * In this method we are set on click listener to views
     */
    private void onClickListener() {
        im_burger.setOnClickListener(this);
        rl_rightTab.setOnClickListener(this);
        rl_leftTab.setOnClickListener(this);
        im_newPlayList.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
    }


    /**
     * In this method we are initializing views and keep default fragment
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init() {
        // Both child fragments are created once per BaseFragment, or taken back from the child
        // fragment manager when restored, and kept across view recreations.
        if (discoverMainFragment == null) {
            discoverMainFragment = (DiscoverMainFragment) getChildFragmentManager().findFragmentByTag(DiscoverMainFragment.class.getName());
        }
        if (discoverMainFragment == null) {
            discoverMainFragment = new DiscoverMainFragment();
        }
        if (myStrimzFragment == null) {
            myStrimzFragment = (MyStrimzFragment) getChildFragmentManager().findFragmentByTag(MyStrimzFragment.class.getName());
        }
        if (myStrimzFragment == null) {
            myStrimzFragment = new MyStrimzFragment();
        }
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        imgSearch = view.findViewById(R.id.imgSearch);
        fm = getChildFragmentManager();
        toolbar =  view.findViewById(R.id.toolbar_Layout);
        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).setSupportActionBar(toolbar);
            ((BaseBottomActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        SaveDiscoverData.getInstance().setDiscoverDataSave(false);
        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
        im_burger =  view.findViewById(R.id.burger);
        // This view is looked up inside the toolbar, not the whole layout.
        im_newPlayList =  toolbar.findViewById(R.id.new_playlist);
        rl_leftTab =  view.findViewById(R.id.leftTab);
        rl_rightTab =  view.findViewById(R.id.rightTab);
        frameLayout = view.findViewById(R.id.frameLayout);
        // Discover becomes back stack entry 0. So a count of 1 means only Discover is shown, and 2
        // means one fragment sits above it.
        if (!discoverMainFragment.isAdded()) {
            rePlaceFragment(discoverMainFragment, true);
        }
    }

    /**
     * {@inheritDoc}
     * OnClick events for burger, search, left tab and right tab
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.burger:
                ((BaseBottomActivity) getActivity()).openDrawer();
                break;
            case R.id.imgSearch:
                imgSearch.setEnabled(false);
                callSearchFragment();
                imgSearch.setEnabled(true);
                break;
            case R.id.leftTab:
                if (Utility.getInstance().isOnline(getActivity())) {
                    callLeftTabFragment();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }
                break;
            case R.id.rightTab:
                if (Utility.getInstance().isOnline(getActivity())) {
                    SaveMyStrimzData.getInstance().setLoadMyPlalist(false);
                    callRightTabFragment(false);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }
                break;
        }
    }

    /**
     * In this method we call search fragment
     */
    private void callSearchFragment() {
        Utility.rePlaceFragment(new SearchModuleFragment(),
                getActivity(),true,false,getActivity().getSupportFragmentManager());
    }

    /**
     * This method handles the left tab view.
     * When two entries are on the back stack, the top one is popped
     * and a DisFragmentCall event is posted.
     */
    public void callLeftTabFragment() {
        // Acts only with exactly two entries, popping the top one to go back to Discover. Any
        // other count does nothing.
        if(fm.getBackStackEntryCount() == 2){
            fm.popBackStack();
            SaveEditPlayListData.getInstance().setImportedYoutubeList(false);

            EventBus.getDefault().post(DisFragmentCall.getInstance());
        }
    }

    /**
     *
     * In this method we are handling the click events of right tab fragment
     * and backstack of fragment.
     *
     * @param load : true, to reload my playlist when the right tab fragment is already shown
     */
    private void callRightTabFragment(boolean load) {
        ((BaseBottomActivity) getActivity()).hideKeyboard();
        // MyStrimz is added only when Discover is the sole entry. Otherwise, with load true, the
        // shown playlist is reloaded.
        if (fm.getBackStackEntryCount() == 1) {
            if(!myStrimzFragment.isAdded()) {
                rePlaceFragment(myStrimzFragment, true);
            }
        } else if (load) {
            myStrimzFragment.reloadMyplaylist("myPlaylist", false);
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity, which is null once detached.
        return super.getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching this fragment finishes the host activity.
        getActivity().finish();
    }

    /**
     * we can use this method to add fragments
     *
     * @param fragment:  we can pass any fragment object that we want to add.
     * @param addToStack : true, if the new fragment to be added in the back stack
     *                   false, to pop the back stack down to its first entry
     */
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void rePlaceFragment(Fragment fragment, boolean addToStack) {
        // The full class name serves as both fragment tag and back stack name.
        String tag = fragment.getClass().getName();
        if (addToStack) {
            transaction = fm.beginTransaction();
            transaction.add(R.id.frameLayout, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }  else {
            // Pops from the top down to index 1, so entry 0 (Discover) is never popped. With 3
            // entries, at most two pops happen. In this branch fragment is used only for its tag.
            for (int i = fm.getBackStackEntryCount()-1; i > 0; i--) {
                if (fm.getBackStackEntryAt(i).getName().equalsIgnoreCase("DiscoverMainFragment"))
                    break;
                else {
                    fm.popBackStack();
                    SaveEditPlayListData.getInstance().setImportedYoutubeList(false);
                }
            }
        }
    }

    /**
     * Opens the My Strimz tab or goes back to the discover fragment, depending on the event
     */
    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEvent(final CustomDialogHelper evt) {
        if (evt.isOpenMystrimTab()) {
            callRightTabFragment(false);
        } else {
            // The new instance is only passed through rePlaceFragment's pop branch, which ignores
            // it. The kept discoverMainFragment stays in place.
            rePlaceFragment(new DiscoverMainFragment(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A one-shot flag: it is cleared on every resume, whether or not it was set.
        if(Constants.isOpenRightTab){
            callRightTabFragment(true);
        }
        Constants.isOpenRightTab = false;
    }

    /**
     * User can select one of his playlist and can view
     * similar playlist.
     *
     * @param playlistId:      user selected playlist id
     * @param playlistName:        user selected playlist name
     * @param selectedPlayList : complete playlist object
     */
    public void similarPlaylist(String playlistId, String playlistName, AlbumData selectedPlayList) {
        // Pops back to Discover, then delegates to the instance added in init.
        rePlaceFragment(new DiscoverMainFragment(), false);
        discoverMainFragment.similarPlaylist(playlistId, playlistName, selectedPlayList);
    }

    /**
     * while user can open profile from base fragemnt.
     *
     * @param isForDiscover: true, to open the tab in the discover fragment;
     *                       false, to open it in the mystrimz fragment.
     */
    public void openUserFragment(boolean isForDiscover, String tag, boolean load) {
        // tag must not be null. For Discover, unknown tags are ignored.
        if (isForDiscover) {
            rePlaceFragment(new DiscoverMainFragment(), false);
            if (discoverMainFragment != null) {
                if (tag.equals("feed")) {
                    discoverMainFragment.callUserFragment("feed");
                } else if (tag.equals("trending")) {
                    discoverMainFragment.callUserFragment("trending");
                } else if (tag.equals("categories")) {
                    discoverMainFragment.callUserFragment("categories");
                } else if (tag.equals("users")) {
                    discoverMainFragment.callUserFragment("users");
                }
            }
        } else {
            // The tab choice is stored in SaveMyStrimzData before the fragment is added:
            // myPlaylist gives 1, recentPlaylist gives 0, any other tag gives 2.
            if (!myStrimzFragment.isAdded()) {
                SaveMyStrimzData.getInstance().setWhichTagActive(tag);
                if (tag.equals("myPlaylist")) {
                    SaveMyStrimzData.getInstance().setSelectedTab(1);
                } else if (tag.equals("recentPlaylist")) {
                    SaveMyStrimzData.getInstance().setSelectedTab(0);
                } else {
                    SaveMyStrimzData.getInstance().setSelectedTab(2);
                }
                SaveMyStrimzData.getInstance().setMystrimzDataSave(true);
                SaveMyStrimzData.getInstance().setLoadMyPlalist(load);
                rePlaceFragment(myStrimzFragment, true);
            } else {
                if (tag.equals("myPlaylist")) {
                    myStrimzFragment.reloadMyplaylist("myPlaylist", load);
                } else if (tag.equals("recentPlaylist")) {
                    myStrimzFragment.reloadMyplaylist("recentPlaylist",load);
                } else
                    myStrimzFragment.reloadMyplaylist("favorite",load);
            }
        }
    }

    /**
     * Refreshes the suggested djs when the discover fragment is added
     */
    public void refreshSuggestedDJS() {
        if (discoverMainFragment != null && discoverMainFragment.isAdded()) {
            discoverMainFragment.refreshSDJ();
        }
    }
}
