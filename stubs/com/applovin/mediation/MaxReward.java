// Stand-in for AppLovin MAX's MaxReward (handed to onUserRewarded; the SDK reads none of its members).
package com.applovin.mediation;

/**
 * MAX's getLabel and getAmount are absent.
 */
public class MaxReward {
}
