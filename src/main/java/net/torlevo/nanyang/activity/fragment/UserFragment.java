/*
 * Shows the signed-in user's profile page. Name, phone, picture and account flags come from the
 * "user_cache" shared preferences, and the rating comes from a UserScore passed in the fragment
 * arguments. onViewCreated turns the cached user type, account type, auth flags and fleet id into
 * a type label, an auth-state label and the visibility of the user-management row. Click handlers
 * bound with xUtils @Event open other screens, and the certification handler picks its target from
 * the same cached values. Logout wipes the cache, and coming back from the information screen
 * (request 128) reruns setData so edits show.
 */
package net.torlevo.nanyang.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.activity.AboutAty;
import net.torlevo.nanyang.activity.LoginAty;
import net.torlevo.nanyang.activity.SettingAty;
import net.torlevo.nanyang.base.BaseFragment;
import net.torlevo.utillibrary.Agreement.AgreementActivity;
import net.torlevo.utillibrary.Auth.Certificate;
import net.torlevo.utillibrary.Auth.DriverOrgCertificateAty;
import net.torlevo.utillibrary.Auth.DriverPersonalCertificateAty;
import net.torlevo.utillibrary.Auth.OwnerAuthAty;
import net.torlevo.utillibrary.Auth.OwnerPersonalAuthAty;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.My_Information;
import net.torlevo.utillibrary.Problem.ProblemActivity;
import net.torlevo.utillibrary.User.MyUserListAty;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_user)
public class UserFragment extends BaseFragment {


