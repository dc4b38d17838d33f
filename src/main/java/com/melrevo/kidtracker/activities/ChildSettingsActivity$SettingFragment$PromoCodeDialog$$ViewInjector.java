/*
 * Binds the promo-code dialog's text field and its save and cancel buttons, and attaches a click
 * listener built around the dialog to each button. reset nulls the three fields again. The
 * dialog's later save reads the promo text from the bound field, so injection must have run first.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class ChildSettingsActivity$SettingFragment$PromoCodeDialog$$ViewInjector
{
  public ChildSettingsActivity$SettingFragment$PromoCodeDialog$$ViewInjector() {}
  
  /**
   * A missing etPCPromo, bPCSave or bPCCancel id makes the required lookup fail with the quoted
   * label.
   */
  public static void inject(Finder finder, final ChildSettingsActivity$SettingFragment$PromoCodeDialog target, Object source) {
    View view;
    target.mPromoEditText = ((EditText)finder.findRequiredView(source, R.id.etPCPromo, "field 'mPromoEditText'"));
    
    // The found view is cast into the field and receives its listener, so both refer to one
    // widget.
    view = finder.findRequiredView(source, R.id.bPCSave, "field 'mSaveButtonFlat' and method 'save'");
    target.mSaveButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new PromoCodeSaveListener(target));
    
    view = finder.findRequiredView(source, R.id.bPCCancel, "field 'mCancelButtonFlat' and method 'cancel'");
    target.mCancelButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new PromoCodeCancelListener(target));
  }
  
  /**
   * Clears all three fields that inject set.
   */
  public static void reset(ChildSettingsActivity$SettingFragment$PromoCodeDialog target) {
    target.mPromoEditText = null;
    target.mSaveButtonFlat = null;
    target.mCancelButtonFlat = null;
  }
}
