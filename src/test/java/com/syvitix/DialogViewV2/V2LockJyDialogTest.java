/*
 * Runs the trade unlock box end to end. setUp launches the app and signs in to trade, then posts
 * one notification 601 times to the root view and idles until the trade process reports a lock. It
 * then taps the trade entry so the box appears. Each test fills the latest dialog's first edit box
 * through unlock, taps its confirm button, and checks the box, the lock flag and the current view
 * or login state.
 */
package com.syvitix.DialogViewV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The trade unlock box: after the lock timer locks trading, going back to trade asks for the
 * password of the signed-in account (JYUNLOCKMAXNUM=3 in frame.ini).
 */
@RunWith(RobolectricTestRunner.class)
public class V2LockJyDialogTest {
    private View mRoot;
    private tdxAppFuncs mFuncs;

    @Before
    public void setUp() {
        TdxAndroidActivity activity = AppLauncher.launch();
        mRoot = activity.getWindow().getDecorView();
        mFuncs = tdxAppFuncs.getInstance();
        AppLauncher.signInToTrade(mRoot);
        // i runs from 0 to 600 inclusive, so 601 notifications go out before the looper idles; the
        // IsTradeLock assertion below checks that they were enough to lock trading.
        for (int i = 0; i <= 10 * 60; i++)
            mFuncs.GetRootView().onNotify(268484641, new tdxParam(), 0);
        AppLauncher.idle();
        assertTrue(tdxProcessJy.getInstance().IsTradeLock());
        // Tapping the trade entry while locked is what shows the box that unlock later fetches.
        AppLauncher.tap(mRoot, "交易");
    }

    private Dialog unlock(String password) {
        // getLatestDialog returns whatever dialog Robolectric saw last, so this relies on the
        // trade tap in setUp, or the previous unlock, leaving the unlock box as the newest dialog.
        Dialog box = ShadowDialog.getLatestDialog();
        AppLauncher.edits(box.getWindow().getDecorView()).get(0).setText(password);
        AppLauncher.tap(box.getWindow().getDecorView(), "确定");
        return box;
    }

    @Test
    public void rightPasswordUnlocksAndOpensTrade() {
        Dialog box = unlock("123456");
        assertFalse(box.isShowing());
        assertFalse(tdxProcessJy.getInstance().IsTradeLock());
        // Besides clearing the lock, the right password must leave 交易 as the current view's title.
        assertEquals("交易", mFuncs.GetViewManage().GetCurView().GetBaseItemInfo().mstrTitle);
    }

    @Test
    public void wrongPasswordsCountDownThenQuitTrade() {
        // Each wrong entry lowers the count left: the first toast says two more tries remain, and
        // the third wrong entry closes the box and ends the trade login.
        unlock("000000");
        assertEquals("输入的密码有误，2次后将退出交易", ShadowToast.getTextOfLatestToast());
        assertTrue(tdxProcessJy.getInstance().IsTradeLock());
        unlock("000000");
        Dialog box = unlock("000000");
        assertEquals("重试次数过多，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isShowing());
        assertFalse(mFuncs.IsJyLogin(-1));
    }
}
