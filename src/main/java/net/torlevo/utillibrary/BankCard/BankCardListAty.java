/*
 * Shows the current user's bank cards in a ListView, fetched by GET from the user API with action
 * code 2032 and the cached uid. The fetch runs on create, on pull-to-refresh, and whenever the
 * String "refresh" arrives on EventBus, which the add-card screen posts after a successful save.
 * Results go into one list that is cleared and refilled each time. The adapter is built around
 * that same list on the first success and is only notified on later loads. The floating button
 * opens the add-card screen.
 */
package net.torlevo.utillibrary.BankCard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.Entity.BankCard;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BankCardListAty extends AppCompatActivity {

    private ListView lv_back_card;
    private ButtonFloat btn_add;

    private SwipeRefreshLayout swipe;
    private ProgressDialog loading_dialog;


    /**
     * Backing list shared with the adapter by reference. It must be changed in place and never
     * replaced, or the adapter would keep showing the old object.
     */
    private List<BankCard> list = new ArrayList<>();
    private SharedPreferences user_cache;
    /**
     * Null until the first successful fetch; that null check decides between building the ListView
     * and just refreshing it.
     */
    private UtilCommonAdapter<BankCard> adapter;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bank_card_list);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Loaded before the first request, which reads "uid" from it.
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        //初始化提示加载框
        loading_dialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
        // initView must come first: initListener attaches to the swipe layout and button it looks
        // up, and the first fetch's onFinished uses swipe.
        initView();
        initListener();
        doGetListData();
    }

    /***
     * 请求获取银行卡的列表
     ***/
    private void doGetListData() {
        // Shown on every call, pull-to-refresh included, and dismissed in onFinished whichever
        // callback ran before it.
        loading_dialog.show();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.app-server.example/api/userapi.php");
        params.addParameter("ac", "2032");
        params.addParameter("uid", user_cache.getString("uid", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                if (1 == status) {//成功获取
                    // Example: a first load of 3 cards builds the adapter. A later refresh that
                    // returns 2 cards clears the 3, adds the 2, and notifyDataSetChanged redraws 2
                    // rows.
                    if (list != null) list.clear();
                    // The "data" field must be a JSON array whose objects map onto BankCard
                    // fields; parseArray builds one entity per element.
                    list.addAll(JSON.parseArray(object.getString("data"), BankCard.class));
                    if (adapter == null) {
                        doBuildListView(list);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {//获取失败
                    // On any status other than 1 the list is left as it was, so cards loaded
                    // earlier stay visible next to the server's info message.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    Toast.makeText(BankCardListAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BankCardListAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(BankCardListAty.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                loading_dialog.dismiss();
                // Stops the pull-to-refresh spinner; this has no visible effect when the fetch was
                // not started by a swipe.
                swipe.setRefreshing(false);
            }
        });
    }

    private void doBuildListView(List<BankCard> list) {
        // convert fills each row's name, type and number text views from one BankCard.
        adapter = new UtilCommonAdapter<BankCard>(this, list, R.layout.item_bank_card) {
            @Override
            public void convert(UtilViewHolder holder, BankCard bankCard) {
                holder.setText(R.id.my_bank_name_s, bankCard.getBank_cardname());
                holder.setText(R.id.my_bank_type_s, bankCard.getBank_cardtype());
                holder.setText(R.id.my_bank_number_s, bankCard.getBank_cardnumber());
            }
        };
        lv_back_card.setAdapter(adapter);
    }

    //处理事件
    private void initListener() {
        //刷新加载
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetListData();
            }
        });

        //注册按钮事件
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen is started without asking for a result. The list learns about a
                // new card only through the EventBus "refresh" post.
                Intent intent = new Intent(BankCardListAty.this, BankCardAddAty.class);
                startActivity(intent);
            }
        });
    }

    //初始化view
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("银行卡信息");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and the up arrow are set only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        lv_back_card = (ListView) findViewById(R.id.lv_back_card);
        btn_add = (ButtonFloat) findViewById(R.id.btn_add);
        //刷新容器
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.colorAccent);
    }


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


    //接受事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubMode(String string) {
        // Runs on the main thread because doGetListData shows a dialog and may touch the ListView.
        // Any String other than "refresh" is ignored.
        if(string.equals("refresh")){
            doGetListData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
