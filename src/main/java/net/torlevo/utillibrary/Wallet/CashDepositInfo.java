package net.torlevo.utillibrary.Wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import net.torlevo.utillibrary.R;

/**
 * 保证金说明
 */
public class CashDepositInfo extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cash_deposit_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("保证金说明");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
