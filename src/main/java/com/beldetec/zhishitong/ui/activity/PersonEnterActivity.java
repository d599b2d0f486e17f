/*
 * Runs a three-step personal application form. Step one collects name, ID number, email and
 * agreement consent. Step two builds any number of qualification rows in code. Step three shows
 * the under-review state after a successful submit. Each row appends one entry to seven parallel
 * lists, and handlers find their row either by list index or by matching a generated view id.
 * Qualification types load over HTTP at startup and are picked in a dialog whose choice returns
 * through an EventBus PostEvent. Each image goes through a camera or album picker, a credential
 * fetch and an OSS upload that writes the object key back, and submit validates the rows, posts a
 * JSON body and advances the steps on success.
 */
package com.beldetec.zhishitong.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.beldetec.zhishitong.http.api.MessageErrorBean;
import com.beldetec.zhishitong.http.api.OSSAuthInfo;
import com.beldetec.zhishitong.http.api.OssInfoBean;
import com.beldetec.zhishitong.http.api.TeacherTypeValuesBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.other.AppConfig;
import com.beldetec.zhishitong.other.MyClickableSpan;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 个人申请页面
 */
public class PersonEnterActivity extends AppActivity implements MyClickableSpan.ClickableSpanListener{

    private TextView tv_user_name;
    private TextView tv_card_number;
    private TextView tv_emails_values;
    private TextView tv_login_agreement_tips;

    private EditText tv_input_name;
    private EditText tv_input_cardnumber;
    private EditText tv_input_emails;
    private CheckBox enter_agreement_check;
    private TextView btn_commitzz;
    private TextView btn_addzz;
    private TextView btn_deletezz;
    private TextView start_enter;
    private TextView tv_step_title;
    private TextView tv_step_title2;
    private TextView tvt_step_third;

    private ImageView image_step_first;
    private ImageView image_step_second;

    private LinearLayout step_first_view;
    private LinearLayout step_frist_bottom;
    private LinearLayout step_second_bottom;
    private LinearLayout step_second_view;
    private LinearLayout step_third_view;

    /**
     * Step-one values, read from the inputs only when the step-one button passes validation. They
     * stay empty until then and are reused unchanged in the submit body.
     */
    private String zsname = "";
    private String cardnumber =  "";
    private String emails = "";

    /**
     * AGREEMENT_TIPS ends with AGREEMENT_USER_AGREEMENT. setSpanBottomTipLink hard-codes the
     * indices 7 and 16 for that position, so editing either text means updating those indices too.
     */
    private static final String AGREEMENT_TIPS = "我已阅读并同意《知视通入驻协议》";
    private static final String AGREEMENT_USER_AGREEMENT = "《知视通入驻协议》";

    private LinearLayout content_view_secondstep;
    private LinearLayout line_bottom_agreement;
    /**
     * Computed in initView as 0.8 times the AppInfo screen values. Every dialog here uses it for
     * its width, and the agreement dialog also uses it for its height.
     */
    private double screenWidth = 0.0;
    private double screenHeight = 0.0;
    /**
     * Id counters for the type fields, expiry fields and image views created per row. Each is
     * pre-incremented, so the first id is 1, and none ever decreases, so a row added after a
     * delete still gets an id no live view of its kind has. The three counters are separate, so
     * ids repeat across kinds; every lookup compares ids within one list only.
     */
    private int viewId = 0;
    private int yxViewId = 0;
    private int  imageViewId = 0;
    /**
     * The type field whose click opened the type dialog. onEvent writes the chosen name into it,
     * and it stays null until some type field has been clicked.
     */
    private TextView currentTextView;
    //是否选择
    private List<CheckBox> checkBoxList;
    //图片集合
    private List<ImageView> imageViewList;
    //图片路径集合
    private List<String> imagePathList;
    //资质编号集合
    private List<EditText> zzCodeList;
    //资质有效期
    private List<TextView> zzYxTimeList;
    //资质值
    private List<TextView> zzValuesList;
    //资质值id
    private List<String> zzValuesIdList;

    //资质值选择弹窗
    AlertDialog typeShowDialog;
    /**
     * Qualification types loaded by getTeacherTypeValues. The field is null until that request
     * succeeds, and each type dialog is built from whatever value it holds when opened.
     */
    List<TeacherTypeValuesBean.DataBean> teacherTypeValuesList;
    private ZzTypeContentListAdapter zzTypeContentListAdapter;
    //入驻协议弹窗
    AlertDialog updateDialog;
    //时间选择弹窗
    AlertDialog dataShowDialog;

