/*
 * Collects a driver's identity, licence, vehicle and optional company details on one screen,
 * checks them, and submits them with an xUtils GET request. onCreate loads the layout, creates the
 * shared progress dialog and looks up every widget before attaching listeners, because the
 * listeners use those fields. The switch shows or hides the three company fields, and doValidate
 * reads that visibility to decide whether those fields are required. Tapping the finish button
 * runs submitData, which locks the button behind the dialog until validation fails or the
 * request's onFinished callback releases it.
 */
package net.torlevo.utillibrary.Auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.Switch;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import net.torlevo.utillibrary.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthDriverAty extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private MaterialEditText driver_name;
    private MaterialEditText id_number;
    private MaterialEditText drive_licence;
    private MaterialEditText plate_number;
    private MaterialEditText job_seniority_number;
    private MaterialEditText white_card_number;
    private MaterialEditText regist_addr;
    private MaterialEditText taxpayer_number;
    private MaterialEditText bank_account;
    private TextView company_information;
    private Switch company_info_switch;
    private ButtonRectangle driver_over;

    private SharedPreferences user_cache;
    /**
     * Created once in onCreate and reused by every submit; it is shown before validation and
     * dismissed either in the failure branch of submitData or in the request's onFinished.
     */
    private ProgressDialog loading_dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_driver);
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        loading_dialog = new ProgressDialog(AuthDriverAty.this,getResources().getString(R.string.tip_loading));
        initView();
        initListener();
    }

    private void initListener() {
        // The switch is where the company fields change visibility, and doValidate checks for
        // View.VISIBLE, so GONE fields are skipped rather than reported as empty.
        company_info_switch.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch view, boolean check) {
                if (check) {
                    regist_addr.setVisibility(View.VISIBLE);
                    taxpayer_number.setVisibility(View.VISIBLE);
                    bank_account.setVisibility(View.VISIBLE);
                } else {
                    regist_addr.setVisibility(View.GONE);
                    taxpayer_number.setVisibility(View.GONE);
                    bank_account.setVisibility(View.GONE);
                }
            }
        });
        driver_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

    }

    /**
     * 校验数据合法性
     */
    private boolean doValidate() {
        // Matches any text with at least one non-whitespace character: "" and "   " fail, while "
        // a " passes.
        String reg_exp_not = "^.*[^\\s]+.*$";//不能为空
        // Accepts exactly 18 characters: a 6-digit block not starting with 0, a 4-digit year not
        // starting with 0, month 01–12, day 01–31, three digits, then a digit or x/X; a month of
        // 13 or a day of 00 or 32 matches no alternative and is rejected.
        String reg_exp_id = "^[1-9]\\d{5}[1-9]\\d{3}" +
                "((0[1-9])|(1[0-2]))" +
                "((0[1-9])|([1-2]\\d)|(3[0-1]))" +
                "\\d{3}([0-9]|x|X)$";//身份证号码验证
        // Each result is stored before the results are combined so that every invalid field shows
        // its error at once; a single && chain would stop at the first failure and leave later
        // fields unmarked.
        boolean d_name = driver_name.validate(reg_exp_not, "姓名不能为空");
        boolean d_licence = drive_licence.validate(reg_exp_not, "驾驶证号不能为空");
        boolean p_number = plate_number.validate(reg_exp_not, "车牌号不能为空");
        boolean job_seniority = job_seniority_number.validate(reg_exp_not, "道路运输从业资格证号不能为空");
        boolean white_card = white_card_number.validate(reg_exp_not, "白卡号不能为空");
        boolean id_validate = id_number.validate(reg_exp_id,"身份证格式不正确");
        // These default to true, so while the switch keeps the company fields hidden they never
        // block submission.
        boolean regist_address = true, taxpayer_nbr = true, bank_act = true;
        if (regist_addr.getVisibility() == View.VISIBLE) {
            regist_address = regist_addr.validate(reg_exp_not, "注册地不能为空");
        }
        if (taxpayer_number.getVisibility() == View.VISIBLE) {
            taxpayer_nbr = taxpayer_number.validate(reg_exp_not, "纳税人识别号不能为空");
        }
        if (bank_account.getVisibility() == View.VISIBLE) {
            bank_act = bank_account.validate(reg_exp_not, "银行账号不能为空");
        }
        return d_name && d_licence && p_number && job_seniority && white_card &&
                regist_address && taxpayer_nbr && bank_act && id_validate;
    }
    /**
     * 提交数据
     */
    private void submitData() {
        // Locking the button and showing the dialog before validation stops repeated taps from
        // starting a second request while one is pending.
        driver_over.setEnabled(false);
        loading_dialog.show();
        if (doValidate()) {
            RequestParams params = new RequestParams("http://www.app.example/api/authapi.php");
            params.addParameter("ac", "3017");
            params.addParameter("uid", user_cache.getString("uid", ""));
            params.addParameter("userName", driver_name.getText().toString().trim());
            params.addParameter("idcardnum", id_number.getText().toString().trim());
            params.addParameter("drive_licence", drive_licence.getText().toString().trim());
            params.addParameter("plate_number", plate_number.getText().toString().trim());
            params.addParameter("job_seniority_number", job_seniority_number.getText().toString().trim());
            params.addParameter("white_card_number", white_card_number.getText().toString().trim());
            if (regist_addr.getVisibility() == View.VISIBLE) {
                params.addParameter("regist_addr", regist_addr.getText().toString().trim());
                params.addParameter("taxpayer_number", taxpayer_number.getText().toString().trim());
                params.addParameter("bank_account", bank_account.getText().toString().trim());
            }
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject obj = JSON.parseObject(result);
                    // fastjson's getIntValue gives 0 when status is absent, so only an explicit 1
                    // counts as success; any other value shows the server's info text and keeps
                    // the form open.
                    if (1 == obj.getIntValue("status")){
                        Toast.makeText(AuthDriverAty.this,"添加成功",Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }else {
                        Toast.makeText(AuthDriverAty.this,obj.getString("info"),Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network or server failure leaves the entered data in place; the button is
                    // re-enabled in onFinished, not here.
                    Toast.makeText(AuthDriverAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so this is the one
                    // place on the request path that undoes the lock set at the start of
                    // submitData.
                    loading_dialog.dismiss();
                    driver_over.setEnabled(true);
                }
            });
        } else {
            //校验未通过时恢复界面状态
            loading_dialog.dismiss();
            driver_over.setEnabled(true);
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        // The toolbar's own title is blanked below, so only this TextView's text appears next to
        // the back arrow.
        toolbar_title.setText("司机完善信息");
        //添加标题栏
        setSupportActionBar(toolbar);
        //设置标题栏名称
        getSupportActionBar().setTitle(""); //set the top title
        //使其在标题栏上显示回退的箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用
        //初始化控件
        driver_name = (MaterialEditText) findViewById(R.id.driver_name);
        id_number = (MaterialEditText) findViewById(R.id.id_number);
        drive_licence = (MaterialEditText) findViewById(R.id.drive_licence);
        plate_number = (MaterialEditText) findViewById(R.id.plate_number);
        job_seniority_number = (MaterialEditText) findViewById(R.id.job_seniority_number);
        white_card_number = (MaterialEditText) findViewById(R.id.white_card_number);
        regist_addr = (MaterialEditText) findViewById(R.id.regist_addr);
        taxpayer_number = (MaterialEditText) findViewById(R.id.taxpayer_number);
        bank_account = (MaterialEditText) findViewById(R.id.bank_account);
        company_information = (TextView) findViewById(R.id.company_information);
        company_info_switch = (Switch) findViewById(R.id.company_info_switch);
        driver_over = (ButtonRectangle) findViewById(R.id.driver_over);

    }
}
