/*
 * Click listener that calls save on the map type dialog it holds, whichever view was clicked.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class MapTypeSaveListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$MapTypeDialog dialog;

    MapTypeSaveListener(ChildSettingsActivity$SettingFragment$MapTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.save();
    }
}
