/*
 * Binds the child-phone dialog's phone field and its save and cancel buttons, and attaches a click
 * listener built around the dialog to each button. reset nulls the three fields again. The ids are
 * the same as the parent-phone dialog's, because both dialogs inflate phone_edit_dialog.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class ChildSettingsActivity$SettingFragment$PhoneDialog$$ViewInjector
{
  public ChildSettingsActivity$SettingFragment$PhoneDialog$$ViewInjector() {}
  
  /**
   * Requires the dialog's content view to be set first, since every lookup searches it and none is
   * optional.
   */
  public static void inject(Finder finder, final ChildSettingsActivity$SettingFragment$PhoneDialog target, Object source) {
    View view;
    target.mPhoneEditText = ((EditText)finder.findRequiredView(source, R.id.etPEPhone, "field 'mPhoneEditText'"));
    
    // Save is bound before cancel here; the order does not matter because the lookups are
    // independent.
    view = finder.findRequiredView(source, R.id.bPESave, "field 'mSaveButtonFlat' and method 'save'");
    target.mSaveButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new PhoneSaveListener(target));
    
    view = finder.findRequiredView(source, R.id.bPECancel, "field 'mCancelButtonFlat' and method 'cancel'");
    target.mCancelButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new PhoneCancelListener(target));
  }
  
  /**
   * Mirrors inject's three assignments and clears them.
   */
  public static void reset(ChildSettingsActivity$SettingFragment$PhoneDialog target) {
    target.mPhoneEditText = null;
    target.mSaveButtonFlat = null;
    target.mCancelButtonFlat = null;
  }
}
