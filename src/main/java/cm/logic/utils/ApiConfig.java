/*
 * Holds the app's server endpoints and runs the app-wide startup sequence. init copies values from
 * AppConfig into static fields, builds the per-package /api/v7 paths, then initialises library
 * contexts, JSON factories, channel, URL, encryption, SDK and logging helpers in order, followed
 * by services that start only in the main process. The URL getters read these statics, so they
 * give usable results only after init has run. Each URL is built either on a prefixed subdomain of
 * the configured domain or through UrlUtils.buildUrl, as useSubdomain decides.
 */
package cm.logic.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import cm.lib.LibContext;
import cm.lib.core.service.ApplicationService;
import cm.lib.core.service.InitService;
import cm.lib.tool.ToolSwitch;
import cm.lib.utils.ActivityTracker;
import cm.lib.utils.ChannelUtils;
import cm.lib.utils.EncryptUtils;
import cm.lib.utils.JsonUtils;
import cm.lib.utils.LaunchUtils;
import cm.lib.utils.LogUtils;
import cm.lib.utils.PermissionUtils;
import cm.lib.utils.PrefUtils;
import cm.lib.utils.ProcessUtils;
import cm.lib.utils.UrlUtils;
import cm.lib.utils.sdk.SdkHelper;
import cm.logic.AppContext;
import cm.logic.component.rtt.RTTAdTool;
import cm.logic.component.sealed.api.ISealed;
import cm.logic.module.init.LogicInitializer;
import cm.mediation.china.MediationContext;
import cm.push.PushContext;

public class ApiConfig {

    /**
     * The AppConfig last passed to init; null until init runs with a non-null application.
     */
    public static AppConfig config;

    public static String utmSource = "";
    public static boolean useSubdomain = false;

    private static String domain;
    private static String appKey;
    private static String channelCode;
    private static boolean debugMode;

    private static String configPath;
    private static String countryPath;
    private static String logPath;
    private static String crashPath;
    private static String postloadPath;
    private static String retentionPath;
    private static String upgradePath;
    private static String postloadDelayPath;
    private static String postloadRefusedPath;
    private static String postloadKeyPath;
    private static String ipuPath;

    /**
     * Uses the callback subdomain when subdomains are enabled, otherwise UrlUtils.buildUrl.
     */
    public static String getIpuUrl(){
        if (useSubdomain) {
            return buildHostUrl("callback") + ipuPath;
        } else {
            return UrlUtils.buildUrl(ipuPath);
        }
    }
    public static String buildHostUrl(String prefix) {
        return "https://" + prefix + "." + domain;
    }

