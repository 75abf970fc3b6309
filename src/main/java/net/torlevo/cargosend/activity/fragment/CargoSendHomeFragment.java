/*
 * Home screen fragment with six tappable tiles that each open another screen. A tap first plays a
 * scale-up-and-fade animation on the tile. When the animation ends, the tile's scale and alpha are
 * restored and, if the fragment is still attached, the activity mapped to that tile's id is
 * launched. CargoOrderAty and CargoPriceAty each serve two tiles, told apart only by a "sign"
 * extra of 1 or 2. When the view is created, the fragment also reads a personal-auth value from
 * the "user_cache" preferences.
 */
package net.torlevo.cargosend.activity.fragment;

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

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.activity.CargoBackCarAty;
import net.torlevo.cargosend.activity.CargoOrderAty;
import net.torlevo.cargosend.activity.CargoPriceAty;
import net.torlevo.cargosend.activity.CargoSendOneAty;

//货到送货主页
public class CargoSendHomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Five of the six tiles; rl6 is declared as a LinearLayout to match its layout.
     */
    private RelativeLayout rl1,rl2,rl3,rl4,rl5;
    private LinearLayout rl6;
    private SharedPreferences user_sp;
    /**
     * Read from user_cache with a default of 0 each time the view is created.
     */
    private int personalAuth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aty_cargo_main, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rl1= (RelativeLayout) view.findViewById(R.id.con_RelativeLayout_1);
        rl1.setOnClickListener(this);

        rl2= (RelativeLayout)view.findViewById(R.id.con_RelativeLayout_2);
        rl2.setOnClickListener(this);

        rl3= (RelativeLayout)view.findViewById(R.id.con_RelativeLayout_3);
        rl3.setOnClickListener(this);

        rl4= (RelativeLayout)view.findViewById(R.id.con_RelativeLayout_4);
        rl4.setOnClickListener(this);

        rl5= (RelativeLayout)view.findViewById(R.id.con_RelativeLayout_5);
        rl5.setOnClickListener(this);

        rl6= (LinearLayout)view.findViewById(R.id.con_RelativeLayout_6);
        rl6.setOnClickListener(this);

        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        personalAuth = user_sp.getInt("key_personal_auth", 0);
    }

    /**
     * Callback run once the tap animation finishes, receiving the tapped view.
     */
    public interface ClickAnimation {
        void onClick(View v);
    }

    /**
     * Scales the tile up to 1.1 while fading it out; onAnimationEnd then resets scale and alpha to
     * 1.0 so the tile is visible again for the next tap, and only then runs the callback.
     */
    private void animateClickView(final View v, final ClickAnimation callback) {
       final float animationScale = 1.1f;
        ViewPropertyAnimator.animate(v).scaleX(animationScale).scaleY(animationScale).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewHelper.setScaleX(v, 1.0f);
                ViewHelper.setScaleY(v, 1.0f);
                ViewHelper.setAlpha(v, 1.0f);
                // isAdded skips navigation if the fragment was detached during the animation,
                // because starting an activity needs an attached host.
                if (callback != null && isAdded())
                    callback.onClick(v);

                super.onAnimationEnd(animation);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Navigation waits for the animation, so the target screen opens only after the fade
        // completes.
        animateClickView(v, new ClickAnimation(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.con_RelativeLayout_1:
                        startActivity(new Intent(getActivity(),CargoSendOneAty.class));
                        break;

                    case R.id.con_RelativeLayout_2:
                        Intent i = new Intent(getActivity(),CargoOrderAty.class);
                        // The sign value, 1 here and 2 for tile 4, is the only difference between
                        // the two launches of CargoOrderAty; tiles 3 and 5 do the same for
                        // CargoPriceAty.
                        i.putExtra("sign",1);
                        startActivity(i);
                        break;

                    case R.id.con_RelativeLayout_3:  //货到送货查询
                        Intent i1 = new Intent(getActivity(),CargoPriceAty.class);
                        i1.putExtra("sign",1);
                        startActivity(i1);
                        break;

                    case R.id.con_RelativeLayout_4:
                        Intent i3 = new Intent(getActivity(),CargoOrderAty.class);
                        i3.putExtra("sign",2);
                        startActivity(i3);
                        break;

                    case R.id.con_RelativeLayout_5:
                        Intent i4 = new Intent(getActivity(),CargoPriceAty.class);
                        i4.putExtra("sign",2);
                        startActivity(i4);
                        break;

                    case R.id.con_RelativeLayout_6:
                        // The last case needs no break because it ends the switch.
                        startActivity(new Intent(getActivity(),CargoBackCarAty.class));
                }
            }
        });

    }
}
