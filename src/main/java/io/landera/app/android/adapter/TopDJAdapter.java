/*
 * Lists users with a picture, a name, a follower count and a follow/unfollow button.
 * onBindViewHolder styles each row from its FollowerFollowing entry and wires two clicks: the row
 * body opens the profile through Utility.hitUserProfileApi, and the button, when online, disables
 * itself and calls callFollowUnFollowApi. That method updates the entry and the activity's state
 * before sending the request, and the request's callback enables the button again. An entry's
 * is_follow is empty when the user is not followed and holds the current user's id after a follow
 * from here.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.List;

public class TopDJAdapter extends RecyclerView.Adapter<TopDJAdapter.MyViewholder> {
    private List<FollowerFollowing> list;
    private LayoutInflater inflater;
    private Context mContext;
    private AppSharedPrefrences appSharedPrefrences;

    public TopDJAdapter(Context mContext, List<FollowerFollowing> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this.mContext);
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.top_dj_view, viewGroup, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewholder holder, final int position) {
        //compute the dp to px convert based on current displayed density
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds dp to the nearest pixel: at density 3.0, 16 dp gives 48.5, cast to 48, and 10 dp
        // gives 30.5, cast to 30.
        int padding_16_dp = (int) (16 * scale + 0.5f);
        int padding_10_dp = (int) (10 * scale + 0.5f);

        // The first row gets top spacing and the last gets bottom spacing; a one-item list gets
        // only the top, since position 0 is checked first. Other rows are reset to zero for
        // recycled views.
        if (position == 0) {
            holder.itemView.setPadding(0, padding_10_dp, 0, 0);
        } else if (position == (list.size() - 1)) {
            holder.itemView.setPadding(0, 0, 0, padding_16_dp);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        FollowerFollowing followerFollowing = list.get(position);

        // Hides the button on the current user's own row, found by comparing against the stored
        // user_id.
        if (followerFollowing.getUserId().equals(appSharedPrefrences.getPreference("user_id", ""))) {
            holder.tvFollow.setVisibility(View.GONE);
        } else {
            holder.tvFollow.setVisibility(View.VISIBLE);
        }

        // An empty is_follow shows the Follow style. Any other value shows Unfollow with orange
        // text, and background resource 0 clears the button shape.
        if (list.get(position).getIs_follow().equals("")) {
            holder.tvFollow.setText(R.string.follow);
            holder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            holder.tvFollow.setBackgroundResource(R.drawable.follow_button_shape);
        } else {
            holder.tvFollow.setText(R.string.unFollow);
            holder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            holder.tvFollow.setBackgroundResource(0);
        }

        // Builds the image URL the same way as the suggested-user pager: full https values are
        // kept, a value with the upload path gets the host, a bare name gets the host plus the
        // path, and a blank value shows the placeholder.
        if (!list.get(position).getUserImage().trim().equals("")) {
            String imageUrl = list.get(position).getUserImage().trim();
            if (!imageUrl.contains("https://")) {
                if (imageUrl.contains("/assets/uploads/images/user/")) {
                    imageUrl = "https://www.media-host.example" + list.get(position).getUserImage().trim();
                } else {
                    imageUrl = "https://www.media-host.example/assets/uploads/images/user/" + list.get(position).getUserImage().trim();
                }
            }

            Utility.getInstance().setUserImage(mContext, holder.imgProfile, imageUrl);
        } else {
            holder.imgProfile.setImageResource(R.drawable.placepic_profile);
        }

        // "1" or "0" reads "follower" and larger counts read "followers"; a null or empty count
        // shows "0 followers". A non-empty count must parse as an int.
        if (followerFollowing.getTotal_followers() != null && !followerFollowing.getTotal_followers().equals("")) {
            String followertext = "follower";
            if (Integer.parseInt(followerFollowing.getTotal_followers()) > 1) {
                followertext = "followers";
            }
            holder.tvTotalFollowers.setText(list.get(position).getTotal_followers().trim() + " " + followertext);
        } else {
            holder.tvTotalFollowers.setText("0 followers");
        }
        holder.tvUserName.setText(list.get(position).getUserName());

        // Opens the tapped user's profile; the context must be a BaseBottomActivity for the
        // fragment manager cast.
        holder.llOpenProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String accessToken = appSharedPrefrences.getPreference("access_token", "");
                String userId = list.get(position).getUserId();
                Utility.getInstance().hitUserProfileApi(mContext, userId, accessToken, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
            }
        });

        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(mContext)) {
                    // The button is enabled again when the follow request reports back.
                    holder.tvFollow.setEnabled(false);
                    // Passes the entry's current is_follow so the method knows whether this tap
                    // follows or unfollows.
                    callFollowUnFollowApi(list.get(position).getUserId(), list.get(position).getIs_follow(), holder.tvFollow, position);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });
    }

    /**
     * Flips the follow state, adjusts the count, tells the activity, redraws, and then sends the
     * request. The callback only re-enables the button, so the local change is never reverted.
     */
    private void callFollowUnFollowApi(String userId, String is_follow, final TextView textView, final int position) {
        final String accessToken = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
        String isFollow = "";
        FollowerFollowing following = list.get(position);
        // The flag sent is the state before the tap: "0" means follow and "1" means unfollow.
        // Example: is_follow "" with count "4" sends "0", stores "5" and the own user id, and
        // tells the activity 1.
        if (is_follow.equals("")) {
            isFollow = "0";
            int totalFollowers = 0;
            if (following.getTotal_followers() != null && !following.getTotal_followers().equals("")) {
                totalFollowers = Integer.parseInt(following.getTotal_followers().trim());
            }
            ++totalFollowers;
            list.get(position).setTotal_followers("" + totalFollowers);
            list.get(position).setIs_follow(appSharedPrefrences.getPreference("user_id", ""));
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId, 1);
        } else {
            isFollow = "1";
            int totalFollowers = 0;
            if (following.getTotal_followers() != null && !following.getTotal_followers().equals("")) {
                totalFollowers = Integer.parseInt(following.getTotal_followers().trim());
            }
            // Unfollowing never drops the count below zero, so "0" stays "0".
            if (totalFollowers > 0) {
                --totalFollowers;
            }
            list.get(position).setTotal_followers("" + totalFollowers);
            list.get(position).setIs_follow("");
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId, 0);
        }

        // Redraws before the request so the button text and the count change at once.
        notifyDataSetChanged();

        ApiCallingHelper.getInstance().callFollowUnFollowAPi(mContext, userId, accessToken, isFollow, new FollowUnFollowCallBack() {
            @Override
            public void userFollow(UserData userData, boolean isSuccess) {
                // Runs whatever isSuccess is, so the button also becomes usable again after a
                // failed request.
                textView.setEnabled(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void swapList(List<FollowerFollowing> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once, so bind only sets their content.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {
        private ImageView imgProfile;
        private TextView tvUserName;
        private LinearLayout llOpenProfile;
        private TextView tvFollow;
        private TextView tvTotalFollowers;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            llOpenProfile = (LinearLayout) itemView.findViewById(R.id.llOpenProfile);
            tvFollow = (TextView) itemView.findViewById(R.id.tvFollow);
            tvTotalFollowers = (TextView) itemView.findViewById(R.id.tvTotalfollowers);
        }
    }
}
