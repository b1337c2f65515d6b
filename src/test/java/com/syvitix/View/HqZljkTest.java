/*
 * Robolectric tests of the main-force monitor page, its range and type filter popup, and the
 * anomaly settings page. Pages are opened by item id through tdxProcessHq and closed with back(),
 * and the tests idle the app after each step so that the views are current. The settings page and
 * the filter popup write into the same per-type state that GetZljkSetState reads, and the monitor
 * hides record types switched off there. Each test starts from a fresh launch.
 */
package com.syvitix.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AppLauncher;
import com.syvitix.ViewV2.UIHqZljkViewV2;
import com.syvitix.ViewV3.UIZljkSetViewZszqV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The main-force monitor (item HQ_ZLJK), its record filter (JkjlPopView) and the anomaly settings
 * (item HQ_ZLJKSET), from the app's start, against the server stand-in's monitor records
 * (8 records of the 沪深A股 zone; up 4, down 3 of its 7 stocks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HqZljkTest {
    private View mRoot;

    @Before
    public void setUp() {
        mRoot = AppLauncher.launch().getWindow().getDecorView();
    }

    /**
     * Opens a page by its item id with no parameters, idles, then returns whatever page is now
     * current.
     */
    private static UIViewBase open(String szItemID) {
        tdxProcessHq.getInstance().OpenUIItemByID(szItemID, null);
        AppLauncher.idle();
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    /**
     * Posts message 1342177300 with arg1 1 to the app handler and idles; after it, the page opened
     * before the settings page is current again.
     */
    private static void back() {
        Message msg = Message.obtain();
        msg.what = 1342177300;
        msg.arg1 = 1;
        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
        AppLauncher.idle();
    }

    /**
     * Looks up a switch by its view id among all CheckBoxes of the page, and fails the test with
     * an AssertionError when none has that id.
     */
    private static CheckBox box(UIViewBase view, int nID) {
        List<CheckBox> boxes = new ArrayList<>();
        AppLauncher.collectViews(view.GetShowView(), CheckBox.class, boxes);
        for (CheckBox box : boxes)
            if (box.getId() == nID)
                return box;
        throw new AssertionError("no switch " + nID);
    }

    /**
     * The newest popup window of the application; a filter tap that didn't open one fails here
     * instead of at a later text lookup.
     */
    private static View popContent() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    @Test
    public void monitorShowsTheBreadthAndTheRecords() {
        UIViewBase view = open("HQ_ZLJK");
        assertTrue(view instanceof UIHqZljkViewV2);
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "涨跌家数", "14:21:36", "宁德时代", "大笔买入", "买入 288手 192.63", "贵州茅台", "快速下跌")));
        // newest first
        assertTrue(texts.indexOf("14:21:36") < texts.indexOf("09:31:05"));

        List<UIZdInfoView> infos = new ArrayList<>();
        AppLauncher.collectViews(view.GetShowView(), UIZdInfoView.class, infos);
        // The breadth view counts 4 rising, 3 falling and 0 flat, which covers all 7 stocks of the
        // zone.
        assertEquals(4, infos.get(0).mnUpNum);
        assertEquals(3, infos.get(0).mnDownNum);
        assertEquals(0, infos.get(0).mnFlatNum);
    }

    @Test
    public void settingSwitchedOffIsReadBackAfterReopen() {
        UIViewBase view = open("HQ_ZLJKSET");
        assertTrue(view instanceof UIZljkSetViewZszqV3);
        assertTrue(AppLauncher.visibleTexts(mRoot).containsAll(java.util.Arrays.asList("价格异动", "成交异动", "快速拉升", "快速下跌")));
        assertTrue(box(view, 2).isChecked());
        // Switch 2 starts on; one click turns it off, and the shared state for type 2 follows at
        // once.
        box(view, 2).performClick();
        assertFalse(tdxProcessHq.getInstance().GetZljkSetState(2));

        back();
        view = open("HQ_ZLJKSET");
        assertFalse(box(view, 2).isChecked());
        // After back() and reopening, the page reads switch 2 back as off, while switch 1 is
        // unchanged.
        assertTrue(box(view, 1).isChecked());
    }

    @Test
    public void typeSwitchedOffInSettingsLeavesTheMonitor() {
        open("HQ_ZLJK");
        UIViewBase set = open("HQ_ZLJKSET");
        box(set, 2).performClick();
        back();
        // back() from the settings page returns to the monitor, which drops 快速下跌 records but keeps
        // the others, such as the 宁德时代 rows.
        assertTrue(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UIHqZljkViewV2);
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertFalse(texts.toString(), texts.contains("快速下跌"));
        assertTrue(texts.toString(), texts.contains("宁德时代"));
    }

    @Test
    public void rangeFilterShowsOnlyThatBoard() {
        open("HQ_ZLJK");
        // The range label 全部 opens the filter popup; choosing 创业板 and confirming keeps only that
        // board's records and shows the board name as the new label.
        AppLauncher.tap(mRoot, "全部");
        View pop = popContent();
        AppLauncher.tap(pop, "创业板");
        AppLauncher.tap(pop, "确定");
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("创业板", "宁德时代", "快速拉升")));
        assertFalse(texts.toString(), texts.contains("贵州茅台"));
    }

    @Test
    public void typePageOfTheFilterHidesAType() {
        open("HQ_ZLJK");
        AppLauncher.tap(mRoot, "监控类型");
        View pop = popContent();
        AppLauncher.tap(pop, "快速下跌");
        AppLauncher.tap(pop, "确定");
        // Unchecking 快速下跌 in the filter's type page writes state 2, the same state the settings
        // page's switch 2 holds.
        assertFalse(tdxProcessHq.getInstance().GetZljkSetState(2));
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertFalse(texts.toString(), texts.contains("快速下跌"));
        assertTrue(texts.toString(), texts.contains("快速拉升"));
    }
}
