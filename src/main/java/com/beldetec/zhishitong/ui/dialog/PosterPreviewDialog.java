/*
 * Previews a course sharing poster and saves it to the gallery. setCourse loads the course image
 * and fills in the name and teacher, setQrCode shows the code, and setPoster stores the bitmap
 * that will be saved, either given directly or rendered from a View by ImageUtils. Tapping save
 * with a stored bitmap requests storage permissions through XXPermissions. Once all are granted,
 * it writes the bitmap through ImageUtils; success shows a toast and dismisses, while failure only
 * shows a toast.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.CourseDetailsInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.other.PermissionCallback;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.ImageUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @function：海报预览与保存
 */
public final class PosterPreviewDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        // 课程图片
        private final ImageView mIvCoursePic;
        private final ImageView mIvClose;
        // 课程名称
        private final TextView mTvCourseName;
        // 教师姓名
        private final TextView mTvCourseTeacher;
        // 二维码
        private final ImageView mIvQrCode;
        // 保存按钮
        private final Button mBtnSave;
        // 海报位图
        private Bitmap mPosterBitmap;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_poster_preview);
            // 课程图片
            mIvCoursePic = findViewById(R.id.siv_poster_preview_course_pic);
            // 关闭
            mIvClose = findViewById(R.id.iv_poster_preview_close);
            // 课程名称
            mTvCourseName = findViewById(R.id.tv_poster_preview_course_name);
            // 教师姓名
            mTvCourseTeacher = findViewById(R.id.tv_poster_preview_teacher);
            // 二维码
            mIvQrCode = findViewById(R.id.iv_poster_preview_qr_code);
            // 保存按钮
            mBtnSave = findViewById(R.id.btn_poster_preview_save);
            // 设置点击监听
            setOnClickListener(mIvClose, mBtnSave);
        }

        public Builder setCourse(CourseDetailsInfoBean course) {
            LogUtils.loge("课程信息设置");
            // 图片
            String imgUrl = "https://media-bucket.example/" + course.getCourseImage();
            // The image URL is a fixed host prefix plus the course's image path, and Glide loads
            // it asynchronously into the view.
            GlideApp.with(mIvCoursePic).load(imgUrl).into(mIvCoursePic);
            // 课程名称
            mTvCourseName.setText(course.getCourseName());
            // 教师姓名
            mTvCourseTeacher.setText(course.getExpertName());
            return this;
        }

        public Builder setQrCode(Bitmap bitmap) {
            mIvQrCode.setImageBitmap(bitmap);
            return this;
        }

        public Builder setPoster(View poster) {
            // The view is rendered to a bitmap with the dialog's activity and stored through the
            // Bitmap overload.
            return setPoster(ImageUtils.createBitmapForView(getActivity(), poster));
        }

        public Builder setPoster(Bitmap poster) {
            // Only this bitmap is saved; the image and text views above serve only for display.
            mPosterBitmap = poster;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == mIvClose) {
                dismiss();
            } else if (v == mBtnSave) {
                // Without a poster the save fails at once with a toast, and no permission is
                // requested.
                if (mPosterBitmap == null) {
                    ToastUtils.show("保存失败");
                    return;
                }
                savePoster();
            }
        }

        private void savePoster() {
            CommentMethods.RequestPermisson(getContext(), 1);
            // Both read and write external storage are requested. The answer arrives in the
            // callback, so saving happens after this method has returned.
            XXPermissions.with(getContext()).permission(Manifest.permission.READ_EXTERNAL_STORAGE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
                @Override //点击同意按钮回调
                public void onGranted(List<String> permissions, boolean all) {
                    // Saves only when every requested permission was granted; a partial grant
                    // neither saves nor posts the event.
                    if (all) {
                        // The event tagged dismissDialogValuesReadStorePermisson goes out before
                        // saving and is also posted on denial, so subscribers hear about both
                        // answers.
                        EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));
                        saveImageResult();
                    }
                }

                @Override //点击拒绝按钮回调
                public void onDenied(List<String> permissions, boolean never) {
                    // super.onDenied keeps PermissionCallback's own denial handling before the
                    // event is posted.
                    super.onDenied(permissions, never);
                    EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));
                }
            });
        }

        private void saveImageResult() {
            if (ImageUtils.saveImageToGallery(getContext(), mPosterBitmap)) {
                ToastUtils.show("图片已保存至相册");
                // The dialog closes only after a successful save; on failure it stays open so save
                // can be tapped again.
                dismiss();
            } else {
                ToastUtils.show("保存失败");
            }
        }
    }
}
