// Stand-in for Play Services ads' PublisherAdRequest (named "ads.a.b_2" by the callers): the ad request its
// builder makes, in the field "b" that the callers load.
package com.google.android.gms.ads.a;

public final class b_2 {

    public final com.google.android.gms.ads.b_2 b;

    public b_2(c_2 builder, byte unused) {
        this.b = builder.request.a();
    }
}
