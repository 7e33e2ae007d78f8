// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): an ad handle.
package com.facebook.ads;

public interface Ad {
}
