/*
 * Robolectric tests that launch the whole app through AppLauncher and drive tdxMsgProcess from
 * outside. The tests use three inputs: handler messages sent with post, root-view notices built by
 * rootNotify, and one OEM JSON message. After each send, AppLauncher.idle runs pending work so the
 * assertions see the result. Dialogs are answered through ShadowAlertDialog. Assertions check the
 * view manager's current view and sub view, bar visibility and the requested orientation. Some
 * tests leave app-wide state that later tests read, such as the portrait flag restored in the
 * orientation test.
 */
package com.syvitix.AndroidCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AppLauncher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * tdxMsgProcess through the running app: handler messages, root-view notifications, OEM messages.
 */
@RunWith(RobolectricTestRunner.class)
public class tdxMsgProcessTest {
    /**
     * View type of the home item, compared with mViewType after a jump to the home page.
     */
    private static final int HOME = 0x2F400000;
    private TdxAndroidActivity mActivity;
    private tdxAppFuncs mFuncs;

    @Before
    public void setUp() {
        // setUp runs before each test, so every test gets a newly launched activity; the
        // tdxAppFuncs singleton is read after launch.
        mActivity = AppLauncher.launch();
        mFuncs = tdxAppFuncs.getInstance();
    }

    /**
     * Sends through the app's own handler rather than calling the process method directly, then
     * idles so queued work has run before it returns.
     */
    private void post(int what, int arg1, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        if (data != null)
            msg.setData(data);
        mFuncs.GetHandler().sendMessage(msg);
        AppLauncher.idle();
    }

    /** Integer params go as type 0, String params as type 3. */
    private void rootNotify(int id, Object... params) {
        tdxParam param = new tdxParam();
        // Each argument's position becomes its parameter number, and every value travels as a
        // string; for example, rootNotify(id, 0, "") sends int 0 at index 0 and an empty string at
        // index 1.
        for (int i = 0; i < params.length; i++)
            param.setTdxParam(i, params[i] instanceof Integer ? tdxParam.PARAM_INT : tdxParam.PARAM_STRING, String.valueOf(params[i]));
        mFuncs.GetRootView().onNotify(id, param, 0);
        AppLauncher.idle();
    }

    /**
     * Clicks on the most recent dialog, so a caller must click before any other dialog opens.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        AppLauncher.idle();
    }

    @Test
    public void openViewThenBackRebuildsTheHome() {
        UIViewBase home = mFuncs.GetViewManage().GetCurView();
        Bundle data = new Bundle();
        data.putString("tdxItemInfo", "SY");
        mFuncs.OpenMainView(HOME, 2, data);
        AppLauncher.idle();
        UIViewBase opened = mFuncs.GetViewManage().GetCurView();
        assertNotSame(home, opened);
        assertTrue(opened.GetShowView().isAttachedToWindow());

        // The assertions expect this message, with arg1 set to 1, to leave the opened view and
        // reattach the home view.
        post(1342177300, 1, null);
        assertSame(home, mFuncs.GetViewManage().GetCurView());
        assertTrue(home.GetShowView().isAttachedToWindow());
        assertFalse(opened.GetShowView().isAttachedToWindow());
    }

    @Test
    public void backOnTheHomeAsksToExitAndOkExits() {
        // The same message on the home view brings up a confirmation dialog instead, and OK
        // finishes the activity.
        post(1342177300, 1, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void subViewIsShownBesideTheMainView() {
        UIViewBase home = mFuncs.GetViewManage().GetCurView();
        // Passing HOME in arg1 gives a separate sub view beside the unchanged main view.
        post(1342177317, HOME, null);
        UIViewBase sub = mFuncs.GetViewManage().GetSubView();
        assertNotSame(home, sub);
        assertSame(home, mFuncs.GetViewManage().GetCurView());
        assertTrue(sub.GetShowView().isShown());

        // The next two messages are expected to hide the main view, then restore it while hiding
        // the sub view.
        post(1342177320, 0, null);
        assertFalse(home.GetShowView().isShown());
        post(1342177321, 0, null);
        assertTrue(home.GetShowView().isShown());
        assertFalse(sub.GetShowView().isShown());
    }

    @Test
    public void orientationSwitchHidesAndRestoresTheBars() {
        View topBar = mFuncs.GetViewManage().GetTopBar().GetShowView();
        // A first parameter of 0 is expected to switch to landscape and hide the top bar.
        rootNotify(268464154, 0, "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        assertFalse(topBar.isShown());

        // back by the same notify: it also sets the app-wide portrait flag again, which later tests read
        rootNotify(268464154, 1, "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        assertTrue(topBar.isShown());

        // the toggle from portrait lays out for landscape too
        post(1342177327, 0, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        assertFalse(topBar.isShown());
        // arg1 of 10 is expected to show the bars again.
        post(1342177327, 10, null);
        assertTrue(topBar.isShown());
    }

    @Test
    public void kickedOffMessageBoxShowsOnceUntilAnswered() {
        // The fourth parameter is the message text; when it is empty, the box shows the default
        // text asserted below.
        rootNotify(268464175, "0", "jysession", "");
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您的账号已在其他地方登陆，请重新登录！", shadowOf(first).getMessage().toString());
        rootNotify(268464175, "0", "jysession", "again");
        // A second notice while the box is open opens no new dialog.
        assertSame(first, ShadowAlertDialog.getLatestDialog());

        click(DialogInterface.BUTTON_POSITIVE);
        // After OK the box no longer blocks, so the same notice opens a new box with its own text.
        rootNotify(268464175, "0", "jysession", "again");
        assertEquals("again", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void regionCheckOffersDelayedQuotesAndSwitchesOnOk() {
        // Clicking OK on the resulting dialog is expected to leave IsSSGGLogin false.
        rootNotify(268464180, "0", "127.0.0.1");
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(mFuncs.IsSSGGLogin());
    }

    private void login(String khh, String pwd) {
        // This notice opens the login dialog; its first two EditTexts in view-tree order get the
        // account and the password.
        rootNotify(268464148, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        findEdits(dialog.getWindow().getDecorView(), edits);
        edits.get(0).setText(khh);
        edits.get(1).setText(pwd);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first walk, so the fields are collected in layout order.
     */
    private static void findEdits(View view, List<EditText> edits) {
        if (view instanceof EditText)
            edits.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                findEdits(((ViewGroup) view).getChildAt(i), edits);
    }

