/*
 * Tests the shipper's order lists. Three orders are published and one of them is dealt. The
 * unsettled tab is then narrowed by box type, and the settled tab is filtered by transport state
 * and payment state. The filter panel is kept in a variable because popup() is read again for the
 * box-type window opened from it. Waits go by the adapter count or by the number of requests in
 * the server's log.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import net.torlevo.containersend.activity.OrderAty;

import org.junit.Test;

/** The shipper's unsettled and settled orders, narrowed with the filter panel. */
public class OrderListTest extends ShipperTestBase {

    @Test
    public void listsPublishedOrdersFiltersByBoxTypeAndShowsDealsApart() throws Exception {
        openModule("13800000031");
        publish("40GP 重", "1500");
        publish("20GP 空", "800");
        dealt(publish("20GP 重", "900"));

        OrderAty open = tile(R.id.con_RelativeLayout_2, OrderAty.class);
        // Two unsettled orders must be listed; the dealt one lists only under settled.
        ListView rows = rows(open, R.id.order_list, 2);
        click(open, R.id.btn_record_filter);
        View panel = popup().getContentView();
        tap(panel.findViewById(R.id.box_type));
        // Option rb_common_2 is expected to leave only the ¥1500 order.
        popup().getContentView().findViewById(R.id.rb_common_2).performClick();
        popup().getContentView().findViewById(R.id.pop_box_type_tv_positive).performClick();
        panel.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("¥1500", text(row(rows, 0), R.id.hp_price));

        OrderAty settled = tile(R.id.con_RelativeLayout_3, OrderAty.class);
        ListView deals = rows(settled, R.id.order_list, 1);
        View deal = row(deals, 0);
        assertEquals("待付款", text(deal, R.id.tv_status));
        // The deal's low price reads 850元, although the order was published at 900.
        assertEquals("850元", text(deal, R.id.tv_low_price));

        // Asserted before the click because a row laid out with zero height could not be tapped.
        assertTrue("the transport filter can be tapped", settled.findViewById(R.id.ll_order_transport).getHeight() > 0);
        // Notes the request count, so the wait below ends once the filter has sent one more
        // request.
        int before = server.log().size();
        click(settled, R.id.ll_order_transport);
        tap(popup().getContentView().findViewById(R.id.tv_waiting));
        waitForRequests(before + 1);
        assertEquals("待运输", text(settled, R.id.rb_transport_status));
        assertEquals(0, deals.getAdapter().getCount()); // the deal is not paid yet
        assertTrue("the order-state filter can be tapped", settled.findViewById(R.id.ll_order_type).getHeight() > 0);
        click(settled, R.id.ll_order_type);
        tap(popup().getContentView().findViewById(R.id.tv_no_gave_money));
        // The unpaid-order filter brings the deal back.
        waitUntil(() -> deals.getAdapter().getCount() == 1);
        assertEquals("未付款订单", text(settled, R.id.rb_order_status));
    }
}
