// Stand-in for Play Services ads' InterstitialAd: every request loads (the listener hears onAdLoaded() on
// the main thread), and show puts up a plain full-screen placeholder that a tap closes.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Nothing until loaded, as with a real interstitial. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad " + adUnitId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(0xFF000000);
        placeholder.setBackgroundColor(0xFFE0E0E0);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing does not call the listener's onAdClosed(), which a real interstitial
                // calls when it closes.
                dialog.dismiss();
            }
        });
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
