/*
 * Custom view that collects up to six digits in a StringBuilder and draws one dot per digit in six
 * bordered cells. addDigit and deleteDigit change the buffer and request a redraw. The callback
 * fires each time the length reaches six. The buffer is not cleared here, so a fresh entry needs
 * deleteDigit calls or a new view.
 */
package net.torlevo.utillibrary.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支付密码框: six boxes with a dot for every digit typed. When the sixth digit arrives the
 * password goes to the InputCallBack.
 */
public class PayPwdView extends View {

    private static final int PWD_LENGTH = 6;

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private final StringBuilder password = new StringBuilder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack inputCallBack;

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The border stroke is one density-independent pixel wide, so it scales with the screen
        // density.
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /**
     * 输入一位数字
     */
    public void addDigit(String digit) {
        // Digits past the sixth are dropped, so the callback cannot fire again until a digit is
        // deleted and a new sixth digit arrives.
        if (password.length() >= PWD_LENGTH) {
            return;
        }
        password.append(digit);
        invalidate();
        // The callback runs synchronously inside addDigit and receives the full six characters;
        // with a null callback the sixth digit is only drawn.
        if (password.length() == PWD_LENGTH && inputCallBack != null) {
            inputCallBack.onInputFinish(password.toString());
        }
    }

    /**
     * 删除最后一位
     */
    public void deleteDigit() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles its path, so insetting by half its width keeps the border inside
        // the view; e.g. density 2 gives half 1, and a view 302px wide gets cells (302 - 2) / 6 =
        // 50px wide.
        float half = borderPaint.getStrokeWidth() / 2;
        float cell = (getWidth() - 2 * half) / PWD_LENGTH;
        float height = getHeight() - 2 * half;
        canvas.drawRect(new RectF(half, half, getWidth() - half, getHeight() - half), borderPaint);
        for (int i = 1; i < PWD_LENGTH; i++) {
            canvas.drawLine(half + cell * i, half, half + cell * i, half + height, borderPaint);
        }
        // The dot radius is an eighth of the smaller cell side: cells of 50 by 40 give 5px, and
        // dot i is centred at half + 50i + 25.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < password.length(); i++) {
            canvas.drawCircle(half + cell * i + cell / 2, half + height / 2, radius, dotPaint);
        }
    }
}
