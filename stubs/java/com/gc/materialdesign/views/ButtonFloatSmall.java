// Stand-in for com.gc.materialdesign.views.ButtonFloatSmall (small floating button of the MaterialDesign library).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonFloatSmall extends ButtonFloat {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
