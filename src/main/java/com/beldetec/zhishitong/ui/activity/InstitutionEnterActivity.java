/*
 * Collects an institution's entry application on one screen, uploads its images to Alibaba Cloud
 * OSS, and posts the whole form as JSON to the merchant API. Each of the four image views goes
 * through showPhotoDialog, getFileOssInfo and uploadFileValues in turn, and the resulting object
 * key lands in one of imagePath1 to imagePath4, which the submit handler reads later. The
 * institution type list is fetched once in initView and shown in a dialog; the chosen id comes
 * back through onEvent into currentTypeId. When the server accepts a submission, the form is
 * hidden, the under-review step is shown, and a refresh event is posted on EventBus.
 */
package com.beldetec.zhishitong.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.InstitutionValuesTypeBean;
import com.beldetec.zhishitong.http.api.MessageErrorBean;
import com.beldetec.zhishitong.http.api.OSSAuthInfo;
import com.beldetec.zhishitong.http.api.OssInfoBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.other.AppConfig;
import com.beldetec.zhishitong.other.MyClickableSpan;
import com.beldetec.zhishitong.ui.adapter.OriginTypeContentListAdapter;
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
 * Implements the span listener so that tapping the bracketed agreement title in the tip text
 * reaches onClickableSpan, which opens the agreement dialog.
 */
public class InstitutionEnterActivity extends AppActivity implements MyClickableSpan.ClickableSpanListener{
    /**
     * Screen size in dp from AppInfo, reduced to 80% in initView and then cast to int for dialog
     * sizes; for example, a 360 dp wide screen gives 288.
     */
    private double screenWidth = 0;
    private double screenHeight = 0;
    private LinearLayout step_first_view,step_third_view;
    private TextView tv_step_title,tv_step_title2;
    private ImageView image_step_first,image_step_second;
    private LinearLayout step_frist_bottom;
    private TextView tvt_step_third,start_enter;

    //字体按颜色变化 与颜色处理
    private TextView tv_company_name,tv_emails_values,tv_jigou_values,tv_jigou_type,tv_yyzz_image,tv_xinyong_code,tv_yy_time,tv_jyzz_image,tv_zs_code,tv_jy_time;
    private EditText tv_input_company,tv_input_emails,tv_input_jigou,tv_input_xinyongcode,tv_input_zscode;
    private TextView tv_jigou_pic,tv_jigou_pic2;
    private ImageView image_jigou1,image_jigou2,image_yyzz,image_jyzz;

    private TextView tv_input_jgtype,type_yy,type_jy;
    private LinearLayout line_yy_view,line_jy_view;//营业执照、教育资质代码

    //营业执照代码、时间处理
    private TextView tv_input_yytime,tv_input_zstime;
    private CheckBox enter_time_check,enter_time_check2;
    private LinearLayout line_checkbox_time,line_checkbox_time2;


    //入驻协议勾选
    private CheckBox enter_agreement_check;
    private LinearLayout line_bottom_agreement;

    private TextView tv_login_agreement_tips;
    private static final String AGREEMENT_TIPS = "我已阅读并同意《知视通入驻协议》";
    /**
     * Must match the tail of AGREEMENT_TIPS from index 7 onward, because setSpanBottomTipLink uses
     * that fixed offset instead of searching for this string.
     */
    private static final String AGREEMENT_USER_AGREEMENT = "《知视通入驻协议》";

    AlertDialog updateDialog;
    /**
     * Kept in fields so click listeners and onEvent can dismiss them later; each call to the
     * matching show method replaces the reference with a new dialog.
     */
    AlertDialog typeShowDialog,dataShowDialog;


