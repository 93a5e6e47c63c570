/*
 * Result handed to onPlayFinished, naming the ad unit and scene tag that were played.
 */
package com.syroria.biguo.openapi;

public class AwardedAdResult {
    /**
     * Unlike AwardedADInfo, both fields start as null and print as null when unset.
     */
    private String adUnitId;
    private String adSceneTag;


    public String getAdSceneTag() {
        return adSceneTag;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSceneTag(String adSceneTag) {
        this.adSceneTag = adSceneTag;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "AwardedAdResult{" +
                "adUnitId='" + adUnitId + '\'' +
                ", adSceneTag='" + adSceneTag + '\'' +
                '}';
    }
}
