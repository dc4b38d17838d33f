/*
 * Drives the app through the ways Android starts work without a screen: a boot broadcast, GCM
 * pushes sent as ordered broadcasts, home-screen widgets and the intents of posted notifications.
 * Each test then checks the app's database, user preferences, notifications and started
 * activities. The helpers share one AppHost and a KidDatabaseManager built on its application.
 * push and send feed messages in, and control makes the local test server act. received,
 * boundaries, rows and launcherAdapter read the results back. Several tests first log in and pair
 * a child app through Parents before sending events.
 */
package com.melrevo.kidtracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.activities.ChildDetailsActivity;
import com.melrevo.kidtracker.activities.ChildSettingsActivity;
import com.melrevo.kidtracker.activities.LoginActivty;
import com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.widget.KidChildrenAdaperViewFlipperWidget;
import com.melrevo.kidtracker.widget.KidChildrenListWidget;
import com.melrevo.kidtracker.widget.service.WidgetChildAdapterViewFlipperService;
import com.melrevo.kidtracker.widget.service.WidgetChildListViewService;
import com.melrevo.kidtrackerparent.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The jobs that start outside any screen, each started the way Android starts it (a broadcast, a widget, a
 * notification's PendingIntent), against the server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundEntryTest {
    /**
     * Not final because afterBootTheStoredUserIsConnectedAgain closes this host and puts a fresh
     * one in its place to act as the restarted phone.
     */
    private AppHost host = new AppHost();
    private final KidDatabaseManager db = new KidDatabaseManager(host.app);

    /**
     * Looked up on each call rather than kept, so after the host is replaced the new host's
     * service is the one used.
     */
    private XMPPConnectionService service() {
        return host.service(XMPPConnectionService.class, null).get();
    }

    /**
     * Read on each call, so it follows whichever user the app has stored at that moment.
     */
    private String userId() {
        return ApplicationController.getCurrentUser(host.app).getId();
    }

    /**
     * The preferences file named by a string resource. The tests read and write the stored user id
     * and the update time in it.
     */
    private SharedPreferences userPrefs() {
        return host.app.getSharedPreferences(host.app.getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
    }

    /**
     * Robolectric's shadow NotificationManager gives null when nothing is posted under the id. The
     * waits and the assertNull checks rely on that.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * String.valueOf turns a missing EXTRA_TEXT into the text "null" instead of throwing, so an
     * equals check simply fails and a wait goes on.
     */
    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Every event the server side causes goes through here: a promo code, a position, a geofence
     * event, a child's message, a phone number, a rename, a logout, and reads of the server's
     * state.
     */
    private static String control(String query) throws Exception {
        return Parents.http("http://localhost:8585/standin/" + query, null);
    }

    /** A GCM push as Google Play services delivers it: an ordered broadcast to the app's receiver. */
    private void push(String... extras) {
        // The package is set explicitly, so only this app's receiver gets the RECEIVE broadcast.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName());
        // The arguments come as key, value pairs. For example, push("type", "ACTION_SETTINGS",
        // "id", "7") puts the extra type=ACTION_SETTINGS and the extra id=7. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // An ordered broadcast, the way the push arrives from Google Play services. settle follows
        // so the receiver has run before the caller checks.
        host.app.sendOrderedBroadcast(intent, null);
        host.settle();
    }

    /** A request to the backend, sent through the service as the screens send theirs. */
    private void send(String... keysAndValues) {
        Map<String, String> payload = new HashMap<String, String>();
        // The current user's stored password goes in first. A password pair given in keysAndValues
        // would replace it, because put overwrites.
        payload.put("password", ApplicationController.getCurrentUser(host.app).getPassword());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            payload.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Sent through the running service's sendXmppMessage, the same path the screens use.
        service().sendXmppMessage(payload);
    }

    /** What the child's device got from the parent, as the stand-in keeps it. */
    private static String received(ChildObject child) throws Exception {
        // Finds the child's entry in the server's state JSON by deviceId and returns its received
        // array as JSON text. An absent child gives an empty string, so a contains check fails and
        // the caller's wait continues.
        JSONArray children = new JSONObject(control("state")).getJSONArray("children");
        for (int i = 0; i < children.length(); i++) {
            if (child.getDeviceId().equals(children.getJSONObject(i).getString("deviceId"))) {
                return children.getJSONObject(i).getJSONArray("received").toString();
            }
        }
        return "";
    }

    private long boundaries() {
        // Row count of the app's boundaries table, used to see a geofence stored or removed.
        return DatabaseUtils.queryNumEntries(db.database, "boundaries");
    }

    private RemoteViewsService.RemoteViewsFactory rows(Class<? extends RemoteViewsService> type, int widgetId) {
        // The widget id goes in the intent the same way the system passes it to a widget's
        // RemoteViewsService.
        Intent intent = new Intent(host.app, type).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(type, intent).create().get().onGetViewFactory(intent);
        // onCreate and then onDataSetChanged, the order in which the platform calls a factory
        // before getCount and getViewAt.
        rows.onCreate();
        rows.onDataSetChanged();
        host.settle();
        return rows;
    }

    /** The launcher's part: a widget's collection filled from its service's factory. */
    private BaseAdapter launcherAdapter(final RemoteViewsService.RemoteViewsFactory rows) {
        // Plays the launcher's part for the widget's ListView. Counts, ids and row views all come
        // from the factory.
        return new BaseAdapter() {
            public int getCount() {
                return rows.getCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return rows.getItemId(position);
            }

            public View getView(int position, View old, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(position);
                // The collection-child flag lets a fill-in click intent set on the row combine
                // with the list's pending intent template, so tapping the row launches something.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(host.app, parent);
            }
        };
    }

    @Test
    public void afterBootTheStoredUserIsConnectedAgain() throws Exception {
        // A stored login is needed before the restart; closing the host and building a new one
        // acts as switching the phone off and on.
        Parents.loggedIn(host, "boot1", "secret1");
        // the phone is switched off and on again
        host.close();
        host = new AppHost();

        // Only BOOT_COMPLETED reaches the new host. Connecting afterwards depends on the user
        // stored before the restart.
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.await(() -> service().isXmppConnected(), 20000);
    }

    @Test
    public void anUntypedPushIsShownAndItsWakeLockReleased() throws Exception {
        // A push with no type. It is expected to be posted under notification id 1, with its title
        // and message extras as the notification's title and text.
        push("title", "News", "message", "A new version is ready");
        // Waits for both the notification and the release of the latest wake lock, the one taken
        // while the push was handled.
        host.await(() -> notification(1) != null && !ShadowPowerManager.getLatestWakeLock().isHeld(), 10000);
        assertEquals("News", notification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new version is ready", text(notification(1)));

        // Sending the notification's content intent starts ChildDetailsActivity, read back as the
        // next started activity.
        notification(1).contentIntent.send();
        assertEquals(ChildDetailsActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void childrenPushesUpdateTheStoredChildren() throws Exception {
        // a settings push while no user is stored on the phone is let go
        push("type", "ACTION_SETTINGS", "id", "7", "updated_at", "1700000050", "child_device_id", "dev-a", "name", "Ala");
        // With nothing to store, only the release of the wake lock shows that the push was
        // handled.
        host.await(() -> !ShadowPowerManager.getLatestWakeLock().isHeld(), 10000);

        // Puts a user straight into the database, with the md5 of the password, and stores its id
        // under the userId key. The push handler then finds a current user without any XMPP login.
        User user = new User();
        user.setLogin("push1");
        user.setPassword(AppUtils.md5("secret1"));
        user.setEmail("");
        user.setUpdatedAt("0");
        final String id = String.valueOf(db.saveUser(user));
        userPrefs().edit().putString(host.app.getString(R.string.user_prefs_userId), id).commit();

        // Two children with the same updated_at for this user. Both must be stored, and 1700000000
        // must be saved as the user's update time.
        push("type", "ACTION_UPDATE_CHILDREN", "updated_at", "1700000000", "children", "["
                + "{\"id\":\"7\",\"updated_at\":\"1700000000\",\"device_id\":\"dev-a\",\"name\":\"Ala\",\"user_id\":\"" + id + "\"},"
                + "{\"id\":\"8\",\"updated_at\":\"1700000000\",\"device_id\":\"dev-b\",\"name\":\"Olek\",\"user_id\":\"" + id + "\"}]");
        host.await(() -> db.getChildren(id).size() == 2 && !ShadowPowerManager.getLatestWakeLock().isHeld(), 10000);
        assertEquals("1700000000", userPrefs().getString(host.app.getString(R.string.user_prefs_update_at), null));

        // A later updated_at than the stored 1700000000 renames the child on dev-a. The count
        // staying at 2 shows that the child is updated in place, not added.
        push("type", "ACTION_SETTINGS", "id", "7", "updated_at", "1700000100", "child_device_id", "dev-a", "name", "Alicja");
        host.await(() -> "Alicja".equals(db.getChild(id, "dev-a").getName()), 10000);
        assertEquals(2, db.getChildren(id).size());
    }

    @Test
    public void aChildsPositionIsStoredAndShownInBothWidgets() throws Exception {
        // A 30-day promo code is created on the server before login. The test redeems it later to
        // give the user a subscription.
        control("promo-code?code=WIDGET1&days=30");
        final Activity main = Parents.loggedIn(host, "widget1", "secret1");
        final ChildObject child = Parents.pairChildApp(host, "W1-TOKEN", "Ala");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        int list = widgets.createWidget(KidChildrenListWidget.class, R.layout.widget_children);
        int flipper = widgets.createWidget(KidChildrenAdaperViewFlipperWidget.class, R.layout.widget_view_flipper_children);

        // without a subscription the widgets show no child
        assertEquals(0, rows(WidgetChildListViewService.class, list).getCount());
        // Without a subscription, the list widget's empty view shows the no_subscription text.
        assertEquals(host.app.getString(R.string.no_subscription), text(widgets.getViewFor(list), R.id.tvKidWidgetEmptyView));

        // Redeems the code, then syncs children. The wait passes once the stored user has the
        // subscription flag.
        send("type", "ACTION_PROMO_CODE", "promo_code", "WIDGET1");
        send("type", "ACTION_SYNC_CHILDREN");
        host.await(() -> db.getUser(userId()).isSubscription(), 20000);
        // The server reports a position for the child with battery=57 and activity=2. The row
        // checks below expect that activity value to show as R.string.activity_in_move.
        control("position?child_device_id=" + child.getDeviceId() + "&latitude=52.23&longitude=21.01&battery=57&activity=2");
        host.await(() -> db.getChild(userId(), child.getDeviceId()).getBattery() == 57, 20000);

        // listRows is kept for the tap below. Both widgets' factories must give one row with the
        // same name, battery and activity texts.
        RemoteViewsService.RemoteViewsFactory listRows = rows(WidgetChildListViewService.class, list);
        for (RemoteViewsService.RemoteViewsFactory rows : new RemoteViewsService.RemoteViewsFactory[] {listRows,
                rows(WidgetChildAdapterViewFlipperService.class, flipper)}) {
            assertEquals(1, rows.getCount());
            View row = rows.getViewAt(0).apply(host.app, null);
            assertEquals("Ala", text(row, R.id.tvWidgetItemChildName));
            // The battery text is built from the stored 57.
            assertEquals("Battery: 57%", text(row, R.id.tvWidgetItemBattery));
            assertEquals(host.app.getString(R.string.activity_in_move), text(row, R.id.tvWidgetItemActivity));
        }

        // a tap on the row opens the main screen on the child
        ListView listView = (ListView) widgets.getViewFor(list).findViewById(R.id.lvKidWidgetChilden);
        listView.setAdapter(launcherAdapter(listRows));
        // The ListView needs a measure and layout pass before getChildAt(0) returns a row. 480x800
        // EXACTLY gives it room to lay out that row.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        // Clicks position 0 with id 0, as a launcher would pass a tap on the first row.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // The condition holds once the current activity is no longer the main screen from login
        // and its child menu shows the paired child's device id. While main is still current,
        // shown stays null.
        host.await(() -> {
            ChildObject shown = host.current() == main ? null
                    : ((ChildRelativeLayoutMenu) host.current().findViewById(R.id.crlChildDetailsMenu)).getCurrentChildObject();
            return shown != null && child.getDeviceId().equals(shown.getDeviceId());
        }, 20000);
    }

    @Test
    public void theFlipperWidgetsArrowsFlipItsChildren() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        int id = widgets.createWidget(KidChildrenAdaperViewFlipperWidget.class, R.layout.widget_view_flipper_children);
        View widget = widgets.getViewFor(id);
        AdapterViewFlipper flipper = (AdapterViewFlipper) widget.findViewById(R.id.advKidWidgetChildren);
        // the launcher fills the flipper from the widget's service; three pages do here
        flipper.setAdapter(new ArrayAdapter<String>(host.app, android.R.layout.simple_list_item_1, new String[] {"Ala", "Ola", "Ela"}));

        // Next moves from page 0 to page 1.
        widget.findViewById(R.id.ivWVFCNext).performClick();
        host.settle();
        assertEquals(1, flipper.getDisplayedChild());
        // From page 1, the first Previous goes to 0 and the second wraps to the last page, 2.
        widget.findViewById(R.id.ivWVFCPrevious).performClick();
        widget.findViewById(R.id.ivWVFCPrevious).performClick();
        host.settle();
        assertEquals(2, flipper.getDisplayedChild());

        // the phone turned, the home screen builds the widget again from what the system keeps of it: its arrows still work
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertTrue(widgets.getViewFor(id).findViewById(R.id.ivWVFCNext).hasOnClickListeners());
    }

    @Test
    public void boundaryNotificationsFollowTheBoundariesTheServerConfirms() throws Exception {
        Parents.loggedIn(host, "fence1", "secret1");
        final ChildObject child = Parents.pairChildApp(host, "F1-TOKEN", "Ola");
        // The child's id as an int is the notification id under which this child's events are
        // posted.
        final int id = Integer.parseInt(child.getId());
        // Adds a boundary for the child with boundary_id -1. Once the server confirms it, one row
        // is stored, and id_from_server gives the id the server's geofence events use.
        send("type", "ACTION_ADD_UPDATE_GEOFENCE", "boundary_id", "-1", "name", "School", "active_days", "1111100",
                "latitude", "52.2", "longitude", "21.0", "radius", "150.0", "child_device_id", child.getDeviceId());
        host.await(() -> boundaries() == 1, 20000);
        long boundary = DatabaseUtils.longForQuery(db.database, "SELECT id_from_server FROM boundaries", null);

        // An enter event for that boundary must give a notification reading "<child name> entered
        // <boundary name>".
        control("geofence?child_device_id=" + child.getDeviceId() + "&boundary_id=" + boundary + "&event=enter");
        host.await(() -> notification(id) != null, 20000);
        assertEquals("Ola entered School", text(notification(id)));
        // The content intent opens a screen whose intent carries the child as a Parcelable under
        // "ChildObject".
        notification(id).contentIntent.send();
        host.settle();
        assertEquals(child.getDeviceId(), ((ChildObject) host.current().getIntent().getParcelableExtra("ChildObject")).getDeviceId());

        // a push from GCM takes the same way
        push("type", "ACTION_EXIT_GEOFENCE", "child_device_id", child.getDeviceId(), "messageType", "0", "messageContent", "Ola left School");
        host.await(() -> notification(id) != null && text(notification(id)).equals("Ola left School"), 20000);

        // Removing the boundary through the service must empty the boundaries table.
        send("type", "ACTION_REMOVE_GEOFENCE", "boundary_id", String.valueOf(boundary), "child_device_id", child.getDeviceId());
        host.await(() -> boundaries() == 0, 20000);
    }

    @Test
    public void aChildsMessageIsNotifiedAndCallsTheChildBack() throws Exception {
        Parents.loggedIn(host, "call1", "secret1");
        final ChildObject child = Parents.pairChildApp(host, "C1-TOKEN", "Ela");
        final int id = Integer.parseInt(child.getId());

        // With messageType=1 the notification carries two actions. Sending the second one must
        // make the server record ACTION_RESPONSE_TO_CHILD among what the child's device received.
        control("message?child_device_id=" + child.getDeviceId() + "&messageType=1&messageContent=Pick%20me%20up");
        host.await(() -> notification(id) != null, 20000);
        assertEquals("Pick me up", text(notification(id)));
        assertEquals(2, notification(id).actions.length);
        notification(id).actions[1].actionIntent.send();
        host.await(() -> received(child).contains("\"type\":\"ACTION_RESPONSE_TO_CHILD\""), 20000);

        // without the child's phone, calling back opens the child's settings to set it
        control("message?child_device_id=" + child.getDeviceId() + "&messageType=0&messageContent=Hello");
        host.await(() -> notification(id) != null && text(notification(id)).equals("Hello"), 20000);
        // With messageType=0 and no phone stored for the child, there is one action. It opens
        // ChildSettingsActivity and removes the notification.
        assertEquals(1, notification(id).actions.length);
        notification(id).actions[0].actionIntent.send();
        host.settle();
        assertTrue(host.current() instanceof ChildSettingsActivity);
        assertNull(notification(id));
        host.current().finish();
        host.settle();

        // The server reports the child's phone number. The wait passes once the database holds it
        // for this child.
        control("child-phone?child_device_id=" + child.getDeviceId() + "&phone=600100200");
        host.await(() -> "600100200".equals(db.getChild(userId(), child.getDeviceId()).getPhone()), 20000);
        // the child's settings show the phone as stored
        host.current().findViewById(R.id.bChildDetailsSettings).performClick();
        host.settle();
        assertTrue(host.texts(), host.texts().contains("Child's phone number\n600100200\n"));
        host.current().finish();
        host.settle();
        // The same message again; now the single action starts a call.
        control("message?child_device_id=" + child.getDeviceId() + "&messageType=0&messageContent=Hello");
        host.await(() -> notification(id) != null, 20000);
        notification(id).actions[0].actionIntent.send();
        // Runs the main looper's queued work so the call activity is recorded as started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number stored above, as a tel: URI.
        assertEquals("tel:600100200", call.getDataString());
    }

    @Test
    public void aChangedOrDeletedChildAndAForcedLogoutAreApplied() throws Exception {
        final Activity main = Parents.loggedIn(host, "logout1", "secret1");
        final ChildObject child = Parents.pairChildApp(host, "L1-TOKEN", "Ula");
        // the server renames the child and pushes the change: the open main screen shows it
        control("child-app?token=L2-TOKEN&name=Ulka&child_device_id=" + child.getDeviceId());
        push("type", "ACTION_SETTINGS", "id", child.getId(), "updated_at", "1700000100", "child_device_id", child.getDeviceId(), "name", "Ulka");
        host.await(() -> "Ulka".equals(text(main.findViewById(R.id.crlChildDetailsMenu), R.id.tvChildrenDeviceLVName)), 20000);
        // Deleting the child through the service must remove it from the database.
        send("type", "ACTION_DELETE_CHILD", "child_device_id", child.getDeviceId());
        host.await(() -> db.getChild(userId(), child.getDeviceId()) == null, 20000);

        // A logout forced by the server must bring up LoginActivty, close the connection, remove
        // the stored user id and clear every notification.
        control("logout?login=logout1");
        host.await(() -> host.current() instanceof LoginActivty, 20000);
        assertFalse(service().isXmppConnected());
        assertNull(userPrefs().getString(host.app.getString(R.string.user_prefs_userId), null));
        assertTrue(shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // opened again, the app asks for a login
        host.current().finish();
        // Launching again must open LoginActivty, since no user is stored.
        host.launch();
        assertTrue(host.current() instanceof LoginActivty);
    }
}
