// Stand-in backend: the in-memory state behind every action, public so tests can read and seed it.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records are fastjson objects keyed by the names the client reads. Users: u_id, u_mobile,
 * password, u_realname, u_pic, u_type, u_account_type, u_module, hd_is_auth, sj_is_auth,
 * u_personal_is_auth, truck_is_auth (3 none, 2 pending, 4 first pass, 1 passed, -1 rejected),
 * pid_account, join_status. Wallets: money, frozen, daijinquan, credit (used), creditlimit,
 * deposit (BigDecimal) and pay_pswd. Orders hold the publish parameters plus hp_id, ord_id,
 * ord_oid, kind, pub_uid, ord_type, status (0 open, then the order codes), get_uid, driver_uid,
 * price and the extra fees.
 */
public final class Store {
    /** Host under which uploaded files and pages are served (through the proxy). */
    public static final String HOST = "standin.local";
    /** How long an SMS code stays valid. */
    public static final long CODE_TTL_MS = 10 * 60 * 1000L;

    public final JSONObject regions = load("regions.json");
    public final JSONObject ref = load("reference.json");
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** "mobile/usetype" -> {code, mobile, usetype, expires}; usetype "pay" for the pay password code. */
    public final Map<String, JSONObject> smsCodes = new LinkedHashMap<>();
    public final Map<String, JSONObject> wallets = new LinkedHashMap<>();
    /** Ledger rows {u_id, in_out, money, typememo, dates, number}. */
    public final List<JSONObject> bills = new ArrayList<>();
    public final Map<String, JSONObject> cards = new LinkedHashMap<>();
    public final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    /** "kind:uid" -> verification record; kinds owner_company, owner_personal, carrier_company, driver_personal, truck. */
    public final Map<String, JSONObject> auths = new LinkedHashMap<>();
    public final List<JSONObject> creditApplications = new ArrayList<>();
    public final List<JSONObject> notes = new ArrayList<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final Map<String, JSONObject> bids = new LinkedHashMap<>();
    public final Map<String, JSONObject> events = new LinkedHashMap<>();
    public final Map<String, JSONObject> ratings = new LinkedHashMap<>();
    /** Available (return-trip) trucks, by r_id. */
    public final Map<String, JSONObject> returnTrucks = new LinkedHashMap<>();
    /** Alipay trade numbers already booked (each counts once). */
    public final List<String> trades = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int seq = 1000;

    public String nextId() {
        return String.valueOf(++seq);
    }

    public JSONObject user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) if (u.getString("u_mobile").equals(mobile)) return u;
        return null;
    }

    /** The last SMS code sent to this mobile (any use), or null. */
    public String smsCode(String mobile) {
        String code = null;
        for (JSONObject c : smsCodes.values()) if (c.getString("mobile").equals(mobile)) code = c.getString("code");
        return code;
    }

    public JSONObject wallet(String uid) {
        JSONObject w = wallets.get(uid);
        if (w == null) {
            w = new JSONObject(true);
            for (String k : new String[]{"money", "frozen", "daijinquan", "credit", "creditlimit", "deposit"}) w.put(k, BigDecimal.ZERO);
            w.put("pay_pswd", "");
            wallets.put(uid, w);
        }
        return w;
    }

    /**
     * Moves an amount into a wallet field (negative: out of it). Balance, voucher and used-credit
     * moves write a ledger row; the frozen (not yet withdrawable) part does not.
     */
    public void book(String uid, String field, BigDecimal delta, String memo, String number) {
        JSONObject w = wallet(uid);
        w.put(field, w.getBigDecimal(field).add(delta));
        if (!"frozen".equals(field)) bill(uid, "credit".equals(field) ? delta.negate() : delta, memo, number);
    }

    /** A ledger row without a balance move (e.g. a payment made through Alipay). */
    public void bill(String uid, BigDecimal amount, String memo, String number) {
        if (amount.signum() == 0) return;
        JSONObject b = new JSONObject(true);
        b.put("u_id", uid);
        b.put("in_out", amount.signum() > 0 ? "+" : "-");
        b.put("money", Api.money(amount.abs()));
        b.put("typememo", memo);
        b.put("dates", now());
        b.put("number", number);
        bills.add(b);
    }

    /** An order by ord_id, display number ord_oid, or plan id hp_id. */
    public JSONObject order(String id) {
        if (id == null || id.isEmpty()) return null;
        JSONObject o = orders.get(id);
        if (o != null) return o;
        for (JSONObject x : orders.values()) if (id.equals(x.getString("ord_oid")) || id.equals(x.getString("hp_id"))) return x;
        return null;
    }

    public JSONObject auth(String kind, String uid) {
        return auths.get(kind + ":" + uid);
    }

    /** Name of a region code ("" when unknown or unset). */
    public String regionName(String code) {
        for (String level : new String[]{"province", "city", "area"})
            for (Object o : regions.getJSONArray(level))
                if (((JSONObject) o).getString("code").equals(code)) return ((JSONObject) o).getString("name");
        return "";
    }

    public String fileUrl(String name) {
        return "http://" + HOST + "/files/" + name;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject load(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource standin/" + name);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            JSONObject j = JSON.parseObject(new String(b.toByteArray(), StandardCharsets.UTF_8), com.alibaba.fastjson.parser.Feature.OrderedField);
            j.remove("_about");
            return j;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    JSONArray refList(String key) {
        return ref.getJSONArray(key);
    }
}
