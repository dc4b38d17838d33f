/*
 * Shows the third help page layout through a single static fragment instance.
 */
package com.melrevo.kidtracker.fragments.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevo.kidtrackerparent.R;

public final class ThirdPageFragment extends Fragment {
    static ThirdPageFragment instance;

    /**
     * Only the first call creates the fragment and stores page under "third_page". Later calls
     * return that same object and ignore their argument, and onCreateView never reads it.
     */
    public static Fragment newInstance(int page) {
        if (instance == null) {
            instance = new ThirdPageFragment();
            Bundle args = new Bundle();
            args.putInt("third_page", page);
            instance.setArguments(args);
        }

        return instance;
    }

    public ThirdPageFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_third_fragment, container, false);
    }
}
