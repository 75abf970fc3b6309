/*
 * Reads the four optional LatLonPoint extras, shows each point that is present as text and hides
 * the missing ones. It then measures the route through GetTwoPlaceDistance.routeMeters and formats
 * the result with AMapUtil.
 */
package net.torlevo.utillibrary.Map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilToolbar;

/**
 * Route of an order: the start, pass and end points it is given (extras startPoint,
 * pass_one_point, pass_two_point, endPoint; any may be absent) and the route length computed from
 * their coordinates. Without a map SDK the points are listed as text.
 */
public class NaviMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_navi_map);
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "查看路线");

        LatLonPoint start = getIntent().getParcelableExtra("startPoint");
        LatLonPoint passOne = getIntent().getParcelableExtra("pass_one_point");
        LatLonPoint passTwo = getIntent().getParcelableExtra("pass_two_point");
        LatLonPoint end = getIntent().getParcelableExtra("endPoint");
        showPoint(R.id.tv_start_point, "起点：", start);
        showPoint(R.id.tv_pass_one_point, "途经点：", passOne);
        showPoint(R.id.tv_pass_two_point, "途经点：", passTwo);
        showPoint(R.id.tv_end_point, "终点：", end);
        TextView tv_route_distance = (TextView) findViewById(R.id.tv_route_distance);
        // The pass points are optional, but both ends are needed; if either end is missing, the
        // message replaces the distance.
        if (start != null && end != null) {
            // Either pass point may be null. routeMeters skips null waypoints, so with neither
            // pass point the length is the single start-to-end leg.
            int meters = GetTwoPlaceDistance.routeMeters(start, Arrays.asList(passOne, passTwo), end);
            tv_route_distance.setText("路线距离：" + AMapUtil.getFriendlyLength(meters));
        } else {
            tv_route_distance.setText("缺少起点或终点，无法计算路线");
        }
    }

    // 显示一个点的经纬度，没有该点时隐藏
    private void showPoint(int viewId, String label, LatLonPoint point) {
        TextView view = (TextView) findViewById(viewId);
        if (point == null) {
            // GONE is used rather than INVISIBLE, so a missing point leaves no blank row.
            view.setVisibility(View.GONE);
        } else {
            // Coordinates appear as raw double text, for example "起点：31.2, 121.5".
            view.setText(label + point.getLatitude() + ", " + point.getLongitude());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
