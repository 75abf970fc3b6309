/*
 * Builds the user profile screen from a UserScore passed in the fragment arguments and from values
 * cached in the user_cache preferences. onCreateView inflates the layout and takes the UserScore
 * from the arguments. onViewCreated finds the views and fills name, phone and avatar through
 * setData. It then sets the rating, chooses the user type label and authentication state from
 * cached ints, and wires each entry to its activity. The information entry is started for a result
 * with request code 128. onActivityResult calls setData again for that code, so name, phone and
 * picture are refreshed after editing.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.containerreceive.app.activity.MyOrderListActivity;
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


	private TextView tv_name,tv_phone,tv_user_type,tv_auth_text,group_membership;
	private View view_user_manage;
	private ImageView iv_user_pic;
	private ButtonRectangle btn_logout;
	private MaterialRippleLayout info_renzheng,about_us,mr_setting,mr_user_manage,mr_my_order,agreement_layout,problem_layout;
	private UserScore userScore;
	private SharedPreferences user_cache;
	private RatingBar user_score;

	private LinearLayout ll_information;
	public UserFragments(){
		super();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View v= inflater.inflate(R.layout.frag_user_s, container, false);
		// The arguments must hold a Serializable under the key userScore, because onViewCreated
		// reads the rating from it.
		userScore=(UserScore) getArguments().getSerializable("userScore");
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tv_name=(TextView)view.findViewById(R.id.tv_name);
		tv_phone=(TextView)view.findViewById(R.id.tv_phone);
		tv_user_type=(TextView)view.findViewById(R.id.tv_user_type);

		tv_auth_text=(TextView)view.findViewById(R.id.tv_auth_text);
		group_membership =(TextView)view.findViewById(R.id.group_membership);

		iv_user_pic=(ImageView)view.findViewById(R.id.iv_user_pic);
		btn_logout=(ButtonRectangle)view.findViewById(R.id.btn_logout);
		info_renzheng=(MaterialRippleLayout)view.findViewById(R.id.info_renzheng);
		about_us=(MaterialRippleLayout)view.findViewById(R.id.about_us);
		mr_setting=(MaterialRippleLayout)view.findViewById(R.id.mr_setting);
		mr_user_manage=(MaterialRippleLayout)view.findViewById(R.id.mr_user_manage);
		mr_my_order=(MaterialRippleLayout)view.findViewById(R.id.mr_my_order);
		agreement_layout=(MaterialRippleLayout)view.findViewById(R.id.agreement_layout);
		problem_layout=(MaterialRippleLayout)view.findViewById(R.id.problem_layout);
		user_score=(RatingBar)view.findViewById(R.id.user_score);
		ll_information=(LinearLayout)view.findViewById(R.id.ll_information);
		
		view_user_manage=view.findViewById(R.id.view_user_manage);
		// This must be assigned before setData, which does nothing while user_cache is null.
		user_cache = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);

		setData();

		// A missing score shows five stars. Otherwise the string must parse as a float; for
		// example "4.5" sets a rating of 4.5.
		if (userScore.getScore()==null){
			user_score.setRating(5);
		}else {
			user_score.setRating(Float.valueOf(userScore.getScore()));
		}

		mr_user_manage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//用户管理
				Intent intent=new Intent(getActivity(),MyUserListAty.class);
				startActivity(intent);
			}
		});

		problem_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//问题反馈
				Intent intent=new Intent(getActivity(),ProblemActivity.class);
				startActivity(intent);
			}
		});

		agreement_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//用户服务协议
				Intent intent=new Intent(getActivity(),AgreementActivity.class);
				startActivity(intent);
			}
		});

		// The defaults are 0 for user type and both auth flags, -1 for account type and empty for
		// pic_account. A missing key therefore lands in the visitor branch or on the
		// unauthenticated paths.
		int userType=user_cache.getInt("key_user_type", 0);
		int personalAuth=user_cache.getInt("key_personal_auth", 0);
		int truckAuth=user_cache.getInt("key_truck_auth", 0);
		int u_account_type=user_cache.getInt("account_type", -1);
		String pid_account=user_cache.getString("pic_account", "");
		// Type 0 is labelled visitor, 1 cargo owner and 2 driver. Any other value leaves the label
		// as the layout set it.
		if (userType == 0) {
			tv_user_type.setText("(游客)");
		} else if (userType == 1) {
			tv_user_type.setText("(货主)");
			if (personalAuth == 1) {
				tv_auth_text.setText("信息认证（认证通过）");
				info_renzheng.setEnabled(false);

				// For cargo owners, user management appears only when personal auth is 1 and
				// account type is 3.
				if (u_account_type==3){
					//组织认证，组织认证后还可以增加/删除用户
					mr_user_manage.setVisibility(View.VISIBLE);
					view_user_manage.setVisibility(View.VISIBLE);
				}
			}
		} else if (userType == 2) {
			tv_user_type.setText("(司机)");
			// A pic_account of "" or "0" gives the label enterprise for account type 3 and
			// individual driver otherwise. Any other value gives fleet driver, overriding the
			// plain driver label set just above.
			if (pid_account.equals("0")||pid_account.equals("")){
				if (u_account_type==3){
					tv_user_type.setText("(企业)");
				}else {
					tv_user_type.setText("(个体司机)");
				}
			}else {
				tv_user_type.setText("(车队司机)");
			}
			// A driver counts as authenticated when personal auth is 1 and either account type is
			// 3 or truck auth is 1. Account type 3 also shows user management and renames the
			// group label to fleet management. Disabling info_renzheng stops an authenticated user
			// from reopening certification.
			if (personalAuth == 1) {
				if (u_account_type==3){
					tv_auth_text.setText("信息认证（认证通过）");
					info_renzheng.setEnabled(false);
					//组织认证，组织认证后还可以增加/删除用户
					mr_user_manage.setVisibility(View.VISIBLE);
					view_user_manage.setVisibility(View.VISIBLE);
					group_membership.setText("车队管理");
				}else if (truckAuth == 1) {
					tv_auth_text.setText("信息认证（认证通过）");
					info_renzheng.setEnabled(false);
				}
			}
		}

		// Rereads user type and account type at click time, with -1 defaults, instead of using the
		// values above. For both owners and drivers, account types 1 and 3 open the organisation
		// form and 2 and 4 open the personal form. Anything else, including an unknown user type,
		// opens the generic Certificate screen.
		info_renzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i;
				int u_type=user_cache.getInt("key_user_type", -1);
				int u_account_type=user_cache.getInt("account_type", -1);
				switch (u_type) {
					case 1:
						if (u_account_type==1||u_account_type==3){//组织货主
							i = new Intent(getActivity(), OwnerAuthAty.class);
						}else if (u_account_type==2||u_account_type==4){//个人货主
							i = new Intent(getActivity(), OwnerPersonalAuthAty.class);
						}else{
							i = new Intent(getActivity(), Certificate.class);
						}
						break;
					case 2:
						if (u_account_type==1||u_account_type==3){//组织司机
							i = new Intent(getActivity(), DriverOrgCertificateAty.class);
						}else if (u_account_type==2||u_account_type==4){//个人司机
							i = new Intent(getActivity(), DriverPersonalCertificateAty.class);
						}else{
							i = new Intent(getActivity(), Certificate.class);
						}
						break;
					default:
						i = new Intent(getActivity(), Certificate.class);
				}
				startActivity(i);
			}
		});

		about_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), AboutActivity.class);
				startActivity(i);
			}
		});

		//退出登录
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before logging out, so a second tap cannot call logOut
				// again.
				btn_logout.setEnabled(false);
				Utils.logOut(getActivity(), user_cache);
			}
		});

		mr_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SettingActivity.class);
				startActivity(i);
			}
		});

		mr_my_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//我的订单
				Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
				startActivity(intent);
			}
		});

		ll_information.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), My_Information.class);
				// onActivityResult matches request code 128 to refresh the header. The result code
				// and data are not checked.
				startActivityForResult(i, 128);
			}
		});
	}



	/**
	 * Missing name and phone fall back to a single space. When no picture URL is cached, nothing
	 * is loaded and the image view keeps whatever it already shows.
	 */
	public void setData(){

		if (user_cache != null) {
			String phone = user_cache.getString("mobile", " ");
			String name = user_cache.getString("username", " ");
			String url = user_cache.getString("user_pic", "");
			tv_name.setText(name);
			tv_phone.setText(phone);
			if (!"".equals(url)) {
				Glide.with(getActivity()).load(url).into(iv_user_pic);
			}
		}
	}

	/**
	 * Any result for code 128, including a cancel, triggers setData. Other codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 128:
				setData();
				break;
			default:
				break;
		}
	}
}
