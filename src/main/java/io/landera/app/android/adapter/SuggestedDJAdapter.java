/*
 * Supplies ViewPager pages, one per suggested user, each showing a profile picture, a name and a
 * follower count. Tapping a page hides the keyboard and opens that user's profile through
 * Utility.hitUserProfileApi with the stored access token. Pages are built in instantiateItem and
 * removed in destroyItem. Because getItemPosition returns POSITION_NONE, the pager rebuilds every
 * page after addMoreItem swaps in a new list. The context must be a BaseBottomActivity, since the
 * click handler casts it.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.Utility;

import java.util.List;

public class SuggestedDJAdapter extends PagerAdapter {

    private List<FollowerFollowing> list;
    private Context context;
    private LayoutInflater inflater;

    public SuggestedDJAdapter(Context context, List<FollowerFollowing> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the view itself, because instantiateItem returns the inflated view.
        return view.equals(o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, final int position) {
        View itemView = inflater.inflate(R.layout.suggested_djs_view, viewGroup, false);
        ImageView imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
        TextView tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        TextView tvFollowersCount = (TextView) itemView.findViewById(R.id.tvFollowersCount);

        if (!list.get(position).getUserImage().trim().equals("")) {
            String imageUrl = list.get(position).getUserImage().trim();
            if (!imageUrl.contains("https://")) {
                if (imageUrl.contains("/assets/uploads/images/user/")) {
                    imageUrl = "https://www.media-host.example" + list.get(position).getUserImage().trim();
                } else {
                    imageUrl = "https://www.media-host.example/assets/uploads/images/user/" + list.get(position).getUserImage().trim();
                }
            }
            Utility.getInstance().setUserImage(context, imgProfile, imageUrl);
        } else {
            imgProfile.setImageResource(R.drawable.placepic_profile);
        }

        // Counts above 1 read "followers" and a count of 1 or 0 reads "follower": "1" gives "1
        // follower" and "12" gives "12 followers". A null or empty count shows "0 followers". A
        // non-empty count must parse as an int.
        if(list.get(position).getTotal_followers() != null && !list.get(position).getTotal_followers().equals("")) {
            String followertext = "follower";
            if(Integer.parseInt(list.get(position).getTotal_followers()) > 1) {
                followertext = "followers";
            }
            tvFollowersCount.setText(list.get(position).getTotal_followers() + " " + followertext);
        }else{
            tvFollowersCount.setText("0 followers");
        }

        tvUserName.setText(list.get(position).getUserName());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseBottomActivity) SuggestedDJAdapter.this.context).hideKeyboard();
                String accessToken = AppSharedPrefrences.getInstance(SuggestedDJAdapter.this.context).getPreference("access_token", "");
                String userId = list.get(position).getUserId();

                Utility.getInstance().hitUserProfileApi(SuggestedDJAdapter.this.context, userId, accessToken, false, "#f89717", ((BaseBottomActivity) SuggestedDJAdapter.this.context).getSupportFragmentManager(),false);
            }
        });

        // Returns the view as the page key that isViewFromObject compares against.
        viewGroup.addView(itemView,0);
        return itemView;
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    public void addMoreItem(List<FollowerFollowing> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed so the pager drops and re-creates them all on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }


}
