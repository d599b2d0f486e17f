/*
 * Shows one notice in full. initView reads the "id" extra from the starting intent, and initData
 * then fetches that notice with an EasyHttp GET against BASE_URL_META_DATA. On success the title
 * and creation time fill the two text views, and the HTML content is rendered in the WebView. On
 * failure only a toast with the error message is shown.
 */
package com.beldetec.zhishitong.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.NoticeDetails;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData3;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

public class NoticeDetailsActivity extends AppActivity implements StatusAction {

    private WebView webview;
    private TextView text_title;
    private TextView text_time;
    /**
     * Notice id taken from the intent extras in initView and appended to the detail request path.
     */
    private String id="";
    private StatusLayout mStatusLayout;


    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_details;
    }

    @Override
    protected void initView() {
        webview = (WebView) findViewById(R.id.webview);
        text_title = (TextView) findViewById(R.id.text_title);
        text_time = (TextView) findViewById(R.id.text_time);
        // JavaScript is turned on so scripts inside the notice HTML can run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tapped link is loaded into this same WebView, and the result of the base class
                // is then returned.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a null check, so the activity must be started with extras
        // holding "id".
        id = extras.getString("id");
        LogUtils.showMessage("详情Id:"+id);
    }

    @Override
    protected void initData() {
        getDeatilsValues();

    }

    /**
     * 获取数据
     */
    private void getDeatilsValues() {
        HttpCallback<HttpData3<NoticeDetails.DataBean>> callback = new HttpCallback<HttpData3<NoticeDetails.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData3<NoticeDetails.DataBean> result) {
                super.onSucceed(result);
                LogUtils.showMessage("---:"+JSONObject.toJSONString(result));
                text_title.setText(result.getData().getTitle());
                text_time.setText(result.getData().getCreatetime());
                // The content is an HTML string, not a URL, so it is loaded as UTF-8 text/html
                // with no base URL.
                webview.loadDataWithBaseURL(null, result.getData().getContent(), "text/html", "utf-8", null);   //调用loadDataWithBaseURL方法载入到webview中
            }

            @Override
            public void onFail(Exception e) {
                // A ResultException carries the server's reply, so its error message is shown; any
                // other exception shows its own message.
                String errorMessage = e instanceof ResultException ?
                        ((ResultException) e).getHttpData().getErrorMsg() : e.getMessage();
                toast(errorMessage);
            }
        };
        // The id is added as a query parameter to the relative path, which is resolved against the
        // metadata base URL.
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA, "api/WebServices/GetExpressNewsDetail?id="+id))
                .request(callback);
    }

}
