// Stand-in for the Google Mobile Ads SDK (not served here): a native ad's texts.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private String headline;
    private String body;
    private String callToAction;

    /**
     * Built here from given texts; in the SDK, ads are created by the SDK itself when one loads.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
    }
}
