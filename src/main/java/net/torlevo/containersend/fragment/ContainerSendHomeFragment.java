/*
 * Shows a home grid of six tiles and opens a different screen for each one. A tap first plays a
 * grow-and-fade animation on the tile, then resets the tile and, only if the fragment is still
 * attached, launches the screen chosen by the tile's view id. OrderAty and PriceAty are each
 * reached from two tiles that differ only in the "sign" extra. When the view is created, the
 * fragment also reads the personal-auth flag from the "user_cache" preferences.
 */
package net.torlevo.containersend.fragment;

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

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import net.torlevo.containersend.R;
import net.torlevo.containersend.activity.ContainerBackCarAty;
import net.torlevo.containersend.activity.OrderAty;
import net.torlevo.containersend.activity.PriceAty;
import net.torlevo.containersend.activity.SendAty;

public class ContainerSendHomeFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;
    private LinearLayout rl6;
    /**
     * Read once in onViewCreated, with 0 when the key is absent, and not refreshed while the view
     * lives.
     */
    private int personalAuth;
    private SharedPreferences user_sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.aty_container_main, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every tile registers this fragment as its listener, so all six taps go through the one
        // onClick below, which tells them apart by view id.
        rl1 = (RelativeLayout) view.findViewById(R.id.con_RelativeLayout_1);
        rl1.setOnClickListener(this);
        rl2 = (RelativeLayout) view.findViewById(R.id.con_RelativeLayout_2);
        rl2.setOnClickListener(this);
        rl3 = (RelativeLayout) view.findViewById(R.id.con_RelativeLayout_3);
        rl3.setOnClickListener(this);
        rl4 = (RelativeLayout) view.findViewById(R.id.con_RelativeLayout_4);
        rl4.setOnClickListener(this);
        rl5 = (RelativeLayout) view.findViewById(R.id.con_RelativeLayout_5);
        rl5.setOnClickListener(this);
        // The sixth tile is a LinearLayout in the layout, so it is cast differently; a mismatched
        // cast here throws ClassCastException when the view is created.
        rl6 = (LinearLayout) view.findViewById(R.id.con_RelativeLayout_6);
        rl6.setOnClickListener(this);
        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        personalAuth = user_sp.getInt("key_personal_auth", 0);

    }

    private void animateClickView(final View v, final ClickAnimation callback) {
        // The tile animates to 110% of its size while fading to transparent, so a 100px tile ends
        // at 110px wide and fully invisible.
        float factor = 1.1f;
        ViewPropertyAnimator.animate(v).scaleX(factor).scaleY(factor).alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animator leaves the view at its end values, so without this reset
                        // the tile would stay enlarged and invisible when the user comes back.
                        ViewHelper.setScaleX(v, 1.0f);
                        ViewHelper.setScaleY(v, 1.0f);
                        ViewHelper.setAlpha(v, 1.0f);

                        // A null callback only plays and resets the animation, and a fragment
                        // that has left its activity meanwhile opens nothing.
                        if (callback != null && isAdded()) {
                            callback.onClick(v);
                        }

                        super.onAnimationEnd(animation);
                    }
                });
    }

    /**
     * Callback that runs only after the click animation has finished.
     */
    public interface ClickAnimation {
        void onClick(View v);
    }

    @Override
    public void onClick(View v) {
        // Navigation is deferred into the animation callback, so the new screen starts after the
        // fade completes rather than on touch.
        animateClickView(v, new ClickAnimation() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.con_RelativeLayout_1) {
                    Intent intent = new Intent(getActivity(), SendAty.class);
                    startActivity(intent);
                } else if (id == R.id.con_RelativeLayout_2) {
                    Intent i = new Intent(getActivity(), OrderAty.class);
                    // Tiles 2 and 3 open the same screen, with sign 1 here and 2 below; the
                    // receiving activity reads this extra to tell the two entries apart.
                    i.putExtra("sign", 1);
                    startActivity(i);
                } else if (id == R.id.con_RelativeLayout_3) {
                    Intent i = new Intent(getActivity(), OrderAty.class);
                    i.putExtra("sign", 2);
                    startActivity(i);
                } else if (id == R.id.con_RelativeLayout_4) {
                    // Same pattern as the order tiles: tiles 4 and 5 open PriceAty with sign 1 and
                    // 2.
                    Intent i = new Intent(getActivity(), PriceAty.class);
                    i.putExtra("sign", 1);
                    startActivity(i);
                } else if (id == R.id.con_RelativeLayout_5) {
                    Intent i = new Intent(getActivity(), PriceAty.class);
                    i.putExtra("sign", 2);
                    startActivity(i);
                } else if (id == R.id.con_RelativeLayout_6) {
                    startActivity(new Intent(getActivity(), ContainerBackCarAty.class));
                }
            }
        });
    }

}
