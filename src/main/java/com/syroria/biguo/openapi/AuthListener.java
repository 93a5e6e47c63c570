/*
 * Callbacks for login outcomes: success, failure, cancel, logout and account switch.
 */
package com.syroria.biguo.openapi;

public interface AuthListener {
    void onSuccess(UserInfo user);

    void onFailed(ErrorData error);

    void onCancel();

    void onLogout();

    void onSwitchAccount(UserInfo user);
}
