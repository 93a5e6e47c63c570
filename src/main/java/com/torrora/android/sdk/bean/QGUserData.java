/*
 * Builds the user from a server JSON object through fromJson, the only code that fills the fields,
 * because the class has no setters; the getters then expose the values read. Missing keys become
 * empty strings or false rather than null.
 */
package com.torrora.android.sdk.bean;

import com.torrora.android.sdk.innerbean.BindInfo;

import org.json.JSONObject;

/**
 * The logged-in user as the server answers it.
 */
public class QGUserData {
    private String uid;
    private String token;
    private String userName;
    private boolean newUser;
    private String openType;
    private boolean guest;
    private BindInfo bindInfo;

    public static QGUserData fromJson(JSONObject json) {
        QGUserData user = new QGUserData();
        user.uid = json.optString("uid");
        user.token = json.optString("token");
        user.userName = json.optString("userName");
        user.newUser = json.optBoolean("isNewUser");
        user.openType = json.optString("openType");
        user.guest = json.optBoolean("isGuest");
        JSONObject bind = json.optJSONObject("bindInfo");
        // Passing an empty object instead of null means getBindInfo returns a BindInfo for any
        // user built by fromJson.
        user.bindInfo = new BindInfo(bind == null ? new JSONObject() : bind);
        return user;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getOpenType() {
        return openType;
    }

    public boolean isGuest() {
        return guest;
    }

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    @Override
    public String toString() {
        // The token is left out of this text, so printing the user does not show it.
        return "QGUserData{uid='" + uid + "', userName='" + userName + "', openType='" + openType
                + "', isNewUser=" + newUser + ", isGuest=" + guest + "}";
    }
}
