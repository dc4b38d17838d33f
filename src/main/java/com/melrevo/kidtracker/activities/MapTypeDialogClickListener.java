/*
 * Opens a map type dialog on the fragment's activity and passes in the clicked preference itself.
 * It returns true so the click counts as handled.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

final class MapTypeDialogClickListener implements Preference.OnPreferenceClickListener {

    final ChildSettingsActivity$SettingFragment fragment;

    MapTypeDialogClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ChildSettingsActivity$SettingFragment$MapTypeDialog(fragment.getActivity(), preference).show();
        return true;
    }
}
