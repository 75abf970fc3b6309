package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.AddNewOtherFeeActivity;
import net.torlevo.containerreceive.app.activity.ContainerReceiveMainActivity;
import net.torlevo.containerreceive.app.activity.MyOrderDetailActivity;
import net.torlevo.containerreceive.app.activity.TotalFeeActivity;

import org.junit.Test;

/** Jobs 48, 49 and 51: my transport orders, an order's detail and progress, a fleet driver for it, and an extra fee claimed on the way. */
public class OrdersTest extends DriverTestBase {

    private MyOrderDetailActivity detail(int accountType, String mobile) throws Exception {
        ContainerReceiveMainActivity m = openModule(mobile, accountType);
        awarded("138" + mobile.substring(3));
        MyOrderDetailActivity d = myOrder(m);
        waitUntil(() -> d.findViewById(R.id.tv_end_price) != null && "2800".equals(text(d, R.id.tv_end_price)));
        return d;
    }

    @Test
    public void theAwardedOrderOpensWithItsDetailAndItsProgress() throws Exception {
        MyOrderDetailActivity d = detail(2, "13700000006");
        click(d, R.id.my_order_freight_model_btn);
        waitUntil(() -> d.findViewById(R.id.transport_1) != null);
        assertTrue(d.findViewById(R.id.transport_1).isEnabled());
        assertEquals("开始运输", text(d, R.id.step_1_text));
    }

    @Test
    public void theFleetAdminAssignsAFleetDriver() throws Exception {
        signUp("13700000017", "secret1");
        JSONObject member = server.store().userByMobile("13700000017");
        MyOrderDetailActivity d = detail(3, "13700000007");
        member.put("pid_account", driver);
        member.put("u_realname", "车队司机");
        click(d, R.id.assign_driver_tv);
        ListView drivers = popup().findViewById(R.id.driver_list);
        drivers.performItemClick(drivers.getAdapter().getView(0, null, drivers), 0, 0);
        confirm();
        waitUntil(() -> text(d, R.id.assign_driver_text).equals("已安排司机:车队司机"));
        assertEquals(member.getString("u_id"), server.store().orders.values().iterator().next().getString("driver_uid"));
    }

    @Test
    public void anExtraFeeIsStoredAndShownInTheTotal() throws Exception {
        ContainerReceiveMainActivity m = openModule("13700000009", 2);
        String ord = awarded("13800000009");
        reported(ord, 35);
        reported(ord, 60); // the box picked up
        MyOrderDetailActivity d = myOrder(m);
        waitUntil(() -> d.findViewById(R.id.add_other_fee_btn) != null && d.findViewById(R.id.add_other_fee_btn).getVisibility() == View.VISIBLE);
        click(d, R.id.show_info_text_s);
        TotalFeeActivity total = follow(d, TotalFeeActivity.class);
        assertEquals("2800元", text(total, R.id.base_fee_price));

        click(total, R.id.edit_fee);
        AddNewOtherFeeActivity add = follow(total, AddNewOtherFeeActivity.class);
        waitUntil(() -> server.log().stream().filter(l -> l.startsWith("orderapi 4010")).count() == 2);
        click(add, R.id.btnAdd);
        click(add, R.id.fee_font);
        ListView types = popup().findViewById(R.id.fee_type_list);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1); // 装卸费
        type(add, R.id.fee_number, "150");
        click(add, R.id.btn_submit);
        waitUntil(add::isFinishing);
        shadowOf(total).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("¥150.00", text(total, R.id.fujia_fee_price));
        assertEquals("装卸费", server.store().order(ord).getJSONArray("fees").getJSONObject(0).getString("feeName"));
    }
}
