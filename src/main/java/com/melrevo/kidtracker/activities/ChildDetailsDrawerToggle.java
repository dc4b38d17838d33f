/*
 * Navigation drawer toggle for the child details screen, built from a host activity, a drawer
 * layout and a toolbar. Both overrides only delegate to ActionBarDrawerToggle, so opening and
 * closing keep the support library's default handling, including the toolbar icon state.
 */
package com.melrevo.kidtracker.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

final class ChildDetailsDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final ChildDetailsActivity activity;

    ChildDetailsDrawerToggle(ChildDetailsActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(hostActivity, drawerLayout, toolbar);
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawer) {
        super.onDrawerOpened(drawer);
    }

    @Override
    public final void onDrawerClosed(View drawer) {
        super.onDrawerClosed(drawer);
    }
}
