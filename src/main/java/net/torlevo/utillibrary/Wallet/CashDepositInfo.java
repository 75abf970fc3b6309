/*
 * Static screen that shows the deposit explanation layout under the shared toolbar, titled through
 * UtilToolbar.init, and closes when the toolbar's up item is chosen.
 */
package net.torlevo.utillibrary.Wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilToolbar;

/**
 * 保证金说明
 */
public class CashDepositInfo extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cash_deposit_info);
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "保证金说明");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Falls back to the default handling only when finishOnUp did not consume the item.
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
