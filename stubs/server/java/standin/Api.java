// Stand-in backend: shared helpers of the action groups (envelope, money text, uploads, paging).
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

abstract class Api {
    interface Action {
        Object run(Req r);
    }

    /** Thrown to answer with a refusal from anywhere inside an action. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JSONObject answer;

        Refused(JSONObject answer) {
            super(answer.getString("info"), null, false, false);
            this.answer = answer;
        }
    }

    static Refused refuse(int status, String info) {
        return new Refused(fail(status, info));
    }

    final Store st;

    Api(Store st) {
        this.st = st;
    }

    abstract void register(Map<String, Action> t);

    static JSONObject ok(String info, Object data) {
        JSONObject j = new JSONObject(true);
        j.put("status", 1);
        j.put("info", info);
        j.put("data", data == null ? "" : data);
        return j;
    }

    static JSONObject fail(int status, String info) {
        JSONObject j = new JSONObject(true);
        j.put("status", status);
        j.put("info", info);
        j.put("data", "");
        return j;
    }

    /** The user with this id, or a refusal. */
    JSONObject user(String uid) {
        JSONObject u = st.user(uid);
        if (u == null) throw refuse(0, "用户不存在");
        return u;
    }

    /** An ordered object from key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /** Copies the named keys from a record, "" where missing. */
    static JSONObject pick(JSONObject from, String keys) {
        JSONObject j = new JSONObject(true);
        for (String k : keys.split(",")) {
            Object v = from.get(k.trim());
            j.put(k.trim(), v == null ? "" : v);
        }
        return j;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** A picture field: a new upload (stored and served back) or an http URL kept as sent. */
    String pic(Req r, String field) {
        Object[] f = r.files.get(field);
        if (f != null) {
            String fileName = (String) f[0];
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
            String name = "f" + st.nextId() + ext.toLowerCase();
            st.files.put(name, (byte[]) f[1]);
            return st.fileUrl(name);
        }
        return r.s(field).startsWith("http") ? r.s(field) : "";
    }

    /** Paged list in the {pageNo, count, ord_detail} shape (or rowNum/dataDetail). */
    static JSONObject page(Req r, List<JSONObject> rows, String countKey, String listKey) {
        int no = Math.max(1, r.i("pageNo", 1)), size = Math.max(1, r.i("pageSize", 20));
        int from = Math.min(rows.size(), (no - 1) * size);
        return obj("pageNo", no, countKey, rows.size(), listKey, rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
