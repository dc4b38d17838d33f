package com.melrevo.kidtracker.customviews.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A plain preference of the settings screen (xml/pref), clicked to open its dialog or link.
 */
public class KidPreference extends Preference {

    /**
     * Only this two-argument constructor is provided, the one used when inflating from XML.
     */
    public KidPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
