/*
 * Shows the customer contact screen with a copy action and a save action. Copy puts the current
 * text of text_weixinvalues on the system clipboard. Save requests both storage permissions and,
 * only when all are granted, renders the line_weixin view into a bitmap and writes it to the
 * gallery, reporting the outcome in a toast. After a full grant and after a denial, a PostEvent
 * tagged dismissDialogValuesReadStorePermisson is posted on the default EventBus.
 */
package com.beldetec.zhishitong.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.other.PermissionCallback;
import com.beldetec.zhishitong.ui.dialognew.AlertDialog;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.ImageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系客服页
 */
public class ContactCustomerActivity extends AppActivity {
    private TextView text_save;
    private ImageView image_weixin;
    private RelativeLayout line_weixin;
    private TextView text_copy, text_weixinvalues;

    private double screenWidth = 0, screenHeight = 0;

    private Bitmap bitmap1;
    private ImageView image_copy;
    private TextView tvt_inviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        getStatusBarConfig()
                .keyboardEnable(true)
                .init();

        screenWidth = AppInfo.getScreenWidthValuesDp(getActivity());
        screenHeight = AppInfo.getScreenHeightValuesDp(getActivity());

        text_save = findViewById(R.id.text_save);
        image_weixin = findViewById(R.id.image_weixin);
        line_weixin = findViewById(R.id.line_weixin);
        text_copy = findViewById(R.id.text_copy);
        text_weixinvalues = findViewById(R.id.text_weixinvalues);

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so the copy follows whatever text_weixinvalues
                // shows at that moment.
                String charValues = text_weixinvalues.getText().toString();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // 将文本内容放到系统剪贴板里。
                ClipData label = ClipData.newPlainText("label", charValues);
                // setPrimaryClip replaces any earlier clipboard content; "label" is only the
                // clip's description, not the copied text.
                cm.setPrimaryClip(label);
                Toast.makeText(getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePoster();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 海报保存
     */
    private void savePoster() {
        CommentMethods.RequestPermisson(getContext(), 1);
        XXPermissions.with(getContext())
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // If only some permissions are granted, nothing is saved and no event is
                        // posted.
                        if (allGranted) {
                            EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));

                            // The bitmap is drawn from line_weixin, so the saved image matches
                            // what that view shows when save runs.
                            Bitmap bitmap = ImageUtils.createBitmapForView(ContactCustomerActivity.this, line_weixin);
                            saveImageResult(bitmap);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean allGranted) {
                        // super.onDenied runs PermissionCallback's own denial handling before the
                        // event is posted.
                        super.onDenied(permissions, allGranted);
                        EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));

                    }
                });
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap 图片
     */
    private void saveImageResult(Bitmap bitmap) {
        // The boolean returned by saveImageToGallery chooses the toast text.
        if (ImageUtils.saveImageToGallery(getContext(), bitmap)) {
            ToastUtils.show("图片已保存至相册");
        } else {
            ToastUtils.show("保存失败");
        }
    }


    @Override
    protected void initData() {

    }

    AlertDialog updateDialog;


}
