/*
 * Preference click handler that opens a phone dialog for the fragment's childObject on the host
 * activity. It returns true to mark the click as handled.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

final class PhoneDialogClickListener implements Preference.OnPreferenceClickListener {

    final ChildSettingsActivity$SettingFragment fragment;

    PhoneDialogClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ChildSettingsActivity$SettingFragment$PhoneDialog(fragment.getActivity(), fragment.childObject).show();
        return true;
    }

}
