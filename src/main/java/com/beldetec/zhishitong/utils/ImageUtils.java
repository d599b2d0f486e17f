/*
 * Draws a View into an ARGB bitmap, converts a Drawable to a Bitmap, and writes a bitmap as a JPEG
 * into the shared Pictures collection through MediaStore. createBitmapForView first measures and
 * lays out a view that has no size yet, then draws it. saveImageToGallery inserts a MediaStore row
 * first and deletes it again if writing the image does not succeed.
 */
package com.beldetec.zhishitong.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * desc   : 图片工具：把 View 画成图片、保存到相册
 */
public final class ImageUtils {

    private ImageUtils() {}

    /**
     * 把 View 画成图片；View 还没有布局时按屏幕宽度测量、布局。尺寸为 0 时返回 null
     */
    public static Bitmap createBitmapForView(Activity activity, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // The width is limited to at most the screen width and the height is unconstrained, so
            // a view with no size yet takes its natural height at screen width.
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // layout() sets the bounds that getWidth and getHeight read below; measuring alone
            // would leave them at 0.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that still has zero width or height returns null, because Bitmap.createBitmap
        // throws for zero sizes.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 没有背景的 View 保存成 JPEG 时透明区域会变黑，先铺白底
        if (view.getBackground() == null) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Drawable 转 Bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap gives that bitmap back without drawing a
        // new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as ColorDrawable, report -1. Clamping to 1 keeps
        // createBitmap from throwing and yields a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without setBounds, the drawable would draw into whatever bounds it already had, which
        // may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到系统相册（Pictures 目录）
     *
     * @return 是否保存成功
     */
    @SuppressWarnings("deprecation")
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // The file name carries the current time in milliseconds.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From API 29, MediaStore places the file by RELATIVE_PATH. Older versions need an
        // absolute DATA path, so the Pictures directory must exist first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        // A null Uri means no row was inserted, so there is nothing to delete.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            // Quality 100 is the JPEG maximum. A null stream or a false result from compress falls
            // through to the cleanup below.
            if (outputStream != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                return true;
            }
        } catch (IOException | SecurityException e) {
            LogUtils.loge("保存图片失败：" + e.getMessage());
        }
        // Reached on every failure after the insert, including caught exceptions. Deleting the row
        // removes the entry that has no image data.
        resolver.delete(uri, null, null);
        return false;
    }
}
