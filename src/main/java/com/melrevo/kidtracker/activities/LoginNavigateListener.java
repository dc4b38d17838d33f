/*
 * Click listener that opens the login screen and then finishes the registration activity, so it is
 * removed from the back stack.
 */
package com.melrevo.kidtracker.activities;

import android.content.Intent;
import android.view.View;

final class LoginNavigateListener implements View.OnClickListener {
    final RegisterUserActivity activity;

    LoginNavigateListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivty.class));
        activity.finish();
    }
}
