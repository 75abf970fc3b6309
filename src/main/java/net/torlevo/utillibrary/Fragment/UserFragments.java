/*
 * A profile screen showing the user's name, phone, avatar and rating, with rows leading to
 * certification, about, settings and personal information screens. onCreateView takes a UserScore
 * from the fragment arguments under "userScore". Name, phone and avatar come from the "user_cache"
 * preferences through setData. The certification row chooses its target screen from the cached
 * user type and account type. Returning from the information screen with request code 128 calls
 * setData again, so the screen shows the edited values.
 */
package net.torlevo.utillibrary.Fragment;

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
import android.widget.RatingBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.Auth.Certificate;
import net.torlevo.utillibrary.Auth.DriverOrgCertificateAty;
import net.torlevo.utillibrary.Auth.DriverPersonalCertificateAty;
import net.torlevo.utillibrary.Auth.OwnerAuthAty;
import net.torlevo.utillibrary.Auth.OwnerPersonalAuthAty;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.My_Information;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.User.AboutActivity;
import net.torlevo.utillibrary.User.SettingActivity;

public class UserFragments extends Fragment {



    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_user_pic;
    private RatingBar user_score;
    private ButtonRectangle btn_logout;
    private LinearLayout ll_information;
    private UserScore userScore;
    private SharedPreferences user_cache;
    private MaterialRippleLayout info_renzheng,about_us,mr_setting,mr_my_order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_user_s,container,false);
        Bundle bundle = getArguments();
        // Requires the arguments bundle to be present; the score is read later in onViewCreated.
        userScore = (UserScore) bundle.getSerializable("userScore");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        iv_user_pic = (ImageView) view.findViewById(R.id.iv_user_pic);
        btn_logout = (ButtonRectangle) view.findViewById(R.id.btn_logout);
        info_renzheng = (MaterialRippleLayout) view.findViewById(R.id.info_renzheng);
        about_us = (MaterialRippleLayout) view.findViewById(R.id.about_us);
        mr_setting = (MaterialRippleLayout) view.findViewById(R.id.mr_setting);
        mr_my_order = (MaterialRippleLayout) view.findViewById(R.id.mr_my_order);
        user_score = (RatingBar) view.findViewById(R.id.user_score);
        ll_information = (LinearLayout)view.findViewById(R.id.ll_information);
        // Must be assigned before setData, which skips all work while user_cache is null.
        user_cache = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        setData();
        // A missing score shows the full 5.0 rating.
        if (userScore.getScore() == null){
            user_score.setRating(5.0f);
        }else{
            // The score must be numeric text; for example "4.5" shows four and a half stars.
            // Float.valueOf throws NumberFormatException on anything else.
            user_score.setRating(Float.valueOf(userScore.getScore()));
        }
        info_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values default to -1 when absent, which routes to the generic Certificate
                // screen.
                int u_type = user_cache.getInt("key_user_type", -1);
                int u_account_type = user_cache.getInt("account_type", -1);
                Intent i;
                // Account types 1 and 3 go to the organisation screen, and 2 and 4 go to the
                // personal one. For example, user type 1 with account type 4 opens
                // OwnerPersonalAuthAty. Any other combination opens Certificate.
                switch (u_type){
                    case 2://司机
                        if (u_account_type == 1 || u_account_type == 3) {// 企业
                            i = new Intent(getActivity(), DriverOrgCertificateAty.class);
                        } else if (u_account_type == 2 || u_account_type == 4) {// 个人
                            i = new Intent(getActivity(), DriverPersonalCertificateAty.class);
                        } else {
                            i = new Intent(getActivity(), Certificate.class);
                        }
                        break;
                    case 1://货主
                        if (u_account_type == 1 || u_account_type == 3) {// 企业
                            i = new Intent(getActivity(), OwnerAuthAty.class);
                        } else if (u_account_type == 2 || u_account_type == 4) {// 个人
                            i = new Intent(getActivity(), OwnerPersonalAuthAty.class);
                        } else {
                            i = new Intent(getActivity(), Certificate.class);
                        }
                        break;
                    default :
                        i = new Intent(getActivity(), Certificate.class);
                        break;
                }
                startActivity(i);
            }
        });

        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),AboutActivity.class));
            }
        });

        mr_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),SettingActivity.class));
            }
        });

        mr_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ll_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), My_Information.class);
                // Request code 128 is matched in onActivityResult to refresh the profile fields.
                startActivityForResult(i, 128);
            }
        });
    }

    public void setData(){
        if (user_cache!=null){
            // A missing name or phone is shown as a single space.
            String phone = user_cache.getString("mobile", " ");
            String name = user_cache.getString("username", " ");
            String url = user_cache.getString("user_pic", "");
            tv_name.setText(name);
            tv_phone.setText(phone);
            // With no stored picture URL, Glide is skipped and the image from the layout stays.
            if (!"".equals(url)) {
                Glide.with(getActivity()).load(url).into(iv_user_pic);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on request 128 whatever the result code, so cancelling the information screen
        // also re-reads the cache.
        switch (requestCode){
            case 128:
                setData();
                break;
        }
    }
}
