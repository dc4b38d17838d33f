/*
 * Looks up the change-password dialog's three text fields and two buttons in its content view and
 * stores them in the dialog's fields. It also attaches a click listener, built around the dialog,
 * to each button. inject needs the layout already set, and reset nulls every field so the dialog
 * stops holding its views.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class ChildSettingsActivity$SettingFragment$ChangePasswordDialog$$ViewInjector
{
  public ChildSettingsActivity$SettingFragment$ChangePasswordDialog$$ViewInjector() {}
  
  public static void inject(Finder finder, final ChildSettingsActivity$SettingFragment$ChangePasswordDialog target, Object source) {
    View view;
    // findRequiredView fails with the quoted label in its message when the id is absent, so a
    // layout without any of these ids stops injection at that view.
    target.mPasswordEditText = ((EditText)finder.findRequiredView(source, R.id.etCPPassword, "field 'mPasswordEditText'"));
    target.mOldPasswordEditText = ((EditText)finder.findRequiredView(source, R.id.etCPOldPassword, "field 'mOldPasswordEditText'"));
    target.mRepeatPasswordEditText = ((EditText)finder.findRequiredView(source, R.id.etCPRepeatPassword, "field 'mRepeatPasswordEditText'"));
    
    // The same found view is both stored as the button field and given its listener, so both point
    // at one widget.
    view = finder.findRequiredView(source, R.id.bCPCancel, "field 'mCancelButtonFlat' and method 'cancel'");
    target.mCancelButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new ChangePasswordCancelListener(target));
    
    view = finder.findRequiredView(source, R.id.bCPSave, "field 'mSaveButtonFlat' and method 'save'");
    target.mSaveButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new ChangePasswordSaveListener(target));
  }
  
  /**
   * Clears all five fields set by inject; a later save or onCreate use would then dereference
   * null.
   */
  public static void reset(ChildSettingsActivity$SettingFragment$ChangePasswordDialog target) {
    target.mPasswordEditText = null;
    target.mOldPasswordEditText = null;
    target.mRepeatPasswordEditText = null;
    target.mCancelButtonFlat = null;
    target.mSaveButtonFlat = null;
  }
}
