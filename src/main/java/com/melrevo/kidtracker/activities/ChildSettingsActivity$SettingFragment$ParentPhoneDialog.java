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
 * Dialog for entering the parent phone number that is sent to the child's device.
 */
public class ChildSettingsActivity$SettingFragment$ParentPhoneDialog extends Dialog {

	@InjectView(R.id.etPEPhone) EditText mPhoneEditText;
	@InjectView(R.id.bPESave) ButtonFlat mSaveButtonFlat;
	@InjectView(R.id.bPECancel) ButtonFlat mCancelButtonFlat;
	private Bus eventBus;
	private ChildObject childObject;

	public ChildSettingsActivity$SettingFragment$ParentPhoneDialog(Context context, ChildObject childObject) {
		super(context);
		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
		eventBus.register(this);
		this.childObject = childObject;
	}

	/**
	 * This is a listener to click on the cancel button. It closes a dialog.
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
		// Same layout as the child phone dialog; only the posted event type and its fields differ.
		setContentView(R.layout.phone_edit_dialog);

		// set types font
		ButterKnife.inject(this);
		mCancelButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
		mSaveButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
	}

	/**
	 * This method is a listener to click on the save button.
	 *
	 * The method posts the new parent phone for the child's APP to the event bus.
	 */
	@OnClick(R.id.bPESave)
	public void save() {
		// The only check is emptiness after trimming. The number's format is passed on as typed.
		if (mPhoneEditText.getText().toString().trim().equals("")) {
			InfoAlertDialog.showDialogWithListener(getContext(),
					getContext().getString(R.string.cant_empty_field), 
					new ParentPhoneDismissListener(this));
		} else {
			// The dialog closes first; the activity then sends the request and shows its own wait
			// dialog.
			this.dismiss();
			Bundle bundle = new Bundle();
			// Must match the "ACTION_SENT_PARENT_PHONE" case in the activity's onGetData.
			bundle.putString("type",	"ACTION_SENT_PARENT_PHONE");
			bundle.putString("child_device_id",	childObject.getDeviceId());
			bundle.putString("phone", mPhoneEditText.getText().toString().trim());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			eventBus.post(intent);
		}
	}
}
