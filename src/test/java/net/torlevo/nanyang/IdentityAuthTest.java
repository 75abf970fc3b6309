/*
 * Exercises the role, shipper, fleet, driver and truck verification forms on top of
 * IdentityTestBase. certify() and certificate() make choices on the Certificate form. Each later
 * form is reached with follow(), filled with fill() and photos(), and sent with submit(), which is
 * given the expected server exchange. The tests then inspect server.store() (auth records, users
 * and uploaded files) and often log in again to check that a form reads its saved data back. The
 * private helpers record outgoing xUtils requests, choose a company from the search popup and
 * route NewAreaAty results back into the calling form.
 */
package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.utillibrary.Auth.CarCertificateAty;
import net.torlevo.utillibrary.Auth.Certificate;
import net.torlevo.utillibrary.Auth.DriverOrgCertificateAty;
import net.torlevo.utillibrary.Auth.DriverPersonalCertificateAty;
import net.torlevo.utillibrary.Auth.OwnerAuthAty;
import net.torlevo.utillibrary.Auth.OwnerPersonalAuthAty;
import net.torlevo.utillibrary.NewArea.AreaFragment;
import net.torlevo.utillibrary.NewArea.CityFragment;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.UtilImgView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.HttpManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Role, shipper, fleet, driver and truck verification through the forms, against the stand-in. */
public class IdentityAuthTest extends IdentityTestBase {

    /** Picks the first company that the name search (basic 1050) lists under the field. */
    private static void pickCompany(Activity a, int field, String text) {
        // answer(n, ...) is given the mark taken before typing, so the name search that typing
        // sets off is the exchange that gets answered.
        int n = mark();
        type(a, field, text);
        answer(n, "basicapi 1050 -> 1 企业列表");
        waitUntil(() -> popup() != null && popup().isShowing());
        ListView list = popup().getContentView().findViewById(R.id.company_name_list);
        // Clicking row 0 selects the first company in the popup's list, which fills the field with
        // that company's name.
        list.performItemClick(row(list, 0), 0, 0);
    }

