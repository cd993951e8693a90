/*
 * Shows a web page in an X5 WebView under a native title bar, loading the URL and title that start
 * puts into the intent extras. Setup follows the base activity's callbacks: handleIntent reads the
 * extras, onStubReady builds the progress controller, and onContentReady creates the WebView,
 * wires its clients and the tmapp bridge, then rewrites and loads the URL. onContentReady relies
 * on url and title having been read already. Pages talk back through sendMsg, which moves the JSON
 * to the UI thread and acts on its action field by logging out, marking a notice read or opening
 * an external payment link. Back presses walk the page history before closing, and onDestroy tears
 * the WebView down.
 */
package com.sysatix.golfsales.feature.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import logging.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.BaseJSMessage;
import com.sysatix.golfsales.model.User;
import com.sysatix.golfsales.model.response.EmptyResBody;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.utils.PreferenceHelper;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.widget.ProgressBarController;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.helper.NoticeManager;

public class BaseLoadWebActivity extends BaseActivity {
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";
    /**
     * Holds the intent URL until onContentReady replaces it with the rewritten, token-bearing URL
     * it actually loads.
     */
    protected String url;
    private String title;
    /**
     * Stays null when no progress stub was inflated, so every use of it is null-checked.
     */
    protected ProgressBarController progressController;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;

    /**
     * Built in code in onContentReady and nulled in onDestroy; the back-key handlers expect it to
     * exist by then.
     */
    protected WebView webView;

    /**
     * Puts the title and URL under the same keys handleIntent reads back; a null or empty title
     * there falls back to the service-agreement string.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BaseLoadWebActivity.class);

        intent.putExtra(BaseLoadWebActivity.EXTRA_TITLE, title);
        intent.putExtra(BaseLoadWebActivity.EXTRA_URL, url);

        activity.startActivity(intent);
    }

    /**
     * 为 URL 添加 accessToken 参数
     *
     * <p>当 show_privacy 标记为 true 且用户已登录时，将 accessToken 追加到 URL 参数中。
     * 支持处理 URL 已有查询参数的情况（使用 & 连接），否则使用 ? 连接。
     *
     * @param url 原始 URL
     * @return 处理后的 URL（如果满足条件则包含 accessToken 参数）
     */
    private String appendAccessToken(String url) {
        if (PreferenceHelper.getInstance(this).getBoolean("show_privacy", false) &&
                UserManager.INSTANCE.isLoggedIn()) {
            // 添加 accessToken 参数
            User user = UserManager.INSTANCE.getUser();
            if (url.contains("?")) {
                url += "&accessToken=" + user.access_token;
            } else {
                url += "?accessToken=" + user.access_token;
            }
        }
        return url;
    }

