/*
 * Builds a bottom share dialog that lists social platforms in a four-column grid, with optional
 * copy-link and poster entries. Every content setter writes into one shared ShareAction and then
 * calls refreshShareOptions, which shows or hides the extra entries based on that action's current
 * share type and the poster flag. Tapping a platform entry passes the action and listener to
 * UmengClient.share. Tapping copy-link puts the media URL on the clipboard. Tapping poster renders
 * a PosterView using a background thread and then opens PosterPreviewDialog, so setCourseInfo must
 * be called before the dialog is used for posters.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMQQMini;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.beldetec.base.BaseDialog;
import com.beldetec.umeng.Platform;
import com.beldetec.umeng.UmengClient;
import com.beldetec.umeng.UmengShare;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseDetailsInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;
import com.beldetec.zhishitong.utils.ImageUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.PosterView;

import java.util.ArrayList;
import java.util.List;

/*
 * ShareDialog
 * 自定义分享Dialog
 */
public final class ShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements OnItemClickListener {

        /**
         * Fixed at construction. It decides whether refreshShareOptions adds the poster entry, and
         * it is checked again when that entry is tapped.
         */
        private final boolean mHasPosterShare;
        private final ShareAdapter mAdapter;
        /**
         * Every setter writes into this one action. Its share content is read later to choose the
         * extra entries, to get the copied URL and to get the poster's QR text.
         */
        private final ShareAction mShareAction;
        /**
         * The copy-link and poster entries are kept as fields rather than in the initial list so
         * refreshShareOptions can add and remove them by reference. ShareBean does not override
         * equals, so contains() matches only these exact instances.
         */
        private final ShareBean mCopyLink;
        private final ShareBean mPoster;
        private final RecyclerView mRecyclerView;

        /**
         * Stays null until setCourseInfo is called. Poster generation refuses to run while it is
         * null.
         */
        private CourseDetailsInfoBean mCourseInfo;
        private UmengShare.OnShareListener mListener;

        public Builder(Activity activity) {
            this(activity, false);
        }

        /**
         * The initial list holds only the four platform entries. Copy-link and poster appear only
         * after a content setter runs refreshShareOptions, so a dialog shown with no content shows
         * just the four platforms.
         */
        public Builder(Activity activity, boolean hasPosterShare) {
            super(activity);
            mHasPosterShare = hasPosterShare;
            setContentView(R.layout.dialog_share);

            List<ShareBean> data = new ArrayList<>();
            data.add(new ShareBean(getDrawable(R.drawable.umeng_socialize_wechat), getString(R.string.share_platform_wechat), Platform.WECHAT));
            data.add(new ShareBean(getDrawable(R.drawable.umeng_socialize_wxcircle), getString(R.string.share_platform_moment), Platform.CIRCLE));
            data.add(new ShareBean(getDrawable(R.drawable.umeng_socialize_qq), getString(R.string.share_platform_qq), Platform.QQ));
            data.add(new ShareBean(getDrawable(R.drawable.umeng_socialize_qzone), getString(R.string.share_platform_qzone), Platform.QZONE));
            // 复制链接
            Drawable copyLinkIcon = getDrawable(R.drawable.umeng_socialize_copyurl);
            // The copy-link icon is tinted to the common text color.
            copyLinkIcon.setTint(getColor(R.color.common_text_color));
            // A null platform marks a non-platform entry, which is the branch onItemClick uses to
            // handle copy-link and poster itself.
            mCopyLink = new ShareBean(copyLinkIcon, getString(R.string.share_platform_link), null);

            Drawable posterIcon = getDrawable(R.mipmap.ic_share_socialize_poster);
            mPoster = new ShareBean(posterIcon, getString(R.string.share_platform_poster), null);

            mAdapter = new ShareAdapter(data);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView = findViewById(R.id.rv_share_list);
            // Four columns, so the four platforms fill the first row and the copy-link and poster
            // items wrap onto a second row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            mRecyclerView.setAdapter(mAdapter);
            mShareAction = new ShareAction(activity);

            // Registers the cancel button, whose click is handled in onClick below.
            setOnClickListener(R.id.btn_share_cancel);
        }

