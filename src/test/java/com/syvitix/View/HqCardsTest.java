/*
 * Robolectric tests of the quote cards on the home page and on the stock page the home list opens,
 * run on a newly launched app each time. Tests find views by visible text or by walking the view
 * tree, tap them and read colours, row order or fields such as a book's mfClose. Pages are reached
 * by tapping or by sending JSON notifications to the root view, and the current page comes from
 * the view manager. Row checks rely on visible texts arriving in on-screen order.
 */
package com.syvitix.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AppLauncher;
import com.syvitix.HqggV2.UIHqggView;
import com.syvitix.javaControl.DraggableGridViewTop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quote cards of the home page and the stock page, from the app's start, against the
 * server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HqCardsTest {
    /**
     * Default row order of the home zone list; rowOrder keeps only these names from the visible
     * texts.
     */
    private static final List<String> STOCKS = Arrays.asList("宁德时代", "中芯国际", "平安银行", "招商银行", "贵州茅台", "中国平安", "五粮液");
    private View mRoot;

    @Before
    public void setUp() {
        TdxAndroidActivity activity = AppLauncher.launch();
        mRoot = activity.getWindow().getDecorView();
    }

    private List<String> rowOrder() {
        List<String> names = new ArrayList<>();
        for (String text : AppLauncher.visibleTexts(mRoot))
            if (STOCKS.contains(text))
                names.add(text);
        return names;
    }

    /**
     * Advances the main looper clock, so that delayed work posted by a tap or by a page opening
     * runs before the check.
     */
    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static UIViewBase curView() {
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    @Test
    public void homeShowsTheIndexStripAndTheZoneList() {
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        // The index strip shows name, price and change as separate texts; 上证指数 is at 3032.63,
        // +0.12%.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("上证指数", "3032.63", "+0.12%", "深证成指", "创业板指")));
        assertEquals(STOCKS, rowOrder());
    }

    @Test
    public void pricesAreColouredAgainstThePriorClose() {
        // 3032.63 is above its prior close, so it takes the HQ_ZDYZS_LIST Up colour; the
        // dragon-tiger list colours by its own HQ_HS_LHB set.
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSetV2("HQ_ZDYZS_LIST", "Up"),
                AppLauncher.findText(mRoot, "3032.63").getCurrentTextColor());
        AppLauncher.tap(mRoot, "龙虎榜");
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSetV2("HQ_HS_LHB", "Up"),
                AppLauncher.findText(mRoot, "+1.67%").getCurrentTextColor());
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSetV2("HQ_HS_LHB", "Down"),
                AppLauncher.findText(mRoot, "-0.27%").getCurrentTextColor());
    }

    @Test
    public void tappingAColumnSortsDownThenUpThenBack() {
        AppLauncher.tap(mRoot, "最新");
        idleFor(1000);
        // The first tap on 最新 sorts by latest price from high to low, which puts 贵州茅台 first.
        assertEquals(Arrays.asList("贵州茅台", "宁德时代", "五粮液", "中芯国际", "中国平安", "招商银行", "平安银行"), rowOrder());
        AppLauncher.tap(mRoot, "最新");
        idleFor(1000);
        // The second tap reverses to low to high, so the cheapest stock, 平安银行, comes first.
        assertEquals("平安银行", rowOrder().get(0));
        AppLauncher.tap(mRoot, "最新");
        idleFor(1000);
        // The third tap drops the sort and restores the default order.
        assertEquals(STOCKS, rowOrder());
    }

    @Test
    public void indexEditorHidesAnIndexFromTheStrip() {
        AppLauncher.tap(mRoot, "设置");
        assertTrue(curView() instanceof UITdxZSEditView);
        List<DraggableGridViewTop> grids = new ArrayList<>();
        // Depth-first order puts the shown-index grid first and the hidden-index grid second; the
        // test depends on that order.
        findGrids(curView().GetShowView(), grids);
        DraggableGridViewTop shown = grids.get(0), hidden = grids.get(1);
        tapChild(hidden, 0);    // 沪深300 joins the strip
        tapChild(shown, 0);     // 上证指数 leaves it
        AppLauncher.tap(mRoot, "完成");

        // 完成 returns to the home page, which now shows the edited strip.
        assertTrue(curView() instanceof UITdxZdyGuideViewXc);
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertFalse(texts.toString(), texts.contains("上证指数"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("深证成指", "沪深300", "3520.16")));
    }

    private static void findGrids(View view, List<DraggableGridViewTop> grids) {
        if (view instanceof DraggableGridViewTop)
            grids.add((DraggableGridViewTop) view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                findGrids(((android.view.ViewGroup) view).getChildAt(i), grids);
    }

    /**
     * A child's left and top are relative to the grid, so its centre is in the grid's own
     * coordinates, as dispatchTouchEvent on the grid needs. DOWN then UP at the same point 50 ms
     * apart, with no move, reads as a tap rather than a drag.
     */
    private static void tapChild(DraggableGridViewTop grid, int index) {
        View child = grid.getChildAt(index);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppLauncher.idle();
    }

    @Test
    public void dragonTigerTabShowsTheList() {
        AppLauncher.tap(mRoot, "龙虎榜");
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("宁德时代", "+1.67%", "净买", "2.1亿")));
    }

    @Test
    public void aRowOpensItsStockWithOrderBook() {
        AppLauncher.tap(mRoot, "贵州茅台");
        // Gives the stock page 100 ms on the main looper to load before it is inspected.
        idleFor(100);
        UIViewBase page = curView();
        assertTrue(page instanceof UIHqggView);
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.contains("贵州茅台 600519"));
        UIXxpkViewZszqEx book = findBook(page.GetShowView());
        // mfClose is the prior close the order book colours its prices against.
        assertEquals(1497.0, book.mfClose, 0.001);
    }

    @Test
    public void aCodeTheServerLacksShowsEmptyCards() throws Exception {
        // A GGVIEW notification opens the stock page for the JSON list in PARAM0, starting at
        // index PARAM1; here the list holds only the unknown code 123456.
        JSONArray list = new JSONArray().put(new JSONObject().put("zqdm", "123456").put("ZQNAME", "无此股").put("setcode", 1));
        tdxAppFuncs.getInstance().GetRootView().SendOemNotify(new JSONObject().put("MSGTYPE", "GGVIEW").put("PARAM0", list).put("PARAM1", 0));
        AppLauncher.idle();
        idleFor(100);
        assertTrue(curView() instanceof UIHqggView);
        UIXxpkViewZszqEx book = findBook(curView().GetShowView());
        // Without data the book keeps a prior close of 0 and no tick such as 15:00:00 appears.
        assertEquals(0.0, book.mfClose, 0.001);
        assertNull(AppLauncher.findText(mRoot, "15:00:00"));
    }

    /**
     * Returns the first order book in depth-first order, or null when the subtree has none.
     */
    private static UIXxpkViewZszqEx findBook(View view) {
        if (view instanceof UIXxpkViewZszqEx)
            return (UIXxpkViewZszqEx) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                UIXxpkViewZszqEx book = findBook(((android.view.ViewGroup) view).getChildAt(i));
                if (book != null)
                    return book;
            }
        return null;
    }

    @Test
    public void rankingTabListsEachMarketByChange() {
        AppLauncher.tap(mRoot, "排名");
        AppLauncher.tap(mRoot, "深A");
        // The 深A ranking lists only the three stocks of that market from the default list, ordered
        // by change.
        assertEquals(Arrays.asList("宁德时代", "平安银行", "五粮液"), rowOrder());
    }

    @Test
    public void surveyPageSkipsBackToTheHome() throws Exception {
        // OPENUIConfigID opens a page by its config id, here SurveyView.
        tdxAppFuncs.getInstance().GetRootView().SendOemNotify(new JSONObject().put("MSGTYPE", "OPENUIConfigID").put("PARAM0", "SurveyView"));
        AppLauncher.idle();
        assertTrue(curView() instanceof UITdxQuestionNaireView);
        // The skip label contains spaces between and around its characters, and the lookup must
        // match them exactly.
        AppLauncher.tap(mRoot, " 跳 过 ");
        assertTrue(curView() instanceof UITdxZdyGuideViewXc);
    }
}
