/*
 * Shows the last help page, whose finish button saves a flag in preferences and then notifies
 * whoever set the public listener field.
 */
package com.melrevo.kidtracker.fragments.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrevo.kidtrackerparent.R;

public final class WelcomeFragment extends Fragment {
    static WelcomeFragment instance;
    /**
     * Never set in this class. FinishClickListener reads it at click time, so it can be assigned
     * after the view exists, and null skips the callback.
     */
    public OnFinishListener listener;

    /**
     * Follows the same reuse rule as the other pages, with the first call's page kept under
     * "fift_page".
     */
    public static WelcomeFragment newInstance(int page) {
        if (instance == null) {
            instance = new WelcomeFragment();
            Bundle args = new Bundle();
            args.putInt("fift_page", page);
            instance.setArguments(args);
        }

        return instance;
    }

    public WelcomeFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.help_fift_fragment, container, false);

        Button finishButton = (Button)view.findViewById(R.id.bHSFFinish);
        finishButton.setOnClickListener(new FinishClickListener(this));
        return view;
    }
}
