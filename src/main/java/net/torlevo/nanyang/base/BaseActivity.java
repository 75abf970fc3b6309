/*
 * Each main-app screen gets its layout, caches, action bar and loading dialog ready once it has
 * called super.onCreate; the two start helpers differ only in whether this screen is closed
 * afterwards.
 */
package net.torlevo.nanyang.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.nanyang.R;

import org.xutils.x;

/**
 * Base of the main app's screens: injects the @ContentView layout, fields and handlers, opens the
 * caches, installs the toolbar as action bar and prepares the loading dialog.
 */
public class BaseActivity extends AppCompatActivity {
    protected SharedPreferences user_cache;
    protected SharedPreferences sys_cache;
    protected Toolbar toolbar;
    protected TextView toolbar_title;
    protected ActionBar actionBar;
    protected Dialog loading_dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the annotated layout, so it must run before the findViewById calls below;
        // a screen whose layout has no toolbar gets null there.
        x.view().inject(this);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        sys_cache = getSharedPreferences("sys_cache", MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        // Without a toolbar, actionBar stays null, so subclasses must check it before use.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The dialog is created here but not shown; showing and dismissing it is left to
        // subclasses.
        loading_dialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
    }

    /**
     * Finishing after the start drops this screen from the back stack, so Back from the target
     * does not return here.
     */
    protected void startActivityWithFinish(Class<?> target) {
        startActivity(new Intent(this, target));
        finish();
    }

    protected void startActivityWithoutFinish(Class<?> target) {
        startActivity(new Intent(this, target));
    }
}
