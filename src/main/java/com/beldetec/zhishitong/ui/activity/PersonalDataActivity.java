/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday and phone) and lets each
 * item be edited on the server. On start the views are reset to placeholders and the user record
 * is fetched. Every request passes a tag string that comes back as the url argument of onSuccess
 * or onFail, and those two switches drive each next step. Changing the avatar is a chain: the
 * local image path is stored, then authorization is requested, then the file is uploaded, and
 * finally the head-picture field is updated with the upload result. Each edit keeps the sent value
 * in a field until the server confirms, and only then copies it into the view.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.OSSAuthInfo;
import com.beldetec.zhishitong.http.api.UserInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.dialog.InputDialog;
import com.beldetec.zhishitong.ui.dialog.MenuDialog;
import com.beldetec.zhishitong.ui.dialognew.AlertDialog;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.DateUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.JudgeUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataActivity extends AppActivity implements IResponseCallBack {

    /**
     * Each of these constants is both the field name sent in the update body and the tag passed to
     * updateUser, so onSuccess and onFail route replies by the same string; renaming one changes
     * both.
     */
    private static final String REQUEST_UPDATE_FIELD_NICKNAME = "NickName";
    private static final String REQUEST_UPDATE_FIELD_SEX = "Sex";
    private static final String REQUEST_UPDATE_FIELD_BIRTHDAY = "Birthday";
    private static final String REQUEST_UPDATE_FIELD_HEAD_PIC = "HeadPic";

    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvSex;
    private TextView mTvBirthday;
    private TextView mTvPhone;

    /**
     * These hold the last value sent for each field, and the success branch for that field copies
     * it into the view; only the latest value per field is kept.
     */
    private String mUpdateName;
    private int mUpdateSex;
    private String mUpdateBirthday;
    /**
     * Birthday in epoch milliseconds. It stays 0 until a birthday is parsed, so the picker then
     * preselects the epoch date.
     */
    private long mBirthdayTimes;
    private String mHeadPicPath;
    /**
     * Local path of the chosen or captured image. It is read when the file is uploaded and again
     * to draw the avatar after the server accepts the new head picture.
     */
    private String mHeadLocalPath;
    /**
     * Current permission tip dialog. A show event replaces it and a dismiss event clears it to
     * null.
     */
    AlertDialog permissonDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView() {
        getStatusBarConfig()
               .keyboardEnable(true)
               .init();
        mIvAvatar = findViewById(R.id.iv_info_avatar);
        mTvNickName = findViewById(R.id.tv_info_nick_name);
        mTvSex = findViewById(R.id.tv_info_sex);
        mTvBirthday = findViewById(R.id.tv_info_birthday);
        mTvPhone = findViewById(R.id.tv_info_phone);
    }

    @Override
    protected void initData() {
        // Placeholders are set first so the screen has defined text while the user request is in
        // flight; a failed request closes the screen instead.
        clearUserInfo();
        requestUserInfo();
        setOnClickListener(R.id.iv_info_avatar,
                           R.id.tv_info_edit_avatar,
                           R.id.ll_info_nick_name,
                           R.id.ll_info_sex,
                           R.id.ll_info_birthday,
                           R.id.ll_info_pwd);
    }

    /**
     * The sex label starts as "保密", which setHeadPic treats like every non-"男" value and so picks
     * the girl default image.
     */
    private void clearUserInfo() {
        mIvAvatar.setImageResource(R.mipmap.ic_mine_header_default);
        mTvNickName.setText("");
        mTvSex.setText("保密");
        mTvBirthday.setText("");
        mTvPhone.setText("");
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // The last argument is the tag returned to onSuccess and onFail, so it must equal the case
        // label there.
        HttpRequest.getUserInfo(this, this, this, "api/UserAccount/GetUser");
    }

    /**
     * Second step of the avatar chain; its success case starts the upload of mHeadLocalPath.
     */
    private void requestOssAuthInfo() {
        HttpRequest.getOSSAuthInfo(this, this, this, "oss/auth/info");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_info_avatar || id == R.id.tv_info_edit_avatar) {
            LogUtils.loge("修改头像");
            new MenuDialog.Builder(this)
                   .setList("拍照", "从相册选择照片")
                   .setListener(new MenuDialog.OnListener() {
                       @Override
                       public void onSelected(BaseDialog dialog, int position, Object object) {
                           // The menu hands back the tapped label as the object, so the branch is
                           // chosen by text; the "拍照" literal must match the entry in setList.
                           String menuValue = (String) object;
                           LogUtils.loge("选择了修改头像：" + menuValue + "\tposition:" + position);
                           if ("拍照".equals(menuValue)) {
                               LogUtils.loge("启动相机进行拍照");
                               CommentMethods.RequestPermisson(PersonalDataActivity
                                                                                   .this, 2);
                               CameraActivity.start(PersonalDataActivity.this,
                                                    new CameraActivity
                                                                        .OnCameraListener() {
                                                        @Override
                                                        public void onSelected(File file) {
                                                            LogUtils.loge("拍照：" + file +
                                                                                  "\tpath:" +
                                                                                  file.getPath());
                                                            // The path must be stored before the authorization
                                                            // request, because the upload case in onSuccess
                                                            // reads this field.
                                                            mHeadLocalPath = file.getPath();
                                                            requestOssAuthInfo();
                                                        }

                                                        @Override
                                                        public void onError(String message) {
                                                            toast(message);
                                                        }
                                                    });
                           } else {
                               CommentMethods.RequestPermisson(PersonalDataActivity
                                                                                   .this, 1);
                               LogUtils.showMessage("从相册选择");
                               ImageSelectActivity.start(PersonalDataActivity.this,
                                                         new ImageSelectActivity
                                                                                  .OnPhotoSelectListener() {

                                                             @Override
                                                             public void onSelected(List<String> data) {
                                                                 LogUtils.loge("选择了:" +
                                                                                       data.toString());
                                                                 LogUtils.loge("filePath：" +
                                                                                       data.get(
                                                                                               0));
                                                                 // Only the first selected path is used, so the
                                                                 // listener expects at least one item in the list.
                                                                 mHeadLocalPath = data.get(0);
                                                                 requestOssAuthInfo();
                                                             }
                                                         });
                           }
                       }
                   })
                   .setGravity(Gravity.BOTTOM)
                   .setCanceledOnTouchOutside(false)
                   .show();
        } else if (id == R.id.ll_info_nick_name) {
            LogUtils.loge("修改昵称");
            // Auto-dismiss is off so that an empty-name confirm can return early and leave the
            // dialog open; confirm and cancel both dismiss it explicitly.
            new InputDialog.Builder(this)
                   .setTitle("设置昵称")
                   .setContent(mTvNickName.getText())
                   .setMaxLength(20)
                   .setAutoDismiss(false)
                   .setListener(new InputDialog.OnListener() {

                       @Override
                       public void onConfirm(BaseDialog dialog, String content) {
                           LogUtils.loge("输入的内容：" + content);
                           // A whitespace-only name is rejected, but a valid name is sent
                           // untrimmed.
                           if (content == null || content.trim()
                                                         .isEmpty()) {
                               toast("昵称不能为空");
                               return;// 不关闭窗口
                           }
                           // The label is not changed here; the NickName success case writes
                           // mUpdateName into it once the server accepts.
                           mUpdateName = content;
                           requestUpdateUserInfo(REQUEST_UPDATE_FIELD_NICKNAME, mUpdateName);
                           dialog.dismiss();

                       }

                       @Override
                       public void onCancel(BaseDialog dialog) {
                           dialog.dismiss();
                       }
                   })
                   .show();
        } else if (id == R.id.ll_info_sex) {
            LogUtils.loge("修改性别");
            new MenuDialog.Builder(this)
                   .setList("男", "女", "保密")
                   .setListener((dialog, position, object) -> {
                       String sexValue = (String) object;
                       // The label is turned into the numeric code the server stores; the success
                       // case maps it back with getSexDes.
                       int sex = UseUtils.getSex(sexValue);
                       LogUtils.loge("选择了性别：" + sexValue + "\t标识：" + sex);
                       mUpdateSex = sex;
                       requestUpdateUserInfo(REQUEST_UPDATE_FIELD_SEX, sex);
                   })
                   .setGravity(Gravity.BOTTOM)
                   .setCanceledOnTouchOutside(false)
                   .show();
        } else if (id == R.id.ll_info_birthday) {
            LogUtils.loge("修改生日");
            showDataSelector(v);
        } else if (id == R.id.ll_info_pwd) {
            LogUtils.loge("修改密码");
            startActivity(ResetPwdActivity.class);
        }
    }

    /**
     * Opens a year-month-day picker limited to a fixed range ending today, preselected to the
     * stored birthday. On confirm it sends the date formatted as yyyy-MM-dd.
     */
    private void showDataSelector(View view) {
        //当前日期
        Calendar currentCal = Calendar.getInstance(Locale.CHINA);
        int currentYear = currentCal.get(Calendar.YEAR);
        // The +1 here and the -1 when endDate is set cancel out, so endDate holds the true current
        // month.
        int currentMonth = currentCal.get(Calendar.MONTH) + 1;// 系统月份从0开始的
        int currentDay = currentCal.get(Calendar.DATE);

        // 选择的年份范围
        Calendar startDate = Calendar.getInstance();
        // Selectable range with current year Y is Y-100-01-01 through today, so no later date
        // can be chosen.
        startDate.set(currentYear - 100,// 最小日期为100年前
                      0,// 月份从0开始
                      1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(currentYear, // 最大日期为最新的年份
                    currentMonth - 1, // 月份为当前月份（从0开始）
                    currentDay); // 日期为今天

        Calendar selectedDate = Calendar.getInstance();
        // Preselection comes from mBirthdayTimes, which setUserInfo fills and each confirm in this
        // picker overwrites.
        selectedDate.setTime(new Date(mBirthdayTimes));
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(),
                                                                    new OnTimeSelectListener() {
                                                                        @Override
                                                                        public void onTimeSelect(
                                                                                Date date,
                                                                                View v) {
                                                                            LogUtils.loge(
                                                                                    "view:" +
                                                                                            view +
                                                                                            "\tv:" +
                                                                                            v +
                                                                                            "\nview == v :" +
                                                                                            (view ==
                                                                                                    v));
                                                                            // The timestamp is updated as soon as a date is
                                                                            // picked, before the server answers, so reopening
                                                                            // the picker shows the new date even if the update
                                                                            // fails.
                                                                            mBirthdayTimes = date
                                                                                                     .getTime();

                                                                            String birthDay = DateUtils
                                                                                                      .dateToString(
                                                                                                              date,
                                                                                                              "yyyy-MM-dd");
                                                                            LogUtils.loge("选择的生日日期：" +
                                                                                                  birthDay +
                                                                                                  "\n时间戳：" +
                                                                                                  mBirthdayTimes);
                                                                            //发送修改生日日期请求
                                                                            mUpdateBirthday = birthDay;
                                                                            requestUpdateUserInfo(
                                                                                    REQUEST_UPDATE_FIELD_BIRTHDAY,
                                                                                    mUpdateBirthday);
                                                                        }
                                                                    });
        timePickerBuilder.setTitleBgColor(0xFFFEFEFE)
                         .setCancelText("取消")
                         .setCancelColor(ContextCompat.getColor(getContext(), R.color.black))
                         .setSubmitText("确定")
                         .setSubmitColor(ContextCompat.getColor(getContext(), R.color.black))
                         .setType(new boolean[]{true, true, true, false, false, false})
                         .setBgColor(getColor(R.color.white))
                         .setDividerColor(ContextCompat.getColor(getContext(), R.color.white))
                         .setOutSideCancelable(true) //点击屏幕外可取消
                         .setItemVisibleCount(9)
                         .isCyclic(false)//循环选择
                         .setDate(selectedDate)
                         .setRangDate(startDate, endDate)
                         .isCenterLabel(false)//是否只显示中间的label文字
                         .isDialog(false)//是否为对话框显示方式
                         .build()
                         .show(view);
    }

    /**
     * Builds a JSON body with the keys "feild", "value" and "isRepeat" (always false) and sends
     * it. The value is a String for name, birthday and head picture and an int for sex. The field
     * name is also passed as the tag, which is how onSuccess tells the four updates apart.
     */
    private void requestUpdateUserInfo(String field, Object value) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("feild", field);
        paramsMap.put("value", value);
        paramsMap.put("isRepeat", false);
        String jsonParams = JsonUtils.mapToJson(paramsMap);
        LogUtils.loge("修改用户信息：" + field + "\njsonParams:" + jsonParams);
        HttpRequest.updateUser(this, jsonParams, this, this, field);
    }

    /**
     * The sex label is set before setHeadPic because setHeadPic reads that label to choose the
     * fallback image. The birthday string is converted by stringToTime to a seconds value and
     * multiplied by 1000; for example, a result of "86400" gives 86400000 ms. If parsing throws,
     * the exception is caught and mBirthdayTimes keeps its earlier value.
     */
    private void setUserInfo(UserInfoBean userInfo) {
        String headPic = userInfo.getHeadPic();
        String nickName = userInfo.getNickName();
        String mobile = userInfo.getMobile();
        int sex = userInfo.getSex();
        String birthday = userInfo.getBirthday();

        mTvNickName.setText(nickName);
        mTvSex.setText(UseUtils.getSexDes(sex));
        setHeadPic(getHeadImagePath(headPic));
        mTvBirthday.setText(birthday);
        try {
            mBirthdayTimes = Long.parseLong(DateUtils.stringToTime(birthday, "yyyy-MM-dd")) *
                    1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String phone = JudgeUtils.getPhone(mobile);
        mTvPhone.setText(phone);

    }

    /**
     * The image is loaded with a circular crop. The fallback image depends only on the current sex
     * label: exactly "男" gives the boy image, and any other text, including "保密" or empty, gives
     * the girl image.
     */
    private void setHeadPic(String headPicPath) {
        LogUtils.showMessage("----:" + mTvSex.getText()
                                             .toString()
                                             .trim());
        if ("男".equals(mTvSex.getText()
                              .toString()
                              .trim())) {
            GlideApp.with(this)
                    .load(headPicPath)
                    .circleCrop()
                    .error(R.mipmap.image_default_boy)
                    .into(mIvAvatar);
        } else {
            GlideApp.with(this)
                    .load(headPicPath)
                    .circleCrop()
                    .error(R.mipmap.image_default_girl)
                    .into(mIvAvatar);
        }
    }

    private String getRandomNickName(String nickName, String mobile) {//随机生成昵称
        String result = nickName;
        if (result == null || result.trim()
                                    .isEmpty()) {
            if (JudgeUtils.isMobileNum(mobile)) {//手机号
                Random random = new Random(Long.parseLong(mobile));
                result = "用户" + random.nextInt();
                LogUtils.loge("随机昵称：" + result);
            } else {
                result = "暂无";
            }
        }
        return result;
    }

    /**
     * Receives every reply for this screen, keyed by the tag given when the request was made. The
     * avatar steps chain from one case to the next, and the four field cases copy the pending
     * value into the view.
     */
    @Override
    public void onSuccess(String url, Object requestData) {
        switch (url) {
            case "api/UserAccount/GetUser":// 查询用户信息
                HttpData httpData = (HttpData) requestData;
                LogUtils.loge("用户数据信息：" + httpData.toString());
                // Assumes the GetUser payload is a UserInfoBean; any other type would throw
                // ClassCastException here.
                UserInfoBean userInfoBean = (UserInfoBean) httpData.getData();
                setUserInfo(userInfoBean);
                break;
            case "oss/auth/info": // 获取oss服务器相关数据
                LogUtils.loge("授权信息：" + requestData);
                // A success reply whose payload is not an OSSAuthInfo is treated as an
                // authorization failure.
                if (requestData instanceof OSSAuthInfo) {
                    // The "oss/uploadHead" tag makes the upload result come back into the next
                    // case of this switch.
                    HttpRequest.uploadFile(this,
                                           (OSSAuthInfo) requestData,
                                           mHeadLocalPath,
                                           "User",
                                           this,
                                           "oss/uploadHead");
                } else {
                    toast("授权失败,请稍后重试");

                }
                break;
            case "oss/uploadHead": //上传文件(头像)
                LogUtils.loge("上传成功-头像:" + requestData);
                // The upload result is cast to String; it is also the value sent as the new head
                // picture.
                mHeadPicPath = (String) requestData;
                // The update request is posted to the main thread, so it does not matter which
                // thread delivered the upload callback.
                runOnUiThread(() -> {
                    requestUpdateUserInfo(REQUEST_UPDATE_FIELD_HEAD_PIC, requestData);
                });
                break;
            case REQUEST_UPDATE_FIELD_HEAD_PIC:// 修改头像
                LogUtils.loge("修改成功-头像");
                // After the server accepts, the avatar is drawn from the local file rather than
                // the uploaded copy.
                setHeadPic(mHeadLocalPath);
                break;
            case REQUEST_UPDATE_FIELD_SEX:// 修改性别
                LogUtils.loge("修改成功-性别");
                mTvSex.setText(UseUtils.getSexDes(mUpdateSex));
                break;
            case REQUEST_UPDATE_FIELD_NICKNAME:// 修改昵称
                LogUtils.loge("修改成功-昵称");
                mTvNickName.setText(mUpdateName);
                break;
            case REQUEST_UPDATE_FIELD_BIRTHDAY:// 修改生日
                LogUtils.loge("修改成功-生日");
                mTvBirthday.setText(mUpdateBirthday);
                break;
        }
    }

    /**
     * A failed user fetch closes the screen. Authorization and field-update failures only show a
     * toast. Tags with no case here, such as the upload step's, show nothing.
     */
    @Override
    public void onFail(String url, Object requestData) {
        switch (url) {
            case "api/UserAccount/GetUser":// 查询用户信息
                LogUtils.loge("获取用户信息失败，退出页面：" + requestData);
                toast(requestData + "");
                finish();
                break;
            case "oss/auth/info": // 获取oss
                LogUtils.loge("获取授权失败");
                toast("授权失败,请稍后重试");
                break;
            case REQUEST_UPDATE_FIELD_HEAD_PIC:// 修改头像
            case REQUEST_UPDATE_FIELD_SEX:// 修改性别
            case REQUEST_UPDATE_FIELD_NICKNAME:// 修改昵称
            case REQUEST_UPDATE_FIELD_BIRTHDAY:// 修改生日
                LogUtils.loge("修改失败，请稍后重试：" + requestData);
                toast("修改失败，请稍后重试：" + requestData);
                break;
        }
    }

    /**
     * Posts a refresh event on every close, whether or not anything was edited, so subscribers to
     * that tag can reload the profile.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .post(new PostEvent("", MessageTag.minePageShouldRefresh));

    }

    /**
     * Two permission-related tags open a top tip dialog with storage or camera text, and a third
     * tag dismisses it. The dialog is shown before its title and content views are looked up and
     * filled.
     */
    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        if (event.msgTag.equals(MessageTag.showDialogValuesReadStorePermisson)) {
            LogUtils.showMessage("收到相册通知");
            permissonDialog = new AlertDialog.Builder(getActivity())
                    .setContentView(R.layout.dialog_top_tips)
                    .setCancelableOntheOutside(true)
                    .fromTop(true)
                    .fullWidth()
                    .create();
            permissonDialog.show();
            TextView titleView = (TextView) permissonDialog.getView(R.id.tvt_tips_title);
            TextView contentView = (TextView) permissonDialog.getView(R.id.tvt_tips_content);
            titleView.setText(R.string.permissionWriteStorageTitle);
            contentView.setText(R.string.permissionWriteStorageContent);
        } else if (event.msgTag.equals(MessageTag.showDialogValuesReadStoreCameraPermisson)) {
            LogUtils.showMessage("收到相机通知");
            permissonDialog = new AlertDialog.Builder(getActivity())
                    .setContentView(R.layout.dialog_top_tips)
                    .setCancelableOntheOutside(true)
                    .fromTop(true)
                    .fullWidth()
                    .create();
            permissonDialog.show();
            TextView titleView = (TextView) permissonDialog.getView(R.id.tvt_tips_title);
            TextView contentView = (TextView) permissonDialog.getView(R.id.tvt_tips_content);
            titleView.setText(R.string.permissionCameraTitle);
            contentView.setText(R.string.permissionCameraContent);
        } else if (event.msgTag.equals(MessageTag.dismissDialogValuesReadStorePermisson)) {
            LogUtils.showMessage("收到隐藏dialogTop的通知！");
            // The null check lets a dismiss event arrive with no dialog shown, or arrive twice,
            // without failing.
            if (permissonDialog != null) {
                permissonDialog.dismiss();
                permissonDialog = null;
            }
        }
    }

}
