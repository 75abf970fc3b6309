/*
 * Rates the driver of a completed order from its detail and reads the rating back. The order is
 * dealt, paid and reported through its steps by direct calls, and the shipper's completion is
 * posted as status 110. The rating popup gives five stars, a tag and a comment, which the stored
 * rating must hold. Opening the button again shows a new window with the rating read back.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.NewOrderDetail;

import org.junit.Test;

/** Rating the driver of a completed order, then reading the rating back. */
public class RateTest extends ShipperTestBase {

    @Test
    public void ratesTheDriverAndShowsTheRating() throws Exception {
        openModule("13800000071");
        String ord = publish("40GP 重", "1500");
        String driver = dealt(ord);
        reported(ord, driver, 35, 60, 70, 75, 105);
        // The shipper's completion is posted directly rather than through the receipt dialogs.
        call("orderapi", "ac=4102&uid=" + shipper + "&of_ord_id=" + ord + "&of_status=110&of_title=x");
        NewOrderDetail detail = settled("已完成");
        click(detail, R.id.my_order_freight_model_btn);
        waitUntil(() -> detail.findViewById(R.id.comment_btn) != null && detail.findViewById(R.id.comment_btn).isShown());

        click(detail, R.id.comment_btn);
        // The first rating window is kept so that the later one can be told apart from it.
        PopupWindow given = popup();
        View pop = fiveStars();
        ((TextView) pop.findViewById(R.id.comment_edit)).setText("准时");
        pop.findViewById(R.id.sure_text).performClick();
        waitUntil(() -> "评价成功".equals(toast()));
        JSONObject rating = server.store().ratings.values().iterator().next();
        // s_giveuid holds the rated party here, the driver.
        assertEquals(driver, rating.getString("s_giveuid"));
        assertEquals("5", rating.getString("s_score"));
        assertEquals("准时", rating.getString("s_comment"));

        click(detail, R.id.comment_btn);
        // Reopening the rating reads it back (basic 1220) before its stars are checked.
        answered("basicapi 1220 -> 1");
        assertEquals(5.0f, shownRating(given), 0.01);
    }
}
