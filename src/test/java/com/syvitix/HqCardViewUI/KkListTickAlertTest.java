/*
 * Exercises three quote screens from a fresh launch: the sortable list reached through the index
 * strip's 更多 link, the full tick screen opened with GGToolUtil.OpenFullWebView, and the alert list
 * opened by item id. curView reads the current view from the view manager singleton, and
 * visibleTexts reads the decor view. rowOrder filters those texts down to the seven known names,
 * so row order can be compared with fixed lists. Tests that open a stock page from a row advance
 * the main looper a short virtual interval before checking the current view.
 */
package com.syvitix.HqCardViewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AppLauncher;
import com.syvitix.HqggV2.UIHqggView;
import com.syvitix.Util.GGToolUtil;
import com.syvitix.ViewV2.UIHqTickViewV2;
import com.syvitix.yht.UICxGgTxView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sortable short-term list (UIKkDgView), the full tick screen (UIHqTickViewV2) and the
 * stock-alert list (UICxGgTxView), from the app's start, against the server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class KkListTickAlertTest {
    /**
     * This is the expected default row order, and rowOrder only counts names in this list, so a
     * stock missing from it never takes part in any order check.
     */
    private static final List<String> STOCKS = Arrays.asList("宁德时代", "中芯国际", "平安银行", "招商银行", "贵州茅台", "中国平安", "五粮液");
    private View mRoot;

    @Before
    public void setUp() {
        TdxAndroidActivity activity = AppLauncher.launch();
        mRoot = activity.getWindow().getDecorView();
    }

    private static UIViewBase curView() {
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    private static void idleFor(int ms) {
        // Advances Robolectric's main looper by virtual time and runs the posted and delayed tasks
        // that fall due; tests use it after taps whose work is scheduled rather than run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<String> rowOrder() {
        List<String> names = new ArrayList<>();
        // This relies on visibleTexts returning texts in screen order; every text that is not one
        // of STOCKS is dropped, so headers and figures never disturb the comparison.
        for (String text : AppLauncher.visibleTexts(mRoot))
            if (STOCKS.contains(text))
                names.add(text);
        return names;
    }

    // 短线列表 200221 Type 1 (stand-in: 沪深A股 by change, highest first)
    /** The index strip's 更多 (the strip of 大盘指数, beside its 设置). */
    private void openKkList() {
        TextView more = null;
        List<TextView> texts = new ArrayList<>();
        AppLauncher.collectViews(mRoot, TextView.class, texts);
        // More than one 更多 can be on screen. Only one whose grandparent also holds a 设置 text
        // qualifies, and the loop keeps the last such match.
        for (TextView text : texts)
            if ("更多".contentEquals(text.getText()) && AppLauncher.findText((View) text.getParent().getParent(), "设置") != null)
                more = text;
        assertNotNull(more);
        View clickable = more;
        // The text view itself may not take clicks, so the loop climbs parents to the first
        // clickable ancestor and clicks that.
        while (!clickable.isClickable())
            clickable = (View) clickable.getParent();
        clickable.performClick();
        AppLauncher.idle();
    }

    @Test
    public void moreOnTheIndexStripOpensTheList() {
        openKkList();
        assertTrue(curView() instanceof UIKkDgView);
        List<String> shown = AppLauncher.visibleTexts(mRoot);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("大盘指数", "股票名称", "涨跌幅", "开盘涨幅")));
        assertEquals(STOCKS, rowOrder());
    }

    @Test
    public void listShowsTheServerListAndARowOpensItsStock() {
        openKkList();
        List<String> shown = AppLauncher.visibleTexts(mRoot);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("300750", "1.67%", "-0.26%", "0.51%", "38.1亿", "7541.8亿")));

        AppLauncher.tap(mRoot, "贵州茅台");
        idleFor(100);
        assertTrue(curView() instanceof UIHqggView);
        assertTrue(curView().GetTopBarText(), curView().GetTopBarText().contains("贵州茅台"));
    }

    @Test
    public void tappingAColumnSortsDownThenUpAndTheNameHeaderRestores() {
        openKkList();
        AppLauncher.tap(mRoot, "成交额");
        idleFor(500);
        // This is the order after one tap on 成交额, largest amount first; a second tap on the same
        // header must give exactly the reverse.
        List<String> byAmount = Arrays.asList("贵州茅台", "宁德时代", "中国平安", "五粮液", "招商银行", "中芯国际", "平安银行");
        assertEquals(byAmount, rowOrder());
        AppLauncher.tap(mRoot, "成交额");
        idleFor(500);
        List<String> reversed = new ArrayList<>(byAmount);
        Collections.reverse(reversed);
        assertEquals(reversed, rowOrder());
        // The name header does not sort by name: the test expects it to bring back the default
        // STOCKS order.
        AppLauncher.tap(mRoot, "股票名称");
        idleFor(500);
        assertEquals(STOCKS, rowOrder());
    }

    @Test
    public void fullTickItemShowsEveryTick() {
        assertTrue(GGToolUtil.OpenFullWebView("600519", "贵州茅台", 1, false));
        AppLauncher.idle();
        assertTrue(curView() instanceof UIHqTickViewV2);
        assertEquals("贵州茅台 600519", curView().GetTopBarText());
        List<String> shown = AppLauncher.visibleTexts(mRoot);
        // The stock page's pane shows the latest 20 of the 24 ticks; the full list starts at the first.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("14:53:39", "1496.50", "14:53:48")));
    }

    @Test
    public void fullTickOfACodeTheDataLacksIsEmpty() {
        // The return value is not asserted here; the point is that a code absent from the data
        // still opens UIHqTickViewV2 and shows no 15:00:00 tick.
        GGToolUtil.OpenFullWebView("123456", "无此股", 1, false);
        AppLauncher.idle();
        assertTrue(curView() instanceof UIHqTickViewV2);
        assertNull(AppLauncher.findText(mRoot, "15:00:00"));
    }

    @Test
    public void alertListShowsTheAlertsAndARowOpensItsStock() {
        // The alert list is opened straight by its item id, with no tap through a menu.
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_CXGGTX", null);
        AppLauncher.idle();
        assertTrue(curView() instanceof UICxGgTxView);
        List<String> shown = AppLauncher.visibleTexts(mRoot);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("贵州茅台", "600519", "宁德时代", "300750", "招商银行", "已设置提醒")));
        // The alert on 900999, which the data lacks, is dropped.
        assertFalse(shown.toString(), shown.contains("900999"));

        AppLauncher.tap(mRoot, "宁德时代");
        idleFor(100);
        assertTrue(curView() instanceof UIHqggView);
        assertTrue(curView().GetTopBarText(), curView().GetTopBarText().contains("宁德时代"));
    }
}