    //参数
    LinearLayout.LayoutParams titlePara;
    /**
     * Layout params built once in setViewParam and shared by the matching views of every row.
     * setViewParam must therefore run before the first addStepSecondView call.
     */
    LinearLayout.LayoutParams selectTitlePara;
    LinearLayout.LayoutParams imageSelectPara;
    LinearLayout.LayoutParams checkPara;
    LinearLayout.LayoutParams lineBottomViewPara;
    LinearLayout.LayoutParams lineViewParentPara;
    LinearLayout.LayoutParams contentPara;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_enter;
    }

    @Override
    protected void initView() {
        //获取教师资质
        getTeacherTypeValues();
        screenWidth = AppInfo.getScreenWidthValuesDp(getActivity()) * 0.8;
        screenHeight = AppInfo.getScreenHeightValuesDp(getActivity()) * 0.8;
        setViewParam();

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_emails_values = (TextView) findViewById(R.id.tv_emails_values);
        tv_login_agreement_tips = (TextView) findViewById(R.id.tv_login_agreement_tips);

        tv_input_name = (EditText) findViewById(R.id.tv_input_name);
        tv_input_cardnumber = (EditText) findViewById(R.id.tv_input_cardnumber);
        tv_input_emails = (EditText) findViewById(R.id.tv_input_emails);
        btn_commitzz = (TextView) findViewById(R.id.btn_commitzz);
        btn_addzz = (TextView) findViewById(R.id.btn_addzz);
        btn_deletezz = (TextView) findViewById(R.id.btn_deletezz);
        start_enter = (TextView) findViewById(R.id.start_enter);
        step_first_view = (LinearLayout) findViewById(R.id.step_first_view);
        step_third_view = (LinearLayout) findViewById(R.id.step_third_view);
        step_frist_bottom = (LinearLayout) findViewById(R.id.step_frist_bottom);
        step_second_bottom = (LinearLayout) findViewById(R.id.step_second_bottom);
        enter_agreement_check = (CheckBox) findViewById(R.id.enter_agreement_check);
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);
        tv_step_title2 = (TextView) findViewById(R.id.tv_step_title2);
        tvt_step_third = (TextView) findViewById(R.id.tvt_step_third);
        image_step_first = (ImageView) findViewById(R.id.image_step_first);
        image_step_second = (ImageView) findViewById(R.id.image_step_second);
        step_second_view = (LinearLayout) findViewById(R.id.step_second_view);

        content_view_secondstep = (LinearLayout) findViewById(R.id.content_view_secondstep);
        line_bottom_agreement = (LinearLayout) findViewById(R.id.line_bottom_agreement);

        // shouldRedValues is applied to each label's layout text; the labels built in
        // addStepSecondView get the same treatment.
        tv_user_name.setText(CommentMethods.shouldRedValues(tv_user_name.getText().toString()));
        tv_card_number.setText(CommentMethods.shouldRedValues(tv_card_number.getText().toString()));
        tv_emails_values.setText(CommentMethods.shouldRedValues(tv_emails_values.getText().toString()));
        setSpanBottomTipLink();

        // The seven lists stay parallel with the children of content_view_secondstep: index i
        // means row i in every one of them. Add and delete change all eight together.
        zzValuesList = new ArrayList<>();
        zzValuesIdList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        imagePathList = new ArrayList<>();
        zzCodeList = new ArrayList<>();
        zzYxTimeList = new ArrayList<>();
        checkBoxList = new ArrayList<>();

        // A tap anywhere on the agreement row toggles the checkbox, so the text beside the box is
        // also a hit area.
        line_bottom_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enter_agreement_check.isChecked()){
                    enter_agreement_check.setChecked(false);
                }else{
                    enter_agreement_check.setChecked(true);
                }
            }
        });
        btn_addzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStepSecondView();
            }
        });


        btn_commitzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证资质信息是否完整
                for(int i = 0;i < zzValuesList.size();i++){
                    //已选择资质类型时校验其余项
                    String zzValsuesName = zzValuesList.get(i).getText().toString().trim();
                    if(zzValsuesName.length() > 0){
                        if("-1".equals(imagePathList.get(i))){
                            ToastUtils.showShort(getActivity(),"请上传资质证明");
                            return;
                        }else if(zzCodeList.get(i).getText().toString().trim().length() == 0){
                            ToastUtils.showShort(getActivity(),"请填写证书编号");
                            return;
                        }else if(!checkBoxList.get(i).isChecked() && zzYxTimeList.get(i).getText().toString().trim().length() == 0){
                            ToastUtils.showShort(getActivity(),"请填写证书有效期");
                            return;
                        }
                    }
                }
                // Builds one object per row. teachingField holds the chosen type id, imagePath the
                // uploaded object key and code the raw certificate number, and type is always "4".
                JSONArray jsonArray = new JSONArray();
                for(int i = 0;i < zzValuesList.size();i++){
                    JSONObject zzJsonObj = new JSONObject();
                    zzJsonObj.put("teachingField",zzValuesIdList.get(i).toString());
                    zzJsonObj.put("imagePath",imagePathList.get(i).toString());
                    zzJsonObj.put("code",zzCodeList.get(i).getText().toString());
                    // Long-term rows send isLongEffect "1" with an empty limit. Other rows send
                    // "0" and the picked date text, for example "2030-3-5".
                    if(checkBoxList.get(i).isChecked()){
                        //选中
                        zzJsonObj.put("isLongEffect","1");
                        zzJsonObj.put("limit","");
                    }else{
                        //未选择
                        zzJsonObj.put("isLongEffect","0");
                        zzJsonObj.put("limit",zzYxTimeList.get(i).getText().toString());
                    }
                    zzJsonObj.put("type","4");

                    // Untyped rows still hold '-1' as their id and are left out. For example,
                    // three rows with only the first typed give a one-element array.
                    if(!"-1".equals(zzValuesIdList.get(i).toString())){
                        jsonArray.add(zzJsonObj);
                    }
                }

                LogUtils.showMessage("commit 数组："+jsonArray);

                JSONObject jsonObject = new JSONObject();
                // accountId and merchantToken come from static values on CommentValues, so they
                // must be set before this page submits.
                jsonObject.put("accountId", CommentValues.accountId);
                jsonObject.put("name",zsname);
                jsonObject.put("email",emails);
                jsonObject.put("idNumber",cardnumber);
                // With no typed rows, qualificationList is put as null rather than as an empty
                // array.
                if(jsonArray.size() > 0){
                    jsonObject.put("qualificationList", jsonArray);
                }else{
                    jsonObject.put("qualificationList", null);
                }
                jsonObject.put("merchantToken",CommentValues.merchantTokenValues);

                // 日志中不输出商户令牌
                JSONObject logObject = new JSONObject(jsonObject);
                logObject.remove("merchantToken");
                LogUtils.showMessage("commit json："+JSONObject.toJSONString(logObject));

                commitJsonValues(jsonObject);
            }
        });

        // Removes only the last row, and only while more than one row exists, so step two always
        // keeps at least one row. The same index is removed from the container and from all seven
        // lists. For example, with 3 rows, index 2 is removed from each.
        btn_deletezz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除（如果小于等于1项，不允许删除）
                int countView = content_view_secondstep.getChildCount();
                LogUtils.showMessage("view count:"+countView);
                if(countView > 1){
                    int lastIndex = countView - 1;
                    content_view_secondstep.removeViewAt(lastIndex);
                    zzValuesList.remove(lastIndex);
                    zzValuesIdList.remove(lastIndex);
                    imageViewList.remove(lastIndex);
                    imagePathList.remove(lastIndex);
                    zzCodeList.remove(lastIndex);
                    checkBoxList.remove(lastIndex);
                    zzYxTimeList.remove(lastIndex);
                }else{
                    LogUtils.showMessage("----eee----");
                }

            }
        });


        // Checks, in order: name at least 2 characters, a non-empty ID number that passes
        // isValidIDCard, a non-empty email that passes isValidateEmail, and the agreement ticked.
        // The first failure is toasted and nothing else changes. On success, step one is hidden,
        // step two is shown and its first row is added.
        start_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //步骤一提交
                zsname = tv_input_name.getText().toString();
                cardnumber = tv_input_cardnumber.getText().toString();
                emails = tv_input_emails.getText().toString();
                if(zsname.length() < 2){
                    ToastUtils.showShort(getActivity(),"请填写有效的真实姓名");
                }else if(cardnumber.length() == 0 || !CommentMethods.isValidIDCard(cardnumber)){
                    ToastUtils.showShort(getActivity(),"请填写有效的身份证号");
                }else if(emails.length() == 0 || !CommentMethods.isValidateEmail(emails)){
                    ToastUtils.showShort(getActivity(),"请填写有效的邮箱地址");
                }else if(!enter_agreement_check.isChecked()){
                    ToastUtils.showShort(getActivity(),"请勾选知视通入驻协议");
                }else{
                    step_first_view.setVisibility(View.GONE);
                    step_frist_bottom.setVisibility(View.GONE);
                    tv_step_title.setVisibility(View.GONE);

                    image_step_first.setVisibility(View.VISIBLE);
                    step_second_view.setVisibility(View.VISIBLE);
                    step_second_bottom.setVisibility(View.VISIBLE);

                    //添加第二步内容view
                    addStepSecondView();
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("个人申请");
    }

    /**
     * 点击协议文字，显示入驻协议弹窗
     *
     * @param text
     */
    @Override
    public void onClickableSpan(String text) {
        enterXyDialog();
    }

    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        if(event.msgTag.equals(MessageTag.haveSelectItemValues)){
            //选择的资质类型
            LogUtils.showMessage("选择的项目："+event.obj.toString());
            String itemValuesStr = event.obj.toString();
            // A payload without a comma is ignored and the dialog stays open. split keeps only the
            // text between the first and second comma as the name, so "5,Math,Art" shows "Math".
            if(itemValuesStr.contains(",")){
                String[] itemValuesStrArr = itemValuesStr.split(",");
                String zzIdValues = itemValuesStrArr[0];
                String zzNameValues = itemValuesStrArr[1];
                //给点击项赋值
                currentTextView.setText(zzNameValues);
                LogUtils.showMessage("cuccentViewId :"+currentTextView.getId());
                // Stores the id at the index whose type field has the same view id as
                // currentTextView. This pairs the id with the right row even after earlier rows
                // were deleted.
                for(int i = 0;i < zzValuesList.size();i++){
                    LogUtils.showMessage("textView Id:"+zzValuesList.get(i).getId());
                    if(currentTextView.getId() == zzValuesList.get(i).getId()){
                        LogUtils.showMessage("选中");
                        zzValuesList.get(i).setText(zzNameValues);
                        zzValuesIdList.set(i,zzIdValues);
                    }
                }

                if(typeShowDialog !=  null){
                    typeShowDialog.dismiss();
                }
            }
        }
    }


    /**
     * 入驻协议弹窗
     */
    private void enterXyDialog()
    {
        updateDialog = new AlertDialog.Builder(getActivity())
                // 设置内容视图
                .setContentView(R.layout.dialog_shop_xy)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int)screenWidth,(int)screenHeight)
                .create();
        updateDialog.show();

        LinearLayout image_close_view = (LinearLayout) updateDialog.getView(R.id.image_close_view);
        image_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
    }


    /**
     * 显示日期选择弹窗
     */
    private void showDataPickerDialog(TextView editText){
        dataShowDialog = new AlertDialog.Builder(getActivity())
                // 设置内容视图
                .setContentView(R.layout.dialog_data_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int)screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dataShowDialog.show();
        DatePicker dataPicker = (DatePicker) dataShowDialog.getView(R.id.view_datepicker);
        TextView dialog_timeclose = (TextView) dataShowDialog.getView(R.id.dialog_timeclose);

        // Baseline date, read once as the dialog opens and before any change. Every later pick is
        // measured against it.
        String startData = dataPicker.getYear()+"-"+(dataPicker.getMonth() + 1)+"-"+dataPicker.getDayOfMonth();

        dataPicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                LogUtils.showMessage("年："+year+"   月："+(monthOfYear + 1)+"  日："+dayOfMonth);
                String endTime = year+"-"+(monthOfYear + 1)+"-"+dayOfMonth;

                // A date whose CountDayNumberValues result against the baseline is under 180 is
                // rejected with a toast and leaves the field unchanged. Otherwise the text is
                // written. One is added to the month because DatePicker months start at 0, and
                // there is no zero padding, so 5 March 2030 becomes "2030-3-5".
                int outDayNumber = CommentMethods.CountDayNumberValues(startData,endTime);
                if(outDayNumber < 180){
                    ToastUtils.showShort(getActivity(),"证书期限需大于180天");
                }else{
                    editText.setText(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth);
                    LogUtils.showMessage("当前viewId:"+editText.getId());

                    // Finds the list entry with the same id as the field just set, which is that
                    // same view, and writes the same text again.
                    for(int i = 0;i < zzYxTimeList.size();i++){
                        LogUtils.showMessage("有效期Id:"+zzYxTimeList.get(i).getId());
                        if(editText.getId() == zzYxTimeList.get(i).getId()){
                            LogUtils.showMessage("选中");
                            zzYxTimeList.get(i).setText(editText.getText().toString());
                        }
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
     * 设置SPan 点击效果
     */
    private void setSpanBottomTipLink() {
        // 设置提示语 可点击的关键字
        SpannableStringBuilder tips = new SpannableStringBuilder(AGREEMENT_TIPS);

        // In AGREEMENT_TIPS, index 7 is the opening title bracket and 16 is the string's length,
        // so the clickable part runs from the bracket to the end. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the span.
        int agreementBegin = 7; // 从下标几开始
        int agreementEnd = 16 ; // 到下标几结束

        // 从agreementBegin处开始，到agreementEnd为止的文字设为可点击
        tips.setSpan(new MyClickableSpan(this, this, AGREEMENT_USER_AGREEMENT),
                agreementBegin,
                agreementEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将TextView的文本设置为 tips
        tv_login_agreement_tips.setText(tips);
        // 需要setMovementMethod()方法设置 点击后LinkMovementMethod获取ClickableSpan
        // 否则Text不会响应我们的点击事件.
        tv_login_agreement_tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 添加第二步内容，资质信息
     */
    private void addStepSecondView(){
        // Builds one qualification row in code and appends it to content_view_secondstep. The row
        // holds a type label and selector, the image with its hints, a code input, an expiry
        // selector, a long-term box and a divider. Each interactive view is appended to its list
        // in this same call. The type id and image path start as '-1', meaning not chosen and not
        // uploaded.
        TextView textView = new TextView(getApplicationContext());
        textView.setText("*教师资质");
        // The label is set first and then read back, so shouldRedValues receives the plain "*"
        // label text.
        textView.setText(CommentMethods.shouldRedValues( textView.getText().toString()));
        textView.setTextColor(getColor(R.color.black38));
        textView.setBackgroundColor(getColor(R.color.white));
        textView.setTypeface(null,Typeface.BOLD);
        textView.setLayoutParams(titlePara);
        textView.setTextSize(15);

        TextView selectValuesTextView = new TextView(getApplicationContext());
        selectValuesTextView.setTextColor(getColor(R.color.black38));
        // This id is what onEvent matches to find the row.
        selectValuesTextView.setId(++viewId);
        selectValuesTextView.setBackgroundDrawable(getDrawable(R.drawable.dialog_input_bg2));
        selectValuesTextView.setLayoutParams(selectTitlePara);
        //四边填充（左，上，右下）
        selectValuesTextView.setPadding(AppInfo.dip2px(getApplicationContext(),10),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),0));
        selectValuesTextView.setHint("请选择");
        selectValuesTextView.setTextSize(15);
        selectValuesTextView.setGravity(Gravity.CENTER_VERTICAL);
        zzValuesList.add(selectValuesTextView);
        zzValuesIdList.add("-1");
        // Records which field to fill before the dialog opens; onEvent writes into currentTextView
        // and does not look at the dialog.
        selectValuesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTextView = selectValuesTextView;
                showDialogZZvaluesType();
            }
        });

        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2));
        linearLayout.addView(textView);
        linearLayout.addView(selectValuesTextView);

        TextView zzImageTextView = new TextView(getApplicationContext());
        zzImageTextView.setText("*资质证明");
        zzImageTextView.setText(CommentMethods.shouldRedValues( zzImageTextView.getText().toString()));
        zzImageTextView.setTextColor(getColor(R.color.black38));
        zzImageTextView.setBackgroundColor(getColor(R.color.white));
        zzImageTextView.setTypeface(null,Typeface.BOLD);
        zzImageTextView.setLayoutParams(titlePara);
        zzImageTextView.setTextSize(15);

        LinearLayout imageLineLayout = new LinearLayout(getApplicationContext());
        imageLineLayout.setOrientation(LinearLayout.VERTICAL);
        imageLineLayout.setPadding(AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2));

        ImageView imageView_select = new ImageView(getApplicationContext());
        // This id is what the upload callback matches to find the row's path slot.
        imageView_select.setId(++imageViewId);
        imageView_select.setImageResource(R.mipmap.image_default);
        imageView_select.setLayoutParams(imageSelectPara);
        imageViewList.add(imageView_select);
        // Stays '-1' until an upload for this image succeeds, and submit blocks a typed row while
        // it does.
        imagePathList.add("-1");
        //图片点击事件
        imageView_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始上传和变换
                showPhotoDialog(imageView_select);
            }
        });

        TextView imagetips1 = new TextView(getApplicationContext());
        imagetips1.setText("请上传图片");
        imagetips1.setTextColor(getColor(R.color.gray9D));
        imagetips1.setLayoutParams(contentPara);
        imagetips1.setGravity(Gravity.CENTER);
        imagetips1.setTextSize(12);

        TextView imagetips2 = new TextView(getApplicationContext());
        imagetips2.setText("1.请上传证书照片\n2.证件需要漏出四角，请勿遮挡或模糊，确保信息清晰可见\n3.图片支持PNG、JPG、JPEG格式，不超过5MB\n可选择上传教育资质证书/学历证书/大型机构结业证书\n");
        imagetips2.setTextColor(getColor(R.color.gray9D));
        imagetips2.setLayoutParams(contentPara);
        imagetips2.setTextSize(12);

        LinearLayout linearLayoutImage = new LinearLayout(getApplicationContext());
        linearLayoutImage.setOrientation(LinearLayout.VERTICAL);
        linearLayoutImage.setPadding(AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2));
        linearLayoutImage.addView(zzImageTextView);
        linearLayoutImage.addView(imageView_select);
        linearLayoutImage.addView(imagetips1);
        linearLayoutImage.addView(imagetips2);


        TextView zzCodeTextView = new TextView(getApplicationContext());
        zzCodeTextView.setText("*证书编号");
        zzCodeTextView.setText(CommentMethods.shouldRedValues( zzCodeTextView.getText().toString()));
        zzCodeTextView.setTextColor(getColor(R.color.black38));
        zzCodeTextView.setBackgroundColor(getColor(R.color.white));
        zzCodeTextView.setTypeface(null,Typeface.BOLD);
        zzCodeTextView.setLayoutParams(titlePara);
        zzCodeTextView.setTextSize(15);

        EditText zzCodeEditText = new EditText(getApplicationContext());
        zzCodeEditText.setTextColor(getColor(R.color.black38));
        zzCodeEditText.setBackgroundDrawable(getDrawable(R.drawable.dialog_input_bg2));
        zzCodeEditText.setLayoutParams(selectTitlePara);
        //四边填充（左，上，右下）
        zzCodeEditText.setPadding(AppInfo.dip2px(getApplicationContext(),10),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),0));
        zzCodeEditText.setHint("请填写证书编号");
        zzCodeEditText.setTextSize(15);
        zzCodeEditText.setGravity(Gravity.CENTER_VERTICAL);
        zzCodeList.add(zzCodeEditText);

        LinearLayout zzCodeLineLayout = new LinearLayout(getApplicationContext());
        zzCodeLineLayout.setOrientation(LinearLayout.VERTICAL);
        zzCodeLineLayout.setPadding(AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2));
        zzCodeLineLayout.addView(zzCodeTextView);
        zzCodeLineLayout.addView(zzCodeEditText);

        TextView zzYxTimeTxtView = new TextView(getApplicationContext());
        zzYxTimeTxtView.setText("*证书有效期");
        zzYxTimeTxtView.setText(CommentMethods.shouldRedValues( zzYxTimeTxtView.getText().toString()));
        zzYxTimeTxtView.setTextColor(getColor(R.color.black38));
        zzYxTimeTxtView.setBackgroundColor(getColor(R.color.white));
        zzYxTimeTxtView.setTypeface(null,Typeface.BOLD);
        zzYxTimeTxtView.setLayoutParams(titlePara);
        zzYxTimeTxtView.setTextSize(15);

        TextView zzYxTimeValuesTextView = new TextView(getApplicationContext());
        zzYxTimeValuesTextView.setTextColor(getColor(R.color.black38));
        // This id is what showDataPickerDialog matches in zzYxTimeList.
        zzYxTimeValuesTextView.setId(++yxViewId);
        zzYxTimeValuesTextView.setBackgroundDrawable(getDrawable(R.drawable.dialog_input_bg2));
        zzYxTimeValuesTextView.setLayoutParams(selectTitlePara);
        //四边填充（左，上，右下）
        zzYxTimeValuesTextView.setPadding(AppInfo.dip2px(getApplicationContext(),10),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),0));
        zzYxTimeValuesTextView.setHint("请填写证书有效期");
        zzYxTimeValuesTextView.setTextSize(15);
        zzYxTimeValuesTextView.setGravity(Gravity.CENTER_VERTICAL);
        zzYxTimeList.add(zzYxTimeValuesTextView);

        // Opens a new date dialog for this row's field. When the long-term box is ticked the field
        // is not clickable, so the dialog does not open.
        zzYxTimeValuesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击选择证书有效期
                showDataPickerDialog(zzYxTimeValuesTextView);
            }
        });

        LinearLayout zzYxTimeLineLayout = new LinearLayout(getApplicationContext());
        zzYxTimeLineLayout.setOrientation(LinearLayout.VERTICAL);
        zzYxTimeLineLayout.setPadding(AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2),AppInfo.dip2px(getApplicationContext(),0),AppInfo.dip2px(getApplicationContext(),2));
        zzYxTimeLineLayout.addView(zzYxTimeTxtView);
        zzYxTimeLineLayout.addView(zzYxTimeValuesTextView);

        TextView zzNoteTextView = new TextView(getApplicationContext());
        zzNoteTextView.setText("注意：若证件有效期为长期，则勾选“长期”选项。");
        zzNoteTextView.setTextColor(getColor(R.color.gray9D));
        zzNoteTextView.setLayoutParams(contentPara);
        zzNoteTextView.setTextSize(12);

        // The default button drawable is removed and a selector background is drawn instead. The
        // box is sized to 16dp both by setWidth/setHeight and by checkPara.
        CheckBox checkBox = new CheckBox(getApplicationContext());
        checkBox.setBackgroundDrawable(getDrawable(R.drawable.checkbox_selector_login));
        checkBox.setButtonDrawable(null);

        checkBox.setPadding(AppInfo.dip2px(getApplicationContext(),0),0,0,0);
        checkBox.setWidth(AppInfo.dip2px(getApplicationContext(),16));
        checkBox.setHeight(AppInfo.dip2px(getApplicationContext(),16));
        checkBox.setLayoutParams(checkPara);
        checkBoxList.add(checkBox);
        // Checking writes "长期有效" into the expiry field and makes it unclickable, so the date
        // picker cannot overwrite it. Unchecking clears the field, so a date must be picked again
        // before submit.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    LogUtils.showMessage("不可点击");
                    zzYxTimeValuesTextView.setClickable(false);
                    zzYxTimeValuesTextView.setText("长期有效");
                }else{
                    LogUtils.showMessage("可点击");
                    zzYxTimeValuesTextView.setClickable(true);
                    zzYxTimeValuesTextView.setText("");
                }
            }
        });

        TextView textView1 = new TextView(getApplicationContext());
        textView1.setText("长期");
        textView1.setTextColor(getColor(R.color.black));
        textView1.setPadding(AppInfo.dip2px(getApplicationContext(),5),0,0,AppInfo.dip2px(getApplicationContext(),0));
        textView1.setTextSize(12);

        LinearLayout checkLineLayout = new LinearLayout(getApplicationContext());
        checkLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkLineLayout.setPadding(0,AppInfo.dip2px(getApplicationContext(),3),0,AppInfo.dip2px(getApplicationContext(),3));
        checkLineLayout.addView(checkBox);
        checkLineLayout.addView(textView1);

        // A tap on the box or on the "长期" text toggles the box, and the change listener above then
        // updates the expiry field.
        checkLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                }else{
                    checkBox.setChecked(true);
                }
            }
        });


        // A divider 1dp tall with a 20dp top margin separating rows.
        LinearLayout lineHheng = new LinearLayout(getApplicationContext());
        lineHheng.setLayoutParams(lineBottomViewPara);

        LinearLayout item_content_view = new LinearLayout(getApplicationContext());
        item_content_view.setOrientation(LinearLayout.VERTICAL);
        item_content_view.setLayoutParams(lineViewParentPara);
        item_content_view.addView(linearLayout);
        item_content_view.addView(linearLayoutImage);
        item_content_view.addView(zzCodeLineLayout);
        item_content_view.addView(zzYxTimeLineLayout);
        item_content_view.addView(zzNoteTextView);
        item_content_view.addView(checkLineLayout);
        item_content_view.addView(lineHheng);

        // Adds the row as the last child, matching the entries just appended to the lists.
        content_view_secondstep.addView(item_content_view);

    }

    /**
     * 设置页面参数
     */
    private void setViewParam(){
        // dip2px converts dp values to pixels. For example, selectTitlePara gives every input and
        // selector a fixed 40dp height with 3dp side margins, and imageSelectPara gives images a
        // 160dp height.
        titlePara = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePara.topMargin = AppInfo.dip2px(getApplicationContext(),8);
        titlePara.leftMargin = AppInfo.dip2px(getApplicationContext(),5);

        selectTitlePara = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo.dip2px(getApplicationContext(),40));
        selectTitlePara.rightMargin = AppInfo.dip2px(getApplicationContext(),3);
        selectTitlePara.leftMargin = AppInfo.dip2px(getApplicationContext(),3);
        selectTitlePara.topMargin = AppInfo.dip2px(getApplicationContext(),5);

        imageSelectPara = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo.dip2px(getApplicationContext(),160));
        imageSelectPara.rightMargin = AppInfo.dip2px(getApplicationContext(),3);
        imageSelectPara.leftMargin = AppInfo.dip2px(getApplicationContext(),3);
        imageSelectPara.topMargin = AppInfo.dip2px(getApplicationContext(),2);

        contentPara = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentPara.topMargin = AppInfo.dip2px(getApplicationContext(),2);

        checkPara  = new  LinearLayout.LayoutParams(AppInfo.dip2px(getApplicationContext(),16), AppInfo.dip2px(getApplicationContext(),16));
        checkPara.topMargin = AppInfo.dip2px(getApplicationContext(),3);

        lineBottomViewPara = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo.dip2px(getApplicationContext(),1));
        lineBottomViewPara.topMargin = AppInfo.dip2px(getApplicationContext(),20);

        lineViewParentPara = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Offers camera or album. Only the exact "拍照" item opens the camera, and any other choice
     * opens the album. Either way, the file is decoded and shown in the row's image at once and
     * then uploaded; the row's path changes only when the upload succeeds.
     */
    private void showPhotoDialog(ImageView imageView) {
        new MenuDialog.Builder(this)
                // 设置菜单数组
                .setList(new String[]{"拍照", "从相册选择照片"})
                // 设置选中监听事件
                .setListener(new MenuDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if ("拍照".equals((String) object)) {
                            // 跳转到相机界面
                            LogUtils.loge("启动相机进行拍照");
                            CameraActivity.start(PersonEnterActivity.this, new CameraActivity.OnCameraListener() {

                                @Override
                                public void onSelected(File file) {
                                    // 显示拍摄的图片并上传
                                    String photoPath = file.getPath();
                                    // The bitmap is only a preview; the file at photoPath is what
                                    // gets uploaded.
                                    Bitmap bmp = BitmapFactory.decodeFile(photoPath);
                                    imageView.setImageBitmap(bmp);
                                    getFileOssInfo(photoPath,imageView);
                                }

                                @Override
                                public void onError(String message) {
                                    // A camera error is toasted and nothing is uploaded, so the
                                    // row keeps its previous path.
                                    toast(message);
                                }
                            });
                        } else {
                            // 跳转到相册界面
                            ImageSelectActivity.start(PersonEnterActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {

                                @Override
                                public void onSelected(List<String> data) {
                                    // 显示选中的图片并上传
                                    String photoPath = data.get(0);
                                    Bitmap bmp = BitmapFactory.decodeFile(photoPath);
                                    imageView.setImageBitmap(bmp);
                                    getFileOssInfo(photoPath,imageView);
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
     * Creates a new dialog and adapter on each open from the current teacherTypeValuesList. The
     * choice does not come back here; it arrives through onEvent, which also dismisses
     * typeShowDialog.
     */
    private void showDialogZZvaluesType(){
        typeShowDialog = new AlertDialog.Builder(getActivity())
                // 设置内容视图
                .setContentView(R.layout.dialog_typelist_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int)screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        typeShowDialog.show();

        RecyclerView recycler_view = (RecyclerView) typeShowDialog.getView(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(zzTypeContentListAdapter = new ZzTypeContentListAdapter(teacherTypeValuesList));
        // The list is also passed through setList right after the adapter is built with it.
        zzTypeContentListAdapter.setList(teacherTypeValuesList);

    }


    /**
     * 获取教师资质
     */
    private void getTeacherTypeValues(){
        // Fetches the qualification types once, when the page starts. On success the list is kept
        // for later type dialogs; on failure a toast shows the server's error message when the
        // exception is a ResultException, or the exception message otherwise.
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT,
                        "api/MerchantOperate/GetTeachingfield")
                )
                .request(new HttpCallback<HttpData<List<TeacherTypeValuesBean.DataBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<TeacherTypeValuesBean.DataBean>> data) {
                        super.onSucceed(data);
                        teacherTypeValuesList = data.getData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        String errorMgs = "";
                        if (e instanceof ResultException){
                            errorMgs = ((ResultException)e).getHttpData().getErrorMsg();
                        }else{
                            errorMgs = e.getMessage();
                        }
                        toast(errorMgs);
                    }
                });
    }


    /**
     * 获取OSS信息后上传图片
     * @param mHeadLocalPath
     */
    private void getFileOssInfo(String mHeadLocalPath,ImageView imageView) {
        // Fetches upload credentials for each image. The response is parsed as OssInfoBean, its
        // data field is Base64-decoded by MyBase64 into JSON, and that JSON is mapped to
        // OSSAuthInfo before the upload starts. On failure only the base callback runs, so the
        // row's path stays as it was.
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA + "api/Platform/GetAliInfo"))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        super.onSucceed(data);

                        // 解密data 内容（含访问凭证，不写入日志）
                        LogUtils.showMessage("base64 received");

                        OssInfoBean ossInfoBean = JSON.parseObject(data,OssInfoBean.class);

                        String base64DataStr = ossInfoBean.getData();
                        String jsonStr = MyBase64.decodeToStr(base64DataStr);

                        OSSAuthInfo ossAuthInfo = JsonUtils.jsonToBean(jsonStr,OSSAuthInfo.class);

                        //开始上传
                        uploadFileValues(ossAuthInfo,mHeadLocalPath,imageView);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 上传文件OSS
     */
    private void uploadFileValues(OSSAuthInfo ossAuthInfo,String localPath,ImageView imageView){
        // The endpoint comes from AppConfig.getOssEndpoint, which is given a fixed regional
        // address as its argument.
        String endpoint = AppConfig.getOssEndpoint("https://oss-cn-beijing.aliyuncs.com/");
        // Each request is signed with the key id and secret from the decoded OSSAuthInfo using
        // OSSUtils.sign. The client is given no static credentials.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                String singStr = OSSUtils.sign(ossAuthInfo.getAccessKeyId(),ossAuthInfo.getAccessKeySecret(),content);
                return singStr;
            }
        };

        // A new client is built for every upload, using the credentials fetched for that image.
        OSSClient oss = new OSSClient(getActivity(), endpoint, credentialProvider);
        // The object key is "Attachment/" plus the current time in milliseconds plus the extension
        // taken from the last dot in the path. For example, "/dir/a.b/photo.jpg" gives ".jpg". The
        // path must contain a dot.
        String extend = localPath.substring(localPath.lastIndexOf("."));
        String nameValues = System.currentTimeMillis()+extend;
        PutObjectRequest put = new PutObjectRequest(ossAuthInfo.getBucket(), "Attachment/" + nameValues, localPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //输出该图片名称
                LogUtils.showMessage("上传成功--图片名称"+ JSONObject.toJSONString(request.getObjectKey()));
                String objectKey = request.getObjectKey();

                // Matches by image view id rather than by index, so the key lands on the right row
                // even if rows were removed during the upload. If that row was deleted, no entry
                // matches and the key is dropped.
                for(int i = 0;i < imageViewList.size();i++){
                    if(imageView.getId() == imageViewList.get(i).getId()){
                        imagePathList.set(i,objectKey);
                    }
                }
            }

            // Failure is shown and leaves the row's path unchanged. A first failed upload keeps "-1",
            // so commit stays blocked for that row.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                toast("图片上传失败，请重新上传");
            }
        });

    }


    private void commitJsonValues(JSONObject jsonObject){
        // A loading dialog covers the post and is hidden on both success and failure.
        showDialog();
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT+"api/MerchantOperate/PersonalJoin"))
                .body(new JsonBody(jsonObject.toJSONString()))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String data) {
                        super.onSucceed(data);
                        hideDialog();
                        // Any response code other than "P0001" is handled as success. The page
                        // then moves to step three with the text "审核中", and an EventBus event asks
                        // the mine page to refresh. For "P0001", the server's msg is toasted and
                        // step two stays open for edits.
                        MessageErrorBean messageErrorBean = JSON.parseObject(data,MessageErrorBean.class);
                        if(!messageErrorBean.getCode().equals("P0001")){
                            ToastUtils.showShort(getActivity(),"提交成功");
                            step_second_view.setVisibility(View.GONE);
                            step_second_bottom.setVisibility(View.GONE);
                            tv_step_title2.setVisibility(View.GONE);
                            image_step_second.setVisibility(View.VISIBLE);
                            step_third_view.setVisibility(View.VISIBLE);
                            tvt_step_third.setText("审核中");

                            EventBus.getDefault().post(new PostEvent("", MessageTag.minePageShouldRefresh));
                        }else{
                            ToastUtils.showShort(getActivity(),messageErrorBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure handling is left to the base callback; only the loading dialog
                        // is hidden here, so step two stays as filled in.
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

}
