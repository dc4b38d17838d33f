/*
 * Dialog button listener that dismisses whichever dialog delivered the click, for any button
 * index.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class HomeAddressDismissListener implements DialogInterface.OnClickListener {
    final ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog;

    HomeAddressDismissListener(ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter named dialog shadows the field, so this dismisses the clicked dialog.
        dialog.dismiss();
    }
}
