package com.torrora.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.torrora.android.sdk.http.Api;

import java.util.HashMap;

import util.SdkActivityHelper;
import util.ToastHelper;

/** The platform state the SDK screens read (config, current activity, role id, gift url) and their account actions. */
public class SDKImpl {
    public static String roleId;
    public static String giftUrl;

    private static final SDKImpl INSTANCE = new SDKImpl();
    /**
     * Starts as a config with every flag false, so getConfig() never returns null unless
     * setConfig(null) is called.
     */
    private SDKConfig config = new SDKConfig.Builder().build();

    public static SDKImpl getInstance() {
        return INSTANCE;
    }

    public SDKConfig getConfig() {
        return config;
    }

    public void setConfig(SDKConfig config) {
        this.config = config;
    }

    public Activity getCurrentActivity() {
        return SdkActivityHelper.currentActivity();
    }

    public void logout(Activity activity) {
        QuickGameManager.getInstance().logout(activity);
    }

    /** Opens Android's share sheet with an invite naming the player's server and role. */
    public void share(Activity activity, String serverCode, String roleId) {
        // A null server code or role id is shown as an empty string, not as the text "null".
        String text = activity.getString(R.string.center_share_text,
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                serverCode == null ? "" : serverCode, roleId == null ? "" : roleId);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser with the system's default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Asks to confirm, then deletes the logged-in account on the server and logs out. */
    public void openTrashAccount(Activity activity, Boolean fromFloatView) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.hw_dialog_warm)
                .setMessage(R.string.center_trash_confirm)
                .setPositiveButton(R.string.hw_dialog_ok, (dialog, which) ->
                        Api.post("account/delete", new HashMap<>(), result -> {
                            // Api.post calls back on the main thread, so logging out or showing a
                            // toast here is allowed.
                            if (result.getOk()) {
                                logout(activity);
                            } else {
                                ToastHelper.show(activity, result.getMsg());
                            }
                        }))
                .setNegativeButton(R.string.hw_dialog_cancel, null)
                .show();
    }

    /** This SDK shows no float view, so there is nothing to update. */
    public void updateFloatView(Activity activity) {
    }
}
