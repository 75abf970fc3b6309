/*
 * Runs the main screen after login: a bottom bar of four tabs swaps fragments in one container,
 * while background requests refresh cached data in two preference stores. On create it checks for
 * a stored uid, prefetches truck and box company lists into sys_cache, and shows the home tab.
 * Each resume reloads the user profile into user_cache; after the first reload finishes, checkAuth
 * reads the stored auth fields and may offer a dialog that opens an authentication screen. The
 * user tab works differently from the others: it first fetches a score and only builds its
 * fragment when that request ends. All network callbacks write through preference editors and
 * persist in onFinished.
 */
package net.torlevo.nanyang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.activity.fragment.CreditFragment;
import net.torlevo.nanyang.activity.fragment.HomeFragment;
import net.torlevo.nanyang.activity.fragment.UserFragment;
import net.torlevo.nanyang.activity.fragment.WalletFragment;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.utillibrary.Auth.CarCertificateAty;
import net.torlevo.utillibrary.Auth.Certificate;
import net.torlevo.utillibrary.Auth.DriverOrgCertificateAty;
import net.torlevo.utillibrary.Auth.DriverPersonalCertificateAty;
import net.torlevo.utillibrary.Auth.OwnerAuthAty;
import net.torlevo.utillibrary.Auth.OwnerPersonalAuthAty;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.UpdateManager;
import net.torlevo.utillibrary.UtilIconFont;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout, the annotated view fields and the tab click handler are bound through xUtils
 * annotations, so the fields are usable only after that injection has run during creation;
 * toolbar, toolbar_title, user_cache and sys_cache are inherited, not declared here.
 */
@ContentView(R.layout.aty_main)
public class MainAty extends BaseActivity {

    //选项卡
    @ViewInject(R.id.icon_home) private UtilIconFont icon_home;
    @ViewInject(R.id.icon_wallet) private UtilIconFont icon_wallet;
    @ViewInject(R.id.icon_user) private UtilIconFont icon_user;
    @ViewInject(R.id.text_home) private TextView text_home;
    @ViewInject(R.id.text_wallet) private TextView text_wallet;
    @ViewInject(R.id.text_user) private TextView text_user;
    /**
     * Container of the credit tab; onCreate reveals it only for some user types, otherwise it
     * keeps the visibility the layout gives it.
     */
    @ViewInject(R.id.tab_credit) private LinearLayout ll_credit;
    @ViewInject(R.id.icon_credit) private UtilIconFont icon_credit;
    @ViewInject(R.id.text_credit) private TextView text_credit;
    //碎片
    private Fragment frag_home;
    private Fragment frag_wallet;
    private Fragment frag_user;
    private Fragment frag_credit;

