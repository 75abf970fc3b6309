/*
 * Hosts the driver home screen: a toolbar and three bottom tabs that swap fragments inside one
 * content frame. onCreate first checks the cached user type and service flags, and closes the
 * screen when they don't match. Otherwise it builds the views, wires the tabs and opens the home
 * tab. selectFragment greys every tab, hides each fragment already created, then adds or shows the
 * chosen one and highlights its tab. The user tab goes through getScore, which fetches the score
 * over the network and opens the tab from its finish callback unless onDestroy has set the
 * destroyed flag.
 */
package net.torlevo.cargoreceive.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.fragment.CargoReceiveHomeFragment;
import net.torlevo.cargoreceive.fragment.UserFragments;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.Fragment.MyWalletFragment;
import net.torlevo.utillibrary.UtilIconFont;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * desc:app主界面
 */
public class CargoReceiveMainActivity extends AppCompatActivity {
    //底部导航布局
    private LinearLayout tab_home, tab_wallet, tab_user;
    //底部导航对应icon
    private UtilIconFont icon_home, icon_wallet, icon_user;
    //底部导航对应text
    private TextView text_home, text_wallet, text_user;
    //fragment页面布局
    private FrameLayout fragment_content;
    //应用顶部栏
    private Toolbar container_toolbar;
    //toolbar title
    private TextView toolbar_title;
    //toolbar返回按钮
    private ActionBar actionBar;
    //Fragment页面
    private Fragment cargoReceiveHome, cargoReceiveWallet, cargoReceiveUser;
    //userScore
    private UserScore userScore;
    //用户数据缓存
    protected SharedPreferences user_cache;
    //页面是否已销毁
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because selectFragment adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.cargo_main_aty);
        // A local copy is read here because the user_cache field is only assigned later, in
        // initView, so the gate cannot use the field yet.
        SharedPreferences user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        String s = user_cache.getString("key_apply_service", "");
        int personal_auth = user_cache.getInt("key_personal_auth", 0);
        int key_user_type = user_cache.getInt("key_user_type", 0);
        // Only key_user_type 2 with a key_apply_service string containing the character 2 passes.
        // The test is a substring match, so "1,2" and "12" both pass, while "" or "1" ends the
        // activity. Missing keys default to 0 and "", and both fail.
        if (!(key_user_type == 2 && s.contains("2"))) {
            Toast.makeText(this, "无权限访问", Toast.LENGTH_SHORT).show();
            // The return after finish keeps views, listeners and fragments from being set up for a
            // screen that is closing.
            finish();
            return;
        }
        // initView must run first, because initListener and selectFragment use the tab, icon and
        // text views it looks up.
        initView();
        initListener();
        // Position 1 is the home tab, so the screen always opens on the home fragment.
        selectFragment(1);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        container_toolbar = findViewById(R.id.util_toolbar);
        toolbar_title = findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("公路散货司机端");
        //设置文字大小
        toolbar_title.setTextSize(18.0f);

        //将自定义的toolbar作为applicationBar
        setSupportActionBar(container_toolbar);
        /**页面标题居中，取消默认标题**/
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);//默认应用名称隐藏
        }
        /**返回箭头设置**/
        actionBar.setDisplayHomeAsUpEnabled(true);//显示返回箭头
        //用户数据缓存
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);

        // resetTab and showClickTab read these views on every tab switch, so they must all be
        // found before the first selectFragment call.
        tab_home = findViewById(R.id.tab_home);
        tab_wallet = findViewById(R.id.tab_wallet);
        tab_user = findViewById(R.id.tab_user);
        icon_home = findViewById(R.id.icon_home);
        icon_wallet = findViewById(R.id.icon_wallet);
        icon_user = findViewById(R.id.icon_user);
        text_home = findViewById(R.id.text_home);
        text_wallet = findViewById(R.id.text_wallet);
        text_user = findViewById(R.id.text_user);
    }

    /**
     * 选择对应Fragment使用
     */
    private void selectFragment(int position) {
        resetTab();//先重置按钮再选择按钮
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each switch builds one transaction, so the hiding, adding or removing and showing below
        // take effect together at the commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding runs before the switch, so fields that are still null are skipped and a fragment
        // created in this call is added visible. For position 3 the old user fragment is hidden
        // and then removed in the same transaction.
        hideFragment(fragmentTransaction);
        switch (position) {
            case 1:
                // The home and wallet fragments are created once and afterwards only shown or
                // hidden, so their state survives tab switches.
                if (cargoReceiveHome == null) {
                    cargoReceiveHome = new CargoReceiveHomeFragment();
                    fragmentTransaction.add(R.id.fragment_content, cargoReceiveHome);
                } else {
                    fragmentTransaction.show(cargoReceiveHome);
                }
                showClickTab(icon_home, text_home);
                break;
            case 2:
                if (cargoReceiveWallet == null) {
                    cargoReceiveWallet = new MyWalletFragment();
                    fragmentTransaction.add(R.id.fragment_content, cargoReceiveWallet);
                } else {
                    fragmentTransaction.show(cargoReceiveWallet);
                }
                showClickTab(icon_wallet, text_wallet);
                break;
            case 3:
                // Arguments are set only at creation, so the previous user fragment is removed and
                // a new one receives the freshly fetched userScore.
                if (cargoReceiveUser != null) {
                    fragmentTransaction.remove(cargoReceiveUser);
                }
                cargoReceiveUser = new UserFragments();
                /**传递userScore参数**/
                Bundle bundle = new Bundle();
                // userScore is whatever getScore left: the parsed data on status 1, otherwise the
                // empty UserScore created before the request.
                bundle.putSerializable("userScore", userScore);
                cargoReceiveUser.setArguments(bundle);
                fragmentTransaction.add(R.id.fragment_content, cargoReceiveUser);
                showClickTab(icon_user, text_user);
                break;
            // Any other position hides all fragments and greys all tabs without showing anything.
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even when it runs from a network
        // callback after the activity state has been saved. The change may then be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment对象
     */
    private void hideFragment(FragmentTransaction ft) {
        // Each field stays null until its tab is first chosen, hence the checks.
        if (cargoReceiveHome != null) {
            ft.hide(cargoReceiveHome);
        }
        if (cargoReceiveWallet != null) {
            ft.hide(cargoReceiveWallet);
        }
        if (cargoReceiveUser != null) {
            ft.hide(cargoReceiveUser);
        }
    }


    /**
     * 初始化导航栏
     */
    private void initListener() {
        tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFragment(1);
            }
        });
        tab_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFragment(2);
            }
        });
        // The user tab does not switch at once. The switch happens in getScore's onFinished, after
        // the request ends.
        tab_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**异步获取用户积分**/
                getScore();
            }
        });
    }

    /**
     * 重置所有的文本和图片
     */
    private void resetTab() {
        // Greys every icon and label so that showClickTab can then accent only the chosen tab.
        icon_home.setTextColor(getResources().getColor(R.color.base_gray));//灰色
        icon_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        icon_user.setTextColor(getResources().getColor(R.color.base_gray));
        text_home.setTextColor(getResources().getColor(R.color.base_gray));//灰色
        text_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        text_user.setTextColor(getResources().getColor(R.color.base_gray));
    }

    /**
     * 图片与文字状态设置
     */
    private void showClickTab(UtilIconFont iconFont, TextView textView) {
        iconFont.setTextColor(getResources().getColor(R.color.colorAccent));
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void getScore() {
        // A fresh object is set before each request, so a failed or rejected call hands the user
        // fragment an empty score rather than the previous one.
        userScore = new UserScore();
        RequestParams requestParams = new RequestParams("http://www.freight-app.example/api/userapi.php");
        requestParams.addParameter("ac", "2060");
        // The uid comes from the cached user data, and a missing entry sends an empty string.
        requestParams.addParameter("u_id", user_cache.getString("uid", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only status 1 replaces the score with the parsed data field. Any other status
                // shows the server's info text.
                if (jsonObject.getIntValue("status") == 1) {
                    userScore = JSONObject.parseObject(jsonObject.getString("data"), UserScore.class);
                } else {
                    Toast.makeText(CargoReceiveMainActivity.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After an error the empty score stays, and onFinished still opens the user tab.
                Toast.makeText(CargoReceiveMainActivity.this, "获取积分失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the user tab opens in
                // every case. The destroyed check stops a fragment transaction on an activity that
                // was torn down while the request was running.
                if (!destroyed) {
                    selectFragment(3);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so any later finish callback sees it.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * 自定义toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean register = false;
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen and returns true to mark the event handled.
            // Other items go to the superclass.
            case android.R.id.home:
                finish();
                register = true;
                break;
            default:
                register = super.onOptionsItemSelected(item);
                break;
        }
        return register;
    }
}
