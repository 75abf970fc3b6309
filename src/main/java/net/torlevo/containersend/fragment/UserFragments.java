/*
 * Builds the user profile page from cached account data and routes each row to its own screen.
 * Name, phone and photo come from the "user_cache" preferences, and the rating comes from a
 * UserScore passed in the fragment arguments. The user-type label, the certification row and the
 * user-management row are set from the cached type, auth and account-type values. The basic-info
 * row is opened for a result, and its return reloads the cached name, phone and photo. Logout is
 * handed to Utils.logOut.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.containersend.activity.OrderAty;
import net.torlevo.utillibrary.Agreement.AgreementActivity;
import net.torlevo.utillibrary.Utils;
import net.torlevo.utillibrary.Auth.Certificate;
import net.torlevo.utillibrary.Auth.DriverOrgCertificateAty;
import net.torlevo.utillibrary.Auth.DriverPersonalCertificateAty;
import net.torlevo.utillibrary.Auth.OwnerAuthAty;
import net.torlevo.utillibrary.Auth.OwnerPersonalAuthAty;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.My_Information;
import net.torlevo.utillibrary.Problem.ProblemActivity;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.User.AboutActivity;
import net.torlevo.utillibrary.User.MyUserListAty;
import net.torlevo.utillibrary.User.SettingActivity;

public class UserFragments extends Fragment {

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_auth_text;
    private TextView tv_user_type;
    private ImageView iv_user_pic;
    private ButtonRectangle btn_logout;
    private MaterialRippleLayout info_renzheng, about_us, mr_setting, mr_user_manage, mr_my_order;
    private MaterialRippleLayout agreement_layout,problem_layout;
    private UserScore userScore;
    private RatingBar user_score;
    //基本信息
    private LinearLayout ll_information;
    private SharedPreferences user_cache;
    private View view_user_manage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_user_s, container, false);
        // The creator must put a UserScore under "userScore" in the arguments. It is read here,
        // before onViewCreated uses it to set the rating.
        userScore = (UserScore) getArguments().getSerializable("userScore");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_auth_text = (TextView) view.findViewById(R.id.tv_auth_text);
        tv_user_type = (TextView) view.findViewById(R.id.tv_user_type);
        iv_user_pic = (ImageView) view.findViewById(R.id.iv_user_pic);
        btn_logout = (ButtonRectangle) view.findViewById(R.id.btn_logout);
        info_renzheng = (MaterialRippleLayout) view.findViewById(R.id.info_renzheng);
        about_us = (MaterialRippleLayout) view.findViewById(R.id.about_us);
        mr_setting = (MaterialRippleLayout) view.findViewById(R.id.mr_setting);
        mr_user_manage = (MaterialRippleLayout) view.findViewById(R.id.mr_user_manage);
        mr_my_order = (MaterialRippleLayout) view.findViewById(R.id.mr_my_order);
        agreement_layout = (MaterialRippleLayout) view.findViewById(R.id.agreement_layout);
        problem_layout = (MaterialRippleLayout) view.findViewById(R.id.problem_layout);
        user_score = (RatingBar) view.findViewById(R.id.user_score);
        ll_information = (LinearLayout) view.findViewById(R.id.ll_information);
        // Shown or hidden together with mr_user_manage below.
        view_user_manage = view.findViewById(R.id.view_user_manage);

        // Must be assigned before setData, which does nothing while user_cache is null.
        user_cache = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        setData();
        // A missing score shows the full 5 stars. Otherwise the string is parsed, so "4.5" gives
        // 4.5 stars, and a non-numeric string throws NumberFormatException.
        if (userScore.getScore() == null) {
            user_score.setRating(5f);
        } else {
            user_score.setRating(Float.valueOf(userScore.getScore()));
        }
        //判断用户类型
        int userType = user_cache.getInt("key_user_type", 0);//0游客 1货主 2司机
        // Missing keys read as 0, meaning not authenticated; account_type falls back to -1, which
        // matches no branch below.
        int personalAuth = user_cache.getInt("key_personal_auth", 0);
        int truckAuth = user_cache.getInt("key_truck_auth", 0);
        int u_account_type = user_cache.getInt("account_type", -1);
        // Owners pass with personal auth alone, while drivers need both personal and truck auth. A
        // passed user gets a disabled certification row, and only account type 3 also sees user
        // management. A type outside 0 to 2 keeps the label from the layout.
        if (userType == 0) {
            tv_user_type.setText("(游客)");
        } else if (userType == 1) {
            tv_user_type.setText("(货主)");
            if (personalAuth == 1) {
                tv_auth_text.setText("信息认证（认证通过）");
                info_renzheng.setEnabled(false);
                if (u_account_type == 3) {
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                }
            }
        } else if (userType == 2) {
            tv_user_type.setText("(司机)");
            if (personalAuth == 1 && truckAuth == 1) {
                tv_auth_text.setText("信息认证（认证通过）");
                info_renzheng.setEnabled(false);
                if (u_account_type == 3) {
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                }
            }
        }
        //问题
        problem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ProblemActivity.class));
            }
        });
        //协议
        agreement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AgreementActivity.class));
            }
        });
        //用户管理
        mr_user_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyUserListAty.class));
            }
        });
        //信息认证
        info_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are re-read at click time. Here a missing type defaults to -1 rather than
                // 0, so it falls to the default case and opens Certificate.
                int u_type = user_cache.getInt("key_user_type", -1);
                int u_account_type = user_cache.getInt("account_type", -1);
                Intent i;
                switch (u_type) {
                    //货主
                    case 1:
                        // Account types 1 or 3 open the organisation screen and 2 or 4 the
                        // personal one; anything else opens Certificate. For example, a driver
                        // with account type 4 reaches DriverPersonalCertificateAty.
                        if (u_account_type == 1 || u_account_type == 3) {
                            i = new Intent(getActivity(), OwnerAuthAty.class);
                        } else if (u_account_type == 2 || u_account_type == 4) {
                            i = new Intent(getActivity(), OwnerPersonalAuthAty.class);
                        } else {
                            i = new Intent(getActivity(), Certificate.class);
                        }
                        break;
                    //司机
                    case 2:
                        if (u_account_type == 1 || u_account_type == 3) {
                            i = new Intent(getActivity(), DriverOrgCertificateAty.class);
                        } else if (u_account_type == 2 || u_account_type == 4) {
                            i = new Intent(getActivity(), DriverPersonalCertificateAty.class);
                        } else {
                            i = new Intent(getActivity(), Certificate.class);
                        }
                        break;
                    default:
                        i = new Intent(getActivity(), Certificate.class);
                        break;
                }
                startActivity(i);
            }
        });
        //关于我们
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        //退出登录
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start logout again. Nothing in this class
                // enables it again.
                btn_logout.setEnabled(false);
                Utils.logOut(getActivity(), user_cache);
            }
        });
        mr_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        //我的订单
        mr_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderAty.class);
                startActivity(intent);
            }
        });
        //基本信息
        ll_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), My_Information.class);
                // Request code 128 is the value that onActivityResult matches to refresh the
                // header.
                startActivityForResult(i, 128);
            }
        });

    }

    //设置用户数据
    public void setData() {
        // Public and null-guarded, so it is a no-op if called before onViewCreated has loaded the
        // preferences.
        if (user_cache != null) {
            // Missing name or phone shows a single space. A missing photo URL is the empty string,
            // which skips Glide and keeps whatever image the layout sets.
            String phone = user_cache.getString("mobile", " ");
            String name = user_cache.getString("username", " ");
            String url = user_cache.getString("user_pic", "");
            tv_name.setText(name);
            tv_phone.setText(phone);
            if (!"".equals(url)) {
                // Binding Glide to the activity ties the load to that activity's lifecycle.
                Glide.with(getActivity()).load(url).into(iv_user_pic);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the header is reloaded whether the info screen saved
        // changes or was cancelled.
        switch (requestCode) {
            case 128:
                setData();
                break;
            default:
                break;
        }
    }


}
