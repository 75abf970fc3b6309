/*
 * Collects step 1 of the five-step credit application: company names, addresses, contact details,
 * founding date, company type, founding capital and share ratio. The founding date comes from a
 * bottom pop-up picker and is kept in end_date. The company type comes from a dialog of five radio
 * buttons and is written into a TextView. Pressing next copies every value into the "reply_cache"
 * SharedPreferences and then opens CreditSecondAty. The later steps open the same store, so the
 * whole form builds up there across the activities.
 */
package net.torlevo.nanyang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 授信申请表 第1步
 */
@ContentView(R.layout.aty_shouxin_step1)
public class CreditFirstAty extends BaseActivity {

    @ViewInject(R.id.btn_next)
    private ButtonRectangle btn_next;
    /**
     * Both TextViews are display-only: the date picker and the company-type dialog set their text,
     * and the user does not type into them.
     */
    private TextView et_company_found_time;
    private TextView et_company_type;

    private UtilEditText et_company_orperson_name_cn;//公司人名称 中文
    private UtilEditText et_company_orperson_name_en;//公司人名称 英文
    private UtilEditText et_address_cn;//公司地址 中文
    private UtilEditText et_address_en;//公司地址 英文
    private UtilEditText et_telephone;//电话
    private UtilEditText et_fax;//传真
    private UtilEditText et_emaill;//电子邮箱
    private UtilEditText et_company_found_money;//公司成立资金
    private UtilEditText et_gufen;//股份占比
    /**
     * Holds the picker's raw result string and stays null until a date is picked; setdata saves
     * this value rather than the text shown in et_company_found_time.
     */
    private String end_date; //记录公司成立时间
    private MaterialRippleLayout mr_time;
    private MaterialRippleLayout mr_company;
    /**
     * Reassigned on every click of the company-type row, so only the most recently built dialog is
     * referenced.
     */
    private MaterialDialog dialog;

