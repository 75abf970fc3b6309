/*
 * Step 4 of the credit application: one company-introduction text field. Pressing next stores it
 * under "et_company_introduce" in the shared "reply_cache" preferences and opens CreditFifthAty,
 * the final step.
 */
package net.torlevo.nanyang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 授信申请表 第4步
 */
@ContentView(R.layout.aty_shouxin_step4)
public class CreditFourthAty extends BaseActivity {

    private UtilEditText et_company_introduce;
    @ViewInject(R.id.btn_next)
    private ButtonRectangle btn_next;

    @ViewInject(R.id.util_toolbar_title)
    private TextView title;
    private SharedPreferences reply_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("申请表-4/5");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Same store name as the other steps, so this key joins the answers they have already
        // saved.
        reply_cache = getSharedPreferences("reply_cache", Context.MODE_PRIVATE);
        initView();
        initlistener();
    }

    public void initView() {
        et_company_introduce = (UtilEditText) findViewById(R.id.et_company_introduce);
    }

    /**
     * Writes only the introduction text; an empty field is saved as an empty string, which
     * overwrites any earlier value.
     */
    public void setData(){
        //保存数据
        SharedPreferences.Editor editor=reply_cache.edit();

        editor.putString("et_company_introduce", et_company_introduce.getText().toString());
        editor.apply();

    }

    public void initlistener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is saved before the fifth step starts, so that step can read it.
                setData();
                Intent i = new Intent(CreditFourthAty.this, CreditFifthAty.class);
                startActivity(i);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Finishing returns to step 3 without saving this screen's text.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
