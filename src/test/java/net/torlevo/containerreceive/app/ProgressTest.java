/*
 * Tests that step a driver's awarded order through its progress buttons and check what the store
 * records after each step. report() clicks a step and confirms it. confirmedAt() then polls until
 * the stored status matches, so each step starts only after the previous one is stored. Each test
 * sets the field ord from awarded() before these helpers read it. hpType is set before the module
 * opens, and the export-order test uses a different value to get a different order of steps.
 */
package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.MyOrderDetailActivity;

import org.junit.Test;

/** The driver reports each step of a transport, with an address and a photo; then rates the shipper. */
public class ProgressTest extends DriverTestBase {
    /**
     * Id of the order under test. confirmedAt() reads it, so it must be set before report() or
     * confirmedAt() runs.
     */
    private String ord;

    /**
     * step is a view id, not a step number; the click opens the dialog that confirmedAt()
     * confirms.
     */
    private void report(Activity d, int step, int status) {
        click(d, step);
        confirmedAt(status);
    }

    /**
     * Confirms the open dialog, then polls the stored order until its status equals the given
     * value.
     */
    private void confirmedAt(int status) {
        confirm();
        waitUntil(() -> server.store().order(ord).getIntValue("status") == status);
    }

    @Test
    public void eachStepAdvancesTheOrderAndTheReturnedBoxGetsAPhoto() throws Exception {
        // Set before openModule and awarded() run.
        hpType = 5;
        openModule("13700000008", 2);
        ord = awarded("13800000008");
        cacheRegions(); // the app started again
        MyOrderDetailActivity d = myOrder();
        click(d, R.id.my_order_freight_model_btn);
        waitUntil(() -> d.findViewById(R.id.transport_1) != null);
        report(d, R.id.transport_1, 35);
        click(d, R.id.transport_2);
        // The pick-up step opens a dialog whose info row leads to the map, where an address is
        // picked; only then is the step confirmed at 60.
        tap(dialog().getCustomView().findViewById(R.id.info_layout));
        pickOnMap(d, "港口路1号");
        confirmedAt(60);
        report(d, R.id.transport_3, 70);
        report(d, R.id.transport_4, 75);
        report(d, R.id.transport_5, 76);
        click(d, R.id.transport_7); // asks first whether extra fees are to be added
        // Declining the extra-fee question lets the last step be confirmed at 105.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        confirmedAt(105);
        // Finds the first stored event with status 60 and checks that its address holds three
        // region names joined by slashes.
        JSONObject picked = server.store().events.values().stream().filter(e -> "60".equals(e.getString("of_status"))).findFirst().get();
        assertEquals("北京市/北京市/东城区", picked.getString("of_address"));

        // Adds a photo; only after that is the upload button expected to be enabled.
        photos(d, R.id.rl_iv_pic_add);
        assertTrue(d.findViewById(R.id.upload_picture_btn).isEnabled());
        click(d, R.id.upload_picture_btn);
        // The upload counts as done once some status-105 event has a non-empty of_pic_a.
        waitUntil(() -> server.store().events.values().stream().anyMatch(e -> "105".equals(e.getString("of_status")) && !e.getString("of_pic_a").isEmpty()));
    }

    @Test
    public void afterTheShipperConfirmsTheDriverRatesTheShipper() throws Exception {
        openModule("13700000012", 2);
        ord = awarded("13800000012");
        // Reports each status from 35 to 105 for the order without touching the screens.
        for (int status : new int[]{35, 60, 70, 75, 105}) reported(ord, status);
        String shipper = server.store().order(ord).getString("pub_uid");
        // Sends orderapi ac 4102 with status 110 as the order's publisher, pub_uid, which lets the
        // comment button show.
        call("orderapi", "ac=4102&of_status=110&uid=" + shipper + "&of_ord_id=" + ord);
        MyOrderDetailActivity d = myOrder();
        click(d, R.id.my_order_freight_model_btn);
        waitUntil(() -> d.findViewById(R.id.comment_btn) != null && d.findViewById(R.id.comment_btn).isShown());
        click(d, R.id.comment_btn);
        // The popup is captured before rating, and shownRating() reads it again at the end.
        PopupWindow given = popup();
        fiveStars().findViewById(R.id.sure_text).performClick();
        // The five-star save ends with the toast 评价成功 (rating successful). The stored rating then
        // names the shipper, the score 5 and the words 付款及时 (paid on time).
        waitUntil(() -> "评价成功".equals(toast()));
        JSONObject rating = server.store().ratings.values().iterator().next();
        assertEquals(shipper, rating.getString("s_giveuid"));
        assertEquals("5", rating.getString("s_score"));
        assertEquals("付款及时", rating.getString("s_descwords"));

        click(d, R.id.comment_btn); // now it shows the rating given
        // The second click goes through basicapi 1220, answered 1, and the captured popup then
        // shows 5 stars.
        answered("basicapi 1220 -> 1");
        assertEquals(5f, shownRating(given), 0.01);
    }

    @Test
    public void anExportOrderEntersThePortBeforeThePickUp() throws Exception {
        // With this type, step one is followed by the port-entry step, transport_6, rather than
        // the pick-up, transport_2.
        hpType = 3;
        openModule("13700000014", 2);
        ord = awarded("13800000014");
        MyOrderDetailActivity d = myOrder();
        click(d, R.id.my_order_freight_model_btn);
        waitUntil(() -> d.findViewById(R.id.transport_1) != null);
        report(d, R.id.transport_1, 35);
        assertTrue(d.findViewById(R.id.transport_6).isEnabled());
        assertFalse(d.findViewById(R.id.transport_2).isEnabled());
    }
}
