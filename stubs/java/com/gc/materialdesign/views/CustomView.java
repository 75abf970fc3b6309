// Stand-in for com.gc.materialdesign.views.CustomView, the base of the unserved MaterialDesign library's views.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomView extends RelativeLayout {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
