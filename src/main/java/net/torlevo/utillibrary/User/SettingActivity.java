package net.torlevo.utillibrary.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilToolbar;

/**
 * 软件设置: the settings page of the module user centres (the same page as the main app's).
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setting);
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "软件设置");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
