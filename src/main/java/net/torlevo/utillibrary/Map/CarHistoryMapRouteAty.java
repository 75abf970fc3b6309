/*
 * Reads the CarHistory list from the launching Intent and binds each entry into a list row through
 * UtilCommonAdapter. The adapter's convert fills in the time and the latitude-longitude pair for
 * each row.
 */
package net.torlevo.utillibrary.Map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;

/**
 * The truck's recorded track (ParcelableArrayList extra "carHistories"): each position with its
 * time, in order. Without a map SDK the track is listed as text.
 */
public class CarHistoryMapRouteAty extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_car_history_route);
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "车辆轨迹");

        // A missing extra yields null, which is replaced below by an empty list, so the screen
        // opens with no rows instead of failing.
        ArrayList<CarHistory> carHistories = getIntent().getParcelableArrayListExtra("carHistories");
        ListView lv_car_history = (ListView) findViewById(R.id.lv_car_history);
        lv_car_history.setAdapter(new UtilCommonAdapter<CarHistory>(this,
                carHistories == null ? new ArrayList<CarHistory>() : carHistories, R.layout.car_history_item) {
            @Override
            public void convert(UtilViewHolder holder, CarHistory item) {
                holder.setText(R.id.tv_history_time, item.getVp_utc());
                holder.setText(R.id.tv_history_position, item.getVp_lat() + ", " + item.getVp_lon());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar helper sees the item first, and the default handling runs only when it
        // returns false.
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
