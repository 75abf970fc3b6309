/*
 * Shows the main screen for road container drivers: a toolbar with an Up arrow and three bottom
 * tabs (home, wallet, user) that swap fragments inside one container. onCreate first checks the
 * cached user type and service list, then builds the views, wires the tab clicks and opens the
 * home tab. selectFragment hides every fragment created so far, then adds the chosen one on first
 * use or shows it again later, and recolors the tabs. The user tab first fetches the score over
 * HTTP in getScore and only switches once that request finishes.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Context;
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

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.fragment.ContainerReceiveHomeFragment;
import net.torlevo.containerreceive.app.fragment.UserFragments;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.Fragment.MyWalletFragment;
import net.torlevo.utillibrary.UtilIconFont;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Desc：公路集装箱司机机端主页面
 */
public class ContainerReceiveMainActivity extends AppCompatActivity {

    /**
     * Assigned in initView and later read by getScore for the uid, so initView must run before any
     * user-tab click.
     */
    protected SharedPreferences user_cache;

    // --------------------------------- TabLayout ---------------------------------
    private LinearLayout tab_home;
    private LinearLayout tab_wallet;
    private LinearLayout tab_user;
    // Tab图标
    private UtilIconFont icon_home, icon_wallet, icon_user;
    // Tab文字
    private TextView text_home, text_wallet, text_user;
    // Fragment
    private FrameLayout fragment_content;
    /**
     * Each fragment is created lazily and stays null until its tab is first picked; selectFragment
     * and hideFragment use that null check to choose between add and show or hide.
     */
    private Fragment containerReceiveHome, containerReceiveWallet, containerReceiveUser;

    // Toolbar
    private Toolbar container_toolbar;
    private TextView toolbar_title;
    private ActionBar actionBar;

