/*
 * Shows a teacher's personal join application after review and lets the user correct it and send
 * it again. initView loads the teaching-field tree, whose callback loads the saved application.
 * Each saved qualification becomes one row built by addStepSecondView, and the add and delete
 * buttons append or remove rows at the end. Every row registers its type label, type id, image
 * view, image path, code field, validity label and check box in seven parallel lists at the same
 * index. Certificate photos go to object storage with credentials fetched from the server, and the
 * commit button validates the lists and posts one JSON body built from them.
 */
package com.beldetec.zhishitong.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.OSSAuthInfo;
import com.beldetec.zhishitong.http.api.OssInfoBean;
import com.beldetec.zhishitong.http.api.PersonEnterShopBeanValues;
import com.beldetec.zhishitong.http.api.TeacherTypeValuesBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData3;
import com.beldetec.zhishitong.other.AppConfig;
import com.beldetec.zhishitong.ui.adapter.ZzTypeContentListAdapter;
import com.beldetec.zhishitong.ui.dialog.MenuDialog;
import com.beldetec.zhishitong.ui.dialognew.AlertDialog;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.MyBase64;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 审核信息展示
 */
public class PersonEnterReviewValuesActivity extends AppActivity {

    /**
     * Label views whose text is run once through CommentMethods.shouldRedValues in initView; the
     * editable values live in the EditText fields below.
     */
    private TextView tv_refuse_reason, tv_user_name, tv_card_number, tv_user_phone, tv_user_lx, tv_emails_values, tv_reason;

    private EditText tv_input_name, tv_input_cardnumber, tv_input_phone, tv_input_lxperson, tv_input_emails;

    private TextView btn_commitzz, btn_deletezz, btn_addzz;

    private LinearLayout content_view_secondstep;

    /**
     * Counters that hand out view ids to the type label, validity label and image view of each new
     * row; each counter starts at 0 and only increases, so ids are unique within one list but a
     * type label and a validity label can share the same id value.
     */
    private int viewId = 0, yxViewId = 0, imageViewId = 0;

    /**
     * Set in initView to 80% of the screen size returned by AppInfo; the width is cast to int and
     * used as the width of the type and date dialogs.
     */
    private double screenWidth = 0, screenHeight = 0;

    /**
     * Type label of each row; index i here matches index i in every other per-row list, and
     * onEvent finds the row to update by comparing view ids against this list.
     */
    private List<TextView> zzValuesList; //教师资质

    /**
     * Selected teaching-field id per row as a string, "-1" for a row added by the button that has
     * no type chosen yet; sent as teachingField on commit.
     */
    private List<String> zzValuesIdList; //教师资质type id

    /**
     * Image view of each row, searched by id when an upload finishes so the stored path lands at
     * the right index.
     */
    private List<ImageView> imageViewList;

    /**
     * Stored object key or saved server path per row; "-1" means no image has been uploaded yet,
     * and commit refuses to submit while any entry is "-1".
     */
    private List<String> imagePathList;

    /**
     * Certificate code input of each row.
     */
    private List<EditText> zzCodeList;

    /**
     * Validity label of each row, filled from the date dialog or with the long-term text when its
     * check box is ticked.
     */
    private List<TextView> zzYxTimeList;

    /**
     * Long-term check box of each row; when ticked, commit skips the validity check for that row
     * and sends an empty limit.
     */
    private List<CheckBox> checkBoxList;

    /**
     * Chooses how addStepSecondView fills a row: false prefills it from the passed bean, true
     * leaves it blank with "-1" markers. Set to true by the add button and back to false before
     * saved rows are built.
     */
    private Boolean addViewFromClick = false;

    /**
     * Shared layout params created once by setViewParam and reused by every dynamically built row,
     * so setViewParam must run before the first row is built.
     */
    LinearLayout.LayoutParams titlePara, selectTitlePara, imageSelectPara, contentPara, checkPara, lineViewParentPara, lineBottomViewPara;

    AlertDialog typeShowDialog;

    AlertDialog dataShowDialog;

    /**
     * Rebuilt each time the type dialog opens, over the whole teaching-field tree.
     */
    private ZzTypeContentListAdapter zzTypeContentListAdapter;

    /**
     * Teaching-field tree from the server, up to three levels deep via getChildNodes; stays null
     * until getTeacherTypeValues succeeds.
     */
    List<TeacherTypeValuesBean.DataBean> teacherTypeValuesList;

    HttpData3<PersonEnterShopBeanValues.DataBean> resultReviewData;

    /**
     * Empty bean passed to addStepSecondView by the add button; because addViewFromClick is true
     * on that path, none of its values are read.
     */
    PersonEnterShopBeanValues.DataBean.QualificationListBean qualificationListBean;

