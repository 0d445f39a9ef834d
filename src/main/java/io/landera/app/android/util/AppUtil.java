package io.landera.app.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The app's versionName, or "" if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
