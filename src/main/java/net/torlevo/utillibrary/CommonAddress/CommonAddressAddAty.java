/*
 * Collects a contact name, phone number, street address and a province/city/area choice, then adds
 * them as a common address through the user API with action code 2030. The region is picked in
 * NewAreaAty, which is started for a result; onActivityResult stores what it returns in pro_code,
 * city_code and area_code, and doSubmit sends those values. doSubmit disables the button and shows
 * the loading dialog before validating. It restores both either in the request's onFinished or at
 * once when validation fails. On success it posts "refresh" on EventBus and closes; a status of -2
 * offers a choice that opens AuthSellerAty or AuthDriverAty.
 */
package net.torlevo.utillibrary.CommonAddress;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.utillibrary.Auth.AuthDriverAty;
import net.torlevo.utillibrary.Auth.AuthSellerAty;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommonAddressAddAty extends AppCompatActivity {
    //view
    private Toolbar toolbar;
    private TextView toolbar_title;
    private MaterialRippleLayout ripple_choose_loc_main;
    private UtilEditText et_name;
    private UtilEditText et_phone;
    private UtilEditText et_address;
    private TextView tv_choose_loc_main_text;
    private ButtonRectangle btn_submit;
    private SharedPreferences user_cache;
    //挂载 编码
    private String loc;
    /**
     * Region values sent as c_province, c_city and c_area. They are null until a region is chosen,
     * then hold strings in whichever mode the returned bundle declares.
     */
    private String pro_code;
    private String city_code;
    private String area_code;
    /**
     * Used both as the request code when starting NewAreaAty and as the result code that
     * onActivityResult matches.
     */
    private static final int FROM_OK = 1;//结果码

    //加载提示框
    private ProgressDialog loading_dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common_address_add);
        initView();
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        //初始化提示加载框
        loading_dialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
        initListener();
    }

    private void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    //初始化view
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("添加常用地址");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et_name = (UtilEditText) findViewById(R.id.et_name_main);
        et_phone = (UtilEditText) findViewById(R.id.et_phone_main);
        et_address = (UtilEditText) findViewById(R.id.et_address_main);
        ripple_choose_loc_main = (MaterialRippleLayout) findViewById(R.id.ripple_choose_loc_main);
        tv_choose_loc_main_text = (TextView) findViewById(R.id.tv_choose_loc_main_text);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);

        //仿material ripple 点击省市区
        ripple_choose_loc_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonAddressAddAty.this, NewAreaAty.class);
                intent.putExtra("sign", 1);
                // onActivityResult acts only on resultCode FROM_OK, and then reads a "value"
                // bundle from the returned intent.
                startActivityForResult(intent, FROM_OK);
            }
        });
    }


    //处理请求
    private void doSubmit() {
        // Disabled first so that a second tap cannot start another request while one is pending;
        // both branches below re-enable it.
        btn_submit.setEnabled(false);
        loading_dialog.show();
        //提交地址信息对应的 省市区编码
        if (doValidate()) {
            //提交前获取 输入框数据。
            String name = et_name.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            String address = et_address.getText().toString().trim();
            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.app-server.example/api/userapi.php");
            params.addParameter("ac", "2030");
            params.addParameter("c_uid", user_cache.getString("uid", ""));
            params.addParameter("c_name", name);
            params.addParameter("c_tel", phone);
            params.addParameter("c_address", address);
            // Region values go out as onActivityResult last set them, and before any region is
            // chosen they are null.
            params.addParameter("c_province", pro_code);
            params.addParameter("c_city", city_code);
            params.addParameter("c_area", area_code);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject obj = JSON.parseObject(result);
                    // Status 1: the "refresh" String is posted for any registered String
                    // subscriber, then this screen closes.
                    if (1 == obj.getIntValue("status")) {//添加常用地址成功
                        Toast.makeText(CommonAddressAddAty.this, "添加成功", Toast.LENGTH_SHORT).show();
                        //通知列表刷新
                        EventBus.getDefault().post("refresh");
                        finish();
                    } else if (-2 == obj.getIntValue("status")) {//未实名
                        new MaterialDialog.Builder(CommonAddressAddAty.this)
                                .items("货主", "司机")
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        if (position == 0) {//货主实名
                                            startActivity(new Intent(CommonAddressAddAty.this, AuthSellerAty.class));
                                        } else {//司机实名
                                            startActivity(new Intent(CommonAddressAddAty.this, AuthDriverAty.class));
                                        }
                                    }
                                })
                                .show();
                    } else {
                        // Any other status shows the server's info text.
                        Toast.makeText(CommonAddressAddAty.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(CommonAddressAddAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                // Cancellation shows nothing; onFinished still dismisses the dialog and re-enables
                // the button.
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    loading_dialog.dismiss();
                    btn_submit.setEnabled(true);
                }
            });
        } else {
            loading_dialog.dismiss();
            btn_submit.setEnabled(true);
        }
    }

    //验证
    private boolean doValidate() {
        // Each check is stored in its own variable, so all three doValidate calls run even when an
        // earlier one fails. This pattern needs at least one non-whitespace character: " a "
        // passes and "   " fails.
        boolean isname = et_name.doValidate("^.*[^\\s]+.*$", "信息不合法");
        // The phone must be 11 digits with a leading 1 and a second digit from 3 to 9. For
        // example, 13812345678 matches, while 12812345678 and the 10-digit 1381234567 do not.
        boolean isphone = et_phone.doValidate("^1[3-9][0-9]{9}$", "信息不合法");
        boolean isaddress = et_address.doValidate("^.*[^\\s]+.*$", "信息不合法");
        //验证挂载
        boolean isdate = true;
        // isdate is fixed at true, so whether a region was chosen does not affect the result.
        return isname && isphone && isaddress && isdate;
    }

    //结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code; FROM_OK (1) selects the branch
        // that reads the region.
        switch (resultCode) {
            case FROM_OK:
                // The "value" bundle carries an is_string flag that says which form the three
                // region entries take.
                Bundle bundle = data.getBundleExtra("value");
                //是否为字符串模式
                boolean is_string = bundle.getBoolean("is_string");
                if (is_string) {
                    // String mode: the three strings are stored as they are and shown joined, so
                    // "A", "B", "C" displays "ABC". The text color is left unchanged here.
                    pro_code = bundle.getString("key_temp_pro");
                    city_code = bundle.getString("key_temp_city");
                    area_code = bundle.getString("key_temp_area");
                    tv_choose_loc_main_text.setText(pro_code + city_code + area_code);
                } else {
                    //false为编码模式
                    Area p = (Area) bundle.getSerializable("key_temp_pro");
                    Area c = (Area) bundle.getSerializable("key_temp_city");
                    Area a = (Area) bundle.getSerializable("key_temp_area");
                    // Code mode: a missing Area becomes "0" and an empty name. Example: province
                    // code 5, city code 12 and no area give "5", "12", "0", and the label shows
                    // the two names joined.
                    pro_code = String.valueOf(p != null ? p.getCode() : 0);
                    city_code = String.valueOf(c != null ? c.getCode() : 0);
                    area_code = String.valueOf(a != null ? a.getCode() : 0);
                    tv_choose_loc_main_text.setText((p != null ? p.getName() : "") + (c != null ? c.getName() : "") + (a != null ? a.getName() : ""));
                    // Only this code-mode branch changes the label to the Title_1 color.
                    tv_choose_loc_main_text.setTextColor(getResources().getColor(R.color.Title_1));
                }
                break;

            default:
                break;
        }
    }

    /**
     * The toolbar up arrow closes this screen; other menu items fall back to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
