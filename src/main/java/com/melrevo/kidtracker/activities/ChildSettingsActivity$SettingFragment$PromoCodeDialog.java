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
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;

/**
 * The class display the dialog box with the text field to enter promotion code
 */
public class ChildSettingsActivity$SettingFragment$PromoCodeDialog extends Dialog {

	@InjectView(R.id.etPCPromo) EditText mPromoEditText;
	@InjectView(R.id.bPCSave) ButtonFlat mSaveButtonFlat;
	@InjectView(R.id.bPCCancel) ButtonFlat mCancelButtonFlat;

	private Bus eventBus;

	/**
	 * No context is stored; getContext() supplies it wherever one is needed.
	 */
	public ChildSettingsActivity$SettingFragment$PromoCodeDialog(Context context) {
		super(context);
		eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
		eventBus.register(this);

	}
	
	/**
	 * This is a listener to click on the cancel button. It closes a dialog.
	 */
	@Override
	@OnClick(R.id.bPCCancel)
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
		setContentView(R.layout.use_promo_code_edit_dialog);

		// set types font
		ButterKnife.inject(this);
		mSaveButtonFlat.getTextView().setTypeface(null,Typeface.NORMAL);
		mCancelButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
	}

	/**
	 * This method is a listener to click on the save button.
	 * If the field is not empty, the code is posted to the event bus.
	 */
	@OnClick(R.id.bPCSave)
	public void save() {

		// Only an empty or all-space code is rejected here. Whether the code is valid comes back
		// as "ACTION_PROMO_CODE_SUCCESS" or "ACTION_PROMO_CODE_ERROR".
		if (mPromoEditText.getText().toString().trim().equals("")) {
			InfoAlertDialog.showDialogWithListener(
							getContext(),
							getContext()
									.getString(
											R.string.cant_empty_field),
							new PromoCodeDismissListener(this));
		} else {
			this.dismiss();
			Bundle bundle = new Bundle();
			// Unlike the other dialogs, this type has no ACTION_ prefix, and the activity's case
			// label matches this exact string.
			bundle.putString("type","PROMO_CODE");
			bundle.putString("promo_code", mPromoEditText
					.getText().toString().trim());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			eventBus.post(intent);
		}
	}
}
