/*
 * Drives the truck-certification screen. It loads brand options from the server and truck types
 * from a cached JSON list, then picks a mode from the stored key_truck_auth state. States 1, 2, -1
 * and 4 fetch the previously submitted record and fill the form through buildView: the form is
 * read-only for 1 and 4 and editable for 2 and -1. Any other state starts with an empty editable
 * form. Each of six photo slots keeps its picture in a String field that is empty, a remote URL or
 * a local compressed path. Pickers and the camera fill these fields through onActivityResult,
 * delete icons clear them, and submit validates the form and posts everything as one multipart
 * request.
 */
package net.torlevo.utillibrary.Auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Entity.CarBrand;
import net.torlevo.utillibrary.Entity.DriverTruckAuthSearch;
import net.torlevo.utillibrary.Entity.Truck;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 车辆信息认证
 */
public class CarCertificateAty extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * Tappable containers. Each photo container is also the view handed to UtilImgView.showImg, so
     * the chosen picture is displayed on it.
     */
    private RelativeLayout rl_drive_positive, rl_drive_negative, rl_trailer_driving_license_a,
            rl_trailer_driving_license_b, rl_road_transport_certificate, rl_car_logo, rl_car_type, regist_year,
            rl_register_city, rl_plate_type, rl_front_pic;
    /**
     * Placeholder icons inside the photo containers. They are hidden once a picture is shown and
     * made visible again when the slot is cleared.
     */
    private ImageView iv_drive_positive, iv_drive_negative, iv_trailer_driving_license_a, iv_trailer_driving_license_b,
            iv_road_transport_certificate, iv_front_pic;
    private TextView regist_city,et_use_year, tv_msg, tv_info;
    /**
     * The brand, type and plate-type fields only show the chosen label. The values actually
     * submitted live in carBrandId, truckId and plateType.
     */
    private UtilEditText car_brand, truck_type, et_weight, et_number, certificate_code, plate_type;
    private ButtonRectangle btn_submit, btn_confirm, btn_previous;
    /**
     * user_cache supplies uid and key_truck_auth. system_cache supplies the cached truck-type list
     * read in initView.
     */
    private SharedPreferences system_cache, user_cache;
    /**
     * Used as the request code when opening NewAreaAty, and in onActivityResult as the result code
     * that marks a returned region.
     */
    private final int ADDRESS_COD = 10002;
    /**
     * Photo request codes. The camera path uses the code itself and the gallery path uses code +
     * 1. For example, 123 is a camera shot for the drive_positive slot and 124 is a gallery pick
     * for the same slot. The pairs 123/124, 234/235, 351/352, 358/359, 399/400 and 420/421 never
     * overlap, so each result maps to exactly one slot and one source.
     */
    private final int DRIVE_CODE_A = 123;
    private final int DRIVE_CODE_B = 234;
    private final int TRAILER_A = 351;
    private final int TRAILER_B = 358;
    private final int TRANS_CODE = 399;
    private final int FRONT_PIC_CODE = 420;
    /**
     * Created only in submit. Other callbacks call dialogClose while this may still be null.
     */
    private ProgressDialog dialog;
    private List<CarBrand> carBrandList;  //品牌列表
    /**
     * Labels shown in the brand dialog, built in the same order as carBrandList. The index the
     * dialog reports therefore selects the matching CarBrand and its id.
     */
    private String[] carBrandArray;  //品牌列表
    private int carBrandId;             //品牌id
    private List<Truck> truckList;     //车辆类型列表
    /**
     * Labels for the type dialog, built in the same order as truckList so a dialog index maps
     * straight to a Truck id.
     */
    private String[] truckArray;       //车辆类型列表
    private int truckId;              //车辆类型id
    private LinearLayout ll_msg;
    /**
     * Delete icons, one per photo slot. They are visible only while the slot holds a picture and
     * the form is editable.
     */
    private UtilIconFont drive_a_delete, drive_b_delete, driving_license_a_delete, driving_license_b_delete,
            transport_delete, front_delete;
    /**
     * Read once in onCreate. The values 1, 2, -1 and 4 load the stored record, and of those only 2
     * and -1 leave the form editable.
     */
    private int auth_state;          //认证状态
    /**
     * Set by the history request in initReadOnlyView. The read-only click handlers take their
     * image URLs from it.
     */
    private DriverTruckAuthSearch truckObj;  //车辆历史数据
    /**
     * Per-slot picture sources. An empty string means nothing is chosen, a value starting with
     * http is an image already on the server, and anything else is a local compressed file.
     * Container clicks, delete icons and submit all branch on these three cases.
     */
    private String drive1 = "", drive2 = "", trailer_a = "", trailer_b = "", trans = "",
            front_pic = "";
    /**
     * File the camera is told to write to. onActivityResult reads the shot from this path rather
     * than from the result intent, so it is also kept across recreation through
     * onSaveInstanceState.
     */
    private String capturePath = null;
    private HashMap<String, Boolean> map = new HashMap<>();
    /**
     * The exact string returned by the date popup or the stored record. submit sends this value,
     * not the et_use_year text.
     */
    private String registDate;   //注册时间
    /**
     * The submitted city value, which can differ from the text in regist_city. It is either the
     * region code from NewAreaAty or the stored record's city code.
     */
    private String org_city;    //注册城市
    /**
     * Plate type code sent to the server: "01", "02" or "99". It stays empty until chosen or
     * loaded, and submit rejects it while empty.
     */
    private String plateType = "";
    /**
     * Dialog labels. When chosen, index 0 becomes "01", 1 becomes "02" and 2 becomes "99".
     * buildView maps codes back the same way, and any unknown code is shown as the last label.
     */
    private String[] plateTypeArray = {"大型汽车号牌", "小型汽车号牌", "其他号牌"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_car_certificate);
        // Restores the camera target so that a photo taken while the activity was recreated can
        // still be found in onActivityResult.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        // A missing key reads as 0. That falls through to the last branch and opens an empty
        // editable form.
        auth_state = user_cache.getInt("key_truck_auth", 0);
        // initView has to run first, because every branch below touches views that it binds.
        initView();
        btn_previous.setVisibility(View.GONE);
        // Each known state shows its own status banner, then loads the stored record.
        // initReadOnlyView then decides whether the form stays editable.
        if (auth_state == 1) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("恭喜您审核通过！");
            btn_previous.setVisibility(View.GONE);
            initReadOnlyView();
        } else if (auth_state == 2) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("资料已上传，等待审核！");
            btn_previous.setVisibility(View.GONE);
            initReadOnlyView();
        } else if (auth_state == -1) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("审核未通过，请根据说明修改信息！");
            btn_previous.setVisibility(View.GONE);
            initReadOnlyView();
        } else if (auth_state == 4) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("资料已通过初步审核，等待下一步审核！");
            btn_previous.setVisibility(View.GONE);
            initReadOnlyView();
        } else {
            // Fresh applicants get the editing listeners directly, with no stored record to load.
            initListener();
        }
    }

    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        car_brand = (UtilEditText) findViewById(R.id.car_brand);
        truck_type = (UtilEditText) findViewById(R.id.truck_type);
        regist_city = (TextView) findViewById(R.id.regist_city);
        et_use_year = (TextView) findViewById(R.id.et_use_year);
        rl_car_logo = (RelativeLayout) findViewById(R.id.rl_car_logo);
        rl_plate_type = (RelativeLayout) findViewById(R.id.rl_plate_type);
        rl_car_type = (RelativeLayout) findViewById(R.id.rl_car_type);
        regist_year = (RelativeLayout) findViewById(R.id.regist_year);
        rl_drive_positive = (RelativeLayout) findViewById(R.id.rl_drive_positive);
        rl_drive_negative = (RelativeLayout) findViewById(R.id.rl_drive_negative);
        rl_trailer_driving_license_a = (RelativeLayout) findViewById(R.id.rl_trailer_driving_license_a);
        rl_trailer_driving_license_b = (RelativeLayout) findViewById(R.id.rl_trailer_driving_license_b);
        rl_road_transport_certificate = (RelativeLayout) findViewById(R.id.rl_road_transport_certificate);
        rl_front_pic = (RelativeLayout) findViewById(R.id.rl_front_pic);
        iv_drive_positive = (ImageView) findViewById(R.id.iv_drive_positive);
        iv_drive_negative = (ImageView) findViewById(R.id.iv_drive_negative);
        iv_trailer_driving_license_a = (ImageView) findViewById(R.id.iv_trailer_driving_license_a);
        iv_trailer_driving_license_b = (ImageView) findViewById(R.id.iv_trailer_driving_license_b);
        iv_road_transport_certificate = (ImageView) findViewById(R.id.iv_road_transport_certificate);
        iv_front_pic = (ImageView) findViewById(R.id.iv_front_pic);
        et_weight = (UtilEditText) findViewById(R.id.et_weight);
        et_number = (UtilEditText) findViewById(R.id.et_number);
        certificate_code = (UtilEditText) findViewById(R.id.certificate_code);
        rl_register_city = (RelativeLayout) findViewById(R.id.rl_register_city);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        btn_confirm = (ButtonRectangle) findViewById(R.id.btn_confirm);
        btn_previous = (ButtonRectangle) findViewById(R.id.btn_previous);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_info = (TextView) findViewById(R.id.tv_info);
        plate_type = (UtilEditText) findViewById(R.id.plate_type);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        drive_a_delete = (UtilIconFont) findViewById(R.id.drive_a_delete);
        drive_b_delete = (UtilIconFont) findViewById(R.id.drive_b_delete);
        driving_license_a_delete = (UtilIconFont) findViewById(R.id.driving_license_a_delete);
        driving_license_b_delete = (UtilIconFont) findViewById(R.id.driving_license_b_delete);
        transport_delete = (UtilIconFont) findViewById(R.id.transport_delete);
        front_delete = (UtilIconFont) findViewById(R.id.front_delete);
        toolbar_title.setText("车辆信息认证");
        // The title is drawn by the custom toolbar TextView, so the action-bar title is blanked.
        // The up arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        system_cache = getSharedPreferences("sys_cache", Context.MODE_PRIVATE);
        // This listener is wired here, although onCreate hides the button in every state.
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CarCertificateAty.this, DriverPersonalCertificateAty.class));
                finish();
            }
        });
        //获取车辆品牌
        RequestParams params = new RequestParams("http://api.example/api/basicapi.php");
        // The brand list is fetched asynchronously. carBrandList and carBrandArray stay unset
        // until onSuccess sees status 1, and any other status only shows the server's info text.
        // Errors and cancels are ignored here.
        params.addParameter("ac", "1041");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    carBrandList = JSON.parseArray(object.get("data").toString(), CarBrand.class);
                    // An empty data array leaves carBrandArray unassigned instead of creating a
                    // zero-length array.
                    int listSize = carBrandList.size();
                    if (listSize > 0) {
                        carBrandArray = new String[listSize];
                        for (int i = 0; i < listSize; i++) {
                            carBrandArray[i] = carBrandList.get(i).getTv_name();
                        }
                    }
                } else {
                    Toast.makeText(CarCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        //获取车辆类型
        String truckStr = system_cache.getString("truck", "");
        // Truck types come from a JSON string cached under "truck" in sys_cache, not from the
        // network. An empty cache leaves truckList and truckArray unset.
        if (!truckStr.isEmpty()) {
            truckList = JSON.parseArray(truckStr, Truck.class);
            int truckListSize = truckList.size();
            if (truckListSize > 0) {
                truckArray = new String[truckListSize];
                for (int i = 0; i < truckListSize; i++) {
                    // Index i in truckArray and in truckList refers to the same type, which the
                    // type dialog's selection callback relies on.
                    truckArray[i] = truckList.get(i).getTruck_typ_cn_name();
                }
            }
        }
    }

    /**
     * 加载已提交的认证信息；待审核和审核未通过时仍可编辑，其余状态只读
     */
    private void initReadOnlyView() {
        // Starts with the view-only button layout. For states 2 and -1, initListener is called
        // further down and swaps these two buttons back.
        btn_submit.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.VISIBLE);
        // Fetches the stored record for this uid. The request returns immediately, so the
        // listeners set below are attached before the data arrives.
        RequestParams params = new RequestParams("http://api.example/api/authapi.php");
        params.addParameter("ac", "3016");
        String uid = user_cache.getString("uid", "");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only status 1 assigns truckObj. Any other status leaves it null, and onFinished
                // then skips buildView.
                if (object.getIntValue("status") == 1) {
                    truckObj = JSONObject.parseObject(object.getString("data"), DriverTruckAuthSearch.class);
                } else {
                    Toast.makeText(CarCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    // No progress dialog exists on this path, so dialogClose's guard leaves it as
                    // a no-op.
                    dialogClose();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Logs the failure and shows the shared network-error text. truckObj stays null,
                // so the form stays as initView left it.
                ex.printStackTrace();
                Toast.makeText(CarCertificateAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                dialogClose();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after either onSuccess or onError, so the form is filled only
                // when a record was actually parsed.
                if (null != truckObj) {
                    buildView(truckObj);
                }
            }
        });
        // States 2 and -1 get the full editing listeners. States 1 and 4 only get viewers for
        // images already on the server and a confirm button that closes the screen.
        if (auth_state == 2 || auth_state == -1) {
            initListener();
        } else {
            //确定
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Each read-only container opens the full-screen viewer with the stored URL and
            // ignores taps when that slot was never uploaded.
            rl_drive_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!truckObj.getTruck_driving_license_a().isEmpty()) {
                        Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", truckObj.getTruck_driving_license_a());
                        startActivity(intent);
                    }
                }
            });
            rl_drive_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!truckObj.getTruck_driving_license_b().isEmpty()) {
                        Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", truckObj.getTruck_driving_license_b());
                        startActivity(intent);
                    }
                }
            });
            rl_trailer_driving_license_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!truckObj.getTruck_trailer_driving_license_a().isEmpty()) {
                        Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", truckObj.getTruck_trailer_driving_license_a());
                        startActivity(intent);
                    }
                }
            });
            rl_trailer_driving_license_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!truckObj.getTruck_trailer_driving_license_b().isEmpty()) {
                        Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", truckObj.getTruck_trailer_driving_license_b());
                        startActivity(intent);
                    }
                }
            });
            rl_road_transport_certificate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!truckObj.getTruck_road_transport_certificate().isEmpty()) {
                        Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", truckObj.getTruck_road_transport_certificate());
                        startActivity(intent);
                    }
                }
            });
            rl_front_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!truckObj.getTruck_front_pic().isEmpty()) {
                        Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", truckObj.getTruck_front_pic());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 用已提交的数据填充页面
     */
    private void buildView(DriverTruckAuthSearch truckAuth) {
        // States 1 and 4 lock every input. The editable states only switch the two picker texts to
        // black, which matches what a fresh selection does.
        if (auth_state == 1 || auth_state == 4) {
            truck_type.setEnabled(false);
            car_brand.setEnabled(false);
            et_weight.setEnabled(false);
            et_number.setEnabled(false);
            certificate_code.setEnabled(false);
            plate_type.setEnabled(false);
            et_use_year.setEnabled(false);
            regist_city.setEnabled(false);
        } else {
            regist_city.setTextColor(Color.BLACK);
            et_use_year.setTextColor(Color.BLACK);
        }
        // The ids arrive as strings. Parsing them restores the same numeric ids a dialog selection
        // would set, so resubmitting unchanged data still sends them.
        truckId = Integer.parseInt(truckAuth.getTruck_typ_id());
        truck_type.setText(truckAuth.getTruck_typ_cn_name());
        carBrandId = Integer.parseInt(truckAuth.getTruck_vender());
        car_brand.setText(truckAuth.getTv_name());
        et_weight.setText(truckAuth.getTruck_weight());
        et_number.setText(truckAuth.getTruck_number());
        certificate_code.setText(truckAuth.getTruck_road_transport_certificate_code());
        // Example: a stored code of "02" shows the second label, while "99" or any other code
        // shows the third. Picking that third label again in the dialog yields "99".
        plateType = truckAuth.getTruck_plate_type();
        // Only a rejected record (-1) shows the reviewer's memo below the form.
        if (auth_state == -1)
            tv_info.setText("说明：" + truckAuth.getTruck_auth_memo());
        if (plateType.equals("01")) {
            plate_type.setText(plateTypeArray[0]);
        } else if (plateType.equals("02")) {
            plate_type.setText(plateTypeArray[1]);
        } else {
            plate_type.setText(plateTypeArray[2]);
        }
        et_use_year.setText(truckAuth.getTruck_regist_year());
        // registDate and org_city receive the raw stored values, so submitting without touching
        // the date or region pickers still sends them.
        registDate = truckAuth.getTruck_regist_year();
        regist_city.setText(truckAuth.getTruck_regist_city());
        org_city = truckAuth.getTruck_regist_city_code();
        // For each non-empty stored image, the code remembers the URL in the slot field, hides the
        // placeholder and draws the picture. The delete icon appears only in states 2 and -1,
        // since only those states wire delete handlers through initListener.
        if (!truckAuth.getTruck_driving_license_a().isEmpty()) {
            if (auth_state == 2 || auth_state == -1)
                drive_a_delete.setVisibility(View.VISIBLE);
            drive1 = truckAuth.getTruck_driving_license_a();
            iv_drive_positive.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_drive_positive, drive1);
        }
        if (!truckAuth.getTruck_driving_license_b().isEmpty()) {
            if (auth_state == 2 || auth_state == -1)
                drive_b_delete.setVisibility(View.VISIBLE);
            drive2 = truckAuth.getTruck_driving_license_b();
            iv_drive_negative.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_drive_negative, drive2);
        }
        if (!truckAuth.getTruck_trailer_driving_license_a().isEmpty()) {
            if (auth_state == 2 || auth_state == -1)
                driving_license_a_delete.setVisibility(View.VISIBLE);
            trailer_a = truckAuth.getTruck_trailer_driving_license_a();
            iv_trailer_driving_license_a.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_trailer_driving_license_a, trailer_a);
        }
        if (!truckAuth.getTruck_trailer_driving_license_b().isEmpty()) {
            if (auth_state == 2 || auth_state == -1)
                driving_license_b_delete.setVisibility(View.VISIBLE);
            trailer_b = truckAuth.getTruck_trailer_driving_license_b();
            iv_trailer_driving_license_b.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_trailer_driving_license_b, trailer_b);
        }
        if (!truckAuth.getTruck_road_transport_certificate().isEmpty()) {
            if (auth_state == 2 || auth_state == -1)
                transport_delete.setVisibility(View.VISIBLE);
            trans = truckAuth.getTruck_road_transport_certificate();
            iv_road_transport_certificate.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_road_transport_certificate, trans);
        }
        if (!truckAuth.getTruck_front_pic().isEmpty()) {
            if (auth_state == 2 || auth_state == -1)
                front_delete.setVisibility(View.VISIBLE);
            front_pic = truckAuth.getTruck_front_pic();
            iv_front_pic.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_front_pic, front_pic);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bFloat = false;
        switch (item.getItemId()) {
            // The up arrow enabled in initView closes the screen and reports the event as handled.
            // Every other item goes to the superclass, whose result is returned.
            case android.R.id.home:
                bFloat = true;
                finish();
                break;
            default:
                bFloat = super.onOptionsItemSelected(item);
                break;
        }
        return bFloat;
    }

    /**
     * 待认证用户操作初始化
     */
    private void initListener() {
        // Sets the editing layout: submit shown, confirm hidden. When called from
        // initReadOnlyView, this undoes that method's earlier button setup.
        btn_confirm.setVisibility(View.GONE);
        btn_submit.setVisibility(View.VISIBLE);
        // The container and the field itself both open the same brand dialog, so a tap on either
        // works.
        rl_car_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(CarCertificateAty.this)
                        .title("车辆品牌")
                        .items(carBrandArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which indexes carBrandList directly because carBrandArray was
                                // built from it in the same order. Only the label is shown, and
                                // the id is kept for submit.
                                carBrandId = carBrandList.get(which).getTv_id();
                                car_brand.setText(text);
                            }
                        }).show();
            }
        });
        car_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(CarCertificateAty.this)
                        .title("车辆品牌")
                        .items(carBrandArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                carBrandId = carBrandList.get(which).getTv_id();
                                car_brand.setText(text);
                            }
                        }).show();
            }
        });
        rl_plate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(CarCertificateAty.this)
                        .title("车牌类型")
                        .items(plateTypeArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Maps the chosen index to the code submit sends. Example: tapping
                                // the second label sets "02"; the third, or any later index, sets
                                // "99".
                                if (which == 0) {
                                    plateType = "01";
                                } else if (which == 1) {
                                    plateType = "02";
                                } else {
                                    plateType = "99";
                                }
                                plate_type.setText(text);
                            }
                        }).show();
            }
        });
        plate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(CarCertificateAty.this)
                        .title("车牌类型")
                        .items(plateTypeArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which == 0) {
                                    plateType = "01";
                                } else if (which == 1) {
                                    plateType = "02";
                                } else {
                                    plateType = "99";
                                }
                                plate_type.setText(text);
                            }
                        }).show();
            }
        });
        rl_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(CarCertificateAty.this)
                        .title("车辆类型")
                        .items(truckArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Keeps truckId in step with the visible label, because submit
                                // validates the label but sends the id.
                                truckId = truckList.get(which).getTruck_id();
                                truck_type.setText(text);
                            }
                        }).show();
            }
        });
        truck_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(CarCertificateAty.this)
                        .title("车辆类型")
                        .items(truckArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                truckId = truckList.get(which).getTruck_id();
                                truck_type.setText(text);
                            }
                        }).show();
            }
        });
        rl_register_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the region picker. Its reply is recognised in onActivityResult by the
                // result code ADDRESS_COD, not by the request code.
                Intent i = new Intent(CarCertificateAty.this, NewAreaAty.class);
                i.putExtra("sign", ADDRESS_COD);
                startActivityForResult(i, ADDRESS_COD);
            }
        });
        regist_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the date popup appears at the bottom of the
                // window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_use_year.getWindowToken(), 0);
                new PopTimeWindow(CarCertificateAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The popup's result string is stored unchanged as the value to submit and
                        // is shown as given.
                        registDate = result;
                        et_use_year.setText(registDate);
                        et_use_year.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }, false, true, false).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        rl_drive_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty slot offers gallery or camera, while a filled slot opens the viewer
                // instead. Replacing a picture therefore means deleting it with its icon first.
                if (drive1.isEmpty()) {
                    showPicSelector(DRIVE_CODE_A);
                } else {
                    Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", drive1);
                    startActivity(intent);
                }
            }
        });
        rl_drive_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drive2.isEmpty()) {
                    showPicSelector(DRIVE_CODE_B);
                } else {
                    Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", drive2);
                    startActivity(intent);
                }
            }
        });
        rl_trailer_driving_license_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trailer_a.isEmpty()) {
                    showPicSelector(TRAILER_A);
                } else {
                    Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", trailer_a);
                    startActivity(intent);
                }
            }
        });
        rl_trailer_driving_license_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trailer_b.isEmpty()) {
                    showPicSelector(TRAILER_B);
                } else {
                    Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", trailer_b);
                    startActivity(intent);
                }
            }
        });
        rl_road_transport_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trans.isEmpty()) {
                    showPicSelector(TRANS_CODE);
                } else {
                    Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", trans);
                    startActivity(intent);
                }
            }
        });
        rl_front_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (front_pic.isEmpty()) {
                    showPicSelector(FRONT_PIC_CODE);
                } else {
                    Intent intent = new Intent(CarCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", front_pic);
                    startActivity(intent);
                }
            }
        });
        // Acts only on a filled slot. It releases any Glide load on the placeholder view, empties
        // the path, restores the bordered background and placeholder, and hides itself. With
        // drive1 empty again, the container reopens the picker and submit refuses to send until a
        // new front licence photo is chosen.
        drive_a_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drive1.isEmpty()) {
                    Glide.clear(iv_drive_positive);
                    drive1 = "";
                    rl_drive_positive.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_drive_positive.setVisibility(View.VISIBLE);
                    drive_a_delete.setVisibility(View.GONE);
                }
            }
        });
        // Same clearing steps for the drive2 slot. An empty drive2 also blocks submit.
        drive_b_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drive2.isEmpty()) {
                    Glide.clear(iv_drive_negative);
                    drive2 = "";
                    rl_drive_negative.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_drive_negative.setVisibility(View.VISIBLE);
                    drive_b_delete.setVisibility(View.GONE);
                }
            }
        });
        // Same clearing steps for trailer_a. This slot is optional, so once empty it is simply
        // left out of the upload.
        driving_license_a_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!trailer_a.isEmpty()) {
                    Glide.clear(iv_trailer_driving_license_a);
                    trailer_a = "";
                    rl_trailer_driving_license_a.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_trailer_driving_license_a.setVisibility(View.VISIBLE);
                    driving_license_a_delete.setVisibility(View.GONE);
                }
            }
        });
        driving_license_b_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!trailer_b.isEmpty()) {
                    Glide.clear(iv_trailer_driving_license_b);
                    trailer_b = "";
                    rl_trailer_driving_license_b.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_trailer_driving_license_b.setVisibility(View.VISIBLE);
                    driving_license_b_delete.setVisibility(View.GONE);
                }
            }
        });
        transport_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!trans.isEmpty()) {
                    Glide.clear(iv_road_transport_certificate);
                    trans = "";
                    rl_road_transport_certificate.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_road_transport_certificate.setVisibility(View.VISIBLE);
                    transport_delete.setVisibility(View.GONE);
                }
            }
        });
        // Same clearing steps for front_pic. That slot is required, so submit stops until a new
        // picture is added.
        front_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!front_pic.isEmpty()) {
                    Glide.clear(iv_front_pic);
                    front_pic = "";
                    rl_front_pic.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_front_pic.setVisibility(View.VISIBLE);
                    front_delete.setVisibility(View.GONE);
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Offers album or camera for one photo slot. A gallery pick returns under code + 1 with the
     * picked image as the intent's data URI. A camera shot returns under code itself, and its
     * picture is read from capturePath.
     */
    private void showPicSelector(final int code) {
        new MaterialDialog.Builder(this)
                .items("相册", "拍照")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, code + 1);
                        } else {
                            // Camera capture writes into external storage, so it needs that
                            // storage mounted. Otherwise only a toast is shown and nothing is
                            // launched.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                String out_file_path = "/sdcard/DCIM/";
                                File dir = new File(out_file_path);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // Creates a fresh name for each shot; for example, a millisecond
                                // count of 1234 gives /sdcard/DCIM/1234NaY.jpg. The path is stored
                                // before launch so onActivityResult can locate the file.
                                capturePath = "/sdcard/DCIM/" + System.currentTimeMillis() + "NaY.jpg";
                                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(capturePath)));
                                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(getImageByCamera, code);
                            } else {
                                Toast.makeText(CarCertificateAty.this, "请确认已经插入SD卡",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. Without it, a recreated activity would lose track of
        // the pending camera file.
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty unless a photo result was handled here. An empty value skips the slot update
        // at the end.
        String compressPath = "";
        if ((requestCode == DRIVE_CODE_A || requestCode == DRIVE_CODE_B ||
                requestCode == TRAILER_A || requestCode == TRAILER_B || requestCode == TRANS_CODE ||
                requestCode == FRONT_PIC_CODE) && resultCode == RESULT_OK) {
            // Camera results count only with RESULT_OK. The file at capturePath is resolved to an
            // absolute path and compressed, and the compressed copy's path is what the slot
            // stores.
            String path = new Utils().getImageAbsolutePath(
                    CarCertificateAty.this, Uri.fromFile(new File(capturePath)));
            compressPath = UtilImgCompress.compressImage(path);
        } else if (requestCode == DRIVE_CODE_A + 1 || requestCode == DRIVE_CODE_B + 1 ||
                requestCode == TRAILER_A + 1 || requestCode == TRAILER_B + 1 ||
                requestCode == TRANS_CODE + 1 || requestCode == FRONT_PIC_CODE + 1) {
            // A gallery result with no intent, as when the pick is abandoned, ends processing
            // here.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            String path = new Utils().getImageAbsolutePath(this, uri);
            compressPath = UtilImgCompress.compressImage(path);
        }
        // Region reply from NewAreaAty, keyed on the result code. If is_string is absent it
        // defaults to true, and then the returned city string becomes org_city. Otherwise the city
        // Area's code, converted to text, becomes org_city and its name is displayed.
        if (resultCode == ADDRESS_COD) {
            Bundle bundle = data.getBundleExtra("value");
            boolean isString = bundle.getBoolean("is_string", true);
            if (isString) {
                org_city = bundle.getString("key_temp_city");
                regist_city.setText(org_city);
                regist_city.setTextColor(Color.BLACK);
            } else {
                Area area1 = (Area) bundle.get("key_temp_pro");
                Area area2 = (Area) bundle.get("key_temp_city");
                Area area3 = (Area) bundle.get("key_temp_area");
                org_city = String.valueOf(area2 != null ? area2.getCode() : 0);
                regist_city.setText(area2.getName());
                regist_city.setTextColor(Color.BLACK);
            }
        }
        // Camera and gallery codes for one slot update it in the same way. Each draws the picture,
        // hides the placeholder, shows the delete icon and remembers the compressed local path,
        // which submit later uploads as a file part.
        if (!compressPath.isEmpty()) {
            switch (requestCode) {
                case DRIVE_CODE_A:
                    UtilImgView.showImg(CarCertificateAty.this, rl_drive_positive, compressPath);
                    iv_drive_positive.setVisibility(View.GONE);
                    drive_a_delete.setVisibility(View.VISIBLE);
                    drive1 = compressPath;
                    break;
                case DRIVE_CODE_A + 1:
                    UtilImgView.showImg(CarCertificateAty.this, rl_drive_positive, compressPath);
                    iv_drive_positive.setVisibility(View.GONE);
                    drive_a_delete.setVisibility(View.VISIBLE);
                    drive1 = compressPath;
                    break;
                case DRIVE_CODE_B:
                    UtilImgView.showImg(CarCertificateAty.this, rl_drive_negative, compressPath);
                    iv_drive_negative.setVisibility(View.GONE);
                    drive_b_delete.setVisibility(View.VISIBLE);
                    drive2 = compressPath;
                    break;
                case DRIVE_CODE_B + 1:
                    UtilImgView.showImg(CarCertificateAty.this, rl_drive_negative, compressPath);
                    iv_drive_negative.setVisibility(View.GONE);
                    drive_b_delete.setVisibility(View.VISIBLE);
                    drive2 = compressPath;
                    break;
                case TRAILER_A:
                    UtilImgView.showImg(CarCertificateAty.this, rl_trailer_driving_license_a, compressPath);
                    iv_trailer_driving_license_a.setVisibility(View.GONE);
                    driving_license_a_delete.setVisibility(View.VISIBLE);
                    trailer_a = compressPath;
                    break;
                case TRAILER_A + 1:
                    UtilImgView.showImg(CarCertificateAty.this, rl_trailer_driving_license_a, compressPath);
                    iv_trailer_driving_license_a.setVisibility(View.GONE);
                    driving_license_a_delete.setVisibility(View.VISIBLE);
                    trailer_a = compressPath;
                    break;
                case TRAILER_B:
                    UtilImgView.showImg(CarCertificateAty.this, rl_trailer_driving_license_b, compressPath);
                    iv_trailer_driving_license_b.setVisibility(View.GONE);
                    driving_license_b_delete.setVisibility(View.VISIBLE);
                    trailer_b = compressPath;
                    break;
                case TRAILER_B + 1:
                    UtilImgView.showImg(CarCertificateAty.this, rl_trailer_driving_license_b, compressPath);
                    iv_trailer_driving_license_b.setVisibility(View.GONE);
                    driving_license_b_delete.setVisibility(View.VISIBLE);
                    trailer_b = compressPath;
                    break;
                case TRANS_CODE:
                    UtilImgView.showImg(CarCertificateAty.this, rl_road_transport_certificate, compressPath);
                    iv_road_transport_certificate.setVisibility(View.GONE);
                    transport_delete.setVisibility(View.VISIBLE);
                    trans = compressPath;
                    break;
                case TRANS_CODE + 1:
                    UtilImgView.showImg(CarCertificateAty.this, rl_road_transport_certificate, compressPath);
                    iv_road_transport_certificate.setVisibility(View.GONE);
                    transport_delete.setVisibility(View.VISIBLE);
                    trans = compressPath;
                    break;
                case FRONT_PIC_CODE:
                    UtilImgView.showImg(CarCertificateAty.this, rl_front_pic, compressPath);
                    iv_front_pic.setVisibility(View.GONE);
                    front_delete.setVisibility(View.VISIBLE);
                    front_pic = compressPath;
                    break;
                case FRONT_PIC_CODE + 1:
                    UtilImgView.showImg(CarCertificateAty.this, rl_front_pic, compressPath);
                    iv_front_pic.setVisibility(View.GONE);
                    front_delete.setVisibility(View.VISIBLE);
                    front_pic = compressPath;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: brand, type, weight,
     * plate number, registration date, city, transport certificate number, plate type, both
     * driving-licence photos, then the front photo. The trailer and transport-certificate photos
     * are optional and are sent only when present.
     */
    private void submit() {
        String carBrand = car_brand.getText().toString().trim();
        if (TextUtils.isEmpty(carBrand)) {
            Toast.makeText(this, "请选择车辆品牌", Toast.LENGTH_SHORT).show();
            return;
        }
        String truckType = truck_type.getText().toString().trim();
        if (TextUtils.isEmpty(truckType)) {
            Toast.makeText(this, "请选择车辆类型", Toast.LENGTH_SHORT).show();
            return;
        }
        String weight = et_weight.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            Toast.makeText(this, "请输入载重", Toast.LENGTH_SHORT).show();
            return;
        }
        String number = et_number.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        String useYear = et_use_year.getText().toString().trim();
        if (TextUtils.isEmpty(useYear)) {
            Toast.makeText(this, "请输入注册时间", Toast.LENGTH_SHORT).show();
            return;
        }
        String registCity = regist_city.getText().toString().trim();
        if (TextUtils.isEmpty(registCity)) {
            Toast.makeText(this, "请输入注册城市", Toast.LENGTH_SHORT).show();
            return;
        }
        String certificateCode = certificate_code.getText().toString().trim();
        if (TextUtils.isEmpty(certificateCode)) {
            Toast.makeText(this, "请输入道路运输证号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (plateType.isEmpty()) {
            Toast.makeText(this, "请选择车牌类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (drive1.isEmpty() || drive2.isEmpty()) {
            Toast.makeText(this, "请上传行驶证照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (front_pic.isEmpty()) {
            Toast.makeText(this, "请上传车头照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog stays up during the upload. It is dismissed on failure, error or
        // cancel, while on success the screen simply finishes.
        dialog = new ProgressDialog(CarCertificateAty.this);
        dialog.setTitle("正在上传信息，请稍候");
        dialog.show();
        String uid = user_cache.getString("uid", "");
        RequestParams params = new RequestParams("http://api.example/api/authapi.php");
        // Sends ac 3013 with the uid, plus the ids and codes held in fields rather than the labels
        // displayed in the form.
        params.addParameter("ac", "3013");
        params.addParameter("uid", uid);
        params.addParameter("truck_typ_id", truckId);
        params.addParameter("truck_vender", carBrandId);
        params.addParameter("truck_weight", weight);
        params.addParameter("truck_number", number);
        params.addParameter("truck_regist_city", org_city);
        params.addParameter("truck_regist_year", registDate);
        params.addParameter("truck_road_transport_certificate_code", certificateCode);
        params.addParameter("truck_plate_type", plateType);
        // 已上传的图片传地址，本地图片作为文件上传
        if (!drive1.isEmpty()) {
            if (drive1.substring(0, 4).equals("http"))
                params.addParameter("truck_driving_license_a", drive1);
            else
                params.addBodyParameter("truck_driving_license_a", new File(drive1), null);
        }
        if (!drive2.isEmpty()) {
            if (drive2.substring(0, 4).equals("http"))
                params.addParameter("truck_driving_license_b", drive2);
            else
                params.addBodyParameter("truck_driving_license_b", new File(drive2), null);
        }
        if (!trailer_a.isEmpty()) {
            if (trailer_a.substring(0, 4).equals("http"))
                params.addParameter("truck_trailer_driving_license_a", trailer_a);
            else
                params.addBodyParameter("truck_trailer_driving_license_a", new File(trailer_a), null);
        }
        if (!trailer_b.isEmpty()) {
            if (trailer_b.substring(0, 4).equals("http"))
                params.addParameter("truck_trailer_driving_license_b", trailer_b);
            else
                params.addBodyParameter("truck_trailer_driving_license_b", new File(trailer_b), null);
        }
        if (!trans.isEmpty()) {
            if (trans.substring(0, 4).equals("http"))
                params.addParameter("truck_road_transport_certificate", trans);
            else
                params.addBodyParameter("truck_road_transport_certificate", new File(trans), null);
        }
        if (!front_pic.isEmpty()) {
            if (front_pic.substring(0, 4).equals("http"))
                params.addParameter("truck_front_pic", front_pic);
            else
                params.addBodyParameter("truck_front_pic", new File(front_pic), null);
        }
        params.setMultipart(true); //使用multipart表单上传文件
        // Status 1 shows the server's info text and closes the screen. Any other status shows that
        // text and dismisses the progress dialog, leaving the form filled so it can be sent again.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(CarCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CarCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    dialogClose();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure logs the exception, shows the shared error text and dismisses
                // the dialog so the user can retry.
                ex.printStackTrace();
                Toast.makeText(CarCertificateAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                dialogClose();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialogClose();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Dismisses only a dialog that exists and is showing. This lets callbacks call it on paths
     * where submit never created one, or after the dialog was already closed.
     */
    private void dialogClose() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
