/*
 * Covers several trade screens reached after signing in. openTab taps a menu title in the current
 * view and returns that tab's page of the given class, and pickCode and order drive the dialogs
 * that page opens. codeRow finds the code entry row by searching the tree for a tdxZdyTextView
 * whose parent is clickable. order sets the second edit box, taps the order button, accepts the
 * AlertDialog and returns the confirm text. Results are then read through
 * AppLauncher.latestMessage.
 */
package com.syvitix.JyViewV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * HK Connect, combined HK, margin repay and deposit/withdraw screens from the trade menu, signed in
 * to the server stand-in's account (00700: lot 100, ask 368.200; 09988 trades only through 深港通;
 * 600036 liabilities 2000 + 1000; HKD account 20000.00).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TradeScreensTest {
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

    private View openTab(String title, Class<?> cls) {
        AppLauncher.tap(cur().GetShowView(), title);
        // The tap comes first so that the page of class cls exists when tabView searches for it.
        return AppLauncher.tabView(cur().GetShowView(), cls);
    }

    /** The code row: the clickable row that holds the code box. */
    private static View codeRow(View view) {
        // The search is depth-first: a tdxZdyTextView with a clickable parent ends it, while one
        // without gives null for that branch, and the loop below goes on to later siblings.
        if (view instanceof com.syvitix.ZdyTextView.tdxZdyTextView) {
            View row = (View) view.getParent();
            return row.isClickable() ? row : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = codeRow(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private void pickCode(View page, String code, String row) {
        // Precondition: the page holds a clickable code row, since a null from codeRow ends in a
        // NullPointerException here.
        codeRow(page).performClick();
        AppLauncher.idle();
        Dialog search = ShadowDialog.getLatestDialog();
        // The search dialog's first edit box takes the code; idle lets result rows appear before
        // the row with the given label is tapped.
        AppLauncher.edits(search.getWindow().getDecorView()).get(0).setText(code);
        AppLauncher.idle();
        AppLauncher.tap(search.getWindow().getDecorView(), row);
    }



    /** Enters the quantity, taps the order button and confirms; returns the confirm text. */
    private String order(View page, String button, String qty) {
        // Edit box 1 is the quantity and edit box 0 the price, as the HK Connect test reads them.
        AppLauncher.edits(page).get(1).setText(qty);
        AppLauncher.idle();
        AppLauncher.findButton(page, button).performClick();
        AppLauncher.idle();
        // The text is read before the positive button is pressed, because pressing it brings up
        // the result message, which latestMessage returns afterwards.
        String text = AppLauncher.latestMessage();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        return text;
    }

    @Test
    public void hkConnectBuyUsesTheLotAndPriceStepAndGetsAnOrderNumber() {
        View page = openTab("沪港通买入", V2JyGgtWtView.class);
        pickCode(page, "00700", "腾讯控股  00700  香港");
        List<String> texts = AppLauncher.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("368.200") && texts.contains("1400 股"));
        List<Button> plus = new ArrayList<>();
        AppLauncher.collectViews(page, Button.class, plus);
        // Only the + buttons are kept, in tree order: the first steps the price and the second the
        // quantity.
        plus.removeIf(button -> !button.getText().toString().equals("+"));
        plus.get(0).performClick();
        plus.get(1).performClick();
        // One price step takes 368.200 to 368.400, a step of 0.200, and one quantity step gives
        // 100, a single lot.
        assertEquals("368.400", AppLauncher.edits(page).get(0).getText().toString());
        assertEquals("100", AppLauncher.edits(page).get(1).getText().toString());

        // 150 is one and a half lots, so the whole-lot message comes back; 100 then goes through
        // and gets order number 1000101.
        order(page, "沪港通买入", "150");
        assertEquals("委托数量必须为每手100股的整数倍", AppLauncher.latestMessage());
        order(page, "沪港通买入", "100");
        assertEquals("您的申请已提交，合同号是:1000101", AppLauncher.latestMessage());
    }

    @Test
    public void quarterOfLessThanFourLotsSellsOneLot() {
        View page = openTab("沪港通卖出", V2JyGgtWtView.class);
        codeRow(page).performClick();
        AppLauncher.idle();
        // The code comes from the holdings chooser instead of a typed search; the 300 sellable is
        // three lots.
        AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "腾讯控股  00700  可卖 300");
        // With 300 sellable, a quarter is 75 shares, under one lot of 100, and the expected
        // quantity is one full lot rather than zero.
        cur().onNotify(1342177436, new tdxParam(), 0);
        assertEquals("100", AppLauncher.edits(page).get(1).getText().toString());
    }

    @Test
    public void combinedHkScreenPicksShenzhenForACodeOnlyItTrades() {
        View page = openTab("港股通买入", V2JyGhgtWtView.class);
        pickCode(page, "09988", "阿里巴巴-W  09988  香港");
        // 09988 is entered on the combined screen, and the confirm text must name 深港通 as the
        // channel for it.
        String confirm = order(page, "买入", "100");
        assertTrue(confirm, confirm.contains("深港通买入"));
        assertEquals("您的申请已提交，合同号是:1000101", AppLauncher.latestMessage());
    }

    @Test
    public void repayOrderLowersTheLiability() {
        View page = openTab("买券还券", V2JyXyMqhqView.class);
        AppLauncher.tap(page, "招商银行\n600036");
        order(page, "买券还券", "500");
        assertTrue(AppLauncher.latestMessage(), AppLauncher.latestMessage().startsWith("委托已提交"));
        List<String> texts = AppLauncher.visibleTexts(page);
        // Reads the text that follows 3000 in screen order: the 2000 liability less the 500 repaid
        // gives 1500, and the 2000 + 1000 total 3000 is the anchor.
        assertEquals(texts.toString(), "1500", texts.get(texts.indexOf("3000") + 1));
    }

    @Test
    public void depositMovesMoneyAndAWithdrawBeyondItShowsTheServerMessage() {
        View page = openTab("存款/取款", V2JyDepositWithdrawView.class);
        AppLauncher.edits(page).get(0).setText("1000");
        AppLauncher.findButton(page, "提交").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        assertEquals("存款成功, 流水号: 500101", AppLauncher.latestMessage());

        AppLauncher.tap(page, "存款");
        // Tapping 存款 opens a choice list, and item 1 switches the page to a view showing 21000.00,
        // the 20000.00 account plus the 1000 just deposited.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        AppLauncher.idle();
        assertTrue(AppLauncher.visibleTexts(page).toString(), AppLauncher.visibleTexts(page).contains("21000.00"));
        // 30000 is more than the 21000.00 shown, so the server's refusal message is expected.
        AppLauncher.edits(page).get(0).setText("30000");
        AppLauncher.findButton(page, "提交").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        assertEquals("可取资金不足", AppLauncher.latestMessage());
    }

    @Test
    public void futuresAndSuitabilityPagesOpenFromTheMenu() {
        // Only checks that each page is found and that the suitability page shows its two buttons.
        assertTrue(openTab("期货委托", V2JyQhWtView2.class) != null);
        View page = openTab("适当性提示", V2JySdxView.class);
        assertTrue(AppLauncher.visibleTexts(page).containsAll(java.util.Arrays.asList("取消", "确定")));
    }
}