    @Test
    public void tradeLoginChecksTheAccount() {
        // A bad password must leave IsJyLogin false, and the right one must then set it.
        login("880001", "bad");
        assertFalse(mFuncs.IsJyLogin(-1));
        login("880001", "123456");
        assertTrue(mFuncs.IsJyLogin(-1));
    }

    @Test
    public void lockTimerLocksThenQuitsTradeAndAsksToLogInAgain() {
        login("880001", "123456");
        mFuncs.OpenMainView(788987904, 2, new Bundle());
        AppLauncher.idle();
        // The <= bound sends 601 ticks, one more than 10 * 60, which the assertions expect to be
        // enough to lock trading.
        for (int i = 0; i <= 10 * 60; i++)
            rootNotify(268484641);
        assertEquals("交易已锁定", ShadowToast.getTextOfLatestToast());
        assertTrue(tdxProcessJy.getInstance().IsTradeLock());
        // the lock jumps to the home item over the stock page
        assertEquals(HOME, mFuncs.GetViewManage().GetCurView().mViewType);

        // 1200 more ticks, 1801 in all, are expected to close the trade connection and show the
        // re-login box.
        for (int i = 0; i < 20 * 60; i++)
            rootNotify(268484641);
        assertFalse(mFuncs.IsJyLogin(-1));
        AlertDialog box = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("连接已关闭，请重新登录", shadowOf(box).getMessage().toString());
        // OK on that box is expected to reopen the trade login dialog.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("交易登录", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void oemMessageOpensTheConfiguredItem() throws Exception {
        UIViewBase home = mFuncs.GetViewManage().GetCurView();
        // An OEM message naming the SY item is expected to open a new view of the HOME type.
        mFuncs.GetRootView().SendOemNotify(new JSONObject().put("MSGTYPE", "OPENUIConfigID").put("PARAM0", "SY"));
        AppLauncher.idle();
        assertNotSame(home, mFuncs.GetViewManage().GetCurView());
        assertEquals(HOME, mFuncs.GetViewManage().GetCurView().mViewType);
    }

    @Test
    public void networkLossIsToldToTheRootView() {
        List<String> states = new ArrayList<>();
        // Wraps the message handler to record the first parameter of each network-state notice,
        // then passes every notice on unchanged.
        mFuncs.GetRootView().SetMsgHandleListener(new tdxMsgProcess(mActivity) {
            @Override
            public int OnRootViewNotify(int nMsgID, tdxParam msgParam, int nCtrlPtr) {
                if (nMsgID == 268464168)
                    states.add(msgParam.getParamByNo(0));
                return super.OnRootViewNotify(nMsgID, msgParam, nCtrlPtr);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both Wi-Fi and mobile info makes the connectivity broadcast look like a total
        // loss of network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppLauncher.idle();
        // Exactly one notice, carrying "0", is expected for the loss.
        assertEquals(List.of("0"), states);
    }
}
