// Stand-in for Play Services ads' AdListener (named "a_2" by the callers; Play Services is not on Maven
// Central). The stand-in ads call a() when a request has loaded.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** onAdLoaded */
    public void a() {
    }

    public void c() {
    }
}
