package net.torlevo.cargoreceive.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.utillibrary.Entity.BackCarInfo;
import net.torlevo.utillibrary.UtilCallback;
import net.torlevo.utillibrary.UtilToolbar;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 返程信息: shows back the return trip the driver last published in 我的空车 (order 402501 by
 * u_id), with his truck, on the truck card that shippers see, without its appoint and call rows.
 */
public class CargoReturnInfoActivity extends CargoBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_find_car_detail);
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "返程信息");
        findViewById(R.id.ll_driver_gone).setVisibility(View.GONE);
        findViewById(R.id.btn_submit).setVisibility(View.GONE);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams("http://www.cargo.example/api/orderapi.php");
        params.addParameter("ac", "402501");
        params.addParameter("u_id", user_cache.getString("uid", ""));
        x.http().get(params, new UtilCallback(this) {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    show(JSON.parseObject(json.getString("data"), BackCarInfo.class));
                } else {
                    Toast.makeText(CargoReturnInfoActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void show(BackCarInfo info) {
        if (info.getTo_place().isEmpty()) {
            Toast.makeText(this, "暂无返程信息", Toast.LENGTH_SHORT).show();
        }
        setText(R.id.tv_name, info.getU_realname());
        setText(R.id.tv_start_point, info.getCur_location());
        setText(R.id.tv_want_start_point, info.getStart_place());
        setText(R.id.tv_destination, info.getTo_place());
        setText(R.id.tv_time, info.getLoad_date());
        setText(R.id.tv_price, info.getWish_price());
        setText(R.id.tv_beizhu, info.getMemo());
        setText(R.id.cargo_type, info.getTruck_typ_name());
        setText(R.id.cargo_length, info.getTruck_length());
        setText(R.id.cargo_weight, info.getTruck_weight());
        setText(R.id.tv_car_plate_no, info.getTruck_number());
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
