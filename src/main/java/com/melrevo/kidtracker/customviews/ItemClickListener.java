/*
 * Click handler for subscription item views. It reads the clicked view's String tag, looks up that
 * key's details through the ItemLookup, and reports both to the dialog's selectionListener. Clicks
 * are dropped when no selectionListener is set.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

import com.melrevo.kidtracker.billing.ItemLookup;

public final class ItemClickListener implements View.OnClickListener {
    final SubscriptionDialog dialog;
    final ItemLookup source;
    
    public ItemClickListener(SubscriptionDialog dialog, ItemLookup itemLookup) {
        this.dialog = dialog;
        this.source = itemLookup;
    }
    
    @Override
    public final void onClick(View v) {
        if (dialog.selectionListener != null) {
            dialog.selectionListener.onItemSelected((String) v.getTag(), source.getSkuDetails((String) v.getTag()));
        }
    }
}
