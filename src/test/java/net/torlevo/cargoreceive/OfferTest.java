/*
 * Robolectric tests of the driver's quote list. The first bids 4800 through the order API and sees
 * it in the detail, lets a rival underbid at 4700 so the ranking drops to 2, then quotes 4600 from
 * the screen to regain rank 1 and checks the stored bid. The second creates 21 quoted orders and
 * checks paging: 20 rows, then 21 after loading more, then 20 again after switching tab.
 */
package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;

import com.cjj.MaterialRefreshLayout;

import net.torlevo.cargoreceive.activity.CargoDetailInfoActivity;
import net.torlevo.cargoreceive.activity.CargoOfferListAty;

import org.junit.Test;

/** For the bulk driver: my quotes, the lowest price after a rival's bid, and a lower quote. */
public class OfferTest extends DriverTestBase {

    @Test
    public void myQuoteIsListedAndLoweredAfterARivalUnderbids() throws Exception {
        String ord = publish("13900000003", "5000");
        openModule("13800000003");
        // Both drivers use this shared request prefix, so they bid on the same order with
        // order_typ 1.
        String bid = "ac=4026&order_typ=1&ord_id=" + ord;
        call("orderapi", bid + "&bid_price=4800&uid=" + driver);

        CargoOfferListAty offers = tile(R.id.my_offer_text, CargoOfferListAty.class);
        tapRow(offers, R.id.my_offer_list, 1, 0);
        CargoDetailInfoActivity detail = follow(offers, CargoDetailInfoActivity.class);
        waitUntil(() -> "4800".equals(text(detail, R.id.tv_my_price)));

        // The rival is a second driver, seeded with the same role arguments as the driver under
        // test.
        call("orderapi", bid + "&bid_price=4700&uid=" + seedUser("13800000004", 2, "2").getString("u_id")); // a rival
        click(detail, R.id.refresh_layout_font_s);
        waitUntil(() -> "4700".equals(text(detail, R.id.tv_low_price)));
        // A lower price ranks higher: 4700 beats 4800, so this driver is second.
        assertEquals("2", text(detail, R.id.tv_ranking));

        click(detail, R.id.ed_text_font);
        enterPrice("4600");
        confirm();
        waitUntil(() -> "4600".equals(text(detail, R.id.tv_my_price)));
        assertEquals("1", text(detail, R.id.tv_ranking));
        assertEquals("4600", server.store().bids.values().stream()
                .filter(b -> b.getString("u_id").equals(driver)).findFirst().get().getString("bid_price"));
    }

    @Test
    public void moreQuotesLoadAndTheOtherTabStartsAtTheFirstPage() throws Exception {
        openModule("13800000009");
        // Creates 21 orders, one more than the 20 rows of the first page, so a second page exists.
        for (int i = 0; i < 21; i++) call("orderapi", "ac=4026&order_typ=1&bid_price=4800&uid=" + driver + "&ord_id=" + publish("13900000009", "5000"));

        CargoOfferListAty offers = tile(R.id.my_offer_text, CargoOfferListAty.class);
        rows(offers, R.id.my_offer_list, 20);
        ((MaterialRefreshLayout) offers.findViewById(R.id.refresh)).autoRefreshLoadMore(); // the next page, as a pull-up loads it
        rows(offers, R.id.my_offer_list, 21);
        click(offers, R.id.my_offer_freight_model_text); // 全部报价
        // Switching tab reloads from the first page, so only 20 rows show even though 21 were
        // listed before.
        rows(offers, R.id.my_offer_list, 20);
    }
}
