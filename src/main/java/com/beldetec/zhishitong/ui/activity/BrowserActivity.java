/*
 * Shows one web page in a WebView with a progress bar and a title bar. start() checks the URL and
 * puts it and an optional title into the intent. initView configures the WebView and attaches the
 * two inner clients; initData then reads the extras, locks the title if one was given and loads
 * the URL. The view client keeps http and https navigation inside the page and hands other schemes
 * to the system. The chrome client drives the progress bar and copies the page title into the
 * title bar unless the caller fixed it.
 */
package com.beldetec.zhishitong.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.utils.LogUtils;

/**
 * 浏览器页：用 WebView 打开网页（协议、政策等），标题栏显示传入的标题或网页标题。
 */
public final class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";
    private static final String INTENT_KEY_IN_TITLE = "title";

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /**
     * @param url       网页地址
     * @param title     标题，为空时显示网页自己的标题
     */
    public static void start(Context context, String url, String title) {
        // An empty URL opens nothing, and the caller gets no feedback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        // A non-Activity context, such as the application context, has no task to join, so
        // startActivity needs the new-task flag there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TitleBar mTitleBar;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    /** 调用方指定了标题时不再用网页标题覆盖 */
    private boolean mFixedTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.tb_browser_title);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mWebView = findViewById(R.id.wv_browser_view);

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on so script-driven pages work; wide viewport plus
        // overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);

        mWebView.setWebViewClient(new BrowserViewClient());
        mWebView.setWebChromeClient(new BrowserChromeClient());
    }

    @Override
    protected void initData() {
        String title = getString(INTENT_KEY_IN_TITLE);
        // A caller title is applied and locked before loading, so later onReceivedTitle calls
        // leave it alone.
        if (!TextUtils.isEmpty(title)) {
            mFixedTitle = true;
            mTitleBar.setTitle(title);
        }
        String url = getString(INTENT_KEY_IN_URL);
        // A missing URL closes the screen with a toast instead of showing a blank WebView.
        if (TextUtils.isEmpty(url)) {
            toast("网页地址为空");
            finish();
            return;
        }
        LogUtils.loge("打开网页：" + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 先在网页里后退，退到头再关闭页面
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Forwarding resume and pause lets the WebView pause its extra processing, such as
            // JavaScript and the DOM, while the screen is hidden; pause runs before super and
            // resume after it.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the chrome client detached before destroy, so no progress or
            // title callback reaches the views of a finishing activity.
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private final class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself; returning true marks it as
            // handled. A URL without a scheme gives null here, which fails both checks and goes to
            // the system intent.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // 网页链接在本页打开
                return false;
            }
            // 电话、邮件、其他应用的链接交给系统处理
            try {
                // When no app handles the link, the failure is only logged and the link is still
                // consumed, so the WebView does not try to load it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                LogUtils.loge("无法打开链接：" + url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar reappears at every page start, including in-page navigations after the first
            // load.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Both this and progress 100 in the chrome client set GONE, whichever comes first.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private final class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and matches the ProgressBar's default maximum.
            mProgressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // An empty title never clears the current one.
            if (!mFixedTitle && !TextUtils.isEmpty(title)) {
                mTitleBar.setTitle(title);
            }
        }
    }
}
