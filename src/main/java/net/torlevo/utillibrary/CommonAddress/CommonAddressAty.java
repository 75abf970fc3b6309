/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list, loaded over HTTP for the
 * uid cached in preferences. onCreate reads the launch extras, builds the views, attaches
 * listeners and starts the first load. Later reloads come from a swipe or a "refresh" string
 * posted on EventBus. Each row can be deleted after a confirmation dialog, which calls the API and
 * drops the entry locally on success. When launched with sign 1, tapping a row stores its
 * coordinates under index-suffixed keys, posts a CommonAddressEvent carrying the address and
 * closes the screen.
 */
package net.torlevo.utillibrary.CommonAddress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.Entity.Address;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 地址选取
 */

public class CommonAddressAty extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;

    //listview
    private List<Address> list = new ArrayList<>();
    /**
     * Built on the first successful load and null until then; the delete callback uses it without
     * a check because delete buttons only exist in rows this adapter rendered.
     */
    private UtilCommonAdapter<Address> adapter;
    private ListView lv_address;
    private LinearLayout btn_add;

    /**
     * Shown at the start of each load and dismissed in onFinished of a load or a delete.
     */
    private ProgressDialog loading_dialog;
    private SharedPreferences user_cache;
    private SwipeRefreshLayout swipe;

    /**
     * Only 1 turns on row selection in initListener; a missing extra defaults to 0, leaving the
     * screen view-and-delete only.
     */
    private int sign;//标识
    /**
     * Suffix for the coordinate keys, e.g. index 2 writes lat2 and lon2; defaults to 0.
     */
    private int index;//几号地址
    /**
     * Receives the latitude and longitude of a picked address.
     */
    private SharedPreferences lat_lon_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common_address);
        // Unregistered in onDestroy, so onMsg receives messages only while the activity exists.
        EventBus.getDefault().register(this);

        // The uid sent with the list request comes from here; if absent, an empty string is sent.
        user_cache = getSharedPreferences("user_cache", 0);
        lat_lon_cache = getSharedPreferences("lat_lon", 0);

        loading_dialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
        Intent intent = getIntent();
        // Must be read before initListener, which decides on sign whether rows are clickable.
        sign = intent.getIntExtra("sign", 0);
        index = intent.getIntExtra("index", 0);

        // Views must exist before listeners are attached and before a load's onFinished touches
        // swipe.
        initView();
        initListener();
        doGetData();
    }

    /**
     * 获取数据
     */
    private void doGetData() {
        //显示实例
        loading_dialog.show();

        // The reply is read as JSON: status 1 means data holds an array of Address objects; any
        // other status shows the info text as a toast.
        RequestParams params = new RequestParams("http://www.shop.example/api/userapi.php");
        params.addParameter("ac", "2031");
        params.addParameter("c_uid", user_cache.getString("uid", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                if (1 == status) {
                    // Cleared and refilled rather than reassigned, so the list object handed to
                    // the adapter at build time stays the one holding current data.
                    if (list != null) {
                        list.clear();
                    }
                    list.addAll(JSON.parseArray(object.getString("data"), Address.class));
                    // The first success builds the adapter; later ones only redraw it.
                    if (adapter == null) {
                        doBuildListView(list);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failed status the list keeps its previous contents.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(CommonAddressAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error leaves the list unchanged; onFinished still runs.
                Toast.makeText(CommonAddressAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the refresh spinner and the loading dialog end
                // either way.
                swipe.setRefreshing(false);
                loading_dialog.dismiss();
            }
        });


    }

    /**
     * The list passed in is the field itself, so later refills and removals reach these rows.
     */
    private void doBuildListView(List<Address> list) {
        adapter = new UtilCommonAdapter<Address>(this, list, R.layout.item_address_list) {
            @Override
            public void convert(UtilViewHolder holder, Address address) {
                holder.setText(R.id.tv_name, address.getC_name());
                holder.setText(R.id.tv_phone, address.getC_tel());
                // Province, city and area are joined with no separator.
                holder.setText(R.id.tv_loc, address.getC_province() + address.getC_city() + address.getC_area());
                holder.setText(R.id.tv_loc_address, address.getC_address());
                // Set on each bind, capturing the address of that row.
                holder.setHolderClickListener(R.id.address_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MaterialDialog confirmDialog = new MaterialDialog.Builder(CommonAddressAty.this).build();
                        confirmDialog.setContent("确定要删除联系人【" + address.getC_name() + "】吗？");
                        // Not cancelable, so it closes only through its action buttons.
                        confirmDialog.setCancelable(false);
                        confirmDialog.setActionButton(DialogAction.NEGATIVE, "取消");
                        confirmDialog.setActionButton(DialogAction.POSITIVE, "确定");
                        confirmDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The address to delete is identified by its c_id.
                                RequestParams params = new RequestParams("http://www.shop.example/api/userapi.php");
                                params.addParameter("ac", "2033");
                                params.addParameter("c_id", address.getC_id());
                                x.http().get(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        JSONObject object = JSON.parseObject(result);
                                        int status = object.getIntValue("status");
                                        if (1 == status) {
                                            // Removed locally only when the server reports status
                                            // 1; the redraw happens in onFinished.
                                            list.remove(address);
                                            Toast.makeText(CommonAddressAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(CommonAddressAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        Toast.makeText(CommonAddressAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {
                                        swipe.setRefreshing(false);
                                        loading_dialog.dismiss();
                                        // Redrawing here covers both outcomes, showing the row
                                        // gone after a successful delete.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // Closed at once, without waiting for the delete request to
                                // finish.
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });
            }
        };
        lv_address.setAdapter(adapter);
    }

    private void deleteAddress(Address address) {

    }

    private void initListener() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetData();
            }
        });
        // The add screen is started without expecting a result; this screen reloads only on a
        // swipe or a "refresh" message.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommonAddressAty.this, CommonAddressAddAty.class));
            }
        });
        /**
         * 若标识为1
         * 则此处可以选择联系人
         */

        if (sign == 1) {
            // Picking rows is only possible when sign is 1.
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is fetched by position from the adapter the list view holds.
                    Address address = (Address) parent.getAdapter().getItem(position);
                    SharedPreferences.Editor editor = lat_lon_cache.edit();
                    editor.putString("lat" + index, address.getC_latitude());
                    editor.putString("lon" + index, address.getC_longitude());
                    // apply writes to disk in the background while the values are readable in
                    // memory at once.
                    editor.apply();
                    // Posted before finish so subscribers receive the chosen address.
                    EventBus.getDefault().post(new CommonAddressEvent(address));
                    CommonAddressAty.this.finish();
                }
            });
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.add_util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.add_util_toolbar_title);
        toolbar_title.setText("常用联系人");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv_address = (ListView) findViewById(R.id.lv_address);
        btn_add = (LinearLayout) findViewById(R.id.btn_add_address);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.colorAccent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in initView closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread, so doGetData can show the dialog safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(String message) {
        // Any other string is ignored.
        if ("refresh".equals(message)) {
            doGetData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
