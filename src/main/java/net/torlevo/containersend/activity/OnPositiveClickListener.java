/*
 * Single-method callback that is handed one String value through onPositive.
 */
package net.torlevo.containersend.activity;

public interface OnPositiveClickListener {
    void onPositive(String value);
}
