/*
 * Shows one order's invoice details read-only, using the receipt and express beans passed in the
 * intent. initView binds the views and must run first, and showData then fills them. The receipt
 * type decides which blocks are shown: organisation info for the special VAT invoice, phone and
 * email otherwise, and delivery details except for electronic invoices.
 */
package net.torlevo.cargosend.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.OrderDetail;

public class InvoiceReadAty extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbar_title;
    private OrderDetail.HpExpressBean expressBean;
    private OrderDetail.HpReceiptBean receiptBean;
    private TextView type_one;//发票类型
    private TextView company_name;//发票抬头名称
    private LinearLayout ll_org_info;//机构信息
    private LinearLayout ele_ll_org_info;//电子发票联系信息
    private TextView et_bank;//开户行
    private TextView et_org_code;//纳税人识别号
    private TextView et_card_num;//卡号
    private TextView ele_ticket_mobile;//联系方式
    private TextView ele_ticket_mobile_blank;//邮箱
    private LinearLayout kuaidi;//快递
    private TextView ziti;//自提
    private LinearLayout ll_kuaidi;
    private TextView xx_contract;
    private TextView xx_mobile;
    private TextView xx_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargo_invoice_read);
        // Both extras must be present, and their string fields non-null, because showData calls
        // equals on them directly.
        receiptBean = (OrderDetail.HpReceiptBean) getIntent().getSerializableExtra("invoice");
        expressBean= (OrderDetail.HpExpressBean) getIntent().getSerializableExtra("kuaidi");
        initView();
        showData();

    }

    private void showData() {
        // Any type other than the two VAT names falls into the electronic branch and is labelled
        // "电子发票".
        if (receiptBean.getHp_receipt_type().equals("增值税普通发票")){
            type_one.setText("增值税普通发票");
        }else if (receiptBean.getHp_receipt_type().equals("增值税专用发票")){
            type_one.setText("增值税专用发票");
            ll_org_info.setVisibility(View.VISIBLE);
            et_org_code.setText(receiptBean.getHp_receipt_credit_code());
            et_bank.setText(receiptBean.getHp_receipt_bank());
            et_card_num.setText(receiptBean.getHp_receipt_card_no());

        }else {
            type_one.setText("电子发票");
            ele_ll_org_info.setVisibility(View.VISIBLE);
            ele_ticket_mobile.setText(receiptBean.getHp_receipt_mobile());
            ele_ticket_mobile_blank.setText(receiptBean.getHp_receipt_mail());
        }
        // Any header value other than "个人" is shown as a company ("单位"), with the header name in
        // brackets.
        if (receiptBean.getHp_receipt_head().equals("个人")){
            company_name.setText("个人  ["+receiptBean.getHp_receipt_head_name()+"]");
        }else {
            company_name.setText("单位  ["+receiptBean.getHp_receipt_head_name()+"]");
        }
        // This compares against the exact electronic name, so an unrecognised type gets the
        // electronic block above and also the delivery block here.
        if (!receiptBean.getHp_receipt_type().equals("电子发票")){
           // When contact, address and phone are all empty strings, the self-pickup label is shown
           // instead of the courier details; if any one is filled, the detail block is shown.
           if (expressBean.getHp_express_contact().equals("")&&expressBean.getHp_express_address().equals("")&&expressBean.getHp_express_contacttel().equals("")){
               ziti.setVisibility(View.VISIBLE);
               kuaidi.setVisibility(View.VISIBLE);
               ll_kuaidi.setVisibility(View.GONE);

        }else {
               kuaidi.setVisibility(View.VISIBLE);
               ll_kuaidi.setVisibility(View.VISIBLE);
               xx_contract.setText(expressBean.getHp_express_contact());
               xx_mobile.setText(expressBean.getHp_express_contacttel());
               xx_address.setText(expressBean.getHp_express_address());

           }

        }
    }

    private void initView() {
        // The toolbar and organisation fields use ids from the utility library's R, so the layout
        // must include those shared views.
        toolbar = (Toolbar) findViewById(net.torlevo.utillibrary.R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(net.torlevo.utillibrary.R.id.util_toolbar_title);
        toolbar_title.setText("发票信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        type_one = (TextView) findViewById(R.id.type_one);
        company_name = (TextView) findViewById(R.id.company_name);
        ll_org_info = (LinearLayout) findViewById(net.torlevo.utillibrary.R.id.ll_org_info);
        ele_ll_org_info = (LinearLayout) findViewById(net.torlevo.utillibrary.R.id.ele_ll_org_info);
        et_bank = (TextView) findViewById(net.torlevo.utillibrary.R.id.et_bank);
        et_org_code = (TextView) findViewById(net.torlevo.utillibrary.R.id.et_org_code);
        et_card_num = (TextView) findViewById(net.torlevo.utillibrary.R.id.et_card_num);
        ele_ticket_mobile = (TextView) findViewById(R.id.ele_ticket_mobile);
        ele_ticket_mobile_blank = (TextView) findViewById(R.id.ele_ticket_mobile_blank);
        kuaidi= (LinearLayout) findViewById(R.id.kuaidi);
        ll_kuaidi= (LinearLayout) findViewById(R.id.ll_kuaidi);
        ziti= (TextView) findViewById(R.id.ziti);
        xx_contract= (TextView) findViewById(R.id.xx_contract);
        xx_mobile= (TextView) findViewById(R.id.xx_mobile);
        xx_address= (TextView) findViewById(R.id.xx_address);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid=item.getItemId();
        if (itemid==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
