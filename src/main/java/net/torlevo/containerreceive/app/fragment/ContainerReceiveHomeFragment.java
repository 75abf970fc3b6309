/*
 * Shows the container-receive home screen and turns taps on six entry views into navigation to the
 * matching activity. onViewCreated finds the views, registers the fragment itself as their click
 * listener, and reads the personal auth flag from the user_cache preferences. A tap first runs
 * animateClickView, which enlarges and fades the tapped view and restores it when the animation
 * ends. Only then does it hand the view to a ClickAnimation callback that picks the activity by
 * view id. Navigation therefore happens after the animation finishes, not at the moment of the
 * tap.
 */
package net.torlevo.containerreceive.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.activity.ContainerReturnInfoActivity;
import net.torlevo.containerreceive.app.activity.MyBidHallActivity;
import net.torlevo.containerreceive.app.activity.MyContainerReceiveWalletActivity;
import net.torlevo.containerreceive.app.activity.MyOfferHallActivity;
import net.torlevo.containerreceive.app.activity.MyOfferListActivity;
import net.torlevo.containerreceive.app.activity.MyOrderListActivity;

/**
 * 集卡还柜页面
 */
public class ContainerReceiveHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * View references stay null until onViewCreated assigns them, so nothing may touch them before
     * the view exists.
     */
    private RelativeLayout my_wallet_text;
    private RelativeLayout my_offer_text;
    private LinearLayout my_order_text;
    private TextView bide_hall_text;
    private TextView offer_hall_text;
    private LinearLayout return_info_text;
    private ImageView container_receive_img;
    private RelativeLayout bide_hall_layout;
    private RelativeLayout offer_hall_layout;
    /**
     * Handle to the user_cache preferences file that other screens also read, obtained once in
     * onViewCreated.
     */
    private SharedPreferences user_sp;
    /**
     * Personal auth flag from key_personal_auth, 0 when the key is absent.
     */
    private int personalAuth;

    public ContainerReceiveHomeFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_container_receive, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_wallet_text = (RelativeLayout) view.findViewById(R.id.my_wallet_text);
        my_offer_text = (RelativeLayout) view.findViewById(R.id.my_offer_text);
        my_order_text = (LinearLayout) view.findViewById(R.id.my_order_text);
        bide_hall_text = (TextView) view.findViewById(R.id.bide_hall_text);
        offer_hall_text = (TextView) view.findViewById(R.id.offer_hall_text);
        return_info_text = (LinearLayout) view.findViewById(R.id.return_info_text);
        bide_hall_layout = (RelativeLayout) view.findViewById(R.id.bide_hall_layout);
        offer_hall_layout = (RelativeLayout) view.findViewById(R.id.offer_hall_layout);

        // Only these six views get the listener, so onClick only ever sees their ids.
        my_wallet_text.setOnClickListener(this);
        my_offer_text.setOnClickListener(this);
        my_order_text.setOnClickListener(this);
        return_info_text.setOnClickListener(this);
        bide_hall_layout.setOnClickListener(this);
        offer_hall_layout.setOnClickListener(this);
        // The flag is read once, so a value changed elsewhere is seen only when the view is
        // created again.
        user_sp= getActivity().getSharedPreferences("user_cache",Context.MODE_PRIVATE);
        personalAuth=user_sp.getInt("key_personal_auth",0);
    }

    /**
     * Scales v up to 1.1 on both axes and fades it to fully transparent. When the animation ends,
     * scale and alpha are reset to 1 before the callback runs, so the view is visible again when
     * the user comes back from the next screen.
     */
    private void animateClickView(final View v, final ClickAnimation callback) {
        float factor = 1.1F;
        ViewPropertyAnimator.animate(v).scaleX(factor).scaleY(factor).alpha(0.0F).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewHelper.setScaleX(v, 1.0F);
                ViewHelper.setScaleY(v, 1.0F);
                ViewHelper.setAlpha(v, 1.0F);
                // isAdded stops navigation if the fragment was detached while the animation ran,
                // because startActivity needs a host then. With a null callback the view is only
                // reset.
                if (callback != null && isAdded()) {
                    callback.onClick(v);
                }
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Every listened view goes through the animation first. The id dispatch runs inside the
     * callback, so it happens after the fade completes. An id with no branch gets the animation
     * and nothing else.
     */
    @Override
    public void onClick(View v) {
            animateClickView(v, new ClickAnimation() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.my_wallet_text) {//点击我的钱包跳转
                        Intent intent = new Intent(getActivity(), MyContainerReceiveWalletActivity.class);
                        startActivity(intent);
                    } else if (id == R.id.my_offer_text) {
                        //我的报价
                        Intent i = new Intent(getActivity(), MyOfferListActivity.class);
                        startActivity(i);
                    } else if (id == R.id.my_order_text) {
                        Intent my_order_intent = new Intent(getActivity(), MyOrderListActivity.class);
                        startActivity(my_order_intent);
                    } else if (id == R.id.bide_hall_layout) {
                        // 我的竞价
                        Intent my_bid_intent = new Intent(getActivity(), MyBidHallActivity.class);
                        startActivity(my_bid_intent);
                    } else if (id == R.id.offer_hall_layout) {
                        // 报价大厅
                        Intent offer_intent = new Intent(getActivity(), MyOfferHallActivity.class);
                        startActivity(offer_intent);
                    } else if (id == R.id.return_info_text) {
                        // 还柜信息
                        Intent return_intent = new Intent(getActivity(), ContainerReturnInfoActivity.class);
                        startActivity(return_intent);
                    }
                }
            });
    }









    /**
     * Callback invoked with the animated view once its animation has ended and the view has been
     * restored.
     */
    public interface ClickAnimation {
        public abstract void onClick(View v);
    }
}
