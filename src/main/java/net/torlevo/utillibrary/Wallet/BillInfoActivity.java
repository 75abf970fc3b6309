/*
 * Shows the details of one bill. The Bill is read from the launching Intent's "bill" extra,
 * initView binds the toolbar and four TextViews, and buildView copies the bill's fields into those
 * views.
 */
package net.torlevo.utillibrary.Wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import net.torlevo.utillibrary.R;

public class BillInfoActivity extends AppCompatActivity {

    private TextView bill_money;
    private TextView bill_name;
    private TextView bill_date;
    private TextView bill_no;
    private Bill bill;
    private Toolbar toolbar;
    private TextView toolbar_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_info_layout);
        // The bill is expected under the same key that BillActivity uses. initView must come
        // before buildView, because buildView writes into the views that initView binds.
        bill = (Bill) getIntent().getSerializableExtra("bill");
        initView();
        buildView(bill);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);

        toolbar_title.setText("账单详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bill_money = (TextView) findViewById(R.id.bill_money);
        bill_name = (TextView) findViewById(R.id.bill_name);
        bill_date = (TextView) findViewById(R.id.bill_date);
        bill_no = (TextView) findViewById(R.id.bill_no);
    }

    private void buildView(Bill bill){
        // As in the list row, the value of getIn_out() is placed in front of the amount.
        bill_money.setText(bill.getIn_out() + bill.getMoney());
        bill_name.setText(bill.getTypememo());
        bill_date.setText(bill.getDates());
        // This view shows getNumber(), a field that the bill list row does not display.
        bill_no.setText(bill.getNumber());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuperOnOptionsItemSelected = false;

        // The up arrow finishes the screen and reports the event as handled. Other items fall
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isSuperOnOptionsItemSelected = true;
        } else {
            isSuperOnOptionsItemSelected = super.onOptionsItemSelected(item);
        }

        return isSuperOnOptionsItemSelected;
    }

}
