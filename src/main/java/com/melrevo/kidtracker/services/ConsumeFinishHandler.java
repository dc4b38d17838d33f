/*
 * Runs when the consume task reports ready: it ends the async operation flagged on the shared
 * billing helper, then disposes of that helper.
 */
package com.melrevo.kidtracker.services;

import com.melrevo.kidtracker.billing.ConsumeListener;

final class ConsumeFinishHandler implements ConsumeListener {
    final PurchaseFinishHandler owner;

    ConsumeFinishHandler(PurchaseFinishHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        XMPPConnectionService.billingHelper.flagEndAsync();
        XMPPConnectionService.billingHelper.dispose();
    }
}
