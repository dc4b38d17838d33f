/*
 * Preference click handler that opens a new change-password dialog on the fragment's host activity
 * each time. It returns true to report the click as handled.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

final class ChangePasswordDialogClickListener implements Preference.OnPreferenceClickListener {
    final ChildSettingsActivity$SettingFragment fragment;

    ChangePasswordDialogClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ChildSettingsActivity$SettingFragment$ChangePasswordDialog(fragment.getActivity()).show();
        return true;
    }
}
