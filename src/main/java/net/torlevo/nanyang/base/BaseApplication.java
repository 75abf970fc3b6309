package net.torlevo.nanyang.base;

import android.app.Application;

import org.xutils.x;

/**
 * Starts xUtils (http, view injection) before the first screen issues a request.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
