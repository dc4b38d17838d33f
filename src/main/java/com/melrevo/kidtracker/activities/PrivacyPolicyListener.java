/*
 * Click listener that forwards any click to the registration activity's onPrivacyPolicyClick
 * method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class PrivacyPolicyListener implements View.OnClickListener {
    final RegisterUserActivity activity;

    PrivacyPolicyListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPrivacyPolicyClick();
    }
}
