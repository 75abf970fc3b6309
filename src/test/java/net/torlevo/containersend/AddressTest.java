/*
 * Tests that a shipper with no profile can still save a common address. The first submit is
 * refused with a role chooser, the seller profile form is completed, and a second submit saves the
 * address. The path runs from the send screen to the step screen, then to the address list and the
 * add form, and each follow() takes the screen the last tap started. Picking the saved row fills
 * the step's address and contact. Deleting it from a new list screen empties both the store and
 * the list.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.SendAty;
import net.torlevo.containersend.activity.SendStepAty;
import net.torlevo.utillibrary.Auth.AuthSellerAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressAddAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A stop filled from a common address, saved once the refused user completes the profile form. */
public class AddressTest extends ShipperTestBase {

    @Test
    public void aRefusedAddressSavesAfterTheProfileFormAndFillsTheStop() throws Exception {
        openModule("13800000021");
        JSONObject u = server.store().user(shipper);
        // Edits the stored user in place before any screen has loaded it.
        for (String k : new String[]{"u_personal_is_auth", "hd_is_auth", "sj_is_auth"}) u.put(k, 3); // no profile yet
        SendAty send = tile(R.id.con_RelativeLayout_1, SendAty.class);
        tap(send, R.id.ripple_step_tx);
        SendStepAty step = follow(send, SendStepAty.class);
        click(step, R.id.btn_add_address);
        CommonAddressAty list = follow(step, CommonAddressAty.class);
        click(list, R.id.btn_add_address);
        CommonAddressAddAty add = follow(list, CommonAddressAddAty.class);
        type(add, R.id.et_name_main, "王五");
        type(add, R.id.et_phone_main, "13900000007");
        type(add, R.id.et_address_main, "港区5号");
        tap(add, R.id.ripple_choose_loc_main);
        // Returns the location picker's result by hand, with request code 1 and a place made from
        // three region codes.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 1, place(310000, 310100, 310115));

        click(add, R.id.btn_submit);
        // The refused submit shows a MaterialDialog; waiting for it makes sure choose() has a
        // dialog to act on.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        choose(0); // 货主
        // Choosing the first entry starts the seller profile form from the add screen.
        AuthSellerAty profile = follow(add, AuthSellerAty.class);
        type(profile, R.id.shipper_nam, "王五");
        type(profile, R.id.shipper_id_number, "310101199001011234");
        click(profile, R.id.finish_btn);
        waitUntil(profile::isFinishing);
        // The id card number must reach the stored seller_profile of this shipper.
        assertEquals("310101199001011234", server.store().auth("seller_profile", shipper).getString("idcardnum"));

        // The same add screen, still open, is submitted again; this time it saves and finishes.
        click(add, R.id.btn_submit);
        waitUntil(add::isFinishing);
        tapRow(list, R.id.lv_address, 1, 0);
        // Runs the queued main-looper work so that the step screen shows the chosen address.
        idleFor(0);
        assertEquals("港区5号", text(step, R.id.et_address));
        assertEquals("王五", text(step, R.id.et_order_contact_person));

        // Opens a new list screen, which must show one saved row before its delete button is
        // tapped.
        ListView saved = rows(open(CommonAddressAty.class), R.id.lv_address, 1);
        row(saved, 0).findViewById(R.id.address_del).performClick();
        confirm();
        // Waits until both the store and the list's adapter are empty, which shows the delete
        // reached the store and the list refreshed.
        waitUntil(() -> server.store().addresses.isEmpty() && saved.getAdapter().getCount() == 0);
    }
}
