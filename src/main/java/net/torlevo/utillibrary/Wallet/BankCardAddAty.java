/*
 * Collects a bank card number and holder name and saves them to the wallet service for the user
 * stored in user_cache. As the number is typed or focused, selectBankInfo asks the server for the
 * card's type once the text passes ten characters and writes the answer into the card type field.
 * submit checks that both fields are filled, then sends the number and name with the uid. On
 * status 1 it returns result code 4 and closes, which BankCardItemAty treats as a signal to reload
 * its list.
 */
package net.torlevo.utillibrary.Wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.utillibrary.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BankCardAddAty extends AppCompatActivity {

    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    private Button btn_submit;
    private EditText et_cardnum,et_cardname,card_tv_cardtype;
    private SharedPreferences user_cache;
    /**
     * Created with the saving message in onCreate and shown only while submit's request is
     * running.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_add);
        user_cache=getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        progressDialog=new ProgressDialog(this, getResources().getString(R.string.tip_saving));
        initView();
        initListener();
    }

    private void initView() {
        util_toolbar_title=(TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar=(Toolbar) findViewById(R.id.util_toolbar);
        util_toolbar_title.setText("添加银行卡");
        setSupportActionBar(util_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        et_cardnum=(EditText)findViewById(R.id.et_cardnum);
        et_cardname=(EditText)findViewById(R.id.et_cardname);
        // Holds the type text returned by the lookup; submit does not read it.
        card_tv_cardtype=(EditText)findViewById(R.id.card_tv_cardtype);
    }

    private void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
			 @Override
            public void onClick(View v) {
                submit();
            }
		});



        // Gaining focus re-runs the lookup on the current text, so a number that is already typed
        // is checked again.
        et_cardnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    selectBankInfo();
                }
            }
        });

        // Every edit to the card number, deletions included, calls selectBankInfo. Once the length
        // passes ten, each keystroke therefore sends its own request.
        final TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
               selectBankInfo();
            }
        };
        et_cardnum.addTextChangedListener(nameWatcher);
    }

    // Looks up the bank card type once the number is long enough
    private void selectBankInfo() {
        String cardnumber=et_cardnum.getText().toString();
        // Length is counted on the untrimmed text: 10 characters send nothing, while 11 or more
        // send a lookup. Shorter text leaves the type field as it was.
        if(cardnumber.length()>10){
            RequestParams params=new RequestParams("http://www.api-host.example/api/walletapi.php");
            params.addParameter("ac","7004");
            params.addParameter("cardnumber",cardnumber);
            x.http().get(params,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject= JSON.parseObject(result);
                    // On status 1, the plain string in data becomes the card type text; otherwise
                    // the server's info is shown as a toast.
                    if (1==jsonObject.getIntValue("status")){
                        String data=jsonObject.getString("data");
                        card_tv_cardtype.setText(data);
                    }else {
                        Toast.makeText(BankCardAddAty.this,jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Lookup failures are only logged; the user sees no message and the type field
                    // is left unchanged.
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String cardNum=et_cardnum.getText().toString().trim();
        // Checks run in order: a missing number is reported before the name is looked at, and
        // nothing is sent until both are present.
        if (TextUtils.isEmpty(cardNum)){
            Toast.makeText(this,"请输入银行卡号",Toast.LENGTH_SHORT).show();
        }else {
            String name=et_cardname.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                Toast.makeText(this,"请输入持卡人姓名",Toast.LENGTH_SHORT).show();
            }else {
                String uid=user_cache.getString("uid","");
                progressDialog.show();
                RequestParams params=new RequestParams("http://www.api-host.example/api/walletapi.php");
                // The save request carries the uid, number and holder name; the looked-up card
                // type is not included.
                params.addParameter("ac","7003");
                params.addParameter("uid",uid);
                params.addParameter("cardnumber",cardNum);
                params.addParameter("cardname",name);
                x.http().get(params,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject=JSON.parseObject(result);
                        if (jsonObject.getIntValue("status")==1){
                            Toast.makeText(BankCardAddAty.this,jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
                            // Result code 4 is what BankCardItemAty.onActivityResult checks before
                            // reloading its card list.
                            setResult(4);
                            finish();
                        }else {
                            // On failure the screen stays open with the entered values, so the
                            // user can try again.
                            Toast.makeText(BankCardAddAty.this,jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        // Network errors show the net_error string and leave the form open.
                        Toast.makeText(BankCardAddAty.this,R.string.net_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel, so the saving dialog is closed on
                        // every outcome.
                        progressDialog.dismiss();
                    }
                });

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
            // The up arrow enabled in initView closes the screen without setting a result.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
