/*
 * Backs a form for posting an empty vehicle. The user picks a current location on a map screen,
 * which reports back through EventBus, and picks start and destination regions in area-picker
 * screens that return through onActivityResult. A pop-up supplies the latest loading time, and two
 * text fields take a price and a note. All these choices are kept in fields and only read when the
 * submit button sends one GET request; a status of 1 closes the screen. A balance fetch with a
 * SharedPreferences fallback cache sits alongside and shares the loading dialog and the
 * money_cache preferences.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.Arrays;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.MapSearch.MapAddressEvent;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyContainerReceiveWalletActivity extends ContainerBaseActivity {

    /**
     * Request codes for the two area pickers; onActivityResult compares the returned result code
     * against these same two values to pick which form row to fill.
     */
    private static final int FROM_PLACE = 1;
    private static final int TO_PLACE = 2;
    private ButtonRectangle btn_submit;
    private Toolbar container_toolbar;
    private TextView container_wallet_user_name_s;
    private TextView account_balance_s;//账户余额
    private TextView withdrawal_money_s;//可提现金额
    private TextView freeze_money_s;//冻结金额
    private ProgressDialog loading_dialog;
    private SharedPreferences user_sp;
    private SharedPreferences.Editor edit;
    private SharedPreferences money_sp;
    private String mobile;//用户手机号
    private String user_name;//用户名
    private MaterialRippleLayout tv_card;
    private MaterialRippleLayout ripple_choose_loc;//详细地址列表
    /**
     * Province, city and area codes of the current location, set only by onMapAddressEvent and
     * sent as the cur_location_* parameters; they stay 0 until a map address arrives.
     */
    private int pro_code;
    private int city_code;
    private int area_code;
    private String address_cn;
    private TextView now_location_text_s;
    private MaterialRippleLayout send_start_place_s;//起运地点
    private MaterialRippleLayout hope_place_s;//期望地点
    private MaterialRippleLayout last_time_load_car_s;//最迟装车时间
    private EditText outbid_lowest_price_et;
    private UtilEditText et_content;

    private TextView textView2;
    private TextView last_time_text_s;
    private TextView hope_place_text_s;

    protected ActionBar actionBar;
    protected TextView toolbar_title;
    /**
     * Loading time in the form built by the time pop-up: the first ten characters of its result, a
     * space, then characters 14 to 18.
     */
    private String date;
    private int area_code_s;
    private int city_code_s;
    private int pro_code_s;
    private String pro_cn;
    private String city_cn;
    private String area_cn;
    private String pro_cn_s;
    private String city_cn_s;
    private String area_cn_s;
    /**
     * Start and destination values sent on submit. They hold place names when the picker returned
     * strings, or numeric codes turned into strings when it returned Area objects, so the server
     * receives whichever form the picker used.
     */
    private String hp_from_province;
    private String hp_from_city;
    private String hp_from_area;
    private String hp_to_province;
    private String hp_to_city;
    private String hp_to_area;
    /**
     * Set by the submit request's onSuccess and read in onFinished to decide whether to close the
     * screen; being a field, it keeps its last value across attempts.
     */
    private boolean is_ok;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_empty_cargo);
        // Registered here and unregistered in onDestroy, so map address events reach this screen
        // for its whole life, including while the map screen is in front.
        EventBus.getDefault().register(this);
        intView();
    }

    /**
     * Binds the views, sets up the toolbar and preferences, and attaches every click handler; all
     * later behaviour starts from the listeners wired here.
     */
    private void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.container_receive_toolbar);
        toolbar_title = (TextView) findViewById(R.id.container_receive_toolbar_title);
        toolbar_title.setText("我有空车");
        toolbar_title.setTextSize(18);
        // 设置标题栏
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            //设置是否显示标题文字
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // 设置标题栏左方向icon为可点击,并显示返回图标
        actionBar.setDisplayHomeAsUpEnabled(true);
        // user_cache supplies the uid for requests; money_cache holds the last fetched balance
        // figures for offline display.
        user_sp = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        money_sp = getSharedPreferences("money_cache", Context.MODE_PRIVATE);

        loading_dialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));

        textView2 = (TextView) findViewById(R.id.textView2);
        hope_place_text_s = (TextView) findViewById(R.id.hope_place_text_s);
        last_time_text_s = (TextView) findViewById(R.id.last_time_text_s);

        now_location_text_s = (TextView) findViewById(R.id.now_location_text_s);
        ripple_choose_loc = (MaterialRippleLayout) findViewById(R.id.ripple_choose_loc);
        send_start_place_s = (MaterialRippleLayout) findViewById(R.id.send_start_place_s);
        hope_place_s = (MaterialRippleLayout) findViewById(R.id.hope_place_s);
        last_time_load_car_s = (MaterialRippleLayout) findViewById(R.id.last_time_load_car_s);
        outbid_lowest_price_et = (EditText) findViewById(R.id.outbid_lowest_price_et);
        et_content = (UtilEditText) findViewById(R.id.et_content);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);

        ripple_choose_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen does not return a result; the chosen address comes back later as
                // a MapAddressEvent.
                startActivity(new Intent(MyContainerReceiveWalletActivity.this, MainActivity.class));
            }
        });

        send_start_place_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers open the same area screen, told apart by the show flag and the sign
                // value: true and 1 here for the start place, false and 2 below for the
                // destination.
                Intent intent = new Intent(MyContainerReceiveWalletActivity.this, NewAreaAty.class);
                intent.putExtra("show", true);
                intent.putExtra("sign", 1);
                startActivityForResult(intent, FROM_PLACE);
            }
        });
        hope_place_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyContainerReceiveWalletActivity.this, NewAreaAty.class);
                intent.putExtra("show", false);
                intent.putExtra("sign", 2);
                startActivityForResult(intent, TO_PLACE);
            }
        });

        last_time_load_car_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                PopTimeWindow menuWindow = new PopTimeWindow(MyContainerReceiveWalletActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The result must be at least 19 characters long or substring throws.
                        // Characters 0 to 9 and 14 to 18 form the stored date, and characters 10
                        // to 12 are appended only to the visible label.
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        String end_week = result.substring(10, 13);
                        last_time_text_s.setText(date + end_week);
                        last_time_text_s.setTextColor(Color.parseColor("#000000"));
                    }
                });
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing keys read as 0, so a user with no cached account type or personal-auth
                // flag falls into the blocked branch; only an auth flag of exactly 1 with an
                // account type other than 0 or 5 passes.
                int accountType = user_cache.getInt("account_type", 0);
                int personalAuth = user_cache.getInt("key_personal_auth", 0);
                if (accountType == 5 || accountType == 0 || personalAuth != 1) {
                    Toast.makeText(MyContainerReceiveWalletActivity.this, "您尚未通过实名认证，无法进行业务操作", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the start and destination labels are checked, and these are non-empty
                    // only after a picker has filled them. Current location, time, price and note
                    // are sent as they are, whether or not they were filled in.
                    String start_place = textView2.getText().toString().trim();
                    String wish_place = hope_place_text_s.getText().toString().trim();
                    if (start_place.equals("")) {
                        Toast.makeText(MyContainerReceiveWalletActivity.this, "期望起运地不能为空", Toast.LENGTH_SHORT).show();
                    } else if (wish_place.equals("")) {
                        Toast.makeText(MyContainerReceiveWalletActivity.this, "期望目的地不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
                        // The action code, uid and is_return value are passed as literal strings;
                        // the uid falls back to an empty string when none is cached.
                        params.addParameter("ac", "4024");
                        params.addParameter("uid", user_sp.getString("uid", ""));
                        params.addParameter("is_return", "2");
                        params.addParameter("load_date", date);
                        params.addParameter("wish_price", outbid_lowest_price_et.getText().toString().trim());
                        params.addParameter("memo", et_content.getText().toString().trim());
                        params.addParameter("cur_location_province", pro_code);
                        params.addParameter("cur_location_city", city_code);
                        params.addParameter("cur_location_area", area_code);
                        params.addParameter("start_place_province", hp_from_province);
                        params.addParameter("start_place_city", hp_from_city);
                        params.addParameter("start_place_area", hp_from_area);
                        params.addParameter("to_place_province", hp_to_province);
                        params.addParameter("to_place_city", hp_to_city);
                        params.addParameter("to_place_area", hp_to_area);
                        x.http().get(params, new Callback.CommonCallback<String>() {

                            @Override
                            public void onSuccess(String result) {
                                // The server's info message is shown whatever the status, so the
                                // user sees its explanation on both acceptance and refusal.
                                JSONObject json = JSONObject.parseObject(result);
                                int status = json.getIntValue("status");
                                String info = json.getString("info");
                                Toast.makeText(MyContainerReceiveWalletActivity.this, info, Toast.LENGTH_SHORT).show();
                                if (status == 1) {
                                    is_ok = true;
                                } else {
                                    is_ok = false;
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // A network failure leaves is_ok at its previous value, false on a
                                // first attempt, so onFinished keeps the screen open for another
                                // try.
                                Toast.makeText(MyContainerReceiveWalletActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                if (is_ok) {
                                    MyContainerReceiveWalletActivity.this.finish();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Placeholder city names that the display leaves out. For example, a province of 北京市, a
        // city of 市辖区 and an area X display as 北京市/X instead of showing three parts.
        String[] cn = {"北京市", "天津市", "县/区", "市辖区", "县", "市"};
        // Only result codes 1 and 2 are handled; any other code, such as the 0 of a cancelled
        // picker, changes nothing and leaves data unread.
        switch (resultCode) {
            case FROM_PLACE:
                Bundle from_value = data.getBundleExtra("value");
                //等于true，说明结果包含省/市/区三个字符串；为false则结果包含的是Arealist
                boolean is_string_from = from_value.getBoolean("is_string");
                String from_str = "";
                // In the string form, a placeholder city is also cleared in hp_from_city, so an
                // empty city name is what gets submitted.
                if (is_string_from) {
                    hp_from_province = from_value.getString("key_temp_pro");
                    hp_from_city = from_value.getString("key_temp_city");
                    hp_from_city = Arrays.asList(cn).contains(hp_from_city) ? "" : hp_from_city;
                    hp_from_area = from_value.getString("key_temp_area");
                    from_str = hp_from_province + "/" + ("".equals(hp_from_city) ? "" : hp_from_city + "/") + hp_from_area;
                    textView2.setText(from_str);
                    textView2.setTextColor(Color.parseColor("#000000"));
                } else {
                    Area proFrom = (Area) from_value.getSerializable("key_temp_pro");
                    Area cityFrom = (Area) from_value.getSerializable("key_temp_city");
                    Area areaFrom = (Area) from_value.getSerializable("key_temp_area");
                    // In the Area form, a missing level becomes code 0. The city code is kept even
                    // when its name is a placeholder; the name is only dropped from the label.
                    hp_from_province = String.valueOf(proFrom != null ? proFrom.getCode() : 0);
                    hp_from_city = String.valueOf(cityFrom != null ? cityFrom.getCode() : 0);
                    hp_from_area = String.valueOf(areaFrom != null ? areaFrom.getCode() : 0);
                    // The label starts with the province name, adds /city unless the city is
                    // missing or a placeholder, and adds /area only when an area was returned.
                    from_str = proFrom.getName() + (cityFrom != null ? (Arrays.asList(cn).contains(cityFrom.getName()) ? "" : "/" + cityFrom.getName()) : "") + (areaFrom != null ? ("/" + areaFrom.getName()) : "");
                    textView2.setText(from_str);
                    textView2.setTextColor(Color.parseColor("#000000"));
                }



                break;
            case TO_PLACE:
                Bundle to_value = data.getBundleExtra("value");
                //等于true，说明结果包含省/市/区三个字符串；为false则结果包含的是Arealist
                boolean is_string_to = to_value.getBoolean("is_string");
                String to_str = "";
                if (is_string_to) {
                    hp_to_province = to_value.getString("key_temp_pro");
                    hp_to_city = to_value.getString("key_temp_city");
                    // Same rule as the start place: a placeholder city is sent as an empty string
                    // and left out of the label.
                    hp_to_city = Arrays.asList(cn).contains(hp_to_city) ? "" : hp_to_city;
                    hp_to_area = to_value.getString("key_temp_area");
                    to_str = hp_to_province + "/" + ("".equals(hp_to_city) ? "" : hp_to_city + "/") + hp_to_area;
                    hope_place_text_s.setText(to_str);
                    hope_place_text_s.setTextColor(Color.parseColor("#000000"));
                } else {
                    Area proTo = (Area) to_value.getSerializable("key_temp_pro");
                    Area cityTo = (Area) to_value.getSerializable("key_temp_city");
                    Area areaTo = (Area) to_value.getSerializable("key_temp_area");
                    // As with the start place, each missing level is sent as 0 and a placeholder
                    // city keeps its code.
                    hp_to_province = String.valueOf(proTo != null ? proTo.getCode() : 0);
                    hp_to_city = String.valueOf(cityTo != null ? cityTo.getCode() : 0);
                    hp_to_area = String.valueOf(areaTo != null ? areaTo.getCode() : 0);
                    to_str = proTo.getName() + (cityTo != null ? (Arrays.asList(cn).contains(cityTo.getName()) ? "" : "/" + cityTo.getName()) : "") + (areaTo != null ? ("/" + areaTo.getName()) : "");
                    hope_place_text_s.setText(to_str);
                    hope_place_text_s.setTextColor(Color.parseColor("#000000"));
                }

                break;
        }
    }



    /**
     * Runs on the main thread so the label can be updated directly, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAddressEvent(MapAddressEvent event) {
        pro_cn = event.pro_cn;
        city_cn = event.city_cn;
        area_cn = event.area_cn;
        pro_code = event.pro_code;
        city_code = event.city_code;
        area_code = event.area_code;
        address_cn = event.address;

        // All four parts are joined with slashes as received; unlike the picker labels, no
        // placeholder city is removed here.
        now_location_text_s.setText(pro_cn + "/" + city_cn + "/" + area_cn+"/"+address_cn);
        now_location_text_s.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Fetches the three balance figures with the loading dialog shown, caches them on success, and
     * on network error shows the last cached values, or 0 for any value never cached.
     */
    private void getMoney() {
        // 底层加载,提示用户
        loading_dialog.show();
        RequestParams params = new RequestParams("http://203.0.113.10/app_test/api/basicapi.php");
        params.addParameter("ac", "2008");
        params.addParameter("uid", user_sp.getString("uid", "0"));
        // Uses a separate endpoint from the order request, with the uid falling back to "0"
        // instead of an empty string.
        params.addParameter("type", 1);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    JSONObject data = json.getJSONObject("data");
                    writeCache(data);
                    // The values are written to the cache before they are displayed, so a later
                    // failed fetch can show these same figures.
                    account_balance_s.setText("￥" + data.getString("allmoney"));
                    withdrawal_money_s.setText("￥" + data.getString("xmoney"));
                    freeze_money_s.setText("￥" + data.getString("noxmoney"));
                } else {
                    Toast.makeText(MyContainerReceiveWalletActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyContainerReceiveWalletActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                String allmoney = money_sp.getString("allmoney", "0");
                String xmoney = money_sp.getString("xmoney", "0");
                String noxmoney = money_sp.getString("noxmoney", "0");
                account_balance_s.setText("￥" + allmoney);
                withdrawal_money_s.setText("￥" + xmoney);
                freeze_money_s.setText("￥" + noxmoney);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(MyContainerReceiveWalletActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Dismissed here rather than in each outcome so the dialog closes on success,
                // error and cancel alike.
                loading_dialog.dismiss();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home id is the up arrow enabled in intView; pressing it simply closes this
            // screen.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stores the three balance strings under the same keys that onError in getMoney reads back.
     * commit writes them synchronously before returning.
     */
    private void writeCache(JSONObject data) {
        String allmoney = data.getString("allmoney");
        String xmoney = data.getString("xmoney");
        String noxmoney = data.getString("noxmoney");
        edit = money_sp.edit();
        edit.putString("allmoney", allmoney);
        edit.putString("xmoney", xmoney);
        edit.putString("noxmoney", noxmoney);
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this destroyed activity and calling
        // onMapAddressEvent on it.
        EventBus.getDefault().unregister(this);
    }
}
