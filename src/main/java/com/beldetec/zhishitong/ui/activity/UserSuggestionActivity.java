/*
 * Collects written feedback from the user and posts it to the platform's comment endpoint.
 * initView reads the stored uid and client id only to log them, then wires the submit button: the
 * trimmed text must have at least five characters, or else a toast asks for more. commitValues
 * sends the text as a JSON body with a single comment field and closes the screen only when the
 * reply message equals the literal "sucess".
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.AddCommentBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.HashMap;

public class UserSuggestionActivity extends AppActivity {
    private EditText tv_input_message;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usersuggestion;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String uid = AppSpConfig.getString("uid");
        String clientId = AppSpConfig.getString("client_id");
        LogUtils.showMessage("----1---:" + uid);
        LogUtils.showMessage("----2---:" + clientId);
        tv_input_message = (EditText)findViewById(R.id.tv_input_message);
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String values = tv_input_message.getText().toString().trim();
                // Length is checked after trimming, e.g. "  abcd " trims to 4 characters and is
                // rejected.
                if(values.length() >= 5){
                    LogUtils.showMessage("values：" + values);
                    commitValues(values);
                }else{
                    ToastUtils.showShort(getActivity(),"最少输入5个字符");
                }
            }
        });

    }

    public void commitValues(String values){
        HashMap<String, String> params = new HashMap<>();
        params.put("comment", values);
        // The endpoint URL is the base constant with the path appended, and the body is the map
        // serialized as JSON.
        PostRequest commitReq = EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA + "api/Platform/AddAppComment"))
                .body(new JsonBody(params));

        commitReq.request(new HttpCallback<HttpData<AddCommentBean>>(this) {
            @Override
            public void onSucceed(HttpData<AddCommentBean> result) {
                super.onSucceed(result);
                // The reply message is serialized with fastjson only so it can be logged.
                String res2 = JSONObject.toJSONString(result.getMessage());

                LogUtils.showMessage("result :" + res2);
                // Any other message, including an empty one, leaves the screen open with no toast.
                if("sucess".equals(result.getMessage())){
                    ToastUtils.showShort(getActivity(),"提交成功");
                    finish();
                }
            }

            // Failures show a short toast so the user knows the feedback was not saved.
            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort(getActivity(),"提交失败");
            }
        });

    }

}
