/*
 * Exercises the main screen after login against the server on port 8585: start-up with a stored
 * user, the help pager, the children sync, selecting and showing children, the refresh timeout,
 * the pause in following the child after a pan, addresses, nearby police and hospitals, and moving
 * positions. logIn gives each test a new parent named "cd" plus a time-based token, and children
 * are paired under fresh tokens as well. control() sets up server replies and plays the child
 * devices, await() polls with a limit of 20000, and pass() advances the main looper's clock, which
 * the timing tests rely on. sync() skips the network by posting the server's reply straight onto
 * the EventBus.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.customviews.KidActionBarAction;
import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The main screen's jobs, from the launcher against the server stand-ins: a logged-in parent (Parents) whose
 * children are child apps played through the stand-ins' control port.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildDetailsTest {

    /**
     * Replaced within the tests that relaunch; close() closes whichever host is current.
     */
    private AppHost host;
    /**
     * The activity that Parents.loggedIn ended on, replaced by host.launch() after a relaunch.
     */
    private ChildDetailsActivity main;

    @Before
    public void logIn() throws Exception {
        host = new AppHost();
        // The time-based token keeps each login distinct; "secret1" is the password every test
        // uses.
        main = (ChildDetailsActivity) Parents.loggedIn(host, "cd" + token(), "secret1");
    }

    @After
    public void close() {  // the billing helper that the main screen puts on the bus leaves it only on destroy
        host.close();
    }

    @Test
    public void startWithAStoredUserReconnectsAndSyncsTheChildren() throws Exception {
        // Anna is paired and reports a position before the app is shut down.
        ChildObject anna = childAt("Anna", 52.2297, 21.0122);
        host.close();
        // While the app is closed, the server's child app is renamed Annie under the same device
        // id, so the new name can only arrive through the start-up sync.
        control("child-app", "token=" + token() + "&name=Annie&child_device_id=" + anna.getDeviceId());
        host = new AppHost();
        // Launching with the stored user goes straight to the main screen without a login.
        main = (ChildDetailsActivity) host.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Annie".equals(((TextView) main.findViewById(R.id.tvChildrenDeviceLVName)).getText().toString());
            }
        });
        pass(1000);
        // Once start-up ends, the splash view has been taken out of the hierarchy.
        assertNull(main.mSplashScreenRelativeLayout.getParent());
        // The one marker is Anna at her last stored position.
        assertEquals(1, main.googleMap.getMarkers().size());
        assertAt(52.2297, 21.0122, main.googleMap.getMarkers().get(0).getPosition());
    }

    @Test
    public void helpPagerShowsUntilTheParentFinishesIt() throws Exception {
        pass(1000);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpCDAHelpView);
        // Five help pages; index 4 is the last one, where the finish button is clicked.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        host.settle();
        main.findViewById(R.id.bHSFFinish).performClick();
        main.showAddChildTutorial();  // asked again while it fades out: the flag now set turns it away
        pass(1000);
        // After the fade, the pager is gone from the view tree.
        assertNull(main.findViewById(R.id.vpCDAHelpView));
        host.close();
        host = new AppHost();
        // After a relaunch the help must stay hidden: finishing it is remembered across the
        // restart.
        main = (ChildDetailsActivity) host.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.childListAdapter != null;
            }
        });
        pass(1000);
        assertNull(main.mSplashScreenRelativeLayout.getParent());
        assertNull(main.findViewById(R.id.vpCDAHelpView));
    }

    @Test
    public void theChildrenSyncKeepsAChildWithNoPositionYetAndDropsOneTheServerNoLongerLists() throws Exception {
        // Ben's updated_at is "1" and his device id is a fresh token.
        JSONObject ben = new JSONObject().put("updated_at", "1").put("child_device_id", token()).put("name", "Ben")
                .put("phone", "").put("parent_phone", "").put("home_address", "");
        for (String key : new String[] {"position_accuracy", "position_latitude", "position_longitude", "position_speed",
                "battery_level", "position_activity", "position_created_at"}) {
            ben.put(key, "");  // no position reported yet
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.childListAdapter != null;  // the login's own sync is done
            }
        });
        // The sync reply adds Ben to the local database even though he has no position.
        sync("[" + ben + "]");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.dbHelper.getChildren(main.user.getId()).size() == 1;
            }
        });
        // An empty children array removes him again.
        sync("[]");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.dbHelper.getChildren(main.user.getId()).isEmpty();
            }
        });
    }

    @Test
    public void selectedChildShowsOnTheMapAndInTheBar() throws Exception {
        ChildObject anna = childAt("Anna", 52.2297, 21.0122);
        main.actionBar.showChildrenButton.performClick();
        main.actionBar.menuButton.performClick();
        main.findViewById(3000).performClick();
        pass(1000);
        String bar = texts(main.childBar);
        // childAt sent battery=57 and accuracy=30, which the bar shows as "Battery: 57%" and "High
        // accuracy"; bar is the joined text of all its views.
        assertTrue(bar, bar.contains("Anna") && bar.contains("Battery: 57%") && bar.contains("High accuracy"));
        assertAt(52.2297, 21.0122, main.childMarker.getPosition());
        CameraPosition camera = main.googleMap.getCameraPosition();
        // The camera centres on the child at zoom 15.
        assertAt(52.2297, 21.0122, camera.target);
        assertEquals(15f, camera.zoom, 0f);
    }

    @Test
    public void showAllChildrenMarksEachChildWithAPosition() throws Exception {
        childAt("Anna", 52.2297, 21.0122);
        // Ben reports nothing, so pairing him raises this toast and adds no marker.
        Parents.pairChildApp(host, token(), "Ben");
        assertEquals("Ben has not sent any position yet.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.googleMap.getMarkers().isEmpty());
        // Clearing the toast makes the later check prove that show-all raised it again.
        ShadowToast.reset();
        main.actionBar.showChildrenButton.performClick();
        host.settle();
        // Show-all marks only Anna, the one child with a position, and disables the child bar.
        assertEquals(1, main.googleMap.getMarkers().size());
        assertAt(52.2297, 21.0122, main.googleMap.getMarkers().get(0).getPosition());
        assertEquals("Ben has not sent any position yet.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.childBar.isEnabled());
    }

    @Test
    public void refreshAsksTheChildAndGivesUpAfter30Seconds() throws Exception {
        final ChildObject anna = Parents.pairChildApp(host, token(), "Anna");
        // A refresh tap starts waiting for a position from the child.
        main.mRefreshPositionImageView.performClick();
        assertTrue(main.waitingForPosition);
        // After 30000 ms without a reply the wait ends and a dialog says the child did not
        // respond.
        pass(30000);
        assertFalse(main.waitingForPosition);
        assertTrue(dialogText().contains(main.getString(R.string.child_not_response)));
        // With a position now reported, the second tap's wait ends, and the server counts two
        // refresh requests, one per tap.
        position(anna, 52.2297, 21.0122, "");
        main.mRefreshPositionImageView.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !main.waitingForPosition && requestsTo(anna, "ACTION_REFRESH_POSITION") == 2;
            }
        });
    }

    @Test
    public void panningStopsFollowingTheChildFor30Seconds() throws Exception {
        childAt("Anna", 52.2297, 21.0122);
        main.findViewById(3000).performClick();
        pass(1000);
        // A pan on the map stops the camera from following the child and shows the countdown bar.
        swipe();
        assertEquals(View.VISIBLE, main.mAutoMoveCameraRelativeLayout.getVisibility());
        main.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(52.0, 21.0), 12f));
        pass(1000);
        // One second into the pause, the countdown reads 29s.
        assertEquals("29s", main.mAutoMoveCameraTextView.getText().toString());
        // At 29 s (1000 + 28000) the camera still holds the zoom the test set; by 31 s it is back
        // on the child at zoom 15 and the bar is hidden.
        pass(28000);
        assertEquals(12f, main.googleMap.getCameraPosition().zoom, 0f);
        pass(2000);
        assertAt(52.2297, 21.0122, main.googleMap.getCameraPosition().target);
        assertEquals(15f, main.googleMap.getCameraPosition().zoom, 0f);
        assertEquals(View.GONE, main.mAutoMoveCameraRelativeLayout.getVisibility());
        // A second pan followed by a tap on the countdown bar returns to the child at once,
        // without waiting.
        swipe();
        main.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(52.0, 21.0), 12f));
        main.mAutoMoveCameraRelativeLayout.performClick();
        assertAt(52.2297, 21.0122, main.googleMap.getCameraPosition().target);
    }

    @Test
    public void childMarkerShowsTheAddressOfItsPosition() throws Exception {
        // The first address is registered for Anna's spot; the second spot gets no street, number
        // or city.
        control("address", "latitude=52.2297&longitude=21.0122&street=Marsza%C5%82kowska&number=10&city=Warszawa");
        control("address", "latitude=52.5&longitude=21.5");
        ChildObject anna = childAt("Anna", 52.2297, 21.0122);
        main.actionBar.showChildrenButton.performClick();
        main.findViewById(3000).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Marszałkowska 10, Warszawa".equals(infoWindowText());
            }
        });
        // After Anna moves to the spot with no address, tapping her marker shows
        // no_address_for_location.
        position(anna, 52.5, 21.5, "");
        main.googleMap.clickMarker(main.childMarker);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.getString(R.string.no_address_for_location).equals(infoWindowText());
            }
        });
    }

    @Test
    public void policeAndHospitalsNearTheChildAreMarked() throws Exception {
        // Two places lie next to Anna's position at 50.0614, 19.9366; Far Station is about 0.24°
        // of latitude further north.
        control("place", "type=police&name=Komisariat&latitude=50.0620&longitude=19.9400");
        control("place", "type=hospital&name=Szpital&latitude=50.0500&longitude=19.9300");
        control("place", "type=police&name=Far+Station&latitude=50.3000&longitude=19.9400");
        childAt("Anna", 50.0614, 19.9366);
        // Waits for markerManager.loaded before reading the markers.
        pass(1000);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.markerManager.loaded;
            }
        });
        List<String> titles = new ArrayList<String>();
        for (Marker marker : main.googleMap.getMarkers()) {
            // Pairs each title with its icon's resource id, or 0 when it has none, so one contains
            // check covers both name and icon.
            titles.add(marker.getTitle() + ":" + (marker.getIcon() == null ? 0 : marker.getIcon().resourceId));
        }
        assertTrue(titles.toString(), titles.contains("Komisariat:" + R.drawable.police));
        assertTrue(titles.toString(), titles.contains("Szpital:" + R.drawable.hospital));
        // Checks the whole list's text, so no marker title may contain Far Station.
        assertFalse(titles.toString(), titles.toString().contains("Far Station"));
    }

    @Test
    public void positionReportsMoveTheChildOnTheMap() throws Exception {
        ChildObject anna = childAt("Anna", 52.2297, 21.0122);
        // Shows all children through the action handler directly rather than the button.
        main.onActionSelected(KidActionBarAction.SHOW_CHILDREN);
        // The first marker follows the report while all children show; activity=2 reads as Walking
        // once Anna is selected.
        position(anna, 52.2400, 21.0200, "&battery=80&activity=2");
        assertAt(52.2400, 21.0200, main.googleMap.getMarkers().get(0).getPosition());
        main.findViewById(3000).performClick();
        host.settle();
        assertTrue(texts(main.childBar).contains("Walking"));  // the report that came while all children showed
        // battery=1 shows as "Battery: discharged", and the selected child's marker moves.
        position(anna, 52.2500, 21.0300, "&battery=1");
        assertTrue(texts(main.childBar).contains("Battery: discharged"));
        assertAt(52.2500, 21.0300, main.childMarker.getPosition());
    }

    // ---- helpers ----

    private static String token() {
        // Eight digits from the microsecond clock: nanoTime 123456789012345 gives 123456789012,
        // whose last eight digits make "56789012".
        return String.format(Locale.ROOT, "%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    private static String control(String what, String query) throws Exception {
        // Sends a GET to the server's control path and returns the response body.
        return Parents.http("http://localhost:8585/standin/" + what + "?" + query, null);
    }

    /** A child app paired on the main screen, which then reports its position. */
    private ChildObject childAt(String name, double latitude, double longitude) throws Exception {
        ChildObject child = Parents.pairChildApp(host, token(), name);
        // The fixed battery=57 and accuracy=30 are what selectedChildShowsOnTheMapAndInTheBar
        // reads back.
        position(child, latitude, longitude, "&battery=57&accuracy=30");
        return child;
    }

    /** The child device reports a position; returns once the app has stored it. */
    private void position(final ChildObject child, double latitude, double longitude, String more) throws Exception {
        // String.valueOf shapes both the query and the check, so 52.2400 is sent and compared as
        // "52.24".
        final String at = String.valueOf(latitude);
        control("position", "child_device_id=" + child.getDeviceId() + "&latitude=" + at + "&longitude=" + longitude + more);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return at.equals(main.dbHelper.getChildPosition(child.getId()).position_latitude);
            }
        });
        // Settles so the screen has reacted to the stored position before the caller checks it.
        host.settle();
    }

    /** The server's answer to the children sync with these children and no boundaries, as the XMPP connection posts it. */
    private void sync(String children) {
        Intent reply = new Intent();
        reply.putExtra("type", "ACTION_SYNC_CHILDREN");
        reply.putExtra("children", children);
        reply.putExtra("boundaries", "[]");
        // The user's own updated_at and subscription values are sent back, so only the children
        // and the empty boundaries differ.
        reply.putExtra("updated_at", main.user.getUpdatedAt());
        reply.putExtra("subscription", main.user.isSubscription() ? "1" : "0");
        reply.putExtra("subscription_end", String.valueOf(main.user.getSubscriptionEnd()));
        // Posted straight onto the bus, with no server involved.
        EventBus.getBus().post(reply);
    }

    /** The requests of the given type that the child device got. */
    private static int requestsTo(ChildObject child, String type) throws Exception {
        // Reads the server's state on each call; optString yields "" for entries without a type,
        // so those are not counted.
        JSONArray children = new JSONObject(control("state", "")).getJSONArray("children");
        int count = 0;
        for (int i = 0; i < children.length(); i++) {
            if (children.getJSONObject(i).getString("deviceId").equals(child.getDeviceId())) {
                JSONArray received = children.getJSONObject(i).getJSONArray("received");
                for (int j = 0; j < received.length(); j++) {
                    count += type.equals(received.getJSONObject(j).optString("type")) ? 1 : 0;
                }
            }
        }
        return count;
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // One limit for every wait in this class.
        host.await(condition, 20000);
    }

    /** Lets the given time pass on the phone's clock. */
    private void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.settle();
    }

    private void swipe() {
        // Touches go to the parent of the map fragment's view rather than to that view itself.
        View map = ((View) main.getSupportFragmentManager().findFragmentById(R.id.fChildDetailsMap).getView().getParent());
        long now = SystemClock.uptimeMillis();
        // DOWN at (100,100) and UP at (200,200) 100 ms later, with no MOVE between them.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 200, 0));
    }

    private String infoWindowText() {
        // Returns null when no info window is open.
        View window = main.googleMap.getInfoWindowView();
        return window == null ? null : ((TextView) window.findViewById(R.id.tvMarkerInfoContent)).getText().toString();
    }

    private static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View view) {
        // A TextView, buttons and edit fields included, gives its own text; a group joins its
        // children's texts, each followed by a newline, so TextViews "Anna" and "57%" become
        // "Anna\n57%\n"; any other view gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        // A tolerance of 1e-9 requires the coordinates exactly as sent, with no rounding.
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }
}
