/*
 * Click handler that forwards any click to BoundaryDialog.onCancel, leaving what cancelling does
 * to the dialog.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final BoundaryDialog dialog;
    
    CancelClickListener(BoundaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onCancel();
    }
}
