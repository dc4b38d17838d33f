/*
 * Receives the item key chosen in SubscriptionDialog together with its looked-up details.
 */
package com.melrevo.kidtracker.customviews;

import com.melrevo.kidtracker.billing.SelectedItem;

public interface ItemSelectListener {
    public void onItemSelected(String item, SelectedItem model);
}
