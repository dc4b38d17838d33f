/*
 * Binds the history screen's views into HistoryActivity fields and wires its two arrow buttons.
 * inject looks up each view by id in the source through the Finder, casts it to the field's type
 * and stores it on the target. It then attaches click listeners that call onLeftArrow and
 * onRightArrow. reset sets the same fields back to null, so it must follow inject and not precede
 * a later use of those views.
 */
package com.melrevo.kidtracker.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.gc.materialdesign.views.Slider;
import com.melrevo.kidtrackerparent.R;

public class HistoryActivity$$ViewInjector {
    public static void inject(Finder finder, final HistoryActivity target, Object source) {
        // findRequiredView fails with the quoted field or method name in its message when the
        // layout has no view with that id, so a renamed id is reported here rather than as a later
        // null dereference.
        target.mNameTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsName, "field 'mNameTextView'");
        target.mTimeTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsPositionTime, "field 'mTimeTextView'");
        target.mActivityTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsActivity, "field 'mActivityTextView'");
        target.mAccuracyTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsAccuracy, "field 'mAccuracyTextView'");
        target.mBatteryTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsBattery, "field 'mBatteryTextView'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.childToolbar, "field 'toolbar'");
        target.slider = (Slider) finder.findRequiredView(source, R.id.sbHistorySeek, "field 'slider'");
        target.mHistoryRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlHistorySeek, "field 'mHistoryRelativeLayout'");
        View view;
        view = finder.findRequiredView(source, R.id.ivHistoryLeft, "method 'onLeftArrow'");
        // A DebouncingOnClickListener ignores clicks that arrive right after one it has handled,
        // so a quick double tap moves the slider one step, not two.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clicked
                    ) {
                        target.onLeftArrow();
                    }
                });
        view = finder.findRequiredView(source, R.id.ivHistoryRight, "method 'onRightArrow'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clicked
                    ) {
                        target.onRightArrow();
                    }
                });
    }

    public static void reset(HistoryActivity target) {
        target.mNameTextView = null;
        target.mTimeTextView = null;
        target.mActivityTextView = null;
        target.mAccuracyTextView = null;
        target.mBatteryTextView = null;
        target.toolbar = null;
        target.slider = null;
        target.mHistoryRelativeLayout = null;
    }
}
