/*
 * Lists the creator and contributors of the album currently chosen in SaveSelectList, fetched
 * through MyStrimzRequest.callContributor with the stored access token. The first view creation, a
 * swipe-to-refresh, a tap on the reload text and refreshList from the parent screen all go through
 * callContributor. That method checks connectivity, empties the list and shows a loading state,
 * then on success replaces both the list and creatorData and binds the adapter. Follow and
 * unfollow events arrive over EventBus and patch the matching row in place. The fragment registers
 * with EventBus in onCreateView and unregisters in onDestroy.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.ContributorAdaptor;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreatorAndContributerFragment extends Fragment {


    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Response from the last successful load; it goes to the adapter with the list, and
     * updateFollowUnFollow changes its follow state.
     */
    private UserData creatorData;
    private View view;

    /**
     * Created once per view in initView, then cleared and refilled in place by each load rather
     * than reassigned.
     */
    private List<FollowerFollowing> contributorList;
    private RecyclerView recyclerView;
    private ContributorAdaptor contributorAdaptor;
    private AppSharedPrefrences appSharedPrefrences;
    private LinearLayoutManager linearLayoutManager;


    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout llOfflineText;
    private TextView txReload;




    /**
     * Both arguments are ignored; a new fragment with no arguments is returned.
     */
    public static CreatorAndContributerFragment newInstance(String param1, String param2) {
        return new CreatorAndContributerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView must run before the first load, because callContributor reads the swipe layout,
        // shimmer and list that initView assigns.
        view = inflater.inflate(R.layout.fragment_creater_and_contributer, container, false);
        initView();

        callContributor(true);

        // Paired with the unregister in onDestroy, not in a view-level callback.
        EventBus.getDefault().register(this);

        callPagination();

        return view;
    }


    private void callPagination() {


        // Right after the view is built no refresh is running, so the listener is attached and a
        // pull reloads the whole list.
        if (!swipeRefreshLayout.isRefreshing())
        {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    callContributor(true);
                }
            });
        }

    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);


        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        contributorList = new ArrayList<>();


        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);

        // Retry control shown by offlineText when there is nothing to display.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callContributor(true);
            }
        });
    }


    private int offset = 0;
    private boolean isLoading = false;



    private void callContributor(boolean isContinue) {

        if(Utility.getInstance().isOnline(getActivity()))
        {

            offlineText(false);

            // Clearing before the request means that if the request then fails, the list stays
            // empty.
            if (contributorList.size() > 0)
                contributorList.clear();

            // Shimmer is shown only when the swipe spinner is not already running, so only one
            // loading indicator appears.
            if (!swipeRefreshLayout.isRefreshing())
            {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmerAnimation();
            }



            String user_token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            String albumId = SaveSelectList.getInstance().getAlbumId();

            MyStrimzRequest.getInstance().callContributor(user_token, albumId, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData userData) {


                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);

                    creatorData = userData;
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    offset = userData.getOffset();

                    // Cleared again because another request started meanwhile may already have
                    // filled the list; only this response's participants are kept.
                    contributorList.clear();
                    // A null or empty participant list leaves the list empty, and the adapter is
                    // still bound so it reflects that.
                    if (userData.getParticipants() != null && userData.getParticipants().size() > 0)
                        contributorList.addAll(userData.getParticipants());


                    setAdapter();
                }

                @Override
                public void onError(String message) {


                    // Failure only stops the loading indicators; the message is not shown and the
                    // list is not restored.
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);

                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);

            offlineText(true);

        }

    }




    /**
     * With isOffline true, the inline offline block replaces the list only when nothing is loaded.
     * For example, 3 rows still shown from an earlier load give a popup instead. With false, the
     * list is shown again.
     */
    private void offlineText(boolean isOffline) {

        if (isOffline)
        {

            if (contributorList != null && contributorList.size() <= 0)
            {
                recyclerView.setVisibility(View.INVISIBLE);

                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
                llOfflineText.setVisibility(View.VISIBLE);
            }
            else
            {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }


        }
        else
        {
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }



    /**
     * The first successful load creates the adapter. Later loads pass the refilled list and new
     * creatorData through swapList.
     */
    private void setAdapter()
    {
        isLoading = false;

        if (contributorAdaptor == null)
        {
            contributorAdaptor = new ContributorAdaptor(getActivity(), contributorList, creatorData);
            recyclerView.setAdapter(contributorAdaptor);
        }
        else
        {
            contributorAdaptor.swapList(contributorList, creatorData);
        }
    }




    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue)
    {
        // Events that arrive before the first successful load are dropped, since
        // updateFollowUnFollow ends by notifying the adapter.
        if (contributorAdaptor != null)
            updateFollowUnFollow(updatefollowUnfollowValue);
    }

    /**
     * Only the first row whose user id matches is changed. Following stores the current user's
     * "user_id" preference in is_follow; unfollowing stores an empty string. The row's follower
     * total is taken from the event's user data. If the creator is that same user, creatorData
     * gets the same follow value.
     */
    public void updateFollowUnFollow(UpdatefollowUnfollowValue updatefollowUnfollowValue)
    {

        for (int i = 0; i < contributorList.size(); i++)
        {
            if (contributorList.get(i).getUserId().equals(updatefollowUnfollowValue.getUserId()))
            {

                if (updatefollowUnfollowValue.isAmFollowing())
                {
                    contributorList.get(i).setIs_follow(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""));

                    if (creatorData.getUserId().equals(updatefollowUnfollowValue.getUserId()))
                        creatorData.setIs_follow(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""));
                }
                else
                {
                    contributorList.get(i).setIs_follow("");

                    if (creatorData.getUserId().equals(updatefollowUnfollowValue.getUserId()))
                        creatorData.setIs_follow("");
                }

                contributorList.get(i).setTotal_followers(updatefollowUnfollowValue.getUserData().getFollowersCount());
                break;
            }
        }


        contributorAdaptor.notifyDataSetChanged();
    }

    public void onclickTab() {

    }

    /**
     * Called by the parent screen when a different album is selected.
     */
    public void refreshList() {
        callContributor(true);
    }
}
