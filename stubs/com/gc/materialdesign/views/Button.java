// Stand-in for the MaterialDesign library's Button (the library is not on Maven Central): a clickable layout
// showing its android:text in a centred TextView. The ripple is not drawn.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class Button extends RelativeLayout {

    private final TextView textView;
    float rippleSpeed = 10f;

    protected Button(Context context, AttributeSet attrs, int background, int pressed, int textColor) {
        super(context, attrs);
        setClickable(true);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressed));
        states.addState(new int[0], new ColorDrawable(background));
        setBackground(states);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        textView.setText(values.getText(0));
        values.recycle();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * The speed is only stored, and nothing in this stub reads it.
     */
    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }
}
