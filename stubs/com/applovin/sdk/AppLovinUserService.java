// Stand-in for AppLovin MAX's AppLovinUserService: the consent dialog asks the user, stores the answer in
// AppLovinPrivacySettings and reports its dismissal.
package com.applovin.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public class AppLovinUserService {

    public interface OnConsentDialogDismissListener {
        void onDismiss();
    }

    public void showConsentDialog(Activity activity, OnConsentDialogDismissListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Allow personalised ads?")
                .setPositiveButton(android.R.string.yes, (d, w) -> AppLovinPrivacySettings.setHasUserConsent(true, activity))
                .setNegativeButton(android.R.string.no, (d, w) -> AppLovinPrivacySettings.setHasUserConsent(false, activity))
                .setCancelable(false)
                .setOnDismissListener(d -> listener.onDismiss())
                .show();
    }
}
