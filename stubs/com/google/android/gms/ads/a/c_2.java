// Stand-in for Play Services ads' PublisherAdRequest.Builder (named "ads.a.c_2" by the callers).
package com.google.android.gms.ads.a;

public final class c_2 {

    final com.google.android.gms.ads.c_2 request = new com.google.android.gms.ads.c_2();
}
