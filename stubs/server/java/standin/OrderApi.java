// Stand-in backend: container shipments and what both order kinds share (orderapi 40xx-41xx, basicapi 1020/1200/1210/1220, userapi 2070/2080, zjxl_api 1010).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderApi extends Api {
    static final String[] TYPES = {"", "外贸出口", "内贸出口", "外贸进口", "内贸进口", "本地运输"};
    static final String[] RECEIPT_TYPES = {"", "增值税普通发票", "增值税专用发票", "电子发票"};
    static final String[] STOPS = {"tx", "from", "to", "hx"};

    OrderApi(Store st) {
        super(st);
    }

    @Override
    void register(Map<String, Action> t) {
        t.put("1020", r -> ok("费用类型", st.refList("fee_types")));
        t.put("1200", r -> ok("评价标签", st.refList("rating_tags")));
        t.put("1210", this::rate);
        t.put("1220", this::readRating);
        t.put("2070", this::fleet);
        t.put("2080", this::assignDriver);
        t.put("4007", r -> ok("平均运价", obj("f_freight", st.ref.getString("f_freight"))));
        t.put("4010", this::fees);
        t.put("4012", this::publish);
        t.put("401301", this::shipperOrders);
        t.put("401302", r -> ok("订单详情", shipperDetail(planByHp(r.s("hp_id")), false)));
        t.put("401402", r -> ok("订单详情", shipperDetail(order(r.s("ord_id")), false)));
        t.put("4015", this::myOffers);
        t.put("4016", this::myOrders);
        t.put("4017", this::driverDetail);
        t.put("4018", this::hallRowOrBulkHall);
        t.put("4019", this::biddingDetail);
        t.put("4020", this::containerHall);
        t.put("4024", this::publishTruck);
        t.put("4025", this::trucks);
        t.put("402501", this::truckCard);
        t.put("4026", this::bid);
        t.put("4030", this::priceItem);
        t.put("4031", this::bidsOn);
        t.put("4032", r -> ok("订单详情", shipperDetail(planByHp(r.s("hp_id")), true)));
        t.put("4035", this::accept);
        t.put("4041", r -> ok("箱公司", st.refList("box_companies")));
        t.put("4042", r -> ok("车型", st.refList("truck_types")));
        t.put("4101", this::lowest);
        t.put("4102", this::track);
        t.put("4103", this::trackList);
        t.put("1010", this::gpsTrack);
    }

    // ---- lookups and common figures ----

    JSONObject order(String id) {
        JSONObject o = st.order(id);
        if (o == null) throw refuse(0, "订单不存在");
        return o;
    }

    JSONObject planByHp(String hpId) {
        for (JSONObject o : st.orders.values()) if (o.getString("hp_id").equals(hpId)) return o;
        throw refuse(0, "订单不存在");
    }

    static boolean bulk(JSONObject o) {
        return "bulk".equals(o.getString("kind"));
    }

    static BigDecimal feesTotal(JSONObject o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object f : o.getJSONArray("fees")) sum = sum.add(dec(((JSONObject) f).getString("fee")));
        return sum;
    }

    static BigDecimal extraUnpaid(JSONObject o) {
        return feesTotal(o).subtract(o.getBigDecimal("fees_paid")).max(BigDecimal.ZERO);
    }

    static BigDecimal expressFee(JSONObject o) {
        BigDecimal f = dec(o.getString("hp_express_fee") == null ? "" : o.getString("hp_express_fee"));
        return f == null || o.getIntValue("hp_receipt_type") <= 0 ? BigDecimal.ZERO : f;
    }

    /** The driver's steps for this order, in order, ending with the shipper's 110. */
    static List<Integer> steps(JSONObject o) {
        if (bulk(o)) return Arrays.asList(35, 70, 75, 90, 76, 110);
        switch (o.getIntValue("hp_type")) {
            case 1:
            case 2:
                return Arrays.asList(35, 60, 70, 75, 105, 110);
            case 3:
            case 4:
                return Arrays.asList(35, 100, 60, 76, 105, 110);
            default:
                return Arrays.asList(35, 60, 70, 75, 76, 105, 110);
        }
    }

    static String label(JSONObject o) {
        int s = o.getIntValue("status");
        if (s == 0) {
            if ("-1".equals(o.getString("hp_is_check"))) return "待审核";
            if ("2".equals(o.getString("hp_is_check"))) return "审核未通过";
            return expired(o) ? "已过期" : "正在抢单";
        }
        switch (s) {
            case 10: return "待付款";
            case 20: return "已付款";
            case 30: return "待运输";
            case 35: return "运输中";
            case 60: return "已提箱";
            case 70: return "已进厂";
            case 75: return "已装货";
            case 76: return "已卸货";
            case 90: return "已出厂";
            case 100: return "已进港";
            case 105: return "已还箱";
            case 108: return "货主确认收货";
            case 110: return "已完成";
            case 120: return "已结算";
            case 200: return "已取消";
            default: return String.valueOf(s);
        }
    }

    static Date parseDate(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                p.setLenient(false);
                return p.parse(s);
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return null;
    }

    static boolean expired(JSONObject o) {
        Date d = parseDate(o.getString("hp_validtime"));
        return d != null && d.getTime() < System.currentTimeMillis();
    }

    static long secondsLeft(JSONObject o) {
        Date d = parseDate(o.getString("hp_validtime"));
        return d == null ? 0 : Math.max(0, (d.getTime() - System.currentTimeMillis()) / 1000);
    }

    static String normalDate(String s) {
        return s.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") ? s + ":00" : s;
    }

    /** Bids on an order, lowest first (earlier first among equals). */
    List<JSONObject> bidsOf(JSONObject o) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : st.bids.values()) if (b.getString("ord_id").equals(o.getString("ord_id"))) list.add(b);
        list.sort(Comparator.comparingInt((JSONObject b) -> b.getIntValue("bid_price")).thenComparing(b -> b.getString("bid_time")));
        return list;
    }

    JSONObject bidOf(JSONObject o, String uid) {
        for (JSONObject b : bidsOf(o)) if (b.getString("u_id").equals(uid)) return b;
        return null;
    }

    String lowestPrice(JSONObject o) {
        List<JSONObject> b = bidsOf(o);
        return b.isEmpty() ? "" : b.get(0).getString("bid_price");
    }

    String rank(JSONObject o, String uid) {
        List<JSONObject> b = bidsOf(o);
        for (int i = 0; i < b.size(); i++) if (b.get(i).getString("u_id").equals(uid)) return String.valueOf(i + 1);
        return "";
    }

    String name(String uid) {
        JSONObject u = st.user(uid);
        if (u == null) return "";
        return !u.getString("company").isEmpty() && u.getIntValue("u_account_type") == 1 ? u.getString("company")
                : !u.getString("u_realname").isEmpty() ? u.getString("u_realname") : u.getString("u_mobile");
    }

    String regionOf(JSONObject o, String stop, String level) {
        return st.regionName(o.getString("hp_" + stop + "_" + level));
    }

    String place(JSONObject o, String stop) {
        return regionOf(o, stop, "province") + regionOf(o, stop, "city") + regionOf(o, stop, "area");
    }

    String truckNumber(String uid) {
        JSONObject t = st.auth("truck", uid);
        return t == null ? "" : t.getString("truck_number");
    }

    /** Requirements chosen with the publish flags, as texts. */
    static List<String> carReqs(JSONObject o) {
        List<String> l = new ArrayList<>();
        if ("1".equals(o.getString("hp_is_jianguanche"))) l.add("监管车");
        if ("1".equals(o.getString("hp_is_chaozhong"))) l.add("超重");
        if ("1".equals(o.getString("hp_double_drag"))) l.add("双拖");
        if (o.getString("truck_typ_cn_name") != null && !o.getString("truck_typ_cn_name").isEmpty())
            l.add(o.getString("truck_typ_cn_name") + o.getString("hp_truck_len") + "米");
        return l;
    }

    static List<String> specReqs(JSONObject o) {
        List<String> l = new ArrayList<>();
        if ("1".equals(o.getString("hp_is_pre"))) l.add("预约");
        if ("1".equals(o.getString("hp_is_cheweizx"))) l.add("车尾装箱");
        if ("1".equals(o.getString("hp_is_jianzhuang"))) l.add("监装");
        if ("1".equals(o.getString("hp_is_baoshui"))) l.add("保税");
        if (o.getString("hp_other_req") != null && !o.getString("hp_other_req").isEmpty()) l.add(o.getString("hp_other_req"));
        return l;
    }

    String rating(JSONObject o, String rater) {
        for (JSONObject s : st.ratings.values())
            if (s.getString("s_ordhpid").equals(o.getString("hp_id")) && s.getString("s_uid").equals(rater)) return s.getString("s_id");
        return "";
    }

    String eventDate(JSONObject o, int status) {
        for (JSONObject e : st.events.values())
            if (e.getString("of_ord_id").equals(o.getString("ord_id")) && e.getIntValue("of_status") == status) return e.getString("of_date");
        return "";
    }

    // ---- views of an order ----

    /** Every field the order screens read (the union of the detail entities); callers adjust the few that differ. */
    JSONObject detail(JSONObject o, String viewer, boolean forEdit) {
        JSONObject d = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet())
            if (!(e.getValue() instanceof JSONArray) && !(e.getValue() instanceof BigDecimal)) d.put(e.getKey(), e.getValue());
        String driver = o.getString("driver_uid");
        d.put("ord_hpid", o.getString("hp_id"));
        int type = o.getIntValue("hp_type");
        d.put("hp_type_int", type);
        d.put("hp_type", bulk(o) ? dazong(o) : forEdit ? String.valueOf(type) : TYPES[Math.max(0, Math.min(5, type))]);
        d.put("status", label(o));
        d.put("ord_status", label(o));
        d.put("ord_status_code", String.valueOf(o.getIntValue("status")));
        d.put("ord_date", o.getString("hp_pubdate"));
        d.put("ord_pubuserid", o.getString("pub_uid"));
        d.put("ord_getuserid", driver);
        d.put("sj_realname", name(driver));
        d.put("ordDriverName", name(driver));
        d.put("ordDriverMobile", st.user(driver) == null ? "" : st.user(driver).getString("u_mobile"));
        d.put("ord_basicprice", o.getIntValue("price") == 0 ? "" : String.valueOf(o.getIntValue("price")));
        d.put("truck_number", truckNumber(driver));
        d.put("s_id", rating(o, viewer));
        String start = eventDate(o, 35), end = eventDate(o, 110);
        d.put("startEndDtm", start.isEmpty() ? "" : end.isEmpty() ? start : start + "," + end);
        JSONObject carrier = st.user(o.getString("get_uid"));
        d.put("account_company", carrier == null ? "" : carrier.getString("company"));
        d.put("account_type", carrier == null ? "" : str(carrier.get("u_account_type")));
        String[][] names = {{"tx", "tixiang", "txdi"}, {"from", "zhuanghuo", "zhuanghuodi"}, {"to", "xiehuo", "xiehuodi"}, {"hx", "huanxiang", "hxdi"}};
        for (String[] n : names) {
            String s = n[0];
            for (String level : new String[]{"province", "city", "area"}) {
                int code = o.getIntValue("hp_" + s + "_" + level);
                d.put("hp_" + s + "_" + level, Math.max(code, 0));
                d.put("hp_" + s + "_" + level + "_cn", regionOf(o, s, level));
                d.put(s + level, regionOf(o, s, level));
            }
            for (String f : new String[]{"address", "contactname", "contacttel", "datetime", "memo"})
                d.put("hp_" + s + "_" + f, o.getString("hp_" + s + "_" + f) == null ? "" : o.getString("hp_" + s + "_" + f));
            d.put(n[1] + "di", place(o, s));
            d.put(n[1] + "address", d.getString("hp_" + s + "_address"));
            d.put(n[1] + "date", d.getString("hp_" + s + "_datetime"));
            d.put(n[2], place(o, s));
        }
        d.put("zhuangxiangdi", place(o, "from"));
        d.put("from_address", place(o, "from") + d.getString("hp_from_address"));
        d.put("to_address", place(o, "to") + d.getString("hp_to_address"));
        for (String k : new String[]{"tx", "zh", "xh", "hx"})
            for (String c : new String[]{"_latitude", "_longitude"}) d.put(k + c, o.getString(k + c) == null ? "" : o.getString(k + c));
        d.put("hp_distance", o.getIntValue("hp_distance"));
        d.put("car_str", carReqs(o));
        d.put("spec_str", specReqs(o));
        d.put("truck_requrirement", String.join(",", carReqs(o)));
        d.put("spe_requrirement", String.join(",", specReqs(o)));
        d.put("hp_cars_ask", String.join(",", carReqs(o)));
        for (char c = 'a'; c <= 'e'; c++) if (!d.containsKey("hp_picture" + c)) d.put("hp_picture" + c, "");
        for (String k : ("hp_temperature,hp_freight_other,hp_other_req,hp_tidanhao,hp_cc_id,hp_is_pre,hp_is_cheweizx,hp_is_jianzhuang,"
                + "hp_is_chaozhong,hp_is_jianguanche,hp_is_baoshui,hp_double_drag,hp_freight_type,hp_freight_value,hp_freight_coin_code,"
                + "hp_is_insure,hp_contactname,hp_contacttel,hp_memo,hp_validtime,hp_cutoffdate,hp_weight,hp_tiji,hp_dazong,hp_truck_len,"
                + "truck_typ_cn_name,hp_price,hp_number,hp_spec,hp_weight_percontainer,freight_weight,hp_freight_name").split(","))
            if (d.get(k) == null) d.put(k, "");
        d.put("truck_tpye_name", d.getString("truck_typ_cn_name"));
        if (bulk(o)) d.put("hp_dazong", dazong(o));
        d.put("bid_price", o.getIntValue("status") == 0 ? lowestPrice(o) : String.valueOf(o.getIntValue("price")));
        JSONObject mine = bidOf(o, viewer);
        d.put("my_price", mine == null ? "" : mine.getString("bid_price"));
        d.put("my_order", rank(o, viewer));
        d.put("daojishi", o.getIntValue("status") == 0 ? secondsLeft(o) : 0L);
        int rt = o.getIntValue("hp_receipt_type");
        JSONObject receipt = pick(o, "hp_receipt_head_name,hp_receipt_credit_code,hp_receipt_org_addr,hp_receipt_org_tel,hp_receipt_bank,hp_receipt_card_no,hp_receipt_mobile,hp_receipt_mail");
        receipt.put("hp_receipt_type", forEdit || rt <= 0 || rt > 3 ? (o.containsKey("hp_receipt_type") ? o.getString("hp_receipt_type") : "-1") : RECEIPT_TYPES[rt]);
        int head = o.getIntValue("hp_receipt_head");
        receipt.put("hp_receipt_head", forEdit || head <= 0 ? (o.containsKey("hp_receipt_head") ? o.getString("hp_receipt_head") : "-1") : head == 1 ? "个人" : "单位");
        receipt.put("hp_receipt_el", o.getIntValue("hp_receipt_el"));
        d.put("hp_receipt", receipt);
        d.putAll(receipt);
        JSONObject express = pick(o, "hp_express_contact,hp_express_contacttel,hp_express_address");
        express.put("hp_express_fee", rt > 0 ? money(expressFee(o)) : "");
        d.put("hp_express", express);
        d.putAll(express);
        for (String k : new String[]{"get_uid", "driver_uid", "pub_uid", "kind", "held", "fees_paid", "fees", "uid"}) d.remove(k);
        return d;
    }

    static String dazong(JSONObject o) {
        return "1".equals(o.getString("hp_dazong")) ? "大宗" : "整车";
    }

    /** Shipper's view (401302, 401402, 4032): labels, or the codes the edit form reads back. */
    JSONObject shipperDetail(JSONObject o, boolean forEdit) {
        JSONObject d = detail(o, o.getString("pub_uid"), forEdit);
        if (forEdit) {
            for (String k : new String[]{"price", "number", "spec", "weight_percontainer", "freight_value", "freight_coin_code"})
                d.put("hp_" + k, o.getString("hp_" + k + "_multi") == null ? d.getString("hp_" + k) : o.getString("hp_" + k + "_multi"));
        }
        return d;
    }

    /** One list row: the union of the list entities (BidOrder, MyOffer, CargoOffer, OrderUnDone). */
    JSONObject row(JSONObject o, String viewer) {
        JSONObject d = new JSONObject(true);
        d.put("hp_id", o.getString("hp_id"));
        d.put("ord_id", o.getString("ord_id"));
        d.put("ord_oid", o.getString("ord_oid"));
        d.put("status", label(o));
        JSONObject mine = bidOf(o, viewer);
        d.put("bid_status", mine == null ? "" : mine.getString("bid_status"));
        for (String[] s : new String[][]{{"from", "from"}, {"to", "to"}}) {
            d.put(s[1] + "Province", regionOf(o, s[0], "province"));
            d.put(s[1] + "City", regionOf(o, s[0], "city"));
            d.put(s[1] + "Area", regionOf(o, s[0], "area"));
        }
        String truck = o.getString("truck_typ_cn_name") == null ? "" : o.getString("truck_typ_cn_name");
        d.put("truck_tpye_name", truck);
        d.put("truck_typ_cn_name", truck);
        for (String k : new String[]{"hp_truck_len", "hp_freight_type", "hp_freight_name", "hp_from_datetime", "hp_cutoffdate", "hp_spec",
                "hp_number", "hp_weight", "hp_tiji", "hp_price", "hp_memo", "hp_pubdate", "freight_weight"})
            d.put(k, o.getString(k) == null ? "" : o.getString(k));
        d.put("hp_urealname", name(o.getString("pub_uid")));
        d.put("hp_daojishi", o.getIntValue("status") == 0 ? secondsLeft(o) : 0L);
        d.put("hp_order", o.getIntValue("ord_type") == 1 ? "竞价" : "议价");
        int type = o.getIntValue("hp_type");
        d.put("hp_type", bulk(o) ? dazong(o) : TYPES[Math.max(0, Math.min(5, type))]);
        d.put("hp_type_flag", type);
        d.put("zhuangxiangdi", place(o, "from"));
        d.put("xiehuodi", place(o, "to"));
        d.put("c_port_nam", "");
        d.put("e_port_nam", "");
        String low = lowestPrice(o);
        d.put("bidpricelowest", low.isEmpty() ? "无竞价" : low);
        d.put("sortNo", rank(o, viewer));
        d.put("my_price", mine == null ? "" : mine.getString("bid_price"));
        d.put("bid_price", o.getIntValue("status") == 0 ? low : String.valueOf(o.getIntValue("price")));
        d.put("ordDriverID", o.getString("driver_uid"));
        return d;
    }

    // ---- filters ----

    /** Region filter: ""/"0"/"-1" any, a number matches the code, other text the name. */
    boolean at(Req r, String param, JSONObject o, String stop) {
        for (String level : new String[]{"province", "city", "area"}) {
            String v = r.s(param + "_" + level);
            if (v.isEmpty() || "0".equals(v) || "-1".equals(v)) continue;
            if (v.matches("\\d+")) {
                if (!v.equals(o.getString("hp_" + stop + "_" + level))) return false;
            } else {
                String n = regionOf(o, stop, level);
                if (n.isEmpty() || !(n.startsWith(v) || v.startsWith(n))) return false;
            }
        }
        return true;
    }

    static boolean inDates(Req r, JSONObject o) {
        String d = o.getString("hp_from_datetime") == null ? "" : o.getString("hp_from_datetime");
        String from = r.s("from_datetime_start"), to = r.s("from_datetime_end");
        if (!from.isEmpty() && d.compareTo(from) < 0) return false;
        return to.isEmpty() || d.isEmpty() || d.substring(0, Math.min(d.length(), to.length())).compareTo(to) <= 0;
    }

    static boolean like(String filter, String value) {
        return filter.isEmpty() || "0".equals(filter) || (value != null && value.contains(filter));
    }

    /** Rows in price order when asked (1 ascending, 2 descending), else newest first. */
    static void sort(List<JSONObject> l, String by) {
        Comparator<JSONObject> newest = Comparator.comparing((JSONObject o) -> o.getString("hp_pubdate")).thenComparing(o -> o.getIntValue("ord_id")).reversed();
        Comparator<JSONObject> price = Comparator.comparingInt(o -> o.getIntValue("hp_price"));
        l.sort("1".equals(by) ? price : "2".equals(by) ? price.reversed() : newest);
    }

    /** Open shipments drivers may see in a hall. */
    boolean inHall(JSONObject o, String kind, String viewer) {
        if (!kind.equals(o.getString("kind")) || o.getIntValue("status") != 0 || !"1".equals(o.getString("hp_is_check"))) return false;
        String only = o.getString("hp_getuserid");
        return only == null || only.isEmpty() || only.equals(viewer);
    }

    // ---- publishing ----

    /** Common part of 4012 and 5010: the new plan and its order, which the caller stores once it is complete. */
    JSONObject newOrder(Req r, String kind) {
        JSONObject u = user(r.s("uid"));
        if (u.getIntValue("u_type") != 1) throw refuse(0, "只有货主可以发布货源");
        if (!r.has("hp_freight_name")) throw refuse(0, "请填写货物名称");
        if (r.i("hp_from_province", 0) <= 0 || r.i("hp_to_province", 0) <= 0) throw refuse(0, "请选择装货地和卸货地");
        JSONObject o = r.json();
        o.remove("ac");
        for (String k : o.keySet().toArray(new String[0]))
            if (k.endsWith("datetime") || k.equals("hp_validtime") || k.equals("hp_cutoffdate")) o.put(k, normalDate(o.getString(k)));
        String id = st.nextId();
        o.put("hp_id", st.nextId());
        o.put("ord_id", id);
        o.put("ord_oid", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.put("kind", kind);
        o.put("pub_uid", u.getString("u_id"));
        o.put("hp_pubdate", Store.now());
        o.put("hp_is_check", "1");
        o.put("hp_check_memo", "");
        o.put("status", 0);
        o.put("price", 0);
        o.put("get_uid", "");
        o.put("driver_uid", "");
        o.put("fees", new JSONArray());
        o.put("fees_paid", BigDecimal.ZERO);
        o.put("held", BigDecimal.ZERO);
        if (r.has("hp_getuserid") && st.user(r.s("hp_getuserid")) == null) throw refuse(0, "指定的司机不存在");
        for (String p : new String[]{"hp_picturea", "hp_pictureb", "hp_picturec"}) o.put(p, pic(r, p));
        return o;
    }

    private static int[] ints(String list) {
        String[] p = list.isEmpty() ? new String[0] : list.split(",");
        int[] v = new int[p.length];
        for (int i = 0; i < p.length; i++) {
            BigDecimal d = dec(p[i]);
            v[i] = d == null ? 0 : d.intValue();
        }
        return v;
    }

    private JSONObject publish(Req r) {
        int type = r.i("hp_type", 0);
        if (type < 1 || type > 5) throw refuse(0, "请选择运输类型");
        if (!r.has("hp_number_multi") || !r.has("hp_spec_multi")) throw refuse(0, "请填写箱型和箱量");
        int[] number = ints(r.s("hp_number_multi")), price = ints(r.s("hp_price_multi")), weight = ints(r.s("hp_weight_percontainer_multi"));
        int boxes = 0, ceiling = 0, tons = 0;
        for (int i = 0; i < number.length; i++) {
            if (number[i] <= 0) throw refuse(0, "箱量必须大于0");
            boxes += number[i];
            if (i < price.length) ceiling += price[i] * number[i];
            if (i < weight.length) tons += weight[i] * number[i];
        }
        JSONObject o = newOrder(r, "container");
        o.put("ord_type", ceiling > 0 ? 1 : 2);
        o.put("hp_price", ceiling > 0 ? String.valueOf(ceiling) : "");
        o.put("hp_number", String.valueOf(boxes));
        o.put("hp_spec", r.s("hp_spec_multi"));
        o.put("hp_weight_percontainer", r.s("hp_weight_percontainer_multi"));
        o.put("freight_weight", String.valueOf(tons));
        o.put("hp_weight", String.valueOf(tons));
        o.put("hp_freight_value", r.s("hp_freight_value_multi"));
        o.put("hp_freight_coin_code", r.s("hp_freight_coin_code_multi").split(",", -1)[0]);
        st.orders.put(o.getString("ord_id"), o);
        return ok("订单发布成功，等待审核", obj("hp_id", o.getString("hp_id"), "ord_id", o.getString("ord_id")));
    }

    // ---- shipper side ----

    private JSONObject shipperOrders(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        boolean taken = "1".equals(r.s("ord_is_get"));
        String valid = r.s("is_valid"), status = r.s("ord_status");
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values()) {
            int s = o.getIntValue("status");
            if (bulk(o) || !uid.equals(o.getString("pub_uid")) || (s != 0) != taken) continue;
            boolean ok = taken ? s != 200 : !expired(o);
            if ("1".equals(valid) && !ok || "-1".equals(valid) && ok) continue;
            if (!status.isEmpty() && !(status.equals(String.valueOf(s)) || "20".equals(status) && s == 30)) continue;
            if (!r.s("ord_type").isEmpty() && !r.s("ord_type").equals(o.getString("ord_type"))) continue;
            if (!at(r, "from", o, "from") || !at(r, "to", o, "to") || !inDates(r, o) || !like(r.s("spec"), o.getString("hp_spec"))
                    || !like(r.s("freight_type"), o.getString("hp_freight_type"))) continue;
            found.add(o);
        }
        sort(found, "");
        for (JSONObject o : found) rows.add(row(o, uid));
        return ok("订单列表", page(r, rows, "count", "ord_detail"));
    }

    private JSONObject priceItem(Req r) {
        JSONObject o = order(r.s("ord_id"));
        JSONObject d = detail(o, r.s("uid"), false);
        d.put("hp_type", o.getIntValue("hp_type"));
        List<JSONObject> car = new ArrayList<>(), spec = new ArrayList<>();
        for (String s : carReqs(o)) car.add(obj("text", s));
        for (String s : specReqs(o)) spec.add(obj("text", s));
        d.put("car_str", car);
        d.put("spec_str", spec);
        return ok("订单详情", d);
    }

    private JSONObject bidsOn(Req r) {
        JSONObject o = order(r.s("ord_id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : bidsOf(o)) {
            JSONObject u = st.user(b.getString("u_id"));
            JSONObject t = st.auth("truck", b.getString("u_id"));
            JSONObject d = pick(b, "bid_id,bid_price,bid_time,bid_status,u_id");
            d.put("u_realname", name(b.getString("u_id")));
            d.put("u_pic", u.getString("u_pic"));
            String score = AccountApi.scoreOf(st, b.getString("u_id")).getString("score");
            d.put("u_score", score == null ? "" : score);
            d.put("u_sj_is_auth", str(u.get("sj_is_auth")));
            d.put("u_personal_is_auth", str(u.get("u_personal_is_auth")));
            d.put("truck_is_auth", str(u.get("truck_is_auth")));
            d.put("account_type", str(u.get("u_account_type")));
            int year = t == null ? 0 : t.getIntValue("truck_regist_year");
            d.put("truck_worked_years", year == 0 ? "0" : String.valueOf(Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year)));
            d.put("truck_finished", String.valueOf(finishedBy(b.getString("u_id"))));
            d.putAll(truckFields(t));
            list.add(d);
        }
        return ok("报价列表", obj("count", list.size(), "pageNo", 1, "order_bid", list));
    }

    JSONObject truckFields(JSONObject t) {
        JSONObject d = new JSONObject(true);
        d.put("truck_number", t == null ? "" : t.getString("truck_number"));
        d.put("truck_weight", t == null ? "" : t.getString("truck_weight"));
        d.put("truck_height", "");
        d.put("truck_length", t == null ? "" : t.getString("truck_length"));
        d.put("truck_vender", t == null ? "" : t.getString("tv_name"));
        d.put("truck_typ_cn_name", t == null ? "" : t.getString("truck_typ_cn_name"));
        d.put("truck_regist_city", t == null ? "" : t.getString("truck_regist_city"));
        d.put("truck_offen_city", t == null ? "" : t.getString("truck_regist_city"));
        return d;
    }

    int finishedBy(String uid) {
        int n = 0;
        for (JSONObject o : st.orders.values())
            if (o.getIntValue("status") >= 110 && o.getIntValue("status") != 200 && (uid.equals(o.getString("get_uid")) || uid.equals(o.getString("driver_uid")))) n++;
        return n;
    }

    private JSONObject accept(Req r) {
        JSONObject o = order(r.s("ord_id"));
        JSONObject b = st.bids.get(r.s("bid_id"));
        if (b == null || !b.getString("ord_id").equals(o.getString("ord_id"))) throw refuse(0, "报价不存在");
        if (o.getIntValue("status") != 0) throw refuse(0, "该订单已成交");
        deal(o, b);
        return ok("已成交", "");
    }

    private void deal(JSONObject o, JSONObject b) {
        o.put("status", 10);
        o.put("price", b.getIntValue("bid_price"));
        o.put("get_uid", b.getString("u_id"));
        o.put("driver_uid", b.getString("u_id"));
        o.put("deal_date", Store.now());
        for (JSONObject x : bidsOf(o)) x.put("bid_status", x == b ? "1" : "2");
    }

    /** Run before each action: a bidding order whose countdown has ended goes to its lowest bid (earliest among equals); without bids it expires. */
    void dealEnded() {
        for (JSONObject o : st.orders.values()) {
            if (o.getIntValue("status") != 0 || o.getIntValue("ord_type") != 1 || !expired(o)) continue;
            List<JSONObject> bids = bidsOf(o);
            if (!bids.isEmpty()) deal(o, bids.get(0));
        }
    }

    // ---- driver side ----

    private JSONObject containerHall(Req r) {
        String viewer = "";
        if (r.has("token")) {
            viewer = st.tokens.get(r.s("token"));
            if (viewer == null) return fail(1001, "登录失效，请重新登录");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values()) {
            if (!inHall(o, "container", viewer) || !r.s("ord_type").equals(o.getString("ord_type"))) continue;
            if (!at(r, "hp_from", o, "from") || !at(r, "hp_to", o, "to") || !inDates(r, o) || !like(r.s("hp_spec"), o.getString("hp_spec"))
                    || !like(r.s("freight_type"), o.getString("hp_freight_type"))) continue;
            found.add(o);
        }
        sort(found, r.has("pageNo") ? r.s("ord_price") : r.s("order_price"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : found) rows.add(row(o, viewer));
        return r.has("pageNo") ? ok("货源大厅", page(r, rows, "rowNum", "dataDetail")) : ok("货源大厅", rows);
    }

    /** 4018: one container hall row (with ord_oid), else the unpaged bulk hall. */
    private JSONObject hallRowOrBulkHall(Req r) {
        if (r.has("ord_oid")) return ok("订单详情", row(order(r.s("ord_oid")), r.s("uid")));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values()) {
            if (!inHall(o, "bulk", r.s("uid")) || r.has("ord_type") && !r.s("ord_type").equals(o.getString("ord_type"))) continue;
            if (at(r, "hp_to", o, "to") && like(r.s("hp_spec"), o.getString("truck_typ_cn_name"))) found.add(o);
        }
        sort(found, r.s("order_price"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : found) rows.add(row(o, r.s("uid")));
        return ok("货源大厅", rows);
    }

    private JSONObject biddingDetail(Req r) {
        JSONObject o = order(r.s("ord_id"));
        JSONObject d = detail(o, r.s("uid"), false);
        d.put("hp_type", String.valueOf(o.getIntValue("hp_type")));
        return ok("订单详情", d);
    }

    private JSONObject bid(Req r) {
        JSONObject o = order(r.s("ord_id"));
        JSONObject u = user(r.s("uid"));
        String uid = u.getString("u_id");
        if (u.getIntValue("u_type") != 2) throw refuse(0, "只有承运方可以报价");
        if (uid.equals(o.getString("pub_uid"))) throw refuse(0, "不能对自己的货源报价");
        if (!inHall(o, o.getString("kind"), uid)) throw refuse(0, "该货源已不能报价");
        if (expired(o)) throw refuse(0, "该货源已过期");
        if (!r.s("bid_price").matches("[1-9]\\d{0,8}")) throw refuse(0, "报价必须为正整数");
        int price = Integer.parseInt(r.s("bid_price"));
        BigDecimal ceiling = dec(o.getString("hp_price") == null ? "" : o.getString("hp_price"));
        if (o.getIntValue("ord_type") == 1) {
            if (ceiling != null && ceiling.signum() > 0 && price > ceiling.intValue()) throw refuse(0, "报价不能高于货主价格");
            String low = lowestPrice(o);
            if (!low.isEmpty() && price >= Integer.parseInt(low)) throw refuse(0, "请报低于当前最低价格的价格");
        }
        JSONObject b = bidOf(o, uid);
        if (b == null) {
            b = obj("bid_id", st.nextId(), "ord_id", o.getString("ord_id"), "u_id", uid, "order_typ", o.getString("ord_type"));
            st.bids.put(b.getString("bid_id"), b);
        }
        b.put("bid_price", String.valueOf(price));
        b.put("bid_time", Store.now());
        b.put("bid_status", "0");
        return ok("报价成功", b.getString("bid_id"));
    }

    private JSONObject lowest(Req r) {
        JSONObject o = order(r.s("ord_id"));
        JSONObject j = ok(lowestPrice(o).isEmpty() ? "暂无报价" : "刷新成功", "");
        j.put("price", lowestPrice(o));
        j.put("my_order", rank(o, r.s("uid")));
        return j;
    }

    /** Orders the user bid on. */
    List<JSONObject> bidOn(String uid, String kind) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : st.orders.values()) if (kind.equals(o.getString("kind")) && bidOf(o, uid) != null) l.add(o);
        sort(l, "");
        return l;
    }

    private JSONObject myOffers(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : bidOn(uid, "container")) {
            boolean valid = o.getIntValue("status") == 0 && !expired(o) || uid.equals(o.getString("get_uid"));
            if ("1".equals(r.s("status")) && !valid) continue;
            if (at(r, "from", o, "from") && at(r, "to", o, "to") && inDates(r, o) && like(r.s("spec"), o.getString("hp_spec"))
                    && like(r.s("freight_type"), o.getString("hp_freight_type"))) rows.add(row(o, uid));
        }
        return ok("我的报价", page(r, rows, "count", "ord_detail"));
    }

    private JSONObject myOrders(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values()) {
            if (bulk(o) || !(uid.equals(o.getString("get_uid")) || uid.equals(o.getString("driver_uid")))) continue;
            boolean done = o.getIntValue("status") >= 110;
            if ("1".equals(r.s("ord_status")) && !done) continue;
            if (at(r, "from", o, "from") && at(r, "to", o, "to") && inDates(r, o) && like(r.s("spec"), o.getString("hp_spec"))
                    && like(r.s("freight_type"), o.getString("hp_freight_type"))) found.add(o);
        }
        sort(found, "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : found) rows.add(row(o, uid));
        return ok("我的订单", page(r, rows, "count", "ord_detail"));
    }

    private JSONObject driverDetail(Req r) {
        JSONObject o = order(r.s("ord_id"));
        JSONObject d = detail(o, o.getString("driver_uid"), false);
        d.put("ord_status", String.valueOf(o.getIntValue("status")));
        d.put("my_price", String.valueOf(o.getIntValue("price")));
        return ok("订单详情", d);
    }

    private JSONObject fleet(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : st.users.values()) {
            if (!uid.equals(u.getString("pid_account"))) continue;
            JSONObject p = st.auth("driver_personal", u.getString("u_id"));
            String score = AccountApi.scoreOf(st, u.getString("u_id")).getString("score");
            list.add(obj("u_id", u.getString("u_id"), "u_mobile", u.getString("u_mobile"), "u_realname", u.getString("u_realname"),
                    "u_pic", u.getString("u_pic"), "u_score", score == null ? "" : score, "u_creditscore", "",
                    "u_adddate", u.getString("u_adddate"), "u_lastlogindate", u.getString("u_lastlogindate"),
                    "sj_drivingnum", "", "sj_idcardnum", p == null ? "" : p.getString("sj_idcardnum"),
                    "sj_platenum", truckNumber(u.getString("u_id")), "sj_drivinglicense", p == null ? "" : p.getString("sj_drivingpic_a")));
        }
        return ok(list.isEmpty() ? "车队暂无司机" : "车队司机", list);
    }

    private JSONObject assignDriver(Req r) {
        JSONObject o = order(r.s("ord_id"));
        JSONObject d = user(r.s("ord_getuserid"));
        if (!o.getString("get_uid").equals(d.getString("pid_account")) && !o.getString("get_uid").equals(d.getString("u_id")))
            throw refuse(0, "该司机不属于承运方车队");
        if (o.getIntValue("status") >= 35) throw refuse(0, "订单已开始运输，不能更换司机");
        o.put("driver_uid", d.getString("u_id"));
        return ok("已安排司机", "");
    }

    // ---- available trucks ----

    private JSONObject publishTruck(Req r) {
        JSONObject u = user(r.s("uid"));
        if (u.getIntValue("u_type") != 2) throw refuse(0, "只有承运方可以发布车源");
        if (!r.has("load_date") || r.i("to_place_province", 0) <= 0) throw refuse(0, "请填写装车时间和目的地");
        String id = st.nextId();
        JSONObject t = obj("r_id", id, "u_id", u.getString("u_id"), "is_return", r.s("is_return"), "load_date", normalDate(r.s("load_date")),
                "wish_price", r.s("wish_price"), "memo", r.s("memo"), "pubdate", Store.now());
        for (String p : new String[]{"cur_location", "start_place", "to_place"})
            t.put(p, st.regionName(r.s(p + "_province")) + st.regionName(r.s(p + "_city")) + st.regionName(r.s(p + "_area")));
        st.returnTrucks.put(id, t);
        return ok("车源发布成功", id);
    }

    /** Available trucks, newest first: start and destination (region names run together, a prefix matches), load date range, truck type. */
    private JSONObject trucks(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(st.returnTrucks.values());
        java.util.Collections.reverse(all);
        for (JSONObject t : all) {
            JSONObject truck = st.auth("truck", t.getString("u_id"));
            String day = t.getString("load_date").split(" ")[0];
            if (!t.getString("start_place").startsWith(r.s("start_place")) || !t.getString("to_place").startsWith(r.s("to_place"))
                    || r.has("start_time") && parseDate(day).before(parseDate(r.s("start_time")))
                    || r.has("end_time") && parseDate(day).after(parseDate(r.s("end_time")))
                    || r.has("truck_id") && (truck == null || !r.s("truck_id").equals(truck.getString("truck_typ_id")))
                    || r.has("uid") && !r.s("uid").equals(t.getString("u_id"))) continue; // uid: the driver's own return trips
            JSONObject u = user(t.getString("u_id"));
            JSONObject d = pick(t, "r_id,u_id,cur_location,start_place,to_place,load_date,wish_price,memo");
            d.put("truck_weight", truck == null ? "" : truck.getString("truck_weight"));
            d.put("truck_length", truck == null ? "" : truck.getString("truck_length"));
            d.put("truck_typ_name", truck == null ? "" : truck.getString("truck_typ_cn_name"));
            d.putAll(obj("u_realname", u.getString("u_realname"), "u_pic", u.getString("u_pic"), "u_sj_is_auth", str(u.get("sj_is_auth")),
                    "u_personal_is_auth", str(u.get("u_personal_is_auth")), "truck_is_auth", str(u.get("truck_is_auth"))));
            rows.add(d);
        }
        return ok("车源列表", page(r, rows, "count", "ord_detail"));
    }

    private JSONObject truckCard(Req r) {
        JSONObject t = null;
        String uid = r.s("u_id");
        if (r.has("r_id")) {
            t = st.returnTrucks.get(r.s("r_id"));
            if (t == null) throw refuse(0, "车源不存在");
            uid = t.getString("u_id");
        } else {
            for (JSONObject x : st.returnTrucks.values()) if (x.getString("u_id").equals(uid)) t = x;
        }
        JSONObject u = user(uid);
        JSONObject d = t == null ? obj("cur_location", "", "start_place", "", "to_place", "", "load_date", "", "wish_price", "", "memo", "")
                : pick(t, "cur_location,start_place,to_place,load_date,wish_price,memo");
        JSONObject truck = st.auth("truck", uid);
        d.putAll(truckFields(truck));
        d.put("truck_typ_name", d.getString("truck_typ_cn_name"));
        int year = truck == null ? 0 : truck.getIntValue("truck_regist_year");
        d.put("truck_used", year == 0 ? 0 : Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year));
        d.put("finished_order", String.valueOf(finishedBy(uid)));
        String score = AccountApi.scoreOf(st, uid).getString("score");
        d.put("score", score == null ? "" : score);
        d.putAll(obj("u_id", uid, "u_realname", u.getString("u_realname"), "u_mobile", u.getString("u_mobile"), "u_pic", u.getString("u_pic"),
                "u_sj_is_auth", str(u.get("sj_is_auth")), "u_personal_is_auth", str(u.get("u_personal_is_auth")), "truck_is_auth", str(u.get("truck_is_auth"))));
        return ok("车辆信息", d);
    }

    // ---- tracking, fees, completion ----

    boolean party(JSONObject o, String uid) {
        return uid.equals(o.getString("pub_uid")) || uid.equals(o.getString("get_uid")) || uid.equals(o.getString("driver_uid"));
    }

    private JSONObject track(Req r) {
        String uid = user(r.s("uid")).getString("u_id");
        if (r.has("of_id")) {
            JSONObject e = st.events.get(r.s("of_id"));
            if (e == null || !party(order(e.getString("of_ord_id")), uid)) throw refuse(0, "节点不存在");
            for (String k : new String[]{"a", "b", "c"}) {
                String url = pic(r, "u_pic_" + k);
                if (!url.isEmpty()) e.put("of_pic_" + k, url);
            }
            JSONObject j = ok("照片上传成功", "");
            j.put("of_id", e.getString("of_id"));
            return j;
        }
        JSONObject o = order(r.s("of_ord_id"));
        if (!party(o, uid)) throw refuse(0, "您不是该订单的参与方");
        int status = r.i("of_status", 0), now = o.getIntValue("status");
        List<Integer> steps = steps(o);
        if (!steps.contains(status)) throw refuse(0, "运输节点不正确");
        if (now < 30 || now == 200) throw refuse(0, "货主未付款，无法做单");
        if (steps.indexOf(status) <= steps.indexOf(now)) throw refuse(0, "该节点已完成");
        if (status == 110) {
            if (!uid.equals(o.getString("pub_uid"))) throw refuse(0, "只有货主可以确认完成");
            if (steps.indexOf(now) != steps.size() - 2) throw refuse(0, "运输尚未完成");
            if (extraUnpaid(o).signum() > 0) throw refuse(-2, "请先支付附加费用");
            BigDecimal held = o.getBigDecimal("held");
            st.book(o.getString("get_uid"), "frozen", held.negate(), "", o.getString("ord_oid"));
            st.book(o.getString("get_uid"), "money", held, "运费收入 " + o.getString("ord_oid"), o.getString("ord_oid"));
            o.put("held", BigDecimal.ZERO);
        }
        String id = st.nextId();
        JSONObject e = obj("of_id", id, "of_sj_uid", uid, "of_ord_id", o.getString("ord_id"), "of_status", String.valueOf(status),
                "of_title", r.s("of_title"), "of_address", r.s("of_address"), "of_date", r.has("of_date") ? normalDate(r.s("of_date")) : Store.now(),
                "of_memo", r.s("of_memo"), "of_container_no", r.s("of_container_no"), "of_seal_no", r.s("of_seal_no"),
                "of_is_container_damage", r.s("of_is_container_damage"), "of_pic_a", "", "of_pic_b", "", "of_pic_c", "");
        st.events.put(id, e);
        o.put("status", status);
        JSONObject j = ok(status == 110 ? "订单已完成" : "操作成功", "");
        j.put("of_id", id);
        return j;
    }

    private JSONObject trackList(Req r) {
        JSONObject o = order(r.s("of_ord_id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : st.events.values()) if (e.getString("of_ord_id").equals(o.getString("ord_id"))) list.add(e);
        JSONObject d = detail(o, "", false);
        JSONObject info = pick(d, "txdi,hp_tx_datetime,zhuanghuodi,hp_from_datetime,xiehuodi,hp_to_datetime,hxdi,hp_hx_datetime,"
                + "hp_tx_contactname,hp_tx_contacttel,hp_from_contactname,hp_from_contacttel,hp_to_contactname,hp_to_contacttel,hp_hx_contactname,hp_hx_contacttel");
        JSONObject j = list.isEmpty() ? ok("暂无运输记录", "") : ok("运输记录", list);
        if (!list.isEmpty()) j.put("status", 2);
        j.put("ord_status", String.valueOf(o.getIntValue("status")));
        j.put("addressInfo", info);
        return j;
    }

    private JSONObject fees(Req r) {
        JSONObject o = order(r.s("orderid"));
        if (r.has("data")) {
            String uid = user(r.s("uid")).getString("u_id");
            if (!uid.equals(o.getString("get_uid")) && !uid.equals(o.getString("driver_uid"))) throw refuse(0, "只有承运方可以添加附加费用");
            List<Integer> steps = steps(o);
            int at = steps.indexOf(o.getIntValue("status"));
            // bulk fees follow the unloading; container fees are claimed on the way, before the box is returned
            boolean open = bulk(o) ? at == steps.size() - 2 : at > 0 && at < steps.size() - 2;
            if (!open) throw refuse(0, bulk(o) ? "卸货后才能添加附加费用" : "提箱后、还箱前才能添加附加费用");
            JSONArray list;
            try {
                list = JSON.parseObject(r.s("data")).getJSONArray("customFee");
            } catch (RuntimeException e) {
                throw refuse(0, "费用数据格式错误");
            }
            JSONArray fees = new JSONArray();
            for (Object x : list == null ? new JSONArray() : list) {
                JSONObject f = (JSONObject) x;
                BigDecimal fee = dec(f.getString("fee") == null ? "" : f.getString("fee"));
                if (fee == null || fee.signum() < 0 || f.getString("feeName") == null || f.getString("feeName").trim().isEmpty())
                    throw refuse(0, "请填写正确的费用名称和金额");
                fees.add(obj("feeCod", f.getString("feeCod") == null ? "0" : f.getString("feeCod"), "feeName", f.getString("feeName").trim(), "fee", money(fee)));
            }
            o.put("fees", fees);
        }
        BigDecimal unpaid = extraUnpaid(o), total = feesTotal(o);
        int price = o.getIntValue("price");
        JSONObject d = obj("price", price, "txmfee", 0, "allfee", money(new BigDecimal(price).add(total)),
                "extrafee", unpaid.signum() == 0 ? "0" : money(unpaid),
                "ord_extrafee_is_pay", total.signum() > 0 && unpaid.signum() == 0 ? "1" : "0",
                "list", obj("customFee", o.getJSONArray("fees")));
        return ok(r.has("data") ? "附加费用已保存" : "费用信息", d);
    }

    // ---- ratings ----

    private JSONObject rate(Req r) {
        String uid = user(r.s("s_uid")).getString("u_id");
        JSONObject o = planByHp(r.s("s_ordhpid"));
        if (!party(o, uid)) throw refuse(0, "您不是该订单的参与方");
        if (o.getIntValue("status") < 110 || o.getIntValue("status") == 200) throw refuse(0, "订单完成后才能评价");
        String other = uid.equals(o.getString("pub_uid")) ? o.getString("driver_uid") : o.getString("pub_uid");
        if (!other.equals(r.s("s_giveuid"))) throw refuse(0, "被评价人不正确");
        BigDecimal score = dec(r.s("s_score"));
        if (score == null || score.compareTo(BigDecimal.ONE) < 0 || score.compareTo(new BigDecimal(5)) > 0) throw refuse(0, "请选择评分");
        if (!rating(o, uid).isEmpty()) throw refuse(0, "您已评价过该订单");
        String id = st.nextId();
        String s = score.stripTrailingZeros().scale() <= 0 ? String.valueOf(score.intValue()) : score.toPlainString();
        st.ratings.put(id, obj("s_id", id, "s_uid", uid, "s_giveuid", other, "s_score", s, "s_ordhpid", o.getString("hp_id"),
                "s_descwords", r.s("s_descwords"), "s_comment", r.s("s_comment"), "s_date", Store.now()));
        return ok("评价成功", id);
    }

    private JSONObject readRating(Req r) {
        JSONObject s = st.ratings.get(r.s("s_id"));
        if (s == null) throw refuse(0, "评价不存在");
        return ok("评价详情", pick(s, "s_score,s_descwords,s_comment"));
    }

    // ---- GPS track ----

    /** Track points of the truck: one at the stop of each reported step inside the window. */
    private JSONObject gpsTrack(Req r) {
        String plate = r.s("vclN");
        if (plate.isEmpty()) throw refuse(0, "请提供车牌号");
        String from = r.s("qryBtm").replaceAll("[^0-9]", ""), to = r.s("qryEtm").replaceAll("[^0-9]", "");
        List<JSONObject> points = new ArrayList<>();
        for (JSONObject o : st.orders.values()) {
            if (!plate.equals(truckNumber(o.getString("driver_uid")))) continue;
            for (JSONObject e : st.events.values()) {
                if (!e.getString("of_ord_id").equals(o.getString("ord_id"))) continue;
                String utc = e.getString("of_date").replaceAll("[^0-9]", "");
                if (!from.isEmpty() && utc.compareTo(from) < 0 || !to.isEmpty() && utc.compareTo(to) > 0) continue;
                int s = e.getIntValue("of_status");
                String stop = s == 35 || s == 60 ? "tx" : s == 70 || s == 75 || s == 90 ? "zh" : s == 76 ? "xh" : "hx";
                if (bulk(o)) stop = s == 76 || s == 110 ? "xh" : "zh";
                String lat = o.getString(stop + "_latitude"), lon = o.getString(stop + "_longitude");
                if (lat == null || lat.isEmpty() || lon == null || lon.isEmpty()) continue;
                points.add(obj("vp_id", e.getString("of_id"), "vp_lat", lat, "vp_lon", lon, "vp_utc", utc, "vp_spd", "0", "vp_drc", "0",
                        "vp_bst", "0", "vp_alc", "0", "vp_est", "0"));
            }
        }
        return ok(points.isEmpty() ? "暂无轨迹" : "车辆轨迹", points);
    }
}
