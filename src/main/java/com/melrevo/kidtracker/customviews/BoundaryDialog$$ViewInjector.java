/*
 * Binds the views of a BoundaryDialog's inflated layout to its fields and wires their clicks to
 * the dialog's handler methods. inject looks up each view by id through the ButterKnife Finder,
 * casts it to the field's type and stores it on the target. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards to the dialog. All seven day toggles forward to the same
 * onDaysStart method, so the dialog tells the days apart by view id. reset nulls every field that
 * inject sets, so the two lists must be edited together.
 */
package com.melrevo.kidtracker.customviews;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.melrevo.kidtrackerparent.R;

public class BoundaryDialog$$ViewInjector
{
  /**
   * Called from ButterKnife.inject after the dialog's content view is set; findRequiredView fails
   * with the given description if an id is absent from the layout, so every id here must exist in
   * that layout.
   */
  public static void inject(final Finder finder, final BoundaryDialog target, Object source)
  {
    target.mTitleEditText = (EditText)finder.findRequiredView(source, R.id.etBODialogTitle, "field 'mTitleEditText'");
    target.mTitleTextView = (TextView)finder.findRequiredView(source, R.id.tvBODialogTitle, "field 'mTitleTextView'");
    // The same local is reused for each clickable view, because the listener is attached to the
    // view just looked up before it moves on to the next one.
    View view = finder.findRequiredView(source, R.id.bBODialogMonday, "field 'mMondayButton' and method 'onDaysStart'");
    target.mMondayButton = ((ToggleButton)view);
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap flips the state once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        // p0 is the clicked toggle itself, which lets one handler serve all seven day buttons.
        target.onDaysStart((ToggleButton) p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bBODialogTuesday, "field 'mTuesdayButton' and method 'onDaysStart'");
    target.mTuesdayButton = ((ToggleButton)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onDaysStart((ToggleButton) p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bBODialogWednesday, "field 'mWednesdayButton' and method 'onDaysStart'");
    target.mWednesdayButton = ((ToggleButton)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onDaysStart((ToggleButton) p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bBODialogThursday, "field 'mThursdayButton' and method 'onDaysStart'");
    target.mThursdayButton = ((ToggleButton)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onDaysStart((ToggleButton) p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bBODialogFriday, "field 'mFridayButton' and method 'onDaysStart'");
    target.mFridayButton = ((ToggleButton)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onDaysStart((ToggleButton) p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bBODialogSaturday, "field 'mSaturdayButton' and method 'onDaysStart'");
    target.mSaturdayButton = ((ToggleButton)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onDaysStart((ToggleButton) p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bBODialogSunday, "field 'mSundayButton' and method 'onDaysStart'");
    target.mSundayButton = ((ToggleButton)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onDaysStart((ToggleButton) p0);
      }
    });
    // The save button runs addGeofence, which may keep the dialog open when the name is a
    // duplicate.
    view = finder.findRequiredView(source, R.id.bBODialogSaveGeofence, "field 'mAddGeofenceButton' and method 'addGeofence'");
    target.mAddGeofenceButton = ((ButtonRectangle)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.addGeofence();
      }
    });
    view = finder.findRequiredView(source, R.id.bBODialogCancel, "field 'mCancelButtonFlat' and method 'onCancel'");
    target.mCancelButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onCancel();
      }
    });
    // The remove button's handler branches on the dialog's mode rather than always removing.
    view = finder.findRequiredView(source, R.id.bBODialogRemoveGeofence, "field 'mRemoveButtonFlat' and method 'onRemoveGeofenceClick'");
    target.mRemoveButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onRemoveGeofenceClick();
      }
    });
    // Only a click listener is attached to the switch, so the dialog's own setChecked calls on it
    // never reach onActiveClick; only user taps do.
    view = finder.findRequiredView(source, R.id.swBODialogIsActive, "field 'mActiveCompoundButton' and method 'onActiveClick'");
    target.mActiveCompoundButton = ((SwitchCompat)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onActiveClick((SwitchCompat) p0);
      }
    });
    // The child title and photo views only receive content in onCreate and get no listener.
    target.mChildTitle = ((TextView)finder.findRequiredView(source, R.id.tvBODialogChildTitle, "field 'mChildTitle'"));
    target.mChildKidImageView = ((KidImageView)finder.findRequiredView(source, R.id.kivBODialogChild, "field 'mChildKidImageView'"));
  }

  /**
   * Clears the references to the bound views and must null exactly the fields inject assigns.
   */
  public static void reset(BoundaryDialog target)
  {
    target.mTitleEditText = null;
    target.mTitleTextView = null;
    target.mMondayButton = null;
    target.mTuesdayButton = null;
    target.mWednesdayButton = null;
    target.mThursdayButton = null;
    target.mFridayButton = null;
    target.mSaturdayButton = null;
    target.mSundayButton = null;
    target.mAddGeofenceButton = null;
    target.mCancelButtonFlat = null;
    target.mRemoveButtonFlat = null;
    target.mActiveCompoundButton = null;
    target.mChildTitle = null;
    target.mChildKidImageView = null;
  }
}
