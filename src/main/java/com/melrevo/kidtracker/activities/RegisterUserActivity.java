/*
 * Registration screen. register checks the login, email and password fields, shows a wait dialog
 * and runs RegistrationIdTask with this activity as callback. A returned ID longer than 30
 * characters is kept and CreateAccountTask runs with a RegisterResultHandler; a shorter one closes
 * the dialog and shows an error. When the otto bus delivers the CONNECT string, the user is saved
 * locally and the registration parameters go out through service. The sign-up is then logged and
 * ChildDetailsActivity starts. The bus is registered only between onResume and onPause.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.gc.materialdesign.views.ButtonRectangle;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.gcm.RegistrationCallback;
import com.melrevo.kidtracker.gcm.RegistrationIdTask;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterUserActivity extends android.support.v7.app.ActionBarActivity implements RegistrationCallback   {

	@InjectView(R.id.etRegisterActivityLogin)
	EditText mLoginEditText;
	@InjectView(R.id.etRegisterActivityEmail)
	EditText mEmailEditText;
	@InjectView(R.id.etRegisterActivityPassword)
	EditText mPasswordEditText;
	@InjectView(R.id.etRegisterActivityPasswordRepeat)
	EditText mPasswordRepeatEditText;
	@InjectView(R.id.bRegisterActivitySend)
	ButtonRectangle mRegisterButton;
	@InjectView(R.id.childToolbar)
	Toolbar toolbar;
	@InjectView(R.id.tvBottomInfoVersion)
	TextView mVersionTextView;


	/**
	 * onPause unbinds and onResume rebinds only when this is non-null.
	 */
	XMPPConnectionService service;
	/**
	 * Built in the constructor and handed to CreateAccountTask.
	 */
	RegisterCallback callback;
	Dialog progressDialog;
	/**
	 * Set only by onRegistrationIdReceived and sent as the regid parameter.
	 */
	private String registrationId;
	private com.squareup.otto.Bus bus;
	/**
	 * Read by the CONNECT handler to build the saved User and the analytics event.
	 */
	String login;
	String email;
	String password;

	/** Defines callbacks for service binding, passed to bindService() */
	ServiceConnection serviceConnection = new RegisterServiceConnection(this);


	/**
	 * The handler is built before onCreate, so it already exists whenever register can start a
	 * task.
	 */
	public RegisterUserActivity() {
		super();
		callback = new RegisterResultHandler(this);
	}


	// binds the activity to the XMPP connection service
	static void bindConnectionService(RegisterUserActivity activity) {
		// Binding with the activity's own serviceConnection means onPause unbinds with the same
		// object.
		activity.bindService(new Intent(activity, XMPPConnectionService.class), activity.serviceConnection, Context.BIND_ABOVE_CLIENT);
	}

	
	private void showError(String msg) {
		InfoAlertDialog.showDialogWithClickAction(this, getString(R.string.error_text), msg, new RegisterDismissListener(this));
	}

	@Override
	public final void onRegistrationIdReceived(
			final String registrationId) {
		
		// IDs of 30 characters or fewer, including an empty string, count as a failed lookup. For
		// example, a 31-character ID proceeds, while a 30-character one shows the internet error.
		if (registrationId.length() > 30) {
			this.registrationId = registrationId;
			new CreateAccountTask(this, callback).execute();

		} else {
			// register created progressDialog before starting the task, so it is set here.
			progressDialog.dismiss();
			showError(getString(R.string.internet_error_text_login));
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// LoginActivty finishes itself when opening this screen, so going back has to start it
		// again.
		Intent intent = new Intent(this, LoginActivty.class);
		startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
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
		ButterKnife.inject(this);

		// use the toolbar as the action bar, with a title and a white back arrow
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.registration));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		final Drawable upArrow = getResources().getDrawable(
				R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		// SRC_ATOP tints the arrow's opaque pixels white and keeps its shape.
		upArrow.setColorFilter(getResources().getColor(android.R.color.white),
				PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);

		mRegisterButton.setBackgroundResource(R.drawable.kidred_radius_corner_background);
		mRegisterButton.setRippleSpeed(50);
		
		mVersionTextView.setText(getString(R.string.version) + " " + AppUtils.getAppVersion(this));

		toolbar.setNavigationOnClickListener(new LoginNavigateListener(this));

		bus = EventBus.getBus();
	}

	@com.squareup.otto.Subscribe
	public void onGetData(String action) {

		switch (action) {
		case "com.melrevo.kidtracker.action.CONNECT":
			// save login and password
			User user = new User();
			// login, password and email must already be set when CONNECT arrives.
			user.setLogin(login);
			user.setPassword(password);
			user.setEmail(email);
			user.setUpdatedAt("0");

			KidDatabaseManager dbManager = new KidDatabaseManager(this);
			String userId = String.valueOf(dbManager.saveUser(user));
			user.setId(userId);

			getApplicationContext();
			ApplicationController.setCurrentUser(user);

			SharedPreferences prefs = getSharedPreferences(getString(R.string.user_prefs_title),
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(getString(R.string.user_prefs_userId), user.getId());
			editor.commit();
			
			// registration data
			Map<String, String> params = new HashMap<String, String>();

			params.put("type", "ACTION_REGISTER_USER");

			params.put("password", user.getPassword());
			// The flag is committed before the message is handed to service.
			editor.putBoolean(getString(R.string.regid_is_saved_on_server), true).commit();

			params.put("regid", registrationId); 
			params.put("os", "1");
			params.put("lang", getString(R.string.locale));
			params.put("email", user.getEmail());

			service.sendXmppMessage(params);

			progressDialog.dismiss();

			// report the sign-up to analytics
			Answers answers = Answers.getInstance();
			SignUpEvent signUpEvent = new SignUpEvent().putCustomAttribute("login", login);
			answers.logSignUp(signUpEvent);
			
			// This clears every entry of the welcome preferences file, not the user preferences
			// written above; prefs and editor are reused for it.
			prefs = getSharedPreferences(getString(R.string.welcome_prefs_title), MODE_PRIVATE);
			editor = prefs.edit();
			editor.clear().commit();
			
			startActivity(new Intent(this, ChildDetailsActivity.class));
			finish();
			break;

		case "com.melrevo.kidtracker.action.DISCONNECT":

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unbinding happens only when service is set, the same condition onResume uses to rebind.
		if (service != null) {
			unbindService(serviceConnection);

		}
		bus.unregister(this);
	}

	
	@OnClick(R.id.tvRegisterActivityPrivacyPolicy)
	public void onPrivacyPolicyClick() {
		Uri webpage = Uri.parse(String.format("http://app.example/%s/policy", getString(R.string.locale)));

		Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);

		startActivity(webIntent);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bus.register(this);
		// bound again after a pause unbound it, so that the next pause unbinds a bound connection
		if (service != null) {
			bindConnectionService(this);
		}

	}

	@OnClick(R.id.bRegisterActivitySend)
	public void register() {
		String emailString = mEmailEditText.getText().toString().trim();
		String passwordString = mPasswordEditText.getText().toString().trim();
		// matches needs the whole string, so a password is a letter followed by 3 to 14 letters,
		// digits or underscores, 4 to 15 characters in all. For example, a1b2 passes, while 1abc
		// and abc fail.
		Matcher[] matchers = { Patterns.EMAIL_ADDRESS.matcher(emailString), 
				Pattern.compile("^[a-zA-Z]\\w{3,14}").matcher(passwordString)};
		// The else-if chain stops at the first failure, checking login, email, password and repeat
		// in that order, so one error dialog shows per click. The login is not trimmed, so a
		// leading or trailing space also fails.
		boolean checksPassed = true;

		// checks that the login has no spaces, the email and password are valid
		// and the passwords match
		if (mLoginEditText.getText().toString().contains(" ")) {
			showError(getString(R.string.incorrect_login_text));
			checksPassed = false;
		} else if (!matchers[0].matches()) {
			showError(getString(R.string.incorrect_email_text));
			checksPassed = false;
		} else if (!matchers[1].matches()) {
			showError(getString(R.string.incorrect_password_text));
			checksPassed = false;
		} else if (!mPasswordEditText.getText().toString().trim()
				.equals(mPasswordRepeatEditText.getText().toString().trim())) {
			showError(getString(R.string.incorrect_passwords_text));
			checksPassed = false;
		}

		if (checksPassed) {
			// The dialog exists before the task starts, so onRegistrationIdReceived and the
			// CONNECT handler can dismiss it.
			progressDialog = AppUtils.showWaitDialog(
					RegisterUserActivity.this,
					getString(R.string.please_wait_registration));
			RegistrationIdTask task = new RegistrationIdTask(this);
			task.callback = this;
			task.execute();
		}
	}


}
