/*
 * Home menu screen. onCreateView inflates the layout, and onViewCreated finds the entry views,
 * routes six clickable ones to this fragment's onClick and reads the personal-auth flag from the
 * user_cache preferences. A tap first plays a short scale-and-fade animation. Only when the
 * animation ends does the nested callback choose an activity by the view's id and start it. Both
 * hall entries open CargoBidHallActivity and differ only in the ord_type extra.
 */
package net.torlevo.cargoreceive.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.activity.CargoBidHallActivity;
import net.torlevo.cargoreceive.activity.CargoOfferListAty;
import net.torlevo.cargoreceive.activity.CargoOrderListAty;
import net.torlevo.cargoreceive.activity.CargoReturnInfoActivity;
import net.torlevo.cargoreceive.activity.MyEmptyCar;

public class CargoReceiveHomeFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout my_wallet_text;         // 钱包
    private RelativeLayout my_offer_text;          // 报价
    private LinearLayout my_order_text;            // 订单
    private TextView bide_hall_text;               //竞价大厅
    private TextView offer_hall_text;              //报价大厅
    private LinearLayout return_info_text;         //回显和拒绝原因
    private LinearLayout bide_hall_layout;         //竞价大厅
    private LinearLayout offer_hall_layout;        //报价大厅

    //获取提现时实名认证的是个人还是企业,1个人,2企业
    private SharedPreferences user_sp;
    /**
     * Read from the "key_personal_auth" int preference. It is 0 when that key was never stored,
     * which is neither of the two values named above.
     */
    private int personalAuth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        View v = inflater.inflate(R.layout.activity_cargo_receive, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field my_wallet_text is bound to the R.id.my_empty_car view, and onClick matches on
        // that id, so the two must change together.
        my_wallet_text = (RelativeLayout) view.findViewById(R.id.my_empty_car);
        my_offer_text = (RelativeLayout) view.findViewById(R.id.my_offer_text);
        my_order_text = (LinearLayout) view.findViewById(R.id.my_order_text);
        bide_hall_text = (TextView) view.findViewById(R.id.bide_hall_text);
        offer_hall_text = (TextView) view.findViewById(R.id.offer_hall_text);
        return_info_text = (LinearLayout) view.findViewById(R.id.return_info_text);
        bide_hall_layout = (LinearLayout) view.findViewById(R.id.bide_hall_layout);
        offer_hall_layout = (LinearLayout) view.findViewById(R.id.offer_hall_layout);

        my_wallet_text.setOnClickListener(this);
        my_offer_text.setOnClickListener(this);
        my_order_text.setOnClickListener(this);
        return_info_text.setOnClickListener(this);
        bide_hall_layout.setOnClickListener(this);
        offer_hall_layout.setOnClickListener(this);

        // Read once per view creation, so a change to the stored flag is not seen until the view
        // is created again.
        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        personalAuth = user_sp.getInt("key_personal_auth", 0);
    }

    public interface ClickAnimation {
        void onClick(View v);
    }

    private void animateClickView(final View v, final ClickAnimation callback) {
        // Grows the view to 110% of its size while fading it to fully transparent.
        float factor = 1.1f;
        ViewPropertyAnimator.animate(v).scaleX(factor).scaleY(factor).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Scale and alpha are restored before launching; otherwise the view would
                        // stay enlarged and invisible when the user comes back to this screen.
                        ViewHelper.setScaleX(v, 1.0f);
                        ViewHelper.setScaleY(v, 1.0f);
                        ViewHelper.setAlpha(v, 1.0f);
                        // isAdded guards against the fragment being detached during the animation.
                        // In that state getActivity() would be null and startActivity would throw
                        // IllegalStateException.
                        if (callback != null && isAdded()){
                            callback.onClick(v);
                        }
                        super.onAnimationEnd(animation);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The real handling runs in the callback after the animation ends. An id not listed below
        // still animates but starts nothing.
        animateClickView(v, new ClickAnimation() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.my_empty_car) {       //我的空车
                    Intent cargo_receive = new Intent(getActivity(), MyEmptyCar.class);
                    startActivity(cargo_receive);
                } else if (id == R.id.my_offer_text) {
                    Intent offer_intent = new Intent(getActivity(), CargoOfferListAty.class);
                    startActivity(offer_intent);
                } else if (id == R.id.my_order_text) {
                    Intent order_intent = new Intent(getActivity(), CargoOrderListAty.class);
                    startActivity(order_intent);
                } else if (id == R.id.bide_hall_layout) {     //状态码需要带过去判断
                    Intent bide_intent = new Intent(getActivity(), CargoBidHallActivity.class);
                    // The same activity serves both halls. The int extra ord_type, 1 here and 2
                    // for offer_hall_layout, is the only difference between the two launches.
                    bide_intent.putExtra("ord_type", 1);
                    startActivity(bide_intent);
                } else if (id == R.id.offer_hall_layout) {
                    Intent offer_hall_intent = new Intent(getActivity(), CargoBidHallActivity.class);
                    offer_hall_intent.putExtra("ord_type", 2);
                    startActivity(offer_hall_intent);
                } else if (id == R.id.return_info_text) {
                    Intent return_info_intent = new Intent(getActivity(), CargoReturnInfoActivity.class);
                    startActivity(return_info_intent);
                }
            }
        });
    }
}
