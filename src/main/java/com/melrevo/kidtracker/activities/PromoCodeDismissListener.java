/*
 * Dialog button listener that dismisses the dialog whose button was pressed, passed in as
 * dialogInterface, whatever the button index.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class PromoCodeDismissListener implements DialogInterface.OnClickListener {
    final ChildSettingsActivity$SettingFragment$PromoCodeDialog dialog;

    PromoCodeDismissListener(ChildSettingsActivity$SettingFragment$PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
