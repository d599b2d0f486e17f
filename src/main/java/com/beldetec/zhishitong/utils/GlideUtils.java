/*
 * Wraps common Glide image loads: centre-cropped rounded corners, per-corner rounding, circular
 * crops and a blocking bitmap download. The three display loaders bind the request to the given
 * context and write the result into the ImageView asynchronously. getBitmap instead waits on the
 * request's future and turns its failures into null.
 */
package com.beldetec.zhishitong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.concurrent.ExecutionException;

/**
 * desc   : Glide 加载图片的常用写法
 */
public final class GlideUtils {

    private GlideUtils() {}

    /**
     * 四个角同样圆角
     */
    public static void loadRoundCorners(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context)
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                .into(imageView);
    }

    /**
     * 分别指定圆角，顺序为 左上、右上、右下、左下，没给的角不圆
     * 例如只给两个值就是上边两个角圆角
     */
    public static void loadGranularRoundCorners(Context context, String url, ImageView imageView, float... radii) {
        float[] corners = new float[4];
        if (radii != null) {
            // Null radii leave all four corners at 0. With more than four values, only the first
            // four are used.
            System.arraycopy(radii, 0, corners, 0, Math.min(radii.length, corners.length));
        }
        Glide.with(context)
                .load(url)
                .transform(new CenterCrop(), new GranularRoundedCorners(corners[0], corners[1], corners[2], corners[3]))
                .into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void loadCircleCrop(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * 同步下载图片，不能在主线程调用；失败时返回 null
     */
    public static Bitmap getBitmap(Context context, String url) {
        try {
            // The application context keeps this request from being tied to an Activity or
            // Fragment lifecycle.
            return Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, so the caller's thread still sees the interruption
            // after null is returned.
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            LogUtils.loge("下载图片失败：" + url + " " + e.getMessage());
            return null;
        }
    }
}
