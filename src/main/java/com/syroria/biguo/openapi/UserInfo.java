/*
 * A mutable holder of one login result: the open id, token, timestamp, sign, area id, username and
 * whether this was a first open. Until a setter runs, the strings are null, the timestamp is 0 and
 * firstOpen is false. The setters return nothing, so each field is set in its own statement.
 */
package com.syroria.biguo.openapi;

public class UserInfo {
    private String openId;
    private String token;
    private long timestamp;
    private String sign;
    private String areaId;
    private String username;
    private boolean firstOpen;

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }
}
