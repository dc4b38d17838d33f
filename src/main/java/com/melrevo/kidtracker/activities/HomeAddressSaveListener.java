/*
 * Click listener that calls save on the home address dialog it holds, whichever view was clicked.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class HomeAddressSaveListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog;

    HomeAddressSaveListener(ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.save();
    }
}