        /**
         * 设置分享连接
         */
        public Builder setShareLink(UMWeb link) {
            // Each setter refreshes the extra entries right away, so the grid always matches the
            // share type of the content set most recently.
            mShareAction.withMedia(link);
            refreshShareOptions();
            return this;
        }

        /**
         * 设置分享图片
         */
        public Builder setShareImage(UMImage image) {
            mShareAction.withMedia(image);
            refreshShareOptions();
            return this;
        }

        /**
         * 设置分享文本
         */
        public Builder setShareText(String text) {
            mShareAction.withText(text);
            refreshShareOptions();
            return this;
        }

        /**
         * 设置分享音乐
         */
        public Builder setShareMusic(UMusic umMusic) {
            mShareAction.withMedia(umMusic);
            refreshShareOptions();
            return this;
        }

        /**
         * 设置分享视频
         */
        public Builder setShareVideo(UMVideo video) {
            mShareAction.withMedia(video);
            refreshShareOptions();
            return this;
        }

        /**
         * 设置分享动图
         */
        public Builder setShareEmoji(UMEmoji emoji) {
            mShareAction.withMedia(emoji);
            refreshShareOptions();
            return this;
        }

        /**
         * 分享小程序
         */
        public Builder setShareMin(UMMin umMin) {
            mShareAction.withMedia(umMin);
            refreshShareOptions();
            return this;
        }

        /**
         * 分享小程序
         */
        public Builder setShareMin(UMQQMini umQqMin) {
            mShareAction.withMedia(umQqMin);
            refreshShareOptions();
            return this;
        }

        /**
         * 分享监听
         */
        public Builder setListener(UmengShare.OnShareListener listener) {
            // Only UmengClient.share receives this listener. Copy-link and poster taps never call
            // it.
            mListener = listener;
            return this;
        }

        /**
         * Supplies the image, prices, name and teacher used to draw the poster.
         */
        public Builder setCourseInfo(CourseDetailsInfoBean info) {
            mCourseInfo = info;
            return this;
        }

        /**
         * 刷新分享列表
         */
        private void refreshShareOptions() {
            // 如果不是连接就要移除复制连接选项
            if (mShareAction.getShareContent().getShareType() != 16) {
                // Extra entries are appended in the order they are added. For example, after
                // setShareLink with the poster flag on, the list reads four platforms, then
                // copy-link at position 4, then poster at position 5. A later setShareImage
                // removes copy-link, and a further setShareLink re-appends it after the poster.
                if (mAdapter.getData().contains(mCopyLink)) {
                    mAdapter.remove(mCopyLink);
                }
            } else if (!mAdapter.getData().contains(mCopyLink)) {
                mAdapter.addData(mCopyLink);
            }
            // The contains checks keep repeated setter calls from adding the poster entry twice.
            if (mHasPosterShare) {
                if (!mAdapter.getData().contains(mPoster)) {
                    mAdapter.addData(mPoster);
                }
            } else {
                if (mAdapter.getData().contains(mPoster)) {
                    mAdapter.remove(mPoster);
                }
            }
        }


        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // The entry is looked up by its position in the adapter's current list, which changes
            // as the extra entries are added or removed.
            Platform platform = mAdapter.getItem(position).sharePlatform;
            if (platform != null) {
                // 调用友盟分享
                UmengClient.share(getActivity(), platform, mShareAction, mListener);
            } else {
                String item = mAdapter.getItem(position).shareName;
                // Non-platform entries are told apart by comparing the display name with the
                // poster string. Any other non-platform entry is treated as copy-link.
                if (getString(R.string.share_platform_poster).equals(item)) {
                    // The method returns before dismiss(), so the dialog stays open after this
                    // failure toast.
                    if (mCourseInfo == null || !mHasPosterShare) {
                        LogUtils.loge("生成失败，请选择其他分享方式");
                        ToastUtils.show("生成失败，请选择其他分享方式");
                        return;
                    } else {
                        LogUtils.loge("弹出海报预览弹窗");
                        createPosterAndShow();
                    }
                } else {
                    // 复制链接
                    if (mShareAction.getShareContent().getShareType() == 16) {
                        ClipboardManager manager = getSystemService(ClipboardManager.class);
                        ClipData data = ClipData.newPlainText("url", mShareAction.getShareContent().mMedia.toUrl());
                        manager.setPrimaryClip(data);
                        ToastUtils.show(R.string.share_platform_copy_hint);
                    }
                }

            }

