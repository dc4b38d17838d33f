/*
 * Billing service binding callback for PairingSynchronizer. On connect it stores the bound service
 * and starts billing setup, whose result goes to SetupListener. On disconnect it clears only the
 * synchronizer's reference.
 */
package com.melrevo.kidtracker.events;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BillingServiceConnection implements ServiceConnection {
    final PairingSynchronizer owner;

    BillingServiceConnection(PairingSynchronizer pairingSynchronizer) {
        this.owner = pairingSynchronizer;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        owner.billingService = com.a.a.a.b_2.a(service);
        // Setup starts only when a service object was obtained; otherwise nothing further happens
        // and no dialog appears.
        if (owner.billingService != null) {
            owner.billingHelper.service = owner.billingService;
            owner.billingHelper.startSetup(new SetupListener(owner));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.billingService = null;
    }
}
