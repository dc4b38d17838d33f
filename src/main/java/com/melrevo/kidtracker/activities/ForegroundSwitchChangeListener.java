/*
 * Turns each change of the foreground switch preference into a string event on the shared
 * EventBus, either TURN_ON_FOREGROUND or TURN_OFF_FOREGROUND.
 */
package com.melrevo.kidtracker.activities;

import android.preference.Preference;

import com.melrevo.kidtracker.customviews.preference.KidSwitchPreference;
import com.melrevo.kidtracker.events.EventBus;

final class ForegroundSwitchChangeListener implements Preference.OnPreferenceChangeListener {

    final ChildSettingsActivity$SettingFragment fragment;

    ForegroundSwitchChangeListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(
            Preference preference,
            Object newValue
    ) {
        // The cast requires this listener to be attached only to a KidSwitchPreference; newValue
        // itself is never read.
        KidSwitchPreference switchPreference = (KidSwitchPreference) preference;
        // Reads the switch's checked field, which KidSwitchPreference sets to the new state before
        // calling this.
        boolean isChecked = switchPreference.checked;
        if (isChecked) {
            EventBus.getBus().post("TURN_ON_FOREGROUND");
        } else {
            EventBus.getBus().post("TURN_OFF_FOREGROUND");
        }
        // Returning true lets the preference keep its new state.
        return true;
    }
}
