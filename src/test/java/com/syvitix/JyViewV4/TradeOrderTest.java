/*
 * Runs stock and credit order entry against a signed-in session. openFromStockPage sends a
 * CLICKIMGGINFO OEM notify as the stock page would, which opens the buy or sell screen with the
 * code filled in. order types the quantity, taps the order button, captures the confirm box's
 * message and accepts it. cur and texts always read the current view, so checks made after an
 * order see the refreshed page. Other tests reach screens by menu title, by OpenMainView with a
 * bundle, or by handler message, and one clears a private handler to exercise the order timeout.
 */
package com.syvitix.JyViewV4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AppLauncher;
import com.syvitix.tdxTx.tdxTx;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Stock and credit order entry from the app's start, signed in to the server stand-in's account
 * (cash 500000.00; 招商银行 600036: 2000 sellable, ask 33.71, limits 36.87 / 30.17).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TradeOrderTest {
    private View mRoot;
    private tdxAppFuncs mFuncs;

    @Before
    public void setUp() {
        TdxAndroidActivity activity = AppLauncher.launch();
        mRoot = activity.getWindow().getDecorView();
        mFuncs = tdxAppFuncs.getInstance();
        AppLauncher.signInToTrade(mRoot);
    }





    private UIViewBase cur() {
        return mFuncs.GetViewManage().GetCurView();
    }

    private List<String> texts() {
        return AppLauncher.visibleTexts(cur().GetShowView());
    }

    /** The stock page's buy or sell (OEM CLICKIMGGINFO) opens the order screen with the code. */
    private void openFromStockPage(String type, String code) throws Exception {
        // PARAM0 goes in as a JSON string, not a nested object. IMGGINFOCLICKTYPE chooses buy or
        // sell, and zqname is empty, yet the test expects 招商银行 on screen.
        mFuncs.GetRootView().SendOemNotify(new JSONObject().put("MSGTYPE", "CLICKIMGGINFO").put("PARAM0", new JSONObject()
                .put("IMGGINFOCLICKTYPE", type).put("zqdm", code).put("setcode", "1").put("zqname", "").toString()));
        AppLauncher.idle();
    }

    /** Enters the quantity, taps the order button and confirms; returns the confirm text. */
    private String order(String button, String qty) {
        return order(cur().GetShowView(), button, qty);
    }

    private String order(View page, String button, String qty) {
        AppLauncher.edits(page).get(1).setText(qty);
        AppLauncher.idle();
        AppLauncher.findButton(page, button).performClick();
        AppLauncher.idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message is read through the shadow before accepting, so the returned text belongs to
        // the confirm box and not to the later result.
        String text = shadowOf(confirm).getMessage().toString();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        return text;
    }


    @Test
    public void buyFillsTheCodeSendsTheOrderAndLowersCash() throws Exception {
        openFromStockPage("JYWTBUY", "600036");
        List<String> texts = texts();
        // 14800 matches 500000.00 / 33.71, about 14832, cut to whole hundreds.
        assertTrue(texts.toString(), texts.contains("招商银行") && texts.contains("33.71") && texts.contains("36.87")
                && texts.contains("30.17") && texts.contains("14800 股") && texts.contains("500000.00"));

        String confirm = order("买入", "1000");
        // The confirm text separates each label from its value with two carriage returns.
        assertTrue(confirm, confirm.contains("买入") && confirm.contains("委托数量：\r\r1000股"));
        assertEquals("您的申请已提交，合同号是:1000101", AppLauncher.latestMessage());
        // 500000.00 - 1000 × 33.71 = 466290.00, so cash falls by exactly the order value at the
        // ask.
        assertTrue(texts().contains("466290.00"));
    }

    @Test
    public void sellLowersTheHoldingAndASellBeyondItShowsTheServerMessage() throws Exception {
        openFromStockPage("JYWTSELL", "600036");
        assertTrue(texts().contains("2000 股"));
        // 3000 is over the 2000 sellable, so the server's message comes back; the 500 sell that
        // follows leaves 1500.
        order("卖出", "3000");
        assertEquals("可卖股份不足", AppLauncher.latestMessage());
        order("卖出", "500");
        assertEquals("您的申请已提交，合同号是:1000101", AppLauncher.latestMessage());
        assertTrue(texts().toString(), texts().contains("1500 股"));
        // 下部的持仓列表随委托重新查询; 代码栏打开的持仓选择第一次就列出持仓
        assertTrue(texts().toString(), texts().contains("招商银行  600036  可卖 1500"));
        // The view with id 14 is the code box, here and in the credit test; climbing to its first
        // clickable ancestor reaches the row that opens the holdings chooser.
        View codeBox = cur().GetShowView().findViewById(14);
        while (!codeBox.isClickable())
            codeBox = (View) codeBox.getParent();
        codeBox.performClick();
        AppLauncher.idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser must already list the reduced 1500, not the 2000 from before the sell.
        assertTrue(AppLauncher.visibleTexts(chooser.getWindow().getDecorView()).contains("招商银行  600036  可卖 1500"));
    }

    @Test
    public void aCodeTheServerLacksShowsItsMessage() throws Exception {
        openFromStockPage("JYWTBUY", "600999");
        // A code the server rejects must surface the server's own message.
        assertEquals("证券代码600999不存在", AppLauncher.latestMessage());
    }

    @Test
    public void creditBuyPicksTheCodeFromTheSearchAndUsesTheCreditLine() {
        AppLauncher.tap(cur().GetShowView(), "融资买入");
        View page = AppLauncher.tabView(cur().GetShowView(), V4JyXyWtView.class);
        View codeBox = page.findViewById(14);
        while (!codeBox.isClickable())
            codeBox = (View) codeBox.getParent();
        codeBox.performClick();
        AppLauncher.idle();
        Dialog search = ShadowDialog.getLatestDialog();
        AppLauncher.edits(search.getWindow().getDecorView()).get(0).setText("600036");
        AppLauncher.idle();
        AppLauncher.tap(search.getWindow().getDecorView(), "招商银行  600036  上海");
        // Choosing a row fills in the code and closes the search dialog; the 8800 股 shown here
        // differs from the 14800 of the cash buy.
        assertFalse(search.isShowing());
        assertTrue(AppLauncher.visibleTexts(page).toString(), AppLauncher.visibleTexts(page).contains("8800 股"));

        String confirm = order(page, "融资买入", "100");
        // Credit confirm texts start with the operation type, in the same label, two carriage
        // returns, value form.
        assertTrue(confirm, confirm.startsWith("操作类别：\r\r融资买入"));
        assertEquals("您的申请已提交，合同号是:1000101", AppLauncher.latestMessage());
    }

    @Test
    public void quickTradeOrderGoesThroughItsConfirmBox() {
        Bundle data = new Bundle();
        // The bundle carries a true sdjy flag and the code 000001 into OpenMainView.
        data.putBoolean("sdjy", true);
        data.putString("zqdm", "000001");
        mFuncs.OpenMainView(0x52450000, 2, data);
        AppLauncher.idle();
        List<EditText> edits = AppLauncher.edits(cur().GetShowView());
        edits.get(1).setText("200");
        // Pressing done on the quantity box, without any button tap, is what brings up the confirm
        // box.
        edits.get(1).onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppLauncher.idle();
        AlertDialog sure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(AppLauncher.latestMessage(), AppLauncher.latestMessage().contains("平安银行 000001"));
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        // A second AlertDialog follows the confirm, and its title, not its message, reports the
        // outcome.
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("委托成功", shadowOf(result).getTitle().toString());
    }

    @Test
    public void leavingTradeClosesTheTradeSession() {
        // After this handler message the trade login is gone; the request below then checks the
        // server side, expecting a please-log-in answer on jysession.
        mFuncs.GetHandler().sendEmptyMessage(1342177309);
        AppLauncher.idle();
        assertFalse(mFuncs.IsJyLogin(-1));
        String[] answer = new String[1];
        // answer is a one-element array so the anonymous callback can write to it; if only
        // exception is called, answer[0] stays null and the assertion line throws.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("jysession", "TradeServ.1114", "[{}]", "",
                new com.syvitix.tdxTxInterface.ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String theResultJsonIX) {
                        answer[0] = theResultJsonIX;
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                    }
                });
        AppLauncher.idle();
        assertTrue(answer[0], answer[0].contains("请先登录"));
    }

    @Test
    public void quantityButtonsFillWholeLotsOfTheSellable() throws Exception {
        openFromStockPage("JYWTSELL", "600036");
        EditText qty = AppLauncher.edits(cur().GetShowView()).get(1);
        int[] msgs = {1342177433, 1342177434, 1342177435, 1342177436};
        // The expected values match 2000 over 1, 2, 3 and 4 cut to whole lots of 100 (2000 / 3 =
        // 666 becomes 600), and each notify replaces the quantity rather than adding to it.
        String[] expect = {"2000", "1000", "600", "500"};
        for (int i = 0; i < msgs.length; i++) {
            cur().onNotify(msgs[i], new tdxParam(), 0);
            assertEquals(expect[i], qty.getText().toString());
        }
    }

    @Test
    public void confirmWarnsOfAPriceAboveTheLimit() throws Exception {
        openFromStockPage("JYWTBUY", "600036");
        // 40.00 is above the 36.87 limit, so the confirm text must carry the warning; the box is
        // never accepted.
        AppLauncher.edits(cur().GetShowView()).get(0).setText("40.00");
        AppLauncher.edits(cur().GetShowView()).get(1).setText("100");
        AppLauncher.findButton(cur().GetShowView(), "买入").performClick();
        assertTrue(AppLauncher.latestMessage(), AppLauncher.latestMessage().contains("委托价格高于涨停价，交易可能不成功。"));
    }

    @Test
    public void anOrderWithoutAnAnswerIsReleasedByTheTimeout() throws Exception {
        openFromStockPage("JYWTBUY", "600036");
        AppLauncher.edits(cur().GetShowView()).get(1).setText("100");
        AppLauncher.idle();
        AppLauncher.findButton(cur().GetShowView(), "买入").performClick();
        tdxParam ok = new tdxParam();
        ok.setTdxParam(0, tdxParam.PARAM_INT, "8194");
        ok.setTdxParam(1, tdxParam.PARAM_INT, "1");
        cur().onNotify(1342177283, ok, 0);
        // the answer is lost on the way back
        Field handler = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().getClass().getDeclaredField("mMainHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(tdxTx.mtdxTxEngine.GetSessionMgrProtocol())).removeCallbacksAndMessages(null);
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());
        // 31 seconds of virtual time runs past the timeout, which closes the busy dialog and shows
        // the timeout toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(busy.isShowing());
        assertEquals("委托超时,请查询委托结果", ShadowToast.getTextOfLatestToast());

        // A new order afterwards must succeed, which shows that the timeout also released the
        // screen for further orders.
        order("买入", "100");
        assertEquals("您的申请已提交，合同号是:1000101", AppLauncher.latestMessage());
    }
}
