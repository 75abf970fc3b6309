/*
 * Shows the signed-in user's bill list. onCreate reads the uid cached in the "user_cache"
 * preferences, sets up the toolbar and calls getData, which requests the bills over HTTP while a
 * progress dialog is shown. The xUtils callback parses the response into Bill objects in billList,
 * and onFinished passes that list to buildView. buildView creates or refreshes the list adapter
 * and makes a tapped row open BillInfoActivity with its Bill. billList is the state shared between
 * the request callbacks and the view-building step.
 */
package net.torlevo.utillibrary.Wallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 名称：账单
 */
public class BillActivity extends AppCompatActivity {
    private ListView bill_list_view;
    private SharedPreferences user_sp;
    private String uid;
    /**
     * Holds the bills from the last response. A successful request replaces the whole list object
     * rather than filling this one.
     */
    private List<Bill> billList = new ArrayList<>();
    /**
     * Created on the first buildView call and kept for the life of the activity. Later calls only
     * notify it of changes.
     */
    private UtilCommonAdapter utilCommonAdapter;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_activity);
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        // If no uid is cached, this falls back to an empty string, and that empty value is still
        // sent as the request parameter.
        uid = user_sp.getString("uid", "");
        progressDialog = new ProgressDialog(this, "加载中...");
        // initView must run before getData, because onFinished calls buildView, which uses
        // bill_list_view.
        initView();
        getData();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);

        toolbar_title.setText("账单");
        setSupportActionBar(toolbar);
        // The toolbar's own title is blanked so that only the text in toolbar_title shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bill_list_view = (ListView) findViewById(R.id.bill_list_view);
    }


    //获取账单明细
    private void getData(){
        // Emptying the list before the request means a failed or rejected request leaves nothing
        // to show, so no stale rows come back.
        if (billList == null){
            billList = new ArrayList<>();
        }else {
            billList.clear();
        }
        RequestParams params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
        params.addParameter("ac", "7201");
        params.addParameter("uid", uid);
        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only status 1 replaces billList with the parsed "data" array. Any other status
                // toasts the server's "info" text and leaves the list empty.
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1){
                    billList = JSON.parseArray(json.getString("data"), Bill.class);
                }else {
                    Toast.makeText(BillActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BillActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the list is rebuilt and the
                // dialog dismissed whatever the outcome.
                if (billList != null){
                    buildView(billList);
                }
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    //发送账单明细列表数据
    private void buildView(final List<Bill> list){
        // The first call builds the adapter around the given list. Later calls only ask the
        // existing adapter to redraw.
        if (utilCommonAdapter == null){
            utilCommonAdapter = new UtilCommonAdapter<Bill>(this, list, R.layout.bill_item_layout) {
                @Override
                public void convert(UtilViewHolder holder, Bill bill) {
                    // The value of getIn_out() is placed directly in front of getMoney() to form
                    // the amount text.
                    holder.setText(R.id.bill_money, bill.getIn_out() + bill.getMoney());
                    holder.setText(R.id.bill_name, bill.getTypememo());
                    holder.setText(R.id.bill_time, bill.getDates());
                }
            };
        }else{
            utilCommonAdapter.notifyDataSetChanged();
        }
        bill_list_view.setAdapter(utilCommonAdapter);
        // The listener is set again on each buildView call, so taps read positions from the list
        // passed in most recently.
        bill_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bill bill = list.get(position);
                Intent intent = new Intent(BillActivity.this, BillInfoActivity.class);
                // BillInfoActivity reads the bill back from the same "bill" key.
                intent.putExtra("bill", bill);
                BillActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuperOnOptionsItemSelected = false;

        // The toolbar's up arrow closes the screen and consumes the event. Other items go to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isSuperOnOptionsItemSelected = true;
        } else {
            isSuperOnOptionsItemSelected = super.onOptionsItemSelected(item);
        }

        return isSuperOnOptionsItemSelected;
    }
}
