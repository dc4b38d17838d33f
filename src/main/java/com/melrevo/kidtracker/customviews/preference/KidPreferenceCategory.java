package com.melrevo.kidtracker.customviews.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * A group of the settings screen (xml/pref); "child_settings" holds the child's own settings.
 */
public class KidPreferenceCategory extends PreferenceCategory {

    /**
     * Only the inflation constructor is provided, so the category is declared in XML.
     */
    public KidPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
