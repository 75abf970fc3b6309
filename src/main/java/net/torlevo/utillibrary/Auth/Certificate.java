/*
 * Runs a screen where the user picks a role (btnOne or btnTwo, stored as u_type 1 or 2), an
 * account type (btnThree or btnFour, stored as u_account_type 1 or 2), a driver type and one or
 * more platform modules, and can type a company name. The change listeners keep these fields and
 * the visibility of the driver and company controls in step, and submit() later reads those
 * fields. Typing in the company field sends a search request and lists the matching names in a
 * popup under the field. A successful submit stores the choices in two SharedPreferences files and
 * opens a follow-up auth screen chosen from the server reply. Later visits restore the saved
 * choices through setInfo().
 */
package net.torlevo.utillibrary.Auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.Entity.OrgData;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Certificate extends AppCompatActivity {

    private int u_type; // 身份
    private int u_account_type; // 账号类型
    private String company; // 公司名称
    private Toolbar toolbar;
    private TextView toolbar_title;
    private CheckBox item_1, item_2, item_3, item_4;
    private RadioGroup driver_type_group; // 司机类型组
    private RadioButton btn_car_team_driver, btn_one_people_driver; // 车队、个人司机单选
    /**
     * 0 means no driver type chosen, 1 the fleet driver button and 2 the individual driver button.
     * A role or account change that hides the driver group resets it to 0.
     */
    private int driver_type; // 司机类型
    private SharedPreferences user_cache;
    private SharedPreferences user_info;
    /**
     * Set the first time the popup is built: the company field's width, or 400 if the field has
     * not been measured yet.
     */
    private int width; // popupwindow宽度
    private LinearLayout ll_checkbox_1, ll_checkbox_2, ll_checkbox_3, ll_checkbox_4; // 功能选择LinearLayout

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_certificate);

        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // 控件
        initView();

        setClick();

        // "is_first" is written as true only after a successful submit, so the default of false
        // means a first visit shows an empty form.
        boolean is_first = user_info.getBoolean("is_first", false);
        if (is_first)
            setInfo();

        // 布局完成后加载公司列表弹出框
        ViewTreeObserver vto = ll_company.getViewTreeObserver();
        // The popup view is inflated once, after the first layout pass. The listener removes
        // itself first, so later layout passes do not inflate the view again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_company.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                input_data_pop = getLayoutInflater().inflate(R.layout.list_company, null);
                input_list_view = (ListView) input_data_pop.findViewById(R.id.company_name_list);
            }
        });
    }

    // 布局初始化
    public void initView() {

        br_sure = (ButtonRectangle) findViewById(R.id.br_sure);
        br_cancel = (ButtonRectangle) findViewById(R.id.br_cancel);
        btnOne = (RadioButton) findViewById(R.id.btnOne);
        btnTwo = (RadioButton) findViewById(R.id.btnTwo);
        btnThree = (RadioButton) findViewById(R.id.btnThree);
        btnFour = (RadioButton) findViewById(R.id.btnFour);
        ll_company = (EditText) findViewById(R.id.ll_company); // 公司名称输入框
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        ll_checkbox_1 = (LinearLayout) findViewById(R.id.ll_checkbox_1);
        ll_checkbox_2 = (LinearLayout) findViewById(R.id.ll_checkbox_2);
        ll_checkbox_3 = (LinearLayout) findViewById(R.id.ll_checkbox_3);
        ll_checkbox_4 = (LinearLayout) findViewById(R.id.ll_checkbox_4);

        toolbar_title.setText("认证信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //没有这个就不能返回

        item_1 = (CheckBox) findViewById(R.id.item_1);
        item_2 = (CheckBox) findViewById(R.id.item_2);
        item_3 = (CheckBox) findViewById(R.id.item_3);
        item_4 = (CheckBox) findViewById(R.id.item_4);
        driver_type_group = (RadioGroup) findViewById(R.id.driver_type_group);
        btn_car_team_driver = (RadioButton) findViewById(R.id.btn_car_team_driver);
        btn_one_people_driver = (RadioButton) findViewById(R.id.btn_one_people_driver);
    }

    // 点击事件
    public void setClick() {
        btn_car_team_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each listener ignores its boolean argument and reads isChecked() directly. When
                // it unchecks the partner button, the partner's listener fires but does nothing,
                // because the partner is no longer checked.
                if (btn_car_team_driver.isChecked()) {
                    driver_type = 1;
                    btn_one_people_driver.setChecked(false);
                }
            }
        });

        btn_one_people_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (btn_one_people_driver.isChecked()) {
                    driver_type = 2;
                    btn_car_team_driver.setChecked(false);
                }
            }
        });

        btnOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A shipper role has no driver type. The group is hidden and every driver
                // selection is cleared, so a stale driver_type cannot be submitted.
                if (btnOne.isChecked()) {
                    btnTwo.setChecked(false);
                    u_type = 1;
                    driver_type_group.setVisibility(View.GONE);
                    btn_car_team_driver.setChecked(false);
                    btn_one_people_driver.setChecked(false);
                    // The group still counts an unchecked button as its choice, which it would
                    // uncheck again on the next tap, so its choice is cleared as well.
                    driver_type_group.clearCheck();
                    driver_type = 0;
                }
            }
        });

        btnTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (btnTwo.isChecked()) {
                    btnOne.setChecked(false);
                    u_type = 2;
                    // The driver group is shown only when btnTwo and btnFour are both checked, and
                    // btnFour's listener applies the same rule. Example: tapping btnFour and then
                    // btnTwo shows the group, and a later tap on btnThree hides it and sets
                    // driver_type back to 0.
                    if (btnFour.isChecked()) {
                        driver_type_group.setVisibility(View.VISIBLE);
                    } else {
                        driver_type_group.setVisibility(View.GONE);
                        btn_car_team_driver.setChecked(false);
                        btn_one_people_driver.setChecked(false);
                        driver_type_group.clearCheck();
                        driver_type = 0;
                    }
                }
            }
        });

        btnThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only btnThree shows the company field, and the else branch hides it again when
                // btnThree is unchecked. u_account_type keeps its value until the other button
                // sets a new one.
                if (btnThree.isChecked()) {
                    u_account_type = 1;
                    btnFour.setChecked(false);
                    ll_company.setVisibility(View.VISIBLE);
                    driver_type_group.setVisibility(View.GONE);
                    btn_car_team_driver.setChecked(false);
                    btn_one_people_driver.setChecked(false);
                    driver_type_group.clearCheck();
                    driver_type = 0;
                } else {
                    ll_company.setVisibility(View.GONE);
                }
            }
        });

        btnFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (btnFour.isChecked()) {
                    u_account_type = 2;
                    btnThree.setChecked(false);
                    // Mirrors the check in btnTwo's listener, so the outcome does not depend on
                    // which of the two buttons is tapped first.
                    if (btnTwo.isChecked()) {
                        driver_type_group.setVisibility(View.VISIBLE);
                    } else {
                        driver_type_group.setVisibility(View.GONE);
                        btn_car_team_driver.setChecked(false);
                        btn_one_people_driver.setChecked(false);
                        driver_type_group.clearCheck();
                        driver_type = 0;
                    }
                }
            }
        });

        br_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        br_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // Both a tap on the field and any edit of its text start a company search.
        ll_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCompany();
            }
        });
        ll_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // onItemClick sets fillingCompany around its own setText call. Without that guard,
                // choosing a name would start a new search and reopen the popup.
                if (!fillingCompany)
                    chooseCompany();
            }
        });


        // Each row flips its checkbox, so a tap anywhere on the row has the same effect as a tap
        // on the box itself.
        ll_checkbox_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_1.isChecked())
                    item_1.setChecked(false);
                else
                    item_1.setChecked(true);
            }
        });
        ll_checkbox_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_2.isChecked())
                    item_2.setChecked(false);
                else
                    item_2.setChecked(true);
            }
        });
        ll_checkbox_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_3.isChecked())
                    item_3.setChecked(false);
                else
                    item_3.setChecked(true);
            }
        });
        ll_checkbox_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_4.isChecked())
                    item_4.setChecked(false);
                else
                    item_4.setChecked(true);
            }
        });
    }

    private EditText ll_company;
    private PopupWindow input_data_window;
    private View input_data_pop;
    private ListView input_list_view;
    /**
     * onSuccess only ever clears and refills this list and never assigns a new one. Because of
     * this, the adapter refresh in onFinished only needs notifyDataSetChanged().
     */
    private List<OrgData> orgList = new ArrayList<>();
    private RadioButton btnOne;
    private RadioButton btnTwo;
    private RadioButton btnThree;
    private RadioButton btnFour;
    private UtilCommonAdapter utilCommonAdapter;
    private ButtonRectangle br_sure;
    private ButtonRectangle br_cancel;
    /**
     * True only while a picked name is written into the field. afterTextChanged reads it to skip
     * the search.
     */
    private boolean fillingCompany;

    private void chooseCompany() {
        // The old results are cleared and the list refreshed before a new search starts, so an
        // out-of-date list never shows while the request is running.
        if (orgList != null)
            orgList.clear();
        if (utilCommonAdapter != null)
            utilCommonAdapter.notifyDataSetChanged();

        // The popup is built once and reused afterwards. Its width is fixed when it is built and
        // does not change if the field is resized later.
        if (input_data_window == null) {
            // 设置popupwindow的宽度
            width = ll_company.getWidth() != 0 ? ll_company.getWidth() : 400;

            // 弹出框
            input_data_window = new PopupWindow(input_data_pop, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Focus is turned off after construction, so the EditText keeps input and the user can
            // keep typing while the list is shown. The outside-touch setting and the empty
            // background let a tap outside the popup close it.
            input_data_window.setFocusable(false);
            input_data_window.setTouchable(true);
            input_data_window.setOutsideTouchable(true);
            input_data_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        }
        String companyStr = ll_company.getText().toString();

        // An empty field sends no request and shows no popup. u_type is sent with its value at the
        // time of the call, which is 0 if no role has been picked yet.
        if (companyStr.length() >= 1) {

            RequestParams params = new RequestParams("http://api.example/api/basicapi.php");
            params.addParameter("ac", "1050");
            params.addParameter("company", companyStr);
            params.addParameter("u_type", u_type);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject object = JSON.parseObject(result);
                    // Only a status of 1 fills the list. On any other status or on a network
                    // error, the list stays empty from the clear at the start, and onFinished
                    // shows nothing.
                    if (1 == object.getIntValue("status")) {
                        String array = object.getString("data");
                        orgList.clear();
                        orgList.addAll(JSON.parseArray(array, OrgData.class));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after both success and error, so this is the single place
                    // where the popup is shown. The adapter and the item click handler are created
                    // on the first non-empty result only.
                    if (orgList.size() > 0) {
                        if (utilCommonAdapter == null) {
                            utilCommonAdapter = new UtilCommonAdapter<OrgData>(Certificate.this, orgList, R.layout.list_company_s) {
                                @Override
                                public void convert(UtilViewHolder holder, OrgData o) {
                                    holder.setText(R.id.company_name_text, o.getCompanyName());
                                }
                            };
                            input_list_view.setAdapter(utilCommonAdapter);
                            input_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The clicked position indexes straight into orgList, the same
                                    // list the adapter displays.
                                    OrgData orgData = orgList.get(position);
                                    fillingCompany = true;
                                    ll_company.setText(orgData.getCompanyName());
                                    fillingCompany = false;
                                    ll_company.setTextColor(Color.BLACK);
                                    input_data_window.dismiss();
                                }
                            });
                        } else {
                            utilCommonAdapter.notifyDataSetChanged();
                        }
                        input_data_window.showAsDropDown(ll_company);
                    }
                }
            });
        }
    }

    // 如果用户填写过认证信息，就将其选上
    private void setInfo() {
        // The restore order matters, because each setChecked call runs the listeners above. Role
        // and account type come first, so when both btnTwo and btnFour are restored, btnFour's
        // listener makes the driver group visible. A value of 0 leaves the pair unchecked.
        if (user_info.getInt("u_type", 0) == 1)
            btnOne.setChecked(true);
        else if (user_info.getInt("u_type", 0) == 2)
            btnTwo.setChecked(true);

        if (user_info.getInt("u_account_type", 0) == 1)
            btnThree.setChecked(true);
        else if (user_info.getInt("u_account_type", 0) == 2)
            btnFour.setChecked(true);

        if (user_info.getInt("item1", 0) == 1)
            item_1.setChecked(true);
        if (user_info.getInt("item2", 0) == 1)
            item_2.setChecked(true);
        if (user_info.getInt("item3", 0) == 1)
            item_3.setChecked(true);
        if (user_info.getInt("item4", 0) == 1)
            item_4.setChecked(true);

        // The driver type is restored last and read from user_cache, which is where submit()
        // writes it. If it were restored earlier, a role or account listener that hides the group
        // would clear it again.
        if (user_cache.getInt("driver_type", 0) == 1)
            btn_car_team_driver.setChecked(true);
        else if (user_cache.getInt("driver_type", 0) == 2)
            btn_one_people_driver.setChecked(true);
    }

    // 提交
    private void submit() {
        // The checks run in order and stop at the first failure, showing a toast for it. The
        // driver type is required only for the btnTwo plus btnFour combination, the same
        // combination in which the group is visible.
        if (!btnOne.isChecked() && !btnTwo.isChecked()) {
            Toast.makeText(Certificate.this, "请选择发货方或承运方", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!btnThree.isChecked() && !btnFour.isChecked()) {
            Toast.makeText(Certificate.this, "请选择企业或个人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (btnTwo.isChecked() && btnFour.isChecked() && !btn_car_team_driver.isChecked() && !btn_one_people_driver.isChecked()) {
            Toast.makeText(Certificate.this, "请选择司机类型", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each checked item adds a leading comma and its number. Example: with items 1 and 3
        // checked, the builder holds ",1,3" and substring(1) turns it into "1,3". With nothing
        // checked, the length is 0 and the toast is shown instead.
        StringBuilder u_module = new StringBuilder();
        if (item_1.isChecked())
            u_module.append(",1");
        if (item_2.isChecked())
            u_module.append(",2");
        if (item_3.isChecked())
            u_module.append(",3");
        if (item_4.isChecked())
            u_module.append(",4");
        if (u_module == null || u_module.length() == 0) {
            Toast.makeText(Certificate.this, "请选择您要使用的平台", Toast.LENGTH_SHORT).show();
            return;
        }
        String module = u_module.substring(1, u_module.length());
        // The text is read whether or not the company field is currently visible.
        company = ll_company.getText().toString();

        RequestParams params = new RequestParams("http://api.example/api/authapi.php");
        params.addParameter("ac", "3001");
        // An empty string is sent when no "uid" has been stored in user_cache.
        params.addParameter("uid", user_cache.getString("uid", ""));
        params.addParameter("type", u_type);
        params.addParameter("account_type", u_account_type);
        params.addParameter("company", company);
        params.addParameter("module", module);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);

                // The choices are saved only when the server returns status 1. These are the keys
                // setInfo() reads on the next visit, with each module stored as 1 or 0.
                if (object.getIntValue("status") == 1) {
                    String auth_Status = object.getString("data"); // 跳转页面
                    SharedPreferences.Editor e = user_info.edit();
                    e.putBoolean("is_first", true);
                    e.putInt("u_type", u_type);
                    e.putInt("u_account_type", u_account_type);
                    e.putInt("item1", item_1.isChecked() ? 1 : 0);
                    e.putInt("item2", item_2.isChecked() ? 1 : 0);
                    e.putInt("item3", item_3.isChecked() ? 1 : 0);
                    e.putInt("item4", item_4.isChecked() ? 1 : 0);
                    e.apply();

                    SharedPreferences.Editor editCache = user_cache.edit();
                    // The cache uses other key names ("user_type", "account_type") than user_info.
                    // driver_type is saved only here.
                    editCache.putInt("user_type", u_type);
                    editCache.putInt("account_type", u_account_type);
                    editCache.putInt("driver_type", driver_type);
                    editCache.apply();

                    // For "personalAuth", both account types open the same screen for a given
                    // role: OwnerPersonalAuthAty for u_type 1 and DriverPersonalCertificateAty for
                    // u_type 2, each with a "sign" extra of 1. For "companyAuth", the screen is
                    // picked by u_type alone.
                    if (auth_Status.equals("personalAuth")) {
                        // 个人信息认证 判断角色

                        if (u_type == 1 && u_account_type == 1) {

                            Intent i = new Intent(Certificate.this, net.torlevo.utillibrary.Auth.OwnerPersonalAuthAty.class);
                            i.putExtra("sign", 1);
                            startActivity(i);

                        } else if (u_type == 1 && u_account_type == 2) {

                            Intent i = new Intent(Certificate.this, net.torlevo.utillibrary.Auth.OwnerPersonalAuthAty.class);
                            i.putExtra("sign", 1);
                            startActivity(i);

                        } else if (u_type == 2 && u_account_type == 1) {

                            Intent i = new Intent(Certificate.this, net.torlevo.utillibrary.Auth.DriverPersonalCertificateAty.class);
                            i.putExtra("sign", 1);
                            startActivity(i);

                        } else if (u_type == 2 && u_account_type == 2) {

                            Intent i = new Intent(Certificate.this, net.torlevo.utillibrary.Auth.DriverPersonalCertificateAty.class);
                            i.putExtra("sign", 1);
                            startActivity(i);

                        }

                    } else if (auth_Status.equals("companyAuth")) {
                        // 企业信息认证
                        if (u_type == 1) {
                            // 货主企业认证

                            Intent i = new Intent(Certificate.this, net.torlevo.utillibrary.Auth.OwnerAuthAty.class);
                            startActivity(i);

                        } else if (u_type == 2) {
                            // 承运方企业认证

                            Intent i = new Intent(Certificate.this, net.torlevo.utillibrary.Auth.DriverOrgCertificateAty.class);
                            startActivity(i);

                        }
                    }

                    // Reached for any status-1 reply, so the screen closes even when the data
                    // value matches neither branch and no next screen opens.
                    finish();
                } else {
                    // On a failed status the screen stays open and shows the server's "info" text,
                    // so the user can change the choices and submit again.
                    Toast.makeText(Certificate.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A network failure shows a toast and keeps the form as it is. Nothing is saved to
                // either preferences file.
                Toast.makeText(Certificate.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the home arrow enabled in initView(). It closes the screen just as the cancel
        // button does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
