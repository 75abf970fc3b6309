/*
 * Runs a driver's personal identity-verification form with a name, an ID number, a company picked
 * from a server search, and up to six photo tiles. onCreate reads the verification state and
 * driver type from the "user_cache" preferences. States 1, 2, -1 and 4 fetch the stored submission
 * through initReadOnlyView and fill the form with buildView(DriverPersonalAuthSearch); any other
 * state goes straight to initListener. Each tile opens showPicSelector with its own request code,
 * and onActivityResult compresses the result and stores its path in that tile's string field.
 * submit validates those fields and sends them as one multipart POST.
 */
package net.torlevo.utillibrary.Auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torlevo.utillibrary.Entity.DriverPersonalAuthSearch;
import net.torlevo.utillibrary.Entity.OrgData;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends AppCompatActivity so the toolbar can serve as the support action bar, whose up arrow is
 * handled in onOptionsItemSelected.
 */
public class DriverPersonalCertificateAty extends AppCompatActivity {

    private ButtonRectangle btn_submit;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private UtilEditText et_name;
    private UtilEditText et_id_card;
    /**
     * Placeholder icons inside each tile; they are hidden once an image is drawn into the
     * surrounding RelativeLayout and shown again when that image is deleted.
     */
    private ImageView iv_id_a;
    private ImageView iv_id_b;
    private ImageView iv_drive_license_a;
    private ImageView iv_drive_license_b;
    private ImageView iv_drive_transport;
    private ImageView iv_haiguan;

    /**
     * Tile containers: UtilImgView.showImg draws into these, and their click listeners either pick
     * a new image or open the current one full size, depending on state.
     */
    private RelativeLayout rl_id_a;
    private RelativeLayout rl_id_b;
    private RelativeLayout rl_drive_license_a;
    private RelativeLayout rl_drive_license_b;
    private RelativeLayout rl_drive_transport;
    private RelativeLayout rl_haiguan;

    /**
     * Delete icons, one per tile; made visible only while the screen is editable and the tile
     * holds an image.
     */
    private UtilIconFont id_a_delete;
    private UtilIconFont id_b_delete;
    private UtilIconFont drive_license_a_delete;
    private UtilIconFont drive_license_b_delete;
    private UtilIconFont transport_delete;
    private UtilIconFont haiguan_delete;

