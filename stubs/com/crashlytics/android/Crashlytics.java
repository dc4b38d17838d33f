// Stand-in for Crashlytics (not on Maven Central): logging does nothing; starting it with Fabric starts
// Answers, as the real kit does.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    protected void onStart(Context context) {
        Answers.getInstance().start();
    }

    public static void log(String message) {
    }
}
