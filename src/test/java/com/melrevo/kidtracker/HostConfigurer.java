package com.melrevo.kidtracker;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * The host's Apache HTTP client (found by Robolectric through META-INF/services): the app's org.apache.http
 * comes whole from httpclient 4.5 (the pom), not partly from the few legacy org.apache.http classes of the
 * Android jar, whose SSLSocketFactory 4.5's DefaultHttpClient cannot use for HTTPS.
 */
public class HostConfigurer extends AndroidConfigurer {

    public HostConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        // Robolectric does not instrument these classes, so every org.apache.http class loads from
        // httpclient 4.5 on the test classpath, never from the Android jar.
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
