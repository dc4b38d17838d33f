package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.melrevo.kidtracker.customviews.preference.KidPreference;
import com.melrevo.kidtracker.customviews.preference.KidPreferenceCategory;
import com.melrevo.kidtracker.customviews.preference.KidSwitchPreference;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.PhotoUtil;
import com.melrevo.kidtracker.events.SendImageTask;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment contained the list of settings. This class contained the listeners that
 * listen for actions by the user and process them.
 */
public class ChildSettingsActivity$SettingFragment extends PreferenceFragment {

	private KidPreference changePasswordPref;
	private KidPreference childPhonePref;
	private KidPreference homeAddressPref;
	private KidPreference mapStylePref;
	private KidPreference parentPhonePref;
	private KidPreference policyPref;
	private KidPreference promoCodePref;
	private KidSwitchPreference keepScreenOnPref;
	private KidPreference subscriptionValidityPref;
	private KidPreference versionPref;
	private Bus eventBus;
	/**
	 * Read from the activity's "ChildObject" extra. It is null when the extra is absent, and that
	 * removes the child section.
	 */
	ChildObject childObject;
	private SimpleDateFormat dateFormat;
	User user;
	
	/**
	 * Click listener of the promotion code preference.
	 */
	Preference.OnPreferenceClickListener promoCodeClickListener = new PromoCodeDialogClickListener(this);

	/**
	 * Change listener of the preference "Keep screen on".
	 */				
	Preference.OnPreferenceChangeListener keepScreenOnChangeListener =
			new ForegroundSwitchChangeListener(this);

	/**
	 * Not attached to any preference.
	 */
	Preference.OnPreferenceChangeListener unusedChangeListener =
			new IgnoringPreferenceChangeListener(this);

	/**
	 * Click listener of the preference "Change parent phone".
	 */
	Preference.OnPreferenceClickListener parentPhoneClickListener =
			new ParentPhoneDialogClickListener(this);

	/**
	 * Click listener of the preference "Home Address".
	 */
	Preference.OnPreferenceClickListener homeAddressClickListener =
			new HomeAddressDialogClickListener(this);

	/**
	 * Click listener of the policy preference.
	 */
	Preference.OnPreferenceClickListener policyClickListener =
			new PolicyLinkClickListener(this);

	/**
	 * Click listener of the preference "Change password".
	 */
	Preference.OnPreferenceClickListener changePasswordClickListener =
			new ChangePasswordDialogClickListener(this);

	/**
	 * Click listener of the preference "Map type".
	 */

	Preference.OnPreferenceClickListener mapStyleClickListener =
			new MapTypeDialogClickListener(this);

