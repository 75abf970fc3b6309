/*
 * Hosts the shipper's four-tab main screen, after checking the cached user type and applied
 * services in the user_cache preferences. Every tab goes through selectFragment, which grays all
 * tabs, hides every fragment already created, then adds the chosen fragment on first use or shows
 * it again (the user fragment is recreated each time), all in one transaction. The user tab works
 * differently: getScore first fetches a score over HTTP with xUtils, and only its onFinished
 * callback selects tab 3, so the fetched UserScore can be handed to the user fragment. The four
 * fragment fields and userScore are state shared across these calls.
 */
package net.torlevo.cargosend.activity;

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

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.activity.fragment.CargoSendHomeFragment;
import net.torlevo.cargosend.activity.fragment.UserFragments;
import net.torlevo.utillibrary.Entity.UserScore;
import net.torlevo.utillibrary.Fragment.CreditFragments;
import net.torlevo.utillibrary.Fragment.MyWalletFragment;
import net.torlevo.utillibrary.UtilIconFont;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoSendMainActivity extends AppCompatActivity {

    private Toolbar container_toolbar;
    private TextView toolbar_title;
    private ActionBar actionBar;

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
     * Created lazily by selectFragment and then kept, except the user fragment, which is recreated
     * on each selection; null means that tab was never opened, and hideFragment skips nulls.
     */
    private Fragment cargoSendHome;
    private Fragment cargoSendWallet;
    private Fragment cargoSendCredit;
    private Fragment cargoSendUser;

    /**
     * Assigned in initView and read in getScore for the uid, so getScore depends on initView
     * having run, which the click listeners ensure.
     */
    protected SharedPreferences user_cache;
    /**
     * Replaced on every getScore call; passed to a new user fragment each time the user tab is
     * selected.
     */
    private UserScore userScore;

    /** Set in onDestroy so a late score reply no longer touches the fragments. */
    private boolean destroyed;

    private FrameLayout fragment_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because selectFragment adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.cargo_main_aty_s);

        // Access gate: the screen is only for user type 1 whose applied-service string contains
        // "2"; otherwise a no-permission toast is shown and the activity is closed. Missing keys
        // default to "" and 0, which both fail the check.
        SharedPreferences user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        String module = user_cache.getString("key_apply_service", "");
        user_cache.getInt("key_personal_auth",0);
        int user_type = user_cache.getInt("key_user_type",0);
        if(user_type != 1 || !module.contains("2")){
            Toast.makeText(CargoSendMainActivity.this,"无权限访问",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // initView must come first, because initListener attaches to the views it finds and
        // selectFragment recolors them; the home tab is the starting page.
        initView();
        initListener();
        selectFragment(1);
    }

    private void initView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("公路散货发货端");
        toolbar_title.setTextSize(18);
        // The toolbar becomes the action bar, and its own title is hidden so only the centered
        // title TextView shows.
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Shows the up arrow, whose click onOptionsItemSelected handles by finishing the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        user_cache = getSharedPreferences("user_cache",MODE_PRIVATE);

        tab_home = (LinearLayout) findViewById(R.id.tab_home);
        tab_wallet = (LinearLayout) findViewById(R.id.tab_wallet);
        tab_user = (LinearLayout) findViewById(R.id.tab_user);
        tab_credit = (LinearLayout) findViewById(R.id.tab_credit);

        icon_home = (UtilIconFont) findViewById(R.id.icon_home);
        icon_wallet = (UtilIconFont) findViewById(R.id.icon_wallet);
        icon_user = (UtilIconFont) findViewById(R.id.icon_user);
        icon_credit = (UtilIconFont) findViewById(R.id.icon_credit);

        text_home = (TextView) findViewById(R.id.text_home);
        text_wallet = (TextView) findViewById(R.id.text_wallet);
        text_user = (TextView) findViewById(R.id.text_user);
        text_credit = (TextView) findViewById(R.id.text_credit);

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

        tab_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getScore();
            }
        });

        tab_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFragment(4);
            }
        });
    }

    /**
     * Index 1 is home, 2 wallet, 3 user and 4 credit; any other value only grays all tabs and
     * hides all fragments, leaving the container empty.
     */
    private void selectFragment(int index) {
        resetTab();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment before showing one in the same transaction keeps exactly
        // one visible; without it, fragments would overlap in fragment_content.
        hideFragment(fragmentTransaction);
        switch (index) {
            case 1: // 首页
                // The first visit adds the fragment to the container; later visits show the same
                // instance, so its state survives tab switches.
                if (cargoSendHome == null) {
                    cargoSendHome = new CargoSendHomeFragment();
                    fragmentTransaction.add(R.id.fragment_content,cargoSendHome);
                } else {
                    fragmentTransaction.show(cargoSendHome);
                }
                showClickTab(icon_home,text_home);
                break;
            case 2: // 钱包
                if (cargoSendWallet == null) {
                    cargoSendWallet = new MyWalletFragment();
                    fragmentTransaction.add(R.id.fragment_content,cargoSendWallet);
                } else {
                    fragmentTransaction.show(cargoSendWallet);
                }
                showClickTab(icon_wallet,text_wallet);
                break;
            case 3:

                // Arguments are set only at creation, so the previous user fragment is removed and
                // a new one receives the freshly fetched userScore.
                if (cargoSendUser != null){
                    fragmentTransaction.remove(cargoSendUser);
                }
                cargoSendUser = new UserFragments();
                Bundle bundle = new Bundle();
                bundle.putSerializable("userScore",userScore);
                cargoSendUser.setArguments(bundle);
                fragmentTransaction.add(R.id.fragment_content,cargoSendUser);
                showClickTab(icon_user,text_user);
                break;
            case 4: // 诚信评分
                if (cargoSendCredit == null) {
                    cargoSendCredit = new CreditFragments();
                    fragmentTransaction.add(R.id.fragment_content, cargoSendCredit);
                } else {
                    fragmentTransaction.show(cargoSendCredit);
                }
                showClickTab(icon_credit, text_credit);
                break;
        }
        // The hides, the add or show, and the tab colors all take effect together when this
        // transaction commits.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (cargoSendHome != null) {
            fragmentTransaction.hide(cargoSendHome);
        }
        if (cargoSendWallet != null) {
            fragmentTransaction.hide(cargoSendWallet);
        }
        if (cargoSendUser != null) {
            fragmentTransaction.hide(cargoSendUser);
        }
        if (cargoSendCredit != null) {
            fragmentTransaction.hide(cargoSendCredit);
        }
    }

    /**
     * Grays every icon and label so that showClickTab, called afterwards, leaves only the selected
     * tab in the accent color.
     */
    private void resetTab() {
        icon_home.setTextColor(getResources().getColor(R.color.base_gray));
        icon_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        icon_user.setTextColor(getResources().getColor(R.color.base_gray));
        icon_credit.setTextColor(getResources().getColor(R.color.base_gray));

        text_home.setTextColor(getResources().getColor(R.color.base_gray));
        text_wallet.setTextColor(getResources().getColor(R.color.base_gray));
        text_user.setTextColor(getResources().getColor(R.color.base_gray));
        text_credit.setTextColor(getResources().getColor(R.color.base_gray));
    }

    private void showClickTab(UtilIconFont icon ,TextView text) {
        icon.setTextColor(getResources().getColor(R.color.colorAccent));
        text.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * 获取用户评分，完成后显示用户页
     */
    private void getScore() {
        // Starts from an empty UserScore, so if the request fails or returns a non-1 status, the
        // user fragment receives an empty score rather than the previous one.
        userScore = new UserScore();
        RequestParams requestParams = new RequestParams("http://www.cargo-api.example/api/userapi.php");
        // Sends the request code and the cached uid, defaulting to "" when no uid is stored.
        requestParams.addParameter("ac","2060");
        requestParams.addParameter("u_id",user_cache.getString("uid",""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // A status of 1 counts as success, and the data field is parsed with fastjson into
                // UserScore; otherwise the server's info message is shown as a toast.
                if (jsonObject.getIntValue("status") == 1) {
                    String data = jsonObject.getString("data");
                    userScore = JSONObject.parseObject(data,UserScore.class);
                } else {
                    Toast.makeText(CargoSendMainActivity.this,jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            // An error shows a toast, and onFinished still opens the user tab.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoSendMainActivity.this, "获取积分失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the user tab opens in
                // every case while the activity is alive, and after onSuccess has already set userScore.
                if (!destroyed) {
                    selectFragment(3);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initView, and it closes the screen; all
        // other items go to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
