/*
 * Sets up the process. attachBaseContext applies a saved locale and, on Android releases below 11,
 * lifts hidden-API limits. onCreate then stores the static instance, replaces the brand, and
 * starts firmware handling, config, analytics, crash reporting, the Kwai SDK, Fresco and the
 * app-info loader. Many boolean checks compare the package name with a fixed prefix plus a suffix,
 * so one codebase serves several branded builds; some cache the result in a Boolean field and
 * others recompute it on each call. Static fields hold process-wide state for other classes,
 * getResources keeps the font scale at the default, and the memory callbacks request garbage
 * collection.
 */
package com.aldetro.photo.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.kwai.opensdk.auth.KwaiOpenSdkAuth;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.Date;
import java.util.Locale;

import me.weishu.reflection.Reflection;

import app.media.ActionRunnable;
import app.media.AppInitializer;
import app.media.AppLifecycleTracker;
import app.media.AppPreferences;
import app.media.ActivityLifecycleLogger;
import app.media.ActivityTracker;
import app.media.Brand;
import app.media.AppConfig;
import app.media.CallbackAdapter;
import app.media.CacheConfig;
import app.media.DefaultSettings;
import app.media.DeviceType;
import app.media.FirmwareManager;
import app.media.FrescoInitializer;
import app.media.EglRequestHolder;
import app.media.LocaleChangeListener;
import app.media.LocaleHelper;
import app.media.PacketHeader2;
import app.media.MediaUtils;
import app.media.ScreenUtils2;
import app.media.ServiceConfig;
import app.media.StringHelper;
import app.media.TaskLauncher;

public class MyApplication extends Application {
    /**
     * Process-wide flags held in static fields; they return to their initial values only when the
     * process restarts.
     */
    public static boolean debugMode;
    public static MyApplication instance;
    public static boolean logEnabled;
    public static boolean appInitialized;
    public static boolean networkReady;
    public static long startTime = 0L;
    public static boolean crashReportEnabled = false;
    /**
     * Holds an initial enum value until onCreate replaces it with DefaultSettings.DEFAULT_VALUE.
     * The static brand checks read whichever value is current.
     */
    public static Brand brand = Brand.Aldetro;
    public static int launchCount;
    public static boolean isSettingActive;
    public static boolean albumOpen;
    public static boolean albumOpened;
    public static long lastShotTime;
    /**
     * volatile, so a write made on one thread is seen by the next read on any thread;
     * isGimbalConnected reports whether it is non-null.
     */
    public volatile DeviceType dataStore;
    public String channelName;
    public byte[] cachedData;
    public String appVersion;
    public PacketHeader2 sdkConfig = null;
    /**
     * Built once by initAppInfo and reused on later calls; its started flag ends those calls
     * early.
     */
    public TaskLauncher appInfoLoader;
    /** A task the app holds waiting; while one is, the gimbal_lib upgrade button only says there is no upgrade. */
    public Object pendingTask;
    public Boolean velronorCache = null;

    /**
     * Before onCreate runs this compares against Brand.Aldetro. From onCreate on, it compares
     * against DefaultSettings.DEFAULT_VALUE.
     */
    public static boolean isVelronorBrand() {
        return MyApplication.brand.equals(Brand.Velronor);
    }

    /**
     * Lazy package checks: null means not yet computed, and after the first call the Boolean holds
     * the answer for the life of the process, since the package name cannot change.
     */
    public Boolean officialCache = null;
    public Boolean hangjingCache = null;
    public Boolean yinyanPackage = null;
    public Boolean isVariantApp = null;
    public Boolean asusCache = null;
    public Boolean asusGimbalCache = null;
    public Boolean acplayCache = null;
    public Boolean neewerhubCache = null;
    public Boolean aixCache = null;
    public Boolean blitzWolfCache = null;
    public Boolean bomakerCache = null;
    public int launchState = 0;


