/*
 * Drives the child-settings screen under Robolectric. Each test logs a parent in through Parents,
 * opens ChildSettingsActivity from the main screen with settings(), and clicks preference rows
 * with row() to open their dialogs. It then fills and saves the dialogs and checks the stored
 * values, message dialogs, toasts and the texts the screens show. Every click is followed by
 * host.settle() so queued work runs before the next step. confirm() instead polls for up to 30
 * seconds, because the server's reply comes back later. Each test uses its own login, so accounts
 * on the test server never collide.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;
import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.XMPPManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The settings screen opened from the main screen: the child's settings, password, map type, screen, promo code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")  // tall enough to show every row of the settings
public class ChildSettingsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh AppHost, released
     * in close().
     */
    private final AppHost host = new AppHost();
    /**
     * Set by each test from Parents.loggedIn; settings() clicks a button in this activity, so it
     * must be assigned first.
     */
    private Activity main;

    @After
    public void close() {
        host.close();  // the settings' fragment is on the one bus too, until its screen is destroyed
    }

    /**
     * Clicks main's button directly, which works even while another screen is in front, then
     * settles so the started activity is the current one before the check.
     */
    private Activity settings() {
        main.findViewById(R.id.bChildDetailsSettings).performClick();
        host.settle();
        assertTrue(host.current() instanceof ChildSettingsActivity);
        return host.current();
    }

    /** Clicks the preference's row and returns the dialog it opened. */
    private Dialog row(String key) {
        // Looks the fragment up in the current activity, so the settings screen must be in front
        // when this runs.
        PreferenceFragment fragment = (PreferenceFragment) host.current().getFragmentManager().findFragmentById(R.id.fChildSettings);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Compares by identity with the Preference the fragment holds for the key; a key with
            // no row clicks nothing and the method returns whatever dialog was shown last.
            if (list.getItemAtPosition(i) == fragment.findPreference(key)) {
                // performItemClick needs the row's view, whose child index counts from the first
                // visible row: item 7 with first visible 2 is child 5. The tall h1600dp screen
                // keeps every row laid out, so getChildAt finds it.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        host.settle();
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    private void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        host.settle();
    }

    /** Waits for the dialog with the message and closes it. */
    private void confirm(int message) throws Exception {
        // Polls the host's dialog text for up to 30 seconds, since the save goes to the server and
        // the reply arrives asynchronously.
        host.await(() -> host.dialog().contains(host.app.getString(message)), 30000);
        // The message dialog is closed with its accept button, and click() settles afterwards.
        click(ShadowDialog.getLatestDialog(), R.id.bIAOAccept);
    }

    @Test
    public void childsPhoneParentsPhoneAndHomeAddressAreConfirmedStoredAndShown() throws Exception {
        main = Parents.loggedIn(host, "settings1", "secret1");
        Parents.pairChildApp(host, "SETA2345", "Anna");

        settings();
        Dialog phone = row("change_child_phone");
        type(phone, R.id.etPEPhone, "600100200");
        click(phone, R.id.bPESave);
        confirm(R.string.correctly_change_settings);
        // After the child's phone is saved and confirmed, the settings screen has closed and main
        // is in front again.
        assertEquals(main, host.current());

        settings();
        Dialog parentPhone = row("change_parent_phone");
        type(parentPhone, R.id.etPEPhone, "600300400");
        click(parentPhone, R.id.bPESave);
        confirm(R.string.correctly_change_parent_phone);

        settings();
        Dialog address = row("change_home_address");
        type(address, R.id.etAEDCity, "Warsaw");
        type(address, R.id.etAEDPostcode, "00-950");
        type(address, R.id.etAEDStreet, "Main 1");
        click(address, R.id.bAEDSave);
        confirm(R.string.correctly_change_home_address);

        settings();
        // The summaries show the stored values in this order; the full text is the assertion
        // message, so a failure shows what was on screen.
        assertTrue(host.texts(), host.texts().contains("Child's phone number\n600100200\nParent's phone number\n600300400\n"
                + "Home address\nMain 1, 00-950 Warsaw\n"));
    }

    @Test
    public void theDialogsRefuseAnEmptyPhoneACityWithADigitAWrongOldPasswordAndAShortNewOne() throws Exception {
        main = Parents.loggedIn(host, "settings2", "secret1");
        Parents.pairChildApp(host, "SETB2345", "Anna");
        settings();
        Dialog phone = row("change_child_phone");
        // Whitespace alone counts as empty: the message appears and the phone dialog stays open.
        type(phone, R.id.etPEPhone, "  ");
        click(phone, R.id.bPESave);
        assertTrue(host.dialog().contains(host.app.getString(R.string.cant_empty_field)));
        click(ShadowDialog.getLatestDialog(), R.id.bIAOAccept);
        assertTrue(phone.isShowing());
        click(phone, R.id.bPECancel);

        Dialog address = row("change_home_address");
        // A digit in the city is refused while the postcode and street are valid.
        type(address, R.id.etAEDCity, "Warsaw 2");
        type(address, R.id.etAEDPostcode, "00-950");
        type(address, R.id.etAEDStreet, "Main 1");
        click(address, R.id.bAEDSave);
        assertTrue(host.dialog().contains(host.app.getString(R.string.city_cant_contains_number)));
        click(ShadowDialog.getLatestDialog(), R.id.bIAOAccept);
        assertTrue(address.isShowing());
        click(address, R.id.bAEDCancel);

        Dialog password = row("change_parent_password");
        type(password, R.id.etCPOldPassword, "secret2");
        type(password, R.id.etCPPassword, "secret22");
        type(password, R.id.etCPRepeatPassword, "secret22");
        click(password, R.id.bCPSave);
        // A wrong old password is reported by a toast, not a dialog.
        assertEquals(host.app.getString(R.string.incorrect_old_password), ShadowToast.getTextOfLatestToast());
        type(password, R.id.etCPOldPassword, "secret1");
        // abcd, four characters, is refused as too short even with the right old password.
        type(password, R.id.etCPPassword, "abcd");
        type(password, R.id.etCPRepeatPassword, "abcd");
        click(password, R.id.bCPSave);
        assertEquals(host.app.getString(R.string.to_short_password), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());
        // Neither attempt changed the stored value, which is the MD5 hash of the password.
        assertEquals(AppUtils.md5("secret1"), ApplicationController.getCurrentUser(host.app).getPassword());
    }

    @Test
    public void aNewPasswordIsStoredAndTheConnectionIsMadeAgainWithIt() throws Exception {
        main = Parents.loggedIn(host, "settings3", "secret1");
        settings();
        // Kept so the wait below can tell a new connection object from this one.
        final XMPPTCPConnection before = XMPPManager.getInstance(host.app).connection;

        Dialog password = row("change_parent_password");
        // stray spaces after the passwords: trimmed, as the login screen trims them
        type(password, R.id.etCPOldPassword, "secret1 ");
        type(password, R.id.etCPPassword, "secret22 ");
        type(password, R.id.etCPRepeatPassword, "secret22 ");
        click(password, R.id.bCPSave);
        confirm(R.string.correctly_change_password);

        // The trimmed new password is what gets hashed and stored.
        assertEquals(AppUtils.md5("secret22"), ApplicationController.getCurrentUser(host.app).getPassword());
        // Waits for a different, authenticated connection, which shows the reconnect logged in
        // with the new password.
        host.await(() -> {
            SystemClock.sleep(100);  // the phone's clock goes on: the service reconnects 500 ms after closing
            return XMPPManager.getInstance(host.app).connection != before
                    && XMPPManager.getInstance(host.app).connection.isAuthenticated();
        }, 30000);
    }

    @Test
    public void theMapTypeAndKeepScreenOnAreKeptAndUsedByTheMainScreen() throws Exception {
        main = Parents.loggedIn(host, "settings4", "secret1");
        settings();
        Dialog mapType = row("map_style");
        ((RadioButton) mapType.findViewById(R.id.rbMTHybrid)).setChecked(true);
        // Hybrid is stored under map_style as "2", as asserted below.
        click(mapType, R.id.bMTSave);
        // Clicking the keep_screen_on row toggles its switch on; no dialog is used.
        row("keep_screen_on");
        // Returning to main lets it read the preferences and apply them to its map and window.
        host.current().onBackPressed();
        host.settle();

        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(host.app).getString("map_style", null));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, ((ChildDetailsActivity) main).googleMap.getMapType());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // the switch's listener also turns the connection's notification off with it
        settings();
        assertTrue(host.texts().contains("Map type\nHybrid\n"));
        // A second click turns the switch off again.
        row("keep_screen_on");
        host.current().onBackPressed();
        host.settle();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        // The connection service's foreground notification was stopped along with the flag.
        assertTrue(shadowOf(host.service(XMPPConnectionService.class, null).get()).isForegroundStopped());
    }

    @Test
    public void aPromoCodeGrantsTheSubscriptionShownWithItsEndAndAUsedOneIsRefused() throws Exception {
        // Registers the code KIDS30 as worth 30 days on the test server before the login.
        Parents.http("http://localhost:8585/standin/promo-code?code=KIDS30&days=30", null);
        main = Parents.loggedIn(host, "settings5", "secret1");
        settings();
        assertTrue(host.texts(), host.texts().contains("No active subscription\n"));
        assertTrue(host.texts().contains("Version\n1.0\n"));

        Dialog promo = row("promo_code");
        type(promo, R.id.etPCPromo, "KIDS30");
        click(promo, R.id.bPCSave);
        host.await(() -> host.texts().contains("Subscription valid until\n"), 30000);
        long end = ApplicationController.getCurrentUser(host.app).getSubscriptionEnd();
        // The end is in seconds: now plus 30 days, 2,592,000 s, within a 60-second delta for the
        // round trip.
        assertEquals(System.currentTimeMillis() / 1000 + 30 * 24 * 3600, end, 60);
        // The end is converted back to milliseconds and must appear in this format.
        assertTrue(host.texts().contains(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(end * 1000))));

        // Using the same code a second time is refused with a message dialog.
        promo = row("promo_code");
        type(promo, R.id.etPCPromo, "KIDS30");
        click(promo, R.id.bPCSave);
        confirm(R.string.promotion_code_has_already_been_used);
    }
}
