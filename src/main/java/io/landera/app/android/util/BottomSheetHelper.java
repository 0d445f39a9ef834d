/*
 * Builds and shows the app's modal bottom-sheet menus: a wish-list menu, a song option menu, a
 * profile menu, a playlist option menu, a suggestion menu and a single-player song menu. Each open
 * method inflates a layout and wraps it in a new BottomSheetDialog, which it stores in the shared
 * dialog and bottomSheetView fields. It then shows or hides rows based on its flags and on the
 * logged-in user id read from AppSharedPrefrences, binds each row to one method of the caller's
 * callback, and shows the dialog. Every open replaces the fields, so hideBottomSheet can only
 * reach the most recently opened sheet. Most methods also pass the sheet's measured height to a
 * BaseBottomActivity once it is laid out, and 0 when it is dismissed, so the Context passed in
 * must be that activity whenever those calls run.
 */
package io.landera.app.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.landera.app.android.R;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.listeners.BottomSheetHelperInterface;
import io.landera.app.android.http.listeners.OpenOptionBottomSheetCallBack;
import io.landera.app.android.http.listeners.PlaylistOptionCallBack;
import io.landera.app.android.http.listeners.ProfileBottomSheetOptionListener;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.Objects;

/**
 * Reached through the lazily created shared instance; a single helper tracks one dialog at a time.
 */
public class BottomSheetHelper {

