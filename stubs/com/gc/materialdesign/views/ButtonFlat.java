// Stand-in for the MaterialDesign library's ButtonFlat: a text button on a clear background that greys when
// pressed.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs, 0x00000000, 0x33000000, 0xFF212121);
    }
}
