package com.melrevo.kidtracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.a.a.a.PlayBillingService;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.database.ParentDatabaseHelper;
import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.squareup.otto.Bus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part that a phone does, under Robolectric: it creates the services that the app starts or binds
 * (bindService gets their real binders), starts the activities that the app starts, delivers their results to
 * the activity that asked for them, and runs the main thread.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class name so that each service type has one instance, as on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Who started each activity, and with which request code, so finishOne can deliver its result.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Grows with every start, so each onStartCommand gets a new start id, as the system gives.
     */
    private int startId;
    /**
     * The last host made, across tests; a new host takes that host's parts off the bus.
     */
    private static AppHost running;
    /** What the app asked of other apps' screens (browser, store, dialler, camera), in order. */
    public final List<Intent> otherApps = new ArrayList<>();

    public AppHost() {
        // a new start of the app's process: Robolectric keeps the last test's statics, its app's parts on the bus too
        if (running != null) {
            running.leaveBus();
        }
        running = this;
        // Statics that survive between tests are reset, so each test starts logged out and with a
        // new database helper.
        ApplicationController.clearCurrentUser();
        ParentDatabaseHelper.instance = null;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);  // a phone with a camera
        // Created before any binding, so bindService hands out this same instance's binder.
        ServiceController<XMPPConnectionService> xmpp = service(XMPPConnectionService.class, null);
        IBinder binder = xmpp.get().onBind(new Intent(app, XMPPConnectionService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPConnectionService.class), binder);
        ServiceController<PlayBillingService> billing = service(PlayBillingService.class, null);
        // Matched by action and package, since the billing bind intent names no component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", PlayBillingService.class.getName()), billing.get().onBind(null));
    }

    /**
     * The phone's geocoding service, which Android's Geocoder asks (given to every test and the start in
     * robolectric.properties): here the server stand-in's /geocode, over the addresses played through its control port.
     */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            List<Address> found = new ArrayList<Address>();
            try {
                // Any failure, including a malformed reply, comes out as IOException, which
                // callers of Geocoder already handle.
                JSONArray answer = new JSONArray(Parents.http("http://localhost:8585/geocode?latitude=" + latitude
                        + "&longitude=" + longitude, null));
                // Stops at maxResults even if the reply holds more addresses.
                for (int i = 0; i < answer.length() && found.size() < maxResults; i++) {
                    JSONObject json = answer.getJSONObject(i);
                    Address address = new Address(Locale.getDefault());
                    address.setLatitude(json.getDouble("latitude"));
                    address.setLongitude(json.getDouble("longitude"));
                    // Missing fields stay null rather than becoming empty strings.
                    address.setThoroughfare(json.optString("street", null));
                    address.setFeatureName(json.optString("number", null));
                    address.setLocality(json.optString("city", null));
                    found.add(address);
                }
            } catch (Exception e) {
                throw new IOException("geocoder: " + e, e);
            }
            return found;
        }
    }

    /**
     * The phone's widget service and home screen for a widget update of some views only (partiallyUpdateAppWidget),
     * which Robolectric's AppWidgetManager leaves undone (given in robolectric.properties too): the change is applied
     * to the shown widget and merged into the views that the system keeps for it, from which the home screen builds
     * the widget again (after a rotation).
     */
    @Implements(AppWidgetManager.class)
    public static class PhoneWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // Applied first to the shown view and then merged into the kept views, so the live
            // widget and a rebuilt one agree.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
            // A private field of Robolectric's shadow, read by reflection, so its name must match
            // the Robolectric in use.
            Map<Integer, Object> widgets = ReflectionHelpers.getField(this, "widgetInfos");
            ReflectionHelpers.<RemoteViews>getField(widgets.get(appWidgetId), "lastRemoteViews").mergeRemoteViews(views);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> ServiceController<T> service(Class<T> type, Intent intent) {
        ServiceController<T> controller = (ServiceController<T>) services.get(type.getName());
        if (controller == null) {
            controller = Robolectric.buildService(type, intent).create();
            services.put(type.getName(), controller);
        }
        return controller;
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        // Request code -1: nothing waits for the launcher activity's result.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
        return current();
    }

    /** Runs the main thread and hands on what the app started, until nothing is left to do. */
    public void settle() {
        // At most 100 rounds, so an app that keeps starting work cannot hang a test.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            // One item per round, services before activities, with the looper idled again in
            // between.
            if (service != null) {
                startService(service);
                continue;
            }
            ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
            if (started != null) {
                // The same start also sits in the plain queue; taking it out keeps the two queues
                // in step.
                shadowOf(app).getNextStartedActivity();
                start(started.intent, current(), started.requestCode);
                continue;
            }
            if (!finishOne()) {
                return;
            }
        }
    }

    /** Settles until the condition holds, giving the servers' replies up to the given time to come. */
    public void await(Callable<Boolean> condition, long millis) throws Exception {
        // Wall-clock time, since the replies come over real sockets and not through the looper.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            settle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            // The short sleep lets other threads deliver replies before the next settle.
            Thread.sleep(50);
        }
    }

    /** Another app's screen, started for a result, gives it back to the activity on top (which started it). */
    public void answer(int requestCode, int resultCode, Intent data) {
        // Delivered to the top activity, so answer only while the activity that started the other
        // app is on top.
        shadowOf(current()).callOnActivityResult(requestCode, resultCode, data);
        settle();
    }

    /**
     * Destroys the activities and services started here, as the end of the app's process would: the app's statics
     * (its bus, the XMPP connection) outlive a test method, and what this host left behind must not answer the next.
     */
    public void close() {
        // Newest first, the reverse of the order of starting.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isResumed()) {
                activities.get(i).pause();  // the screens that join the bus on resume leave it on pause
            }
            activities.remove(i).destroy();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        // the app's background work (AsyncTask's one worker) ends with it too, not in the next test
        CountDownLatch idle = new CountDownLatch(1);
        // Queued behind any running task, so when it runs, all earlier background work has
        // finished.
        AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
        try {
            // Gives up after 30 seconds without failing the test.
            idle.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Takes the app's services and activities off the app's one bus: for a host that a test left open. */
    private void leaveBus() {
        List<Object> parts = new ArrayList<Object>();
        for (ServiceController<? extends Service> service : services.values()) {
            parts.add(service.get());
        }
        for (ActivityController<? extends Activity> activity : activities) {
            parts.add(activity.get());
        }
        for (Object part : parts) {
            try {
                EventBus.getBus().unregister(part);
            } catch (IllegalArgumentException notRegistered) {
                // paused or destroyed already
            }
        }
        // and whatever else is left on it: a new process starts with an empty bus
        try {
            // Otto's private map of handlers by event type; clearing it unregisters every
            // subscriber at once.
            Field handlers = Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(EventBus.getBus())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the activity on top (the home button) and comes back to it. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> top = controllerOf(current());
        // settle runs between stop and restart, so work posted on pause or stop is done before the
        // activity returns.
        top.pause().stop();
        settle();
        top.restart().resume();
    }

    /** The activity on top. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            // A finishing activity counts as gone even before finishOne removes it.
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Every text shown on the top activity's window, one a line. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collect(current().getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Every text shown on the dialog on top (the last one shown, while it shows), one a line. */
    public String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;  // another app's service (the store's billing), bound through the binder set up above
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // An existing instance is reused, as a start of a running service only calls
            // onStartCommand again.
            service(type, intent).withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        // An implicit intent is resolved through the package manager; if nothing resolves, it
        // counts as another app's screen.
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> type;
        try {
            type = component == null ? null : (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            otherApps.add(intent);  // another app's screen (browser, store, dialler, camera): the test reads the intent it got
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (caller != null) {
            // The caller pauses before the new activity is set up and stops only afterwards, in
            // the platform's order.
            controllerOf(caller).pause();
            callers.put(controller.get(), caller);
            requestCodes.put(controller.get(), requestCode);
        }
        activities.add(controller);
        controller.setup();
        // A caller that finished itself while starting is not stopped; finishOne removes it
        // instead.
        if (caller != null && !caller.isFinishing()) {
            controllerOf(caller).stop();
        }
    }

    /** Closes one finished activity, handing its result to its caller and bringing the caller back. */
    private boolean finishOne() {
        for (ActivityController<? extends Activity> controller : activities) {
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            // The return right after this removal means the loop never goes on over the changed
            // list.
            activities.remove(controller);
            Activity caller = callers.remove(activity);
            Integer requestCode = requestCodes.remove(activity);
            controller.pause();
            // The caller is resumed only if it is alive and still tracked; with request code -1
            // from launch it gets no result.
            if (caller != null && !caller.isFinishing() && activities.contains(controllerOf(caller))) {
                if (requestCode != null && requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(caller).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                controllerOf(caller).restart().resume();
            }
            // Stopped and destroyed only after the caller has resumed, in the platform's order.
            controller.stop().destroy();
            return true;
        }
        return false;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        // Null for an activity this host did not start.
        return null;
    }
}
