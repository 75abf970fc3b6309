/*
 * Shows the signed-in user's profile page: name, phone, picture and rating, a role label, a
 * certification row, and a set of rows that open other screens. onCreateView takes a UserScore
 * from the fragment arguments. onViewCreated then binds the views, reads the role and
 * certification flags from the private "user_cache" preferences, fills the header through setData
 * and wires every click listener. The preferences are read once per view creation. Returning from
 * My_Information re-runs setData to refresh name, phone and picture, but it does not refresh the
 * role label, the certification row or the rating.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.cargosend.activity.CargoOrderAty;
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
 * This class only reads the preferences itself; the logout handler passes them on to Utils.logOut.
 */
public class UserFragments extends Fragment {
    private TextView tv_user_type, tv_auth_text, tv_name, tv_phone;
    private MaterialRippleLayout info_renzheng, about_us, mr_setting, mr_user_manage, mr_my_order, agreement_layout, problem_layout;
    private ImageView iv_user_pic;
    private ButtonRectangle btn_logout;
    private RatingBar user_score;
    /**
     * Set in onCreateView from the "userScore" argument and read in onViewCreated for the rating
     * bar; the framework calls onCreateView first, so the value is in place by then.
     */
    private UserScore userScore;
    /**
     * Assigned in onViewCreated; until then setData does nothing because of its null check.
     */
    private SharedPreferences user_cache;
    private LinearLayout ll_information;
    private View view_user_manage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_user_s, container, false);
        // The fragment must be created with an arguments Bundle holding a Serializable UserScore
        // under "userScore", because onViewCreated dereferences it to read the score.
        userScore = (UserScore) getArguments().getSerializable("userScore");
        return v;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Must be assigned before setData runs, otherwise setData skips filling name, phone and
        // picture.
        user_cache = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        setData();
        // A missing score shows a full five stars. Otherwise the score string is parsed as a
        // float, so "4.5" gives 4.5 stars, and a non-numeric string throws NumberFormatException
        // here.
        if (userScore.getScore() == null) {
            user_score.setRating(5);
        } else {
            user_score.setRating(Float.valueOf(userScore.getScore()));
        }
        // Absent keys give user type 0 and both auth flags 0, so a fresh install shows the guest
        // label and an unverified certification row. account_type defaults to -1, which matches
        // none of the checked values.
        int userType = user_cache.getInt("key_user_type", 0);
        int personalAuth = user_cache.getInt("key_personal_auth", 0);
        int truckAuth = user_cache.getInt("key_truck_auth", 0);
        int u_account_type = user_cache.getInt("account_type", -1);
        // Only types 0, 1 and 2 set a label; any other stored value leaves tv_user_type with its
        // layout text.
        if (userType == 0) {
            tv_user_type.setText("(游客)");
        } else if (userType == 1) {
            tv_user_type.setText("(货主)");
            // Owners count as verified with personal auth alone, while drivers below also need
            // truck auth. Verified users get the passed text and a disabled certification row, so
            // its click handler no longer opens any certification screen.
            if (personalAuth == 1) {
                tv_auth_text.setText("信息认证（认证通过）");
                info_renzheng.setEnabled(false);
                // Account type 3 is the only value that reveals the user-management row together
                // with its separator view; otherwise both keep their layout visibility.
                if (u_account_type == 3) {
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                }
            }
        } else if (userType == 2) {
            tv_user_type.setText("(司机)");
            // Example: a driver with key_personal_auth 1 but key_truck_auth 0 keeps the
            // certification row enabled and never sees user management, even with account type 3.
            if (personalAuth == 1 && truckAuth == 1) {
                tv_auth_text.setText("信息认证（认证通过）");
                info_renzheng.setEnabled(false);
                if (u_account_type == 3) {
                    mr_user_manage.setVisibility(View.VISIBLE);
                    view_user_manage.setVisibility(View.VISIBLE);
                }
            }
        }
        problem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProblemActivity.class));
            }
        });
        mr_user_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyUserListAty.class));
            }
        });
        agreement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AgreementActivity.class));
            }
        });
        // Re-reads the preferences at click time instead of reusing the values from onViewCreated,
        // so it routes by whatever is stored when the row is tapped.
        info_renzheng.setOnClickListener(new View.OnClickListener()

                                         {
                                             @Override
                                             public void onClick(View v) {
                                                 int u_type = user_cache.getInt("key_user_type", -1);
                                                 int u_account_type = user_cache.getInt("account_type", -1);
                                                 Intent i;
                                                 // User type 1 goes to the owner screens and 2 to the
                                                 // driver screens. Account type 1 or 3 picks
                                                 // OwnerAuthAty or DriverOrgCertificateAty, and 2 or
                                                 // 4 picks the personal variant. Anything else,
                                                 // including a missing user type (default -1), falls
                                                 // back to Certificate. Example: user type 2 with
                                                 // account type 4 opens DriverPersonalCertificateAty.
                                                 switch (u_type) {
                                                     case 1:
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
                                         }

        );

        about_us.setOnClickListener(new View.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getActivity(), AboutActivity.class));
                                        }
                                    }

        );
        //退出登录
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before logging out so repeated taps cannot start a second logout;
                // nothing here re-enables it.
                btn_logout.setEnabled(false);
                Utils.logOut(getActivity(), user_cache);
            }
        });

        mr_setting.setOnClickListener(new View.OnClickListener()

                                      {
                                          @Override
                                          public void onClick(View v) {
                                              startActivity(new Intent(getActivity(), SettingActivity.class));
                                          }
                                      }

        );
        mr_my_order.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View v) {
                                               Intent intent = new Intent(getActivity(), CargoOrderAty.class);
                                               startActivity(intent);
                                           }
                                       }

        );

        ll_information.setOnClickListener(new View.OnClickListener()

                                          {
                                              @Override
                                              public void onClick(View view) {
                                                  Intent i = new Intent(getActivity(), My_Information.class);
                                                  // 8 << 4 is 128; onActivityResult matches the same
                                                  // expression to refresh the header.
                                                  startActivityForResult(i, 8 << 4);
                                              }
                                          }

        );
    }

    /**
     * Fills name and phone from the preferences, defaulting each to a single space when absent,
     * and loads user_pic with Glide only when a URL is stored. Called from onViewCreated and again
     * after My_Information returns.
     */
    public void setData() {
        if (user_cache != null) {
            String phone = user_cache.getString("mobile", " ");
            String name = user_cache.getString("username", " ");
            String url = user_cache.getString("user_pic", "");
            tv_name.setText(name);
            tv_phone.setText(phone);
            // Without a stored picture URL, Glide is skipped and iv_user_pic keeps whatever it
            // already shows.
            if (!"".equals(url)) {
                Glide.with(getActivity()).load(url).into(iv_user_pic);
            }
        }
    }

    /**
     * Refreshes the header on request code 128 whatever the result code, so a cancelled
     * My_Information screen still triggers a reload; other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8 << 4:
                setData();
                break;
            default:
                break;
        }
    }
}