    /**
     * Camera request codes, one per tile; showPicSelector uses code + 1 for the gallery, so 10033
     * is a camera shot for id_a and 10034 a gallery pick for it. The six +1 values (10012, 10023,
     * 10034, 10045, 1056, 1067) match none of the base codes, so every request code maps to one
     * tile and one source.
     */
    private final int COD_DRIVE_A = 10011;
    private final int COD_DRIVE_B = 10022;
    private final int COD_ID_A = 10033;
    private final int COD_ID_B = 10044;
    private final int CODE_TRANS = 1055;
    private final int CODE_HAIGUAN = 1066;
    /**
     * Per-tile image source: empty means no image, otherwise a local compressed path after a pick
     * or the stored value copied in by buildView. submit, the tile listeners and the delete icons
     * all branch on these strings.
     */
    private String id_a = "";
    private String id_b = "";
    private String driver_a = "";
    private String driver_b = "";
    private String drive_trans = "";
    private String drive_haiguan = "";
    /**
     * File the camera writes into; saved in onSaveInstanceState and restored in onCreate because
     * onActivityResult reads it for camera results.
     */
    private String capturePath = null;
    /**
     * Upload progress dialog, created anew on each submit call.
     */
    private ProgressDialog dialog;
    private ButtonRectangle btn_sure;
    private SharedPreferences user_info;
    private SharedPreferences user_cache;
    /**
     * Loaded from user_cache; value 1 shows the company field, fills it from stored data and makes
     * it required on submit.
     */
    private int driver_type;
    private LinearLayout drive_card_layout;
    private LinearLayout drive_other_card_layout;
    /**
     * From the intent, default 1. Value 2 hides the two drive layouts, shows btn_sure instead of
     * btn_submit, limits the required images to the two ID tiles and skips the move to
     * CarCertificateAty after submit.
     */
    private int sign;
    private ButtonRectangle btn_previous;
    private TextView tv_msg;
    private LinearLayout ll_msg;
    /**
     * Loaded from user_cache. 1 and 4 give a view-only screen, 2 and -1 show the stored data but
     * keep it editable, and any other value starts a blank editable form.
     */
    private int auth_state;
    private UtilEditText org_name;
    private LinearLayout org_name_layout;
    private TextView tv_info;
    /**
     * Company suggestion dropdown: its content view is inflated once after the first layout pass,
     * and the window itself is built lazily in chooseCompany.
     */
    private PopupWindow input_data_window;
    private ListView input_list_view;
    private UtilCommonAdapter utilCommonAdapter;
    private View input_data_pop;
    /**
     * Suggestions from the latest search; filled by the request callback, displayed by the adapter
     * and read by position in the item click handler.
     */
    private List<OrgData> orgList = new ArrayList<>();
    /**
     * Stored submission parsed from the 3015 response; null until that request succeeds, which is
     * why the view-only tile listeners check it first.
     */
    private DriverPersonalAuthSearch dpas;
    /**
     * Company id sent with submit when driver_type is 1: the u_id of a picked suggestion or the
     * stored account value, reset to empty whenever the user edits the company text.
     */
    private String parent_id = "";
    /**
     * Set around programmatic setText calls on org_name so the TextWatcher neither clears
     * parent_id nor starts a new search.
     */
    private boolean fillingCompany;
    /**
     * Popup width, taken from org_name when the window is first built and not changed afterwards.
     */
    private int width;
    private HashMap<String, Boolean> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_driver_personal_certification);
        // Restores the camera target so a photo taken before the activity was recreated can still
        // be read in onActivityResult.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        sign = getIntent().getIntExtra("sign", 1);
        user_cache = getSharedPreferences("user_cache", 0);
        user_info = getSharedPreferences("user_info", 0);
        // sign, driver_type and auth_state must be read before initView, which sets view
        // visibility from sign and driver_type.
        driver_type = user_cache.getInt("driver_type", 0);
        auth_state = user_cache.getInt("key_personal_auth", 0);
        // initView must come first because every branch below touches views it binds.
        initView();
        btn_previous.setVisibility(View.GONE);
        // States 1, 2, -1 and 4 each show a status message and load stored data; states 2 and -1
        // still receive the editable listeners, from inside initReadOnlyView. Only state 1 also
        // hides btn_sure.
        if (auth_state == 1) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("恭喜您审核通过！");
            btn_previous.setVisibility(View.GONE);
            btn_sure.setVisibility(View.GONE);
            //显示资料，置为不可修改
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
            initListener();
        }
        // The popup content is inflated only after org_name's first layout pass, and the listener
        // removes itself so this happens once. chooseCompany builds its PopupWindow from
        // input_data_pop, so it depends on this having run.
        ViewTreeObserver vto = org_name.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                org_name.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                input_data_pop = DriverPersonalCertificateAty.this.getLayoutInflater().inflate(R.layout.list_company, null);
                input_list_view = (ListView) input_data_pop.findViewById(R.id.company_name_list);
            }
        });

    }

    /**
     * Refreshes the company suggestions for the text in org_name. It empties the shown list,
     * builds the popup on first use and, when the field holds at least one character, queries the
     * server. onFinished then hands orgList to buildView, which opens or closes the popup.
     */
    private void chooseCompany() {
        // Clearing first makes old suggestions vanish at once; with an empty field no request
        // follows, so the list simply stays empty.
        if (orgList != null) {
            orgList.clear();
            if (utilCommonAdapter != null) {
                utilCommonAdapter.notifyDataSetChanged();
            }
        }
        if (input_data_window == null) {
            // Before layout org_name reports width 0, so 400 pixels is used instead.
            width = (org_name.getWidth() == 0) ? 400 : org_name.getWidth();

            WindowManager windowManager = getWindowManager();
            int height = windowManager.getDefaultDisplay().getHeight();

            input_data_window = new PopupWindow(input_data_pop, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            // Not focusable, so typing stays in org_name while the list is open; outside touches
            // are enabled so a tap elsewhere can close it.
            input_data_window.setFocusable(false);

            input_data_window.setTouchable(true);

            input_data_window.setOutsideTouchable(true);
            input_data_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


        }

        String companyStr = org_name.getText().toString();
        // A single character already triggers a search, and each text change sends its own
        // request; typing three characters sends three.
        if (companyStr.length() >= 1) {
            //通过网络获取公司列表，填充 pop
            RequestParams params = new RequestParams("http://www.app.example/api/basicapi.php");
            params.addParameter("ac", "1050");
            params.addParameter("company", companyStr);
            params.addParameter("u_type", user_info.getInt("u_type", 0));
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Cleared again because earlier requests may also complete; each successful
                    // response replaces the list instead of appending to it.
                    if (orgList != null) {
                        orgList.clear();
                    }
                    JSONObject object = JSON.parseObject(result);

                    // Only status 1 fills the list; any other status leaves it empty, which makes
                    // buildView close the popup.
                    if (1 == object.getIntValue("status")) {
                        String array = object.getString("data");
                        List<OrgData> rows = new ArrayList<OrgData>();
                        rows = JSON.parseArray(array, OrgData.class);

                        orgList.addAll(rows);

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
                    // Also reached after a failed request, so an error passes the emptied list to
                    // buildView and the popup closes.
                    if (orgList != null) {
                        buildView(orgList);
                    }
                }
            });
        }
    }

    /**
     * Opens the suggestions when the list has entries and closes the popup otherwise. The adapter
     * and its click listener are created on the first non-empty result; later calls only notify
     * that adapter, so the list passed then must be the same orgList object it was built with.
     */
    private void buildView(final List<OrgData> list) {

        if (list.size() > 0) {
            if (utilCommonAdapter == null) {
                utilCommonAdapter = new
                        UtilCommonAdapter<OrgData>(this, list, R.layout.list_company_s) {
                            @Override
                            public void convert(UtilViewHolder holder, OrgData o) {

                                holder.setText(R.id.company_name_text, o.getCompanyName());

                            }
                        };

                input_list_view.setAdapter(utilCommonAdapter);
                input_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Reads orgList by position, which lines up with the rows only while the
                        // adapter shows those same entries.
                        OrgData orgData = orgList.get(position);
                        // The flag keeps the TextWatcher from clearing parent_id and searching
                        // again for the text just set; parent_id is then taken from the picked
                        // entry.
                        fillingCompany = true;
                        org_name.setText(orgData.getCompanyName());
                        fillingCompany = false;
                        org_name.setTextColor(Color.BLACK);
                        DriverPersonalCertificateAty.this.parent_id = orgData.getU_id();
                        input_data_window.dismiss();
                    }
                });
            } else {
                utilCommonAdapter.notifyDataSetChanged();
            }
            // Anchored below org_name each time, so the list reopens after every search that
            // returns rows.
            input_data_window.showAsDropDown(org_name);
        } else {
            if (input_data_window != null && input_data_window.isShowing()) {
                input_data_window.dismiss();
            }
        }
    }

    /**
     * Requests the stored submission (3015 for the cached uid) and fills the form from it when the
     * response arrives. The listener setup below runs right away, before that response: states 2
     * and -1 get the editable listeners, states 1 and 4 get the view-only ones.
     */
    private void initReadOnlyView() {
        // Hides any soft keyboard opened by focus on the form fields.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
        //网络获取审核信息，进行显示
        RequestParams params = new RequestParams("http://www.app.example/api/authapi.php");
        params.addParameter("ac", "3015");
        String uid = user_cache.getString("uid", "");
        params.addParameter("uid", uid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Status 1 parses the data object into dpas; another status shows the server's
                // info text and leaves dpas null, so the form is not filled.
                if (object.getIntValue("status") == 1) {
                    dpas = JSONObject.parseObject(object.getString("data"), DriverPersonalAuthSearch.class);
                } else {
                    Toast.makeText(DriverPersonalCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(DriverPersonalCertificateAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The form is filled only when parsing succeeded; after a network error it stays
                // blank.
                if (dpas != null) {
                    buildView(dpas);
                }
            }
        });
        if (auth_state == 2 || auth_state == -1) {
            initListener();

        } else {
            // View-only mode (states 1 and 4): btn_sure closes the screen, btn_submit moves on to
            // CarCertificateAty without sending anything, and each tile opens its stored image
            // full size.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(DriverPersonalCertificateAty.this, CarCertificateAty.class);
                    startActivity(i);
                    finish();
                }
            });
            rl_id_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dpas is still null if a tile is tapped before the response arrives; the tap
                    // is then ignored.
                    if (dpas != null && !dpas.getSj_idcardpic_a().isEmpty()) {
                        Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", dpas.getSj_idcardpic_a());
                        startActivity(intent);
                    }
                }
            });
            rl_id_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dpas != null && !dpas.getSj_idcardpic_b().isEmpty()) {
                        Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", dpas.getSj_idcardpic_b());
                        startActivity(intent);
                    }
                }
            });
            rl_drive_license_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dpas != null && !dpas.getSj_drivingpic_a().isEmpty()) {
                        Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", dpas.getSj_drivingpic_a());
                        startActivity(intent);
                    }
                }
            });
            rl_drive_license_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dpas != null && !dpas.getSj_drivingpic_b().isEmpty()) {
                        Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", dpas.getSj_drivingpic_b());
                        startActivity(intent);
                    }
                }
            });
            rl_drive_transport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dpas != null && !dpas.getSj_congye().isEmpty()) {
                        Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", dpas.getSj_congye());
                        startActivity(intent);
                    }
                }
            });
            rl_haiguan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dpas != null && !dpas.getSj_certificate().isEmpty()) {
                        Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", dpas.getSj_certificate());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Copies the stored submission into the form. States 1 and 4 lock the text fields. For each
     * non-empty image value the tile's string field takes that value, the placeholder is hidden
     * and the image drawn, and the delete icon appears only in states 2 and -1. Copying into the
     * fields matters: submit resends values starting with "http" as text, and initListener's taps
     * open a filled tile instead of picking again.
     */
    private void buildView(DriverPersonalAuthSearch o) {

        if (auth_state == 1 || auth_state == 4) {
            et_name.setEnabled(false);
            et_id_card.setEnabled(false);
            if (driver_type == 1) {
                org_name.setEnabled(false);
            }

        }
        if (driver_type == 1) {
            // The flag stops the TextWatcher from wiping parent_id and searching for the stored
            // company name.
            fillingCompany = true;
            org_name.setText(o.getCompany());
            fillingCompany = false;
            org_name.setTextColor(Color.BLACK);
            // parent_id takes the stored account value so an unchanged company is resubmitted with
            // the same id.
            parent_id = o.getU_pid_account();
        }
        et_name.setText(o.getUserName());
        et_id_card.setText(o.getSj_idcardnum());
        // The review memo is shown only for a rejected submission.
        if (auth_state == -1) {
            tv_info.setText("说明：" + o.getU_personal_auth_memo());
        }
        // An empty value leaves the tile on its placeholder, so submit's required-image check
        // still asks for it.
        if (!o.getSj_idcardpic_a().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                id_a_delete.setVisibility(View.VISIBLE);
            }
            id_a = o.getSj_idcardpic_a();
            iv_id_a.setVisibility(View.GONE);
            UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_id_a, id_a);
        }
        if (!o.getSj_idcardpic_b().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                id_b_delete.setVisibility(View.VISIBLE);
            }
            id_b = o.getSj_idcardpic_b();
            iv_id_b.setVisibility(View.GONE);
            UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_id_b, id_b);
        }
        if (!o.getSj_drivingpic_a().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                drive_license_a_delete.setVisibility(View.VISIBLE);
            }
            driver_a = o.getSj_drivingpic_a();
            iv_drive_license_a.setVisibility(View.GONE);
            UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_drive_license_a, driver_a);
        }
        if (!o.getSj_drivingpic_b().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                drive_license_b_delete.setVisibility(View.VISIBLE);
            }
            driver_b = o.getSj_drivingpic_b();
            iv_drive_license_b.setVisibility(View.GONE);
            UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_drive_license_b, driver_b);
        }
        if (!o.getSj_congye().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                transport_delete.setVisibility(View.VISIBLE);
            }
            drive_trans = o.getSj_congye();
            iv_drive_transport.setVisibility(View.GONE);
            UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_drive_transport, drive_trans);
        }
        if (!o.getSj_certificate().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                haiguan_delete.setVisibility(View.VISIBLE);
            }
            drive_haiguan = o.getSj_certificate();
            iv_haiguan.setVisibility(View.GONE);
            UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_haiguan, drive_haiguan);
        }

    }

    /**
     * Wires the editable form. Each tile calls showPicSelector with its own request code when its
     * field is empty, and otherwise opens UtilImgView for the current value. Each delete icon
     * resets its field so the next tap picks again. btn_submit and btn_sure both call submit
     * because initView makes btn_sure the visible button when sign is 2.
     */
    private void initListener() {
        rl_drive_license_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (driver_a.isEmpty()) {
                    showPicSelector(COD_DRIVE_A);
                } else {
                    Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", driver_a);
                    startActivity(intent);
                }
            }
        });
        rl_drive_license_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (driver_b.isEmpty()) {
                    showPicSelector(COD_DRIVE_B);
                } else {
                    Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", driver_b);
                    startActivity(intent);
                }
            }
        });
        rl_id_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id_a.isEmpty()) {
                    showPicSelector(COD_ID_A);
                } else {
                    Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", id_a);
                    startActivity(intent);
                }
            }
        });
        rl_id_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id_b.isEmpty()) {
                    showPicSelector(COD_ID_B);
                } else {
                    Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", id_b);
                    startActivity(intent);
                }
            }
        });
        rl_drive_transport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drive_trans.isEmpty()) {
                    showPicSelector(CODE_TRANS);
                } else {
                    Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", drive_trans);
                    startActivity(intent);
                }
            }
        });
        rl_haiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drive_haiguan.isEmpty()) {
                    showPicSelector(CODE_HAIGUAN);
                } else {
                    Intent intent = new Intent(DriverPersonalCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", drive_haiguan);
                    startActivity(intent);
                }
            }
        });
        id_a_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!id_a.isEmpty()) {
                    // Clears any pending Glide load, empties the field so submit treats the tile
                    // as missing, puts the bordered drawable back as the tile background and
                    // restores the placeholder.
                    Glide.clear(iv_id_a);
                    id_a = "";
                    rl_id_a.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_id_a.setVisibility(View.VISIBLE);
                    id_a_delete.setVisibility(View.GONE);
                }
            }
        });
        drive_license_a_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!driver_a.isEmpty()) {
                    Glide.clear(iv_drive_license_a);
                    driver_a = "";
                    rl_drive_license_a.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_drive_license_a.setVisibility(View.VISIBLE);
                    drive_license_a_delete.setVisibility(View.GONE);
                }
            }
        });
        drive_license_b_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!driver_b.isEmpty()) {
                    Glide.clear(iv_drive_license_b);
                    driver_b = "";
                    rl_drive_license_b.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_drive_license_b.setVisibility(View.VISIBLE);
                    drive_license_b_delete.setVisibility(View.GONE);
                }
            }
        });
        transport_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drive_trans.isEmpty()) {
                    Glide.clear(iv_drive_transport);
                    drive_trans = "";
                    rl_drive_transport.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_drive_transport.setVisibility(View.VISIBLE);
                    transport_delete.setVisibility(View.GONE);
                }
            }
        });
        haiguan_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drive_haiguan.isEmpty()) {
                    Glide.clear(iv_haiguan);
                    drive_haiguan = "";
                    rl_haiguan.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_haiguan.setVisibility(View.VISIBLE);
                    haiguan_delete.setVisibility(View.GONE);
                }
            }
        });
        id_b_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!id_b.isEmpty()) {
                    Glide.clear(iv_id_b);
                    id_b = "";
                    rl_id_b.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_id_b.setVisibility(View.VISIBLE);
                    id_b_delete.setVisibility(View.GONE);
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Turns a camera or gallery result into a compressed local file and assigns it to the tile
     * named by the request code. Base codes are camera shots read from capturePath; code + 1 marks
     * a gallery pick read from the returned Uri. For example, a gallery pick for id_b arrives as
     * 10045, goes through Utils.getImageAbsolutePath and UtilImgCompress.compressImage, and lands
     * in the COD_ID_B + 1 case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty for cancelled results and unrelated codes, so the switch below is skipped
        // and no tile changes.
        String compressPath = "";
        if ((requestCode == COD_DRIVE_A || requestCode == COD_DRIVE_B || requestCode == COD_ID_A ||
                requestCode == COD_ID_B || requestCode == CODE_TRANS || requestCode == CODE_HAIGUAN) &&
                resultCode == RESULT_OK) {
            // The camera wrote to capturePath, set in showPicSelector and restored in onCreate, so
            // the returned intent is not read here.
            Uri fromFile = Uri.fromFile(new File(capturePath));
            String uri = new Utils().getImageAbsolutePath(this, fromFile);
            compressPath = UtilImgCompress.compressImage(uri);

        } else if ((requestCode == COD_DRIVE_A + 1 || requestCode == COD_DRIVE_B + 1 ||
                requestCode == COD_ID_A + 1 || requestCode == COD_ID_B + 1 || requestCode == CODE_TRANS + 1 ||
                requestCode == CODE_HAIGUAN + 1) && resultCode == RESULT_OK) {

            // A gallery result without data carries no image, so nothing is updated.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();

            String path = new Utils().getImageAbsolutePath(this, uri);

            compressPath = UtilImgCompress.compressImage(path);


        }

        // Each case draws the image, hides the placeholder, reveals the delete icon and stores the
        // path; the camera and gallery cases for a tile do the same work.
        if (!compressPath.isEmpty()) {

            switch (requestCode) {
                case CODE_TRANS:
                    UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_drive_transport, compressPath);

                    iv_drive_transport.setVisibility(View.GONE);
                    transport_delete.setVisibility(View.VISIBLE);
                    drive_trans = compressPath;
                    break;
                case CODE_TRANS + 1:
                    UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_drive_transport, compressPath);

                    iv_drive_transport.setVisibility(View.GONE);
                    transport_delete.setVisibility(View.VISIBLE);
                    drive_trans = compressPath;
                    break;
                case CODE_HAIGUAN:
                    UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_haiguan, compressPath);

                    iv_haiguan.setVisibility(View.GONE);
                    haiguan_delete.setVisibility(View.VISIBLE);
                    drive_haiguan = compressPath;
                    break;
                case CODE_HAIGUAN + 1:
                    UtilImgView.showImg(DriverPersonalCertificateAty.this, rl_haiguan, compressPath);

                    iv_haiguan.setVisibility(View.GONE);
                    haiguan_delete.setVisibility(View.VISIBLE);
                    drive_haiguan = compressPath;
                    break;
                case COD_DRIVE_A:
                    UtilImgView.showImg(this, rl_drive_license_a, compressPath);

                    iv_drive_license_a.setVisibility(View.GONE);
                    drive_license_a_delete.setVisibility(View.VISIBLE);
                    driver_a = compressPath;
                    break;
                case COD_DRIVE_A + 1:
                    UtilImgView.showImg(this, rl_drive_license_a, compressPath);
                    iv_drive_license_a.setVisibility(View.GONE);
                    drive_license_a_delete.setVisibility(View.VISIBLE);
                    driver_a = compressPath;
                    break;
                case COD_DRIVE_B:
                    UtilImgView.showImg(this, rl_drive_license_b, compressPath);
                    iv_drive_license_b.setVisibility(View.GONE);
                    drive_license_b_delete.setVisibility(View.VISIBLE);
                    driver_b = compressPath;
                    break;
                case COD_DRIVE_B + 1:
                    UtilImgView.showImg(this, rl_drive_license_b, compressPath);
                    iv_drive_license_b.setVisibility(View.GONE);
                    drive_license_b_delete.setVisibility(View.VISIBLE);
                    driver_b = compressPath;
                    break;
                case COD_ID_A:
                    UtilImgView.showImg(this, rl_id_a, compressPath);
                    iv_id_a.setVisibility(View.GONE);
                    id_a_delete.setVisibility(View.VISIBLE);
                    id_a = compressPath;
                    break;
                case COD_ID_A + 1:
                    UtilImgView.showImg(this, rl_id_a, compressPath);
                    iv_id_a.setVisibility(View.GONE);
                    id_a_delete.setVisibility(View.VISIBLE);
                    id_a = compressPath;
                    break;
                case COD_ID_B:
                    UtilImgView.showImg(this, rl_id_b, compressPath);
                    iv_id_b.setVisibility(View.GONE);
                    id_b_delete.setVisibility(View.VISIBLE);
                    id_b = compressPath;
                    break;
                case COD_ID_B + 1:
                    UtilImgView.showImg(this, rl_id_b, compressPath);
                    iv_id_b.setVisibility(View.GONE);
                    id_b_delete.setVisibility(View.VISIBLE);
                    id_b = compressPath;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds every view and sets visibility from sign and driver_type, so both must be loaded
     * before it runs. It also attaches the company field's click and text listeners, which stay
     * active in every auth state.
     */
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("个人身份认证");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        et_name = (UtilEditText) findViewById(R.id.et_name);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_info = (TextView) findViewById(R.id.tv_info);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        et_id_card = (UtilEditText) findViewById(R.id.et_id_card);
        iv_id_a = (ImageView) findViewById(R.id.iv_id_positive);
        rl_id_a = (RelativeLayout) findViewById(R.id.rl_id_positive);
        iv_id_b = (ImageView) findViewById(R.id.iv_id_negative);
        rl_id_b = (RelativeLayout) findViewById(R.id.rl_id_negative);
        iv_drive_license_a = (ImageView) findViewById(R.id.iv_drive_license_positive);
        rl_drive_license_a = (RelativeLayout) findViewById(R.id.rl_drive_license_positive);
        iv_drive_license_b = (ImageView) findViewById(R.id.iv_drive_license_negative);
        rl_drive_license_b = (RelativeLayout) findViewById(R.id.rl_drive_license_negative);
        iv_drive_transport = (ImageView) findViewById(R.id.iv_drive_transport);
        rl_drive_transport = (RelativeLayout) findViewById(R.id.rl_drive_transport);
        drive_card_layout = (LinearLayout) findViewById(R.id.drive_card_layout);
        drive_other_card_layout = (LinearLayout) findViewById(R.id.drive_other_card_layout);
        // With sign 2 both drive layouts are hidden, matching submit's check of only the ID images
        // in that case.
        if (sign == 2) {
            drive_card_layout.setVisibility(View.GONE);
            drive_other_card_layout.setVisibility(View.GONE);
        }
        iv_haiguan = (ImageView) findViewById(R.id.iv_haiguan);
        rl_haiguan = (RelativeLayout) findViewById(R.id.rl_haiguan);
        id_a_delete = (UtilIconFont) findViewById(R.id.id_a_delete);
        id_b_delete = (UtilIconFont) findViewById(R.id.id_b_delete);
        drive_license_a_delete = (UtilIconFont) findViewById(R.id.drive_license_a_delete);
        drive_license_b_delete = (UtilIconFont) findViewById(R.id.drive_license_b_delete);
        transport_delete = (UtilIconFont) findViewById(R.id.transport_delete);
        haiguan_delete = (UtilIconFont) findViewById(R.id.haiguan_delete);
        org_name = (UtilEditText) findViewById(R.id.org_name);
        // A tap reruns the search for the current text without clearing parent_id.
        org_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCompany();
            }
        });
        org_name.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an edit of the name drops the company picked before; a tap that reopens the list keeps it.
                if (!fillingCompany) {
                    parent_id = "";
                    chooseCompany();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        org_name_layout = (LinearLayout) findViewById(R.id.org_name_layout);
        // The company field is shown only for driver_type 1, matching submit's company check.
        if (driver_type == 1) {
            org_name_layout.setVisibility(View.VISIBLE);
        }
        btn_previous = (ButtonRectangle) findViewById(R.id.btn_previous);
        // Opens a different screen for sign 1 or 2 and closes this one; any other sign value does
        // nothing.
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sign == 1) {
                    startActivity(new Intent(DriverPersonalCertificateAty.this, Certificate.class));
                    finish();
                } else if (sign == 2) {
                    startActivity(new Intent(DriverPersonalCertificateAty.this, DriverOrgCertificateAty.class));
                    finish();
                }
            }
        });
        btn_sure = (ButtonRectangle) findViewById(R.id.btn_sure);
        // With sign 2 btn_sure replaces btn_submit; it calls submit in editable states but only
        // closes the screen in view-only mode.
        if (sign == 2) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's up arrow closes the screen; other items get the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Validates, then uploads. Checks run in order: company (driver_type 1 only), name, ID number,
     * then images, and the first failure shows a toast and stops. With sign 2 only id_a and id_b
     * are required; otherwise id_a, id_b, driver_a, driver_b and drive_trans are, and
     * drive_haiguan is always optional.
     */
    private void submit() {
        String o_name = org_name.getText().toString().trim();
        if (driver_type == 1 && TextUtils.isEmpty(o_name)) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
        } else {
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            } else {
                String card = et_id_card.getText().toString().trim();
                if (TextUtils.isEmpty(card)) {
                    Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                } else {
                    if ((sign == 2)) {
                        if (id_b.isEmpty() || id_a.isEmpty()) {
                            Toast.makeText(this, "请上传所有认证信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (id_b.isEmpty() || id_a.isEmpty() || driver_b.isEmpty() || driver_a.isEmpty() || drive_trans.isEmpty()) {
                            Toast.makeText(this, "请上传所有认证信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    dialog = new ProgressDialog(this);
                    dialog.setTitle("上传信息，请稍后");
                    dialog.show();
                    String uid = user_cache.getString("uid", "");
                    RequestParams params = new RequestParams("http://www.app.example/api/authapi.php");
                    params.addParameter("ac", "3012");
                    params.addParameter("uid", uid);
                    params.addParameter("userName", name);
                    params.addParameter("idcardnum", card);
                    if (driver_type == 1) {
                        params.addParameter("parent_id", parent_id);
                        params.addParameter("company", o_name);
                    }
                    // A value starting with "http" is sent as a plain parameter, anything else is
                    // attached as a file from that local path. A stored value copied in by
                    // buildView therefore goes back as text, while a newly compressed photo
                    // becomes a file part.
                    if (!id_a.isEmpty()) {
                        if (id_a.substring(0, 4).equals("http")) {
                            params.addParameter("sj_idcardpic_a", id_a);
                        } else {
                            params.addBodyParameter("sj_idcardpic_a", new File(id_a), null);
                        }
                    }
                    if (!id_b.isEmpty()) {
                        if (id_b.substring(0, 4).equals("http")) {
                            params.addParameter("sj_idcardpic_b", id_b);
                        } else {
                            params.addBodyParameter("sj_idcardpic_b", new File(id_b), null);
                        }
                    }
                    if (!driver_a.isEmpty()) {
                        if (driver_a.substring(0, 4).equals("http")) {
                            params.addParameter("sj_drivingpic_a", driver_a);
                        } else {
                            params.addBodyParameter("sj_drivingpic_a", new File(driver_a), null);
                        }
                    }
                    if (!driver_b.isEmpty()) {
                        if (driver_b.substring(0, 4).equals("http")) {
                            params.addParameter("sj_drivingpic_b", driver_b);
                        } else {
                            params.addBodyParameter("sj_drivingpic_b", new File(driver_b), null);
                        }
                    }
                    if (!drive_trans.isEmpty()) {
                        if (drive_trans.substring(0, 4).equals("http")) {
                            params.addParameter("sj_congye", drive_trans);
                        } else {
                            params.addBodyParameter("sj_congye", new File(drive_trans), null);
                        }
                    }
                    if (!drive_haiguan.isEmpty()) {
                        if (drive_haiguan.substring(0, 4).equals("http")) {
                            params.addParameter("sj_certificate", drive_haiguan);
                        } else {
                            params.addBodyParameter("sj_certificate", new File(drive_haiguan), null);
                        }
                    }
                    // Multipart encoding carries the file parts added with addBodyParameter.
                    params.setMultipart(true);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject object = JSON.parseObject(result);
                            // On status 1 the whole user_info preference file is cleared, a toast
                            // shows the server's text, and the screen closes, opening
                            // CarCertificateAty first unless sign is 2.
                            if (object.getIntValue("status") == 1) {
                                SharedPreferences.Editor editor = user_info.edit();
                                editor.clear();
                                editor.apply();
                                Toast.makeText(DriverPersonalCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                                if (sign != 2) {
                                    Intent i = new Intent(DriverPersonalCertificateAty.this, CarCertificateAty.class);
                                    startActivity(i);
                                }
                                finish();

                            } else {
                                // On any other status the form stays open with its values, so the
                                // user can correct them and submit again.
                                Toast.makeText(DriverPersonalCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            Toast.makeText(DriverPersonalCertificateAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                            // Runs after success or failure, so the progress dialog closes in
                            // every case.
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps capturePath across recreation, which can happen while the camera app is in front.
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Offers the gallery (item 0) or the camera (item 1) for a tile. Gallery requests use code + 1
     * and camera requests use code itself, which is how onActivityResult tells the two apart. The
     * camera branch needs mounted external storage, creates the DCIM folder if missing and points
     * EXTRA_OUTPUT at a new file whose path is kept in capturePath.
     */
    private void showPicSelector(final int code) {
        new MaterialDialog.Builder(DriverPersonalCertificateAty.this).
                items("相册", "拍照").itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position,
                                    CharSequence text) {
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, code + 1);
                } else {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Intent getImageByCamera = new Intent(
                                "android.media.action.IMAGE_CAPTURE");
                        String out_file_path = "/sdcard/DCIM/";
                        File dir = new File(out_file_path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // A millisecond timestamp gives each shot its own file, so a photo still
                        // held by another tile is not overwritten.
                        capturePath = "/sdcard/DCIM/" + System.currentTimeMillis() + "NaY.jpg";
                        getImageByCamera.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(capturePath)));
                        getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
                        startActivityForResult(getImageByCamera,
                                code);
                    } else {
                        // Without mounted external storage the camera is not started and a long
                        // toast is shown instead.
                        Toast.makeText(DriverPersonalCertificateAty.this,
                                "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }).show();
    }
}
