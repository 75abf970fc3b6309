package net.torlevo.utillibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * A form's picture source: a dialog of 相册 (the gallery) and 拍照 (the camera, writing a new file
 * under /sdcard/DCIM/), and the path of the picture that the answer brings back.
 */
public class UtilPicSelector {

    private final Activity activity;
    private String capturePath;

    public UtilPicSelector(Activity activity) {
        this.activity = activity;
    }

    /** Opens the dialog; the camera answers cameraCode, the gallery galleryCode. */
    public void show(final int cameraCode, final int galleryCode) {
        new MaterialDialog.Builder(activity).items("相册", "拍照").itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, galleryCode);
                } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File dir = new File("/sdcard/DCIM/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    capturePath = "/sdcard/DCIM/" + System.currentTimeMillis() + "NaY.jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                    activity.startActivityForResult(intent, cameraCode);
                } else {
                    Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            }
        }).show();
    }

    /** The absolute path of the picture an answer to cameraCode or galleryCode brings; null otherwise. */
    public String path(int requestCode, Intent data, int cameraCode, int galleryCode) {
        if (requestCode == cameraCode && capturePath != null) {
            return Utils.getImageAbsolutePath(activity, Uri.fromFile(new File(capturePath)));
        } else if (requestCode == galleryCode && data != null) {
            return Utils.getImageAbsolutePath(activity, data.getData());
        }
        return null;
    }
}
