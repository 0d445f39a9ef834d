package io.landera.app.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import io.landera.app.android.R;

/**
 * Singleton for the "no internet" pop-up. Only one pop-up is kept: showing a new one closes the
 * one before, and hideDialogPopup closes whichever is showing.
 */
public class OfflineDialogHelper {

    private static final OfflineDialogHelper ourInstance = new OfflineDialogHelper();
    private AlertDialog dialog;

    public static OfflineDialogHelper getInstance() {
        return ourInstance;
    }

    private OfflineDialogHelper() {
    }

    /**
     * context must be an Activity, since a dialog needs a window to attach to.
     */
    public void offlineWindowPopupBox(Context context) {
        hideDialogPopup();
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.check_internet)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        final AlertDialog created = dialog;
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (dialog == created) {
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    public void hideDialogPopup() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
