/*
 * Banner ad listener that makes the ad frame visible once a banner loads, but only for a user
 * without an active subscription.
 */
package com.melrevo.kidtracker.events;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class AdLoadedListener extends AdListener {
    final PairingSynchronizer owner;

    AdLoadedListener(PairingSynchronizer owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();

        if (!owner.user.isSubscription()) {
            owner.adFrame.setVisibility(View.VISIBLE);
        }
    }
}
