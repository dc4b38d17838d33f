/*
 * Shows the second help page with two tappable logos. Each logo is wired to a listener that opens
 * a store link from a string resource.
 */
package com.melrevo.kidtracker.fragments.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrevo.kidtrackerparent.R;

public final class SecondPageFragment extends Fragment {
    static SecondPageFragment instance;

    /**
     * Only the first call creates the fragment and stores page under "second_page". Later calls
     * return that same object and ignore their argument.
     */
    public static Fragment newInstance(int page) {
        if (instance == null) {
            instance = new SecondPageFragment();
            Bundle args = new Bundle();
            args.putInt("second_page", page);
            instance.setArguments(args);
        }

        return instance;
    }

    public SecondPageFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_second_fragment, container, false);

        // Both listeners keep a reference to this fragment, since they call getActivity and
        // startActivity on it when tapped.
        ImageView googleImage = (ImageView)view.findViewById(R.id.ivHSFGoogleLogo);
        googleImage.setOnClickListener(new GoogleLogoClickListener(this));
        ImageView appleImage = (ImageView)view.findViewById(R.id.ivHSFAppleLogo);
        appleImage.setOnClickListener(new AppleLogoClickListener(this));

        return view;
    }
}
