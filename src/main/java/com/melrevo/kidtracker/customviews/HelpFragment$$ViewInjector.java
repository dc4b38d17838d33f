/*
 * Binds the required content layout of a HelpFragment from the source view and clears it again in
 * reset. inject needs the inflated help view as its source.
 */
package com.melrevo.kidtracker.customviews;

import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.melrevo.kidtrackerparent.R;

public class HelpFragment$$ViewInjector {
	public static void inject(Finder finder, final com.melrevo.kidtracker.customviews.HelpFragment target, Object source) {
		target.mContent = (RelativeLayout) finder.findRequiredView(source, R.id.rlChildDetailsContent, "field 'mContent'");
	}

	public static void reset(com.melrevo.kidtracker.customviews.HelpFragment target) {
		target.mContent = null;
	}
}
