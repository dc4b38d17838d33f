package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class HomeAddressCloseListener implements DialogInterface.OnClickListener {
    final ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog;

    HomeAddressCloseListener(ChildSettingsActivity$SettingFragment$HomeAddressDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }
}
