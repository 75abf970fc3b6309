/*
 * Collects a shipper's name, ID number, region and optional company details, checks them, and
 * submits them with an xUtils GET request. The activity stays registered with EventBus for its
 * whole lifetime, so after the region row opens ProvinceAty, an AreaBundleEvent can carry the
 * chosen province, city and area back into fields and the region label. The company switch
 * controls the visibility of three fields, which doValidate requires only while they are shown.
 * submitData locks the finish button behind a progress dialog until validation fails or the
 * request's onFinished callback releases it.
 */
package net.torlevo.utillibrary.Auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.Switch;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import net.torlevo.utillibrary.Area.AreaBundleEvent;
import net.torlevo.utillibrary.Area.ProvinceAty;
import net.torlevo.utillibrary.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthSellerAty extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private MaterialEditText shipper_nam;
    private MaterialEditText shipper_id_number;
    private MaterialEditText shipper_regist_addr;
    private MaterialEditText shipper_taxpayer_number;
    private MaterialEditText shipper_bank_account;
    private TextView shipper_city;
    private TextView shipper_company_information;
    private Switch shipper_company_switch;


    private RelativeLayout licence_pic;//营业执照
    private RelativeLayout tax_regist_pic;//税务登记证
    private RelativeLayout org_pic;//组织机构代码证

    private ButtonRectangle finish_btn;

    private SharedPreferences user_cache;
    private ProgressDialog loading_dialog;

    //存放选择的省市区编码与名称
    private int pro_code, city_code, area_code;
    private String pro_cn, city_cn, area_cn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shipper);
        // Registered here and unregistered in onDestroy, so events still reach this activity while
        // ProvinceAty sits on top of it; dropping the unregister would leave EventBus holding the
        // activity after it closes.
        EventBus.getDefault().register(this);
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        initView();
        // The finish button's listener calls submitData, which uses this dialog, so it has to
        // exist before initListener runs.
        loading_dialog = new ProgressDialog(AuthSellerAty.this, getResources().getString(R.string.tip_loading));
        initListener();
    }

    private void initListener() {
        // Hidden company fields are skipped by doValidate, so turning the switch off removes them
        // from the required set without clearing what was typed.
        shipper_company_switch.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch view, boolean check) {
                if (check) {
                    shipper_regist_addr.setVisibility(View.VISIBLE);
                    shipper_taxpayer_number.setVisibility(View.VISIBLE);
                    shipper_bank_account.setVisibility(View.VISIBLE);
                } else {
                    shipper_regist_addr.setVisibility(View.GONE);
                    shipper_taxpayer_number.setVisibility(View.GONE);
                    shipper_bank_account.setVisibility(View.GONE);
                }
            }
        });
        //跳转省市选择界面
        shipper_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result request; the selection comes back through
                // onMessageEvent rather than onActivityResult.
                startActivity(new Intent(AuthSellerAty.this, ProvinceAty.class));
            }
        });
        //营业执照照片
        licence_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //完成
        finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the label can be updated directly
     * whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AreaBundleEvent event) {
        Bundle b = event.bundle;
        //获取选择的省市区编码
        pro_code = b.getInt("province");
        city_code = b.getInt("city");
        area_code = b.getInt("area");
        pro_cn = b.getString("province_cn");
        city_cn = b.getString("city_cn");
        area_cn = b.getString("area_cn");
        // The three names are joined with no separator, so the label reads as one continuous
        // region name.
        shipper_city.setText(pro_cn + city_cn + area_cn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this subscriber is removed once the activity
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 校验数据合法性
     */
    private boolean doValidate() {
        // Matches any text with at least one non-whitespace character: "" and "  " fail, while " b
        // " passes.
        String reg_exp_not = "^.*[^\\s]+.*$";//不能为空
        // Accepts exactly 18 characters: a 6-digit block not starting with 0, a 4-digit year not
        // starting with 0, month 01–12, day 01–31, three digits, then a digit or x/X; month 00 or
        // day 32 is rejected.
        String reg_exp_id = "^[1-9]\\d{5}[1-9]\\d{3}" +
                "((0[1-9])|(1[0-2]))" +
                "((0[1-9])|([1-2]\\d)|(3[0-1]))" +
                "\\d{3}([0-9]|x|X)$";//身份证号码验证
        // Both checks run before the results are combined so the name and ID fields show their
        // errors together instead of stopping at the first failure.
        boolean shipper_name = shipper_nam.validate(reg_exp_not, "姓名不能为空");
        boolean shipper_idnumber = shipper_id_number.validate(reg_exp_id, "身份证格式不正确");

        // Defaulting to true means the company fields count as valid while the switch keeps them
        // hidden.
        boolean regist_address = true, taxpayer_nbr = true, bank_act = true;
        if (shipper_regist_addr.getVisibility() == View.VISIBLE) {
            regist_address = shipper_regist_addr.validate(reg_exp_not, "注册地不能为空");
        }
        if (shipper_taxpayer_number.getVisibility() == View.VISIBLE) {
            taxpayer_nbr = shipper_taxpayer_number.validate(reg_exp_not, "纳税人识别号不能为空");
        }
        if (shipper_bank_account.getVisibility() == View.VISIBLE) {
            bank_act = shipper_bank_account.validate(reg_exp_not, "银行账号不能为空");
        }
        return shipper_name && shipper_idnumber && regist_address && taxpayer_nbr && bank_act;
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Locking the button and showing the dialog before validation keeps a double tap from
        // sending two requests.
        finish_btn.setEnabled(false);
        loading_dialog.show();
        if (doValidate()) {
            RequestParams params = new RequestParams("http://www.freight.example/api/authapi.php");
            params.addParameter("ac", "3006");
            params.addParameter("uid", user_cache.getString("uid", ""));
            params.addParameter("userName", shipper_nam.getText().toString().trim());
            params.addParameter("idcardnum", shipper_id_number.getText().toString().trim());
            params.addParameter("province", pro_code);
            params.addParameter("city", city_code);
            params.addParameter("area", area_code);
            if (shipper_regist_addr.getVisibility() == View.VISIBLE) {
                params.addParameter("regist_addr", shipper_regist_addr.getText().toString().trim());
                params.addParameter("taxpayer_number", shipper_taxpayer_number.getText().toString().trim());
                params.addParameter("bank_account", shipper_bank_account.getText().toString().trim());
            }
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject obj = JSON.parseObject(result);
                    // A missing status reads as 0 through getIntValue, so only an explicit 1
                    // closes the screen; any other value shows the server's info message and keeps
                    // the form.
                    if (1 == obj.getIntValue("status")) {
                        Toast.makeText(AuthSellerAty.this, "添加成功", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    } else {
                        Toast.makeText(AuthSellerAty.this, obj.getString("info"), Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The form stays as entered after a failure; re-enabling the button is left to
                    // onFinished.
                    Toast.makeText(AuthSellerAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the dialog and button are always
                    // restored once the request ends, even after finish() has been called on
                    // success.
                    loading_dialog.dismiss();
                    finish_btn.setEnabled(true);
                }
            });
        } else {
            //校验未通过时恢复界面状态
            loading_dialog.dismiss();
            finish_btn.setEnabled(true);
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        // The action bar's own title is set to empty below, so this TextView supplies the only
        // visible title beside the back arrow.
        toolbar_title.setText("货主完善信息");
        //添加标题栏
        setSupportActionBar(toolbar);
        //设置标题栏名称
        getSupportActionBar().setTitle(""); //set the top title
        //使其在标题栏上显示回退的箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用

        //初始化控件
        shipper_nam = (MaterialEditText) findViewById(R.id.shipper_nam);
        shipper_id_number = (MaterialEditText) findViewById(R.id.shipper_id_number);
        shipper_regist_addr = (MaterialEditText) findViewById(R.id.shipper_regist_addr);
        shipper_taxpayer_number = (MaterialEditText) findViewById(R.id.shipper_taxpayer_number);
        shipper_bank_account = (MaterialEditText) findViewById(R.id.shipper_bank_account);
        shipper_city = (TextView) findViewById(R.id.shipper_city);
        shipper_company_information = (TextView) findViewById(R.id.shipper_company_information);
        shipper_company_switch = (Switch) findViewById(R.id.shipper_company_switch);
        licence_pic = (RelativeLayout) findViewById(R.id.licence_pic);
        tax_regist_pic = (RelativeLayout) findViewById(R.id.tax_regist_pic);
        org_pic = (RelativeLayout) findViewById(R.id.org_pic);
        finish_btn = (ButtonRectangle) findViewById(R.id.finish_btn);

    }
}
