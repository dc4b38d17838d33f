/*
 * Click listener that forwards any click on its view to the add-child activity's googleClick
 * method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class AddGoogleClickListener implements View.OnClickListener {
    final AddChildActivity activity;

    AddGoogleClickListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.googleClick();
    }
}
