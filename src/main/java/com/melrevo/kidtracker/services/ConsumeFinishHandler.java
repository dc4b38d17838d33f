package com.melrevo.kidtracker.services;

import com.melrevo.kidtracker.billing.ConsumeFinishedListener;

final class ConsumeFinishHandler implements ConsumeFinishedListener {
    final PurchaseFinishHandler owner;

    ConsumeFinishHandler(PurchaseFinishHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onConsumeFinished() {
        XMPPConnectionService.billingClient.endOperation();
        XMPPConnectionService.billingClient.release();
    }
}
