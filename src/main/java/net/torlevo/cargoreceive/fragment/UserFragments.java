/*
 * Builds the user profile screen: onCreateView inflates the layout and reads a serialized
 * UserScore from the fragment arguments, then onViewCreated binds the views, fills them from the
 * "user_cache" shared preferences and wires a click handler onto each menu row. The cached user
 * type, personal and truck auth flags and account type decide the type label, whether verification
 * shows as passed and is disabled, and whether account management appears. setData copies name,
 * phone and picture from the cache into the views, and runs both at start-up and when the info
 * screen started with request code 128 returns.
 */
package net.torlevo.cargoreceive.fragment;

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

import net.torlevo.cargoreceive.activity.CargoOrderListAty;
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

/**
 * 用户主界面
 */
public class UserFragments extends Fragment {

    private TextView tv_name, tv_phone;
    private ImageView iv_user_pic;
    private TextView tv_user_type, tv_auth_text;
    private ButtonRectangle btn_logout;
    private MaterialRippleLayout info_renzheng, about_us, mr_setting, mr_user_manage, mr_my_order, agreement_layout,
            problem_layout;
    private RatingBar user_score;
    private LinearLayout ll_information;
    /**
     * Set in onCreateView and read in onViewCreated without a null check, so the arguments must
     * carry a "userScore" entry.
     */
    private UserScore userScore;

    /**
     * Preferences file holding identity, auth flags and account type; the verification click
     * handler rereads it at click time instead of reusing the values read in onViewCreated.
     */
    private SharedPreferences user_cache;
    /**
     * Shown together with mr_user_manage only in the verified branches where account_type is 3.
     */
    private View view_user_manage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_user_s, container, false);
        // getArguments() must be non-null here; a fragment created without arguments fails on this
        // line.
        userScore = (UserScore) getArguments().getSerializable("userScore");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 控件初始化
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_user_type = (TextView) view.findViewById(R.id.tv_user_type);
        tv_auth_text = (TextView) view.findViewById(R.id.tv_auth_text);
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
        view_user_manage = view.findViewById(R.id.view_user_manage);
        // 获取缓存信息
        user_cache = getActivity().getSharedPreferences("user_cache", 0);

//设置用户信息
        setData();


        // 设置星级评价显示
        if (userScore.getScore() == null) {
            // A missing score is shown as the full five stars rather than zero.
            user_score.setRating(5.0f);
        } else {
            // The cached score is converted with Float.valueOf before being shown.
            user_score.setRating(Float.valueOf(userScore.getScore()));
        }

        // 设置用户类型
        int userType = user_cache.getInt("key_user_type", 0);
        // Auth flags use 1 for passed; a missing key reads as 0, meaning not passed.
        int personalAuth = user_cache.getInt("key_personal_auth", 0);
        int truckAuth = user_cache.getInt("key_truck_auth", 0);
        /**获取区别账户类型的值
         * */
        int u_account_type = user_cache.getInt("account_type", -1);
        // Type 0 is also the value when the key is absent, so an uncached user shows as guest; any
        // type other than 0, 1 or 2 leaves the label at its layout default.
        if (userType == 0) {
            tv_user_type.setText("(游客)");
        } else if (userType == 1) { // 货主
            tv_user_type.setText("(货主)");
            // An owner needs only personal auth to count as verified.
            if (personalAuth == 1) {
                tv_auth_text.setText("信息认证（认证通过）");
                info_renzheng.setEnabled(false);
                // account_type defaults to -1 when absent, so management stays hidden unless 3 was
                // cached.
                if (u_account_type == 3) {
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                }
            }
        } else if (userType == 2) { // 司机
            tv_user_type.setText("(司机)");
            // A driver needs both personal and truck auth; one alone leaves verification
            // clickable.
            if (personalAuth == 1 && truckAuth == 1) {
                tv_auth_text.setText("信息认证（认证通过）");
                info_renzheng.setEnabled(false);
                if (u_account_type == 3) {
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 常见问题点击事件
         * */
        problem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ProblemActivity.class));
            }
        });


        /**账户管理点击事件
         * 跳转页面MyUserListAty
         * */
        mr_user_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyUserListAty.class)
                );
            }
        });

        //信息认证点击事件
        info_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default -1 here, not 0 as above, so a missing type falls through to the default
                // case and opens Certificate.
                int u_type = user_cache.getInt(
                        "key_user_type", -1);
                int u_account_type = user_cache.getInt(
                        "account_type", -1);
                Intent i;
                switch (u_type) {

                    case 1:
                        // Account types 1 and 3 open the organisation screen, 2 and 4 the personal
                        // one, anything else Certificate; for example a driver with account type 4
                        // reaches DriverPersonalCertificateAty.
                        if (u_account_type == 1 || u_account_type == 3) {

                            i = new Intent(getActivity(), OwnerAuthAty.class);
                        } else if (u_account_type == 2 || u_account_type == 4) {
                            i = new Intent(getActivity(), OwnerPersonalAuthAty.class);
                        } else {
                            i = new Intent(getActivity(), Certificate.class);
                        }
                        break;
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

        // 关于我们点击事件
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
                // Disabled before logging out so a second tap cannot start logOut again.
                btn_logout.setEnabled(false);
                Utils.logOut(getActivity(), user_cache);
            }
        });

        // 设置点击事件
        mr_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        // 我的订单点击事件
        mr_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CargoOrderListAty.class);
                startActivity(intent);
            }
        });

        // 协议说明显示界面
        agreement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AgreementActivity.class));
            }
        });

        //个人信息点击事件
        ll_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), My_Information.class);
                // Started from the fragment rather than the activity so the result returns to this
                // fragment's onActivityResult, where 128 triggers a refresh.
                UserFragments.this.startActivityForResult(i, 128);
            }
        });
    }

    /**
     * 页面初始化
     */
    public void setData() {
        // user_cache is only null if setData runs before onViewCreated has assigned it; the views
        // are also bound there, so that order must hold.
        if (user_cache != null) {
            // Missing phone or name fall back to a single space rather than empty text.
            String phone = user_cache.getString("mobile", " ");
            String name = user_cache.getString("username", " ");
            String url = user_cache.getString("user_pic", "");
            tv_name.setText(name);
            tv_phone.setText(phone);
            // An empty URL skips Glide, leaving whatever image the layout defines.
            if (!"".equals(url)) {
                Glide.with(getActivity()).load(url).into(iv_user_pic);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 128 is handled; other codes pass through untouched.
        switch (requestCode) {

            case 128:
                // resultCode is not checked, so the views are refreshed even when the info screen
                // was cancelled.
                setData();
                break;
            default:
                break;
        }
    }
}
