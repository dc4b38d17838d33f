// Stand-in for Play Services ads' AdListener (Play Services is not on Maven Central). The stand-in ads call
// onAdLoaded() when a request has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
