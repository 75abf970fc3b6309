/*
 * Carries the picker's bundle through EventBus. The constructor leaves sign at 0.
 */
package net.torlevo.utillibrary.Area;

import android.os.Bundle;

public class AreaBundleEvent {
    public int sign;
    public Bundle bundle;

    public AreaBundleEvent(Bundle bundle){
        this.bundle = bundle;
    }
}
