/*
 * Callbacks for a rewarded ad's load and play outcomes, including skipping.
 */
package com.syroria.biguo.openapi;

public interface AwardedAdListener {
    void onPlayFinished(AwardedAdResult result);

    void onPlayFailed(ErrorData error);

    void onSkipped();

    void onLoadFailed(ErrorData error);

    void onLoadFinished();
}
