/*
 * Click handler that forwards taps to BoundaryDialog.onActiveClick; the clicked view must be a
 * SwitchCompat, or the cast throws ClassCastException.
 */
package com.melrevo.kidtracker.customviews;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

final class ActiveClickListener implements View.OnClickListener {
    final BoundaryDialog dialog;
    
    ActiveClickListener(BoundaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onActiveClick((SwitchCompat) v);
    }
}
