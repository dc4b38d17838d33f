/*
 * Hosts the child settings screen and relays the requests that its dialogs post on the shared Otto
 * bus to XMPPConnectionService as message maps. Each outgoing request shows a wait dialog and arms
 * a PairingTimeoutWatcher. A matching reply from the bus dismisses the dialog, stops the watcher,
 * updates the local children table and sets a result code for the caller. If no reply stops the
 * watcher, onTimeout reports that the child did not answer. The activity is registered on the bus
 * only between onResume and onPause, so posts that arrive while it is paused are not delivered to
 * it.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.TimeoutListener;
import com.melrevo.kidtracker.events.PairingSynchronizer;
import com.melrevo.kidtracker.events.PairingTimeoutWatcher;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class ChildSettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, TimeoutListener {
	/**
	 * Shared with every dialog and the settings fragment, so one post reaches all registered
	 * subscribers of that type.
	 */
	public Bus eventBus;
	XMPPConnectionService xmppService;
	/**
	 * Optional, so it stays null when the layout has no childToolbar.
	 */
	@InjectView(R.id.childToolbar) @Optional Toolbar toolbar;
	/**
	 * Armed by each outgoing request and stopped by each reply; it calls onTimeout on this
	 * activity.
	 */
	PairingTimeoutWatcher responseTimer;
	private SharedPreferences prefs;
	/**
	 * Holds only the most recent wait dialog, so a second request before a reply replaces the
	 * reference without closing the first dialog.
	 */
	Dialog progressDialog;
	/**
	 * Used to look up and update the child's row after replies arrive.
	 */
	private KidDatabaseManager childDatabase;

	/*
	 * Method called if the child does not respond to a message. It displays a
	 * dialog with proper info.
	 */
	@Override
	public final void onTimeout() {
		// The check covers a timeout with no wait dialog ever shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// The error is shown with a close listener built around this activity.
		InfoAlertDialog.showDialogWithClickAction(this,
				getString(R.string.error_text),
				getString(R.string.child_not_response),
				new ChildSettingsCloseListener(this));
	}
	/**
	 * Loaded in onCreate. Its password is sent with every request, and its id selects the child
	 * rows.
	 */
	private User user;
	private ChildObject childObject;
	/**
	 * Created with the field, so the same connection object is passed to both bindService and
	 * unbindService.
	 */
	ServiceConnection serviceConnection = new ChildSettingsServiceConnection(this);

	/*
	 * Method called if the checked state changes. The value is saved to
	 * preferences.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The key comes from a string resource, and commit stores the flag synchronously.
		prefs.edit()
				.putBoolean(getString(R.string.user_prefs_settings_display),
						isChecked).commit();
	}

	/**
	 * Requires the launching Intent to carry extras holding a Parcelable "ChildObject";
	 * getExtras() returning null would throw here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.child_settings_activity);

		// Locks the screen to its current orientation, so a rotation does not recreate the
		// activity and lose progressDialog and the running timer.
		switch (AppUtils.getScreenOrientation(this)) {
		case android.content.res.Configuration.ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case android.content.res.Configuration.ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
		// The bus is fetched here, but registration waits for onResume.
		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();

		// Runs after setContentView so the optional toolbar lookup can find the view.
		ButterKnife.inject(this);

		getApplicationContext();
		user = ApplicationController.getCurrentUser(this);

		// support action bar: title and up button
		if (toolbar != null) {
			// The toolbar becomes the action bar only when the layout has one. The calls below use
			// whatever getSupportActionBar returns.
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle(getString(R.string.settings));
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			toolbar.setNavigationOnClickListener(new ChildSettingsCloseClickListener(this));
		}

		getSupportActionBar().setTitle(getString(R.string.settings));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// white up indicator
		Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		// SRC_ATOP keeps the arrow's shape and paints its pixels white.
		upArrow.setColorFilter(getResources().getColor(android.R.color.white),
				PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		getSupportActionBar().setTitle(getString(R.string.settings));
		childDatabase = new KidDatabaseManager(this);

		Intent intent = new Intent(this, XMPPConnectionService.class);
		// Starting the service before binding keeps it running after this activity unbinds in
		// onDestroy.
		startService(intent);
		// BIND_ABOVE_CLIENT ranks the service's importance above this activity's.
		bindService(intent, serviceConnection, Context.BIND_ABOVE_CLIENT);

		responseTimer = new PairingTimeoutWatcher(this);
		// childObject is dereferenced in the ACTION_SETTINGS_SUCCESS case, so a missing
		// "ChildObject" extra fails there.
		childObject = getIntent().getExtras().getParcelable("ChildObject");
		// This is the result when no reply arrives. Successful replies overwrite it with 10, 11,
		// 12, 13 or 16.
		setResult(RESULT_OK);

		new PairingSynchronizer(this, new KidDatabaseManager(this));
	}
	
	/*
	 * Method called if screen is destroying. We need to unbind service here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(serviceConnection);
	}

	/**
	 * Event Bus
	 * 
	 * This method is called if an intent is posted to event bus. Method extract
	 * data from intent and choose proper action.
	 * 
	 * ACTION_SENT_SETTINGS, ACTION_SENT_PARENT_PHONE, ACTION_SENT_HOME_ADDRESS,
	 * ACTION_PASSWORD, PROMO_CODE -- the data is sent to the server and a wait
	 * dialog is shown until the answer arrives.
	 * 
	 * ACTION_SETTINGS_SUCCESS, ACTION_SET_PARENT_PHONE_SUCCESS,
	 * ACTION_SET_HOME_ADDRESS_SUCCESS -- the child's APP confirmed the
	 * settings. The database is updated and success info is displayed.
	 * 
	 * ACTION_CHANGE_PASSWORD -- the password is saved and the connection is
	 * restarted with the new password.
	 * 
	 * ACTION_PROMO_CODE_SUCCESS -- the subscription is saved and the settings
	 * are told to refresh it.
	 * 
	 * ACTION_PROMO_CODE_ERROR -- a proper error information is displayed.
	 */
	@Subscribe
	public void onGetData(Intent intent) {
		// Every Intent posted on the bus reaches this method, so each must carry extras with a
		// "type" string. A null type makes the switch throw.
		String type = intent.getExtras().getString("type");

		// The settings fragment subscribes to Intent as well, so the *_SUCCESS types also update
		// its summaries.
		switch (type) {
		case "ACTION_SENT_SETTINGS":
			Map<String, String> mapToSend = new HashMap<String, String>();

			// The outgoing type differs from the incoming one: ACTION_SENT_SETTINGS goes out as
			// ACTION_SETTINGS.
			mapToSend.put("type", "ACTION_SETTINGS");
			// Sends the stored password value from the current user with each request.
			mapToSend.put("password", user.getPassword());
			mapToSend.put("child_device_id",
					intent.getExtras().getString("child_device_id"));
			mapToSend.put("phone", intent.getExtras().getString("phone"));
			xmppService.sendXmppMessage(mapToSend);

			progressDialog = AppUtils.showWaitDialog(this,
					getString(R.string.child_settings_wait));

			// Arms the watcher with 30000L. A matching *_SUCCESS case calls stop(); otherwise
			// onTimeout fires.
			responseTimer.start(30000L);
			break;

		case "ACTION_SENT_PARENT_PHONE":
			Map<String, String> map = new HashMap<String, String>();

			map.put("type", "ACTION_SET_PARENT_PHONE");
			map.put("password", user.getPassword());
			map.put("child_device_id",
					intent.getExtras().getString("child_device_id"));
			map.put("phone", intent.getExtras().getString("phone"));
			xmppService.sendXmppMessage(map);

			progressDialog = AppUtils.showWaitDialog(this,
					getString(R.string.child_settings_wait));

			responseTimer.start(30000L);
			break;

		// The case body is braced so its locals (userId, values, childId) don't clash with the
		// same names in later cases.
		case "ACTION_SET_PARENT_PHONE_SUCCESS": {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			responseTimer.stop();
			String userId = user.getId();
			String deviceId = intent.getExtras().getString("child_device_id");
			String parentPhone = intent.getExtras().getString("phone");
			ContentValues values = new ContentValues();
			values.put("parent_phone", parentPhone);
			// The child must already exist locally for this user and device id; a null lookup
			// result throws before the update.
			String childId = childDatabase.getChild(userId, deviceId).getId();
			childDatabase.database.beginTransaction();
			// Updates the row by primary key, for example "id=7" when getChild returns id 7.
			childDatabase.database.update("children_table", values, "id=" + childId, null);
			// Without this call, endTransaction would roll the update back.
			childDatabase.database.setTransactionSuccessful();
			childDatabase.database.endTransaction();
			// Result 11 returns the reply Intent, with its "phone" extra, to the caller.
			setResult(11, intent);
			InfoAlertDialog.showDialogWithClickAction(this,
					getString(R.string.succes),
					getString(R.string.correctly_change_parent_phone),
					new ParentPhoneSavedListener(this));
			break;
		}

		case "ACTION_SENT_HOME_ADDRESS":
			Map<String, String> addressMap = new HashMap<String, String>();

			addressMap.put("type", "ACTION_SET_HOME_ADDRESS");
			addressMap.put("password", user.getPassword());
			addressMap.put("child_device_id",
					intent.getExtras().getString("child_device_id"));
			// City, postcode and street go out as separate entries, but the success reply is read
			// below as one "home_address" string.
			addressMap.put("city", intent.getExtras()
					.getString("city"));
			addressMap.put("postcode",
					intent.getExtras().getString("postcode"));
			addressMap.put("street", intent.getExtras()
					.getString("street"));
			xmppService.sendXmppMessage(addressMap);

			progressDialog = AppUtils.showWaitDialog(this,
					getString(R.string.child_settings_wait));

			responseTimer.start(30000L);
			break;

		// Unlike the parent-phone case, the success dialog is shown before the database row is
		// updated.
		case "ACTION_SET_HOME_ADDRESS_SUCCESS": {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			responseTimer.stop();
			// Result 12 returns the reply Intent, which carries the new "home_address".
			setResult(12, intent);
			InfoAlertDialog.showDialogWithClickAction(this,
					getString(R.string.succes),
					getString(R.string.correctly_change_home_address),
					new HomeAddressSavedListener(this));

			String userId = user.getId();
			String deviceId = intent.getExtras().getString("child_device_id");
			String homeAddress = intent.getExtras().getString("home_address");
			ContentValues values = new ContentValues();
			values.put("home_address", homeAddress);
			String childId = childDatabase.getChild(userId, deviceId).getId();
			childDatabase.database.beginTransaction();
			childDatabase.database.update("children_table", values, "id=" + childId, null);
			childDatabase.database.setTransactionSuccessful();
			childDatabase.database.endTransaction();
			break;
		}

		case "ACTION_PASSWORD":
			Map<String, String> passwordMap = new HashMap<String, String>();

			// The dialog has already MD5-hashed both passwords, so only hashes are sent.
			passwordMap.put("type", "ACTION_CHANGE_PASSWORD");
			passwordMap.put("login", user.getLogin());
			// The old password hash goes in the "password" slot that other requests fill from
			// user.getPassword().
			passwordMap.put("password", intent.getExtras()
					.getString("old_password"));
			passwordMap.put("new_password", intent.getExtras()
					.getString("new_password"));
			xmppService.sendXmppMessage(passwordMap);

			progressDialog = AppUtils.showWaitDialog(this,
					getString(R.string.child_settings_wait));
			responseTimer.start(30000L);
			break;

		case "ACTION_CHANGE_PASSWORD":
			KidDatabaseManager databaseManager = new KidDatabaseManager(this);
			// Persists the new hash for the user held in the user field.
			databaseManager.updatePassword(user, intent.getExtras().getString(
					"new_password"));

			getApplicationContext();
			// Clearing and reloading the cached user makes later getCurrentUser calls read the new
			// password. The user field here still references the object loaded in onCreate.
			ApplicationController.clearCurrentUser();
			getApplicationContext();
			ApplicationController.getCurrentUser(this);

			Intent passwordIntent = new Intent(this, XMPPConnectionService.class);
			passwordIntent
					.setAction("com.melrevo.kidtracker.action.RECONNECT");
			passwordIntent.putExtra("user", user.getLogin());
			passwordIntent.putExtra("password", intent.getExtras()
					.getString("new_password"));
			startService(passwordIntent);

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			responseTimer.stop();
			// Result 13 returns the reply Intent to the caller.
			setResult(13, intent);
			InfoAlertDialog
					.showDialogWithClickAction(this,
							getString(R.string.succes),
							getString(R.string.correctly_change_password),
							new PasswordChangedListener(this));
			break;

		case "ACTION_LOGOUT":
			// Opens the login screen and finishes, so back navigation does not return here.
			Intent myIntent = new Intent(this, LoginActivty.class);
			startActivity(myIntent);
			finish();
			break;
		case "ACTION_SETTINGS_SUCCESS":
			// Replies for other children are ignored. The wait dialog and timer then keep running
			// until the right reply arrives or the timer fires.
			if (intent.getExtras().getString("child_device_id")
					.equals(childObject.getDeviceId())) {
				ChildObject childObj = new ChildObject();
				childObj.setPhone(intent.getExtras().getString("phone"));
				childObj.setDeviceId(childObject.getDeviceId());

				KidDatabaseManager databaseM = new KidDatabaseManager(this);
				databaseM
						.getChild(user.getId(), childObject.getDeviceId())
						.getId();

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				responseTimer.stop();
				// Result 10 returns the reply Intent, which carries the confirmed "phone".
				setResult(10, intent);
				InfoAlertDialog
						.showDialogWithClickAction(this,
								getString(R.string.succes),
								getString(R.string.correctly_change_settings),
								new ChildPhoneSavedListener(this));

				String userId = user.getId();
				String deviceId = intent.getExtras().getString("child_device_id");
				String phone = intent.getExtras().getString("phone");
				ContentValues values = new ContentValues();
				values.put("phone", phone);
				// Uses a fresh database manager for the lookup and update, instead of
				// childDatabase.
				String childId = databaseM.getChild(userId, deviceId).getId();
				databaseM.database.beginTransaction();
				databaseM.database.update("children_table", values, "id=" + childId, null);
				databaseM.database.setTransactionSuccessful();
				databaseM.database.endTransaction();
			}
			break;
		case "PROMO_CODE":
			Map<String, String> promomap = new HashMap<String, String>();
			promomap.put("password", user.getPassword());
			// Only the password, type and code are sent; no child id is included.
			promomap.put("type", "ACTION_PROMO_CODE");
			promomap.put("promo_code",
					intent.getExtras().getString("promo_code"));

			xmppService.sendXmppMessage(promomap);

			progressDialog = AppUtils.showWaitDialog(this,
					getString(R.string.child_settings_wait));
			responseTimer.start(30000L);
			break;
		case "ACTION_PROMO_CODE_SUCCESS":
			String subscriptionEnd = intent.getExtras().getString(
					"subscription");

			// Stores the subscription end taken from the reply's "subscription" extra for the
			// current user.
			childDatabase.updateSubscription(user.getId(), "1",
					subscriptionEnd);

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			responseTimer.stop();
			// The fragment's onGetString reloads the user on this string and shows the new
			// validity date. The same String post also reaches onGetResponse here, where it falls
			// to default.
			com.melrevo.kidtracker.events.EventBus.getBus().post(
					"update_subscription_in_pref");

			// Result 16 is set without an Intent, so the caller receives no extras.
			setResult(16);
			break;
		case "ACTION_PROMO_CODE_ERROR":
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			responseTimer.stop();
			String message = intent.getExtras().getString(
					"message_type");

			// message_type must be a decimal integer; a missing or non-numeric value throws
			// NumberFormatException here.
			int err = Integer.parseInt(message);
			String resultMessage;
			// 0 means expired, 1 means already used, and any other number, for example 2, means
			// the code does not exist.
			switch (err) {
			case 0:
				resultMessage = getString(R.string.promotion_code_has_expired);
				break;
			case 1:
				resultMessage = getString(R.string.promotion_code_has_already_been_used);
				break;
			default:
				resultMessage = getString(R.string.promotion_code_doesnt_exist);
				break;
			}
			InfoAlertDialog.showDialogWithClickAction(this,
					getString(R.string.error_text), resultMessage,
					new PromoCodeErrorListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Event Bus
	 * 
	 * Method is called if bus post string with "com.melrevo.kidtracker.action.ERROR_LOGIN".
	 * If you got that string, the user cannot login. The app needs to
	 * return to the LoginActivity.
	 * 
	 * param result -- string for check if it isn't an "ERROR_LOGIN" error.
	 */
	@Subscribe
	public void onGetResponse(String result) {

		// Every String posted on the bus arrives here; only the ERROR_LOGIN action does anything.
		switch (result) {
		case "com.melrevo.kidtracker.action.ERROR_LOGIN":
			// Sends the user to the login screen and closes this activity.
			Intent intent = new Intent(this, LoginActivty.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/*
	 * Method called if activity is on background. Method unregisters this
	 * activity from event bus and stops the response timer.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Unregistering here stops bus delivery while the activity is in the background.
		eventBus.unregister(this);

		// Stopping the timer keeps onTimeout from firing in the background. A request still
		// pending keeps its wait dialog, and onResume does not restart the timer.
		if (responseTimer != null) {
			responseTimer.stop();
		}
	}

	/*
	 * Method called if activity is on top. The activity is registered in the
	 * event bus.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Balances the unregister in onPause, so the activity is registered exactly once while it
		// is in the foreground.
		eventBus.register(this);
	}
}