    @ViewInject(R.id.util_toolbar_title)
    private TextView title;
    /**
     * Shared answer store for the form; each step opens it under the name "reply_cache" and adds
     * its own keys.
     */
    private SharedPreferences reply_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first, because title and actionBar are used straight after it and this class
        // never assigns them.
        super.onCreate(savedInstanceState);
        title.setText("申请表-1/5");
        actionBar.setDisplayHomeAsUpEnabled(true);
        reply_cache = getSharedPreferences("reply_cache", Context.MODE_PRIVATE);
        // initView has to run before initlistener, since the listeners are attached to mr_time and
        // mr_company, which initView looks up; reversing the order would dereference null fields.
        initView();
        initlistener();

    }

    public void initView() {
        mr_time = (MaterialRippleLayout) findViewById(R.id.mr_time);
        mr_company = (MaterialRippleLayout) findViewById(R.id.mr_company);

        et_company_orperson_name_cn = (UtilEditText) findViewById(R.id.et_company_orperson_name_cn);
        et_company_orperson_name_en = (UtilEditText) findViewById(R.id.et_company_orperson_name_en);
        et_address_cn = (UtilEditText) findViewById(R.id.et_address_cn);
        et_address_en = (UtilEditText) findViewById(R.id.et_address_en);
        et_telephone = (UtilEditText) findViewById(R.id.et_telephone);
        et_fax = (UtilEditText) findViewById(R.id.et_fax);
        et_emaill = (UtilEditText) findViewById(R.id.et_emaill);
        et_company_found_time = (TextView) findViewById(R.id.et_company_found_time);
        et_company_type = (TextView) findViewById(R.id.et_company_type);
        et_company_found_money = (UtilEditText) findViewById(R.id.et_company_found_money);
        et_gufen = (UtilEditText) findViewById(R.id.et_gufen);
    }



    /**
     * Copies the current contents of every field into reply_cache under keys named after the
     * fields. Empty fields are stored as empty strings, not skipped, so a later read always finds
     * each key.
     */
    public void setdata(){
        SharedPreferences.Editor editor=reply_cache.edit();

        editor.putString("et_company_orperson_name_cn", et_company_orperson_name_cn.getText().toString());
        editor.putString("et_company_orperson_name_en", et_company_orperson_name_en.getText().toString());
        editor.putString("et_address_cn", et_address_cn.getText().toString());
        editor.putString("et_address_en", et_address_en.getText().toString());
        editor.putString("et_telephone", et_telephone.getText().toString());
        editor.putString("et_fax", et_fax.getText().toString());
        editor.putString("et_emaill", et_emaill.getText().toString());
        // No date picked yet means end_date is null; an empty string is stored so the key still
        // exists.
        if(end_date!=null) {
            editor.putString("et_company_found_time", end_date);
        }else{
            editor.putString("et_company_found_time", "");
        }
        // The company type is read from the TextView, so if the dialog was never confirmed,
        // whatever text the layout initially shows is saved.
        editor.putString("et_company_type", et_company_type.getText().toString());
        editor.putString("et_company_found_money", et_company_found_money.getText().toString());
        editor.putString("et_gufen", et_gufen.getText().toString());

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next activity can read these values immediately.
        editor.apply();
    }

    public void initlistener() {
        mr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The three boolean flags are passed to PopTimeWindow unchanged; the callback
                // fires only when the picker's positive action returns a result string.
                PopTimeWindow window = new PopTimeWindow(CreditFirstAty.this,
                        new OnPositiveClickListener() {
                            @Override
                            public void onPositive(String result) {
                                // Both the saved field and the visible text are updated, and the
                                // colour switches to base_black to mark the field as filled.
                                end_date=result;
                                et_company_found_time.setText(end_date);
                                et_company_found_time.setTextColor(getResources().getColor(R.color.base_black));

                            }
                        },false,true,false);

                // Anchored to the clicked row but shown at the bottom, horizontally centred, with
                // no offset.
                window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving happens before startActivity, so this step's values are in the store
                // before the next screen can read it.
                setdata();
                Intent i = new Intent(CreditFirstAty.this, CreditSecondAty.class);
                startActivity(i);

            }
        });
        mr_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new MaterialDialog.Builder(CreditFirstAty.this)
                        .title("公司类型")
                        .customView(R.layout.item_company_type, true)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The radio buttons live in the dialog's custom view
                                // (item_company_type), so they must be looked up from that view,
                                // not from the activity.
                                View view = dialog.getCustomView();
                                RadioButton rg_company_1 = (RadioButton) view.findViewById(R.id.company_type_1);
                                RadioButton rg_company_2 = (RadioButton) view.findViewById(R.id.company_type_2);
                                RadioButton rg_company_3 = (RadioButton) view.findViewById(R.id.company_type_3);
                                RadioButton rg_company_4 = (RadioButton) view.findViewById(R.id.company_type_4);
                                RadioButton rg_company_5 = (RadioButton) view.findViewById(R.id.company_type_5);
                                // These checks are independent ifs, not else-ifs: with several
                                // buttons checked, the last one in order 1 to 5 wins. With none
                                // checked, et_company_type keeps its previous text.
                                if (rg_company_1.isChecked()){
                                    et_company_type.setText(rg_company_1.getText());
                                    et_company_type.setTextColor(Color.BLACK);
                                }
                                if (rg_company_2.isChecked()){
                                    et_company_type.setText(rg_company_2.getText());
                                    et_company_type.setTextColor(Color.BLACK);
                                }
                                if (rg_company_3.isChecked()){
                                    et_company_type.setText(rg_company_3.getText());
                                    et_company_type.setTextColor(Color.BLACK);
                                }
                                if (rg_company_4.isChecked()){
                                    et_company_type.setText(rg_company_4.getText());
                                    et_company_type.setTextColor(Color.BLACK);
                                }
                                if (rg_company_5.isChecked()){
                                    et_company_type.setText(rg_company_5.getText());
                                    et_company_type.setTextColor(Color.BLACK);
                                }
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The negative button only closes the dialog and leaves the chosen
                                // type as it was.
                                dialog.dismiss();
                            }
                        }).show();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar up arrow finishes this step and returns to the previous screen; anything
            // already saved stays in reply_cache.
            case android.R.id.home:
                finish();
                break;
            default:
                // Every other menu item goes to the superclass, and its return value is passed
                // back.
                result = super.onOptionsItemSelected(item);
                break;

       }

        return result;
    }

}
