/*
 * Shows the shipper's main menu of six entries and sends each tap to another screen. onCreate
 * repeats the access check on the cached user data before building the layout. The activity is
 * itself the click listener for all six rows, and onClick dispatches on the view id. The order and
 * price screens are each opened in two modes, told apart by a "sign" extra of 1 or 2.
 */
package net.torlevo.containersend.activity;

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

import net.torlevo.containersend.R;

public class MainAty extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;
    private LinearLayout rl6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断有没有这个模块
        SharedPreferences user_cache  = getSharedPreferences("user_cache", 0);
        String  moduleString = user_cache.getString("key_apply_service", "");
        int    personal_auth = user_cache.getInt("key_personal_auth", 0);
        // Access needs user type 1 and the character "1" somewhere in the cached service string.
        // The defaults 0 and "" both fail.
        int user_type = user_cache.getInt("key_user_type", 0);

        // 用户类型不符或未开通该服务模块时退出
        if (user_type !=1 || !moduleString.contains("1")) {
            Toast.makeText(this, "无权限访问", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.aty_container_main);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("公路集装箱发货端");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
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
        // The sixth entry is a LinearLayout despite its id. The cast must match the layout's view
        // type, or it throws ClassCastException.
        rl6 = (LinearLayout) findViewById(R.id.con_RelativeLayout_6);
        rl6.setOnClickListener(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        if (item.getItemId() == android.R.id.home) {
            finish();// back button
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onClick(View view) {
        // Rows 2 and 3 both open OrderAty, and rows 4 and 5 both open PriceAty. Only the sign
        // extra differs: for example, row 3 sends sign 2 to OrderAty.
        int num = view.getId();

        if (num == R.id.con_RelativeLayout_1){
            Intent intent = new Intent(MainAty.this, SendAty.class);
            startActivity(intent);

        }else if (num == R.id.con_RelativeLayout_2){
            Intent i = new Intent(MainAty.this, OrderAty.class);
            i.putExtra("sign", 1);
            startActivity(i);

        }else if (num == R.id.con_RelativeLayout_3) {
            Intent i = new Intent(MainAty.this, OrderAty.class);
            i.putExtra("sign", 2);
            startActivity(i);

        }else if (num == R.id.con_RelativeLayout_4) {
            Intent i = new Intent(MainAty.this, PriceAty.class);
            i.putExtra("sign", 1);
            startActivity(i);

        }else if (num == R.id.con_RelativeLayout_5) {
            Intent i = new Intent(MainAty.this, PriceAty.class);
            i.putExtra("sign", 2);
            startActivity(i);

        }else if (num == R.id.con_RelativeLayout_6){
            // Row 6 opens ContainerBackCarAty with no extras.
            Intent intent = new Intent(MainAty.this, ContainerBackCarAty.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        // Only forwards to the superclass, so nothing extra happens at start.
        super.onStart();
    }

}
