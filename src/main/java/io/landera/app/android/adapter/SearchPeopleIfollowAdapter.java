/*
 * Shows a list of users as rows with a profile picture and name, and opens the tapped user's
 * profile. Binding turns each stored image path into a full URL, or falls back to a placeholder
 * when the path is empty. A row tap checks connectivity, then fetches that user's profile with the
 * saved access token. On success it stores the result in a shared holder and replaces the current
 * screen with a profile fragment. The context passed in is cast to BaseBottomActivity throughout,
 * so it must be that activity.
 */
package io.landera.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.ProfileFragment;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveUserProfileData;
import io.landera.app.android.util.Utility;

import java.util.List;

public class SearchPeopleIfollowAdapter extends RecyclerView.Adapter<SearchPeopleIfollowAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<FollowerFollowing> list;
    /**
     * Preferences wrapper, read on each tap to get the access token.
     */
    private AppSharedPrefrences appSharedPrefrences;

    public SearchPeopleIfollowAdapter(Context mContext,List<FollowerFollowing>list) {
        this.mContext = mContext;
        this.list=list;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this.mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.follower_following_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (!list.get(position).getUserImage().toString().trim().equals("")) {
            String url = list.get(position).getUserImage().toString().trim();
            if (!url.contains("https://")) {
                if (url.contains("/assets/uploads/images/user/")) {
                    url = "https://www.app-host.example" + list.get(position).getUserImage().toString().trim();
                } else {
                    url = "https://www.app-host.example/assets/uploads/images/user/" + list.get(position).getUserImage().toString().trim();
                }
            }
            Utility.getInstance().setUserImage(mContext, holder.imgProfile, url);
        } else {
            holder.imgProfile.setImageResource(R.drawable.placepic_profile);
        }
        holder.tvUserName.setText(list.get(position).getUserName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseBottomActivity) mContext).hideKeyboard();
                // When offline, the tap shows a dialog instead of calling the API.
                if (Utility.getInstance().isOnline(mContext)) {
                    /*Api should hit here!*/
                    String accessToken = appSharedPrefrences.getPreference("access_token", "");
                    // The user id is read from the list entry at the position this row was bound
                    // with.
                    String userId = list.get(position).getUserId();
                    hitUserProfileApi(userId, accessToken);
                } else {
                    /*if offline network dialog box should shown here!*/
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the whole list and redraws every row; no item-level change events are sent.
     */
    public void swapList(List<FollowerFollowing> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgProfile;
        private TextView tvUserName;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            tvUserName = itemView.findViewById(R.id.tvUserName);
        }
    }

    /**
     * Shows a loader until the callback answers; both outcomes hide it.
     */
    private void hitUserProfileApi(String userId, String accessToken) {
        ((BaseBottomActivity) mContext).showLoader("#f89717");
        UserRequest.getInstance().callUserProfile(userId, accessToken, new UserProfileDataCallBack() {
            @Override
            public void onSuccess(UserData userData) {
                ((BaseBottomActivity) mContext).hideLoader();
                // The saved flag and the profile data are set on the shared holder before
                // ProfileFragment is swapped in.
                SaveUserProfileData.getInstance().setDataSaved(true);
                SaveUserProfileData.getInstance().setUserd(userData);
                Utility.rePlaceFragment(new ProfileFragment(), (Activity) mContext,
                        true, false, ((BaseBottomActivity) mContext).getSupportFragmentManager());
            }

            @Override
            public void onError(String error) {
                ((BaseBottomActivity) mContext).hideLoader();
                SaveUserProfileData.getInstance().setDataSaved(false);
                // Errors are told apart by comparing the message with the session-expired string
                // resource. A match ends the session; any other message is shown as a toast.
                if (error.equals(mContext.getString(R.string.session_expired))) {
                    ((BaseBottomActivity) mContext).callSessionExpired();
                } else {
                    ((BaseBottomActivity) mContext).displayToast(error);
                }
            }
        });
    }
}