	/**
	 * Not attached to any preference.
	 */
	Preference.OnPreferenceClickListener unusedClickListener =
			new PhotoCaptureClickListener(this);
	
	
	/*
	 * Request 4 delivers a photo; it is compressed and sent to the server.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 4 is handled; other results are passed to the superclass and nothing
		// more.
		if (requestCode == 4) {
			// The file name is the MD5 of the login, so each login always maps to the same cached
			// photo path.
			String fileName = AppUtils.md5(user.getLogin());
			File photo = new File("/storage/emulated/0/KidTracker Parent/cache/" + fileName);

			// The photo is compressed before the upload task is created, so the task sends the
			// compressed file.
			PhotoUtil.compressPhoto(photo.getAbsolutePath());

			SendImageTask imgTask = new SendImageTask(getActivity(),
					photo.getAbsolutePath(), fileName, user.getLogin(),
					user.getPassword());

			Dialog progressDialog = AppUtils.showWaitDialog(
					getActivity(), getString(R.string.dialog_change_photo));
			// The callback gets the wait dialog together with the success and error texts to show
			// when the upload ends.
			imgTask.listener = new ChildPhotoRequestCallback(
					this, getString(R.string.photo_added_correctly),
					progressDialog,
					getString(R.string.photo_added_error));

			imgTask.execute();
		}
	}

	
	/*
	 * Method called if window is create. Here we init listeners, views,
	 * global variables.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before any findPreference call below, or every lookup
		// returns null.
		addPreferencesFromResource(R.xml.pref);

		KidPreferenceCategory childSettings = (KidPreferenceCategory) getPreferenceManager()
				.findPreference("child_settings");

		dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		getActivity().getApplicationContext();
		user = ApplicationController.getCurrentUser(getActivity());
		// Throws if the activity was started without extras at all. If only "ChildObject" is
		// absent, the child section is removed further down.
		childObject = getActivity().getIntent().getExtras().getParcelable("ChildObject");

		versionPref = (KidPreference) getPreferenceManager().findPreference("version");
		versionPref.setSummary(AppUtils.getAppVersion(getActivity()));

		keepScreenOnPref = (KidSwitchPreference) getPreferenceManager().findPreference("keep_screen_on");
		CharSequence keepScreenTitle = getActivity().getString(R.string.keep_screen_on);
		SpannableString spannableKeepScreenTitle =  new SpannableString(keepScreenTitle);
		// The span runs from index 0 to the title's length, so the whole title is drawn black.
		spannableKeepScreenTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, keepScreenTitle.length(), 0);
		keepScreenOnPref.setTitle(spannableKeepScreenTitle);
		subscriptionValidityPref = (KidPreference) getPreferenceManager().findPreference("subscription_validity");
		policyPref = (KidPreference) getPreferenceManager().findPreference("policy");
		changePasswordPref = (KidPreference) getPreferenceManager().findPreference("change_parent_password");
		mapStylePref = (KidPreference) getPreferenceManager().findPreference("map_style");
		promoCodePref = (KidPreference) getPreferenceManager().findPreference("promo_code");

		keepScreenOnPref.setOnPreferenceChangeListener(keepScreenOnChangeListener);
		policyPref.setOnPreferenceClickListener(policyClickListener);
		changePasswordPref.setOnPreferenceClickListener(changePasswordClickListener);
		mapStylePref.setOnPreferenceClickListener(mapStyleClickListener);
		promoCodePref.setOnPreferenceClickListener(promoCodeClickListener);

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		
		// The default "4" matches no case, so a style that was never saved leaves the summary
		// unchanged.
		String mapStyle = prefs.getString("map_style", "4");

		switch (mapStyle) {
		case "1":
			mapStylePref.setSummary(getString(R.string.map_style_satelite));
			break;

		case "2":
			mapStylePref.setSummary(getString(R.string.map_style_hybrid));
			break;

		case "3":
			mapStylePref.setSummary(getString(R.string.map_style_default));
			break;
		}

		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
		// Registered here and unregistered in onDestroy, so summaries can be updated by bus events
		// for the fragment's whole lifetime.
		eventBus.register(this);

		// The subscription end is in seconds, so the current time is divided by 1000 before
		// comparing. An end time equal to now counts as expired.
		if ((System.currentTimeMillis() / 1000) < user.getSubscriptionEnd()) {
			// Multiplying by 1000L gives milliseconds in long arithmetic: 1,500,000,000 s becomes
			// 1,500,000,000,000 ms, which is far beyond the int range.
			Date startDate = new Date(user.getSubscriptionEnd() * 1000L);
			subscriptionValidityPref.setSummary(dateFormat.format(startDate));
		} else {
			// On expiry only the title changes; the summary is left as it was.
			subscriptionValidityPref.setTitle(getString(R.string.subscription_not_validity));
		}

		// GPS devices and a null child get no child section. The child phone, parent phone and
		// home address fields are then never assigned and stay null.
		if (childObject == null || childObject.isGpsDevice()) {
			getPreferenceScreen().removePreference(childSettings);
		} else {				
			// The title is parsed as HTML, so markup in the settings text or the child's name is
			// rendered rather than shown literally.
			childSettings.setTitle(Html.fromHtml(getString(R.string.settings)
					+ " " + childObject.getName()));

			// A summary is replaced only by a non-empty value; null or "" keeps the current
			// summary.
			if (childObject.getPhone() != null
					&& !childObject.getPhone().equals("")) {
				getPreferenceManager().findPreference("change_child_phone")
						.setSummary(childObject.getPhone());
			}

			childPhonePref = (KidPreference) getPreferenceManager().findPreference("change_child_phone");
			parentPhonePref = (KidPreference) getPreferenceManager().findPreference("change_parent_phone");
			parentPhonePref.setOnPreferenceClickListener(parentPhoneClickListener);

			if (childObject.getParentPhone() != null
					&& !childObject.getParentPhone().equals("")) {
				parentPhonePref.setSummary(childObject.getParentPhone());
			}

			homeAddressPref = (KidPreference) getPreferenceManager().findPreference("change_home_address");
			homeAddressPref.setOnPreferenceClickListener(homeAddressClickListener);

			if (childObject.getHomeAddress() != null && !childObject.getHomeAddress().equals("")) {
				homeAddressPref.setSummary(childObject.getHomeAddress());
			}

			childPhonePref.setOnPreferenceClickListener(new PhoneDialogClickListener(this));
			
		}
	}
	
	/*
	 * Method called if screen is destroying. The fragment is unregistered
	 * from the event bus.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate. Without it the bus would keep delivering to a
		// destroyed fragment.
		eventBus.unregister(this);
	}
	
	/**
	 * Event Bus
	 * 
	 * This method is called if an intent is posted to an event bus. The
	 * method reads data from intent and responds to actions.
	 * 
	 * Including actions:
	 * 	ACTION_SET_PARENT_PHONE_SUCCESS -- the parent phone summary is updated.
	 *
	 * ACTION_SET_HOME_ADDRESS_SUCCESS -- the home address summary is updated.
	 *
	 * ACTION_SETTINGS_SUCCESS -- the child phone summary is updated.
	 *
	 * @param intent - Intent received from event bus.
	 */	
	@Subscribe
	public void onGetData(Intent intent) {
		// The three summary updates below use child-section preferences that are only assigned
		// when that section is shown in onCreate.
		String type = intent.getExtras().getString("type");

		switch (type) {

		case "ACTION_SET_PARENT_PHONE_SUCCESS":
			parentPhonePref.setSummary(intent.getExtras().getString("parent_phone"));
			break;

		case "ACTION_SET_HOME_ADDRESS_SUCCESS":
			homeAddressPref.setSummary(intent.getExtras().getString("home_address"));
			break;

		case "ACTION_SETTINGS_SUCCESS":
			childPhonePref.setSummary(intent.getExtras().getString("phone"));
			break;
		}
	}
	
	/**
	 * Event bus
	 * If method receives a string "update_subscription_in_pref" then  the
	 * field of subscription validity is updated.
	 * 
	 * @param action - string received from event bus.
	 */
	@Subscribe
	public void onGetString(String action) {

		if (action.equals("update_subscription_in_pref")) {
			// The current user is reset before it is fetched again, so the refreshed subscription
			// end is read.
			ApplicationController.setCurrentUser(null);
			user = ApplicationController.getCurrentUser(getActivity());
			Date startDate = new Date(user.getSubscriptionEnd() * 1000L);
			subscriptionValidityPref.setSummary(dateFormat.format(startDate));
			// The validity title is restored here because an expired subscription replaced it in
			// onCreate.
			subscriptionValidityPref.setTitle(getString(R.string.subscription_validity));
		}
	}
}