    /**
     * A single editor on sys_cache shared by both prefetch callbacks; each puts its own key and
     * commits in onFinished, so one commit may also persist a value another request has already
     * put.
     */
    private SharedPreferences.Editor sys_editor;
    /**
     * Raised only right after checkAuth runs, so the auth prompt appears at most once per activity
     * instance even though doSaveUserInfo runs on every resume.
     */
    private int loginFlag = 0;
    /**
     * Score handed to the user fragment; getScore replaces it each time the user tab is tapped.
     */
    private UserScore userScore;
/**************************************************************************************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because setSelect adds them again while its fields are empty.
        super.onCreate(null);
        sys_editor=sys_cache.edit();
        String uid = user_cache.getString("uid", "");
        int user_type = user_cache.getInt("user_type", 0);
        // Without a uid the whole user_cache is cleared and the login screen is opened.
        if (uid == null || uid.equals("")) {
            Toast.makeText(this, "获取用户信息失败，尝试重新登录", Toast.LENGTH_SHORT).show();
            //跳转登录页面并清楚数据
            SharedPreferences.Editor editor = user_cache.edit();
            editor.clear();
            editor.apply();
            startActivityWithFinish(LoginAty.class);
        } else {
            //用户类型为0或1时显示信用选项卡
            if (user_type == 1 || user_type == 0) {
                ll_credit.setVisibility(View.VISIBLE);
            }
        }
        // Home is the default tab and only the user tab shows the toolbar.
        toolbar.setVisibility(View.GONE);
        //获取车辆数据和箱公司数据，备用
        doGetTruckInfo();
        doGetBoxCompany();
        //默认选中
        setSelect(0);
        //检查更新
        UpdateManager manager=new UpdateManager(this);
        manager.checkUpdate(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so auth states changed in an authentication screen are reloaded
        // when the user returns here.
        doSaveUserInfo();
    }

/************************************************************************************************/
    private void checkAuth() {
        int userType = user_cache.getInt("key_user_type", 0);//  获取用户类型
        int accountType= user_cache.getInt("account_type",0);//  获取用户账号类型
        int hdAuth = user_cache.getInt("key_owner_auth", 0);//   获取货主认证状态
        int sjAuth = user_cache.getInt("key_driver_org_auth", 0);//获取司机认证
        int personalAuth = user_cache.getInt("key_personal_auth", 0);//个人用户认证
        int truckAuth=user_cache.getInt("key_truck_auth",0);//车辆认证
        String pidAccount=user_cache.getString("pic_account","");//主账户ID
        //如果userType//用户类型=0或者accountType//账号类型=0跳转认证页面
        if(userType==0||accountType==0){
            Intent i=new Intent(MainAty.this,Certificate.class);
            showDialog("欢迎登录示例互联网物流平台，为保证您的正常使用，请您先进行实名认证！",i);
        }else if(userType==1&&accountType==1&&(hdAuth==3||personalAuth==3)){ //如果货主，主账户且没有认证
            Intent i; //如果属于多人账号，则跳转到企业认证，否则为个人账户
            if(pidAccount.equals("0")){
                i=new Intent(this, OwnerAuthAty.class);
            }else{
                i=new Intent(this, OwnerPersonalAuthAty.class);
            }
            showDialog("您还未进行认证，是否立即认证！",i);
        }else if(userType==1&&accountType==2&&personalAuth==3){   //如果货主，子账户且没有认证
            Intent i=new Intent(MainAty.this,OwnerPersonalAuthAty.class);
            showDialog("您还未进行认证，是否立即认证！",i);
        }else if(userType==2&&accountType==1&&(sjAuth==3||personalAuth==3)){//如果司机，主账户且没有认证
            Intent i; //如果属于多人账号，则跳转到企业认证，否则为个人账户
            if(pidAccount.equals("0")){
                i= new Intent(this, DriverOrgCertificateAty.class);
            }else{
                i= new Intent(this, DriverPersonalCertificateAty.class);
            }
            showDialog("您还未进行认证，是否立即认证！",i);
        }else if(userType==2&&accountType==2&&personalAuth==3){//如果司机，子账户且没有认证
            Intent i=new Intent(MainAty.this, DriverPersonalCertificateAty.class);
            showDialog("您还未进行认证，是否立即认证！",i);
        }else if(userType==2&&truckAuth==3){
            if(!(accountType==1||accountType==3)){//账户类型不为1或3时进行车辆认证
                Intent i=new Intent(MainAty.this,CarCertificateAty.class);
                showDialog("您的车辆尚未认证，是否立即认证！",i);
            }
        }else if(accountType==5){
            Intent i = new Intent(MainAty.this, Certificate.class);
            showDialog("您申请加入的企业被该企业管理员拒绝！", i);
        }

    }

    /**
     * The negative listener is empty, so that button only closes the dialog; the positive one
     * launches the given screen without finishing this activity, so returning here triggers
     * onResume and a fresh profile load.
     */
    private void showDialog(String msg,final Intent i){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainAty.this);
        builder.setTitle("友情提示");
        builder.setMessage(msg);
        builder.setNegativeButton("暂不认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("前往认证>>", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(i);
            }
        });
        builder.show();
    }
