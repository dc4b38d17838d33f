/*
 * Lets the user pick a map style with radio buttons and stores the choice as a string code under
 * "map_style". It also updates the summary of the Preference it was opened for. onCreate checks
 * the button matching the stored code. save writes the code through that preference's editor and
 * dismisses the dialog. The codes are "1" satellite, "2" hybrid and "3" default, and the fragment
 * uses the same mapping for its summary.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;

/**
 * Registers on the bus in its constructor, but neither subscribes nor posts here.
 */
public class ChildSettingsActivity$SettingFragment$MapTypeDialog extends Dialog {

	@InjectView(R.id.rbMTSatelite) RadioButton mSateliteRadioButton;
	@InjectView(R.id.rbMTHybrid) RadioButton mHybridRadioButton;	
	@InjectView(R.id.rbMTDefault) RadioButton mDefaultRadioButton;
	/**
	 * save reads the selection from this group, so the three radio buttons must be its children
	 * for the ids to match.
	 */
	@InjectView(R.id.rgMTMapType) RadioGroup mMapTypeRadioGroup;
	@InjectView(R.id.bMTSave) ButtonFlat mSaveButtonFlat;
	@InjectView(R.id.bMTCancel) ButtonFlat mCancelButtonFlat;

	private Context context;
	private Bus eventBus;
	/**
	 * The preference whose summary save rewrites and whose editor stores the choice.
	 */
	private Preference preference;

	/**
	 * The context is kept to read default shared preferences and string resources later.
	 */
	public ChildSettingsActivity$SettingFragment$MapTypeDialog(Context context, Preference pref) {
		super(context);
		this.context = context;
		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
		eventBus.register(this);
		preference = pref;
	}

	/**
	 * This is a listener to click on the cancel button. It closes a dialog.
	 */
	@Override
	@OnClick(R.id.bMTCancel)
	public void cancel() {
		// Leaves the stored style and the preference summary untouched.
		this.dismiss();
	}

	/*
	 * Method called if dialog is create. The saved map style is checked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, since window features can't be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_type_dialog);

		// set types font
		ButterKnife.inject(this);
		mCancelButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
		mSaveButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);

		// Read after injection, because the radio buttons it checks must already be bound.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The fallback "4" matches no case, so on first use no radio button starts checked.
		String mapStyle = prefs.getString("map_style", "4");

		// Stored value "2" checks the hybrid button. Any unknown value checks none.
		switch (mapStyle) {
		case "1":
			mSateliteRadioButton.setChecked(true);
			break;

		case "2":
			mHybridRadioButton.setChecked(true);
			break;

		case "3":
			mDefaultRadioButton.setChecked(true);
			break;
		}
	}

	/**
	 * This method is a listener to click on the save button.
	 *
	 * Method saves the selected type of map and shows it as the summary.
	 */
	@OnClick(R.id.bMTSave)
	public void save() {
		
		// Takes the editor from the preference passed in, not from the context's default
		// preferences used in onCreate.
		SharedPreferences.Editor mapStyle = preference.getEditor();

		// With no button checked the id is -1, so no case runs, nothing is stored, and the dialog
		// still closes.
		switch (mMapTypeRadioGroup.getCheckedRadioButtonId()) {
		case R.id.rbMTSatelite:
			preference.setSummary(context.getString(R.string.map_style_satelite));
			// commit writes synchronously, so a later read of "map_style" sees "1".
			mapStyle.putString("map_style", "1").commit();
			break;

		case R.id.rbMTHybrid:
			preference.setSummary(context.getString(R.string.map_style_hybrid));
			mapStyle.putString("map_style", "2").commit();
			break;

		case R.id.rbMTDefault:
			preference.setSummary(context.getString(R.string.map_style_default));
			mapStyle.putString("map_style", "3").commit();
			break;
		}
		// Dismisses after any branch, including when nothing was saved.
		this.dismiss();
	}
}
