/*
 * Sets up process-wide services at startup and exposes some of them through static getters. A
 * static initializer installs the default pull-to-refresh header and footer factories when the
 * class loads, before onCreate runs. onCreate runs the third-party SDK setup only when the stored
 * "show_privacy" flag is true. It then registers activity lifecycle callbacks, sets popup
 * defaults, initializes LitePal and builds the Dagger component. The static getters depend on
 * fields that onCreate assigns last, and the memory callbacks pass trimming on to Glide's caches.
 */
package com.sysatix.golfsales;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;

import api.SalesApi;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.sysatix.golfsales.utils.PreferenceHelper;
import com.umeng.commonsdk.UMConfigure;

import di.AppComponent;
import di.AppModule;
import di.DaggerAppComponent;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.lxj.xpopup.XPopup;
import com.billy.android.loading.Gloading;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ui.base.LoadingStatusProvider;
import ui.base.ToolbarLifecycleCallbacks;

public class GolfApplication extends Application implements Configuration.Provider {

    /**
     * Null until the last step of onCreate. It holds the application context rather than this
     * instance.
     */
    public static Context appContext;

    /**
     * Built in onCreate. getDataComponent and getNetworkComponent throw NullPointerException if
     * they are called before that.
     */
    private static AppComponent component;

    public static SalesApi getDataComponent() {
        return component.salesApi();
    }

    public static Context getContext() {
        return appContext;
    }

    public static OkHttpClient getNetworkComponent() {
        return component.httpClient();
    }

    static {
        // Runs once at class load, so any SmartRefreshLayout created later without its own header
        // or footer uses these factories.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(GolfApplication::createRefreshHeader);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(GolfApplication::createRefreshFooter);
    }

    /**
     * Besides building the header, this sets the layout's primary colours on every call.
     */
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.color_background, R.color.color_text_grey);
        return new ClassicsHeader(context).setDrawableProgressSize(16).setDrawableArrowSize(20).setDrawableMarginRight(16).setTextSizeTitle(14);
    }

    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        // Uses the same sizes as the header but sets no colours.
        return new ClassicsFooter(context).setDrawableProgressSize(16).setDrawableArrowSize(20).setDrawableMarginRight(16).setTextSizeTitle(14);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager uses this configuration, so only messages at INFO level or above are logged.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }

    /**
     * Public, so it can be run apart from onCreate, which calls it only when the flag is already
     * true. MMKV must be initialized here before any MMKV read or write.
     */
    public void initSdks() {
        FormatStrategy config = PrettyFormatStrategy.newBuilder()
                .tag("golf-sales")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(config)); //日志工具
        LiveEventBus.config().lifecycleObserverAlwaysActive(false).enableLogger(false); //消息总线
        MMKV.initialize(this); //轻量级键值存储工具
        Gloading.debug(false);
        Gloading.initDefault(new LoadingStatusProvider());
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "default");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Defaults to false, so a launch with nothing stored skips the SDK setup.
        boolean isVisited = PreferenceHelper.getInstance(this).getBoolean("show_privacy", false);
        if(isVisited){
            initSdks();
        }
        // 监听Activities生命周期
        registerActivityLifecycleCallbacks(new ToolbarLifecycleCallbacks());

        XPopup.setAnimationDuration(200);
        XPopup.setPrimaryColor(ContextCompat.getColor(this, R.color.color_picker_theme));

        LitePal.initialize(this);
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appContext = getApplicationContext();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the whole Glide memory cache is dropped. Every level, including
        // this one, is still passed to trimMemory afterwards.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}
