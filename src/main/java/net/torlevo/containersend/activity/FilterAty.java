/*
 * Shows a record-filter form with rows for two times and two places, plus cancel and submit
 * buttons. Both place rows open NewAreaAty for a result, and both time rows pop up a PopTimeWindow
 * anchored at the bottom of the screen. The cancel and submit buttons and the toolbar up arrow all
 * close the screen.
 */
package net.torlevo.containersend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.containersend.R;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;

public class FilterAty extends AppCompatActivity {


    private Toolbar toolbar;
    private TextView toolbar_title;
    private ButtonRectangle btn_cancel;
    private ButtonRectangle btn_submit;
    private MaterialRippleLayout first_time;
    private MaterialRippleLayout last_time;
    private MaterialRippleLayout load_point;
    private MaterialRippleLayout xiehuo_point;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_record_filter_s);
        initView();
        setButton();

    }


    private void initView() {
        // The toolbar ids come from the utility library's R, not from this module's R.
        toolbar = (Toolbar) findViewById(net.torlevo.utillibrary.R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(net.torlevo.utillibrary.R.id.util_toolbar_title);
        toolbar_title.setText("记录筛选");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
        // Blanking the action bar title leaves only the custom toolbar_title text visible.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void setButton() {
        btn_cancel = (ButtonRectangle) findViewById(R.id.btn_cancel);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);

        first_time = (MaterialRippleLayout) findViewById(R.id.first_time);
        last_time = (MaterialRippleLayout) findViewById(R.id.last_time);
        load_point = (MaterialRippleLayout) findViewById(R.id.load_point);
        xiehuo_point = (MaterialRippleLayout) findViewById(R.id.xiehuo_point);

        load_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FilterAty.this, NewAreaAty.class);
                // Both the sign extra and the request code are 10001, and the xiehuo row below
                // sends exactly the same request.
                i.putExtra("sign", 10001);
                startActivityForResult(i, 10001);

            }
        });

        xiehuo_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FilterAty.this, NewAreaAty.class);
                i.putExtra("sign", 10001);
                startActivityForResult(i, 10001);
            }
        });

        last_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopTimeWindow popTimeWindow = new PopTimeWindow(FilterAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String time) {

                    }
                });
                // The popup is placed at bottom centre with zero offset. The clicked view v only
                // supplies the window the popup attaches to.
                popTimeWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        first_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopTimeWindow popTimeWindow = new PopTimeWindow(FilterAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String time) {
                    }
                });
                popTimeWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit only closes the activity and sets no result before finishing.
                finish();

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        // The up arrow closes the screen, just as the back key does.
        if (item.getItemId() == android.R.id.home) {
            finish();// back button
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

}
