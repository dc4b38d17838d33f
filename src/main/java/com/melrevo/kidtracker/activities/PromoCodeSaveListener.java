/*
 * Click listener that calls save on the promo code dialog it holds, whichever view was clicked.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class PromoCodeSaveListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$PromoCodeDialog dialog;

    PromoCodeSaveListener(ChildSettingsActivity$SettingFragment$PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.save();
    }
}
