/*
 * Binds SubscriptionDialog's close button. inject finds the required view, stores it in
 * mCloseButtonFlat and routes its clicks to close through CloseClickListener. reset clears that
 * field again.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class SubscriptionDialog$$ViewInjector {
	public static void inject(Finder finder, final SubscriptionDialog target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bSDClose, "field 'mCloseButtonFlat' and method 'close'");
		target.mCloseButtonFlat = (ButtonFlat) view;
		view.setOnClickListener(new CloseClickListener(target));
	}

	public static void reset(SubscriptionDialog target) {
		target.mCloseButtonFlat = null;
	}
}
