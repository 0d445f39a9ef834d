/*
 * Tests whether the app may draw over other apps by adding a small overlay window through the
 * system window manager and removing it at once. Success returns true; a missing window service or
 * any exception along the way returns false.
 */
package io.landera.app.android.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public class WindowManagerHelper {
    private static final WindowManagerHelper ourInstance = new WindowManagerHelper();

    public static WindowManagerHelper getInstance() {
        return ourInstance;
    }

    private WindowManagerHelper() {
    }

    public boolean canDrawOverlays(Context context,
                                   WindowManager.LayoutParams defaultParams) {
        try {
            WindowManager mWindowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager != null) {
                View prime = new View(context);

                // Probe overlay permission by briefly adding and removing a view
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        PixelFormat.TRANSLUCENT);

                prime.setLayoutParams(params);

                // addView throws when this app is not allowed the overlay window type, which jumps
                // to the catch and yields false; removeView runs straight after a successful add,
                // so the probe view never stays on screen.
                mWindowManager.addView(prime, params);
                mWindowManager.removeView(prime);
                return true;
            } else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
