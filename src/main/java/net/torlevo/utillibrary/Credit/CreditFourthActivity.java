/*
 * Shows step four of the credit application, a single company introduction field. The toolbar
 * title reads 4/5, its Up arrow finishes the screen, and the next button starts
 * CreditFifthActivity. submit checks that the trimmed introduction is not empty.
 */
package net.torlevo.utillibrary.Credit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

/**
 *申请表第四步
 */

public class CreditFourthActivity extends AppCompatActivity implements View.OnClickListener{
    private ButtonRectangle btn_next;
    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    protected ActionBar actionBar;
    private SharedPreferences reply_cache;
    private UtilEditText et_company_introduce;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up its views, and initView must run
        // before initlistener binds btn_next.
        setContentView(R.layout.aty_shouxin_step4);
        initView();
        initlistener();
    }
    private void initView() {
        util_toolbar_title=(TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar=(Toolbar)findViewById(R.id.util_toolbar);
        util_toolbar_title.setText("申请表-4/5");
        // Installing the toolbar as the action bar routes its Up arrow to onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(util_toolbar);
        actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        reply_cache=getSharedPreferences("reply_cache", MODE_PRIVATE);
        et_company_introduce=(UtilEditText)findViewById(R.id.et_company_introduce);
        btn_next=(ButtonRectangle)findViewById(R.id.btn_next);
    }

    @Override
    //点击事件
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    public void initlistener(){
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the fifth step without finishing this one, so going back returns here
                // with the text still entered.
                setData();
                Intent i=new Intent(CreditFourthActivity.this,CreditFifthActivity.class);
                startActivity(i);
            }
        });
    }
    public void setData() {
        SharedPreferences.Editor editor = reply_cache.edit();
        editor.putString("et_company_introduce", et_company_introduce.getText().toString());
        editor.apply();
    }
    /**
     * Trims the text so spaces alone count as empty, and returns after a short toast when nothing
     * is left.
     */
    private void submit() {
    String introduce = et_company_introduce.getText().toString().trim();
    if (TextUtils.isEmpty(introduce)) {
        Toast.makeText(this, "introduce不能为空", Toast.LENGTH_SHORT).show();
        return;
    }
}
    //actionbar回退事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the Up arrow, finishes the activity and returns true to consume the event; other
        // items fall through to the superclass.
        boolean id=false;
        if(item.getItemId()==android.R.id.home){
            finish();
            id= true;
        }else{
            id= super.onOptionsItemSelected(item);
        }
        return id;
    }
}
