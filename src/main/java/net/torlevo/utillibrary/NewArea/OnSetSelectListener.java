/*
 * Lets a picker fragment ask its host to change level and show a name.
 */
package net.torlevo.utillibrary.NewArea;

public interface OnSetSelectListener {
    void SetSelect(int level, String name);
}
