// Stand-in for the MaterialDesign library's Slider: keeps min, max and value, draws a track with a thumb,
// and on a touch or drag sets the value under the finger and tells its listener when it changed.
// setValue does not call the listener.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Slider extends View {

    /** MaterialDesign's Slider.OnValueChangedListener. */
    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 100;
    private int value = 0;
    private OnValueChangedListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getWidth() - 2 * radius();
        if (track <= 0 || max <= min) {
            return false;
        }
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - radius()) / track));
        int touched = min + Math.round(fraction * (max - min));
        if (touched != value) {
            value = touched;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(touched);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float y = getHeight() / 2f;
        paint.setColor(0xFFBDBDBD);
        paint.setStrokeWidth(r / 2);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        float fraction = (max > min) ? Math.max(0f, Math.min(1f, (value - min) / (float) (max - min))) : 0f;
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(r + fraction * (getWidth() - 2 * r), y, r, paint);
    }
}
