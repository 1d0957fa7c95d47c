/*
 * Checks the server for a newer app version, offers it in a dialog, starts the download on
 * confirmation, and reports install details on first use. The update state sits in static fields
 * shared by every instance in the process: UPDATE_RES caches the first successful server response
 * and CHECKED_UPDATE records that a dialog was shown. checkVersion fills the cache off the main
 * thread and broadcasts the update action; buildUpdate then builds the dialog, and its positive
 * button calls startDown.
 */
package com.lorbetro.app.bsbean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestApp;
import com.lorbetro.app.app.GlobalConfig;
import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.app.CheckUpdateRes;
import com.lorbetro.app.bean.app.SaveUserChannelReq;
import com.lorbetro.app.common.AppInstall;
import com.lorbetro.app.service.DownLoadService;
import com.lorbetro.app.service.DownLoadService_;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

@EBean(scope = EBean.Scope.Default)
public class APPBean {

    /**
     * Set only in buildUpdate; once true, checkVersion returns at once and no further dialog is
     * built for the rest of the process.
     */
    private static boolean CHECKED_UPDATE = false;
    private static CheckUpdateRes UPDATE_RES = null;
    private static Object DIALOG_LOCK = new Object();
    @App
    protected MyApplication app;
    @RestService
    RestApp restApp;
    @Bean
    AppInstall appInstall;
    @RootContext
    Activity activity;
    private String tag = APPBean.class.getSimpleName();

    /**
     * Runs 5000 ms after being requested. A failed or unsuccessful request leaves UPDATE_RES null
     * and logs any exception, with no broadcast, so nothing retries until checkVersion is called
     * again.
     */
    @Background(delay = 5000)
    public void checkVersion() {
        if (CHECKED_UPDATE) {
            return;
        }
        if (UPDATE_RES == null) {
            try {
                RestRes<CheckUpdateRes> res = restApp.checkAppVersion(GlobalConfig.LOCAL_VERSION);
                if (res != null && res.success()) {
                    UPDATE_RES = res.getData();
                }
            } catch (Exception e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        // Sent from any context (MyService's bean has no activity): the resumed activity's receiver
        // hands it to its own bean, which offers the update.
        if (UPDATE_RES != null && StringUtils.isNotBlank(UPDATE_RES.url)) {
            Intent intent = new Intent();
            intent.setAction("com.lorbetro.app.update");
            LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
            // Schedules another delayed check through the main thread, so while a URL is cached
            // the broadcast repeats about every 5 seconds until a dialog sets CHECKED_UPDATE.
            reCheckVersion();
        }
    }

    @UiThread
    public void reCheckVersion() {
        checkVersion();
    }

    @UiThread
    public void buildUpdate(Context context,Intent intent) {
        // A bean bound to a non-Activity context has no activity, so it never shows the dialog or
        // sets CHECKED_UPDATE; a later bean with an activity can still show it.
        if (activity != null) {
            synchronized (DIALOG_LOCK) {
                if (!CHECKED_UPDATE) {
                    CHECKED_UPDATE = true;
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.theme(Theme.LIGHT);
                    builder.title(R.string.title_dialog_update);
                    builder.contentColorRes(R.color.primary);
                    builder.positiveText(R.string.btn_update);
                    builder.positiveColorRes(R.color.primary);
                    builder.negativeText(R.string.btn_cancle);
                    builder.negativeColorRes(R.color.primary);
                    // The dialog cannot be dismissed by back or outside taps, and only the
                    // positive button has a handler; CHECKED_UPDATE is already true, so it is
                    // never offered again.
                    builder.cancelable(false);
                    // Assumes checkVersion has already cached UPDATE_RES; versionDesc is rendered
                    // as HTML markup.
                    builder.content(Html.fromHtml(UPDATE_RES.versionDesc));
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            startDown();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    @UiThread
    public void startDown() {
        if (activity != null) {
            Intent intent = new Intent(activity, DownLoadService_.class);
            DownLoadService.Param param = new DownLoadService.Param();
            // The file name is the prefix plus the version code, e.g. code 25 gives jjd_25.
            param.fileName = "jjd_" + UPDATE_RES.code;
            param.downUrl = UPDATE_RES.url;
            // The Param travels as an extra under this key, so the service must read the same key.
            intent.putExtra("DownLoadService_KEY", param);
            activity.startService(intent);
        }
    }

    @Background
    public void reportChannel() {
        // Runs only for a first-time user; every value is gathered before the request, so a failed
        // lookup, such as an unknown package name, skips the report and is only logged.
        if (appInstall.isFirstUser()) {
            SaveUserChannelReq req = new SaveUserChannelReq();
            try {
                req.appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
                req.channel = app.getChannelCode();
                req.modelVersion = Build.MODEL;
                req.deviceId = appInstall.getDeviceId();
                req.systemVersion = Build.VERSION.RELEASE;
                restApp.reportChannel(req);
            } catch (Exception e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
    }
}
