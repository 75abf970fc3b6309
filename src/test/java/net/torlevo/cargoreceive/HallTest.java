/*
 * Robolectric tests of the cargo hall from the driver's side. The first publishes a bidding order
 * and a quoting order from two shippers, bids through the detail screen's price dialog, and checks
 * the bid on screen and through the bid-list call. It then opens the quote hall and expects one
 * row, the quoting order. The second removes the order while its detail is open, so the bid fails,
 * and checks that the detail keeps what it had loaded.
 */
package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.CargoBidDetailActivity;
import net.torlevo.cargoreceive.activity.CargoBidHallActivity;
import net.torlevo.cargoreceive.entity.BidOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** For the bulk driver: bid in the cargo hall on a shipper's order; the quote hall lists quoting orders. */
public class HallTest extends DriverTestBase {

    @Test
    public void bidInTheCargoHallReachesTheShipper() throws Exception {
        String bidding = publish("13900000001", "5000");
        // The unloading time is written into the store directly so that the detail has a value to
        // show in its unloading section.
        server.store().order(bidding).put("hp_to_datetime", "2099-01-02 18:00");
        String quoting = publish("13900000002", "");
        openModule("13800000002");

        CargoBidHallActivity hall = tile(R.id.bide_hall_layout, CargoBidHallActivity.class);
        assertEquals("货源大厅", text(hall, R.id.filter_util_toolbar_title));
        // No driver has bid yet, so the first row's lowest-price field shows the no-bid text.
        assertEquals("无竞价", text(row(tapRow(hall, R.id.bid_hall_list_view, 1, 0), 0), R.id.tv_low_price));
        CargoBidDetailActivity detail = follow(hall, CargoBidDetailActivity.class);
        waitUntil(() -> "5000".equals(text(detail, R.id.tv_host_price)));
        click(detail, R.id.ll_xh);
        assertEquals("2099-01-02 18:00", text(detail.findViewById(R.id.outbid_result_xh_info), R.id.time)); // the unloading time
        click(detail, R.id.ed_text_font);
        ((EditText) dialog().getCustomView().findViewById(R.id.quote_price)).getText().append("4,800"); // typed: the price field keeps the digits
        // The first confirm closes the price dialog, and a second confirmation dialog follows.
        confirm();
        confirm(); // 报价确认
        waitUntil(() -> "4800".equals(text(detail, R.id.tv_my_price)));
        assertEquals("报价成功", toast());
        // ac=4031 returns the order's bids; only this driver has bid, so the first entry is his.
        JSONObject bids = call("orderapi", "ac=4031&ord_id=" + bidding);
        JSONObject bid = bids.getJSONObject("data").getJSONArray("order_bid").getJSONObject(0);
        assertEquals(driver, bid.getString("u_id"));
        assertEquals("4800", bid.getString("bid_price"));

        CargoBidHallActivity quoteHall = tile(R.id.offer_hall_layout, CargoBidHallActivity.class);
        assertEquals("报价大厅", text(quoteHall, R.id.filter_util_toolbar_title));
        ListView rows = rows(quoteHall, R.id.bid_hall_list_view, 1);
        // The quote hall's only row is the order published without a ceiling price.
        assertEquals(quoting, ((BidOrder) rows.getAdapter().getItem(0)).getOrd_id());
    }

    @Test
    public void aDetailThatFailsToReloadKeepsTheOrderItShows() throws Exception {
        String bidding = publish("13900000001", "5000");
        openModule("13800000002");
        CargoBidHallActivity hall = tile(R.id.bide_hall_layout, CargoBidHallActivity.class);
        tapRow(hall, R.id.bid_hall_list_view, 1, 0);
        CargoBidDetailActivity detail = follow(hall, CargoBidDetailActivity.class);
        waitUntil(() -> "5000".equals(text(detail, R.id.tv_host_price)));
        server.store().orders.remove(bidding); // gone before the driver's bid: the bid and the reload after it fail
        click(detail, R.id.ed_text_font);
        enterPrice("4800");
        confirm();
        answered("bulkDriver 6002 -> 0");
        // Waiting for the latest dialog to close makes sure the failed bid has been handled before
        // the check.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The host price is still the 5000 loaded before the removal, so the failed reload leaves
        // the screen as it was.
        assertEquals("5000", text(detail, R.id.tv_host_price));
    }
}
