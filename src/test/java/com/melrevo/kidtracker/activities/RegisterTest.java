/*
 * Covers the registration screen opened from the login screen. fill() types the four fields and
 * presses send. The tests then wait for the main screen or check the message dialogs, and compare
 * the server's record of the parent, read through LoginTest.standInParent, with what was typed. A
 * password starting with a digit is refused in the app, while an empty login and an existing
 * account are refused by the server.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtrackerparent.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register an account, and the privacy policy link, on the registration screen opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final AppHost host = new AppHost();

    /**
     * Launches the app with no stored user, so the login screen opens, and follows its register
     * button.
     */
    private Activity registrationScreen() {
        host.launch().findViewById(R.id.bLoginActivityRegister).performClick();
        host.settle();
        assertTrue(host.current() instanceof RegisterUserActivity);
        return host.current();
    }

    private static void fill(Activity screen, String login, String email, String password, String repeat) {
        ((EditText) screen.findViewById(R.id.etRegisterActivityLogin)).setText(login);
        ((EditText) screen.findViewById(R.id.etRegisterActivityEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etRegisterActivityPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.etRegisterActivityPasswordRepeat)).setText(repeat);
        // Sends without settling; each caller checks dialogs at once or waits for the result.
        screen.findViewById(R.id.bRegisterActivitySend).performClick();
    }

    @Test
    public void registersTheAccountOnTheServersAndOpensTheMainScreen() throws Exception {
        fill(registrationScreen(), "register1", "register1@mail.example", "Secret1", "Secret1");
        host.await(() -> host.current() instanceof ChildDetailsActivity, 30000);

        // Openfire's account (the XMPP login worked) and ACTION_REGISTER_USER with the push id
        JSONObject parent = LoginTest.standInParent("register1");
        assertEquals("register1@mail.example", parent.getString("email"));
        // The server's regid equals the id GoogleCloudMessaging's register() returns here, so the
        // registration carried the push id.
        assertEquals(GoogleCloudMessaging.getInstance(host.app).register(), parent.getString("regid"));
        assertEquals("register1", ApplicationController.getCurrentUser(host.app).getLogin());
    }

    @Test
    public void refusesAPasswordNotStartingWithALetterAndAnAccountThatExists() throws Exception {
        Parents.account("register2", "Secret1");
        Activity screen = registrationScreen();
        fill(screen, "register2", "register2@mail.example", "1secret", "1secret");
        // 1secret starts with a digit, so the password message appears without a server round
        // trip.
        assertTrue(host.dialog().contains(screen.getString(R.string.incorrect_password_text)));
        ShadowDialog.getLatestDialog().findViewById(R.id.bIAOAccept).performClick();

        // an empty login: the server refuses it with a bad request, which is no account that exists
        fill(screen, "", "register2@mail.example", "Secret2", "Secret2");
        // Waits until the please-wait dialog is gone, then checks the refusal was not reported as
        // an existing account.
        host.await(() -> !host.dialog().contains(screen.getString(R.string.please_wait_registration)), 30000);
        assertFalse(host.dialog().contains(screen.getString(R.string.account_exists)));

        fill(screen, "register2", "register2@mail.example", "Secret2", "Secret2");
        // An existing login is reported as such, the screen stays, and no current user is stored.
        host.await(() -> host.dialog().contains(screen.getString(R.string.account_exists)), 30000);
        assertTrue(host.current() instanceof RegisterUserActivity);
        assertNull(ApplicationController.getCurrentUser(host.app));
    }

    @Test
    public void privacyPolicyLinkOpensTheBrowserOnThePolicy() {
        registrationScreen().findViewById(R.id.tvRegisterActivityPrivacyPolicy).performClick();
        // The link starts a VIEW intent, which Robolectric records instead of opening a browser.
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.example/en/policy", browser.getDataString());
    }
}
