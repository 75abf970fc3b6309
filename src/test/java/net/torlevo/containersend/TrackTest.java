/*
 * Follows a dealt, paid order through its last reports to completion. A driver's extra fee of 200
 * stands between the shipper and completion. After checking that the route and track screens open,
 * the first receipt confirmation leads to the extra-fee pay screen. A simulated Alipay payment is
 * answered by wallet 7122, and a second confirmation completes the order. The detail then shows
 * the rating button, and the reopened detail still opens the track. A second test checks that
 * switching tabs reloads the detail, showing the new status and the cargo photo. PayTask's test
 * flag is reset after each test.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import net.torlevo.containersend.activity.NewOrderDetail;
import net.torlevo.containersend.fragment.OrderDetailFragment;
import net.torlevo.utillibrary.Map.CarHistoryMapRouteAty;
import net.torlevo.utillibrary.Map.NaviMapActivity;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;

import org.junit.After;
import org.junit.Test;

/** The route and the truck's track, the status timeline, and confirming completion after paying the extra fees; the track stays. */
public class TrackTest extends ShipperTestBase {

    @After
    public void unpaid() {
        // The paid flag lives in PayTask, so it is cleared for the tests that follow.
        PayTask.setPaidForTest(false);
    }

    private static void confirmReceipt(NewOrderDetail detail) {
        click(detail, R.id.sure_goods_receipt);
        confirm();
        // The second dialog is the receipt confirmation itself.
        confirm(); // 确认已收货
    }

    @Test
    public void confirmingCompletionAsksForTheExtraFeesFirst() throws Exception {
        openModule("13800000061");
        String ord = publish("40GP 重", "1500");
        String driver = dealt(ord);
        reported(ord, driver, 35, 60, 70, 75);
        // The driver claims a highway fee of 200 through order 4010 before the last report.
        call("orderapi", "ac=4010&uid=" + driver + "&orderid=" + server.store().order(ord).getString("hp_id") + "&data="
                + java.net.URLEncoder.encode("{\"customFee\":[{\"feeCod\":\"1\",\"feeName\":\"高速费\",\"fee\":\"200\"}]}", "UTF-8"));
        reported(ord, driver, 105);
        NewOrderDetail detail = settled("已还箱");
        tap(detail, R.id.route_layout);
        // getNextStartedActivity takes the route screen off the queue, so the toolbar check below
        // sees only the track screen.
        assertEquals(NaviMapActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.util_toolbar_btn);
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(CarHistoryMapRouteAty.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        click(detail, R.id.my_order_freight_model_btn);
        waitUntil(() -> detail.findViewById(R.id.sure_goods_receipt) != null && detail.findViewById(R.id.sure_goods_receipt).isShown());
        // The extra fee is still unpaid, so this first confirmation opens its pay screen instead
        // of completing.
        confirmReceipt(detail);
        PayOtherFeeActivity extras = payScreen(detail, PayOtherFeeActivity.class);
        // The simulated Alipay task reports success only while this flag is set.
        PayTask.setPaidForTest(true);
        click(extras, R.id.btn_zhifubao);
        click(extras, R.id.btn_submit);
        answered("walletapi 7122 -> 1");
        JSONObject o = server.store().order(ord);
        // The paid extras equal the single claimed fee of 200.
        assertEquals(200, o.getBigDecimal("fees_paid").intValue());

        // With the fees paid, the same confirmation now completes the order with status 110.
        confirmReceipt(detail);
        waitUntil(() -> o.getIntValue("status") == 110);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_btn).getVisibility());

        NewOrderDetail done = settled("已完成"); // the detail again, with the completion's time
        click(done, R.id.util_toolbar_btn);
        waitUntil(() -> shadowOf(done).peekNextStartedActivity() != null);
        assertEquals(CarHistoryMapRouteAty.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDetailTabShowsTheOrderAsReloaded() throws Exception {
        openModule("13800000062");
        String ord = publish("40GP 重", "1500");
        server.store().order(ord).put("hp_picturea", "cargo.jpg");
        String driver = dealt(ord);
        // The detail is opened while the order is still unpaid, before any report.
        NewOrderDetail detail = settled("待付款");
        // The freight is paid and the first step reported while the detail is already open.
        reported(ord, driver, 35);
        click(detail, R.id.my_order_freight_model_btn);
        // Going to the other tab and back makes the detail reload, showing the new status.
        click(detail, R.id.my_order_order_type_btn);
        waitUntil(() -> "运输中".equals(text(detail, R.id.tv_on_status)));
        View shown = detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrderDetailFragment).findFirst().get().getView();
        // The picture set on the order before it was dealt shows in the detail tab.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_iv_1).getVisibility()); // the cargo photo
    }
}
