package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.ContainerReceiveMainActivity;
import net.torlevo.containerreceive.app.activity.MyOrderDetailActivity;
import net.torlevo.nanyang.activity.SplashAty;
import net.torlevo.utillibrary.MapSearch.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 50 and 54: the driver reports each step of a transport, with an address and a photo; then rates the shipper. */
public class ProgressTest extends DriverTestBase {
    private String ord;

    private void report(Activity d, int step, int status) {
        click(d, step);
        confirmedAt(status);
    }

    private void confirmedAt(int status) {
        confirm();
        waitUntil(() -> server.store().order(ord).getIntValue("status") == status);
    }

    @Test
    public void eachStepAdvancesTheOrderAndTheReturnedBoxGetsAPhoto() throws Exception {
        hpType = 5;
        ContainerReceiveMainActivity m = openModule("13700000008", 2);
        ord = awarded("13800000008");
        open(SplashAty.class); // the app started again: it caches the regions the address picker offers
        waitUntil(() -> !prefs("sys_cache").getString("loc_province", "").isEmpty());
        MyOrderDetailActivity d = myOrder(m);
        click(d, R.id.my_order_freight_model_btn);
        waitUntil(() -> d.findViewById(R.id.transport_1) != null);
        report(d, R.id.transport_1, 35);
        click(d, R.id.transport_2);
        tap(dialog().getCustomView().findViewById(R.id.info_layout));
        MainActivity picker = follow(d, MainActivity.class);
        type(picker, R.id.et_address, "港口路1号");
        click(picker, R.id.btn_sure);
        idleFor(0);
        confirmedAt(60);
        report(d, R.id.transport_3, 70);
        report(d, R.id.transport_4, 75);
        report(d, R.id.transport_5, 76);
        click(d, R.id.transport_7); // asks first whether extra fees are to be added
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        confirmedAt(105);
        JSONObject picked = server.store().events.values().stream().filter(e -> "60".equals(e.getString("of_status"))).findFirst().get();
        assertEquals("北京市/北京市/东城区", picked.getString("of_address"));

        click(d, R.id.rl_iv_pic_add);
        RecyclerView source = dialog().getRecyclerView();
        source.measure(0, 0);
        source.layout(0, 0, 1000, 1000);
        source.findViewHolderForAdapterPosition(0).itemView.performClick(); // 相册
        Intent gallery = shadowOf(d).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = File.createTempFile("box", ".jpg");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadowOf(d).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(d.findViewById(R.id.upload_picture_btn).isEnabled());
        click(d, R.id.upload_picture_btn);
        waitUntil(() -> server.store().events.values().stream().anyMatch(e -> "105".equals(e.getString("of_status")) && !e.getString("of_pic_a").isEmpty()));
    }

    @Test
    public void afterTheShipperConfirmsTheDriverRatesTheShipper() throws Exception {
        ContainerReceiveMainActivity m = openModule("13700000012", 2);
        ord = awarded("13800000012");
        for (int status : new int[]{35, 60, 70, 75, 105}) reported(ord, status);
        String shipper = server.store().order(ord).getString("pub_uid");
        get(API + "4102&of_status=110&uid=" + shipper + "&of_ord_id=" + ord);
        MyOrderDetailActivity d = myOrder(m);
        click(d, R.id.my_order_freight_model_btn);
        waitUntil(() -> d.findViewById(R.id.comment_btn) != null && d.findViewById(R.id.comment_btn).isShown());
        click(d, R.id.comment_btn);
        View rate = popup();
        RatingBar stars = rate.findViewById(R.id.comment_score);
        waitUntil(() -> { // five stars, once the tags (basic 1200) have arrived
            try {
                stars.setRating(1);
                stars.setRating(5);
                return true;
            } catch (IndexOutOfBoundsException none) {
                return false;
            }
        });
        ListView tags = rate.findViewById(R.id.comment_list_view);
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        rate.findViewById(R.id.sure_text).performClick();
        waitUntil(() -> "评价成功".equals(toast()));
        JSONObject rating = server.store().ratings.values().iterator().next();
        assertEquals(shipper, rating.getString("s_giveuid"));
        assertEquals("5", rating.getString("s_score"));
        assertEquals("付款及时", rating.getString("s_descwords"));

        click(d, R.id.comment_btn); // now it shows the rating given
        waitUntil(() -> answered("basicapi 1220 -> 1"));
        waitUntil(() -> popup() != rate && ((RatingBar) popup().findViewById(R.id.comment_score)).getRating() == 5f);
    }
}
