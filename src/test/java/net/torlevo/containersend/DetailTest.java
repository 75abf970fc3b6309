/*
 * Tests the shipper's detail screen for an unsettled order, and the publish form filled again from
 * an existing order. detail() opens the first row of an order list and waits for the order number,
 * then calls feesShown(); both list-based tests go through it. Orders are published with extra
 * query parameters that set the contact, invoice and delivery fields, which the detail screen and
 * its read-only invoice and delivery screens then show. The last two tests check that SendAty,
 * opened with an order's hp_id, fills its form from that order.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import net.torlevo.containersend.activity.InvoiceReadAty;
import net.torlevo.containersend.activity.OrderAty;
import net.torlevo.containersend.activity.OrderDetailAty;
import net.torlevo.containersend.activity.SendAty;
import net.torlevo.containersend.activity.TotalFeeActivity;
import net.torlevo.utillibrary.Delivery.DeliveryReadAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** An unsettled order's stops, invoice, delivery and fees; an expired one opened for publishing again. */
public class DetailTest extends ShipperTestBase {

    /**
     * Opens row 1 of the list and returns the detail once the order number is filled; feesShown()
     * runs before the caller gets it.
     */
    private OrderDetailAty detail(OrderAty list) {
        tapRow(list, R.id.order_list, 1, 0);
        OrderDetailAty detail = follow(list, OrderDetailAty.class);
        waitUntil(() -> !text(detail, R.id.tv_ord_oid).isEmpty()); // the order (401302)
        feesShown(detail);
        return detail;
    }

    @Test
    public void showsTheStopsInvoiceDeliveryAndFees() throws Exception {
        openModule("13800000081");
        // The extra parameters are appended URL-encoded. They set a contact name, an invoice
        // headed ACME, and a delivery contact with a fee of 15.
        publish("40GP 重", "1500", "&hp_tx_contactname=%E5%BC%A0%E4%B8%89&hp_receipt_type=1&hp_receipt_head=2&hp_receipt_head_name=ACME"
                + "&hp_express_contact=%E6%9D%8E%E5%9B%9B&hp_express_contacttel=13900000008&hp_express_fee=15");
        OrderDetailAty detail = detail(tile(R.id.con_RelativeLayout_2, OrderAty.class));
        click(detail, R.id.ll_tx);
        View stop = detail.findViewById(R.id.outbid_result_tx_info);
        // Tapping the stop row must make the stop's info view visible inside the detail.
        assertTrue(stop.isShown());
        assertEquals("张三", text(stop, R.id.contact_person));
        click(detail, R.id.cb_invoice);
        // The invoice row starts InvoiceReadAty, whose company line shows the head name ACME in
        // brackets.
        assertEquals("单位  [ACME]", text(follow(detail, InvoiceReadAty.class), R.id.company_name));
        click(detail, R.id.cb_transfer);
        DeliveryReadAty delivery = follow(detail, DeliveryReadAty.class);
        assertEquals("李四", text(delivery, R.id.xx_contract));
        // The delivery fee of 15 is shown with two decimals and 元.
        assertEquals("15.00元", text(delivery, R.id.tv_delivery_fee));

        TotalFeeActivity fees = totalFees(detail, TotalFeeActivity.class);
        WebView page = fees.findViewById(R.id.fee_text);
        // Waits until the WebView has been given a URL before checking that the URL ends with
        // /pages/fee.html.
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pages/fee.html"));
        // fetch() gets the content at that URL, so its text can be searched.
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("提箱后、还箱前添加附加费用")); // as the fees' rule has it
        fees.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Pressing the toolbar's home item must leave the result code 102 for the caller.
        assertEquals(102, shadowOf(fees).getResultCode());
    }

    @Test
    public void anExpiredOrderOpensTheFormFilledForPublishingAgain() throws Exception {
        openModule("13800000082");
        // Sets hp_validtime on the stored order to a time that has already passed.
        server.store().order(publish("40GP 重", "1500")).put("hp_validtime", "2020-01-01 10:00:00"); // the order ran out
        OrderAty list = tile(R.id.con_RelativeLayout_2, OrderAty.class);
        // rb_out_time switches the list to the expired orders before detail() opens the first row.
        click(list, R.id.rb_out_time);
        OrderDetailAty detail = detail(list);
        click(detail, R.id.btn_submit);
        // For an expired order, the submit button starts SendAty.
        SendAty send = follow(detail, SendAty.class);
        waitUntil(() -> !text(send, R.id.et_cargo_name).isEmpty()); // the form filled from the order (4032)
        assertEquals("家具", text(send, R.id.et_cargo_name));
        assertEquals("40GP 重", text(send, R.id.tv_box_type));
    }

    @Test
    public void theFormFilledFromAnOrderKeepsItsInvoice() throws Exception {
        openModule("13800000083");
        String ord = publish("40GP 重", "1500", "&hp_receipt_type=1&hp_receipt_head=2&hp_receipt_head_name=ACME");
        // Starts SendAty directly with the order's hp_id as an extra.
        Intent again = new Intent(module, SendAty.class).putExtra("hp_id", server.store().order(ord).getString("hp_id"));
        SendAty send = Robolectric.buildActivity(SendAty.class, again).setup().get();
        waitUntil(() -> !text(send, R.id.et_cargo_name).isEmpty()); // the form filled from the order (4032)
        // The invoice box is checked because the order was published with invoice parameters.
        assertTrue(((CheckBox) send.findViewById(R.id.cb_invoice)).isChecked());
    }
}
