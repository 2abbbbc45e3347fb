/*
 * Robolectric tests that drive the logic layer through ApiConfig.init, where each start call
 * stands for one app launch. They check the effects through the lines Log receives under the tag
 * LogUtils, read back by logged, and through preferences, the generated server URLs and the
 * activities started. The ad tests reach the tracking listener as the first listener on the
 * MediationManager. The update test serves an APK from a local HttpServer and waits for the
 * installer intent on the main looper.
 */
package cm.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cm.lib.utils.EncryptUtils;
import cm.lib.utils.PrefUtils;
import cm.logic.update.ApkUpdater;
import cm.logic.update.UpdateDialogReporter;
import cm.logic.utils.ApiConfig;
import cm.logic.utils.AppConfig;
import cm.logic.utils.InstanceHelper;
import cm.logic.utils.PolicyDialogReporter;
import cm.mediation.china.core.mediation.im.SimpleMediationListener;
import cm.mediation.china.core.mediation.in.MediationAd;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogicTest {

    // as an app does; debug turns uploads off and the local log on
    private static Application start(boolean debug, boolean subdomain) {
        // Calling this twice in a test counts as two launches, which is why
        // firstLaunchReportsPhoneStatePermission sees launch counts 1 and then 2.
        AppConfig config = new AppConfig();
        config.setDomain("localhost");
        config.setUseSubdomain(subdomain);
        config.setDebug(debug);
        // The domain localhost is what the URL assertions in serverUrls build on.
        ApiConfig.init(RuntimeEnvironment.getApplication(), config, true);
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the text after "event " from every matching log line, one per line, or an empty
     * string when none match. For example, the message app/launch {"count":1} yields {"count":1}
     * followed by a newline for event app/launch.
     */
    private static String logged(String event) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtils")) {
            // The trailing space stops one event from matching a longer event name that starts
            // with the same text.
            if (item.msg.startsWith(event + " ")) {
                lines.append(item.msg.substring(event.length() + 1)).append('\n');
            }
        }
        return lines.toString();
    }

    @Test
    public void firstLaunchReportsPhoneStatePermission() {
        start(true, false);
        start(true, false);
        // Over two starts, sealed/state is logged only once, with state 2 while READ_PHONE_STATE
        // is not granted, whereas app/launch is logged on every start.
        assertEquals("{\"state\":2,\"type\":7}\n", logged("sealed/state"));
        assertEquals("{\"count\":1}\n{\"count\":2}\n", logged("app/launch"));
    }

    @Test
    public void firstLaunchReportsGrantedPhoneStatePermission() {
        // The permission is granted before start, so the one sealed/state report carries state 0
        // instead of 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start(true, false);
        assertEquals("{\"state\":0,\"type\":7}\n", logged("sealed/state"));
    }

    private static String urls() {
        // The six URLs are joined in the same order as the placeholders in serverUrls' format
        // string.
        return ApiConfig.getConfigUrl() + " " + ApiConfig.getCountryUrl() + " " + ApiConfig.getLogUrl() + " "
                + ApiConfig.getCrashUrl() + " " + ApiConfig.getRetentionUrl() + " " + ApiConfig.getIpuUrl();
    }

    @Test
    public void serverUrls() {
        // %1$s is the config and country host, %2$s the log and crash host, and %3$s the retention
        // and ipu host.
        String urls = "%1$s/api/v7/config/cm.logic %1$s/api/v7/country/cm.logic %2$s/api/v7/log/cm.logic"
                + " %2$s/api/v7/crash/cm.logic %3$s/api/v7/toutiao/postload_retention/cm.logic %3$s/api/v7/toutiao/postload_ipu/cm.logic";
        start(true, true);
        assertEquals(String.format(urls, "https://conf.localhost", "https://log.localhost", "https://callback.localhost"), urls());
        // A second start with subdomains off shows that init recomputes every URL, not just the
        // first set.
        start(true, false);
        assertEquals(String.format(urls, "https://localhost", "https://localhost", "https://localhost"), urls());
    }

    @Test
    public void localLogSwitchIsKeptAcrossLaunches() {
        // With debug false, the local log starts off, so this first "off" click is not logged.
        Application application = start(false, false);
        PolicyDialogReporter.clickPolicyDialog("off");
        ApiConfig.setLocalLogEnabled(application, true);
        // The restart again passes debug false, yet the "on" click below is logged, so the switch
        // set just before survives the new init.
        start(false, false);
        PolicyDialogReporter.clickPolicyDialog("on");
        ApiConfig.setLocalLogEnabled(application, false);
        PolicyDialogReporter.clickPolicyDialog("off");
        assertEquals("{\"result\":\"on\"}\n", logged("policy_dialog/click"));
    }

    @Test
    public void updateDialogReport() {
        start(true, false);
        // The expected string depends on the order in which the reporter puts its four fields.
        UpdateDialogReporter.reportUpdateDialog("click", "force", "1.0", "1.1");
        assertEquals("{\"action\":\"click\",\"type\":\"force\",\"currentversion\":\"1.0\",\"updateversion\":\"1.1\"}\n",
                logged("update/dialog"));
    }

    @Test
    public void policyDialogReports() {
        start(true, false);
        PolicyDialogReporter.showPolicyDialog();
        PolicyDialogReporter.clickPolicyDialog("agree");
        // Showing the dialog logs no params, so the message ends in the text null.
        assertEquals("null\n", logged("policy_dialog/show"));
        assertEquals("{\"result\":\"agree\"}\n", logged("policy_dialog/click"));
    }

    private static SimpleMediationListener adTracker() {
        start(true, false);
        // The test takes the first listener that start registered on the MediationManager.
        return InstanceHelper.getMediationManager().getListeners().get(0);
    }

    private static MediationAd ad(String type, boolean reportEnabled) {
        // Only type and the reporting flag vary. Point(2, 3) is x 2 and layer 3, the ecpm is the
        // string 12.5, and the platform is pangle.
        return new MediationAd("home", "id1", type, "12.5", new MediationAd.Point(2, 3),
                new MediationAd.PlatformInfo("pangle", reportEnabled));
    }

    @Test
    public void adCallbacksUploadTheirEventsUnlessReportingIsOff() throws Exception {
        SimpleMediationListener tracker = adTracker();
        // Reporting is off for this ad, so this click adds nothing to ads/event; the five calls
        // that follow add one line each.
        tracker.onAdClicked(ad("banner", false));
        MediationAd ad = ad("banner", true);
        tracker.onAdClicked(ad);
        tracker.onAdClosed(ad);
        tracker.onAdComplete(ad);
        tracker.onAdImpression(ad);
        tracker.onAdReward(ad);
        StringBuilder actions = new StringBuilder();
        for (String line : logged("ads/event").split("\n")) {
            JSONObject event = new JSONObject(line);
            actions.append(event.get("ad_action")).append(' ');
            // Layer 3 comes before x 2 in this string, and the final true only means that a time
            // field is present.
            assertEquals("home id1 banner 3 2 12.5 true", event.get("ad_key") + " " + event.get("ad_id") + " " + event.get("ad_type")
                    + " " + event.get("ad_layer") + " " + event.get("ad_x") + " " + event.get("ad_ecpm") + " " + event.has("time"));
        }
        assertEquals("clicked close complete impression reward ", actions.toString());
        // Only onAdImpression counts an impression, so five callbacks leave the banner count at 1.
        assertEquals(1, PrefUtils.getInt("impression_count_banner", 0));
    }

    @Test
    public void firstRewardedImpressionIsReportedOnce() {
        SimpleMediationListener tracker = adTracker();
        tracker.onAdImpression(ad("rewarded_video", true));
        // A second impression of the same rewarded ad must not log ads/rewarded or sealed/ad
        // again, which the single-line expectations below check.
        tracker.onAdImpression(ad("rewarded_video", true));
        // The point is logged as the text (2,3), in x,layer order.
        assertEquals("{\"key\":\"home\",\"point\":\"(2,3)\",\"ad_id\":\"id1\",\"platform\":\"pangle\"}\n", logged("ads/rewarded"));
        assertEquals("{\"state\":0,\"type\":8,\"ad_id\":\"id1\",\"ecpm\":\"12.5\"}\n", logged("sealed/ad"));
        assertEquals(true, PrefUtils.getBoolean("is_first_reward_record", false));
    }

    // runs what is due on the main looper; the exit a second after the installer never is
    private static Intent nextStarted() throws InterruptedException {
        // The loop gives up after 1000 rounds, each with a 10 ms sleep, so about ten seconds, and
        // then fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no installer started");
    }

    // one test, as FileProvider keeps its roots for the process and each test has its own storage
    @Test
    public void apkIsDownloadedThenTheKeptFileInstalled() throws Exception {
        byte[] apk = "apk bytes".getBytes();
        // Port 0 lets the system pick a free port on loopback, which is read back when url is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // An array holds the count because the handler lambda cannot assign a captured local.
        int[] calls = {0};
        server.createContext("/app.apk", exchange -> {
            // the first download breaks off after its headers
            boolean cut = calls[0]++ == 0;
            // To HttpServer, a length of 0 means chunked, so throwing here leaves the body
            // unfinished rather than empty.
            exchange.sendResponseHeaders(200, cut ? 0 : apk.length);
            if (cut) {
                throw new IOException();
            }
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        start(true, false);
        float[] progress = new float[1];
        // These four calls use an empty URL, a path the server has no handler for, and the real
        // URL twice; the first download to reach the server is cut off.
        new ApkUpdater().startUpdate("", null);
        new ApkUpdater().startUpdate(url.replace("app", "missing"), null);
        new ApkUpdater().startUpdate(url, null);
        new ApkUpdater().startUpdate(url, value -> progress[0] = value);
        Intent intent = nextStarted();
        // Only one installer is started across the four calls.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The kept file is named by the digest of the download URL, under download_file_path/apks.
        String path = "download_file_path/apks/" + EncryptUtils.digest(url) + ".apk";
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), path).toPath()));
        // The listener's last value must be 1f, meaning the full download ran for the call that
        // had the listener.
        assertEquals(1f, progress[0], 0f);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The file is exposed through the cm.logic.provider authority under its external root,
        // with the same relative path.
        assertEquals("content://cm.logic.provider/external/" + path, intent.getData().toString());

        server.stop(0);
        // The server is stopped, so this installer can only come from the file already kept, and
        // its URI must match the first one.
        new ApkUpdater().startUpdate(url, null);
        assertEquals(intent.getData(), nextStarted().getData());
    }
}
