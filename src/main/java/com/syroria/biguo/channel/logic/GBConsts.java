/*
 * Groups metadata key names for ad settings; each constant's value equals its own name.
 */
package com.syroria.biguo.channel.logic;

public class GBConsts {
    public static final class metaDataKey{
        public static final String MJ_ENABLE_AD="MJ_ENABLE_AD";
        public static final String MJ_APPLOVIN_KEY="MJ_APPLOVIN_KEY";
        public static final String MJ_APPLOVIN_UNIT_ID="MJ_APPLOVIN_UNIT_ID";
        public static final String MJ_NEED_AD_GDPR_TIPS="MJ_NEED_AD_GDPR_TIPS";
    }
}
