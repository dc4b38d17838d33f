/*
 * Click handler that passes the clicked view to BoundaryDialog.onDaysStart; the view must be a
 * ToggleButton or the cast throws.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;
import android.widget.ToggleButton;

final class DaysToggleListener6 implements View.OnClickListener {
    final BoundaryDialog dialog;
    
    DaysToggleListener6(BoundaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onDaysStart((ToggleButton) v);
    }
}
