/*
 * Sets the boundary circle's radius straight from the slider value. For example, 150 gives radius
 * 150, while values of 1 or less leave the radius unchanged.
 */
package com.melrevo.kidtracker.activities;

final class ZoomChangeListener implements com.gc.materialdesign.views.Slider.OnValueChangedListener {
    final ChildDetailsActivity activity;
    ZoomChangeListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onValueChanged(int value) {
        if (value > 1) {
            activity.boundaryCircle.setRadius(value);
        }
    }
}
