/*
 * Checks two quote views in the shipper module against orders published and bid on through direct
 * server calls. A bidding order gets one driver bid, and its detail must show 1200 as the lowest.
 * A quotation order gets a driver's bid and a lower one from a user turned into a company account.
 * Choosing that first row opens a dialog. Once the server answers userapi 2120 it is confirmed,
 * and the order becomes dealt with the company at 850.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.PriceAty;
import net.torlevo.containersend.activity.PriceItemAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The lowest bid on a bidding order; on a quotation order, a carrier company's card and choosing it. */
public class QuotesTest extends ShipperTestBase {

    @Test
    public void biddingShowsTheLowestBidAndChoosingAQuoteMakesTheDeal() throws Exception {
        openModule("13800000041");
        String bidding = publish("40GP 重", "1500");
        // An empty price makes this a quotation order rather than a bidding one.
        String ord = publish("20GP 重", ""); // a quotation order
        bid("13800000042", bidding, "1200");
        bid("13800000042", ord, "900");
        String company = bid("13800000043", ord, "850");
        // Account type 3 turns this bidder into a company, whose card the quote list shows.
        server.store().user(company).put("u_account_type", 3);

        PriceAty biddings = tile(R.id.con_RelativeLayout_4, PriceAty.class);
        tapRow(biddings, R.id.price_list, 1, 0);
        PriceItemAty lowest = follow(biddings, PriceItemAty.class);
        waitUntil(() -> "1200".equals(text(lowest, R.id.outbid_lowest_price)));

        PriceAty quotes = tile(R.id.con_RelativeLayout_5, PriceAty.class);
        ListView orders = tapRow(quotes, R.id.price_list, 1, 0);
        ActivityController<PriceItemAty> c = Robolectric.buildActivity(PriceItemAty.class, shadowOf(quotes).getNextStartedActivity()).setup();
        // The list sorts lowest first, so row 0 is the company's 850, below the driver's 900.
        tapRow(c.get(), R.id.lv_price_list, 2, 0); // lowest first: the company
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is confirmed only once its data request has been answered.
        answered("userapi 2120 -> 1");
        confirm();
        waitUntil(c.get()::isFinishing);
        assertEquals("已成交", toast());
        // Destroying the quote screen lets the quotation list refresh and drop the order, now
        // dealt.
        c.destroy();
        waitUntil(() -> orders.getCount() == 0);

        JSONObject o = server.store().order(ord);
        // Status 10 is a dealt order.
        assertEquals(10, o.getIntValue("status"));
        assertEquals(company, o.getString("get_uid"));
        assertEquals(850, o.getIntValue("price"));
    }
}
