/*
 * Third step of a five-page credit application form: onCreate inflates the layout, initView binds
 * the toolbar, the reply and recommender input fields and the date row, and initlistener wires the
 * next button and the date picker. The reply date is not typed but chosen from a PopTimeWindow and
 * held in end_date, while the other values live in their UtilEditText views. setdata copies every
 * field into the private reply_cache preferences file, and submit checks the same fields for blank
 * input in screen order. initView must run before initlistener, because the listeners are attached
 * to views that initView looks up.
 */
package net.torlevo.utillibrary.Credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;

/**
 * 申请表---第三页
 */

public class CreditThirdActivity extends AppCompatActivity implements View.OnClickListener {

    //页面控件
    private Toolbar util_toolbar;
    private UtilIconFont icon_right;
    /**
     * et_reply_date is a plain TextView, not an edit field, so its text only changes when a date
     * is picked in the popup.
     */
    private TextView util_toolbar_title, et_reply_date, use_position;
    /**
     * Clickable row that opens the date picker; et_reply_date itself has no listener.
     */
    private MaterialRippleLayout mr_time;
    private UtilEditText et_reply_money, et_reply_times,
            et_reply_name_cn, et_reply_name_en, reply_man_position,
            et_company_name_cn, et_company_name_en, et_recommend_company_address_cn,
            et_recommend_company_address_en, et_recommend_telephone, et_recommend_fax,
            et_recommend_emaill, et_recommend_name_cn, et_recommend_name_en, et_recommend_position;
    /**
     * This is the only control that leaves this page; its listener is set in initlistener, not
     * through the activity's own onClick.
     */
    private ButtonRectangle btn_next;
    protected ActionBar actionBar;
    //回文日期
    private String end_date;
    //保存页面数据，数据临时存储在本地
    private SharedPreferences reply_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, since every findViewById call there searches
        // the inflated content view.
        setContentView(R.layout.aty_shouxin_step3);
        initView();
        // Runs after initView so that btn_next and mr_time are already bound; in the reverse order
        // setOnClickListener would be called on null fields.
        initlistener();
    }

    private void initView() {
        util_toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        // Fixed title text showing this page as step 3 of 5 of the application.
        util_toolbar_title.setText("申请表-3/5");
        util_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        // The Toolbar becomes the support action bar here, which is what makes getSupportActionBar
        // return it and lets the home arrow reach onOptionsItemSelected.
        setSupportActionBar(util_toolbar);
        actionBar = getSupportActionBar();
        //隐藏toolbar的title
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        //初始化sharedperferences
        reply_cache = getSharedPreferences("reply_cache", Context.MODE_PRIVATE);

        // Amount and times come first, then the replying person's names and position, then company
        // and recommender details; setdata and submit both walk these fields in this same order.
        et_reply_money = (UtilEditText) findViewById(R.id.et_reply_money);
        use_position = (TextView) findViewById(R.id.use_position);
        et_reply_times = (UtilEditText) findViewById(R.id.et_reply_times);
        //回文日期
        icon_right = (UtilIconFont) findViewById(R.id.icon_right);
        et_reply_date = (TextView) findViewById(R.id.et_reply_date);
        mr_time = (MaterialRippleLayout) findViewById(R.id.mr_time);

        et_reply_name_cn = (UtilEditText) findViewById(R.id.et_reply_name_cn);
        et_reply_name_en = (UtilEditText) findViewById(R.id.et_reply_name_en);
        reply_man_position = (UtilEditText) findViewById(R.id.reply_man_position);

        et_company_name_cn = (UtilEditText) findViewById(R.id.et_company_name_cn);
        et_company_name_en = (UtilEditText) findViewById(R.id.et_company_name_en);
        et_recommend_company_address_cn = (UtilEditText) findViewById(R.id.et_recommend_company_address_cn);
        et_recommend_company_address_en = (UtilEditText) findViewById(R.id.et_recommend_company_address_en);
        et_recommend_telephone = (UtilEditText) findViewById(R.id.et_recommend_telephone);
        et_recommend_fax = (UtilEditText) findViewById(R.id.et_recommend_fax);
        et_recommend_emaill = (UtilEditText) findViewById(R.id.et_recommend_emaill);
        et_recommend_name_cn = (UtilEditText) findViewById(R.id.et_recommend_name_cn);
        et_recommend_name_en = (UtilEditText) findViewById(R.id.et_recommend_name_en);
        et_recommend_position = (UtilEditText) findViewById(R.id.et_recommend_position);

        //确认并进行下一页按钮
        btn_next = (ButtonRectangle) findViewById(R.id.btn_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void initlistener() {
        //下一页按钮
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to the fourth page with an empty Intent; this activity is not finished,
                // so back navigation returns to it with the entered values still in the views.
                setdata();
                Intent i = new Intent(CreditThirdActivity.this, CreditFourthActivity.class);
                CreditThirdActivity.this.startActivity(i);
            }
        });
        //选择回文日期
        mr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and shown at the bottom centre of the window,
                // with v supplying the window token for showAtLocation.
                new PopTimeWindow(CreditThirdActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The picked value is kept in end_date exactly as the popup returns it, so
                        // setdata saves the same string that is shown in et_reply_date.
                        end_date = result;
                        et_reply_date.setText(end_date);
                        // Once a date is chosen the text is redrawn in base_black; picking again
                        // simply overwrites both end_date and the shown text.
                        et_reply_date.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }, false, true, false).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * 临时存储页面的数据
     */
    public void setdata() {
        // Each value is stored under a key equal to the view's id name, so a reader of reply_cache
        // must use the same strings, for example "et_reply_money".
        SharedPreferences.Editor editor = reply_cache.edit();
        editor.putString("et_reply_money", et_reply_money.getText().toString());
        editor.putString("et_reply_times", et_reply_times.getText().toString());
        // end_date stays null until a date is picked, so in that case an empty string is written
        // instead, and the key is always present after setdata and reads back as "".
        if (end_date != null) {
            editor.putString("et_reply_date", end_date);
        } else {
            editor.putString("et_reply_date", "");
        }
        editor.putString("et_reply_name_cn", et_reply_name_cn.getText().toString());
        editor.putString("et_reply_name_en", et_reply_name_en.getText().toString());
        editor.putString("reply_man_position", reply_man_position.getText().toString());
        editor.putString("et_company_name_cn", et_company_name_cn.getText().toString());
        editor.putString("et_company_name_en", et_company_name_en.getText().toString());
        editor.putString("et_recommend_company_address_cn", et_recommend_company_address_cn.getText().toString());
        editor.putString("et_recommend_company_address_en", et_recommend_company_address_en.getText().toString());
        editor.putString("et_recommend_telephone", et_recommend_telephone.getText().toString());
        editor.putString("et_recommend_fax", et_recommend_fax.getText().toString());
        editor.putString("et_recommend_emaill", et_recommend_emaill.getText().toString());
        editor.putString("et_recommend_name_cn", et_recommend_name_cn.getText().toString());
        editor.putString("et_recommend_name_en", et_recommend_name_en.getText().toString());
        editor.putString("et_recommend_position", et_recommend_position.getText().toString());
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the caller does not block and a later read of reply_cache sees the new values right
        // away.
        editor.apply();
    }

    /**
     * 数据非空验证
     */
    private void submit() {
        // validate
        String money = et_reply_money.getText().toString().trim();
        // Checks stop at the first blank field, so only one toast appears per call even if several
        // are empty; trim makes whitespace-only input count as blank.
        if (TextUtils.isEmpty(money)) {
            // Every field shows the same message, so the toast does not say which field is
            // missing.
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String times = et_reply_times.getText().toString().trim();
        if (TextUtils.isEmpty(times)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String cn = et_reply_name_cn.getText().toString().trim();
        if (TextUtils.isEmpty(cn)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String en = et_reply_name_en.getText().toString().trim();
        if (TextUtils.isEmpty(en)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String position = reply_man_position.getText().toString().trim();
        if (TextUtils.isEmpty(position)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String ecn = et_company_name_cn.getText().toString().trim();
        if (TextUtils.isEmpty(ecn)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String etn = et_company_name_en.getText().toString().trim();
        if (TextUtils.isEmpty(etn)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String can = et_recommend_company_address_cn.getText().toString().trim();
        if (TextUtils.isEmpty(can)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String ern = et_recommend_company_address_en.getText().toString().trim();
        if (TextUtils.isEmpty(ern)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String telephone = et_recommend_telephone.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String fax = et_recommend_fax.getText().toString().trim();
        if (TextUtils.isEmpty(fax)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String emaill = et_recommend_emaill.getText().toString().trim();
        if (TextUtils.isEmpty(emaill)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String crn = et_recommend_name_cn.getText().toString().trim();
        if (TextUtils.isEmpty(crn)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String ene = et_recommend_name_en.getText().toString().trim();
        if (TextUtils.isEmpty(ene)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is the last of fifteen checks; end_date, the picked reply date, is not among them.
        String r_position = et_recommend_position.getText().toString().trim();
        if (TextUtils.isEmpty(r_position)) {
            Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 左上方返回按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initView; finishing returns to the previous
        // form page, and returning true stops further menu handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
