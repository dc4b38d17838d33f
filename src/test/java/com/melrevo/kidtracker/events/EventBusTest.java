package com.melrevo.kidtracker.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The XMPP client and the service post from their own threads; the screens subscribe on the main
 * thread. The one bus must hand such a post to the subscriber on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Subscriber {
        final List<Thread> threads = new ArrayList<Thread>();

        @Subscribe
        public void onGetData(String event) {
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void postFromBackgroundThreadReachesSubscriberOnMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getBus().register(subscriber);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getBus().post("update_list_view");
            }
        });
        poster.start();
        poster.join();
        // join only proves post returned; the delivery waits in the main looper until this idle
        // runs it.
        shadowOf(Looper.getMainLooper()).idle();
        // The bus is shared across tests, so the subscriber comes off before any assertion can
        // fail.
        EventBus.getBus().unregister(subscriber);

        // Exactly one call, and it was made on the main thread.
        assertEquals(1, subscriber.threads.size());
        assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
    }
}
