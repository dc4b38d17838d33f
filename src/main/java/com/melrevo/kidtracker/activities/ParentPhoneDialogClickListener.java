/*
 * Preference click handler that shows a parent phone dialog built from the fragment's activity and
 * its childObject. It returns true so the click counts as handled.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

final class ParentPhoneDialogClickListener implements Preference.OnPreferenceClickListener {
    final ChildSettingsActivity$SettingFragment fragment;

    ParentPhoneDialogClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ChildSettingsActivity$SettingFragment$ParentPhoneDialog(fragment.getActivity(), fragment.childObject).show();
        return true;
    }
}
