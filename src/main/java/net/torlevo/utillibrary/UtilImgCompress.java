/*
 * Shrinks an image file in two stages. First it decodes at a power-of-two sample size, then
 * re-encodes as JPEG at falling quality until the bytes fit MAX_BYTES. The result goes to a new
 * temp file from File.createTempFile, and its path is returned. "" is returned when the file is
 * missing, cannot be decoded or cannot be written. Nothing here deletes the returned file.
 */
package net.torlevo.utillibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked or captured photo before it is shown and uploaded: decodes it scaled down to
 * about 1280x800 and writes it as a JPEG of at most ~200 KB into the temporary folder.
 */
public class UtilImgCompress {

    private static final int MAX_SIDE = 1280;
    private static final int MIN_SIDE = 800;
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 压缩图片，返回压缩后文件的路径；图片无法读取时返回 ""
     */
    public static String compressImage(String path) {
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; both are -1
        // if the file is not an image, so the loop below does not run.
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while one more halving still keeps the long side ≥1280 and the
        // short side ≥800. Example 4000x3000: at 2 it is 2000x1500, which passes; at 4 it would be
        // 1000x750, which fails. So it decodes at sampleSize 2.
        while (longSide / (sampleSize * 2) >= MAX_SIDE && shortSide / (sampleSize * 2) >= MIN_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null bitmap means the file could not be decoded as an image.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries quality 90, 80, … down to 10, and stops at 10 even if the output is still over 200
        // KB.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The pixels are no longer needed once the JPEG bytes are in out.
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            // With no directory given, the file is created in the system temp directory.
            File file = File.createTempFile("compress_", ".jpg");
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
