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

/**
 * This class is responsible for display a dialog window with a field to
 * enter the new phone number of the child.
 */
public class ChildSettingsActivity$SettingFragment$PhoneDialog extends Dialog {
	@InjectView(R.id.etPEPhone) EditText mPhoneEditText;
	@InjectView(R.id.bPESave) ButtonFlat mSaveButtonFlat;
	@InjectView(R.id.bPECancel) ButtonFlat mCancelButtonFlat;
	private Bus eventBus;
	private ChildObject childObject;

	/**
	 * Posts to the bus on save; the activity, not this dialog, sends the request.
	 */
	public ChildSettingsActivity$SettingFragment$PhoneDialog(Context context, ChildObject childObject) {
		super(context);
		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
		eventBus.register(this);
		this.childObject = childObject;
	}

	/**
	 * Method which is called by clicking on the cancel button. Closes
	 * the dialog.
	 */
	@Override
	@OnClick(R.id.bPECancel)
	public void cancel() {
		dismiss();
	}
	
	/*
	 * Method called if dialog is create.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_edit_dialog);
		ButterKnife.inject(this);
		mSaveButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
		mCancelButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
	}

	/**
	 * Method which is called by clicking on the save button.
	 * 
	 * Method posts the entered telephone number together with the default
	 * distance and interval to the event bus.
	 */
	@OnClick(R.id.bPESave)
	public void save() {
		// The only check is emptiness after trimming. Any characters typed are kept in the posted
		// phone.
		if (mPhoneEditText.getText().toString().trim().equals("")) {
			InfoAlertDialog.showDialogWithListener(getContext(),
					getContext().getString(R.string.cant_empty_field), 
					new PhoneDismissListener(this));
		} else {
			// Closes before posting, so the activity's wait dialog appears on the settings screen
			// itself.
			this.dismiss();
			Bundle bundle = new Bundle();
			// The activity turns this into an "ACTION_SETTINGS" message, and its confirmation
			// arrives as "ACTION_SETTINGS_SUCCESS".
			bundle.putString("type",	"ACTION_SENT_SETTINGS");
			bundle.putString("child_device_id",	childObject.getDeviceId());
			// Distance and interval are fixed here and travel with every phone change; the user
			// cannot edit them in this dialog.
			bundle.putString("distance", "50");
			bundle.putString("interval", "60000");
			bundle.putString("phone", mPhoneEditText.getText().toString().trim());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			eventBus.post(intent);
		}
	}
}