/************************************************************************************************/
    //获取车辆品牌数据
    private void  doGetTruckBrand(){
        String car_brand = sys_cache.getString("car_brand", "");
        if(car_brand.isEmpty()) {
            RequestParams params = new RequestParams("http://www.logistics.example/api/basicapi.php");
            params.addParameter("ac", "1041");
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(result);
                    sys_editor.putString("car_brand", object.getString("data"));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    sys_editor.putString("car_brand", "");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    sys_editor.commit();
                }
            });
        }
    }

    //箱公司数据
    private void doGetBoxCompany(){
        String box = sys_cache.getString("box_company", "");
        // Requests the list on every call and replaces whatever "box_company" already holds.
        RequestParams params = new RequestParams("http://www.logistics.example/api/orderapi.php");
        params.addParameter("ac", "4041");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(result);
                sys_editor.putString("box_company", object.getString("data"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure or cancel overwrites any earlier cached list with an empty string.
                sys_editor.putString("box_company", "");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                sys_editor.putString("box_company", "");
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the put made by whichever
                // callback ran is committed synchronously.
                sys_editor.commit();
            }
        });
    }

    //车辆数据
    private void doGetTruckInfo(){
        // Same pattern as doGetBoxCompany, but for the "truck" key.
        RequestParams params = new RequestParams("http://www.logistics.example/api/orderapi.php");
            params.addParameter("ac", "4042");
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(result);
                    sys_editor.putString("truck", object.getString("data"));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    sys_editor.putString("truck", "");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    sys_editor.putString("truck", "");
                }

                @Override
                public void onFinished() {
                    sys_editor.commit();
                }
            });
    }

    /**
     * 保存用户信息
     */
    private void doSaveUserInfo() {
        String uid = user_cache.getString("uid", "");
        // Same guard as onCreate, but it returns, so no profile request is sent without a uid.
        if ("".equals(uid)) {
            Toast.makeText(MainAty.this, "获取用户信息失败，尝试重新登录", Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor = user_cache.edit();
            editor.clear();
            editor.apply();
            startActivityWithFinish(LoginAty.class);
            return;
        }

        // The editor is captured by the callback; nothing reaches user_cache until onFinished
        // applies it.
        final SharedPreferences.Editor editor = user_cache.edit();
        RequestParams params = new RequestParams("http://www.logistics.example/api/userapi.php");
        params.addParameter("ac", "2001");
        params.addParameter("uid", uid);
        params.addParameter("type", 1);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the "data" object is read; no status field is checked before its values are
                // stored.
                JSONObject user_info = ((JSONObject) JSON.parse(result)).getJSONObject("data");
                editor.putString("username", user_info.getString("realname"));
                editor.putString("user_pic", user_info.getString("pic"));
                // These keys are exactly the ones checkAuth reads, so a rename must be made on
                // both sides.
                editor.putInt("key_driver_org_auth", user_info.getIntValue("sj_is_auth"));//司机认证信息
                editor.putInt("key_owner_auth", user_info.getIntValue("hd_is_auth"));            //货主认证信息
                editor.putInt("key_personal_auth", user_info.getIntValue("u_personal_is_auth"));//个人认证信息
                editor.putInt("key_user_type", user_info.getIntValue("u_type"));                 //用户类型信息
                editor.putString("key_apply_service", user_info.getString("u_module"));//保存服务
                editor.putInt("account_type",user_info.getIntValue("u_account_type"));           //账户类型
                editor.putInt("key_truck_auth",user_info.getIntValue("truck_is_auth"));          //车辆认证信息
                // The server's pid_account goes under "pic_account", which checkAuth compares with
                // "0" to choose between the organisation and personal screens.
                editor.putString("pic_account",user_info.getString("pid_account"));              //保存主账户ID
            }

            // On error nothing is put, so checkAuth works with values kept from earlier sessions,
            // or 0 where none exist.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                editor.apply();
                // The first finished profile request, whether it succeeded or not, triggers the
                // auth check.
                if (loginFlag == 0) {
                    checkAuth();
                    loginFlag++;
                }
            }
        });
    }

