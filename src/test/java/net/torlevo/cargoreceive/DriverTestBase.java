package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;
import net.torlevo.nanyang.AppTestBase;
import net.torlevo.nanyang.activity.MainAty;

/** A verified bulk-cargo driver who logged in and opened the module from the Home tab. */
public abstract class DriverTestBase extends AppTestBase {
    protected static final String API = "http://www.cargo.example/api/";
    protected String driver;

    /** Registers and logs in; the backend's review of role and verifications is seeded as it leaves them. */
    protected CargoReceiveMainActivity openModule(String mobile) throws Exception {
        signUp(mobile, "secret1");
        JSONObject u = server.store().userByMobile(mobile);
        driver = u.getString("u_id");
        for (String k : new String[]{"u_personal_is_auth", "sj_is_auth", "truck_is_auth"}) u.put(k, 1);
        u.put("u_type", 2);
        u.put("u_module", "2");
        u.put("u_account_type", 2);
        u.put("u_realname", "司机" + mobile.substring(7));
        logIn(mobile, "secret1");
        waitUntil(() -> prefs("user_cache").getString("key_apply_service", "").contains("2"));
        MainAty main = open(MainAty.class); // the app opened again with the refreshed session
        assertEquals(View.VISIBLE, main.findViewById(net.torlevo.nanyang.R.id.tile_cargo_receive).getVisibility());
        click(main, net.torlevo.nanyang.R.id.tile_cargo_receive);
        return follow(main, CargoReceiveMainActivity.class);
    }

    /** A shipper's bulk order with a ceiling price (bidding, ord_type 1) or without ("": quoting), published through the stand-in. */
    protected static String publish(String mobile, String ceiling) throws Exception {
        signUp(mobile, "secret1");
        JSONObject u = server.store().userByMobile(mobile);
        u.put("u_type", 1);
        u.put("u_module", "2");
        String r = get("http://www.cargo.example/api/bulkOwner.php?ac=5010&uid=" + u.getString("u_id")
                + "&hp_freight_name=%E7%85%A4&hp_weight=30&hp_truck_id=2&hp_truck_len=9.6&hp_from_province=110000"
                + "&hp_to_province=310000&hp_from_datetime=2099-01-01%2008:00&hp_validtime=2099-01-01%2010:00"
                + "&hp_ordbid_type=" + (ceiling.isEmpty() ? 2 : 1) + "&hp_price=" + ceiling);
        return JSONObject.parseObject(r).getJSONObject("data").getString("ord_id");
    }

    /** A quoting order of a new shipper that this driver carries: his quote accepted, the freight paid from the shipper's balance. */
    protected String carried(String shipperMobile) throws Exception {
        String ord = publish(shipperMobile, "");
        String shipper = server.store().order(ord).getString("pub_uid");
        String bid = JSONObject.parseObject(get(API + "orderapi.php?ac=4026&order_typ=2&bid_price=3000&uid=" + driver + "&ord_id=" + ord)).getString("data");
        get(API + "orderapi.php?ac=4035&ord_id=" + ord + "&bid_id=" + bid);
        server.store().wallet(shipper).put("money", new java.math.BigDecimal(10000)); // topped up earlier
        get(API + "walletapi.php?ac=7102&ord_id=" + ord + "&uid=" + shipper);
        return ord;
    }

    /** This driver reports the given transport steps, as his app did earlier. */
    protected void report(String ord, int... steps) throws Exception {
        for (int s : steps) get(API + "orderapi.php?ac=4102&of_title=x&uid=" + driver + "&of_ord_id=" + ord + "&of_status=" + s);
    }

    /** Taps a tile of the module's home tab and opens the screen it starts once its animation ended. */
    protected static <T extends Activity> T tile(Activity m, int id, Class<T> type) {
        click(m, id);
        idleFor(1);
        return follow(m, type);
    }

    /** A MaterialRippleLayout hands its click listener to the view it wraps. */
    protected static void tapRipple(View ripple) {
        ((android.view.ViewGroup) ripple).getChildAt(0).performClick();
        idleFor(0);
    }

    /** Waits for a list to show n rows, then taps row i. */
    protected static void tapRow(Activity a, int listId, int rows, int i) {
        ListView list = (ListView) a.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The dialog on top: fills one of its fields (if given) and confirms it. */
    protected static void confirmDialog(int fieldId, String text) {
        MaterialDialog d = (MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (fieldId != 0) ((android.widget.TextView) d.getCustomView().findViewById(fieldId)).setText(text);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idleFor(0);
    }

    /** A request as another party's app would send it. */
    protected static String get(String url) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
