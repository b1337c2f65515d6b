/*
 * Checks the stock detail page from a fresh launch. A test opens it either by tapping a row on the
 * start screen or through openList, which sends a GGVIEW OEM notify carrying a JSON list of stocks
 * and the row to start on. header takes the first child of the current view's show view, and
 * headerTexts collects its tdxZdyTextView children, title first and price line second. jump clicks
 * header child 2 or 0 to move to the next or previous stock. Every helper re-reads the current
 * view, so calls after a jump see the new stock.
 */
package com.syvitix.HqggV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AppLauncher;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxhqgg.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stock page's header bar, quote summary, tag pop-up and full tick list, from the app's
 * start, against the server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class UIHqggViewTest {
    private View mRoot;

    @Before
    public void setUp() {
        mRoot = AppLauncher.launch().getWindow().getDecorView();
    }

    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static UIViewBase curView() {
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    /** Opens the stock page as a list does: GGVIEW with the list {code, setcode, name} and the row. */
    private static void openList(int nCurRow, Object[]... stocks) throws Exception {
        // Each stock becomes an object with zqdm, setcode and ZQNAME. PARAM1 is the index into
        // this array, so openList(0, a, b) opens a with b as its neighbour.
        JSONArray list = new JSONArray();
        for (Object[] stk : stocks)
            list.put(new JSONObject().put("zqdm", stk[0]).put("setcode", stk[1]).put("ZQNAME", stk[2]));
        tdxAppFuncs.getInstance().GetRootView().SendOemNotify(new JSONObject().put("MSGTYPE", "GGVIEW").put("PARAM0", list).put("PARAM1", nCurRow));
        // idle runs pending work, then 100 ms of virtual time covers delayed steps before the view
        // type is asserted.
        AppLauncher.idle();
        idleFor(100);
        assertTrue(curView() instanceof UIHqggView);
    }

    /** The header bar: jump icon, texts, jump icon. */
    private static ViewGroup header() {
        // Assumes the show view is a ViewGroup whose first child is the header; every header
        // assertion depends on that layout order.
        return (ViewGroup) ((ViewGroup) curView().GetShowView()).getChildAt(0);
    }

    /** The header's title and subtitle. */
    private static List<tdxZdyTextView> headerTexts() {
        List<tdxZdyTextView> texts = new ArrayList<>();
        AppLauncher.collectViews(header(), tdxZdyTextView.class, texts);
        return texts;
    }

    private static void jump(boolean bNext) {
        // Child 2 is the next arrow and child 0 the previous one, per the header's icon, texts,
        // icon layout.
        header().getChildAt(bNext ? 2 : 0).performClick();
        AppLauncher.idle();
        idleFor(100);
    }

    @Test
    public void aRowOpensTheHeaderAndTheSummary() {
        AppLauncher.tap(mRoot, "贵州茅台");
        idleFor(100);
        assertTrue(curView() instanceof UIHqggView);
        assertEquals("贵州茅台(600519)", headerTexts().get(0).getText());
        // The price line is price, change and percent: 1493.00 minus the 1497.00 close is -4.00,
        // and -4.00 / 1497.00 is about -0.267%, shown as -0.27%.
        assertEquals("1493.00 -4.00 -0.27%", headerTexts().get(1).getText());
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1493.00", "-4.00", "-0.27%",
                "昨收 1497.00", "今开 1495.00", "最高 1502.98", "最低 1486.50")));
    }

    @Test
    public void priceIsColouredAgainstThePriorClose() throws Exception {
        openList(0, new Object[]{"600519", 1, "贵州茅台"}, new Object[]{"600036", 1, "招商银行"});
        tdxColorSetV2 colors = tdxColorSetV2.getInstance();
        // 1493.00 under the close 1497.00
        assertEquals(colors.GetTdxColorSet("GGK_Reset", "Down"), AppLauncher.findText(mRoot, "1493.00").getCurrentTextColor());
        assertEquals(colors.GetTopBarColor("Down"), headerTexts().get(1).GetTextColor());
        // 33.71 over the close 33.52
        jump(true);
        // 33.71 - 33.52 = +0.19, and 0.19 / 33.52 is about 0.567%, shown as +0.57%; rises carry an
        // explicit plus sign.
        assertEquals("33.71 +0.19 +0.57%", headerTexts().get(1).getText());
        assertEquals(colors.GetTdxColorSet("GGK_Reset", "Up"), AppLauncher.findText(mRoot, "33.71").getCurrentTextColor());
        assertEquals(colors.GetTopBarColor("Up"), headerTexts().get(1).GetTextColor());
    }

    @Test
    public void previousAndNextWrapAtTheEndsOfTheList() throws Exception {
        openList(0, new Object[]{"600519", 1, "贵州茅台"}, new Object[]{"600036", 1, "招商银行"}, new Object[]{"000001", 0, "平安银行"});
        // From row 0, previous wraps to the last entry, 平安银行; next from the last then wraps back
        // to row 0 and next again gives row 1, so wrapping is checked in both directions.
        jump(false);
        assertEquals("平安银行(000001)", headerTexts().get(0).getText());
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("平安银行 000001", "昨收 10.21")));
        jump(true);
        assertEquals("贵州茅台(600519)", headerTexts().get(0).getText());
        jump(true);
        assertEquals("招商银行(600036)", headerTexts().get(0).getText());
        assertTrue(AppLauncher.visibleTexts(mRoot).contains("昨收 33.52"));
    }

    @Test
    public void tappingTheHeaderShowsTheStocksTags() throws Exception {
        openList(0, new Object[]{"688981", 1, "中芯国际"});
        // Tapping the whole header bar, not one of its arrows, opens the tag pop-up.
        header().performClick();
        AppLauncher.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        // Rows are built through the adapter's getView, so titles are read whether or not the
        // ListView has laid out its children.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("科创板股票", "沪深L1标准行情"), titles);
    }

    @Test
    public void moreOpensTheFullTickList() {
        AppLauncher.tap(mRoot, "贵州茅台");
        idleFor(100);
        AppLauncher.tap(mRoot, "更多");
        idleFor(100);
        assertEquals("UIHqTickViewV2", curView().getClass().getSimpleName());
    }

    @Test
    public void theStockPageRefreshesWithTheAppsQuoteRefresh() {
        AppLauncher.tap(mRoot, "贵州茅台");
        idleFor(100);
        // The header line and the summary price are both blanked first, so the assertions after
        // the wait pass only if a refresh wrote them again.
        headerTexts().get(1).setText("");
        AppLauncher.findText(mRoot, "1493.00").setText("");
        // the app's quote refresh comes every 5 seconds
        idleFor(6000);
        assertEquals("1493.00 -4.00 -0.27%", headerTexts().get(1).getText());
        assertNotNull(AppLauncher.findText(mRoot, "1493.00"));
    }

    @Test
    public void aCodeTheDataLacksShowsEachPartEmpty() throws Exception {
        openList(0, new Object[]{"123456", 1, "无此股"});
        assertEquals("无此股(123456)", headerTexts().get(0).getText());
        // trim allows padding around the placeholder; with no quote data the price line is only
        // --.
        assertEquals("--", headerTexts().get(1).getText().trim());
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        // For this code the labels stand alone, e.g. 昨收 rather than 昨收 1497.00 as for a known
        // stock.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("昨收", "今开", "最高", "最低")));
        assertFalse(texts.toString(), texts.contains("15:00:00"));
        // one stock: no previous / next
        assertEquals(View.INVISIBLE, header().getChildAt(0).getVisibility());
    }
}
