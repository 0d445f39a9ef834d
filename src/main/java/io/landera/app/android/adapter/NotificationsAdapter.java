/*
 * Binds notification rows into a RecyclerView. Each row shows an avatar and a sentence built from
 * the notification type, split into a tappable name part and a tappable remainder, plus optional
 * Follow and Check buttons. onBindViewHolder sets the avatar and button visibility by type, then
 * hands off to setUserName, which builds the text, and makeclickebleSpan, which attaches the
 * spans. Taps on the row, avatar, name or sentence go through callProfile and callListener to
 * profile, creator or suggestion screens, and show an offline popup when there is no connection.
 * The Context must be a BaseBottomActivity, because the click paths cast it to reach its fragment
 * manager and player methods.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import io.landera.app.android.bean.NotificationData;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.fonts.CustomTypefaceSpan;
import io.landera.app.android.fragments.CheckSuggestionsFragment;
import io.landera.app.android.fragments.CreatorFragment;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.SaveUserProfileData;
import io.landera.app.android.util.Utility;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {


    private LayoutInflater inflater;
    /**
     * Held by reference: the list entries are edited in place by the follow and check paths, and
     * addMoreData swaps the whole reference.
     */
    private List<NotificationData> notificationsList;
    private Context mContext;
    /**
     * Extra bottom padding in dp given only to the last row; pdBottom is the same value converted
     * to pixels for the current screen density.
     */
    private int padding;
    int pdBottom;
    float scalePadding;

    public NotificationsAdapter(Context mContext, List<NotificationData> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.notificationsList = list;


        padding = 16;
        scalePadding = this.mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; at
        // density 2.0, 16 * 2.0 + 0.5 = 32.5 gives 32, and at density 1.5, 24.5 gives 24.
        pdBottom = (int) (padding * scalePadding + 0.5f);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_view, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        NotificationData data = notificationsList.get(position);

        // Padding is set in both branches because holders are recycled; a holder that once showed
        // the last row would otherwise keep its extra bottom padding at another position.
        if (position == notificationsList.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, pdBottom);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        // Follow, playlist and accepted-track rows read the single top-level user fields. Like and
        // suggestion rows read the users list. Any other type is bound as a row hidden with GONE,
        // but it still counts in getItemCount; the others are shown again on a recycled holder.
        holder.itemView.setVisibility(View.VISIBLE);
        if (!data.getType().equals("follow") && !data.getType().equals("create_playlist") &&
                !data.getType().equals("edit_playlist") && !data.getType().equals("sc_accept_track")) {
            // Of the list-based types, only sc_add_track rows can show the Check button, and no
            // list-based row shows Follow.
            if (!data.getType().equals("like") && !data.getType().equals("sc_add_track")) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                if (data.getType().equals("like")) {
                    holder.tvCheck.setVisibility(View.GONE);
                } else {// Show the check button only while the suggestions are still unchecked
                    if (data.getChecked() != null && data.getChecked().equals("0")) {
                        holder.tvCheck.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCheck.setVisibility(View.GONE);
                    }
                }
                holder.tvFollow.setVisibility(View.GONE);
                // With zero or one user the avatar is shown and the sentence names that user; with
                // two or more the avatar is hidden and setUserName is told to write a count such
                // as "3 Users" instead of a name.
                if (data.getUsers() != null && data.getUsers().size() <= 1) {
                    holder.imgProfile.setVisibility(View.VISIBLE);

                    if (data.getUsers().size() > 0) {
                        if (data.getUsers().get(0).getUserImage() != null && !data.getUsers().get(0).getUserImage().trim().equals("")) {
                            String imageUrl = data.getUsers().get(0).getUserImage().trim();
                            // Values already holding a full https address are used as is. A bare
                            // file name such as "a.jpg" gets the host plus the user-image folder
                            // prepended, and a value that already contains that folder path gets
                            // only the host.
                            if (!imageUrl.contains("https://")) {
                                if (imageUrl.contains("/assets/uploads/images/user/")) {
                                    imageUrl = "https://www.app-host.example" + data.getUsers().get(0).getUserImage().trim();
                                } else {
                                    imageUrl = "https://www.app-host.example/assets/uploads/images/user/" + data.getUsers().get(0).getUserImage().trim();
                                }
                            }

                            Utility.getInstance().setUserImage(mContext, holder.imgProfile, imageUrl);
                        } else {
                            holder.imgProfile.setImageResource(R.drawable.placepic_profile);
                        }
                    } else {
                        holder.imgProfile.setImageResource(R.drawable.placepic_profile);

                    }
                    setUserName(position, holder.tvUserName, true);

                } else {
                    holder.imgProfile.setVisibility(View.GONE);
                    setUserName(position, holder.tvUserName, false);
                }

            }
        } else {
            // Follow, playlist and accepted-track rows always show the avatar, taken from the
            // single user_image field rather than the users list.
            holder.imgProfile.setVisibility(View.VISIBLE);
            holder.tvCheck.setVisibility(View.GONE);
            if (data.getType().equals("follow")) {
                // An empty is_follow string means the current user does not follow this person, so
                // the button offers Follow; any other non-null value hides the button.
                if (notificationsList.get(position).getIs_follow() != null && notificationsList.get(position).getIs_follow().equals("")) {
                    holder.tvFollow.setVisibility(View.VISIBLE);
                    // A recycled holder may still show another row's Unfollow.
                    holder.tvFollow.setText(R.string.follow);
                    holder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                    holder.tvFollow.setBackgroundResource(R.drawable.follow_button_shape);

                } else {
                    holder.tvFollow.setVisibility(View.GONE);
                }
            } else {
                holder.tvFollow.setVisibility(View.GONE);
            }


            if (data.getUser_image() != null && !data.getUser_image().trim().equals("")) {
                String imageUrl = data.getUser_image().trim();
                if (!imageUrl.contains("https://")) {
                    if (imageUrl.contains("/assets/uploads/images/user/")) {
                        imageUrl = "https://www.app-host.example" + data.getUser_image().trim();
                    } else {
                        imageUrl = "https://www.app-host.example/assets/uploads/images/user/" + data.getUser_image().trim();
                    }
                }

                Utility.getInstance().setUserImage(mContext, holder.imgProfile, imageUrl);
            } else {
                holder.imgProfile.setImageResource(R.drawable.placepic_profile);
            }
            setUserName(position, holder.tvUserName, true);

        }
        // Listeners are rebuilt on every bind so they capture this bind's position and holder
        // rather than those of a previous row that used the same recycled views.
        setClickListeners(holder, position);

    }

    private void setClickListeners(final MyViewHolder holder, final int position) {
        // The follow state passed here is read from the list entry at tap time, so a second tap
        // sees the value flipped by the previous one and toggles back.
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(mContext)) {
                    callFollowUnFollowApi(notificationsList.get(position).getUser_id(), notificationsList.get(position).getIs_follow(), position, holder.tvFollow);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);

                }

            }
        });
        holder.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is re-enabled as soon as callCheckSuggestions returns, so the disable
                // only covers the moment the call is dispatched, not any later callback.
                holder.tvCheck.setEnabled(false);
                if (Utility.getInstance().isOnline(mContext)) {
                    // Passing false makes the callback mark the notification as checked ("1"),
                    // which hides this Check button on the rebind that follows.
                    callCheckSuggestions(position,false);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
                holder.tvCheck.setEnabled(true);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemView.setEnabled(false);
                if (Utility.getInstance().isOnline(mContext)) {
                    callListener(position);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
                holder.itemView.setEnabled(true);
            }
        });

        holder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.imgProfile.setEnabled(false);
                if (Utility.getInstance().isOnline(mContext)) {
                    callProfile(position);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
                holder.imgProfile.setEnabled(true);
            }
        });
    }

    /**
     * Opens the profile behind the avatar or name. For like and suggestion rows it opens a profile
     * only when there is exactly one user with a non-null id; a grouped row, or one with no id,
     * falls back to callListener and opens the album-related screen instead.
     */
    private void callProfile(int position) {
        NotificationData data = notificationsList.get(position);
        String userId = "";
        if (data.getType().equals("like") || data.getType().equals("sc_add_track")) {
            if (data.getUsers().size() == 1) {
                if (data.getUsers().get(0).getUserId() != null) {
                    userId = data.getUsers().get(0).getUserId();
                } else {
                    callListener(position);
                    return;
                }
            } else {
                callListener(position);
                return;
            }

        } else {
            if (data.getUser_id() != null) {
                userId = data.getUser_id();
            } else {
                // A null user_id is replaced by an empty string, so hitProfile is still called
                // with a non-null id.
                userId = "";
            }
        }
        hitProfile(userId);

    }

    // Loads the album; opens the suggestions screen unless it is the current album,
    // in which case the suggestion list is updated in place
    private void callCheckSuggestions(int position,boolean b) {
        // Requests the notification's album by id. All follow-up work, including the checked-flag
        // update, happens in the callback.
        ApiCallingHelper.getInstance().singleAlbum(mContext, notificationsList.get(position).getAlbum_id(), false, "1", false, new SingleAlbumCallBack() {
            @Override
            public void getData(final List<UserAlbums> list, boolean isSuccess) {
                if (list != null && list.size() > 0 && isSuccess) {
                    if (!ManagedplayedSongPosition.getInstance().getAlbumId().equals(list.get(0).getId())) {
                        SaveSelectList.getInstance().setOpenLikesTab(false);
                        Utility.rePlaceFragment(new CheckSuggestionsFragment(), mContext, true, false, ((BaseBottomActivity) mContext).getSupportFragmentManager());
                    } else if (HandlePlayPause.getInstance().isSinglePlay()) {  // Add the album to the player first, then update its suggestions
                        ((BaseBottomActivity) mContext).addSongToPlayer(list.get(0), true, true, 0);
                        // The one-second delay gives addSongToPlayer time to take effect before
                        // the suggestions are updated for the album it just loaded.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseBottomActivity) mContext).updateSuggetionsList(list.get(0), true, false);
                            }
                        }, 1000);
                    } else {
                        ((BaseBottomActivity) mContext).updateSuggetionsList(list.get(0), true, false);
                    }
                }
                // This runs whether or not the album loaded. From a row tap (b true) the row is
                // set back to unchecked ("0"), which keeps a suggestion row's Check button
                // visible; from the Check button (b false) it is set to "1", which hides it.
                if(b){
                    notificationsList.get(position).setChecked("0");

                }else{
                    notificationsList.get(position).setChecked("1");
                }
                // A full rebind, so every visible row re-reads its checked flag and visibility.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles a tap on the row or on the sentence after the name, choosing the destination by
     * notification type; types not listed here do nothing.
     */
    private void callListener(int position) {
        NotificationData data = notificationsList.get(position);
        if (data.getType().equals("follow")) {
            hitProfile(data.getUser_id());
        } else if (data.getType().equals("like")) {
            // The selection fields and the likes-tab flag are stored in the SaveSelectList
            // singleton before the CreatorFragment replacement is issued, so they are already in
            // place when that screen is built.
            SaveSelectList.getInstance().setUserName(data.getUser_name());
            SaveSelectList.getInstance().setUserId(data.getUser_id());
            SaveSelectList.getInstance().setAlbumId(data.getAlbum_id());
            SaveSelectList.getInstance().setAlbumtitle(data.getAlbum_title());
            SaveSelectList.getInstance().setListenCount(data.getListen_times());
            SaveSelectList.getInstance().setLikesCounts(data.getTotal_likes());
            SaveSelectList.getInstance().setOpenLikesTab(true);
            Utility.rePlaceFragment(new CreatorFragment(), mContext, true, false, ((BaseBottomActivity) mContext).getSupportFragmentManager());
        } else if (data.getType().equals("sc_accept_track")) {
            callCheckSuggestions(position,true);
        } else if (data.getType().equals("sc_add_track")) {
            callCheckSuggestions(position,true);
        } else if (data.getType().equals("create_playlist") || data.getType().equals("edit_playlist")) {
            String token = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
            String userId = data.getUser_id();
            // The album id is stored before the profile request. The final true argument is the
            // only difference from the call in hitProfile.
            SaveUserProfileData.getInstance().setAlbumId(data.getAlbum_id());
            Utility.getInstance().hitUserProfileApi(mContext, userId, token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), true);
        }
    }

    /**
     * Reads the stored access token, defaulting to an empty string, and requests the user's
     * profile with the final flag false.
     */
    private void hitProfile(String userId) {
        String token = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
        Utility.getInstance().hitUserProfileApi(mContext, userId, token, false, "#f89717", ((BaseBottomActivity) mContext).getSupportFragmentManager(), false);
    }

    private void callFollowUnFollowApi(String userId, String followStr, int position, final TextView tvText) {
        String token = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
        String follow;
        // The list entry, the activity's record and the button are all updated before the request
        // is sent. An empty followStr stores the current user's id in is_follow, tells the
        // activity 1 and shows Unfollow; otherwise is_follow is cleared, the activity gets 0 and
        // Follow is shown.
        if (followStr.equals("")) {
            notificationsList.get(position).setIs_follow(AppSharedPrefrences.getInstance(mContext).getPreference("user_id", ""));
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId, 1);
            tvText.setText(R.string.unFollow);
            tvText.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            tvText.setBackgroundResource(0);
            // The value sent to the API is the reverse of the one given to
            // updateFollowUnFollowValue: following sends "0" and unfollowing sends "1".
            follow = "0";
        } else {
            notificationsList.get(position).setIs_follow("");
            ((BaseBottomActivity) mContext).updateFollowUnFollowValue(userId, 0);
            tvText.setText(R.string.follow);
            tvText.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            tvText.setBackgroundResource(R.drawable.follow_button_shape);
            follow = "1";
        }
        // The callback body is empty, so the row and the activity keep the new state whatever the
        // server returns.
        ApiCallingHelper.getInstance().callFollowUnFollowAPi(mContext, userId, token, follow, new FollowUnFollowCallBack() {
            @Override
            public void userFollow(UserData data, boolean isSuccess) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including rows of unknown type that bind as GONE, so those still
        // occupy positions.
        return notificationsList.size();
    }

    /**
     * Replaces the whole list reference rather than appending to it, so the caller must pass the
     * full list; every row is then rebound.
     */
    public void addMoreData(List<NotificationData> list) {
        this.notificationsList=list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so each bind does not look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFollow;
        private LinearLayout llButtons;
        private TextView tvCheck, tvUserName;
        private ImageView imgProfile;
        private View tvView;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCheck = itemView.findViewById(R.id.tvCheck);
            tvFollow = itemView.findViewById(R.id.tvFollow);
            llButtons = itemView.findViewById(R.id.llButtons);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            tvView = itemView.findViewById(R.id.tvView);

        }
    }

    /**
     * Builds the row sentence and the character range of its name part. The range is the first
     * indexOf match of the name or count, which is index 0 because the sentence starts with it.
     * For example, "Ann is following you" gives the range 0 to 3. A type not listed here leaves
     * the text empty and the range at 0 to 0.
     */
    private void setUserName(final int position, TextView userName, boolean is_one) {
        String info = "";
        int startClicking = 0;
        int endingClicking = 0;
        if (notificationsList.get(position).getType().equals("follow")) {
            info = notificationsList.get(position).getUser_name() + " " + "is following you";
            startClicking = info.indexOf(notificationsList.get(position).getUser_name());
            endingClicking = startClicking + notificationsList.get(position).getUser_name().length();
        } else if (notificationsList.get(position).getType().equals("like")) {
            if (is_one && notificationsList.get(position).getUsers() != null && notificationsList.get(position).getUsers().size() > 0) {
                info = notificationsList.get(position).getUsers().get(0).getUserName() + " " + "Liked your playlist" + " " + "\"" + notificationsList.get(position).getAlbum_title() + "\"";
                // The sentence uses the untrimmed name but the range uses the trimmed one. For "
                // Ann", indexOf finds 1, and the range 1 to 4 covers just the letters.
                startClicking = info.indexOf(notificationsList.get(position).getUsers().get(0).getUserName().trim());
                endingClicking = startClicking + notificationsList.get(position).getUsers().get(0).getUserName().trim().length();
            } else {
                // Grouped likes start with the count. Three users give "3 Users Liked your
                // playlist" followed by the quoted title, with the clickable range 0 to 7 over "3
                // Users".
                info = notificationsList.get(position).getUsers().size() + " " + "Users Liked your playlist" + " " + "\"" + notificationsList.get(position).getAlbum_title() + "\"";
                startClicking = info.indexOf(notificationsList.get(position).getUsers().size() + " " + "Users");
                endingClicking = startClicking + (notificationsList.get(position).getUsers().size() + " " + "Users").length();
            }
        } else if (notificationsList.get(position).getType().equals("create_playlist")) {
            info = notificationsList.get(position).getUser_name() + " " + "has created a new playlist" + " " + "\"" + notificationsList.get(position).getAlbum_title() + "\"";
            startClicking = info.indexOf(notificationsList.get(position).getUser_name());
            endingClicking = startClicking + notificationsList.get(position).getUser_name().length();
        } else if (notificationsList.get(position).getType().equals("sc_accept_track")) {
            info = notificationsList.get(position).getUser_name() + " " + "has Accepted a change you've made for the playlist" + " " + "\"" + notificationsList.get(position).getAlbum_title() + "\"";
            startClicking = info.indexOf(notificationsList.get(position).getUser_name());
            endingClicking = startClicking + notificationsList.get(position).getUser_name().length();
        } else if (notificationsList.get(position).getType().equals("edit_playlist")) {
            info = notificationsList.get(position).getUser_name() + " " + "has updated the playlist" + " " + "\"" + notificationsList.get(position).getAlbum_title() + "\"";
            startClicking = info.indexOf(notificationsList.get(position).getUser_name());
            endingClicking = startClicking + notificationsList.get(position).getUser_name().length();
        } else if (notificationsList.get(position).getType().equals("sc_add_track")) {
            if (is_one && notificationsList.get(position).getUsers() != null && notificationsList.get(position).getUsers().size() > 0) {
                // This form also includes the suggestion count, for example "Ann has made 2
                // suggestions for your playlist" followed by the quoted title.
                info = notificationsList.get(position).getUsers().get(0).getUserName().trim() + " " + "has made " + notificationsList.get(position).getSuggestions() + " " + "suggestions for your playlist" + " " + "\"" + notificationsList.get(position).getAlbum_title() + "\"";
                startClicking = info.indexOf(notificationsList.get(position).getUsers().get(0).getUserName().trim());
                endingClicking = startClicking + notificationsList.get(position).getUsers().get(0).getUserName().trim().length();
            } else {
                info = notificationsList.get(position).getUsers().size() + " " + "Users have made " + notificationsList.get(position).getSuggestions() + " " + "suggestions for your playlist" + " " + "\"" + notificationsList.get(position).getAlbum_title() + "\"";
                startClicking = info.indexOf(notificationsList.get(position).getUsers().size() + " " + "Users");
                endingClicking = startClicking + (notificationsList.get(position).getUsers().size() + " " + "Users").length();
            }
        }
        makeclickebleSpan(info, startClicking, endingClicking, position, userName);

    }

    /**
     * Turns the sentence into two tap targets: the name range opens the profile and everything
     * after it opens the notification's target.
     */
    private void makeclickebleSpan(String info, int startClicking, int endingClicking, final int position, TextView tvUserName) {

        StyleSpan finalboldSpan = new StyleSpan(Typeface.BOLD);
        Typeface type = Typeface.createFromAsset(mContext.getAssets(), "Montserrat-Bold.otf");
        ClickableSpan clickableProfile = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (Utility.getInstance().isOnline(mContext)) {
                    callProfile(position);

                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link paint from the parent class but removes the underline, so the
                // names do not look like hyperlinks.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableListener = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (Utility.getInstance().isOnline(mContext)) {
                    callListener(position);

                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder ssb = new SpannableStringBuilder(info);
        ssb.setSpan(clickableProfile, startClicking, endingClicking, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second span starts at endingClicking + 1 to skip the space after the name. In "Ann
        // is following you" (20 characters), the name covers 0 to 3 and the listener covers 4 to
        // 20.
        ssb.setSpan(clickableListener, endingClicking + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new CustomTypefaceSpan("", type), startClicking, startClicking, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (notificationsList.get(position).getType().equals("follow")) {
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.dark_black)), startClicking, endingClicking, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_black)), startClicking, endingClicking, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // The remainder gets the dark_black color, and the name gets dark_black only on follow
        // rows and color_black elsewhere; the name range is also made bold on the next line.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.dark_black)), endingClicking + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(finalboldSpan, startClicking, endingClicking, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvUserName.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps to its ClickableSpans, so
        // neither tap target would respond.
        tvUserName.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
