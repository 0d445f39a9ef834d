package io.landera.app.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.FollowerFollowingAdapter;
import io.landera.app.android.adapter.UsersTabAdapter;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.http.listeners.FollowerFollowingCallBack;
import io.landera.app.android.http.listeners.ProfileBottomSheetOptionListener;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveUserProfileData;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Profile of a user, the signed-in user's own or another's, built from the UserData held by
 * SaveUserProfileData. It shows the header, the three tabs of UsersTabAdapter (recently played,
 * playlists, favorited), the options sheet, and the user's followers or following list.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, ProfileBottomSheetOptionListener, FollowerFollowingCallBack {

    private View view;
    private ImageView imgBackArrow, imgOption, imgProfile, imgCloseList;
    private TextView tvUserName, tvFollowers, tvFollowing, tvFollow, tvListTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private UsersTabAdapter usersTabAdapter;
    private LinearLayout llFollowerFollowing;
    private RecyclerView rvFollowerFollowing;
    private LinearLayoutManager linearLayoutManager;
    private FollowerFollowingAdapter followerFollowingAdapter;
    private List<FollowerFollowing> followerFollowingList;
    private UserData userData;
    /**
     * Which list the panel shows: true the user's followers, false the users they follow.
     */
    private boolean isFollowers = true;
    /**
     * Set while a page of the list is requested. It stays set after an empty page, so scrolling
     * asks for no more.
     */
    private boolean isLoading = false;
    private int offset = 0;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setUserData();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        Constants.isFollowerUnFollowerOpen = false;
        super.onDestroy();
    }

    private void initView() {
        imgBackArrow = view.findViewById(R.id.imgBackArrow);
        imgOption = view.findViewById(R.id.imgOption);
        imgProfile = view.findViewById(R.id.imgProfile);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvFollowers = view.findViewById(R.id.tvFollowers);
        tvFollowing = view.findViewById(R.id.tvFollowing);
        tvFollow = view.findViewById(R.id.tvFollow);
        llFollowerFollowing = view.findViewById(R.id.llFollowerFollowing);
        tvListTitle = view.findViewById(R.id.tvListTitle);
        imgCloseList = view.findViewById(R.id.imgCloseList);
        imgBackArrow.setOnClickListener(this);
        imgOption.setOnClickListener(this);
        tvFollowers.setOnClickListener(this);
        tvFollowing.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        imgCloseList.setOnClickListener(this);

        // Tab order follows UsersTabAdapter: 0 recent, 1 playlists, 2 favorited.
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.recently_played_list));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.playlists));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.favorited));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = view.findViewById(R.id.pager);
        usersTabAdapter = new UsersTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(usersTabAdapter);
        // Keeps all three pages alive, so each keeps its rows while another tab shows.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                onclickTab(tab.getPosition());
            }
        });

        followerFollowingList = new ArrayList<>();
        rvFollowerFollowing = view.findViewById(R.id.rvFollowerFollowing);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFollowerFollowing.setLayoutManager(linearLayoutManager);
        rvFollowerFollowing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same half-list threshold as the other paged lists.
                if (!isLoading && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= followerFollowingList.size() / 2) {
                    callFollowerFollowing(true);
                }
            }
        });
    }

    /**
     * Shows the profile now held by SaveUserProfileData. On an open screen the tabs are emptied and
     * the shown one loads again for this user; with openUsersTab the playlists tab opens and
     * highlights SaveUserProfileData's album.
     */
    public void setUserData() {
        userData = SaveUserProfileData.getInstance().getUserd();
        closeFollowerFollowing();
        showHeader();
        usersTabAdapter.getRecentFragment().clearData();
        usersTabAdapter.getUserPlaylistFragment().clearData();
        usersTabAdapter.getFavorietsFragment().clearData();
        final boolean openUsersTab = SaveUserProfileData.getInstance().isOpenUsersTab();
        usersTabAdapter.getUserPlaylistFragment().highlightAlbum(openUsersTab);
        final int selectedTab = openUsersTab ? 1 : 0;
        // Posted because the pager creates its pages only after layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    tabLayout.getTabAt(selectedTab).select();
                    onclickTab(selectedTab);
                }
            }
        }, 100);
    }

    private void onclickTab(int position) {
        if (position == 0) {
            usersTabAdapter.getRecentFragment().onclickTab();
        } else if (position == 1) {
            usersTabAdapter.getUserPlaylistFragment().onclickTab();
        } else {
            usersTabAdapter.getFavorietsFragment().onclickTab();
        }
    }

    private boolean isOwnProfile() {
        return userData.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""));
    }

    private void showHeader() {
        tvUserName.setText(userData.getUserName());
        if (userData.getUserImage() != null && !userData.getUserImage().trim().equals("")) {
            Utility.getInstance().setUserImage(userData.getUserImage(), imgProfile, getActivity());
        } else {
            imgProfile.setImageResource(R.drawable.placepic_profile);
        }
        tvFollowers.setText(getString(R.string.followers_count, userData.getFollowersCount()));
        tvFollowing.setText(getString(R.string.following_count, userData.getFollowingCount()));
        // The own profile has no follow button, as the options sheet has no follow row there.
        if (isOwnProfile()) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setText(userData.getAmIFollowYou() == 1 ? R.string.unFollow : R.string.follow);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackArrow:
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            case R.id.imgOption:
                BottomSheetHelper.getInstance().openProfileBottomSheet(getActivity(), userData, this);
                break;
            case R.id.tvFollowers:
                userFollower();
                break;
            case R.id.tvFollowing:
                userFollowing();
                break;
            case R.id.tvFollow:
                followUser();
                break;
            case R.id.imgCloseList:
                closeFollowerFollowing();
                break;
        }
    }

    /**
     * Follows or unfollows the shown user. The header changes when the UpdatefollowUnfollowValue
     * event of the reply arrives.
     */
    @Override
    public void followUser() {
        if (Utility.getInstance().isOnline(getActivity())) {
            String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            int follow = userData.getAmIFollowYou() == 1 ? 0 : 1;
            ((BaseBottomActivity) getActivity()).updateFollowUnFollowValue(userData.getUserId(), follow);
            // The flag sent to the API is "0" for a follow and "1" for an unfollow.
            ApiCallingHelper.getInstance().callFollowUnFollowAPi(getActivity(), userData.getUserId(), accessToken,
                    follow == 1 ? "0" : "1", new FollowUnFollowCallBack() {
                        @Override
                        public void userFollow(UserData response, boolean followSuccessfully) {

                        }
                    });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }
    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        if (userData != null && updatefollowUnfollowValue.getUserData() != null
                && updatefollowUnfollowValue.getUserId().equals(userData.getUserId())) {
            userData.setAmIFollowYou(updatefollowUnfollowValue.isAmFollowing() ? 1 : 0);
            userData.setFollowersCount(updatefollowUnfollowValue.getUserData().getFollowersCount());
            showHeader();
        }
    }

    /**
     * Posted by Utility.hitUserProfileApi when a profile screen is already open.
     */
    @Subscribe
    public void onEvent(SaveUserProfileData saveUserProfileData) {
        setUserData();
    }

    /**
     * The reply to a block closes this profile.
     */
    @Override
    public void blockUser() {
        if (Utility.getInstance().isOnline(getActivity())) {
            final BaseBottomActivity activity = (BaseBottomActivity) getActivity();
            String accessToken = AppSharedPrefrences.getInstance(activity).getPreference("access_token", "");
            // blockUserAPi takes the blocked user's id first and the token second.
            ApiCallingHelper.getInstance().blockUserAPi(userData.getUserId(), accessToken, new SimpleMessageCallBack() {
                @Override
                public void onSuccess(String message) {
                    activity.displayToast(message);
                    activity.getSupportFragmentManager().popBackStack();
                }

                @Override
                public void onError(String error) {
                    activity.displayToast(error);
                }
            });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }
    }

    @Override
    public void reportAbuse() {
        if (Utility.getInstance().isOnline(getActivity())) {
            Utility.getInstance().reportContent(getActivity(), userData.getUserId(), "#f89717", 1);
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }
    }

    @Override
    public void shareProfile() {
        // Any key other than "shareAlbum" or "shareApp" shares the profile link of the last argument.
        Utility.getInstance().shareAlbum(getActivity(), "", false, userData.getUserName(), "shareProfile", userData.getUserId());
    }

    @Override
    public void userFollower() {
        openFollowerFollowing(true);
    }

    @Override
    public void userFollowing() {
        openFollowerFollowing(false);
    }

    private void openFollowerFollowing(boolean followers) {
        isFollowers = followers;
        Constants.isFollowerUnFollowerOpen = true;
        tvListTitle.setText(followers ? R.string.followers : R.string.following);
        llFollowerFollowing.setVisibility(View.VISIBLE);
        callFollowerFollowing(false);
    }

    private void closeFollowerFollowing() {
        Constants.isFollowerUnFollowerOpen = false;
        llFollowerFollowing.setVisibility(View.GONE);
    }

    /**
     * With isLoadMore false the list starts again at offset 0; otherwise the next page is appended.
     */
    private void callFollowerFollowing(boolean isLoadMore) {
        if (Utility.getInstance().isOnline(getActivity())) {
            if (!isLoadMore) {
                offset = 0;
                followerFollowingList.clear();
                if (followerFollowingAdapter != null) {
                    followerFollowingAdapter.notifyDataSetChanged();
                }
            }
            isLoading = true;
            String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            MyStrimzRequest.getInstance().callFolloweFollowing(accessToken, userData.getUserId(), offset, isFollowers, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData responseData) {
                    if (!isAdded()) {
                        return;
                    }
                    offset = responseData.getOffset();
                    List<FollowerFollowing> page = isFollowers ? responseData.getFollowers() : responseData.getFollowing();
                    if (page != null && page.size() > 0) {
                        followerFollowingList.addAll(page);
                        isLoading = false;
                    }
                    if (followerFollowingAdapter == null) {
                        followerFollowingAdapter = new FollowerFollowingAdapter(getActivity(), followerFollowingList, ProfileFragment.this);
                        rvFollowerFollowing.setAdapter(followerFollowingAdapter);
                    } else {
                        followerFollowingAdapter.addMoreItem(followerFollowingList);
                    }
                }

                @Override
                public void onError(String error) {
                    isLoading = false;
                    if (isAdded()) {
                        ((BaseBottomActivity) getActivity()).displayToast(error);
                    }
                }
            });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }
    }

    /**
     * A user picked in the followers or following list: this screen shows that user's profile.
     */
    @Override
    public void updateProfile(UserData userData) {
        SaveUserProfileData.getInstance().setDataSaved(true);
        SaveUserProfileData.getInstance().setUserd(userData);
        SaveUserProfileData.getInstance().setOpenUsersTab(false);
        setUserData();
    }
}
