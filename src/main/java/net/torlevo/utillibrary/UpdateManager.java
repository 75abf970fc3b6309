/*
 * Reads the installed version, asks the server for its newest version record, and compares the two
 * integer version codes. When the server's code is higher, it shows a dialog whose positive button
 * opens the record's url with ACTION_VIEW. The installed PackageInfo is read before the request so
 * the callback can compare against it. If that lookup fails, no request is sent. notifyIfLatest
 * only decides whether the "up to date" and network-error toasts appear.
 */
package net.torlevo.utillibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 检查更新: asks the server for the newest version and, when its version code is higher than the
 * installed one, offers to download it. checkUpdate(true) also tells when nothing is newer.
 */
public class UpdateManager {

    /**
     * Used for the package lookup, the toasts, the dialog and starting the download; the
     * AlertDialog needs it to be an Activity.
     */
    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdate(final boolean notifyIfLatest) {
        final PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        RequestParams params = new RequestParams("http://www.app-server.example/api/basicapi.php");
        params.addParameter("ac", "version");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // A status other than 1, or a missing data object, takes the same branch as
                // "already newest".
                JSONObject data = object.getJSONObject("data");
                if (object.getIntValue("status") == 1 && data != null
                        && data.getIntValue("version_code") > info.versionCode) {
                    showUpdateDialog(info.versionName, data.getString("version_name"), data.getString("url"));
                } else if (notifyIfLatest) {
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A check made with false stays silent on network errors.
                if (notifyIfLatest) {
                    Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }

            // Cancelling and finishing need no handling here.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showUpdateDialog(String currentName, String newName, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本");
        builder.setMessage("当前版本：" + currentName + "\n最新版本：" + newName + "\n是否立即更新？");
        // A null listener makes "以后再说" just dismiss the dialog.
        builder.setNegativeButton("以后再说", null);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The url is handed to whichever app handles ACTION_VIEW for it, such as a
                // browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.show();
    }
}
