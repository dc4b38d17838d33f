/*
 * Handles the registration result string on the UI thread, always dismissing the current progress
 * dialog first. On "openfire account created" it shows a new wait dialog, starts
 * XMPPConnectionService with the CONNECT action, the login and the hashed password, and then binds
 * to that service. On "openfire account exist" it shows an error dialog. Any other string,
 * including the failure default, only closes the dialog.
 */
package com.melrevo.kidtracker.activities;

import android.app.AlertDialog;
import android.content.Intent;

import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.ErrorDialogListener;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

final class RegisterResultHandler implements RegisterCallback {
    final RegisterUserActivity activity;

    RegisterResultHandler(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        activity.progressDialog.dismiss();
        switch (result) {
            case "openfire account created":
                // The new wait dialog is stored back into progressDialog so that later code can
                // dismiss it.
                activity.progressDialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.please_wait_logging));
                Intent intent = new Intent(activity, XMPPConnectionService.class);
                intent.setAction("com.melrevo.kidtracker.action.CONNECT");
                intent.putExtra("user", activity.login);
                intent.putExtra("password", activity.password);
                activity.startService(intent);
                RegisterUserActivity.bindConnectionService(activity);
                break;
            case "openfire account exist":
                String title = activity.getString(R.string.error_text);
                String body = activity.getString(R.string.account_exists);
                new AlertDialog
                        .Builder(activity)
                        .setTitle(title)
                        .setMessage(body)
                        .setNeutralButton("Ok", new ErrorDialogListener(activity))
                        .create()
                        .show();
                break;
        }
    }
}