            // Reached after a platform share, after copy-link, or after poster generation has
            // started; the poster thread keeps running after this dismissal.
            dismiss();
        }

        /**
         * 生成海报预览弹窗
         */
        private void createPosterAndShow() {
            // The PosterView is created in code and only rendered to a bitmap, not attached to the
            // dialog.
            PosterView posterView = new PosterView(getContext());
            PosterView.PosterBean bean = new PosterView.PosterBean();
            // The course image path from the course info is prefixed with the image host to form
            // the URL that GlideUtils loads.
            bean.setCourseImg("https://images.example/" + mCourseInfo.getCourseImage());
            bean.setCourseNowPrice(mCourseInfo.getPreferentialPrice());
            bean.setCoursePrice(mCourseInfo.getPrice());
            bean.setCourseName(mCourseInfo.getCourseName());
            bean.setCourseTeacher(mCourseInfo.getExpertName());
            ShareContent shareContent = mShareAction.getShareContent();
            // The URL is filled only when the content is share type 16; for any other content the
            // string stays empty.
            String shareUrl = "";
            if (shareContent.getShareType() == 16) {
                shareUrl = shareContent.mMedia.toUrl();
                LogUtils.showMessage("保存海报 分享链接 shareUrl:" + shareUrl);
            }
            // The QR code is encoded synchronously on the calling thread at 300 px in black, with
            // the app icon bitmap passed in as its logo.
            bean.setQrcode(QRCodeEncoder.syncEncodeQRCode(shareUrl, 300,
                    Color.BLACK, ImageUtils.drawable2Bitmap(ContextCompat.getDrawable(getContext(), R.mipmap.app_icon))));

            // The course image is fetched on a new thread. The poster is then filled and rendered
            // back on the UI thread through runOnUiThread, because PosterView is a view.
            new Thread(() -> {
                Bitmap courseImg = GlideUtils.getBitmap(getContext(), bean.getCourseImg());
                LogUtils.loge("courseImg:" + courseImg);
                bean.setCourseBitmap(courseImg);
                getActivity().runOnUiThread(() -> {
                    posterView.setData(bean);
                    Bitmap bitmap = posterView.getBitmap();
                    // If the rendered bitmap is null, the preview is skipped and the user sees a
                    // failure toast instead.
                    if (bitmap != null) {
                        showPosterPreview(bitmap, bean.getQrcode());
                    } else {
                        ToastUtils.show("生成失败");
                    }
                });
            }).start();
        }



        /**
         * 弹出海报预览弹窗
         */
        private void showPosterPreview(Bitmap bitmap, Bitmap qrcode) {


            // The preview gets the course info, the poster bitmap and the QR bitmap on its own.
            new PosterPreviewDialog.Builder(getContext())
                    .setCourse(mCourseInfo)
                    .setQrCode(qrcode)
                    .setPoster(bitmap)
                    .show();


        }

        @Override
        public void onClick(View view) {
            // The base builder's handling runs before the cancel check.
            super.onClick(view);
            int id = view.getId();
            if (id == R.id.btn_share_cancel) {
                dismiss();
            }
        }
    }

    /**
     * Each entry has an icon, a label and a platform; a null platform means the entry is handled
     * locally instead of through UmengClient.
     */
    private static class ShareBean {

        final Drawable shareIcon;
        final String shareName;
        final Platform sharePlatform;

        private ShareBean(Drawable icon, String name, Platform platform) {
            shareIcon = icon;
            shareName = name;
            sharePlatform = platform;
        }
    }

    /**
     * Binds each entry's icon and label to the item_share layout.
     */
    private static class ShareAdapter extends MyBaseQuickAdapter<ShareBean, MyBaseQuickViewHolder> {

        public ShareAdapter(List<ShareBean> data) {
            super(R.layout.item_share, data);
        }

        @Override
        protected void converts(MyBaseQuickViewHolder holder, ShareBean item) {
            holder.setImageDrawable(R.id.iv_share_image, item.shareIcon)
                    .setText(R.id.tv_share_text, item.shareName);
        }
    }
}
