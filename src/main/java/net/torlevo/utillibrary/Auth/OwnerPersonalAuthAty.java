/*
 * onCreate decides from the cached review state whether the form starts empty and editable or is
 * first filled from the server. States 1, 2, -1 and 4 load saved data through initReadOnlyView and
 * buildView, and any other value, including the default 0, goes straight to initListener. The
 * three PicSlot objects in slots, ordered front, back, other, carry each image's request code,
 * upload field and current path, and picking, deleting, showing and submitting a picture all go
 * through them. submit validates the form, builds one multipart request and closes the screen once
 * the server reports status 1.
 */
package net.torlevo.utillibrary.Auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import java.io.File;

import net.torlevo.utillibrary.Entity.OwnerPersonalAuthSearch;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.UtilPicSelector;
import net.torlevo.utillibrary.UtilToolbar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 货主个人身份认证: name, ID number, e-mail, address, both sides of the ID card and an optional
 * other certificate, submitted with auth 3003 and read back with auth 3005 into
 * OwnerPersonalAuthSearch. The state comes from user_cache "key_personal_auth" (3 = none, 2 =
 * pending, 4 = first review passed, 1 = passed, -1 = rejected); pending and rejected data stay
 * editable, passed data is read-only.
 */
public class OwnerPersonalAuthAty extends AppCompatActivity {

    /**
     * Each slot uses its code for the camera and code + 1 for the gallery, so these values keep
     * the three pairs (10033/10034, 10044/10045, 10055/10056) from sharing a request code.
     */
    private static final int CODE_ID_A = 10033;
    private static final int CODE_ID_B = 10044;
    private static final int CODE_OTHER = 10055;

    private SharedPreferences user_cache;
    private int auth_state;
    /**
     * Filled from the 3005 reply; it stays null when that request fails or reports an error, and
     * then nothing is filled in.
     */
    private OwnerPersonalAuthSearch opas;
    private UtilEditText et_name;
    private UtilEditText et_id_card;
    private UtilEditText et_email;
    private UtilEditText et_address;
    private LinearLayout ll_msg;
    private TextView tv_msg;
    private TextView tv_info;
    private ButtonRectangle btn_submit;
    private ProgressDialog dialog;
    private UtilPicSelector picSelector;

    /**
     * 图片框：code 拍照，code + 1 相册；path 为本地压缩图或已上传图片的网址，"" 表示没有
     */
    private class PicSlot {
        final int code;
        final String field;
        final RelativeLayout rl;
        final ImageView iv;
        final UtilIconFont delete;
        String path = "";

        PicSlot(int code, String field, int rlId, int ivId, int deleteId) {
            this.code = code;
            this.field = field;
            // Views are looked up in the constructor, so slots must be built after setContentView,
            // as initView does.
            rl = (RelativeLayout) findViewById(rlId);
            iv = (ImageView) findViewById(ivId);
            delete = (UtilIconFont) findViewById(deleteId);
        }

        /**
         * Hides the placeholder icon and lets UtilImgView draw the image onto the frame; the
         * delete icon shows only when the image may be removed.
         */
        void show(String urlOrPath, boolean deletable) {
            path = urlOrPath;
            iv.setVisibility(View.GONE);
            delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
            UtilImgView.showImg(OwnerPersonalAuthAty.this, rl, urlOrPath);
        }

        /**
         * Reverses show: it cancels any pending Glide load, restores the bordered empty background
         * and the placeholder icon, and empties path so the next tap opens the picker again.
         */
        void clear() {
            Glide.clear(iv);
            path = "";
            rl.setBackground(getResources().getDrawable(R.drawable.biankuang));
            iv.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        }

        void viewImage() {
            Intent intent = new Intent(OwnerPersonalAuthAty.this, UtilImgView.class);
            intent.putExtra("url", path);
            startActivity(intent);
        }
    }

