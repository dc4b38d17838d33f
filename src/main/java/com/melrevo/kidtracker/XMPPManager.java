package com.melrevo.kidtracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtrackerparent.R;

import java.util.Iterator;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent's XMPP connection (Smack): logs in with the account's login and md5 password, carries the
 * JSON requests to the backend account and posts what happens on the app's bus: the Strings
 * CONNECT, DISCONNECT (connection lost) and ERROR_LOGIN, and each message of the backend as an Intent
 * whose extras are the message's JSON keys as Strings.
 */
public class XMPPManager {

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static XMPPManager instance;

    /**
     * Replaced by newConnection on each connect, so a reference kept from earlier may point at an
     * abandoned connection.
     */
    public XMPPTCPConnection connection;
    public SmackAndroid smackAndroid;
    private final Context context;
    private final String domain;
    private ConnectionConfiguration config;
    private final ConnectionStateListener stateListener = new ConnectionStateListener();
    private final IncomingMessageListener messageListener = new IncomingMessageListener();

    private XMPPManager(Context context) {
        this.context = context;
        // Initialised before newConnection builds the first connection.
        this.smackAndroid = SmackAndroid.init(context);
        this.domain = context.getString(R.string.xmpp_domain);
        newConnection();
    }

    /**
     * Smack logs a connection that was logged in back in with the same credentials when it connects
     * again (and after a lost connection on its own), so each connect starts from a new connection and
     * the old one is left for good.
     */
    private void newConnection() {
        if (connection != null) {
            // Turning reconnection off keeps the abandoned connection from logging itself in again
            // after a loss.
            config.setReconnectionAllowed(false);
            // The listeners leave the old connection so its late events post nothing for a
            // connection no longer in use.
            connection.removeConnectionListener(stateListener);
            connection.removePacketListener(messageListener);
        }
        config = new ConnectionConfiguration(context.getString(R.string.xmpp_host),
                context.getResources().getInteger(R.integer.xmpp_port), domain);
        connection = new XMPPTCPConnection(config);
        connection.addConnectionListener(stateListener);
        // Only Message packets pass this filter, so the listener's cast to Message always holds.
        connection.addPacketListener(messageListener, new PacketTypeFilter(Message.class));
    }

    /**
     * One manager for the application.
     */
    public static synchronized XMPPManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity: another application context builds a new manager with its own
        // connection.
        if (instance == null || instance.context != application) {
            instance = new XMPPManager(application);
        }
        return instance;
    }

    /**
     * Connects and logs in; blocks, so it runs on the service's handler thread. A refused login posts
     * ERROR_LOGIN; the CONNECT event comes from the connection listener once logged in.
     */
    public synchronized void connect(String user, String password) {
        try {
            // A connection that is still connected is reused for the login; only a disconnected
            // one is replaced before connecting.
            if (!connection.isConnected()) {
                newConnection();
                connection.connect();
            }
            connection.login(user, password);
        } catch (SASLErrorException e) {
            Log.d("XMPPManager", "login refused: " + e.getMessage());
            disconnect();
            EventBus.getBus().post("com.melrevo.kidtracker.action.ERROR_LOGIN");
        } catch (Exception e) {
            Log.e("XMPPManager", "connect failed: " + e);
            disconnect();
        }
    }

    public synchronized void disconnect() {
        try {
            connection.disconnect();
        } catch (SmackException.NotConnectedException e) {
            Log.d("XMPPManager", "already disconnected");
        }
    }

    /**
     * Logging out is the same as disconnecting; no separate step is taken.
     */
    public void logout() {
        disconnect();
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public boolean isAuthenticated() {
        return connection.isAuthenticated();
    }

    /**
     * A chat message to the account named by target on this server, with content as its body.
     */
    public class MessageClient extends Message {
        public String content;
        public String target;

        /**
         * Recipient, type and body are set from the fields on each serialisation, so values
         * assigned after construction are the ones sent, e.g. target "abc" goes to "abc@" plus the
         * domain.
         */
        @Override
        public XmlStringBuilder toXML() {
            setTo(target + "@" + domain);
            setType(Message.Type.chat);
            setBody(content);
            return super.toXML();
        }
    }

    private final class ConnectionStateListener extends AbstractConnectionListener {

        @Override
        public void authenticated(XMPPConnection xmppConnection) {
            EventBus.getBus().post("com.melrevo.kidtracker.action.CONNECT");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Log.d("XMPPManager", "connection lost: " + e);
            EventBus.getBus().post("com.melrevo.kidtracker.action.DISCONNECT");
            // The broadcast also reaches receivers that are not on the bus.
            context.sendBroadcast(new Intent("com.melrevo.kidtracker.action.XMPP.CONNECTION_CHANGED"));
        }
    }

    private final class IncomingMessageListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            Message message = (Message) packet;
            // Error messages and messages without a body are dropped before any JSON parsing.
            if (message.getType() == Message.Type.error || message.getBody() == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(message.getBody());
                // The null fallback makes a missing "type" come back as null instead of an empty
                // string.
                String type = json.optString("type", null);
                if (type == null) {
                    Log.d("XMPPManager", "message without a type: " + message.getBody());
                } else if (type.equals("ACTION_ERROR_PAIR")) {
                    EventBus.getBus().post("ACTION_ERROR_PAIR");
                } else {
                    // Only messages with a type reach here, so every posted Intent has a non-null
                    // "type" extra.
                    Bundle extras = new Bundle();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every value goes in as a String, so receivers parse numbers themselves,
                        // as updatePosition does.
                        extras.putString(key, json.getString(key));
                    }
                    // The Intent has no action; subscribers tell messages apart by the "type"
                    // extra.
                    Intent intent = new Intent();
                    intent.putExtras(extras);
                    EventBus.getBus().post(intent);
                }
            } catch (JSONException e) {
                // Bodies that are not a JSON object are logged and dropped.
                Log.d("XMPPManager", "not a JSON message: " + message.getBody());
            }
        }
    }
}
