package net.torlevo.utillibrary;

import android.content.Context;
import android.widget.Toast;

import org.xutils.common.Callback;

/**
 * A screen's callback for a request answered with text: a failed request shows "网络错误";
 * cancelling and finishing do nothing unless the screen overrides them.
 */
public abstract class UtilCallback implements Callback.CommonCallback<String> {

    private final Context context;

    public UtilCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
