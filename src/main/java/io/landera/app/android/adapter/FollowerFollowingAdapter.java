/*
 * Lists users with their follower count, picture and a follow/unfollow button, and opens a user's
 * profile on tap. Binding compares each row's userId and is_follow with the logged-in user's id to
 * decide whether the button is shown and which state it shows. A follow tap changes the row's
 * count and is_follow locally, tells the BaseBottomActivity, redraws, and then calls the follow
 * API; the button is disabled until that call answers. A profile tap fetches the user through
 * UserRequest and passes the result to the FollowerFollowingCallBack. The context must be a
 * BaseBottomActivity, because several paths cast it.
 */
package io.landera.app.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.http.listeners.FollowerFollowingCallBack;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.WelcomeActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveDiscoverData;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.SaveUserProfileData;
import io.landera.app.android.util.Utility;

import java.util.List;

public class FollowerFollowingAdapter extends RecyclerView.Adapter<FollowerFollowingAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<FollowerFollowing> list;
    private ProgressDialog myDialog;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * Logged-in user's id, read once at construction. It hides the button on the user's own row
     * and marks rows already followed, where is_follow equals this id.
     */
    private String myId = "";
    /**
     * Receives the profile data loaded when a row's profile area is tapped.
     */
    private FollowerFollowingCallBack mCallBack;

    public FollowerFollowingAdapter(Context context, List<FollowerFollowing> list, FollowerFollowingCallBack followerFollowingCallBack) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        myDialog = Utility.showProgressDialog(mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        myId = appSharedPrefrences.getPreference("user_id", "");
        this.mCallBack = followerFollowingCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.follower_following_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        FollowerFollowing followerFollowing = list.get(position);

        // Converts dp to pixels with rounding; at density 2.0, 16dp gives 32.5, which becomes 32,
        // and 10dp gives 20.5, which becomes 20.
        float d = mContext.getResources().getDisplayMetrics().density;
        int margin16 = (int) (16 * d + 0.5f);
        int margin = (int) (10 * d + 0.5f);
        // Only the first row gets top padding and only the last gets bottom padding; a one-row
        // list takes the first branch, so it gets no bottom padding. Middle rows are reset because
        // holders are recycled.
        if (position == 0) {
            viewHolder.itemView.setPadding(0, margin, 0, 0);
        } else if (position == list.size() - 1) {
            viewHolder.itemView.setPadding(0, 0, 0, margin16);
        } else {
            viewHolder.itemView.setPadding(0, 0, 0, 0);
        }


        // A null or empty count is shown as "0 followers" rather than left blank.
        if (followerFollowing.getTotal_followers() != null && !followerFollowing.getTotal_followers().equals(""))
            viewHolder.tvTotalFollowers.setText(list.get(position).getTotal_followers().trim() + " followers");
        else
            viewHolder.tvTotalFollowers.setText("0 followers");

        if (list.get(position).getUserId().equals(myId))
            viewHolder.tvFollow.setVisibility(View.GONE);
        else
        {
            // is_follow holds a follower id; when it differs from myId the row shows a filled
            // follow button, otherwise an orange unfollow label with no background.
            if (!list.get(position).getIs_follow().equals(myId)) {
                viewHolder.tvFollow.setVisibility(View.VISIBLE);
                viewHolder.tvFollow.setText(R.string.follow);
                viewHolder.tvFollow.setTextColor(ContextCompat.getColor(mContext ,R.color.color_white));
                viewHolder.tvFollow.setBackgroundResource(R.drawable.follow_button_shape);
            } else {
                viewHolder.tvFollow.setVisibility(View.VISIBLE);
                viewHolder.tvFollow.setText(R.string.unFollow);
                viewHolder.tvFollow.setTextColor(ContextCompat.getColor(mContext ,R.color.color_orange));
                viewHolder.tvFollow.setBackgroundResource(0);
            }
        }
        if (!list.get(position).getUserImage().trim().equals("")) {
            String userImage = list.get(position).getUserImage().trim();
            if (!userImage.contains("https://")) {
                if (userImage.contains("/assets/uploads/images/user/"))
                    userImage = "https://www.media-site.example" + list.get(position).getUserImage().trim();
                else
                    userImage = "https://www.media-site.example/assets/uploads/images/user/" + list.get(position).getUserImage().trim();
            }
            Utility.getInstance().setUserImage(mContext, viewHolder.imgProfile, userImage);
        } else
            viewHolder.imgProfile.setImageResource(R.drawable.placepic_profile);
        // A null name leaves the text set by the row's previous bind.
        if (list.get(position).getUserName() != null) {
            viewHolder.userName.setText(list.get(position).getUserName());
        }




        viewHolder.llOpenProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(mContext)) {
                    String accessToken = appSharedPrefrences.getPreference("access_token", "");
                    String userId = list.get(position).getUserId();
                    hitUserProfileApi(userId,accessToken);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });

        // The button is disabled until the follow API answers, so repeated taps cannot send
        // overlapping requests.
        viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(mContext)) {
                    viewHolder.tvFollow.setEnabled(false);
                    callFollowUnFollowApi(list.get(position).getUserId(), list.get(position).getIs_follow(), viewHolder.tvFollow, position);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });
    }


    /**
     * An is_follow other than myId means not following, so this call follows: the count goes up
     * by 1, is_follow becomes the user's own id and the activity gets 1. Otherwise it unfollows:
     * the count goes down but never below 0, is_follow is cleared and the activity gets 0. A
     * non-numeric count makes Integer.parseInt throw NumberFormatException.
     */
    private void callFollowUnFollowApi(String userId, String is_follow, final TextView viewFollow, int position) {

        String accessToken = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");

        FollowerFollowing getFollowData = list.get(position);
        // The row state and the activity are updated before the request; the API callback below
        // only re-enables the button, so the local change stays whatever the response.
        if (!is_follow.equals(myId)) {
            int followers = (getFollowData.getTotal_followers() != null && !getFollowData.getTotal_followers().equals("")) ? Integer.parseInt(getFollowData.getTotal_followers().trim()) : 0;
            followers++;
            list.get(position).setTotal_followers(followers + "");
            list.get(position).setIs_follow(appSharedPrefrences.getPreference("user_id", ""));
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId, 1);
            // The parameter is reused as the flag sent to the API: "0" after a follow decision and
            // "1" after an unfollow decision.
            is_follow = "0";
        } else {
            int followers = (getFollowData.getTotal_followers() != null && !getFollowData.getTotal_followers().equals("")) ? Integer.parseInt(getFollowData.getTotal_followers().trim()) : 0;
            if (followers > 0) {
                followers--;
            }
            list.get(position).setTotal_followers(followers + "");
            list.get(position).setIs_follow("");
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId, 0);
            is_follow = "1";
        }



        ApiCallingHelper.getInstance().callFollowUnFollowAPi(mContext, userId, accessToken, is_follow, new FollowUnFollowCallBack() {
            @Override
            public void userFollow(UserData response, boolean followSuccessfully) {
                viewFollow.setEnabled(true);
            }
        });
        // Redraws at once so the new count and button state show while the request is still
        // running.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Replaces the list reference instead of appending, so the caller must pass the complete list,
     * not just the new page.
     */
    public void addMoreItem(List<FollowerFollowing> followerFollowingList) {
        list = followerFollowingList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row views of follower_following_view for reuse when rows are recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgProfile;
        private TextView userName;
        private TextView tvFollow;
        private LinearLayout llOpenProfile;
        private TextView tvTotalFollowers;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            userName = (TextView) itemView.findViewById(R.id.tvUserName);
            llOpenProfile = (LinearLayout) itemView.findViewById(R.id.llOpenProfile);
            tvFollow = (TextView) itemView.findViewById(R.id.tvFollow);
            tvTotalFollowers = (TextView) itemView.findViewById(R.id.tvTotalFollowers);
        }
    }

    /**
     * Shows the activity's loader until the profile request answers, and hides it on both success
     * and error.
     */
    private void hitUserProfileApi(String userId, String accessToken) {
        ((BaseBottomActivity) mContext).showLoader("#f89717");
        UserRequest.getInstance().callUserProfile(userId, accessToken, new UserProfileDataCallBack() {
            @Override
            public void onSuccess(UserData mResponse) {
                ((BaseBottomActivity) mContext).hideLoader();
                mCallBack.updateProfile(mResponse);
            }

            @Override
            public void onError(String mErrorMessage) {
                ((BaseBottomActivity) mContext).hideLoader();
                // Any error marks the saved profile data as not saved.
                SaveUserProfileData.getInstance().setDataSaved(false);
                // On "Session Expired." the stored token is cleared, the discover and MyStrimz
                // data are marked unsaved, and WelcomeActivity is opened with clear-top and
                // single-top. Any other error is shown as a toast.
                if (mErrorMessage.equals("Session Expired.")) {
                    appSharedPrefrences.setPreference("access_token", "");
                    SaveDiscoverData.getInstance().setDiscoverDataSave(false);
                    SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
                    Intent intent = new Intent(mContext, WelcomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                } else
                    ((BaseBottomActivity) mContext).displayToast(mErrorMessage);
            }
        });
    }

}
