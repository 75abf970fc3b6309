package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.ContainerReceiveMainActivity;
import net.torlevo.containerreceive.app.activity.MyOrderDetailActivity;
import net.torlevo.containerreceive.app.activity.MyOrderListActivity;
import net.torlevo.nanyang.AppTestBase;
import net.torlevo.nanyang.activity.MainAty;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** A verified container driver who logged in and opened the module from the Home tab. */
public abstract class DriverTestBase extends AppTestBase {
    protected static final String API = "http://www.orders.example/api/orderapi.php?ac=";
    protected String driver;
    protected int hpType = 1; // of the orders published: 1 export ... 5 local

    /** Registers and logs in; the backend's review of role and verifications is seeded as it leaves them. */
    protected ContainerReceiveMainActivity openModule(String mobile, int accountType) throws Exception {
        signUp(mobile, "secret1");
        JSONObject u = server.store().userByMobile(mobile);
        driver = u.getString("u_id");
        u.putAll(JSONObject.parseObject("{u_personal_is_auth:1,sj_is_auth:1,truck_is_auth:1,u_type:2,u_module:'1'}"));
        u.put("u_account_type", accountType);
        u.put("u_realname", "司机" + mobile.substring(7));
        logIn(mobile, "secret1");
        waitUntil(() -> "1".equals(prefs("user_cache").getString("key_apply_service", ""))); // the main screen's user refresh
        MainAty main = open(MainAty.class); // the app opened again with the refreshed session
        assertEquals(View.VISIBLE, main.findViewById(net.torlevo.nanyang.R.id.tile_container_receive).getVisibility());
        click(main, net.torlevo.nanyang.R.id.tile_container_receive);
        return follow(main, ContainerReceiveMainActivity.class);
    }

    /** A shipper's container order, with a ceiling price (bidding) or without (quoting). */
    protected String publish(String mobile, String ceiling, String validtime) throws Exception {
        signUp(mobile, "secret1");
        JSONObject u = server.store().userByMobile(mobile);
        u.putAll(JSONObject.parseObject("{u_type:1,u_module:'1'}"));
        String r = get(API + "4012&uid=" + u.getString("u_id") + "&hp_type=" + hpType + "&hp_freight_name=%E5%AE%B6%E5%85%B7"
                + "&hp_from_province=110000&hp_to_province=310000&hp_number_multi=1&hp_spec_multi=40GP&hp_price_multi=" + ceiling
                + "&hp_validtime=" + validtime.replace(" ", "%20"));
        return JSONObject.parseObject(r).getJSONObject("data").getString("ord_id");
    }

    /** An order the driver bid 2800 on, awarded by the shipper and paid (seeded as the payment leaves it). */
    protected String awarded(String shipperMobile) throws Exception {
        String ord = publish(shipperMobile, "3000", "2099-01-01 10:00");
        String bid = JSONObject.parseObject(get(API + "4026&order_typ=1&bid_price=2800&ord_id=" + ord + "&uid=" + driver)).getString("data");
        get(API + "4035&ord_id=" + ord + "&bid_id=" + bid);
        JSONObject o = server.store().order(ord);
        o.put("status", 30);
        o.put("held", new BigDecimal(2800));
        server.store().book(driver, "frozen", new BigDecimal(2800), "", o.getString("ord_oid"));
        return ord;
    }

    /** The driver's own report of a step, as the progress screen sends it. */
    protected void reported(String ord, int status) throws Exception {
        get(API + "4102&uid=" + driver + "&of_ord_id=" + ord + "&of_status=" + status);
    }

    protected MyOrderDetailActivity myOrder(ContainerReceiveMainActivity m) {
        MyOrderListActivity list = tile(m, R.id.my_order_text, MyOrderListActivity.class);
        openFirst(list.findViewById(R.id.my_order_list));
        return follow(list, MyOrderDetailActivity.class);
    }

    protected static void openFirst(ListView list) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** Taps a home tile; the screen opens once the tap animation ends. */
    protected static <T extends Activity> T tile(ContainerReceiveMainActivity m, int id, Class<T> type) {
        click(m, id);
        idleFor(1);
        return follow(m, type);
    }

    /** A ripple layout hands its click to its child, as on a device. */
    protected static void tap(View ripple) {
        ((ViewGroup) ripple).getChildAt(0).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean answered(String prefix) {
        return server.log().stream().anyMatch(l -> l.startsWith(prefix));
    }

    protected static View popup() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the open price dialog and confirms it. */
    protected static void enterPrice(String price) {
        ((TextView) dialog().getCustomView().findViewById(R.id.quote_price)).setText(price);
        confirm();
    }

    protected static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** A request as another party's app sends it. */
    protected static String get(String url) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
