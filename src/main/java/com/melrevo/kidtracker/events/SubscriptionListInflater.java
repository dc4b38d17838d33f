/*
 * Shows the subscription dialog once inventory arrives and adds one row per SKU. Each row gets the
 * listing's title and price, is tagged with its product id, and opens the purchase through an
 * ItemClickListener.
 */
package com.melrevo.kidtracker.events;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrevo.kidtracker.billing.InventoryReceivedListener;
import com.melrevo.kidtracker.billing.ItemLookup;
import com.melrevo.kidtracker.customviews.ItemClickListener;
import com.melrevo.kidtracker.customviews.SubscriptionDialog;
import com.melrevo.kidtrackerparent.R;

final class SubscriptionListInflater implements InventoryReceivedListener {
    final SetupListener owner;

    SubscriptionListInflater(SetupListener setupListener) {
        this.owner = setupListener;
    }

    @Override
    public final void onInventoryReady(ItemLookup inventory) {
        SubscriptionDialog dialog = this.owner.owner.subscriptionDialog;
        // Shown before the rows are added, so the rows appear in an already visible dialog.
        dialog.show();

        for (String subscription : dialog.subscriptions) {
            View view = dialog.inflater.inflate(R.layout.subscription_item, null);
            TextView tvPrice = ButterKnife.findById(view, R.id.tvSIPrice);
            TextView tvTitle = ButterKnife.findById(view, R.id.tvSITitle);
            View vSeparator = ButterKnife.findById(view, R.id.vSISeparator);
            // Each SKU in the dialog must be in the inventory; getSkuDetails returns null for a
            // missing key.
            String title = inventory.getSkuDetails(subscription).title.split("U+0028")[0];
            String price = inventory.getSkuDetails(subscription).price;

            Log.d("SubscriptionDialog", "purchase title: " + title + ", price: " + price);

            // Cuts the title at the first " (". Example: "Monthly (Kid Tracker)" becomes
            // "Monthly".
            tvTitle.setText(title.split(" \\(")[0]);
            tvPrice.setText(price);
            // The product id is stored as the view tag for the click listener to identify the row.
            view.setTag(inventory.getSkuDetails(subscription).productId);

            view.setOnClickListener(new ItemClickListener(dialog, inventory));

            dialog.subscriptionsLayout.addView(view);
            // Hides the separator under the last row only. With four SKUs, only index 3 matches.
            // The indexOf check relies on SKUs being distinct.
            if (dialog.subscriptions.size() - 1 == dialog.subscriptions.indexOf(subscription)) {
                vSeparator.setVisibility(View.GONE);
            }
        }
    }
}
