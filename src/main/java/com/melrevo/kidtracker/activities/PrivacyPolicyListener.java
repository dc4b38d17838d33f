package com.melrevo.kidtracker.activities;

import android.view.View;

final class PrivacyPolicyListener implements View.OnClickListener {
    final RegisterUserActivity activity;

    PrivacyPolicyListener(RegisterUserActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View v) {
        activity.onPrivacyPolicyClick();
    }
}
