/*
 * Collects invoice settings in one screen: the invoice type, a personal or company heading,
 * company tax details, electronic-ticket contacts, and either a delivery address or self-pickup.
 * Submitting writes these values to the "temp_cache" SharedPreferences and closes the screen. On a
 * later open, the same keys are read back to rebuild the screen. An address picked in
 * CommonAddressAty comes back as a CommonAddressEvent over EventBus rather than as an activity
 * result. The order in onCreate matters: initView fills the view fields, then the optional restore
 * runs, and only after that are the listeners attached.
 */
package net.torlevo.utillibrary.Invoice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.CommonAddress.CommonAddressAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressEvent;
import net.torlevo.utillibrary.Entity.Address;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvoiceAty extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private LinearLayout ll_org_info,ll_delivery,ele_ll_org_info;
    private UtilEditText et_bank, et_org_code, et_org_addr, et_org_tel, et_card_num,ele_ticket_mobile,ele_ticket_mobile_blank,xx_mobile,xx_contract,xx_address,company_name;
    private CheckBox cb_transfer;
    private ButtonRectangle btn_submit;
    private TextView tv_user_people;
    private Button type_one, type_two, type_three;
    private RadioButton btnPerson, btnCompany;
    //发票类型与发票抬头
    private int invoice_type = 1, invoice_head = 1,delivery=2;
    /**
     * Holds every inv_*, de_*, ziti, delivery and edit_type key that this screen reads and writes.
     */
    private SharedPreferences temp_cache;
    /**
     * Container for the contact, mobile and address fields; it is hidden while the self-pickup box
     * is checked.
     */
    private LinearLayout is_ziti;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_invoice_);
        // Registration must come before the address screen can post its event, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        temp_cache = getSharedPreferences("temp_cache", Context.MODE_PRIVATE);
        // Must run first, because both getRestore and getRadioButton use the view fields it
        // assigns.
        initView();
        // Submit writes edit_type as 1, so restoring happens only once a previous submit has been
        // saved; on a first open the default 0 skips it.
        if(temp_cache.getInt("edit_type", 0)==1){
            getRestore();
        }
        // The listeners are attached after the restore, so the restore's setChecked call does not
        // trigger them; that is why getRestore sets is_ziti visibility itself.
        getRadioButton();
    }
    /**
     * Attaches every click and check listener on the screen, not only those of the radio buttons.
     */
    private void getRadioButton() {
        type_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 shows only the delivery section and hides both the company tax details
                // and the electronic-ticket section.
                invoice_type = 1;
                type_one.setBackgroundResource(R.drawable.border_choose);
                type_two.setBackgroundResource(R.drawable.border_not_choose);
                type_three.setBackgroundResource(R.drawable.border_not_choose);
                type_one.setTextColor(Color.WHITE);
                type_two.setTextColor(getResources().getColor(R.color.Title_2));
                type_three.setTextColor(getResources().getColor(R.color.Title_2));
                ll_org_info.setVisibility(View.GONE);
                ele_ll_org_info.setVisibility(View.GONE);
                ll_delivery.setVisibility(View.VISIBLE);
            }
        });
        type_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 also shows the company code, address, phone, card and bank fields, which
                // submit saves only for this type.
                invoice_type = 2;
                type_two.setBackgroundResource(R.drawable.border_choose);
                type_one.setBackgroundResource(R.drawable.border_not_choose);
                type_three.setBackgroundResource(R.drawable.border_not_choose);
                type_two.setTextColor(Color.WHITE);
                type_one.setTextColor(getResources().getColor(R.color.Title_2));
                type_three.setTextColor(getResources().getColor(R.color.Title_2));
                ll_org_info.setVisibility(View.VISIBLE);
                ele_ll_org_info.setVisibility(View.GONE);
                ll_delivery.setVisibility(View.VISIBLE);
            }
        });
        type_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3, the electronic invoice, shows only the phone and mail fields that submit
                // saves for it.
                invoice_type = 3;
                type_three.setBackgroundResource(R.drawable.border_choose);
                type_two.setBackgroundResource(R.drawable.border_not_choose);
                type_one.setBackgroundResource(R.drawable.border_not_choose);
                type_three.setTextColor(Color.WHITE);
                type_two.setTextColor(getResources().getColor(R.color.Title_2));
                type_one.setTextColor(getResources().getColor(R.color.Title_2));
                ll_org_info.setVisibility(View.GONE);
                ele_ll_org_info.setVisibility(View.VISIBLE);
                ll_delivery.setVisibility(View.GONE);
            }
        });


        //是否选择自提
        cb_transfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means self-pickup, so the delivery contact fields are not needed.
                if (isChecked) {
                    is_ziti.setVisibility(View.GONE);
                } else {
                    is_ziti.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_user_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceAty.this, CommonAddressAty.class);
                // The chosen address arrives later through onAddressEvent, not through an activity
                // result.
                intent.putExtra("sign", 1);
                startActivity(intent);
            }
        });
        btnPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heading choice changes only the hint and the saved inv_head value; the same
                // company_name field holds both kinds of heading.
                invoice_head = 1;
                company_name.setVisibility(View.VISIBLE);
                company_name.setHint("请填写个人发票抬头");
            }
        });
        btnCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoice_head = 2;
                company_name.setVisibility(View.VISIBLE);
                company_name.setHint("请填写单位名称");
            }
        });



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = temp_cache.edit();
                // Company fields are written only for type 2; for other types, any values saved by
                // an earlier submit stay in the cache unchanged.
                if(invoice_type==2){
                    editor.putString("inv_org_code", et_org_code.getText().toString());
                    editor.putString("inv_org_addr", et_org_addr.getText().toString());
                    editor.putString("inv_org_tel", et_org_tel.getText().toString());
                    editor.putString("inv_card_num", et_card_num.getText().toString());
                    editor.putString("inv_bank", et_bank.getText().toString());
                }
                editor.putString("inv_org_name", company_name.getText().toString());
                if(invoice_type==3){
                    // Setting delivery to 1 makes the next check skip the contact fields, so a
                    // type-3 submit never overwrites de_name, de_mobile or de_address.
                    delivery=1;
                    editor.putString("inv_mobile", ele_ticket_mobile.getText().toString());
                    editor.putString("inv_mail", ele_ticket_mobile_blank.getText().toString());
                }
                // Example: type 1 with delivery 2 and the box unchecked saves all three contact
                // fields; with the box checked nothing is written, and older de_* values remain.
                if(delivery==2&&!cb_transfer.isChecked()) {
                    editor.putString("de_name", xx_contract.getText().toString());
                    editor.putString("de_mobile", xx_mobile.getText().toString());
                    editor.putString("de_address", xx_address.getText().toString());
                }
                // Self-pickup is stored as 1 or -1; getRestore treats only 1 as checked.
                if(cb_transfer.isChecked()){
                    editor.putInt("ziti",1);
                }else {
                    editor.putInt("ziti",-1);
                }
                editor.putInt("delivery",delivery);
                editor.putInt("inv_type", invoice_type);
                editor.putInt("inv_head", invoice_head);
                // Marks the cache as filled, so the next onCreate restores from it.
                editor.putInt("edit_type", 1);
                editor.apply();
                // No result Intent is set; the entered data stays in temp_cache.
                finish();
            }
        });



    }
    private void getRestore() {
        // A missing key reads as 0, which the next check treats as "nothing saved".
        invoice_type = temp_cache.getInt("inv_type", 0);
        invoice_head = temp_cache.getInt("inv_head", 0);
        // The whole restore is skipped unless both the type and the heading are nonzero.
        if(!(0==invoice_type||0==invoice_head)){
            if(invoice_type==1){
                type_one.setBackgroundResource(R.drawable.border_choose);
                type_two.setBackgroundResource(R.drawable.border_not_choose);
                type_three.setBackgroundResource(R.drawable.border_not_choose);
                type_one.setTextColor(Color.WHITE);
                type_two.setTextColor(getResources().getColor(R.color.Title_2));
                type_three.setTextColor(getResources().getColor(R.color.Title_2));
                ll_org_info.setVisibility(View.GONE);
                ele_ll_org_info.setVisibility(View.GONE);
                ll_delivery.setVisibility(View.VISIBLE);
            }else if(invoice_type==3){
                type_three.setBackgroundResource(R.drawable.border_choose);
                type_two.setBackgroundResource(R.drawable.border_not_choose);
                type_one.setBackgroundResource(R.drawable.border_not_choose);
                type_three.setTextColor(Color.WHITE);
                type_two.setTextColor(getResources().getColor(R.color.Title_2));
                type_one.setTextColor(getResources().getColor(R.color.Title_2));
                ll_org_info.setVisibility(View.GONE);
                ele_ll_org_info.setVisibility(View.VISIBLE);
                ll_delivery.setVisibility(View.GONE);
                ele_ticket_mobile.setText(temp_cache.getString("inv_mobile", ""));
                ele_ticket_mobile_blank.setText(temp_cache.getString("inv_mail", ""));
            }else {
                type_two.setBackgroundResource(R.drawable.border_choose);
                type_one.setBackgroundResource(R.drawable.border_not_choose);
                type_three.setBackgroundResource(R.drawable.border_not_choose);
                type_two.setTextColor(Color.WHITE);
                type_one.setTextColor(getResources().getColor(R.color.Title_2));
                type_three.setTextColor(getResources().getColor(R.color.Title_2));
                ll_org_info.setVisibility(View.VISIBLE);
                ele_ll_org_info.setVisibility(View.GONE);
                ll_delivery.setVisibility(View.VISIBLE);
                et_org_code.setText(temp_cache.getString("inv_org_code", ""));
                et_org_addr.setText(temp_cache.getString("inv_org_addr", ""));
                et_org_tel.setText(temp_cache.getString("inv_org_tel", ""));
                et_card_num.setText(temp_cache.getString("inv_card_num", ""));
                et_bank.setText(temp_cache.getString("inv_bank", ""));
            }
            // Any heading other than 1 is shown as company.
            if(invoice_head==1){
                btnPerson.setChecked(true);
                company_name.setText(temp_cache.getString("inv_org_name", ""));
            }else {
                btnCompany.setChecked(true);
                company_name.setText(temp_cache.getString("inv_org_name", ""));
            }
            // Delivery 2 shows the delivery section again and hides the electronic section. Only a
            // type-3 submit saves delivery as 1, so that is the only case where the layout from
            // the type-3 branch is left as it is.
            if(temp_cache.getInt("delivery", 0)==2){
                ele_ll_org_info.setVisibility(View.GONE);
                ll_delivery.setVisibility(View.VISIBLE);
                // The listener is not attached yet, so checking the box here does not hide
                // is_ziti; the next line hides it directly.
                if(temp_cache.getInt("ziti",0)==1){
                    cb_transfer.setChecked(true);
                    is_ziti.setVisibility(View.GONE);
                }else {
                    xx_contract.setText(temp_cache.getString("de_name", ""));
                    xx_mobile.setText(temp_cache.getString("de_mobile", ""));
                    xx_address.setText(temp_cache.getString("de_address", ""));
                }
            }
        }
    }


    /**
     * EventBus主线程接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(CommonAddressEvent event) {
        // Runs on the main thread, so the views can be updated here.
        Address address = event.address;
        // Joins the parts with "、"; for example, province P, city C, area A and street S become
        // "P、C、A、S".
        xx_address.setText(address.getC_province() + "、" + address.getC_city() + "、" + address.getC_area() + "、" + address.getC_address());
        xx_address.setTextColor(Color.BLACK);
        xx_contract.setText(address.getC_name());
        xx_mobile.setText(address.getC_tel());
    }

    /**
     * Each cast must match the widget type in aty_invoice_, or findViewById fails with a
     * ClassCastException.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("发票信息");
        setSupportActionBar(toolbar);
        // Works only after setSupportActionBar; the empty title leaves toolbar_title as the only
        // visible title.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        ll_org_info = (LinearLayout) findViewById(R.id.ll_org_info);
        ll_delivery = (LinearLayout) findViewById(R.id.ll_delivery);
        ele_ll_org_info= (LinearLayout) findViewById(R.id.ele_ll_org_info);
        et_bank = (UtilEditText) findViewById(R.id.et_bank);
        et_org_code = (UtilEditText) findViewById(R.id.et_org_code);
        et_org_addr = (UtilEditText) findViewById(R.id.et_org_addr);
        et_org_tel = (UtilEditText) findViewById(R.id.et_org_tel);
        et_card_num = (UtilEditText) findViewById(R.id.et_card_num);
        ele_ticket_mobile= (UtilEditText) findViewById(R.id.ele_ticket_mobile);
        ele_ticket_mobile_blank= (UtilEditText) findViewById(R.id.ele_ticket_mobile_blank);
        cb_transfer = (CheckBox) findViewById(R.id.cb_transfer);
        tv_user_people= (TextView) findViewById(R.id.tv_user_people);
        xx_mobile= (UtilEditText) findViewById(R.id.xx_mobile);
        xx_contract= (UtilEditText) findViewById(R.id.xx_contract);
        xx_address= (UtilEditText) findViewById(R.id.xx_address);


        type_one= (Button) findViewById(R.id.type_one);
        type_two= (Button) findViewById(R.id.type_two);
        type_three= (Button) findViewById(R.id.type_three);

        btnPerson= (RadioButton) findViewById(R.id.btnPerson);
        btnCompany= (RadioButton) findViewById(R.id.btnCompany);
        company_name= (UtilEditText) findViewById(R.id.company_name);

        is_ziti= (LinearLayout) findViewById(R.id.is_ziti);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The back arrow closes the screen without saving, so the cache keeps the values from the
        // last submit.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
