package net.torlevo.nanyang.util;

import android.widget.Button;

/**
 * The send-code countdown of the register and reset screens; the shared one does the work.
 */
public class CountDownTimerUtil extends net.torlevo.utillibrary.CountDownTimerUtil {
    public CountDownTimerUtil(Button button, long millisInFuture, long countDownInterval, int colorDisable, int colorEnable) {
        super(button, millisInFuture, countDownInterval, colorDisable, colorEnable);
    }
}
