package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class HomeAddressDismissListener implements DialogInterface.OnClickListener {
    final ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog;

    HomeAddressDismissListener(ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