    @ViewInject(R.id.iv_user_pic)
    private ImageView iv_user_pic;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.mr_user_manage)
    private MaterialRippleLayout mr_user_manage;
    @ViewInject(R.id.info_renzheng)
    private MaterialRippleLayout info_renzheng;
    @ViewInject(R.id.problem_layout)
    private MaterialRippleLayout problem_layout;
    @ViewInject(R.id.agreement_layout)
    private MaterialRippleLayout agreement_layout;
    @ViewInject(R.id.btn_logout)
    private ButtonRectangle btn_logout;
    @ViewInject(R.id.tv_user_type)
    private TextView tv_user_type;
    @ViewInject(R.id.tv_auth_text)
    private TextView tv_auth_text;
    @ViewInject(R.id.view_user_manage)
    private View view_user_manage;
    @ViewInject(R.id.group_membership)
    private TextView group_membership;
    @ViewInject(R.id.user_score)
    private RatingBar user_score;
    @ViewInject(R.id.ll_information)
    private LinearLayout ll_information;
    /**
     * Assigned only in onViewCreated; the click handlers read it without a null check, so they
     * rely on the view having been created first.
     */
    private SharedPreferences user_cache;
    private UserScore userScore = new UserScore();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The creator must put a serializable UserScore under "userScore"; this replaces the empty
        // object built at field initialisation.
        userScore = (UserScore) getArguments().getSerializable("userScore");
        user_cache = getActivity().getSharedPreferences("user_cache", Activity.MODE_PRIVATE);
        // Runs after user_cache is assigned, because setData does nothing while user_cache is
        // null.
        setData();
        int user_type, p_auth, c_auth, u_account_type;
        String pic_account;
        // A missing score shows a full 5.0 rating; otherwise the string is parsed, so "4.5" gives
        // four and a half stars and a non-numeric string throws NumberFormatException.
        if (userScore.getScore() == null) {
            user_score.setRating(5.0f);
        } else {
            user_score.setRating(Float.valueOf(userScore.getScore()));
        }
        user_type = user_cache.getInt("key_user_type", 0);//声明并获取当前用户类型，默认为0
        p_auth = user_cache.getInt("key_personal_auth", 0);//声明并获取当前用户的个人认证信息
        c_auth = user_cache.getInt("key_truck_auth", 0);//声明并获取当前用户的卡车认证信息
        // The -1 default matches none of the account-type checks below, so a missing value falls
        // to the personal or individual labels.
        u_account_type = user_cache.getInt("account_type", -1);//声明并获取当前用户的账户类型
        pic_account = user_cache.getString("pic_account", "");//声明并获取当前用户的车队id
        // Type 0, the default when nothing is cached, gets the guest label. Type 1 is labelled
        // enterprise for account types 1 and 3 and personal otherwise. Type 2 gets the driver
        // labels. Any other type leaves both labels untouched.
        if (user_type == 0) {
            tv_user_type.setText("(游客)");
        } else if (user_type == 1) {
            if (u_account_type == 1 || u_account_type == 3) {
                tv_user_type.setText("(企业)");
            } else {
                tv_user_type.setText("(个人)");
            }
            // A passed personal auth disables the auth row so it can't be reopened. Account type 3
            // also reveals the user-management row and its divider; for example type 1, account 3,
            // p_auth 1 shows enterprise, auth passed and management.
            if (p_auth == 1) {
                tv_auth_text.setText("信息认证（认证通过）");
                info_renzheng.setEnabled(false);
                if (u_account_type == 3) {
                    tv_user_type.setText("(企业)");
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                }
            }
        } else if (user_type == 2) {

            // Always replaced by one of the two branches just below.
            tv_user_type.setText("(司机)");
            // A fleet id of "0" or empty means the driver has no fleet: account types 1 and 3 read
            // enterprise, others individual driver. Any other id, such as "17", reads fleet
            // driver.
            if ((pic_account.equals("0")) || (pic_account.equals(""))) {
                if ((u_account_type == 1) || (u_account_type == 3)) {
                    tv_user_type.setText("(企业)");
                } else {
                    tv_user_type.setText("(个体司机)");
                }
            } else {
                tv_user_type.setText("(车队司机)");
            }
            // For drivers, account type 3 counts as passed on personal auth alone and relabels the
            // membership row as fleet management. Other account types also need the truck auth
            // flag c_auth equal to 1 before the row is disabled.
            if (p_auth == 1) {
                if (u_account_type == 3) {
                    tv_auth_text.setText("信息认证（认证通过）");
                    info_renzheng.setEnabled(false);
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                    group_membership.setText("车队管理");
                } else {
                    if (c_auth == 1) {
                        tv_auth_text.setText("信息认证（认证通过）");
                        info_renzheng.setEnabled(false);
                    }

                }
            }
        }
    }

    @Event(R.id.info_renzheng)
    private void openCertificate(View view) {
        // Unlike onViewCreated, a missing user type defaults to -1 here, which falls to the
        // default case and opens the generic Certificate screen.
        int u_type = user_cache.getInt("key_user_type", -1);
        int u_account_type = user_cache.getInt("account_type", -1);
        String pic_account = user_cache.getString("pic_account", "");
        Intent i;
        // For example user type 1, account 3 and fleet id "0" opens OwnerAuthAty. Any other fleet
        // id, including an empty one, opens OwnerPersonalAuthAty with sign 2.
        switch (u_type) {
            case 1:
                if (u_account_type == 1 || u_account_type == 3) {
                    if (pic_account.equals("0")) {
                        i = new Intent(getActivity(), OwnerAuthAty.class);
                    } else {
                        i = new Intent(getActivity(), OwnerPersonalAuthAty.class);
                        i.putExtra("sign", 2);
                    }
                } else if (u_account_type == 2 || u_account_type == 4) {
                    i = new Intent(getActivity(), OwnerPersonalAuthAty.class);
                    i.putExtra("sign", 1);
                } else {
                    i = new Intent(getActivity(), Certificate.class);
                }
                break;
            case 2:
                if (u_account_type == 1 || u_account_type == 3) {
                    if (pic_account.equals("0")) {
                        i = new Intent(getActivity(), DriverOrgCertificateAty.class);
                    } else {
                        i = new Intent(getActivity(), DriverPersonalCertificateAty.class);
                        i.putExtra("sign", 2);
                    }
                } else if (u_account_type == 2 || u_account_type == 4) {
                    // Unlike the owner branch, this start passes no "sign" extra.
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

    @Event(R.id.btn_logout)
    private void doLogout(View view) {
        // Disabled first so a second tap can't start LoginAty twice while this screen is closing.
        btn_logout.setEnabled(false);
        SharedPreferences.Editor editor = user_cache.edit();
        // Removes every key, so later reads see their defaults (user type 0, empty uid); apply
        // writes to disk in the background.
        editor.clear();
        editor.apply();
        startActivity(new Intent(getActivity(), LoginAty.class));
        // Finishing the host activity keeps Back from returning to the signed-in screens.
        getActivity().finish();
    }

    @Event(R.id.mr_user_manage)
    private void userManage(View view) {
        startActivity(new Intent(getActivity(), MyUserListAty.class));
    }

    @Event(R.id.problem_layout)
    private void problemClick(View view) {
        startActivity(new Intent(getActivity(), ProblemActivity.class));
    }

    @Event(R.id.about_layout)
    private void abous(View view) {
        startActivity(new Intent(getActivity(), AboutAty.class));
    }

    @Event(R.id.setting_layout)
    private void setting(View view) {
        startActivity(new Intent(getActivity(), SettingAty.class));
    }

    @Event(R.id.ll_information)
    private void gotoinformation(View view) {
        Intent i = new Intent(getActivity(), My_Information.class);
        // The request code 128 is what onActivityResult matches to refresh the header.
        startActivityForResult(i, 128);
    }

    @Event(R.id.agreement_layout)
    private void agreementClick(View view) {
        Intent i = new Intent(getActivity(), AgreementActivity.class);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the header reloads from the cache even when the
        // information screen was cancelled.
        switch (requestCode) {
            case 128:
                setData();
                break;
        }
    }

    public void setData() {
        String phone, name, url;
        if (user_cache != null) {
            // The single-space defaults leave name and phone visibly blank. An empty picture URL
            // skips Glide and keeps whatever image is already shown.
            phone = user_cache.getString("mobile", " ");
            name = user_cache.getString("username", " ");
            url = user_cache.getString("user_pic", "");
            tv_name.setText(name);
            tv_phone.setText(phone);
            if (!"".equals(url)) {
                Glide.with(getActivity()).load(url).into(iv_user_pic);
            }
        }
    }

}
