/*
 * Follows a bulk order through the carrier's reported steps on the detail's process tab and
 * confirms completion from the shipper side. In the first test unloaded runs the whole chain of
 * reports before the screen opens. The second test reports a step between opening and reopening
 * the process tab, to check that the tab reloads.
 */
package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoOrderAty;
import net.torlevo.cargosend.activity.CargoOrderDetailMainAty;

import org.junit.Test;

/** Following the transport of a settled bulk order and confirming its completion. */
public class TrackTest extends ShipperTestBase {

    @Test
    public void followsTheCarriersStepsAndConfirmsCompletion() throws Exception {
        openModule("13800000009");
        JSONObject o = published("2099-01-01 10:00");
        String driver = unloaded(o);
        CargoOrderDetailMainAty detail = detail(tile(R.id.con_RelativeLayout_4, CargoOrderAty.class), "已卸货");
        click(detail, R.id.rb_process);
        // The process tab fills its step views after it loads, so the wait checks both that step 5
        // exists and that it reads 已卸货.
        waitUntil(() -> detail.findViewById(R.id.step_5_text) != null && "已卸货".equals(text(detail, R.id.step_5_text)));
        assertEquals("已装货", text(detail, R.id.step_3_text));
        click(detail, R.id.transport_6);
        confirm();
        // Confirming completion moves the order to status 110 and step 6 to 已完成.
        waitUntil(() -> o.getIntValue("status") == 110);
        assertEquals("已完成", text(detail, R.id.step_6_text));
        assertEquals(2500, server.store().wallet(driver).getBigDecimal("money").intValue()); // the held freight reaches the carrier
    }

    @Test
    public void theProcessShowsAStepReportedSinceItWasLastOpened() throws Exception {
        openModule("13800000012");
        JSONObject o = published("2099-01-01 10:00");
        String driver = dealt(o);
        server.store().wallet(shipper).put("money", new java.math.BigDecimal("5000"));
        // The freight is paid before any report, as unloaded does, but only steps 35 and 70
        // follow, so the detail shows 已进厂.
        call("walletapi", "ac=7102&uid=" + shipper + "&ord_id=" + o.getString("ord_id"));
        String step = "ac=4102&uid=" + driver + "&of_ord_id=" + o.getString("ord_id") + "&of_title=x&of_status=";
        call("orderapi", step + 35);
        call("orderapi", step + 70);
        CargoOrderDetailMainAty detail = detail(tile(R.id.con_RelativeLayout_4, CargoOrderAty.class), "已进厂");
        click(detail, R.id.rb_process);
        waitUntil(() -> detail.findViewById(R.id.step_2_text) != null && "已进厂".equals(text(detail, R.id.step_2_text)));
        // Step 75 arrives while the tab is open; switching to info and back reloads the process
        // and shows 已装货 at step 3.
        call("orderapi", step + 75);
        click(detail, R.id.rb_info);
        click(detail, R.id.rb_process);
        waitUntil(() -> "已装货".equals(text(detail, R.id.step_3_text)));
    }
}
