/*
 * Robolectric tests that launch the app, tap the home page's market tab and check its anomaly bar,
 * new-share bar, strong-sector grid, intraday chart switch, dragon-tiger 查看更多 link and zone list.
 * Each test starts from setUp's fresh launch and finds views by their visible text through
 * AppLauncher, then reads the resulting page from the view manager. Private state such as a page's
 * mBundle, a chart's mLineDataArr or a card page's mCardList is read by reflection, so renaming
 * those fields breaks these tests. Tests that sort or switch wait with shadowIdle, which advances
 * the main looper clock, while the others rely on AppLauncher.idle.
 */
package com.syvitix.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AppLauncher;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.LineChartView;
import com.syvitix.HqggV2.UIHqggView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page's market tab (anomaly bar, new-share bar, tab strip over the strong-sector grid
 * and the intraday two-line chart), the dragon-tiger card's 查看更多 and the zone list's name
 * header and zone switch, from the app's start against the server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeMarketTabTest {
    /**
     * Expected order of the strong-sector grid, top to bottom. sectorOrder compares against this
     * whole list, so a seventh visible sector or a swapped pair fails the test.
     */
    private static final List<String> SECTORS = Arrays.asList("半导体", "电池", "银行", "综合金融", "保险", "白酒");
    /**
     * Expected stock rows of the zone list in their default order; stockNames keeps only these
     * texts, so other visible text on screen is ignored.
     */
    private static final List<String> STOCKS = Arrays.asList("宁德时代", "中芯国际", "平安银行", "招商银行", "贵州茅台", "中国平安", "五粮液");
    private TdxAndroidActivity mActivity;
    private View mRoot;

    @Before
    public void setUp() {
        // Each test gets a newly launched activity, and mRoot is its decor view so that text
        // lookups cover the whole window, popups excepted.
        mActivity = AppLauncher.launch();
        mRoot = mActivity.getWindow().getDecorView();
    }

    /**
     * The page the app is currently showing, read from the app-wide view manager after a tap has
     * navigated.
     */
    private static UIViewBase curView() {
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    /**
     * Reads the private mBundle of UIViewBase, which holds the parameters a page was opened with,
     * such as the scrolldata JSON list and the currow index.
     */
    private static Bundle bundleOf(UIViewBase view) throws Exception {
        Field field = UIViewBase.class.getDeclaredField("mBundle");
        field.setAccessible(true);
        return (Bundle) field.get(view);
    }

    /**
     * Visible texts come back in on-screen order, so filtering them against SECTORS gives the
     * grid's order without knowing its layout.
     */
    private List<String> sectorOrder() {
        List<String> names = new ArrayList<>();
        for (String text : AppLauncher.visibleTexts(mRoot))
            if (SECTORS.contains(text))
                names.add(text);
        return names;
    }

    @Test
    public void anomalyBarShowsTheLatestAnomalyAndOpensTheIndex() throws Exception {
        AppLauncher.tap(mRoot, "市场");
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("大盘异动", "14:02", "半导体板块快速拉升")));

        AppLauncher.tap(mRoot, "大盘异动");
        assertTrue(curView() instanceof UIHqggView);
        // scrolldata is a JSON array of securities the opened page can scroll through; the anomaly
        // bar opens it with the index 999999 on setcode 1 as the first entry.
        JSONArray list = new JSONArray(bundleOf(curView()).getString("scrolldata"));
        assertEquals("999999", list.getJSONObject(0).getString("zqdm"));
        assertEquals(1, list.getJSONObject(0).getInt("setcode"));
    }

    @Test
    public void newShareBarShowsTodaysCountsAndOpensTheCalendar() {
        AppLauncher.tap(mRoot, "市场");
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("股转新股", "今日", "2申购 1中签 1新股")));

        AppLauncher.tap(mRoot, "股转新股");
        // Tapping the bar's title opens the calendar page, whose rows show name and code joined by
        // a space.
        assertTrue(curView() instanceof UIHqGzXgrlView);
        texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("星河新材 920118", "青禾科技 920066", "海川智能 920028", "11.60")));
    }

    @Test
    public void sectorGridShowsTheStrongestSectorsInTheirColours() {
        AppLauncher.tap(mRoot, "市场");
        assertEquals(SECTORS, sectorOrder());
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2.35%", "中芯国际", "1.58%", "-0.55%", "贵州茅台", "-0.27%")));
        // The grid colours a rising percentage with the HQ_HS_QSBK Up colour and a falling one
        // with its Down colour, so 2.35% and -0.55% take different colours.
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSetV2("HQ_HS_QSBK", "Up"),
                AppLauncher.findText(mRoot, "2.35%").getCurrentTextColor());
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSetV2("HQ_HS_QSBK", "Down"),
                AppLauncher.findText(mRoot, "-0.55%").getCurrentTextColor());
    }

    @Test
    public void aSectorOpensItsPage() throws Exception {
        AppLauncher.tap(mRoot, "市场");
        AppLauncher.tap(mRoot, "电池");
        assertTrue(curView() instanceof UIHqggView);
        Bundle bundle = bundleOf(curView());
        JSONArray list = new JSONArray(bundle.getString("scrolldata"));
        // The sector page gets all six grid sectors as its scroll list. currow is 1 because 电池 is
        // the second entry of SECTORS, and entry 1 carries that sector's code 880446.
        assertEquals(6, list.length());
        assertEquals(1, bundle.getInt("currow"));
        assertEquals("880446", list.getJSONObject(1).getString("zqdm"));
    }

    @Test
    public void tabStripSwitchesToTheIntradayChart() throws Exception {
        AppLauncher.tap(mRoot, "市场");
        AppLauncher.tap(mRoot, "分时走势");
        // After the switch, the sector grid is no longer in the view tree, so its first name can't
        // be found.
        assertNull(AppLauncher.findText(mRoot, "半导体"));
        List<LineChartView> charts = new ArrayList<>();
        AppLauncher.collectViews(mRoot, LineChartView.class, charts);
        assertEquals(1, charts.size());
        // Reads the private point arrays of the only LineChartView: index 0 and index 1 are the
        // two lines of the intraday chart.
        Field field = LineChartView.class.getDeclaredField("mLineDataArr");
        field.setAccessible(true);
        float[][] lines = (float[][]) field.get(charts.get(0));
        // 240 points per line; index 239 is the last point and index 59 the sixtieth.
        assertEquals(240, lines[0].length);
        assertEquals(3032.63f, lines[0][239], 0.001f);
        assertEquals(3028.92f, lines[1][239], 0.001f);
        assertEquals(3012.67f, lines[0][59], 0.001f);

        AppLauncher.tap(mRoot, "强势板块");
        // Switching back rebuilds the grid in the same order as before.
        assertEquals(SECTORS, sectorOrder());
    }

    @Test
    public void cardsShowTheirEmptyStateForDataTheServerLacks() {
        // The three cards are built on their own with parameters the data has no match for: an
        // unknown Domain, an unknown code 123456 and an unknown zone. Each takes its own control
        // id (1, 2 and 3) on the app's handler.
        tdxItemInfo sectorItem = new tdxItemInfo();
        sectorItem.SetRunParamValue("Domain", "nosuchtype");
        UIHqQsbkView sectors = new UIHqQsbkView(mActivity);
        sectors.SetTdxItemInfo(sectorItem);
        sectors.InitControl(1, 0L, tdxAppFuncs.getInstance().GetHandler(), mActivity, null);

        tdxItemInfo chartItem = new tdxItemInfo();
        chartItem.SetRunParamValue("Code", "123456");
        chartItem.SetRunParamValue("Setcode", "1");
        chartItem.SetRunParamValue("Name", "无此股");
        UIHqFsLineView chart = new UIHqFsLineView(mActivity);
        chart.SetTdxItemInfo(chartItem);
        chart.InitControl(2, 0L, tdxAppFuncs.getInstance().GetHandler(), mActivity, null);

        // 配置里没有的板块: 没有列, 只有名称表头
        tdxItemInfo zoneItem = new tdxItemInfo();
        zoneItem.mHqZonesUnit = new String[]{"nosuchzone"};
        UIHqDgViewV2 zoneList = new UIHqDgViewV2(mActivity);
        zoneList.SetTdxItemInfo(zoneItem);
        zoneList.InitControl(3, 0L, tdxAppFuncs.getInstance().GetHandler(), mActivity, null);
        // Lets the cards' requests and replies run before their views are inspected.
        AppLauncher.idle();

        assertNotNull(AppLauncher.findText(sectors.GetAddView(), "暂无数据"));
        assertNotNull(AppLauncher.findText(chart.GetAddView(), "暂无数据"));
        // The zone list with an unknown zone still shows its 名称 header but no other columns.
        assertNotNull(AppLauncher.findText(zoneList.GetAddView(), "名称"));
    }

    @Test
    public void zoneListSwitchesToTheWatchListAndAsksAgainAfterAnEmptyReply() throws Exception {
        List<UIHqDgViewV2> lists = new ArrayList<>();
        findZoneLists(mRoot, lists);
        // The first zone list found in the view tree, in depth-first order.
        View list = lists.get(0).GetAddView();
        // 自选股里只有站上没有的代码: 应答为空, 行不变
        tdxAppFuncs.getInstance().AddZxg("123456", 1);
        // The first request covers only 123456, so it gets an empty reply. The second request,
        // after 600519 is added, must still go out and fill the rows; a list that stopped asking
        // after an empty reply would fail the final check.
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", "ZXG_ALL");
        AppLauncher.idle();
        tdxAppFuncs.getInstance().AddZxg("600519", 1);
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", "ZXG_ALL");
        AppLauncher.idle();
        assertEquals(Arrays.asList("贵州茅台"), stockNames(list));
    }

    @Test
    public void dragonTigerMoreOpensTheListPage() {
        AppLauncher.tap(mRoot, "龙虎榜");
        AppLauncher.tap(mRoot, "查看更多");
        assertTrue(curView() instanceof UITdxZdyView);
        // The 查看更多 link opens a card page whose item id is HQ_SC_HS_KZSJ_LHBD2.
        assertEquals("HQ_SC_HS_KZSJ_LHBD2", curView().GetBaseItemInfo().mstrID);
        List<String> texts = AppLauncher.visibleTexts(mRoot);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("宁德时代", "五粮液")));
    }

    @Test
    public void nameHeaderAfterAColumnSortLetsTheListRefreshAgain() throws Exception {
        AppLauncher.tap(mRoot, "最新");
        // Advances the main looper clock 1000 ms so that delayed work posted by the tap runs
        // before the next tap.
        shadowIdle(1000);
        AppLauncher.tap(mRoot, "名称");
        shadowIdle(1000);
        List<UIHqDgViewV2> lists = new ArrayList<>();
        findZoneLists(mRoot, lists);
        // canRefreshFlag is private; after the name header is tapped it has to be true again, or
        // the refresh below would leave the sorted rows in place.
        Field flag = UIHqDgViewV2.class.getDeclaredField("canRefreshFlag");
        flag.setAccessible(true);
        assertTrue((Boolean) flag.get(lists.get(0)));

        curView().onHqRefresh();
        AppLauncher.idle();
        // A refresh after the name header restores the default row order of STOCKS.
        assertEquals(STOCKS, stockNames(mRoot));
    }

    // 行情列表里的股票名, 按显示的次序
    private static List<String> stockNames(View view) {
        // Same filtering as sectorOrder, applied to any subtree, so a single list card can be
        // checked apart from the rest of the screen.
        List<String> names = new ArrayList<>();
        for (String text : AppLauncher.visibleTexts(view))
            if (STOCKS.contains(text))
                names.add(text);
        return names;
    }

    // 各卡片页面 (视图 Tag 为 UITdxZdyView) 中的行情列表卡片
    private static void findZoneLists(View view, List<UIHqDgViewV2> lists) throws Exception {
        // A card page is found by its view's tag rather than by the view's class; its mCardList is
        // private and holds the cards in page order.
        if (view.getTag() instanceof UITdxZdyView) {
            Field cards = UITdxZdyView.class.getDeclaredField("mCardList");
            cards.setAccessible(true);
            for (Object card : (List<?>) cards.get(view.getTag()))
                if (card instanceof UIHqDgViewV2)
                    lists.add((UIHqDgViewV2) card);
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the recursion at
        // once; children are visited in index order, which makes the result depth-first.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            findZoneLists(((android.view.ViewGroup) view).getChildAt(i), lists);
    }

    private static void shadowIdle(int ms) {
        // Unlike AppLauncher.idle, this moves the looper's clock forward by ms, so work delayed by
        // up to that long also runs.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }
}
