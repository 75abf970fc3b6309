package net.torlevo.containerreceive.app.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Base of the container driver's screens: opens user_cache; each screen sets its own layout,
 * toolbar_title, actionBar and sys_cache.
 */
public class ContainerBaseActivity extends AppCompatActivity {
    protected SharedPreferences user_cache;
    protected SharedPreferences sys_cache;
    protected TextView toolbar_title;
    protected ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
    }
}
