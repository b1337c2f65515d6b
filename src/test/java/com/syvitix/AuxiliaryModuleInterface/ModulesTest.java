/*
 * Exercises app modules end to end under Robolectric: the privacy consent dialog, the version
 * update box, the download helper against a local HTTP server, the pay module and framework web
 * calls. Each test starts the app through AppLauncher.launch or startWithoutRecordingConsent and
 * reaches a module by name through the tdxAppFuncs singleton. It observes results through listener
 * lists, subscriptions, shown dialogs and started intents. Background work is awaited with
 * waitFor, which polls a condition and drains the main looper between polls so that work queued on
 * the main thread can run.
 */
package com.syvitix.AuxiliaryModuleInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.tdxVersionUpdateMsgBox;
import com.syvitix.AndroidCore.ProxyActivity;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AppLauncher;
import com.syvitix.Control.tdxWebView;
import com.syvitix.download.DownloadHelper;
import com.syvitix.download.FileInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The modules from the app's start: privacy page and update prompt, the download manager against
 * a local HTTP server, payment against the Alipay stand-in and WeChat (not installed), and the
 * framework web calls answered by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ModulesTest {
    /**
     * The same singleton AppLauncher resets. A value a test sets on it stays set for whatever runs
     * next in the sandbox unless the test restores it, as the paid payment test does in finally.
     */
    private final tdxAppFuncs mFuncs = tdxAppFuncs.getInstance();

    @Test
    public void firstStartShowsThePrivacyPageUntilConsentIsRecorded() {
        startWithoutRecordingConsent();
        Dialog dialog = null;
        WebView page = null;
        // Scans every dialog shown so far and keeps the last one whose WebView holds the privacy
        // page.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (privacyPage(shown) != null) {
                dialog = shown;
                page = privacyPage(shown);
            }
        }
        assertNotNull("a dialog shows the privacy page", dialog);
        assertTrue(dialog.isShowing());
        // Requires the page's HTML file on disk under GetUserPath, not only a URL pointing at it.
        assertTrue(new File(tdxAndroidCore.GetUserPath() + "webApp/app/privacy/index.html").exists());
        assertFalse(mFuncs.IsAgreePrivacyPolicy(RuntimeEnvironment.getApplication()));

        // 同意 on the page
        ((tdxWebView.tdxAppBridge) shadowOf(page).getJavascriptInterface("tdxApp")).tdxOemNotify("{\"Agree\":1}");
        // idle runs what the bridge call queued before the dialog and the stored flag are checked.
        AppLauncher.idle();
        assertFalse(dialog.isShowing());
        assertTrue(mFuncs.IsAgreePrivacyPolicy(RuntimeEnvironment.getApplication()));

        // Dialogs from the first start stay in the list, so only the entries from index nShown on
        // belong to the second start.
        int nShown = ShadowDialog.getShownDialogs().size();
        startWithoutRecordingConsent();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = nShown; i < shown.size(); i++)
            assertNull("no privacy page on the second start", privacyPage(shown.get(i)));
    }

    @Test
    public void privacyGateKeepsTheNetworkStateFromThePage() {
        Application app = RuntimeEnvironment.getApplication();
        tdxModuleInterface framework = mFuncs.FindModuleInterfaceByName("tdxFrameworkModule");
        List<Object[]> answers = new ArrayList<>();
        mFuncs.SetAgreePrivacyPolicy(app, false);
        framework.tdxSetModuleWebCall(app, "tdxGetSystemNetStat", "", "cb", "page", listener(answers));
        // With consent off, the call answers at once with code 1 and the not-agreed text, so no
        // idle is needed.
        assertEquals(1, answers.get(0)[1]);
        assertEquals("用户未同意隐私协议", answers.get(0)[2]);

        mFuncs.SetAgreePrivacyPolicy(app, true);
        framework.tdxSetModuleWebCall(app, "tdxGetSystemNetStat", "", "cb", "page", listener(answers));
        assertEquals(0, answers.get(1)[1]);
        // With consent on, the code is 0 and the text is one of three network state names; which
        // one depends on the network state Robolectric reports.
        assertTrue(List.of("WIFI", "MOBILE", "NONE").contains((String) answers.get(1)[2]));
    }

    @Test
    public void onlyLocalPagesReachTheModules() {
        startWithoutRecordingConsent();
        WebView page = null;
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (privacyPage(shown) != null)
                page = privacyPage(shown);
        // The bridge is the object the page registered under the JavaScript interface name tdxApp,
        // the same object page script would call.
        tdxWebView.tdxAppBridge bridge = (tdxWebView.tdxAppBridge) shadowOf(page).getJavascriptInterface("tdxApp");
        bridge.tdxModuleCall("tdxFrameworkModule", "tdxGetSystemNetStat", "", "cb");
        AppLauncher.idle();
        // The answer comes back as a loaded javascript: URL that calls the given callback name.
        // Here it carries code 1, the code the framework gives while consent is not recorded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:cb(1,"));

        // a link followed out of the local page
        page.loadUrl("https://news.example/a.html");
        bridge.tdxModuleCall("tdxFrameworkModule", "tdxGetSystemNetStat", "", "cb");
        AppLauncher.idle();
        // After the page has loaded a remote URL, the same call loads no callback, so the last
        // loaded URL stays the remote one.
        assertEquals("https://news.example/a.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void newerServerVersionShowsTheUpdateBoxAndItsOkOpensTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lowers the installed versionName before launch, so the version check at start finds the
        // server's version newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        TdxAndroidActivity activity = AppLauncher.launch();

        // mUpdateMsgBox is private, so reflection reads it; null means no update box was created.
        Field field = TdxAndroidActivity.class.getDeclaredField("mUpdateMsgBox");
        field.setAccessible(true);
        tdxVersionUpdateMsgBox box = (tdxVersionUpdateMsgBox) field.get(activity);
        assertNotNull("the stand-in's 1.0.0 is newer than 0.9.0", box);
        Dialog dialog = box.getDialog();
        // The dialog is built but held back until its page has loaded.
        assertFalse("shown only when the page has loaded", dialog.isShowing());

        List<WebView> pages = new ArrayList<>();
        AppLauncher.collectViews(dialog.getWindow().getDecorView(), WebView.class, pages);
        WebView page = pages.get(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("webApp/app/tdx-update-tips/index.html?color="));
        // Fires the WebViewClient page-load callbacks, which Robolectric does not run by itself;
        // the reload and idle let the box act on them. After that the dialog shows and the last
        // URL is the tdxSetUpdateInfo call.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.loadUrl(url);
        AppLauncher.idle();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:tdxSetUpdateInfo('"));

        // The tap looks only inside the dialog's own decor view, and the click closes the dialog.
        AppLauncher.tap(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
        Intent next;
        // Other intents may have been started first, so started intents are popped until an
        // ACTION_VIEW one appears or none is left; null then fails the next assertion.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !Intent.ACTION_VIEW.equals(next.getAction()));
        assertNotNull("确定 opens the download page", next);
        assertEquals("https://download.example/tdxapp.apk", next.getDataString());
    }

    @Test
    public void downloadStateCodes() {
        // Pins the status codes as numbers. A new FileInfo starts as waiting (47) with size -1 and
        // position 0.
        assertEquals(45, FileInfo.DOWNLOAD_STATUS_PAUSE);
        assertEquals(46, FileInfo.DOWNLOAD_STATUS_COMPLETE);
        assertEquals(47, FileInfo.DOWNLOAD_STATUS_WAIT);
        FileInfo info = new FileInfo("http://127.0.0.1/a.bin", "/tmp/a.bin", 9);
        assertEquals(47, info.getDownloadStatus());
        assertEquals(-1, info.getSize());
        assertEquals(0, info.getDownloadLocation());
        // An id the download service has never seen answers -1.
        assertEquals(-1, DownloadHelper.getInstance().invokeServiceState(987654));
    }

    @Test
    public void downloadCompletesPausesResumesReportsProgressAndIsDeleted() throws Exception {
        // 256 KiB of random bytes from seed 7, so the content repeats between runs and the final
        // comparison catches any misplaced byte.
        byte[] data = new byte[256 * 1024];
        new Random(7).nextBytes(data);
        int nFirst = 64 * 1024;
        // Counted down only after the pause is requested, so the first response is held open and
        // the pause happens mid-transfer.
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 takes a free loopback port. The cached pool lets the blocked first exchange and
        // the resumed request be served at the same time.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/files/data.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Takes the start offset from a header such as bytes=65536-; with no header the whole
            // file is sent from 0.
            int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            // A resumed request gets 206 with Content-Range; resuming at 65536 gives bytes
            // 65536-262143/262144 and a length of 196608.
            if (start > 0)
                ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
            ex.sendResponseHeaders(start > 0 ? 206 : 200, data.length - start);
            try (OutputStream out = ex.getResponseBody()) {
                if (start == 0) {
                    // the first part, then wait until the test has paused the download
                    out.write(data, 0, nFirst);
                    out.flush();
                    // Waits at most 10 seconds; if the client has closed the connection, the next
                    // write throws and the catch ends the exchange quietly.
                    release.await(10, TimeUnit.SECONDS);
                    out.write(data, nFirst, data.length - nFirst);
                } else {
                    out.write(data, start, data.length - start);
                }
            } catch (IOException | InterruptedException e) {
                // the paused client closed the connection
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/data.bin";
            TdxAndroidActivity activity = AppLauncher.launch();
            tdxModuleInterface module = mFuncs.FindModuleInterfaceByName("tdxAuxiliaryModule");
            // Subscribed before any download action so no message is missed: infos gets state
            // messages, progress gets progress reports.
            List<String> infos = AppLauncher.subscribe("tdxDownLoadInfo");
            List<String> progress = AppLauncher.subscribe("tdxDownLoadInfoProgress");
            File file = new File(mFuncs.GetSdcardTmpPath(), "data.bin");
            // Removes a file left by an earlier run, so the download and the byte comparison start
            // from an empty slate.
            file.delete();

            module.tdxSetModuleActions(activity, "download_helper", new JSONObject().put("Url", url).toString(), null, null);
            // Polls until the service reports at least the first 64 KiB, all the server sends
            // before the latch.
            waitFor("the first part", () -> {
                FileInfo info = DownloadHelper.getInstance().invokeServiceProgress(url);
                return info != null && info.getDownloadLocation() >= nFirst;
            });

            module.tdxSetModuleActions(activity, "download_helper_progress",
                    new JSONObject().put("URL", new JSONArray().put(url)).toString(), null, null);
            // The request was answered with no wait, so the newest progress message is read at
            // once; its value under the URL key is itself a JSON string, hence the second parse.
            JSONObject entry = new JSONObject(new JSONObject(progress.get(progress.size() - 1)).getString(url));
            assertEquals(data.length, entry.getLong("filesize"));
            assertTrue(entry.getLong("downloadsize") >= nFirst);
            // The reported filename is data, without the .bin extension.
            assertEquals("data", entry.getString("filename"));
            // This notification id names the download in the later pause, start and delete
            // actions.
            int nId = entry.getInt("notifyid");

            // pause
            module.tdxSetModuleActions(activity, "download_helper", new JSONObject().put("Url", url)
                    .put("controlopen", "Paust").put("notifyid", String.valueOf(nId)).toString(), null, null);
            // The pause is requested while the server still blocks, and only then is the latch
            // released, so the client stops partway. The service reports paused as 45, and the
            // page gets state 2.
            release.countDown();
            waitFor("paused", () -> DownloadHelper.getInstance().invokeServiceState(nId) == 45);
            waitFor("state 2 to the page", () -> hasState(infos, 2));
            // Shows that the pause landed before the last byte.
            assertTrue(DownloadHelper.getInstance().invokeServiceProgress(url).getDownloadLocation() < data.length);

            // resume from where it stopped
            module.tdxSetModuleActions(activity, "download_helper", new JSONObject().put("Url", url)
                    .put("controlopen", "Start").put("notifyid", String.valueOf(nId)).toString(), null, null);
            // Completion is 46 to the service and state 1 to the page.
            waitFor("complete", () -> DownloadHelper.getInstance().invokeServiceState(nId) == 46);
            waitFor("state 1 to the page", () -> hasState(infos, 1));
            // A byte-for-byte match shows the resumed part was appended at the saved offset rather
            // than restarted or repeated.
            assertArrayEquals(data, Files.readAllBytes(file.toPath()));
            // The notification under the same id now carries the completion title.
            Notification done = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(nId);
            assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TITLE));

            // open: a viewer gets the file through the app's FileProvider
            module.tdxSetModuleActions(activity, "download_helper", new JSONObject().put("Url", url)
                    .put("controlopen", "OpenVideo").toString(), null, null);
            Intent video;
            // Pops the application's started intents until an ACTION_VIEW one appears.
            do {
                video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (video != null && !Intent.ACTION_VIEW.equals(video.getAction()));
            assertEquals("content", video.getData().getScheme());
            assertEquals("video/*", video.getType());

            // delete
            module.tdxSetModuleActions(activity, "download_helper", new JSONObject().put("Url", url)
                    .put("controlopen", "Delete").put("notifyid", String.valueOf(nId)).toString(), null, null);
            // Delete answers with no wait: its state 4, result 0 message is the last on
            // tdxDownLoadInfo. Afterwards the file and the service's record are both gone.
            JSONObject deleted = new JSONObject(infos.get(infos.size() - 1));
            assertEquals(4, deleted.getInt("state"));
            assertEquals(0, deleted.getInt("result"));
            assertFalse(file.exists());
            assertNull(DownloadHelper.getInstance().invokeServiceProgress(url));
        } finally {
            // Counting down again frees a handler that is still waiting if the test failed early;
            // stop(0) closes the server with no delay.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void paymentOfEitherTypeAnswersUnpaidAndLevel2StaysOff() throws Exception {
        TdxAndroidActivity activity = AppLauncher.launch();
        // Level2 is turned off first, so the assertions see only what the payment changes.
        mFuncs.SetLevel2Flag(0);
        List<String> answers = AppLauncher.subscribe("tdxWebPayReturnMSG");
        tdxModuleInterface pay = mFuncs.FindModuleInterfaceByName("tdxConfirmPayModule");

        // Pay type 0 returns #ProcessED# at once and answers later, hence waitFor. Unpaid, it
        // answers resultCode 6001 and Level2 stays 0.
        assertEquals("#ProcessED#", pay.tdxSetModuleActions(activity, "tdxConfirmPay", new JSONObject()
                .put("orderInfo", "app_id=2021&biz_content=L2").put("payType", 0).put("cid", "L2-1001")
                .put("L2Account", "13800000000").toString(), null, null));
        waitFor("Alipay's answer", () -> answers.size() == 1);
        assertEquals("6001", new JSONObject(answers.get(0)).getString("resultCode"));
        assertEquals(0, mFuncs.IsLevel2Login());

        // Pay type 1 takes its order as a JSON object under xml; its answer, resultCode -1,
        // arrives after idle, and Level2 stays 0.
        JSONObject order = new JSONObject().put("xml", new JSONObject().put("appid", "wx0").put("partnerid", "1")
                .put("prepayid", "p1").put("noncestr", "n").put("timestamp", "1").put("package", "Sign=WXPay").put("sign", "s"));
        pay.tdxSetModuleActions(activity, "tdxConfirmPay", new JSONObject().put("orderInfo", order.toString())
                .put("payType", 1).put("cid", "L2-1002").toString(), null, null);
        AppLauncher.idle();
        assertEquals(2, answers.size());
        assertEquals("-1", new JSONObject(answers.get(1)).getString("resultCode"));
        assertEquals(0, mFuncs.IsLevel2Login());
    }

    @Test
    public void aPaymentTheTestMarksPaidTurnsLevel2On() throws Exception {
        TdxAndroidActivity activity = AppLauncher.launch();
        mFuncs.SetLevel2Flag(0);
        List<String> answers = AppLauncher.subscribe("tdxWebPayReturnMSG");
        // With this switch on, the same type 0 payment answers 9000 and sets Level2 to 1. finally
        // turns the switch off and clears Level2 so neither reaches later tests.
        com.alipay.sdk.app.PayTask.SetPaidForTest(true);
        try {
            mFuncs.FindModuleInterfaceByName("tdxConfirmPayModule").tdxSetModuleActions(activity, "tdxConfirmPay",
                    new JSONObject().put("orderInfo", "app_id=2021").put("payType", 0).put("cid", "L2-1003").toString(), null, null);
            waitFor("Alipay's answer", () -> answers.size() == 1);
            assertEquals("9000", new JSONObject(answers.get(0)).getString("resultCode"));
            assertEquals(1, mFuncs.IsLevel2Login());
        } finally {
            com.alipay.sdk.app.PayTask.SetPaidForTest(false);
            mFuncs.SetLevel2Flag(0);
        }
    }

    @Test
    public void frameworkWebCallsAnswerFromTheStandIn() throws Exception {
        TdxAndroidActivity activity = AppLauncher.launch();
        tdxModuleInterface framework = mFuncs.FindModuleInterfaceByName("tdxFrameworkModule");
        List<Object[]> answers = new ArrayList<>();

        // Cluster 1 with TradeHost 0 answers code 0 after idle, with text containing 行情集群.
        framework.tdxSetModuleWebCall(activity, "tdxGetLoadInfoByClusterID", "{\"ClusterID\":1,\"TradeHost\":0}", "cb", "page", listener(answers));
        AppLauncher.idle();
        assertEquals(0, answers.get(0)[1]);
        assertTrue((String) answers.get(0)[2], ((String) answers.get(0)[2]).contains("行情集群"));

        // Cluster 9 answers -1 at once with the connection-failure text.
        framework.tdxSetModuleWebCall(activity, "tdxGetLoadInfoByClusterID", "{\"ClusterID\":9}", "cb", "page", listener(answers));
        assertEquals(-1, answers.get(1)[1]);
        assertEquals("建立连接失败", answers.get(1)[2]);

        // A parameter that is not JSON answers -1 with the parameter-error text.
        framework.tdxSetModuleWebCall(activity, "tdxGetLoadInfoByClusterID", "ClusterID=1", "cb", "page", listener(answers));
        assertEquals(-1, answers.get(2)[1]);
        assertEquals("参数错误", answers.get(2)[2]);

        // asset analysis: the stand-in's account has no permission, so its page opens and the
        // chart states stay unwritten
        AppLauncher.signInToTrade(activity.getWindow().getDecorView());
        // Needs the trade sign-in above. With TipInfo #GetCbxSupState#, the call opens a titled
        // dialog whose page is loaded with hasPermission=0.
        framework.tdxSetModuleWebCall(activity, "tdxCheckZcfxPermission", "{\"SwitchFlag\":0,\"TipInfo\":\"#GetCbxSupState#\"}",
                "cb", "page", listener(answers));
        AppLauncher.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("资产分析", shadowOf(dialog).getTitle().toString());
        List<WebView> pages = new ArrayList<>();
        AppLauncher.collectViews(dialog.getWindow().getDecorView(), WebView.class, pages);
        String url = shadowOf(pages.get(0)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("webApp/app/zcfx/index.html?hasPermission=0"));
        assertTrue(Files.readString(new File(url.substring("file://".length(), url.indexOf('?'))).toPath()).contains("尚未开通资产分析"));
        // Reading -1 with -1 as the default means CbxSupState was never written to the
        // preferences.
        assertEquals(-1, new tdxSharedReferences(activity).getIntValue("CbxSupState", -1));

        framework.tdxSetModuleWebCall(activity, "tdxCheckZcfxPermission", "SwitchFlag", "cb", "page", listener(answers));
        // A parameter that is not JSON answers -1, read from the newest entry.
        assertEquals(-1, answers.get(answers.size() - 1)[1]);
    }

    /** The launcher's start without AppLauncher's recorded consent. */
    private static TdxAndroidActivity startWithoutRecordingConsent() {
        // Only the trade login is reset, and consent keeps whatever is stored; that is how the
        // privacy test's second start finds consent already recorded.
        tdxAppFuncs.getInstance().SetJyLogin(false);
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        Intent next = shadowOf(proxy).getNextStartedActivity();
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class, next).setup().get();
        AppLauncher.idle();
        return activity;
    }

    private static WebView privacyPage(Dialog dialog) {
        // Matches a dialog by any WebView whose last loaded URL ends in the privacy page path; a
        // page that has since loaded another URL no longer matches.
        List<WebView> pages = new ArrayList<>();
        View decor = dialog.getWindow().getDecorView();
        AppLauncher.collectViews(decor, WebView.class, pages);
        for (WebView page : pages) {
            String url = shadowOf(page).getLastLoadedUrl();
            if (url != null && url.endsWith("webApp/app/privacy/index.html"))
                return page;
        }
        return null;
    }

    private static tdxModuleInterface.tdxModeuleWebCallListener listener(List<Object[]> answers) {
        // Stores each answer as function name, return code and text, so callers read index 1 and
        // index 2; page id, callback and param are dropped.
        return (szPageID, szFuncName, szCallBack, nRet, szRet, szParam) -> answers.add(new Object[]{szFuncName, nRet, szRet});
    }

    private static boolean hasState(List<String> infos, int nState) {
        // Iterates over a copy, so appends made by the subscription while this runs do not disturb
        // the loop.
        for (String info : new ArrayList<>(infos)) {
            try {
                // A message without state counts as -1 and never matches; a message that is not
                // JSON fails the test with its text.
                if (new JSONObject(info).optInt("state", -1) == nState)
                    return true;
            } catch (org.json.JSONException e) {
                throw new AssertionError(info);
            }
        }
        return false;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit, polled every 20 ms. idle between polls runs main-looper work queued by
        // background threads; a condition that depends on that work cannot turn true without it.
        long nEnd = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > nEnd)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            AppLauncher.idle();
        }
    }
}
