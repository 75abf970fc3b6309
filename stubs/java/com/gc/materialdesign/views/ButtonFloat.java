// Stand-in for com.gc.materialdesign.views.ButtonFloat (round floating button of the MaterialDesign library).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonFloat extends Button {

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
