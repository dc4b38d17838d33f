/*
 * Click listener that forwards any click to the login activity's register method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivty activity;

    LoginRegisterClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.register();
    }
}