    /**
     * getScore resets this to an empty UserScore on every call and replaces it only when the
     * server answers with status 1.
     */
    private UserScore userScore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because selectFragment adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.receive_main_aty);

        // This local variable shadows the field of the same name; the field itself is only filled
        // in initView.
        SharedPreferences user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        String key_apply_service = user_cache.getString("key_apply_service", "");
        user_cache.getInt("key_personal_auth", 0);
        int userType = user_cache.getInt("key_user_type", 0);
        // Access needs key_user_type equal to 2 and a key_apply_service string holding the
        // character 1 anywhere. For example, type 2 with "1,3" passes, but type 2 with "2" or type
        // 3 with "1" is refused. The check is a substring test, so "12" also passes.
        if (userType != 2 || !key_apply_service.contains("1")) {
            Toast.makeText(this, "无权限访问", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initView();
        initListener();
        // The home tab is selected first, which creates and adds the home fragment.
        selectFragment(1);
    }

    private void initView() {
        // Toolbar
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("公路集装箱司机机端");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Shows the Up arrow, which onOptionsItemSelected handles through android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Stores the preferences in the field so getScore can read the uid later.
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        // TabLayout
        tab_home = (LinearLayout) findViewById(R.id.tab_home);
        tab_wallet = (LinearLayout) findViewById(R.id.tab_wallet);
        tab_user = (LinearLayout) findViewById(R.id.tab_user);
        // Tab图标
        icon_home = (UtilIconFont) findViewById(R.id.icon_home);
        icon_wallet = (UtilIconFont) findViewById(R.id.icon_wallet);
        icon_user = (UtilIconFont) findViewById(R.id.icon_user);
        // Tab文字
        text_home = (TextView) findViewById(R.id.text_home);
        text_wallet = (TextView) findViewById(R.id.text_wallet);
        text_user = (TextView) findViewById(R.id.text_user);
    }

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
        // Unlike the other tabs, this one does not switch right away. getScore switches to tab 3
        // only once its request ends.
        tab_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getScore();
            }
        });
    }

    /**
     * Expects 1, 2 or 3. Any other index still grays every tab and hides every fragment, then
     * commits with nothing shown.
     */
    private void selectFragment(int index) {
        // 重置TabLayout
        resetTab();
        // 显示Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏Fragment
        hideFragment(fragmentTransaction);
        switch (index) {
            case 1:
                if (containerReceiveHome == null) {
                    containerReceiveHome = new ContainerReceiveHomeFragment();
                    fragmentTransaction.add(R.id.fragment_content, containerReceiveHome);
                } else {
                    fragmentTransaction.show(containerReceiveHome);
                }
                showClickTab(icon_home, text_home);
                break;
            case 2:
                if (containerReceiveWallet == null) {
                    containerReceiveWallet = new MyWalletFragment();
                    fragmentTransaction.add(R.id.fragment_content, containerReceiveWallet);
                } else {
                    fragmentTransaction.show(containerReceiveWallet);
                }
                showClickTab(icon_wallet, text_wallet);
                break;
            case 3:
                // Arguments are set only at creation, so the previous user fragment is removed and
                // a new one receives the freshly fetched userScore.
                if (containerReceiveUser != null) {
                    fragmentTransaction.remove(containerReceiveUser);
                }
                containerReceiveUser = new UserFragments();
                Bundle bundle = new Bundle();
                bundle.putSerializable("userScore", userScore);
                containerReceiveUser.setArguments(bundle);
                fragmentTransaction.add(R.id.fragment_content, containerReceiveUser);
                showClickTab(icon_user, text_user);
                break;
        }
        // 提交事务
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // 当前Fragment不为空时需要隐藏
        if (containerReceiveHome != null) {
            // Every fragment that exists is hidden before the chosen one is added or shown, so
            // only one is visible in fragment_content.
            fragmentTransaction.hide(containerReceiveHome);
        }
        if (containerReceiveWallet != null) {
            fragmentTransaction.hide(containerReceiveWallet);
        }
        if (containerReceiveUser != null) {
            fragmentTransaction.hide(containerReceiveUser);
        }
    }

    /**
     * 重置Tab的颜色
     */
    private void resetTab() {
        // 修改Icon的颜色
        icon_home.setTextColor(getResources().getColor(R.color.base_gray));
        // All tabs turn gray first, so the accent color that showClickTab applies marks only the
        // selected tab.
        icon_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        icon_user.setTextColor(getResources().getColor(R.color.base_gray));
        // 修改Text的颜色
        text_home.setTextColor(getResources().getColor(R.color.base_gray));
        text_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        text_user.setTextColor(getResources().getColor(R.color.base_gray));
    }

    /**
     * 显示点击后的Tab样式
     */
    private void showClickTab(UtilIconFont iconFont, TextView textView) {
        // Icon
        iconFont.setTextColor(getResources().getColor(R.color.colorAccent));
        // Text
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * 获取积分，完成后显示用户页
     */
    private void getScore() {
        // Starts each fetch from an empty score, which is what the user fragment gets if the
        // request does not succeed.
        userScore = new UserScore();
        RequestParams params = new RequestParams("http://www.freight.example/api/userapi.php");
        params.addParameter("ac", "2060");
        // If no uid has been cached, an empty string is sent.
        params.addParameter("u_id", user_cache.getString("uid", ""));
        // The request is asynchronous; getScore returns at once, and the tab switch happens only
        // in the callbacks below.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject js = JSONObject.parseObject(result);
                int status = js.getIntValue("status");
                // A status of 1 means the data field holds the score JSON. Any other status shows
                // the server's info text, and userScore stays empty.
                if (status == 1) {
                    userScore = JSONObject.parseObject(js.getString("data"), UserScore.class);
                } else {
                    Toast.makeText(ContainerReceiveMainActivity.this, js.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ContainerReceiveMainActivity.this, "获取积分失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation alike, so the user tab
                // always opens, with whatever userScore holds at that point.
                selectFragment(3);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes this activity. Every other menu item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