    /**
     * Type label whose row the next selection from the type dialog updates; set just before the
     * dialog opens.
     */
    private TextView currentTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_waitreview;
    }

    @Override
    protected void initView() {

        // Starts the chained loading: the field tree arrives first, then its callback fetches the
        // saved application that builds the rows.
        getTeacherTypeValues();

        // Must run before any row is built, because addStepSecondView applies these params to its
        // views.
        setViewParam();

        qualificationListBean = new PersonEnterShopBeanValues.DataBean.QualificationListBean();

        tv_refuse_reason = findViewById(R.id.tv_refuse_reason);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_card_number = findViewById(R.id.tv_card_number);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_lx = findViewById(R.id.tv_user_lx);
        tv_emails_values = findViewById(R.id.tv_emails_values);
        tv_reason = findViewById(R.id.tv_reason);
        tv_reason.setText(CommentValues.reasonValues);

        tv_refuse_reason.setText(CommentMethods.shouldRedValues(tv_refuse_reason.getText().toString()));
        tv_user_name.setText(CommentMethods.shouldRedValues(tv_user_name.getText().toString()));
        tv_card_number.setText(CommentMethods.shouldRedValues(tv_card_number.getText().toString()));
        tv_user_phone.setText(CommentMethods.shouldRedValues(tv_user_phone.getText().toString()));
        tv_user_lx.setText(CommentMethods.shouldRedValues(tv_user_lx.getText().toString()));
        tv_emails_values.setText(CommentMethods.shouldRedValues(tv_emails_values.getText().toString()));

        //设置dialog 宽高
        screenWidth = (AppInfo.getScreenWidthValuesDp(getActivity()) * 0.8);
        screenHeight = (AppInfo.getScreenHeightValuesDp(getActivity()) * 0.8);

        tv_input_name = findViewById(R.id.tv_input_name);
        tv_input_cardnumber = findViewById(R.id.tv_input_cardnumber);
        tv_input_phone = findViewById(R.id.tv_input_phone);
        tv_input_lxperson = findViewById(R.id.tv_input_lxperson);
        tv_input_emails = findViewById(R.id.tv_input_emails);

        btn_commitzz = findViewById(R.id.btn_commitzz);
        btn_addzz = findViewById(R.id.btn_addzz);
        btn_deletezz = findViewById(R.id.btn_deletezz);

        content_view_secondstep = findViewById(R.id.content_view_secondstep);

        // Rows are added only from the network callbacks or the add button, so these lists must
        // exist by the time initView returns.
        zzValuesList = new ArrayList<>();
        zzValuesIdList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        imagePathList = new ArrayList<>();

        zzCodeList = new ArrayList<>();
        zzYxTimeList = new ArrayList<>();
        checkBoxList = new ArrayList<>();


        // Appends one blank row at the end; its type id and image path start as "-1" until the
        // user picks a type and uploads a picture.
        btn_addzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addViewFromClick = true;
                PersonEnterReviewValuesActivity.this.addStepSecondView(qualificationListBean);
            }
        });

        btn_commitzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast: name length at
                // least 2, ID card via CommentMethods.isValidIDCard, contact name length at least
                // 2, email via CommentMethods.isValidateEmail, then each row's type, image, code
                // and validity.
                String name = tv_input_name.getText().toString();
                String cardNumber = tv_input_cardnumber.getText().toString();
                String linkMan = tv_input_lxperson.getText().toString();
                String email = tv_input_emails.getText().toString();

                if (name.length() < 2) {
                    ToastUtils.showShort(getActivity(), "请填写有效的真实姓名");
                    return;
                }

                if (cardNumber.length() == 0 || !CommentMethods.isValidIDCard(cardNumber)) {
                    ToastUtils.showShort(getActivity(), "请填写有效的身份证号");
                    return;
                }

                if (linkMan.length() < 2) {
                    ToastUtils.showShort(getActivity(), "请填写有效的联系人姓名");
                    return;
                }

                if (email.length() == 0 || !CommentMethods.isValidateEmail(email)) {
                    ToastUtils.showShort(getActivity(), "请填写有效的邮箱地址");
                    return;
                }

                // A row passes only when its type label has non-blank text; the stored type id
                // itself is not checked here.
                for (int i = 0; i < zzValuesList.size(); i++) {
                    if (zzValuesList.get(i).getText().toString().trim().length() == 0) {
                        ToastUtils.showShort(getActivity(), "请填写教师资质");
                        return;
                    } else {
                        LogUtils.showMessage("资质：" + zzValuesList.get(i).getText().toString());
                    }
                }

                // Any row still holding the "-1" marker blocks submission, e.g. a row added by the
                // button whose image upload has not completed yet.
                for (int i = 0; i < imagePathList.size(); i++) {
                    if ("-1".equals(imagePathList.get(i))) {
                        ToastUtils.showShort(getActivity(), "请上传资质证明");
                        return;
                    } else {
                        LogUtils.showMessage("图片路径：" + imagePathList.get(i).toString());
                    }
                }

                // Codes are trimmed only for this emptiness check; the untrimmed text is what gets
                // sent.
                for (int i = 0; i < zzCodeList.size(); i++) {
                    if (zzCodeList.get(i).getText().toString().trim().length() == 0) {
                        ToastUtils.showShort(getActivity(), "请填写证书编号");
                        return;
                    } else {
                        LogUtils.showMessage("证书号：" + zzCodeList.get(i).getText().toString());
                    }
                }

                // The validity label may be empty only when that row's long-term box is ticked;
                // index i reads from both lists, which relies on them having the same length.
                for (int i = 0; i < zzYxTimeList.size(); i++) {
                    if (!checkBoxList.get(i).isChecked() && zzYxTimeList.get(i).getText().toString().trim().length() == 0) {
                        ToastUtils.showShort(getActivity(), "请填写证书有效期");
                        return;
                    } else {
                        LogUtils.showMessage("有效期：" + zzYxTimeList.get(i).getText().toString());
                    }
                }

                // Builds one object per row by index from the parallel lists, so a row's type id,
                // image path, code and validity always come from the same index.
                JSONArray jsonArrayQualification = new JSONArray();

                for (int i = 0; i < zzValuesList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("teachingField", zzValuesIdList.get(i).toString());
                    jsonObject.put("imagePath", imagePathList.get(i).toString());
                    jsonObject.put("code", zzCodeList.get(i).getText().toString());

                    // Long-term rows send isLongEffect "1" with an empty limit; other rows send
                    // "0" and the picked date text, e.g. a ticked box gives limit "".
                    if (checkBoxList.get(i).isChecked()) {
                        jsonObject.put("isLongEffect", "1");  //1 是 0 否
                        jsonObject.put("limit", "");
                    } else {
                        jsonObject.put("isLongEffect", "0");  //1 是 0 否
                        jsonObject.put("limit", zzYxTimeList.get(i).getText().toString());
                    }
                    jsonObject.put("type", "4");
                    jsonArrayQualification.add(jsonObject);
                }

                LogUtils.showMessage("debug:" + jsonArrayQualification.toJSONString());

                JSONObject jsonObject = new JSONObject();
                // Integer.valueOf throws NumberFormatException if CommentValues.accountId is not a
                // decimal integer string.
                jsonObject.put("accountId", Integer.valueOf(CommentValues.accountId));
                jsonObject.put("name", tv_input_name.getText().toString().trim());
                jsonObject.put("email", tv_input_emails.getText().toString().trim());
                jsonObject.put("mobile", tv_input_phone.getText().toString().trim());
                jsonObject.put("linkMan", tv_input_lxperson.getText().toString().trim());
                jsonObject.put("idNumber", tv_input_cardnumber.getText().toString());
                jsonObject.put("qualificationList", jsonArrayQualification);
                jsonObject.put("merchantToken", CommentValues.merchantTokenValues);

                LogUtils.showMessage("commit json：" + JSONObject.toJSONString(jsonObject));
                // Sent only after every check above passes; nothing is posted on a validation
                // failure.
                commitJsonValues(jsonObject);

            }
        });

        btn_deletezz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the container's child count as the list index, which holds while every
                // child is one row added by addStepSecondView in list order; with 3 rows, index 2
                // is removed from the container and from all seven lists.
                int count = content_view_secondstep.getChildCount();
                LogUtils.showMessage("view count:" + count);
                // At least one row always remains: with a single row the button does nothing.
                if (count > 1) {
                    content_view_secondstep.removeViewAt(count - 1);
                    zzValuesList.remove(count - 1);
                    zzValuesIdList.remove(count - 1);
                    imageViewList.remove(count - 1);
                    imagePathList.remove(count - 1);
                    zzCodeList.remove(count - 1);
                    checkBoxList.remove(count - 1);
                    zzYxTimeList.remove(count - 1);
                }

            }
        });

    }

    @Override
    protected void initData() {
        // Only sets the title; all data loading starts from initView.
        setTitle("审核结果");
    }

    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        // A selection arrives as "id,name"; only the first two comma-separated parts are used, and
        // text without a comma is ignored and leaves the dialog open.
        if (event.msgTag.equals(MessageTag.haveSelectItemValues)) {
            LogUtils.showMessage("选择的项目：" + event.obj.toString());
            String itemText = event.obj.toString();

            // For example "12,Math" sets the current label to "Math" and stores "12" as that row's
            // type id.
            if (itemText.contains(",")) {
                String[] itemTextList = itemText.split(",");
                String id = itemTextList[0];
                String name = itemTextList[1];

                currentTextView.setText(name);

                LogUtils.showMessage("cuccentViewId :" + currentTextView.getId());

                // Finds the row by the tapped label's view id; ids from viewId are unique among
                // type labels, so at most one row matches.
                for (int j = 0; j < zzValuesList.size(); j++) {
                    if (currentTextView.getId() == zzValuesList.get(j).getId()) {
                        zzValuesList.get(j).setText(name);
                        zzValuesIdList.set(j, id);
                    }
                }

                if (typeShowDialog != null) {
                    typeShowDialog.dismiss();
                }

            }

        }
    }

    //添加第二步的视图
    private void addStepSecondView(PersonEnterShopBeanValues.DataBean.QualificationListBean qualificationListBean) {
        // Builds one qualification row of four titled blocks, a hint, a long-term toggle and a
        // bottom spacer, and appends it to content_view_secondstep. Each of the seven per-row
        // lists gets exactly one entry here, keeping all of them the same length and in row order.
        TextView tv_secondstep_zztype = new TextView(this.getApplicationContext());
        tv_secondstep_zztype.setText("*教师资质");
        tv_secondstep_zztype.setText(CommentMethods.shouldRedValues(tv_secondstep_zztype.getText().toString()));
        tv_secondstep_zztype.setTextColor(getColor(R.color.black38));
        tv_secondstep_zztype.setBackgroundColor(getColor(R.color.white));
        tv_secondstep_zztype.setTypeface(null, Typeface.BOLD);
        tv_secondstep_zztype.setLayoutParams(titlePara);
        tv_secondstep_zztype.setTextSize(15);

        TextView tv_edit_zztype = new TextView(this.getApplicationContext());
        tv_edit_zztype.setTextColor(getColor(R.color.black38));
        // Pre-increment gives ids 1, 2, 3 for the first three rows; onEvent uses these ids to find
        // the row.
        tv_edit_zztype.setId(++viewId);
        tv_edit_zztype.setBackgroundDrawable(getDrawable(R.drawable.dialog_input_bg2));
        tv_edit_zztype.setLayoutParams(selectTitlePara);
        tv_edit_zztype.setPadding(AppInfo.dip2px(this.getApplicationContext(), 10), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 0));
        tv_edit_zztype.setHint("请选择");
        tv_edit_zztype.setTextSize(15);
        tv_edit_zztype.setGravity(Gravity.CENTER_VERTICAL);

        // Looks up the saved teachingField id in the tree to show its name: a top-level match ends
        // the whole search, while a match on the second or third level only leaves the innermost
        // loop, so later nodes are still checked and a later match would replace the name. With no
        // match the label stays empty but the id is still stored.
        if (!addViewFromClick) {

            String titleValues = "";

            // Reads teacherTypeValuesList, so saved rows are built only after the tree has loaded,
            // which is why the application is requested from the tree callback.
            for (int i = 0; i < teacherTypeValuesList.size(); i++) {
                if (qualificationListBean.getTeachingField() == teacherTypeValuesList.get(i).getId()) {
                    titleValues = teacherTypeValuesList.get(i).getName();
                    break;
                } else {
                    for (int j = 0; j < teacherTypeValuesList.get(i).getChildNodes().size(); j++) {
                        if (qualificationListBean.getTeachingField() == teacherTypeValuesList.get(i).getChildNodes().get(j).getId()) {
                            titleValues = teacherTypeValuesList.get(i).getChildNodes().get(j).getName();
                            break;
                        } else {
                            for (int k = 0; k < teacherTypeValuesList.get(i).getChildNodes().get(j).getChildNodes().size(); k++) {
                                if (qualificationListBean.getTeachingField() == teacherTypeValuesList.get(i).getChildNodes().get(j).getChildNodes().get(k).getId()) {
                                    titleValues = teacherTypeValuesList.get(i).getChildNodes().get(j).getChildNodes().get(k).getName();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            tv_edit_zztype.setText(titleValues);
            zzValuesList.add(tv_edit_zztype);
            // The stored id is the saved one even if no name was found, so commit still sends the
            // saved field.
            zzValuesIdList.add(String.valueOf(qualificationListBean.getTeachingField()));

        } else {
            tv_edit_zztype.setText("");
            zzValuesList.add(tv_edit_zztype);
            // "-1" marks that no type has been picked; commit only checks the label text, which is
            // empty here.
            zzValuesIdList.add("-1");
        }

        tv_edit_zztype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Remembers which row opened the dialog so onEvent can write the chosen name and
                // id back to it.
                currentTextView = tv_edit_zztype;

                showDialogZZvaluesType();
            }
        });

        LinearLayout lineItem1 = new LinearLayout(this.getApplicationContext());
        lineItem1.setOrientation(LinearLayout.VERTICAL);
        lineItem1.setPadding(AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2));
        lineItem1.addView(tv_secondstep_zztype);
        lineItem1.addView(tv_edit_zztype);

        TextView tv_secondstep_zzimage = new TextView(this.getApplicationContext());
        tv_secondstep_zzimage.setText("*资质证明");
        tv_secondstep_zzimage.setText(CommentMethods.shouldRedValues(tv_secondstep_zzimage.getText().toString()));
        tv_secondstep_zzimage.setTextColor(getColor(R.color.black38));
        tv_secondstep_zzimage.setBackgroundColor(getColor(R.color.white));
        tv_secondstep_zzimage.setTypeface(null, Typeface.BOLD);
        tv_secondstep_zzimage.setLayoutParams(titlePara);
        tv_secondstep_zzimage.setTextSize(15);

        LinearLayout lineItem2 = new LinearLayout(this.getApplicationContext());
        lineItem2.setOrientation(LinearLayout.VERTICAL);
        lineItem2.setPadding(AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2));

        //动态创建imageview
        ImageView imageView_select = new ImageView(this.getApplicationContext());
        // Ids from imageViewId let the upload callback find this image's index in imageViewList.
        imageView_select.setId(++imageViewId);
        imageView_select.setLayoutParams(imageSelectPara);

        imageViewList.add(imageView_select);

        // A saved row with a non-null path keeps that path even when it is empty, so an empty
        // saved path is not treated as "-1" and passes the commit check; a load is attempted only
        // for a non-empty path.
        if (!addViewFromClick && qualificationListBean.getImagePath() != null) {

            if (qualificationListBean.getImagePath().length() > 0) {
                Glide.with(getActivity()).load("https://assets.example/" + qualificationListBean.getImagePath()).into(imageView_select);
            }

            imagePathList.add(qualificationListBean.getImagePath());

        } else {
            imageView_select.setImageResource(R.mipmap.image_default);
            // New rows, and saved rows with a null path, start with the default picture and the
            // "-1" marker.
            imagePathList.add("-1");
        }

        imageView_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog(imageView_select);
            }
        });

        TextView tv_upload_select = new TextView(this.getApplicationContext());
        tv_upload_select.setText("请上传图片");
        tv_upload_select.setTextColor(getColor(R.color.gray9D));
        tv_upload_select.setLayoutParams(contentPara);
        tv_upload_select.setGravity(Gravity.CENTER);
        tv_upload_select.setTextSize(12);

        TextView tv_upload_hint = new TextView(this.getApplicationContext());
        tv_upload_hint.setText("1.请上传证书照片\n2.证件需要漏出四角，请勿遮挡或模糊，确保信息清晰可见\n3.图片支持PNG、JPG、JPEG格式，不超过5MB\n可选择上传教育资质证书/学历证书/大型机构结业证书\n");
        tv_upload_hint.setTextColor(getColor(R.color.gray9D));
        tv_upload_hint.setLayoutParams(contentPara);
        tv_upload_hint.setTextSize(12);

        LinearLayout lineItem2_1 = new LinearLayout(this.getApplicationContext());
        lineItem2_1.setOrientation(LinearLayout.VERTICAL);
        lineItem2_1.setPadding(AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2));

        lineItem2_1.addView(tv_secondstep_zzimage);
        lineItem2_1.addView(imageView_select);
        lineItem2_1.addView(tv_upload_select);
        lineItem2_1.addView(tv_upload_hint);

        TextView tv_secondstep_code = new TextView(this.getApplicationContext());
        tv_secondstep_code.setText("*证书编号");
        tv_secondstep_code.setText(CommentMethods.shouldRedValues(tv_secondstep_code.getText().toString()));
        tv_secondstep_code.setTextColor(getColor(R.color.black38));
        tv_secondstep_code.setBackgroundColor(getColor(R.color.white));
        tv_secondstep_code.setTypeface(null, Typeface.BOLD);
        tv_secondstep_code.setLayoutParams(titlePara);
        tv_secondstep_code.setTextSize(15);

        EditText tv_edit_code = new EditText(this.getApplicationContext());
        tv_edit_code.setTextColor(getColor(R.color.black38));
        tv_edit_code.setBackgroundDrawable(getDrawable(R.drawable.dialog_input_bg2));
        tv_edit_code.setLayoutParams(selectTitlePara);
        tv_edit_code.setPadding(AppInfo.dip2px(this.getApplicationContext(), 10), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 0));
        tv_edit_code.setHint("请填写证书编号");
        tv_edit_code.setTextSize(15);

        // Saved rows show the stored code; blank rows start empty.
        if (!addViewFromClick) {
            tv_edit_code.setText(qualificationListBean.getCode());
        } else {
            tv_edit_code.setText("");
        }

        tv_edit_code.setGravity(Gravity.CENTER_VERTICAL);

        zzCodeList.add(tv_edit_code);

        LinearLayout lineItem3 = new LinearLayout(this.getApplicationContext());
        lineItem3.setOrientation(LinearLayout.VERTICAL);
        lineItem3.setPadding(AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2));
        lineItem3.addView(tv_secondstep_code);
        lineItem3.addView(tv_edit_code);

        TextView tv_secondstep_yxtime = new TextView(this.getApplicationContext());
        tv_secondstep_yxtime.setText("*证书有效期");
        tv_secondstep_yxtime.setText(CommentMethods.shouldRedValues(tv_secondstep_yxtime.getText().toString()));
        tv_secondstep_yxtime.setTextColor(getColor(R.color.black38));
        tv_secondstep_yxtime.setBackgroundColor(getColor(R.color.white));
        tv_secondstep_yxtime.setTypeface(null, Typeface.BOLD);
        tv_secondstep_yxtime.setLayoutParams(titlePara);
        tv_secondstep_yxtime.setTextSize(15);

        TextView tv_edit_yxtime = new TextView(this.getApplicationContext());
        tv_edit_yxtime.setTextColor(getColor(R.color.black38));
        // Ids from yxViewId let the date dialog's listener find this label in zzYxTimeList.
        tv_edit_yxtime.setId(++yxViewId);
        tv_edit_yxtime.setBackgroundDrawable(getDrawable(R.drawable.dialog_input_bg2));
        tv_edit_yxtime.setLayoutParams(selectTitlePara);
        tv_edit_yxtime.setPadding(AppInfo.dip2px(this.getApplicationContext(), 10), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 0));
        tv_edit_yxtime.setHint("请填写证书有效期");

        if (!addViewFromClick) {

            // The shown date drops the last 8 characters of the saved limit, e.g. a 19-character
            // value keeps its first 11; a limit of 8 characters or fewer, or null, shows nothing.
            if (qualificationListBean.getLimit() != null && qualificationListBean.getLimit().length() > 8) {
                tv_edit_yxtime.setText(qualificationListBean.getLimit().substring(0, qualificationListBean.getLimit().length() - 8));
            } else {
                tv_edit_yxtime.setText("");
            }

        } else {
            tv_edit_yxtime.setText("");
        }

        tv_edit_yxtime.setTextSize(15);

        tv_edit_yxtime.setGravity(Gravity.CENTER_VERTICAL);

        // Registered before the long-term branch below, so a ticked saved row still has its label
        // in the list.
        zzYxTimeList.add(tv_edit_yxtime);

        tv_edit_yxtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPickerDialog(tv_edit_yxtime);
            }
        });

        LinearLayout lineItem4 = new LinearLayout(this.getApplicationContext());
        lineItem4.setOrientation(LinearLayout.VERTICAL);
        lineItem4.setPadding(AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2), AppInfo.dip2px(this.getApplicationContext(), 0), AppInfo.dip2px(this.getApplicationContext(), 2));
        lineItem4.addView(tv_secondstep_yxtime);
        lineItem4.addView(tv_edit_yxtime);

        TextView tv_secondstep_cazd = new TextView(this.getApplicationContext());
        tv_secondstep_cazd.setText("注意：若证件有效期为长期，则勾选“长期”选项。");
        tv_secondstep_cazd.setTextColor(getColor(R.color.gray9D));
        tv_secondstep_cazd.setLayoutParams(contentPara);
        tv_secondstep_cazd.setTextSize(12);

        CheckBox defaultCheckBox = new CheckBox(this.getApplicationContext());
        defaultCheckBox.setBackgroundDrawable(getDrawable(R.drawable.checkbox_selector_login));
        defaultCheckBox.setButtonDrawable(null);
        defaultCheckBox.setPadding(AppInfo.dip2px(this.getApplicationContext(), 0), 0, 0, 0);
        defaultCheckBox.setWidth(AppInfo.dip2px(this.getApplicationContext(), 16));
        defaultCheckBox.setHeight(AppInfo.dip2px(this.getApplicationContext(), 16));
        defaultCheckBox.setLayoutParams(checkPara);

        if (!addViewFromClick) {

            // The state is set before the listener is attached below, so the listener does not
            // fire here and the long-term text is written directly instead.
            if (qualificationListBean.getIsLongEffect() == 1) {
                defaultCheckBox.setChecked(true);
                tv_edit_yxtime.setText("长期有效");
            } else {
                defaultCheckBox.setChecked(false);
            }

        } else {
            defaultCheckBox.setChecked(false);
        }

        checkBoxList.add(defaultCheckBox);

        // Ticking makes the validity label unclickable and fills it with the long-term text;
        // unticking re-enables it and clears it, so a previously picked date is lost.
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    LogUtils.showMessage("不可点击");
                    tv_edit_yxtime.setClickable(false);
                    tv_edit_yxtime.setText("长期有效");
                } else {
                    LogUtils.showMessage("可点击");
                    tv_edit_yxtime.setClickable(true);
                    tv_edit_yxtime.setText("");
                }
            }
        });

        TextView tv_secondstep_defaultcd = new TextView(this.getApplicationContext());
        tv_secondstep_defaultcd.setText("长期");
        tv_secondstep_defaultcd.setTextColor(getColor(R.color.black));
        tv_secondstep_defaultcd.setPadding(AppInfo.dip2px(this.getApplicationContext(), 5), 0, 0, AppInfo.dip2px(this.getApplicationContext(), 0));
        tv_secondstep_defaultcd.setTextSize(12);

        LinearLayout lineItem5 = new LinearLayout(this.getApplicationContext());
        lineItem5.setOrientation(LinearLayout.HORIZONTAL);
        lineItem5.setPadding(0, AppInfo.dip2px(this.getApplicationContext(), 3), 0, AppInfo.dip2px(this.getApplicationContext(), 3));

        lineItem5.addView(defaultCheckBox);
        lineItem5.addView(tv_secondstep_defaultcd);

        // Tapping anywhere on the toggle row flips the box, which in turn runs the change listener
        // above.
        lineItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultCheckBox.isChecked()) {
                    defaultCheckBox.setChecked(false);
                } else {
                    defaultCheckBox.setChecked(true);
                }
            }
        });

        LinearLayout lineBottomView = new LinearLayout(this.getApplicationContext());
        lineBottomView.setLayoutParams(lineBottomViewPara);

        LinearLayout lineViewParent = new LinearLayout(this.getApplicationContext());
        lineViewParent.setOrientation(LinearLayout.VERTICAL);
        lineViewParent.setLayoutParams(lineViewParentPara);
        lineViewParent.addView(lineItem1);
        lineViewParent.addView(lineItem2_1);
        lineViewParent.addView(lineItem3);
        lineViewParent.addView(lineItem4);
        lineViewParent.addView(tv_secondstep_cazd);
        lineViewParent.addView(lineItem5);
        lineViewParent.addView(lineBottomView);

        // The row is appended as the last child, keeping the container's child order equal to the
        // list order that the delete button relies on.
        content_view_secondstep.addView(lineViewParent);
    }

    /**
     * Converts all sizes from dp to pixels with AppInfo.dip2px once, e.g. every input box is 40 dp
     * high and every image area 160 dp high.
     */
    private void setViewParam() {
        //文本布局
        titlePara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePara.topMargin = AppInfo.dip2px(this.getApplicationContext(), 8);
        titlePara.leftMargin = AppInfo.dip2px(this.getApplicationContext(), 5);

        //选择和输入布局
        selectTitlePara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo.dip2px(this.getApplicationContext(), 40));
        selectTitlePara.topMargin = AppInfo.dip2px(this.getApplicationContext(), 5);

        //图片选择布局
        imageSelectPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo.dip2px(this.getApplicationContext(), 160));
        imageSelectPara.topMargin = AppInfo.dip2px(this.getApplicationContext(), 2);

        contentPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentPara.topMargin = AppInfo.dip2px(this.getApplicationContext(), 2);

        checkPara = new LinearLayout.LayoutParams(AppInfo.dip2px(this.getApplicationContext(), 16), AppInfo.dip2px(this.getApplicationContext(), 16));
        checkPara.topMargin = AppInfo.dip2px(this.getApplicationContext(), 3);

        lineBottomViewPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo.dip2px(this.getApplicationContext(), 1));
        lineBottomViewPara.topMargin = AppInfo.dip2px(this.getApplicationContext(), 20);

        lineViewParentPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens a date dialog for one validity label; each date change is checked against the date the
     * picker showed when the dialog opened.
     */
    private void showDataPickerDialog(TextView editText) {
        dataShowDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_data_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT)//设置dialog的长宽
                .create();
        dataShowDialog.show();

        DatePicker datePicker = (DatePicker) dataShowDialog.getView(R.id.view_datepicker);
        TextView dialog_timeclose = (TextView) dataShowDialog.getView(R.id.dialog_timeclose);

        // Captured once when the dialog opens, so every later change is measured from the picker's
        // initial date, not from the previous pick; months are 0-based in DatePicker, hence the
        // +1.
        String startData = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();

        datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {

                LogUtils.showMessage("年：" + year + "   月：" + (month + 1) + "  日：" + day);


                String endData = year + "-" + (month + 1) + "-" + day;

                int countDays = CommentMethods.CountDayNumberValues(startData, endData);

                // Dates less than 180 days from the start are rejected with a toast and the label
                // is left unchanged, e.g. a pick 100 days ahead gives 100 < 180 and is ignored.
                if (countDays < 180) {
                    ToastUtils.showShort(getActivity(), "证书期限需大于180天");
                    return;
                }

                editText.setText(year + "-" + (month + 1) + "-" + day);

                LogUtils.showMessage("当前viewId:" + editText.getId());
                // Searches zzYxTimeList by view id and writes the same text to the matching entry,
                // which is the label already updated above.
                for (int j = 0; j < zzYxTimeList.size(); j++) {
                    LogUtils.showMessage("有效期Id:" + zzYxTimeList.get(j).getId());
                    if (editText.getId() == zzYxTimeList.get(j).getId()) {
                        LogUtils.showMessage("选中");
                        zzYxTimeList.get(j).setText(editText.getText().toString());
                    }
                }

            }
        });

        dialog_timeclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataShowDialog.dismiss();
            }
        });
    }

    /**
     * Offers camera or gallery; either path shows the picked file right away and then starts the
     * upload that records its stored path.
     */
    private void showPhotoDialog(ImageView imageView) {
        new MenuDialog.Builder(this)
                .setList("拍照", "从相册选择照片")
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {

                        if ("拍照".equals(string)) {
                            CameraActivity.start(PersonEnterReviewValuesActivity.this, new CameraActivity.OnCameraListener() {

                                @Override
                                public void onSelected(File file) {
                                    // The preview appears before the upload completes, so until
                                    // the upload callback runs the row's stored path is still the
                                    // old value or "-1".
                                    String photoPath = file.getPath();

                                    Bitmap bm = BitmapFactory.decodeFile(photoPath);

                                    imageView.setImageBitmap(bm);

                                    getFileOssInfo(photoPath, imageView);

                                }

                                @Override
                                public void onError(String data) {
                                    toast(data);
                                }

                            });
                        } else {
                            ImageSelectActivity.start(PersonEnterReviewValuesActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {

                                @Override
                                public void onSelected(List<String> data) {

                                    // Only the first selected image is used.
                                    String photoPath = data.get(0);

                                    Bitmap bm = BitmapFactory.decodeFile(photoPath);

                                    imageView.setImageBitmap(bm);

                                    getFileOssInfo(photoPath, imageView);
                                }
                            });
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Shows the whole teaching-field tree in a list; the selection comes back through onEvent with
     * the haveSelectItemValues tag, which fills currentTextView and closes this dialog.
     */
    private void showDialogZZvaluesType() {
        typeShowDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_typelist_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT)//设置dialog的长宽
                .create();
        typeShowDialog.show();

        RecyclerView recyclerView = (RecyclerView) typeShowDialog.getView(R.id.recycler_view);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(gridLayoutManager);

        // Built from teacherTypeValuesList, which is still null if the tree request failed.
        zzTypeContentListAdapter = new ZzTypeContentListAdapter(teacherTypeValuesList);
        recyclerView.setAdapter(zzTypeContentListAdapter);

        zzTypeContentListAdapter.setList(teacherTypeValuesList);
    }

    /**
     * Fetches the saved application with the account id and merchant token in the query string,
     * fills the five inputs and builds one row per saved qualification.
     */
    private void getPersonShopValues() {
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT, "api/Merchant/GetPersonalJoin?accountId=" + CommentValues.accountId + "&merchantToken=" + CommentValues.merchantTokenValues))
                .request(new HttpCallback<HttpData3<PersonEnterShopBeanValues.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData3<PersonEnterShopBeanValues.DataBean> data) {
                        super.onSucceed(data);
                        resultReviewData = data;
                        LogUtils.showMessage("person shop values :" + JSONObject.toJSONString(resultReviewData));

                        tv_input_name.setText(resultReviewData.getData().getName());
                        tv_input_cardnumber.setText(resultReviewData.getData().getIdNumber());
                        tv_input_phone.setText(resultReviewData.getData().getMobile());
                        tv_input_lxperson.setText(resultReviewData.getData().getLinkMan());
                        tv_input_emails.setText(resultReviewData.getData().getEmail());

                        // Reset so the rows built below are prefilled from the saved data instead
                        // of left blank.
                        addViewFromClick = false;

                        // A null list builds no rows, so the form then has no qualification row
                        // until the add button is used.
                        if (resultReviewData.getData().getQualificationList() != null) {
                            for (int i = 0; i < resultReviewData.getData().getQualificationList().size(); i++) {
                                addStepSecondView(resultReviewData.getData().getQualificationList().get(i));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Prefers the server's error text carried by a ResultException; any other
                        // failure shows the exception's own message.
                        String message;
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            message = resultException.getHttpData().getErrorMsg();
                        } else {
                            message = e.getMessage();
                        }
                        PersonEnterReviewValuesActivity.this.toast(message);
                    }
                });
    }

    /**
     * Loads the teaching-field tree that row building and the type dialog both read.
     */
    private void getTeacherTypeValues() {

        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT, "api/MerchantOperate/GetTeachingfield"))
                .request(new HttpCallback<HttpData<List<TeacherTypeValuesBean.DataBean>>>(this) {


                    @Override
                    public void onSucceed(HttpData<List<TeacherTypeValuesBean.DataBean>> data) {
                        super.onSucceed(data);
                        // Replaces the tree wholesale; the list object is then shared by reference
                        // with the type dialog's adapter.
                        teacherTypeValuesList = data.getData();
                        // 申请资料的资质行要按资质类型显示名称，类型到了再取申请资料
                        getPersonShopValues();
                    }

                    @Override
                    public void onFail(Exception e) {
                        String message;
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            message = resultException.getHttpData().getErrorMsg();
                        } else {
                            message = e.getMessage();
                        }
                        PersonEnterReviewValuesActivity.this.toast(message);
                    }
                });
    }

    /**
     * Fetches upload credentials, then uploads the local file; a failure here is passed only to
     * the superclass callback and the row keeps its previous path.
     */
    private void getFileOssInfo(String mHeadLocalPath, ImageView imageView) {
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA + "api/Platform/GetAliInfo"))
                .request(new HttpCallback<String>(PersonEnterReviewValuesActivity.this) {

                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        // The response's data field is Base64 text that decodes to JSON mapped
                        // onto OSSAuthInfo, which supplies the key pair and bucket name.
                        OssInfoBean ossInfoBean = JSON.parseObject(result, OssInfoBean.class);
                        String str = ossInfoBean.getData();
                        String decodeValues = MyBase64.decodeToStr(str);
                        OSSAuthInfo ossAuthBean = JsonUtils.jsonToBean(decodeValues, OSSAuthInfo.class);
                        uploadFileValues(ossAuthBean, mHeadLocalPath, imageView);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    private void uploadFileValues(OSSAuthInfo ossAuthInfo, String localPath, ImageView imageView) {
        // Each request is signed locally with OSSUtils.sign using the key id and secret from
        // OSSAuthInfo.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(ossAuthInfo.getAccessKeyId(), ossAuthInfo.getAccessKeySecret(), content);
            }
        };

        String endPoint = AppConfig.getOssEndpoint("https://oss-cn-beijing.aliyuncs.com/");
        OSSClient oss = new OSSClient(getActivity(), endPoint, credentialProvider);

        // The local path must contain a "." or substring(-1) throws; the extension is kept and the
        // name becomes the current millisecond count, e.g. millis 123 and "photo.jpg" give
        // "Attachment/123.jpg".
        String str = localPath.substring(localPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + str;

        PutObjectRequest put = new PutObjectRequest(ossAuthInfo.getBucket(), "Attachment/" + fileName, localPath);

        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                LogUtils.showMessage("上传成功--图片名称" + JSONObject.toJSONString(request.getObjectKey()));
                // Stores the object key at the index whose image view id matches the one the user
                // tapped, replacing the "-1" marker or the saved path.
                String imagePath = request.getObjectKey();
                for (int i = 0; i < imageViewList.size(); i++) {
                    if (imageView.getId() == imageViewList.get(i).getId()) {
                        imagePathList.set(i, imagePath);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Only a toast is shown; the row keeps its previous path, so a new row still holds
                // "-1" and commit stays blocked until an upload succeeds.
                toast("图片上传失败，请重新上传");
            }
        });

    }

    /**
     * Posts the whole application as JSON behind a progress dialog that is hidden whether the
     * request succeeds or fails.
     */
    private void commitJsonValues(JSONObject jsonObject) {
        showDialog();
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT + "api/MerchantOperate/UpdatePersonalJoin"))
                .body(new JsonBody(jsonObject.toJSONString()))
                .request(new HttpCallback<String>(PersonEnterReviewValuesActivity.this) {

                    @Override
                    public void onSucceed(String s) {
                        super.onSucceed(s);
                        hideDialog();
                        ToastUtils.showShort(getActivity(), "提交成功");
                        // Closes the screen only on success; on failure the form stays filled for
                        // another try.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

}
