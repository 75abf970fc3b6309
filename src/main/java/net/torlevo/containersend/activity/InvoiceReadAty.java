/*
 * Displays one order's invoice and delivery details as read-only text. onCreate takes the receipt
 * and express beans from the launching intent, binds the views in initView, and then showData
 * fills them. The invoice type string decides which extra block is shown: the organisation block
 * for a special invoice, the mobile and mail block for an electronic invoice, or neither for an
 * ordinary invoice. Delivery details appear only for non-electronic invoices. They show either as
 * the ziti label when all express fields are empty, or as the contact, phone and address rows.
 */
package net.torlevo.containersend.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.OrderDetail;

public class InvoiceReadAty extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private  OrderDetail.HpReceiptBean receiptBean;
    private  OrderDetail.HpExpressBean expressBean;

    private TextView type_one;
    private TextView company_name;
    private RadioButton btnPerson;
    private RadioButton btnCompany;
    private LinearLayout ll_org_info;
    private LinearLayout ele_ll_org_info;
    private TextView et_bank;
    private TextView et_org_addr;
    private TextView et_org_tel;
    private TextView et_org_code;
    private TextView et_card_num;
    private TextView ele_ticket_mobile;
    private TextView ele_ticket_mobile_blank;
    private LinearLayout kuaidi;
    private LinearLayout ll_kuaidi;
    private TextView xx_contract;
    private TextView xx_mobile;
    private TextView xx_address;
    private TextView ziti;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_invoice_read);

        // Both extras must be present. showData always dereferences receiptBean, and it
        // dereferences expressBean whenever the type is not 电子发票.
        receiptBean = (OrderDetail.HpReceiptBean)getIntent().getSerializableExtra("invoice");
        expressBean = (OrderDetail.HpExpressBean)getIntent().getSerializableExtra("kuaidi");

        // initView must run first, because showData writes straight into the view fields.
        initView();
        showData();


    }


    private void showData(){

        // Any type string other than the two VAT types falls into the electronic branch, including
        // an unexpected value. A null type throws here.
        if (receiptBean.getHp_receipt_type().equals("增值税普通发票")){
            type_one.setText("增值税普通发票");


        }else if (receiptBean.getHp_receipt_type().equals("增值税专用发票")){
            type_one.setText("增值税专用发票");
            ll_org_info.setVisibility(View.VISIBLE);
            et_org_addr.setText(receiptBean.getHp_receipt_org_addr());
            et_org_tel.setText(receiptBean.getHp_receipt_org_tel());
            et_org_code.setText(receiptBean.getHp_receipt_credit_code());
            et_bank.setText(receiptBean.getHp_receipt_bank());
            et_card_num.setText(receiptBean.getHp_receipt_card_no());

        }else {
            type_one.setText("电子发票");
            ele_ll_org_info.setVisibility(View.VISIBLE);
            ele_ticket_mobile.setText(receiptBean.getHp_receipt_mobile());
            ele_ticket_mobile_blank.setText(receiptBean.getHp_receipt_mail());
        }

        // The head name is shown in brackets after the label: head "个人" with name "X" gives "个人
        // [X]". Any other head value is labelled 单位.
        if (receiptBean.getHp_receipt_head().equals("个人")) {
            company_name.setText("个人  [" + receiptBean.getHp_receipt_head_name() + "]");
        } else {
            company_name.setText("单位  [" + receiptBean.getHp_receipt_head_name() + "]");
        }

        // Only ordinary and special invoices reach the delivery section. Electronic ones skip it
        // entirely.
        if (!receiptBean.getHp_receipt_type().equals("电子发票")){
            // 快递
            if (expressBean.getHp_express_contact().equals("") && expressBean.getHp_express_address().equals("") && expressBean.getHp_express_contacttel().equals("")) {
                // When all three express fields are empty (each must be non-null for equals), only
                // the ziti label shows and the detail rows are hidden.
                ziti.setVisibility(View.VISIBLE);
                kuaidi.setVisibility(View.VISIBLE);
                ll_kuaidi.setVisibility(View.GONE);
            } else {
                // If any express field is filled, all three detail rows are shown, including any
                // that are empty.
                kuaidi.setVisibility(View.VISIBLE);
                ll_kuaidi.setVisibility(View.VISIBLE);

                xx_contract.setText( expressBean.getHp_express_contact());
                xx_mobile.setText(expressBean.getHp_express_contacttel());
                xx_address.setText(expressBean.getHp_express_address());
            }

        }
    }


    private void initView(){


        toolbar = (Toolbar) findViewById(net.torlevo.utillibrary.R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(net.torlevo.utillibrary.R.id.util_toolbar_title);
        toolbar_title.setText("发票信息");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // 发票
        type_one = (TextView) findViewById(R.id.type_one);

        company_name = (TextView) findViewById(R.id.company_name);
        // Some ids here resolve through the utility library's R and their neighbours through this
        // module's R. All of them must exist in aty_invoice_read, or findViewById returns null.
        ll_org_info = (LinearLayout) findViewById(net.torlevo.utillibrary.R.id.ll_org_info);
        ele_ll_org_info = (LinearLayout) findViewById(net.torlevo.utillibrary.R.id.ele_ll_org_info);
        et_bank = (TextView) findViewById(net.torlevo.utillibrary.R.id.et_bank);
        et_org_addr = (TextView) findViewById(R.id.et_org_addr);
        et_org_tel = (TextView) findViewById(R.id.et_org_tel);
        et_org_code = (TextView) findViewById(net.torlevo.utillibrary.R.id.et_org_code);
        et_card_num = (TextView) findViewById(net.torlevo.utillibrary.R.id.et_card_num);
        ele_ticket_mobile = (TextView) findViewById(R.id.ele_ticket_mobile);
        ele_ticket_mobile_blank = (TextView) findViewById(R.id.ele_ticket_mobile_blank);
        // 快递
        kuaidi = (LinearLayout) findViewById(R.id.kuaidi);
        ll_kuaidi = (LinearLayout) findViewById(R.id.ll_kuaidi);
        ziti = (TextView) findViewById(R.id.ziti);
        xx_contract = (TextView) findViewById(R.id.xx_contract);
        xx_mobile = (TextView) findViewById(R.id.xx_mobile);
        xx_address = (TextView) findViewById(R.id.xx_address);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        // The up arrow closes the screen, just as the back key does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }
}
