/*
 * Eagerly created singleton that shows UI prompts and builds sharing actions. It shows a
 * permission prompt and records which variant was shown. It opens the overlay-permission settings
 * screen, builds one explicit share intent per app that can send plain text, and copies an album
 * link to the clipboard. It also keeps one tab flag shared by every caller.
 */
package io.landera.app.android.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.landera.app.android.R;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogHelper {

    private static final CustomDialogHelper ourInstance = new CustomDialogHelper();
    /**
     * Shared by every caller through the singleton; it starts false and is changed only through
     * the setter.
     */
    private boolean isOpenMystrimTab = false;

    public static CustomDialogHelper getInstance() {
        return ourInstance;
    }

    private CustomDialogHelper() {
    }

    public boolean isOpenMystrimTab() {
        return isOpenMystrimTab;
    }

    public void setOpenMystrimTab(boolean openMystrimTab) {
        isOpenMystrimTab = openMystrimTab;
    }

    public void showPermissionDialog(final Context context, boolean isLatter) {
        if (isLatter) {
            // The flag is recorded before the dialog appears: 1 when isLatter is true, 2
            // otherwise, stored unencrypted by setInt.
            AppSharedPrefrences.getInstance(context).setInt(Constants.PRMISSIONDAYSCOUNT, 1);
        } else {
            AppSharedPrefrences.getInstance(context).setInt(Constants.PRMISSIONDAYSCOUNT, 2);
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog cannot be cancelled, back presses and outside touches do not close
        // it; only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.permission_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView setItNow = (TextView) dialog.findViewById(R.id.setItNow);
        TextView remindMeLater = (TextView) dialog.findViewById(R.id.remindMeLater);
        Resources r = context.getResources();
        // Converts 70 dp to pixels and adds 0.5 to round. For example, at density 2.0 the result
        // is (int)(140 + 0.5) = 140.
        int px = (int) (70 * r.getDisplayMetrics().density + 0.5f);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // With top-centre gravity, y is an offset from the top, so the dialog sits about 70 dp
        // below the top edge.
        wlp.gravity = Gravity.TOP | Gravity.CENTER;
        wlp.y = px;
        window.setAttributes(wlp);

        setItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is started before the dismiss. The dismiss is guarded by
                // isShowing.
                openPermissionSetting(context);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        remindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    public void openPermissionSetting(Context context) {
        // The package URI makes the overlay-permission screen open for this app.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        try {
            // A context that is not a BaseBottomActivity throws ClassCastException here. The catch
            // prints it and nothing opens. The result comes back to that activity with request
            // code 1010.
            BaseBottomActivity bottomActivity = (BaseBottomActivity) context;
            bottomActivity.startActivityForResult(intent, 1010);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<Intent> getListSharingApp(Context context, boolean isFromPlayer, String albumId, String albumTitle, String key, String user_id) {
        String link = "";
        String data = "Check out Tunely - Free Music Sharing app";
        String message = "";
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // key must not be null. "shareAlbum" and "shareApp" choose their texts; any other value
        // builds a profile share around user_id.
        if (key.equals("shareAlbum")) {
            link = "https://www.tunely.example/?album_id=" + albumId;
            // For example, albumTitle Blue gives the subject: Listen to "Blue" on, followed by the
            // app name.
            data = "Listen to" + " " + '"' + albumTitle + '"' + " on Tunely";
            message = "Hi, I think you're going to like this playlist -";
        } else if (key.equals("shareApp")) {
            link = "https://www.tunely.example/";
            message = "I think you are going to like this app -";
        } else {
            link = "https://www.tunely.example/?user_id=" + user_id;
            message = "I think you may like this one! Tunely Music I want to introduce you to - " + albumTitle + "\n check out his profile -\n";
        }
        List<Intent> shareIntentsList = new ArrayList<Intent>();
        // Finds every activity that accepts the plain-text ACTION_SEND built above. With no
        // matches, the loop is skipped and an empty list is returned.
        List resInfo = context.getPackageManager().queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            for (Object aResInfo : resInfo) {
                ResolveInfo info = (ResolveInfo) aResInfo;

                String packageName = info.activityInfo.packageName;
                Log.e("packageName", packageName);
                // Packages whose lower-cased name contains this fragment are left out of the list.
                if (packageName.toLowerCase().contains("apps.docs")) {
                    continue;
                }
                // For this package the text is the message, a space and the link, and the subject
                // is data.
                if (packageName.contains("com.google.android.gm")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, data);
                    intent.putExtra(Intent.EXTRA_TEXT, message + " " + link);
                    intent.setPackage(packageName);
                    shareIntentsList.add(intent);
                } else if (packageName.contains("com.android.mms")) {
                    // data is declared outside the loop, so this reassignment also changes the
                    // subject for every package handled after this one.
                    if (key.equals("shareProfile")) {
                        data = albumTitle + " is on Tunely. Great music!";
                    }
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, data);
                    // Here the text begins with data rather than message.
                    intent.putExtra(Intent.EXTRA_TEXT, data + " " + link);
                    intent.setPackage(packageName);
                    shareIntentsList.add(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, data);
                    // Every other package gets only the bare link as text, with data as the
                    // subject.
                    intent.putExtra(Intent.EXTRA_TEXT, link);
                    intent.setPackage(packageName);
                    shareIntentsList.add(intent);
                }
            }
        }
        return shareIntentsList;
    }

    public void copyLink(final Context context, String albumId) {
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
        // The album address is built inline, with "copy" as the clip label.
        ClipData clip = ClipData.newPlainText("copy", "https://www.tunely.example/?album_id=" + albumId);
        clipboard.setPrimaryClip(clip);
        // Unlike openPermissionSetting, this cast is not caught, so a context that is not a
        // BaseBottomActivity throws after the link has already been copied.
        BaseBottomActivity baseBottomActivity = (BaseBottomActivity) context;
        baseBottomActivity.displayToast("Copied!");
    }
}
