/*
 * Mutable holder for one sector: name and bitmap may be null and are then skipped, value is the
 * int weight that PieChart sums, and color is the ARGB int given to Paint.setColor.
 */
package net.torlevo.utillibrary.circle;

import android.graphics.Bitmap;

/**
 * One sector of the pie: its label, share, colour and icon.
 */
public class PieData {
    private String name;
    private int value;
    private int color;
    private Bitmap bitmap;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
