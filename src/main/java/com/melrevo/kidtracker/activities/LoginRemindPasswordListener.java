/*
 * Click listener that forwards any click to the login activity's remindPassword method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class LoginRemindPasswordListener implements View.OnClickListener {
    final LoginActivty activity;

    LoginRemindPasswordListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.remindPassword();
    }
}
