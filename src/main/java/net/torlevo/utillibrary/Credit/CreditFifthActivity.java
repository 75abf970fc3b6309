/*
 * Final step of a five-screen credit application. It reads the trading dates, amounts, payment
 * punctuality and notes typed on this screen, adds the answers saved in the "reply_cache"
 * preferences and the user id from "user_cache", and posts them together as one multipart request.
 * onCreate binds every view in initView before initlistener attaches the click handlers, because
 * the handlers use those view fields. A date picked in PopTimeWindow is held in end_date until the
 * submit button reads it. When the request ends after a successful submission, onFinished clears
 * reply_cache.
 */
package net.torlevo.utillibrary.Credit;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 授信申请 第五个界面
 */
public class CreditFifthActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in initView from the custom toolbar. The up arrow it enables is handled in
     * onOptionsItemSelected, which closes this screen.
     */
    protected ActionBar actionBar;
    /**
     * 工具栏的标题
     */
    private TextView util_toolbar_title;
    /**
     * 自定义的工具栏
     */
    private Toolbar util_toolbar;
    /**
     * 缓存中的申请表数据
     */
    private SharedPreferences reply_cache;
    /**
     * 缓存中的用户数据
     */
    private SharedPreferences user_cache;

    /**
     * 贸易从 什么时候开始
     * uca_trading_from_date 和
     * 贸易直至    什么时候终止
     * uca_trading_to_date
     */
    private UtilEditText end_day,end_month,end_year,start_day,start_month ,start_year;

    /**
     * 预计的交易金额
     * uca_trading_amount
     */
    private UtilEditText number_money;


    /**
     * 预计平均每月交易额
     * uca_trading_amount_month
     */
    private UtilEditText number_money_avgmonth;


    /**
     * 付款是否按时
     * uca_is_pay_ontime
     * 是    否
     */
    private RadioButton btn_on_time , btn_out_time;
    /**
     * 付款按时:
     否,如是,其它事项如下
     其他事宜	uca_pay_memo
     */
    private UtilEditText other_thing;
    /**
     * 图标，未使用
     */
    private UtilIconFont icon_right;
    /**
     * '贵公司与我方是如何结识的'的图标样式
     */
    private MaterialRippleLayout mr_time;
    /**
     * '贵公司与我方是如何结识的  样式tv'
     */
    private TextView tv_start_time;
    /**
     * 选中的时间，后台需要
     */
    private String  end_date;

    /**
     * 预期公司结构
     * uca_operating
     */
    private UtilEditText et_company_structuer;

    /**
     * 提交
     */
    private ButtonRectangle btn_submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shouxin_step5);
        // initView must come first: initlistener calls setOnClickListener on mr_time and
        // btn_submit, which stay null until findViewById assigns them.
        initView();
        initlistener();
    }

    private void initView() {
        util_toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        // "5/5" marks this screen as the last of the five application steps.
        util_toolbar_title.setText("申请表-5/5");
        setSupportActionBar(util_toolbar);
        // getSupportActionBar returns the custom toolbar only after setSupportActionBar has
        // installed it, so these two calls must stay in this order.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the action bar's own title so that only util_toolbar_title shows the step
            // text.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        //给左上角加图标加一个返回的功能
        actionBar.setDisplayHomeAsUpEnabled(true);
        //用户缓存
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        //申请表缓存
        reply_cache = getSharedPreferences("reply_cache", Context.MODE_PRIVATE);

        et_company_structuer  = (UtilEditText)findViewById(R.id.et_company_structuer);

        icon_right  = (UtilIconFont)findViewById(R.id.icon_right);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        mr_time = (MaterialRippleLayout) findViewById(R.id.mr_time);


        // uca_trading_from_date
        start_year    = (UtilEditText)findViewById(R.id.start_year);
        // At submit time the three start fields, and likewise the three end fields, are joined
        // with "-". For example, 2016, 3 and 7 become "2016-3-7". No zero padding or range check
        // is applied, so "3" is never turned into "03".
        start_month    = (UtilEditText)findViewById(R.id.start_month);
        start_day    = (UtilEditText)findViewById(R.id.start_day);

        // uca_trading_to_date
        end_year    = (UtilEditText)findViewById(R.id.end_year);
        end_month    = (UtilEditText)findViewById(R.id.end_month);
        end_day    = (UtilEditText)findViewById(R.id.end_day);

        //预计交易金额
        number_money    = (UtilEditText)findViewById(R.id.number_money);
        // Both amount fields are sent as the raw typed text. Nothing parses them as numbers, so
        // any text the field accepts reaches the server unchanged.
        number_money_avgmonth    = (UtilEditText)findViewById(R.id.number_money_avgmonth);
        btn_on_time = (RadioButton) findViewById(R.id.btn_on_time);
        btn_out_time = (RadioButton) findViewById(R.id.btn_out_time);
        other_thing = (UtilEditText) findViewById(R.id.other_thing);


      btn_submit  = (ButtonRectangle)findViewById(R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    /**
     * 校验输入项
     */
    private void submit() {
        // Checks the fields in on-screen order and stops at the first empty one, showing a toast
        // and returning. Because of trim, a field holding only spaces counts as empty. The values
        // read here are local and are neither stored nor sent.
        String structuer = et_company_structuer.getText().toString().trim();
        //营运描述
        if(TextUtils.isEmpty(structuer)){
            Toast.makeText(this,"structuer不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        //交易从何时开始
        String year = start_year.getText().toString().trim();
        if(TextUtils.isEmpty(year)){
            // For an empty date field the toast shows a literal value such as "2016" or "1", not a
            // sentence naming the field.
            Toast.makeText(this,"2016",Toast.LENGTH_SHORT).show();
            return;
        }
        String month = start_month.getText().toString().trim();
        if(TextUtils.isEmpty(month)){
            Toast.makeText(this,"1",Toast.LENGTH_SHORT).show();
            return;
        }
        String day  = start_day.getText().toString().trim();
        if(TextUtils.isEmpty(day)){
            Toast.makeText(this,"1",Toast.LENGTH_SHORT).show();
            return;
        }

        //交易直至 何时终止
        String e_year = end_year.getText().toString().trim();
        if(TextUtils.isEmpty(e_year)){
            Toast.makeText(this,"2017",Toast.LENGTH_SHORT).show();
            return;
        }
        String e_month = end_month.getText().toString().trim();
        if(TextUtils.isEmpty(e_month)){
            Toast.makeText(this,"1",Toast.LENGTH_SHORT).show();
            return;
        }
        String e_day  = end_day.getText().toString().trim();
        if(TextUtils.isEmpty(e_day)){
            Toast.makeText(this,"1",Toast.LENGTH_SHORT).show();
            return;
        }

        //预计交易金额
        String money = number_money.getText().toString().trim();
        if(TextUtils.isEmpty(money)){
            // Empty amount fields likewise show the literal "0" as their toast text.
            Toast.makeText(this,"0",Toast.LENGTH_SHORT).show();
            return;
        }

        //预计平均每月交易额
        String avgmonth = number_money_avgmonth.getText().toString().trim();
        if(TextUtils.isEmpty(avgmonth)){
            Toast.makeText(this,"0",Toast.LENGTH_SHORT).show();
            return;
        }

        //若付款按时否,其余事项如下
        String thing = other_thing.getText().toString().trim();
        if(TextUtils.isEmpty(thing)){
            Toast.makeText(this,"thing不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

    }

    public void initlistener() {

        //设置时间信息
        mr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a time picker at the bottom centre of the window, anchored to the tapped
                // view. Its positive callback stores the chosen string in end_date, shows it in
                // tv_start_time and recolours that text to base_black. Each pick overwrites the
                // last one.
                new PopTimeWindow(CreditFifthActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String time) {
                        end_date = time;
                        tv_start_time.setText(end_date);
                        tv_start_time.setTextColor(getResources().getColor(R.color.base_black));

                    }
                }, false, true, false).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        //提交信息
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new request is built on every tap, so it carries whatever reply_cache and the
                // on-screen fields hold at that moment. Every getString below defaults to "", so a
                // key never saved on an earlier screen is sent as an empty value.
                RequestParams params = new RequestParams("https://www.credit-portal.example/api/userapi.php");
                params.addParameter("ac", "2040");
                // The user id comes from user_cache, not reply_cache, so clearing the application
                // cache afterwards leaves it in place.
                params.addParameter("uid",user_cache.getString("uid",""));
                //公司/人名（中文）
                params.addParameter("uc_name_cn",reply_cache.getString("et_company_orperson_name_cn",""));
                //公司/人名（英文）
                params.addParameter("uc_name_en",reply_cache.getString("et_company_orperson_name_en",""));
                //地址（中文）
                params.addParameter("uc_address_cn",reply_cache.getString("et_address_cn",""));
                //地址（英文）
                params.addParameter("uc_address_en",reply_cache.getString("et_address_en",""));
                //电话#
                params.addParameter("uc_tel",reply_cache.getString("et_telephone",""));
                //传真#
                params.addParameter("uc_fax",reply_cache.getString("et_fax",""));
                //Email
                params.addParameter("uc_mail",reply_cache.getString("et_emaill",""));
                //成立时间
                params.addParameter("uc_found_date",reply_cache.getString("et_company_found_time",""));
                //公司类型
                params.addParameter("uc_type",reply_cache.getString("et_company_type",""));
                //注册资本（与货币）
                params.addParameter("uc_reg_capital",reply_cache.getString("et_company_found_money",""));
                //投资资本
                params.addParameter("uc_paid_capital",reply_cache.getString("et_gufen",""));

                //负责人名字
                params.addParameter("uc_juridical_person_cn",reply_cache.getString("et_company_owner_name_cn",""));

                //负责人名字(英文)
                params.addParameter("uc_juridical_person_en",reply_cache.getString("et_company_owner_name_en",""));
                //职称
                params.addParameter("uc_juridical_person_position",reply_cache.getString("et_position",""));
                //员工人数
                params.addParameter("uc_persons",reply_cache.getString("et_company_number",""));

                /*
                * 公司银行信息：银行名，以及均取自同一个银行地址的省、市、地区和地址
                */
                params.addParameter("uc_bank_name",reply_cache.getString("et_bank_name",""));
                // All four bank location parameters read the same "et_bank_address" entry, so the
                // province, city, area and address values sent are identical.
                params.addParameter("uc_bank_province",reply_cache.getString("et_bank_address",""));
                params.addParameter("uc_bank_city", reply_cache.getString("et_bank_address", ""));
                params.addParameter("uc_bank_area", reply_cache.getString("et_bank_address", ""));
                params.addParameter("uc_bank_address", reply_cache.getString("et_bank_address", ""));

                params.addParameter("uc_office", reply_cache.getString("office", ""));
                params.addParameter("uc_factory", reply_cache.getString("factory", ""));

                // toStringBuilder returns null for an empty stored string. An absent sh_name_str
                // or sh_ratio_str is therefore added as null rather than as an empty builder.
                params.addParameter("sh_name_str",toStringBuilder(reply_cache.getString("sh_name_str","")));
                params.addParameter("sh_ratio_str",toStringBuilder(reply_cache.getString("sh_ratio_str","")));

                /*
                * 授信表信息 包括金额，结款期限，有效日期和申请者信息以及引荐人信息
                */

                // 申请金额	uca_apply_amount
                params.addParameter("uca_apply_amount",reply_cache.getString("et_reply_money",""));
                // 结款期限	uca_pay_period
                params.addParameter("uca_pay_period",reply_cache.getString("et_reply_times",""));
                //有效日期 uca_valid_datetime
                params.addParameter("uca_valid_datetime",reply_cache.getString("et_reply_date",""));

                //申请者名字（中文）	uca_applicant_cn
                params.addParameter("uca_applicant_cn",reply_cache.getString("et_reply_name_cn",""));
                //申请者名字（英文）	uca_applicant_en
                params.addParameter("uca_applicant_en", reply_cache.getString("et_reply_name_en", ""));
                //申请者职位	uca_applicant_position
                params.addParameter("uca_applicant_position", reply_cache.getString("reply_man_position", ""));

                //公司（中文）	uca_referee_com_cn
                params.addParameter("uca_referee_com_cn", reply_cache.getString("et_company_name_cn", ""));
                //公司（英文）	uca_referee_com_en
                params.addParameter("uca_referee_com_en", reply_cache.getString("et_company_name_en", ""));
                //公司地址（中文）	uca_referee_address_cn
                params.addParameter("uca_referee_address_cn", reply_cache.getString("et_recommend_company_address_cn", ""));
                //公司地址（英文）	uca_referee_address_en
                params.addParameter("uca_referee_address_en", reply_cache.getString("et_recommend_company_address_en", ""));
                //电话#	uca_referee_tel
                params.addParameter("uca_referee_tel", reply_cache.getString("et_recommend_telephone", ""));
                //传真# uca_referee_fax
                params.addParameter("uca_referee_fax", reply_cache.getString("et_recommend_fax", ""));
                //邮箱	uca_referee_mail
                params.addParameter("uca_referee_mail", reply_cache.getString("et_recommend_emaill", ""));
                //姓名（中文）	uca_referee_cn
                params.addParameter("uca_referee_cn", reply_cache.getString("et_recommend_name_cn", ""));
                //姓名（英文）	uca_referee_en
                params.addParameter("uca_referee_en", reply_cache.getString("et_recommend_name_en", ""));
                //职位	uca_referee_position
                params.addParameter("uca_referee_position", reply_cache.getString("et_recommend_position", ""));
                //业务简介	uca_business_intro
                params.addParameter("uca_business_intro", reply_cache.getString("et_company_introduce", ""));

                //贵公司与我方是如何结识的	uca_coorperating_date
                if(end_date!=null){
                    // end_date stays null until the picker's positive callback runs. An unpicked
                    // date is therefore sent as "" so that the parameter is always present.
                    params.addParameter("uca_coorperating_date",end_date);
                }else{
                    params.addParameter("uca_coorperating_date","");
                }

                //预期公司结构
                params.addParameter("uca_operating",et_company_structuer.getText());

                // uca_trading_from_date	交易从何时开始
                params.addParameter("uca_trading_from_date",start_year.getText()+"-"+start_month.getText()+"-"+start_day.getText());
                // uca_trading_to_date	交易直至何时终止
                params.addParameter("uca_trading_to_date",end_year.getText()+"-"+end_month.getText()+"-"+end_day.getText());
                // uca_trading_amount	预计的交易金额
                params.addParameter("uca_trading_amount",number_money.getText());
                // uca_trading_amount_month	预计平均每月交易额
                params.addParameter("uca_trading_amount_month",number_money_avgmonth.getText());

                // A checked on-time button sends "1". Anything else, including neither button
                // being checked, sends "-1".
                if(btn_on_time.isChecked()){
                    params.addParameter("uca_is_pay_ontime","1");
                }else{
                    params.addParameter("uca_is_pay_ontime","-1");
                }

                // uca_pay_memo	付款按时是, 若否 其余事项如下
                params.addParameter("uca_pay_memo",other_thing.getText());





                // The body is sent as multipart. post returns at once, and the outcome is
                // delivered later through the callback methods below.
                params.setMultipart(true);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    private boolean succeeded;

                    @Override
                    public void onSuccess(String result) {
                        // Only a "status" of 1 counts as success. For any other status the
                        // server's "info" text is shown to the user.
                        JSONObject object = JSON.parseObject(result);
                        if (object.getIntValue("status") == 1) {
                            Toast.makeText(CreditFifthActivity.this, "信息提交成功", Toast.LENGTH_SHORT).show();
                            succeeded = true;

                        } else {
                            // If the response has no "info" field, getString gives null, and the
                            // toast is built from that null value.
                            Toast.makeText(CreditFifthActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or server failures print the stack trace and show the shared
                        // net_error string resource.
                        ex.printStackTrace();
                        Toast.makeText(CreditFifthActivity.this,R.string.net_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        //清除缓存
                        if (succeeded) {
                            SharedPreferences.Editor e = reply_cache.edit();
                            // onFinished follows success and error alike, but the saved answers
                            // from all five screens are removed only after a successful
                            // submission. apply writes the cleared
                            // state in the background without blocking.
                            e.clear();
                            e.apply();
                        }
                    }
                });

            }
        });

    }

    /**
     * Copies a non-empty string into a new StringBuilder with the same characters; for example,
     * "A,B" yields a builder holding "A,B". An empty string yields null. The argument must not be
     * null, since length() is called on it first.
     */
    public StringBuilder toStringBuilder(String str){

        StringBuilder sb = new StringBuilder();
        if(str.length()>0){
            char[] str1 = str.toCharArray();
            sb.append(str1);
        }else{
            sb = null;
        }
        return sb;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and finishes this screen, going
            // back to the previous step. Other menu items fall through to the default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
