/*
 * Mutable description of a rewarded ad request, made of an int type, a unit id and a scene tag,
 * with a Builder that holds the same three fields.
 */
package com.syroria.biguo.openapi;

public class AwardedADInfo {
    private int adType;
    /**
     * Both strings start as empty rather than null, so an unset value prints as '' in toString.
     */
    private String adUnitId = "";
    private String adSceneTag = "";


    public String getAdSceneTag() {
        return adSceneTag;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSceneTag(String adSceneTag) {
        this.adSceneTag = adSceneTag;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "AwardedADInfo{" +
                "adType=" + adType +
                ", adUnitId='" + adUnitId + '\'' +
                ", adSceneTag='" + adSceneTag + '\'' +
                '}';
    }

    /**
     * build creates a new AwardedADInfo on each call and copies the current values in through its
     * setters. A builder can be reused, and setting it again later does not change objects it has
     * already built.
     */
    public static final class Builder {
        private int adType;
        private String adUnitId = "";
        /**
         * Defaults match the outer class: adType 0 and empty strings.
         */
        private String adSceneTag = "";

        public AwardedADInfo build() {
            AwardedADInfo awardedADInfo = new AwardedADInfo();
            awardedADInfo.setAdType(adType);
            awardedADInfo.setAdUnitId(adUnitId);
            awardedADInfo.setAdSceneTag(adSceneTag);
            return awardedADInfo;
        }

        public Builder setAdSceneTag(String adSceneTag) {
            this.adSceneTag = adSceneTag;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }
    }
}
