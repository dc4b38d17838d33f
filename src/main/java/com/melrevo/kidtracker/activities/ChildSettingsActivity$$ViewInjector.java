/*
 * Binds the activity's toolbar by id through ButterKnife's finder, and reset clears that reference
 * again.
 */
package com.melrevo.kidtracker.activities;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

import com.melrevo.kidtrackerparent.R;

public class ChildSettingsActivity$$ViewInjector
{
  public ChildSettingsActivity$$ViewInjector() {}
  
  /**
   * findOptionalView yields null instead of failing when the layout lacks childToolbar, so the
   * activity must null-check toolbar.
   */
  public static void inject(Finder finder, final ChildSettingsActivity target, Object source) { target.toolbar = ((Toolbar)finder.findOptionalView(source, R.id.childToolbar)); }
  
  public static void reset(ChildSettingsActivity target)
  {
    target.toolbar = null;
  }
}
