/*
 * Takes one photo with the system camera and hands back a private copy of it. start() launches
 * this screen for a result and turns the result code and extras into listener calls. initData
 * requests the camera permission, plus storage below Android 10. openCamera inserts an empty media
 * store image entry and gives its URI to the camera as the output. After the camera returns,
 * copyPhoto copies that entry into cacheDir/camera on a worker thread, then deletes the entry and
 * finishes with the file path or an error. mOutputUri links these steps and is cleared once the
 * entry is deleted.
 */
package com.beldetec.zhishitong.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.beldetec.base.BaseActivity;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍照：调用系统相机拍一张照片，保存到应用缓存目录，通过 {@link OnCameraListener} 返回文件。
 * 相机把照片写到媒体库的一条临时记录里，拷贝到缓存目录后删除这条记录（不需要 FileProvider）。
 */
public final class CameraActivity extends AppActivity {

    private static final String INTENT_KEY_OUT_FILE = "file";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /** 拍照出错（与取消区分开） */
    private static final int RESULT_ERROR = RESULT_FIRST_USER;

    public interface OnCameraListener {

        /**
         * 拍照成功
         *
         * @param file      照片文件
         */
        void onSelected(File file);

        /**
         * 拍照失败
         *
         * @param details   失败原因
         */
        void onError(String details);

        /**
         * 取消拍照
         */
        default void onCancel() {}
    }

    public static void start(BaseActivity activity, OnCameraListener listener) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // Runs in the caller after this screen finishes. An OK result whose path is not an
        // existing file becomes an error, and any other result, including a back press, reports
        // cancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra(INTENT_KEY_OUT_FILE);
                File file = path == null ? null : new File(path);
                if (file != null && file.isFile()) {
                    listener.onSelected(file);
                } else {
                    listener.onError("照片保存失败");
                }
            } else if (resultCode == RESULT_ERROR && data != null) {
                listener.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                listener.onCancel();
            }
        });
    }

    /** 相机写入照片的媒体库记录 */
    private Uri mOutputUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // openCamera runs only from onGranted with every requested permission granted.
        XXPermissions permissions = XXPermissions.with(this).permission(Permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Android 10 以下往媒体库写入需要存储权限
            permissions.permission(Permission.WRITE_EXTERNAL_STORAGE);
        }
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    openCamera();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // never is true when the user chose not to be asked again, so the message points
                // to system settings.
                finishWithError(never ? "没有相机权限，请在系统设置中开启" : "没有相机权限，无法拍照");
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no installed app handles image capture, and launching the intent
        // anyway would throw.
        if (intent.resolveActivity(getPackageManager()) == null) {
            finishWithError("没有可用的相机");
            return;
        }
        // The name follows IMG_yyyyMMdd_HHmmss.jpg and is passed on to copyPhoto, so the cached
        // copy has the same name. Two shots in the same second share a name, and the later copy
        // overwrites the earlier file.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // insert can throw or return null; both cases end the screen with an error before the
            // camera opens.
            mOutputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtils.loge("创建照片文件失败：" + e);
            mOutputUri = null;
        }
        if (mOutputUri == null) {
            finishWithError("无法创建照片文件");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
        // The grant flags let the camera app write into this URI, which this app created.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Any result other than OK, such as backing out of the camera, deletes the empty entry and
        // reports cancel, not an error.
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode != RESULT_OK) {
                deleteOutput();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            copyPhoto(name);
        });
    }

    /**
     * 把照片拷贝到缓存目录（后台线程），再返回结果
     */
    private void copyPhoto(String name) {
        // The URI is captured before the thread starts because deleteOutput later sets the field
        // to null.
        final Uri source = mOutputUri;
        new Thread(() -> {
            File dir = new File(getCacheDir(), "camera");
            File target = new File(dir, name);
            // The copy is skipped when the directory cannot be created; this disk work stays off
            // the main thread.
            boolean copied = (dir.isDirectory() || dir.mkdirs()) && copy(source, target);
            // The media store entry is deleted whether or not the copy worked, and a zero-length
            // copy counts as a failure.
            post(() -> {
                deleteOutput();
                if (copied && target.length() > 0) {
                    setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_OUT_FILE, target.getPath()));
                    finish();
                } else {
                    finishWithError("照片保存失败");
                }
            });
        }).start();
    }

    private boolean copy(Uri source, File target) {
        // try-with-resources closes both streams even when copying fails; a null input stream
        // counts as a failed copy.
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            // Copies in 8 KB chunks: a 20,000-byte photo takes reads of 8192, 8192 and 3616 bytes,
            // then -1 ends the loop.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException | SecurityException e) {
            LogUtils.loge("拷贝照片失败：" + e);
            return false;
        }
    }

    /**
     * 删除媒体库里的临时记录（照片已拷贝或没有拍）
     */
    private void deleteOutput() {
        // Null means already deleted or never created, so a second call does nothing; the field is
        // cleared even if the delete throws.
        if (mOutputUri == null) {
            return;
        }
        try {
            getContentResolver().delete(mOutputUri, null, null);
        } catch (Exception e) {
            LogUtils.loge("删除临时照片失败：" + e);
        }
        mOutputUri = null;
    }

    private void finishWithError(String message) {
        setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, message));
        finish();
    }
}
