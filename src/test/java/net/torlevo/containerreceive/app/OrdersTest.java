/*
 * Robolectric tests that drive the driver-side order screens and then check both the widgets and
 * the records in server.store(). Each test opens the module with a mobile number of its own. Most
 * then have an order awarded to that driver and open its detail through myOrder(). The detail()
 * helper waits for the end price before it returns, so callers can click at once.
 */
package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.AddNewOtherFeeActivity;
import net.torlevo.containerreceive.app.activity.MyOrderDetailActivity;
import net.torlevo.containerreceive.app.activity.MyOrderListActivity;
import net.torlevo.containerreceive.app.activity.TotalFeeActivity;

import org.junit.Test;

/** My transport orders, an order's detail and progress, a fleet driver for it, and an extra fee claimed on the way. */
public class OrdersTest extends DriverTestBase {

    /**
     * Opens the module as the given account type and gets an order awarded to a number made by
     * swapping the mobile's first three digits for 138, so 13700000006 becomes 13800000006. It
     * then opens that order's detail and waits until the end price reads 2800.
     */
    private MyOrderDetailActivity detail(int accountType, String mobile) throws Exception {
        openModule(mobile, accountType);
        awarded("138" + mobile.substring(3));
        MyOrderDetailActivity d = myOrder();
        // The view is looked up first because it may not exist yet when polling starts; text() is
        // called only once it does.
        waitUntil(() -> d.findViewById(R.id.tv_end_price) != null && "2800".equals(text(d, R.id.tv_end_price)));
        return d;
    }

    @Test
    public void theAwardedOrderOpensWithItsDetailAndItsProgress() throws Exception {
        MyOrderDetailActivity d = detail(2, "13700000006");
        click(d, R.id.my_order_freight_model_btn);
        waitUntil(() -> d.findViewById(R.id.transport_1) != null);
        assertTrue(d.findViewById(R.id.transport_1).isEnabled());
        // Right after the award, the label of step one reads 开始运输 (start transport).
        assertEquals("开始运输", text(d, R.id.step_1_text));
    }

    @Test
    public void theFleetAdminAssignsAFleetDriver() throws Exception {
        // A second user signs up before the module opens. Its stored record is later edited in
        // place to belong to the logged-in account and to carry the name that the assignment label
        // must show.
        signUp("13700000017", "secret1");
        JSONObject member = server.store().userByMobile("13700000017");
        MyOrderDetailActivity d = detail(3, "13700000007");
        // The edits come after detail() and before the assign tap, so they are in place when the
        // driver list is requested.
        member.put("pid_account", driver);
        member.put("u_realname", "车队司机");
        click(d, R.id.assign_driver_tv);
        waitUntil(() -> popup() != null); // once the fleet's drivers have arrived
        ListView drivers = popup().getContentView().findViewById(R.id.driver_list);
        // Picks row 0, which the last assertion expects to be the signed-up member.
        drivers.performItemClick(row(drivers, 0), 0, 0);
        confirm();
        waitUntil(() -> text(d, R.id.assign_driver_text).equals("已安排司机:车队司机"));
        // The store's first order is the awarded one, and its driver_uid must equal the member's
        // u_id.
        assertEquals(member.getString("u_id"), server.store().orders.values().iterator().next().getString("driver_uid"));
    }

    @Test
    public void anExtraFeeIsStoredAndShownInTheTotal() throws Exception {
        openModule("13700000009", 2);
        String ord = awarded("13800000009");
        // Two steps are reported for the order before its detail opens, so the extra-fee button
        // can appear.
        reported(ord, 35);
        reported(ord, 60); // the box picked up
        MyOrderDetailActivity d = myOrder();
        waitUntil(() -> d.findViewById(R.id.add_other_fee_btn) != null && d.findViewById(R.id.add_other_fee_btn).getVisibility() == View.VISIBLE);
        TotalFeeActivity total = totalFees(d, TotalFeeActivity.class);
        // The base fee is the same 2800 that the detail shows, with 元 appended.
        assertEquals("2800元", text(total, R.id.base_fee_price));

        // Claims a fee of 150. The total then shows ¥150.00, and the stored order's first fee is
        // named 装卸费 (loading and unloading fee).
        claimFee(total, AddNewOtherFeeActivity.class, "150");
        assertEquals("¥150.00", text(total, R.id.fujia_fee_price));
        assertEquals("装卸费", server.store().order(ord).getJSONArray("fees").getJSONObject(0).getString("feeName"));
    }

    @Test
    public void aWholeProvinceIsTakenAsTheFiltersLoadingPlace() throws Exception {
        openModule("13700000013", 2);
        MyOrderListActivity list = tile(R.id.my_order_text, MyOrderListActivity.class);
        tap(list, R.id.btn_record_filter);
        View filter = popup().getContentView();
        tap(filter.findViewById(R.id.load_point));
        // Hands the list the result for the place picker it just started, with request code 3. The
        // filter's load point then reads 北京市.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 3, place(110000));
        assertEquals("北京市", text(filter, R.id.load_point_text));
    }
}
