package net.torlevo.utillibrary;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码倒计时: while it runs the button is disabled, shows the seconds left and takes
 * colorDisable as background; at the end it is enabled again with colorEnable.
 */
public class CountDownTimerUtil extends CountDownTimer {

    private final Button button;
    private final int colorDisable;
    private final int colorEnable;

    public CountDownTimerUtil(Button button, long millisInFuture, long countDownInterval, int colorDisable, int colorEnable) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.colorDisable = colorDisable;
        this.colorEnable = colorEnable;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setBackgroundColor(colorDisable);
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setBackgroundColor(colorEnable);
        button.setText("重新获取验证码");
    }
}
