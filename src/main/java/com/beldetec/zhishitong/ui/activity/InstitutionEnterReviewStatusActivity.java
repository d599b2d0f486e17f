/*
 * Shows the outcome of an institution's entry review and lets the user correct and resubmit the
 * application. On start it loads the institution type list, then the saved application, and fills
 * the text fields, the image previews, the type label and the four image key fields from it. A
 * picked or photographed image is previewed at once, then uploaded to Alibaba Cloud OSS with
 * credentials fetched from the server, and the resulting object key is stored in the imagePath
 * field that matches the picker's tag. Submitting validates the inputs in a fixed order, builds a
 * JSON body with a qualification list and posts it; on success the form steps are hidden, the
 * final step is shown and a refresh event goes out on EventBus. The chosen institution type comes
 * back to this screen through onEvent.
 */
package com.beldetec.zhishitong.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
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
import com.bumptech.glide.Glide;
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
import com.beldetec.zhishitong.http.api.InstitutionShopBeanValues;
import com.beldetec.zhishitong.http.api.InstitutionValuesTypeBean;
import com.beldetec.zhishitong.http.api.MessageErrorBean;
import com.beldetec.zhishitong.http.api.OSSAuthInfo;
import com.beldetec.zhishitong.http.api.OssInfoBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData3;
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
 * Also acts as the listener for MyClickableSpan, so a tapped span in the layout opens the
 * agreement-style dialog built in enterXyDialog.
 */
