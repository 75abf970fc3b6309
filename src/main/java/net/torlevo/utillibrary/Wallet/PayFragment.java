/*
 * Builds a full-width password dialog anchored at the bottom of the screen, with a text taken from
 * the arguments, a PayPwdView and a twelve-key grid. Grid taps become addDigit or deleteDigit
 * calls on the view, and the view reports six finished digits to the callback.
 * setPaySuccessCallBack must run before the dialog is created, because onCreateDialog hands the
 * callback to the view only once.
 */
package net.torlevo.utillibrary.Wallet;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import net.torlevo.utillibrary.R;

/**
 * 支付密码键盘: a bottom dialog with the text of the "extra_content" argument, a PayPwdView and a
 * number pad. Six digits go to the callback; the caller checks them and dismisses the dialog.
 */
public class PayFragment extends DialogFragment {

    /**
     * The key order matches grid positions: the blank at index 9 does nothing, and the last index,
     * 11, deletes.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private PayPwdView.InputCallBack inputCallBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        this.inputCallBack = callBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay);
        // Touching outside does not close the dialog; the close button calls dismiss.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            // Full width with bottom gravity makes the dialog span the screen like a keyboard
            // sheet.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        // Without arguments the text view keeps the text from its layout.
        if (getArguments() != null) {
            tv_content.setText(getArguments().getString("extra_content"));
        }
        final PayPwdView pay_pwd_view = (PayPwdView) dialog.findViewById(R.id.pay_pwd_view);
        // The callback reference is passed over now, so a later setPaySuccessCallBack call does
        // not reach this view.
        pay_pwd_view.setInputCallBack(inputCallBack);
        dialog.findViewById(R.id.pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridView pay_keyboard = (GridView) dialog.findViewById(R.id.pay_keyboard);
        pay_keyboard.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_pay_key, KEYS));
        pay_keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 11 deletes, position 9 (the empty string) is ignored, and any other
                // position adds its key, e.g. position 10 adds "0".
                if (position == KEYS.length - 1) {
                    pay_pwd_view.deleteDigit();
                } else if (!KEYS[position].isEmpty()) {
                    pay_pwd_view.addDigit(KEYS[position]);
                }
            }
        });
        return dialog;
    }
}
