/*
 * Tests the container driver module: its tile and tabs, bidding in the hall against a shipper's
 * ceiling, and the countdown that closes bidding. detail opens the hall and loads a second page
 * when the order lies past the first 20 rows. It waits for the order's price before returning.
 * Tests that need a location set amap.province and amap.city as system properties, and noFix
 * clears them after each test so they cannot reach the next one.
 */
package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;

import net.torlevo.containerreceive.app.activity.ContainerDetailActivity;
import net.torlevo.containerreceive.app.activity.ContainerReceiveMainActivity;
import net.torlevo.containerreceive.app.activity.MyBidHallActivity;
import net.torlevo.containerreceive.app.activity.MyOrderDetailActivity;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The module from its Home tile, its tabs and the rating; bidding within the ceiling and the countdown, whose end deals the order to the lowest bid. */
public class BidTest extends DriverTestBase {
    /**
     * Set by detail or by a test, so later assertions can read the hall's views.
     */
    private MyBidHallActivity hall;

    @After
    public void noFix() {
        System.clearProperty("amap.province");
        System.clearProperty("amap.city");
    }

    private ContainerDetailActivity detail(int orders) {
        hall = tile(R.id.bide_hall_layout, MyBidHallActivity.class);
        // The first page holds at most 20 rows, so for 21 orders it expects 20 before loading
        // more.
        rows(hall, R.id.bid_hall_list_view, Math.min(orders, 20));
        if (orders > 20) ((MaterialRefreshLayout) hall.findViewById(R.id.refresh)).autoRefreshLoadMore(); // the next page, as a pull-up loads it
        // tapRow is given the full order count, so with 21 orders it waits for the second page;
        // row 0 is tapped either way.
        tapRow(hall, R.id.bid_hall_list_view, orders, 0);
        ContainerDetailActivity d = follow(hall, ContainerDetailActivity.class);
        // The host price fills in after the detail loads, so empty text means the screen is not
        // ready.
        waitUntil(() -> !text(d, R.id.tv_host_price).isEmpty());
        return d;
    }

    @Test
    public void aBidWithinTheCeilingIsStoredAndShownToTheShipperUntilTheCountdownEnds() throws Exception {
        System.setProperty("amap.province", "上海市");
        System.setProperty("amap.city", "上海市");
        openModule("13700000002", 2);
        // The validity time is 30 seconds from now, so the countdown ends during the test.
        String ord = publish("13800000002", "3000", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30_000)));
        ContainerDetailActivity d = detail(1);
        assertEquals("上海市", text(hall, R.id.tv_location));
        assertEquals("3000", text(d, R.id.tv_host_price));

        click(d, R.id.ed_text_font);
        // 3500 is above the 3000 ceiling, so the screen refuses it with a toast and no bid reaches
        // the store.
        enterPrice("3500");
        assertEquals("报价不能高于货主价格", toast());
        assertTrue(server.store().bids.isEmpty());
        click(d, R.id.ed_text_font);
        enterPrice("2800");
        confirm();
        // The accepted 2800 bid ranks 1, being the only bid.
        waitUntil(() -> "1".equals(text(d, R.id.tv_ranking)));
        assertEquals("报价成功", toast());
        String shipper = server.store().userByMobile("13800000002").getString("u_id");
        // The shipper's view of the order returns the bid price 2800.
        JSONObject seen = call("orderapi", "ac=4030&ord_id=" + ord + "&uid=" + shipper);
        assertEquals("2800", seen.getJSONObject("data").getString("bid_price"));

        // Idling 31 seconds carries the clock past the 30-second end.
        idleFor(31);
        assertEquals("订单竞价结束", toast());
        // Once bidding ends, the price field is disabled.
        assertFalse(d.findViewById(R.id.ed_text_font).isEnabled());
        JSONObject o = server.store().order(ord);
        o.put("hp_validtime", "2000-01-01 00:00:00"); // the stand-in's clock, too, has passed the end
        MyOrderDetailActivity mine = myOrder(); // the lowest bid has won it
        waitUntil(() -> mine.findViewById(R.id.tv_end_price) != null && "2800".equals(text(mine, R.id.tv_end_price)));
        // The winning driver's uid is stored as get_uid, with status 10.
        assertEquals(driver, o.getString("get_uid"));
        assertEquals(10, o.getIntValue("status"));
    }

    @Test
    public void aDriverWhoseAccountWasRefusedCannotBidOnAnyOrderOfThePagedHall() throws Exception {
        // Account type 5 with 21 orders puts the tapped order on the second page.
        openModule("13700000003", 5);
        for (int i = 0; i < 21; i++) publish("13800000003", "3000", "2099-01-01 10:00");
        click(detail(21), R.id.ed_text_font);
        // Tapping the price field is refused with the real-name toast, and no bid is stored.
        assertEquals("您尚未通过实名认证，无法进行业务操作", toast());
        assertTrue(server.store().bids.isEmpty());
    }

    @Test
    public void homeTileOpensTheModuleWhoseTabsShowWalletAndRating() throws Exception {
        ContainerReceiveMainActivity m = openModule("13700000001", 2);
        assertEquals("公路集装箱司机机端", text(m, R.id.util_toolbar_title));
        assertTrue(m.findViewById(R.id.bide_hall_layout).isShown());
        // The rating's s_giveuid is this driver and its score 4.
        server.store().ratings.put("1", JSONObject.parseObject("{s_giveuid:'" + driver + "',s_score:'4',s_descwords:''}")); // a shipper's rating
        assertEquals(4.0f, walletThenRating(), 0.01);
        logOutOfModule();
    }

    @Test
    public void theUserTabShowsARatingGivenSinceItWasLastOpened() throws Exception {
        openModule("13700000011", 2);
        userTabShowsTheRatingGivenSince(driver);
    }

    @Test
    public void cancellingThePlacePickerKeepsTheHallsOrders() throws Exception {
        openModule("13700000015", 2);
        publish("13800000015", "3000", "2099-01-01 10:00");
        hall = tile(R.id.bide_hall_layout, MyBidHallActivity.class);
        ListView orders = rows(hall, R.id.bid_hall_list_view, 1);
        tap(hall, R.id.load_place_layout_s);
        // Cancelling returns RESULT_CANCELED with no data, and the adapter must still hold the one
        // order afterwards.
        shadowOf(hall).receiveResult(shadowOf(hall).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, orders.getAdapter().getCount());
    }
}
