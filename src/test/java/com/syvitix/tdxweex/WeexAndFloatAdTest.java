/*
 * Robolectric tests that start the main activity through AppLauncher and drive the Weex module,
 * which is looked up by name in tdxAppFuncs. They check the components and modules that module
 * registers with the Weex engine, a K-line chart built inside a Weex page, and the floating video
 * ad run by FloatAdvUtil. Module calls go in as JSON strings through tdxSetModuleWebCall or
 * tdxSetModuleActions. Results come back through listeners, the page's fired-event list, message
 * subscriptions or window-manager state. Each test starts from a fresh activity built in setUp,
 * and tearDown clears the ad singleton so no ad window carries over.
 */
package com.syvitix.tdxweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AppLauncher;
import com.syvitix.View.UIWeexView;
import com.syvitix.View.mobileFxt;
import com.syvitix.floatAdv.FloatAdvUtil;
import com.syvitix.javaControl.TdxHqCtrlComponent;
import com.syvitix.javaControl.tdxQqTxBjComponent;
import com.syvitix.weex.module.TdxWebCallModule;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Weex module (registered on APPCREATED) and its code scan, the K-line view inside a Weex page, and the
 * floating video ad of the main activity, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WeexAndFloatAdTest {
    /**
     * The activity launched for the current test; tearDown also hands it to FloatAdvUtil.onStop.
     */
    private TdxAndroidActivity mActivity;

    @Before
    public void setUp() {
        // By the time launch returns, the app-created registration has run, which
        // moduleRegistersOnAppCreated depends on.
        mActivity = AppLauncher.launch();
    }

    @After
    public void tearDown() {
        // FloatAdvUtil is process-wide: later tests start without an ad
        FloatAdvUtil.getInstance().setVideoParam(null);
        // Calling onStop after clearing the parameters removes any ad window a test left attached,
        // since onStop is what takes the window down in floatAdShowsDragsAndCloses.
        FloatAdvUtil.getInstance().onStop(mActivity);
    }

    /**
     * Looks the module up by its registered name and casts it; if registration did not happen the
     * result is null, which callers then trip over.
     */
    private static tdxWeexModule weexModule() {
        return (tdxWeexModule) tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxWeexMODULE");
    }

    /**
     * Builds a component the way the Weex engine would, by calling reflectively the (instance,
     * parent, data) constructor of the class registered for szType. The parent is null, so the
     * component sits in no container, and an unregistered type fails with a NullPointerException.
     */
    private static WXComponent<?> newComponent(String szType, WXSDKInstance instance, BasicComponentData data) throws Exception {
        return WXSDKEngine.getComponent(szType)
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, data);
    }

    @Test
    public void moduleRegistersOnAppCreated() throws Exception {
        assertNotNull(weexModule());
        assertTrue(WXSDKEngine.isInitialized());
        assertSame(TdxWebCallModule.class, WXSDKEngine.getModule("webcall"));
        assertSame(TdxHqCtrlComponent.class, WXSDKEngine.getComponent("tdxZdyView"));
        assertSame(tdxQqTxBjComponent.class, WXSDKEngine.getComponent("QQTXBJ"));
        // The same view id is used in the next test to host a Weex page, so this checks that the
        // id maps to UIWeexView.
        assertTrue(UIViewManage.CreateViewBase(mActivity, 839319552, null) instanceof UIWeexView);

        WXComponent<?> qqtxbj = newComponent("QQTXBJ", new WXSDKInstance(mActivity), new BasicComponentData("1", "QQTXBJ", null));
        // The QQTXBJ class is used through TdxHqCtrlComponent, and its control type comes back as
        // the tag name it was registered under.
        assertEquals("QQTXBJ", ((TdxHqCtrlComponent) qqtxbj).GetHqCtrlType());
        assertNotNull(qqtxbj.createView());
    }

    @Test
    public void weexFxtViewChangesPeriodOnItsMessage() throws Exception {
        UIWeexView page = (UIWeexView) UIViewManage.CreateViewBase(mActivity, 839319552, null);
        // InitView must run before GetWXSDKInstance and GetInstanceId are used below; it gets a
        // main-looper handler so posted work runs when the looper idles.
        page.InitView(new Handler(Looper.getMainLooper()), mActivity);
        BasicComponentData data = new BasicComponentData("2", "tdxZdyView", null);
        // The HqCtrlType attribute picks the FXT chart; its period starts at DAY.
        data.getAttrs().put("HqCtrlType", "FXT");
        View host = newComponent("tdxZdyView", page.GetWXSDKInstance(), data).createView();
        List<mobileFxt> charts = new ArrayList<>();
        // Walks the created host view tree and collects every mobileFxt; the first one is the
        // chart under test.
        AppLauncher.collectViews(host, mobileFxt.class, charts);
        mobileFxt chart = charts.get(0);
        assertEquals("DAY", chart.GetZq());

        // A one-element array lets the lambda write the listener's nRet; -99 stays if the listener
        // is never called.
        int[] ret = {-99};
        tdxModuleInterface.tdxModeuleWebCallListener listener = (szPageID, szFuncName, szCallBack, nRet, szRet, szParam) -> ret[0] = nRet;
        // MsgParam is nested as a JSON string, not an object, and InstanceId routes the message to
        // this page's instance.
        JSONObject msg = new JSONObject().put("MsgType", "MT_HQ_WeexChangeFxtZq")
                .put("MsgParam", new JSONObject().put("ZQAction", "WEEK").toString()).put("InstanceId", page.GetInstanceId());
        weexModule().tdxSetModuleWebCall(mActivity, "tdxSendWeexViewMsg", msg.toString(), "cb", "page", listener);
        assertEquals(0, ret[0]);
        assertEquals("WEEK", chart.GetZq());
        // 页面也收到该消息
        List<String[]> events = page.GetFiredEventList();
        // The page records each fired event as a string array whose first element is the message
        // type; the newest is last.
        assertEquals("MT_HQ_WeexChangeFxtZq", events.get(events.size() - 1)[0]);

        // 不是K线周期的不换
        msg.put("MsgParam", new JSONObject().put("ZQAction", "FORTNIGHT").toString());
        weexModule().tdxSetModuleWebCall(mActivity, "tdxSendWeexViewMsg", msg.toString(), "cb", "page", listener);
        assertEquals("WEEK", chart.GetZq());

        // 副图预览 MACD, 主图回到 MA; 退出时恢复设置文件中的指标
        String szSub = chart.GetZb(1);
        // szSub is read before the preview so it can be compared after ExitView; assit 1 sends
        // MACD to sub-chart index 1.
        msg.put("MsgType", "MT_HQ_WeexSetFxtZb").put("MsgParam", new JSONObject().put("code", "MACD").put("assit", 1).toString());
        weexModule().tdxSetModuleWebCall(mActivity, "tdxSendWeexViewMsg", msg.toString(), "cb", "page", listener);
        assertEquals("MA", chart.GetZb(0));
        assertEquals("MACD", chart.GetZb(1));
        page.ExitView();
        assertEquals(szSub, chart.GetZb(1));
    }

    @Test
    public void sdjyOpensAndClosesItsWeexStrip() {
        List<Integer> states = new ArrayList<>();
        com.syvitix.javaControlV2.ITdxSdjyShowStateListener listener = states::add;
        // WeexOtherParam is itself an escaped JSON string inside the action's JSON parameter.
        weexModule().tdxSetModuleActions(mActivity, "tdxOpenWeexSdjy", "{\"WeexOtherParam\":\"{\\\"ZQCODE\\\":\\\"600000\\\"}\"}", listener, null);
        // Idling runs the posted main-looper work, after which the listener has reported 1 for
        // open; close then reports 0, making two entries in order.
        AppLauncher.idle();
        assertEquals(1, (int) states.get(0));
        weexModule().tdxSetModuleActions(mActivity, "tdxCloseWeexSdjy", "", null, null);
        AppLauncher.idle();
        assertEquals(2, states.size());
        assertEquals(0, (int) states.get(1));
    }

    @Test
    public void scannedScriptOrDebugCodeSwitchesNothingInAReleaseBuild() {
        // Each loop round runs one scan: the action returns #ProcessED# and starts a scan activity
        // for result, and receiveResult hands back the scanned text as SCAN_RESULT.
        for (String szCode : new String[]{"http://dev.example/?bundle=http://dev.example/app.js&debug=true",
                "http://dev.example/?_wx_devtool=ws://dev.example/debugProxy"}) {
            assertEquals("#ProcessED#", weexModule().tdxSetModuleActions(mActivity, "WeexScan", "", null, null));
            // Pops the scan intent from the activity's started-for-result queue, so each round
            // answers its own request.
            ShadowActivity.IntentForResult scan = shadowOf(mActivity).getNextStartedActivityForResult();
            shadowOf(mActivity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", szCode));
            AppLauncher.idle();
        }
        // After both scans the Weex environment statics are still at their defaults: dynamic mode
        // off and both URLs empty.
        assertFalse(WXEnvironment.sDynamicMode);
        assertEquals("", WXEnvironment.sDynamicUrl);
        assertEquals("", WXEnvironment.sRemoteDebugProxyUrl);
    }

    private View floatAdView() {
        // The ad is added as a window through the window manager, so its view is found among the
        // shadow window manager's views.
        ShadowWindowManagerImpl wm = Shadow.extract(mActivity.getWindowManager());
        for (View view : wm.getViews()) {
            List<TextureView> found = new ArrayList<>();
            AppLauncher.collectViews(view, TextureView.class, found);
            // A view counts as the ad only if it holds a TextureView and still has a parent; null
            // means no ad window is attached.
            if (!found.isEmpty() && view.getParent() != null)
                return view;
        }
        return null;
    }

    private static void touch(View view, int nAction, float x, float y) {
        // Down time and event time are both now; the event goes straight to the view's
        // dispatchTouchEvent and is recycled because obtain takes it from a pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, nAction, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void floatAdShowsDragsAndCloses() throws Exception {
        assertEquals(null, floatAdView());
        // subscribe returns a list that collects the payload of each MSG_TDX_VIDEO_JUMP message
        // sent after this point.
        List<String> clicked = AppLauncher.subscribe("MSG_TDX_VIDEO_JUMP");

        // 广告参数到了, 主界面重新显示时出现 (本地无视频文件)
        FloatAdvUtil util = FloatAdvUtil.getInstance();
        // The video file does not exist, yet the window is still shown; AdvWidth and AdvHeight
        // become the window's 300 by 400 layout size.
        util.setVideoParam(new JSONObject().put("VideoUrl", "file:///nonexistent/adv.mp4")
                .put("JumpUrl", "https://adv.example.com/a1").put("AdvDeId", "D1").put("AdvId", "A1")
                .put("AdvName", "新品推荐").put("AdvWidth", 300).put("AdvHeight", 400).toString());
        // onStop followed by onStart matches the main screen coming back, which is when a pending
        // ad window is added.
        util.onStop(mActivity);
        util.onStart(mActivity);
        AppLauncher.idle();
        View ad = floatAdView();
        assertNotNull(ad);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ad.getLayoutParams();
        assertEquals(300, lp.width);
        assertEquals(400, lp.height);

        // 拖动: 窗口跟着手指, 拖动中半透明
        touch(ad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(ad, MotionEvent.ACTION_MOVE, 300, 600);
        lp = (WindowManager.LayoutParams) ad.getLayoutParams();
        assertEquals(250, lp.x);
        assertEquals(550, lp.y);
        assertEquals(0.8f, ad.getAlpha(), 0.001f);
        touch(ad, MotionEvent.ACTION_UP, 300, 600);
        // A down, move and up sequence counts as a drag, so no jump message is sent.
        assertTrue(clicked.isEmpty());

        // 点击: 通知订阅者并打开广告链接
        touch(ad, MotionEvent.ACTION_DOWN, 60, 60);
        touch(ad, MotionEvent.ACTION_UP, 60, 60);
        AppLauncher.idle();
        assertEquals("A1", new JSONObject(clicked.get(0)).getString("AdvId"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新品推荐", shadowOf(dialog).getTitle().toString());
        List<WebView> webs = new ArrayList<>();
        AppLauncher.collectViews(dialog.getWindow().getDecorView(), WebView.class, webs);
        assertEquals("https://adv.example.com/a1", shadowOf(webs.get(0)).getLastLoadedUrl());

        // 关闭 (关闭按钮与主界面离开都走 onStop): 窗口移除
        util.onStop(mActivity);
        // A null parent shows the view was removed from the window manager, so floatAdView finds
        // nothing.
        assertFalse(ad.getParent() != null);
        assertEquals(null, floatAdView());
    }

    @Test
    public void floatAdVideoPlayedToItsEndIsReported() throws Exception {
        List<String> finished = AppLauncher.subscribe("MSG_TDX_VIDEO_FINISH");
        String szVideo = "file:///nonexistent/adv.mp4";
        // ShadowMediaPlayer plays only data sources registered with media info; here the duration
        // is 3000 ms and the preparation delay 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(szVideo), new ShadowMediaPlayer.MediaInfo(3000, 0));
        FloatAdvUtil util = FloatAdvUtil.getInstance();
        // No JumpUrl here; only the play-to-end report is checked.
        util.setVideoParam(new JSONObject().put("VideoUrl", szVideo).put("AdvDeId", "D1").put("AdvId", "A1")
                .put("AdvName", "新品推荐").put("AdvWidth", 300).put("AdvHeight", 400).toString());
        util.onStop(mActivity);
        util.onStart(mActivity);
        AppLauncher.idle();
        List<TextureView> videos = new ArrayList<>();
        AppLauncher.collectViews(floatAdView(), TextureView.class, videos);
        // Robolectric gives the TextureView no real surface, so the test calls its listener itself
        // with a SurfaceTexture; the finish report depends on this call.
        videos.get(0).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 300, 400);
        // Advancing the main-looper clock by 4 s passes the 3000 ms duration, so completion fires
        // and sends exactly one MSG_TDX_VIDEO_FINISH carrying AdvId.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, finished.size());
        assertEquals("A1", new JSONObject(finished.get(0)).getString("AdvId"));
    }
}
