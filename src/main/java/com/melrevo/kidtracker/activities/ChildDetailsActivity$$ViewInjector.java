/*
 * Binds the views of ChildDetailsActivity's layout to its fields and click methods. inject looks
 * each view up by id in the source through the Finder, casts it to the field's type and assigns
 * it, then gives the photo and settings buttons listeners that call takePhoto and openSettings on
 * the target. reset sets the same fields back to null. The activity calls inject right after
 * setContentView, and the fields in both methods must match the activity's @InjectView fields.
 */
package com.melrevo.kidtracker.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu;
import com.melrevo.kidtracker.customviews.ChildBarRelativeLayout;
import com.melrevo.kidtrackerparent.R;

public class ChildDetailsActivity$$ViewInjector {
    public static void inject(Finder finder, final ChildDetailsActivity target, Object source) {
        // findRequiredView uses the description string in its error when the id is missing from
        // the layout; the cast fails if the view with that id has another class.
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.childToolbar, "field 'toolbar'");
        target.mMenuDrawerLayout = (DrawerLayout) finder.findRequiredView(source, R.id.dlChildDetailsDrawer, "field 'mMenuDrawerLayout'");
        target.mChildMenuContent = (ChildRelativeLayoutMenu) finder.findRequiredView(source, R.id.crlChildDetailsMenu, "field 'mChildMenuContent'");
        target.childBar = (ChildBarRelativeLayout) finder.findRequiredView(source, R.id.cbChildDetailsBar, "field 'childBar'");
        target.mRefreshPositionImageView = (ImageView) finder.findRequiredView(source, R.id.bChildDetailsRefreshPosition, "field 'mRefreshPositionImageView'");
        target.childDetailsViewRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlChildDetailsView, "field 'childDetailsViewRelativeLayout'");
        target.mSplashScreenRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlChildDetailsSplash, "field 'mSplashScreenRelativeLayout'");
        target.mAutoMoveCameraRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlChildDetailsAutoMove, "field 'mAutoMoveCameraRelativeLayout'");
        target.mAutoMoveCameraTextView = (TextView) finder.findRequiredView(source, R.id.tvChildDetailsAutoMove, "field 'mAutoMoveCameraTextView'");
        View view;
        view = finder.findRequiredView(source, R.id.bChildDetailsTakePhoto, "method 'takePhoto'");
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // has moved on, so a double tap calls takePhoto once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clicked
                    ) {
                        target.takePhoto();
                    }
                });
        view = finder.findRequiredView(source, R.id.bChildDetailsSettings, "method 'openSettings'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clicked
                    ) {
                        target.openSettings();
                    }
                });
    }

    /**
     * Only the view fields are cleared; the click listeners set in inject stay on their views and
     * still hold the activity as target.
     */
    public static void reset(ChildDetailsActivity target) {
        target.toolbar = null;
        target.mMenuDrawerLayout = null;
        target.mChildMenuContent = null;
        target.childBar = null;
        target.mRefreshPositionImageView = null;
        target.childDetailsViewRelativeLayout = null;
        target.mSplashScreenRelativeLayout = null;
        target.mAutoMoveCameraRelativeLayout = null;
        target.mAutoMoveCameraTextView = null;
    }
}
