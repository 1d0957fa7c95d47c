/*
 * Caches, in one app-wide instance, the user's address list, the device's current location as a
 * Site, the login flag and the user info. Each is loaded lazily from the REST services or the
 * Baidu LocationClient on first use, and the cached copy is served afterwards. getDefaultSite
 * chains getSites and getCurrentSite, and getSites only calls the server once isLogin has
 * confirmed a session, so an address lookup can trigger a login check. doLogin fills the login and
 * user caches directly, while loginLout empties them all so the next calls fetch again. init must
 * run before any location call because it creates mLocationClient.
 */
package com.lorbetro.app.bsbean;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestLogin;
import com.lorbetro.app.api.RestSite;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bean.site.SiteVO;
import com.lorbetro.app.bean.user.LoginReq;
import com.lorbetro.app.bean.user.PublicKeyRes;
import com.lorbetro.app.bean.user.UserInfoRes;
import com.lorbetro.app.common.AppInstall;
import com.lorbetro.app.common.LocationUtils;
import com.lorbetro.app.common.RSACoderUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.common.bserrors.BSErrorUtils;
import com.lorbetro.app.model.UserInfo;
import com.lorbetro.app.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestClientException;

/**
 * One app-wide instance caches the site list, current location, login state and user info.
 * getSites and getDefaultSite take lockSite and then lockUser through isLogin; loginLout takes
 * them in the same order.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppCommonBean {

    private final String tag = AppCommonBean.class.getSimpleName();

    @Bean
    LocationUtils locationUtils;
    @App
    MyApplication app;
    @Bean
    BSErrorUtils bsErrorUtils;
    @RestService
    RestSite restSite;
    @RestService
    RestUser restUser;
    @RestService
    RestLogin restLogin;
    @Bean
    AppInstall appInstall;

    private final Object lockSite = new Object();
    private final Object lockUser = new Object();
    /**
     * Null until init creates it after injection; getCurrentSite and start use it without a null
     * check, so init must have run first.
     */
    public LocationClient mLocationClient = null;
    /**
     * Default wait in milliseconds (30 s) for the one-argument getCurrentSite; the no-argument
     * getCurrentSite passes its own 30 * 1000 instead of reading this field.
     */
    public int locationTimeOut = 30 * 1000;

    //所有地址
    private List<Site> mySites = null;
    //当前定位地址
    private Site currentSite = null;
    //是否登陆
    private Boolean isLogin = null;
    /**
     * Null until getUserInfo fetches it or doLogin sets it from the login response; loginLout
     * clears it again.
     */
    private UserInfo userInfo;

    /**
     * Dropping both caches makes the next getSites ask the server again and the next
     * getCurrentSite run a fresh location fix.
     */
    public void clearSites() {
        synchronized (lockSite) {
            mySites = null;
            currentSite = null;
        }
    }

    /**
     * 获取当前用户地址和详细地址
     */
    public Geography getGeography() {
        // Copies the coordinates plus the address and contact fields of the default site; returns
        // null when there is neither a flagged address nor a location fix, and may block while
        // getDefaultSite waits for a fix.
        synchronized (lockSite) {
            Site mySite = getDefaultSite();
            Geography geography = null;
            if (mySite != null) {
                geography = new Geography(mySite.latitude, mySite.longitude);
                geography.province = mySite.province;
                geography.city = mySite.city;
                geography.district = mySite.district;
                geography.addressDetail = mySite.detail;
                geography.fullname = mySite.fullname;
                geography.mobile = mySite.mobile;
            }
            return geography;
        }
    }

    /**
     * Same source as getGeography, but the result carries only latitude and longitude.
     */
    public Geography getSimpleGeography() {
        synchronized (lockSite) {
            Site mySite = getDefaultSite();
            Geography geography = null;
            if (mySite != null) {
                geography = new Geography(mySite.latitude, mySite.longitude);
            }
            return geography;
        }
    }

    public Site getCurrentSite() {
        synchronized (lockSite) {
            // With nothing cached this blocks the caller for up to 30 s waiting for a fix; the
            // returned site can still be null if the fix failed or timed out.
            if (currentSite == null) {
                getCurrentSite(null, 30 * 1000);
            }
            return currentSite;
        }
    }

    /**
     * 用户默认地址，没有的话取当前定位地址
     */
    public Site getDefaultSite() {
        synchronized (lockSite) {
            Site defSite = null;
            List<Site> sites = getSites();
            if (sites != null) {
                for (Site site : sites) {
                    // The first address flagged isDefault == 1 wins; for example, with flags [0,
                    // 1, 1] the second address is returned.
                    if (site.isDefault == 1) {
                        defSite = site;
                        break;
                    }
                }
            }

            // Falls back to the device location when the user is logged out, has no addresses, or
            // has none flagged.
            if (defSite == null) {
                defSite = getCurrentSite();
            }

            return defSite;
        }

    }

    /**
     * 获取用户所有地址信息
     */
    public List<Site> getSites() {
        synchronized (lockSite) {
            // A logged-out user gets null rather than an empty list, and nothing is cached for
            // them.
            if (mySites == null && isLogin()) {
                RestRes<List<SiteVO>> res = restSite.find();
                if (res != null && res.success()) {
                    // A fresh list is built, mapping each SiteVO onto a Site; addressDetail
                    // becomes detail.
                    mySites = new ArrayList<Site>();

                    for (SiteVO resSite : res.getData()) {
                        Site site = new Site();
                        site.siteId = resSite.id;
                        site.province = resSite.province;
                        site.city = resSite.city;
                        site.district = resSite.district;
                        site.fullname = resSite.fullname;
                        site.detail = resSite.addressDetail;
                        site.mobile = resSite.mobile;
                        site.isDefault = resSite.isDefault;
                        site.latitude = resSite.latitude;
                        site.longitude = resSite.longitude;
                        mySites.add(site);
                    }
                } else if (res != null) {
                    Log.e(tag, res.getMessage());
                    ToastUtils.toastMessage(res.getMessage());
                }
            }
            return mySites;
        }
    }

    /**
     * Callback for the location path; succ is false with a null site when the SDK reports an
     * unusable location type.
     */
    public interface MyLocationListener {
        void onResult(boolean succ, Site site);
    }

    public void getCurrentSite(final MyLocationListener myLocationListener) {
        getCurrentSite(myLocationListener, locationTimeOut);
    }

    /**
     * 获取当前地址信息
     */
    public void getCurrentSite(final MyLocationListener myLocationListener, int timeOut) {
        synchronized (lockSite) {
            // A cached fix is reported at once as a success, without touching the location client.
            if (currentSite != null) {
                if (myLocationListener != null) {
                    myLocationListener.onResult(true, currentSite);
                }
                return;
            } else {
                // Per-call monitor that pairs this thread's wait with the SDK callback's notify.
                final Object lock = new Object();
                //注册监听函数
                BDLocationListener bdLocationListener = new BDLocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation dbLocation) {
                        synchronized (lock) {
                            try {

                                // A null location produces no listener call, but the finally block
                                // still wakes the waiting thread.
                                if (dbLocation != null) {
                                    // locationUtils decides which location types count as usable;
                                    // any other type is shown to the user as a message and
                                    // reported as a failure.
                                    if (!locationUtils.hasEffectiveLocType(dbLocation.getLocType())) {
                                        ToastUtils.toastMessage(locationUtils.getErrorMsg(dbLocation.getLocType()));
                                        if (myLocationListener != null) {
                                            myLocationListener.onResult(false, null);
                                        }
                                    } else {
                                        Site site = new Site();
                                        site.province = dbLocation.getProvince();
                                        site.city = dbLocation.getCity();
                                        site.district = dbLocation.getDistrict();
                                        // Street and street number are joined into the detail
                                        // text; the contact fields stay unset for a located site.
                                        site.detail = ShopUtils.connect(dbLocation.getStreet(), dbLocation.getStreetNumber()).toString();
                                        site.latitude = dbLocation.getLatitude();
                                        site.longitude = dbLocation.getLongitude();
                                        // Caching here means later calls, including
                                        // getDefaultSite, reuse this fix until clearSites or
                                        // loginLout runs.
                                        currentSite = site;
                                        if (myLocationListener != null) {
                                            myLocationListener.onResult(true, currentSite);
                                        }
                                    }
                                }
                            } finally {
                                // Wakes the caller blocked in lock.wait as soon as any callback
                                // arrives, whether or not it succeeded.
                                lock.notify();
                            }
                        }
                    }
                };
                try {
                    mLocationClient.start();
                    // Registration and wait happen while holding lock, so a callback arriving
                    // before wait starts blocks on lock until wait releases it, and its notify is
                    // not lost.
                    synchronized (lock) {
                        mLocationClient.registerLocationListener(bdLocationListener);
                        // Returns on notify or after timeOut ms; on a timeout this method does not
                        // call the listener, and currentSite stays null.
                        lock.wait(timeOut);
                    }
                } catch (Exception e) {
                    ToastUtils.toastMessage(R.string.e_location_failed);
                    Log.e(tag, e.getMessage(), e);
                } finally {
                    // The listener is removed and the client stopped after every attempt, so each
                    // uncached call starts the client anew, even one started earlier through
                    // start().
                    mLocationClient.unRegisterLocationListener(bdLocationListener);
                    mLocationClient.stop();
                }
            }
        }
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        synchronized (lockUser) {
            // Loaded once per session and only when logged in; a failed response leaves it null,
            // so the next call retries.
            if (userInfo == null && isLogin()) {
                RestRes<UserInfoRes> res = restUser.get();
                if (res.success()) {
                    UserInfoRes u = res.getData();
                    userInfo = new UserInfo();
                    userInfo.setId(u.getId());
                    userInfo.setLoginName(u.getLoginName());
                    userInfo.setNickName(u.getNickName());
                    userInfo.setHead(u.getHead());
                    userInfo.setBirthday(u.getBirthday());
                    userInfo.setEmail(u.getEmail());
                    // The response's authentication flag is narrowed to short for UserInfo.
                    userInfo.setIsAuthenticate((short) u.getIsAuthenticate());
                    userInfo.setPhone(u.getPhone());
                    userInfo.setSex(u.getSex());
                } else {
                    Log.e(tag, res.getMessage());
                    ToastUtils.toastMessage(res.getMessage());
                }
            }
            return userInfo;
        }
    }

    /**
     * 是否登陆
     */
    public boolean isLogin() {
        synchronized (lockUser) {
            // isLogin has three states, with null meaning not yet known. Only a successful server
            // answer is cached, so a failed or thrown check returns false now and asks the server
            // again next time.
            if (isLogin != null) {
                return isLogin;
            } else {
                try {
                    RestRes<Object> res = restLogin.isLogin();
                    if (res != null && res.success()) {
                        isLogin = res.success();
                    }
                } catch (RestClientException e) {
                    Log.e(tag, e.getMessage(), e);
                }
                return isLogin == null ? false : isLogin;
            }
        }
    }

    /**
     * 登出
     */
    public boolean loginLout() {
        synchronized (lockSite) {
        synchronized (lockUser) {
            RestRes<Object> res = restLogin.doLogout();
            if (res.success()) {
                // clearSites re-enters lockSite, which this thread already holds.
                clearSites();
                userInfo = null;
                // Reset to null rather than false, so the next isLogin asks the server instead of
                // assuming the user is logged out.
                isLogin = null;
                return true;
            } else {
                // On failure every cache is left as it was.
                ToastUtils.toastMessage(res.getMessage());
                return false;
            }
        }
        }
    }

    /**
     * 登录
     *
     * @param account 帐号：可以是手机号、邮箱、用户名
     * @param pwd     密码：明文，发送前用公钥加密
     * @param vcode   验证码
     * @return 登录成功：返回成功，并携带用户信息；请求异常时返回null
     */
    public RestRes<UserInfo> doLogin(String account, String pwd, String vcode) {
        synchronized (lockUser) {
            RestRes<UserInfo> res = null;
            try {
                // A fresh public key is requested on each attempt; its modulus and exponent
                // RSA-encrypt the password before it is sent.
                RestRes<PublicKeyRes> ret = restLogin.getPK();
                bsErrorUtils.inspect(ret);
                PublicKeyRes pk = ret.getData();

                LoginReq loginReq = new LoginReq();
                loginReq.setAccount(account);
                loginReq.setPassword(RSACoderUtils.encrypt(pwd, pk.modulus, pk.exponent));
                loginReq.setVcode(vcode);
                // The install's device id travels with the credentials.
                loginReq.setDeviceId(appInstall.getDeviceId());
                //执行登陆
                res = restLogin.doLogin(loginReq);
                bsErrorUtils.inspect(res);
                // On success the login and user caches are filled straight from the response, so
                // getUserInfo does not call the server again; the address cache is left as it was.
                if (res.success()) {
                    isLogin = res.success();
                    userInfo = res.getData();
                }
            } catch (RestClientException e) {
                bsErrorUtils.handleException(null, e);
                res = null;
            }
            return res;
        }
    }

    /**
     * Runs once after the fields are injected, because the LocationClient is built from the
     * application context held in app.
     */
    @AfterInject
    public void init() {
        //声明LocationClient类实例并配置定位参数
        mLocationClient = new LocationClient(app);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔
        option.setScanSpan(1000);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //设置是否需要设备方向
        option.setNeedDeviceDirect(false);
        //设置产品线名称
        option.setProdName("ECS");
        mLocationClient.setLocOption(option);
    }

    /**
     * Starts location only if the client is not already running; getCurrentSite stops it again
     * after its own attempt.
     */
    public void start() {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * Null-checked so it does nothing before init has run.
     */
    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

}