    //机构类型 适配器
    OriginTypeContentListAdapter originTypeContentListAdapter;
    /**
     * Replaced as a whole by the type-list response, so any adapter built earlier still holds the
     * list it was given.
     */
    List<InstitutionValuesTypeBean.DataBean> originTypeValuesList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_institution_enter;
    }

    @Override
    protected void initView() {

        // Created before the request is sent, so the type dialog shows an empty list rather than
        // failing if it is opened before the response arrives.
        originTypeValuesList = new ArrayList<>();
        screenWidth = AppInfo.getScreenWidthValuesDp(getActivity());
        screenHeight = AppInfo.getScreenHeightValuesDp(getActivity());

        screenWidth = screenWidth*0.8;
        screenHeight = screenHeight*0.8;

        step_first_view = findViewById(R.id.step_first_view);
        step_third_view = findViewById(R.id.step_third_view);

        tv_step_title = findViewById(R.id.tv_step_title);
        image_step_first = findViewById(R.id.image_step_first);
        tv_step_title2 = findViewById(R.id.tv_step_title2);
        image_step_second = findViewById(R.id.image_step_second);
        tvt_step_third = findViewById(R.id.tvt_step_third);

        tv_company_name = findViewById(R.id.tv_company_name);
        tv_input_company = findViewById(R.id.tv_input_company);

        tv_emails_values = findViewById(R.id.tv_emails_values);
        tv_input_emails = findViewById(R.id.tv_input_emails);
        tv_jigou_values = findViewById(R.id.tv_jigou_values);
        tv_input_jigou = findViewById(R.id.tv_input_jigou);
        tv_jigou_pic = findViewById(R.id.tv_jigou_pic);
        tv_jigou_pic2 = findViewById(R.id.tv_jigou_pic2);

        tv_jigou_type = findViewById(R.id.tv_jigou_type);
        tv_input_jgtype = findViewById(R.id.tv_input_jgtype);

        type_yy = findViewById(R.id.type_yy);
        type_jy = findViewById(R.id.type_jy);
        line_yy_view = findViewById(R.id.line_yy_view);
        line_jy_view = findViewById(R.id.line_jy_view);

        // Resets both tabs and then highlights type_yy, so the first tab looks selected on entry,
        // the same way its click listener does it.
        setDeaultColor();
        type_yy.setTextColor(getColor(R.color.white));
        type_yy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type2));;

        tv_yyzz_image = findViewById(R.id.tv_yyzz_image);
        tv_xinyong_code = findViewById(R.id.tv_xinyong_code);
        tv_yy_time = findViewById(R.id.tv_yy_time);
        tv_jyzz_image = findViewById(R.id.tv_jyzz_image);
        tv_zs_code = findViewById(R.id.tv_zs_code);
        tv_jy_time = findViewById(R.id.tv_jy_time);


        tv_input_xinyongcode = findViewById(R.id.tv_input_xinyongcode);
        tv_input_yytime = findViewById(R.id.tv_input_yytime);
        tv_input_zscode = findViewById(R.id.tv_input_zscode);
        tv_input_zstime = findViewById(R.id.tv_input_zstime);

        image_jigou1 = findViewById(R.id.image_jigou1);
        image_jigou2 = findViewById(R.id.image_jigou2);
        image_yyzz = findViewById(R.id.image_yyzz);
        image_jyzz = findViewById(R.id.image_jyzz);

        enter_agreement_check = findViewById(R.id.enter_agreement_check);

        tv_login_agreement_tips = findViewById(R.id.tv_login_agreement_tips);
        line_bottom_agreement = findViewById(R.id.line_bottom_agreement);

        enter_time_check = findViewById(R.id.enter_time_check);
        enter_time_check2 = findViewById(R.id.enter_time_check2);

        line_checkbox_time = findViewById(R.id.line_checkbox_time);
        line_checkbox_time2 = findViewById(R.id.line_checkbox_time2);

        start_enter = findViewById(R.id.start_enter);
        step_frist_bottom = findViewById(R.id.step_frist_bottom);

        // Runs only after every findViewById above, because the listeners, span and label text
        // below all touch these fields; the type-list request starts last.
        clickEvent();
        setSpanBottomTipLink();
        setDeaultRedValues();
        getInstitutionTypeValues();
    }

    /**
     * Wires every interactive view; the submit listener holds all validation and builds the
     * request body.
     */
    private  void clickEvent(){
        // Lets a tap anywhere on the row toggle the checkbox, not only a tap on the box itself.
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

        // Checking the long-term box clears the chosen date, so the limit sent for a long-term
        // entry is normally empty; unchecking does not bring the old date back.
        line_checkbox_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enter_time_check.isChecked()){
                    enter_time_check.setChecked(false);
                }else{
                    enter_time_check.setChecked(true);

                    tv_input_yytime.setText("");
                }
            }
        });

        line_checkbox_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enter_time_check2.isChecked()){
                    enter_time_check2.setChecked(false);
                }else{
                    enter_time_check2.setChecked(true);

                    tv_input_zstime.setText("");
                }
            }
        });

        // Each image view passes a slot key, "1" to "4", that uploadFileValues later maps to
        // imagePath1 to imagePath4; "1" becomes logo and "2" becomes brand in the body.
        image_jigou1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPhotoDialog(image_jigou1,"1");
            }
        });

        image_jigou2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPhotoDialog(image_jigou2,"2");
            }
        });

        image_yyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog(image_yyzz,"3");
            }
        });

        image_jyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPhotoDialog(image_jyzz,"4");
            }
        });

        // Checks fields in a fixed order and stops at the first failure with a toast, so only one
        // problem is reported per tap.
        start_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companyNames = tv_input_company.getText().toString().trim();
                String tvEmails = tv_input_emails.getText().toString().trim();
                String tvInputJigou  = tv_input_jigou.getText().toString().trim();

                String tvInputXinyongcode   = tv_input_xinyongcode.getText().toString().trim();
                String tvInputYytime  = tv_input_yytime.getText().toString().trim();

                String tvInputZscode  = tv_input_zscode.getText().toString().trim();
                String tvInputZstime   = tv_input_zstime.getText().toString().trim();

                // Names shorter than two characters after trimming are rejected; a one-character
                // entry or only spaces fails here.
                if(companyNames.length()<2){
                    ToastUtils.showShort(getActivity(),"请填写有效的公司名称");
                    return;
                }
                if(tvEmails.length()<2|| !CommentMethods.isValidateEmail(tvEmails)){
                    ToastUtils.showShort(getActivity(),"请填写有效的邮箱地址");
                    return;
                }
                if(tvInputJigou.length()<2){
                    ToastUtils.showShort(getActivity(),"请填写有效的机构名称");
                    return;
                }

                // Still empty until onEvent receives a selection from the type dialog.
                if(currentTypeId.length()<1){
                    ToastUtils.showShort(getActivity(),"请选择机构类型");
                    return;
                }
                // Stays empty until the upload for slot "3" succeeds, so a picture that is shown
                // in the view but failed to upload still fails this check.
                if(imagePath3.length() == 0){
                    ToastUtils.showShort(getActivity(),"请上传营业执照");
                    return;
                }
                if(!CommentMethods.isValidateYYcode(tvInputXinyongcode)){
                    ToastUtils.showShort(getActivity(),"请填写有效的社会统一信用代码");
                    return;
                }
                // A checked long-term box skips the date check entirely; otherwise a date text
                // shorter than two characters is rejected.
                if(enter_time_check.isChecked()){
                    LogUtils.showMessage("期限是长期");
                }else{
                    if(tvInputYytime.length()<2){
                        ToastUtils.showShort(getActivity(),"请填写有效期限");
                        return;
                    }
                }
                // Each qualification entry carries its code, uploaded object key, limit, long-term
                // flag as "1" or "0", and a type of "2" for this first entry or "3" for the
                // optional second one.
                JSONArray jsonValues = new JSONArray();
                JSONObject json1 = new JSONObject();
                json1.put("teachingField",0);
                json1.put("code",tvInputXinyongcode);
                json1.put("imagePath",imagePath3);
                json1.put("limit",tvInputYytime);
                if(enter_time_check.isChecked()){
                    json1.put("isLongEffect","1");
                }else{
                    json1.put("isLongEffect","0");
                }
                json1.put("type","2");
                jsonValues.add(json1);

                // The second qualification is optional, but touching any of its four inputs
                // (image, code, date or long-term box) makes the image, code and date rules below
                // apply to it.
                if( (imagePath4.length() != 0) || (tvInputZscode.length()!= 0) || (tvInputZstime.length()!= 0) ||  (enter_time_check2.isChecked()) ){
                    if((imagePath4.length() ==0) ){
                       ToastUtils.showShort(getActivity(),"请上传教育资质");
                       return;
                    }
                    if(tvInputZscode.length()<2){
                        ToastUtils.showShort(getActivity(),"请填写有效的证书编号");
                        return;
                    }
                    if(enter_time_check2.isChecked()){
                        LogUtils.showMessage("期限是长期");
                    }else{
                        if(tvInputZstime.length()<2){
                            ToastUtils.showShort(getActivity(),"请填写有效期限");
                            return;
                        }
                    }

                    JSONObject json2 = new JSONObject();
                    json2.put("teachingField",0);
                    json2.put("code",tvInputZscode);
                    json2.put("imagePath",imagePath4);
                    json2.put("limit",tvInputZstime);
                    if(enter_time_check2.isChecked()){
                        json2.put("isLongEffect","1");
                    }else{
                        json2.put("isLongEffect","0");
                    }
                    json2.put("type","3");
                    jsonValues.add(json2);
                }

                // The agreement box is checked only after every other field has passed, so an
                // unticked box is reported last.
                if(!enter_agreement_check.isChecked()){
                    ToastUtils.showShort(getActivity(),"请勾选知视通入驻协议");
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                // Integer.valueOf throws NumberFormatException if accountId is not a decimal
                // integer string.
                jsonObject.put("accountId",Integer.valueOf(CommentValues.accountId));
                jsonObject.put("name",companyNames);
                jsonObject.put("email",tvEmails);
                jsonObject.put("organizationName",tvInputJigou);
                jsonObject.put("organazitionType",currentTypeId);
                // Logo and brand are left out of the body when their images were never uploaded
                // successfully.
                if(imagePath1.length()>0){
                    jsonObject.put("logo",imagePath1);
                }
                if(imagePath2.length()>0){
                    jsonObject.put("brand",imagePath2);
                }
                jsonObject.put("qualificationList",jsonValues);
                jsonObject.put("merchantToken",CommentValues.merchantTokenValues);

                // 日志中不输出商户令牌
                JSONObject logJson = new JSONObject(jsonObject);
                logJson.remove("merchantToken");
                LogUtils.showMessage("cmmit json："+ JSONObject.toJSONString(logJson));

                commitJsonValues(jsonObject);
            }
        });


        // Both tabs are reset to the unselected look and both sections hidden, then only the
        // tapped tab and its section are shown.
        type_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeaultColor();
                type_yy.setTextColor(getColor(R.color.white));
                type_yy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type2));

                setDefaultView();
                line_yy_view.setVisibility(View.VISIBLE);
            }
        });

        type_jy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeaultColor();
                type_jy.setTextColor(getColor(R.color.white));
                type_jy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type2));

                setDefaultView();
                line_jy_view.setVisibility(View.VISIBLE);
            }
        });

        tv_input_jgtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOriginvaluesType();
            }
        });

        // Both date fields are filled only through the picker dialog, which writes the chosen date
        // into the field it was opened for.
        tv_input_yytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPickerDialog(tv_input_yytime);
            }
        });

        tv_input_zstime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPickerDialog(tv_input_zstime);
            }
        });

    }

    /**
     * Only the labels of fields that the submit handler requires are passed through
     * shouldRedValues; the labels of the second qualification are left as they are, matching its
     * optional checks.
     */
    private void setDeaultRedValues(){
        tv_company_name.setText(CommentMethods.shouldRedValues(tv_company_name.getText().toString()));
        tv_emails_values.setText(CommentMethods.shouldRedValues(tv_emails_values.getText().toString()));
        tv_jigou_values.setText(CommentMethods.shouldRedValues(tv_jigou_values.getText().toString()));

        tv_jigou_type.setText(CommentMethods.shouldRedValues(tv_jigou_type.getText().toString()));
        tv_yyzz_image.setText(CommentMethods.shouldRedValues(tv_yyzz_image.getText().toString()));
        tv_xinyong_code.setText(CommentMethods.shouldRedValues(tv_xinyong_code.getText().toString()));
        tv_yy_time.setText(CommentMethods.shouldRedValues(tv_yy_time.getText().toString()));
    }


    /**
     * Hides both qualification sections; each tab listener calls this before it shows its own
     * section.
     */
    private void setDefaultView(){
        line_yy_view.setVisibility(View.GONE);
        line_jy_view.setVisibility(View.GONE);
    }

    /**
     * Gives both tabs the unselected colour and background; callers then restyle the selected tab.
     */
    private void setDeaultColor(){
        type_yy.setTextColor(getColor(R.color.login_button));
        type_jy.setTextColor(getColor(R.color.login_button));
        type_yy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type));;
        type_jy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type));
    }



    @Override
    protected void initData() {
        setTitle("机构申请");
    }

    @Override
    public void onClickableSpan(String tips) {
        enterXyDialog();
    }

    private void setSpanBottomTipLink(){
        SpannableStringBuilder builder = new SpannableStringBuilder(AGREEMENT_TIPS);
        // Index 7 is where the bracketed title starts in the tip text, so the clickable span runs
        // from there to the end; LinkMovementMethod is needed for taps on the span to be
        // delivered.
        builder.setSpan(new MyClickableSpan(this, this, AGREEMENT_USER_AGREEMENT), 7, AGREEMENT_TIPS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_login_agreement_tips.setText(builder);
        tv_login_agreement_tips.setMovementMethod(LinkMovementMethod.getInstance());

    }
    /**
     * Builds a new dialog on every call, sized to the 80% screen values, and closes it through the
     * close view in its layout.
     */
    private void enterXyDialog(){
        updateDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_shop_xy)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth,(int) screenHeight)
                .create();
        updateDialog.show();


        LinearLayout image_close_view = updateDialog.getView(R.id.image_close_view);
        image_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

    }

    /**
     * Shows the type list in a new dialog each time; the selection comes back through onEvent,
     * which dismisses the dialog.
     */
    private void showDialogOriginvaluesType(){
        typeShowDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_typelist_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        typeShowDialog.show();


        RecyclerView recycler_view = typeShowDialog.getView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        // A new adapter is bound to whatever list the field holds right now; a type-list response
        // that arrives while the dialog is open does not update it.
        originTypeContentListAdapter = new OriginTypeContentListAdapter(originTypeValuesList);
        recycler_view.setAdapter(originTypeContentListAdapter);
        originTypeContentListAdapter.setList(originTypeValuesList);

    }

    /**
     * Opens a date picker whose changes are written straight into the given TextView, provided the
     * new date is at least 180 days after the date the picker showed when it opened.
     */
    private void showDataPickerDialog(TextView editText){
        dataShowDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_data_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dataShowDialog.show();

        DatePicker datepickerView = dataShowDialog.getView(R.id.view_datepicker);
        TextView dialog_timeclose = dataShowDialog.getView(R.id.dialog_timeclose);

        // Captured once, when the dialog opens, so every later change is measured from the
        // picker's starting date, not from the previous pick.
        String startData = datepickerView.getYear()+"-"+ (datepickerView.getMonth()+1)+"-"+datepickerView.getDayOfMonth();
        datepickerView.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; no zero padding is added, so the
                // fifth of March ends in "-3-5".
                String endData = year +"-"+(monthOfYear+1)+"-"+dayOfMonth;

                int countDays = CommentMethods.CountDayNumberValues(startData,endData);
                // A pick that is, for example, 100 days after the start gives 100, which is under
                // 180, so the toast is shown and the field keeps its old text; the dialog stays
                // open either way.
                if(countDays<180){
                    ToastUtils.showShort(getActivity(),"证书期限需大于180天");
                    return;
                }

                editText.setText(year +"-"+(monthOfYear+1)+"-"+dayOfMonth);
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
     * Requests the institution type list once, from initView; it must succeed before the type
     * dialog can show any rows.
     */
    private void getInstitutionTypeValues(){
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT, "api/MerchantOperate/GetOrganizationTypeList"))
                .request(new HttpCallback<HttpData<List<InstitutionValuesTypeBean.DataBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<InstitutionValuesTypeBean.DataBean>> result) {
                        super.onSucceed(result);

                        // Swaps in the server's list; a type dialog opened after this point shows
                        // these entries.
                        originTypeValuesList = result.getData();
                        LogUtils.showMessage("组织分类："+ JSONObject.toJSONString(originTypeValuesList));
                    }

                    @Override
                    public void onFail(Exception e) {
                        String message;
                        // A ResultException carries the server's error message in its HttpData;
                        // any other failure falls back to the exception's own message.
                        if (e instanceof ResultException) {
                            message = ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            message = e.getMessage();
                        }
                        toast(message);
                    }
                });
    }

    /**
     * 提交入驻信息
     */
    private void commitJsonValues(JSONObject values){
        // The loading dialog shown here is hidden on both success and failure below.
        showDialog();
        // 日志中不输出商户令牌
        JSONObject logValues = new JSONObject(values);
        logValues.remove("merchantToken");
        LogUtils.showMessage("values："+ JSONObject.toJSONString(logValues));
        String url = RequestApiManager.BASE_URL_MERCHANT +"api/MerchantOperate/EnterpriseJoin";
        EasyHttp.post(this)
                .api(new RequestUrl(url))
                .body(new JsonBody(values.toJSONString()))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        hideDialog();
                        // The body is parsed into MessageErrorBean to read its code and message.
                        MessageErrorBean errorBean = JSON.parseObject(result, MessageErrorBean.class);

                        // Only the code "P0001" is treated as a rejection and shows the server's
                        // message; every other code is handled as accepted.
                        if(!errorBean.getCode().equals("P0001")){
                            ToastUtils.showShort(getActivity(),"提交成功");
                            // Hides the form and its bottom bar and switches to the third-step
                            // view with an under-review label.
                            step_frist_bottom.setVisibility(View.GONE);
                            tv_step_title.setVisibility(View.GONE);
                            image_step_first.setVisibility(View.VISIBLE);
                            tvt_step_third.setText("审核中");
                            step_first_view.setVisibility(View.GONE);
                            step_third_view.setVisibility(View.VISIBLE);
                            // Tells other pages that listen for minePageShouldRefresh to reload
                            // after the application is submitted.
                            EventBus.getDefault().post(new PostEvent("", MessageTag.minePageShouldRefresh));
                        }else{
                            ToastUtils.showShort(getActivity(),errorBean.getMsg());
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }


    /**
     * Offers camera or gallery, shows the picked image in the given view, then starts the upload
     * with the slot key, which uploadFileValues later uses to choose the matching imagePath field.
     */
    private void showPhotoDialog(ImageView imageView,String imagepath){
        new MenuDialog.Builder(this)
                .setList("拍照","从相册选择照片")
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String content) {
                        // The menu text itself decides the branch: the first option opens the
                        // camera, any other selection opens the gallery picker.
                        if("拍照".equals(content)){
                            LogUtils.loge("启动相机进行拍照");
                            CameraActivity.start(InstitutionEnterActivity.this, new CameraActivity.OnCameraListener() {
                                @Override
                                public void onSelected(File file) {
                                    String mHeadLocalPath = file.getPath();
                                    // The preview is set before the upload starts, so a failed
                                    // upload still leaves the picture visible while the slot's
                                    // path keeps its previous value.
                                    Bitmap bitmap = BitmapFactory.decodeFile(mHeadLocalPath);
                                    imageView.setImageBitmap(bitmap);

                                    getFileOssInfo(mHeadLocalPath,imageView,imagepath);
                                }

                                @Override
                                public void onError(String message) {
                                    toast(message);
                                }
                            });
                        }else{
                            ImageSelectActivity.start(InstitutionEnterActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {
                                @Override
                                public void onSelected(List<String> data) {
                                    // Only the first selected path is used when the picker returns
                                    // several.
                                    String mHeadLocalPath = data.get(0);
                                    Bitmap bitmap = BitmapFactory.decodeFile(mHeadLocalPath);
                                    imageView.setImageBitmap(bitmap);


                                    getFileOssInfo(mHeadLocalPath,imageView,imagepath);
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
     * Object keys of uploaded images for slots "1" to "4"; each stays empty until its upload
     * succeeds, and the submit handler relies on that to tell whether an image was provided.
     */
    private String imagePath1 = "",imagePath2 = "",imagePath3 = "",imagePath4 = "";
    /**
     * Fetches fresh upload credentials before every upload, then hands them to uploadFileValues
     * together with the local path and slot key.
     */
    private void getFileOssInfo(String mHeadLocalPath, ImageView imageView, String imagePath){


        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA +"api/Platform/GetAliInfo"))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);

                        // 返回内容含 OSS 密钥，不写入日志
                        LogUtils.showMessage("base64: received");
                        // The data field of the response is Base64-decoded and the resulting JSON
                        // is mapped to OSSAuthInfo, which supplies the bucket, key id and secret.
                        OSSAuthInfo ossAuthInfo = JsonUtils.jsonToBean(MyBase64.decodeToStr(JSON.parseObject(result , OssInfoBean.class).getData()), OSSAuthInfo.class);
                        uploadFileValues(ossAuthInfo,mHeadLocalPath,imageView,imagePath);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Uploads one local file under a generated key in the credential's bucket and records the key
     * for the given slot on success.
     */
    private void uploadFileValues(OSSAuthInfo ossAuthInfo, String mHeadLocalPath, ImageView imageView,String imagePath){
        // Each request is signed on the device with the fetched key id and secret through
        // OSSUtils.sign.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return  OSSUtils.sign(ossAuthInfo.getAccessKeyId(), ossAuthInfo.getAccessKeySecret(), content);
            }
        };

        // AppConfig chooses the endpoint and receives a default endpoint as its argument.
        String endpoint = AppConfig.getOssEndpoint("https://oss-cn-beijing.aliyuncs.com/");
        OSSClient oss = new OSSClient(getActivity(), endpoint, credentialProvider);
        // The key keeps the original extension and uses the current millisecond time as its name,
        // so "/sdcard/DCIM/a.jpg" uploads as "Attachment/<millis>.jpg"; two uploads in the same
        // millisecond would get the same key.
        String format = mHeadLocalPath.substring(mHeadLocalPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + format;
//上传的图片名称
        String fileDir = "Attachment/" + fileName;
//上传具体文件
        PutObjectRequest put = new PutObjectRequest(ossAuthInfo.getBucket(), fileDir,mHeadLocalPath);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.showMessage("上传成功--图片名称"+JSONObject.toJSONString(request.getObjectKey()));
                // The object key, not a full URL, is what gets stored and later sent in the
                // request body.
                String imagePathRoot = request.getObjectKey();

                // Maps the slot key to its field; a key other than "1" to "4" stores nothing.
                if(imagePath.equals("1")){
                    imagePath1 = imagePathRoot;
                    LogUtils.showMessage("1:"+imagePath1);
                }else if(imagePath.equals("2")){
                    imagePath2 = imagePathRoot;
                    LogUtils.showMessage("2:"+imagePath2);
                }else if(imagePath.equals("3")){
                    imagePath3 = imagePathRoot;
                    LogUtils.showMessage("3:"+imagePath3);
                }else if(imagePath.equals("4")){
                    imagePath4 = imagePathRoot;
                    LogUtils.showMessage("4:"+imagePath4);
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                toast("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * Institution type id sent as organazitionType; it stays empty, which blocks submission, until
     * a type is selected.
     */
    private String currentTypeId = "";

    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        if(event.msgTag.equals(MessageTag.haveSelectItemValues)){
            LogUtils.showMessage("选择的项目："+event.obj.toString());
            String values = event.obj.toString();
            // A payload without a comma is ignored; when the name itself contains a comma, only
            // the part before that comma is shown, because split produces more than two pieces.
            if(values.contains(",")){
                String[] itemValues = values.split(",");
                currentTypeId = itemValues[0];
                String itemName = itemValues[1];
                tv_input_jgtype.setText(itemName);

                if(typeShowDialog!=null){
                    typeShowDialog.dismiss();
                }

            }
        }
    }
}