    /** The requests that the app hands xUtils from now on (the stand-in keeps no record of what 3001 carries). */
    private static List<RequestParams> sent() {
        // A copy-on-write list lets requests be added from whichever thread xUtils calls on while
        // the test thread reads the list.
        List<RequestParams> sent = new CopyOnWriteArrayList<>();
        HttpManager http = x.http();
        // A dynamic proxy wraps the current HttpManager. It records every RequestParams argument
        // and then delegates to the wrapped manager, so requests still go out. The caller must
        // reset the manager afterwards, as the first test does.
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class<?>[]{HttpManager.class}, (p, m, args) -> {
            for (Object a : args) if (a instanceof RequestParams) sent.add((RequestParams) a);
            return m.invoke(http, args);
        }));
        return sent;
    }

    private OwnerAuthAty shipperCompanyForm(String mobile) throws Exception {
        OwnerAuthAty form = follow(certify(mobile, R.id.btnOne, R.id.btnThree, R.id.ll_checkbox_1), OwnerAuthAty.class);
        fill(form, R.id.et_name, "星河贸易有限公司", R.id.et_address, "广州市天河区一号", R.id.et_id_card, "91440101B",
                R.id.et_contact, "王经理", R.id.et_phone, "02088880000");
        return form;
    }

    @Test
    public void choosingShipperEnterpriseWithTwoModulesOpensCompanyAuthAndTheHomeTabForTheRole() throws Exception {
        // A company account is seeded first so that the name search has a match for "远航".
        party("13610000001", "1", "1", "3002", "company", "远航货运有限公司", "company_code", "91440300A");
        Certificate c = certificate("13610000002", R.id.btnOne, R.id.btnThree, R.id.ll_checkbox_1, R.id.ll_checkbox_2);
        assertEquals("企业", text(c, R.id.btnThree));
        pickCompany(c, R.id.ll_company, "远航");
        assertEquals("远航货运有限公司", text(c, R.id.ll_company));
        // Recording starts after the company is picked, so only the submission and later requests
        // are captured.
        List<RequestParams> sent = sent();
        submit(c, R.id.br_sure, "authapi 3001 -> 1");
        x.Ext.setHttpManager(null); // xUtils' own again
        // The first request whose ac parameter is 3001 must carry the picked company name in its
        // company parameter.
        assertEquals("远航货运有限公司", sent.stream().filter(p -> "3001".equals(p.getStringParameter("ac"))).findFirst().get().getStringParameter("company"));
        follow(c, OwnerAuthAty.class);
        JSONObject u = user("13610000002");
        // Type, account type and modules are joined into one string so a single assertion covers
        // all three. "1,2" reflects the two platforms checked on the form.
        assertEquals("1 1 1,2", u.get("u_type") + " " + u.get("u_account_type") + " " + u.get("u_module"));

        int n = mark();
        // Pausing and resuming the main screen triggers the user refresh that is answered next.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        answer(n, "userapi 2001 -> 1");
        waitUntil(() -> prefs("user_cache").getInt("key_user_type", 0) != 0); // the refresh's callback stores the role
        assertEquals(1, prefs("user_cache").getInt("key_user_type", 0));
        assertEquals("1,2", prefs("user_cache").getString("key_apply_service", ""));
        click(main, R.id.tab_wallet);
        click(main, R.id.tab_home);
        // Pending main-looper work is run so that the home tab applies the stored role before
        // visibility is read.
        idleFor(0);
        assertEquals(View.GONE, main.findViewById(R.id.ll_home_certificate).getVisibility());
        int[] tiles = {R.id.tile_container_send, R.id.tile_cargo_send, R.id.tile_container_receive, R.id.tile_cargo_receive};
        StringBuilder shown = new StringBuilder();
        // Each tile adds 'V' if it is visible and '-' otherwise. "VV--" means only the two send
        // tiles are shown for this role.
        for (int t : tiles) shown.append(main.findViewById(t).getVisibility() == View.VISIBLE ? 'V' : '-');
        assertEquals("VV--", shown.toString());
        tap(main, R.id.tile_cargo_send);
        // The cargo-send screen must still be running after it opens, not finish at once.
        assertTrue("the module's gate admits the role", !follow(main, net.torlevo.cargosend.activity.CargoSendMainActivity.class).isFinishing());
    }

    @Test
    public void choosingEnterpriseAgainAfterPersonalShowsTheCompanyField() throws Exception {
        // The clicks go enterprise, personal, then enterprise again, and the company field must be
        // visible after that last switch.
        Certificate c = certificate("13610000013", R.id.btnOne, R.id.btnThree, R.id.btnFour, R.id.btnThree);
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_company).getVisibility());
    }

    @Test
    public void aPlatformUncheckedOnTheRoleFormStaysUncheckedNextTime() throws Exception {
        certify("13610000014", R.id.btnOne, R.id.btnThree, R.id.ll_checkbox_1, R.id.ll_checkbox_2);
        Certificate again = open(Certificate.class);
        // Platform 2 was checked on the first submission, so this tap unchecks it before the form
        // is sent again.
        tap(again, R.id.ll_checkbox_2);
        submit(again, R.id.br_sure, "authapi 3001 -> 1");
        assertFalse(((CheckBox) open(Certificate.class).findViewById(R.id.item_2)).isChecked());
    }

    @Test
    public void shipperEnterpriseAuthUploadsItsPapersGoesOnToPersonalAuthAndReadsBack() throws Exception {
        OwnerAuthAty form = shipperCompanyForm("13610000003");
        type(form, R.id.et_fax, "02088880001");
        photos(form, R.id.rl_business_license, R.id.rl_org_code, R.id.rl_tax);
        assertEquals("企业认证信息已提交，请等待审核", submit(form, R.id.btn_submit, "authapi 3002 -> 1"));
        follow(form, OwnerPersonalAuthAty.class);
        JSONObject rec = server.store().auth("owner_company", uid("13610000003"));
        assertEquals("02088880001", rec.getString("company_fax"));
        // Each stored picture value is cut to its last path segment with replaceAll so it can be
        // looked up among the server's stored files.
        for (String pic : new String[]{"hd_license", "hd_org_code", "hd_tax"})
            assertTrue(pic, server.store().files.containsKey(rec.getString(pic).replaceAll(".*/", "")));

        // Logging in again and accepting the prompt opens the company form in read mode, which
        // loads the saved values.
        main = logIn("13610000003", PWD);
        acceptPrompt();
        OwnerAuthAty read = follow(main, OwnerAuthAty.class);
        waitUntil(() -> "星河贸易有限公司".equals(text(read, R.id.et_name)));
        assertEquals("02088880001", text(read, R.id.et_fax));
        assertEquals("资料已上传，等待审核！", text(read, R.id.tv_msg));
    }

    @Test
    public void shipperPersonalAuthIsSubmittedAndReadBackFromTheUserTab() throws Exception {
        // The next form is built by hand from the intent the Certificate form started. Its sign
        // extra is expected to be 1.
        Intent next = shadowOf(certify("13610000004", R.id.btnOne, R.id.btnFour, R.id.ll_checkbox_2)).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("sign", 0));
        OwnerPersonalAuthAty form = Robolectric.buildActivity(OwnerPersonalAuthAty.class, next).setup().get();
        fill(form, R.id.et_name, "李四", R.id.et_id_card, "440101199001011234", R.id.et_email, "li@example.com");
        photos(form, R.id.rl_id_positive, R.id.rl_id_negative);
        submit(form, R.id.btn_submit, "authapi 3003 -> 1");
        assertTrue(form.isFinishing());
        JSONObject rec = server.store().auth("owner_personal", uid("13610000004"));
        assertEquals("440101199001011234", rec.getString("idcardnum"));
        // Uploaded photos are stored as http URLs, not local paths.
        assertTrue(rec.getString("hd_idcardpic_b").startsWith("http://"));

        userTab("13610000004", "key_personal_auth", 2);
        click(main, R.id.info_renzheng);
        OwnerPersonalAuthAty read = follow(main, OwnerPersonalAuthAty.class);
        waitUntil(() -> "李四".equals(text(read, R.id.et_name)));
        assertEquals("li@example.com", text(read, R.id.et_email));
        assertEquals("资料已上传，等待审核！", text(read, R.id.tv_msg));
    }

    @Test
    public void aFleetCompanyAuthGoesOnToItsManagersIdentityAndIsResentWithItsStoredPapers() throws Exception {
        DriverOrgCertificateAty org = follow(certify("13610000005", R.id.btnTwo, R.id.btnThree, R.id.ll_checkbox_1), DriverOrgCertificateAty.class);
        fill(org, R.id.et_name, "顺达运输车队", R.id.et_address, "深圳市南山区二号", R.id.et_id_card, "91440300C",
                R.id.et_contact, "赵队长", R.id.et_phone, "075566660000", R.id.et_email, "fleet@example.com");
        photos(org, R.id.rl_business_license, R.id.rl_org_code, R.id.rl_tax, R.id.rl_trans_business_license);
        submit(org, R.id.btn_submit, "authapi 3011 -> 1");
        DriverPersonalCertificateAty me = follow(org, DriverPersonalCertificateAty.class);
        fill(me, R.id.et_name, "赵队长", R.id.et_id_card, "440301198001011111");
        photos(me, R.id.rl_id_positive, R.id.rl_id_negative);
        submit(me, R.id.btn_sure, "authapi 3012 -> 1");
        // A fleet manager's identity form starts no further activity.
        assertNull("a fleet manager certifies no truck", shadowOf(me).getNextStartedActivity());
        String uid = uid("13610000005");
        String license = server.store().auth("carrier_company", uid).getString("tk_license");
        assertTrue(license.startsWith("http://"));
        assertEquals("赵队长", server.store().auth("driver_personal", uid).getString("userName"));

        userTab("13610000005", "key_driver_org_auth", 2);
        click(main, R.id.info_renzheng);
        DriverOrgCertificateAty read = follow(main, DriverOrgCertificateAty.class);
        waitUntil(() -> "顺达运输车队".equals(text(read, R.id.et_name)));
        // The form read back is sent again without new photos. The stored license URL must stay
        // the same, which shows that the stored papers are sent again.
        submit(read, R.id.btn_submit, "authapi 3011 -> 1");
        assertEquals(license, server.store().auth("carrier_company", uid).getString("tk_license"));
    }

    @Test
    public void aFleetDriverFindsTheFleetByNameAndAsksToJoinIt() throws Exception {
        String fleet = party("13610000006", "2", "1", "3011", "company", "顺风物流车队", "company_code", "91440300D");
        // The choices switch to enterprise and back to personal before the fleet driver option and
        // platform 2 are picked.
        Certificate c = certify("13610000007", R.id.btnTwo, R.id.btnFour, R.id.btn_car_team_driver, // then 企业, and back to 个人 and the fleet
                R.id.btnThree, R.id.btnFour, R.id.btn_car_team_driver, R.id.ll_checkbox_2);
        DriverPersonalCertificateAty form = follow(c, DriverPersonalCertificateAty.class);
        pickCompany(form, R.id.org_name, "顺风");
        click(form, R.id.org_name); // a second tap lists the fleets again, and the driver closes the list
        waitUntil(() -> popup() != null && popup().isShowing());
        popup().dismiss();
        fill(form, R.id.et_name, "孙师傅", R.id.et_id_card, "440301198502022222");
        photos(form, R.id.rl_id_positive, R.id.rl_id_negative, R.id.rl_drive_license_positive,
                R.id.rl_drive_license_negative, R.id.rl_drive_transport);
        assertEquals("认证信息已提交，已向企业发送加入申请", submit(form, R.id.btn_submit, "authapi 3012 -> 1"));
        follow(form, CarCertificateAty.class);
        JSONObject u = user("13610000007");
        // party() returned the fleet's id, and the driver's join request must point at it with
        // status pending.
        assertEquals(fleet + " pending", u.getString("join_parent") + " " + u.getString("join_status"));
        assertEquals("顺风物流车队", server.store().auth("driver_personal", u.getString("u_id")).getString("company"));
    }

    /** A single driver whose identity is under review logs in and follows the prompt to certify the truck. */
    private CarCertificateAty truckForm(String mobile) throws Exception {
        // The seeded driver has an identity submission (3012) on record, so login leads to the
        // truck prompt.
        party(mobile, "2", "2", "3012", "userName", "周师傅", "idcardnum", "440301199003033333");
        main = logIn(mobile, PWD);
        // The prompt is accepted only after sys_cache holds a truck value, which the login flow
        // stores.
        waitUntil(() -> !prefs("sys_cache").getString("truck", "").isEmpty());
        acceptPrompt();
        CarCertificateAty form = follow(main, CarCertificateAty.class);
        answered("basicapi 1041 -> 1");
        return form;
    }

    /** Picks an area for a form's field: opens NewAreaAty, lets pick() choose, hands its result back. */
    private static void pickArea(Activity form, int field, java.util.function.Consumer<NewAreaAty> pick) {
        tap(form, field);
        // Robolectric does not run the started picker, so the test builds it from the recorded
        // intent and later delivers the picker's result code and intent back to the form by hand.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        NewAreaAty picker = Robolectric.buildActivity(NewAreaAty.class, request.intent).setup().get();
        pick.accept(picker);
        // A finished picker shows that a choice was made and a result set.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void certifyingATruckTakesBrandTypePlateDateCityAndPhotosAndReadsBack() throws Exception {
        // These properties are expected to supply the picker's current location. The finally block
        // clears them so they do not reach other tests.
        System.setProperty("amap.province", "广东省");
        System.setProperty("amap.city", "广州市");
        try {
            CarCertificateAty form = truckForm("13610000008");
            // Each pair is a row to tap and the index of the option to choose in the list that
            // opens.
            for (int[] row : new int[][]{{R.id.rl_car_logo, 0}, {R.id.rl_car_type, 1}, {R.id.rl_plate_type, 0}}) {
                tap(form, row[0]);
                choose(row[1]);
            }
            fill(form, R.id.et_weight, "30", R.id.et_number, "粤B12345", R.id.certificate_code, "440300001");
            tap(form, R.id.regist_year);
            // The date popup is accepted with its preset date, so only the stored date's format is
            // checked, not its value.
            popup().getContentView().findViewById(R.id.pop_box_type_tv_positive).performClick();
            pickArea(form, R.id.rl_register_city, picker -> {
                waitUntil(() -> "广州市".equals(text(picker, R.id.tv_location)));
                tap(picker, R.id.tv_location);
            });
            photos(form, R.id.rl_drive_positive, R.id.rl_drive_negative, R.id.rl_front_pic);
            submit(form, R.id.btn_submit, "authapi 3013 -> 1");
            assertTrue(form.isFinishing());
            JSONObject truck = server.store().auth("truck", uid("13610000008"));
            // Five stored truck fields are joined with spaces so a single assertion covers them.
            assertEquals("高栏车 解放 01 粤B12345 广州市", String.join(" ", truck.getString("truck_typ_cn_name"),
                    truck.getString("tv_name"), truck.getString("truck_plate_type"), truck.getString("truck_number"),
                    truck.getString("truck_regist_city")));
            assertTrue(truck.getString("truck_regist_year").matches("\\d{4}-\\d+-\\d+"));
            assertTrue(truck.getString("truck_front_pic").startsWith("http://"));

            // The server record is changed directly so the identity counts as passed before the
            // user tab is opened.
            user("13610000008").put("u_personal_is_auth", 1); // the platform passes the driver's identity
            userTab("13610000008", "key_personal_auth", 1);
            click(main, R.id.info_renzheng);
            DriverPersonalCertificateAty me = follow(main, DriverPersonalCertificateAty.class);
            waitUntil(() -> "周师傅".equals(text(me, R.id.et_name)));
            // Sending the identity form goes on to the truck form, which must read back the stored
            // plate, city and type.
            tap(me, R.id.btn_submit);
            CarCertificateAty read = follow(me, CarCertificateAty.class);
            waitUntil(() -> "粤B12345".equals(text(read, R.id.et_number)));
            assertEquals("广州市 高栏车", text(read, R.id.regist_city) + " " + text(read, R.id.truck_type));
        } finally {
            System.clearProperty("amap.province");
            System.clearProperty("amap.city");
        }
    }

    private static RecyclerView shownList(NewAreaAty picker, Class<? extends Fragment> type) {
        // Only a visible fragment of the requested type counts, because hidden fragments stay in
        // the fragment manager.
        for (Fragment f : picker.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && !f.isHidden()) return f.getView().findViewById(R.id.recycler_city);
        throw new AssertionError("no " + type.getSimpleName() + " on show");
    }

    @Test
    public void theAreaPickerWalksProvinceCityDistrictFromTheCachedRegionsIntoTheForm() throws Exception {
        // The region data is cached first, so the picker walks provinces, cities and districts
        // from that cache.
        cacheRegions();
        CarCertificateAty form = truckForm("13610000009");
        pickArea(form, R.id.rl_register_city, picker -> {
            // Item 3 of the province list is expected to be 广东省, which has two cities in the
            // cached data.
            tapItem(picker.findViewById(R.id.recycler_pro_2), 3);
            assertEquals("广东省", text(picker, R.id.btn_pro));
            assertEquals(2, shownList(picker, CityFragment.class).getAdapter().getItemCount());
            tapItem(shownList(picker, CityFragment.class), 1);
            assertEquals("深圳市", text(picker, R.id.btn_city));
            assertEquals(2, shownList(picker, AreaFragment.class).getAdapter().getItemCount());
            tapItem(shownList(picker, AreaFragment.class), 1);
        });
        assertEquals("深圳市", text(form, R.id.regist_city));
    }

    @Test
    public void aPhotoOfAnAuthFormOpensFullScreenAndATapClosesIt() throws Exception {
        OwnerAuthAty form = shipperCompanyForm("13610000010");
        photos(form, R.id.rl_business_license);
        tap(form, R.id.rl_business_license);
        UtilImgView viewer = follow(form, UtilImgView.class);
        // The viewer receives a local file path in its url extra, not a server URL.
        assertTrue(new File(viewer.getIntent().getStringExtra("url")).isFile());
        tap(viewer, R.id.util_img);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void formsWithARequiredFieldEmptyRefuseAndSendNothing() throws Exception {
        Certificate c = certificate("13610000011", R.id.btnOne, R.id.btnThree);
        int n = mark();
        tap(c, R.id.br_sure);
        assertEquals("请选择您要使用的平台", toast());
        // An unchanged mark shows that the refused form sent no request.
        assertEquals(n, mark());
        OwnerAuthAty form = shipperCompanyForm("13610000012");
        n = mark();
        tap(form, R.id.btn_submit);
        assertEquals("请输入传真", toast());
        type(form, R.id.et_fax, "02088880001");
        tap(form, R.id.btn_submit);
        assertEquals("请上传完整资料", toast());
        // Delayed work is given time to run before the final count, so a late request would still
        // be caught.
        idleFor(1);
        assertEquals(n, mark());
        // No company auth record exists for the account after both refusals.
        assertNull(server.store().auth("owner_company", uid("13610000012")));
    }
}
