// Stand-in for Play Services' GoogleCloudMessaging (not on Maven Central): register hands out a push
// registration id made on this machine from random bytes, the same one for every call in this process.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private String registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            // The sender ids are ignored, unlike in the real call.
            byte[] bytes = new byte[96];
            new SecureRandom().nextBytes(bytes);
            registrationId = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        return registrationId;
    }
}