public class InstitutionEnterReviewStatusActivity extends AppActivity implements MyClickableSpan.ClickableSpanListener {
    /**
     * Each dialog is rebuilt every time it is opened; the fields keep the latest instance so click
     * handlers and onEvent can dismiss it.
     */
    AlertDialog updateDialog,dataShowDialog,typeShowDialog;
    private TextView tv_reason,tv_company_name,tv_emails_values,tv_jigou_values,tv_jigou_type,tv_yyzz_image,tv_xinyong_code,tv_yy_time,tv_jy_time,
            tv_input_jgtype,tv_zs_code,tv_jigou_pic,tv_jigou_pic2,tv_input_yytime,tv_input_zstime;
    /**
     * Dialog sizes in dp units, set in initView to 80% of the screen and cast to int when a dialog
     * is built.
     */
    private double screenWidth=0.0,screenHeight=0.0;
    private LinearLayout line_yy_view,line_jy_view,step_first_view,line_checkbox_time,step_third_view,line_checkbox_time2,step_frist_bottom;
    private EditText tv_input_xinyongcode,tv_input_zscode,tv_input_company,tv_input_emails,tv_input_jigou;
    private TextView type_jy,type_yy,start_enter,tv_jyzz_image;
    private ImageView image_jigou1,image_jigou2,image_yyzz,image_jyzz;
    /**
     * Institution type id sent as organazitionType; empty until the saved application loads or the
     * user picks a type, and submit refuses an empty value.
     */
    private String currentTypeId="";
    /**
     * OSS object keys, not local paths: 1 is the logo, 2 the brand image, 3 the business licence
     * image, 4 the teaching certificate image. They are filled from the saved application and
     * overwritten when an upload with the matching tag succeeds.
     */
    private String imagePath1="",imagePath2="",imagePath3="",imagePath4="";
    /**
     * 1 while the type_yy tab is selected and 2 for type_jy; the date picker uses it to decide
     * which long-term checkbox to clear.
     */
    private int viewType=1;
    private CheckBox enter_time_check,enter_time_check2;
    /**
     * Filled by getInstitutionTypeValues and used both to label the saved type and as the data of
     * the type selection dialog.
     */
    List<InstitutionValuesTypeBean.DataBean> originTypeValuesList;
    OriginTypeContentListAdapter originTypeContentListAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_institutionenter_reviewstatus;
    }

    @Override
    protected void initView() {
        tv_reason= findViewById(R.id.tv_reason);
        // The review reason comes from shared values held in CommentValues, not from the
        // application request made later.
        tv_reason.setText(CommentValues.reasonValues);
        originTypeValuesList=new ArrayList<>();
        // With a 400 dp wide screen this gives 320.0, used as the dialog width.
        screenWidth= AppInfo.getScreenWidthValuesDp(getActivity())*0.8;
        screenHeight=AppInfo.getScreenHeightValuesDp(getActivity())*0.8;
        step_first_view=findViewById(R.id.step_first_view);
        step_third_view=findViewById(R.id.step_third_view);
        tv_company_name=findViewById(R.id.tv_company_name);
        tv_input_company=findViewById(R.id.tv_input_company);
        tv_emails_values=findViewById(R.id.tv_emails_values);
        tv_input_emails=findViewById(R.id.tv_input_emails);
        tv_jigou_values=findViewById(R.id.tv_jigou_values);
        tv_input_jigou=findViewById(R.id.tv_input_jigou);
        tv_jigou_pic=findViewById(R.id.tv_jigou_pic);
        tv_jigou_pic2=findViewById(R.id.tv_jigou_pic2);
        tv_jigou_type=findViewById(R.id.tv_jigou_type);
        tv_input_jgtype=findViewById(R.id.tv_input_jgtype);
        type_yy=findViewById(R.id.type_yy);
        type_jy=findViewById(R.id.type_jy);
        line_yy_view=findViewById(R.id.line_yy_view);
        line_jy_view=findViewById(R.id.line_jy_view);
        // Resets both tabs to the unselected look, then highlights type_yy so the initial look
        // matches viewType 1.
        setDeaultColor();
        type_yy.setTextColor(getColor(R.color.white));
        type_yy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type2));
        tv_yyzz_image=findViewById(R.id.tv_yyzz_image);
        tv_xinyong_code=findViewById(R.id.tv_xinyong_code);
        tv_yy_time=findViewById(R.id.tv_yy_time);
        tv_jyzz_image=findViewById(R.id.tv_jyzz_image);
        tv_zs_code=findViewById(R.id.tv_zs_code);
        tv_jy_time=findViewById(R.id.tv_jy_time);
        tv_input_xinyongcode=findViewById(R.id.tv_input_xinyongcode);
        tv_input_yytime=findViewById(R.id.tv_input_yytime);
        tv_input_zscode=findViewById(R.id.tv_input_zscode);
        tv_input_zstime=findViewById(R.id.tv_input_zstime);
        image_jigou1=findViewById(R.id.image_jigou1);
        image_jigou2=findViewById(R.id.image_jigou2);
        image_yyzz=findViewById(R.id.image_yyzz);
        image_jyzz=findViewById(R.id.image_jyzz);
        enter_time_check=findViewById(R.id.enter_time_check);
        enter_time_check2=findViewById(R.id.enter_time_check2);
        line_checkbox_time=findViewById(R.id.line_checkbox_time);
        line_checkbox_time2=findViewById(R.id.line_checkbox_time2);
        start_enter=findViewById(R.id.start_enter);
        step_frist_bottom=findViewById(R.id.step_frist_bottom);
        // Listeners are wired before loading so the fields are interactive while the two requests
        // are still running; getInstitutionTypeValues starts the chain that fills the form.
        clickEvent();
        setDeaultRedValues();
        getInstitutionTypeValues();
    }

    /**
     * Wires every interactive view; the four image views pass tags "1" to "4" that later select
     * which imagePath field receives the uploaded key.
     */
    private void clickEvent() {
        // Tapping the whole row toggles the checkbox; turning long-term on clears the typed date
        // so only one of the two is sent, while turning it off leaves the field empty for a new
        // date.
        line_checkbox_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(enter_time_check.isChecked()){
                    enter_time_check.setChecked(false);
                }else{
                    enter_time_check.setChecked(true);
                    tv_input_yytime.setText("");
                }
            }
        });
        // Same toggle for the certificate period: checking long-term clears tv_input_zstime.
        line_checkbox_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(enter_time_check2.isChecked()){
                    enter_time_check2.setChecked(false);
                }else{
                    enter_time_check2.setChecked(true);
                    tv_input_zstime.setText("");
                }
            }
        });
        // The tag string passed here travels through getFileOssInfo and uploadFileValues unchanged
        // and is compared in the upload callback.
        image_jigou1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog(image_jigou1,"1");
            }
        });
        image_jigou2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog(image_jigou2,"2");
            }
        });
        image_yyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog(image_yyzz,"3");
            }
        });
        image_jyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog(image_jyzz,"4");
            }
        });
        // Collects trimmed input, stops at the first failed check with a toast, then builds the
        // request body and hands it to commitJsonValues.
        start_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String companyValues=tv_input_company.getText().toString().trim();
                String emailsValues=tv_input_emails.getText().toString().trim();
                String jiggouValues=tv_input_jigou.getText().toString().trim();
                String xinyongcode=tv_input_xinyongcode.getText().toString().trim();
                String yytime=tv_input_yytime.getText().toString().trim();
                String zscodevalues=tv_input_zscode.getText().toString().trim();
                String zsyxqTime=tv_input_zstime.getText().toString().trim();
                // Checks run in this order: company name, email, institution name, type, licence
                // image, credit code, licence period; a name of one character such as "A" is
                // rejected by the length rule.
                if(companyValues.length()<2){
                    ToastUtils.showShort(getActivity(),"请填写有效的公司名称");
                    return;
                }
                if(emailsValues.length()<2|| !CommentMethods.isValidateEmail(emailsValues)){
                    ToastUtils.showShort(getActivity(),"请填写有效的邮箱地址");
                    return;
                }
                if(jiggouValues.length()<2){
                    ToastUtils.showShort(getActivity(),"请填写有效的机构名称");
                    return;
                }
                // Only presence is checked here; the id is whatever the loaded application or the
                // last selection event set.
                if(currentTypeId.length()<1){
                    ToastUtils.showShort(getActivity(),"请选择机构类型");
                    return;
                }
                // imagePath3 is an OSS key, so a locally previewed image whose upload has not yet
                // succeeded still counts as missing.
                if(imagePath3.length()==0){
                    ToastUtils.showShort(getActivity(),"请上传营业执照");
                    return;
                }
                if (!CommentMethods.isValidateYYcode(xinyongcode)) {
                    ToastUtils.showShort(getActivity(),"请填写有效的社会统一信用代码");
                    return;
                }
                // With long-term checked the period text is not required; otherwise at least two
                // characters of date are needed.
                if(enter_time_check.isChecked()){
                    LogUtils.showMessage("期限是长期");
                }else{
                    if(yytime.length()<2){
                        ToastUtils.showShort(getActivity(),"请填写有效期限");
                        return;
                    }
                }
                // The business licence entry is always sent, as type "2", so qualificationList has
                // at least one item.
                JSONArray jsonArray=new JSONArray();
                JSONObject o1 = new JSONObject();
                o1.put("teachingField", 0);
                o1.put("code",  xinyongcode);
                o1.put("imagePath", imagePath3);
                // limit is sent even when long-term is on, in which case the checkbox handler has
                // usually left it empty.
                o1.put("limit", yytime);
                if(enter_time_check.isChecked()){
                    o1.put("isLongEffect", "1");
                }else{
                    o1.put("isLongEffect", "0");
                }
                o1.put("type", "2");
                jsonArray.add(o1);
                // The certificate entry is optional: if any of its image, number, date or
                // long-term box is set, all of its required parts must then be valid, and it is
                // added as type "3".
                if(imagePath4.length()!=0||zscodevalues.length()!=0||zsyxqTime.length()!=0||enter_time_check2.isChecked()){
                    if(imagePath4.length()==0){
                        ToastUtils.showShort(getActivity(),"请上传教育资质");
                        return;
                    }
                    if(zscodevalues.length()<2){
                        ToastUtils.showShort(getActivity(),"请填写有效的证书编号");
                        return;
                    }
                    if(enter_time_check2.isChecked()){
                        LogUtils.showMessage("期限是长期");
                    }else{
                        if(zsyxqTime.length()<2){
                            ToastUtils.showShort(getActivity(),"请填写有效期限");
                            return;
                        }
                    }

                    JSONObject o2 = new JSONObject();
                    o2.put("teachingField", 0);
                    o2.put("code",  zscodevalues);
                    o2.put("imagePath", imagePath4);
                    o2.put("limit", zsyxqTime);
                    if(enter_time_check2.isChecked()){
                        o2.put("isLongEffect", "1");
                    }else{
                        o2.put("isLongEffect", "0");
                    }
                    o2.put("type", "3");
                    jsonArray.add(o2);
                }
                // Top-level body: account id and token from CommentValues, the typed names and
                // email, the type id and the qualification list.
                JSONObject postObj = new JSONObject();
                // Integer.valueOf turns the stored account id string into a JSON number rather
                // than a string.
                postObj.put("accountId", Integer.valueOf(CommentValues.accountId));
                postObj.put("name", companyValues);
                postObj.put("email", emailsValues);
                postObj.put("organizationName",jiggouValues);
                postObj.put("organazitionType", currentTypeId);
                // Logo and brand keys are optional and omitted from the body entirely when empty.
                if(imagePath1.length()>0){
                    postObj.put("logo",imagePath1);
                }
                if(imagePath2.length()>0){
                    postObj.put("brand", imagePath2);
                }
                postObj.put("qualificationList", jsonArray);
                postObj.put("merchantToken", CommentValues.merchantTokenValues);
                LogUtils.showMessage("cmmit json："+JSONObject.toJSONString(postObj));

                // The request is only sent after every check above has passed.
                commitJsonValues(postObj);
            }
        });
        // Switching tabs restyles both buttons, hides both sections and shows the chosen one;
        // viewType records the choice for the date picker.
        type_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDeaultColor();
                type_yy.setTextColor(getColor(R.color.white));
                type_yy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type2));
                setDefaultView();
                line_yy_view.setVisibility(View.VISIBLE);
                viewType=1;
            }
        });
        type_jy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDeaultColor();
                type_jy.setTextColor(getColor(R.color.white));
                type_jy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type2));
                setDefaultView();;
                line_jy_view.setVisibility(View.VISIBLE);
                viewType=2;
            }
        });
        tv_input_jgtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogOriginvaluesType();
            }
        });
        tv_input_yytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(tv_input_yytime);
            }
        });
        tv_input_zstime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(tv_input_zstime);
            }
        });
    }

    /**
     * Passes each required-field label through CommentMethods.shouldRedValues and sets the result
     * back; only the seven company and licence labels are treated, not the certificate ones.
     */
    private void setDeaultRedValues() {
        tv_company_name.setText(CommentMethods.shouldRedValues(tv_company_name.getText().toString()));
        tv_emails_values.setText(CommentMethods.shouldRedValues(tv_emails_values.getText().toString()));
        tv_jigou_values.setText(CommentMethods.shouldRedValues(tv_jigou_values.getText().toString()));
        tv_jigou_type.setText(CommentMethods.shouldRedValues(tv_jigou_type.getText().toString()));
        tv_yyzz_image.setText(CommentMethods.shouldRedValues(tv_yyzz_image.getText().toString()));
        tv_xinyong_code.setText(CommentMethods.shouldRedValues(tv_xinyong_code.getText().toString()));
        tv_yy_time.setText(CommentMethods.shouldRedValues(tv_yy_time.getText().toString()));
    }

    /**
     * Hides both tab sections so the caller can show exactly one.
     */
    private void setDefaultView() {
        line_yy_view.setVisibility(View.GONE);
        line_jy_view.setVisibility(View.GONE);
    }

    /**
     * Puts both tab buttons in the unselected colour and background; callers then restyle the
     * selected one.
     */
    private void setDeaultColor() {
        type_yy.setTextColor(getColor(R.color.login_button));
        type_jy.setTextColor(getColor(R.color.login_button));
        type_yy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type));
        type_jy.setBackgroundDrawable(getDrawable(R.drawable.bg_jg_type));
    }

    @Override
    protected void initData() {
        // Sets the screen title to the review-result caption.
        setTitle("审核结果");
    }

    @Override
    public void onClickableSpan(String view) {
        enterXyDialog();
    }

    private void enterXyDialog() {
        // Sized to 80% of both screen dimensions and closable by tapping outside or the close
        // view.
        updateDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_shop_xy)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth,(int)screenHeight)
                .create();
        updateDialog.show();
        LinearLayout image_close_view=(LinearLayout) updateDialog.getView(R.id.image_close_view);
        image_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
    }

    private void showDialogOriginvaluesType() {
        // Full width of the 80% size with the height passed as -2; the list shows whatever
        // originTypeValuesList holds when it is opened.
        typeShowDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_typelist_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth,-2)
                .create();
        typeShowDialog.show();
        RecyclerView recyclerView = (RecyclerView) typeShowDialog.getView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is made on each opening; a chosen item is handled in onEvent, which also
        // dismisses this dialog.
        originTypeContentListAdapter = new OriginTypeContentListAdapter(originTypeValuesList);
        recyclerView.setAdapter(originTypeContentListAdapter);
        originTypeContentListAdapter.setList(originTypeValuesList);
    }

    private void showDataPickerDialog(TextView editText) {
        // Opens a date picker for the given field; the dialog stays open after a valid pick and
        // only the close view dismisses it.
        dataShowDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_data_show)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth,-2)
                .create();
        dataShowDialog.show();
        DatePicker dataPickerView=(DatePicker) dataShowDialog.getView(R.id.view_datepicker);
        TextView closeView=(TextView) dataShowDialog.getView(R.id.dialog_timeclose);
        // Baseline date captured once when the dialog opens, as year-month-day with the month
        // shifted by one because DatePicker months start at 0, so month 0 is written as 1.
        String startData=dataPickerView.getYear()+"-"+(dataPickerView.getMonth()+1)+"-"+dataPickerView.getDayOfMonth();
        dataPickerView.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                String endData=year+"-"+(month+1)+"-"+day;
                // Dates under 180 days after the baseline, as counted by
                // CommentMethods.CountDayNumberValues, are rejected and the field keeps its old
                // text.
                if(CommentMethods.CountDayNumberValues(startData,endData)<180){
                    ToastUtils.showShort(getActivity(),"证书期限需大于180天");
                    return;
                }
                // A valid date is written in the same year-month-day form, and the long-term
                // checkbox chosen by viewType is cleared so a dated period is sent.
                editText.setText(year+"-"+(month+1)+"-"+day);
                //取消期限类型
                if(viewType==1){
                    enter_time_check.setChecked(false);
                }else if(viewType==2){
                    enter_time_check2.setChecked(false);
                }
            }
        });



        // Closing only dismisses; any date already written to the field stays.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataShowDialog.dismiss();
            }
        });
    }

    /**
     * First of the two chained loads: the type list must arrive before the saved application so
     * its type id can be mapped to a name.
     */
    private void getInstitutionTypeValues() {
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT,
                        "api/MerchantOperate/GetOrganizationTypeList"))
                .request(new HttpCallback<HttpData<List<InstitutionValuesTypeBean.DataBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<InstitutionValuesTypeBean.DataBean>> data) {
                        super.onSucceed(data);
                        // Replaces the empty list created in initView with the server list.
                        originTypeValuesList = data.getData();
                        // 申请资料里的机构类型要按类型列表显示名称，列表到了再取申请资料
                        getInstitutionShopValues();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Server-side errors carry their message in the wrapped HttpData; any
                        // other exception falls back to its own message.
                        String msg;
                        if (e instanceof ResultException) {
                            msg = ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            msg = e.getMessage();
                        }
                        toast(msg);
                    }
                });
    }

    private void getInstitutionShopValues() {
        // Account id and token are appended as query parameters of the GET request.
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT,
                        "api/Merchant/GetEnterpriseJoin" + "?accountId=" +CommentValues.accountId+"&merchantToken="+CommentValues.merchantTokenValues))
                .request(new HttpCallback<HttpData3<InstitutionShopBeanValues.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData3<InstitutionShopBeanValues.DataBean> data) {
                        super.onSucceed(data);
                        LogUtils.showMessage("jg shop values :"+JSONObject.toJSONString(data));
                        //基本信息
                        tv_input_company.setText(data.getData().getName());
                        tv_input_emails.setText(data.getData().getEmail());
                        tv_input_jigou.setText(data.getData().getOrganizationName());
                        // A null logo is stored as an empty string so the length checks here and
                        // in submit work without null checks.
                        imagePath1=data.getData().getLogo()==null?"":data.getData().getLogo();
                        if(imagePath1!=null&&imagePath1.length()>0){
                            Glide.with(getActivity()).load("https://media-bucket.example/"+imagePath1).into(image_jigou1);
                        }
                        imagePath2=data.getData().getBrand()==null?"":data.getData().getBrand();
                        if(imagePath2!=null&&imagePath2.length()>0){
                            Glide.with(getActivity()).load("https://media-bucket.example/"+imagePath2).into(image_jigou2);
                        }
                        // The id is kept even when no entry in the type list matches it; in that
                        // case the type label keeps its layout text.
                        int typeValues=data.getData().getOrganazitionType();
                        currentTypeId=String.valueOf(typeValues);
                        // Linear search that stops at the first type whose id equals the saved
                        // one.
                        for(int z=0;z<originTypeValuesList.size();z++){
                            if(typeValues==originTypeValuesList.get(z).getId()){
                                tv_input_jgtype.setText(originTypeValuesList.get(z).getName());
                                break;
                            }
                        }
                        //资质信息
                        LogUtils.showMessage("是否执行");
                        // Each saved qualification fills one section: type 2 fills the licence
                        // fields and any other type fills the certificate fields, so a later entry
                        // of the same kind overwrites an earlier one.
                        for(int j=0;j<data.getData().getQualificationList().size();j++){
                            if(data.getData().getQualificationList().get(j).getType()==2){
                                //营业执照信息
                                imagePath3=data.getData().getQualificationList().get(j).getImagePath();
                                if(imagePath3!=null&&imagePath3.length()>0){
                                    Glide.with(getActivity()).load("https://media-bucket.example/"+imagePath3).into(image_yyzz);
                                }
                                tv_input_xinyongcode.setText(data.getData().getQualificationList().get(j).getCode());
                                // An isLongEffect of 1 checks long-term and empties the date
                                // field, mirroring the checkbox handler.
                                if(data.getData().getQualificationList().get(j).getIsLongEffect()==1){
                                    enter_time_check.setChecked(true);
                                    tv_input_yytime.setText("");
                                }else{
                                    enter_time_check.setChecked(false);
                                    // The last eight characters of the saved limit are dropped
                                    // before display, so an 18-character value shows its first 10;
                                    // a limit of eight characters or fewer leaves the field
                                    // untouched.
                                    if(data.getData().getQualificationList().get(j).getLimit().length()>8){
                                        tv_input_yytime.setText(data.getData().getQualificationList().get(j).getLimit().substring(0, data.getData().getQualificationList().get(j).getLimit().length() - 8));
                                    }
                                }

                            }else{
                                //教学资质信息
                                imagePath4=data.getData().getQualificationList().get(j).getImagePath();
                                // Certificate image key, previewed only when present.
                                if(imagePath4!=null&&imagePath4.length()>0){
                                    Glide.with(getActivity()).load("https://media-bucket.example/"+imagePath4).into(image_jyzz);
                                }
                                tv_input_zscode.setText(data.getData().getQualificationList().get(j).getCode());
                                // Same long-term handling as the licence section, applied to the
                                // certificate checkbox and date.
                                if(data.getData().getQualificationList().get(j).getIsLongEffect()==1){
                                    enter_time_check2.setChecked(true);
                                    tv_input_zstime.setText("");
                                }else{
                                    enter_time_check2.setChecked(false);
                                    if(data.getData().getQualificationList().get(j).getLimit().length()>8){
                                        tv_input_zstime.setText(data.getData().getQualificationList().get(j).getLimit().substring(0, data.getData().getQualificationList().get(j).getLimit().length() - 8));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        String msg;
                        if (e instanceof ResultException) {
                            msg = ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            msg = e.getMessage();
                        }
                        toast(msg);
                    }
                });
    }

    /**
     * Sends the assembled body as JSON to UpdateEnterpriseJoin and switches to the final step when
     * the server accepts it.
     */
    private void commitJsonValues(JSONObject jsonObject) {
        // The loading dialog is hidden in both callbacks so it never stays up after the request
        // ends.
        showDialog();
        LogUtils.showMessage("values："+JSONObject.toJSONString(jsonObject));
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT+"api/MerchantOperate/UpdateEnterpriseJoin"))
                .body(new JsonBody(jsonObject.toJSONString()))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        hideDialog();
                        // The raw response string is parsed by hand so its code and message can be
                        // read.
                        MessageErrorBean messageErrorBean = JSON.parseObject(result, MessageErrorBean.class);
                        // Only the code "P0001" is treated as a rejection, whose message is shown;
                        // any other code counts as accepted.
                        if(!messageErrorBean.getCode().equals("P0001")){
                            ToastUtils.showShort(getActivity(),"提交成功");
                            step_frist_bottom.setVisibility(View.GONE);
                            step_first_view.setVisibility(View.GONE);
                            step_third_view.setVisibility(View.VISIBLE);
                            // Tells other screens listening for minePageShouldRefresh to reload
                            // after the resubmission.
                            EventBus.getDefault().post(new PostEvent("", MessageTag.minePageShouldRefresh));
                        }else{
                            ToastUtils.showShort(getActivity(),messageErrorBean.getMsg());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // The superclass handles the failure report; this override only adds
                        // hiding the loading dialog.
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    /**
     * Offers camera or album; either path previews the file in the given view and then starts the
     * credential fetch and upload with the same tag.
     */
    private void showPhotoDialog(ImageView imageView,String imageViewType) {
        new MenuDialog.Builder(this)
                .setList("拍照", "从相册选择照片")
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        String values = (String) object;
                        // The choice is recognised by comparing the selected item with the first
                        // menu label; every other item goes to the album.
                        if ("拍照".equals(values)) {
                            CameraActivity.start(InstitutionEnterReviewStatusActivity.this, new CameraActivity.OnCameraListener() {
                                @Override
                                public void onSelected(File file) {
                                    String address = file.getPath();
                                    // The preview is decoded straight from the file, before and
                                    // independent of whether the upload later succeeds.
                                    Bitmap bitmap = BitmapFactory.decodeFile(address);
                                    imageView.setImageBitmap(bitmap);
                                    getFileOssInfo(address,imageView,imageViewType);

                                }

                                @Override
                                public void onError(String msg) {
                                    toast(msg);
                                }
                            });
                        } else {
                            ImageSelectActivity.start(InstitutionEnterReviewStatusActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {
                                @Override
                                public void onSelected(List<String> data) {
                                    // Only the first selected image is used.
                                    String address = data.get(0);
                                    Bitmap bitmap= BitmapFactory.decodeFile(address);
                                    imageView.setImageBitmap(bitmap);
                                    getFileOssInfo(address,imageView,imageViewType);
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
     * Fetches upload credentials for each image; the response data field is Base64 text that
     * decodes to the JSON of an OSSAuthInfo.
     */
    private void getFileOssInfo(String mHeadLocalPath,ImageView imageView,String imageTypePath) {
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA+ "api/Platform/GetAliInfo"))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        super.onSucceed(data);
                        // the response carries the encoded OSS credentials, so it is not logged
                        LogUtils.showMessage("base64 received");
                        OssInfoBean ossInfoBean=JSON.parseObject(data, OssInfoBean.class);
                        // Decoded and mapped to OSSAuthInfo, then passed with the local path, view
                        // and tag to the upload.
                        OSSAuthInfo values1 = JsonUtils.jsonToBean(MyBase64.decodeToStr(ossInfoBean.getData()), OSSAuthInfo.class);
                        uploadFileValues(values1,mHeadLocalPath,imageView,imageTypePath);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure no upload starts, so the matching imagePath field keeps its
                        // previous key.
                        super.onFail(e);
                    }
                });
    }

    /**
     * Uploads one local file to OSS and stores the object key in the imagePath field named by the
     * tag.
     */
    private void uploadFileValues(OSSAuthInfo ossAuthInfo,String localPath,ImageView imageView,String startValues) {
        // Requests are signed on the device with OSSUtils.sign using the key id and secret from
        // the decoded credentials.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils
                        .sign(ossAuthInfo.getAccessKeyId(), ossAuthInfo.getAccessKeySecret(), content);
            }
        };
        // The endpoint comes from AppConfig.getOssEndpoint, given the Beijing endpoint as its
        // argument.
        OSSClient ossClient = new OSSClient(this.getActivity(), AppConfig.getOssEndpoint("https://oss-cn-beijing.aliyuncs.com/"),credentialProvider);
        // Keeps the extension including the dot, so the local path must contain a dot;
        // "/x/photo.jpg" yields ".jpg".
        String testObject = localPath.substring(localPath.lastIndexOf("."));//切割成获取后缀
        // A timestamp of 123456 with ".jpg" gives the key "Attachment/123456.jpg" under the bucket
        // from the credentials.
        String values = System.currentTimeMillis() + testObject;
        PutObjectRequest put = new PutObjectRequest(ossAuthInfo.getBucket(), "Attachment/" + values, localPath);
        // 异步上传
        ossClient.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest,PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtils.showMessage("上传成功--图片名称" + JSONObject.toJSONString(request.getObjectKey()));
                        String fileNameValues=request.getObjectKey();
                        // Tags "1" to "4" map to imagePath1 to imagePath4; any other tag stores
                        // nothing.
                        if(startValues.equals("1")){
                            imagePath1=fileNameValues;
                            LogUtils.showMessage("1:"+imagePath1);
                        }else if(startValues.equals("2")){
                            imagePath2=fileNameValues;
                            LogUtils.showMessage("2:"+imagePath2);
                        }else if(startValues.equals("3")){
                            imagePath3=fileNameValues;
                            LogUtils.showMessage("3:"+imagePath3);
                        }else if(startValues.equals("4")){
                            imagePath4=fileNameValues;
                            LogUtils.showMessage("4:"+imagePath4);
                        }
                    }
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,ServiceException serviceException) {
                        toast("图片上传失败，请重新上传");
                    }
                });

    }

    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        if (event.msgTag.equals(MessageTag.haveSelectItemValues)) {
            LogUtils.showMessage("选择的项目："+event.obj.toString());
            String values=event.obj.toString();
            // Strings without a comma are ignored; with one, the text before it becomes
            // currentTypeId and the text up to the next comma becomes the label.
            if(values.contains(",")){
               String[] arrayValues=values.split(",");
               this.currentTypeId=arrayValues[0];
                String typeNameValues=arrayValues[1];
                tv_input_jgtype.setText(typeNameValues);
                // The type dialog may never have been opened, hence the null check before
                // dismissing it.
                if(typeShowDialog!=null){
                    typeShowDialog.dismiss();
                }
            }
        }
    }
}
