/*
 * Shared helpers for the app's main bottom-navigation activity: connectivity and process checks,
 * fragment back-stack navigation, authenticated image loading, full-screen popups (contact,
 * report, new playlist, wishlist conversion, delete confirmation, loader), a permission-reminder
 * timer, and selection of the next album to play. One lazily created instance holds the current
 * popup, its inflated view, text box, loader and chosen playlist visibility. Each popup method
 * replaces what the previous one stored, so hideLoaderPopup and removePopUpDialog act on whichever
 * popup was opened last. Many popup and callback paths cast the context to BaseBottomActivity, so
 * callers pass that activity. Next-album picking reads lists that callNextPlayList fills in
 * SaveSelectList asynchronously, so those fetches have to finish before getNextAlbum sees fresh
 * data.
 */
package io.landera.app.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.PushNotificationBean;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.fragments.CheckSuggestionsFragment;
import io.landera.app.android.fragments.CreatorFragment;
import io.landera.app.android.fragments.SearchModuleFragment;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.listeners.BooleanCallBack;
import io.landera.app.android.http.listeners.CallAPiListener;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.http.requests.WishListRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.ProfileFragment;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class Utility {

    /**
     * The one instance handed out by getInstance; it is created on the first call and kept for the
     * life of the process.
     */
    private static Utility ourInstance;

    /**
     * Content view inflated most recently by any popup method; removePopUpDialog uses its window
     * token to hide the keyboard.
     */
    private View view;

    /**
     * Popup built most recently; each popup method overwrites it. The click handlers read this
     * field when they fire rather than a local copy, so they dismiss whichever popup is current at
     * that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Visibility sent with a new playlist. The radio groups in callAddnewPlaylist and
     * turnWishListToPlaylist set it to "private" or "public". The value carries over to the next
     * popup because the instance is shared.
     */
    private String isSharinglist = "public";
    /**
     * Message box of the contact or report popup; its submit handler reads the text from this
     * field.
     */
    private EditText editText;

    /**
     * Indicator inside the popup built by showLoaderInsidePopupDialog; hideLoaderPopup stops it.
     */
    private AVLoadingIndicatorView loader;

    /**
     * Result list of getNextAlbum, reused across calls. It is cleared at the start of each call,
     * so a list returned earlier changes as well.
     */
    private ArrayList<UserAlbums> songList;


    /**
     * Private so the only instance comes from getInstance.
     */
    private Utility() {
    }

    /**
     * Returns the shared instance, creating it on the first call with a plain null check.
     */
    public static Utility getInstance() {
        if (ourInstance == null) {
            ourInstance = new Utility();
        }
        return ourInstance;
    }


    /**
     * True only when a context is given, the connectivity service is available, and there is an
     * active network that reports connected. Any missing piece yields false, for example a null
     * context or no active network.
     */
    public boolean isOnline(Context context) {
        boolean online = false;
        ConnectivityManager cm = null;
        if (context != null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.isConnected()) {
                    online = true;
                }
            }
        }
        return online;
    }



    /**
     * Builds a non-cancelable spinner dialog with the please-wait text but does not show it; the
     * caller must call show() and later dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Hides the keyboard using the window token of the activity's currently focused view, so some
     * view must have focus when this runs.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Builds Glide headers whose Authorization value comes from BasicAuthorization through a
     * LazyHeaderFactory, so the string is produced when Glide asks for it, not here. Returns null
     * only if building throws.
     */
    public static LazyHeaders settingAuthentication(String url) {
        try {

            LazyHeaders lazyHeaders = new LazyHeaders.Builder().addHeader("Authorization", new BasicAuthorization()).build();

            return lazyHeaders;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Splits a duration in seconds into hours, minutes and seconds; any fraction of the BigDecimal
     * is dropped by longValue. Example: 3725 gives hours 3725/3600 = 1, remainder 125, minutes
     * 125/60 = 2, seconds 5, so {1, 2, 5}.
     */
    public static int[] splitToComponentTimes(BigDecimal biggy) {
        long longVal = biggy.longValue();
        int hours = (int) longVal / 3600;
        int remainder = (int) longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        int[] ints = {hours, mins, secs};
        return ints;
    }

    /**
     * Builds a streaming address for a track by putting the id, as given, into a fixed path with a
     * client id query parameter.
     */
    public static String audioUrl(String trackId) {

        String url = "https://api.soundcloud.com/tracks/" + trackId + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
        return url;

    }

    /**
     * With isAdd true, adds mFragment on top of frame_layout and records it on the back stack
     * under its full class name, which is also its fragment tag, so other code can find or pop it
     * by that name. With isAdd false nothing is added: the stack is popped back to its first entry
     * and the open-right-tab flag is stored.
     */
    @SuppressLint("ResourceType")
    public static void rePlaceFragment(Fragment mFragment, Context context, boolean isAdd, boolean openRightTab, FragmentManager manager) {
        FragmentTransaction transaction;
        // The full class name serves as both the lookup tag and the back-stack entry name, and the
        // animation choice below compares against it.
        String title = mFragment.getClass().getName();
        if (isAdd) {
            transaction = manager.beginTransaction();

            // The four named screens get enter-from-right and exit-to-right animations. Any other
            // screen gets slide-in-left on enter and exit-to-right as its pop-exit animation, but
            // only when the stack already has entries, so the first screen added shows without
            // animation.
            if (title.equals("io.landera.app.android.fragments.SearchModuleFragment") || title.equals("io.landera.app.android.fragments.AddNewPlaylistFragment") || title.equals("io.landera.app.android.fragments.NewPlaylistFragment") || title.equals("io.landera.app.android.fragments.BaseFragment")) {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right);
            } else if (manager.getBackStackEntryCount() != 0) {
                transaction.setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.exit_to_right);
            }

            try {
                transaction.add(R.id.frame_layout, mFragment, title);
                transaction.addToBackStack(title);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state; the transaction is then not part of the saved state. Exceptions
                // here are printed and the add is skipped.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Pops everything above the first entry by popping entry 1's name inclusively.
            // Example: stack [Home, A, B] pops A and B and leaves Home. With one entry or none
            // nothing is popped, and a second entry named BaseFragment (any case) is kept.
            if (manager.getBackStackEntryCount() > 1) {
                String tag = manager.getBackStackEntryAt(1).getName();

                if (tag != null && !tag.equalsIgnoreCase("BaseFragment")) {
                    try {
                        manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Set on the non-add path whether or not anything was popped.
            Constants.isOpenRightTab = openRightTab;
        }
    }

    /**
     * Checks only the most recent running task: true when its top activity belongs to another
     * package, false when it is this app or no task is reported. getRunningTasks is deprecated,
     * and on newer platform releases it may list only the caller's own tasks.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                System.out.println(" SERVICE isApplicationSentToBackground true");
                return true;
            }
        }
        System.out.println(" SERVICE isApplicationSentToBackground false");
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isApplicationInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        // Reads the first of this app's tasks, so at least one app task must exist when this is
        // called.
        ActivityManager.RecentTaskInfo task = tasks.get(0).getTaskInfo();

        // True when the task's top activity has the same class as the given context, so the result
        // is true when that activity is on top of the task.
        if (task.topActivity.getClassName().equals(context.getClass().getName())) {
            return  true;
        }

        return false;
    }

    /**
     * Walks the running processes and returns true when one named after this package has
     * foreground importance. A null process list counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Both conditions must hold: a foreground process of another package, or this package
            // at lower importance, does not count.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a cover into the view through Glide with the basic-auth headers, a cover placeholder
     * and center crop. Both listener methods return false, which leaves Glide to handle failures
     * and set the resource on the target itself. Exceptions thrown while building the request are
     * printed and swallowed.
     */
    public void setCoverImage(final Context context, final ImageView imageView, String url) {
        LazyHeaders lazyHeaders = settingAuthentication(url);
        try {
            Glide.with(context).load(new GlideUrl(url, lazyHeaders)).crossFade().placeholder(R.drawable.placepic_cover).dontAnimate().centerCrop().listener(new RequestListener<GlideUrl, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                    return false;
                }
            }).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same request as setCoverImage, with the profile placeholder instead of the cover one.
     */
    public void setUserImage(final Context context, final ImageView profileImage, String url) {
        LazyHeaders lazyHeaders = settingAuthentication(url);
        try {
            Glide.with(context).load(new GlideUrl(url, lazyHeaders)).crossFade().placeholder(R.drawable.placepic_profile).centerCrop().dontAnimate().listener(new RequestListener<GlideUrl, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                    return false;
                }
            }).into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the contact form popup over the activity. On submit it sends the trimmed message with
     * the stored access token, user name and e-mail, then shows a confirmation popup. The popup
     * height and bottom padding come from the activity's stored height, treated as dp, plus half
     * the navigation bar height, then converted to pixels.
     */
    public void contactUS(final Context context) {

        // A missing activity leaves usableHeight at MATCH_PARENT (-1); the int division -1/2 then
        // makes the padding 0.
        int usableHeight = 0;
        if(BaseBottomActivity.instance != null){
            usableHeight = BaseBottomActivity.instance.height;
        }else {
            usableHeight = WindowManager.LayoutParams.MATCH_PARENT;
        }
        int paddingHeight = usableHeight/2;

        // Reads the platform navigation bar height if that resource exists and converts it to dp.
        // Example: 96 px at density 2.0 gives 48 dp, so 24 is added to the padding and, when the
        // bar is present, to the height.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {

            int navBar =  Math.round(context.getResources().getDimensionPixelSize(resourceId) / context.getResources().getDisplayMetrics().density);
            paddingHeight += navBar/2;
            if(navBar > 0){
                usableHeight += navBar/2 ;
            }

        }

       float density = context.getResources().getDisplayMetrics().density;
        // dp to px with rounding by adding 0.5 before truncation. Example: a height of 664 dp at
        // density 2.0 gives 1328 px, and padding of 344 dp gives 688 px.
        int usableHeightInPixels = (int) (usableHeight * density + 0.5f);
        int paddingHeightInPixels = (int) (paddingHeight * density + 0.5f);
        popupWindow = new PopupWindow(context);

        // Window type rule shared by every popup here: on M and later without overlay permission
        // the popup is an attached dialog. Otherwise O and later use the application overlay type,
        // and older releases use the system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's content view supplies the layout.
        view = inflater.inflate(R.layout.contact_us_view, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(PopupWindow.INPUT_METHOD_NOT_NEEDED));
        // Focusable is needed for the text box inside the popup to take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A non-positive computed height falls back to full screen.
        if(usableHeightInPixels > 0){
            popupWindow.setHeight(usableHeightInPixels);
        }else {
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }


        popupWindow.setContentView(view);


        // Warning line under the text box; it is cleared as soon as the user types and set when an
        // empty message is submitted.
        final TextView displayMsg = (TextView) view.findViewById(R.id.displayMsg);
        editText = (EditText) view.findViewById(R.id.edit_Text_popup);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        RelativeLayout rlOptionList = (RelativeLayout) view.findViewById(R.id.rlOptionList);

        RelativeLayout rlOptionListchld = (RelativeLayout) view.findViewById(R.id.rlOptionListChild);
        // Bottom padding of half the usable height, plus half the navigation bar, is applied to
        // the outer layout.
        rlOptionList.setPadding(0, 0, 0, paddingHeightInPixels);
        // Needs an Activity context, because the decor view of its window anchors the popup.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Tapping outside the card closes this popup; see handleOnclickBlurBackground.
        handleOnclickBlurBackground(view, context);

        // Focus goes to the message box before showSoftKeyboard so the keyboard opens for it.
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed text clears the empty-content warning.
                if (s.length() > 0) {
                    displayMsg.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        showSoftKeyboard(context);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Blank or whitespace-only input shows the warning instead of sending.
                if (editText.getText().toString().trim().length() > 0) {

                    hideKeyboard(context, v);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // The form is dismissed first, then openReviewedDialog becomes the current
                    // popup. isAdapter 2 means closing that confirmation restores no window
                    // manager.
                    if (Utility.getInstance().isOnline(context)) {
                        openReviewedDialog(context, false, 2);
                        // Credentials are read from preferences at submit time; empty strings are
                        // sent if they are not stored.
                        String accessToken = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
                        String userName = AppSharedPrefrences.getInstance(context).getPreference("user_name", "");
                        String email = AppSharedPrefrences.getInstance(context).getPreference("email", "");
                        UserRequest.getInstance().callContactUs(accessToken, userName, email, editText.getText().toString().trim(), new SimpleMessageCallBack() {


                            // Only the activity's loader is hidden; the confirmation popup stays
                            // until the user closes it.
                            @Override
                            public void onSuccess(String message) {

                                ((BaseBottomActivity) context).hideLoader();


                            }

                            @Override
                            public void onError(String message) {

                                ((BaseBottomActivity) context).hideLoader();
                                // A message equal to the localized session-expired string hands
                                // off to the activity's expiry flow; other errors only hide the
                                // loader.
                                if (message.equals(context.getString(R.string.session_expired))) {

                                    ((BaseBottomActivity) context).callSessionExpired();
                                }
                            }
                        });
                    } else {
                        ((BaseBottomActivity) context).displayToast(context.getString(R.string.check_internet));
                    }
                } else {

                    // Shown when the trimmed message is empty; the popup stays open.
                    displayMsg.setText("Content can’t be empty");

                }


            }
        });




        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        // Cancel hides the keyboard first, while the popup's window token is still valid, and then
        // dismisses.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, v);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }



    /**
     * Hides the keyboard attached to the window of the given view.
     */
    public void hideKeyboard(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Opens the system chooser with per-app share intents built by CustomDialogHelper, after
     * storing the screen width in dp and half the screen height in dp under xcoordinate and
     * ycoordinate. Example: 1080 x 2160 px at density 2.625 stores 411 and 823/2 = 411.
     */
    public void shareAlbum(final Context context,
                           String id,
                           boolean isSong,
                           String image,
                           String title,
                           String description) {


        ((BaseBottomActivity) context).callIssharing(false);
        int xPos = getScreenWidthInDPs(context);

        int yPos = getScreenHeightInDPs(context) / 2;

        AppSharedPrefrences.getInstance(context).setInt("xcoordinate", xPos);
        AppSharedPrefrences.getInstance(context).setInt("ycoordinate", yPos);

        try {
            final List<Intent> targetedShareIntents = CustomDialogHelper.getInstance().
                    getListSharingApp(context, isSong, id, image, title, description);
            Intent chooserIntent = null;
            if (!targetedShareIntents.isEmpty()) {
                // The first intent becomes the chooser's main target and the rest are offered as
                // extra initial intents. remove(0) takes it out of the list so it is not listed
                // twice. With an empty list no chooser is built.
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            }
            context.startActivity(chooserIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the report form for content of reciepentUserId and sends the trimmed text with the
     * access token. isAdapter chooses which activity window manager is restored on cancel (0 or 1)
     * and is passed on to the confirmation popup. A missing activity leaves the height at 0, so
     * the popup is full screen unless the navigation bar adds to it.
     */
    public void reportContent(final Context context, final String reciepentUserId, String type, final int isAdapter) {

        int usableHeight = 0;
        if(BaseBottomActivity.instance != null){
            usableHeight = BaseBottomActivity.instance.height;
        }

        // Height 0 gives padding 0; see contactUS for the navigation bar adjustment and the dp to
        // px conversion.
        int paddingHeight = usableHeight/2;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {

            int navBar =  Math.round(context.getResources().getDimensionPixelSize(resourceId) / context.getResources().getDisplayMetrics().density);
            paddingHeight += navBar/2;
            if(navBar > 0)
            usableHeight += navBar/2 ;

        }
        // Read once when the popup opens; the submit handler sends this captured value.
        final String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        popupWindow = new PopupWindow(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Same outer and child ids as the other forms, which handleOnclickBlurBackground relies
        // on.
        view = inflater.inflate(R.layout.player_report_content, null);


        float density = context.getResources().getDisplayMetrics().density;
        int usableHeightInPixels = (int) (usableHeight * density + 0.5f);
        int paddingHeightInPixels = (int) (paddingHeight * density + 0.5f);

        popupWindow.setBackgroundDrawable(new ColorDrawable(PopupWindow.INPUT_METHOD_NOT_NEEDED));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        if(usableHeightInPixels > 0){
            popupWindow.setHeight(usableHeightInPixels);
        }else {
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }


        popupWindow.setContentView(view);
        RelativeLayout rlOptionList = (RelativeLayout) view.findViewById(R.id.rlOptionList);

        TextView submit = (TextView) view.findViewById(R.id.submit);
        final TextView displayMsg = (TextView) view.findViewById(R.id.displayMsg);
        editText = (EditText) view.findViewById(R.id.edit_Text_popup);


        editText.requestFocus();




        RelativeLayout rlOptionListchld = (RelativeLayout) view.findViewById(R.id.rlOptionListChild);
        rlOptionList.setPadding(0, 0, 0, paddingHeightInPixels);
        // Shown before the listeners are attached; that order is harmless because no clicks can
        // arrive before this method returns.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        handleOnclickBlurBackground(view, context);

        editText.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    displayMsg.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        // Opens the keyboard for the message box; see showSoftKeyboard for the toggle behaviour.
        showSoftKeyboard(context);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Empty input shows the warning and leaves the form open.
                if (editText.getText().toString().trim().length() > 0) {

                    hideKeyboard(context, v);
                    // The form is dismissed before the confirmation popup replaces the shared
                    // field.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    if (Utility.getInstance().isOnline(context)) {
                        openReviewedDialog(context, true, isAdapter);

                        // onSuccess does nothing, so the confirmation stays open. onError calls
                        // hideLoaderPopup, which dismisses whatever popup is current at that time,
                        // normally the confirmation.
                        UserRequest.getInstance().callShareContent(access_token, reciepentUserId, editText.getText().toString().trim(), new SimpleMessageCallBack() {
                            @Override
                            public void onSuccess(String message) {

                            }

                            @Override
                            public void onError(String message) {
                                hideLoaderPopup();
                            }
                        });
                    } else {

                        ((BaseBottomActivity) context).displayToast(context.getString(R.string.check_internet));
                    }
                } else {
                    displayMsg.setText("Content can’t be empty");

                }


            }
        });
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        // Cancel dismisses the form and gives the chosen window manager back to the activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(context, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }
                // 0 restores the main window manager and 1 the bottom one; any other value
                // restores neither.
                if(isAdapter == 0){
                    ((BaseBottomActivity) context).visibleWindowManager();
                }else if(isAdapter == 1){
                    ((BaseBottomActivity) context).visiblebottomWindowManager();
                }



            }
        });
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling it when the keyboard is already shown
     * hides it.
     */
    public void showSoftKeyboard(final Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Full-screen transparent confirmation popup; isReviewed chooses the text, the review notice
     * versus contact-soon. Both close controls dismiss it and, when isAdapter is 1, restore the
     * bottom window manager. The restore runs only if the popup was still showing.
     */
    public void openReviewedDialog(final Context context, boolean isReviewed, final int isAdapter) {


        popupWindow = new PopupWindow(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain the close area, cancel icon and text view found below, plus the
        // two ids used for outside-tap handling.
        view = inflater.inflate(R.layout.review_report, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Full height here, unlike the forms, which use the computed activity height.
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupWindow.setContentView(view);

        float density = context.getResources().getDisplayMetrics().density;

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        final RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);

        ImageView cance = (ImageView) view.findViewById(R.id.cancel);
        TextView reviewd = (TextView) view.findViewById(R.id.tvApplicationReviewed);

        handleOnclickBlurBackground(view, context);

        // True after a report, false after a contact message.
        if (isReviewed) {
            reviewd.setText(R.string.your_application_will_be_reviewed);
        } else {
            reviewd.setText(R.string.contact_soon);
        }

        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restore sits inside the isShowing check, so a popup that has already been
                // dismissed, or replaced in the shared field and no longer showing, does not
                // trigger it.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if(isAdapter == 1){
                        ((BaseBottomActivity) context).visiblebottomWindowManager();
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if(isAdapter == 1){
                        ((BaseBottomActivity) context).visiblebottomWindowManager();
                    }
                }
            }
        });
    }

    /**
     * Opens a user's profile, choosing from the back-stack depth whether the data goes by event to
     * a profile screen assumed present (true) or is shown by refreshing or adding a
     * ProfileFragment (false). Example: with three entries and a top entry that is not
     * ProfileFragment, the top is popped and then the profile is loaded with true.
     */
    public void hitUserProfile(Activity activity, String userId, FragmentManager manager) {
        String accessToken = AppSharedPrefrences.getInstance(activity).getPreference("access_token", "");
        // Depth 1 loads with false, so the result lands in frame_layout.
        if (manager.getBackStackEntryCount() == 1) {
            getInstance().hitUserProfileApi(activity, userId, accessToken, false, "#f89717", manager, false);
        } else if (manager.getBackStackEntryCount() == 2) {
            // Depth 2: coming from the trending list uses the fragment path; any other second
            // screen is treated as a profile that will receive the event.
            if (manager.getBackStackEntryAt(1).getName().equals("io.landera.app.android.fragments.TrendingListFragment")) {
                getInstance().hitUserProfileApi(activity, userId, accessToken, false, "#f89717", manager, false);
            } else {
                getInstance().hitUserProfileApi(activity, userId, accessToken, true, "#f89717", manager, false);
            }

        } else if (manager.getBackStackEntryCount() == 3) {
            // Compared case-insensitively with the full class name, which rePlaceFragment uses as
            // the entry name.
            if (manager.getBackStackEntryAt(2).getName().equalsIgnoreCase("io.landera.app.android.ui.activity.ProfileFragment")) {
                hitUserProfileApi(activity, userId, accessToken, true, "#f89717", manager, false);
            } else {
                // The pop is asynchronous, so it runs after this method, before or around the time
                // the response arrives.
                manager.popBackStack();
                hitUserProfileApi(activity, userId, accessToken, true, "#f89717", manager, false);
            }


        } else {
            // Depth 0 or more than 3 loads with false.
            hitUserProfileApi(activity, userId, accessToken, false, "#f89717", manager, false);
        }
    }

    /**
     * Fetches a user's profile and stores it in SaveUserProfileData. It then either posts that
     * singleton on the default EventBus (isProfileFragment true) for a listening profile screen,
     * or refreshes or adds the ProfileFragment in frame_layout. openUsersTab is stored for the
     * profile screen to read. Offline, the offline popup is shown and no request is made.
     */
    public void hitUserProfileApi(final Context context,
                                  String user_id,
                                  final String accessToken,
                                  final boolean isProfileFragment,
                                  String loaderColor,
                                  final FragmentManager fragmentManager, final boolean openUsersTab) {

        // The loader colour string is handed to the activity; it is only shown when online.
        if (isOnline(context)) {


            ((BaseBottomActivity) context).showLoader(loaderColor);
            Log.e("Hit User Profile", "USerProfile");
            UserRequest.getInstance().callUserProfile(user_id, accessToken, new UserProfileDataCallBack() {

                @Override
                public void onSuccess(UserData userData) {
                    Log.e("Hit User Profile", "Success");
                    try {
                        Log.e("Hit User Profile", "Success Try");
                        ((BaseBottomActivity) context).hideLoader();

                        // Data is saved before any navigation so the profile screen finds it when
                        // it is created or notified.
                        SaveUserProfileData.getInstance().setDataSaved(true);
                        SaveUserProfileData.getInstance().setUserd(userData);
                        SaveUserProfileData.getInstance().setOpenUsersTab(openUsersTab);
                        Log.e("Hit User Profile", "Success Before replace fragment");

                        if (isProfileFragment) {
                            Log.e("Hit User Profile", "Save Data");
                            // The posted object is the singleton itself, so subscribers read the
                            // same fields set just above.
                            EventBus.getDefault().post(SaveUserProfileData.getInstance());
                        } else {
                            Log.e("Hit User Profile", "Frame Layout");
                            Fragment fragment = ((BaseBottomActivity) context).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                           // If the frame already shows a profile it is refreshed in place instead
                           // of adding another.
                           if (fragment instanceof ProfileFragment) {
                               Log.e("Hit User Profile", "Fragment Current");
                                ((ProfileFragment) fragment).setUserData();
                            }else {
                               Log.e("Hit User Profile", "Fragment Replcae");
                               // Added through rePlaceFragment with isAdd true, so it goes on the
                               // back stack under its class name.
                               Utility.rePlaceFragment(new ProfileFragment(), (Activity) context, true, false, fragmentManager);
                           }
                        }
                    }catch (Exception e){
                        // Any exception after the loader is hidden is logged and the navigation is
                        // abandoned.
                        Log.e("Hit User Profile", "Exception success catch "+e.toString());
                    }



                }

                @Override
                public void onError(String message) {
                    Log.e("Hit User Profile", "Error");
                    ((BaseBottomActivity) context).hideLoader();
                    // Clearing the flag tells later readers that no new profile data is available.
                    SaveUserProfileData.getInstance().setDataSaved(false);
                    Log.e("Hit User Profile", "After Set save data");



                    // Session expiry goes to the activity's expiry flow; any other message is
                    // shown as a toast.
                    if (message.equals(context.getString(R.string.session_expired))) {
                        Log.e("Hit User Profile", "session expire");

                        ((BaseBottomActivity) context).callSessionExpired();
                    } else {
                        Log.e("Hit User Profile", message);


                        ((BaseBottomActivity) context).displayToast(message);
                    }

                }
            });
        } else {
            Log.e("Hit User Profile", "callback else");

            // Offline: no loader, no request, only the offline popup.
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(context);
        }
    }

    /**
     * Physical pixels divided by density, rounded. Example: 1080 px at density 2.625 gives 411 dp.
     */
    public static int getScreenWidthInDPs(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return Math.round(dm.widthPixels / dm.density);
    }

    /**
     * Same as the width, using heightPixels; the default display's metrics may exclude system
     * bars.
     */
    public static int getScreenHeightInDPs(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return Math.round(dm.heightPixels / dm.density);
    }

    /**
     * Converts 160 dp to pixels by multiplying by density and truncating. Example: density 2.625
     * gives 420.
     */
    public static int getDensity(Context context) {
        float dp = 160;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    /**
     * Shows the new-playlist popup with a name field and a public/private choice; on add it
     * creates the playlist with one track through callSaveMyPlaylist. isSingle selects
     * singleTrack, otherwise tracks at currentSongPosition. The final copies let the anonymous
     * click handler capture the parameters.
     */
    @SuppressLint("WrongViewCast")
    public void callAddnewPlaylist(final Context context,
                                   final boolean isSingle,
                                    List<TrackList> tracks,
                                    int currentSongPosition,
                                    TrackList singleTrack,
                                   List<TagsData> tagsData, boolean isConvertedTrack) {



        int usableHeight = 0;
        if(BaseBottomActivity.instance != null){
            usableHeight = BaseBottomActivity.instance.height;
        }else {
            usableHeight = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Same height and padding derivation as contactUS, including the MATCH_PARENT fallback
        // when the activity is missing.
        int paddingHeight = usableHeight/2;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {

            int navBar =  Math.round(context.getResources().getDimensionPixelSize(resourceId) / context.getResources().getDisplayMetrics().density);
            paddingHeight += navBar/2;
            if(navBar > 0)
                usableHeight += navBar/2 ;

        }

        float density = context.getResources().getDisplayMetrics().density;
        int usableHeightInPixels = (int) (usableHeight * density + 0.5f);
        int paddingHeightInPixels = (int) (paddingHeight * density + 0.5f);
        // Copies captured by the add handler; the handler later passes them, with tagsData, to
        // callSaveMyPlaylist.
        final int finalCurrentSongPosition = currentSongPosition;
        final TrackList finalSingleTrack = singleTrack;
        final List<TrackList> finalTracks = tracks;
        final boolean finalIsConvertedTrack = isConvertedTrack;
        String accessToken = AppSharedPrefrences.getInstance(context).getPreference("access_token");

        popupWindow = new PopupWindow(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must hold the add and cancel areas, radio buttons, name field, warning text
        // and the two outer ids.
        view = inflater.inflate(R.layout.create_newplay_list, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        if(usableHeightInPixels > 0){
            popupWindow.setHeight(usableHeightInPixels);
        }else {
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }

        popupWindow.setContentView(view);
        RelativeLayout rlAddList = (RelativeLayout) view.findViewById(R.id.rlAddList);
        ImageView imgCance = (ImageView) view.findViewById(R.id.imgCancel);
        // Found without a cast; the generic findViewById infers RelativeLayout.
        RelativeLayout rlCancel = view.findViewById(R.id.rlCancel);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        AppCompatRadioButton rbPublic = (AppCompatRadioButton) view.findViewById(R.id.rbPublic);
        AppCompatRadioButton rbPrivate = (AppCompatRadioButton) view.findViewById(R.id.rbPrivate);
        final EditText etPlayListName = (EditText) view.findViewById(R.id.etPlayListName);
        final TextView blanckText = (TextView) view.findViewById(R.id.blanckText);
        RelativeLayout rlOptionListchld = (RelativeLayout) view.findViewById(R.id.rlOptionListChild);
        RelativeLayout rlOptionList = (RelativeLayout) view.findViewById(R.id.rlOptionList);
        rlOptionList.setPadding(0, 0, 0, paddingHeightInPixels);

        // Unlike the other popups, this one is centered rather than aligned to the top.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The font is loaded from assets each time the popup opens and applied to both radio
        // buttons.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf");
        rbPublic.setTypeface(typeface);
        rbPrivate.setTypeface(typeface);
        handleOnclickBlurBackground(view, context);

        // Focus goes to the name field before the keyboard is toggled open.
        etPlayListName.requestFocus();
        etPlayListName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing hides the blank-name warning if it is showing.
                if (blanckText.getVisibility() == View.VISIBLE) {
                    blanckText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tint states: gray when unchecked and rgb(242, 81, 112) when checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        int[] color = new int[]{
                Color.GRAY,
                Color.rgb(242, 81, 112),
        };



        // setButtonTintList exists from Lollipop on; older releases keep the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rbPublic.setButtonTintList(new ColorStateList(states, color));
            rbPrivate.setButtonTintList(new ColorStateList(states, color));
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Updates the shared visibility field; an id other than the two buttons leaves it
                // unchanged.
                switch (checkedId) {
                    case R.id.rbPrivate:

                        isSharinglist = "private";
                        break;
                    case R.id.rbPublic:

                        isSharinglist = "public";
                        break;

                }

            }
        });


        // Toggles the keyboard; see showSoftKeyboard.
        showSoftKeyboard(context);

        // Cancel area and cancel icon do the same thing: hide the keyboard and dismiss without
        // saving.
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }

            }
        });
        rlAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A blank name reveals the warning text instead of submitting, and typing hides it
                // again.
                if (etPlayListName.getText().toString().trim().length() > 0) {

                    hideKeyboard(context, v);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // isSharinglist here is the field's value at click time, so a choice made in
                    // an earlier popup still applies if the user never touches the radio group.
                    callSaveMyPlaylist(etPlayListName.getText().toString().trim(), isSharinglist, accessToken, isSingle, finalTracks, finalCurrentSongPosition, finalSingleTrack, context, tagsData, finalIsConvertedTrack);

                } else {

                    if (blanckText.getVisibility() == View.GONE) {
                        blanckText.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
             imgCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }

            }
        });
    }

    /**
     * Builds the multipart fields for creating a playlist that holds one track and sends them,
     * with a loader popup until either callback. The track is the one at position (found by the
     * loop) or singleTrack; a converted track has its id set to "0" on that same object before
     * serialization. Tags are sent as the given list when not single and as [] when single.
     */
    private void callSaveMyPlaylist(final String playListName,
                                    final String isSharinglist,
                                    String accessToken,
                                    final boolean isSingle,
                                    final List<TrackList> tracks,
                                    final int position,
                                    final TrackList singleTrack,
                                    final Context context,
                                    final List<TagsData> tagsData,
                                    boolean isConvertedTrack) {

        TrackList trackList2 = null;

        if (!isSingle) {
            // The loop picks the element whose index equals position; a position outside the list
            // leaves trackList2 null.
            for (int i = 0; i < tracks.size(); i++) {
                if (position == i) {
                    trackList2 = tracks.get(i);
                }

            }
        } else {
            trackList2 = singleTrack;
        }
        // Changes the caller's track object, so its id remains "0" after this call.
        if(isConvertedTrack){
            trackList2.setId("0");
        }

        // The request always carries a list with exactly one track.
        List<TrackList> trackLists1 = new ArrayList<>();
        trackLists1.add(trackList2);

        Gson gson = new Gson();
        // Gson serializes the list to a JSON array with one track object.
        String json = gson.toJson(trackLists1);
        String tagsList="";
        // Only the list-based flow sends tags; the single-track flow sends an empty JSON array.
        if(!isSingle){

           tagsList = gson.toJson(tagsData);
        }else {
            tagsList =  gson.toJson(new ArrayList<TagsData>());
        }



        // Offline skips the loader and request and only shows the connection toast.
        if (getInstance().isOnline(context)) {
            showLoaderInsidePopupDialog(context, "#1bb5ee");
            // The image part is null and the final field is "0"; every text part is sent with the
            // multipart/form-data media type.
            UserRequest.getInstance().callAddPlaylistwithImage(null,
                    RequestBody.create(MediaType.parse("multipart/form-data"), accessToken),
                    RequestBody.create(MediaType.parse("multipart/form-data"), playListName),
                    RequestBody.create(MediaType.parse("multipart/form-data"), isSharinglist),
                    RequestBody.create(MediaType.parse("multipart/form-data"), json),
                    RequestBody.create(MediaType.parse("multipart/form-data"), tagsList),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "0"), new EditPlaylistCallBack() {
                        @Override
                        public void onSuccess(EditPlaylistBean bean) {

                            hideLoaderPopup();

                            ((BaseBottomActivity) context).displayToast(bean.getmessage());


                        }

                        @Override
                        public void onError(String message) {


                            hideLoaderPopup();
                            ((BaseBottomActivity) context).displayToast(message);

                        }
                    });
        } else {


            ((BaseBottomActivity) context).displayToast(context.getString(R.string.check_internet));
        }
    }

    /**
     * Adds one track to an existing album. When isSinge is false, the track at currentSongPosition
     * replaces singleTrack; a converted track gets id "0"; then the one-element JSON list is
     * posted with the token and album id. Offline only shows a toast.
     */
    public void CallAddSongAnotherListApi(final Context context,
                                          String albumId,
                                          String accessToken,
                                          boolean isSinge,
                                          List<TrackList> tracks,
                                          int currentSongPosition,
                                          TrackList singleTrack,
                                          boolean isConvertedTrack) {


        if (getInstance().isOnline(context)) {
            List<TrackList> trackLists1 = new ArrayList<>();


            // singleTrack is reset first, so a position outside the list leaves it null rather
            // than the passed track.
            if (!isSinge) {
                singleTrack = null;
                for (int i = 0; i < tracks.size(); i++) {
                    if (currentSongPosition == i) {
                        singleTrack = tracks.get(i);
                    }

                }

            }
            if(isConvertedTrack){
                singleTrack.setId("0");
            }
            trackLists1.add(singleTrack);

            Gson gson = new Gson();
            String json = gson.toJson(trackLists1);

            // The loader popup replaces the shared popup field; both callbacks close it through
            // hideLoaderPopup.
            showLoaderInsidePopupDialog(context, "#1bb5ee");
            UserRequest.getInstance().calladdTarckToAlbum(RequestBody.create(MediaType.parse("multipart/form-data"), accessToken),
                    RequestBody.create(MediaType.parse("multipart/form-data"), albumId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), json), new SimpleMessageCallBack() {
                        @Override
                        public void onSuccess(String message) {
                            hideLoaderPopup();
                            ((BaseBottomActivity) context).displayToast(message);

                        }

                        @Override
                        public void onError(String message) {
                            hideLoaderPopup();
                            ((BaseBottomActivity) context).displayToast(message);
                        }
                    });
        } else {
            ((BaseBottomActivity) context).displayToast(context.getString(R.string.check_internet));
        }

    }

    /**
     * Closes whatever popup is current and hides the keyboard using the last inflated view; it
     * does nothing to a popup that is not showing.
     */
    public void removePopUpDialog(final Context context){
        if(view != null){
            hideKeyboard(context, view);
        }
        // Both checks are needed: the field is null before any popup opens, and it still refers to
        // an old popup after dismissal.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
           }
    }

    /**
     * Replaces the current popup with a full-screen transparent one holding a loading indicator
     * tinted with color, a hex string such as "#1bb5ee" parsed by Color.parseColor.
     * hideLoaderPopup closes it.
     */
    public void showLoaderInsidePopupDialog(final Context context,String color) {

        popupWindow = new PopupWindow(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, view keeps the previously inflated content.
        if (inflater != null) {
            view = inflater.inflate(R.layout.popup_loader, null);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Shown at the top of the activity's decor view, so the context must be an Activity.
        popupWindow.setContentView(view);
        float density = context.getResources().getDisplayMetrics().density;
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The generic findViewById infers the indicator type; it is null if the layout lacks the
        // loader id.
        loader = view.findViewById(R.id.loader);
        if (loader != null) {
            // The indicator is started and tinted only if it is not already on screen.
            if (!loader.isShown()) {
                loader.setIndicatorColor(Color.parseColor(color));
                loader.setVisibility(View.VISIBLE);
                loader.show();
            }
        }
    }

    /**
     * Stops the indicator if visible and dismisses the current popup. Because any later popup
     * replaces the field, calling this after another popup opened closes that one instead.
     */
    public void hideLoaderPopup() {
        if (loader != null && loader.isShown()) {
            loader.hide();
            loader.setVisibility(View.GONE);
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Taps on the outer layout hide the keyboard and close the popup. The inner child gets an
     * empty click listener so taps on the card are consumed there instead of reaching the outer
     * layout. Every layout passed in must contain both ids.
     */
    private void handleOnclickBlurBackground(View view, final Context context) {
        view.findViewById(R.id.rlOptionList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the view parameter's token, which belongs to the popup window being closed.
                hideKeyboard(context, view);
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        view.findViewById(R.id.rlOptionListChild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Formats now as day/month/year hour:minute:second in the default locale and time zone. The
     * month is not zero-padded, and kk counts hours 1 to 24, so midnight shows as 24.
     * getDaysDifferent parses the same pattern.
     */
    public String getCurrentData(Context context) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy kk:mm:ss");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Decides whether the permission reminder is due from startingTime and permissionDay. 2 means
     * due after one whole day and 7 after seven; any other value, including 10 from
     * don't-remind-again, never makes it due. An unparseable start gives -1 days, which is never
     * due.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean getDifference(Context context) {
        String startingTime = AppSharedPrefrences.getInstance(context).getPreference("startingTime", "");

        // No stored start time means the timer has not started, so the reminder is not due.
        if (!startingTime.equals("")) {
            Long days = getDaysDifferent(startingTime);

            if (AppSharedPrefrences.getInstance(context).getInt("permissionDay") == 2) {
                if (days >= 1) {
                    return true;
                }

            } else if (AppSharedPrefrences.getInstance(context).getInt("permissionDay") == 7) {
                if (days >= 7) {
                    return true;
                }

            }

        }
        return false;

    }

    /**
     * Returns the whole days elapsed since startingTime, truncated. Example: 36 hours is
     * 129,600,000 ms, and dividing by 86,400,000 gives 1. A string that does not parse gives -1,
     * and a time in the future gives 0 or a negative count.
     */
    private Long getDaysDifferent(String startingTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy kk:mm:ss");
        Date date = Calendar.getInstance().getTime();
        // -1 is the value returned when parsing fails.
        Long eligibleTime = Long.valueOf("-1");
        try {
            Date d1 = dateFormat.parse(startingTime);

            // Milliseconds between now and the parsed start, both in the default time zone.
            long diff = date.getTime() - d1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // 24*60*60*1000 = 86,400,000 fits in an int, so the divisor does not overflow before
            // the long division.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            eligibleTime = diffDays;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return eligibleTime;
    }

    /**
     * True once seven whole days have passed since closedTime; no stored time, or one that does
     * not parse, gives false.
     */
    public boolean showAppUpdateBar(Context context) {
        String closedTime = AppSharedPrefrences.getInstance(context).getPreference("closedTime", "");

        if (!closedTime.equals("")) {
            Long days = getDaysDifferent(closedTime);
            Log.e("ShowDateAndTime","" + days);

            if (days >= 7) {
                return true;
            }

        }
        return false;

    }

    /**
     * The first call stores the current time as startingTime and shows nothing. Later calls show
     * the permission dialog whenever getDifference says the period has passed, and keep showing it
     * on each call until remind-later restarts the timer or don't-remind changes the level.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void checkPremissionToShowDialog(Context context) {


        String startingTime = AppSharedPrefrences.getInstance(context).getPreference("startingTime", "");
        if (startingTime.equals("")) {

            AppSharedPrefrences.getInstance(context).setPreference("startingTime", getCurrentData(context));

        } else {
            if (getDifference(context)) {


                showPermissionDialog(context);

            }
        }
    }

    /**
     * Non-cancelable dialog placed at the top, 70 dp down: at density 3.0 that is (int) 210.5 =
     * 210 px. Set-it-now opens the permission settings; remind-me-later sets the period to 7 days
     * and restarts the timer; don't-remind sets 10, which getDifference never treats as due. The
     * close icon only dismisses, so the next check shows it again.
     */
    private void showPermissionDialog(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.permission_dialog_base);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView setItNow = (TextView) dialog.findViewById(R.id.setItNow);

        TextView remindMeLater = (TextView) dialog.findViewById(R.id.remindMeLater);

        ImageView imgcrose = (ImageView) dialog.findViewById(R.id.imgCancel);

        TextView dontRemindMe = (TextView) dialog.findViewById(R.id.dontRemindAgain);
        float density = context.getResources().getDisplayMetrics().density;

        int heightPer = (int) (70 * density + 0.5f);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Gravity TOP makes wlp.y an offset downward from the top edge.
        wlp.gravity = Gravity.TOP | Gravity.CENTER;
        wlp.y = heightPer;
        window.setAttributes(wlp);

        setItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogHelper.getInstance().openPermissionSetting(context);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });


        remindMeLater.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Both values are written, so the next reminder comes seven whole days after this
                // click.
                AppSharedPrefrences.getInstance(context).setInt("permissionDay", 7);

                AppSharedPrefrences.getInstance(context).setPreference("startingTime", getCurrentData(context));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        imgcrose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        dontRemindMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10 matches neither branch of getDifference, so the reminder stops until
                // permissionDay is changed again.
                AppSharedPrefrences.getInstance(context).setInt("permissionDay", 10);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    /**
     * Produces a Basic Authorization value: "Basic " plus the Base64 of username:password, encoded
     * with NO_WRAP so no line break ends the header. Example: for the login "a:b" the value is
     * "Basic YTpi".
     */
    public static class BasicAuthorization implements LazyHeaderFactory {
        final String username = "YOUR_USERNAME";
        final String password = "YOUR_PASSWORD";

        @Override
        public String buildHeader() {

            // getBytes below uses the platform default charset to turn this string into bytes.
            String login = username + ":" + password;

            return "Basic " + Base64.encodeToString(login.getBytes(), Base64.NO_WRAP);
        }
    }


    /**
     * Shows the playlist form used to turn the wishlist into a playlist with the entered name and
     * visibility. On success it hands the name and visibility to callAPiListener, shows a toast,
     * and adds the first returned album to the player; on error it only shows a toast. The height
     * is derived as in reportContent, with no MATCH_PARENT fallback for a missing activity.
     */
    @SuppressLint("WrongViewCast")
    public void turnWishListToPlaylist(final Context context, final boolean isNewPlayListAdded, final CallAPiListener callAPiListener) {


        int usableHeight = 0;
        if(BaseBottomActivity.instance != null){
            usableHeight = BaseBottomActivity.instance.height;
        }

        // Half the usable height becomes bottom padding; with no activity, both start at 0 before
        // the navigation bar adjustment.
        int paddingHeight = usableHeight/2;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {

            int navBar =  Math.round(context.getResources().getDimensionPixelSize(resourceId) / context.getResources().getDisplayMetrics().density);
            paddingHeight += navBar/2;
            if(navBar > 0)
                usableHeight += navBar/2 ;

        }
        float density = context.getResources().getDisplayMetrics().density;
        int usableHeightInPixels = (int) (usableHeight * density + 0.5f);
        int paddingHeightInPixels = (int) (paddingHeight * density + 0.5f);

        popupWindow = new PopupWindow(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.turn_wish_list_popup, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A non-positive computed height falls back to full screen.
        if(usableHeightInPixels > 0){
            popupWindow.setHeight(usableHeightInPixels);
        }else {
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(view);
        // Shown before the child views are looked up; the lookups only need the inflated view, not
        // the window.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        RelativeLayout rlAddList = (RelativeLayout) view.findViewById(R.id.rlAddList);
        RelativeLayout rlCancel = view.findViewById(R.id.rlCancel);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        AppCompatRadioButton rbPublic = (AppCompatRadioButton) view.findViewById(R.id.rbPublic);
        AppCompatRadioButton rbPrivate = (AppCompatRadioButton) view.findViewById(R.id.rbPrivate);
        final EditText etPlayListName = (EditText) view.findViewById(R.id.etPlayListName);
        final TextView blanckText = (TextView) view.findViewById(R.id.blanckText);
        RelativeLayout rlOptionListchld = (RelativeLayout) view.findViewById(R.id.rlOptionListChild);
        RelativeLayout rlOptionList = (RelativeLayout) view.findViewById(R.id.rlOptionList);
        rlOptionList.setPadding(0, 0, 0, paddingHeightInPixels);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf");
        rbPublic.setTypeface(typeface);
        rbPrivate.setTypeface(typeface);

        rlOptionListchld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(context, view);
            }
        });

        handleOnclickBlurBackground(view, context);

        etPlayListName.requestFocus();
        etPlayListName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (blanckText.getVisibility() == View.VISIBLE) {
                    blanckText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        int[] color = new int[]{
                Color.GRAY,
                Color.rgb(242, 81, 112),
        };


        // Button tint lists need Lollipop or later; older releases keep the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rbPublic.setButtonTintList(new ColorStateList(states, color));
            rbPrivate.setButtonTintList(new ColorStateList(states, color));
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Same shared visibility field as in callAddnewPlaylist.
                switch (checkedId) {
                    case R.id.rbPrivate:

                        isSharinglist = "private";
                        break;
                    case R.id.rbPublic:

                        isSharinglist = "public";
                        break;

                }

            }
        });


        showSoftKeyboard(context);

        // Cancel hides the keyboard and dismisses without calling the API.
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, v);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }

            }
        });
        rlAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A blank name shows the warning and leaves the form open.
                if (etPlayListName.getText().toString().trim().length() > 0) {

                    hideKeyboard(context, v);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The token is read at click time, unlike reportContent, which reads it when
                    // the popup opens.
                    final String accessToken = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
                    showLoaderInsidePopupDialog(context, "#1bb5ee");
                    // The loader popup replaces the form in the shared field, so hideLoaderPopup
                    // in either callback closes the loader.
                    WishListRequest.getInstance().callTurnWishListToPlaylist(accessToken, etPlayListName.getText().toString().trim(), isSharinglist, new AlbumCallBack() {
                        @Override
                        public void onSuccess(AlbumData bean) {

                            hideLoaderPopup();
                            // The name is read again from the field when the response arrives, and
                            // isSharinglist is the shared field's value at that moment.
                            callAPiListener.callAPi(etPlayListName.getText().toString().trim(),isSharinglist);
                            ((BaseBottomActivity) context).displayToast("The wishlist moved into playlist.");
                            ((BaseBottomActivity) context).addSongToPlayer(bean.getAlbums().get(0), false, true, 0);
                        }

                        @Override
                        public void onError(String message) {
                            hideLoaderPopup();
                            ((BaseBottomActivity) context).displayToast(message);

                        }
                    });


                } else {

                    blanckText.setVisibility(View.VISIBLE);


                }
            }
        });
    }

    /**
     * Full-screen delete confirmation; only the Yes control reports, calling onClicked(true) after
     * dismissing. The close icon, cancel button and outside tap only dismiss, so the callback
     * hears nothing about a cancel.
     */
    public void ShowDeleteTrackDialog(Context context, final BooleanCallBack booleanCallBack) {
        popupWindow = new PopupWindow(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.delete_track, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupWindow.setContentView(view);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);


        RelativeLayout rlYes = (RelativeLayout) view.findViewById(R.id.rlYes);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rlCancel);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.imgCancel);

        handleOnclickBlurBackground(view, context);
        rlYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissal happens before the callback, so the callback may open another popup
                // without this one still showing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                booleanCallBack.onClicked(true);
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    public void setUserImage(String userImage, ImageView profileImage, Context context) {
        String url;
        String userImage2 = userImage.trim();
        if (userImage.trim().contains("https://")) {
            url = userImage2;
        } else {
            if (userImage.trim().contains("/assets/uploads/images/user/")) {
                url = "https://www.media-host.example" + userImage.trim();
            } else {
                url = "https://www.media-host.example/assets/uploads/images/user/" + userImage.trim();
            }

        }
        // Loads through the Glide overload with the auth headers and profile placeholder.
        getInstance().setUserImage(context, profileImage, url);

    }

    /**
     * Appends to the persisted playedList without checking for duplicates; a missing list starts a
     * new one.
     */
    public void addAlbumToPlayedList(Context context, UserAlbums album){
        List<UserAlbums> list =  AppSharedPrefrences.getInstance(context).getPreferenceList(context,"playedList");
        if(list == null){
            list = new ArrayList<>();
        }
        list.add(album);

        AppSharedPrefrences.getInstance(context).setPreferenceList(context,"playedList",list);
    }


    /**
     * Picks up to two albums to play after the album with id: one from the creator list and one
     * from the listener list, each skipping id and anything already in playedList. An empty or
     * exhausted list falls back to the feed. The returned list is the shared songList field.
     */
    public List<UserAlbums> getNextAlbum(String id){
        if(songList == null){
            songList =new ArrayList<>();
        }else {
            songList.clear();
        }

      // These lists are filled asynchronously by callNextPlayList and may be null or stale.
      List<UserAlbums> creatorList = SaveSelectList.getInstance().getCreatorList();
        List<UserAlbums> listenerList = SaveSelectList.getInstance().getListenerList();
        List<UserAlbums> feedList = SaveSelectList.getInstance().getFeedList();


            if(creatorList != null && creatorList.size() > 0){
                Boolean isSucess = false;
                for(UserAlbums albums :creatorList){
                    // First album that is not the current one and not yet played; only one is
                    // taken.
                    if(!albums.getId().equals(id) && !isAlbumPlayed(albums.getId()) ){
                        songList.add(albums);
                        isSucess = true;
                        break;
                    }
                }
                // No usable creator album: one feed album is taken in its place.
                if(!isSucess){
                    selectListFromFeed(feedList,id);
                }

            }else {
                selectListFromFeed(feedList,id);

            }


        if(listenerList != null && listenerList.size() > 0){
            Boolean isSucess = false;
            for(UserAlbums albums :listenerList){
                // Also skips the album picked from the creator side. Example: creator [A, B],
                // listener [B, C], current A and nothing played gives [B, C].
                if(!albums.getId().equals(id) && (songList.isEmpty() || !albums.getId().equals(songList.get(0).getId())) && !isAlbumPlayed(albums.getId())){
                    songList.add(albums);
                    isSucess = true;
                    break;
                }
            }
            // No usable listener album: the feed supplies the second pick, compared against the
            // first entry only.
            if(!isSucess){
                selectListFromFeed(feedList,id);
            }

        }else  {
            selectListFromFeed(feedList,id);
        }


        // Too few candidates left: forget the played history and pick again from the feed
        if(songList.size() < 2){
            // Resets the history through BaseBottomActivity.instance as the context, so that
            // activity must exist at this point.
            AppSharedPrefrences.getInstance(BaseBottomActivity.instance).setPreferenceList(BaseBottomActivity.instance,"playedList",new ArrayList<>());
            selectListFromFeed(feedList,id);
        }
        // Returns the shared field itself; a caller that needs to keep it must copy it before the
        // next call.
        return songList;
    }

    /**
     * Adds at most one feed album that is not id, not already played, and, when songList already
     * has an entry, not equal to its first element. A null or empty feed adds nothing.
     */
    private void selectListFromFeed(List<UserAlbums> feedList, String id) {
        if(feedList != null && feedList.size() > 0) {
            for (UserAlbums albums : feedList) {
                if(songList.size()  > 0){

                    if (!albums.getId().equals(id) && !albums.getId().equals(songList.get(0).getId()) && !isAlbumPlayed(albums.getId())) {
                        songList.add(albums);
                        break;
                    }

                }else {
                    if (!albums.getId().equals(id)  && !isAlbumPlayed(albums.getId())) {
                        songList.add(albums);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Linear search of the persisted playedList by id, read through the activity instance on each
     * call.
     */
    private boolean isAlbumPlayed(String id) {
        List<UserAlbums> list =  AppSharedPrefrences.getInstance(BaseBottomActivity.instance).getPreferenceList(BaseBottomActivity.instance,"playedList");
        if(list!=null && list.size() > 0){
            for(UserAlbums albums : list){
                if(albums.getId().equals(id)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds one album from list as a second pick: index 0 if it differs from id and from the first
     * pick, else index 3 if it differs from the first pick, else index 4 when the list has at
     * least five items. songList must already hold an element, because its first entry is read.
     */
    private void selectListSecondItem(List<UserAlbums> list,String id) {
        if (list != null && list.size() > 0 && !list.get(0).getId().equals(id) && !list.get(0).getId().equals(songList.get(0).getId())) {
            songList.add(list.get(0));
        } else {
            if (list != null && list.size() > 3 && !list.get(3).getId().equals(songList.get(0).getId())) {
                songList.add(list.get(3));
            } else {
                if (list != null && list.size() > 4)
                    songList.add(list.get(4));
            }
        }
    }

    /**
     * Fetches the recently played albums of userID and stores the filtered result in
     * SaveSelectList as the listener list, or an empty list on error. Offline it does nothing,
     * leaving the previous list in place.
     */
    private void getListenerList(Context context, String userID, String isPrivate) {

        if (Utility.getInstance().isOnline(context)) {

               String accessToken = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
                MyStrimzRequest.getInstance().callRecentlyPlayed(accessToken, userID, 0, new AlbumCallBack() {
                    @Override
                    public void onSuccess(AlbumData userData) {

                       List<UserAlbums> allDataList = userData.getAlbums();
                        List<UserAlbums> removeitem = new ArrayList<>();


                        if(allDataList != null && allDataList.size() > 0){
                            for (UserAlbums albums : allDataList) {
                                // removeitem collects the albums that are kept: those whose
                                // sharing is not "inline".
                                if (!albums.getSharing().equals("inline")) {
                                    removeitem.add(albums);
                                }
                            }
                        }
                        if (removeitem.size() > 0) {
                            for (UserAlbums userAlbums : removeitem) {
                                // Drops pending-review tracks. When sc_status is "true" and
                                // sc_participate is "false", the current user's own albums lose
                                // only "declined" tracks, while other users' albums lose
                                // "declined" and "pending". The i-- after each remove re-checks
                                // the element that shifted into slot i; tracks are removed from
                                // the album objects themselves.
                                for(int i=0;i<userAlbums.getTracks().size(); i++){
                                    TrackList trackList = userAlbums.getTracks().get(i);
                                    if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {
                                        if (userAlbums.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                                            if (trackList.getSc_real_status().equals("declined")) {
                                                userAlbums.getTracks().remove(i);
                                                i--;
                                            }
                                        } else {
                                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending")) {
                                                userAlbums.getTracks().remove(i);
                                                i--;
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Replaces the listener list that getNextAlbum reads.
                        SaveSelectList.getInstance().setListenerList(removeitem);

                    }

                    @Override
                    public void onError(String message) {
                        SaveSelectList.getInstance().setListenerList(new ArrayList<UserAlbums>());
                    }
                });


        }
    }

    /**
     * Same filtering as getListenerList, applied to userID's playlists and stored as the creator
     * list.
     */
    private void getUserPlaylist(Context context, String userID, String isPrivate) {
        if (Utility.getInstance().isOnline(context)) {
               String accessToken = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
                MyStrimzRequest.getInstance().callMyPlaylist(accessToken, userID, 0, new AlbumCallBack() {
                    @Override
                    public void onSuccess(AlbumData userData) {

                        final List<UserAlbums> allDataList = userData.getAlbums();
                        List<UserAlbums> removeitem = new ArrayList<>();

                        if(allDataList != null && allDataList.size() > 0){
                            for (UserAlbums albums : allDataList) {
                                if (!albums.getSharing().equals("inline")) {
                                    removeitem.add(albums);
                                }
                            }
                        }
                        if (removeitem.size() > 0) {
                            for (UserAlbums userAlbums : removeitem) {
                                for(int i=0;i<userAlbums.getTracks().size(); i++){
                                    TrackList trackList = userAlbums.getTracks().get(i);
                                    if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {
                                        if (userAlbums.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                                            if (trackList.getSc_real_status().equals("declined")) {
                                                userAlbums.getTracks().remove(i);
                                                i--;
                                            }
                                        } else {
                                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending")) {
                                                userAlbums.getTracks().remove(i);
                                                i--;
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        SaveSelectList.getInstance().setCreatorList(removeitem);
                    }

                    @Override
                    public void onError(String message) {
                        SaveSelectList.getInstance().setCreatorList(new ArrayList<UserAlbums>());
                    }
                });

        }
    }

    /**
     * Starts both fetches that getNextAlbum depends on: id's playlists fill the creator list and
     * creatorId's recently played fill the listener list. Both complete asynchronously, so
     * getNextAlbum sees the old values until the callbacks have run.
     */
    public void callNextPlayList(Context context, String isPrivate, String id, String creatorId) {


        getUserPlaylist(context,id,isPrivate);
        getListenerList(context,creatorId,isPrivate);
    }

    /**
     * Synchronous form of the same filtering for a response already fetched; returns the kept
     * albums with pending-review tracks removed.
     */
    public List<UserAlbums> getSongList(AlbumData data, Context context) {


        List<UserAlbums> allDataList = data.getAlbums();
        List<UserAlbums> removeitem = new ArrayList<>();

        if(allDataList != null && allDataList.size() > 0){
            for (UserAlbums albums : allDataList) {
                if (!albums.getSharing().equals("inline")) {
                    removeitem.add(albums);
                }
            }
        }
        if (removeitem.size() > 0) {
            for (UserAlbums userAlbums : removeitem) {
                for(int i=0;i<userAlbums.getTracks().size(); i++){
                    TrackList trackList = userAlbums.getTracks().get(i);
                    if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {
                        if (userAlbums.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                            if (trackList.getSc_real_status().equals("declined")) {
                                userAlbums.getTracks().remove(i);
                                i--;
                            }
                        } else {
                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending")) {
                                userAlbums.getTracks().remove(i);
                                i--;
                            }
                        }
                    }
                }

            }
        }

        // The returned albums are the response's own objects, so their track lists have been
        // changed in place.
        return removeitem;
    }


    /**
     * Runs only the track filter on the given albums, without the sharing check, and returns the
     * same list; null becomes a new empty list.
     */
    public List<UserAlbums> getDataPerUser(Context context, List<UserAlbums> creatorList) {

        if(creatorList == null){
            creatorList = new ArrayList<>();
        }

        if (creatorList.size() > 0) {
            for (UserAlbums userAlbums : creatorList) {
                for(int i=0;i<userAlbums.getTracks().size(); i++){
                    TrackList trackList = userAlbums.getTracks().get(i);
                    if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {
                        if (userAlbums.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                            if (trackList.getSc_real_status().equals("declined")) {
                                userAlbums.getTracks().remove(i);

                                i--;
                            }
                        } else {
                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending")) {
                                userAlbums.getTracks().remove(i);

                                i--;
                            }
                        }
                    }
                }

            }

        }
        return creatorList;
    }

    public void checkSearchFragment(Context context){
        try {

             Fragment currentFragment = ((BaseBottomActivity) context).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (currentFragment instanceof SearchModuleFragment) {
                // The Handler is bound to the calling thread's looper, so this must run on a
                // thread with one, normally the main thread; the pop runs 100 ms later.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((SearchModuleFragment) currentFragment).popBackStack(true);
                    }
                }, 100);
            }
            }catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Routes a push notification by type. follow opens the sender's profile; like stores the album
     * details and the likes-tab flag in SaveSelectList and adds CreatorFragment; sc_accept_track
     * and sc_add_track load the album; create_playlist and edit_playlist store the album id and
     * open the profile on the users tab; youtube redirects. Any other type is ignored.
     */
    public void callListener(PushNotificationBean pushNotificationBean, Context context, boolean isKillMode) {
        if(pushNotificationBean.getType().equals("follow")){
            String accessToken = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
            String user_id1 = pushNotificationBean.getUserId();
            getInstance().hitUserProfileApi(context, user_id1, accessToken, false, "#f89717", ((BaseBottomActivity) context).getSupportFragmentManager(), false);
        }else if(pushNotificationBean.getType().equals("like")){
            // Stored before the fragment is added so CreatorFragment can read them when it is
            // created.
            SaveSelectList.getInstance().setUserName(pushNotificationBean.getUserName());
            SaveSelectList.getInstance().setUserId(pushNotificationBean.getUserId());
            SaveSelectList.getInstance().setAlbumId(pushNotificationBean.getAlbumId());
            SaveSelectList.getInstance().setAlbumtitle(pushNotificationBean.getAlbumTitle());
            SaveSelectList.getInstance().setListenCount(pushNotificationBean.getListenTimes());
            SaveSelectList.getInstance().setLikesCounts(pushNotificationBean.getTotalLikes());
            SaveSelectList.getInstance().setOpenLikesTab(true);
            ((BaseBottomActivity) context).swipeDown();
            Utility.rePlaceFragment(new CreatorFragment(), context, true, false, ((BaseBottomActivity) context).getSupportFragmentManager());
        }else if(pushNotificationBean.getType().equals("sc_accept_track") || pushNotificationBean.getType().equals("sc_add_track")){
                // isKillMode is passed on to the album loader together with the album id.
                ApiCallingHelper.getInstance().singleAlbum(context, pushNotificationBean.getAlbumId(), false, "0",isKillMode , new SingleAlbumCallBack() {
                    @Override
                    public void getData(List<UserAlbums> list, boolean isSucess) {

                        if(list != null && list.size() >0 && isSucess){
                            // An album other than the one currently playing opens the suggestions
                            // screen; the same album only refreshes the player's suggestion list.
                            if(!ManagedplayedSongPosition.getInstance().getAlbumId().equals(list.get(0).getId())) {
                                SaveSelectList.getInstance().setOpenLikesTab(false);
                                ((BaseBottomActivity) context).swipeDown();
                                Utility.rePlaceFragment(new CheckSuggestionsFragment(), context, true, false, ((BaseBottomActivity) context).getSupportFragmentManager());

                            }else {

                                ((BaseBottomActivity) context).updateSuggetionsList(list.get(0),true,true);
                            }
                        }
                    }
                });


        }else if(pushNotificationBean.getType().equals("create_playlist") || pushNotificationBean.getType().equals("edit_playlist")){
            String accessToken = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
            String user_id1 = pushNotificationBean.getUserId();
            // Stored before the profile request so the profile screen can read it once the data
            // arrives.
            SaveUserProfileData.getInstance().setAlbumId(pushNotificationBean.getAlbumId());
            hitUserProfileApi(context, user_id1, accessToken, false, "#f89717", ((BaseBottomActivity) context).getSupportFragmentManager(), true);
        }else if(pushNotificationBean.getType().equals("youtube")){
            ((BaseBottomActivity)context).callRedirectMyStrimFragment(true);
        }

    }

    /**
     * Scans the running services, with Integer.MAX_VALUE as the limit, for one whose class name
     * matches serviceClass. getRunningServices is deprecated and on newer platform releases
     * reports only the caller's own services.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass,Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }
}
