/*
 * Tests a driver placing and lowering quotes on a shipper's order, through the quote hall and
 * through the my-quotes list. publish() first puts up the order. Each test then opens a tile, taps
 * row 1 and follows the screen the tap started. onlyBid() asserts a single stored bid, so lowering
 * a quote must update the existing bid, not add a second one.
 */
package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.MyOfferDetailActivity;
import net.torlevo.containerreceive.app.activity.MyOfferHallActivity;
import net.torlevo.containerreceive.app.activity.MyOfferListActivity;
import net.torlevo.containerreceive.app.activity.QuoteDetailActivity;

import org.junit.Test;

/** Quoting in the quote hall, and adjusting my quotes. */
public class QuoteTest extends DriverTestBase {

    /**
     * Fails unless the store holds exactly one bid, then returns that bid; the count is checked on
     * every call.
     */
    private JSONObject onlyBid() {
        assertEquals(1, server.store().bids.size());
        return server.store().bids.values().iterator().next();
    }

    @Test
    public void aQuoteInTheQuoteHallIsStored() throws Exception {
        openModule("13700000004", 2);
        // The second argument is empty here, where the other test passes 3000.
        String ord = publish("13800000004", "", "2099-01-01 10:00");
        MyOfferHallActivity hall = tile(R.id.offer_hall_layout, MyOfferHallActivity.class);
        tapRow(hall, R.id.offer_hall_list_view, 1, 0);
        QuoteDetailActivity d = follow(hall, QuoteDetailActivity.class);
        // The quote type is filled only once the order has loaded, so it is safe to click
        // afterwards.
        waitUntil(() -> !text(d, R.id.quote_jzx_type_s).isEmpty()); // the order (4019) on show, with its lowest quote
        click(d, R.id.quote_change_my_price_s);
        enterPrice("2500");
        confirm();
        waitUntil(() -> "2500".equals(text(d, R.id.tv_my_price_s)));
        assertEquals("报价成功", toast());
        assertEquals(ord, onlyBid().getString("ord_id"));
        assertEquals(driver, onlyBid().getString("u_id"));
    }

    @Test
    public void myQuotesListTheOrderAndALowerPriceReplacesMine() throws Exception {
        openModule("13700000005", 2);
        String ord = publish("13800000005", "3000", "2099-01-01 10:00");
        // Places a 2800 bid through orderapi ac 4026 before the list opens, so the detail starts
        // at 2800.
        call("orderapi", "ac=4026&order_typ=1&bid_price=2800&ord_id=" + ord + "&uid=" + driver);
        MyOfferListActivity list = tile(R.id.my_offer_text, MyOfferListActivity.class);
        tapRow(list, R.id.my_offer_list, 1, 0);
        MyOfferDetailActivity d = follow(list, MyOfferDetailActivity.class);
        waitUntil(() -> "2800".equals(text(d, R.id.tv_my_price)));
        click(d, R.id.ed_text_font);
        enterPrice("2900");
        // 2900 is above the current 2800, so the app refuses it with a toast asking for a price
        // below the current lowest.
        assertEquals("请报低于当前最低价格的价格", toast());
        click(d, R.id.ed_text_font);
        enterPrice("2600");
        confirm();
        waitUntil(() -> "2600".equals(text(d, R.id.tv_my_price)));
        // The bid is still the only one and now holds 2600.
        assertEquals("2600", onlyBid().getString("bid_price"));
    }
}
