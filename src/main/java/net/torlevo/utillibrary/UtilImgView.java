/*
 * Full-screen viewer started with a "url" extra; Glide loads the picture into the image view, and
 * a tap on it closes the screen. The static helper loads a picture as a Bitmap and sets it as a
 * RelativeLayout's background instead.
 */
package net.torlevo.utillibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 查看大图: shows the picture of the "url" extra (web address or local path) full screen; a tap
 * closes it.
 */
public class UtilImgView extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_util_img_view);
        ImageView util_img = (ImageView) findViewById(R.id.util_img);
        // Glide.with(this) ties the load to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(util_img);
        util_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 将图片（网址或本地路径）加载为图片框的背景
     */
    public static void showImg(final Context context, final RelativeLayout container, String urlOrPath) {
        // asBitmap makes onResourceReady receive a Bitmap to wrap as a drawable. The no-argument
        // SimpleTarget requests the picture at its original size.
        Glide.with(context).load(urlOrPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // A background drawable is stretched to the container's bounds, so the picture's
                // aspect ratio is not kept.
                container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        });
    }
}
