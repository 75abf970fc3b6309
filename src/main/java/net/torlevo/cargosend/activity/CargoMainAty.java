/*
 * Shows the bulk road freight shipper's menu, but only after checking cached login data. A user
 * whose cached type is 1 and whose applied services contain "2" gets the screen; anyone else sees
 * a toast and the activity closes before any layout is set. Each of the six tiles starts another
 * screen. The order and quote lists each serve two tiles, told apart by an int "sign" extra of 1
 * or 2.
 */
package net.torlevo.cargosend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torlevo.cargosend.R;

/**
 * 公路散货发货端主界面
 */
public class CargoMainAty extends AppCompatActivity implements View.OnClickListener {


    //初始化控件
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * Filled in by initView and used only to attach this activity as the click listener; which
     * screen opens is decided by view id in onClick.
     */
    private RelativeLayout rl1,rl2,rl3,rl4,rl5;
    /**
     * Despite its name, this tile is cast to LinearLayout in initView, so the view with that id in
     * the layout must be a LinearLayout or the cast throws.
     */
    private LinearLayout rl6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //验证入口身份是否允许访问
        SharedPreferences user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        // The empty default makes a missing key fail the check below. The test is a substring
        // match: "2" or "1,2" passes, "1" fails, and "12" also passes.
        String apply_service = user_cache.getString("key_apply_service", "");
        int auth = user_cache.getInt("key_personal_auth", 0);
        int user_type = user_cache.getInt("key_user_type", 0);
        if (!(user_type==1 && apply_service.contains("2"))){
            Toast.makeText(this,"无权限访问",Toast.LENGTH_SHORT).show();
            // The return is needed so that setContentView and initView never run on an activity
            // that is already finishing.
            finish();
            return;
        }

        setContentView(R.layout.aty_cargo_main);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initView() {
        //自定义标题属性
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("公路散货发货端");
        toolbar_title.setTextSize(18);

        //设置toolbar
        setSupportActionBar(toolbar);
        // Clears the default title so that only the custom centered TextView shows the screen
        // name.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rl1 = (RelativeLayout) findViewById(R.id.con_RelativeLayout_1);
        rl1.setOnClickListener(this);
        rl2 = (RelativeLayout) findViewById(R.id.con_RelativeLayout_2);
        rl2.setOnClickListener(this);
        rl3 = (RelativeLayout) findViewById(R.id.con_RelativeLayout_3);
        rl3.setOnClickListener(this);
        rl4 = (RelativeLayout) findViewById(R.id.con_RelativeLayout_4);
        rl4.setOnClickListener(this);
        rl5 = (RelativeLayout) findViewById(R.id.con_RelativeLayout_5);
        rl5.setOnClickListener(this);
        rl6 = (LinearLayout) findViewById(R.id.con_RelativeLayout_6);
        rl6.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The up arrow enabled in initView arrives here as android.R.id.home and just closes this
        // screen.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.con_RelativeLayout_2){
            //未成交订单
            Intent i=new Intent(CargoMainAty.this,CargoOrderAty.class);
            // Sign 1 here and sign 2 on the fourth tile open the same order list activity; the
            // value selects which set of orders it shows.
            i.putExtra("sign",1);
            startActivity(i);
        }else if (id==R.id.con_RelativeLayout_3){
            //我的报价
            Intent i=new Intent(CargoMainAty.this,CargoPriceAty.class);
            i.putExtra("sign",1);
            startActivity(i);
        }else if (id==R.id.con_RelativeLayout_1){
            startActivity(new Intent(CargoMainAty.this,CargoSendOneAty.class));
        }else if (id==R.id.con_RelativeLayout_4){
            //已成交订单
            Intent i=new Intent(CargoMainAty.this,CargoOrderAty.class);
            i.putExtra("sign",2);
            startActivity(i);
        }else if (id==R.id.con_RelativeLayout_5){
            // Same quote activity as the third tile, but with sign 2 instead of 1.
            Intent i=new Intent(CargoMainAty.this,CargoPriceAty.class);
            i.putExtra("sign",2);
            startActivity(i);
        }else if (id==R.id.con_RelativeLayout_6){
            //回车信息列表
            startActivity(new Intent(CargoMainAty.this,CargoBackCarAty.class));
        }
    }
}
