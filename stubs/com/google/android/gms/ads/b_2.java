// Stand-in for Play Services ads' AdRequest (named "b_2" by the callers): the test devices it was built with.
package com.google.android.gms.ads;

import java.util.List;

public final class b_2 {

    /** DEVICE_ID_EMULATOR */
    public static final String a = "emulator";

    public final List<String> testDevices;

    b_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
