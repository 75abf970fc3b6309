/*
 * Third step of a five-step application form (the title shows 3/5). It collects amount, times,
 * names, company, address and contact fields, plus a date picked from a pop-up, and saves them all
 * to the private "reply_cache" preferences before opening CreditFourthAty. onCreate sets the title
 * and back arrow, opens the preferences, then calls initView before initlistener, because the
 * listeners touch views that initView looks up. The picked date lives in end_date until the next
 * button runs setdata.
 */
package net.torlevo.nanyang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.aty_shouxin_step3)
public class CreditThirdAty extends BaseActivity {

    @ViewInject(R.id.util_toolbar_title)
    private TextView title;
    @ViewInject(R.id.btn_next)
    private ButtonRectangle btn_next;
    /**
     * Tappable row that opens the date picker; its listener is attached in initlistener.
     */
    private MaterialRippleLayout mr_time;

    /*自定义  控件*/
    private UtilEditText reply_man_position;
    private UtilEditText et_reply_times;
    /**
     * A plain TextView rather than an edit field: its text changes only through the picker
     * callback.
     */
    private TextView et_reply_date;
    /**
     * Last date string confirmed in the picker; it stays null until the user confirms one, and
     * setdata then stores "" in its place.
     */
    private String end_date;
    private UtilEditText et_reply_money;
    private UtilEditText et_reply_name_cn;
    private UtilEditText et_reply_name_en;

    private UtilEditText et_company_name_cn;
    private UtilEditText et_company_name_en;
    private UtilEditText et_recommend_company_address_cn;
    private UtilEditText et_recommend_company_address_en;
    private UtilEditText et_recommend_telephone;
    private UtilEditText et_recommend_fax;
    private UtilEditText et_recommend_emaill;
    private UtilEditText et_recommend_name_cn;
    private UtilEditText et_recommend_name_en;
    private UtilEditText et_recommend_position;
    /**
     * Opened in onCreate, so it is ready before any click can reach setdata; setdata writes one
     * entry per field, keyed by the field's own name.
     */
    private SharedPreferences reply_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title.setText("申请表-3/5");
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        reply_cache = getSharedPreferences("reply_cache",MODE_PRIVATE);
        initView();
        initlistener();
    }

    /**
     * Each cast must match the widget type in the layout; a wrong type throws ClassCastException
     * here, and an id missing from the layout leaves the field null until setdata dereferences it.
     */
    public void initView(){
        this.mr_time  = (MaterialRippleLayout) findViewById(R.id.mr_time);
        this.et_reply_money = (UtilEditText) findViewById(R.id.et_reply_money);
        this.et_reply_times = (UtilEditText) findViewById(R.id.et_reply_times);
        this.et_reply_date = (TextView) findViewById(R.id.et_reply_date);
        this.et_reply_name_cn = (UtilEditText) findViewById(R.id.et_reply_name_cn);
        this.et_reply_name_en = (UtilEditText) findViewById(R.id.et_reply_name_en);
        this.et_company_name_cn = (UtilEditText) findViewById(R.id.et_company_name_cn);
        this.et_company_name_en = (UtilEditText) findViewById(R.id.et_company_name_en);
        this.et_recommend_company_address_cn = (UtilEditText) findViewById(R.id.et_recommend_company_address_cn);
        this.et_recommend_company_address_en = (UtilEditText) findViewById(R.id.et_recommend_company_address_en);
        this.et_recommend_telephone = (UtilEditText) findViewById(R.id.et_recommend_telephone);
        this.et_recommend_fax = (UtilEditText) findViewById(R.id.et_recommend_fax);
        this.et_recommend_emaill = (UtilEditText) findViewById(R.id.et_recommend_emaill);
        this.et_recommend_name_cn = (UtilEditText) findViewById(R.id.et_recommend_name_cn);
        this.et_recommend_name_en = (UtilEditText) findViewById(R.id.et_recommend_name_en);
        this.et_recommend_position = (UtilEditText) findViewById(R.id.et_recommend_position);
        this.reply_man_position = (UtilEditText) findViewById(R.id.reply_man_position);
    }

    /**
     * Copies the current text of every field into reply_cache under the field's name, so typing
     * "5000" into et_reply_money stores "5000" under key "et_reply_money". Empty fields are stored
     * as "" rather than skipped, so a later save overwrites older values.
     */
    public  void setdata(){
        SharedPreferences.Editor edit = reply_cache.edit();
        edit.putString("et_reply_money",et_reply_money.getText().toString());
        edit.putString("et_reply_times",et_reply_times.getText().toString());
        // Without this check a date never picked would be written as null; the null case is stored
        // as "" instead.
        if(end_date!=null) {
            edit.putString("et_reply_date", end_date);
        }else{
            edit.putString("et_reply_date","");
        }
        edit.putString("et_reply_name_cn",et_reply_name_cn.getText().toString());
        edit.putString("et_reply_name_en",et_reply_name_en.getText().toString());
        edit.putString("reply_man_position",reply_man_position.getText().toString());

        edit.putString("et_company_name_cn",et_company_name_cn.getText().toString());
        edit.putString("et_company_name_en",et_company_name_en.getText().toString());

        edit.putString("et_recommend_company_address_cn",et_recommend_company_address_cn.getText().toString());
        edit.putString("et_recommend_company_address_en",et_recommend_company_address_en.getText().toString());
        edit.putString("et_recommend_telephone",et_recommend_telephone.getText().toString());
        edit.putString("et_recommend_fax",et_recommend_fax.getText().toString());
        edit.putString("et_recommend_emaill",et_recommend_emaill.getText().toString());
        edit.putString("et_recommend_name_cn",et_recommend_name_cn.getText().toString());
        edit.putString("et_recommend_name_en",et_recommend_name_en.getText().toString());
        edit.putString("et_recommend_position",et_recommend_position.getText().toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next screen can read these values as soon as it opens.
        edit.apply();
    }
    public void initlistener() {
        this.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //缓存填写好的内容
               setdata();
                Intent i = new Intent(CreditThirdAty.this, CreditFourthAty.class);
                startActivity(i);
            }
        });
        mr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown at the bottom centre of the window that holds the tapped
                // view; the three boolean options are passed to PopTimeWindow as given.
                new PopTimeWindow(CreditThirdAty.this, new OnPositiveClickListener() {

                    @Override
                    public void onPositive(String result) {
                        // The result is stored before it is displayed, so setdata saves exactly
                        // what the user sees; the text colour switches to base_black once a date
                        // is set.
                        end_date = result;
                        et_reply_date.setText(end_date);
                        et_reply_date.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }, false, true, false).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * The toolbar home arrow closes this screen; every other item is handed to the superclass,
     * whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

}
