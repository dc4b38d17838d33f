/*
 * Checks under Robolectric that launching the app through AppHost, with no user stored, ends with
 * LoginActivty as the current activity.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertTrue;

import com.melrevo.kidtracker.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withNoStoredUserTheLauncherOpensTheLoginScreen() {
        AppHost host = new AppHost();
        host.launch();
        assertTrue(host.current() instanceof LoginActivty);
    }
}
