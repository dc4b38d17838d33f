/*
 * Drives a child's boundaries end to end through the main screen's real views, map and dialogs,
 * then reads the outcome back from the server's state on port 8585. Each test calls childOnMap
 * first, which fills login and main; every other helper relies on those two. drawBoundary leaves
 * the naming dialog open, and save only clicks and settles, so awaitBoundary is what waits until
 * the server holds the boundary and the drawer's first row shows its name. boundaries() keeps only
 * the entries whose parent is this test's login.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.customviews.BoundaryDialog;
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

/** Boundaries of a child, drawn, viewed, edited, dragged and deleted on the main screen against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BoundaryTest {

    /**
     * Made anew for every test in freshApp and closed in closeApp.
     */
    private AppHost host;
    /**
     * Set by childOnMap from host.current(); it is null before that, so helpers that touch views
     * need childOnMap to have run.
     */
    private ChildDetailsActivity main;
    /**
     * The parent's login and also the "parent" value that boundaries() matches on; each test
     * passes a different one, so boundaries of other parents on the same server are filtered out.
     */
    private String login;

    @Before
    public void freshApp() {
        host = new AppHost();
    }

    @After
    public void closeApp() {
        host.close();
    }

    @Test
    public void aBoundaryDrawnOnTheMapIsSavedWithItsNameDaysPlaceAndRadiusAndANameTakenIsRefused() throws Exception {
        childOnMap("bnd-add", "BADD2345");
        // Saturday and Sunday are clicked once the dialog opens, turning them off; the saved
        // "1111100" therefore puts Monday first, one character per day, with 1 for on.
        save(drawBoundary("School", new LatLng(52.2310, 21.0150), R.id.bBODialogSaturday, R.id.bBODialogSunday));
        JSONObject saved = awaitBoundary("School");
        assertEquals("1111100", saved.getString("activeDays"));
        assertEquals(52.2310, saved.getDouble("latitude"), 1e-9);
        assertEquals(21.0150, saved.getDouble("longitude"), 1e-9);
        // drawBoundary presses the radius slider at half its width, which the server records as a
        // radius of 500.
        assertEquals(500, saved.getDouble("radius"), 1e-9);
        assertEquals("School", boundaryRow(0).getText().toString());

        // Same name at another spot: the refusal shows as a toast, the dialog stays open for a new
        // name, and the server still holds one boundary.
        Dialog again = drawBoundary("School", new LatLng(52.2330, 21.0160));
        save(again);
        assertEquals(main.getString(R.string.boundary_dialog_boundary_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        assertEquals(1, boundaries().length());
    }

    @Test
    public void aBoundaryChosenInTheDrawerShowsOnTheMapAndItsInfoWindowEditsItsNameAndDays() throws Exception {
        childOnMap("bnd-edit", "BEDT2345");
        save(drawBoundary("Park", new LatLng(52.2310, 21.0150), R.id.bBODialogWednesday));  // the toggle labelled Tue
        awaitBoundary("Park");

        // Choosing the first drawer row puts the boundary on the map; pass(600) lets its delayed
        // work run before the screen texts are read.
        boundaryRows().getChildAt(0).performClick();
        pass(600);
        // host.texts() doubles as the failure message, so a failed check prints what the screen
        // showed; "52.231" is the latitude 52.2310 without its trailing zero.
        assertTrue(host.texts(), host.texts().contains("Park\n"));
        assertTrue(host.texts(), host.texts().contains("52.231"));
        Marker marker = marker("Park");
        assertEquals(52.2310, marker.getPosition().latitude, 1e-9);
        assertEquals(21.0150, marker.getPosition().longitude, 1e-9);

        // Tapping the marker and then its info window opens a BoundaryDialog filled from the saved
        // boundary.
        main.googleMap.clickMarker(marker);
        main.googleMap.clickInfoWindow();
        host.settle();
        BoundaryDialog dialog = (BoundaryDialog) ShadowDialog.getLatestDialog();
        // The toggle clicked at creation, id bBODialogWednesday, is off on reopening while
        // bBODialogTuesday is on, so the saved days come back into the dialog.
        assertFalse(((CompoundButton) dialog.findViewById(R.id.bBODialogWednesday)).isChecked());
        assertTrue(((CompoundButton) dialog.findViewById(R.id.bBODialogTuesday)).isChecked());
        ((EditText) dialog.findViewById(R.id.etBODialogTitle)).setText("Park 2");
        // Sunday is turned off as well; together with the day turned off at creation this gives
        // "1011110" below, with the second and seventh day off.
        dialog.findViewById(R.id.bBODialogSunday).performClick();
        host.settle();
        save(dialog);
        assertEquals("1011110", awaitBoundary("Park 2").getString("activeDays"));
        // Editing replaces the boundary on the server rather than adding a second one.
        assertEquals(1, boundaries().length());
        assertEquals("Park 2", boundaryRow(0).getText().toString());
    }

    @Test
    public void aDraggedBoundaryMovesAndADeletedOneIsGoneAfterTheConfirmation() throws Exception {
        childOnMap("bnd-drag", "BDRG2345");
        save(drawBoundary("Home", new LatLng(52.2310, 21.0150)));
        awaitBoundary("Home");

        boundaryRows().getChildAt(0).performClick();
        host.settle();
        // Dragging the boundary's marker to a new spot raises a toast that names the boundary
        // being dragged.
        main.googleMap.dragMarker(marker("Home"), new LatLng(52.2400, 21.0300));
        assertEquals(main.getString(R.string.draging_marker) + "Home", ShadowToast.getTextOfLatestToast());
        // Waits for the new latitude on the server and for boundaryAdapter.visible to drop;
        // pass(1500) then runs the delayed work before the longitude is checked.
        host.await(() -> boundaries().getJSONObject(0).getDouble("latitude") == 52.24 && !main.boundaryAdapter.visible, 20000);
        pass(1500);
        assertEquals(21.03, boundaries().getJSONObject(0).getDouble("longitude"), 1e-9);

        boundaryRows().getChildAt(0).performClick();
        host.settle();
        main.googleMap.clickMarker(marker("Home"));
        main.googleMap.clickInfoWindow();
        host.settle();
        // The remove button asks first: the latest dialog is then a separate confirmation rather
        // than the BoundaryDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bBODialogRemoveGeofence).performClick();
        host.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing() && !(confirm instanceof BoundaryDialog));
        confirm.findViewById(R.id.bIAOAccept).performClick();
        // Accepting removes the boundary from both the server's list and the drawer.
        host.await(() -> boundaries().length() == 0 && boundaryRows().getChildCount() == 0, 20000);
    }

    /**
     * Keeps login and main for the other helpers, so it must run before any of them.
     */
    private void childOnMap(String name, String token) throws Exception {
        login = name;
        childOnMap(host, login, token);
        main = (ChildDetailsActivity) host.current();
    }

    /** A parent logged in with a child that has reported a position, chosen in the drawer; returns the child. */
    static ChildObject childOnMap(AppHost host, String login, String token) throws Exception {
        // The static form is shared with ChildDetailsActionsTest, which has no login or main
        // fields of its own.
        final ChildDetailsActivity main = (ChildDetailsActivity) Parents.loggedIn(host, login, "secret1");
        final ChildObject child = Parents.pairChildApp(host, token, "Anna");
        // The child device's position report goes to the server's control URL, as if it came from
        // the paired child app.
        Parents.http("http://localhost:8585/standin/position?child_device_id=" + child.getDeviceId()
                + "&latitude=52.2297&longitude=21.0122", null);
        // Compares text, so the stored latitude must read exactly "52.2297"; the child is selected
        // only once the app holds its position.
        host.await(() -> "52.2297".equals(main.dbHelper.getChildPosition(child.getId()).position_latitude), 20000);
        ((ViewGroup) main.findViewById(R.id.llChildPanelDevices)).getChildAt(0).performClick();
        host.settle();
        return child;
    }

    /** The drawer's add button, a tap on the map where the boundary goes, the radius slider at its middle, ACCEPT. */
    private Dialog drawBoundary(String name, LatLng at, int... daysOff) {
        main.findViewById(R.id.bChildMenuContentAddBoundaryTop).performClick();
        // Lets the add mode's delayed work run before the map is tapped.
        pass(600);
        main.googleMap.clickMap(at);
        View slider = main.findViewById(R.id.sbBoundaryRadiusSeek);
        // A single ACTION_DOWN at half the width moves the seek bar to its middle; no UP follows.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 1, 0));
        // ACCEPT in the action bar ends the drawing and opens the naming dialog.
        main.getWindow().getDecorView().findViewById(R.id.bKidActionBarAccept).performClick();
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etBODialogTitle)).setText(name);
        // Each listed id is clicked once and settled, turning that day off from its default of on.
        for (int day : daysOff) {
            dialog.findViewById(day).performClick();
            host.settle();
        }
        return dialog;
    }

    private void save(Dialog dialog) {
        // Only clicks and settles; the server round trip is left to awaitBoundary or host.await.
        dialog.findViewById(R.id.bBODialogSaveGeofence).performClick();
        host.settle();
    }

    /** Lets the given time pass on the main thread (animations, delayed posts). */
    private void pass(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.settle();
    }

    private ViewGroup boundaryRows() {
        // One child view per boundary, the first at index 0.
        return (ViewGroup) main.findViewById(R.id.llChildMenuContentActiveBoundary);
    }

    private TextView boundaryRow(int index) {
        return (TextView) boundaryRows().getChildAt(index).findViewById(R.id.tvChildMenuContentItemBoundaryName);
    }

    private Marker marker(String title) {
        // The first marker with an equal title wins; an AssertionError fails the test when none
        // carries that title.
        for (Marker marker : main.googleMap.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /** The parent's boundaries as the server keeps them. */
    private JSONArray boundaries() throws Exception {
        // Each call makes a fresh GET of the server's whole state and keeps the entries whose
        // "parent" equals login, in the server's order.
        JSONArray all = new JSONObject(Parents.http("http://localhost:8585/standin/state", null)).getJSONArray("boundaries");
        JSONArray own = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (login.equals(all.getJSONObject(i).getString("parent"))) {
                own.put(all.getJSONObject(i));
            }
        }
        return own;
    }

    /** The server's boundary of that name, once the phone lists it too and the map has followed the child again. */
    private JSONObject awaitBoundary(final String name) throws Exception {
        // A one-slot array lets the lambda hand its result out, because a local variable assigned
        // inside it would not compile.
        final JSONObject[] found = new JSONObject[1];
        host.await(() -> {
            // Each poll refetches the state for every index it reads; if names repeat, the last
            // match wins.
            for (int i = 0; i < boundaries().length(); i++) {
                if (name.equals(boundaries().getJSONObject(i).getString("name"))) {
                    found[0] = boundaries().getJSONObject(i);
                }
            }
            // Also waits for the drawer's first row to show this name, so the phone and the server
            // agree before the checks.
            return found[0] != null && boundaryRows().getChildCount() > 0 && name.equals(boundaryRow(0).getText().toString());
        }, 20000);
        pass(1500);
        return found[0];
    }
}
