/*
 * Lists people in one of two modes chosen by isFollowing. In follow mode it shows
 * FollowerFollowing rows with a photo, name, follower count and a follow/unfollow button. In
 * friends mode it shows entries from friendsList, and tapping a row fetches that person's profile
 * through the social API. A follow tap updates the row's model and the activity straight away,
 * sends the request, and lets the callback undo the local change if the request fails. Click
 * handlers cast the context to BaseBottomActivity, so the adapter must be created with that kind
 * of activity. swapList changes both the data and the mode together.
 */
package io.landera.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.Datum;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.ProfileFragment;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveUserProfileData;
import io.landera.app.android.util.Utility;

import java.util.List;

public class PeopleIFollowAdopter extends RecyclerView.Adapter<PeopleIFollowAdopter.MyViewholder> {

    private List<FollowerFollowing> list;
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isFollowing;
    private List<Datum> friendsList;
    private String loggedUserId = "";
    private AppSharedPrefrences appSharedPrefrences;

    /**
     * The context is cast to BaseBottomActivity in the click handlers and callbacks, so it must be
     * one.
     */
    public PeopleIFollowAdopter(Context context, List<FollowerFollowing> followerFollowingList, boolean isFollowing) {
        this.mContext = context;
        this.list = followerFollowingList;
        this.isFollowing = isFollowing;
        inflater = LayoutInflater.from(mContext);
        appSharedPrefrences =AppSharedPrefrences.getInstance(mContext);
        loggedUserId=appSharedPrefrences.getPreference("user_id","");
    }


    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.people_i_follow, parent, false);
        MyViewholder viewholder = new MyViewholder(view);

        return viewholder;
    }

    @Override
    public void onBindViewHolder(final MyViewholder holder, final int position) {

        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Padding is converted from dp to pixels. The first row gets 10 dp on top, the last row
        // gets 16 dp at the bottom, and all other rows are reset to zero so recycled views drop
        // padding from an earlier position. In a one-item list the position-0 branch wins, so only
        // the top padding is applied.
        int bottomPadding = (int) (16 * scale + 0.5f);
        int topPadding = (int) (10 * scale + 0.5f);

        if (position == 0) {
            holder.itemView.setPadding(0, topPadding, 0, 0);
        } else if (position == list.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, bottomPadding);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }


        final FollowerFollowing followerFollowing = list.get(position);

        // The follow button is hidden on the row of the logged-in user, found by comparing with
        // the stored "user_id".
        if (!followerFollowing.getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
            holder.tvFollow.setVisibility(View.VISIBLE);


            // An empty is_follow means the user is not followed, so a filled Follow button is
            // shown. Any other value shows a plain orange Unfollow, and background 0 removes the
            // button drawable.
            if (followerFollowing.getIs_follow().equals("")) {
                holder.tvFollow.setText(R.string.follow);
                holder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                holder.tvFollow.setBackgroundResource(R.drawable.follow_button_shape);
            } else {
                holder.tvFollow.setText(R.string.unFollow);
                holder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                holder.tvFollow.setBackgroundResource(0);
            }


        } else {
            holder.tvFollow.setVisibility(View.GONE);
        }

        if (isFollowing) {

            if (!followerFollowing.getUserImage().trim().equals("")) {
                String imageUrl = "";
                imageUrl = list.get(position).getUserImage().trim();
                if (!imageUrl.contains("https://")) {
                    if (imageUrl.contains("/assets/uploads/images/user/")) {
                        imageUrl = "https://www.tuneshare.example" + list.get(position).getUserImage().trim();
                    } else {
                        imageUrl = "https://www.tuneshare.example/assets/uploads/images/user/" + list.get(position).getUserImage().trim();
                    }
                }
                Utility.getInstance().setUserImage(mContext, holder.imgProfile, imageUrl);

            } else {
                holder.imgProfile.setImageResource(R.drawable.placepic_profile);
            }
            holder.tvUserName.setText(followerFollowing.getUserName());

            if (followerFollowing.getTotal_followers() != null && !followerFollowing.getTotal_followers().equals("")) {
                // The singular form is chosen for any count up to 1, so "12" shows "12 followers"
                // and "1" shows "1 follower". A null or empty count shows "0 followers".
                String followers = Integer.parseInt(followerFollowing.getTotal_followers()) > 1 ? "followers" : "follower";
                holder.tvTotalFollowers.setText(followerFollowing.getTotal_followers().trim() + " " + followers);
            } else {
                holder.tvTotalFollowers.setText("0 followers");
            }


            // Hides the keyboard, then opens the tapped user's profile through Utility using the
            // stored access token.
            holder.llOpenProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseBottomActivity) mContext).hideKeyboard();
                    String tokenKey = appSharedPrefrences.getPreference("access_token", "");
                    String userId = list.get(position).getUserId();
                    Utility.getInstance().hitUserProfileApi(mContext, userId, tokenKey, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);

                }
            });

            holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utility.getInstance().isOnline(mContext)) {
                        // The button stays disabled until the API callback re-enables it, so
                        // repeated taps cannot send overlapping requests for this row. When
                        // offline, a popup is shown and nothing is sent.
                        holder.tvFollow.setEnabled(false);

                        callFollowUnFollowApi(list.get(position).getUserId(), list.get(position).getIs_follow(), holder.tvFollow, position);
                    } else {

                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }

                }
            });


        } else {

            // Friends mode reads the picture URL from friendsList and uses it directly, without
            // the host rules above.
            if (!friendsList.get(position).getPicture().getData().getUrl().equals("")) {
                Utility.getInstance().setUserImage(mContext, holder.imgProfile, friendsList.get(position).getPicture().getData().getUrl());
            } else {
                holder.imgProfile.setImageResource(R.drawable.placepic_profile);
            }
            holder.tvUserName.setText(friendsList.get(position).getName());
            holder.llOpenProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tokenKey = appSharedPrefrences.getPreference("access_token", "");
                    String socialId = friendsList.get(position).getId();

                    // Only calls the social profile API when online; otherwise it shows the
                    // offline popup.
                    if (Utility.getInstance().isOnline(mContext))
                        hitSocialAPi(tokenKey, socialId, "facebook");
                    else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }

                }
            });

        }
    }

    /**
     * Updates the row's count and is_follow and notifies the activity before the request is sent.
     * The callback restores the previous local state if the request fails.
     */
    private void callFollowUnFollowApi(final String userId, String isFollowValue, final TextView tvFollow, final int position) {
        String tokenKey = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");

        String followUnFollowPrams = "";
        final FollowerFollowing followerFollowing = list.get(position);
        // The old count and is_follow are captured before the model changes so the failure
        // callback can restore them exactly.
        final String previousFollowers = followerFollowing.getTotal_followers();
        final String previousIsFollow = followerFollowing.getIs_follow();
        // Not followed yet: the request sends "0" and the count goes up, e.g. "4" becomes "5".
        // is_follow is set to the logged-in user id so the next bind shows Unfollow, and the
        // activity is told 1.
        if (isFollowValue.equals("")) {
            followUnFollowPrams = "0";
            int followeCount = 0;

            if (followerFollowing.getTotal_followers() != null && !followerFollowing.getTotal_followers().equals("")) {
                followeCount = Integer.parseInt(followerFollowing.getTotal_followers().trim());
            }

            followeCount += 1;
            list.get(position).setTotal_followers(String.valueOf(followeCount));
            list.get(position).setIs_follow(appSharedPrefrences.getPreference("user_id",""));
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId,1);

        } else {
            // Already followed: the request sends "1" and the count drops but never below zero, so
            // "0" stays "0". is_follow is cleared and the activity is told 0.
            followUnFollowPrams = "1";
            int followeCount = 0;

            if (followerFollowing.getTotal_followers() != null && !followerFollowing.getTotal_followers().equals("")) {
                followeCount = Integer.parseInt(followerFollowing.getTotal_followers().trim());
            }

            if (followeCount > 0) {
                followeCount -= 1;
            }
            list.get(position).setTotal_followers(String.valueOf(followeCount));
            list.get(position).setIs_follow("");
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId,0);
        }


        // The callback runs after the response. On success the local state is kept. On failure the
        // model and the activity value are restored from the captured values and the list is
        // redrawn. The button is re-enabled in both cases.
        ApiCallingHelper.getInstance().callFollowUnFollowAPi(mContext, userId, tokenKey, followUnFollowPrams, new FollowUnFollowCallBack() {
            @Override
            public void userFollow(UserData userData, boolean isSuccess) {
                tvFollow.setEnabled(true);
                if (!isSuccess) {
                    followerFollowing.setTotal_followers(previousFollowers);
                    followerFollowing.setIs_follow(previousIsFollow);
                    ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId, previousIsFollow.equals("") ? 0 : 1);
                    notifyDataSetChanged();
                }
            }
        });
        // Redraws immediately, before the response arrives, so the button and count show the new
        // state at once.
        notifyDataSetChanged();
    }

    /**
     * Shows the loader and calls the social API for the given id and type. On success it stores
     * the returned user data in the SaveUserProfileData singleton, marks it saved, and then
     * replaces the current fragment with a new ProfileFragment. On error it clears the saved flag.
     * An error text equal to the session-expired string starts the activity's session-expired
     * flow; any other error is shown as a toast.
     */
    private void hitSocialAPi(String tokenKey, String socialId, String socialtype) {

        ((BaseBottomActivity) mContext).showLoader("#f89717");
        UserRequest.getInstance().callSocialApi(socialId, tokenKey, socialtype, new UserProfileDataCallBack() {
            @Override
            public void onSuccess(UserData userdata) {
                ((BaseBottomActivity) mContext).hideLoader();
                SaveUserProfileData.getInstance().setDataSaved(true);
                SaveUserProfileData.getInstance().setUserd(userdata);
                Utility.rePlaceFragment(new ProfileFragment(), (Activity) mContext, true, false, ((BaseBottomActivity) mContext).getSupportFragmentManager());

            }

            @Override
            public void onError(String error) {
                ((BaseBottomActivity) mContext).hideLoader();
                SaveUserProfileData.getInstance().setDataSaved(false);

                if (error.equals(mContext.getString(R.string.session_expired))) {
                    ((BaseBottomActivity) mContext).callSessionExpired();
                } else {
                    ((BaseBottomActivity) mContext).displayToast(error);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // The item count follows the mode, so in friends mode friendsList must be set before the
        // list is shown.
        if (isFollowing) {
            return list.size();
        }
        return friendsList.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat the lookups.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {
        private ImageView imgProfile;
        private TextView tvUserName;
        private TextView tvTotalFollowers;
        private LinearLayout llOpenProfile;
        private TextView tvFollow;

        public MyViewholder(View view) {
            super(view);
            imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            llOpenProfile = (LinearLayout) view.findViewById(R.id.llOpenProfile);
            tvFollow = (TextView) view.findViewById(R.id.tvFollow);
            tvTotalFollowers = (TextView) view.findViewById(R.id.tvTotalFollowers);
        }
    }

    /**
     * Replaces the follow list and switches the mode in one step, then redraws everything.
     * friendsList is left unchanged.
     */
    public void swapList(List<FollowerFollowing> followerFollowingList, boolean isFollowing) {
        this.list = followerFollowingList;
        this.isFollowing = isFollowing;
        notifyDataSetChanged();
    }
}
