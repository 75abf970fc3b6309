// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share entry point); no share is ever in progress.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Would hand the result to a share or login in progress; there never is one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
