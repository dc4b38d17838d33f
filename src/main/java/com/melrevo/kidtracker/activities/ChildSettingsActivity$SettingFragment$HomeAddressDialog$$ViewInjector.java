/*
 * Finds the home-address dialog's city, postcode and street fields and its cancel and save buttons
 * in its content view. It assigns them to the dialog and attaches a click listener built around
 * the dialog to each button. reset nulls the same five fields.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class ChildSettingsActivity$SettingFragment$HomeAddressDialog$$ViewInjector
{
  public ChildSettingsActivity$SettingFragment$HomeAddressDialog$$ViewInjector() {}
  
  /**
   * Must run after the dialog's content view is set, since every lookup here is required and fails
   * on a missing id.
   */
  public static void inject(Finder finder, final ChildSettingsActivity$SettingFragment$HomeAddressDialog target, Object source) {
    View view;
    target.mCityEditText = ((EditText)finder.findRequiredView(source, R.id.etAEDCity, "field 'mCityEditText'"));
    target.mPostcodeEditText = ((EditText)finder.findRequiredView(source, R.id.etAEDPostcode, "field 'mPostcodeEditText'"));
    target.mStreetEditText = ((EditText)finder.findRequiredView(source, R.id.etAEDStreet, "field 'mStreetEditText'"));
    
    // The view is kept in a local variable so the same widget can be cast into the field and also
    // receive its listener.
    view = finder.findRequiredView(source, R.id.bAEDCancel, "field 'mCancelButtonFlat' and method 'cancel'");
    target.mCancelButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new HomeAddressCancelListener(target));
    
    view = finder.findRequiredView(source, R.id.bAEDSave, "field 'mSaveButtonFlat' and method 'save'");
    target.mSaveButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new HomeAddressSaveListener(target));
  }
  
  /**
   * Mirrors inject field for field, dropping the references to the view tree.
   */
  public static void reset(ChildSettingsActivity$SettingFragment$HomeAddressDialog target) {
    target.mCityEditText = null;
    target.mPostcodeEditText = null;
    target.mStreetEditText = null;
    target.mCancelButtonFlat = null;
    target.mSaveButtonFlat = null;
  }
}
