// Stand-in for Google's mobile ads SDK (ads are not rebuilt here): only the type that
// MyImageEditActivity declares a field of.
package com.google.android.gms.ads;

public class InterstitialAd {
}