    public static void init(Application application, AppConfig appConfig, boolean isTest) {
        // A null application skips everything, leaving config, domain and every path unset.
        if (application == null) {
            return;
        }
        config = appConfig;

        useSubdomain = appConfig.isUseSubdomain();
        domain = appConfig.getDomain();
        appKey = appConfig.getAppKey();
        channelCode = appConfig.getChannelCode();
        debugMode = appConfig.isDebug();
        utmSource = appConfig.getUtmSource();

        String packageName = application.getPackageName();
        // Every path ends with the package name, so each package gets its own endpoints under the
        // same API version.
        configPath = "/api/v7/config/" + packageName;
        countryPath = "/api/v7/country/" + packageName;
        logPath = "/api/v7/log/" + packageName;
        crashPath = "/api/v7/crash/" + packageName;
        postloadPath = "/api/v7/toutiao/postload/" + packageName;
        retentionPath = "/api/v7/toutiao/postload_retention/" + packageName;
        upgradePath = "/api/v7/upgrade/" + packageName;
        postloadDelayPath = "/api/v7/toutiao/postload_delay/" + packageName;
        postloadRefusedPath = "/api/v7/toutiao/postload_refused/" + packageName;
        postloadKeyPath = "/api/v7/toutiao/postload_key/" + packageName;
        ipuPath = "/api/v7/toutiao/postload_ipu/" + packageName;

        ToolSwitch.setEnabled(isTest);
        // The contexts are initialised before JsonUtils registers factories taken from each of
        // them.
        LibContext.init(application);
        AppContext.init(application);
        MediationContext.init(application);
        PushContext.init(application);
        JsonUtils.registerFactory(LibContext.getFactory());
        JsonUtils.registerFactory(MediationContext.getFactory());
        JsonUtils.registerFactory(AppContext.getFactory());
        JsonUtils.registerFactory(PushContext.getFactory());
        ChannelUtils.init(application, channelCode);
        UrlUtils.setDomain(domain);
        EncryptUtils.init(appKey);
        SdkHelper.init(appConfig.getSdkParams(), "");
        // Comes after the paths and domain are set because it needs getLogUrl and getCrashUrl; the
        // first boolean is the inverse of debug mode.
        LogUtils.init(application, !debugMode, shouldLogLocally(), getLogUrl(), getCrashUrl(), null);
        // Builds a referrer such as "utm_source=a&utm_medium=b" from the two AppConfig values.
        ChannelUtils.setReferrer("utm_source=" + appConfig.getUtmSource() + "&utm_medium=" + appConfig.getUtmMedium());

        // Everything below runs only in the main process; other processes get only the shared
        // setup above.
        if (ProcessUtils.isMainProcess(application)) {
            LaunchUtils.init(application);
            ActivityTracker.init(application);
            AppContext.getFactory().createInstance(RTTAdTool.class).init(application);
            LibContext.getFactory().createInstance(ApplicationService.class).init(application);
            LibContext.getFactory().createInstance(InitService.class).start();
            AdTracker.init();
            AppContext.getFactory().createInstance(LogicInitializer.class).start();

            // Runs after LaunchUtils.init so the launch count is available; on the first launch it
            // reports 0 if READ_PHONE_STATE is granted and 2 if not, with the fixed second
            // argument 7.
            if (LaunchUtils.getLaunchCount() == 1) {
                InstanceHelper.get(ISealed.class)
                        .reportState(PermissionUtils.hasPermission(application, Manifest.permission.READ_PHONE_STATE) ? 0 : 2, 7);
            }
        }

    }

    /**
     * Calls from other processes are ignored, so both the stored preference and the live LogUtils
     * setting change only in the main process.
     */
    public static void setLocalLogEnabled(Context context, boolean enable) {
        if (ProcessUtils.isMainProcess(context)) {
            PrefUtils.putBoolean("local_log_on", enable);
            LogUtils.setLocalLogEnabled(enable);
        }
    }

    /**
     * Debug mode always logs locally; otherwise the stored local_log_on preference decides,
     * defaulting to false.
     */
    private static boolean shouldLogLocally() {
        return debugMode || PrefUtils.getBoolean("local_log_on", false);
    }

    public static String getConfigUrl() {
        if (useSubdomain) {
            return buildHostUrl("conf") + configPath;
        } else {
            return UrlUtils.buildUrl(configPath);
        }
    }

    /**
     * Shares the conf subdomain with the config URL.
     */
    public static String getCountryUrl() {
        if (useSubdomain) {
            return buildHostUrl("conf") + countryPath;
        } else {
            return UrlUtils.buildUrl(countryPath);
        }
    }

    public static String getLogUrl() {
        if (useSubdomain) {
            return buildHostUrl("log") + logPath;
        } else {
            return UrlUtils.buildUrl(logPath);
        }
    }

    public static String getCrashUrl() {
        if (useSubdomain) {
            return buildHostUrl("log") + crashPath;
        } else {
            return UrlUtils.buildUrl(crashPath);
        }
    }

    /**
     * Uses the callback subdomain, the same host as the IPU URL.
     */
    public static String getRetentionUrl() {
        if (useSubdomain) {
            return buildHostUrl("callback") + retentionPath;
        } else {
            return UrlUtils.buildUrl(retentionPath);
        }
    }
}
