/*
 * Plays the Dart side of the Flutter quote control against the native host, with both sides on one
 * engine's Dart messenger. setUp builds engine bindings, asks the platform-view factory for a
 * "platform_hq_view" and opens a Dart-side MethodChannel of the same name. Messages go out as
 * FlutterInvokeNative calls on that channel. Native replies come back as TDXMSG_CALL_BACK calls
 * that are recorded in mCallBacks, so each test sends a message, works any dialog it opens and
 * then reads the newest callback of the expected type.
 */
package com.syvitix.hq.flutterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AppLauncher;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.enginegroup.EngineBindings;
import io.flutter.platformview.AndroidHqView;
import io.flutter.platformview.SharePlatformPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

/**
 * The Flutter quote control's messages, sent as the control sends them (FlutterInvokeNative on the
 * platform view's channel), and the Flutter host: engine bindings, the platform-view factory and
 * the channel answers. The Dart side is played through the engine's Dart messenger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FlutterCtrlMsgTest {
    private TdxAndroidActivity mActivity;
    private FlutterEngine mEngine;
    private PlatformView mHqView;
    /**
     * Dart end of the current quote view's channel; every createHqView call replaces it, so send
     * always targets the view created last.
     */
    private MethodChannel mDart;
    private final List<JSONObject> mCallBacks = new ArrayList<>();   // TDXMSG_CALL_BACK 收到的消息

    /** What a MethodChannel call answered. */
    private static class Answer implements MethodChannel.Result {
        /**
         * Empty until the native side answers, so a kind of "" means no reply arrived.
         */
        String kind = "";
        Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            // Only the error code is kept; the message and details are dropped.
            value = errorCode;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    @Before
    public void setUp() {
        mActivity = AppLauncher.launch();
        // The bindings' own native handler simply succeeds; the tests here exercise the platform
        // view's channel, not that one.
        EngineBindings bindings = new EngineBindings(mActivity, (call, result) -> result.success(null), "hqPage", "{}", false);
        mEngine = bindings.getFlutterEngine();
        // The default view uses channel hq_fxt with no action, which the factory test expects to
        // give the K-line view type.
        mHqView = createHqView("hq_fxt", "");
    }

    // The Dart page asks for a "platform_hq_view" of 招商银行 with its own channel
    private PlatformView createHqView(String channel, String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("methodChannelName", channel);
        params.put("action", action);
        HashMap<String, Object> code = new HashMap<>();
        code.put("ZQCODE", "600036");
        code.put("ZQNAME", "招商银行");
        code.put("ZQSETCODE", 1);
        params.put("codeList", code);
        // The factory reads methodChannelName, action and codeList from this map; codeList is one
        // code map, not a list.
        PlatformView view = mEngine.getPlatformViewRegistry().createView(mActivity, "platform_hq_view", params);
        // The handler is set only after the view exists, so callbacks sent while the view is being
        // built are not recorded.
        mDart = new MethodChannel(mEngine.getDartExecutor().getDartMessenger(), channel);
        mDart.setMethodCallHandler((call, result) -> {
            // Only TDXMSG_CALL_BACK payloads are recorded, parsed as JSON; other calls are
            // answered with success and ignored.
            if ("TDXMSG_CALL_BACK".equals(call.method)) {
                try {
                    mCallBacks.add(new JSONObject((String) call.arguments));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
            result.success(null);
        });
        return view;
    }

    private Answer send(String msgType, JSONObject param0) throws JSONException {
        JSONObject msg = new JSONObject().put("MSGTYPE", msgType);
        // PARAM0 travels as a JSON string nested inside the message, not as an object, matching
        // how the control sends it.
        if (param0 != null)
            msg.put("PARAM0", param0.toString());
        return send(msg);
    }

    private Answer send(JSONObject msg) {
        Answer answer = new Answer();
        mDart.invokeMethod("FlutterInvokeNative", msg.toString(), answer);
        // The native handler may post its work, so the looper is drained before the answer and
        // callbacks are read.
        AppLauncher.idle();
        return answer;
    }

    private JSONObject callBack(String msgType) {
        // Searches newest first, so after repeated sends it returns the latest reply of that type,
        // or null if none came.
        for (int i = mCallBacks.size() - 1; i >= 0; i--)
            if (msgType.equals(mCallBacks.get(i).optString("MSGTYPE")))
                return mCallBacks.get(i);
        return null;
    }

    private static View latestDialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the expected dialog did not open or was already closed.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void factoryCreatesNativeQuoteViewAndInvokeIsAnswered() throws Exception {
        assertTrue(mHqView instanceof AndroidHqView);
        assertTrue(mHqView.getView().getTag() instanceof UIFlutterHqCtrlView);
        // The view's tag holds the native control, and its mViewType follows the action: empty
        // gives VIEWTYPE_FXT.
        assertEquals(UIFlutterHqCtrlView.VIEWTYPE_FXT, ((UIFlutterHqCtrlView) mHqView.getView().getTag()).mViewType);
        assertTrue(AppLauncher.visibleTexts(mHqView.getView()).get(0).contains("招商银行"));
        // LAB_ZST gives VIEWTYPE_ZST; this also moves mDart onto the hq_zst channel for the sends
        // below.
        assertEquals(UIFlutterHqCtrlView.VIEWTYPE_ZST,
                ((UIFlutterHqCtrlView) createHqView("hq_zst", "LAB_ZST").getView().getTag()).mViewType);

        Answer answer = send("HIDEXXPK", new JSONObject().put("HIDE", 1));
        assertEquals("success", answer.kind);
        // A handled message answers with the method name itself, FlutterInvokeNative, as its
        // success value.
        assertEquals("FlutterInvokeNative", answer.value);
        assertEquals(1, callBack("MT_HideShowXxpk").getInt("HIDE"));

        Answer other = new Answer();
        // Any method other than FlutterInvokeNative on the view channel gets notImplemented.
        mDart.invokeMethod("Unknown", "{}", other);
        assertEquals("notImplemented", other.kind);
    }

    @Test
    public void engineBindingsRunEntrypointAndCarryCalls() {
        List<MethodCall> calls = new ArrayList<>();
        EngineBindings bindings = new EngineBindings(mActivity, (call, result) -> {
            calls.add(call);
            result.success("done:" + call.method);
        }, "zxgPage", "{\"ZQCODE\":\"600036\"}", false);
        FlutterEngine engine = bindings.getFlutterEngine();
        assertEquals("zxgPage", engine.getDartExecutor().getEntrypoint().dartEntrypointFunctionName);
        // The entry-point arguments are the single JSON string passed to the bindings, unchanged.
        assertEquals(Collections.singletonList("{\"ZQCODE\":\"600036\"}"), engine.getDartExecutor().getEntrypointArgs());
        assertTrue(engine.getPlugins().has(SharePlatformPlugin.class));

        MethodChannel dart = new MethodChannel(engine.getDartExecutor().getDartMessenger(), "tdxFlutterCallNativeChannel");
        Answer before = new Answer();
        dart.invokeMethod("openItem", "SY", before);
        assertEquals("notImplemented", before.kind);   // no handler until attach()

        // attach() installs the bindings' handler on tdxFlutterCallNativeChannel; before it the
        // same call went unhandled.
        bindings.attach();
        Answer answer = new Answer();
        dart.invokeMethod("openItem", "SY", answer);
        assertEquals("done:openItem", answer.value);
        assertEquals("SY", calls.get(0).arguments);

        // detach() destroys the engine, so the bindings cannot be attached again.
        bindings.detach();
        assertTrue(engine.isDestroyed());
    }

    @Test
    public void fxtSetZbOpensIndicatorDialogAndChoiceReturnsToControl() throws Exception {
        // Collects what the web side gets on HqCtrlCheckZB, which is published only when the
        // dialog closes.
        List<String> web = AppLauncher.subscribe("HqCtrlCheckZB");
        send("FXTSETZB", new JSONObject().put("TYPE", "FXT").put("ASSIT", 1).put("AC1", "MACD"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = latestDialogView();
        assertTrue(AppLauncher.visibleTexts(view).contains("副图指标"));

        // 对话框开着时再来的设置指标消息不再弹出
        send("ZSTSETZB", new JSONObject().put("TYPE", "FST").put("ASSIT", 1));
        // While one indicator dialog is open a second set request is ignored, so the newest dialog
        // is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        AppLauncher.tap(view, "KDJ");
        // Picking an indicator replies at once with the TYPE and ASSIT from the request plus the
        // chosen code.
        JSONObject setZb = callBack("MT_HqggSetCtrlZb");
        assertEquals("FXT", setZb.getString("TYPE"));
        assertEquals(1, setZb.getInt("ASSIT"));
        assertEquals("KDJ", setZb.getString("ZBCODE"));

        AppLauncher.tap(view, "关闭");
        assertFalse(dialog.isShowing());
        // The close publishes the dialog's TYPE once, giving a single "FXT" entry.
        assertEquals(Collections.singletonList("FXT"), web);

        // 关闭后可再打开
        send("ZSTSETZB", new JSONObject().put("TYPE", "FST").put("ASSIT", 1));
        // After the close a new request opens a fresh dialog, here the intraday list that includes
        // LB.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(AppLauncher.visibleTexts(latestDialogView()).contains("LB"));
    }

    @Test
    public void setDjZqChoosesOverlayIndex() throws Exception {
        send("SETDJZQXX", new JSONObject().put("TYPE", "FST").put("CODE", "600036").put("SETCODE", 1));
        // Choosing the overlay index sends two callback types and saves the code under DJZQ_ plus
        // the request TYPE.
        AppLauncher.tap(latestDialogView(), "上证指数");
        assertEquals("999999", callBack("MT_HqggCheckDjZq").getString("ZQCODE"));
        assertEquals("999999", callBack("MT_CheckDjZq").getString("ZQCODE"));
        assertEquals("999999", new tdxSharedReferences(mActivity).getStringValue("DJZQ_FST"));
    }

    @Test
    public void quickSettingOpensKlineOverlay() throws Exception {
        send(new JSONObject().put("MSGTYPE", "MT_HqggQuickSetting").put("runTag", "USERSET.HQGG.FXT.DJ")
                .put("ZQCODE", "399001").put("ZQSETCODE", 0));
        View view = latestDialogView();
        assertTrue(AppLauncher.visibleTexts(view).contains("品种叠加"));
        assertFalse(AppLauncher.visibleTexts(view).contains("深证成指"));   // 图上的证券本身不可叠加
        AppLauncher.tap(view, "创业板指");
        // The K-line overlay choice is saved under DJZQ_FXT, matching the runTag's FXT part.
        assertEquals("399006", new tdxSharedReferences(mActivity).getStringValue("DJZQ_FXT"));
    }

    @Test
    public void setFxtFqSendsChosenState() throws Exception {
        List<String> web = AppLauncher.subscribe("setklinefqstate");
        send("SETFXTFQ", new JSONObject().put("FqMark", 0));
        AppLauncher.tap(latestDialogView(), "后复权");
        // The choice is published as a string; the third option is expected to give "2".
        assertEquals(Collections.singletonList("2"), web);
    }

    @Test
    public void xzDrFstDayStoresDays() throws Exception {
        send("XZDRFSTDAY", new JSONObject().put("TYPE", "DRZST"));
        AppLauncher.tap(latestDialogView(), "4日");
        // The day count is stored as an int under DRFSTDAY, so "4日" becomes 4.
        assertEquals(4, new tdxSharedReferences(mActivity).getIntValue("DRFSTDAY", 0));
    }

    @Test
    public void fxtQxbdShowsRangeData() throws Exception {
        send("FXTQXBD", new JSONObject().put("TITLE", "区间统计").put("涨幅", "5.02%"));
        List<String> texts = AppLauncher.visibleTexts(latestDialogView());
        assertTrue(texts.contains("区间统计"));
        // Every key other than TITLE is shown as one "key: value" line.
        assertTrue(texts.contains("涨幅: 5.02%"));
    }

    @Test
    public void recreateHisZstAndUserSetCut() throws Exception {
        // The recreate flag is cleared first so the assert below can only pass because of the
        // message.
        PackFunc.NotifyHqggRecreate(false);
        send(new JSONObject().put("MSGTYPE", "MT_NotifyHqggRecreate"));
        assertTrue(PackFunc.IsHqggRecreate());

        send("MT_SetHisZstInfo", new JSONObject().put("Date", 20261215));
        // The Date sent is stored as-is and read back through NativeFunc.AS_GetHisZstInfo().
        assertEquals(20261215, NativeFunc.AS_GetHisZstInfo());

        // 快捷设置页 SET_StockTool 不在框架配置中: 不打开任何界面
        Object viewBefore = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        // The message is still answered with success even though no view opens.
        assertEquals("success", send(new JSONObject().put("MSGTYPE", "TAPUSERSETCUT")).kind);
        assertSame(viewBefore, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
    }

    @Test
    public void jyBsDataHandsTradeMarksAndCostLineToControl() throws Exception {
        View root = mActivity.getWindow().getDecorView();
        // Trade data only exists after signing in; the order below goes through the signed-in
        // trade session.
        AppLauncher.signInToTrade(root);
        // 买入 100 股招商银行 (同委托界面的 202 请求), 委托后交易数据需重新查询
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("jysession", "TradeServ.202",
                "[{\"140\":\"600036\",\"100\":\"1\",\"130\":\"0\",\"145\":\"33.71\",\"144\":\"100\"}]", "", null);
        AppLauncher.idle();
        // Reloads the buy/sell records after the order so the new fill is visible to the next
        // message.
        tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(false);
        AppLauncher.idle();

        send("HQGGJYBSDATA", new JSONObject().put("FROM", "FXT").put("ZQCODE", "600036").put("ZQSETCODE", 1));
        // The cost line arrives as a JSON string inside DATA, e.g. (31.2 * 2000 + 33.71 * 100) /
        // 2100 = 65771 / 2100, about 31.3195, checked as 31.32.
        JSONObject cccbx = new JSONObject(callBack("MT_HqggSetJyCccbx").getString("DATA"));
        // 成本 (31.2*2000 + 33.71*100) / 2100
        assertEquals(31.32, cccbx.getDouble("CBJ"), 0.001);
        assertEquals(2100, cccbx.getLong("GPSL"));
        JSONObject bst = callBack("MT_HqggSetJyBSTData");
        assertEquals("FXT", bst.getString("FROM"));
        JSONArray marks = new JSONObject(bst.getString("DATA")).getJSONArray("BSLIST");
        assertEquals(1, marks.length());
        assertEquals("B", marks.getJSONObject(0).getString("BS"));
        assertEquals(33.71, marks.getJSONObject(0).getDouble("PRICE"), 0.001);

        // 没有持仓的证券: 成本线为空
        send("HQGGJYBSDATA", new JSONObject().put("FROM", "ZST").put("ZQCODE", "601318").put("ZQSETCODE", 1));
        // With no holding, DATA is an empty string rather than an empty object, while the mark
        // list is an empty BSLIST.
        assertEquals("", callBack("MT_HqggSetJyCccbx").getString("DATA"));
        assertEquals(0, new JSONObject(callBack("MT_HqggSetJyBSTData").getString("DATA")).getJSONArray("BSLIST").length());
    }

    @Test
    public void disposeExitsViewAndClosesChannel() {
        // dispose() removes the view's channel handler, so later calls on it go unanswered.
        mHqView.dispose();
        Answer answer = new Answer();
        mDart.invokeMethod("FlutterInvokeNative", "{\"MSGTYPE\":\"HIDEXXPK\"}", answer);
        // notImplemented here shows the handler is gone, yet getView() still returns the old view.
        assertEquals("notImplemented", answer.kind);
        assertNotNull(mHqView.getView());
    }
}
