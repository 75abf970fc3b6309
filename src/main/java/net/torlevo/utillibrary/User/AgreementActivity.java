/*
 * Feedback screen. It sends the text from et_content, together with the uid stored in the
 * "user_cache" preferences, to the user API as a GET request with action code "2020". It then
 * shows either the server's "info" message or a fixed failure toast. initview has to run before
 * initListener, because the listener is attached to btn_submit, which initview looks up. The
 * screen stays open after sending, so each tap submits again.
 */
package net.torlevo.utillibrary.User;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.Button;

import net.torlevo.utillibrary.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AgreementActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbar_title;
    private Button btn_submit;
    private EditText et_content;
    /**
     * Opened in initview and read at click time for the "uid" value.
     */
    protected SharedPreferences user_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agreement_s);

        initview();

        initListener();

    }

    public void initview(){
        user_cache = getSharedPreferences("user_cache",MODE_PRIVATE);
        toolbar = (Toolbar)findViewById(R.id.util_toolbar);
        toolbar_title = (TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("意见反馈");
        btn_submit = (Button)findViewById(R.id.btn_submit);
        et_content = (EditText)findViewById(R.id.et_content);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void initListener(){
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh parameters are built on every tap. With xUtils' get they travel in the
                // query string.
                RequestParams params = new RequestParams("http://api.sample-service.example/api/userapi.php");
                params.addParameter("ac", "2020");
                // Sends an empty uid when none has been stored.
                params.addParameter("uid", user_cache.getString("uid",""));
                // The content is sent as typed, without trimming.
                params.addParameter("memo", et_content.getText());
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the "info" field is read. A server-side rejection and a success
                        // both just show that message.
                        JSONObject obj = JSON.parseObject(result);
                        Toast.makeText(AgreementActivity.this, obj.getString("info") , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or parsing failures end up here with a fixed retry message.
                        Toast.makeText(AgreementActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
