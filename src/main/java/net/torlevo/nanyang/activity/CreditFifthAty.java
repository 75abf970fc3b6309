/*
 * Collects the remaining answers of a credit application on this screen and posts them, together
 * with answers stored in the reply_cache preferences, as one multipart request. onCreate looks up
 * the views before initlistener attaches handlers, because both handlers read those views. The
 * time row opens a PopTimeWindow whose result becomes end_date and fills a label. The submit
 * button builds the request from the uid in user_cache, the cached answers, the two shareholder
 * strings passed through toStringBuilder, and this screen's fields. A reply with status 1 sets
 * mystatus, and onFinished then clears reply_cache; other outcomes leave the cached answers in
 * place.
 */
package net.torlevo.nanyang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请表第五步
 */
@ContentView(R.layout.aty_shouxin_step5)
public class CreditFifthAty extends BaseActivity {

    /**
     * Holds the application answers read at submit time, keyed by the names used in the parameter
     * list below. It is cleared once a submit succeeds.
     */
    private SharedPreferences reply_cache;

    private TextView title;
    @ViewInject(R.id.btn_submit)
    private ButtonRectangle btn_submit;
    private UtilEditText other_thing;

    /*选择合作时间*/
    private MaterialRippleLayout mr_time;
    private TextView tv_start_time;
    /**
     * Cooperation date picked from the popup. It stays null until the user makes a pick, and in
     * that case an empty string is sent instead.
     */
    private String end_date;

    private RadioButton btn_on_time, btn_out_time;

    /*交易起止日期*/
    private UtilEditText start_year, start_month, start_day, end_year, end_month, end_day;

    private UtilEditText et_company_structuer;

    /*进出口信息*/
    private UtilEditText number_money, number_money_avgmonth;

