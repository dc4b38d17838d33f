// Stand-in for Play Services ads' InterstitialAd (named "f" by the callers): every request loads (the
// listener hears a() on the main thread), and show puts up a plain full-screen placeholder that a tap closes.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class f {

    private final Context context;
    private String adUnitId;
    private a_2 listener;
    private boolean loaded;

    public f(Context context) {
        this.context = context;
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** setAdListener */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(b_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** show: nothing until loaded, as with a real interstitial. */
    public void a() {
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
                dialog.dismiss();
            }
        });
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
