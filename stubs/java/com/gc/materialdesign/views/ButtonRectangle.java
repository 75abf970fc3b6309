// Stand-in for com.gc.materialdesign.views.ButtonRectangle: a coloured button showing the XML android:text.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ButtonRectangle extends Button {

    private final TextView textView;

    /**
     * Draws no rounded, shadowed background as the library's ButtonRectangle does; only the plain
     * colour set in Button shows behind the text.
     */
    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(Color.WHITE);
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            textView.setText(textRes != 0 ? context.getResources().getText(textRes)
                    : attrs.getAttributeValue(ANDROID_NS, "text"));
            int colorRes = attrs.getAttributeResourceValue(ANDROID_NS, "textColor", 0);
            String color = attrs.getAttributeValue(ANDROID_NS, "textColor");
            if (colorRes != 0) {
                textView.setTextColor(context.getResources().getColor(colorRes, context.getTheme()));
            } else if (color != null && color.startsWith("#")) {
                textView.setTextColor(Color.parseColor(color));
            }
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