    /**
     * Set when a reply with status 1 arrives and read in onFinished to decide whether the cached
     * answers are cleared.
     */
    private boolean mystatus = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = (TextView) findViewById(R.id.util_toolbar_title);
        reply_cache = getSharedPreferences("reply_cache", 0);
        title.setText("申请表-5/5");
        // actionBar is inherited from BaseActivity; the home arrow enabled here is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
        initlistener();
    }

    public void initView() {

        other_thing = (UtilEditText) findViewById(R.id.other_thing);

        /*选择日期*/
        mr_time = (MaterialRippleLayout) findViewById(R.id.mr_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);

        /*是否按时付款*/
        btn_on_time = (RadioButton) findViewById(R.id.btn_on_time);
        btn_out_time = (RadioButton) findViewById(R.id.btn_out_time);

        et_company_structuer = (UtilEditText) findViewById(R.id.et_company_structuer);

        start_year = (UtilEditText) findViewById(R.id.start_year);
        start_month = (UtilEditText) findViewById(R.id.start_month);
        start_day = (UtilEditText) findViewById(R.id.start_day);
        end_year = (UtilEditText) findViewById(R.id.end_year);
        end_month = (UtilEditText) findViewById(R.id.end_month);
        end_day = (UtilEditText) findViewById(R.id.end_day);

        number_money = (UtilEditText) findViewById(R.id.number_money);
        number_money_avgmonth = (UtilEditText) findViewById(R.id.number_money_avgmonth);
    }

    public void initlistener() {
        mr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pick replaces end_date and the label text, and the label colour switches to
                // base_black to show that a value is filled.
                new PopTimeWindow(CreditFifthAty.this, new OnPositiveClickListener() {

                    @Override
                    public void onPositive(String result) {
                        end_date = result;
                        tv_start_time.setText(end_date);
                        tv_start_time.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }, false, true, false).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user_cache is inherited from BaseActivity; when no uid is stored, an empty
                // string is sent.
                RequestParams params = new RequestParams("http://www.api-host.example/api/userapi.php");
                params.addParameter("ac", "2040");
                params.addParameter("uid", user_cache.getString("uid", ""));
                /*1.公司基本信息*/
                params.addParameter("uc_name_cn", reply_cache.getString("et_company_orperson_name_cn", ""));
                params.addParameter("uc_name_en", reply_cache.getString("et_company_orperson_name_en", ""));
                params.addParameter("uc_address_cn", reply_cache.getString("et_address_cn", ""));
                params.addParameter("uc_address_en", reply_cache.getString("et_address_en", ""));
                params.addParameter("uc_tel", reply_cache.getString("et_telephone", ""));
                params.addParameter("uc_fax", reply_cache.getString("et_fax", ""));
                params.addParameter("uc_mail", reply_cache.getString("et_emaill", ""));
                params.addParameter("uc_found_date", reply_cache.getString("et_company_found_time", ""));
                params.addParameter("uc_type", reply_cache.getString("et_company_type", ""));
                params.addParameter("uc_reg_capital", reply_cache.getString("et_company_found_money", ""));
                params.addParameter("uc_paid_capital", reply_cache.getString("et_gufen", ""));
                /*2.负责人（老板）信息*/
                params.addParameter("uc_juridical_person_cn", reply_cache.getString("et_company_owner_name_cn", ""));
                params.addParameter("uc_juridical_person_en", reply_cache.getString("et_company_owner_name_en", ""));
                params.addParameter("uc_juridical_person_position", reply_cache.getString("et_position", ""));
                params.addParameter("uc_persons", reply_cache.getString("et_company_number", ""));
                /*3.银行信息*/
                params.addParameter("uc_bank_name", reply_cache.getString("et_bank_name", ""));
                params.addParameter("uc_bank_province", reply_cache.getString("et_bank_address", ""));
                params.addParameter("uc_bank_city", reply_cache.getString("et_bank_address", ""));
                params.addParameter("uc_bank_area", reply_cache.getString("et_bank_address", ""));
                params.addParameter("uc_bank_address", reply_cache.getString("et_bank_address", ""));
                /*4.地址信息*/
                params.addParameter("uc_office", reply_cache.getString("office", ""));
                params.addParameter("uc_factory", reply_cache.getString("factory", ""));
                /*5.主要股东或股票*/
                params.addParameter("sh_name_str", toStringBuilder(reply_cache.getString("sh_name_str", "")));
                params.addParameter("sh_ratio_str", toStringBuilder(reply_cache.getString("sh_ratio_str", "")));
                /*6.申请信用额度*/
                params.addParameter("uca_apply_amount", reply_cache.getString("et_reply_money", ""));
                params.addParameter("uca_pay_period", reply_cache.getString("et_reply_times", ""));
                params.addParameter("uca_valid_datetime", reply_cache.getString("et_reply_date", ""));
                /*7.申请人*/
                params.addParameter("uca_applicant_cn", reply_cache.getString("et_reply_name_cn", ""));
                params.addParameter("uca_applicant_en", reply_cache.getString("et_reply_name_en", ""));
                params.addParameter("uca_applicant_position", reply_cache.getString("reply_man_position", ""));
                /*8.推荐人信息*/
                params.addParameter("uca_referee_com_cn", reply_cache.getString("et_company_name_cn", ""));
                params.addParameter("uca_referee_com_en", reply_cache.getString("et_company_name_en", ""));
                params.addParameter("uca_referee_address_cn", reply_cache.getString("et_recommend_company_address_cn", ""));
                params.addParameter("uca_referee_address_en", reply_cache.getString("et_recommend_company_address_en", ""));
                params.addParameter("uca_referee_tel", reply_cache.getString("et_recommend_telephone", ""));
                params.addParameter("uca_referee_fax", reply_cache.getString("et_recommend_fax", ""));
                params.addParameter("uca_referee_mail", reply_cache.getString("et_recommend_emaill", ""));
                params.addParameter("uca_referee_cn", reply_cache.getString("et_recommend_name_cn", ""));
                params.addParameter("uca_referee_en", reply_cache.getString("et_recommend_name_en", ""));
                params.addParameter("uca_referee_position", reply_cache.getString("et_recommend_position", ""));
                /*9.公司简介*/
                params.addParameter("uca_business_intro", reply_cache.getString("et_company_introduce", ""));
                /*10.合作年限*/
                if (end_date != null) {
                    params.addParameter("uca_coorperating_date", end_date);
                } else {
                    params.addParameter("uca_coorperating_date", "");
                }
                // getText is used as returned by UtilEditText, with no trimming or checks on this
                // screen.
                params.addParameter("uca_operating", et_company_structuer.getText());
                /*12.交易起止日期*/
                params.addParameter("uca_trading_from_date", start_year.getText() + "-" + start_month.getText() + "-" + start_day.getText());
                params.addParameter("uca_trading_to_date", end_year.getText() + "-" + end_month.getText() + "-" + end_day.getText());
                /*13.进出口信息*/
                params.addParameter("uca_trading_amount", number_money.getText());
                params.addParameter("uca_trading_amount_month", number_money_avgmonth.getText());
                /*14.按时付款*/
                if (btn_on_time.isChecked()) {
                    params.addParameter("uca_is_pay_ontime", "1");
                } else {
                    params.addParameter("uca_is_pay_ontime", "-1");
                }
                /*15.不如时付款*/
                params.addParameter("uca_pay_memo",other_thing.getText());

                // Turns on multipart so the POST sends these fields as a multipart form body.
                params.setMultipart(true);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        // fastjson's getIntValue reads a missing status as 0, so such a reply
                        // takes the else branch and shows the info text.
                        int status = object.getIntValue("status");
                        if (status == 1) {
                            mystatus = true;
                            Toast.makeText(CreditFifthAty.this, "信息提交成功", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(CreditFifthAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The stack trace goes to the log, and the user only sees the generic
                        // net_error message.
                        ex.printStackTrace();
                        Toast.makeText(CreditFifthAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after both success and error, so the check on mystatus
                        // is what limits clearing to submits that got status 1. Failed attempts
                        // keep the answers so they can be sent again.
                        if (mystatus) {
                            // clear removes every key in reply_cache, not only those read above,
                            // and apply writes the change asynchronously.
                            SharedPreferences.Editor e = reply_cache.edit();
                            e.clear();
                            e.apply();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies str into a new StringBuilder; for example, "A,B" gives a builder holding A,B. An
     * empty string gives null instead. Callers pass reply_cache values with an empty default, so
     * str is never null on those calls.
     */
    public StringBuilder toStringBuilder(String str) {
        StringBuilder sb = new StringBuilder();
        if (str.length() > 0) {
            char[] chars = str.toCharArray();
            sb.append(chars);
        } else
            sb = null;
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate arrives as android.R.id.home and finishes the
        // activity. The answers already stored in reply_cache stay where they are.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
