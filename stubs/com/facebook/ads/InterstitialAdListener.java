// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): the interstitial's
// callbacks. The stand-in never calls them, since it never loads an ad.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
