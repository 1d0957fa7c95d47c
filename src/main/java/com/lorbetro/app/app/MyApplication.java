/*
 * Sets up process-wide services when the app starts. onCreate stores the static instance, creates
 * the AppInstall, installs a cookie manager, starts crash reporting tagged with the device id,
 * fills GlobalConfig, starts Fresco with two size-limited disk caches, initializes the Baidu map
 * SDK and creates a notification channel. The order of these steps matters, because GlobalConfig
 * reads the instance and Fresco reads GlobalConfig.CACHE_DIR. The class also reads the CHANNEL
 * manifest meta-data and sends crash reports through the injected RestApp.
 */
package com.lorbetro.app.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lorbetro.app.R;
import com.lorbetro.app.common.APPConstant;
import com.lorbetro.app.api.RestApp;
import com.lorbetro.app.bean.exception.ExceptionReq;
import com.lorbetro.app.common.AppInstall;
import com.lorbetro.app.common.CustomCookieStore;
import com.lorbetro.app.common.FileUtils;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.rest.RestService;
import org.litepal.LitePalApplication;

/**
 * ACRA sends these five fields as JSON to formUri once the user agrees in the dialog built from
 * the given icon, title and text. CUSTOM_DATA carries the install_id added in onCreate.
 */
@ReportsCrashes(
        formUri = "http://203.0.113.1/wap/app/saveException.api",
        mode = ReportingInteractionMode.DIALOG,
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.CUSTOM_DATA,
                ReportField.PHONE_MODEL,
                ReportField.STACK_TRACE,
        }, reportType = HttpSender.Type.JSON,
        resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogTitle = R.string.crash_dialog_title,
        resDialogText = R.string.crash_dialog_text
)
@EApplication
public class MyApplication extends LitePalApplication {
    private String tag = MyApplication.class.getSimpleName();
    private AppInstall appInstall;
    // Set in onCreate, so getInstance returns null before that.
    private static Application instance;
    private CookieManager cookieManager;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because GlobalConfig's static initializers, which initGlobal triggers,
        // call getInstance().
        instance = this;

        appInstall = new AppInstall(this);

        // Made the JVM-wide default, so java.net connections that consult CookieHandler accept
        // every cookie and keep it in CustomCookieStore.
        cookieManager = new CookieManager(new CustomCookieStore(), CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        // ACRA has to be initialized before its error reporter can take custom data.
        ACRA.init(this);
        //崩溃日志增加标识ID
        ACRA.getErrorReporter().putCustomData("install_id", getAppInstall().getDeviceId());

        // initGlobal runs before initFresco because both Fresco caches are rooted at
        // GlobalConfig.CACHE_DIR.
        initGlobal();
        //初始化frsco
        initFresco();
        // 初始化百度地图
        SDKInitializer.initialize(this);
        // NotificationChannel exists only from API 26, so earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    APPConstant.NOTIFICATION_CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void initGlobal(){
        // A failure is only printed, and whatever was not yet assigned keeps its default; for
        // example, LOCAL_VERSION stays 0 if the package lookup throws.
        try {
            GlobalConfig.LOCAL_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            GlobalConfig.CACHE_DIR = new File(FileUtils.getDiskCacheDir(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 初始化Fresco
     */
    private void  initFresco() {
        // Small-image cache in CACHE_DIR/image_pipeline_small, capped at 20 MiB, which Fresco
        // lowers to 10 MiB or 5 MiB when free disk space is low or very low.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(GlobalConfig.CACHE_DIR)
                .setBaseDirectoryName(GlobalConfig.IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(GlobalConfig.MAX_SMALL_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(GlobalConfig.MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(GlobalConfig.MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();

        // Main cache in CACHE_DIR/image_pipeline, using the same scheme at 50, 30 and 10 MiB.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(GlobalConfig.CACHE_DIR)
                .setBaseDirectoryName(GlobalConfig.IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(GlobalConfig.MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(GlobalConfig.MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(GlobalConfig.MAX_DISK_CACHE_VERYLOW_SIZE)
                .build();

        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.
                newBuilder(this).
                setSmallImageDiskCacheConfig(diskSmallCacheConfig).
                setMainDiskCacheConfig(diskCacheConfig).
                build();
        // Runs in Application.onCreate, so it finishes before any activity inflates Fresco views.
        Fresco.initialize(this, imagePipelineConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // Returns the CHANNEL meta-data value, or "C_000" when the key is absent or the lookup failed.
    public String getChannelCode() {
        String value = getMetaData("CHANNEL");

        if (value == null) {
            value = "C_000";
        }

        return value;
    }

    /**
     * 获取Meta信息
     *
     * @param key name
     * @return value
     */
    private String getMetaData(String key) {
        // Reads the app's manifest meta-data. A missing bundle, a missing key or a package error
        // all end in null, and any exception is logged under tag.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(key);

            if (value != null) {
                // Meta-data values need not be strings; for example, android:value="123" arrives
                // as an Integer, and toString turns it into "123".
                return value.toString();
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
        }

        return null;
    }


    public AppInstall getAppInstall() {
        return appInstall;
    }

    // Injected by AndroidAnnotations in the generated subclass.
    @RestService
    RestApp restApp;

    // @Background makes the generated override run this on a background thread, so the caller
    // returns before the request finishes.
    @Background
    public void sendAppCrashReport(ExceptionReq crashReport, boolean restart) {
        restApp.saveException(crashReport);
    }
}
