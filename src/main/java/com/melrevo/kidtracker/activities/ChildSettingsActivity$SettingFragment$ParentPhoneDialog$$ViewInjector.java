/*
 * Binds the parent-phone dialog's phone field and its cancel and save buttons, and attaches a
 * click listener built around the dialog to each button. reset nulls the three fields again. It
 * relies on the dialog's content view already holding the etPEPhone, bPECancel and bPESave ids.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class ChildSettingsActivity$SettingFragment$ParentPhoneDialog$$ViewInjector
{
  public ChildSettingsActivity$SettingFragment$ParentPhoneDialog$$ViewInjector() {}
  
  /**
   * Each required lookup fails, naming the field, if its id is missing from the current layout.
   */
  public static void inject(Finder finder, final ChildSettingsActivity$SettingFragment$ParentPhoneDialog target, Object source) {
    View view;
    target.mPhoneEditText = ((EditText)finder.findRequiredView(source, R.id.etPEPhone, "field 'mPhoneEditText'"));
    
    // The label names both the field and the handler, so a failure message shows what the view was
    // for.
    view = finder.findRequiredView(source, R.id.bPECancel, "field 'mCancelButtonFlat' and method 'cancel'");
    target.mCancelButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new ParentPhoneCancelListener(target));
    
    view = finder.findRequiredView(source, R.id.bPESave, "field 'mSaveButtonFlat' and method 'save'");
    target.mSaveButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new ParentPhoneSaveListener(target));
  }
  
  /**
   * Leaves the dialog with no view references; its save would fail until inject runs again.
   */
  public static void reset(ChildSettingsActivity$SettingFragment$ParentPhoneDialog target) {
    target.mPhoneEditText = null;
    target.mCancelButtonFlat = null;
    target.mSaveButtonFlat = null;
  }
}
