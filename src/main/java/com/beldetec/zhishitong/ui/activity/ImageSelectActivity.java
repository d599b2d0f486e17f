/*
 * Lets the user pick one or more images with the system picker and returns paths to private copies
 * of them. start() checks maxSelect, launches this screen for a result and turns the returned path
 * list into onSelected or onCancel. initData prefers an ACTION_GET_CONTENT picker and falls back
 * to ACTION_PICK on the media store. getSelectedUris reads the picker result and caps the count at
 * mMaxSelect. copyImages then copies each URI into cacheDir/image_select on a worker thread and
 * finishes with the paths that copied.
 */
package com.beldetec.zhishitong.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.beldetec.base.BaseActivity;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：打开系统相册选择图片，拷贝到应用缓存目录，通过 {@link OnPhotoSelectListener} 返回文件路径。
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "max_select";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "image_list";

    public interface OnPhotoSelectListener {

        /**
         * 选择了图片
         *
         * @param data      图片文件路径（至少一张）
         */
        void onSelected(List<String> data);

        /**
         * 取消选择
         */
        default void onCancel() {}
    }

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    /**
     * @param maxSelect     最多选择几张
     */
    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        // A count below 1 is rejected at the call site before anything launches.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("are you ok?");
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // Cancel covers a non-OK result, missing data and an empty list, so onSelected always gets
        // at least one path.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Replaced by the intent extra in initData, with 1 when the extra is absent; getSelectedUris
     * uses it as the cap.
     */
    private int mMaxSelect = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, 1);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mMaxSelect > 1) {
            // The multiple-selection extra only asks the picker; a picker can still return more
            // items, so the cap is applied again when the result is read.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            // 没有文件选择器时用相册
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (intent.resolveActivity(getPackageManager()) == null) {
                toast("没有可用的相册");
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        startActivityForResult(intent, (resultCode, data) -> {
            // A non-OK result is passed on as null, so it takes the same empty path as a pick that
            // returned no data.
            List<Uri> uris = getSelectedUris(resultCode == RESULT_OK ? data : null);
            if (uris.isEmpty()) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            copyImages(uris);
        });
    }

    private List<Uri> getSelectedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // Multiple picks arrive as ClipData: with mMaxSelect 3 and 5 items, only the first 3
            // non-null URIs are kept.
            for (int i = 0; i < clipData.getItemCount() && uris.size() < mMaxSelect; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        // A single pick may come only through getData, which is used when ClipData gave nothing.
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * 把选中的图片拷贝到缓存目录（后台线程），再返回路径
     */
    private void copyImages(List<Uri> uris) {
        // Copying runs on a worker thread because it reads content streams and writes files.
        new Thread(() -> {
            ArrayList<String> paths = new ArrayList<>();
            File dir = new File(getCacheDir(), "image_select");
            if (dir.isDirectory() || dir.mkdirs()) {
                // One timestamp per batch plus the index keeps names apart within a batch, for
                // example IMG_<time>_0.png and IMG_<time>_1.jpg.
                long time = System.currentTimeMillis();
                for (int i = 0; i < uris.size(); i++) {
                    File target = new File(dir, "IMG_" + time + "_" + i + "." + getExtension(uris.get(i)));
                    // A failed copy is skipped, so the result can hold fewer paths than were
                    // picked, and the index in the name still counts skipped items.
                    if (copy(uris.get(i), target)) {
                        paths.add(target.getPath());
                    }
                }
            }
            post(() -> {
                // Only when every copy failed does the caller see a cancel, after a toast.
                if (paths.isEmpty()) {
                    toast("图片读取失败");
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, paths));
                }
                finish();
            });
        }).start();
    }

    private String getExtension(Uri uri) {
        // The extension comes from the MIME type (image/png gives png), then from the URI text,
        // and finally defaults to jpg.
        String type = getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return TextUtils.isEmpty(extension) ? "jpg" : extension;
    }

    private boolean copy(Uri source, File target) {
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // An empty target file counts as a failure even when reading and writing raised no
            // error.
            return target.length() > 0;
        } catch (IOException | SecurityException e) {
            LogUtils.loge("拷贝图片失败：" + e);
            return false;
        }
    }
}
