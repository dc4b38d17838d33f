/*
 * Binds the views of the child bar layout to the fields of a ChildBarRelativeLayout, and unbinds
 * them again. inject resolves each view id against the source and casts the view to the field's
 * type. reset nulls the same fourteen fields. inject must run after the layout has been inflated
 * into the source, and reset undoes exactly what inject set.
 */
package com.melrevo.kidtracker.customviews;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.Slider;
import com.melrevo.kidtrackerparent.R;

public class ChildBarRelativeLayout$$ViewInjector {
  /**
   * Twelve views are looked up as required, so a missing id fails with the quoted field name in
   * the error. The boundary bar and the radius slider are optional and stay null when the layout
   * lacks them.
   */
  public static void inject(Finder finder, final com.melrevo.kidtracker.customviews.ChildBarRelativeLayout target, Object source) {
    target.mSeekBarRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.vChildDetailsSeeek, "field 'mSeekBarRelativeLayout'");
    target.mRefresFrameLayout = (FrameLayout) finder.findRequiredView(source, R.id.flChildDetailsRefreshPosition, "field 'mRefresFrameLayout'");
    target.mRefreshPositionImageView = (ImageView) finder.findRequiredView(source, R.id.bChildDetailsRefreshPosition, "field 'mRefreshPositionImageView'");
    target.mChildBarContentRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlChildDetailsChildBar, "field 'mChildBarContentRelativeLayout'");
    // This field is optional; when it is null, ChildBarRelativeLayout.setBoundaryInfo takes its
    // fallback branch.
    target.mBoundaryContentRelativeLayout = (RelativeLayout) finder.findOptionalView(source, R.id.rlChildDetailsBoundaryBar);
    target.childNameTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsName, "field 'childNameTextView'");
    target.timeUpdateTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsPositionTime, "field 'timeUpdateTextView'");
    target.activityTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsActivity, "field 'activityTextView'");
    target.accuracyTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsAccuracy, "field 'accuracyTextView'");
    target.batteryTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsBattery, "field 'batteryTextView'");
    target.mBoundarySlider = (Slider) finder.findOptionalView(source, R.id.sbBoundaryRadiusSeek);
    target.activityChildImageView = (ImageView) finder.findRequiredView(source, R.id.ivChildDetailsActivity, "field 'activityChildImageView'");
    target.accuracyChildImageView = (ImageView) finder.findRequiredView(source, R.id.ivChildDetailsAccuracy, "field 'accuracyChildImageView'");
    target.batteryChildImageView = (ImageView) finder.findRequiredView(source, R.id.ivChildDetailsBattery, "field 'batteryChildImageView'");
  }

  /**
   * Drops every view reference that inject set. Afterwards the fields read null, so any view call
   * made through them would fail.
   */
  public static void reset(com.melrevo.kidtracker.customviews.ChildBarRelativeLayout target) {
    target.mSeekBarRelativeLayout = null;
    target.mRefresFrameLayout = null;
    target.mRefreshPositionImageView = null;
    target.mChildBarContentRelativeLayout = null;
    target.mBoundaryContentRelativeLayout = null;
    target.childNameTextView = null;
    target.timeUpdateTextView = null;
    target.activityTextView = null;
    target.accuracyTextView = null;
    target.batteryTextView = null;
    target.mBoundarySlider = null;
    target.activityChildImageView = null;
    target.accuracyChildImageView = null;
    target.batteryChildImageView = null;
  }
}
