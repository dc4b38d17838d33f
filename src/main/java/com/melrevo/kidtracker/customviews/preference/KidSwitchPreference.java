package com.melrevo.kidtracker.customviews.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * A switch of the settings screen (xml/pref); its state is stored under its key in the default
 * preferences.
 */
public class KidSwitchPreference extends SwitchPreference {

    /**
     * The state the switch is set to. A click sets it before the change listener runs, so the
     * listener reads the new state.
     */
    public boolean checked;

    public KidSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Kept in step with changes made in code too, not only with clicks.
        this.checked = checked;
        super.setChecked(checked);
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        checked = (Boolean) newValue;
        if (super.callChangeListener(newValue)) {
            return true;
        }
        // A rejected change puts the field back to the switch's real state, so checked never keeps
        // a refused value.
        checked = isChecked();
        return false;
    }
}
