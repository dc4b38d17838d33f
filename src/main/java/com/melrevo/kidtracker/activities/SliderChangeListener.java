/*
 * Moves the history view to the recorded position picked on the slider and schedules a camera
 * update.
 */
package com.melrevo.kidtracker.activities;

final class SliderChangeListener implements com.gc.materialdesign.views.Slider.OnValueChangedListener {
    final HistoryActivity activity;

    SliderChangeListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int value) {
        // The slider value is used as an index into positions, so it must lie between 0 and size
        // minus 1.
        this.activity.currentPosition = this.activity.positions.get(value);
        this.activity.slider.setValue(value);
        this.activity.mapController.setPosition(this.activity.currentPosition.getLatLng());
        this.activity.updateInfo();
        // Dropping the pending update before posting a new one means rapid slider moves give one
        // camera update, 300 ms after the last change.
        this.activity.handler.removeCallbacks(this.activity.updateRunnable);
        this.activity.handler.postDelayed(this.activity.updateRunnable, 300L);
    }
}
