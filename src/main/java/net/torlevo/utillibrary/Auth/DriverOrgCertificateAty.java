/*
 * Runs the company certification screen for a driver: six text fields and four document pictures
 * are collected and posted to the server as one multipart request. The cached auth state read in
 * onCreate decides the mode. Some states start an empty editable form. Others load the saved
 * record through initReadOnlyView and buildView, and the form is then either still editable or
 * view-only. Pictures come from showPicSelector, return through onActivityResult compressed, and
 * are kept in the pic_* strings, which the tap handlers, the delete icons and submit all read and
 * write.
 */
package net.torlevo.utillibrary.Auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import net.torlevo.utillibrary.Entity.DriverAuthSearch;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DriverOrgCertificateAty extends AppCompatActivity {

    private UtilEditText et_name;
    private EditText et_email, et_phone, et_id_card, et_contact, et_address;
    private TextView tv_msg, toolbar_title, tv_info;
    private ImageView iv_business_license, iv_org_code, iv_tax, iv_trans_business_license;
    private RelativeLayout rl_business_license, rl_org_code, rl_tax, rl_trans_business_license;
    private LinearLayout ll_msg;
    private UtilIconFont business_license_delete, org_code_delete, tax_delete, trans_business_license_delete;
    private ButtonRectangle btn_submit, btn_previous;
    private Toolbar toolbar;
    /**
     * user_cache supplies the "uid" sent with both requests and the "key_driver_org_auth" value
     * that becomes auth_state.
     */
    private SharedPreferences user_cache, user_info;
    /**
     * Read once in onCreate. 1 and 4 give a view-only prefilled form, 2 and -1 give a prefilled
     * form that can still be edited, and any other value gives an empty editable form.
     */
    private int auth_state;
    /**
     * Created in initView and shown by submit while the upload runs.
     */
    private ProgressDialog dialog;
    private String company;
    private Bitmap bitmap;
    /**
     * Record fetched by initReadOnlyView. It stays null until a response with status 1 arrives, so
     * the view-only tap handlers check it before reading any URL.
     */
    private DriverAuthSearch das;

    /**
     * Each base code marks a camera request, and base + 1 marks a gallery request for the same
     * slot. The codes are 11 apart, so a + 1 value never equals another base, e.g. 10012 is
     * license gallery while 10022 is org code camera.
     */
    private final int COD_PIC_LICENSE = 10011;
    private final int COD_PIC_COD = 10022;
    private final int COD_PIC_TAX = 10033;
    private final int COD_PIC_TRANS = 10044;

    /**
     * An empty string means the slot has no picture. Otherwise it holds either a server URL set by
     * buildView or a local compressed file path set by onActivityResult; submit tells the two
     * apart by the "http" prefix.
     */
    private String pic_license = "";
    private String pic_code = "";
    private String pic_tax = "";
    private String pic_trans = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed and recreated, so the target
        // path is restored here; without it onActivityResult would have no file to read.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        setContentView(R.layout.aty_driver_org_certification);

        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        user_info = getSharedPreferences("user_info", MODE_PRIVATE);
        // A missing key gives 0, which falls through to the plain editable branch below.
        auth_state = user_cache.getInt("key_driver_org_auth", 0);

        initView();
        btn_previous.setVisibility(View.GONE);
        // States 1, 2, -1 and 4 each show their own message in ll_msg and load the saved record;
        // initReadOnlyView then picks the tap handlers for that state.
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
            // Fresh form: nothing is loaded from the server, so every pic_* starts empty and each
            // container tap opens the picture selector.
            initListener();
        }
    }

    /**
     * Installs the editable handlers, used for the fresh form and for states 2 and -1. A container
     * tap opens the selector when its slot is empty, or opens UtilImgView with the stored URL or
     * path when it is filled, and each delete icon empties its slot.
     */
    private void initListener() {
        rl_business_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with pic_license "", a tap calls showPicSelector(10011); once an image
                // is chosen, the same tap opens the viewer instead.
                if (pic_license.isEmpty()) {
                    showPicSelector(COD_PIC_LICENSE);
                } else {
                    Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", pic_license);
                    startActivity(intent);
                }
            }
        });
        rl_org_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic_code.isEmpty()) {
                    showPicSelector(COD_PIC_COD);
                } else {
                    Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", pic_code);
                    startActivity(intent);
                }
            }
        });
        rl_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic_tax.isEmpty()) {
                    showPicSelector(COD_PIC_TAX);
                } else {
                    Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", pic_tax);
                    startActivity(intent);
                }
            }
        });
        rl_trans_business_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic_trans.isEmpty()) {
                    showPicSelector(COD_PIC_TRANS);
                } else {
                    Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                    intent.putExtra("url", pic_trans);
                    startActivity(intent);
                }
            }
        });

        // Undoes what onActivityResult or buildView did for this slot: clears the Glide load on
        // the placeholder, empties the path so the next tap selects again, restores the biankuang
        // background, shows the placeholder and hides the icon. The guard makes a second tap do
        // nothing.
        business_license_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic_license.isEmpty()) {
                    Glide.clear(iv_business_license);
                    pic_license = "";
                    rl_business_license.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_business_license.setVisibility(View.VISIBLE);
                    business_license_delete.setVisibility(View.GONE);
                }
            }
        });
        org_code_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic_code.isEmpty()) {
                    Glide.clear(iv_org_code);
                    pic_code = "";
                    rl_org_code.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_org_code.setVisibility(View.VISIBLE);
                    org_code_delete.setVisibility(View.GONE);
                }
            }
        });
        tax_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic_tax.isEmpty()) {
                    Glide.clear(iv_tax);
                    pic_tax = "";
                    rl_tax.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_tax.setVisibility(View.VISIBLE);
                    tax_delete.setVisibility(View.GONE);
                }
            }
        });
        trans_business_license_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic_trans.isEmpty()) {
                    Glide.clear(iv_trans_business_license);
                    pic_trans = "";
                    rl_trans_business_license.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_trans_business_license.setVisibility(View.VISIBLE);
                    trans_business_license_delete.setVisibility(View.GONE);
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
     * Hides the keyboard, fetches the saved record with ac 3014 and the cached uid, and installs
     * tap handlers that match auth_state. The handlers are installed at once, before the response
     * arrives.
     */
    private void initReadOnlyView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
        RequestParams params = new RequestParams("http://www.api-host.example/api/authapi.php");
        params.addParameter("ac", "3014");
        String uid = user_cache.getString("uid", "");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only status 1 fills das. Any other status shows the server's info text and
                // leaves das as it was.
                if (object.getIntValue("status") == 1) {
                    das = JSONObject.parseObject(object.getString("data"), DriverAuthSearch.class);
                } else {
                    Toast.makeText(DriverOrgCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(DriverOrgCertificateAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after either success or error, so a failed load leaves the form
                // as laid out, with empty slots and fields.
                if (das!=null) {
                    buildView(das);
                }
            }
        });
        // States 2 and -1 get the editable handlers, which read pic_* that buildView fills once
        // the response arrives. States 1 and 4 get the view-only handlers below.
        if (auth_state==2||auth_state==-1) {
            initListener();
        } else {
            // In view-only states the submit button posts nothing; it moves on to
            // DriverPersonalCertificateAty with sign 2 and closes this screen.
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(DriverOrgCertificateAty.this, DriverPersonalCertificateAty.class);
                    i.putExtra("sign", 2);
                    startActivity(i);
                    finish();
                }
            });
            rl_business_license.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer only after das has loaded with a non-empty URL, so taps
                    // made before the response arrives are ignored.
                    if (das != null && !das.getTk_license().isEmpty()) {
                        Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", das.getTk_license());
                        startActivity(intent);
                    }
                }
            });
            rl_org_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (das != null && !das.getTk_org_code().isEmpty()) {
                        Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", das.getTk_org_code());
                        startActivity(intent);
                    }
                }
            });
            rl_tax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (das != null && !das.getTk_tax().isEmpty()) {
                        Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", das.getTk_tax());
                        startActivity(intent);
                    }
                }
            });
            rl_trans_business_license.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (das != null && !das.getTk_trans_business_license().isEmpty()) {
                        Intent intent = new Intent(DriverOrgCertificateAty.this, UtilImgView.class);
                        intent.putExtra("url", das.getTk_trans_business_license());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Copies the fetched record into the form. Text fields are filled in every state but disabled
     * only for 1 and 4, and each non-empty picture URL is stored in its pic_* slot so the handlers
     * and submit see it.
     */
    private void buildView(DriverAuthSearch o) {
        if (auth_state==1||auth_state==4) {
            et_name.setEnabled(false);
            et_address.setEnabled(false);
            et_phone.setEnabled(false);
            et_contact.setEnabled(false);
            et_email.setEnabled(false);
            et_id_card.setEnabled(false);
        }
        et_name.setText(o.getCompany());
        et_address.setText(o.getCompany_address());
        et_phone.setText(o.getCompany_phone());
        et_contact.setText(o.getCompany_contact());
        et_email.setText(o.getCompany_email());
        et_id_card.setText(o.getCompany_code());
        // Only the state with a failed review shows the server's memo, after the fixed prefix.
        if (auth_state==-1) {
            tv_info.setText("说明："+o.getU_sj_auth_memo());
        }
        // Example: in state 4, a non-empty license URL is stored and shown in the container, but
        // the delete icon stays hidden and the tap handler only views. In state -1 the icon
        // appears, so the picture can be replaced.
        if (!o.getTk_license().equals("")) {
            if (auth_state==2||auth_state==-1) {
                business_license_delete.setVisibility(View.VISIBLE);
            }
            pic_license = o.getTk_license();
            iv_business_license.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_business_license, pic_license);
        }
        if (!o.getTk_org_code().equals("")) {
            if (auth_state==2||auth_state==-1) {
                org_code_delete.setVisibility(View.VISIBLE);
            }
            pic_code = o.getTk_org_code();
            iv_org_code.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_org_code, pic_code);
        }
        if (!o.getTk_tax().equals("")) {
            if (auth_state==2||auth_state==-1) {
                tax_delete.setVisibility(View.VISIBLE);
            }
            pic_tax = o.getTk_tax();
            iv_tax.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_tax, pic_tax);
        }
        if (!o.getTk_trans_business_license().equals("")) {
            if (auth_state==2||auth_state==-1) {
                trans_business_license_delete.setVisibility(View.VISIBLE);
            }
            pic_trans = o.getTk_trans_business_license();
            iv_trans_business_license.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_trans_business_license, pic_trans);
        }
    }

    /**
     * File the camera writes to. It is set in showPicSelector, read in onActivityResult and
     * carried across recreation by onSaveInstanceState and onCreate.
     */
    private String capturePath = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String compressPath = "";
        // camera results arrive with the base code, gallery results with code + 1
        if ((requestCode == COD_PIC_LICENSE || requestCode == COD_PIC_COD || requestCode == COD_PIC_TAX || requestCode == COD_PIC_TRANS) && resultCode == RESULT_OK) {
            // The camera writes to the EXTRA_OUTPUT file, so the image is found through
            // capturePath and not through data.
            File capture_file = new File(capturePath);
            String path = new Utils().getImageAbsolutePath(this, Uri.fromFile(capture_file));
            compressPath = UtilImgCompress.compressImage(path);
        } else if ((requestCode == COD_PIC_LICENSE+1 || requestCode == COD_PIC_COD+1 || requestCode == COD_PIC_TAX+1 || requestCode == COD_PIC_TRANS+1) && resultCode==RESULT_OK) {
            // A gallery result without an intent carries no URI, so it is ignored.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            // The URI is turned into a file path and then compressed; compressPath receives the
            // path that compressImage returns.
            String path = new Utils().getImageAbsolutePath(this, uri);
            compressPath = UtilImgCompress.compressImage(path);
        }
        // A cancelled result or an unrelated request code leaves compressPath empty, so every slot
        // stays as it was.
        if (!compressPath.isEmpty()) {
            // Camera and gallery codes for one slot do the same work. Example: 10034 is a tax
            // gallery result, so it shows the image in rl_tax, hides iv_tax, shows tax_delete and
            // stores the path in pic_tax.
            switch (requestCode) {
                case COD_PIC_LICENSE:
                    UtilImgView.showImg(this, rl_business_license, compressPath);
                    iv_business_license.setVisibility(View.GONE);
                    business_license_delete.setVisibility(View.VISIBLE);
                    pic_license = compressPath;
                    break;
                case COD_PIC_LICENSE+1:
                    UtilImgView.showImg(this, rl_business_license, compressPath);
                    iv_business_license.setVisibility(View.GONE);
                    business_license_delete.setVisibility(View.VISIBLE);
                    pic_license = compressPath;
                    break;
                case COD_PIC_COD:
                    UtilImgView.showImg(this, rl_org_code, compressPath);
                    iv_org_code.setVisibility(View.GONE);
                    org_code_delete.setVisibility(View.VISIBLE);
                    pic_code = compressPath;
                    break;
                case COD_PIC_COD+1:
                    UtilImgView.showImg(this, rl_org_code, compressPath);
                    iv_org_code.setVisibility(View.GONE);
                    org_code_delete.setVisibility(View.VISIBLE);
                    pic_code = compressPath;
                    break;
                case COD_PIC_TAX:
                    UtilImgView.showImg(this, rl_tax, compressPath);
                    iv_tax.setVisibility(View.GONE);
                    tax_delete.setVisibility(View.VISIBLE);
                    pic_tax = compressPath;
                    break;
                case COD_PIC_TAX+1:
                    UtilImgView.showImg(this, rl_tax, compressPath);
                    iv_tax.setVisibility(View.GONE);
                    tax_delete.setVisibility(View.VISIBLE);
                    pic_tax = compressPath;
                    break;
                case COD_PIC_TRANS:
                    UtilImgView.showImg(this, rl_trans_business_license, compressPath);
                    iv_trans_business_license.setVisibility(View.GONE);
                    trans_business_license_delete.setVisibility(View.VISIBLE);
                    pic_trans = compressPath;
                    break;
                case COD_PIC_TRANS+1:
                    UtilImgView.showImg(this, rl_trans_business_license, compressPath);
                    iv_trans_business_license.setVisibility(View.GONE);
                    trans_business_license_delete.setVisibility(View.VISIBLE);
                    pic_trans = compressPath;
                    break;
            }
        }
    }

    /**
     * Binds every view field and creates the dialog. It has to run before the state branches in
     * onCreate, which use these fields.
     */
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        // The title goes in the toolbar's own TextView, and the action bar title is set to empty
        // so the text does not appear twice.
        toolbar_title.setText("企业认证");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_info = (TextView) findViewById(R.id.tv_info);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        et_name = (UtilEditText) findViewById(R.id.et_name);
        iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
        rl_business_license = (RelativeLayout) findViewById(R.id.rl_business_license);
        iv_org_code = (ImageView) findViewById(R.id.iv_org_code);
        rl_org_code = (RelativeLayout) findViewById(R.id.rl_org_code);
        iv_tax = (ImageView) findViewById(R.id.iv_tax);
        rl_tax = (RelativeLayout) findViewById(R.id.rl_tax);
        iv_trans_business_license = (ImageView) findViewById(R.id.iv_trans_business_license);
        rl_trans_business_license = (RelativeLayout) findViewById(R.id.rl_trans_business_license);
        business_license_delete = (UtilIconFont) findViewById(R.id.business_license_delete);
        org_code_delete = (UtilIconFont) findViewById(R.id.org_code_delete);
        tax_delete = (UtilIconFont) findViewById(R.id.tax_delete);
        trans_business_license_delete = (UtilIconFont) findViewById(R.id.trans_business_license_delete);
        et_email = (UtilEditText) findViewById(R.id.et_email);
        et_address = (UtilEditText) findViewById(R.id.et_address);
        et_id_card = (UtilEditText) findViewById(R.id.et_id_card);
        et_contact = (UtilEditText) findViewById(R.id.et_contact);
        et_phone = (UtilEditText) findViewById(R.id.et_phone);
        btn_previous = (ButtonRectangle) findViewById(R.id.btn_previous);
        // Leads back to Certificate and closes this screen. onCreate hides this button in every
        // branch.
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DriverOrgCertificateAty.this, Certificate.class));
                finish();
            }
        });

        dialog = new ProgressDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Validates the form, then posts it with ac 3011. The order matters, because the first empty
     * field stops the run with its own message and focus, and the picture check runs only after
     * all six fields pass.
     */
    private void submit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        String name = et_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            et_name.requestFocus();
            // Show flags 0 and hide flag 2 (HIDE_NOT_ALWAYS) toggle the soft keyboard so the user
            // can type in the field that just got focus.
            imm.toggleSoftInput(0, 2);
            return;
        }
        final String address = et_address.getText().toString().trim();
        if(TextUtils.isEmpty(address)){
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            et_address.requestFocus();
            imm.toggleSoftInput(0, 2);
            return;
        }
        final String id_card = et_id_card.getText().toString().trim();
        if(TextUtils.isEmpty(id_card)){
            Toast.makeText(this, "请输入企业信用代码", Toast.LENGTH_SHORT).show();
            et_id_card.requestFocus();
            imm.toggleSoftInput(0, 2);
            return;
        }
        final String contract_person = et_contact.getText().toString().trim();
        if(TextUtils.isEmpty(contract_person)){
            Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
            et_contact.requestFocus();
            imm.toggleSoftInput(0, 2);
            return;
        }
        final String phone = et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            et_phone.requestFocus();
            imm.toggleSoftInput(0, 2);
            return;
        }
        final String email = et_email.getText().toString().trim();
        if(TextUtils.isEmpty(email)){
            Toast.makeText(this, "请输入企业邮箱", Toast.LENGTH_SHORT).show();
            et_email.requestFocus();
            imm.toggleSoftInput(0, 2);
            return;
        }

        // All four document slots must be filled; an empty one stops the upload before the dialog
        // is shown.
        if (pic_trans.isEmpty()||pic_tax.isEmpty()||pic_license.isEmpty()||pic_code.isEmpty()) {
            Toast.makeText(this, "请上传完整资料", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.setTitle("上传信息，请稍后");
        dialog.show();

        String uid = user_cache.getString("uid", "");
        RequestParams params = new RequestParams("http://www.api-host.example/api/authapi.php");
        params.addParameter("ac", "3011");
        params.addParameter("uid", uid);
        params.addParameter("company", name);
        params.addParameter("company_address", address);
        params.addParameter("company_code", id_card);
        params.addParameter("company_contact", contract_person);
        params.addParameter("company_phone", phone);
        params.addParameter("company_email", email);
        // A value starting with "http" is a picture already on the server and goes as a plain
        // parameter. A local path is attached as a file. Example: a URL kept from buildView is
        // sent back as text, while a freshly compressed file is uploaded.
        if (!pic_license.isEmpty()) {
            if (pic_license.substring(0, 4).equals("http")) {
                params.addParameter("tk_org_license", pic_license);
            } else {
                params.addBodyParameter("tk_org_license", new File(pic_license), null);
            }
        }
        if (!pic_code.isEmpty()) {
            if (pic_code.substring(0, 4).equals("http")) {
                params.addParameter("tk_org_code", pic_code);
            } else {
                params.addBodyParameter("tk_org_code", new File(pic_code), null);
            }
        }
        if (!pic_tax.isEmpty()) {
            if (pic_tax.substring(0, 4).equals("http")) {
                params.addParameter("tk_tax", pic_tax);
            } else {
                params.addBodyParameter("tk_tax", new File(pic_tax), null);
            }
        }
        if (!pic_trans.isEmpty()) {
            if (pic_trans.substring(0, 4).equals("http")) {
                params.addParameter("tk_trans_business_license", pic_trans);
            } else {
                params.addBodyParameter("tk_trans_business_license", new File(pic_trans), null);
            }
        }

        // Multipart mode is needed so the file parameters go as form parts together with the text
        // fields.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // On status 1 the server's info is shown, this screen closes and the flow moves on
                // to DriverPersonalCertificateAty with sign 2. Any other status only shows the
                // info, so the form stays for another try.
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(DriverOrgCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    finish();
                    Intent i = new Intent(DriverOrgCertificateAty.this, DriverPersonalCertificateAty.class);
                    i.putExtra("sign", 2);
                    startActivity(i);
                } else {
                    Toast.makeText(DriverOrgCertificateAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(DriverOrgCertificateAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after success and after error, so the progress dialog closes whatever the
            // outcome.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Asks for gallery or camera and starts that picker. Gallery uses code + 1 and camera uses
     * code, which is how onActivityResult finds both the source and the slot; e.g. code 10011
     * gives 10012 for gallery and 10011 for camera.
     */
    private void showPicSelector(final int code){
        new MaterialDialog.Builder(this)
                .items("相册", "拍照")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position==0) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, code+1);
                        } else  {
                            // The camera writes under /sdcard/DCIM/, so it is only started when
                            // external storage is mounted; otherwise a long toast asks the user to
                            // check the SD card.
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                Intent getImageByCamera = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");

                                String out_file_path = "/sdcard/DCIM/";
                                File dir = new File(out_file_path);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                // The current time in milliseconds makes each capture a new file
                                // name, so a retake does not overwrite an earlier picture.
                                capturePath = "/sdcard/DCIM/"
                                        + System.currentTimeMillis()
                                        + "NaY.jpg";

                                // With EXTRA_OUTPUT set, the camera writes the full image to
                                // capturePath, which onActivityResult then reads.
                                getImageByCamera.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(capturePath)));
                                getImageByCamera.putExtra("android.intent.extra.videoQuality",
                                        1);

                                startActivityForResult(getImageByCamera, code);
                            } else {
                                Toast.makeText(DriverOrgCertificateAty.this, "请确认已经插入SD卡",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .show();
    }
}
