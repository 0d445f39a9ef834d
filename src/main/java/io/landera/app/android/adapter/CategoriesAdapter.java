/*
 * Shows a list of subcategories, each row with a round image and the subcategory name. Tapping a
 * row stores that subcategory's id in the shared Test singleton and replaces the current screen
 * with a new TrendingListFragment through the hosting activity's fragment manager. addMore swaps
 * in a new list and redraws every row. The context is cast to both Activity and BaseBottomActivity
 * when a row is tapped, so it has to be a BaseBottomActivity.
 */
package io.landera.app.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.fragments.TrendingListFragment;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.Test;
import io.landera.app.android.util.Utility;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {

    private List<FollowerFollowing> list;
    private Context context;

    /**
     * One timestamp is shared by all rows, so the 2000 ms tap guard works across the whole list
     * and not per row.
     */
    private long mLastClickTime = 0;


    public CategoriesAdapter(Context context, int myid, List<FollowerFollowing> mFollowingList, SelectedUser selectedUser) {
        this.context = context;
        this.list = mFollowingList;
    }

    /**
     * This replaces the list rather than appending to it, so callers must pass the full list they
     * want shown.
     */
    public void addMore(List<FollowerFollowing> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categories_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final FollowerFollowing myFollowing = list.get(position);

        float scale = context.getResources().getDisplayMetrics().density;
        // This converts 16 dp to pixels, and adding 0.5 rounds to the nearest pixel. For example,
        // at density 2.0 the sum is 32.5, which truncates to 32 px.
        int paddingDp = (int) (16 * scale + 0.5f);
        // Only positions 0 to 2 get top padding. The else branch resets padding to zero so a
        // recycled holder does not keep it.
        if ((position < 3)) {
            holder.itemView.setPadding(0, paddingDp, 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // A null or blank image value falls back to the placeholder drawable.
        if (myFollowing.getSubcategory_image() == null || myFollowing.getSubcategory_image().trim().equals("")) {
            holder.imgUserProfile.setImageResource(R.drawable.placepic_profile);
        } else {
            String ProfileImageBaseUrl = myFollowing.getSubcategory_image().trim();
            if (!ProfileImageBaseUrl.contains("https://")) {
                if (ProfileImageBaseUrl.contains("/assets/uploads/images/user/")) {
                    ProfileImageBaseUrl = "https://www.streamapp.example" + myFollowing.getSubcategory_image().trim();
                } else {
                    ProfileImageBaseUrl = "https://www.streamapp.example" + "/front/assets/uploads/images/subcategory/" + myFollowing.getSubcategory_image().trim();
                }
            }
            Log.e("ProfileImagBaseUrl", ProfileImageBaseUrl);
            Utility.getInstance().setUserImage(context, holder.imgUserProfile, ProfileImageBaseUrl);
        }

        holder.userName.setText(myFollowing.getSubcategory());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The id is written to the singleton before the fragment is created and swapped
                // in.
                Test.getInstance().setSubTagId(list.get(position).getSubcategory_id());
                TrendingListFragment trendingListFragment = new TrendingListFragment();
                Utility.rePlaceFragment(trendingListFragment, (Activity) context, true, false, ((BaseBottomActivity) context).getSupportFragmentManager());

            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    public interface SelectedUser {
        void saveSelectedUser(String userId, boolean isAdd);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView imgUserProfile;
        private TextView userName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgUserProfile = itemView.findViewById(R.id.imgUserProfile);
            userName = itemView.findViewById(R.id.userName);
        }
    }


}
