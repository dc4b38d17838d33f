/*
 * Title-less dialog with a LinearLayout for subscription rows, which this class itself never
 * fills; choices are reported through selectionListener. ButterKnife binds the close button, whose
 * click calls closeListener with button index 0. Dismissing the dialog empties the row layout so
 * it starts blank next time.
 */
package com.melrevo.kidtracker.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

import java.util.ArrayList;

public class SubscriptionDialog extends Dialog implements DialogInterface.OnDismissListener {
	
	public DialogInterface.OnClickListener closeListener;
	public ArrayList<String> subscriptions;
	@InjectView(R.id.bSDClose) ButtonFlat mCloseButtonFlat;
	private Context context;
	public LinearLayout subscriptionsLayout;
	public LayoutInflater inflater;
	public ItemSelectListener selectionListener;
	
	@OnClick(R.id.bSDClose)
	public void close() {
		// closeListener must be set before the close button is tapped, and this method does not
		// dismiss the dialog by itself.
		closeListener.onClick(this, 0);
	}
	
	public SubscriptionDialog(Context context, ArrayList<String> subscriptions) {
		super(context);
		this.context = context;
		this.subscriptions = subscriptions;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and ButterKnife.inject must follow
		// it so the close button exists to be found.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscription_dialog);
		ButterKnife.inject(this);
		subscriptionsLayout = (LinearLayout) findViewById(R.id.llSDSubscriptions);	
		mCloseButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
		setOnDismissListener(this);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		subscriptionsLayout.removeAllViews();
	}
}
