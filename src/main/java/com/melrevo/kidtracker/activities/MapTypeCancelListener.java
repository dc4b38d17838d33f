/*
 * Click listener that cancels the map type dialog it holds, whichever view the click came from.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class MapTypeCancelListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$MapTypeDialog dialog;

    MapTypeCancelListener(ChildSettingsActivity$SettingFragment$MapTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
