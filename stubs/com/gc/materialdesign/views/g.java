// Stand-in for the MaterialDesign library's Slider.OnValueChangedListener (named "g" by the callers).
package com.gc.materialdesign.views;

public interface g {

    /** onValueChanged */
    void a(int value);
}
