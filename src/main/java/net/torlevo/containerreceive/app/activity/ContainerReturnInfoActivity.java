/*
 * Loads the driver's return-trip entries with one GET request when the screen opens, and shows
 * them in a two-line list or an empty-state text instead. The response's status decides the path:
 * with status 1 the rows come from data.ord_detail; otherwise, or when there are no rows, the list
 * is not filled and the empty text shows either a fixed message or the server's info text.
 * user_cache is opened in ContainerBaseActivity.onCreate, so super.onCreate has to run before
 * getData.
 */
package net.torlevo.containerreceive.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.utillibrary.UtilCallback;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 返程信息: the return trips (available trucks) this driver published with 我有空车 (order 4024),
 * read back from the truck list (order 4025) filtered by the driver.
 */
public class ContainerReturnInfoActivity extends ContainerBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_container_return_info);
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "返程信息");
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4025");
        params.addParameter("uid", user_cache.getString("uid", ""));
        // UtilCallback is given the activity; only onSuccess is overridden here.
        x.http().get(params, new UtilCallback(this) {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // rows stays null for any status other than 1, so a failed request goes to the
                // empty branch below without reading data.
                JSONArray rows = json.getIntValue("status") == 1 ? json.getJSONObject("data").getJSONArray("ord_detail") : null;
                if (rows == null || rows.isEmpty()) {
                    TextView empty = (TextView) findViewById(R.id.return_info_empty);
                    // Status 0 shows the server's info string; status 1 with zero rows shows the
                    // fixed no-data text 暂无返程信息.
                    empty.setText(json.getIntValue("status") == 1 ? "暂无返程信息" : json.getString("info"));
                    empty.setVisibility(View.VISIBLE);
                    return;
                }
                ((ListView) findViewById(R.id.return_info_list)).setAdapter(new UtilCommonAdapter<Object>(
                        ContainerReturnInfoActivity.this, rows, android.R.layout.simple_list_item_2) {
                    @Override
                    public void convert(UtilViewHolder holder, Object item) {
                        JSONObject t = (JSONObject) item;
                        // fastjson's getString returns null for a missing key, which string
                        // concatenation prints as the text "null".
                        holder.setText(android.R.id.text1, t.getString("start_place") + " → " + t.getString("to_place"));
                        holder.setText(android.R.id.text2, "装车时间：" + t.getString("load_date") + "  期望运价："
                                + t.getString("wish_price") + "元  当前位置：" + t.getString("cur_location") + "  " + t.getString("memo"));
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
