/*
 * Click listener that calls the login activity's login method on any click.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener {
    final LoginActivty activity;

    LoginButtonListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.login();
    }
}
