package com.melrevo.kidtracker.events;

import android.view.View;

final class AdLoadedListener extends com.google.android.gms.ads.a_2 {
    final PairingSynchronizer owner;

    AdLoadedListener(PairingSynchronizer owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        super.a();

        if (!owner.user.isSubscription()) {
            owner.adFrame.setVisibility(View.VISIBLE);
        }
    }
}
