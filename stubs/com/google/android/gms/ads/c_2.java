// Stand-in for Play Services ads' AdRequest.Builder (named "c_2" by the callers).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {

    private final List<String> testDevices = new ArrayList<String>();

    /** addTestDevice */
    public c_2 a(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    /** build */
    public b_2 a() {
        return new b_2(new ArrayList<String>(testDevices));
    }
}
