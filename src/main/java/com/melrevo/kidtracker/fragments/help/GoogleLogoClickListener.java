/*
 * When the logo is tapped, opens the link stored in the google_play_child string resource with an
 * ACTION_VIEW intent, started through the owning fragment.
 */
package com.melrevo.kidtracker.fragments.help;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melrevo.kidtrackerparent.R;

final class GoogleLogoClickListener implements View.OnClickListener {
    final SecondPageFragment fragment;

    GoogleLogoClickListener(SecondPageFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getActivity().getString(R.string
                .google_play_child)));
        fragment.startActivity(intent);
    }
}
