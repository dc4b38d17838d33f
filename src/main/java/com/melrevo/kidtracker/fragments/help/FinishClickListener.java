/*
 * On tap, saves true under the prefs_is_welcome key in the preferences file named by
 * welcome_prefs_title, then calls the welcome fragment's listener.
 */
package com.melrevo.kidtracker.fragments.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.melrevo.kidtrackerparent.R;

final class FinishClickListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    FinishClickListener(WelcomeFragment fragment) {
        this.fragment= fragment;
    }

    public final void onClick(View v) {
        SharedPreferences sPref
                = fragment.getActivity().getSharedPreferences(fragment.getActivity().getString(R.string.welcome_prefs_title),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(fragment.getActivity().getString(R.string.prefs_is_welcome), true);
        // commit writes synchronously, so the flag is saved before onFinish runs. A null listener
        // leaves only the saved flag.
        ed.commit();
        if (fragment.listener != null) {
            this.fragment.listener.onFinish();
        }
    }
}
