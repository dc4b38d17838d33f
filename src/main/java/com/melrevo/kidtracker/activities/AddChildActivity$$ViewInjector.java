/*
 * Connects AddChildActivity's fields and click handlers to the views found in a view source.
 * inject looks up each view through the Finder and stores it in the activity's field. It also
 * attaches listeners that forward clicks to the activity's pairClick, scan, addGpsDevice,
 * googleClick and appleClick methods. reset clears the stored fields so the activity no longer
 * references those views.
 */
package com.melrevo.kidtracker.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonRectangle;
import com.melrevo.kidtrackerparent.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class AddChildActivity$$ViewInjector
{
	public static void inject(Finder finder, final AddChildActivity target, Object source)
	{
		target.mTokenEditText = (EditText) finder.findRequiredView(source, R.id.etAddChildToken, "field 'mTokenEditText'");
		View view;
		// One lookup serves both the field and the click listener, so the same View is cast and
		// stored, then wired.
		view = finder.findRequiredView(source, R.id.bAddChildConnect, "field 'mConnectButton' and method 'pairClick'");
		target.mConnectButton = (ButtonRectangle) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
				target.pairClick();
			}

			
		});
		view = finder.findRequiredView(source, R.id.bAddChildRescan, "field 'mScanButton' and method 'scan'");
		target.mScanButton = (ButtonRectangle) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
				target.scan();
			}

			
		});
		target.mScannerZBar = (ZBarScannerView) finder.findRequiredView(source, R.id.zbAddChildScanner, "field 'mScannerZBar'");
		// The toolbar is looked up as optional, matching @Optional on the field, so a layout
		// without childToolbar leaves it null instead of failing.
		target.toolbar = (Toolbar) finder.findOptionalView(source, R.id.childToolbar);
		// These three views are wired for clicks only and kept in no field, so reset has nothing
		// to clear for them.
		view = finder.findRequiredView(source, R.id.bAddChildGpsDevice, "method 'addGpsDevice'");
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
				target.addGpsDevice();
			}

			
		});
        view = finder.findRequiredView(source, R.id.ivChildAddGoogle, "method 'googleClick'");
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View p0)
            {
                target.googleClick();
            }


        });
        view = finder.findRequiredView(source, R.id.ivChildAddApple, "method 'appleClick'");
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View p0)
            {
                target.appleClick();
            }


        });
	}

	/**
	 * Nulls only the fields set by inject; the click listeners stay attached to the views.
	 */
	public static void reset(AddChildActivity target)
	{
		target.mTokenEditText = null;
		target.mConnectButton = null;
		target.mScanButton = null;
		target.mScannerZBar = null;
		target.toolbar = null;
	}
}
