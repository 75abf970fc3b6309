/*
 * Entry menu of the container driver app. On creation it reads cached user data and closes at once
 * unless the user is permitted. Otherwise it sets up the toolbar with an up arrow and sends taps
 * on six menu entries to their screens. The activity itself is the click listener for all six
 * entries and dispatches on view id.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;

public class ContainerReceiveActivity extends ContainerBaseActivity implements View.OnClickListener{
    private Toolbar container_toolbar;
    private TextView bide_hall_text;
    private TextView offer_hall_text;
    private RelativeLayout my_wallet_text;
    private RelativeLayout my_offer_text;
    private LinearLayout return_info_text;
    private LinearLayout my_order_text;
    private RelativeLayout bide_hall_layout;
    private RelativeLayout offer_hall_layout;
    private ImageView container_receive_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //验证权限
        SharedPreferences user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        String moduleString = user_cache.getString("key_apply_service", "");
        int user_auth = user_cache.getInt("key_personal_auth", 0);
        int user_type = user_cache.getInt("key_user_type", 0);
        // Access needs key_user_type equal to 2 and key_apply_service containing the character
        // "1". contains is a substring test, so a value such as "12" also passes.
        if(!(user_type == 2 && moduleString.contains("1"))){
            Toast.makeText(this,"无权限访问",Toast.LENGTH_SHORT).show();
            finish();
            // Returns before setContentView, so no views are looked up on an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_container_receive);
        intView();
    }

    private void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.container_receive_toolbar);
        toolbar_title = (TextView) findViewById(R.id.container_receive_toolbar_title);
        toolbar_title.setTextSize(18);
        toolbar_title.setText("公路集装箱司机端");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        //开启ActionBar上应用程序图标的返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The six click targets are the wallet, offer list, order list, bidding hall, offer hall
        // and return info entries. For the two halls the whole surrounding layout takes taps,
        // while their inner text views are only looked up.
        my_wallet_text = (RelativeLayout) findViewById(R.id.my_wallet_text); // 我的钱包
        my_offer_text = (RelativeLayout) findViewById(R.id.my_offer_text); // 我的报价单
        my_order_text = (LinearLayout) findViewById(R.id.my_order_text);  // 我的订单
        bide_hall_text = (TextView) findViewById(R.id.bide_hall_text);  // 竞标大厅
        offer_hall_text = (TextView) findViewById(R.id.offer_hall_text); // 报价大厅
        return_info_text = (LinearLayout) findViewById(R.id.return_info_text);  // 返程信息
        bide_hall_layout = (RelativeLayout) findViewById(R.id.bide_hall_layout);  // 竞标大厅
        offer_hall_layout = (RelativeLayout) findViewById(R.id.offer_hall_layout);  // 报价大厅

        my_wallet_text.setOnClickListener(this);
        my_offer_text.setOnClickListener(this);
        my_order_text.setOnClickListener(this);
        return_info_text.setOnClickListener(this);
        bide_hall_layout.setOnClickListener(this);
        offer_hall_layout.setOnClickListener(this);
    }

    /**
     * The toolbar up arrow closes this menu. Any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            z = super.onOptionsItemSelected(item);
        }

        return z;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_wallet_text) {
            // 我的钱包
            Intent myContainerReceiveWallet=new Intent(ContainerReceiveActivity.this, MyContainerReceiveWalletActivity.class);
            startActivity(myContainerReceiveWallet);
        } else if (id == R.id.my_offer_text) {
            //我的报价单
            Intent myOfferList=new Intent(ContainerReceiveActivity.this,MyOfferListActivity.class);
            startActivity(myOfferList);
        } else if (id == R.id.my_order_text) {
            // 我的订单
            Intent myOrderList=new Intent(ContainerReceiveActivity.this,MyOrderListActivity.class);
            startActivity(myOrderList);
        } else if (id == R.id.bide_hall_layout) {
            // 竞标大厅
            Intent myBidHall=new Intent(ContainerReceiveActivity.this,MyBidHallActivity.class);
            startActivity(myBidHall);
        } else if (id == R.id.offer_hall_layout) {
            // 报价大厅
            Intent myOfferHall=new Intent(ContainerReceiveActivity.this,MyOfferHallActivity.class);
            startActivity(myOfferHall);
        } else if (id == R.id.return_info_text) {
            // 返程信息
            Intent containerReturnInfo=new Intent(ContainerReceiveActivity.this,ContainerReturnInfoActivity.class);
            startActivity(containerReturnInfo);
        }
    }
}
