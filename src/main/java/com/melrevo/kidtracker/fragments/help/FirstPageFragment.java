/*
 * Shows the first help page layout through a single static fragment instance.
 */
package com.melrevo.kidtracker.fragments.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevo.kidtrackerparent.R;

public final class FirstPageFragment extends Fragment {
    static FirstPageFragment instance;

    /**
     * Only the first call creates the fragment and stores page under "first_page". Later calls
     * return that same object and ignore their argument, and onCreateView never reads it.
     */
    public static Fragment newInstance(int page) {
        if (instance == null) {
            instance = new FirstPageFragment();
            Bundle args = new Bundle();
            args.putInt("first_page", page);
            instance.setArguments(args);
        }

        return instance;
    }

    public FirstPageFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_first_fragment, container, false);
    }
}
