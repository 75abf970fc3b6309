package net.torlevo.cargoreceive.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Base of the bulk-cargo driver's screens: opens user_cache; each screen sets its own layout,
 * toolbar_title and actionBar.
 */
public class CargoBaseActivity extends AppCompatActivity {
    protected SharedPreferences user_cache;
    protected TextView toolbar_title;
    protected ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
    }
}
