package com.melrevo.kidtracker.activities;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
    final RegisterUserActivity activity;

    RegisterSubmitListener(RegisterUserActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View v) {
        activity.register();
    }
}
