/*
 * Collects one stop of a container shipment order (contact person, phone, region, detailed
 * address, time and memo) in a single form whose labels and validation depend on the integer
 * "sign" passed in the launching intent. Region and address can also arrive through EventBus from
 * the common-address list, the region picker or the map picker, and each of these overwrites the
 * shared region name and code fields. Submit validates the form according to sign, sends the
 * address to the server with an xUtils GET, stores every field in the "temp_cache" preferences
 * under keys suffixed with sign, and finishes. When the screen is opened again with the same sign,
 * those stored values refill the form, and the stored time is the one the next sign's time must be
 * later than.
 */
package net.torlevo.containersend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlevo.containersend.R;
import net.torlevo.utillibrary.Area.AreaBundleEvent;
import net.torlevo.utillibrary.Auth.AuthDriverAty;
import net.torlevo.utillibrary.Auth.AuthSellerAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressEvent;
import net.torlevo.utillibrary.Entity.Address;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.MapSearch.MapAddressEvent;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SendStepAty extends AppCompatActivity {
    private Toolbar point_toolbar;
    private TextView point_toolbar_title, tv_user_people, tv_choose_loc, tv_choose_xx, tv_choose_time, tv_choose_contract;
    private MaterialRippleLayout ripple_choose_loc, ripple_choose_time;
    private LinearLayout btn_add_address;
    private ImageView btn_add_address_from_map;
    private UtilEditText et_order_contact_person, et_order_phone, et_address, et_content;
    private ButtonRectangle btn_submit;
    private TextView tx_address, tx_time;
    /**
     * Region names and the date string are filled by whichever region source fired last (region
     * picker, common address, map, or restore). The date is kept in "yyyy-MM-dd HH:mm" form so
     * submit can parse it.
     */
    private String area_cn, city_cn, pro_cn, date;
    /**
     * Region codes default to 0 until an event or getRestore sets them; they are sent as
     * c_province, c_city and c_area.
     */
    private int area_code, city_code, pro_code;//省市区-代码

    /**
     * Step selector read from the intent, 0 when absent. It picks the labels in initView and the
     * validation branch in submit, and it suffixes every temp_cache and lat_lon key, so each step
     * keeps its own saved values.
     */
    private int sign;

    private SharedPreferences temp_cache;//临时缓存

    private SharedPreferences.Editor input_editor;
    private SharedPreferences sys_cache, user_cache, system_cache, lat_lon_cache;
    private String history_input_data;
    private PopupWindow input_data_window;
    private View input_data_pop;
    private UtilCommonAdapter inputDataAdapter;
    private ListView input_list_view;
    /**
     * Pixel width of et_address, measured after layout so the popup can match it.
     */
    private int width;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_container_point);
        // Must be read before initView, because initView uses sign for the labels and for the
        // restore key.
        sign = getIntent().getIntExtra("sign", 0);
        // Registered before any picker screen can be opened; it stays registered until onDestroy,
        // so events posted while a picker is in front still reach this screen.
        EventBus.getDefault().register(this);
        //获取临时缓存
        temp_cache = getSharedPreferences("temp_cache", Activity.MODE_PRIVATE);
        //获取系统缓存
        sys_cache = getSharedPreferences("sys_cache", Activity.MODE_PRIVATE);
        //获取用户信息缓存
        user_cache = getSharedPreferences("user_cache", Activity.MODE_PRIVATE);

        // Opens the same "sys_cache" preferences file as sys_cache, so both fields refer to one
        // store.
        system_cache = getSharedPreferences("sys_cache", Activity.MODE_PRIVATE);

        // Holds the latitude and longitude per step, read at submit under "lat" + sign and "lon" +
        // sign.
        lat_lon_cache = getSharedPreferences("lat_lon", Activity.MODE_PRIVATE);

        input_editor = system_cache.edit();

        // temp_cache must already be assigned here, because initView calls getRestore, which reads
        // it.
        initView();
        initListener();
        // The width of et_address is 0 until the first layout pass, so the popup is built from a
        // global-layout callback instead of directly in onCreate.
        ViewTreeObserver vto = et_address.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the popup get built only once, even though
                // global layout fires again on later layout changes.
                et_address.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = et_address.getWidth();
                input_data_pop = getLayoutInflater().inflate(R.layout.pop_input_data_s, null);
                // The popup is as wide as the address field and as tall as its content; the final
                // argument asks for a focusable window.
                input_data_window = new PopupWindow(input_data_pop, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                // That focus request is then overridden to non-focusable, so the soft keyboard and
                // text focus stay with the edit text while the popup shows.
                input_data_window.setFocusable(false);
                input_data_window.setTouchable(true);
                input_data_window.setOutsideTouchable(true);
                // An empty bitmap background is set because PopupWindow needs a background
                // drawable before outside touches dismiss it on older platform versions.
                input_data_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                input_list_view = (ListView) input_data_pop.findViewById(R.id.input_list_view_s);
            }
        });

    }

    /**
     * Wires the two address pickers, the time picker and submit. The pickers reply through the
     * EventBus handlers below rather than through activity results.
     */
    private void initListener() {
        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SendStepAty.this, CommonAddressAty.class);
                // The common-address screen gets a fixed sign of 1, and this step's own sign goes
                // in "index".
                i.putExtra("sign", 1);
                i.putExtra("index", sign);
                startActivity(i);
            }
        });
        btn_add_address_from_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map picker gets this step's sign; its MapAddressEvent lands in
                // onMapAddressEvent.
                Intent intent = new Intent(SendStepAty.this, MainActivity.class);
                intent.putExtra("sign", sign);
                startActivity(intent);
            }
        });
        ripple_choose_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendStepAty.this, MainActivity.class);
                intent.putExtra("sign", sign);
                startActivity(intent);
            }
        });
        ripple_choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the bottom popup opens, so the keyboard does not
                // cover the time wheel.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                PopTimeWindow popwindow = new PopTimeWindow(SendStepAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The picker result must be at least 19 characters long. Characters 0 to 9
                        // give the "yyyy-MM-dd" part and characters 14 to 18 give "HH:mm", joined
                        // with a space into the format submit parses. Characters 10 to 12 are only
                        // appended to the visible text, so date itself stays parseable.
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        String end_week = result.substring(10, 13);
                        tx_time.setText(date + end_week);
                        tx_time.setTextColor(Color.BLACK);
                    }
                });
                popwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // The region line is read as displayed text; the checks below only require it to
                // be non-empty.
                String tx_address_s = tx_address.getText().toString();
                String order_contact_person = et_order_contact_person.getText().toString().trim();
                String order_phone = et_order_phone.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                et_content.getText().toString().trim();
                boolean isChoose = false;
                // Steps 1 and 4 require the detailed address and the region, while the time is
                // optional and is only checked when one was picked. Phone and contact name are not
                // validated in this branch.
                if (sign == 1 || sign == 4) {
                    String infoMsg = (sign == 1) ? "提箱" : "还箱";
                    boolean isAddress = et_address.doValidate("^.*[^\\s]+.*$", "请填写" + infoMsg + "详细地址");
                    if (!isAddress) {
                        return;
                    }
                    isChoose = isAddress && tx_address_s != null && !tx_address_s.isEmpty();
                    if (!isChoose) {
                        Toast.makeText(SendStepAty.this, "请填写地址信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (date != null && !date.isEmpty()) {
                        try {
                            // The comparison time comes from the previous step's key. For example,
                            // sign 4 reads "choose_time3", and sign 1 reads "choose_time0", which
                            // no step in this screen writes (unless sign 0 was submitted), so step
                            // 1 is normally compared with the current time.
                            int i = sign - 1;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String time = temp_cache.getString("choose_time" + i, "");

                            Date dat = sdf.parse(date);
                            Date now = new Date();
                            // Formatting now and parsing it back truncates the current time to the
                            // minute. If it is 09:30:45, a chosen 09:30 is rejected as not later,
                            // and 09:31 passes.
                            String nowtime = sdf.format(now);
                            if (!"".equals(time) && !time.isEmpty()) {
                                Date tim = sdf.parse(time);
                                // compareTo of 0 or less means equal or earlier, so the chosen
                                // time must be strictly after the previous stop's time.
                                if (dat.compareTo(tim) <= 0) {
                                    Toast.makeText(SendStepAty.this, "时间必须晚于前一个地点的时间", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (dat.compareTo(sdf.parse(nowtime)) <= 0) {
                                Toast.makeText(SendStepAty.this, "时间必须晚于当前时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    isChoose = true;
                } else {
                    String infoMsg = "";
                    if (sign == 2) {
                        infoMsg = "装货";
                    } else {
                        infoMsg = "卸货";
                    }
                    // The region is checked before the detailed address here, while steps 1 and 4
                    // check the detailed address first.
                    boolean isAddress1 = tx_address_s != null && !tx_address_s.isEmpty();
                    if (!isAddress1) {
                        Toast.makeText(SendStepAty.this, "请填写" + infoMsg + "地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean isAddress = et_address.doValidate("^.*[^\\s]+.*$", "请填写" + infoMsg + "详细地址");
                    if (!isAddress) {
                        return;
                    }
                    boolean isDate = date != null && !date.isEmpty();
                    if (!isDate) {
                        Toast.makeText(SendStepAty.this, "请选择" + infoMsg + "时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Same previous-step rule as above. For example, sign 3 compares against
                        // "choose_time2", which the loading step saved on its own submit.
                        int i = sign - 1;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = temp_cache.getString("choose_time" + i, "");
                        Date dat = sdf.parse(date);
                        Date now = new Date();
                        String nowtime = sdf.format(now);
                        if (!"".equals(time) && !time.isEmpty()) {
                            Date tim = sdf.parse(time);

                            if (dat.compareTo(tim) <= 0) {
                                Toast.makeText(SendStepAty.this, "时间必须晚于前一个地点的时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (dat.compareTo(sdf.parse(nowtime)) <= 0) {
                            Toast.makeText(SendStepAty.this, "时间必须晚于当前时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Accepts 11 digits that start with 1 followed by a digit from 3 to 9;
                    // anything else, including spaces inside, fails.
                    boolean isOrderPhone = et_order_phone.doValidate("^1[3-9][0-9]{9}$", "手机号不合法");
                    if (!isOrderPhone) {
                        return;
                    }
                    boolean isOrderPerson = et_order_contact_person.doValidate("^.*[^\\s]+.*$", "姓名不合法");
                    if (!isOrderPerson) {
                        return;
                    }
                    // Every flag is already true when this line is reached, since each failure
                    // returned earlier.
                    isChoose = isAddress && isOrderPhone && isOrderPerson && isAddress1 && isDate;
                }
                if (isChoose) {
                    // The query carries contact, address, region codes and coordinates; the time
                    // and memo are stored only in temp_cache below.
                    RequestParams params = new RequestParams("http://www.api.example/api/userapi.php");
                    params.addParameter("ac", "2030");
                    params.addParameter("c_uid", user_cache.getString("uid", ""));
                    params.addParameter("c_name", order_contact_person);
                    params.addParameter("c_tel", order_phone);
                    params.addParameter("c_address", address);
                    params.addParameter("c_province", pro_code);
                    params.addParameter("c_city", city_code);
                    params.addParameter("c_area", area_code);
                    // Coordinates are whatever the map flow stored for this sign, or an empty
                    // string when nothing was stored.
                    params.addParameter("latitude", lat_lon_cache.getString("lat" + sign, ""));
                    params.addParameter("longitude", lat_lon_cache.getString("lon" + sign, ""));
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject obj = JSON.parseObject(result);
                            // Statuses 1 and -1 both broadcast the plain string "refresh" to every
                            // EventBus subscriber of String.
                            if (1 == obj.getIntValue("status") || -1 == obj.getIntValue("status")) {
                                EventBus.getDefault().post("refresh");
                            } else if (-2 == obj.getIntValue("status")) {
                                // Skips building the dialog when the activity is already
                                // finishing, since a dialog needs a live window to attach to.
                                if (SendStepAty.this.isFinishing()) return;
                                new MaterialDialog.Builder(SendStepAty.this)
                                        .items("货主", "司机")
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                // Item 0 opens the seller authentication screen, and
                                                // any other item opens driver authentication.
                                                if (position == 0) {
                                                    startActivity(new Intent(SendStepAty.this, AuthSellerAty.class));
                                                } else {
                                                    startActivity(new Intent(SendStepAty.this, AuthDriverAty.class));
                                                }
                                            }
                                        })
                                        .show();

                            } else {
                                // For any other status, the server's "info" text is shown as is.
                                Toast.makeText(SendStepAty.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(SendStepAty.this, getResources().getString(net.torlevo.utillibrary.R.string.net_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after success, error or cancel alike, so the submit button ends
                            // up enabled whatever the outcome.
                            btn_submit.setEnabled(true);
                        }
                    });

                    // The form is saved locally as soon as the request is queued, without waiting
                    // for the server reply, so the next step's time check and a later reopening
                    // see these values even if the request fails.
                    SharedPreferences.Editor editor = temp_cache.edit();
                    editor.putString("order_contact_person" + sign, order_contact_person);
                    editor.putString("order_phone" + sign, order_phone);
                    editor.putString("address" + sign, address);
                    editor.putInt("pro_code" + sign, pro_code);
                    editor.putInt("city_code" + sign, city_code);
                    editor.putInt("area_code" + sign, area_code);
                    // This saved time is what step sign + 1 must be later than. It may be null for
                    // steps 1 and 4 when no time was picked.
                    editor.putString("choose_time" + sign, date);
                    editor.putString("choose_loc" + sign, tx_address_s);
                    editor.putString("pro_cn" + sign, pro_cn);
                    editor.putString("city_cn" + sign, city_cn);
                    editor.putString("area_cn" + sign, area_cn);
                    editor.putString("memo" + sign, et_content.getText().toString());
                    editor.apply();
                    // finish() runs while the request is still in flight; the callbacks above then
                    // run against a finishing activity.
                    finish();
                } else {
                    Toast.makeText(SendStepAty.this, "请正确填写所有信息", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Binds the views and sets titles and field labels for the step. Any sign other than 2, 3 or 4
     * gets the labels of the default case.
     */
    private void initView() {
        //toolbar相关设置
        point_toolbar = (Toolbar) findViewById(R.id.point_util_toolbar);
        point_toolbar_title = (TextView) findViewById(R.id.point_util_toolbar_title);
        tv_user_people = (TextView) findViewById(R.id.tv_user_people);
        tv_choose_loc = (TextView) findViewById(R.id.tv_choose_loc);
        tv_choose_xx = (TextView) findViewById(R.id.tv_choose_xx);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_choose_contract = (TextView) findViewById(R.id.tv_choose_contract);
        switch (sign) {
            case 2:
                point_toolbar_title.setText("装货地信息");
                point_toolbar_title.setTextSize(18);
                tv_choose_loc.setText("选择装货地址");
                tv_choose_xx.setText("装货详细地址");
                tv_choose_time.setText("要求装货时间");
                tv_choose_contract.setText("装货联系人");
                break;
            case 3:
                point_toolbar_title.setText("卸货地信息");
                point_toolbar_title.setTextSize(18);
                tv_choose_loc.setText("选择卸货地址");
                tv_choose_xx.setText("卸货详细地址");
                tv_choose_time.setText("卸货时间");
                tv_choose_contract.setText("卸货联系人");
                break;
            case 4:
                point_toolbar_title.setText("还箱地信息");
                point_toolbar_title.setTextSize(18);
                tv_choose_loc.setText("选择还箱地址");
                tv_choose_xx.setText("还箱详细地址");
                tv_choose_time.setText("还箱时间");
                tv_choose_contract.setText("还箱联系人");
                break;
            default:
                point_toolbar_title.setText("提箱地信息");
                point_toolbar_title.setTextSize(18);
                tv_choose_loc.setText("选择提箱地址");
                tv_choose_xx.setText("提箱详细地址");
                tv_choose_time.setText("提箱时间");
                tv_choose_contract.setText("提箱联系人");
                break;
        }
        setSupportActionBar(point_toolbar);
        // The title text is cleared because the step title is shown in the custom toolbar TextView
        // set above.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ripple_choose_loc = (MaterialRippleLayout) findViewById(R.id.ripple_choose_loc);
        ripple_choose_time = (MaterialRippleLayout) findViewById(R.id.ripple_choose_time);

        et_order_contact_person = (UtilEditText) findViewById(R.id.et_order_contact_person);
        et_order_phone = (UtilEditText) findViewById(R.id.et_order_phone);
        et_address = (UtilEditText) findViewById(R.id.et_address);
        et_content = (UtilEditText) findViewById(R.id.et_content);
        btn_add_address = (LinearLayout) findViewById(R.id.btn_add_address);
        btn_add_address_from_map = (ImageView) findViewById(R.id.btn_add_address_from_map);

        tx_address = (TextView) findViewById(R.id.tx_address);
        tx_time = (TextView) findViewById(R.id.tx_time);

        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);

        // The presence of the "address" key for this sign is taken to mean the step was submitted
        // before; only then is the form refilled.
        if (temp_cache.contains("address" + sign)) {
            getRestore();
        }
    }

    /**
     * 接收选择省市区结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLoc(AreaBundleEvent event) {
        // Bundle keys must be "province", "city", "area" and their "_cn" names. A missing int key
        // reads as 0 and a missing string as null.
        Bundle b = event.bundle;
        pro_code = b.getInt("province");
        city_code = b.getInt("city");
        area_code = b.getInt("area");
        pro_cn = b.getString("province_cn");
        city_cn = b.getString("city_cn");
        area_cn = b.getString("area_cn");
        tx_address.setText(pro_cn + "、" + city_cn + "、" + area_cn);
        tx_address.setTextColor(Color.BLACK);
    }

    /**
     * 接收常用地址数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(CommonAddressEvent event) {
        // Fills the region, contact, phone, detailed address and memo, replacing anything typed,
        // since a common address carries all of these.
        Address address = event.address;
        tx_address.setText(address.getC_province() + "、" + address.getC_city() + "、" + address.getC_area());
        tx_address.setTextColor(Color.BLACK);

        pro_cn = address.getC_province();
        city_cn = address.getC_city();
        area_cn = address.getC_area();
        pro_code = address.getC_province_code();
        city_code = address.getC_city_code();
        area_code = address.getC_area_code();

        et_order_contact_person.setText(address.getC_name());
        et_order_phone.setText(address.getC_tel());
        et_address.setText(address.getC_address());
        et_content.setText(address.getMomo());
    }

    /**
     * 接收地图选点的地址信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAddressEvent(MapAddressEvent event) {

        // Only the region and the detailed address change; contact, phone and memo keep their
        // current text.
        tx_address.setText(event.pro_cn + "、" + event.city_cn + "、" + event.area_cn);
        tx_address.setTextColor(Color.BLACK);

        pro_cn = event.pro_cn;
        city_cn = event.city_cn;
        area_cn = event.area_cn;
        pro_code = event.pro_code;
        city_code = event.city_code;
        area_code = event.area_code;

        et_address.setText(event.address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true after handling the toolbar up arrow itself, and otherwise returns the
        // superclass result.
        boolean vplue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                vplue = super.onOptionsItemSelected(item);
                break;
        }
        return vplue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep this destroyed
        // activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refills the form and the working fields from temp_cache for this sign. Missing strings fall
     * back to placeholder text, and missing codes fall back to 0.
     */
    private void getRestore() {
        et_order_contact_person.setText(temp_cache.getString("order_contact_person" + sign, ""));
        et_order_phone.setText(temp_cache.getString("order_phone" + sign, ""));
        et_address.setText(temp_cache.getString("address" + sign, ""));
        tx_address.setText(temp_cache.getString("pro_cn" + sign, "省") + "、" + temp_cache.getString("city_cn" + sign, "市/县") + "、" + temp_cache.getString("area_cn" + sign, "区"));
        // With no stored names the line reads "省、市/县、区"; the text only turns black when that
        // placeholder prefix is absent, that is, when a real region was stored.
        if (!tx_address.getText().toString().trim().contains("省、市/县")) {
            tx_address.setTextColor(Color.BLACK);
        }
        tx_time.setText(temp_cache.getString("choose_time" + sign, "年月日 时分"));
        // The time turns black only when a saved time replaced the placeholder. A saved null also
        // falls back to the default value.
        if (!tx_time.getText().toString().contains("年月日 时分")) {
            tx_time.setTextColor(Color.BLACK);
        }
        et_content.setText(temp_cache.getString("memo" + sign, ""));

        // The date is restored separately with an empty default, so an unsaved time leaves date
        // empty and submit treats it as not chosen.
        date = temp_cache.getString("choose_time" + sign, "");
        pro_code = temp_cache.getInt("pro_code" + sign, 0);
        city_code = temp_cache.getInt("city_code" + sign, 0);
        area_code = temp_cache.getInt("area_code" + sign, 0);

        pro_cn = temp_cache.getString("pro_cn" + sign, "");
        city_cn = temp_cache.getString("city_cn" + sign, "");
        area_cn = temp_cache.getString("area_cn" + sign, "");
    }

}
