/*
 * A dialog with no title bar that reads an email address and checks it against a regular
 * expression. On a match it starts a PasswordResetTask with the address and stops its own
 * PairingTimeoutWatcher; on a mismatch it shows an error whose click action is a
 * ResetDismissListener. It keeps the owning LoginActivty so that its timeout callback can dismiss
 * that activity's progress dialog.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.events.TimeoutListener;
import com.melrevo.kidtracker.events.PairingTimeoutWatcher;
import com.melrevo.kidtrackerparent.R;

import java.util.regex.Pattern;

public class LoginActivty$ResetPasswordDialog extends Dialog implements
		TimeoutListener {

	/**
	 * Despite its name, this field holds the email address the reset is requested for.
	 */
	@InjectView(R.id.etRPPassword)
	EditText mPasswordEditText;
	@InjectView(R.id.bRPCancel)
	ButtonFlat mCancelButton;
	@InjectView(R.id.bRPReset)
	com.gc.materialdesign.views.Button mResetButton;

	PairingTimeoutWatcher timer;
	final LoginActivty owner;
	Context context;

	public LoginActivty$ResetPasswordDialog(LoginActivty activty, Context context) {
		super(context);
		owner = activty;
		this.context = context;
	}

	@Override
	public final void onTimeout() {
		if(owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}

	@OnClick(R.id.bRPCancel)
	public void onCancelClick() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_password_dialog);
		ButterKnife.inject(this);

		// timer is only created here, so onResetClick depends on onCreate having run, which show()
		// triggers before the dialog appears.
		timer = new PairingTimeoutWatcher(this);

		mCancelButton.getTextView().setTypeface(null, Typeface.NORMAL);
		mResetButton.getTextView().setTypeface(null, Typeface.NORMAL);
	}

	@OnClick(R.id.bRPReset)
	public void onResetClick() {
		// The whole text must be a local part, then '@', then a domain, then a final dot and at
		// least two letters, so input that ends at a bare host name with no dot fails.
		String emailValidationPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		String email = mPasswordEditText.getText().toString();
		if (Pattern.matches(emailValidationPattern, email)) {
			PasswordResetTask task = new PasswordResetTask(this);
			// The text is read a second time here, and it gives the same string that was just
			// validated.
			task.execute(mPasswordEditText.getText().toString());
			timer.stop();
			
			
		} else {
			InfoAlertDialog.showDialogWithClickAction(context,
					context.getString(R.string.error_text),
					context.getString(R.string.incorrect_email_text),
					new ResetDismissListener(this));

		}
	}


}
