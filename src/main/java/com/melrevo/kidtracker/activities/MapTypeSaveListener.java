package com.melrevo.kidtracker.activities;

import android.view.View;

final class MapTypeSaveListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$MapTypeDialog dialog;

    MapTypeSaveListener(ChildSettingsActivity$SettingFragment$MapTypeDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.save();
    }
}