    /**
     * The first call asks the package manager for the package name and compares it with the suffix
     * official; every later call returns the cached value.
     */
    public final boolean isOfficialBuild() {
        if (officialCache == null) {
            officialCache = getPackageName().equals("com.aldetro.photo.official");
        }
        return officialCache;
    }

    /**
     * Reads KWAI_APP_ID from the manifest meta-data and removes each "string/" in it, so
     * "string/12345" becomes "12345". A null or empty value is returned unchanged, and a missing
     * package entry gives null. If the application has no meta-data bundle, the getString call
     * throws, and onCreate's catch receives it.
     */
    public final String getKwaiAppId() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String KWAI_APP_ID = appInfo.metaData.getString("KWAI_APP_ID");
            if (!TextUtils.isEmpty(KWAI_APP_ID)) {
                return KWAI_APP_ID.replace("string/", "");
            }
            return KWAI_APP_ID;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Analytics setup in two phases. With preInit true, only UMConfigure.preInit runs, with the
     * manifest key and a fixed channel. With false, it starts crash reporting, hands the static
     * instance to FilterConfigManager and fills the official-build cache, then calls
     * UMConfigure.init. instance must already be set, which onCreate does first. A failure in the
     * crash or filter step is printed, and UMConfigure.init still runs.
     */
    public final void initUmeng(boolean preInit) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String UMENG_APPKEY = appInfo.metaData.getString("UMENG_APPKEY");
            UMConfigure.setLogEnabled(false);
            if (preInit) {
                UMConfigure.preInit(this, UMENG_APPKEY, "App Store");
            } else {
                // 正式初始化Umeng基础组件
                try {
                    CrashReport.initCrashReport(getApplicationContext());
                    FilterConfigManager.getInstance().setContext(instance);
                    isOfficialBuild();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UMConfigure.init(this, 1, null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final boolean isAcplay() {
        if (acplayCache == null) {
            acplayCache = getPackageName().equals("com.aldetro.photo.acplay");
        }
        return acplayCache;
    }

    public final boolean isAix() {
        if (aixCache == null) {
            aixCache = getPackageName().equals("com.aldetro.photo.aix");
        }
        return aixCache;
    }

    public final boolean isHangjing() {
        if (hangjingCache == null) {
            hangjingCache = getPackageName().equals("com.aldetro.photo.hangjing");
        }
        return hangjingCache;
    }

    public final boolean isAsusGimbal() {
        if (asusGimbalCache == null) {
            asusGimbalCache = getPackageName().equals("com.aldetro.photo.asusGimbal");
        }
        return asusGimbalCache;
    }

    /**
     * Not cached: it reads the package name on every call, unlike the Boolean-backed checks around
     * it.
     */
    public final boolean isBbPro() {
        return getPackageName().equals("com.aldetro.photo.bbPro");
    }

    public final boolean isBlitzWolf() {
        if (blitzWolfCache == null) {
            blitzWolfCache = getPackageName().equals("com.aldetro.photo.blitzWolf");
        }
        return blitzWolfCache;
    }

    public final boolean isVelronorGimbal() {
        if (velronorCache == null) {
            velronorCache = getPackageName().equals("com.aldetro.photo.velronorGimbal");
        }
        return velronorCache;
    }

    /**
     * Also uncached, like isBbPro.
     */
    public final boolean isMobileBK1() {
        return getPackageName().equals("com.aldetro.photo.mobileBK1");
    }


    public final boolean isBomaker() {
        if (bomakerCache == null) {
            bomakerCache = getPackageName().equals("com.aldetro.photo.bomaker");
        }
        return bomakerCache;
    }

    public final boolean isNeewerhub() {
        if (neewerhubCache == null) {
            neewerhubCache = getPackageName().equals("com.aldetro.photo.neewerhub");
        }
        return neewerhubCache;
    }


    /**
     * Brand switches of the shared code: each names the brand package whose screens, pages and
     * gimbal features it turns on. The package cannot change while the process runs.
     */
    public final boolean isPackage(String brandName) {
        // True only when the package is exactly the prefix, a dot and the given suffix; for
        // example, isPackage("hangjing") is false for a package with any extra suffix.
        return getPackageName().equals("com.aldetro.photo." + brandName);
    }
    /**
     * These wrappers do no caching, and several map to the same suffix: the five checks on
     * hangjing are all true in that one build and all false in every other.
     */
    public final boolean hasCustomIconTheme() { return isPackage("asusGimbal"); }
    public final boolean hasMotorCalibration() { return isPackage("hangjing"); }
    public final boolean hasTrimAdjustment() { return isPackage("hangjing"); }
    public final boolean supportsMotorCalibration() { return isPackage("hangjing"); }
    public final boolean isMotorCalibrationEnabled() { return isPackage("hangjing"); }
    public final boolean isAfiplay() { return isPackage("hangjing"); }
    public final boolean isLiteModel() { return isPackage("acplay"); }
    public final boolean isSimpleRockerModel() { return isPackage("bomaker"); }
    public final boolean isUpdateDisabled() { return isPackage("blitzWolf"); }
    public final boolean isFullFeatured() { return isPackage("official"); }
    public final boolean supportsTimeLapseGesture() { return isPackage("official"); }
    public final boolean useDirectReset() { return isPackage("bbPro"); }
    public final boolean useAlternateUpdateServer() { return isPackage("jimmy5"); }
    public final boolean skipsPolicyDialog() { return isPackage("aix"); }
    public final boolean usesStatementTitle() { return isPackage("asusGimbal"); }
    public final boolean isFirstPartnerBuild() { return isPackage("iGimbalMobile"); }
    public final boolean isSecondPartnerBuild() { return isPackage("iGimbalStudio"); }
    public final boolean isThirdPartnerBuild() { return isPackage("smartGimbal"); }
    public final boolean isFourthPartnerBuild() { return isPackage("yinyan"); }
    public final boolean isFifthPartnerBuild() { return isPackage("emkCam"); }
    public final boolean isSixthPartnerBuild() { return isPackage("neewerhub"); }
    public final boolean isFeedbackBuild() { return isPackage("gimbalplay"); }
    public final boolean isDistributorBuild() { return isPackage("acplay"); }
    public final boolean isWhiteLabelBuild() { return isPackage("blitzWolf"); }
    public final boolean isPrivateLabelBuild() { return isPackage("bomaker"); }
    public final boolean isPolicyBuild() { return isPackage("aix"); }
    public final boolean isLocalizedPolicyBuild() { return isPackage("neewerhub"); }
    public final boolean isOpenSourceBrand() { return isPackage("updot"); }
    public final boolean isWeixinBrand() { return isPackage("GimbalStudio"); }
    public final boolean isResellerBrand() { return isPackage("blitzWolf"); }
    public final boolean isAddressVariant() { return isPackage("smartGimbal"); }
    public final boolean isRetailerVariant() { return isPackage("iGimbalMobile"); }
    public final boolean isResourceDetailsVariant() { return isPackage("velronorGimbal"); }
    public final boolean isSocialVariant() { return isPackage("iGimbalStudio"); }
    public final boolean isUavEdition() { return isPackage("updot"); }
    public final boolean isRobotEdition() { return isPackage("yinyan"); }
    public final boolean isOemEdition() { return isPackage("mobileBK1"); }
    public final boolean isGimbalEdition() { return isPackage("iGimbalStudio"); }
    public final boolean isAltPrivacyEdition() { return isPackage("bomaker"); }
    public final boolean isRetailEdition() { return isPackage("jimmy5"); }
    public final boolean isResellerEdition() { return isPackage("blitzWolf"); }
    public final boolean isExternalSiteBuild() { return isPackage("yinyan"); }
    public final boolean isPartnerAgreementBuild() { return isPackage("neewerhub"); }
    public final boolean isGimbalGoBuild() { return isPackage("gimbalplay"); }
    public final boolean isLocalPolicyBuild() { return isPackage("emkCam"); }
    public final boolean isPartnerGimbalBuild() { return isPackage("smartGimbal"); }
    public final boolean isPartnerHubBuild() { return isPackage("neewerhub"); }
    public final boolean isHubEdition() { return isPackage("neewerhub"); }
    public final boolean isLiteEdition() { return isPackage("updot"); }
    public final boolean isContactUsEnabled() { return isPackage("velronorGimbal"); }
    public final boolean isV5Build() { return isPackage("mobileBK1"); }
    public final boolean isISteadyBuild() { return isPackage("iGimbalMobile"); }

    /**
     * Goes through the cached Boolean, unlike the isPackage wrappers.
     */
    public final boolean isGimbalApp() { return isVelronorGimbal(); }

    /**
     * True once some code has stored a non-null dataStore; the volatile field makes the latest
     * write visible here.
     */
    public final boolean isGimbalConnected() { return dataStore != null; }

    /** Brand switches that read the static brand, as isVelronorBrand does. */
    public static boolean isPartnerBrand() { return brand.equals(Brand.Qinlan); }
    public static boolean isOemBrand() { return brand.equals(Brand.OM); }
    public static boolean isDefaultFlavor() { return brand.equals(Brand.Aldetro); }
    /**
     * True for every brand except the default constant, the opposite of isDefaultFlavor;
     * isBrandedBuild gives the same answer.
     */
    public static boolean isBrandVersion() { return !brand.equals(Brand.Aldetro); }
    public static boolean isBrandedBuild() { return isBrandVersion(); }
    public static boolean isCompactMode() { return brand.equals(Brand.ASUS); }
    public static boolean isExtraIconsEnabled() { return brand.equals(Brand.NEEWER); }

    /**
     * The placeholder hosts the code names (*.example, 203.0.113.25) are never called as such: the
     * setting "app.host" (a system property, e.g. "http://127.0.0.1:8080/") takes the place of the
     * scheme, host and port, and the path stays. Without the setting the URL is kept.
     */
    public static String hostUrl(String url) {
        String host = System.getProperty("app.host");
        if (TextUtils.isEmpty(host) || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/?#]*/?", host.endsWith("/") ? host : host + "/");
    }

    /**
     * Builds the loader only on the first call. Its URL is the host base plus appInfo-, the last
     * package segment, .json and a millisecond timestamp query, so the URL differs on each launch;
     * a package ending in hangjing requests appInfo-hangjing.json?t= followed by the current time.
     * Later calls reuse appInfoLoader.
     */
    public final void initAppInfo() {
        if (appInfoLoader == null) {
            if (ServiceConfig.instance == null) {
                ServiceConfig.instance = new ServiceConfig();
            }
            // The last package segment selects the app info file
            String[] packageParts = getPackageName().split("\\.");
            String appInfoUrl = StringHelper.concat(hostUrl("http://gimbal.example/"),
                    "appInfo-" + packageParts[packageParts.length - 1] + ".json?t=" + new Date().getTime());
            if (ServiceConfig.instance == null) {
                ServiceConfig.instance = new ServiceConfig();
            }
            ServiceConfig config = ServiceConfig.instance;
            EglRequestHolder request = new EglRequestHolder(3);
            request.handle = appInfoUrl;
            config.networkClient = request;
            config.logger = new MediaUtils();
            TaskLauncher loader = new TaskLauncher();
            loader.executorSource = config;
            loader.callbackHolder = new CacheConfig();
            appInfoLoader = loader;
        }
        // A started loader ends the call here, before the tracker is registered and before the
        // delayed task is posted.
        if (appInfoLoader.started) {
            return;
        }

        ActivityTracker tracker = ActivityTracker.instance;
        Context appContext = this.getApplicationContext();
        ((Application) appContext.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker.instance);
        tracker.appContext = appContext.getApplicationContext();
        // new Handler() uses the looper of the calling thread, which is the main thread when
        // onCreate calls this; the task runs 2000 ms later.
        new Handler().postDelayed(new ActionRunnable(this, 26), 2000);
    }

    /**
     * Compares the first locale in the current configuration with the one LocaleHelper returns. On
     * a mismatch it makes the saved locale the process default for both LocaleList and Locale,
     * creates a context configured with it for super, and also updates the base resources in
     * place. When the locales match, the base context is passed on unchanged.
     */
    @Override
    public final void attachBaseContext(Context base) {
        Context resources = base;
        // 获取保存下来的语言
        if (!resources.getResources().getConfiguration().getLocales().get(0)
                .equals(LocaleHelper.getLocale(base))) {
            Locale locale = LocaleHelper.getLocale(base);
            Resources res = base.getResources();
            Configuration configuration = new Configuration(res.getConfiguration());
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            resources = base.createConfigurationContext(configuration);
            res.updateConfiguration(configuration, res.getDisplayMetrics());
            Locale.setDefault(locale);
        }
        super.attachBaseContext(resources);
        // Only Android versions below 11 have their hidden API restrictions lifted
        int androidVersion = -1;
        try {
            // When the release has a dot, only its first character is parsed, so "9.0" gives 9 and
            // "8.1.0" gives 8. A release without a dot, such as "12", is parsed whole. Non-numeric
            // text is printed and leaves -1.
            String version = Build.VERSION.RELEASE;
            if (version.contains(".")) {
                version = version.substring(0, 1);
            }
            androidVersion = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // -1 from a failed parse skips the unseal, as does any version of 11 or above. A
            // failure inside unseal is printed and startup continues.
            if (androidVersion > 0 && androidVersion < 11) {
                Reflection.unseal(base);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        Resources resources = getResources();
        brand = DefaultSettings.DEFAULT_VALUE;

        int statusBarScreenWidth;
        int statusBarScreenHeight;
        WindowManager windowManager = (WindowManager) instance.getSystemService(android.content.Context.WINDOW_SERVICE);
        if (windowManager == null) {
            statusBarScreenWidth = instance.getResources().getDisplayMetrics().widthPixels;
            statusBarScreenHeight = instance.getResources().getDisplayMetrics().heightPixels;
        } else {
            Point point = new Point();
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(point);
            statusBarScreenWidth = point.x;
            statusBarScreenHeight = point.y;
        }

        // The firmware manager is created for this context and given its state callback before
        // analytics start.
        FirmwareManager.getInstance(this);
        FirmwareManager.doStateCallBack = new CallbackAdapter(this, 15);
        AppConfig.getInstance().init(this);
        try {
            // The pre-init runs on every launch. The full init runs when the policy has been
            // accepted or when the device locale is not Chinese; otherwise only the pre-init has
            // run when onCreate ends.
            initUmeng(true);
            boolean isAgreeProtocolPolicy = AppPreferences.isProtocolPolicyAccepted(getApplicationContext());
            if (isAgreeProtocolPolicy) {
                initUmeng(false);
            } else {
                if (!ScreenUtils2.isChineseLocale(getApplicationContext())) {
                    initUmeng(false);
                }
            }
            // In the same try, so an exception from the analytics setup skips registering
            // AppLifecycleTracker.
            registerActivityLifecycleCallbacks(new AppLifecycleTracker(MyApplication.this));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try: a failure here is printed without undoing the first block. The Kwai SDK
        // starts only when the manifest has a non-empty app id.
        try {
            AppInitializer.application = MyApplication.this;
            registerComponentCallbacks(new LocaleChangeListener());
            registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
            AppInitializer.callback = new MyApplicationCallback();
            String kwaiAppId = getKwaiAppId();
            if (!TextUtils.isEmpty(kwaiAppId)) {
                KwaiOpenSdkAuth.init(this);
            }
            FrescoInitializer.initialize(this);

            isOfficialBuild();

            // Called last, after all lifecycle and component callbacks are registered.
            initAppInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its check and reset; its return value is not needed
        // here.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 当手机剩余内存低的时候调用
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // A request only; the runtime may run a collection later or not at all.
        System.gc();
    }

    // 当系统中有获取的 trim 内存等级的时候调用，主要进行内存管理
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