/*******************************************************************************************************/
    /**
     * 点击选项卡
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tab_home, R.id.tab_credit, R.id.tab_wallet, R.id.tab_user})
    private void handleClickTab(View view) {

        // Every tab is grayed first and setSelect colours the chosen one; for the user tab that
        // waits for getScore, so between tap and response all tabs are gray and the previous
        // fragment stays visible.
        resetTab();

        switch (view.getId()) {
            case R.id.tab_home:
                toolbar.setVisibility(View.GONE);
                setSelect(0);
                break;
            case R.id.tab_credit:
                toolbar.setVisibility(View.GONE);
                setSelect(1);
                break;
            case R.id.tab_wallet:
                toolbar.setVisibility(View.GONE);
                setSelect(2);
                break;
            case R.id.tab_user:
                // The toolbar is shown here and receives its title later in setSelect(3).
                toolbar.setVisibility(View.VISIBLE);
                getScore();
                break;
            default:
                break;
        }
    }

    /**
     * 重置选项卡
     */
    private void resetTab() {
        // Covers all four tabs, including credit even when that tab is hidden.
        icon_home.setTextColor(getResources().getColor(R.color.base_gray));
        icon_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        icon_user.setTextColor(getResources().getColor(R.color.base_gray));
        text_home.setTextColor(getResources().getColor(R.color.base_gray));
        text_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        text_user.setTextColor(getResources().getColor(R.color.base_gray));

        icon_credit.setTextColor(getResources().getColor(R.color.base_gray));
        text_credit.setTextColor(getResources().getColor(R.color.base_gray));

    }

    /**
     * 具体某选项卡被点击效果
     */
    private void showClickTab(UtilIconFont icon, TextView text) {
        // The accent colour marks the selected tab.
        icon.setTextColor(getResources().getColor(R.color.colorAccent));
        text.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * 具体fragment的点击事件
     */
    private void setSelect(int i) {
        //获取fragment管理者
        FragmentManager fm = getSupportFragmentManager();
        //开始事务
        FragmentTransaction transaction = fm.beginTransaction();
        //先隐藏所有的fragment，防止重叠
        hideFragment(transaction);
        //显示选中的fragment
        switch (i) {
            // Indices match handleClickTab: 0 home, 1 credit, 2 wallet, 3 user.
            case 0:
                // The first selection adds the fragment; later ones show the instance hideFragment
                // just hid, so its state is kept between tab switches.
                if (frag_home == null) {
                    frag_home = new HomeFragment();
                    transaction.add(R.id.id_fl, frag_home);
                } else {
                    transaction.show(frag_home);
                }
                showClickTab(icon_home, text_home);
                break;
            case 1:
                if (frag_credit == null) {
                    frag_credit = new CreditFragment();
                    transaction.add(R.id.id_fl, frag_credit);
                } else {
                    transaction.show(frag_credit);
                }
                showClickTab(icon_credit, text_credit);
                break;
            case 2:
                if (frag_wallet == null) {
                    frag_wallet = new WalletFragment();
                    transaction.add(R.id.id_fl, frag_wallet);
                } else {
                    transaction.show(frag_wallet);
                }
                showClickTab(icon_wallet, text_wallet);
                break;
            case 3:
                // Unlike the other tabs, the user fragment is rebuilt on each selection: the old
                // one is removed and a new one gets the latest userScore as its arguments.
                if (frag_user != null) {
                    transaction.remove(frag_user);
                }
                frag_user = new UserFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("userScore", userScore);
                frag_user.setArguments(bundle);
                transaction.add(R.id.id_fl, frag_user);
                // The toolbar title is set only for the user tab; the other tabs hide the toolbar.
                toolbar_title.setText("个人中心");
                toolbar_title.setTextSize(18);
                showClickTab(icon_user, text_user);
                break;
            default:
                break;
        }
        // Allowing state loss lets the commit proceed when setSelect runs from a network callback
        // after the activity state was saved; such a change may then be missing when the activity
        // is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取综合评分，并跳转到个人中心页
     */
    private void getScore() {
        // Reset before the request, so on error or a failed status the fragment receives an empty
        // UserScore rather than the previous one.
        userScore = new UserScore();
        RequestParams params = new RequestParams("http://www.logistics.example/api/userapi.php");
        params.addParameter("ac", "2060");
        params.addParameter("u_id", user_cache.getString("uid", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // Only status 1 fills the score; any other status shows the server's "info" text.
                if (json.getIntValue("status") == 1) {
                    userScore = JSONObject.parseObject(json.getString("data"), UserScore.class);
                } else {
                    Toast.makeText(MainAty.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MainAty.this, "获取积分失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel, so the user tab always opens with
                // whatever userScore holds.
                setSelect(3);
            }
        });
    }

    /**
     * 隐藏所有的fragment，防止重叠
     */
    private void hideFragment(FragmentTransaction transaction) {

        // Null checks skip fragments that were never created, so the transaction only hides
        // fragments already in the container.
        if (frag_home != null) {
            transaction.hide(frag_home);
        }

        if (frag_wallet != null) {
            transaction.hide(frag_wallet);
        }

        if (frag_credit != null) {
            transaction.hide(frag_credit);
        }

        if (frag_user != null) {
            transaction.hide(frag_user);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the Umeng share SDK can complete flows it started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
