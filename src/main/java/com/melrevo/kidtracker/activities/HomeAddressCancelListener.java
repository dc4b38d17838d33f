/*
 * Click listener that cancels the home address dialog it was built with, whichever view triggered
 * the click.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class HomeAddressCancelListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog;

    HomeAddressCancelListener(ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
