/*
 * Data reported on successful initialization: app id, game URL, channel id and area id. Each
 * setter returns this, so calls can be chained.
 */
package com.syroria.biguo.openapi;

public class InitResult {
    private String appId;
    private String gameUrl;
    private String channelId;
    private String areaId;

    public String getAppId() {
        return appId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public InitResult setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public InitResult setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    public InitResult setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public InitResult setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
        return this;
    }

    /**
     * Emits a "InitData": {...} fragment. channelId is the only value written without quotes, so
     * channelId "7" appears as "channelId":7 and a null one as "channelId":null.
     */
    @Override
    public String toString() {
        return "\"InitData\":{" +
                "\"appId\":" + "\"" + appId + "\"" +
                ",\"channelId\":" + channelId +
                ",\"gameUrl\":" + "\"" + gameUrl + "\"" +
                ",\"areaId\":" + "\"" + areaId + "\"" +
                "}";
    }
}
