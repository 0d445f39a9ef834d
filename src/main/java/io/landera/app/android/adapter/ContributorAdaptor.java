/*
 * Shows a creator's profile as a header row followed by one row per contributor, each row with a
 * follow button, follower count, avatar and a tap target that opens that user's profile.
 * getItemViewType sends position 0 to the header and every later position to an item, so item rows
 * read contributorList at position minus one. A follow tap goes through callFollowUnFollowApi,
 * which flips the follow state and adjusts counts locally in both contributorList and creatorData,
 * tells the hosting activity, redraws, and then sends the request. The Context passed in is cast
 * to BaseBottomActivity by the click handlers and the follow update, so it must be one.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import io.landera.app.android.viewHolder.HeaderViewHolder;
import io.landera.app.android.viewHolder.ItemViewHolder;

import java.util.List;

public class ContributorAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private LayoutInflater inflater;
    private Context mContext;
    private UserData creatorData;
    private List<FollowerFollowing> contributorList;
    /**
     * Starts empty and is replaced in the constructor with the stored user id; item rows compare
     * each contributor id against it to hide the follow button on the signed-in user's own row.
     */
    private String loggedUserId = "";

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public ContributorAdaptor(Context context, List<FollowerFollowing> list, UserData creator) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.contributorList = list;
        this.creatorData = creator;
        // Read once here, so a later change to the stored user id is not seen by item rows, while
        // the header re-reads the preference on every bind.
        loggedUserId = AppSharedPrefrences.getInstance(mContext).getPreference("user_id", "");
    }


    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which yields only TYPE_HEADER for position 0 and
        // TYPE_ITEM otherwise.
        if (viewType == TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.creator_header_view, parent, false);
            // The header holder gets creatorData at creation, but binding below reads the field
            // again, so a creator replaced through swapList is what gets shown.
            return new HeaderViewHolder(headerView, creatorData);
        } else if (viewType == TYPE_ITEM){
            View view = inflater.inflate(R.layout.people_i_follow, parent, false);
            return new ItemViewHolder(view);
        }
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            // The follow button is hidden when the header shows the signed-in user's own profile.
            if (!creatorData.getUserId().equals(AppSharedPrefrences.getInstance(mContext).getPreference("user_id"))) {
                ((HeaderViewHolder)holder).tvFollow.setVisibility(View.VISIBLE);
                // An empty is_follow means not followed; callFollowUnFollowApi sets it to the
                // signed-in user id on follow and back to empty on unfollow.
                if (creatorData.getIs_follow().equals("")) {
                    ((HeaderViewHolder)holder).tvFollow.setText(R.string.follow);
                    ((HeaderViewHolder)holder).tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                    ((HeaderViewHolder)holder).tvFollow.setBackgroundResource(R.drawable.follow_button_shape);
                } else {
                    ((HeaderViewHolder)holder).tvFollow.setText(R.string.unFollow);
                    ((HeaderViewHolder)holder).tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                    ((HeaderViewHolder)holder).tvFollow.setBackgroundResource(0);
                }

            } else {
                ((HeaderViewHolder)holder).tvFollow.setVisibility(View.GONE);
            }
            // A null or empty count shows "0 followers"; any other value is shown trimmed, without
            // parsing.
            if (creatorData.getTotal_followers() != null && !creatorData.getTotal_followers().equals("")) {
                ((HeaderViewHolder)holder).tvTotalFollowers.setText(creatorData.getTotal_followers().trim() + " followers");
            } else {
                ((HeaderViewHolder)holder).tvTotalFollowers.setText("0 followers");
            }


            (((HeaderViewHolder)holder)).tvUserName.setText(creatorData.getUserName());
            if (!creatorData.getUserImage().trim().equals("")) {
                String url = creatorData.getUserImage().trim();
                if (!url.contains("https://")) {
                    if (url.contains("/assets/uploads/images/user/")) {
                        url = "https://www.media-host.example" + creatorData.getUserImage().trim();
                    } else {
                        url = "https://www.media-host.example/assets/uploads/images/user/" + creatorData.getUserImage().trim();
                    }
                }
                Utility.getInstance().setUserImage(mContext, (((HeaderViewHolder)holder)).imgProfile, url);
            } else {
                (((HeaderViewHolder)holder)).imgProfile.setImageResource(R.drawable.placepic_profile);
            }
            // The contributors label appears only when at least one contributor row follows.
            if (contributorList == null || contributorList.size() <= 0) {
                ((HeaderViewHolder)holder).tvContributor.setVisibility(View.GONE);
            } else {
                ((HeaderViewHolder)holder).tvContributor.setVisibility(View.VISIBLE);
            }
            ((HeaderViewHolder)holder).tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, the tap shows the offline popup and changes neither local
                    // state nor the server.
                    if (Utility.getInstance().isOnline(mContext)) {
                        ((HeaderViewHolder) holder).tvFollow.setEnabled(false);
                        // The current is_follow decides the direction: empty follows, anything
                        // else unfollows.
                        callFollowUnFollowApi(creatorData.getUserId(), creatorData.getIs_follow());
                        ((HeaderViewHolder) holder).tvFollow.setEnabled(true);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });

            ((HeaderViewHolder)holder).llOpenProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseBottomActivity) mContext).hideKeyboard();
                    // The token is read at tap time rather than stored in the adapter.
                    String accesstoken = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
                    Utility.getInstance().hitUserProfileApi(mContext, creatorData.getUserId(), accesstoken, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(),false);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            // Position 0 is the header, so position 1 maps to index 0 of contributorList.
            FollowerFollowing data = contributorList.get(position - 1);
            if (data.getUserId().equals(loggedUserId)) {
                ((ItemViewHolder)holder).tvFollow.setVisibility(View.GONE);
            } else {
                if (data.getIs_follow().equals("")) {
                    ((ItemViewHolder)holder).tvFollow.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).tvFollow.setText(R.string.follow);
                    ((ItemViewHolder)holder).tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                    ((ItemViewHolder)holder).tvFollow.setBackgroundResource(R.drawable.follow_button_shape);
                } else {
                    ((ItemViewHolder)holder).tvFollow.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).tvFollow.setText(R.string.unFollow);
                    ((ItemViewHolder)holder).tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
                    ((ItemViewHolder)holder).tvFollow.setBackgroundResource(0);
                }
            }
            // Uses the same absolute-URL rules as the header image.
            if (!data.getUserImage().trim().equals("")) {
                String url = data.getUserImage().trim();
                if (!url.contains("https://")) {
                    if (url.contains("/assets/uploads/images/user/")) {
                        url = "https://www.media-host.example" + data.getUserImage().trim();
                    } else {
                        url = "https://www.media-host.example/assets/uploads/images/user/" + data.getUserImage().trim();
                    }
                }
                Utility.getInstance().setUserImage(mContext, ((ItemViewHolder)holder).imgProfile, url);
            } else {
                (((ItemViewHolder)holder)).imgProfile.setImageResource(R.drawable.placepic_profile);
            }
            (((ItemViewHolder)holder)).tvUserName.setText(data.getUserName());

            if (data.getTotal_followers() != null && !data.getTotal_followers().equals("")) {
                (((ItemViewHolder)holder)).tvTotalFollowers.setText(data.getTotal_followers().trim() + " followers");
            } else {
                (((ItemViewHolder)holder)).tvTotalFollowers.setText("0 followers");
            }

            (((ItemViewHolder)holder)).llOpenProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseBottomActivity) mContext).hideKeyboard();
                    String accesstoken = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
                    // The listener captures the contributor bound at this position, so a tap acts
                    // on that user even if the list is later swapped before rebinding.
                    Utility.getInstance().hitUserProfileApi(mContext, data.getUserId(), accesstoken, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(),false);
                }
            });

            (((ItemViewHolder)holder)).tvFollow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utility.getInstance().isOnline(mContext)) {
                        ((ItemViewHolder) holder).tvFollow.setEnabled(false);
                        // Like the header, the direction comes from the contributor's is_follow as
                        // it was when this listener was bound.
                        callFollowUnFollowApi(data.getUserId(), data.getIs_follow());
                        ((ItemViewHolder) holder).tvFollow.setEnabled(true);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }

                }

            });
        }
    }

    /**
     * Updates state locally before the request: every contributor with a matching id is changed
     * (duplicates included) and so is creatorData if it matches. Following sets is_follow to the
     * signed-in user id and adds one, so "12" becomes "13". Unfollowing clears is_follow and
     * subtracts one without going below zero. A non-numeric count makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void callFollowUnFollowApi(String userUd, String isFollow) {
        int total;
        String likeValue;
        String accesstoken = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
        if (isFollow.equals("")) {
            for (int i = 0; i < contributorList.size(); i++) {
                if (contributorList.get(i).getUserId().equals(userUd)) {
                    contributorList.get(i).setIs_follow(AppSharedPrefrences.getInstance(mContext).getPreference("user_id", ""));
                    // A missing count counts as 0 on follow, so a null count becomes "1".
                    total = contributorList.get(i).getTotal_followers() != null && !contributorList.get(i).getTotal_followers().equals("") ? Integer.parseInt(contributorList.get(i).getTotal_followers().trim()) : 0;
                    total = total + 1;
                    contributorList.get(i).setTotal_followers("" + total);
                }
            }
            if (creatorData.getUserId().equals(userUd)) {
                creatorData.setIs_follow(AppSharedPrefrences.getInstance(mContext).getPreference("user_id", ""));
                total = creatorData.getTotal_followers() != null && !creatorData.getTotal_followers().equals("") ? Integer.parseInt(creatorData.getTotal_followers().trim()) : 0;
                total = total + 1;
                creatorData.setTotal_followers("" + total);
            }
            // The request sends "0" when following and "1" when unfollowing, while the activity is
            // told 1 for follow and 0 for unfollow.
            likeValue = "0";
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userUd, 1);
        } else {
            for (int i = 0; i < contributorList.size(); i++) {
                if (contributorList.get(i).getUserId().equals(userUd)) {
                    contributorList.get(i).setIs_follow("");
                    // On unfollow a missing count is taken as 1, so it ends as "0" after the
                    // decrement.
                    total = contributorList.get(i).getTotal_followers() != null && !contributorList.get(i).getTotal_followers().equals("") ? Integer.parseInt(contributorList.get(i).getTotal_followers().trim()) : 1;
                    if (total > 0) {
                        total = total - 1;
                    }
                    contributorList.get(i).setTotal_followers("" + total);
                }
            }
            if (creatorData.getUserId().equals(userUd)) {
                // Default used when the creator's count is missing, giving "0" after the
                // decrement.
                total = 1;
                creatorData.setIs_follow("");
                total = creatorData.getTotal_followers() != null && !creatorData.getTotal_followers().equals("") ? Integer.parseInt(creatorData.getTotal_followers().trim()) : total;
                if (total > 0) {
                    total = total - 1;
                }
                creatorData.setTotal_followers("" + total);
            }
            likeValue = "1";
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userUd, 0);
        }
        // Redraws before the request so both header and rows show the new state immediately.
        notifyDataSetChanged();

        // The callback does nothing, so the server's reply never alters the local state set above.
        ApiCallingHelper.getInstance().callFollowUnFollowAPi(mContext, userUd, accesstoken, likeValue, new FollowUnFollowCallBack() {
            @Override
            public void userFollow(UserData userData, boolean isSuccess) {
            }

        });

    }

    /**
     * A null list still yields the header row; three contributors give four rows.
     */
    @Override
    public int getItemCount() {
        // one extra row for the creator header
        return contributorList == null ? 1 : contributorList.size() + 1;
    }

    /**
     * The given list is stored by reference, so callFollowUnFollowApi edits the caller's objects,
     * and a full redraw follows.
     */
    public void swapList(List<FollowerFollowing> contributorList, UserData creatorData) {
        this.contributorList = contributorList;
        this.creatorData = creatorData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


}
