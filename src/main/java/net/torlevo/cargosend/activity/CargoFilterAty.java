/*
 * Shows a record filter screen with a toolbar, two place rows, two time rows and cancel and submit
 * buttons. initView sets up the toolbar, and setButton finds the rows and buttons and wires their
 * clicks. Each place row starts the area picker for a result, and each time row opens a time popup
 * anchored at the bottom of the screen. Cancel, submit and the home arrow all close the screen.
 */
package net.torlevo.cargosend.activity;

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

import net.torlevo.cargosend.R;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;

/**
 * 说明：货单筛选界面
 */
public class CargoFilterAty extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbar_title;

    private ButtonRectangle btn_cancel, btn_submit;
    private MaterialRippleLayout first_time;
    private MaterialRippleLayout last_time;
    private MaterialRippleLayout load_point;
    private MaterialRippleLayout xiehuo_point;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_record_filter);
        initView();
        setButton();
    }

    private void initView() {
        // The toolbar ids come from the util library's R, while the rest of the screen uses this
        // module's R.
        toolbar = (Toolbar) findViewById(net.torlevo.utillibrary.R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(net.torlevo.utillibrary.R.id.util_toolbar_title);
        toolbar_title.setText("记录筛选");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 控件的点击事件
     */
    private void setButton() {
        // The rows and buttons are looked up here rather than in initView, so setButton must run
        // after setContentView.
        btn_cancel = (ButtonRectangle) findViewById(R.id.btn_cancel);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        first_time = (MaterialRippleLayout) findViewById(R.id.first_time);
        last_time = (MaterialRippleLayout) findViewById(R.id.last_time);
        load_point = (MaterialRippleLayout) findViewById(R.id.load_point);
        xiehuo_point = (MaterialRippleLayout) findViewById(R.id.xiehuo_point);
        load_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CargoFilterAty.this, NewAreaAty.class);
                // Both place rows send the same sign extra and the same request code 10001, so a
                // returned result cannot be matched to the row that asked for it by request code
                // alone.
                intent.putExtra("sign", 10001);
                startActivityForResult(intent, 10001);
            }
        });
        xiehuo_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CargoFilterAty.this, NewAreaAty.class);
                intent.putExtra("sign", 10001);
                startActivityForResult(intent, 10001);
            }
        });
        last_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click and shown centred at the bottom of the
                // window, with no offset, using the clicked row as the window token.
                new PopTimeWindow(CargoFilterAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        first_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked time string is handed to onPositive, and this listener does nothing
                // with it.
                new PopTimeWindow(CargoFilterAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submit, like cancel, only closes the screen and passes no result back.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen, just like the cancel button.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
