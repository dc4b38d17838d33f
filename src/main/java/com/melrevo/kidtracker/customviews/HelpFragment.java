/*
 * Help screen fragment with a swipeable pager and a circle page indicator, faded in over the host
 * activity. showIfNeeded checks a shared-preferences flag to decide whether to add the fragment,
 * and keeps the host and the fragment in static fields. onCreateView then builds the pager, binds
 * the indicator and starts the fade-in.
 */
package com.melrevo.kidtracker.customviews;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melrevo.kidtrackerparent.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpFragment extends Fragment {
    /**
     * These are static, so they outlive a single fragment and are shared by every instance.
     * hostActivity is set only when the fragment is actually added.
     */
    static android.support.v7.app.AppCompatActivity hostActivity;
    static HelpFragment instance;
    @InjectView(R.id.rlChildDetailsContent)
    RelativeLayout mContent;
    View rootView;
    Animator.AnimatorListener fadeOutListener = new HelpFragmentAnimatorListener(this);
    private HelpPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Animator.AnimatorListener fadeInListener = new FadeInAnimatorListener(this);

    public static void showIfNeeded(android.support.v7.app.AppCompatActivity activity, boolean force) {
        // A new fragment replaces the static instance on every call, even when nothing is shown.
        instance = new HelpFragment();

        SharedPreferences welcomePrefs = activity.getSharedPreferences(
                activity.getString(R.string.welcome_prefs_title),
                Context.MODE_PRIVATE);

        // The flag defaults to false when absent, so the help shows until that flag is stored as
        // true; force shows it regardless.
        if (force || !welcomePrefs.getBoolean(activity.getString(R.string.prefs_is_welcome), false)) {
            hostActivity = activity;
            android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.flChildDetailsFragment, instance, "HelpFragment");
            transaction.commit();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.help_view, container, false);
        // Binding must follow inflation, because mContent is looked up inside rootView.
        ButterKnife.inject(this, rootView);

        viewPager = ButterKnife.findById(rootView, R.id.vpCDAHelpView);
        // The adapter gets the child fragment manager, which manages the fragments nested inside
        // this one.
        pagerAdapter = new HelpPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = ButterKnife
                .findById(rootView, R.id.cpiCDAHelpIndicator);
        indicator.setViewPager(viewPager);

        // Starts fully transparent and fades in to alpha 1, with the fade-in listener attached to
        // that animation.
        rootView.setAlpha(0);
        rootView.animate().setListener(fadeInListener).alpha(1f);
        return rootView;
    }
}
