/*
 * A dialog, opened from AddChildActivity, that collects a device name and IMEI for a GPS device.
 * save validates both fields. When they pass, it shows a wait dialog, starts a 30-second timeout
 * using the activity's own fields and sends the pairing request through the activity's XMPP
 * service. The activity's response handlers later close that dialog and stop the watcher.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtrackerparent.R;

import java.util.HashMap;
import java.util.Map;

class AddChildActivity$AddGpsDeviceDialog extends Dialog
{
	@InjectView(R.id.etAGDDName)
    EditText nameEditText;
	@InjectView(R.id.etAGDDImei)
    EditText imeiEditText;
	
	final AddChildActivity activity;

	public AddChildActivity$AddGpsDeviceDialog(AddChildActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	@OnClick(R.id.bAGDDCancel)
	public void cancel()
	{
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_gps_device_dialog);
		ButterKnife.inject(this);

        nameEditText.setOnEditorActionListener(new GpsDialogEditorActionListener(this));
        nameEditText.addTextChangedListener(new GpsDialogNameCapitalizer(this));
	}

    /**
     * send request to server
     */
	@OnClick(R.id.bAGDDSave)
	public void save()
	{
		String name = nameEditText.getText().toString().trim();
		String imei = imeiEditText.getText().toString().trim();
		boolean request = true;

		// After trimming, a name shorter than 3 characters is rejected, e.g. "  ab " becomes "ab",
		// length 2.
		if ((name.equals("")) || (name.length() < 3))
		{
            InfoAlertDialog dialog = InfoAlertDialog.showDialogWithListener(getContext(),
                    activity.getString(R.string.incorrect_name), new GpsDialogDismissListener(this));
            dialog.setAcceptText(activity.getString(R.string.ok_text));
			request = false;
		} else if(imei.length()!=15)
        {
            // The IMEI must be exactly 15 characters after trimming; e.g. 14 characters shows the
            // incorrect-IMEI message and nothing is sent.
            InfoAlertDialog dialog = InfoAlertDialog.showDialogWithListener(getContext(),
                    activity.getString(R.string.incorrect_imei), new GpsDialogCloseListener(this));
            dialog.setAcceptText(activity.getString(R.string.ok_text));
            request = false;
        }

		if (request)
		{
			// Stored on the activity so that its onGetResponse and onTimeout can close them.
			activity.progressDialog = AppUtils.showWaitDialog(getContext(), activity.getString(R.string.adding_new_gps_device));
			activity.timeoutWatcher.start(30000L);
			Map<String, String> messageMap = new HashMap<String, String>();
			messageMap.put("type", "ACTION_PAIR_GPS_DEVICE");
			messageMap.put("name", nameEditText.getText().toString().trim());
			messageMap.put("child_device_id", imeiEditText.getText().toString().trim());
			messageMap.put(
					"password",
					ApplicationController.getCurrentUser(getContext())
							.getPassword());
			// With no bound service nothing is sent, and only the watcher ends the wait.
			if (activity.xmppService != null) {
				activity.xmppService.sendXmppMessage(messageMap);
			}
		}
	}
}
