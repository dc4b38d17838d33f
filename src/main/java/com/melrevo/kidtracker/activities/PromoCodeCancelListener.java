/*
 * Click listener that cancels the promo code dialog it holds, whichever view the click came from.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class PromoCodeCancelListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$PromoCodeDialog dialog;

    PromoCodeCancelListener(ChildSettingsActivity$SettingFragment$PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
