/*
 * Interstitial ad listener that throttles full-screen ads with a counter kept in shared
 * preferences. The counter advances on every load, and the ad shows only when the counter allows
 * it and the caller requested showing on load.
 */
package com.melrevo.kidtracker.events;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.melrevo.kidtrackerparent.R;

final class FullScreenAdListener extends AdListener {
    final PairingSynchronizer owner;
    final boolean showOnLoad;

    FullScreenAdListener(PairingSynchronizer owner, boolean showOnLoad) {
        this.owner = owner;
        this.showOnLoad = showOnLoad;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        PairingSynchronizer synchronizer = this.owner;
        SharedPreferences sharedPrefs = synchronizer.activity.getSharedPreferences(
                synchronizer.activity.getString(R.string.ads_pref_title), Context.MODE_PRIVATE);
        SharedPreferences.Editor adPrefs = sharedPrefs.edit();

        int showCount = sharedPrefs.getInt("full_screen_count", 0);
        // Read with a default of the current time in seconds; this method only writes the key.
        long lastShown = sharedPrefs.getLong("full_screen_last_time", System.currentTimeMillis() / 1000L);

        boolean showFullScreenAd = true;
        // Counter cycle per load: 0 shows and becomes 1, 1 to 4 skip and increment, 5 shows and
        // resets to 0. So two consecutive loads show, then four skip. A stored value above 5 keeps
        // growing and never shows.
        switch (showCount) {
            case 0:
                adPrefs.putInt("full_screen_count", showCount + 1);
                adPrefs.putLong("full_screen_last_time", System.currentTimeMillis() / 1000L);
                adPrefs.commit();
                break;
            case 5:
                adPrefs.putInt("full_screen_count", 0);
                adPrefs.putLong("full_screen_last_time", System.currentTimeMillis() / 1000L);
                adPrefs.commit();
                break;
            default:
                adPrefs.putInt("full_screen_count", showCount + 1).commit();
                showFullScreenAd = false;
                break;
        }

        // With showOnLoad false, as from a refresh event, the counter still advances but nothing
        // is displayed.
        if (showFullScreenAd && this.showOnLoad) {
            this.owner.interstitialAd.show();
        }
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
    }
}
