package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;

import net.torlevo.nanyang.activity.LoginAty;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.nanyang.activity.SplashAty;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Invoice.InvoiceAty;
import net.torlevo.utillibrary.MapSearch.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.StandInServer;

/** Runs the app under Robolectric against the stand-in server, which every request reaches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;
    /** The module screen opened last from its Home tile. */
    protected Activity module;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The sandbox outlives a test: screens of earlier tests must not stay subscribed.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Idles the main looper until the condition holds (requests run on xUtils' pool), then a little
     * longer, so that the callback of an answer the stand-in has just sent is delivered too.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                assertTrue("condition not met within 10 s; toast " + toast() + "; stand-in: " + server.log(),
                        System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the stand-in has answered n requests in all. */
    protected void waitForRequests(final int n) {
        waitUntil(() -> server.log().size() >= n);
        idleFor(0);
    }

    protected static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the screen the given one started (waiting for it, in steps of a second), as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            idleFor(1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks as a user would: xUtils' @Event handlers drop a click within 300 ms of the last. */
    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view not found", v != null);
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(v);
    }

    /** Taps a view at once; a ripple layout hands its click listener to the view it wraps, as on a device. */
    protected static void tap(View v) {
        (v instanceof MaterialRippleLayout ? ((MaterialRippleLayout) v).getChildView() : v).performClick();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user with the stand-in by the requests the register screen sends. */
    protected static void signUp(String mobile, String password) throws Exception {
        String api = "http://www.cargo-portal.example/api/basicapi.php?ac=";
        String code = JSONObject.parseObject(fetch(api + "1003&usetype=1&mobile=" + mobile)).getString("data");
        fetch(api + "1001&agreement=1&client=2&mobile=" + mobile + "&password=" + password + "&verification=" + code);
    }

    /** Registers a user (password secret1) whose role, service and verifications the backend's review left as given: type 1 shipper, 2 driver. */
    protected static JSONObject seedUser(String mobile, int type, String service) throws Exception {
        signUp(mobile, "secret1");
        JSONObject u = server.store().userByMobile(mobile);
        for (String k : new String[]{"u_personal_is_auth", "hd_is_auth", "sj_is_auth", "truck_is_auth"}) u.put(k, 1);
        u.put("u_type", type);
        u.put("u_module", service);
        u.put("u_account_type", 2);
        u.put("u_realname", (type == 1 ? "货主" : "司机") + mobile.substring(7));
        return u;
    }

    /** A request as another party's app (or this user's app earlier) sends it; the stand-in dispatches on ac. */
    protected static JSONObject call(String script, String query) throws Exception {
        return JSONObject.parseObject(fetch("http://www.app.example/api/" + script + ".php?" + query));
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static MainAty logIn(String mobile, String password) {
        LoginAty login = open(LoginAty.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainAty.class);
    }

    /**
     * Starts the app once: the launch caches the regions that the address pickers offer. Then it waits
     * for the screen the launch starts 3 s later and drops it, so that no later follow() takes it.
     */
    protected static void cacheRegions() {
        SplashAty splash = open(SplashAty.class);
        waitUntil(() -> !prefs("sys_cache").getString("loc_province", "").isEmpty());
        waitUntil(() -> {
            idleFor(1);
            return shadowOf(splash).getNextStartedActivity() != null;
        });
    }

    /** Logs a seeded user in and opens a module from its Home tile, once the user refresh granted the service. */
    protected <T extends Activity> T openFromHome(String mobile, String service, int tile, Class<T> type) {
        logIn(mobile, "secret1");
        waitUntil(() -> service.equals(prefs("user_cache").getString("key_apply_service", ""))); // the main screen's user refresh
        MainAty main = open(MainAty.class); // the app opened again with the refreshed session
        assertEquals(View.VISIBLE, main.findViewById(tile).getVisibility());
        click(main, tile);
        T opened = follow(main, type);
        module = opened;
        return opened;
    }

    /** The module's Wallet tab (wallet 7001), then its User tab; returns the rating this shows (user 2060). */
    protected float walletThenRating() {
        click(module, R.id.tab_wallet);
        answered("walletapi 7001 -> 1");
        click(module, R.id.tab_user);
        waitUntil(() -> module.findViewById(R.id.user_score) != null);
        answered("userapi 2060 -> 1");
        return ((RatingBar) module.findViewById(R.id.user_score)).getRating();
    }

    /** The module's User tab, then a rating of 4 for the user, then Home and the User tab again: that shows the new rating (user 2060). */
    protected void userTabShowsTheRatingGivenSince(String uid) {
        click(module, R.id.tab_user);
        waitUntil(() -> module.findViewById(R.id.user_score) != null);
        server.store().ratings.put("r1", JSONObject.parseObject("{s_giveuid:'" + uid + "',s_score:'4',s_descwords:''}"));
        click(module, R.id.tab_home);
        click(module, R.id.tab_user);
        waitUntil(() -> ((RatingBar) module.findViewById(R.id.user_score)).getRating() == 4.0f);
    }

    /** Logs out on the module's User tab: the session is gone, and the launcher, started in a fresh task, opens the login screen. */
    protected void logOutOfModule() {
        click(module, R.id.btn_logout);
        Intent restart = shadowOf(module).getNextStartedActivity();
        assertTrue(prefs("user_cache").getAll().isEmpty());
        assertTrue(module.isFinishing());
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, restart.getFlags() & task);
        follow(Robolectric.buildActivity(SplashAty.class, restart).setup().get(), LoginAty.class);
    }

    /** Taps a tile of the module's home tab; the screen opens once the tile's animation ends. */
    protected <T extends Activity> T tile(int id, Class<T> type) {
        click(module, id);
        idleFor(1);
        return follow(module, type);
    }

    protected static String fetch(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    protected static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Waits for the stand-in's answer that starts so (the screen may get it a little later). */
    protected static void answered(String prefix) {
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith(prefix)));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The view of a list's row, as the list would lay it out. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits until the list shows n rows; returns it. */
    protected static ListView rows(Activity a, int listId, int n) {
        ListView list = a.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    /** Waits until the list shows n rows, then taps row i. */
    protected static ListView tapRow(Activity a, int listId, int n, int i) {
        ListView list = rows(a, listId, n);
        list.performItemClick(row(list, i), i, i);
        return list;
    }

    /** Taps the entry at a position of a list, laid out as on a screen. */
    protected static void tapItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(0);
    }

    /** Chooses an entry of the list dialog on show. */
    protected static void choose(int position) {
        tapItem(dialog().getRecyclerView(), position);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog on top. */
    protected static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idleFor(0);
    }

    /** Types into the open price dialog and confirms it. */
    protected static void enterPrice(String price) {
        ((TextView) dialog().getCustomView().findViewById(R.id.quote_price)).setText(price);
        confirm();
    }

    /** Accepts the AlertDialog on top. */
    protected static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    /** Confirms the open time picker on the given day from today at the given hour. */
    protected static void pickTime(int day, int hour) {
        View v = popup().getContentView();
        ((NumberPicker) v.findViewById(R.id.np_date)).setValue(day);
        ((NumberPicker) v.findViewById(R.id.np_hour)).setValue(hour);
        v.findViewById(R.id.pop_box_type_tv_positive).performClick();
    }

    /** What the area picker (NewAreaAty) answers: province, city and area as chosen. */
    protected static Intent place(int... codes) {
        Bundle value = new Bundle();
        String[] keys = {"key_temp_pro", "key_temp_city", "key_temp_area"};
        for (int i = 0; i < codes.length; i++) {
            Area a = new Area();
            a.setCode(codes[i]);
            a.setName(server.store().regionName(String.valueOf(codes[i])));
            value.putSerializable(keys[i], a);
        }
        return new Intent().putExtra("value", value);
    }

    /** Taps each photo frame, chooses 相册 and answers the gallery with a picture the test writes. */
    protected static void photos(Activity a, int... frames) throws Exception {
        for (int frame : frames) {
            tap(a, frame);
            choose(0);
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File f = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
    }

    /** Asks for an invoice on a new order's form: of the type, for a company (type_two) with its name and code, mailed to 李四, or (type_three) sent to a phone and mail. */
    protected static void invoice(Activity form, int type, String... company) {
        click(form, R.id.cb_invoice);
        InvoiceAty invoice = follow(form, InvoiceAty.class);
        click(invoice, type);
        if (company.length > 0) {
            click(invoice, R.id.btnCompany);
            type(invoice, R.id.company_name, company[0]);
            type(invoice, R.id.et_org_code, company[1]);
        }
        if (type == R.id.type_three) {
            type(invoice, R.id.ele_ticket_mobile, "13900000008");
            type(invoice, R.id.ele_ticket_mobile_blank, "li@example.com");
        } else {
            type(invoice, R.id.xx_contract, "李四");
            type(invoice, R.id.xx_mobile, "13900000008");
            type(invoice, R.id.xx_address, "人民路1号");
        }
        click(invoice, R.id.btn_submit);
    }

    /** On the map screen that the given one opened: picks the province at the given position (else the first), types the address and takes the place. */
    protected static void pickOnMap(Activity from, String address, int... province) {
        MainActivity map = follow(from, MainActivity.class);
        for (int p : province) {
            ((android.widget.Spinner) map.findViewById(R.id.sp_province)).setSelection(p);
            idleFor(0);
        }
        type(map, R.id.et_address, address);
        click(map, R.id.btn_sure);
        idleFor(0);
    }

    /** Fills a stop of a new order on the screen that the form's row opens: a place picked on the map, a contact and a time; waits until it is kept in the address book. */
    protected static void stop(Activity form, int row, Class<? extends Activity> type, String address, int day, int hour, int... province) {
        tap(form, row);
        Activity step = follow(form, type);
        tap(step, R.id.ripple_choose_loc);
        pickOnMap(step, address, province);
        type(step, R.id.et_order_contact_person, "张三");
        type(step, R.id.et_order_phone, "13900000009");
        tap(step, R.id.ripple_choose_time);
        pickTime(day, hour);
        click(step, R.id.btn_submit);
        waitUntil(() -> server.store().addresses.values().stream().anyMatch(x -> address.equals(x.getString("c_address")))); // user 2030
    }

    /** Opens the pay screen the given one started, once it shows the balance its summary (wallet 7101, 7103) brought. */
    protected static <T extends Activity> T payScreen(Activity from, Class<T> type) {
        T pay = follow(from, type);
        waitUntil(() -> text(pay, R.id.tv_canuse_yue).startsWith("可用余额"));
        return pay;
    }

    /** Types the pay password on the open keypad: key positions, "1" is 0. */
    protected static void payPassword(int... keys) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_keyboard) != null);
        GridView pad = ShadowDialog.getLatestDialog().findViewById(R.id.pay_keyboard);
        for (int k : keys) pad.performItemClick(null, k, k);
    }

    /** Waits until an order's detail shows the total that its fees (order 4010) brought. */
    protected static void feesShown(Activity detail) {
        waitUntil(() -> detail.findViewById(R.id.total_fee_s) != null && text(detail, R.id.total_fee_s).startsWith("￥"));
    }

    /** Opens the total fees from an order's detail, once the detail has its fees. */
    protected static <T extends Activity> T totalFees(Activity detail, Class<T> type) {
        feesShown(detail);
        click(detail, R.id.show_info_text_s);
        return follow(detail, type);
    }

    /** From the total fees: a driver claims an extra fee of the catalogue's second type (装卸费) and gets back to the total. */
    protected static void claimFee(Activity total, Class<? extends Activity> addType, String amount) {
        click(total, R.id.edit_fee);
        Activity add = follow(total, addType);
        click(add, R.id.btnAdd); // a first, empty fee row
        PopupWindow none = popup();
        waitUntil(() -> { // the type list opens once the fee types (basic 1020) have arrived
            click(add, R.id.fee_font);
            return popup() != none;
        });
        ListView types = popup().getContentView().findViewById(R.id.fee_type_list);
        types.performItemClick(row(types, 1), 1, 1); // 装卸费
        type(add, R.id.fee_number, amount);
        click(add, R.id.btn_submit);
        waitUntil(add::isFinishing);
        shadowOf(total).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /** Gives five stars in the open rating window once its tags (basic 1200) have arrived, and picks the first tag. */
    protected static View fiveStars() {
        View pop = popup().getContentView();
        RatingBar stars = pop.findViewById(R.id.comment_score);
        waitUntil(() -> {
            try {
                stars.setRating(1);
                stars.setRating(5);
                return true;
            } catch (IndexOutOfBoundsException none) {
                return false;
            }
        });
        ListView tags = pop.findViewById(R.id.comment_list_view);
        tags.performItemClick(row(tags, 0), 0, 0);
        return pop;
    }

    /** The stars of the rating window that opened after the given one, once it has read the rating given (basic 1220, 1200). */
    protected static float shownRating(PopupWindow before) {
        waitUntil(() -> popup() != before && ((RatingBar) popup().getContentView().findViewById(R.id.comment_score)).getRating() > 0);
        return ((RatingBar) popup().getContentView().findViewById(R.id.comment_score)).getRating();
    }
}
