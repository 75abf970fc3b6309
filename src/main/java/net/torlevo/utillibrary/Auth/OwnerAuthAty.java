/*
 * Shows and submits a company certification form: company details plus three certificate images
 * (business license, organization code, tax registration), uploaded as one multipart request. The
 * certification state stored in the user_cache preferences decides the mode. States 1, 2, -1 and 4
 * first load the saved record over HTTP; the form is then locked for 1 and 4 and left editable for
 * 2 and -1. Any other state, including 0 when none is stored, starts a blank editable form. Each
 * image slot is filled through showPicSelector, whose gallery or camera result returns in
 * onActivityResult, is compressed and stored in that slot's path field, which submit later reads.
 * A successful submit, or the next button in locked states, moves on to OwnerPersonalAuthAty.
 */
package net.torlevo.utillibrary.Auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import net.torlevo.utillibrary.Entity.OwnerAuthSearch;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OwnerAuthAty extends AppCompatActivity {

    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    private TextView tv_info;
    private LinearLayout ll_msg;
    private TextView tv_msg;
    private SharedPreferences user_info, user_cache;
    /**
     * Created only in submit, so it is still null while the initial record loads; the load
     * callbacks check for that before dismissing.
     */
    private ProgressDialog dialog;
    private EditText et_fax;
    private EditText et_address;
    private EditText et_id_card;
    private EditText et_contact;
    private EditText et_phone;
    private EditText et_email;
    private UtilEditText et_name;
    private ImageView iv_business_license;
    private ImageView iv_org_code;
    private ImageView iv_tax;
    private RelativeLayout rl_business_license;
    private RelativeLayout rl_org_code;
    private RelativeLayout rl_tax;
    private ButtonRectangle btn_submit;
    private ButtonRectangle btn_previous;
    private UtilIconFont business_license_delete, org_code_delete, tax_delete;//自定义字体
    /**
     * Certification state read once in onCreate: 1 and 4 lock the form, 2 and -1 load saved data
     * but keep it editable, and anything else starts a blank form.
     */
    private int auth_state;
    /**
     * Record loaded by initReadOnlyView; it stays null until that request succeeds with status 1,
     * and the locked-mode image click listeners read it.
     */
    private OwnerAuthSearch oas;

    /**
     * Camera request codes for the three image slots; showPicSelector uses code + 1 for a gallery
     * pick, so onActivityResult tells both source and slot apart by these six values.
     */
    private final int IV_CAM_BUSI = 21112;
    private final int IV_CAM_ORG_COD = 23331;
    private final int IV_CAM_TAX = 32323;
    /**
     * Each slot's image. Empty means no image, a value starting with http is one already stored on
     * the server (set by buildView), and anything else is a local compressed file path (set by
     * onActivityResult). Tap, delete and submit logic all branch on this.
     */
    private String pic_busi_url = "";
    private String pic_org_cod_url = "";
    private String pic_tax_url = "";
    private String company;//公司名称
    /**
     * File the camera is told to write to; kept across activity recreation through
     * onSaveInstanceState so the camera result can still be located.
     */
    private String capturePath = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path when the activity was recreated while the camera app was
        // in front; without it onActivityResult would build a File from null.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }

        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        // Defaults to 0 when no state was saved, which falls through to the blank editable form.
        auth_state = user_cache.getInt("key_owner_auth", 0);
        user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        setContentView(R.layout.aty_cargo_send_certificate);
        initView();
        btn_previous.setVisibility(View.GONE);
        // States 1, 2, -1 and 4 each show their own status banner and load the saved record;
        // whether the form is then locked or editable is decided in initReadOnlyView and
        // buildView, not here.
        if (auth_state == 1) {//审核通过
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
            // Any other state gets a blank form with the pick, delete and submit listeners.
            initListener();
        }
    }

    /**
     * Issues an asynchronous GET for the user's saved certification record and, without waiting
     * for the answer, wires the click listeners: view-only ones for states 1 and 4, the full
     * editable set for 2 and -1.
     */
    private void initReadOnlyView() {
        RequestParams params = new RequestParams("http://www.freight.example/api/authapi.php");
        params.addParameter("ac", "3004");
        String uid = user_cache.getString("uid", "");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // On status 1 the data object is mapped into oas; any other status only shows the
                // server's info text and leaves oas null.
                JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                if (status == 1) {
                    oas = JSONObject.parseObject(object.getString("data"), OwnerAuthSearch.class);
                } else {
                    Toast.makeText(OwnerAuthAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(OwnerAuthAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error; the form is filled only if a record was
                // mapped, so a failed load leaves the fields blank.
                if (oas != null) {
                    buildView(oas);
                }
            }
        });
        // Only states 1, 2, -1 and 4 reach this method, so this branch covers 1 and 4 and the else
        // branch covers 2 and -1.
        if (auth_state != 2 && auth_state != -1)//非编辑状态
        {
            //下一步
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(OwnerAuthAty.this, OwnerPersonalAuthAty.class);
                    i.putExtra("sign", 2);
                    startActivity(i);
                    finish();
                }
            });

            //营业执照
            rl_business_license.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only opens the full-screen viewer when the saved record has an image for
                    // this slot; locked states offer no picker.
                    if (!oas.getHd_license().isEmpty()) {
                        Intent intent = new Intent(OwnerAuthAty.this, UtilImgView.class);
                        intent.putExtra("url", oas.getHd_license());
                        startActivity(intent);
                    }
                }
            });

            //组织机构代码证
            rl_org_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!oas.getHd_org_code().isEmpty()) {
                        Intent intent = new Intent(OwnerAuthAty.this, UtilImgView.class);
                        intent.putExtra("url", oas.getHd_org_code());
                        startActivity(intent);
                    }
                }
            });

            //税务登记证
            rl_tax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!oas.getHd_tax().isEmpty()) {
                        Intent intent = new Intent(OwnerAuthAty.this, UtilImgView.class);
                        intent.putExtra("url", oas.getHd_tax());
                        startActivity(intent);
                    }
                }
            });
        } else {//编辑状态
            initListener();
        }
    }

    /**
     * Copies the record into the form. Fields are disabled for states 1 and 4; for 2 and -1 they
     * stay editable with the saved values prefilled so the user can correct and resubmit.
     */
    private void buildView(OwnerAuthSearch o) {

        if (auth_state == 1 || auth_state == 4) {//只读
            et_name.setEnabled(false);
            et_address.setEnabled(false);
            et_phone.setEnabled(false);
            et_contact.setEnabled(false);
            et_email.setEnabled(false);
            et_fax.setEnabled(false);
            et_id_card.setEnabled(false);
        }

        et_name.setText(o.getCompany());
        et_address.setText(o.getCompany_address());
        et_phone.setText(o.getCompany_phone());
        et_contact.setText(o.getCompany_contact());
        et_email.setText(o.getCompany_email());
        et_fax.setText(o.getCompany_fax());
        et_id_card.setText(o.getCompany_code());
        // Only a rejected record (-1) shows the reviewer's memo in the info line.
        if (auth_state == -1) {
            tv_info.setText("说明：" + o.getU_hd_auth_memo());
        }

        // A non-empty server URL fills the slot: the path field takes the URL, so submit later
        // sends it back as a text parameter rather than re-uploading the image, and the
        // placeholder icon is hidden. The delete icon appears only in the editable states 2 and
        // -1.
        if (!o.getHd_license().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                business_license_delete.setVisibility(View.VISIBLE);
            }
            pic_busi_url = o.getHd_license();
            iv_business_license.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_business_license, pic_busi_url);
        }
        if (!o.getHd_org_code().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                org_code_delete.setVisibility(View.VISIBLE);
            }
            pic_org_cod_url = o.getHd_org_code();
            iv_org_code.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_org_code, pic_org_cod_url);
        }
        if (!o.getHd_tax().equals("")) {
            if (auth_state == 2 || auth_state == -1) {
                tax_delete.setVisibility(View.VISIBLE);
            }
            pic_tax_url = o.getHd_tax();
            iv_tax.setVisibility(View.GONE);
            UtilImgView.showImg(this, rl_tax, pic_tax_url);
        }
    }

    /**
     * Editable-mode listeners. A slot tap opens the picker when the slot is empty and the viewer
     * when it holds an image, so a filled slot must be cleared with its delete icon before it can
     * be replaced.
     */
    private void initListener() {

        //营业执照
        rl_business_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic_busi_url.isEmpty()) {
                    showPicSelector(IV_CAM_BUSI);
                } else {
                    Intent intent = new Intent(OwnerAuthAty.this, UtilImgView.class);
                    intent.putExtra("url", pic_busi_url);
                    startActivity(intent);
                }
            }
        });

        //组织机构代码证
        rl_org_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic_org_cod_url.isEmpty()) {
                    showPicSelector(IV_CAM_ORG_COD);
                } else {
                    Intent intent = new Intent(OwnerAuthAty.this, UtilImgView.class);
                    intent.putExtra("url", pic_org_cod_url);
                    startActivity(intent);
                }
            }
        });

        //税务登记证
        rl_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic_tax_url.isEmpty()) {
                    showPicSelector(IV_CAM_TAX);
                } else {
                    Intent intent = new Intent(OwnerAuthAty.this, UtilImgView.class);
                    intent.putExtra("url", pic_tax_url);
                    startActivity(intent);
                }
            }
        });

        // Clearing resets the path field to empty, which makes the next slot tap open the picker
        // and makes submit reject the form until a new image is chosen; the border background and
        // placeholder return and the delete icon hides.
        business_license_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic_busi_url.isEmpty()) {
                    Glide.clear(iv_business_license);
                    pic_busi_url = "";
                    rl_business_license.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_business_license.setVisibility(View.VISIBLE);
                    business_license_delete.setVisibility(View.GONE);
                }
            }
        });

        org_code_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic_org_cod_url.isEmpty()) {
                    Glide.clear(iv_org_code);
                    pic_org_cod_url = "";
                    rl_org_code.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_org_code.setVisibility(View.VISIBLE);
                    org_code_delete.setVisibility(View.GONE);
                }
            }
        });

        tax_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic_tax_url.isEmpty()) {
                    Glide.clear(iv_tax);
                    pic_tax_url = "";
                    rl_tax.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    iv_tax.setVisibility(View.VISIBLE);
                    tax_delete.setVisibility(View.GONE);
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
     * Binds views and sets up the toolbar with an empty default title (the separate title view
     * carries the text) and an up arrow handled in onOptionsItemSelected. The previous button
     * would open Certificate, but onCreate hides it in every state.
     */
    private void initView() {
        util_toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_info = (TextView) findViewById(R.id.tv_info);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        util_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        util_toolbar_title.setText("企业认证");
        setSupportActionBar(util_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_name = (UtilEditText) findViewById(R.id.et_name);
        iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
        rl_business_license = (RelativeLayout) findViewById(R.id.rl_business_license);
        iv_org_code = (ImageView) findViewById(R.id.iv_org_code);
        rl_org_code = (RelativeLayout) findViewById(R.id.rl_org_code);
        iv_tax = (ImageView) findViewById(R.id.iv_tax);
        rl_tax = (RelativeLayout) findViewById(R.id.rl_tax);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);

        business_license_delete = (UtilIconFont) findViewById(R.id.business_license_delete);
        org_code_delete = (UtilIconFont) findViewById(R.id.org_code_delete);
        tax_delete = (UtilIconFont) findViewById(R.id.tax_delete);

        et_email = (UtilEditText) findViewById(R.id.et_email);
        et_fax = (UtilEditText) findViewById(R.id.et_fax);
        et_address = (UtilEditText) findViewById(R.id.et_address);
        et_id_card = (UtilEditText) findViewById(R.id.et_id_card);
        et_contact = (UtilEditText) findViewById(R.id.et_contact);
        et_phone = (UtilEditText) findViewById(R.id.et_phone);

        btn_previous = (ButtonRectangle) findViewById(R.id.btn_previous);
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OwnerAuthAty.this, Certificate.class));
                finish();
            }
        });

    }

    /**
     * Validates the fields in screen order and stops at the first problem, focusing that field and
     * toggling the soft keyboard. Name, address, credit code, contact, phone, fax and all three
     * images are required; email may be empty. Then everything is posted as one multipart request.
     */
    private void submit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(OwnerAuthAty.this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            et_name.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(OwnerAuthAty.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            et_address.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        String id_card = et_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(id_card)) {
            Toast.makeText(OwnerAuthAty.this, "请输入企业信用代码", Toast.LENGTH_SHORT).show();
            et_id_card.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        String contract_person = et_contact.getText().toString().trim();
        if (TextUtils.isEmpty(contract_person)) {
            Toast.makeText(OwnerAuthAty.this, "请输入联系人", Toast.LENGTH_SHORT).show();
            et_contact.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(OwnerAuthAty.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            et_phone.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        //邮箱可以为空
        String email = et_email.getText().toString().trim();
        String fax = et_fax.getText().toString().trim();
        if (TextUtils.isEmpty(fax)) {
            Toast.makeText(OwnerAuthAty.this, "请输入传真", Toast.LENGTH_SHORT).show();
            et_fax.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        // All three slots must hold an image, either a server URL or a local file.
        if (pic_busi_url.isEmpty() || pic_org_cod_url.isEmpty() || pic_tax_url.isEmpty()) {
            Toast.makeText(OwnerAuthAty.this, "请上传完整资料", Toast.LENGTH_SHORT).show();
            return;
        }

        String uid = user_cache.getString("uid", "");
        // Kept in the field so both request callbacks can dismiss it.
        dialog = new ProgressDialog(OwnerAuthAty.this);
        dialog.setTitle("正在上传信息，请稍候");
        dialog.show();
        RequestParams params = new RequestParams("http://www.freight.example/api/authapi.php");
        params.addParameter("ac", "3002");
        params.addParameter("uid", uid);
        params.addParameter("company", name);
        params.addParameter("company_address", address);
        params.addParameter("company_code", id_card);//对应id_card
        params.addParameter("company_contact", contract_person);
        params.addParameter("company_phone", phone);
        params.addParameter("company_email", email);
        params.addParameter("company_fax", fax);
        // Example: a slot loaded from the server holds a value beginning with http, so its first
        // four characters match and the URL is sent as text; a freshly picked photo holds a local
        // path such as /sdcard/DCIM/... and is attached as a file part.
        if (!pic_busi_url.isEmpty()) {
            if (pic_busi_url.substring(0, 4).equals("http")) {
                params.addParameter("business_license", pic_busi_url);
            } else {
                params.addBodyParameter("business_license", new File(pic_busi_url), null);
            }
        }
        if (!pic_org_cod_url.isEmpty()) {
            if (pic_org_cod_url.substring(0, 4).equals("http")) {
                params.addParameter("org_cod", pic_org_cod_url);
            } else {
                params.addBodyParameter("org_cod", new File(pic_org_cod_url), null);
            }
        }
        if (!pic_tax_url.isEmpty()) {
            if (pic_tax_url.substring(0, 4).equals("http")) {
                params.addParameter("tax_code", pic_tax_url);
            } else {
                params.addBodyParameter("tax_code", new File(pic_tax_url), null);
            }
        }
        // Multipart encoding carries the file parts added above.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                // On success the user_info preferences are cleared entirely, then the flow moves
                // to the personal step with sign 2 and this screen closes.
                if (status == 1) {
                    SharedPreferences.Editor editor = user_info.edit();
                    editor.clear();
                    editor.apply();
                    Toast.makeText(OwnerAuthAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    //下一步
                    Intent i = new Intent(OwnerAuthAty.this, OwnerPersonalAuthAty.class);
                    i.putExtra("sign", 2);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(OwnerAuthAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error path dismisses the dialog itself; onFinished covers the success path
                // as well.
                ex.printStackTrace();
                Toast.makeText(OwnerAuthAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after either outcome, closing the progress dialog.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty unless one of the two branches below produced a compressed file.
        String compressPath = "";
        if ((requestCode == IV_CAM_BUSI || requestCode == IV_CAM_ORG_COD || requestCode == IV_CAM_TAX) && resultCode == RESULT_OK) {
            // The camera returns no data here; the photo sits at the path that was passed as
            // EXTRA_OUTPUT.
            String path = new Utils().getImageAbsolutePath(this, Uri.fromFile(new File(capturePath)));
            compressPath = UtilImgCompress.compressImage(path);
        } else if (requestCode == (IV_CAM_BUSI + 1) || requestCode == (IV_CAM_ORG_COD + 1) || requestCode == (IV_CAM_TAX + 1)) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            String path = new Utils().getImageAbsolutePath(this, uri);
            compressPath = UtilImgCompress.compressImage(path);
        }
        if (!compressPath.isEmpty()) {
            // Example: a gallery pick for the tax slot arrives as IV_CAM_TAX + 1, so the
            // compressed path goes into pic_tax_url, the placeholder hides and the tax delete icon
            // appears; the camera and gallery cases of each slot do the same work.
            switch (requestCode) {
                case IV_CAM_BUSI:
                    UtilImgView.showImg(this, rl_business_license, compressPath);
                    iv_business_license.setVisibility(View.GONE);
                    business_license_delete.setVisibility(View.VISIBLE);
                    pic_busi_url = compressPath;
                    break;
                case IV_CAM_BUSI + 1:
                    UtilImgView.showImg(this, rl_business_license, compressPath);
                    iv_business_license.setVisibility(View.GONE);
                    business_license_delete.setVisibility(View.VISIBLE);
                    pic_busi_url = compressPath;
                    break;
                case IV_CAM_ORG_COD:
                    UtilImgView.showImg(this, rl_org_code, compressPath);
                    iv_org_code.setVisibility(View.GONE);
                    org_code_delete.setVisibility(View.VISIBLE);
                    pic_org_cod_url = compressPath;
                    break;
                case IV_CAM_ORG_COD + 1:
                    UtilImgView.showImg(this, rl_org_code, compressPath);
                    iv_org_code.setVisibility(View.GONE);
                    org_code_delete.setVisibility(View.VISIBLE);
                    pic_org_cod_url = compressPath;
                    break;
                case IV_CAM_TAX:
                    UtilImgView.showImg(this, rl_tax, compressPath);
                    iv_tax.setVisibility(View.GONE);
                    tax_delete.setVisibility(View.VISIBLE);
                    pic_tax_url = compressPath;
                    break;
                case IV_CAM_TAX + 1:
                    UtilImgView.showImg(this, rl_tax, compressPath);
                    iv_tax.setVisibility(View.GONE);
                    tax_delete.setVisibility(View.VISIBLE);
                    pic_tax_url = compressPath;
                    break;
            }
        }
    }

    /**
     * Lets the user pick an image source for one slot, where code is that slot's camera request
     * code. Item 0 launches the gallery with code + 1; item 1 launches the camera with code, but
     * only when external storage is mounted, and otherwise a toast asks for an SD card.
     */
    private void showPicSelector(final int code) {
        new MaterialDialog.Builder(OwnerAuthAty.this)
                .items("相册", "拍照")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, code + 1);
                        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                            String out_file_path = "/sdcard/DCIM/";
                            File dir = new File(out_file_path);
                            // The camera writes into this directory, so it is created first when
                            // absent.
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // A timestamp keeps each capture file name distinct; the path is
                            // stored before launching so onActivityResult can read the photo back.
                            capturePath = "/sdcard/DCIM/" + System.currentTimeMillis() + "NaY.jpg";
                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                            startActivityForResult(getImageByCamera, code);
                        } else {
                            Toast.makeText(OwnerAuthAty.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
