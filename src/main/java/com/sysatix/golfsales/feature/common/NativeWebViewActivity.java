/*
 * Shows an H5 page in the platform WebView. It applies the same URL rewriting, token appending,
 * progress bar and tmapp message handling as BaseLoadWebActivity, plus a gobackPage action that
 * closes the activity. It also answers the page's file inputs: NativeChromeClient stores the
 * WebView's callback, requestStoragePermission asks for read access when needed, openFileChooser
 * starts an image picker, and onActivityResult or answerFileChooserWithNothing returns the chosen
 * Uris or null. Request code 1 ties the permission result and the picker result back to this flow.
 * While the page title is '选择交易产品', backImage becomes a button whose menu starts one of two
 * add-product screens.
 */
package com.sysatix.golfsales.feature.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import logging.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.dialog.OrderMenuDialog;
import com.sysatix.golfsales.feature.client.AddEstateProductActivity;
import com.sysatix.golfsales.feature.client.AddMembershipProductActivity;
import com.sysatix.golfsales.model.BaseJSMessage;
import com.sysatix.golfsales.model.User;
import com.sysatix.golfsales.model.response.EmptyResBody;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.utils.DialogHelper;
import com.sysatix.golfsales.utils.PreferenceHelper;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.widget.ProgressBarController;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.helper.NoticeManager;

/**
 * 原生 WebView 页面，用于展示 H5 内容
 *
 * <p>特点：
 * <ul>
 *   <li>支持进度条显示</li>
 *   <li>支持文件上传（图片选择）</li>
 *   <li>支持 JSBridge 通信（tmapp）</li>
 *   <li>当标题为"选择交易产品"时，显示"加号"按钮供用户添加产品</li>
 * </ul>
 *
 * JSBridge 协议：
 * <ul>
 *   <li>H5 → Native: 通过 tmapp.sendMsg(JSON) 调用</li>
 * </ul>
 */
public class NativeWebViewActivity extends BaseActivity {
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";
    /**
     * Holds the intent URL until onContentReady replaces it with the rewritten, token-bearing URL
     * it loads.
     */
    private String url;
    private String title;
    /**
     * Stays null when no progress stub was inflated; every use is null-checked.
     */
    private ProgressBarController progressController;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;

    /**
     * Created in onContentReady and nulled in onDestroy; the back-key handlers expect it to exist.
     */
    private WebView webView;
    /**
     * The page's pending file-input callback, set by NativeChromeClient.onShowFileChooser. It is
     * answered with Uris in onActivityResult, or with null on a cancelled picker or denied
     * permission; a new chooser request overwrites it.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Explanation dialog shown together with the system permission prompt and dismissed in
     * onRequestPermissionsResult.
     */
    AlertDialog permissionDialog;

