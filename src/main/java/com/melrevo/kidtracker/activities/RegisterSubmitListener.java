/*
 * Click listener that forwards any click to the registration activity's register method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
    final RegisterUserActivity activity;

    RegisterSubmitListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.register();
    }
}
