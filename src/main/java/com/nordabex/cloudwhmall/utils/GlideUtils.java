/*
 * Two static helpers that load a URL or path into an ImageView as a Bitmap through Glide; the
 * second also skips the memory and disk caches.
 */
package com.nordabex.cloudwhmall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载。按Bitmap加载，ImageView里留下的是BitmapDrawable（分享海报要取它的Bitmap）
 */
public class GlideUtils {

    public static void loadImg(Context context, String url, ImageView imageView) {
        // Uses the normal caches, so a changed image at an unchanged URL may still show the cached
        // copy; loadLocalImg avoids that.
        Glide.with(context).asBitmap().load(url).into(imageView);
    }

    /**
     * 不用缓存，刚更新的图片（如头像）地址不变时也重新加载
     */
    public static void loadLocalImg(Context context, String path, ImageView imageView) {
        Glide.with(context).asBitmap().load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
