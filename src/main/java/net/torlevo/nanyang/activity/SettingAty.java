/*
 * Shows the software settings screen: it installs its own toolbar as the action bar, sets up a
 * single switch, and closes when the up arrow is pressed.
 */
package net.torlevo.nanyang.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 设置
 */
@ContentView(R.layout.aty_setting)
public class SettingAty extends BaseActivity {
    private SwitchButton switch_button;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        switchButton();
    }

    /**
     * Finds the toolbar views in this layout and stores them in the inherited toolbar fields, then
     * installs the toolbar as the support action bar. The default title is blanked so only
     * toolbar_title shows text. The up arrow is handled in onOptionsItemSelected.
     */
    public void initview(){
        toolbar=(Toolbar)findViewById(R.id.util_toolbar);
        toolbar_title=(TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("软件设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sets the switch's starting state, shadow and enabled effect through calls made in a fixed
     * order. It then attaches a change listener whose body is empty, so flipping the switch
     * affects nothing else.
     */
    public void switchButton(){
        SwitchButton switchButton = (SwitchButton) findViewById(R.id.switch_button);
        switchButton.setChecked(true);
        switchButton.isChecked();
        switchButton.toggle();     //switch state
        switchButton.toggle(false);//switch without animation
        // 是否打开阴影效果
        switchButton.setShadowEffect(true);
        switchButton.setEnabled(true);
        //setEnabled effect
        switchButton.setEnableEffect(false);
        //set the switch changed listener
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
