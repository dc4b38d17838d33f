/*
 * Runs XMPPConnectionService against the local XMPP server and follows its status notification, id
 * 1000, through a connection, a dropped socket and reconnecting from a tap on that notification.
 * It also covers a DISCONNECT sent right after a RECONNECT, and a login refused after a password
 * change. status and awaitStatus read that notification. loseConnection closes the Smack
 * connection's socket through reflection, so the service sees a drop that no logout preceded.
 */
package com.melrevo.kidtracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.activities.ChildDetailsActivity;
import com.melrevo.kidtracker.activities.LoginActivty;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeping the XMPP connection (XMPPConnectionService over XMPPManager) against the Prosody stand-in: the
 * status notification, a lost connection and connecting again from it, a disconnect right after a reconnect, a
 * refused login.
 */
@RunWith(RobolectricTestRunner.class)
public class XMPPConnectionTest {
    private final AppHost host = new AppHost();

    private XMPPConnectionService service() {
        return host.service(XMPPConnectionService.class, null).get();
    }

    private Notification status() {
        // Null when no status notification is posted, which the refused-login test expects at its
        // end.
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
    }

    private void awaitStatus(final String text) throws Exception {
        // Compares the whole text of the status notification, so the wait goes on while a
        // different status is shown.
        host.await(() -> status() != null && text.equals(status().extras.getCharSequence(Notification.EXTRA_TEXT).toString()), 20000);
    }

    /** The network drops the connection: its socket closes under Smack. */
    private void loseConnection() throws Exception {
        // XMPPTCPConnection keeps its socket in a private field. setAccessible is needed to close
        // it from outside, as if the network had gone.
        Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(service().xmppManager.connection)).close();
        // After the drop, the status must show the service's disconnected text, and
        // isXmppConnected must be false.
        awaitStatus("Rozłączono z serwerem");
        assertFalse(service().isXmppConnected());
    }

    @Test
    public void aLostConnectionIsShownAndItsNotificationConnectsAgain() throws Exception {
        Parents.loggedIn(host, "keep1", "secret1");
        awaitStatus("Połączono z serwerem");
        assertTrue(service().isXmppConnected());

        loseConnection();
        // Tapping the status notification opens ChildDetailsActivity and connects again.
        status().contentIntent.send();
        host.settle();
        assertTrue(host.current() instanceof ChildDetailsActivity);
        awaitStatus("Połączono z serwerem");
        assertTrue(service().isXmppConnected());
    }

    @Test
    public void aDisconnectRightAfterAReconnectLeavesTheServiceAbleToConnect() throws Exception {
        Parents.loggedIn(host, "keep3", "secret3");
        awaitStatus("Połączono z serwerem");
        User user = ApplicationController.getCurrentUser(host.app);
        // The extras carry the stored login and password. RECONNECT and DISCONNECT are sent back
        // to back, and DISCONNECT must leave xmppManager null.
        Intent reconnect = new Intent(host.app, XMPPConnectionService.class).setAction("com.melrevo.kidtracker.action.RECONNECT")
                .putExtra("user", user.getLogin()).putExtra("password", user.getPassword());
        host.app.startService(reconnect);
        host.app.startService(new Intent(host.app, XMPPConnectionService.class).setAction("com.melrevo.kidtracker.action.DISCONNECT"));
        host.await(() -> service().xmppManager == null, 20000);
        SystemClock.sleep(600);  // the phone's clock goes past the reconnect's 500 ms

        // CONNECT reuses the reconnect intent's extras and must still connect after the earlier
        // reconnect's wait has passed.
        host.app.startService(new Intent(reconnect).setAction("com.melrevo.kidtracker.action.CONNECT"));
        host.await(() -> service().isXmppConnected(), 20000);
    }

    @Test
    public void aPasswordChangedElsewhereIsRefusedAndTheStoredUserDropped() throws Exception {
        Parents.loggedIn(host, "keep2", "secret2");
        // the parent changes the password on another phone
        Map<String, String> change = new HashMap<String, String>();
        change.put("type", "ACTION_CHANGE_PASSWORD");
        // Old and new passwords are sent as md5 hashes. The wait passes once the server's state
        // holds the new hash.
        change.put("password", AppUtils.md5("secret2"));
        change.put("new_password", AppUtils.md5("secret3"));
        service().sendXmppMessage(change);
        host.await(() -> Parents.http("http://localhost:8585/standin/state", null).contains(AppUtils.md5("secret3")), 20000);
        // Dropping the connection makes the next login use the password stored on the phone, which
        // the server no longer accepts.
        loseConnection();

        // The refused login must end on LoginActivty, with no connection, no status notification
        // and no stored user id.
        status().contentIntent.send();
        host.await(() -> host.current() instanceof LoginActivty, 20000);
        assertFalse(service().isXmppConnected());
        assertNull(status());
        assertNull(host.app.getSharedPreferences(host.app.getString(R.string.user_prefs_title), Context.MODE_PRIVATE)
                .getString(host.app.getString(R.string.user_prefs_userId), null));
    }
}
