// Stand-in for Play Services ads' PublisherAdView (named "ads.a.d" by the callers): a plain grey placeholder
// box of the ad's size; every request loads, and its listener hears a() on the main thread.
package com.google.android.gms.ads.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

public final class d extends FrameLayout {

    /** The view's delegate, which the callers reach directly to load a request. */
    public final Loader a = new Loader();

    private final TextView label;
    private a_2 listener;
    private d_2 size;

    public final class Loader {
        /** loadAd */
        public void a(b_2 request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a();
                    }
                }
            });
        }
    }

    public d(Context context) {
        super(context);
        setBackgroundColor(0xFFE0E0E0);
        label = new TextView(context);
        label.setTextColor(0xFF000000);
        label.setText("Ad");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdSizes(d_2... sizes) {
        size = sizes[0];
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        label.setText("Ad " + adUnitId);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (size != null) {
            float density = getResources().getDisplayMetrics().density;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    resolveSize(Math.round(size.width * density), widthMeasureSpec), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    resolveSize(Math.round(size.height * density), heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
