/*
 * Draws a pie chart from a list of PieData, starting at twelve o'clock and going clockwise, with
 * each sector's angle proportional to its value over the total. Each icon sits above, and each
 * name below, a point at 60% of the radius along its sector's middle angle. setPieData keeps the
 * caller's list itself and redraws, so later changes to that list show on the next draw.
 */
package net.torlevo.utillibrary.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Pie chart: one sector per PieData, sized by its value, with its icon and name at the middle
 * of the sector.
 */
public class PieChart extends View {
    private ArrayList<PieData> data = new ArrayList<PieData>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setPieData(ArrayList<PieData> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = 0;
        for (PieData d : data) total += d.getValue();
        // An empty list or all-zero values draw nothing; this also avoids dividing by a zero
        // total.
        if (total == 0) return;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // In canvas angles -90 degrees is twelve o'clock, and angles grow clockwise.
        float start = -90;
        for (PieData d : data) {
            // e.g. values 1 and 3 give a total of 4 and sweeps of 90 and 270 degrees.
            float sweep = 360f * d.getValue() / total;
            paint.setColor(d.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float x = cx + (float) (Math.cos(mid) * r * 0.6), y = cy + (float) (Math.sin(mid) * r * 0.6);
            if (d.getBitmap() != null) {
                canvas.drawBitmap(d.getBitmap(), x - d.getBitmap().getWidth() / 2f, y - d.getBitmap().getHeight(), null);
            }
            if (d.getName() != null) {
                // The paint is shared, so the next sector's setColor undoes this white before its
                // arc is drawn.
                paint.setColor(Color.WHITE);
                canvas.drawText(d.getName(), x - paint.measureText(d.getName()) / 2, y + paint.getTextSize(), paint);
            }
            start += sweep;
        }
    }
}
