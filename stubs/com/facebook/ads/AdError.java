// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): an ad error.
package com.facebook.ads;

public class AdError {
}
