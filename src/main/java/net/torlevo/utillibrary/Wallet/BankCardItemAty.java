/*
 * Lists the bank cards saved for the user stored in user_cache and lets the user add or delete
 * one. getData requests the cards for that uid. When it ends, buildListView makes a fresh adapter
 * whose rows show the number, holder, bank name and card type, and open showDialog from their
 * delete icon. A confirmed delete sends the uid and card id and, on status 1, reloads through
 * getData. The add button opens BankCardAddAty for a result, and its result code 4 after a
 * successful save triggers the same reload.
 */
package net.torlevo.utillibrary.Wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.Entity.BankCard;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BankCardItemAty extends AppCompatActivity {

    private Toolbar toolbar_bank_card;
    private TextView tv_bank_card_item_toolbar_title;
    private Button btn_bank_add;
    private ListView bank_card_list;
    /**
     * Reset to an empty list at the start of every getData. A load that fails or returns another
     * status therefore redraws an empty list.
     */
    private List<BankCard> bandCardList;
    private ProgressDialog progressDialog;
    private UtilCommonAdapter b_commonAdapter;
    private SharedPreferences user_cache;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_item);
        // The uid in this private preferences file scopes both the list and delete requests; if it
        // is absent, an empty string is sent.
        user_cache=getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        initView();
        initListener();

        // initView must run first, since getData shows the progress dialog that initView creates.
        getData();
    }

    private void initView() {
        tv_bank_card_item_toolbar_title=(TextView) findViewById(R.id.tv_bank_card_item_toolbar_title);
        toolbar_bank_card=(Toolbar) findViewById(R.id.toolbar_bank_card);
        btn_bank_add=(Button)findViewById(R.id.btn_bank_add);
        bank_card_list=(ListView) findViewById(R.id.bank_card_list);
        tv_bank_card_item_toolbar_title.setText("我的银行卡");
        setSupportActionBar(toolbar_bank_card);
        // Clears the toolbar title so only tv_bank_card_item_toolbar_title carries the heading.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog=new ProgressDialog(this, getResources().getString(R.string.tip_loading));
    }

    private void initListener() {
        btn_bank_add.setOnClickListener(new View.OnClickListener() {
			 @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCardItemAty.this, BankCardAddAty.class);
                // BankCardAddAty answers a successful save with result code 4, which
                // onActivityResult uses to reload.
                startActivityForResult(intent,4);
            }
		});
    }

    private void getData() {
        bandCardList=new ArrayList<>();
        String uid=user_cache.getString("uid","");
        progressDialog.show();
        RequestParams params=new RequestParams("http://www.api-host.example/api/walletapi.php");
        params.addParameter("ac","7002");
        params.addParameter("uid",uid);
        // onFinished runs after the success, error or cancel callback, so the list is rebuilt from
        // whatever bandCardList holds at that point.
        x.http().get(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if(status==1){
                    // On status 1, data is a JSON array mapped onto BankCard objects by field
                    // name.
                    bandCardList = JSONArray.parseArray(json.getString("data"),BankCard.class);
                }else{
                    Toast.makeText(BankCardItemAty.this,info,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BankCardItemAty.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(BankCardItemAty.this,"操作取消",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Called even after errors, so the list is redrawn empty when the load did not
                // succeed.
                buildListView(bandCardList);
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void buildListView(List<BankCard> bandCardList) {
        // A new adapter is created on each load and replaces the previous one on the ListView.
        b_commonAdapter=new UtilCommonAdapter<BankCard>(BankCardItemAty.this,bandCardList,R.layout.item_bankcard_list) {
            @Override
            public void convert(UtilViewHolder holder,final BankCard card) {
                holder.setText(R.id.tv_card_number,card.getBank_cardnumber());
                holder.setText(R.id.tv_name,card.getBank_cardname());
                // Card type is "bank-x-type"; only a three-part value is shown
                String[] str=card.getBank_cardtype().split("-");
                String cardname="";
                String cardtype="";
                if (str.length==3){
                    cardname=str[0];
                    cardtype=str[2];
                }
                holder.setText(R.id.tv_cardname, cardname);
                holder.setText(R.id.tv_cardtype,cardtype);
                holder.getView(R.id.bank_card_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own card, so the dialog gets that card's bank_id
                        // as a string.
                        showDialog(card.getBank_id().toString());
                    }
                });
            }
        };
        b_commonAdapter.notifyDataSetChanged();
        bank_card_list.setAdapter(b_commonAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code 4 sent in initListener is not
        // compared.
        if (resultCode ==4) {
            getData();
        }
    }

    private void showDialog(final String bankId) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("系统提示");
        //设置要提示的消息
        build.setMessage("确定删除该银行卡吗？");
        // The negative button does nothing beyond closing the dialog.
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        //设置积极地按钮
        build.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The delete request sends the uid along with the card's bank_id.
                String uid=user_cache.getString("uid","");
                progressDialog.show();
                RequestParams params=new RequestParams("http://www.api-host.example/api/walletapi.php");
                params.addParameter("ac","7005");
                params.addParameter("uid",uid);
                params.addParameter("bank_id",bankId);
                x.http().get(params,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = (JSONObject) JSON.parse(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");
                        // The server's info is shown either way; only status 1 reloads the list.
                        if(status==1){
                            Toast.makeText(BankCardItemAty.this,info,Toast.LENGTH_SHORT).show();
                            getData();
                        }else{
                            Toast.makeText(BankCardItemAty.this,info,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(BankCardItemAty.this,"网络错误",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        Toast.makeText(BankCardItemAty.this,"操作取消",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        // Closes the loading dialog once the delete request ends, on any outcome.
                        progressDialog.dismiss();
                    }
                });
            }
        });
        build.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
            // The up arrow enabled in initView finishes this activity.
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
