/*
 * Robolectric tests of progress reporting on a carried order. The first opens the order detail and
 * reports the first transport step. It then reports entering the factory, with an address built
 * from the map-search screen's province spinner and a typed street, and checks the stored status
 * 70 and the event address. The second reports a step from outside the screen after the status tab
 * opened, and checks that reopening the tab enables the next step.
 */
package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.CargoOrderDetailActivity;
import net.torlevo.cargoreceive.activity.CargoOrderListAty;
import net.torlevo.utillibrary.MapSearch.MainActivity;

import org.junit.Test;

/** For the bulk driver: my orders, the order's detail, and progress reports, one at a picked address. */
public class ProgressTest extends DriverTestBase {

    @Test
    public void startAndEnterFactoryAtAPickedAddress() throws Exception {
        openModule("13800000005");
        String ord = carried("13900000005");
        cacheRegions(); // the app started again

        CargoOrderListAty orders = tile(R.id.my_order_text, CargoOrderListAty.class);
        tapRow(orders, R.id.my_order_list, 1, 0);
        CargoOrderDetailActivity detail = follow(orders, CargoOrderDetailActivity.class);
        String oid = server.store().order(ord).getString("ord_oid");
        // The detail fills its views after loading, so the wait checks both that the view exists
        // and that it shows this order's own number.
        waitUntil(() -> detail.findViewById(R.id.cargo_order_no_s) != null
                && oid.equals(text(detail, R.id.cargo_order_no_s)));

        click(detail, R.id.my_order_freight_model_btn);
        // The status tab's views appear after a load; waiting until transport_1 is enabled keeps
        // the click from coming too early.
        waitUntil(() -> detail.findViewById(R.id.transport_1) != null && detail.findViewById(R.id.transport_1).isEnabled());
        click(detail, R.id.transport_1);
        confirm();
        // Confirming step 1 enables step 2, so the steps are taken in order.
        waitUntil(() -> detail.findViewById(R.id.transport_2).isEnabled());

        click(detail, R.id.transport_2);
        // The dialog's info_layout opens the address picker instead of sending the report at once.
        tap(dialog().getCustomView().findViewById(R.id.info_layout));
        MainActivity picker = follow(detail, MainActivity.class);
        ((Spinner) picker.findViewById(R.id.sp_province)).setSelection(1); // 天津市
        // idleFor(0) runs the pending main-looper work, so the spinner selection takes effect
        // before the address is typed.
        idleFor(0);
        type(picker, R.id.et_address, "港口路1号");
        click(picker, R.id.btn_sure);
        idleFor(0);
        confirm();
        waitUntil(() -> "已进厂".equals(text(detail, R.id.step_2_text)));
        assertEquals(70, server.store().order(ord).getIntValue("status"));
        JSONObject event = server.store().events.values().stream().filter(e -> "70".equals(e.getString("of_status"))).findFirst().get();
        // The event for status 70 carries the picked area as province, city and district joined by
        // slashes.
        assertEquals("天津市/天津市/和平区", event.getString("of_address"));
    }

    @Test
    public void theStatusTabShowsAStepReportedSinceItOpened() throws Exception {
        openModule("13800000008");
        String ord = carried("13900000008");
        CargoOrderListAty orders = tile(R.id.my_order_text, CargoOrderListAty.class);
        tapRow(orders, R.id.my_order_list, 1, 0);
        CargoOrderDetailActivity detail = follow(orders, CargoOrderDetailActivity.class);
        feesShown(detail);
        click(detail, R.id.my_order_freight_model_btn);
        waitUntil(() -> detail.findViewById(R.id.transport_1) != null && detail.findViewById(R.id.transport_1).isEnabled());
        // The step is reported through the API after the status tab has loaded, so the screen
        // learns of it only when the tab reloads.
        report(ord, 35); // from his app on another phone
        click(detail, R.id.my_order_freight_model_btn);
        // Clicking the tab button again must reload, since step 2 is enabled only by the new
        // status.
        waitUntil(() -> detail.findViewById(R.id.transport_2).isEnabled());
    }
}
