/*
 * Resolves a picked or captured picture's Uri to a filesystem path, clears a user's cached
 * session, and removes batches of keys. getImageAbsolutePath branches on the kind of Uri: document
 * Uris first, by provider authority, then plain content Uris, then file Uris. Its content lookups
 * go through getDataColumn, which reads the DATA column of the first row. The two remove helpers
 * are instance methods, so callers need a Utils object, and neither of them saves anything.
 */
package net.torlevo.utillibrary;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Helpers: file path of a picked or captured picture, removal of several keys at once from a
 * preferences editor (the caller applies it) or from ACache, and a module's log-out.
 */
public class Utils {

    /**
     * 退出登录：清空 user_cache，在新任务中打开应用的启动页（关闭模块与主界面），无会话时它打开登录页
     */
    public static void logOut(Activity activity, SharedPreferences user_cache) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the restarted launch activity already reads an empty cache.
        user_cache.edit().clear().apply();
        activity.startActivity(Intent.makeRestartActivityTask(
                activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent()));
        activity.finish();
    }

    /**
     * 根据Uri获取图片绝对路径（file:、content: 及 document Uri），取不到时返回 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris exist from API 19, so the SDK check keeps DocumentsContract calls off
        // older releases.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest", e.g. "image:42" splits into ["image", "42"];
            // an id without a colon gives a single element.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path, e.g. "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg"; other volumes fall through to
                // null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the path after its four-character prefix, e.g.
                // "raw:/storage/x.jpg" gives "/storage/x.jpg".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Any other downloads id must be a number appended to the public downloads Uri; a
                // non-numeric id throws NumberFormatException and yields null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                // The first part of the id picks the media table; an unknown type leaves
                // contentUri null, and getDataColumn then returns null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The _ID column name is shared by the image, video and audio tables; split[1] is
                // the row id, e.g. 42 in "image:42".
                return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?",
                        new String[]{split[1]});
            }
            // Reached for unknown authorities, for non-primary storage volumes and for media ids
            // without a colon.
            return null;
        }
        // Document Uris are also content Uris, so they must be handled above, before this generic
        // query.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries the uri for the DATA column and returns it from the first row. It returns null when
     * the uri is null, when the cursor is null or empty, or when the query throws a
     * RuntimeException, such as a missing column from getColumnIndexOrThrow. The cursor is closed
     * in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 从SharedPreferences编辑器中移除多个键（由调用者 apply）
     */
    public void removeFromSP(SharedPreferences.Editor editor, String... keys) {
        // This only marks the removals; nothing is saved until the caller applies or commits the
        // editor.
        for (String key : keys) {
            editor.remove(key);
        }
    }

    /**
     * 从ACache中移除多个键
     */
    public void removeFromACacheByKey(ACache cache, String... keys) {
        for (String key : keys) {
            cache.remove(key);
        }
    }
}
