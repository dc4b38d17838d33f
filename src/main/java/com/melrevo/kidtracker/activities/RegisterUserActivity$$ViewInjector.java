/*
 * Binds RegisterUserActivity's four text fields, register button, toolbar and version label from
 * the registration layout. It also attaches listeners that call register and onPrivacyPolicyClick.
 * ButterKnife.inject in the activity's onCreate reaches it after setContentView, so source holds
 * that layout, and reset nulls the seven bound fields but leaves the listeners in place.
 */
package com.melrevo.kidtracker.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.melrevo.kidtrackerparent.R;

public class RegisterUserActivity$$ViewInjector {
  public static void inject(Finder finder, final com.melrevo.kidtracker.activities.RegisterUserActivity target, Object source) {
    View view;
    target.mLoginEditText = (EditText) finder.findRequiredView(source, R.id.etRegisterActivityLogin, "field 'mLoginEditText'");
    target.mEmailEditText = (EditText) finder.findRequiredView(source, R.id.etRegisterActivityEmail, "field 'mEmailEditText'");
    target.mPasswordEditText = (EditText) finder.findRequiredView(source, R.id.etRegisterActivityPassword, "field 'mPasswordEditText'");
    target.mPasswordRepeatEditText = (EditText) finder.findRequiredView(source, R.id.etRegisterActivityPasswordRepeat, "field 'mPasswordRepeatEditText'");
    view = finder.findRequiredView(source, R.id.bRegisterActivitySend, "field 'mRegisterButton' and method 'register'");
    // The cast throws ClassCastException unless the layout's send button is a ButtonRectangle.
    target.mRegisterButton = (com.gc.materialdesign.views.ButtonRectangle) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.register();
        }
      });
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.childToolbar, "field 'toolbar'");
    target.mVersionTextView = (TextView) finder.findRequiredView(source, R.id.tvBottomInfoVersion, "field 'mVersionTextView'");
    // The privacy-policy view is looked up only to attach its listener. No field keeps it, which
    // is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tvRegisterActivityPrivacyPolicy, "method 'onPrivacyPolicyClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onPrivacyPolicyClick();
        }
      });
  }

  /**
   * Clears exactly the seven fields inject set. The order does not matter, since each assignment
   * is independent.
   */
  public static void reset(com.melrevo.kidtracker.activities.RegisterUserActivity target) {
    target.mLoginEditText = null;
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordRepeatEditText = null;
    target.mRegisterButton = null;
    target.toolbar = null;
    target.mVersionTextView = null;
  }
}
