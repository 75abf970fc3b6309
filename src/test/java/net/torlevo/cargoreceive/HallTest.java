package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.CargoBidDetailActivity;
import net.torlevo.cargoreceive.activity.CargoBidHallActivity;
import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;
import net.torlevo.cargoreceive.entity.BidOrder;

import org.junit.Test;

/** Jobs 45 and 46 for the bulk driver: bid in the cargo hall on a shipper's order; the quote hall lists quoting orders. */
public class HallTest extends DriverTestBase {

    @Test
    public void bidInTheCargoHallReachesTheShipper() throws Exception {
        String bidding = publish("13900000001", "5000");
        String quoting = publish("13900000002", "");
        CargoReceiveMainActivity m = openModule("13800000002");

        CargoBidHallActivity hall = tile(m, R.id.bide_hall_layout, CargoBidHallActivity.class);
        assertEquals("货源大厅", ((TextView) hall.findViewById(R.id.filter_util_toolbar_title)).getText().toString());
        tapRow(hall, R.id.bid_hall_list_view, 1, 0);
        CargoBidDetailActivity detail = follow(hall, CargoBidDetailActivity.class);
        TextView host = (TextView) detail.findViewById(R.id.tv_host_price);
        waitUntil(() -> "5000".equals(host.getText().toString()));
        click(detail, R.id.ed_text_font);
        confirmDialog(R.id.quote_price, "4800");
        confirmDialog(0, null); // 报价确认
        TextView mine = (TextView) detail.findViewById(R.id.tv_my_price);
        waitUntil(() -> "4800".equals(mine.getText().toString()));
        assertEquals("报价成功", toast());
        JSONObject bids = JSONObject.parseObject(get("http://www.cargo.example/api/orderapi.php?ac=4031&ord_id=" + bidding));
        JSONObject bid = bids.getJSONObject("data").getJSONArray("order_bid").getJSONObject(0);
        assertEquals(driver, bid.getString("u_id"));
        assertEquals("4800", bid.getString("bid_price"));

        CargoBidHallActivity quoteHall = tile(m, R.id.offer_hall_layout, CargoBidHallActivity.class);
        assertEquals("报价大厅", ((TextView) quoteHall.findViewById(R.id.filter_util_toolbar_title)).getText().toString());
        ListView rows = (ListView) quoteHall.findViewById(R.id.bid_hall_list_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(quoting, ((BidOrder) rows.getAdapter().getItem(0)).getOrd_id());
    }
}
