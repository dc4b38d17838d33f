/*
 * Collects a child's home address in a dialog, checks it, and posts it as an Intent on the shared
 * Otto bus. ChildSettingsActivity.onGetData receives that Intent and forwards it to the server.
 * The constructor registers the dialog on the bus. onCreate builds the view, and the save or
 * cancel clicks then either report an input error or dismiss the dialog.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;

public class ChildSettingsActivity$SettingFragment$HomeAddressDialog extends Dialog 
{
	/**
	 * These five fields are filled by ButterKnife.inject in onCreate and stay null until then.
	 */
	@InjectView(R.id.etAEDCity) EditText mCityEditText;
	@InjectView(R.id.etAEDPostcode) EditText mPostcodeEditText;
	@InjectView(R.id.etAEDStreet) EditText mStreetEditText;
	@InjectView(R.id.bAEDSave) ButtonFlat mSaveButtonFlat;
	@InjectView(R.id.bAEDCancel) ButtonFlat mCancelButtonFlat;
	private Bus eventBus;
	/**
	 * Supplies the device id that tells the receiver which child the address is for.
	 */
	private ChildObject childObject;
	
	/**
	 * Takes the bus from the app-wide EventBus holder, so every poster and subscriber shares this
	 * one instance.
	 */
	public ChildSettingsActivity$SettingFragment$HomeAddressDialog(Context context, ChildObject childObject) {
		super(context);
		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
		eventBus.register(this);
		this.childObject = childObject;
	}
	
	/**
	 * This is a listener to click on the cancel button. It closes a dialog.
	 */
	@Override
	@OnClick(R.id.bAEDCancel)
	public void cancel() {
		// Closes the dialog without posting anything, so the activity never sends a request.
		dismiss();
	}
	
	/*
	 * Method called if dialog is create.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content is set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_edit_dialog);
		// Injection runs after setContentView because the required lookups search the inflated
		// layout.
		ButterKnife.inject(this);
		mCancelButtonFlat.getTextView().setTypeface(null,Typeface.NORMAL);
		mSaveButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
	}
	
	/**
	 * This method is a listener to click on the save button.
	 *
	 * If all fields are filled and the city contains no digit, the address
	 * parameters are posted to the event bus. 
	 */
	@OnClick(R.id.bAEDSave)
	public void save() {

		// Only stays false unless every check passes.
		boolean canSave = false;

		// A field holding only spaces trims to an empty string, so it counts as empty here.
		if (mCityEditText.getText().toString().trim().equals("")
				|| mStreetEditText.getText().toString().trim()
						.equals("")
				|| mPostcodeEditText.getText().toString().trim()
						.equals("")) {
			// The listener handed to the info dialog takes this dialog, which lets closing the
			// message act on the address dialog.
			InfoAlertDialog.showDialogWithListener(
							getContext(),
							getContext()
									.getString(R.string.cant_empty_fields),
							new HomeAddressDismissListener(this));
		} else {
			// The pattern matches any text containing a digit. For example, "Berlin" passes and
			// "Berlin 10" is rejected.
			if (mCityEditText.getText().toString().matches(".*\\d.*")) {
				InfoAlertDialog.showDialogWithListener(
								getContext(),
								getContext()
										.getString(R.string.city_cant_contains_number),
								new HomeAddressCloseListener(this));
			} else {
				// Reached only when all three fields are non-blank and the city has no digit.
				canSave = true;
			}
		}

		if (canSave) {
			// The dialog is dismissed before the post. Otto delivers synchronously, so the
			// activity's wait dialog then appears over the settings screen and not under this
			// dialog.
			this.dismiss();
			Bundle bundle = new Bundle();
			// "type" is the key the activity's onGetData switches on, so it must match
			// ACTION_SENT_HOME_ADDRESS exactly.
			bundle.putString("type","ACTION_SENT_HOME_ADDRESS");
			bundle.putString("child_device_id",childObject.getDeviceId());
			// Values are trimmed before sending, so "  Main St " reaches the activity as "Main
			// St".
			bundle.putString("city", mCityEditText.getText().toString().trim());
			bundle.putString("postcode",mPostcodeEditText.getText().toString().trim());
			bundle.putString("street",mStreetEditText.getText().toString().trim());

			Intent intent = new Intent();
			intent.putExtras(bundle);
			// Every subscriber to Intent receives this post, including the activity and the
			// settings fragment.
			eventBus.post(intent);
		}
	}
}
