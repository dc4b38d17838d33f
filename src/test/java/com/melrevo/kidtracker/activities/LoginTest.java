/*
 * Covers logging in and resetting a password on the login screen. The tests create accounts and
 * log in through Parents. They then read the test server's recorded state, its parents and sent
 * mails, as JSON to check what the app sent. Checks the app makes by itself answer at once with
 * toasts or dialogs. Those that need the server are awaited by polling the host's dialog text for
 * up to 30 seconds.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtrackerparent.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, and reset a forgotten password, from the login screen that the launcher opens with no stored user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppHost host = new AppHost();

    /**
     * Fetches the server's whole state and returns the parent whose login matches exactly, or null
     * if none does; RegisterTest uses it too.
     */
    static JSONObject standInParent(String login) throws Exception {
        JSONArray parents = new JSONObject(Parents.http("http://localhost:8585/standin/state", null)).getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            if (parents.getJSONObject(i).getString("login").equals(login)) {
                return parents.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void logsInSendsThePushIdAndOpensTheMainScreen() throws Exception {
        Parents.loggedIn(host, "login1", "secret1");

        // The push registration id the app stored in its user preferences; an empty value means it
        // never registered.
        String regid = host.app.getSharedPreferences(host.app.getString(R.string.user_prefs_title), 0)
                .getString(host.app.getString(R.string.user_prefs_deviceId), "");
        assertFalse(regid.isEmpty());
        // The server holds the same id, so the login sent it.
        assertEquals(regid, standInParent("login1").getString("regid"));
        // the reply to ACTION_ADD_REGISTRATION_ID carries the account's email into the stored user
        String userId = ApplicationController.getCurrentUser(host.app).getId();
        assertEquals("login1@mail.example", new KidDatabaseManager(host.app).getUser(userId).getEmail());
    }

    @Test
    public void emptyFieldsGiveToastsAndAWrongPasswordTheDialog() throws Exception {
        Parents.account("login2", "secret1");
        Activity login = host.launch();
        // With both fields empty, the login field is checked first.
        login.findViewById(R.id.bLoginActivityLogin).performClick();
        assertEquals(login.getString(R.string.empty_login_text), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etLoginActivityEmail)).setText("login2");
        login.findViewById(R.id.bLoginActivityLogin).performClick();
        // With a login but no password, the password toast follows.
        assertEquals(login.getString(R.string.empty_password_text), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etLoginActivityPassword)).setText("secret2");
        login.findViewById(R.id.bLoginActivityLogin).performClick();
        // A wrong password is known only from the server, so its dialog is awaited and the login
        // screen stays in front.
        host.await(() -> host.dialog().contains(login.getString(R.string.incorrect_login_or_password)), 30000);
        assertTrue(host.current() instanceof LoginActivty);
    }

    @Test
    public void resetsThePasswordByEmailAfterRefusingAnInvalidOne() throws Exception {
        Parents.account("login3", "secret1");
        Activity login = host.launch();
        login.findViewById(R.id.bLoginActivityPasswordRemind).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();

        // a stray space: the stand-in would trim it and reset the password, had it been asked
        ((EditText) reset.findViewById(R.id.etRPPassword)).setText("login3@mail.example ");
        reset.findViewById(R.id.bRPReset).performClick();
        // The email with a trailing space is refused in the app with a dialog, before any request.
        assertTrue(host.dialog().contains(login.getString(R.string.incorrect_email_text)));
        ShadowDialog.getLatestDialog().findViewById(R.id.bIAOAccept).performClick();
        host.settle();
        // No mail was recorded, so nothing reached the server.
        assertEquals(0, new JSONObject(Parents.http("http://localhost:8585/standin/state", null)).getJSONArray("mails").length());

        ((EditText) reset.findViewById(R.id.etRPPassword)).setText("login3@mail.example");
        reset.findViewById(R.id.bRPReset).performClick();
        host.await(() -> host.dialog().contains(login.getString(R.string.reset_password_succes_message)), 30000);
        // The first recorded mail belongs to login3, the account whose email was given.
        JSONObject mail = new JSONObject(Parents.http("http://localhost:8585/standin/state", null)).getJSONArray("mails").getJSONObject(0);
        assertEquals("login3", mail.getString("login"));
    }
}
