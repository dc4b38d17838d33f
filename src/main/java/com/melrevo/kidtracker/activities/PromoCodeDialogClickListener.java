/*
 * Preference click handler that opens a new promo code dialog on the fragment's host activity. It
 * returns true so the preference treats the click as handled.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

final class PromoCodeDialogClickListener implements Preference.OnPreferenceClickListener {

    final ChildSettingsActivity$SettingFragment fragment;

    PromoCodeDialogClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ChildSettingsActivity$SettingFragment$PromoCodeDialog(fragment.getActivity()).show();
        return true;
    }
}
