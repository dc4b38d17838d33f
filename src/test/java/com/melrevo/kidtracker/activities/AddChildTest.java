package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Add a child from the main screen: a child app by its token (typed or scanned), a GPS tracker, the store links. */
@RunWith(RobolectricTestRunner.class)
public class AddChildTest {

    /**
     * A field, so each test method gets its own host, whose constructor takes the last test's
     * parts off the bus and clears the current user and the database helper.
     */
    private final AppHost host = new AppHost();

    private Activity addChildScreen(String login) throws Exception {
        // The button starts AddChildActivity; settle hands that start to the host, which builds
        // it, and the assertion fails early if something else opened.
        Parents.loggedIn(host, login, "secret1").findViewById(R.id.bChildDetailsAddDevice).performClick();
        host.settle();
        assertTrue(host.current() instanceof AddChildActivity);
        return host.current();
    }

    /**
     * Looks the child up by the logged-in user's id and the device id; the tracker-in-use test
     * expects null when nothing was stored.
     */
    private ChildObject stored(String deviceId) {
        return new KidDatabaseManager(host.app).getChild(ApplicationController.getCurrentUser(host.app).getId(), deviceId);
    }

    /**
     * Saves the tracker dialog and returns without waiting: callers await the server's answer in a
     * later dialog.
     */
    private Dialog gpsTracker(Activity screen, String name, String imei) {
        screen.findViewById(R.id.bAddChildGpsDevice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAGDDName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etAGDDImei)).setText(imei);
        dialog.findViewById(R.id.bAGDDSave).performClick();
        return dialog;
    }

    @Test
    public void pairsChildAppsByTypedAndScannedToken() throws Exception {
        Parents.loggedIn(host, "addchild1", "secret1");
        ChildObject typed = Parents.pairChildApp(host, "TYPE2345", "Anna");
        ChildObject scanned = Parents.pairChildApp(host, "SCAN2345", "Ben", true);
        // a phone without a camera types the token
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        // The same typing path as the first pairing, now taken because the phone reports no
        // camera.
        ChildObject typedWithoutCamera = Parents.pairChildApp(host, "NOCA2345", "Cleo");

        assertEquals("Anna", stored(typed.getDeviceId()).getName());
        assertEquals("Ben", stored(scanned.getDeviceId()).getName());
        assertEquals("Cleo", stored(typedWithoutCamera.getDeviceId()).getName());
    }

    @Test
    public void aTokenSentBeforeTheServiceIsConnectedTimesOutAfterTheScreenWasLeftAndCameBackTo() throws Exception {
        ChildDetailsActivity main = (ChildDetailsActivity) Parents.loggedIn(host, "addchild5", "secret1");
        host.await(() -> main.childListAdapter != null, 30000);  // the children synced: the server's replies are in
        // the pairing screen's connection to the XMPP service is not made yet
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, XMPPConnectionService.class));
        main.findViewById(R.id.bChildDetailsAddDevice).performClick();
        host.settle();
        Activity screen = host.current();
        ((EditText) screen.findViewById(R.id.etAddChildToken)).setText("WAIT2345");
        // With the binding refused, the token cannot go out yet, so the screen shows its
        // please-wait dialog instead of an answer.
        screen.findViewById(R.id.bAddChildConnect).performClick();
        assertTrue(host.dialog().contains(screen.getString(R.string.pair_devices_please_wait)));

        // The screen is paused, stopped, restarted and resumed while the binding is still refused.
        host.leaveAndReturn();
        // Runs the main looper 30 seconds of scheduled time ahead, so the pending timeout fires
        // and its error dialog shows.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(host.dialog().contains(screen.getString(R.string.internet_error_text_limit_functions)));
    }

    @Test
    public void registersAGpsTrackerByNameAndImei() throws Exception {
        Parents.http("http://localhost:8585/standin/gps-tracker?imei=356938035643809", null);
        Activity screen = addChildScreen("addchild2");
        gpsTracker(screen, "tom", "356938035643809");
        host.await(() -> host.dialog().contains(screen.getString(R.string.add_child_pair_succes)), 30000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bIAOAccept).performClick();
        host.await(() -> !(host.current() instanceof AddChildActivity), 30000);

        // The name was typed as "tom"; the stored child is expected as "Tom".
        assertEquals("Tom", stored("356938035643809").getName());
        ChildRelativeLayoutMenu menu = (ChildRelativeLayoutMenu) host.current().findViewById(R.id.crlChildDetailsMenu);
        // The tracker is this new account's only child, so it is the menu's first entry.
        assertEquals("356938035643809", menu.getChildObjectList().get(0).getDeviceId());
    }

    @Test
    public void refusesATokenOfTheWrongLengthAndATrackerInUse() throws Exception {
        Parents.http("http://localhost:8585/standin/gps-tracker?imei=356938035643817&parent=someone", null);
        Activity screen = addChildScreen("addchild3");
        ((EditText) screen.findViewById(R.id.etAddChildToken)).setText("TYPE234");
        // "TYPE234" has seven characters, one fewer than the tokens that pair; the error dialog is
        // checked at once, with no await.
        screen.findViewById(R.id.bAddChildConnect).performClick();
        assertTrue(host.dialog().contains(screen.getString(R.string.add_children_token_error)));
        ShadowDialog.getLatestDialog().findViewById(R.id.bIAOAccept).performClick();

        gpsTracker(screen, "Tom", "356938035643817");
        host.await(() -> host.dialog().contains(screen.getString(R.string.gps_device_is_already_in_use)), 30000);
        // The refusal leaves nothing in the local database for that IMEI.
        assertNull(stored("356938035643817"));
    }

    @Test
    public void storeLinksOpenTheStorePages() throws Exception {
        Activity screen = addChildScreen("addchild4");
        screen.findViewById(R.id.ivChildAddGoogle).performClick();
        // No settle runs between click and check, so the store intent is still in Robolectric's
        // queue of started activities and is read straight off it.
        assertEquals(screen.getString(R.string.google_play_child), shadowOf(host.app).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.ivChildAddApple).performClick();
        assertEquals(screen.getString(R.string.apple_play_child), shadowOf(host.app).getNextStartedActivity().getDataString());
    }
}
