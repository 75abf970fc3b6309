/*
 * Shows delivery details read-only: the contact name, phone, address and fee are taken once from
 * the launching Intent's extras and shown in text views, and the toolbar's up arrow closes the
 * page.
 */
package net.torlevo.utillibrary.Delivery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import net.torlevo.utillibrary.R;

/**
 * 快递信息页面
 */
public class DeliveryReadAty extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title, xx_contract, xx_mobile, xx_address, tv_delivery_fee;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_delivery_read);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("快递信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        xx_contract = (TextView) findViewById(R.id.xx_contract);
        xx_mobile = (TextView) findViewById(R.id.xx_mobile);
        xx_address = (TextView) findViewById(R.id.xx_address);
        tv_delivery_fee = (TextView) findViewById(R.id.tv_delivery_fee);

        xx_contract.setText(getIntent().getStringExtra("de_name"));
        // The phone is read from the de_tel extra, a different key from the de_mobile preference
        // that DeliveryAty writes.
        xx_mobile.setText(getIntent().getStringExtra("de_tel"));
        xx_address.setText(getIntent().getStringExtra("de_address"));
        // The fee extra is joined as a string with 元 after it; if the extra is absent,
        // getStringExtra gives null and the text reads null元.
        tv_delivery_fee.setText(getIntent().getStringExtra("de_fee") + "元");
    }

    /**
     * 左上方返回按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
