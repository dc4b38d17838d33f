/*
 * Long-running service that holds the XMPP session for the parent app. onCreate starts a
 * HandlerThread and stores its looper and a ServiceMessageHandler in static fields. onStartCommand
 * queues each start intent on that handler. The service also registers on the Otto bus. onGetData
 * handles Intent events from the server by updating the local database, posting child
 * notifications or follow-up bus events. onGetDataFromSever handles String events for connection
 * state, foreground mode, login errors and registration. While foreground is true, a fixed-id
 * status notification reflects the last connection state. Calls that need the XMPP manager do
 * nothing while xmppManager is null.
 */
package com.melrevo.kidtracker.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.melrevo.kidtracker.OutgoingMessage;
import com.melrevo.kidtracker.XMPPManager;
import com.melrevo.kidtracker.XMPPManager.MessageClient;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.activities.ChildDetailsActivity;
import com.melrevo.kidtracker.billing.BillingClient;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.events.ChildDetailsUpdater;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.receivers.CallReceiver;
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class XMPPConnectionService extends Service {
	
	/**
	 * Static so getLooper can hand the worker looper to other classes; each onCreate overwrites
	 * both fields.
	 */
	private static volatile Looper serviceLooper;
	private static volatile ServiceMessageHandler serviceHandler;
    private long lastThreadId;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private Bus eventBus;
    /**
     * Starts true, so the first status update puts the service into the foreground.
     */
    private boolean foreground = true;
    /**
     * Replaced by a new client on every purchase event.
     */
    static BillingClient billingHelper;
	private final IBinder binder = new XMPPConnectionBinder(this);
	XMPPManager xmppManager;
	/**
	 * Registered by initXmppManager and unregistered in onDestroy only when xmppManager is
	 * non-null.
	 */
	BroadcastReceiver connectionReceiver;
	
	public XMPPConnectionService() {
		
	}
	
    public static Looper getLooper() {
        return serviceLooper;
    }
	
    /**
     * Builds the status notification for a CONNECT or DISCONNECT state string; other strings leave
     * the text unset. It is shown only through startForeground, so nothing appears while
     * foreground is false. The fixed id 1000 means each call replaces the previous status.
     */
    private void updateNotification(String state) {
    	
    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
    	long time = System.currentTimeMillis();
    	mBuilder.setWhen(time);
        
    	mBuilder.setSmallIcon(android.R.drawable.ic_menu_mylocation);
        
        mBuilder.setContentTitle("KidTracker Parent");
        
        Intent notificationIntent = new Intent(this, ChildDetailsActivity.class);
        
        if (state.equals("com.melrevo.kidtracker.action.CONNECT")) {
        	mBuilder.setContentText("Połączono z serwerem");
        } else if (state.equals("com.melrevo.kidtracker.action.DISCONNECT")) {
        	mBuilder.setContentText("Rozłączono z serwerem");
        	
        	// On disconnect, tapping the notification opens ChildDetailsActivity with a CONNECT
        	// action and the stored user's credentials. This requires a database user matching the
        	// saved user id.
        	notificationIntent.setAction("com.melrevo.kidtracker.action.CONNECT");
        	KidDatabaseManager database = new KidDatabaseManager(this);
        	SharedPreferences userPreferences = getSharedPreferences(getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
        	String userId = userPreferences.getString(getString(R.string.user_prefs_userId), "-1");
        	User userFromDatabase = database.getUser(userId);
        	notificationIntent.putExtra("user", userFromDatabase.getLogin());
    		notificationIntent.putExtra("password", userFromDatabase.getPassword());
        }
        // Request code 0 with FLAG_UPDATE_CURRENT, so every status update overwrites the extras of
        // the same pending intent.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(intent);
        if (foreground) {
        	startForeground(1000, mBuilder.build());
        }
    }
    
    /**
     * Posts a child notification for the current user's child with the given device id; an unknown
     * device posts nothing. Every id comes from the child id. For child "7", the content intent
     * uses request code 7, the response intent 17, the call broadcast 7, and the notification id
     * is 7. A new message for the same child therefore replaces the old notification, and
     * CallReceiver can cancel it by that id.
     */
    private void showGeofenceNotification(final String messageType, final String message, final String deviceId, boolean isList) {

    	KidDatabaseManager database = new KidDatabaseManager(this);
    	ChildObject child = database.getChild(((ApplicationController)this.getApplicationContext()).getCurrentUser(this).getId(), deviceId);
    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
    	if (null != child) {
    		
    		Intent intent = new Intent(this, ChildDetailsActivity.class);
            intent.putExtra("ChildObject", child);
    		PendingIntent pIntent = PendingIntent.getActivity(this, Integer.parseInt(child.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    		mBuilder.setContentIntent(pIntent);

    		// Only messages to the parent get a call-back action. The response action is added
    		// just for message types "1", "2" and "3"; geofence events get a plain text
    		// notification.
    		if(isList) {
    			Intent responseIntent = new Intent(this, ChildDetailsActivity.class);
    			responseIntent.putExtra("ChildObject", child);
    			responseIntent.setAction("ACTION_RESPONSE_TO_CHILD");
    			responseIntent.putExtra("messageType", messageType);
    			responseIntent.putExtra("childId", child.getId());
    			PendingIntent responsePIntent = PendingIntent.getActivity(this, 10+Integer.parseInt(child.getId()), responseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    			Intent callIntent = new Intent(this, CallReceiver.class);
    			callIntent.putExtra("ChildObject", child);
    			PendingIntent callPendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(child.getId()), callIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    			mBuilder.setSmallIcon(android.R.drawable.ic_menu_mylocation).setContentTitle(getString(R.string.notification_title)).setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).addAction(0, getString(R.string.notification_callback), callPendingIntent).setAutoCancel(true);
    			if (messageType != null && (messageType.equals("1") || messageType.equals("2") || messageType.equals("3")))
    				mBuilder.addAction(0, getString(R.string.notification_response), responsePIntent);
    		} else {
    			mBuilder.setSmallIcon(android.R.drawable.ic_menu_mylocation).setContentTitle(getString(R.string.notification_title)).setContentText(message);
    		}
    		
    		mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
    		mBuilder.setAutoCancel(true);
        
    		// DEFAULT_ALL turns on the default sound, vibration and lights.
    		mBuilder.setDefaults(Notification.DEFAULT_ALL);
    		
    		
    		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);        
			mNotificationManager.notify(Integer.parseInt(child.getId()), mBuilder.build());
    	}
    }

    /**
     * Registers the receiver for XMPP connection changes and returns the XMPP manager for the service.
     */
    static XMPPManager initXmppManager(XMPPConnectionService service) {
    	// Each call replaces the field with a new registered receiver for connection-change
    	// broadcasts. The returned manager comes from XMPPManager.getInstance.
    	service.connectionReceiver = new ServiceRestartReceiver(service);
    	IntentFilter filter = new IntentFilter("com.melrevo.kidtracker.action.XMPP.CONNECTION_CHANGED");
    	service.registerReceiver(service.connectionReceiver, filter);
    	return XMPPManager.getInstance(service);
    }
    
    /**
     * Wraps the payload in an OutgoingMessage addressed to "kidtrackerdesktop" and copies its
     * content and target into a MessageClient packet. The packet is sent on the manager's
     * connection. With no manager it does nothing, and send errors are only printed.
     */
    public final void sendXmppMessage(Map<String, String> payload) {
    	if (xmppManager != null) {
    		XMPPManager manager = xmppManager;
    		OutgoingMessage outgoing = new OutgoingMessage(manager, payload, "kidtrackerdesktop");
    		MessageClient client = outgoing.manager.new MessageClient();
    		client.content = outgoing.content.toString();
    		client.target = outgoing.target;
    		try {
    			manager.connection.sendPacket(client);
    			Log.d("XMPPManager", "Wysłano wiadomość do openfire " + String.valueOf(client.toXML()));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    public final void cancelAllNotifications() {
    	NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
    }
    
    public final boolean isXmppConnected() {
    	// False while there is no manager; otherwise it reflects the manager's authentication
    	// state.
    	return xmppManager != null ? xmppManager.isAuthenticated() : false;
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(XMPPConnectionService.class.getSimpleName(), "utworzono XmppConnectionService");
		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "XMPPConnectionService");
		
        // Worker thread whose looper backs serviceHandler, so queued start intents are processed
        // off the main thread.
        HandlerThread thread = new HandlerThread("com.melrevo.kidtracker.XMPPConnectionService");
        thread.start();
        this.lastThreadId = thread.getThreadId();

        XMPPConnectionService.serviceLooper = thread.getLooper();
        XMPPConnectionService.serviceHandler = new ServiceMessageHandler(this, XMPPConnectionService.serviceLooper);
        
        this.eventBus = EventBus.getBus();
        // Registration lets the two @Subscribe methods receive bus events; onDestroy unregisters
        // to match.
        this.eventBus.register(this);
        
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.eventBus.unregister(this);
		// Receiver removal, Smack teardown and logout happen only when a manager exists, and the
		// field is then cleared.
		if(xmppManager != null) {	 
        	unregisterReceiver(connectionReceiver);
        	connectionReceiver = null;
        	xmppManager.smackAndroid.onDestroy();
        	xmppManager.logout();
    		xmppManager = null;
        }
		// Looper.quit discards messages still queued on the worker thread.
		XMPPConnectionService.serviceLooper.quit();
	}
	
	@Subscribe
	public void onGetData(final Intent intent) {
		// Every bus Intent must carry a "type" extra.
		String type = intent.getExtras().getString("type");
		Log.d(XMPPConnectionService.class.getSimpleName(), "Odebrana dane: "+type+": "+intent.getExtras().toString());
		switch (type) {
		// Parses the position strings into numbers and writes them to the current user's child
		// with the matching device id. Any failure skips the whole update, including the
		// rebroadcast and widget refresh. Examples are an unknown device, where childFromDatabase
		// stays null, or a non-numeric field.
		case "ACTION_NEW_POSITION":
			KidDatabaseManager database = new KidDatabaseManager(this);
    		User user = ((ApplicationController)getApplicationContext()).getCurrentUser(this);
    		ChildObject childFromDatabase = null;
			try {
				childFromDatabase = database.getChild(user.getId(), intent.getExtras().getString("child_device_id"));

				ChildObject childFromJSON = new ChildObject();
				childFromJSON.setAccuracy(Double.parseDouble(intent.getExtras().getString("position_accuracy")));
				childFromJSON.setLatitude(Double.parseDouble(intent.getExtras().getString("position_latitude")));
				childFromJSON.setLongitude(Double.parseDouble(intent.getExtras().getString("position_longitude")));
				childFromJSON.setSpeed(Float.parseFloat(intent.getExtras().getString("position_speed")));
				childFromJSON.setBattery(Integer.parseInt(intent.getExtras().getString("battery_level")));
				childFromJSON.setActivity(Integer.parseInt(intent.getExtras().getString("position_activity")));
				childFromJSON.setPositionCreatedAt(Long.parseLong(intent.getExtras().getString("position_created_at")));
				database.updateChild(childFromDatabase.getId(), childFromJSON);

				// Re-posts a subset of the position fields on the bus as
				// ACTION_NEW_POSITION_FROM_SERVICE for listeners inside the app.
				Intent broadcastIntent = new Intent();
				Bundle broadcastExtras = new Bundle();
				broadcastExtras.putString("type", "ACTION_NEW_POSITION_FROM_SERVICE");
				broadcastExtras.putString("child_device_id", intent.getExtras().getString("child_device_id"));
				broadcastExtras.putString("position_created_at", intent.getExtras().getString("position_created_at"));
				broadcastExtras.putString("position_accuracy", intent.getExtras().getString("position_accuracy"));
				broadcastExtras.putString("battery_level", intent.getExtras().getString("battery_level"));
				broadcastExtras.putString("position_speed", intent.getExtras().getString("position_speed"));
				broadcastExtras.putString("position_activity", intent.getExtras().getString("position_activity"));
				broadcastIntent.putExtras(broadcastExtras);
				this.eventBus.post(broadcastIntent);

				ChildDetailsUpdater.updateWidgets(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Entering and leaving a geofence both produce a plain notification (isList false).
		case "ACTION_ENTER_GEOFENCE":
			String deviceId = intent.getExtras().getString("child_device_id");
			showGeofenceNotification(intent.getExtras().getString("messageType"), intent.getExtras().getString("messageContent"), deviceId, false);
			break;
		case "ACTION_EXIT_GEOFENCE":
			String outDeviceId = intent.getExtras().getString("child_device_id");
			showGeofenceNotification(intent.getExtras().getString("messageType"), intent.getExtras().getString("messageContent"), outDeviceId, false);
			break;
		// Child messages get the actionable notification with call and, for some types, response
		// buttons.
		case "ACTION_MESSAGE_TO_PARENT":
			String messageDeviceId = intent.getExtras().getString("child_device_id");
			showGeofenceNotification(intent.getExtras().getString("messageType"), intent.getExtras().getString("messageContent"), messageDeviceId, true);
			break;
		// Writes the phone straight into children_table by device id inside a transaction. Every
		// row with that device id is updated, whatever its parent.
		case "ACTION_ADD_PHONE_TO_CHILD":
			KidDatabaseManager dataBase = new KidDatabaseManager(this);
			String idDevice = intent.getExtras().getString("child_device_id");
			String phone = intent.getExtras().getString("phone");
			ContentValues values = new ContentValues();
			values.put("phone", phone);
			dataBase.database.beginTransaction();
			dataBase.database.update("children_table", values, "id_device=? ", new String[] { String.valueOf(idDevice) });
			dataBase.database.setTransactionSuccessful();
			dataBase.database.endTransaction();
			break;
		// Deletes every children_table row with the given device id.
		case "ACTION_DELETE_CHILD_SUCCES":
			KidDatabaseManager database1 = new KidDatabaseManager(this);
			((ApplicationController)this.getApplicationContext()).getCurrentUser(this).getId();

			String child_idDevice = intent.getExtras().getString("child_device_id");
			database1.database.delete("children_table", "id_device=?", new String[] { child_idDevice });
			break;
		// Clears all user preferences and the cached current user. It then sends DISCONNECT to
		// this service through startService, which arrives via onStartCommand and the handler, and
		// removes all notifications.
		case "ACTION_LOGOUT":
			SharedPreferences userPreferences = getSharedPreferences(getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = userPreferences.edit();
			editor.clear();
			editor.commit();
			ApplicationController.clearCurrentUser();

			Intent serviceIntent = new Intent(this, XMPPConnectionService.class);
			serviceIntent.setAction("com.melrevo.kidtracker.action.DISCONNECT");
			this.startService(serviceIntent);

			cancelAllNotifications();
			break;
		// Deletes the boundary by its server id, then posts "update_list_view" so list screens
		// refresh.
		case "ACTION_REMOVE_GEOFENCE_SUCESS":
			KidDatabaseManager database3 = new KidDatabaseManager(this);
			String boundaryId = intent.getExtras().getString("boundary_id");
			database3.database.delete("boundaries", "id_from_server=?", new String[] { boundaryId });
			this.eventBus.post("update_list_view");
			break;
		// Upserts a boundary keyed by its server id. The child's device id is mapped to the local
		// child id, so the child must already exist for the current user. Both paths post
		// "update_list_view".
		case "ACTION_ADD_UPDATE_GEOFENCE_SUCCES":
			KidDatabaseManager database4 = new KidDatabaseManager(this);
			User user1 = ((ApplicationController)getApplicationContext()).getCurrentUser(this);
			BoundaryObject boundary = new BoundaryObject();
			boundary.setIdFromServer(Long.parseLong(intent.getExtras().getString("boundary_id")));
			boundary.setName(intent.getExtras().getString("name"));
			String childDeviceId = intent.getExtras().getString("child_device_id");
			ChildObject child = database4.getChild(user1.getId(), childDeviceId);
			boundary.setChildId(Integer.parseInt(child.getId()));
			boundary.setActiveDays(intent.getExtras().getString("active_days"));
			LatLng pos = new LatLng(Double.parseDouble(intent.getExtras().getString("latitude")), Double.parseDouble(intent.getExtras().getString("longitude")));
			boundary.setPosition(pos);
			boundary.setRadius(Double.parseDouble(intent.getExtras().getString("radius")));

			if (database4.boundaryExists(boundary.getIdFromServer())) {
				database4.updateBoundary(boundary);
				Log.d(XMPPConnectionService.class.getSimpleName(), "Zaktualizowano boundary: " + boundary.getName());
			} else {
				database4.insertBoundary(boundary, user1.getId());
				Log.d(XMPPConnectionService.class.getSimpleName(), "Dodano boundary table");
			}
			this.eventBus.post("update_list_view");
			break;
		// Each purchase event builds a new BillingClient. Setup completes through a
		// PurchaseFinishHandler that receives the original intent.
		case "ACTION_ANDROID_PURCHASE":
			String pub = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			billingHelper = new BillingClient(this, pub);
			billingHelper.startSetup(new PurchaseFinishHandler(this, intent));
			break;
		default:
			break;
		}
	}
	
	@Subscribe
	public void onGetDataFromSever(final String action) {
		switch (action) {
		// After a connect, if the purchase preferences file exists on disk, all of its entries are
		// sent as one XMPP payload. The cast is unchecked, so the stored values are passed as they
		// are.
		case "com.melrevo.kidtracker.action.CONNECT":
			updateNotification(action);
				File f = new File(getApplicationInfo().dataDir + "/shared_prefs/purchase_preferenece.xml");
				if (f.exists()) {
					Map<String, ?> keys = this.getSharedPreferences("purchase_preferenece", 0).getAll();
					this.sendXmppMessage((HashMap<String, String>) keys);
				}
			
		break;
		case "com.melrevo.kidtracker.action.DISCONNECT":
			updateNotification(action);
		break;
		// Shows the connected status whatever the actual connection state.
		case "TURN_ON_FOREGROUND":
			foreground = true;
			updateNotification("com.melrevo.kidtracker.action.CONNECT");
		break;
		// Removes the foreground notification. Later status updates stay hidden until
		// TURN_ON_FOREGROUND sets the flag again.
		case "TURN_OFF_FOREGROUND":
			foreground = false;
			stopForeground(true);
			cancelAllNotifications();
		break;
		// Like ACTION_LOGOUT, except the cached current user is not cleared.
		case "com.melrevo.kidtracker.action.ERROR_LOGIN":
			SharedPreferences userPreferences = getSharedPreferences(getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = userPreferences.edit();
			editor.clear();
			editor.commit();

			Intent serviceIntent = new Intent(this, XMPPConnectionService.class);
			serviceIntent.setAction("com.melrevo.kidtracker.action.DISCONNECT");
			this.startService(serviceIntent);

			cancelAllNotifications();
			break;
		// Sends the stored device registration id (empty if unset) with os "1", the locale string
		// and the current user's password. A current user must exist.
		case "send_registration_id":

			User currentUser = ((ApplicationController)this.getApplicationContext()).getCurrentUser(this);
			SharedPreferences mUserPreferences = this.getSharedPreferences(getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
			String deviceId = mUserPreferences.getString(getString(R.string.user_prefs_deviceId), "");
			
			Map<String, String> payload = new HashMap<String, String>();
			payload.put("type", "ACTION_ADD_REGISTRATION_ID");
			payload.put("regid", deviceId);
			payload.put("os", "1");
			payload.put("lang", this.getString(R.string.locale));
			payload.put("password", currentUser.getPassword());
			
			this.sendXmppMessage(payload);
			break;
			
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.d(XMPPConnectionService.class.getSimpleName(), "OnStartCommand");
		
		// A null intent is what a START_STICKY restart delivers. A CONNECT intent is rebuilt from
		// the current user and handed to this method directly, with start id 0, and also sent
		// again through startService. With no current user nothing happens.
		if(intent == null) {
			User user = ((ApplicationController)this.getApplicationContext()).getCurrentUser(this);
			if(user != null) {
				Intent serviceIntent = new Intent("com.melrevo.kidtracker.action.CONNECT");
				serviceIntent.putExtra("user", user.getLogin());
				serviceIntent.putExtra("password", user.getPassword());
				serviceIntent.setClass(this, XMPPConnectionService.class);
				onStartCommand(serviceIntent, 0, 0);
				startService(serviceIntent);
			}
		} else{
			Log.d(XMPPConnectionService.class.getSimpleName(), "user: "+intent.getStringExtra("user")); 

			// The start id goes in arg1 and the intent in obj. If the handler does not exist yet,
			// the intent is only logged and dropped.
			if (serviceHandler != null) {
	            Message msg = serviceHandler.obtainMessage();
	            msg.arg1 = startId;
	            msg.obj = intent;
	            serviceHandler.sendMessage(msg);
	        }
	        else {
	            Log.d(XMPPConnectionService.class.getSimpleName(), "sendToServiceHandler() called with " + intent.getAction() + " when service handler is null");
	        }
		}




		// START_STICKY lets the system restart the service after it is killed, which leads to the
		// null-intent branch above.
		return START_STICKY;
	}
}
