package com.melrevo.kidtracker;

import android.app.Activity;
import android.widget.EditText;

import com.melrevo.kidtracker.activities.AddChildActivity;
import com.melrevo.kidtracker.activities.ChildDetailsActivity;
import com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * A parent with an account and children, made through the app's own screens against the server stand-ins,
 * for tests whose job starts on the main screen.
 */
public final class Parents {

    private Parents() {
    }

    /** The account as Openfire's userService creates it for the registration screen (md5 password), email LOGIN@mail.example. */
    public static void account(String login, String password) throws Exception {
        // The login goes into the XML and the email address unescaped, so it must hold no XML
        // markup characters. An answer of 400 or above ends the test through http().
        http("http://app.service.example:9090/plugins/userService/users", "<user><username>" + login + "</username><password>"
                + AppUtils.md5(password) + "</password><email>" + login + "@mail.example</email></user>");
    }

    /** Creates the account, logs in on the login screen that the launcher opens; returns the main screen once it shows. */
    public static Activity loggedIn(AppHost host, String login, String password) throws Exception {
        account(login, password);
        // With no user stored, the launcher opens the login screen.
        Activity screen = host.launch();
        ((EditText) screen.findViewById(R.id.etLoginActivityEmail)).setText(login);
        ((EditText) screen.findViewById(R.id.etLoginActivityPassword)).setText(password);
        screen.findViewById(R.id.bLoginActivityLogin).performClick();
        host.await(() -> host.current() instanceof ChildDetailsActivity, 30000);
        return host.current();
    }

    /** Plays a child app showing the token and pairs it, typed on AddChildActivity; see the 4-argument form. */
    public static ChildObject pairChildApp(AppHost host, String token, String name) throws Exception {
        return pairChildApp(host, token, name, false);
    }

    /**
     * Plays a child app showing the token, opens AddChildActivity from the main screen, types the token or hands
     * it to the scanner, closes the success dialog; returns the child once the main screen lists it.
     */
    public static ChildObject pairChildApp(AppHost host, String token, String name, boolean scan) throws Exception {
        String deviceId = new JSONObject(http("http://localhost:8585/standin/child-app?token=" + URLEncoder.encode(token, "UTF-8")
                + "&name=" + URLEncoder.encode(name, "UTF-8"), null)).getString("child_device_id");
        // This is kept before pairing, because the last wait reads the list only once this same
        // activity is current again.
        Activity main = host.current();
        main.findViewById(R.id.bChildDetailsAddDevice).performClick();
        host.settle();
        Activity screen = host.current();
        if (!(screen instanceof AddChildActivity)) {
            throw new AssertionError("no pairing screen: " + screen);
        }
        if (scan) {
            ZBarScannerView.scan(token);
        } else {
            ((EditText) screen.findViewById(R.id.etAddChildToken)).setText(token);
            screen.findViewById(R.id.bAddChildConnect).performClick();
        }
        // The success text comes from the app's resources, so the check follows the app's wording.
        String paired = host.app.getString(R.string.add_child_pair_succes);
        host.await(() -> host.dialog().contains(paired), 30000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bIAOAccept).performClick();
        // This is a one-slot holder, since the lambda can only capture effectively final
        // variables.
        ChildObject[] found = new ChildObject[1];
        host.await(() -> {
            if (host.current() == main) {
                for (ChildObject child : ((ChildRelativeLayoutMenu) main.findViewById(R.id.crlChildDetailsMenu)).getChildObjectList()) {
                    // Of several children with this device id, the last one listed wins.
                    // Non-matching children leave the slot as it was.
                    found[0] = deviceId.equals(child.getDeviceId()) ? child : found[0];
                }
            }
            return found[0] != null;
        }, 30000);
        return found[0];
    }

    /** POSTs the body (XML) or, with none, GETs the address; the answer's text, or an error for a status >= 400. */
    public static String http(String address, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int status = connection.getResponseCode();
        // The error stream can be null; the read loop then leaves the text empty.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reading stops at the end of the stream (-1) and also on a read of 0 bytes.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        if (status >= 400) {
            // The message carries the server's answer, so a refused request shows why.
            throw new AssertionError(address + " answered " + status + ": " + text);
        }
        return text.toString("UTF-8");
    }
}
