package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoSendMainActivity;
import net.torlevo.nanyang.AppTestBase;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.nanyang.activity.SplashAty;

import org.robolectric.RuntimeEnvironment;

/** A verified bulk-cargo shipper who started the app, logged in and opened the module from the Home tab. */
public abstract class ShipperTestBase extends AppTestBase {
    protected String shipper;
    protected CargoSendMainActivity module;

    protected CargoSendMainActivity openModule(String mobile) throws Exception {
        shipper = seedUser(mobile, 1);
        open(SplashAty.class); // the launch caches the regions the address pickers list
        waitUntil(() -> !prefs("sys_cache").getString("loc_province", "").isEmpty());
        logIn(mobile, "secret1");
        waitUntil(() -> prefs("user_cache").getString("key_apply_service", "").contains("2")); // the user refresh
        MainAty main = open(MainAty.class); // the app opened again with the refreshed session
        assertEquals(View.VISIBLE, main.findViewById(net.torlevo.nanyang.R.id.tile_cargo_send).getVisibility());
        click(main, net.torlevo.nanyang.R.id.tile_cargo_send);
        return module = follow(main, CargoSendMainActivity.class);
    }

    /** A registered user of the bulk service whose verifications the backend's review passed: type 1 shipper, 2 driver. */
    protected static String seedUser(String mobile, int type) throws Exception {
        signUp(mobile, "secret1");
        JSONObject u = server.store().userByMobile(mobile);
        for (String k : new String[]{"u_personal_is_auth", "hd_is_auth", "sj_is_auth", "truck_is_auth"}) u.put(k, 1);
        u.put("u_type", type);
        u.put("u_module", "2");
        u.put("u_account_type", 2);
        u.put("u_realname", (type == 1 ? "货主" : "司机") + mobile.substring(7));
        return u.getString("u_id");
    }

    /** Taps a tile of the module's home tab; the screen opens once the tile's animation ends. */
    protected <T extends Activity> T tile(int id, Class<T> type) {
        click(module, id);
        idleFor(1);
        return follow(module, type);
    }

    /** Confirms the open time picker on the day after tomorrow at 10:00. */
    protected static void pickTime() {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) v.findViewById(R.id.np_date)).setValue(2);
        ((NumberPicker) v.findViewById(R.id.np_hour)).setValue(10);
        v.findViewById(R.id.pop_box_type_tv_positive).performClick();
    }

    /** A tap on a ripple row reaches the view inside it, which holds the row's click listener. */
    protected static void tap(Activity a, int id) {
        ((com.balysv.materialripple.MaterialRippleLayout) a.findViewById(id)).getChildView().performClick();
    }

    protected static void tapRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        waitUntil(() -> list.getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A request as another party's app (or this shipper's app earlier) sends it. */
    protected static JSONObject call(String script, String query) throws Exception {
        String url = "http://www.cargo.example/api/" + script + ".php?" + query;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return JSONObject.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** A bulk order this shipper published (quotation, 2 t of steel, Beijing to Shanghai); its record. */
    protected JSONObject published(String validTime) throws Exception {
        String hp = call("bulkOwner", "ac=5010&uid=" + shipper + "&hp_freight_name=%E9%92%A2%E6%9D%90&hp_weight=2&hp_tiji=3"
                + "&hp_truck_id=2&hp_truck_len=9.6&hp_ordbid_type=2&hp_from_province=110000&hp_from_city=110100&hp_from_area=110105"
                + "&hp_from_address=A1&hp_to_province=310000&hp_to_city=310100&hp_to_address=B2&hp_receipt_type=2&hp_receipt_head=2&hp_receipt_head_name=ACME&hp_contactname=W&hp_contacttel=13900000007"
                + "&hp_validtime=" + validTime.replace(" ", "%20")).getJSONObject("data").getString("hp_id");
        return server.store().order(hp);
    }

    /** The order with a carrier: a new driver quoted 2500 and the shipper accepted; the driver's uid. */
    protected String dealt(JSONObject o) throws Exception {
        String driver = seedUser("1390000" + o.getString("ord_id").substring(0, 4), 2);
        String bid = call("orderapi", "ac=4026&uid=" + driver + "&ord_id=" + o.getString("ord_id") + "&bid_price=2500").getString("data");
        call("orderapi", "ac=4035&ord_id=" + o.getString("ord_id") + "&bid_id=" + bid);
        return driver;
    }

    /** The shipper paid the freight from a topped-up balance earlier. */
    protected void paid(JSONObject o) throws Exception {
        server.store().wallet(shipper).put("money", new java.math.BigDecimal("5000"));
        call("walletapi", "ac=7102&uid=" + shipper + "&ord_id=" + o.getString("ord_id"));
    }

    /** Types the pay password (set earlier to 123456) on the open keypad. */
    protected void payPassword() {
        server.store().wallet(shipper).put("pay_pswd", "123456");
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pay_keyboard) != null);
        android.widget.GridView keys = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pay_keyboard);
        for (int p = 0; p < 6; p++) keys.performItemClick(null, p, p);
    }

    protected static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The carrier reports the given steps of a paid order. */
    protected static void report(JSONObject o, String driver, int... steps) throws Exception {
        for (int s : steps) call("orderapi", "ac=4102&uid=" + driver + "&of_ord_id=" + o.getString("ord_id") + "&of_status=" + s + "&of_title=x");
    }
}
