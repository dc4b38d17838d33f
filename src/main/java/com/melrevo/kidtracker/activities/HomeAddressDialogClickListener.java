/*
 * Preference click handler that opens a home address dialog for the fragment's current childObject
 * on the host activity. It returns true so the click counts as handled.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

final class HomeAddressDialogClickListener implements Preference.OnPreferenceClickListener {

    final ChildSettingsActivity$SettingFragment fragment;

    HomeAddressDialogClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ChildSettingsActivity$SettingFragment$HomeAddressDialog(fragment.getActivity(), fragment.childObject).show();
        return true;
    }
}