    /**
     * Root view of the most recently inflated layout. The global-layout listeners measure it, and
     * getParent on it reaches the container the dialog placed it in.
     */
    private View bottomSheetView;
    /**
     * Most recently created dialog. Click and delayed handlers read this field when they fire, not
     * when they are registered, and hideBottomSheet closes it.
     */
    private BottomSheetDialog dialog;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static BottomSheetHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new BottomSheetHelper();
        }
        return ourInstance;
    }

    private static BottomSheetHelper ourInstance;

    /**
     * Shows the wish-list menu with play/pause, create-playlist, clear and cancel rows. When
     * isFromPlayer is true, the sheet is stretched to a computed height, anchored to the bottom,
     * and no height is reported. Otherwise the context must be a BaseBottomActivity, which
     * receives the measured height after layout and 0 on dismiss.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void openBottomSheet(Context context, boolean isFromPlayer, BottomSheetHelperInterface helper) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Takes the stored "height" value minus 370 as density-independent pixels and converts it
        // to pixels; the cast truncates. Example: stored 900 gives 530 dp, and on a 2.75 density
        // screen 1457.5 truncates to 1457. A stored value below 370 yields a negative size.
        int height = (int) (TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppSharedPrefrences.getInstance(context).getInt("height") - 370, context.getResources().getDisplayMetrics()));
        // Inflated without a parent. setContentView then places the view inside the dialog's own
        // bottom-sheet container, and that container is what getParent returns further down.
        bottomSheetView = layoutInflater.inflate(R.layout.wish_list_bottom_sheet, null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(bottomSheetView);
        // The dialog's findViewById works once setContentView has run, even before show. Each id
        // must exist in this layout, or the later calls on the result throw NullPointerException.
        LinearLayout llPlay = dialog.findViewById(R.id.llPlay);
        TextView tvPlay = dialog.findViewById(R.id.tvPlay);
        LinearLayout llCreatePlaylist = dialog.findViewById(R.id.llCreatePlaylist);
        LinearLayout llClearWishList = dialog.findViewById(R.id.llClearWishList);
        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        ImageView imgPlay = dialog.findViewById(R.id.imgPlay);
        LinearLayout llSheet = dialog.findViewById(R.id.llSheet);
        RelativeLayout rlAlignBottom = dialog.findViewById(R.id.rlAlignBottom);

        // Only the player variant resizes llSheet to the computed pixel height and pins
        // rlAlignBottom to the bottom of its RelativeLayout parent.
        if (isFromPlayer) {
            ViewGroup.LayoutParams params = llSheet.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlAlignBottom.setLayoutParams(layoutParams);
            params.height = height;
            // BottomSheetDialog hosts the content inside a CoordinatorLayout, so the container's
            // layout params cast to CoordinatorLayout.LayoutParams. Its background is then cleared
            // so that only the inflated layout's own background is visible.
            CoordinatorLayout.LayoutParams layoutparams = (CoordinatorLayout.LayoutParams) ((View) bottomSheetView.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutparams.getBehavior();
            ((View) bottomSheetView.getParent()).setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        // Tapping the llSheet container closes the menu without calling the helper.
        llSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The play row follows the player only when the wish list is what is playing; otherwise
        // the layout's default icon and text stay. Example: wish list playing but paused gives the
        // play icon and the play string.
        if (HandlePlayPause.getInstance().isWishListPlay()) {
            if (HandlePlayPause.getInstance().isPlayed()) {
                imgPlay.setImageResource(R.drawable.pause_white);
                tvPlay.setText(context.getString(R.string.pause));
            } else {
                imgPlay.setImageResource(R.drawable.play_white);
                tvPlay.setText(context.getString(R.string.play));
            }
        }

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The listener removes itself first, so it runs once, on the first layout pass after show.
        // The measured height in pixels then goes to the activity's setPlayerAboveBottomSheet,
        // except in the player variant.
        bottomSheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = bottomSheetView.getMeasuredHeight();
                Log.e("height", "height" + height + " ");
                if (!isFromPlayer)
                    ((BaseBottomActivity) context).setPlayerAboveBottomSheet(height);
            }
        });

        // Fires on every dismissal path: a row, cancel, a tap on the sheet, back, or
        // hideBottomSheet. It resets the activity's value to 0, pairing with the height report
        // above.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isFromPlayer)
                    ((BaseBottomActivity) context).setPlayerAboveBottomSheet(0);
            }
        });

        // Dismisses first, then posts turnWishListToPlaylist about 100 ms later. The Handler is
        // created on the current thread, which is the UI thread during a click, so the callback
        // runs after the dismiss request.
        llCreatePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.turnWishListToPlaylist();
                    }
                }, 100);
            }
        });
        // Unlike the create-playlist row, the callback runs synchronously before the dismiss,
        // inside the click.
        llClearWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.clearWishList();
                dialog.dismiss();
            }
        });
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.playButtonClicked();
                dialog.dismiss();
            }
        });
        // Shown only after every row and listener is configured.
        dialog.show();
    }

    /**
     * Shows the song option menu. From the wish list, the add-to-wishlist and remove rows are
     * hidden. From the user's own playlist, the skipped-song text and add-to-wishlist are hidden.
     * Otherwise the skipped-song text is hidden only when userId equals the logged-in id. This
     * sheet always gets the stretched, bottom-anchored layout and never reports its height.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void openOptionBottomSheet(Context context, boolean isFromWishList, boolean isOwnPlaylist, String userId, OpenOptionBottomSheetCallBack callBack) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) (TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppSharedPrefrences.getInstance(context).getInt("height") - 370, context.getResources().getDisplayMetrics()));
        // If the inflater service is missing, nothing is built or shown, and the dialog field
        // keeps the previous sheet.
        if (layoutInflater != null) {
            bottomSheetView = layoutInflater.inflate(R.layout.option_buttom_sheet, null);
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(bottomSheetView);
            LinearLayout llAddSong = dialog.findViewById(R.id.llAddSong);
            LinearLayout llAddSongToWishList = dialog.findViewById(R.id.llAddSongToWishList);
            LinearLayout llFindPlaylistWithThisSong = dialog.findViewById(R.id.llFindPlaylistWithThisSong);
            LinearLayout llRemoveSong = dialog.findViewById(R.id.llRemoveSong);
            LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
            TextView tvSkippedSong = dialog.findViewById(R.id.tvSkippedSong);
            LinearLayout llSheet = dialog.findViewById(R.id.llSheet);
            RelativeLayout rlAlignBottom = dialog.findViewById(R.id.rlAlignBottom);
            RelativeLayout rlParent = dialog.findViewById(R.id.rlParent);
            // Unlike openBottomSheet, the resize and bottom anchoring apply here regardless of any
            // flag.
            ViewGroup.LayoutParams params = llSheet.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlAlignBottom.setLayoutParams(layoutParams);
            params.height = height;
            CoordinatorLayout.LayoutParams layoutparams = (CoordinatorLayout.LayoutParams) ((View) bottomSheetView.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutparams.getBehavior();
            ((View) bottomSheetView.getParent()).setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            llSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Example: isFromWishList false, isOwnPlaylist false, userId "42" and stored user_id
            // "42" hide only tvSkippedSong; a different stored id hides nothing.
            if (isFromWishList) {
                llAddSongToWishList.setVisibility(View.GONE);
                llRemoveSong.setVisibility(View.GONE);
            } else {
                if (isOwnPlaylist) {
                    tvSkippedSong.setVisibility(View.GONE);
                    llAddSongToWishList.setVisibility(View.GONE);
                } else {
                    // The two-argument lookup supplies a default when no id is stored. userId is
                    // compared with equals, so it must not be null on this branch.
                    String loggedInUserId = AppSharedPrefrences.getInstance(context).getPreference("user_id", "");
                    if (userId.equals(loggedInUserId)) {
                        tvSkippedSong.setVisibility(View.GONE);
                    }
                }
            }
            llCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Here the listener only measures and logs. No height reaches an activity, so this
            // sheet does not require a BaseBottomActivity.
            bottomSheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomSheetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = bottomSheetView.getMeasuredHeight();
                    Log.e("height", "height" + height + " ");
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            // Each action row in this menu calls its callback first and dismisses afterwards.
            llAddSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.addSongToPlaylist();
                    dialog.dismiss();
                }
            });
            llAddSongToWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.addSongToWishlist();
                    dialog.dismiss();
                }
            });
            llFindPlaylistWithThisSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.findPlaylistWithThisSong();
                    dialog.dismiss();
                }
            });

            llRemoveSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.removeSong();
                    dialog.dismiss();
                }
            });

            // BottomSheetBehavior.from throws IllegalArgumentException when rlParent is not a
            // CoordinatorLayout child with a BottomSheetBehavior. The catch logs the error and
            // lets the sheet still be shown.
            try {
                BottomSheetBehavior mBehavior = BottomSheetBehavior.from(rlParent);
                mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {

                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shown last, inside the inflater check, so it never runs without a built layout.
            dialog.show();
        }
    }

    /**
     * Shows the profile menu for userData. On the logged-in user's own profile, the follow row is
     * hidden and first-person labels are used. For others, the labels include the user name and
     * the follow label depends on getAmIFollowYou. The context must be a BaseBottomActivity,
     * because the height report and the dismiss reset always run here.
     */
    public void openProfileBottomSheet(Context context, UserData userData, ProfileBottomSheetOptionListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomSheetView = layoutInflater.inflate(R.layout.profile_bottom_sheet, null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(bottomSheetView);
        TextView tvFollowUser = dialog.findViewById(R.id.tvFollowUser);
        TextView tvShareProfile = dialog.findViewById(R.id.tvShareProfile);
        TextView tvUserFollowers = dialog.findViewById(R.id.tvUserFollowers);
        TextView tvUserFollowing = dialog.findViewById(R.id.tvUserFollowing);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        ImageView imgFollowUnFollow = dialog.findViewById(R.id.imgFollowUnFollow);
        LinearLayout llFollowUser = dialog.findViewById(R.id.llFollowUser);
        TextView tvBlock = dialog.findViewById(R.id.tvBlock);
        TextView tvReport = dialog.findViewById(R.id.tvReport);
        // userData.getUserId must be non-null, since equals is called on it.
        String loggedInUserId = AppSharedPrefrences.getInstance(context).getPreference("user_id", "");
        if (userData.getUserId().equals(loggedInUserId)) {
            llFollowUser.setVisibility(View.GONE);
            tvUserFollowers.setText("My Followers");
            tvShareProfile.setText("Share My Profile");
            tvUserFollowing.setText("Who I am following");
        } else {
            int followStatus = userData.getAmIFollowYou();
            // A status of 1 offers Unfollow; any other value, such as 0, offers Follow. Example:
            // status 1 labels the row "Unfollow " followed by the user name.
            if (followStatus == 1) {
                tvFollowUser.setText("Unfollow " + userData.getUserName());
            } else {
                tvFollowUser.setText("Follow " + userData.getUserName());
            }
            tvUserFollowers.setText(userData.getUserName() + "'s Followers");
            tvShareProfile.setText("Share " + userData.getUserName() + "'s Profile");
            tvUserFollowing.setText("Who " + userData.getUserName() + " is following");
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bottomSheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = bottomSheetView.getMeasuredHeight();
                Log.e("height", "height" + height + " ");
                ((BaseBottomActivity) context).setPlayerAboveBottomSheet(height);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((BaseBottomActivity) context).setPlayerAboveBottomSheet(0);
            }
        });
        // Profile rows dismiss before calling the listener, the reverse of the song menus' order.
        tvUserFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.userFollower();
            }
        });
        tvUserFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.userFollowing();
            }
        });
        tvFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the tick and a confirmation text based on the status at the moment of the
                // tap. It then waits 1000 ms before dismissing and calling followUser, so the
                // confirmation stays visible that long. userData itself is not changed here.
                if (userData.getAmIFollowYou() == 1) {
                    imgFollowUnFollow.setImageResource(R.drawable.white_tick);
                    tvFollowUser.setText(userData.getUserName() + " UnFollowed");
                } else {
                    imgFollowUnFollow.setImageResource(R.drawable.white_tick);
                    tvFollowUser.setText(userData.getUserName() + " Followed");
                }
                // Reads the dialog field after the delay, so if another sheet was opened within
                // that second, that newer dialog is the one dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        listener.followUser();
                    }
                }, 1000);
            }
        });
        tvShareProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.shareProfile();
            }
        });

        tvBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.blockUser();
            }
        });
        // Dismisses, logs, then calls reportAbuse synchronously, with no delay unlike the playlist
        // report row.
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Log.e("BottomSheet", "hellooo");
                listener.reportAbuse();
            }
        });
        dialog.show();
    }

    /**
     * Shows the playlist option menu. Rows depend on isFromPlayer, privacy, whether ownerId
     * matches the logged-in id, and isFromDescription. The like label flips when isliked is true.
     * When isFromPlayer is false, the context must be a BaseBottomActivity for the height report
     * and dismiss reset.
     */
    public void playlistOptionListBottomSheet(Context context, String privacy, String ownerId, boolean isFromPlayer, Boolean isliked, boolean isFromDescription, PlaylistOptionCallBack listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomSheetView = layoutInflater.inflate(R.layout.playlist_option_bottom_sheet, null);
        dialog = new BottomSheetDialog(context);
        // Same conversion as the other sheets: stored height minus 370, in dp, converted to
        // truncated pixels.
        int height = (int) (TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppSharedPrefrences.getInstance(context).getInt("height") - 370, context.getResources().getDisplayMetrics()));
        dialog.setContentView(bottomSheetView);
        // Unlike the other methods, the dialog is shown before its rows are looked up and
        // configured.
        dialog.show();
        LinearLayout llSheet = dialog.findViewById(R.id.llSheet);
        LinearLayout llSharePlaylist = dialog.findViewById(R.id.llSharePlaylist);
        // llPlayThisPlaylist is bound to the llPlaylistLike row, and its click calls likePlaylist.
        LinearLayout llPlayThisPlaylist = dialog.findViewById(R.id.llPlaylistLike);
        LinearLayout llReportContent = dialog.findViewById(R.id.llReportContent);
        LinearLayout llEditPlaylist = dialog.findViewById(R.id.llEditPlaylist);
        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        LinearLayout llDeletePlaylist = dialog.findViewById(R.id.llDeletePlaylist);
        LinearLayout llAddSong = dialog.findViewById(R.id.llAddSong);
        LinearLayout llCopyLink = dialog.findViewById(R.id.llCopyLink);
        final TextView tvPlaylistLLike = dialog.findViewById(R.id.tvPlaylistLLike);
        RelativeLayout rlAlignBottom = dialog.findViewById(R.id.rlAlignBottom);
        TextView tvAddYourOwnTouch = dialog.findViewById(R.id.tvAddYourOwnTouch);
        ImageView imgLike = dialog.findViewById(R.id.imgLike);

        // The player variant shows llAddSong and applies the stretched, bottom-anchored layout. It
        // hides tvAddYourOwnTouch when the viewer owns the playlist.
        if (isFromPlayer) {
            // Uses the one-argument getPreference, unlike the profile and song menus. ownerId must
            // be non-null because equals is called on it.
            if (ownerId.equals(AppSharedPrefrences.getInstance(context).getPreference("user_id"))) {
                tvAddYourOwnTouch.setVisibility(View.GONE);
            }
            llAddSong.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = llSheet.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlAlignBottom.setLayoutParams(layoutParams);
            params.height = height;
            CoordinatorLayout.LayoutParams layoutparams = (CoordinatorLayout.LayoutParams) ((View) bottomSheetView.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutparams.getBehavior();
            ((View) bottomSheetView.getParent()).setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } else {
            llAddSong.setVisibility(View.GONE);
        }

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // isliked is a Boolean and is unboxed here, so null throws NullPointerException; false
        // keeps the layout's default label.
        if (isliked) {
            tvPlaylistLLike.setText("Remove from Playlists I Liked");
        }

        llSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bottomSheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = bottomSheetView.getMeasuredHeight();
                Log.e("height", "height" + height + " ");
                if (!isFromPlayer)
                    ((BaseBottomActivity) context).setPlayerAboveBottomSheet(height);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isFromPlayer)
                    ((BaseBottomActivity) context).setPlayerAboveBottomSheet(0);
            }
        });

        // Applied after the player branch, so privacy overrides it. Example: isFromPlayer true
        // with privacy "private" leaves no add-song, copy-link or share row. The match is exact
        // and case-sensitive, and privacy must be non-null.
        if (privacy.equals("private")) {
            llCopyLink.setVisibility(View.GONE);
            llAddSong.setVisibility(View.GONE);
            llSharePlaylist.setVisibility(View.GONE);
        }

        // Owner: report is hidden, and edit is shown except when opened from the description.
        // Non-owner: edit and delete are hidden and report stays. Example: owner with
        // isFromDescription true sees delete but neither edit nor report.
        if (ownerId.equals(AppSharedPrefrences.getInstance(context).getPreference("user_id"))) {
            llReportContent.setVisibility(View.GONE);
            if (isFromDescription) {
                llEditPlaylist.setVisibility(View.GONE);
            } else {
                llEditPlaylist.setVisibility(View.VISIBLE);
            }
        } else {
            llEditPlaylist.setVisibility(View.GONE);
            llDeletePlaylist.setVisibility(View.GONE);
        }
        // Dismisses, then calls reportContent about 100 ms later on the UI thread's handler, after
        // the dismiss request.
        llReportContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.reportContent();
                    }
                }, 100);
            }
        });
        llDeletePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.deletePlaylist();
            }
        });
        llSharePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.sharePlaylist();
            }
        });
        llPlayThisPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.likePlaylist();
            }
        });
        llEditPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.editPlaylist();
            }
        });
        llAddSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.addSong();
            }
        });

        llCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.copyLink();
            }
        });
    }

    /**
     * Shows the suggestion menu with play/pause, share, delete and copy-link rows; the like row is
     * always hidden. The height report and dismiss reset run regardless of isFromPlayer, so the
     * context must always be a BaseBottomActivity here.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void suggestionBottomSheet(Context context, boolean isFromPlayer, PlaylistOptionCallBack listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) (TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppSharedPrefrences.getInstance(context).getInt("height") - 370, context.getResources().getDisplayMetrics()));
        bottomSheetView = layoutInflater.inflate(R.layout.suggestions_bottom_sheet, null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(bottomSheetView);
        LinearLayout llSheet = dialog.findViewById(R.id.llSheet);
        LinearLayout llSharePlaylist = dialog.findViewById(R.id.llSharePlaylist);
        LinearLayout llPlayThisPlaylist = dialog.findViewById(R.id.llPlaylistLike);
        LinearLayout llPlayFromThisPlaylist = dialog.findViewById(R.id.llPlay);
        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        LinearLayout llDeletePlaylist = dialog.findViewById(R.id.llDeletePlaylist);
        LinearLayout llCopyLink = dialog.findViewById(R.id.llCopyLink);
        final TextView tvPlaylistLLike = dialog.findViewById(R.id.tvPlay);
        final ImageView imgLike = dialog.findViewById(R.id.imgLike);
        final ImageView imgPlay = dialog.findViewById(R.id.imgPlay);

        llPlayThisPlaylist.setVisibility(View.GONE);

        // Only in the player variant does the play row follow the player state. Its text lives in
        // tvPlaylistLLike, which is bound to tvPlay. Otherwise the layout defaults stay.
        if (isFromPlayer) {
            if (HandlePlayPause.getInstance().isPlayed()) {
                imgPlay.setImageResource(R.drawable.pause_white);
                tvPlaylistLLike.setText(context.getString(R.string.pause));
            } else {
                imgPlay.setImageResource(R.drawable.play_white);
                tvPlaylistLLike.setText(context.getString(R.string.play));
            }
        }

        llSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Action rows in this menu call the listener without dismissing. The sheet stays open
        // until cancel or a sheet tap, or until the listener closes it, for example through
        // hideBottomSheet.
        llSharePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.sharePlaylist();
            }
        });

        llPlayFromThisPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.playThisPlaylist();
            }
        });

        llDeletePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.deletePlaylist();
            }
        });

        llCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.copyLink();
            }
        });
        // Runs once after the first layout and always passes the measured height to the activity,
        // unlike the wish-list and playlist menus.
        bottomSheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = bottomSheetView.getMeasuredHeight();
                Log.e("height", "height" + height + " ");
                ((BaseBottomActivity) context).setPlayerAboveBottomSheet(height);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((BaseBottomActivity) context).setPlayerAboveBottomSheet(0);
            }
        });
        // Shown after all listeners are attached.
        dialog.show();

    }

    /**
     * Does nothing before any sheet has been opened or once the last one is closed. Only the most
     * recently opened dialog is reachable, so an older sheet still showing is left open.
     */
    public void hideBottomSheet() {
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
    }

    /**
     * Shows the single-player song menu with add-to-playlist, find-playlist and cancel rows; the
     * wish-list row is hidden. Height report and dismiss reset always run, so the context must be
     * a BaseBottomActivity.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void openBottomSheetForSinglePlayer(Context context, boolean isFromPlayer, boolean isOwnSong, OpenOptionBottomSheetCallBack callBack) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) (TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppSharedPrefrences.getInstance(context).getInt("height") - 370, context.getResources().getDisplayMetrics()));
        // requireNonNull makes a missing inflater fail immediately with NullPointerException; the
        // view lookups below are wrapped the same way.
        bottomSheetView = Objects.requireNonNull(layoutInflater).inflate(R.layout.single_player_bottom_sheet, null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(bottomSheetView);
        LinearLayout llAddSong = dialog.findViewById(R.id.llAddSong);
        LinearLayout llAddSongToWishList = dialog.findViewById(R.id.llAddSongToWishList);
        LinearLayout llFindPlaylistWithThisSong = dialog.findViewById(R.id.llFindPlaylistWithThisSong);
        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        TextView tvSkippedSong = dialog.findViewById(R.id.tvSkippedSong);
        // Hidden right after lookup, so the wish-list click listener set below cannot be triggered
        // by a tap.
        Objects.requireNonNull(llAddSongToWishList).setVisibility(View.GONE);

        Objects.requireNonNull(llCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bottomSheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = bottomSheetView.getMeasuredHeight();
                Log.e("height", "height" + height + " ");
                ((BaseBottomActivity) context).setPlayerAboveBottomSheet(height);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((BaseBottomActivity) context).setPlayerAboveBottomSheet(0);
            }
        });
        // As in the song option menu, each action runs its callback before dismissing the sheet.
        Objects.requireNonNull(llAddSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.addSongToPlaylist();
                dialog.dismiss();
            }
        });
        llAddSongToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.addSongToWishlist();
                dialog.dismiss();
            }
        });
        Objects.requireNonNull(llFindPlaylistWithThisSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.findPlaylistWithThisSong();
                dialog.dismiss();
            }
        });
        // Shown last, once the cancel, layout, dismiss and action listeners are all attached.
        dialog.show();
    }

}
