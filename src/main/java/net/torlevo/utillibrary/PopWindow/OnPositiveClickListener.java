/*
 * Callback by which popups return a confirmed choice as one string.
 */
package net.torlevo.utillibrary.PopWindow;

public interface OnPositiveClickListener {
    void onPositive(String result);
}
