package com.syroria.biguo.channel.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One small non-cancelable spinner dialog at a time; call on the main thread.
 */
public class LoadingUtils {
    /**
     * Made eagerly, one per process. The dialog field is its only state.
     */
    private static final LoadingUtils INSTANCE = new LoadingUtils();
    private Dialog dialog;

    public static LoadingUtils getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        // Any spinner already showing is dismissed first, so at most one shows.
        hide();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        // Back and outside taps do not close it; only hide does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the spinner and hides it after showTotalTime seconds unless it was hidden or replaced
     * before.
     */
    public void show(Activity activity, int showTotalTime) {
        show(activity);
        // Remembered so the delayed hide closes only this dialog, not one a later show made.
        // Example: showTotalTime 3 posts the check 3000 ms later.
        Dialog shown = dialog;
        SDKUtils.runOnUiThread(() -> {
            if (dialog == shown) {
                hide();
            }
        }, showTotalTime * 1000L);
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second hide does nothing.
            dialog = null;
        }
    }
}
