// Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the app calls.
package com.google.android.gms.ads;

/** Told when an interstitial closes. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
