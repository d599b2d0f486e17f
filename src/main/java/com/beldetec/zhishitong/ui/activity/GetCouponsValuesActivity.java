/*
 * Shows the user's invite code as text and as a QR code, and lists the people who registered with
 * it, fetched page by page from the server and optionally filtered by an invitee's phone number.
 * initView wires the views and listeners. initData then builds the QR bitmap, which the enlarge
 * dialog reuses, and loads the unfiltered list. Opening the dialog renders its whole layout into a
 * poster bitmap. A long press on the dialog's QR image asks for storage permissions and then saves
 * that poster to the gallery. Typing a number and tapping search filters the list, and clearing
 * the box reloads the unfiltered list.
 */
package com.beldetec.zhishitong.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.CouponsListValuesBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.other.PermissionCallback;
import com.beldetec.zhishitong.ui.adapter.CouponsListValuesAdapter;
import com.beldetec.zhishitong.ui.dialognew.AlertDialog;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.ImageUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GetCouponsValuesActivity extends AppActivity {

    /**
     * Built over item1BeanList in initView; each successful server reply replaces its contents
     * through setList.
     */
    private CouponsListValuesAdapter couponsListValuesAdapter;
    private RecyclerView recycler_view;
    private EditText edit_search;
    private TextView text_search;

    /**
     * Sent with every list request and never changed here, so each request asks for the first page
     * of 10 items.
     */
    private int pageIndex = 1;

    private ImageView image_code,image_copy;
    private LinearLayout line_nodata,line_code;

    private TextView tvt_inviteCode;


    /**
     * bitmap holds the QR image from generateQRCode and is reused by the dialog; bitmap1 is the
     * poster snapshot taken in imageDialog and written out by saveImageResult, so it stays null
     * until the dialog has been opened once.
     */
    private Bitmap bitmap,bitmap1;


    private List<CouponsListValuesBean.DataBean.Item1Bean> item1BeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_getcoupons;
    }

    /**
     * Screen size as returned by AppInfo, used only to size the dialog, e.g. a width of 360 gives
     * (int) (360 * 0.9) = 324.
     */
    private double screenWidth = 0;
    private double screenHeight = 0;

    @Override
    protected void initView() {
        getStatusBarConfig()
                .keyboardEnable(true)
                .init();

        screenWidth = AppInfo.getScreenWidthValuesDp(getActivity());
        screenHeight = AppInfo.getScreenHeightValuesDp(getActivity());

        item1BeanList = new ArrayList<>();

        image_code = findViewById(R.id.image_code);
        image_copy = findViewById(R.id.image_copy);
        recycler_view = findViewById(R.id.recycler_view);
        line_nodata = findViewById(R.id.line_nodata);
        line_code = findViewById(R.id.line_code);

        tvt_inviteCode = findViewById(R.id.tvt_inviteCode);
        // Read once when the view is created, so a later change to the shared invite code is not
        // shown until the screen is rebuilt.
        tvt_inviteCode.setText(CommentValues.inviteCode);


        text_search = findViewById(R.id.text_search);
        // The listener reads edit_search only when clicked, which is after edit_search is assigned
        // below; an empty box shows a prompt instead of sending a request.
        text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = edit_search.getText().toString();
                if (phoneNumber.length() > 0) {
                    getCouponsValues(phoneNumber);
                } else {
                    ToastUtils.show("请输入手机号");
                }
            }
        });
        edit_search = findViewById(R.id.edit_search);
        // The list does not filter while typing; only when the box becomes empty, e.g. after
        // deleting the last digit, is the unfiltered list requested again.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    LogUtils.showMessage("展示默认列表");
                    getCouponsValues("");
                }
            }
        });
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        couponsListValuesAdapter = new CouponsListValuesAdapter(item1BeanList);
        recycler_view.setAdapter(couponsListValuesAdapter);

        image_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the bare invite code, without the label text the dialog shows in front of
                // it.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", CommentValues.inviteCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        // The code row and the QR image both open the same enlarge dialog.
        line_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDialog();
            }
        });
        image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDialog();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The QR encodes a login address with the invite code appended as a query parameter; this
        // runs after initView because generateQRCode writes into image_code.
        String url_inviteCode = "https://www.learning-portal.example/login?inviteCode="+CommentValues.inviteCode;
        generateQRCode(url_inviteCode);
        getCouponsValues("");

    }


    /**
     * Kept in a field so the close button's listener can dismiss it; each call to imageDialog
     * builds a new dialog and replaces the reference.
     */
    AlertDialog updateDialog;

    private void imageDialog() {
        updateDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_showphoto2)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) (screenWidth * 0.9), (int) (screenHeight * 0.8))
                .create();
        updateDialog.show();

        ImageView image_code = updateDialog.getView(R.id.image_code);

        TextView tvt_inviteCode = updateDialog.getView(R.id.tvt_inviteCode);
        String inviteCode = "我的邀请码：" + CommentValues.inviteCode;
        tvt_inviteCode.setText(inviteCode);

        image_code.setImageBitmap(bitmap);
        ConstraintLayout line_allview = updateDialog.getView(R.id.line_allview);
        LinearLayout image_close_view = updateDialog.getView(R.id.image_close_view);

        // Snapshot of the dialog's root layout taken right after show; this poster, not the bare
        // QR bitmap, is what a long press saves.
        bitmap1 = ImageUtils.createBitmapForView(this, line_allview);
        image_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });


        image_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                savePoster();
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });

    }

    /**
     * Encodes the text into a 500 x 500 QR matrix and turns it into a bitmap; if encoding throws
     * WriterException, only the stack trace is printed and both the field and the image keep their
     * previous content.
     */
    public void generateQRCode(String text) {
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 500, 500);
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            this.bitmap = bitmap;
            image_code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone number goes into the JSON body unchanged, so the default list is requested with an
     * empty InviteeMobile.
     */
    private void getCouponsValues(String phoneNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("PageIndex", String.valueOf(pageIndex));
        map.put("PageSize", "10");
        map.put("InviteeMobile", phoneNumber);

        String json = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit values：" + json);

        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_USER_ACCOUNT, "api/UserCoupon/GetUserInviteRegisterList"))
                .body(new JsonBody(json))
                .request(new HttpCallback<HttpData<CouponsListValuesBean.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CouponsListValuesBean.DataBean> result) {
                        super.onSucceed(result);

                        List<CouponsListValuesBean.DataBean.Item1Bean> item1Bean = result.getData().getItem1();

                        // A non-empty page replaces the adapter data; an empty one only swaps
                        // visibility, so the previous items stay in the adapter behind the no-data
                        // panel.
                        if (item1Bean.size() > 0) {
                            couponsListValuesAdapter.setList(item1Bean);
                            line_nodata.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                        } else {
                            line_nodata.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        String msg = "";
                        if (e instanceof ResultException) {
                            msg = ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            msg = e.getMessage();
                        }
                        super.onFail(e);
                    }

                });
    }

    /**
     * 保存海报
     */
    private void savePoster() {
        // The helper is called with code 1 before XXPermissions requests read and write storage
        // together.
        CommentMethods.RequestPermisson(getContext(), 1);
        XXPermissions.with(getContext())
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Saving happens only when every requested permission is granted; both the
                        // grant and the deny paths post the same dismiss tag so a listener on it
                        // can close its permission prompt.
                        if (all) {
                            EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));
                            saveImageResult();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        super.onDenied(permissions, never);
                        EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));
                    }
                });

    }

    private void saveImageResult() {
        // saveImageToGallery reports success as a boolean, which picks the toast text.
        if (ImageUtils.saveImageToGallery(getContext(), bitmap1)) {
            ToastUtils.show("图片已保存至相册");
        } else {
            ToastUtils.show("保存失败");
        }
    }
}
