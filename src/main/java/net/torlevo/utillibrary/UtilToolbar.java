package net.torlevo.utillibrary;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The screens' toolbar: the layout's Toolbar becomes the action bar, without a title of its own and
 * with an Up arrow; the screen's title goes into the toolbar's text view. Up closes the screen.
 */
public class UtilToolbar {

    /** Sets up the toolbar toolbarId and shows title in the text view titleId, which it returns. */
    public static TextView init(AppCompatActivity activity, int toolbarId, int titleId, String title) {
        TextView title_view = (TextView) activity.findViewById(titleId);
        title_view.setText(title);
        activity.setSupportActionBar((Toolbar) activity.findViewById(toolbarId));
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return title_view;
    }

    /** Finishes activity when item is Up, and says whether it was. */
    public static boolean finishOnUp(Activity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        activity.finish();
        return true;
    }
}