    private PicSlot[] slots;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_owner_personal_certification);
        user_cache = getSharedPreferences("user_cache", 0);
        picSelector = new UtilPicSelector(this);
        // The default 0 matches none of the branches below and leads to the empty editable form.
        auth_state = user_cache.getInt("key_personal_auth", 0);
        initView();
        if (auth_state == 1) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("恭喜您审核通过！");
            initReadOnlyView();
        } else if (auth_state == 2) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("资料已上传，等待审核！");
            initReadOnlyView();
        } else if (auth_state == -1) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("审核未通过，请根据说明修改信息！");
            initReadOnlyView();
        } else if (auth_state == 4) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("资料已通过初步审核，等待下一步审核！");
            initReadOnlyView();
        } else {
            initListener();
        }
    }

    private void initView() {
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "个人身份认证");
        et_name = (UtilEditText) findViewById(R.id.et_name);
        et_id_card = (UtilEditText) findViewById(R.id.et_id_card);
        et_email = (UtilEditText) findViewById(R.id.et_email);
        et_address = (UtilEditText) findViewById(R.id.et_address);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_info = (TextView) findViewById(R.id.tv_info);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        // The order matters: submit checks slots 0 and 1 as the required ID sides, and buildView
        // matches the three server pictures by index.
        slots = new PicSlot[]{
                new PicSlot(CODE_ID_A, "hd_idcardpic_a", R.id.rl_id_positive, R.id.iv_id_positive, R.id.id_a_delete),
                new PicSlot(CODE_ID_B, "hd_idcardpic_b", R.id.rl_id_negative, R.id.iv_id_negative, R.id.id_b_delete),
                new PicSlot(CODE_OTHER, "hd_other_certificate", R.id.rl_other_certificate,
                        R.id.iv_other_certificate, R.id.other_certificate_delete)};
    }

    private void initReadOnlyView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden because these states open on a form that is filled from the
        // server.
        imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
        //网络获取审核信息，进行显示
        RequestParams params = new RequestParams("http://www.freight.example/api/authapi.php");
        params.addParameter("ac", "3005");
        params.addParameter("uid", user_cache.getString("uid", ""));
        // The request is asynchronous: the listener setup below runs before the reply arrives, and
        // the fields and images appear only when onFinished calls buildView.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    opas = JSONObject.parseObject(object.getString("data"), OwnerPersonalAuthSearch.class);
                } else {
                    Toast.makeText(OwnerPersonalAuthAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(OwnerPersonalAuthAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // onFinished follows both success and error, so checking opas here builds the view
            // only when the reply was parsed.
            @Override
            public void onFinished() {
                if (opas != null) {
                    buildView(opas);
                }
            }
        });
        // Pending and rejected states get the full editing listeners; states 1 and 4 hide the
        // submit button, and a tap only opens an image that is already shown.
        if (auth_state == 2 || auth_state == -1) {
            initListener();
        } else {
            btn_submit.setVisibility(View.GONE);
            for (final PicSlot slot : slots) {
                slot.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!slot.path.isEmpty()) {
                            slot.viewImage();
                        }
                    }
                });
            }
        }
    }

    private void buildView(OwnerPersonalAuthSearch o) {
        // Text fields are locked only for states 1 and 4; in states 2 and -1 they stay enabled and
        // are prefilled for resubmission.
        if (auth_state == 1 || auth_state == 4) {
            et_name.setEnabled(false);
            et_id_card.setEnabled(false);
            et_email.setEnabled(false);
            et_address.setEnabled(false);
        }
        et_name.setText(o.getUserName());
        et_id_card.setText(o.getIdcardnum());
        et_email.setText(o.getEmail());
        et_address.setText(o.getAddress());
        // The reviewer's note is shown only for a rejection that carries one.
        if (auth_state == -1 && !TextUtils.isEmpty(o.getU_personal_auth_memo())) {
            tv_info.setText("说明：" + o.getU_personal_auth_memo());
        }
        // The indexes line up with slots, and an empty URL leaves that slot's placeholder in
        // place.
        String[] pictures = {o.getHd_idcardpic_a(), o.getHd_idcardpic_b(), o.getHd_other_certificate()};
        for (int i = 0; i < slots.length; i++) {
            if (!TextUtils.isEmpty(pictures[i])) {
                // Delete icons appear only in states 2 and -1, where initListener has wired them.
                slots[i].show(pictures[i], auth_state == 2 || auth_state == -1);
            }
        }
    }

    private void initListener() {
        for (final PicSlot slot : slots) {
            slot.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty slot opens the picker with its camera and gallery codes; a filled
                    // slot opens the full view instead.
                    if (slot.path.isEmpty()) {
                        picSelector.show(slot.code, slot.code + 1);
                    } else {
                        slot.viewImage();
                    }
                }
            });
            slot.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting only resets the slot locally; nothing is sent until submit, which
                    // then leaves that field out.
                    if (!slot.path.isEmpty()) {
                        slot.clear();
                    }
                }
            });
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Every slot is tried against the result, and a slot shows the image only when compressing
        // yields a non-empty path for its pair of codes.
        for (PicSlot slot : slots) {
            String compressPath = UtilImgCompress.compressImage(picSelector.path(requestCode, data, slot.code, slot.code + 1));
            if (!compressPath.isEmpty()) {
                slot.show(compressPath, true);
            }
        }
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        String card = et_id_card.getText().toString().trim();
        // Name, ID number and both ID sides are required; e-mail, address and the other
        // certificate may be empty.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(card)) {
            Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (slots[0].path.isEmpty() || slots[1].path.isEmpty()) {
            Toast.makeText(this, "请上传身份证正反面照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new dialog is made for each submit and is dismissed in onFinished whatever the
        // outcome.
        dialog = new ProgressDialog(this);
        dialog.setTitle("上传信息，请稍后");
        dialog.show();
        RequestParams params = new RequestParams("http://www.freight.example/api/authapi.php");
        params.addParameter("ac", "3003");
        params.addParameter("uid", user_cache.getString("uid", ""));
        params.addParameter("userName", name);
        params.addParameter("idcardnum", card);
        params.addParameter("email", et_email.getText().toString().trim());
        params.addParameter("address", et_address.getText().toString().trim());
        for (PicSlot slot : slots) {
            // A path starting with http is an image already on the server and is sent back as its
            // URL. A local path is uploaded as a file part, and an empty slot sends nothing for
            // its field.
            if (slot.path.startsWith("http")) {
                params.addParameter(slot.field, slot.path);
            } else if (!slot.path.isEmpty()) {
                params.addBodyParameter(slot.field, new File(slot.path), null);
            }
        }
        // Multipart is needed so that the file parts can be sent.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // The server's info text is shown either way; only status 1 closes the screen, so
                // a refused submit keeps the form for correction.
                Toast.makeText(OwnerPersonalAuthAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                if (object.getIntValue("status") == 1) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(OwnerPersonalAuthAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When UtilToolbar handles the Up item, it closes the screen; otherwise the default
        // handling applies.
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
