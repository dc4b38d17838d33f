package com.melrevo.kidtracker;

import android.app.Activity;
import android.app.Dialog;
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
import java.util.concurrent.Callable;

/**
 * A parent with an account and children, made through the app's own screens against the server stand-ins,
 * for tests whose job starts on the main screen.
 */
public final class Parents {

    private Parents() {
    }

    /**
     * Creates the account as Openfire's userService does for the registration screen (md5 password), then
     * logs in on the login screen the launcher opens; returns the main screen once it shows.
     */
    public static Activity loggedIn(final AppHost host, String login, String password) throws Exception {
        http("http://app.service.example:9090/plugins/userService/users", "<user><username>" + login
                + "</username><password>" + AppUtils.md5(password) + "</password><email>" + login
                + "@mail.example</email></user>");
        Activity screen = host.launch();
        ((EditText) screen.findViewById(R.id.etLoginActivityEmail)).setText(login);
        ((EditText) screen.findViewById(R.id.etLoginActivityPassword)).setText(password);
        screen.findViewById(R.id.bLoginActivityLogin).performClick();
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.current() instanceof ChildDetailsActivity;
            }
        }, 20000);
        return host.current();
    }

    /**
     * Plays a child app that shows the token, pairs it on AddChildActivity opened from the main screen and
     * closes the success dialog; returns the child once the main screen lists it.
     */
    public static ChildObject pairChildApp(final AppHost host, final String token, String name) throws Exception {
        final String deviceId = new JSONObject(http("http://localhost:8585/standin/child-app?token="
                + URLEncoder.encode(token, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8"), null)).getString("child_device_id");
        final Activity main = host.current();
        main.findViewById(R.id.bChildDetailsAddDevice).performClick();
        host.settle();
        Activity screen = host.current();
        if (!(screen instanceof AddChildActivity)) {
            throw new AssertionError("no pairing screen: " + screen);
        }
        ((EditText) screen.findViewById(R.id.etAddChildToken)).setText(token);
        screen.findViewById(R.id.bAddChildConnect).performClick();
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bIAOAccept) != null;
            }
        }, 20000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bIAOAccept).performClick();
        final ChildObject[] found = new ChildObject[1];
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (host.current() != main) {
                    return false;
                }
                for (ChildObject child : ((ChildRelativeLayoutMenu) main.findViewById(R.id.crlChildDetailsMenu)).getChildObjectList()) {
                    if (deviceId.equals(child.getDeviceId())) {
                        found[0] = child;
                    }
                }
                return found[0] != null;
            }
        }, 20000);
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
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
        }
        if (status >= 400) {
            throw new AssertionError(address + " answered " + status + ": " + text);
        }
        return text.toString("UTF-8");
    }
}
