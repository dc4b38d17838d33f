// Stand-in for Crashlytics (also named "com.c.a.a_2" by one caller; not on Maven Central): logging does
// nothing; starting it with Fabric starts Answers, as the real kit does.
package com.crashlytics.android;

import android.content.Context;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    protected void onStart(Context context) {
        com.c.a.a.a_2.c().start();
    }

    /** log */
    public static void a(String message) {
    }
}
