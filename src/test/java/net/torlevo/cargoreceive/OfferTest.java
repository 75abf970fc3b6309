package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.CargoDetailInfoActivity;
import net.torlevo.cargoreceive.activity.CargoOfferListAty;
import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;

import org.junit.Test;

/** Job 47 for the bulk driver: my quotes, the lowest price after a rival's bid, and a lower quote. */
public class OfferTest extends DriverTestBase {

    @Test
    public void myQuoteIsListedAndLoweredAfterARivalUnderbids() throws Exception {
        String ord = publish("13900000003", "5000");
        CargoReceiveMainActivity m = openModule("13800000003");
        String bid = "http://www.cargo.example/api/orderapi.php?ac=4026&order_typ=1&ord_id=" + ord;
        get(bid + "&bid_price=4800&uid=" + driver);

        CargoOfferListAty offers = tile(m, R.id.my_offer_text, CargoOfferListAty.class);
        tapRow(offers, R.id.my_offer_list, 1, 0);
        CargoDetailInfoActivity detail = follow(offers, CargoDetailInfoActivity.class);
        TextView mine = (TextView) detail.findViewById(R.id.tv_my_price);
        waitUntil(() -> "4800".equals(mine.getText().toString()));

        signUp("13800000004", "secret1");
        JSONObject rival = server.store().userByMobile("13800000004");
        rival.put("u_type", 2);
        get(bid + "&bid_price=4700&uid=" + rival.getString("u_id"));
        click(detail, R.id.refresh_layout_font_s);
        TextView low = (TextView) detail.findViewById(R.id.tv_low_price);
        waitUntil(() -> "4700".equals(low.getText().toString()));
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_ranking)).getText().toString());

        click(detail, R.id.ed_text_font);
        confirmDialog(R.id.quote_price, "4600");
        confirmDialog(0, null);
        waitUntil(() -> "4600".equals(mine.getText().toString()));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_ranking)).getText().toString());
        assertEquals("4600", server.store().bids.values().stream()
                .filter(b -> b.getString("u_id").equals(driver)).findFirst().get().getString("bid_price"));
    }
}
