/*
 * Binds the GPS-device dialog. inject fills the name and IMEI fields and routes the save and
 * cancel buttons to the dialog's save and cancel methods; reset nulls the two fields again.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.melrevo.kidtrackerparent.R;

public class AddChildActivity$AddGpsDeviceDialog$$ViewInjector
{
	public static void inject(Finder finder, final AddChildActivity$AddGpsDeviceDialog target, Object source)
	{
		target.nameEditText = (EditText) finder.findRequiredView(source, R.id.etAGDDName, "field 'nameEditText'");
		target.imeiEditText = (EditText) finder.findRequiredView(source, R.id.etAGDDImei, "field 'imeiEditText'");
		View view;
		// The save and cancel buttons are kept in no field; only their listeners are set, so reset
		// leaves them alone.
		view = finder.findRequiredView(source, R.id.bAGDDSave, "method 'save'");
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
				target.save();
			}

			
		});
		view = finder.findRequiredView(source, R.id.bAGDDCancel, "method 'cancel'");
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
				target.cancel();
			}

			
		});
	}

	public static void reset(AddChildActivity$AddGpsDeviceDialog target)
	{
		target.nameEditText = null;
		target.imeiEditText = null;
	}
}
