// Stand-in backend: bulk cargo shipments, shipper side (bulkOwner 50xx) and driver side (bulkDriver 60xx); bids, fees and tracking are shared with OrderApi.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BulkApi extends OrderApi {
    BulkApi(Store st) {
        super(st);
    }

    @Override
    void register(Map<String, Action> t) {
        t.put("5010", this::publishBulk);
        t.put("5031", r -> ok("订单详情", shipperView(planByHp(r.s("hp_id")), false)));
        t.put("5033", r -> ok("订单详情", shipperView(order(r.s("ord_id")), false)));
        t.put("5030", this::shipperBulkOrders);
        t.put("5040", this::shipperBulkPrices);
        t.put("5042", r -> ok("订单详情", detail(order(r.s("ord_id")), "", false)));
        t.put("5051", r -> ok("订单详情", shipperView(planByHp(r.s("hp_id")), true)));
        t.put("6001", this::hall);
        t.put("6002", r -> ok("订单详情", detail(order(r.s("ord_id")), r.s("uid"), false)));
        t.put("6010", this::myBids);
        t.put("6011", this::bulkOrders);
    }

    /** The shipper's bulk orders: unsettled (ord_is_get 0; is_valid 1 valid, 2 expired) or settled (ord_is_get 1). */
    private JSONObject shipperBulkOrders(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        boolean taken = "1".equals(r.s("ord_is_get"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values()) {
            if (!bulk(o) || !uid.equals(o.getString("pub_uid")) || (o.getIntValue("status") != 0) != taken) continue;
            if (taken || expired(o) == "2".equals(r.s("is_valid"))) found.add(o);
        }
        return rows(r, found, uid, "订单列表");
    }

    /** The shipper's open bulk orders of one pricing kind (ord_type 1 bidding, 2 quotation), with the lowest bid. */
    private JSONObject shipperBulkPrices(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values())
            if (bulk(o) && uid.equals(o.getString("pub_uid")) && o.getIntValue("status") == 0 && r.s("ord_type").equals(o.getString("ord_type")))
                found.add(o);
        return rows(r, found, uid, "报价列表");
    }

    private JSONObject rows(Req r, List<JSONObject> found, String uid, String info) {
        sort(found, "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : found) rows.add(row(o, uid));
        return ok(info, page(r, rows, "count", "ord_detail"));
    }

    private JSONObject shipperView(JSONObject o, boolean forEdit) {
        JSONObject d = detail(o, o.getString("pub_uid"), forEdit);
        d.put("hp_truck_id", o.getIntValue("hp_truck_id"));
        d.put("hp_is_insure", o.getIntValue("hp_is_insure"));
        return d;
    }

    private JSONObject publishBulk(Req r) {
        JSONObject truck = AccountApi.find(st.refList("truck_types"), "truck_id", r.s("hp_truck_id"));
        if (truck == null) throw refuse(0, "请选择车型");
        BigDecimal weight = dec(r.s("hp_weight"));
        if (weight == null || weight.signum() <= 0) throw refuse(0, "请填写货物重量");
        boolean bidding = r.i("hp_ordbid_type", 0) == 1;
        if (bidding && !r.s("hp_price").matches("\\d{1,9}")) throw refuse(0, "请填写整数的最高价格");
        JSONObject o = newOrder(r, "bulk");
        o.put("ord_type", bidding ? 1 : 2);
        o.put("hp_price", bidding ? r.s("hp_price") : "");
        o.put("truck_typ_cn_name", truck.getString("truck_typ_cn_name"));
        o.put("freight_weight", r.s("hp_weight"));
        o.put("hp_spec", "");
        o.put("hp_number", "");
        st.orders.put(o.getString("ord_id"), o);
        return ok("订单发布成功，等待审核", obj("hp_id", o.getString("hp_id"), "ord_id", o.getString("ord_id")));
    }

    private static boolean truckMatch(Req r, String idParam, String lenParam, JSONObject o) {
        String id = r.s(idParam), len = r.s(lenParam);
        return (id.isEmpty() || "0".equals(id) || id.equals(o.getString("hp_truck_id")))
                && (len.isEmpty() || "0".equals(len) || len.equals(o.getString("hp_truck_len")));
    }

    private JSONObject hall(Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values()) {
            if (!inHall(o, "bulk", r.s("uid")) || r.has("ord_type") && !r.s("ord_type").equals(o.getString("ord_type"))) continue;
            if (at(r, "hp_from", o, "from") && at(r, "hp_to", o, "to") && inDates(r, o) && truckMatch(r, "hp_truck_id", "hp_truck_len", o))
                found.add(o);
        }
        sort(found, r.s("ord_price"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : found) rows.add(driverRow(o, r.s("uid")));
        return ok("货源大厅", page(r, rows, "count", "ord_detail"));
    }

    /** A row for the driver's bulk screens, which read "" as no bid. */
    private JSONObject driverRow(JSONObject o, String uid) {
        JSONObject d = row(o, uid);
        d.put("bidpricelowest", lowestPrice(o));
        return d;
    }

    private JSONObject myBids(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : bidOn(uid, "bulk")) {
            boolean valid = o.getIntValue("status") == 0 && !expired(o) || uid.equals(o.getString("get_uid"));
            if ("1".equals(r.s("is_valid")) && !valid) continue;
            if (at(r, "from", o, "from") && at(r, "to", o, "to") && inDates(r, o) && truckMatch(r, "truck_id", "truck_len", o))
                rows.add(driverRow(o, uid));
        }
        return ok("我的报价", page(r, rows, "count", "ord_detail"));
    }

    /** The bulk orders the driver carries (his bid accepted, or assigned to him); ord_status "1": completed ones. */
    private JSONObject bulkOrders(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values())
            if (bulk(o) && (uid.equals(o.getString("get_uid")) || uid.equals(o.getString("driver_uid")))
                    && !("1".equals(r.s("ord_status")) && o.getIntValue("status") < 110)) found.add(o);
        sort(found, "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : found) rows.add(driverRow(o, uid));
        return ok("我的订单", page(r, rows, "count", "ord_detail"));
    }
}
