/*
 * Binds the login layout's views to LoginActivty's fields and makes the register,
 * password-reminder and login buttons call the activity's register, remindPassword and login
 * methods. LoginActivty.onCreate reaches inject through ButterKnife.inject after setContentView,
 * so source already holds the layout when each required view is looked up. reset undoes only the
 * field assignments.
 */
package com.melrevo.kidtracker.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.melrevo.kidtrackerparent.R;

public class LoginActivty$$ViewInjector {
  public static void inject(Finder finder, final com.melrevo.kidtracker.activities.LoginActivty target, Object source) {
    View view;
    target.mLoginEditText = (EditText) finder.findRequiredView(source, R.id.etLoginActivityEmail, "field 'mLoginEditText'");
    target.mPasswordEditText = (EditText) finder.findRequiredView(source, R.id.etLoginActivityPassword, "field 'mPasswordEditText'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.childToolbar, "field 'toolbar'");
    target.mVersionTextView = (TextView) finder.findRequiredView(source, R.id.tvBottomInfoVersion, "field 'mVersionTextView'");
    // One lookup serves both the field and the click binding, and the description string names
    // both uses.
    view = finder.findRequiredView(source, R.id.bLoginActivityRegister, "field 'mRegisterButton' and method 'register'");
    // The cast throws ClassCastException if the layout's view at this id is not a ButtonFlat.
    target.mRegisterButton = (com.gc.materialdesign.views.ButtonFlat) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          // target is final so the anonymous listener can capture it; every click calls straight
          // into the activity.
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.bLoginActivityPasswordRemind, "field 'mPasswordButton' and method 'remindPassword'");
    target.mPasswordButton = (com.gc.materialdesign.views.ButtonFlat) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.remindPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.bLoginActivityLogin, "field 'mLoginButton' and method 'login'");
    // The login button is the only one cast to ButtonRectangle, matching the type of its field.
    target.mLoginButton = (com.gc.materialdesign.views.ButtonRectangle) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.login();
        }
      });
  }

  /**
   * Nulls the seven fields inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.melrevo.kidtracker.activities.LoginActivty target) {
    target.mLoginEditText = null;
    target.mPasswordEditText = null;
    target.toolbar = null;
    target.mVersionTextView = null;
    target.mRegisterButton = null;
    target.mPasswordButton = null;
    target.mLoginButton = null;
  }
}
