/*
 * Finds the map-type dialog's radio group, its three radio buttons and its two buttons, and
 * assigns them to the dialog. It attaches a click listener built around the dialog to each button.
 * reset nulls all six fields. The dialog reads the radio group's checked id in save, so the group
 * and its buttons must come from the same layout.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class ChildSettingsActivity$SettingFragment$MapTypeDialog$$ViewInjector
{
  public ChildSettingsActivity$SettingFragment$MapTypeDialog$$ViewInjector() {}
  
  /**
   * Each lookup is required, so a layout missing any of these ids makes injection fail at that
   * view.
   */
  public static void inject(Finder finder, final ChildSettingsActivity$SettingFragment$MapTypeDialog target, Object source) {
    View view;
    target.mMapTypeRadioGroup = ((RadioGroup)finder.findRequiredView(source, R.id.rgMTMapType, "field 'mMapTypeRadioGroup'"));
    target.mSateliteRadioButton = ((RadioButton)finder.findRequiredView(source, R.id.rbMTSatelite, "field 'mSateliteRadioButton'"));
    target.mHybridRadioButton = ((RadioButton)finder.findRequiredView(source, R.id.rbMTHybrid, "field 'mHybridRadioButton'"));
    target.mDefaultRadioButton = ((RadioButton)finder.findRequiredView(source, R.id.rbMTDefault, "field 'mDefaultRadioButton'"));
    
    // The cancel button gets its listener before the save button. Both are attached only after all
    // four radio views have been found.
    view = finder.findRequiredView(source, R.id.bMTCancel, "field 'mCancelButtonFlat' and method 'cancel'");
    target.mCancelButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new MapTypeCancelListener(target));
    
    view = finder.findRequiredView(source, R.id.bMTSave, "field 'mSaveButtonFlat' and method 'save'");
    target.mSaveButtonFlat = ((ButtonFlat)view);
    view.setOnClickListener(new MapTypeSaveListener(target));
  }
  
  /**
   * Clears all six fields so the dialog holds no view references after reset.
   */
  public static void reset(ChildSettingsActivity$SettingFragment$MapTypeDialog target) {
    target.mMapTypeRadioGroup = null;
    target.mSateliteRadioButton = null;
    target.mHybridRadioButton = null;
    target.mDefaultRadioButton = null;
    target.mCancelButtonFlat = null;
    target.mSaveButtonFlat = null;
  }
}
