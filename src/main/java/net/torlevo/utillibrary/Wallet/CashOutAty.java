/*
 * Lets the signed-in user withdraw money from a wallet balance to a bound bank card. On create and
 * again on restart, getData sends two GET requests to the wallet API with the uid from the
 * user_cache preferences. One loads the withdrawable amount into can_getmoney_num and the label;
 * the other fills bandCardList and the parallel name array bankCardArray. onClick uses that array
 * for a card picker that sets bankCardId, then checks the typed amount against can_getmoney_num
 * before submit sends the withdrawal. All three requests share one progress dialog.
 */
package net.torlevo.utillibrary.Wallet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.Entity.BankCard;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CashOutAty extends AppCompatActivity implements View.OnClickListener{

    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    private TextView tv_money;//可提现金额
    private TextView cardNum;//银行卡号
    private UtilEditText xmoney;//提现金额
    private ButtonRectangle cash_button_commit;//提交按钮
    /**
     * Replaced as a whole by the card request's reply. Position i here matches position i in
     * bankCardArray, which is how a picked row finds its card id.
     */
    private List<BankCard> bandCardList;//绑定的银行卡列表数据
    /**
     * Stays null until a reply with status 1 and at least one card arrives, and onClick treats
     * null as "no card bound".
     */
    private String[] bankCardArray;//绑定的银行卡列表名称

    private ProgressDialog progressDialog;
    private SharedPreferences user_cache;
    /**
     * Null until the balance request succeeds. The submit check refuses to continue while it is
     * null, so the amount comparison does not run before a balance has arrived.
     */
    String can_getmoney_num;//可提现金额数
    /**
     * Null until a card is chosen in the picker; getData does not clear it when it reloads the
     * cards.
     */
    private String bankCardId;//选择的银行卡id


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_out);
        // Mode 0 opens the private preferences file named user_cache, the same file the password
        // screens read the uid from.
        user_cache=getSharedPreferences("user_cache",0);
        // initView must run first because getData shows the progress dialog that initView creates.
        initView();
        getData();
    }

    //初始化组件
    private void initView(){
        findViewById(R.id.cash_ll_card).setOnClickListener(this);//添加点击事件
        cash_button_commit= (ButtonRectangle) findViewById(R.id.cash_button_commit);
        cash_button_commit.setOnClickListener(this);
        xmoney= (UtilEditText) findViewById(R.id.cash_tv_xmoney);
        cardNum= (TextView) findViewById(R.id.cash_tv_card);
        tv_money= (TextView) findViewById(R.id.tv_money);

        //设置toolbar
        util_toolbar_title= (TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar= (Toolbar) findViewById(R.id.util_toolbar);
        util_toolbar_title.setText("提现");
        setSupportActionBar(util_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //初始化dialoag
        progressDialog = new ProgressDialog(this,getResources().getString(R.string.tip_loading));
    }

    //加载数据
    public void getData(){
        String uid=user_cache.getString("uid","");
        // The two requests below share this one dialog instance, so whichever reaches onFinished
        // first dismisses it.
        progressDialog.show();
        RequestParams m_params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
        m_params.addParameter("ac", "7031");
        m_params.addParameter("uid", uid);
        x.http().get(m_params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Status 1 means success. Any other status shows the server's info text and leaves
                // can_getmoney_num unchanged, so a failed first load keeps it null.
                if(object.getIntValue("status")==1){
                    JSONObject user_money = object.getJSONObject("data");
                    // Kept as the raw string from data.xmoney, for example "80.50", and parsed
                    // only when the user submits.
                    can_getmoney_num = user_money.getString("xmoney");
                    tv_money.setText("可提现金额"+can_getmoney_num+"元");
                }else{
                    Toast.makeText(CashOutAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A network failure leaves the balance as it was; on a first load it stays null
                // and submits are refused.
                Toast.makeText(CashOutAty.this,R.string.net_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Guarded because the card request may already have dismissed the shared dialog.
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

        //请求绑定的银行卡数据
        bandCardList = new ArrayList<BankCard>();
        // Cleared before the request so that, until a reply arrives, the picker reports that no
        // card is bound rather than showing the previous list.
        bankCardArray = null;
        RequestParams bank_params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
        bank_params.addParameter("ac", "7002");
        bank_params.addParameter("uid", uid);
        x.http().get(bank_params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if(status == 1){
                    // The data field is read back as a string and mapped onto BankCard objects by
                    // fastjson.
                    bandCardList = JSONArray.parseArray(json.getString("data"),BankCard.class);
                    int listSize = bandCardList.size();
                    // An empty list leaves bankCardArray null, which the picker treats the same as
                    // having no bound card.
                    if(listSize>0){
                        bankCardArray = new String[listSize];
                        for(int i=0;i<listSize;i++){
                            // A card type of three dash-separated parts such as "A-B-C" gives the
                            // suffix "A", so the label becomes "name-A". Any other shape gives an
                            // empty suffix and the label "name-".
                            String[] bankCardType = bandCardList.get(i).getBank_cardtype().split("-");
                            String cardName = "";
                            if(bankCardType.length == 3){
                                cardName = bankCardType[0];
                            }
                            bankCardArray[i] = bandCardList.get(i).getBank_cardname()+"-"+cardName;
                        }
                    }
                }else{
                    Toast.makeText(CashOutAty.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CashOutAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Toast.makeText(CashOutAty.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });


    }

    //组件点击监听
    @Override
    public void onClick(View v) {
        // Tapping the card row opens the picker only when at least one card label has been built.
        if(v.getId()==R.id.cash_ll_card){//选择提现储蓄卡
            if(bankCardArray!=null && bankCardArray.length>0){
                new MaterialDialog.Builder(this)
                        .title("选择已绑定的储蓄卡")
                        .items(bankCardArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which is the row index in bankCardArray; the same index into
                                // bandCardList gives the matching card because both were filled in
                                // one loop.
                                bankCardId = bandCardList.get(which).getBank_id();
                                cardNum.setText(text);
                            }
                        }).show();
            }else{
                Toast.makeText(CashOutAty.this, "您未绑定银行卡，请先绑定银行卡！", Toast.LENGTH_SHORT).show();
            }

        } else if(v.getId()==R.id.cash_button_commit){//点击提交
            // Checks run in this order: card chosen, amount typed, balance loaded, amount format,
            // then amount against balance. The first check that fails shows a toast and stops.
            if(bankCardId!=null&&bankCardId!=""){
                String cash_money = xmoney.getText().toString();
                if(cash_money.isEmpty()){//金额不能为空
                    Toast.makeText(CashOutAty.this, "提现金额不能为空！", Toast.LENGTH_SHORT).show();
                }else if(can_getmoney_num == null){
                    Toast.makeText(CashOutAty.this, "可提现金额未加载，请稍后重试！", Toast.LENGTH_SHORT).show();
                }else if(!cash_money.matches("^[0-9]+(\\.[0-9]{1,2})?$")){//金额须为数字，最多两位小数
                    Toast.makeText(CashOutAty.this, "请输入正确的提现金额！", Toast.LENGTH_SHORT).show();
                }else{
                    Double cashMoney = Double.parseDouble(cash_money);
                    Double canMoney = Double.parseDouble(can_getmoney_num);
                    // With a balance of "80.50", typing 100 is rejected here and 80.5 passes. "0"
                    // or "0.00" passes the format check but is caught by the next branch.
                    if(cashMoney>canMoney){
                        Toast.makeText(CashOutAty.this, "提现金额应小于等于可提现金额！", Toast.LENGTH_SHORT).show();
                    }else if(cashMoney<=0){
                        Toast.makeText(CashOutAty.this, "提现金额应大于0！", Toast.LENGTH_SHORT).show();
                    }else {
                        // submit reads the field text again rather than the parsed Double, so the
                        // server receives exactly what was typed, for example "12.50".
                        submit();
                    }
                }
            }else{
                Toast.makeText(CashOutAty.this, "请选择提现储蓄卡！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    //提交数据
    private void submit(){
        String uid=user_cache.getString("uid","");
        progressDialog.show();
        RequestParams cash_params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
        cash_params.addParameter("ac", "7032");
        cash_params.addParameter("uid", uid);
        cash_params.addParameter("cash_money", xmoney.getText().toString());
        cash_params.addParameter("bankcardid", bankCardId);
        x.http().get(cash_params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only status 1 closes the screen. Any other status keeps it open with the
                // server's info text so the user can try again.
                if(object.getIntValue("status")==1){
                    Toast.makeText(CashOutAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(CashOutAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(CashOutAty.this,R.string.net_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    //返回页面时重新加载数据
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs both requests, resetting the card list as getData does, so the balance and cards
        // reflect changes made while the screen was hidden.
        getData();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }

    //实现关闭Aty
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean bReturn;
        int id=item.getItemId();
        // The toolbar's up arrow, enabled in initView, reports android.R.id.home and closes the
        // screen; other items get the default handling.
        if (id == android.R.id.home) {
            finish();
            bReturn = true;
        }else{
            bReturn = super.onOptionsItemSelected(item);
        }
        return bReturn;
    }
}
