/*
 * Sets up the about screen: the toolbar title, a line with the app name and installed versionName,
 * and a row that opens AgreementActivity. Up closes the screen.
 */
package net.torlevo.utillibrary.User;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilToolbar;

/**
 * "About" page of the user centres: the app's name and version, and the feedback screen.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_about);
        // Runs after setContentView because init looks up the toolbar views in this layout.
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "关于我们");
        // Starts as "" so that a failed lookup shows the app name followed by a bare " V".
        String version = "";
        try {
            // Example: versionName "1.2.0" is shown as the app name followed by " V1.2.0".
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + version);
        findViewById(R.id.feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, AgreementActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finishOnUp handles only Up; every other item goes to the superclass.
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
