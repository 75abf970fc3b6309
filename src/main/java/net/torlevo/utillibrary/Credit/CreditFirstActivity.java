/*
 * Collects step one of a five-step credit application: company or personal names in two languages,
 * addresses, contact details, founding date, company type, registered capital and shareholding.
 * Most values are typed into UtilEditText fields. The founding date comes from a PopTimeWindow
 * picker and the company type from a MaterialDialog of five radio buttons; each picker writes its
 * choice into a TextView and turns that text black. submit checks the fields one by one, and
 * setdata copies them into the "reply_cache" preferences, which the second step also opens. The
 * next button starts CreditSecondActivity, and the toolbar's Up arrow closes this screen.
 */
package net.torlevo.utillibrary.Credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;

/**
 *申请表第一步
 */

public class CreditFirstActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Typed inputs read by submit and setdata; each key written by setdata matches the field's
     * name, so the stored keys can be traced back to these views.
     */
    private UtilEditText et_company_orperson_name_cn,et_company_orperson_name_en,et_address_cn,et_address_en,et_telephone,
    et_fax,et_emaill,et_company_found_money,et_gufen;
    private UtilIconFont icon_right;
    private MaterialRippleLayout mr_time;
    private MaterialRippleLayout mr_company;
    private ButtonRectangle btn_next;
    private Toolbar util_toolbar;
    /**
     * et_company_found_time and et_company_type are plain TextViews, not typed inputs, so their
     * text changes only through the picker listeners set up in initlistener.
     */
    private TextView et_company_found_time,util_toolbar_title,et_company_type;
    protected ActionBar actionBar;
    /**
     * Handle to the "reply_cache" preferences file; it is opened in initView, so setdata depends
     * on initView having run first.
     */
    private SharedPreferences reply_cache;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there searches
        // it; initlistener then needs the views initView found, so this order of calls is
        // required.
        setContentView(R.layout.aty_shouxin_step1);
        initView();
        initlistener();
    }
    private void initView() {
        util_toolbar_title=(TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar=(Toolbar)findViewById(R.id.util_toolbar);
        util_toolbar_title.setText("申请表-1/5");

        mr_company=(MaterialRippleLayout)findViewById(R.id.mr_company);
        // Installing the toolbar as the action bar is what routes its Up arrow to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(util_toolbar);
        actionBar=getSupportActionBar();
        if(actionBar!=null){
            // The default title is hidden so only the custom util_toolbar_title text with the step
            // number shows.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Shows the Up arrow; pressing it is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // MODE_PRIVATE keeps the file to this app; the second step opens the same name, so both
        // steps write into one store and rely on their keys being distinct.
        reply_cache=getSharedPreferences("reply_cache", Context.MODE_PRIVATE);

        et_company_orperson_name_cn=(UtilEditText)findViewById(R.id.et_company_orperson_name_cn);
        et_company_orperson_name_en=(UtilEditText)findViewById(R.id.et_company_orperson_name_en);
        et_address_cn=(UtilEditText)findViewById(R.id.et_address_cn);
        et_address_en=(UtilEditText)findViewById(R.id.et_address_en);
        et_telephone=(UtilEditText)findViewById(R.id.et_telephone);
        et_fax=(UtilEditText)findViewById(R.id.et_fax);
        et_emaill=(UtilEditText)findViewById(R.id.et_emaill);
        icon_right=(UtilIconFont)findViewById(R.id.icon_right);
        et_company_found_time=(TextView)findViewById(R.id.et_company_found_time);
        mr_time=(MaterialRippleLayout)findViewById(R.id.mr_time);
        et_company_type=(TextView) findViewById(R.id.et_company_type);
        et_company_found_money=(UtilEditText)findViewById(R.id.et_company_found_money);
        et_gufen=(UtilEditText)findViewById(R.id.et_gufen);
        btn_next=(ButtonRectangle)findViewById(R.id.btn_next);
    }

    @Override
    //点击事件
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    /**
     * Founding date as last returned by the time picker; it stays null until a date is chosen, and
     * setdata stores this value rather than the TextView's text.
     */
    private  String end_date;
/**
 * Checks the required inputs in form order, trimming each so a value of only spaces counts as
 * empty, and returns at the first empty one after a short toast. Example: with the Chinese name
 * filled and the English name blank, only one toast shows and none of the later fields are read.
 */
private void submit() {
    // validate
    String company_orperson_name_cn = et_company_orperson_name_cn.getText().toString().trim();
    if (TextUtils.isEmpty(company_orperson_name_cn)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String company_orperson_name_en = et_company_orperson_name_en.getText().toString().trim();
    if (TextUtils.isEmpty(company_orperson_name_en)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String address_cn = et_address_cn.getText().toString().trim();
    if (TextUtils.isEmpty(address_cn)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String address_en = et_address_en.getText().toString().trim();
    if (TextUtils.isEmpty(address_en)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String telephone = et_telephone.getText().toString().trim();
    if (TextUtils.isEmpty(telephone)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String fax = et_fax.getText().toString().trim();
    if (TextUtils.isEmpty(fax)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String emaill = et_emaill.getText().toString().trim();
    if (TextUtils.isEmpty(emaill)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    // The company type is read from the TextView that the type dialog fills, so it passes once the
    // dialog has written any choice there.
    String company_type = et_company_type.getText().toString().trim();
    if (TextUtils.isEmpty(company_type)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String company_found_money = et_company_found_money.getText().toString().trim();
    if (TextUtils.isEmpty(company_found_money)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String gufen=et_gufen.getText().toString().trim();
    if (TextUtils.isEmpty(gufen)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
}
    /**
     * Writes every field untrimmed into reply_cache under keys named after the views, then apply()
     * saves asynchronously so the UI thread is not blocked. The founding date comes from end_date;
     * while no date has been picked it is null, and putString with a null value removes that key
     * instead of storing text.
     */
    public void setdata() {
        SharedPreferences.Editor editor = reply_cache.edit();
        editor.putString("et_company_orperson_name_cn",et_company_orperson_name_cn.getText().toString());
        editor.putString("et_company_orperson_name_en",et_company_orperson_name_en.getText().toString());
        editor.putString("et_address_cn",et_address_cn.getText().toString());
        editor.putString("et_address_en", et_address_en.getText().toString());
        editor.putString("et_telephone", et_telephone.getText().toString());
        editor.putString("et_fax", et_fax.getText().toString());
        editor.putString("et_emaill", et_emaill.getText().toString());
       editor.putString("et_company_found_time", end_date);
        editor.putString("et_company_type", et_company_type.getText().toString());
        editor.putString("et_company_found_money", et_company_found_money.getText().toString());
        editor.putString("et_gufen", et_gufen.getText().toString());
        editor.apply();
    }
    public void initlistener(){
        // Tapping the date row builds a new PopTimeWindow each time; the three boolean arguments
        // are passed to the picker as they stand.
        mr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出时间选择器
                PopupWindow popupWindow=new PopTimeWindow(CreditFirstActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The chosen string is kept in end_date so setdata can save it, and is
                        // then shown in the row.
                        end_date=result;
                        //改变字体颜色
                        et_company_found_time.setText(end_date);
                        // Black marks the row as filled, matching what the company type dialog
                        // does with Color.BLACK.
                        et_company_found_time.setTextColor(getResources().getColor(R.color.base_black));
                    }
                },false,true,false);
                // Bottom and horizontal-centre gravity with zero offsets places the picker at the
                // bottom centre of the window that holds v.
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
            }
        });
        mr_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                // Builds the company type dialog around item_company_type; the
                                // true argument wraps that layout in a scroll view. No button is
                                // preselected from the current label.
                                new MaterialDialog.Builder(CreditFirstActivity.this)
                                        .title("公司类型")
                                        .customView(R.layout.item_company_type, true)
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // The radio buttons are looked up in the dialog's
                                                // custom view rather than the activity, because they
                                                // exist only in the inflated item_company_type
                                                // layout.
                                                View view = dialog.getCustomView();
                                                final RadioButton rg_company_1 = (RadioButton) view.findViewById(R.id.company_type_1);
                                                final RadioButton rg_company_2 = (RadioButton) view.findViewById(R.id.company_type_2);
                                                final RadioButton rg_company_3 = (RadioButton) view.findViewById(R.id.company_type_3);
                                                final RadioButton rg_company_4 = (RadioButton) view.findViewById(R.id.company_type_4);
                                                final RadioButton rg_company_5 = (RadioButton) view.findViewById(R.id.company_type_5);
                                                // Each checked button's text replaces the label. The
                                                // checks run from 1 to 5, so if more than one were
                                                // checked the last would win, and if none is checked
                                                // the label and colour stay as they were. Example:
                                                // with company_type_3 checked, the label takes that
                                                // button's text and turns black.
                                                if (rg_company_1.isChecked()) {
                                                   et_company_type.setText(rg_company_1.getText());
                                                   et_company_type.setTextColor(Color.BLACK);
                                                }
                                                if (rg_company_2.isChecked()) {
                                                    et_company_type.setText(rg_company_2.getText());
                                                    et_company_type.setTextColor(Color.BLACK);
                                                }
                                                if (rg_company_3.isChecked()) {
                                                    et_company_type.setText(rg_company_3.getText());
                                                    et_company_type.setTextColor(Color.BLACK);
                                                }
                                                if (rg_company_4.isChecked()) {
                                                    et_company_type.setText(rg_company_4.getText());
                                                    et_company_type.setTextColor(Color.BLACK);
                                                }
                                                if (rg_company_5.isChecked()) {
                                                    et_company_type.setText(rg_company_5.getText());
                                                    et_company_type.setTextColor(Color.BLACK);
                                                }
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Cancel only closes the dialog and leaves
                                                // et_company_type unchanged.
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished, so it stays on the back stack and returning from
                // the second step shows these fields as they were entered.
                setdata();
                Intent i=new Intent(CreditFirstActivity.this,CreditSecondActivity.class);
                startActivity(i);
            }
        });
    }

    //actionbar回退事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the home item, consuming the event after finish(); any other item
        // goes to the superclass for its default handling.
        boolean id=false;
        if(item.getItemId()==android.R.id.home){
            finish();
            id= true;
        }else{
            id= super.onOptionsItemSelected(item);
        }
        return id;
    }
}
