/*
 * Robolectric tests that launch the app through AppLauncher and drive its push handling, message
 * centre and column and tab editors. Results are read from the view manager's current view, the
 * shadow application's queue of started activities, posted notifications, toasts and answers
 * fetched back from the message service. setUp launches the main activity and empties the
 * started-activity queue, so each test sees only the intents it caused. A push click comes in
 * either as a tdxPushActivity built from an intent URI, or as a direct call on tdxRecPushMsg;
 * clearing mRootView makes the push path act as if the app were not running. Editor tests change
 * grids by dispatching taps into DraggableGridViewTop children, then check both the reopened
 * screen and what was saved.
 */
package com.syvitix.tdxMsgZx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxRecPushMsg;
import com.syvitix.AppLauncher;
import com.syvitix.javaControl.DraggableGridViewTop;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxthirdpushactivity.tdxPushActivity;
import com.syvitix.tdxthirdpusmodule.tdxPushUtil;
import com.syvitix.tdxthirdpusmodule.tdxThirdPushModule;
import com.syvitix.webzx.UIScrollWebZx;
import com.syvitix.webzx.UIWebZxEditView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Push messages, the message centre and the news-tab editor, from the app's start, against the
 * server stand-in's messages and columns and the HMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PushAndMessagesTest {
    /**
     * Goes into the payload's content field; tests expect it back as the tdxmsg_msgID extra, and
     * the message screen tests expect the message service to know this id.
     */
    private static final String MSG_ID = "20240614001";
    /**
     * Set as the title of every payload() result and of the notifier bundle; tests look for it as
     * the notification title, the msgtitle extra and visible text.
     */
    private static final String MSG_TITLE = "系统升级公告";
    /**
     * Main activity, launched fresh for each test by setUp.
     */
    private TdxAndroidActivity mActivity;
    /**
     * Decor view of the main activity; tap-by-text and visible-text lookups search below it.
     */
    private View mRoot;

    @Before
    public void setUp() {
        mActivity = AppLauncher.launch();
        mRoot = mActivity.getWindow().getDecorView();
        // Empties the queue so activities started by the launch itself are not picked up by later
        // calls to started().
        drainStarted();
    }

    /**
     * Advances the main looper's clock by ms, running messages posted with delays inside that
     * span, not only those already due.
     */
    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static UIViewBase curView() {
        // The screen the view manager treats as current; tests compare its class to learn which
        // screen a push or tap opened.
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void drainStarted() {
        // Each getNextStartedActivity call removes one queued intent, so the loop body is empty:
        // the condition does the draining.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /** The started activities of a class, oldest first (the list of started activities is emptied). */
    private static List<Intent> started(Class<?> cls) {
        // Intents of other classes, and those with no component, are removed without being kept,
        // so a later call cannot see them; a test needing two classes must take both from one
        // pass.
        List<Intent> found = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity 取出的是最近启动的一个: 插到前面, 得到先后顺序
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()))
                found.add(0, intent);
        return found;
    }

    /**
     * Title, abstract, content and source are set on every call; type and other are added only
     * when non-null, so tests can check the default type and the case with no extra routing data.
     */
    private static String payload(String szType, String szContent, String szOther) throws Exception {
        JSONObject theMsg = new JSONObject().put("title", MSG_TITLE).put("abstract", "6月15日凌晨系统升级")
                .put("content", szContent).put("source", "示例券商");
        if (szType != null)
            theMsg.put("type", szType);
        if (szOther != null)
            theMsg.put("other", szOther);
        return theMsg.toString();
    }

    /** The push click as the vendor push delivers it: an intent URI whose query is {"message": ...}. */
    private static tdxPushActivity deliverPush(String szPayload) throws Exception {
        // The payload string becomes the value of "message", so it is escaped once more inside the
        // outer JSON, and the whole JSON text is appended as the URI query without URL-encoding.
        String szQuery = new JSONObject().put("message", szPayload).toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tdxpush://push/notify?" + szQuery));
        intent.setClass(app(), tdxPushActivity.class);
        // setup() takes the activity through create, start and resume, so its intent handling
        // runs; AppLauncher.idle() then flushes what it posted to the main looper.
        tdxPushActivity theActivity = Robolectric.buildActivity(tdxPushActivity.class, intent).setup().get();
        AppLauncher.idle();
        return theActivity;
    }

    private static void setNotRunning() {
        // Clears the private mRootView of the app singleton by reflection; tests that call this
        // expect the push path to start TdxAndroidActivity with message extras instead of opening
        // the content view.
        ReflectionHelpers.setField(tdxAppFuncs.getInstance(), "mRootView", null);
    }

    private static List<DraggableGridViewTop> grids(View view) {
        List<DraggableGridViewTop> found = new ArrayList<>();
        AppLauncher.collectViews(view, DraggableGridViewTop.class, found);
        return found;
    }

    private static void tapChild(DraggableGridViewTop grid, int index) {
        View child = grid.getChildAt(index);
        // Aims at the child's centre in the grid's own coordinates, because getLeft and getTop are
        // relative to the grid that receives the events; a 100x40 child at left 20, top 0 is
        // tapped at (70, 20).
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time and is stamped 50 ms later, so the pair forms one
        // short tap on the same point.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppLauncher.idle();
    }

    /**
     * Child tags in display order; the column editor's children carry column id strings and the
     * news-tab editor's carry tdxWebZxInfo objects, as the assertions read them.
     */
    private static List<Object> tags(ViewGroup grid) {
        List<Object> found = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            found.add(grid.getChildAt(i).getTag());
        return found;
    }

    /** A message service request answered by the stand-in, read as the screens read it. */
    private static JIXCommon request(java.util.function.BiConsumer<MsgServiceManager, Integer> theReq) {
        // A one-element array lets the anonymous callback hand the answer back; it stays null if
        // no answer arrives before idle() returns.
        final JIXCommon[] theAns = new JIXCommon[1];
        MsgServiceManager theMgr = tdxAppFuncs.getInstance().GetMsgServiceManager();
        // The request id comes from GenReqObjID around this listener and is passed to the request,
        // so the answer is expected at OnRecTqlData.
        theReq.accept(theMgr, theMgr.GenReqObjID(new tdxTxInterface() {
            @Override
            public void OnRecTqlData(String tqlType, String packetName, int recIndiID, String requestStr,
                                     String requesterObject, JIXCommon item) {
                theAns[0] = item;
            }
        }));
        AppLauncher.idle();
        return theAns[0];
    }

    @Test
    public void pushModuleRegistersOnStartAndGetsAToken() {
        // Startup must have registered the push module under this exact name, and the push util
        // must create a tdxRecPushMsg as the receiving object.
        assertTrue(tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxThirdPushMODULE") instanceof tdxThirdPushModule);
        assertTrue(tdxPushUtil.getInstance().CreateRecPushMsgObject(mActivity) instanceof tdxRecPushMsg);

        // 华为手机: HMS 连接后取得 token, 交给消息服务
        ShadowBuild.setManufacturer("HUAWEI");
        // With the manufacturer set through ShadowBuild, the CopyFileFinish action is expected to
        // connect push and, after idling, leave push type 1 and a 32-character token in the
        // message service.
        tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxThirdPushMODULE")
                .tdxSetModuleActions(app(), "CopyFileFinish", "", null, null);
        AppLauncher.idle();
        MsgServiceManager theMgr = tdxAppFuncs.getInstance().GetMsgServiceManager();
        assertEquals(1, theMgr.GetPushType());
        assertEquals(32, theMgr.GetPushToken().length());
    }

    @Test
    public void tappedPushOpensTheMessageCentreContent() throws Exception {
        // setUp left the app running, so the push is expected to open the content view and start
        // exactly one MsgActivity carrying the id.
        deliverPush(payload(null, MSG_ID, null));

        assertTrue(curView() instanceof MsgZxContentScrollView);
        List<Intent> theMsgs = started(MsgActivity.class);
        assertEquals(1, theMsgs.size());
        assertEquals(MSG_ID, theMsgs.get(0).getStringExtra("tdxmsg_msgID"));
    }

    @Test
    public void tappedPushStartsTheAppWhenItIsNotRunning() throws Exception {
        setNotRunning();
        deliverPush(payload(null, MSG_ID, null));
        List<Intent> theStarts = started(TdxAndroidActivity.class);
        // The newest start of the main activity is read, so earlier starts in the queue do not
        // affect the check.
        Intent theStart = theStarts.get(theStarts.size() - 1);
        assertEquals(MSG_ID, theStart.getStringExtra("tdxmsg_msgID"));

        // 程序启动后, 首页加载完即打开该消息
        Robolectric.buildActivity(TdxAndroidActivity.class, theStart).setup();
        AppLauncher.idle();
        assertTrue(curView() instanceof MsgZxContentScrollView);
        List<Intent> theMsgs = started(MsgActivity.class);
        assertEquals(MSG_ID, theMsgs.get(theMsgs.size() - 1).getStringExtra("tdxmsg_msgID"));
    }

    @Test
    public void pushPayloadParsing() throws Exception {
        setNotRunning();
        Context ctx = app();
        // other is a JSON string whose receiver field is itself a JSON string; its ID and TYPE are
        // expected back as the msgOtherID and msgOtherType extras.
        String szOther = new JSONObject().put("OPEN", "")
                .put("receiver", new JSONObject().put("ID", "880001").put("TYPE", "1020").toString()).toString();
        // Called straight on the receiver, bypassing tdxPushActivity; with mRootView cleared it
        // starts TdxAndroidActivity, whose intent is read below.
        new tdxRecPushMsg(ctx).onNotificationMessageClicked(ctx, payload(null, MSG_ID, szOther));
        Intent theStart = started(TdxAndroidActivity.class).get(0);
        assertEquals(MSG_ID, theStart.getStringExtra("tdxmsg_msgID"));   // content 即消息号
        assertEquals("0", theStart.getStringExtra("tdxmsg_msgtype"));    // type 缺省 "0"
        assertEquals(MSG_TITLE, theStart.getStringExtra("tdxmsg_msgtitle"));
        assertEquals("880001", theStart.getStringExtra("tdxmsg_msgOtherID"));
        assertEquals("1020", theStart.getStringExtra("tdxmsg_msgOtherType"));

        // 其它类型: 打开 DYZXTool
        new tdxRecPushMsg(ctx).onNotificationMessageClicked(ctx, payload("2", "D100", null));
        // Type "2" with content "D100" goes through the DYZXTool item: the type is passed as
        // DjdlType and the content still as the message id.
        theStart = started(TdxAndroidActivity.class).get(0);
        assertEquals("DYZXTool", theStart.getStringExtra("itemid"));
        assertEquals("2", theStart.getStringExtra("DjdlType"));
        assertEquals("D100", theStart.getStringExtra("tdxmsg_msgID"));

        // other 不是 JSON: 整条消息丢弃; 空内容不处理
        new tdxRecPushMsg(ctx).onNotificationMessageClicked(ctx, payload(null, MSG_ID, "not json"));
        new tdxRecPushMsg(ctx).onNotificationMessageClicked(ctx, "");
        // The earlier started() calls emptied the queue, so only these two calls could add starts
        // here, and neither does.
        assertTrue(started(TdxAndroidActivity.class).isEmpty());
    }

    @Test
    public void msgActivityShowsTheMessageAndMarksItRead() {
        Intent intent = new Intent(app(), MsgActivity.class).putExtra("tdxmsg_msgID", MSG_ID);
        MsgActivity theActivity = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        // Waits 1100 ms of looper time so delayed work posted after setup has run before the
        // screen texts are read.
        idleFor(1100);

        List<String> texts = AppLauncher.visibleTexts(theActivity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(MSG_TITLE));
        // Time and source appear as one text separated by three spaces; the check requires that
        // exact spacing.
        assertTrue(texts.toString(), texts.contains("2024-06-14 09:00:00   示例券商"));
        // A fresh content request for the same id is expected to report status "1", showing that
        // opening the screen marked the message read.
        JIXCommon theAns = request((mgr, id) -> mgr.CMSClientPMContent("t", MSG_ID, id));
        assertEquals("1", theAns.GetItemValue("status"));
    }

    @Test
    public void unknownMessageIdShowsTheError() {
        Intent intent = new Intent(app(), MsgActivity.class).putExtra("tdxmsg_msgID", "99999999");
        MsgActivity theActivity = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        idleFor(1100);

        // An unknown id shows this toast and leaves the loading text, with its leading spaces, on
        // screen.
        assertEquals("消息不存在或已过期", ShadowToast.getTextOfLatestToast());
        List<String> texts = AppLauncher.visibleTexts(theActivity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("    正在请求数据,请稍后..."));
    }

    @Test
    public void notifierPostsANotificationWhoseTapReachesItsReceiver() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("tdxmsg_msgID", MSG_ID);
        bundle.putString("tdxmsg_msgtitle", MSG_TITLE);
        bundle.putString("tdxmsg_msgAbstract", "6月15日凌晨系统升级");
        new MsgNotifier(app()).notify(bundle);

        NotificationManager theMgr = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> theList = shadowOf(theMgr).getAllNotifications();
        assertEquals(1, theList.size());
        assertEquals(MSG_TITLE, String.valueOf(theList.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The PendingIntent's saved intent targets MsgNotifyReceiver with the switch-click action,
        // so a tap reaches the receiver first rather than MsgActivity.
        Intent theSaved = shadowOf(theList.get(0).contentIntent).getSavedIntent();
        assertEquals(MsgNotifier.ACTION_SWITCH_CLICK, theSaved.getAction());
        assertEquals(MsgNotifyReceiver.class.getName(), theSaved.getComponent().getClassName());

        // Sending the content intent runs the receiver; after idling, exactly one MsgActivity
        // start with the id is expected.
        theList.get(0).contentIntent.send();
        AppLauncher.idle();
        List<Intent> theMsgs = started(MsgActivity.class);
        assertEquals(1, theMsgs.size());
        assertEquals(MSG_ID, theMsgs.get(0).getStringExtra("tdxmsg_msgID"));
    }

    @Test
    public void columnEditorSavesAndReopensInTheSavedOrder() {
        // OpenMainView with this id leads to MsgZxContentScrollView, as the next assertion checks.
        tdxAppFuncs.getInstance().OpenMainView(0x62D00000, 2, null);
        AppLauncher.idle();
        assertTrue(curView() instanceof MsgZxContentScrollView);
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("系统公告", "新股提醒", "交易提醒", MSG_TITLE)));

        AppLauncher.tap(mRoot, "订阅");
        assertTrue(curView() instanceof MsgDylmEditView);
        List<DraggableGridViewTop> theGrids = grids(curView().GetShowView());
        // The first grid holds subscribed columns, tagged 1001 to 1003, and the second the
        // unsubscribed ones.
        DraggableGridViewTop shown = theGrids.get(0), hidden = theGrids.get(1);
        assertEquals(Arrays.asList("1001", "1002", "1003"), tags(shown));
        // Adding first and then removing leaves 1002, 1003, 1004 in the subscribed grid, the order
        // checked after reopening.
        tapChild(hidden, 0);    // 投资早报 加入已订阅
        tapChild(shown, 0);     // 系统公告 退订
        // Sending this message to the app handler makes the editor save and return; afterwards the
        // content view is current again.
        tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(0x5000107E);
        AppLauncher.idle();

        assertTrue(curView() instanceof MsgZxContentScrollView);
        texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("新股提醒", "交易提醒", "投资早报")));
        // The server list is expected to keep the new order and the unsubscribe: 1002 at
        // MoveToLine(1), and the entry at MoveToLine(4) no longer subscribed.
        JIXCommon theCols = request((mgr, id) -> mgr.CMSGetColumns("t", id));
        theCols.MoveToLine(1);
        assertEquals("1002", theCols.GetItemValue("col_id"));
        theCols.MoveToLine(4);
        assertEquals("0", theCols.GetItemValue("subscribe"));

        AppLauncher.tap(mRoot, "订阅");
        // Reopening the editor reads the saved subscription, so the order built by the two taps
        // comes back.
        assertEquals(Arrays.asList("1002", "1003", "1004"), tags(grids(curView().GetShowView()).get(0)));
    }

    @Test
    public void newsTabEditorSavesAndReopensInTheSavedOrder() {
        // OpenMainView with this id leads to UIScrollWebZx, as the next assertion checks.
        tdxAppFuncs.getInstance().OpenMainView(0x2F5A0000, 2, null);
        AppLauncher.idle();
        assertTrue(curView() instanceof UIScrollWebZx);
        AppLauncher.tap(mRoot, "编辑");
        assertTrue(curView() instanceof UIWebZxEditView);
        List<DraggableGridViewTop> theGrids = grids(curView().GetShowView());
        // Showing first and then hiding leaves 研报, 港股, 基金 in the editable grid, while 要闻 stays
        // visible on the tab bar but is not among the grid's tags.
        tapChild(theGrids.get(1), 0);   // 基金 显示
        tapChild(theGrids.get(0), 0);   // 公告 隐藏
        AppLauncher.tap(mRoot, "完成");

        assertTrue(curView() instanceof UIScrollWebZx);
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("要闻", "研报", "港股", "基金")));
        List<String> theNames = new ArrayList<>();
        // ReadCfg parses the saved file under the user path; mHideFlag 0 is a shown tab and 1 a
        // hidden one, and the newly hidden 公告 is listed after 债券.
        for (UIScrollWebZx.tdxWebZxInfo info : UIScrollWebZx.ReadCfg(tdxAndroidCore.GetUserPath() + "webzxcfg.xml"))
            theNames.add(info.mstrName + info.mHideFlag);
        assertEquals(Arrays.asList("要闻0", "研报0", "港股0", "基金0", "债券1", "公告1"), theNames);

        AppLauncher.tap(mRoot, "编辑");
        List<String> theShown = new ArrayList<>();
        for (Object tag : tags(grids(curView().GetShowView()).get(0)))
            theShown.add(((UIScrollWebZx.tdxWebZxInfo) tag).mstrName);
        assertEquals(Arrays.asList("研报", "港股", "基金"), theShown);
    }
}
