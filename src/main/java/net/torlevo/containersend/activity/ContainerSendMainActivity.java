/*
 * Hosts the container-shipper home screen as four tabs (home, wallet, user, credit) that swap
 * fragments inside fragment_content. onCreate checks the cached user data, builds the toolbar and
 * tabs, and then opens the home tab. Every tab switch goes through selectFragment, which greys all
 * tabs, hides every fragment created so far and then adds or shows the chosen one in a single
 * transaction. The user tab works differently: its click first fetches a score over HTTP, and the
 * tab opens only when that request finishes, with the result passed to the user fragment as an
 * argument.
 */
package net.torlevo.containersend.activity;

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

import net.torlevo.containersend.R;
import net.torlevo.containersend.fragment.ContainerSendHomeFragment;
import net.torlevo.containersend.fragment.UserFragments;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.Fragment.CreditFragments;
import net.torlevo.utillibrary.Fragment.MyWalletFragment;
import net.torlevo.utillibrary.UtilIconFont;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContainerSendMainActivity extends AppCompatActivity {

    private Toolbar container_toolbar;
    private TextView toolbar_title;
    private ActionBar actionBar;
    private FrameLayout fragment_content;
    /**
     * A second handle on the same "user_cache" preferences, set in initView and read by getScore
     * to get the uid.
     */
    protected SharedPreferences user_cache;

    private LinearLayout tab_home;
    private LinearLayout tab_wallet;
    private LinearLayout tab_user;
    private LinearLayout tab_credit;

    private UtilIconFont icon_home;
    private UtilIconFont icon_wallet;
    private UtilIconFont icon_user;
    private UtilIconFont icon_credit;

    private TextView text_home;
    private TextView text_wallet;
    private TextView text_user;
    private TextView text_credit;

    /**
     * The fragment fields start null and are each created on first selection, then kept and only
     * hidden or shown. A null field is how selectFragment and hideFragment know that a tab was
     * never opened.
     */
    private Fragment containerSendHome;
    private Fragment containerSendWallet;

    private Fragment containerSendUser;
    private Fragment containerSendCredit;
    /**
     * Filled by getScore just before the user tab opens, and read only when the user fragment is
     * first built.
     */
    private UserScore userScore;
    //页面是否已销毁
    private boolean destroyed;

    /**
     * Activity 方法组
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because selectFragment adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.send_main_aty);

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences user_cache  = getSharedPreferences("user_cache", 0);
        String  moduleString = user_cache.getString("key_apply_service", "");
        int    personal_auth = user_cache.getInt("key_personal_auth", 0);
        // Access needs user type 1 and a service string that contains the character "1" anywhere,
        // so "1,3" passes and so would "21". A missing key yields "" and fails.
        int user_type = user_cache.getInt("key_user_type", 0);

// 用户类型不符或未开通该服务模块时退出
        if (user_type !=1 || !moduleString.contains("1")) {
            Toast.makeText(this, "无权限访问", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The order matters: initView must fill the view fields before initListener attaches
        // clicks to them and before selectFragment(1) recolours the tabs.
        initView();
        initListener();
        selectFragment(1);

    }

    /**
     * 控件方法组
     */

    private void initView() {

        //-- 顶部Toolbar
        container_toolbar= (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("公路集装箱发货端");
        toolbar_title.setTextSize(18);
        // The custom title TextView takes the place of the action bar title, which is switched off
        // below. The up arrow is handled in onOptionsItemSelected.
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayShowTitleEnabled(false);	//取消原来默认的标题显示
        }
        actionBar.setDisplayHomeAsUpEnabled(true);//在toolbar上显示返回箭头,需要在onOptionsItemSelected()设置相应的点击事件


        user_cache = this.getSharedPreferences("user_cache", 0);


        //-- Tab
        tab_home = (LinearLayout) findViewById(R.id.tab_home);
        tab_wallet = (LinearLayout) findViewById(R.id.tab_wallet);
        tab_user = (LinearLayout) findViewById(R.id.tab_user);
        tab_credit = (LinearLayout) findViewById(R.id.tab_credit);


        //-- Tab 图标
        icon_home = (UtilIconFont) findViewById(R.id.icon_home);
        icon_wallet = (UtilIconFont) findViewById(R.id.icon_wallet);
        icon_user = (UtilIconFont) findViewById(R.id.icon_user);
        icon_credit= (UtilIconFont) findViewById(R.id.icon_credit);

        //-- Tab 文字
        text_home = (TextView) findViewById(R.id.text_home);
        text_wallet = (TextView) findViewById(R.id.text_wallet);
        text_user = (TextView) findViewById(R.id.text_user);
        text_credit = (TextView) findViewById(R.id.text_credit);

    }

    /**
     * Tabs 1, 2 and 4 switch directly. Tab 3 goes through getScore, which selects index 3 itself
     * once the request ends.
     */
    private void initListener() {

        tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFragment(1);
            }
        });
        tab_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFragment(2);
            }
        });

        tab_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No switch happens here, because the user tab is opened from getScore's
                // onFinished callback.
                getScore();

            }
        });

        tab_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFragment(4);
            }
        });

    }

    /**
     * Indexes 1 to 4 map to home, wallet, user and credit. Any other value still greys every tab
     * and hides every fragment before committing.
     */
    private void selectFragment(int index) {
        resetTab();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // All fragments share the fragment_content container, so hiding every created one first
        // leaves only the chosen fragment visible.
        hideFragment(fragmentTransaction);
        switch (index) {
            case 1:
                // The first visit adds the fragment, and later visits only show the same instance,
                // so its state survives tab switches.
                if (containerSendHome == null) {
                    containerSendHome = new ContainerSendHomeFragment();
                    fragmentTransaction.add(R.id.fragment_content, containerSendHome);
                } else {
                    fragmentTransaction.show(containerSendHome);
                }
                showClickTab(icon_home,text_home);
                break;

            case 2:
                if (containerSendWallet == null) {
                    containerSendWallet = new MyWalletFragment();
                    fragmentTransaction.add(R.id.fragment_content, containerSendWallet);
                } else {
                    fragmentTransaction.show(containerSendWallet);
                }
                showClickTab(icon_wallet,text_wallet);
                break;
            case 3:
                // Arguments are set only at creation, so the previous user fragment is removed and
                // a new one receives the freshly fetched userScore.
                if (containerSendUser != null) {
                    fragmentTransaction.remove(containerSendUser);
                }
                containerSendUser = new UserFragments();

                // 传入数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("userScore", userScore);
                containerSendUser.setArguments(bundle);

                fragmentTransaction.add(R.id.fragment_content, containerSendUser);
                showClickTab(icon_user,text_user);
                break;
            case 4:
                if (containerSendCredit == null) {
                    containerSendCredit = new CreditFragments();
                    fragmentTransaction.add(R.id.fragment_content, containerSendCredit);
                } else {
                    fragmentTransaction.show(containerSendCredit);
                }
                showClickTab(icon_credit,text_credit);
                break;
        }
        // The hides and the add or show are applied together in this one commit.
        fragmentTransaction.commitAllowingStateLoss();

    }

    //隐藏所有Fragment
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (containerSendHome != null) {
            fragmentTransaction.hide(containerSendHome);
        }

        if (containerSendWallet != null) {
            fragmentTransaction.hide(containerSendWallet);
        }
        if (containerSendUser != null) {
            fragmentTransaction.hide(containerSendUser);
        }

        if (containerSendCredit != null) {
            fragmentTransaction.hide(containerSendCredit);
        }
    }

    //全部Tab设置未选中
    private void resetTab() {
        icon_home.setTextColor(getResources().getColor(R.color.base_gray));
        icon_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        icon_user.setTextColor(getResources().getColor(R.color.base_gray));
        text_home.setTextColor(getResources().getColor(R.color.base_gray));
        text_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        text_user.setTextColor(getResources().getColor(R.color.base_gray));
        text_credit.setTextColor(getResources().getColor(R.color.base_gray));
        icon_credit.setTextColor(getResources().getColor(R.color.base_gray));
    }

    //设置选中后的Tab
    private void showClickTab(UtilIconFont iconFont,TextView text){
        // Always called right after resetTab, so exactly one tab ends up in the accent colour.
        iconFont.setTextColor(getResources().getColor(R.color.colorAccent));
        text.setTextColor(getResources().getColor(R.color.colorAccent));
    }


    private void getScore() {

        // A fresh empty UserScore replaces the old one before the request. If the call fails or
        // the status is not 1, a user fragment built now receives this empty object.
        userScore = new UserScore();
        RequestParams params = new RequestParams("http://www.freight.example/api/userapi.php");
        params.addParameter("ac", "2060");
        // An absent uid is sent as an empty string.
        params.addParameter("u_id", user_cache.getString("uid", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // Status 1 means success, and "data" holds the score JSON. Any other status shows
                // the server's "info" text instead.
                int code = json.getIntValue("status");
                if (code == 1) {
                    userScore = JSONObject.parseObject(json.getString("data"), UserScore.class);
                } else {
                    Toast.makeText(ContainerSendMainActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ContainerSendMainActivity.this, "获取积分失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation alike, so the user tab
                // opens whatever the outcome.
                if (!destroyed) {
                    selectFragment(3);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    // 顶部home按钮事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        // The toolbar up arrow arrives as android.R.id.home and closes this screen. Other items go
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

}