    /**
     * 启动 NativeWebViewActivity 的工厂方法
     *
     * @param activity 调用方 Activity
     * @param url      要加载的 H5 页面 URL
     * @param title    页面标题
     */
    public static void start(Activity activity, String url, String title) {
        // The extras use the same keys that handleIntent reads back.
        Intent intent = new Intent(activity, NativeWebViewActivity.class);

        intent.putExtra(NativeWebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(NativeWebViewActivity.EXTRA_URL, url);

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
        // Gson reads this as BaseJSMessage<EmptyResBody>; the null owner type marks a top-level
        // type.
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

    /**
     * 生命周期回调：Activity 创建时调用
     *
     * @param bundle 保存的状态数据（可能为 null）
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //软键盘默认隐藏，activity 高度随键盘高度压缩
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 获取标题资源 ID
     *
     * @return 标题资源 ID
     */
    @Override
    public int getTitleResId() {
        // Returns 0; the shown title comes from the intent and later from the page.
        return 0;
    }

    /**
     * 获取布局资源 ID
     *
     * <p>复用 BaseLoadWebActivity 的布局
     *
     * @return 布局资源 ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    public void onBackPressed() {
        // Page history is walked first, so leaving takes one press per visited page plus one.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 生命周期回调：Activity 销毁时调用
     *
     * <p>执行资源清理：
     * <ul>
     *   <li>释放 WebView 及其子视图</li>
     *   <li>销毁 WebView 实例</li>
     *   <li>释放进度条控制器</li>
     * </ul>
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            //释放WebView的方法
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field after destroy lets the null check skip teardown if the view is
            // already gone.
            webView = null;
        }
        if (progressController != null) {
            progressController.release();
        }
        super.onDestroy();
    }

    /**
     * 状态栏视图准备完成回调
     *
     * <p>隐藏状态栏视图
     *
     * @param mStatusBarView 状态栏视图
     */
    @Override
    protected void onStatusViewReady(View mStatusBarView) {
        mStatusBarView.setVisibility(View.GONE);
    }

    /**
     * 初始化沉浸式状态栏
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.c3d4a54)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true, R.color.c666666)
                .init();
    }

    /**
     * 键盘事件处理
     *
     * <p>处理返回键事件：
     * <ul>
     *   <li>如果 WebView 可以后退，则后退</li>
     *   <li>否则关闭 Activity</li>
     * </ul>
     *
     * @param i          按键码
     * @param keyEvent   按键事件
     * @return true 表示事件已处理，false 表示需要继续传递
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only the down event counts, and the back key is consumed with true so super never sees
        // it; other keys go to super.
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

    /**
     * JSBridge 消息接收接口
     *
     * <p>H5 页面通过 tmapp.sendMsg(JSON) 调用此方法发送消息
     *
     * @param msg JSON 格式的消息字符串
     */
    @JavascriptInterface
    public void sendMsg(final String msg) {
        try {
            // Bridge calls can arrive off the UI thread, so handling is posted to it; errors
            // inside the handler are caught by dispatchJsMessage, not here.
            this.runOnUiThread(() -> {
                dispatchJsMessage(msg);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发 JS 消息到处理方法
     *
     * @param json JSON 格式的消息字符串
     */
    private void dispatchJsMessage(String json) {
        try {
            // Malformed JSON, a 'null' message that yields a null object, or a missing push_id or
            // url_scheme throw inside the handler, and the message is logged and dropped here.
            handleJsMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理来自 H5 的 JSBridge 消息
     *
     * <p>支持的 action 类型：
     * <ul>
     *   <li>userIdError：用户认证过期，触发登出</li>
     *   <li>is_read：标记推送消息已读</li>
     *   <li>H5pay：处理支付跳转</li>
     *   <li>gobackPage：关闭当前页面</li>
     * </ul>
     *
     * <p>消息格式示例：
     * <pre>
     * {
     *   "action": "userIdError",
     *   "data": {...}
     * }
     * </pre>
     *
     * @param jsonMsg JSON 格式的消息字符串
     */
    private void handleJsMessage(String jsonMsg) {
        Logger.log(jsonMsg);
        // The same text goes to both loggers, with the logcat copy under the NativeWebviewActivity
        // tag.
        Log.d("NativeWebviewActivity", "handlerJSMsg:"+jsonMsg);
        ParameterizedType resultType = parameterizedType(BaseJSMessage.class, EmptyResBody.class);
        BaseJSMessage message = new Gson().fromJson(jsonMsg, resultType);
        // Branches are tried in order; an action none of them match is ignored.
        if (AppUtils.isUserIdError(message.action)) {
            logout("userIdError", "您的认证信息已过期，请重新登录");
            return;
        } else if ("is_read".equals(message.action)) {
            // A second parse as a raw JsonObject reads the top-level push_id directly; a missing
            // key throws and the message is dropped.
            JsonObject result = (JsonObject) new Gson().fromJson(jsonMsg, JsonObject.class);
            String pushId = result.get("push_id").getAsString();
            //消息已点击
            NoticeManager.Companion.markNoticeRead(this, pushId);
            return;
        } else if ("H5pay".equals(message.action)) {
            JsonObject result = (JsonObject) new Gson().fromJson(jsonMsg, JsonObject.class);
            // url_scheme must be a top-level string field of the message.
            String urlScheme = result.get("url_scheme").getAsString();
            Uri uri = Uri.parse(urlScheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With component and selector cleared, only activities accepting browsable VIEW
            // intents for this URI can receive it; NEW_TASK gives the target its own task.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 验证是否可以处理这个 Intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Runs only when some activity resolves, so an unhandled scheme is skipped without
                // any message.
                startActivity(intent);
            }
            return;
        }else if("gobackPage".equals(message.action)){ //关闭页面
            // Closes the activity at once, whatever the WebView's history, unlike the back key,
            // which walks history first.
            finish();
        }
    }

    /**
     * 配置 WebView 设置
     *
     * <p>启用 JavaScript、DOM 存储、文件访问等功能，禁用缩放
     * <p>设置自定义 User-Agent
     *
     * @param settings WebView 设置对象
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebSettings settings) {
        // JavaScript must be on for the pages and the tmapp bridge; DOM storage, the database and
        // the app cache keep page data across loads.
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
        // The app prefix comes first, for example 'salesManagement_android_1.0_M_10_' followed by
        // the WebView's default agent.
        settings.setUserAgentString(userAgent + "_" + oldUserAgent);
    }

    /**
     * 构建自定义 User-Agent
     *
     * <p>格式：salesManagement_android_{version}_{model}_{android_version}
     *
     * @return 自定义 User-Agent 字符串
     */
    private String buildUserAgent() {
        // Positional arguments are app version name, device model and Android release, in that
        // order.
        return String.format("salesManagement_android_%1$s_%2$s_%3$s",
                AppUtils.getVersionName(context),
                android.os.Build.MODEL,
                android.os.Build.VERSION.RELEASE);
    }

    /**
     * 请求文件读取权限（用于选择上传图片）
     *
     * <p>流程：
     * <ul>
     *   <li>如果已授权，直接打开文件选择器</li>
     *   <li>如果未授权，显示权限说明对话框并请求权限</li>
     * </ul>
     */
    private void requestStoragePermission() {
        // Only READ_EXTERNAL_STORAGE is checked. When it is missing, the explanation dialog, if
        // one is created, and the system prompt appear together, and the flow resumes in
        // onRequestPermissionsResult under request code 1.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionDialog = DialogHelper.INSTANCE.createPermissionDialog(this, 5);
            if (permissionDialog != null) {
                permissionDialog.show();
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            openFileChooser();
        }
    }

    /**
     * 打开文件选择器
     *
     * <p>允许用户从相册或文件管理器选择多张图片
     */
    private void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(
                Intent.createChooser(intent, "选择图片"),
                1
        );
    }

    /**
     * 更新右上角按钮显示
     *
     * <p>配置逻辑：
     * <ul>
     *   <li>当标题为"选择交易产品"时：显示加号按钮</li>
     *   <li>其他情况：隐藏加号按钮</li>
     * </ul>
     *
     * @param title 当前页面标题
     */
    private void updateRightMenu(String title) {
        // Exact match on the page title; any other title, including one from a later page, hides
        // the button again, so it follows navigation.
        if("选择交易产品".equals(title)){
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The menu stays open on outside touches and is anchored to backImage.
                        new com.lxj.xpopup.XPopup.Builder(NativeWebViewActivity.this)
                                .dismissOnTouchOutside(false)
                                .atView(backImage)
                                .asCustom(new OrderMenuDialog(NativeWebViewActivity.this, new OrderMenuDialog.OrderMenuListener() {
                                    @Override
                                    public void onBatchDelete() {
                                        // onBatchDelete starts AddEstateProductActivity with
                                        // request code 201 and onReadAll starts
                                        // AddMembershipProductActivity with 202; onActivityResult
                                        // here acts only on code 1.
                                        AddEstateProductActivity.Companion.start(NativeWebViewActivity.this, 201);
                                    }

                                    @Override
                                    public void onReadAll() {
                                        AddMembershipProductActivity.Companion.start(NativeWebViewActivity.this, 202);
                                    }
                                }))
                                .show();
                }
            });
        }else{
            backImage.setVisibility(View.GONE);
        }
    }

    /**
     * Activity 结果回调
     *
     * <p>处理文件选择器返回的图片结果：
     * <ul>
     *   <li>单张图片：转换为 Uri 数组传递给 filePathCallback</li>
     *   <li>多张图片：转换为 Uri 数组传递给 filePathCallback</li>
     * </ul>
     *
     * <p>注意：需要 filePathCallback 被正确设置才能成功回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的 Intent 数据，包含选中的图片信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with data becomes Uris for the page; any other result for code 1, such as a
        // cancelled picker, answers the page with null.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri[] results = null;
                final ClipData clipData = data.getClipData();
                // Several picks arrive in ClipData, and three images give a Uri array of length 3
                // in item order. Without ClipData the single data Uri is wrapped in a one-element
                // array.
                if (clipData != null) {
                    // 用户可能选择多个图片
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                    }
                    // With no pending callback the picked images are dropped, and a toast says so.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(results);
                    } else {
                        ToastUtils.showToast(this, "图片回调失败了");
                    }
                } else {
                    //单选
                    Uri data1 = data.getData();
                    results = new Uri[]{data1};
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(results);
                    } else {
                        ToastUtils.showToast(this, "图片回调失败了");
                    }
                }
            }
        } else if (requestCode == 1) {
            answerFileChooserWithNothing();
        }
    }

    /**
     * A cancelled or refused file chooser still answers the page, so its file input keeps working.
     */
    private void answerFileChooserWithNothing() {
        if (filePathCallback != null) {
            // Null tells the WebView that no file was chosen; clearing the field makes a repeated
            // call do nothing.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 权限请求结果回调
     *
     * <p>处理文件读取权限请求结果：
     * <ul>
     *   <li>权限已授予：打开文件选择器</li>
     *   <li>权限被拒绝：显示 Toast 提示</li>
     * </ul>
     *
     * @param requestCode 请求码
     * @param permissions 请求的权限列表
     * @param grantResults 授权结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            try {
                // The dialog is closed before the result is acted on, and any failure while
                // dismissing it is ignored so the result is still handled.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            } catch (Throwable e) {
                // no-op
            }
            // An empty grantResults counts as a denial, so the page still receives its null
            // answer.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openFileChooser();
            } else {
                Log.d("NativeWebViewActivity", "MyWebChromeClient onShowFile 用户拒绝了权限");
                ToastUtils.showToast(this, "拒绝权限将影响您的权益");
                answerFileChooserWithNothing();
            }
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        // A missing or empty title falls back to the service-agreement string until a non-empty
        // page title replaces it.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.sysatix_service_agreement);
        }
    }

    /**
     * 进度条 ViewStub 准备完成回调
     *
     * <p>加载进度条并创建进度条控制器
     *
     * @param stub 进度条 ViewStub
     */
    @Override
    protected void onStubReady(ViewStub stub) {
        super.onStubReady(stub);
        // Without a stub no controller is created, and pages load without a progress bar.
        if (stub != null) {
            View view = stub.inflate();
            if (view != null) {
                ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                progressController = new ProgressBarController(progressBar);
            }
        }
    }

    /**
     * 根容器（内容区域）准备完成回调
     *
     * <p>执行以下初始化操作：
     * <ol>
     *   <li>设置标题</li>
     *   <li>初始化 WebView</li>
     *   <li>配置 WebViewClient：处理页面加载开始</li>
     *   <li>配置 WebChromeClient：处理进度变化、标题变化、文件上传</li>
     *   <li>配置 WebSettings：启用 JS、缓存、自定义 UA</li>
     *   <li>配置 JSBridge：添加 tmapp 对象用于 H5 与 Native 通信</li>
     *   <li>加载 URL（自动添加 accessToken 参数）</li>
     * </ol>
     *
     * @param container 根容器视图
     */
    @Override
    protected void onContentReady(View container) {
        super.onContentReady(container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        // Only onPageStarted is overridden here; all other page events keep the platform
        // WebViewClient's default handling.
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressController != null) progressController.start();
            }
        });
        webView.setWebChromeClient(new NativeChromeClient());
        WebSettings settings = webView.getSettings();
        // There is no X5 extension step here, and the settings are applied before the bridge is
        // registered.
        configureWebSettings(settings);
        webView.addJavascriptInterface(this, "tmapp");
        mRlContent.addView(webView, 0, layoutParams);
        if(!TextUtils.isEmpty(url)){
            Logger.log("加载网页mUrl= " + url);
            // Uses BaseLoadWebActivity's rewrite, so both activities follow the golfsales.web
            // setting; the token is appended afterwards, into the final query.
            url = BaseLoadWebActivity.pageUrl(url);
            url = appendAccessToken(url);
            webView.loadUrl(url);
        }
    }

    /**
     * 原生组件 WebChromeClient 实现
     *
     * <p>处理 WebView 与 H5 页面的交互，包括：
     * <ul>
     *   <li>进度变化：更新进度条</li>
     *   <li>标题变化：更新页面标题</li>
     *   <li>文件上传：支持 H5 页面通过 input[type=file] 选择图片</li>
     * </ul>
     *
     * <p>注意：需要先请求文件读取权限才能打开文件选择器
     */
    public class NativeChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            if (progressController != null) progressController.setProgress(i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (!TextUtils.isEmpty(s)) {
                // Each non-empty title replaces the bar text and decides again whether the plus
                // button shows; an empty title changes neither.
                titleView.setText(s);
                updateRightMenu(s);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Storing the callback before asking permission lets either the picker result or a
            // denial answer it later. Returning true tells the WebView this activity will invoke
            // the callback.
            filePathCallback = valueCallback;
            requestStoragePermission();
            return true;
        }
    }
}
