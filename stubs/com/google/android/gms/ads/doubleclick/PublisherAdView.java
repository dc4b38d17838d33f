// Stand-in for Play Services ads' PublisherAdView: a plain grey placeholder box of the ad's size; every
// request loads, and its listener hears onAdLoaded() on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {

    private final TextView label;
    private AdListener listener;
    private AdSize size;

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(0xFFE0E0E0);
        label = new TextView(context);
        label.setTextColor(0xFF000000);
        label.setText("Ad");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdSizes(AdSize... sizes) {
        // Only the first size is kept and the rest are ignored, whereas the library's view accepts
        // several sizes for one slot.
        size = sizes[0];
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        label.setText("Ad " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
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
