// Stand-in backend: accounts (basicapi 1000-1050, version), profile and members (userapi 20xx) and verifications (authapi 30xx).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountApi extends Api {
    private static final SecureRandom RANDOM = new SecureRandom();

    AccountApi(Store st) {
        super(st);
    }

    @Override
    void register(Map<String, Action> t) {
        t.put("1000", this::checkToken);
        t.put("1001", this::register);
        t.put("1002", this::login);
        t.put("1003", this::sendCode);
        t.put("1004", this::resetPassword);
        t.put("1005", r -> st.regions);
        t.put("1015", r -> ok("定位数据", st.regions));
        t.put("1019", r -> page("fee"));
        t.put("1029", r -> page("agreement"));
        t.put("1036", r -> page("faq"));
        t.put("1041", r -> ok("车辆品牌", st.refList("truck_brands")));
        t.put("1050", this::searchCompany);
        t.put("version", r -> ok("最新版本", st.ref.getJSONObject("version")));
        t.put("2001", this::profile);
        t.put("2002", this::editProfile);
        t.put("2012", r -> WalletApi.addCard(st, r));
        t.put("2020", this::note);
        t.put("2030", this::addAddress);
        t.put("2031", this::addresses);
        t.put("2032", r -> ok("银行卡列表", WalletApi.cardsOf(st, r.s("uid"))));
        t.put("2033", this::deleteAddress);
        t.put("2040", this::creditApplication);
        t.put("2051", this::members);
        t.put("2052", this::joinRequests);
        t.put("2053", r -> decideJoin(r, true));
        t.put("2054", r -> decideJoin(r, false));
        t.put("2055", this::removeMember);
        t.put("2060", this::score);
        t.put("2120", this::companyCard);
        t.put("3001", this::chooseRole);
        t.put("3002", this::ownerCompany);
        t.put("3003", this::ownerPersonal);
        t.put("3004", r -> readAuth("owner_company", r));
        t.put("3005", r -> readAuth("owner_personal", r));
        t.put("3011", this::carrierCompany);
        t.put("3012", this::driverPersonal);
        t.put("3013", this::truck);
        t.put("3014", r -> readAuth("carrier_company", r));
        t.put("3015", r -> readAuth("driver_personal", r));
        t.put("3016", r -> readAuth("truck", r));
        t.put("3006", r -> profile(r, "seller_profile", "userName,idcardnum,province,city,area,regist_addr,taxpayer_number,bank_account"));
        t.put("3017", r -> profile(r, "driver_profile", "userName,idcardnum,drive_licence,plate_number,job_seniority_number,white_card_number,regist_addr,taxpayer_number,bank_account"));
    }

    private JSONObject page(String name) {
        JSONObject j = ok(st.ref.getJSONObject("pages").getJSONObject(name).getString("title"), "");
        j.put("memourl", "http://" + Store.HOST + "/pages/" + name + ".html");
        return j;
    }

    // ---- sign-up, log-in, codes ----

    private JSONObject checkToken(Req r) {
        String uid = st.tokens.get(r.s("token"));
        if (uid == null || st.user(uid) == null) return fail(0, "登录已失效，请重新登录");
        return fail(1000, "登录有效");
    }

    private String newToken(JSONObject u) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        st.tokens.put(token, u.getString("u_id"));
        u.put("u_lastlogindate", Store.now());
        return token;
    }

    private JSONObject sendCode(Req r) {
        String mobile = r.s("mobile");
        String use = r.s("usetype");
        if (!mobile.matches("1\\d{10}")) return fail(0, "手机号格式不正确");
        if (!"1".equals(use) && !"2".equals(use)) return fail(0, "验证码用途不正确");
        boolean known = st.userByMobile(mobile) != null;
        if ("1".equals(use) && known) return fail(0, "该手机号已注册");
        if ("2".equals(use) && !known) return fail(0, "该手机号未注册");
        return ok("验证码已发送", issueCode(st, mobile, use));
    }

    /** Makes and keeps a 6-digit code for mobile and use; tests read it through Store.smsCode. */
    static String issueCode(Store st, String mobile, String use) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(mobile + "/" + use, obj("code", code, "mobile", mobile, "usetype", use,
                "expires", System.currentTimeMillis() + Store.CODE_TTL_MS));
        return code;
    }

    /** Checks and consumes a code; the refusal text, or null when it matches. */
    static String useCode(Store st, String mobile, String use, String code) {
        JSONObject c = st.smsCodes.get(mobile + "/" + use);
        if (c == null || code.isEmpty()) return "请先获取验证码";
        if (c.getLongValue("expires") < System.currentTimeMillis()) return "验证码已过期，请重新获取";
        if (!c.getString("code").equals(code)) return "验证码错误";
        st.smsCodes.remove(mobile + "/" + use);
        return null;
    }

    private JSONObject register(Req r) {
        String mobile = r.s("mobile"), password = r.s("password");
        if (!mobile.matches("1\\d{10}")) return fail(0, "手机号格式不正确");
        if (password.length() < 6) return fail(0, "密码不能少于6位");
        if (!"1".equals(r.s("agreement"))) return fail(0, "请先同意用户协议");
        if (st.userByMobile(mobile) != null) return fail(0, "该手机号已注册");
        String refused = useCode(st, mobile, "1", r.s("verification"));
        if (refused != null) return fail(0, refused);
        if (r.has("refereeuser") && st.userByMobile(r.s("refereeuser")) == null) return fail(0, "推荐人手机号不存在");
        String uid = st.nextId();
        JSONObject u = obj("u_id", uid, "u_mobile", mobile, "password", password, "u_realname", "", "u_pic", "",
                "u_type", 0, "u_account_type", 0, "u_module", "", "hd_is_auth", 3, "sj_is_auth", 3,
                "u_personal_is_auth", 3, "truck_is_auth", 3, "pid_account", "", "join_parent", "", "join_status", "",
                "company", "", "refereeuser", r.s("refereeuser"), "devicetoken", r.s("devicetoken"), "client", r.s("client"),
                "u_adddate", Store.now(), "u_lastlogindate", "");
        st.users.put(uid, u);
        return ok("注册成功", obj("uid", uid, "mobile", mobile, "token", newToken(u)));
    }

    private JSONObject login(Req r) {
        JSONObject u = st.userByMobile(r.s("mobile"));
        if (u == null) return fail(0, "该手机号未注册");
        if (!u.getString("password").equals(r.s("password"))) return fail(0, "密码错误");
        if (r.has("devicetoken")) u.put("devicetoken", r.s("devicetoken"));
        return ok("登录成功", obj("uid", u.getString("u_id"), "mobile", u.getString("u_mobile"), "token", newToken(u),
                "u_type", u.getIntValue("u_type"), "u_account_type", u.getIntValue("u_account_type")));
    }

    private JSONObject resetPassword(Req r) {
        JSONObject u = st.userByMobile(r.s("mobile"));
        if (u == null) return fail(0, "该手机号未注册");
        if (r.s("password").length() < 6) return fail(0, "密码不能少于6位");
        String refused = useCode(st, r.s("mobile"), "2", r.s("verification"));
        if (refused != null) return fail(0, refused);
        u.put("password", r.s("password"));
        return ok("密码重置成功", obj("uid", u.getString("u_id"), "mobile", u.getString("u_mobile"), "token", newToken(u),
                "u_type", u.getIntValue("u_type")));
    }

    // ---- profile, notes, addresses, credit ----

    private JSONObject profile(Req r) {
        JSONObject u = st.user(r.s("uid"));
        JSONObject d = obj("realname", "", "pic", "", "sj_is_auth", 3, "hd_is_auth", 3, "u_personal_is_auth", 3,
                "u_type", 0, "u_module", "", "u_account_type", 0, "truck_is_auth", 3, "pid_account", "");
        if (u == null) {
            JSONObject f = fail(0, "用户不存在");
            f.put("data", d);
            return f;
        }
        d.put("realname", u.getString("u_realname"));
        d.put("pic", u.getString("u_pic"));
        for (String k : new String[]{"sj_is_auth", "hd_is_auth", "u_personal_is_auth", "u_type", "u_module", "u_account_type", "truck_is_auth", "pid_account"})
            d.put(k, u.get(k));
        return ok("用户信息", d);
    }

    /** 我的信息: a new name and, when one is uploaded, a new picture. */
    private JSONObject editProfile(Req r) {
        JSONObject u = st.user(r.s("uid"));
        if (u == null) return fail(0, "用户不存在");
        if (!r.has("realname")) return fail(0, "请填写姓名");
        u.put("u_realname", r.s("realname"));
        String pic = pic(r, "pic");
        if (!pic.isEmpty()) u.put("u_pic", pic);
        return ok("修改成功", obj("realname", u.getString("u_realname"), "pic", u.getString("u_pic")));
    }

    private JSONObject note(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        if (!r.has("memo")) return fail(0, "请输入内容");
        st.notes.add(obj("u_id", r.s("uid"), "memo", r.s("memo"), "date", Store.now()));
        return ok("提交成功，感谢您的反馈", "");
    }

    static boolean verified(JSONObject u) {
        for (String k : new String[]{"hd_is_auth", "sj_is_auth", "u_personal_is_auth"}) {
            int v = u.getIntValue(k);
            if (v == 1 || v == 2 || v == 4) return true;
        }
        return false;
    }

    private JSONObject addAddress(Req r) {
        JSONObject u = st.user(r.s("c_uid"));
        if (u == null) return fail(0, "用户不存在");
        if (!verified(u)) return fail(-2, "请先进行实名认证");
        if (!r.has("c_name") || !r.has("c_tel") || !r.has("c_address")) return fail(0, "请填写完整的联系人、电话和地址");
        String id = st.nextId();
        st.addresses.put(id, obj("c_id", id, "c_uid", u.getString("u_id"), "c_name", r.s("c_name"), "c_tel", r.s("c_tel"),
                "c_address", r.s("c_address"), "c_province", st.regionName(r.s("c_province")), "c_city", st.regionName(r.s("c_city")),
                "c_area", st.regionName(r.s("c_area")), "c_province_code", r.i("c_province", 0), "c_city_code", r.i("c_city", 0),
                "c_area_code", r.i("c_area", 0), "c_latitude", r.s("latitude"), "c_longitude", r.s("longitude"), "momo", ""));
        return ok("添加成功", id);
    }

    private JSONObject addresses(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : st.addresses.values()) if (a.getString("c_uid").equals(r.s("c_uid"))) list.add(a);
        return ok("常用地址", list);
    }

    private JSONObject deleteAddress(Req r) {
        return st.addresses.remove(r.s("c_id")) == null ? fail(0, "地址不存在") : ok("删除成功", "");
    }

    private JSONObject creditApplication(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        if (!r.has("uc_name_cn") || dec(r.s("uca_apply_amount")) == null) return fail(0, "请填写企业名称和申请额度");
        JSONObject a = new JSONObject(true);
        a.putAll(r.params);
        a.remove("ac");
        a.put("uca_id", st.nextId());
        a.put("uca_status", "pending");
        a.put("uca_date", Store.now());
        st.creditApplications.add(a);
        return ok("信息提交成功", a.getString("uca_id"));
    }

    // ---- company members ----

    private JSONObject memberRow(JSONObject u) {
        return obj("u_id", u.getString("u_id"), "u_realname", u.getString("u_realname"), "u_personal_is_auth", str(u.get("u_personal_is_auth")),
                "u_pic", u.getString("u_pic"), "u_mobile", u.getString("u_mobile"), "u_adddate", u.getString("u_adddate"));
    }

    private List<JSONObject> membersOf(String uid, String state) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : st.users.values())
            if (uid.equals(u.getString("join_parent")) && state.equals(u.getString("join_status"))) list.add(memberRow(u));
        return list;
    }

    private JSONObject members(Req r) {
        String uid = r.s("uid");
        JSONObject d = obj("user_count", membersOf(uid, "pending").size(), "detail", membersOf(uid, "approved"));
        if (st.user(uid) == null) {
            JSONObject f = fail(0, "用户不存在");
            f.put("data", d);
            return f;
        }
        return ok("成员列表", d);
    }

    private JSONObject joinRequests(Req r) {
        return ok("新用户申请", membersOf(r.s("uid"), "pending"));
    }

    private JSONObject decideJoin(Req r, boolean approve) {
        JSONObject u = st.user(r.s("operate_user_id"));
        if (u == null || !"pending".equals(u.getString("join_status"))) return fail(0, "该申请不存在或已处理");
        if (approve) {
            u.put("join_status", "approved");
            u.put("pid_account", u.getString("join_parent"));
            return ok("已同意该用户加入", "");
        }
        u.put("join_status", "rejected");
        u.put("u_account_type", 5);
        return ok("已拒绝该用户的申请", "");
    }

    private JSONObject removeMember(Req r) {
        JSONObject u = st.user(r.s("delete_id"));
        if (u == null || !"approved".equals(u.getString("join_status"))) return fail(0, "该成员不存在");
        u.put("join_status", "");
        u.put("join_parent", "");
        u.put("pid_account", "");
        return ok("删除成功", "");
    }

    private JSONObject searchCompany(Req r) {
        String text = r.s("company");
        if (text.isEmpty()) return fail(0, "请输入公司名称");
        String kind = "1".equals(r.s("u_type")) ? "owner_company" : "2".equals(r.s("u_type")) ? "carrier_company" : "";
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : st.auths.entrySet()) {
            String k = e.getKey();
            boolean company = k.startsWith("owner_company:") || k.startsWith("carrier_company:");
            if (company && (kind.isEmpty() || k.startsWith(kind + ":")) && e.getValue().getString("company").contains(text))
                list.add(obj("companyName", e.getValue().getString("company"), "u_id", k.substring(k.indexOf(':') + 1)));
        }
        return ok(list.isEmpty() ? "没有找到相关企业" : "企业列表", list);
    }

    /** Average received score and the most used tags. */
    static JSONObject scoreOf(Store st, String uid) {
        double sum = 0;
        int n = 0;
        Map<String, Integer> tags = new HashMap<>();
        for (JSONObject s : st.ratings.values()) {
            if (!uid.equals(s.getString("s_giveuid"))) continue;
            sum += s.getDoubleValue("s_score");
            n++;
            for (String w : s.getString("s_descwords").split(",")) if (!w.trim().isEmpty()) tags.merge(w.trim(), 1, Integer::sum);
        }
        List<String> top = new ArrayList<>(tags.keySet());
        top.sort((a, b) -> tags.get(b) - tags.get(a));
        return obj("score", n == 0 ? null : String.format("%.1f", sum / n), "topDescWords", String.join(",", top.subList(0, Math.min(3, top.size()))));
    }

    private JSONObject score(Req r) {
        return st.user(r.s("u_id")) == null ? fail(0, "用户不存在") : ok("用户评分", scoreOf(st, r.s("u_id")));
    }

    private JSONObject companyCard(Req r) {
        JSONObject u = st.user(r.s("pid_account"));
        if (u == null) return fail(0, "用户不存在");
        String owner = u.getString("u_id");
        JSONObject c = st.auth("carrier_company", owner);
        if (c == null) c = st.auth("owner_company", owner);
        if (c == null && !u.getString("pid_account").isEmpty() && !"0".equals(u.getString("pid_account"))) {
            owner = u.getString("pid_account");
            c = st.auth("carrier_company", owner);
            if (c == null) c = st.auth("owner_company", owner);
        }
        int cars = 0;
        for (JSONObject m : st.users.values())
            if ((m.getString("u_id").equals(owner) || owner.equals(m.getString("pid_account"))) && st.auth("truck", m.getString("u_id")) != null) cars++;
        JSONObject d = c == null ? new JSONObject(true) : pick(c, "company_code,company_contact,company_phone,company_email,company_address,company_fax");
        if (c == null) for (String k : "company_code,company_contact,company_phone,company_email,company_address,company_fax".split(",")) d.put(k, "");
        d.put("personal_is_auth", str(u.get("u_personal_is_auth")));
        d.put("car_count", String.valueOf(cars));
        d.put("owned_company", c == null ? "" : c.getString("company"));
        d.put("company_pic", c == null ? "" : c.getString(c.containsKey("hd_license") ? "hd_license" : "tk_license"));
        d.put("contact_mobile", u.getString("u_mobile"));
        return ok("企业信息", d);
    }

    // ---- verifications ----

    private JSONObject chooseRole(Req r) {
        JSONObject u = st.user(r.s("uid"));
        if (u == null) return fail(0, "用户不存在");
        int type = r.i("type", 0), account = r.i("account_type", 0);
        if (type != 1 && type != 2) return fail(0, "请选择您的身份");
        if (account <= 0) return fail(0, "请选择账号类型");
        if (!r.has("module")) return fail(0, "请选择您要使用的平台");
        u.put("u_type", type);
        u.put("u_account_type", account);
        u.put("u_module", r.s("module"));
        if (account == 1) u.put("pid_account", "0");
        else if ("0".equals(u.getString("pid_account"))) u.put("pid_account", "");
        return ok("设置成功", account == 1 ? "companyAuth" : "personalAuth");
    }

    private JSONObject saveAuth(String kind, Req r, JSONObject rec, String flag, String info) {
        JSONObject u = st.user(r.s("uid"));
        rec.put("submit_date", Store.now());
        st.auths.put(kind + ":" + u.getString("u_id"), rec);
        u.put(flag, 2);
        return ok(info, "");
    }

    private JSONObject ownerCompany(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        if (!r.has("company") || !r.has("company_code")) return fail(0, "请填写企业名称和统一社会信用代码");
        JSONObject rec = pick(r.json(), "company,company_address,company_code,company_contact,company_phone,company_email,company_fax");
        rec.put("hd_license", pic(r, "business_license"));
        rec.put("hd_org_code", pic(r, "org_cod"));
        rec.put("hd_tax", pic(r, "tax_code"));
        rec.put("u_hd_auth_memo", "");
        st.user(r.s("uid")).put("company", r.s("company"));
        return saveAuth("owner_company", r, rec, "hd_is_auth", "企业认证信息已提交，请等待审核");
    }

    private JSONObject ownerPersonal(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        if (!r.has("userName") || !r.has("idcardnum")) return fail(0, "请填写姓名和身份证号");
        JSONObject rec = pick(r.json(), "userName,idcardnum,email,address");
        rec.put("hd_idcardpic_a", pic(r, "hd_idcardpic_a"));
        rec.put("hd_idcardpic_b", pic(r, "hd_idcardpic_b"));
        rec.put("hd_other_certificate", pic(r, "hd_other_certificate"));
        rec.put("hd_idcard_is_auth", "2");
        rec.put("u_personal_auth_memo", "");
        st.user(r.s("uid")).put("u_realname", r.s("userName"));
        return saveAuth("owner_personal", r, rec, "u_personal_is_auth", "个人认证信息已提交，请等待审核");
    }

    private JSONObject carrierCompany(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        if (!r.has("company") || !r.has("company_code")) return fail(0, "请填写企业名称和统一社会信用代码");
        JSONObject rec = pick(r.json(), "company,company_address,company_phone,company_email,company_contact,company_code");
        rec.put("tk_license", pic(r, "tk_org_license"));
        rec.put("tk_org_code", pic(r, "tk_org_code"));
        rec.put("tk_trans_business_license", pic(r, "tk_trans_business_license"));
        rec.put("tk_tax", pic(r, "tk_tax"));
        for (String k : new String[]{"tk_license", "tk_org_code", "tk_trans_business_license", "tk_tax"}) rec.put(k + "_is_auth", "2");
        rec.put("u_sj_auth_memo", "");
        st.user(r.s("uid")).put("company", r.s("company"));
        return saveAuth("carrier_company", r, rec, "sj_is_auth", "企业认证信息已提交，请等待审核");
    }

    private JSONObject driverPersonal(Req r) {
        JSONObject u = st.user(r.s("uid"));
        if (u == null) return fail(0, "用户不存在");
        if (!r.has("userName") || !r.has("idcardnum")) return fail(0, "请填写姓名和身份证号");
        String parent = r.s("parent_id");
        if (!parent.isEmpty() && st.auth("carrier_company", parent) == null && st.auth("owner_company", parent) == null)
            return fail(0, "所选企业不存在");
        if (parent.equals(u.getString("u_id"))) return fail(0, "不能加入自己的企业");
        JSONObject rec = obj("userName", r.s("userName"), "sj_idcardnum", r.s("idcardnum"), "company", r.s("company"), "u_pid_account", parent);
        for (String k : new String[]{"sj_idcardpic_a", "sj_idcardpic_b", "sj_drivingpic_a", "sj_drivingpic_b", "sj_congye", "sj_certificate"})
            rec.put(k, pic(r, k));
        for (String k : new String[]{"sj_idcardpic", "sj_drivingpic", "sj_congye", "sj_certificate"}) rec.put(k + "_is_auth", "2");
        rec.put("u_personal_auth_memo", "");
        u.put("u_realname", r.s("userName"));
        if (!parent.isEmpty() && !parent.equals(u.getString("join_parent"))) {
            u.put("join_parent", parent);
            u.put("join_status", "pending");
            u.put("pid_account", "");
        }
        return saveAuth("driver_personal", r, rec, "u_personal_is_auth", parent.isEmpty() ? "个人认证信息已提交，请等待审核" : "认证信息已提交，已向企业发送加入申请");
    }

    /** The short profile a shipper (3006) or driver (3017) completes when an address is refused (-2): kept for review, the user counts as submitted. */
    private JSONObject profile(Req r, String kind, String keys) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        if (!r.has("userName") || !r.has("idcardnum")) return fail(0, "请填写姓名和身份证号");
        st.user(r.s("uid")).put("u_realname", r.s("userName"));
        return saveAuth(kind, r, pick(r.json(), keys), "u_personal_is_auth", "信息已提交");
    }

    private JSONObject truck(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        JSONObject type = find(st.refList("truck_types"), "truck_id", r.s("truck_typ_id"));
        JSONObject brand = find(st.refList("truck_brands"), "tv_id", r.s("truck_vender"));
        if (type == null || brand == null) return fail(0, "请选择车型和品牌");
        if (!r.has("truck_number")) return fail(0, "请填写车牌号");
        String city = st.regionName(r.s("truck_regist_city"));
        JSONObject rec = obj("truck_typ_id", r.s("truck_typ_id"), "truck_typ_cn_name", type.getString("truck_typ_cn_name"),
                "truck_vender", r.s("truck_vender"), "tv_name", brand.getString("tv_name"), "truck_weight", r.s("truck_weight"),
                "truck_number", r.s("truck_number"), "truck_road_transport_certificate_code", r.s("truck_road_transport_certificate_code"),
                "truck_plate_type", r.s("truck_plate_type"), "truck_regist_year", r.s("truck_regist_year"),
                "truck_regist_city", city.isEmpty() ? r.s("truck_regist_city") : city, "truck_regist_city_code", r.s("truck_regist_city"),
                "truck_length", type.getString("truck_typ_en_name"));
        for (String k : new String[]{"truck_driving_license_a", "truck_driving_license_b", "truck_trailer_driving_license_a",
                "truck_trailer_driving_license_b", "truck_road_transport_certificate", "truck_front_pic"}) rec.put(k, pic(r, k));
        rec.put("truck_auth_memo", "");
        rec.put("truck_is_auth", "2");
        return saveAuth("truck", r, rec, "truck_is_auth", "车辆认证信息已提交，请等待审核");
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        return null;
    }

    private JSONObject readAuth(String kind, Req r) {
        JSONObject rec = st.auth(kind, r.s("uid"));
        if (rec == null) return fail(0, "尚未提交认证信息");
        JSONObject d = rec.clone();
        String flag = "owner_company".equals(kind) ? "hd_is_auth" : "carrier_company".equals(kind) ? "sj_is_auth"
                : "truck".equals(kind) ? "truck_is_auth" : "u_personal_is_auth";
        for (String k : d.keySet()) if (k.endsWith("_is_auth")) d.put(k, str(st.user(r.s("uid")).get(flag)));
        return ok("认证信息", d);
    }
}
