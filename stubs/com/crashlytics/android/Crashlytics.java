// Stand-in for Crashlytics (also named "com.c.a.a_2" by one caller; not on Maven Central): its log lines are
// kept in memory; starting it with Fabric starts Answers, as the real kit does.
package com.crashlytics.android;

import android.content.Context;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {

    public static final List<String> log = new ArrayList<String>();

    @Override
    protected void onStart(Context context) {
        com.c.a.a.a_2.c().start();
    }

    /** log */
    public static synchronized void a(String message) {
        log.add(message);
    }
}
