package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.ContainerSendMainActivity;
import net.torlevo.containersend.activity.NewOrderDetail;
import net.torlevo.containersend.activity.OrderAty;
import net.torlevo.nanyang.AppTestBase;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.nanyang.activity.SplashAty;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A verified container shipper who logged in and opened the module from the Home tab. */
public abstract class ShipperTestBase extends AppTestBase {
    protected String shipper;
    protected ContainerSendMainActivity module;

    /** Registers a user whose role and verifications the backend's review has left as given. */
    protected JSONObject seedUser(String mobile, int type) throws Exception {
        signUp(mobile, "secret1");
        JSONObject u = server.store().userByMobile(mobile);
        for (String k : new String[]{"u_personal_is_auth", "hd_is_auth", "sj_is_auth", "truck_is_auth"}) u.put(k, 1);
        u.put("u_type", type);
        u.put("u_module", "1");
        u.put("u_account_type", 2);
        u.put("u_realname", "用户" + mobile.substring(7));
        return u;
    }

    protected void openModule(String mobile) throws Exception {
        shipper = seedUser(mobile, 1).getString("u_id");
        open(SplashAty.class); // the launch caches the regions the address pickers list
        waitUntil(() -> !prefs("sys_cache").getString("loc_province", "").isEmpty());
        logIn(mobile, "secret1");
        waitUntil(() -> prefs("user_cache").getString("key_apply_service", "").contains("1")); // the main screen's refresh
        MainAty main = open(MainAty.class); // the app opened again with the refreshed session
        assertEquals(View.VISIBLE, main.findViewById(net.torlevo.nanyang.R.id.tile_container_send).getVisibility());
        click(main, net.torlevo.nanyang.R.id.tile_container_send);
        module = follow(main, ContainerSendMainActivity.class);
    }

    /** A request as another party's app would send it (the stand-in dispatches on ac). */
    protected static String api(String query) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://www.orders.example/api/orderapi.php?ac=" + query).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A container order the shipper published (the form's request, as PublishTest sends it through the screens). */
    protected String publish(String spec, String price, String... more) throws Exception {
        return JSONObject.parseObject(api("4012&uid=" + shipper + "&hp_type=1&hp_freight_name=%E5%AE%B6%E5%85%B7&hp_number_multi=1"
                + "&hp_tx_province=310000&hp_hx_province=310000&hp_from_province=110000&hp_to_province=110000&tx_latitude=31.2"
                + "&tx_longitude=121.4&hx_latitude=31.3&hx_longitude=121.5&hp_validtime=2099-01-01%2010:00&hp_price_multi=" + price
                + "&hp_spec_multi=" + java.net.URLEncoder.encode(spec, "UTF-8") + String.join("", more))).getJSONObject("data").getString("ord_id");
    }

    /** A verified driver bids on the order, as the driver's app does; returns the driver's id. */
    protected String bid(String mobile, String ord, String price) throws Exception {
        String driver = seedUser(mobile, 2).getString("u_id");
        api("4026&uid=" + driver + "&ord_id=" + ord + "&order_typ=1&bid_price=" + price);
        return driver;
    }

    /** A published order whose driver's quote was chosen (status 10, unpaid); the driver has a certified truck. */
    protected String dealt(String ord) throws Exception {
        String driver = bid("13800000099", ord, "850");
        api("4035&ord_id=" + ord + "&bid_id=" + server.store().bids.values().iterator().next().getString("bid_id"));
        server.store().auths.put("truck:" + driver, JSONObject.parseObject("{\"truck_number\":\"沪A12345\"}"));
        return driver;
    }

    /** The freight paid from the balance earlier (once), and the driver's reports of the given steps. */
    protected void reported(String ord, String driver, int... steps) throws Exception {
        if (server.store().order(ord).getIntValue("status") == 10) {
            server.store().wallet(shipper).put("money", new java.math.BigDecimal("5000"));
            api("7102&uid=" + shipper + "&ord_id=" + ord);
        }
        for (int s : steps) api("4102&uid=" + driver + "&of_ord_id=" + ord + "&of_status=" + s + "&of_title=x&of_date=2026-01-01%2010:0" + s % 10);
    }

    /** Taps a tile of the module's home tab; the screen opens once the tile's animation ends. */
    protected <T extends Activity> T tile(int id, Class<T> type) {
        click(module, id);
        idleFor(1);
        return follow(module, type);
    }

    /** Waits for n rows in the list, then taps row i unless i is negative. */
    protected static ListView rows(Activity a, int listId, int n, int i) {
        ListView list = a.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        if (i >= 0) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return list;
    }

    /** The settled-orders tile, then the first order's detail once its status label reads as given. */
    protected NewOrderDetail settled(String status) {
        OrderAty list = tile(R.id.con_RelativeLayout_3, OrderAty.class);
        rows(list, R.id.order_list, 1, 0);
        NewOrderDetail detail = follow(list, NewOrderDetail.class);
        waitUntil(() -> detail.findViewById(R.id.tv_on_status) != null && status.equals(text(detail, R.id.tv_on_status)));
        return detail;
    }

    protected void answered(String prefix) {
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith(prefix)));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view; a ripple layout hands its click listener to its child, as it does on a device. */
    protected static void tap(View v) {
        (v instanceof com.balysv.materialripple.MaterialRippleLayout ? ((ViewGroup) v).getChildAt(0) : v).performClick();
    }

    /** What the area picker (NewAreaAty) answers: province, city and area as chosen. */
    protected android.content.Intent place(int... codes) {
        android.os.Bundle value = new android.os.Bundle();
        String[] keys = {"key_temp_pro", "key_temp_city", "key_temp_area"};
        for (int i = 0; i < codes.length; i++) {
            net.torlevo.utillibrary.Entity.Area a = new net.torlevo.utillibrary.Entity.Area();
            a.setCode(codes[i]);
            a.setName(server.store().regionName(String.valueOf(codes[i])));
            value.putSerializable(keys[i], a);
        }
        return new android.content.Intent().putExtra("value", value);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
