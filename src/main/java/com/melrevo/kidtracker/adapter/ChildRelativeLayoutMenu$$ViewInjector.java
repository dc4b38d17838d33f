/*
 * Binds the menu's views by resource id and wires its remove-child toggle, standing in for the
 * @InjectView and @OnClick annotations in ChildRelativeLayoutMenu. ButterKnife.inject in the
 * menu's init reaches this class. findRequiredView throws if an id is missing from the inflated
 * layout. reset nulls the bound fields but leaves the click listener on the view.
 */
package com.melrevo.kidtracker.adapter;

import butterknife.ButterKnife;

import com.melrevo.kidtrackerparent.R;

public class ChildRelativeLayoutMenu$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu target, Object source) {
    target.mChildrenDevicesLinearLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llChildPanelDevices, "field 'mChildrenDevicesLinearLayout'");
    target.mActiveBoundaryLinearLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llChildMenuContentActiveBoundary, "field 'mActiveBoundaryLinearLayout'");
    target.mAddBoundaryButton = finder.findRequiredView(source, R.id.bChildMenuContentAddBoundaryTop, "field 'mAddBoundaryButton'");
    target.mBoundariesTitleTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.tvChildMenuContentBoundariesTitle, "field 'mBoundariesTitleTextView'");
    android.view.View view;
    // The string only names the target in ButterKnife's error message.
    view = finder.findRequiredView(source, R.id.tvChildMenuContentRemoveChild, "method 'turnOnRemoveChildMode'");
    // A click reaches turnOnRemoveChildMode through RemoveModeClickListener.
    view.setOnClickListener(new RemoveModeClickListener(target));
  }

  public static void reset(com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu target) {
    target.mChildrenDevicesLinearLayout = null;
    target.mActiveBoundaryLinearLayout = null;
    target.mAddBoundaryButton = null;
    target.mBoundariesTitleTextView = null;
  }
}