    //构建泛型类型，用于 Gson 解析
    private ParameterizedType parameterizedType(final Class raw, final Type... args) {
        // Gson reads this Type as BaseJSMessage<EmptyResBody>, so the generic part of the message
        // is deserialized as EmptyResBody; the null owner type marks it as a top-level type.
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //软键盘默认隐藏，activity 高度随键盘高度压缩
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public int getTitleResId() {
        // Returns 0; the shown title comes from the intent and later from the page, both set in
        // onContentReady.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's own history first, so leaving takes one press per page
        // visited plus one.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            //释放WebView的方法
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            // Children are detached before destroy; nulling the field afterwards lets the null
            // check skip teardown if the view is already gone.
            webView.destroy();
            webView = null;
        }
        if (progressController != null) {
            // The controller is released after the WebView, and only if the progress stub was
            // inflated.
            progressController.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStatusViewReady(View mStatusBarView) {
        // The base status-bar view is hidden; ImmersionBar below styles the system status bar
        // instead.
        mStatusBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.c3d4a54)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true, R.color.c666666)
                .init();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only the down event is handled. The back key is consumed by returning true, so super
        // never sees it, while every other key falls through to super.
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @JavascriptInterface
    public void sendMsg(final String msg) {
        try {
            // Bridge calls can arrive off the UI thread, so the message is posted to it before any
            // view or activity work. This catch only covers posting; errors inside the handler are
            // caught by dispatchJsMessage.
            this.runOnUiThread(() -> {
                dispatchJsMessage(msg);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchJsMessage(String json) {
        try {
            // Swallows any parse or lookup failure, such as malformed JSON, a message of 'null'
            // that yields a null message object, or a missing push_id or url_scheme, so a bad
            // message is logged and dropped.
            handleJsMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleJsMessage(String jsonMsg) {
        Logger.log(jsonMsg);
        ParameterizedType resultType = parameterizedType(BaseJSMessage.class, EmptyResBody.class);
        BaseJSMessage message = new Gson().fromJson(jsonMsg, resultType);
        // Branches are tried in order, and an action matched by none of them is ignored.
        if (AppUtils.isUserIdError(message.action)) {
            logout("userIdError", "您的认证信息已过期，请重新登录");
            return;
        } else if ("is_read".equals(message.action)) {
            // The message is parsed a second time as a raw JsonObject to read the top-level
            // push_id field directly.
            JsonObject result = (JsonObject) new Gson().fromJson(jsonMsg, JsonObject.class);
            String pushId = result.get("push_id").getAsString();
            //消息已点击
            NoticeManager.Companion.markNoticeRead(this, pushId);
            return;
        } else if ("H5pay".equals(message.action)) {
            JsonObject result = (JsonObject) new Gson().fromJson(jsonMsg, JsonObject.class);
            // url_scheme must be a top-level string; a missing key throws here and the message is
            // dropped by the catch in dispatchJsMessage.
            String urlScheme = result.get("url_scheme").getAsString();
            Uri uri = Uri.parse(urlScheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With component and selector cleared, only activities that accept browsable VIEW
            // intents for this URI can receive it; NEW_TASK starts the target in its own task.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 验证是否可以处理这个 Intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                // When nothing resolves, for example no app handles the scheme, the link is
                // skipped without any message.
                startActivity(intent);
            }
            return;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebSettings settings) {
        // JavaScript must be on for the pages and for the tmapp bridge; DOM storage, the database
        // and the app cache keep page data across loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false); // 不启用缩放控件
        settings.setDisplayZoomControls(false); // 不显示默认缩放控件
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAppCacheEnabled(true); //允许缓存
        settings.setDatabaseEnabled(true); //允许数据库
        // 50 * 1024 * 1024 is 52,428,800 bytes.
        settings.setAppCacheMaxSize(50 * 1024 * 1024); // 50M

        String userAgent = buildUserAgent();
        String oldUserAgent = settings.getUserAgentString();
        // The app prefix comes first, joined to the engine's default agent by an underscore, for
        // example 'salesManagement_android_1.0_M_10_' followed by the old string, so the default
        // agent stays intact after it.
        settings.setUserAgentString(userAgent + "_" + oldUserAgent);
    }

    private String buildUserAgent() {
        // Positional arguments fill in app version name, device model and Android release, in that
        // order.
        return String.format("salesManagement_android_%1$s_%2$s_%3$s",
                AppUtils.getVersionName(context),
                android.os.Build.MODEL,
                android.os.Build.VERSION.RELEASE);
    }

    private void configureX5Extension(IX5WebViewExtension x5WebViewExtension) {
        // A null extension means the X5 core did not load; the web settings are still applied, and
        // only these scrollbar changes are skipped.
        if (x5WebViewExtension != null) {
            Log.d("golf", "-------->已成功加载X5内核...");
            x5WebViewExtension.setScrollBarFadingEnabled(false);  // 滚动条背景是否消失
            x5WebViewExtension.setVerticalScrollBarEnabled(false); // 外层纵向滚动条是否显示
            x5WebViewExtension.setHorizontalScrollBarEnabled(false);
        } else {
            Logger.error("golf", "-------->加载X5内核失败...");
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        // A missing or empty title falls back to the service-agreement string, which a non-empty
        // page title later replaces.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.sysatix_service_agreement);
        }
    }

    @Override
    protected void onStubReady(ViewStub stub) {
        super.onStubReady(stub);
        // Without a stub no controller is created, and pages load with no progress bar.
        if (stub != null) {
            View view = stub.inflate();
            if (view != null) {
                ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                progressController = new ProgressBarController(progressBar);
            }
        }
    }

    @Override
    protected void onContentReady(View container) {
        super.onContentReady(container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        // The WebView is created with the activity context rather than taken from the layout, and
        // is inserted into mRlContent further down.
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressController != null) progressController.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // After super, the handler is cancelled, so a page with a certificate error is not
                // loaded.
                sslErrorHandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Alerts, prompts and confirms are answered OK at once without showing any dialog.
                // Returning true tells the engine the event is handled, so a confirm in the page
                // always sees OK.
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                jsPromptResult.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                jsResult.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The progress value runs from 0 to 100 and is forwarded unchanged.
                if (progressController != null) progressController.setProgress(i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // An empty page title keeps the current one, so a page without a title still shows
                // the intent's title.
                if (!TextUtils.isEmpty(s)) {
                    titleView.setText(s);
                }
            }
        });
        // Exposes this activity to pages as tmapp; sendMsg, marked @JavascriptInterface, is the
        // entry point pages call.
        webView.addJavascriptInterface(this, "tmapp");
        WebSettings settings = webView.getSettings();
        configureX5Extension(webView.getX5WebViewExtension());
        configureWebSettings(settings);
        // Index 0 makes the WebView the first child of mRlContent, drawn beneath siblings already
        // there; the params make it fill the container.
        mRlContent.addView(webView, 0, layoutParams);
        // An empty URL leaves the WebView blank. Otherwise the scheme and host are rewritten first
        // and the token appended after, so the token lands in the query of the final URL.
        if(!TextUtils.isEmpty(url)){
            Logger.log("加载网页mUrl= " + url);
            url = pageUrl(url);
            url = appendAccessToken(url);
            webView.loadUrl(url);
        }
    }

    /**
     * A "golfsales.web" setting (e.g. http://127.0.0.1:8080/) takes the place of a page's scheme and host,
     * as "golfsales.api" does for the API; unset, the match ($0) stays.
     */
    static String pageUrl(String url) {
        return url.replaceFirst("^https?://[^/?#]*/?", System.getProperty("golfsales.web", "$0"));
    }
}
