/*
 * Opens the policy page in a viewing app. The address is built by inserting the locale string
 * resource into a fixed pattern, and the intent is started from the fragment.
 */
package com.melrevo.kidtracker.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.melrevo.kidtrackerparent.R;

final class PolicyLinkClickListener implements Preference.OnPreferenceClickListener {
    final ChildSettingsActivity$SettingFragment fragment;

    PolicyLinkClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // For example, a locale resource of en makes the path end in /en/policy.
        Uri webpage = Uri.parse(String.format("http://app.service.example/%s/policy", fragment.getString(R.string.locale)));
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        fragment.startActivity(intent);
        return true;
    }
}
