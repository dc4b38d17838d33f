/*
 * Checks that PairingTimeoutWatcher calls its TimeoutListener once the delay passed to start has
 * run out on the main looper's clock, and never after stop. Each test builds a watcher through
 * watcher(), whose listener counts calls in the timeouts field.
 */
package com.melrevo.kidtracker.events;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PairingTimeoutWatcherTest {
    /**
     * Number of onTimeout calls. It starts at 0 in each test because JUnit makes a new instance
     * for every test method.
     */
    private int timeouts;

    private PairingTimeoutWatcher watcher() {
        return new PairingTimeoutWatcher(new TimeoutListener() {
            @Override
            public void onTimeout() {
                timeouts++;
            }
        });
    }

    @Test
    public void callsOnTimeoutAfterTheDelayOnly() {
        PairingTimeoutWatcher watcher = watcher();
        watcher.start(5000);
        // 4999 ms leaves the 5000 ms delay one millisecond short, so no call yet; the next 1 ms
        // reaches 5000 exactly.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(0, timeouts);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, timeouts);
    }

    @Test
    public void stopCancelsTheTimeout() {
        PairingTimeoutWatcher watcher = watcher();
        watcher.start(5000);
        watcher.stop();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(0, timeouts);
    }
}
