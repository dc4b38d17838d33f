package org.jivesoftware.smack;

import android.content.Context;

/**
 * Stand-in for aSmack's SmackAndroid (Smack's set-up on Android), which no served Smack has: 4.0's
 * smack-android is not on Maven Central and 4.1's has no such class. Smack 4.0.7 runs here on the JVM's
 * own name resolution and XML parser, so there is nothing to set up or release: init hands out the
 * handle XMPPManager keeps, and onDestroy gives it back.
 */
public final class SmackAndroid {

    private static SmackAndroid instance;

    private SmackAndroid() {
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }

    public void onDestroy() {
    }
}
