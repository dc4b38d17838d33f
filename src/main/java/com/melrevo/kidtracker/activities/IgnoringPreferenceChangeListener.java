/*
 * Preference change listener that accepts every new value as it is. It returns true without
 * reading either the preference or the value.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

final class IgnoringPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final ChildSettingsActivity$SettingFragment fragment;

    IgnoringPreferenceChangeListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(
            final Preference preference,
            Object newValue
    ) {
        return true;
    }
}
