/*
 * Startup parameters. Both constructors take appId, and the one-argument form leaves signKey and
 * packetId null.
 */
package com.syroria.biguo.openapi;

public class InitInfo {
    private String appId;
    /**
     * Only setDebug changes this; neither constructor sets it.
     */
    private boolean debug = false;
    private String signKey;
    private String packetId;

    public InitInfo(String appId) {
        this.appId = appId;
    }

    public InitInfo(String appId, String signKey, String packetId) {
        this.appId = appId;
        this.signKey = signKey;
        this.packetId = packetId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getSignKey() {
        return signKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
