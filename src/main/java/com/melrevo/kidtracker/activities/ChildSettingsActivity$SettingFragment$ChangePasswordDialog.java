package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;

/**
 * Dialog for changing the parent password. It checks the input locally and posts hashed values on
 * the shared event bus.
 */
public class ChildSettingsActivity$SettingFragment$ChangePasswordDialog extends Dialog {
	@InjectView(R.id.etCPPassword) EditText mPasswordEditText;
	@InjectView(R.id.etCPOldPassword) EditText mOldPasswordEditText;
	@InjectView(R.id.etCPRepeatPassword) EditText mRepeatPasswordEditText;
	@InjectView(R.id.bCPSave) ButtonFlat mSaveButtonFlat;
	@InjectView(R.id.bCPCancel) ButtonFlat mCancelButtonFlat;
	
	private Bus eventBus;
	private Context context;
	private User user;
	
	public ChildSettingsActivity$SettingFragment$ChangePasswordDialog(Context context) {
		super(context);
		this.context = context;
		context.getApplicationContext();
		// The user is read once, at construction. The old-password check therefore compares
		// against the hash stored at that moment.
		user = ApplicationController.getCurrentUser(context);
		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
		eventBus.register(this);
	}

	/**
	 * This is a listener to click on the cancel button. It closes a dialog.
	 */
	@Override
	@OnClick(R.id.bCPCancel)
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
		setContentView(R.layout.change_password_dialog);

		//set types font
		ButterKnife.inject(this);
		// Must run after ButterKnife.inject, because the button fields are null until then.
		mCancelButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
		mSaveButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
	}
	
	/**
	 * This method is a listener to click on the save button.
	 * 
	 * The entered old password is hashed and compared with the current password. 
	 * If it matches then it checks the length of the new password. 
	 * If new password have the appropriate length (5 characters in this case), then it is compared
	 * with the value entered in the repeat new password field. 
	 * If they're identical, the hashed passwords are posted to the event bus.
	 */
	@OnClick(R.id.bCPSave)
	public void save() {
		boolean canSave = false;
		Bundle bundle = new Bundle();

		// The trimmed old password is MD5-hashed and compared with the stored value, so leading
		// and trailing spaces never matter.
		if(!AppUtils.md5(mOldPasswordEditText.getText().toString().trim()).equals(user.getPassword())) {
			Toast.makeText(context, context.getString(R.string.incorrect_old_password), Toast.LENGTH_LONG).show();
		} else if (mPasswordEditText.getText().toString().trim().length() < 5) {
			Toast.makeText(context, context.getString(R.string.to_short_password), Toast.LENGTH_LONG).show();
		} else if (!mPasswordEditText.getText().toString().trim()
				.equals(mRepeatPasswordEditText.getText().toString().trim())) {
			Toast.makeText(context, context.getString(R.string.password_not_fill), Toast.LENGTH_LONG).show();
		} else {
			canSave = true;
		}

		if (canSave) {
			bundle.putString("type",	"ACTION_PASSWORD");
			// Both passwords leave the dialog only as MD5 digests, never as plain text.
			bundle.putString("new_password",
					AppUtils.md5(mPasswordEditText.getText().toString().trim()));
			bundle.putString("old_password",
					AppUtils.md5(mOldPasswordEditText.getText().toString().trim()));

			Intent intent = new Intent();
			intent.putExtras(bundle);
			eventBus.post(intent);
			// Dismissed only on success, so after a toast the user can correct the fields in
			// place.
			dismiss();
		}	
	}
}
