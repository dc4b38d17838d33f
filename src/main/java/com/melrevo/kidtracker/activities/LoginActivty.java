/*
 * Login screen that checks the two fields and gets a device registration ID when none is stored.
 * It then asks XMPPConnectionService to connect with the login and the AppUtils.md5 result of the
 * password, while a wait dialog and a PairingTimeoutWatcher run. Results arrive on the otto bus,
 * which is registered only between onResume and onPause. A CONNECT string saves the user locally
 * and posts send_registration_id, and an ERROR_LOGIN string closes the wait dialog. An Intent of
 * type ACTION_ADD_REGISTRATION_ID stores the email, logs the login and moves on to
 * ChildDetailsActivity.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.events.TimeoutListener;
import com.melrevo.kidtracker.events.NetworkUtils;
import com.melrevo.kidtracker.events.PairingTimeoutWatcher;
import com.melrevo.kidtracker.gcm.RegistrationCallback;
import com.melrevo.kidtracker.gcm.RegistrationIdTask;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

public class LoginActivty extends android.support.v7.app.AppCompatActivity implements TimeoutListener, RegistrationCallback {

	@InjectView(R.id.etLoginActivityEmail)
	EditText mLoginEditText;
	@InjectView(R.id.etLoginActivityPassword)
	EditText mPasswordEditText;
	@InjectView(R.id.childToolbar)
	Toolbar toolbar;

	@InjectView(R.id.tvBottomInfoVersion)
	TextView mVersionTextView;

	@InjectView(R.id.bLoginActivityRegister)
	ButtonFlat mRegisterButton;
	@InjectView(R.id.bLoginActivityPasswordRemind)
	ButtonFlat mPasswordButton;
	@InjectView(R.id.bLoginActivityLogin)
	ButtonRectangle mLoginButton;

	/**
	 * This becomes true once connectService has run. ERROR_LOGIN shows its alert only then, so an
	 * error before any attempt just closes the dialog and stops the timer.
	 */
	boolean loginRequested = false;
	/**
	 * Package-visible so that LoginActivty$ResetPasswordDialog.onTimeout can dismiss it. It is
	 * null until the first login attempt, hence the null checks.
	 */
	Dialog progressDialog;


	private com.squareup.otto.Bus bus;

	private PairingTimeoutWatcher timer;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
	 * life.
	 */
	private BroadcastReceiver connectivityReceiver = new LoginNetworkReceiver(this);

	/**
	 * Kept by connectService so the CONNECT handler saves the same credentials that were sent to
	 * the service.
	 */
	private String login;
	private String password;


	private void connectService() {
		Intent intent = new Intent(LoginActivty.this, XMPPConnectionService.class);
		login = mLoginEditText.getText().toString().trim();
		// Only the AppUtils.md5 result of the trimmed password is kept in a field and sent.
		password = AppUtils.md5(mPasswordEditText.getText().toString().trim());
		intent.setAction("com.melrevo.kidtracker.action.CONNECT");
		intent.putExtra("user", login);
		intent.putExtra("password", password);
		startService(intent);
		loginRequested = true;
	}

	@Override
	public final void onRegistrationIdReceived(
			final String registrationId) {
		
		SharedPreferences preferences = getSharedPreferences(getString(R.string.user_prefs_title),
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(getString(R.string.user_prefs_deviceId), registrationId);
		// commit writes synchronously, so the ID is stored before connectService runs and later
		// logins skip RegistrationIdTask.
		editor.commit();

		connectService();
	}

	@Override
	public final void onTimeout() {
		// Reached through TimeoutListener from the watcher built in onCreate, when no result
		// stopped it first.
		InfoAlertDialog.showOkDialog(this,
				getString(R.string.error_text),
				getString(R.string.internet_error_text));
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@OnClick(R.id.bLoginActivityLogin)
	void login() {
		boolean checkResult = true;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			InfoAlertDialog.
					showOkDialog(this,
							getString(R.string.serwer_error_title),
							getString(R.string.internet_error_text_login));
		} else {
			// Only the first empty field is reported, because of the else-if: an empty login hides
			// an empty password.
			if (mLoginEditText.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, getString(R.string.empty_login_text),
						Toast.LENGTH_LONG).show();
				checkResult = false;
			} else if (mPasswordEditText.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, getString(R.string.empty_password_text),
						Toast.LENGTH_LONG).show();
				checkResult = false;
			}

			if (checkResult) {
				SharedPreferences preferences = getSharedPreferences(
						getString(R.string.user_prefs_title),
						MODE_PRIVATE);
				String regid = preferences
						.getString(getString(R.string.user_prefs_deviceId), "");

				// The empty default stands for no stored ID. The task gets this activity as its
				// RegistrationCallback, whose onRegistrationIdReceived stores the ID and then
				// connects.
				if (regid.equals("")) {
					RegistrationIdTask task = new RegistrationIdTask(this);
					task.callback = this;
					task.execute();

				} else {
					connectService();
				}

				// The timer and wait dialog start on both paths, even when the connection only
				// begins later from the callback. Success, ERROR_LOGIN or onTimeout close the
				// dialog again.
				timer.start(30000L);
				progressDialog = AppUtils.showWaitDialog(this,
						getString(R.string.loging));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activty);
		// Locks the orientation the screen has at creation, so later rotations keep it. Any other
		// value leaves the orientation unlocked.
		switch (AppUtils.getScreenOrientation(this)) {
		case Configuration.ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;

		default:
			break;
		}
		// Injection must follow setContentView and precede the button setup below, which uses the
		// bound fields.
		ButterKnife.inject(this);
		
		// setup buttons
		mRegisterButton.getTextView().setTextColor(getResources().getColor(R.color.kidRed));
		mRegisterButton.getTextView().setTypeface(null, Typeface.NORMAL);
		mPasswordButton.getTextView().setTypeface(null, Typeface.NORMAL);
		mLoginButton.setBackgroundResource(R.drawable.kidred_radius_corner_background);
		mLoginButton.getTextView().setTextColor(Color.WHITE);
		mLoginButton.setRippleSpeed(50);
		
		//set version
		mVersionTextView.setText(getString(R.string.version) + " " + AppUtils.getAppVersion(this));
		
		// use the toolbar as the action bar and set its title
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("KidTracker");

		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			InfoAlertDialog.
					showOkDialog(this,
							getString(R.string.serwer_error_title),
							getString(R.string.internet_error_text_login));
		}

		// Both are created here; onResume, which always follows onCreate, registers bus.
		timer = new PairingTimeoutWatcher(this);
		bus = EventBus.getBus();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);

	}

	@com.squareup.otto.Subscribe
	public void onGetData(Intent intent) {
		// Posted Intents must carry extras with a "type" string, because switching on a null
		// String throws NullPointerException.
		String message = intent.getExtras().getString("type");

		switch (message) {

		case "ACTION_ADD_REGISTRATION_ID":

			getApplicationContext();
			// The current user was set by the CONNECT handler below, whose saved row id is used
			// for the update.
			User user = ApplicationController.getCurrentUser(this);

			KidDatabaseManager databaseManager = new KidDatabaseManager(
					this);

			String userId = user.getId();
			String email = intent.getExtras().getString("email");

			ContentValues values = new ContentValues();
			values.put("email", email);

			databaseManager.database.beginTransaction();
			databaseManager
					.database
					.update("users", values, "id=?",
							new String[] { userId });
			databaseManager.database.setTransactionSuccessful();
			databaseManager.database.endTransaction();

			// The timer is stopped before moving on, so a late timeout cannot show the internet
			// error after success.
			timer.stop();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Intent goNextIntent = new Intent(LoginActivty.this,
					ChildDetailsActivity.class);

			// report the login to analytics
			Answers answers = Answers.getInstance();
			LoginEvent loginEvent = new LoginEvent();
			loginEvent.putMethod("Digits");
			loginEvent.putSuccess(true);
			LoginEvent event = loginEvent.putCustomAttribute("login", user.getLogin());
			answers.logLogin(event);
			startActivity(goNextIntent);
			finish();
			break;

		default:
			break;
		}

	}

	@com.squareup.otto.Subscribe
	public void onGetData(String action) {

		switch (action) {
		case "com.melrevo.kidtracker.action.CONNECT":
			// save login and password
			User user = new User();
			user.setLogin(login);
			user.setPassword(password);
			user.setEmail("");
			user.setUpdatedAt("0");

			KidDatabaseManager dbManager = new KidDatabaseManager(this);
			// The id returned by saveUser becomes the user's id and the value stored under
			// user_prefs_userId.
			String userId = String.valueOf(dbManager.saveUser(user));
			user.setId(userId);

			getApplicationContext();
			ApplicationController.setCurrentUser(user);

			SharedPreferences prefs = getSharedPreferences(getString(R.string.user_prefs_title),
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(getString(R.string.user_prefs_userId), user.getId());
			editor.commit();

			// post the event on the bus
			EventBus.getBus().post(
					"send_registration_id");

			break;

		case "com.melrevo.kidtracker.action.ERROR_LOGIN":
			if (loginRequested) {
				InfoAlertDialog.showOkDialog(LoginActivty.this,
						getString(R.string.error_text),
						getString(R.string.incorrect_login_or_password));
			} 
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			timer.stop();
			break;

		// DISCONNECT falls through to default and does nothing.
		case "com.melrevo.kidtracker.action.DISCONNECT":

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the register in onResume, so no bus events reach a paused activity.
		bus.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bus.register(this);
	}
	
	@OnClick(R.id.bLoginActivityRegister)
	void register() {
		startActivity(new Intent(this, RegisterUserActivity.class));
		// Finishing here means RegisterUserActivity has to start LoginActivty again on back.
		this.finish();
	}
	
	@OnClick(R.id.bLoginActivityPasswordRemind)
	void remindPassword() {
		Dialog dialog = new LoginActivty$ResetPasswordDialog(this, this);
		dialog.show();
	
	}

}
