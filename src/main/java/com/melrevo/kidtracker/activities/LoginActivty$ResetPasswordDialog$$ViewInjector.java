/*
 * Binds the reset-password dialog's input field and its cancel and reset buttons to
 * LoginActivty$ResetPasswordDialog, sending clicks to onCancelClick and onResetClick, while reset
 * nulls the three fields. The dialog's onCreate calls ButterKnife.inject after setContentView, so
 * source holds that layout.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.melrevo.kidtrackerparent.R;

public class LoginActivty$ResetPasswordDialog$$ViewInjector {
  public static void inject(Finder finder, final com.melrevo.kidtracker.activities.LoginActivty$ResetPasswordDialog target, Object source) {
    View view;
    target.mPasswordEditText = (EditText) finder.findRequiredView(source, R.id.etRPPassword, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.bRPCancel, "field 'mCancelButton' and method 'onCancelClick'");
    target.mCancelButton = (com.gc.materialdesign.views.ButtonFlat) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bRPReset, "field 'mResetButton' and method 'onResetClick'");
    // The reset button is cast to the library's base Button type rather than ButtonFlat, matching
    // its declared field type.
    target.mResetButton = (com.gc.materialdesign.views.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onResetClick();
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners remain on the views.
   */
  public static void reset(com.melrevo.kidtracker.activities.LoginActivty$ResetPasswordDialog target) {
    target.mPasswordEditText = null;
    target.mCancelButton = null;
    target.mResetButton = null;
  }
}
