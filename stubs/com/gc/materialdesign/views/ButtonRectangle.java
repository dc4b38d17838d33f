// Stand-in for the MaterialDesign library's ButtonRectangle: a text button on a filled blue background that
// darkens when pressed.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFF1E88E5, 0xFF0D47A1, 0xFFFFFFFF);
    }
}
