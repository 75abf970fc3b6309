/*
 * Lets the user enter a cardholder name and card number and sends them, with the cached uid, as a
 * GET request to the user API under action code 2012. Clicking the confirm button starts the
 * request. On a status of 1 both fields are cleared and the String "refresh" is posted on the
 * default EventBus, which makes BankCardListAty reload its list. The server's info message is
 * shown as a toast whatever the status. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package net.torlevo.utillibrary.BankCard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;
import com.rengwuxian.materialedittext.MaterialEditText;

import net.torlevo.utillibrary.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BankCardAddAty extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared "user_cache" preferences; only the "uid" entry is read, and it defaults to an empty
     * string when absent.
     */
    private SharedPreferences user_sp;
    private MaterialEditText use_card_person_s;
    private MaterialEditText card_number_s;
    private ButtonRectangle card_sure_btn_s;
    private Toolbar toolbar;
    private TextView toolbar_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_card);
        //注册eventbus
        EventBus.getDefault().register(this);
        //初始化view
        intView();
    }

    /**
     * Looks up views, so it must run after setContentView. The action bar title is blanked and the
     * custom toolbar TextView shows the heading; the up arrow it enables is handled in
     * onOptionsItemSelected.
     */
    private void intView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("新增银行卡");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user_sp = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        use_card_person_s = (MaterialEditText) findViewById(R.id.use_card_person_s);
        card_number_s = (MaterialEditText) findViewById(R.id.card_number_s);
        card_sure_btn_s = (ButtonRectangle) findViewById(R.id.card_sure_btn_s);
        card_sure_btn_s.setOnClickListener(this);
    }


    //处理事件
    private void sendData() {
        // The text is not trimmed, so only a zero-length value is rejected; a name of a single
        // space counts as filled.
        String use_card_person = use_card_person_s.getText().toString();
        String card_number = card_number_s.getText().toString();
        // The holder name is checked first, so with both fields empty only the cardholder message
        // is shown.
        if (!use_card_person.isEmpty()) {
            if (!card_number.isEmpty()) {
                org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.app-server.example/api/userapi.php");
                params.addParameter("ac", "2012");
                params.addParameter("uid", user_sp.getString("uid", ""));
                params.addParameter("cardname", use_card_person);
                params.addParameter("cardnumber", card_number);
                // The request is asynchronous: sendData returns at once and the outcome arrives in
                // one of these callbacks.
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The response must be a JSON object with an integer status and a string
                        // info. Any status other than 1 leaves both fields filled, so the user can
                        // correct them and retry.
                        JSONObject json = JSON.parseObject(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");
                        if (status == 1) {
                            use_card_person_s.setText("");
                            card_number_s.setText("");
                            // Posted as a plain String, so EventBus delivers it to every
                            // registered method that takes a String, including subMode here and
                            // getSubMode in the list screen.
                            EventBus.getDefault().post("refresh");
                        }
                        Toast.makeText(BankCardAddAty.this, info, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(BankCardAddAty.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        Toast.makeText(BankCardAddAty.this, "操作取消", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {

                    }
                });

            } else {
                Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "持卡人不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The toolbar up arrow closes this screen; other menu items fall back to the default handling
     * and its return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Only the confirm button is given this listener, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card_sure_btn_s) {
            sendData();
        }
    }


    //接受事件
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void subMode(String n) {

    }

    /**
     * Paired with the register call in onCreate, so that EventBus drops its reference to the
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
