/*
 * Loads the cached name, phone and picture URL into the form. Tapping the picture opens the
 * picture selector, and onActivityResult compresses the chosen image, previews it and keeps its
 * path in picPath. submit validates the name and posts a multipart request that adds the picture
 * only when picPath is set. On status 1 it updates the cache and closes, and the submit button
 * stays disabled from sending until onFinished.
 */
package net.torlevo.utillibrary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 我的信息: edits the user's name and picture (user 2002). On success the new values go to
 * "user_cache" (username, user_pic) and the screen returns result 128 to the user centre.
 */
public class My_Information extends AppCompatActivity {

    /**
     * The same pair of codes is passed both to picSelector.show and to picSelector.path.
     */
    private static final int CODE_CAMERA = 1281;
    private static final int CODE_GALLERY = 1282;

    private SharedPreferences user_cache;
    private ImageView iv_user_pic;
    private UtilEditText et_name;
    private ButtonRectangle btn_submit;
    private ProgressDialog progressDialog;
    private UtilPicSelector picSelector;
    /**
     * Empty until a compressed picture is chosen; while it is empty, no picture part is sent.
     */
    private String picPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_information);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        picSelector = new UtilPicSelector(this);
        initView();
        initListener();
    }

    private void initView() {
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "我的信息");
        iv_user_pic = (ImageView) findViewById(R.id.iv_user_pic);
        et_name = (UtilEditText) findViewById(R.id.et_name);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);

        et_name.setText(user_cache.getString("username", ""));
        tv_phone.setText(user_cache.getString("mobile", ""));
        String url = user_cache.getString("user_pic", "");
        // Without a cached URL no Glide load is made, so the layout's own image stays.
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into(iv_user_pic);
        }
        progressDialog = new ProgressDialog(this, getResources().getString(R.string.tip_saving));
    }

    private void initListener() {
        iv_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picSelector.show(CODE_CAMERA, CODE_GALLERY);
            }
        });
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
        // A cancelled camera or gallery result leaves picPath and the preview as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        String compressPath = UtilImgCompress.compressImage(picSelector.path(requestCode, data, CODE_CAMERA, CODE_GALLERY));
        // An empty compress result keeps the previous choice.
        if (!compressPath.isEmpty()) {
            picPath = compressPath;
            Glide.with(this).load(compressPath).into(iv_user_pic);
        }
    }

    private void submit() {
        // The pattern needs at least one non-space character: "  " fails, while " a " passes and
        // is trimmed to "a".
        if (!et_name.doValidate("^.*[^\\s]+.*$", "请填写姓名")) {
            return;
        }
        final String name = et_name.getText().toString().trim();
        // The button stays disabled until onFinished, which xUtils calls after success, error or
        // cancel, so a second tap cannot send twice.
        btn_submit.setEnabled(false);
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.logistics.example/api/userapi.php");
        params.addParameter("ac", "2002");
        params.addParameter("uid", user_cache.getString("uid", ""));
        params.addParameter("realname", name);
        if (!picPath.isEmpty()) {
            params.addBodyParameter("pic", new File(picPath), null);
        }
        // The request is sent as multipart even when only the name is included.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // The server's info text is shown for every status, failures included.
                Toast.makeText(My_Information.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                // Any other status keeps the screen open, and onFinished re-enables the button for
                // another try.
                if (object.getIntValue("status") == 1) {
                    JSONObject data = object.getJSONObject("data");
                    SharedPreferences.Editor editor = user_cache.edit();
                    editor.putString("username", name);
                    // user_pic changes only when the reply carries data.pic; otherwise the old URL
                    // stays cached.
                    if (data != null && data.getString("pic") != null) {
                        editor.putString("user_pic", data.getString("pic"));
                    }
                    editor.apply();
                    // This result is set only on success; leaving by back or up gives the default
                    // cancelled result.
                    setResult(128);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures end here with a generic toast, and the cache and form stay
                // unchanged.
                ex.printStackTrace();
                Toast.makeText(My_Information.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                btn_submit.setEnabled(true);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
