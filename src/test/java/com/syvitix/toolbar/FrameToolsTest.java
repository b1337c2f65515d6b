/*
 * Robolectric tests on the launched main activity for the top-bar segment view, the tap activity
 * and its app.json model, the watch-list settings panel and watch-list tab, the view-details web
 * tool, and FuncUtil.containsChinese with the font chosen for text. Navigation goes through
 * tdxAppFuncs: items are found by key and clicked through a click process, and the current view
 * comes from the view manager. AppLauncher helpers then tap by visible text, collect views by
 * class and idle the looper. mRoot is the decor view used to search the main screen.
 */
package com.syvitix.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.FuncUtil;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxFontCache;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AppLauncher;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggView;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.ui.ScrollTabFragment;
import com.syvitix.ui.TabLayoutFragment;
import com.syvitix.ui.TdxTapActivity;
import com.syvitix.ui.TempFragment;
import com.syvitix.ui.ToolBarViewModel;
import com.syvitix.ui.ViewPagerFragment;
import com.syvitix.zxgListViewZSV2.ZXGMoreSetting;
import com.syvitix.zxgListViewZSV2.ZXGSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-bar segments, tap pages, watch-list settings and the view-details web tool, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FrameToolsTest {
    private TdxAndroidActivity mActivity;
    /**
     * The decor view of the launched activity, searched by text taps and by homePage.
     */
    private View mRoot;

    @Before
    public void setUp() {
        mActivity = AppLauncher.launch();
        mRoot = mActivity.getWindow().getDecorView();
    }

    private static UIViewBase curView() {
        // The view manager's current top view; it is read after idling so a pending switch has
        // finished.
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    private static void openItem(String szID) {
        // The key is the assertion message, so a missing item names itself. After the click,
        // idling lets the view switch complete.
        tdxItemInfo theItem = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szID);
        assertNotNull(szID, theItem);
        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theItem);
        AppLauncher.idle();
    }

    @Test
    public void segmentTapSwitchesTheChild() {
        openItem("HQ_FRAMESEC");
        assertTrue(curView() instanceof UIFrameSecView);
        UIFrameSecView theView = (UIFrameSecView) curView();
        // The segment view starts on child 0; the label 分时走势 selects child 1 and 龙虎榜 goes back to
        // 0.
        assertEquals(0, theView.GetCurNo());
        View theSegments = tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetFrameSecView();
        assertNotNull(theSegments);
        AppLauncher.tap(theSegments, "分时走势");
        assertEquals(1, theView.GetCurNo());
        assertTrue(AppLauncher.visibleTexts(theView.GetShowView()).contains("上证指数"));
        AppLauncher.tap(theSegments, "龙虎榜");
        assertEquals(0, theView.GetCurNo());
    }

    // 启动队列中下一个 TdxTapActivity 的 Intent
    private Intent nextTapIntent(Intent theNext, boolean bFromActivity) {
        // Pops started intents from the chosen queue until one targets TdxTapActivity. Each call
        // to getNextStartedActivity removes an entry, and the result is null once the queue is
        // empty.
        while (theNext != null && !TdxTapActivity.class.getName().equals(theNext.getComponent().getClassName()))
            theNext = bFromActivity ? shadowOf(mActivity).getNextStartedActivity() : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return theNext;
    }

    private TdxTapActivity openTap() {
        // 项点击处理由 tdxAppFuncs 缓存 (可能属于前一个测试的界面), 这里用本次启动的界面建一个
        new tdxZdyListViewClickProcess(mActivity).onClickZdyListItem(tdxAppFuncs.getInstance().FindTdxItemInfoByKey("TAPAPP"));
        // Idling lets the click start the tap activity.
        AppLauncher.idle();
        // The activity's queue is checked first; if no tap intent is there, the application's
        // queue is searched, since the intent may be started from either context.
        Intent theNext = nextTapIntent(shadowOf(mActivity).getNextStartedActivity(), true);
        if (theNext == null)
            theNext = nextTapIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), false);
        assertNotNull(theNext);
        // Builds the tap activity from the captured intent; setup runs it through create, start
        // and resume.
        TdxTapActivity theTap = Robolectric.buildActivity(TdxTapActivity.class, theNext).setup().get();
        AppLauncher.idle();
        return theTap;
    }

    @Test
    public void tapPageOpensFromAppJsonWithItsTabs() {
        TdxTapActivity theTap = openTap();
        View theTapRoot = theTap.getWindow().getDecorView();
        List<String> theTexts = AppLauncher.visibleTexts(theTapRoot);
        // The text list is the failure message, so a missing tab label shows what was visible.
        assertTrue(theTexts.toString(), theTexts.containsAll(List.of("小程序", "行情", "资讯", "问答", "我的", "沪深", "港股")));
        assertEquals(0, theTap.GetCurTab());
        assertTrue(theTap.GetCurFragment() instanceof ViewPagerFragment);
        // 我的 is tab index 3 and its page is a TempFragment.
        AppLauncher.tap(theTapRoot, "我的");
        assertEquals(3, theTap.GetCurTab());
        assertTrue(theTap.GetCurFragment() instanceof TempFragment);
    }

    @Test
    public void appJsonParsing() throws Exception {
        // The file goes under the user path, and initStrAppJson is given the same relative path
        // below.
        File theFile = new File(tdxAndroidCore.GetUserPath() + "webApp/app/test-json/app.json");
        theFile.getParentFile().mkdirs();
        try (FileWriter theWriter = new FileWriter(theFile)) {
            theWriter.write(new JSONObject()
                    .put("tabBar", new JSONObject().put("list", new JSONArray()
                            .put(new JSONObject().put("id", "a").put("text", "甲").put("page_path", "titleBar://t").put("type", 1))
                            .put(new JSONObject().put("id", "b").put("text", "乙").put("page_path", "local://b.html").put("type", 3))))
                    .put("titleBar", new JSONObject().put("t", new JSONObject().put("list", new JSONArray()
                            .put(new JSONObject().put("id", "t1").put("text", "一").put("page_path", "local://1.html")))))
                    .put("addToHomepage", 1).toString());
        }
        ToolBarViewModel theModel = new ToolBarViewModel();
        // The second argument carries the launch options: the selected tab id, pull mode,
        // no-top-bar flag and title.
        theModel.initStrAppJson("webApp/app/test-json/app.json",
                new JSONObject().put("tabIdSelected", "b").put("PullMode", "1").put("NoTopBarFlag", "1").put("title", "测试").toString(), "test-json");
        assertEquals(2, theModel.getTabBarItemInfoList().size());
        assertEquals("乙", theModel.getTabBarItemInfoList().get(1).text);
        assertEquals(3, theModel.getTabBarItemInfoList().get(1).type);
        assertEquals("一", theModel.getTitleBarByPath("titleBar://t").get(0).text);
        assertEquals("b", theModel.getTabIdSelected());
        assertEquals("1", theModel.getPullMode());
        assertEquals("测试", theModel.getTapTitle());
        assertEquals(1, theModel.getAddToHomepage());
        assertTrue(theModel.getDefaultDirPath().endsWith("webApp/app/test-json"));
        // 没有 toolBar 时取缺省 app.json 的
        assertEquals(new JSONObject(theModel.getToolBarJson()).optString("left"), "Back");
        // The createFragment argument maps to a fragment class: 0 gives ViewPagerFragment, 1
        // TabLayoutFragment, 3 ScrollTabFragment and 2 TempFragment.
        assertTrue(theModel.createFragment(0, null) instanceof ViewPagerFragment);
        assertTrue(theModel.createFragment(1, null) instanceof TabLayoutFragment);
        assertTrue(theModel.createFragment(3, null) instanceof ScrollTabFragment);
        assertTrue(theModel.createFragment(2, null) instanceof TempFragment);
    }

    /**
     * Returns the first view of the class whose text equals text, or simply the first view of the
     * class when text is null. Views that are not TextViews are skipped when a text is given, and
     * no match throws an AssertionError.
     */
    private static <T extends View> T find(View root, Class<T> cls, String text) {
        List<T> theViews = new ArrayList<>();
        AppLauncher.collectViews(root, cls, theViews);
        for (T theView : theViews) {
            if (text == null || (theView instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) theView).getText())))
                return theView;
        }
        throw new AssertionError("no " + cls.getSimpleName() + " " + text);
    }

    /**
     * Switches are matched by the mstrRunTag of the tdxItemInfo in their tag; a switch tagged with
     * anything else would fail the cast.
     */
    private static Switch findSwitch(View root, String szRunTag) {
        List<Switch> theSwitches = new ArrayList<>();
        AppLauncher.collectViews(root, Switch.class, theSwitches);
        for (Switch theSwitch : theSwitches) {
            if (szRunTag.equals(((tdxItemInfo) theSwitch.getTag()).mstrRunTag))
                return theSwitch;
        }
        throw new AssertionError("no switch " + szRunTag);
    }

    @Test
    public void watchListSettingsAreSavedAndReadBack() {
        ZXGSetting thePanel = new ZXGSetting(mActivity);
        // Choosing 大字 stores "1" under TopBarAa, as asserted below.
        find(thePanel, RadioButton.class, "大字").performClick();
        Switch theJtjb = findSwitch(thePanel, "USERSET.ZXG.DGJTJB");
        assertTrue(theJtjb.isChecked());
        // Unchecking the switch turns off the quote setting at once, before any panel is reopened.
        theJtjb.setChecked(false);
        assertEquals("1", new tdxSharedReferences(mActivity).getStringValue("TopBarAa"));
        assertFalse(tdxProcessHq.getInstance().IsShowHqDgDxbJTJB());

        // 重新打开: 大字与关闭的竞价图标
        ZXGSetting theAgain = new ZXGSetting(mActivity);
        assertTrue(find(theAgain, RadioButton.class, "大字").isChecked());
        assertFalse(findSwitch(theAgain, "USERSET.ZXG.DGJTJB").isChecked());

        // 更多设置: 先同步自选 (OEMKEY_ZXG_SYNC), 再打开自选更多设置界面
        tdxAppFuncs.getInstance().AddZxg("600519", 1);
        AppLauncher.tap(theAgain, "更多设置");
        assertTrue(new File(tdxAndroidCore.GetUserPath() + "zxg/zxgsync.json").exists());
        assertTrue(curView() instanceof ZXGMoreSetting);
        // Choosing 增量 in the more-settings view stores true under DTFZ_SETTING.
        find(curView().GetShowView(), RadioButton.class, "增量").performClick();
        assertTrue(new tdxSharedReferences(mActivity).getBooleanValue(ZXGSetting.DTFZ_SETTING, false));
    }

    // 首页的一页: Tag 为配置项 szID 的界面的视图
    private static View homePage(View view, String szID) {
        // Depth-first, pre-order search that returns the first view whose tag is a UIViewBase with
        // base item ID szID, or null when none matches.
        if (view.getTag() instanceof UIViewBase && ((UIViewBase) view.getTag()).GetBaseItemInfo() != null
                && szID.equals(((UIViewBase) view.getTag()).GetBaseItemInfo().mstrID))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View theFound = homePage(((ViewGroup) view).getChildAt(i), szID);
            if (theFound != null)
                return theFound;
        }
        return null;
    }

    @Test
    public void watchListTabListsTheWatchListAndOpensItsSettings() {
        tdxAppFuncs.getInstance().AddZxg("600519", 1);
        tdxAppFuncs.getInstance().AddZxg("000001", 0);
        AppLauncher.tap(mRoot, "自选");
        // Advancing the looper 100 ms runs delayed tasks, so the list and its quotes are in place
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View thePage = homePage(mRoot, "SY_ZXG");
        assertNotNull(thePage);
        List<String> theTexts = AppLauncher.visibleTexts(thePage);
        // The names, codes and prices must all be visible, and 宁德时代 being absent shows the page
        // lists only watch-list codes.
        assertTrue(theTexts.toString(), theTexts.containsAll(List.of("贵州茅台", "600519", "平安银行", "000001", "1493", "10.27")));
        assertFalse(theTexts.toString(), theTexts.contains("宁德时代"));

        // 长按名称标题: 自选设置面板
        View theHead = AppLauncher.findText(thePage, "名称");
        // The header text itself may not take long clicks, so the loop climbs the parents until
        // one does.
        while (!theHead.isLongClickable())
            theHead = (View) theHead.getParent();
        assertTrue(theHead.performLongClick());
        PopupWindow thePop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(thePop.isShowing());
        // The popup's content holds the settings panel as child index 1.
        assertTrue(thePop.getContentView() instanceof ViewGroup && ((ViewGroup) thePop.getContentView()).getChildAt(1) instanceof ZXGSetting);
        assertTrue(AppLauncher.visibleTexts(thePop.getContentView()).containsAll(List.of("字体大小", "竞价图标", "更多设置")));
    }

    @Test
    public void viewDetailsDialogOpensFromItsTool() throws Exception {
        JSONArray theList = new JSONArray().put(new JSONObject().put("zqdm", "600519").put("setcode", 1).put("ZQNAME", "贵州茅台"));
        // GGVIEW opens the stock view for PARAM0's list, starting at the entry PARAM1 gives, 0
        // here.
        tdxAppFuncs.getInstance().GetRootView().SendOemNotify(new JSONObject().put("MSGTYPE", "GGVIEW").put("PARAM0", theList).put("PARAM1", 0));
        AppLauncher.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(curView() instanceof UIHqggView);

        AppLauncher.tap(mRoot, "查看详情");
        Dialog theDialog = ShadowDialog.getLatestDialog();
        assertTrue(theDialog.isShowing());
        List<WebView> theWebs = new ArrayList<>();
        AppLauncher.collectViews(theDialog.getWindow().getDecorView(), WebView.class, theWebs);
        String szUrl = shadowOf(theWebs.get(0)).getLastLoadedUrl();
        // The details page URL is built from the stock's zqdm, setcode and ZQNAME.
        assertTrue(szUrl, szUrl.contains("webApp/app/zqxq/index.html?zqdm=600519&setcode=1&zqname=贵州茅台"));

        // 页面的 "加入分组" 经 ZdyToolUtil 弹出分组框, 选中后加入自选
        Object theBridge = shadowOf(theWebs.get(0)).getJavascriptInterface("tdxAndroid");
        Method theCall = theBridge.getClass().getMethod("tdxWebCall", String.class, String.class, String.class, String.class);
        theCall.setAccessible(true);
        // OpenID picks the tool and OpenParam carries the stock it acts on.
        String szParam = new JSONObject().put("OpenID", "GGMORE_ZXGFZ")
                .put("OpenParam", new JSONObject().put("ZQCODE", "600519").put("ZQSETCODE", 1).put("ZQNAME", "贵州茅台")).toString();
        assertEquals("#ProcessED#", theCall.invoke(theBridge, "tdxOpenWebTool", szParam, "", ""));
        AlertDialog theGroups = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing item 0 picks the first group, and the stock is then in the watch list.
        shadowOf(theGroups).clickOnItem(0);
        AppLauncher.idle();
        assertTrue(tdxAppFuncs.getInstance().IsInZxg("600519", 1));

        // 分析图 (0x2F430000) 的界面不在程序中: 不打开任何界面, 也不是排名的容器
        szParam = new JSONObject().put("OpenID", "GGMORE_XSFXT")
                .put("OpenParam", new JSONObject().put("ZQCODE", "600519").put("ZQSETCODE", 1).put("ZQNAME", "贵州茅台")).toString();
        assertEquals("#ProcessED#", theCall.invoke(theBridge, "tdxOpenWebTool", szParam, "", ""));
        AppLauncher.idle();
        // The current view is still the stock view, so the tool opened nothing in its place.
        assertTrue(curView() instanceof UIHqggView);
    }

    @Test
    public void containsChineseLooksAtAllButTheLastCharacter() {
        assertFalse(FuncUtil.containsChinese("600519"));
        assertFalse(FuncUtil.containsChinese(""));
        assertFalse(FuncUtil.containsChinese(null));
        assertTrue(FuncUtil.containsChinese("贵州茅台"));
        // With 中A the first character is Chinese and the ignored last one is A, so the char[]
        // overload gives true.
        assertTrue(FuncUtil.containsChinese("中A".toCharArray()));
        // 最后一个字不算
        assertFalse(FuncUtil.containsChinese("+1.2%元"));
    }

    @Test
    public void textWithoutChineseGetsTheBundledFont() throws Exception {
        JSONArray theList = new JSONArray().put(new JSONObject().put("zqdm", "600519").put("setcode", 1).put("ZQNAME", "贵州茅台"));
        tdxAppFuncs.getInstance().GetRootView().SendOemNotify(new JSONObject().put("MSGTYPE", "GGVIEW").put("PARAM0", theList).put("PARAM1", 0));
        AppLauncher.idle();
        assertTrue(curView() instanceof UIHqggView);
        // The cache is expected to hand back the same Typeface instance each time, which the
        // identity comparisons below rely on.
        Typeface theDin = tdxFontCache.getInstance().getTypeface(null, "DIN-Tdx.otf");
        assertNotNull(theDin);
        List<tdxZdyTextView> theTexts = new ArrayList<>();
        AppLauncher.collectViews(curView().GetShowView(), tdxZdyTextView.class, theTexts);
        int nDin = 0;
        for (tdxZdyTextView theText : theTexts) {
            if (theText.GetTypeface() == theDin)
                nDin++;
        }
        // At least one custom text view in the stock view must use the DIN font.
        assertTrue(nDin > 0);

        // TextView.setText 之后看新的文字: 中文 (成交明细, 更多, 全部 ...) 保持原字体, 价格用 DIN-Tdx
        List<TextView> thePlain = new ArrayList<>();
        AppLauncher.collectViews(curView().GetShowView(), TextView.class, thePlain);
        for (TextView theText : thePlain) {
            String szText = theText.getText().toString();
            // Only texts with Chinese and the price 1493.00 are checked; for them, DIN is expected
            // exactly when the text has no Chinese.
            if (FuncUtil.containsChinese(szText) || szText.equals("1493.00"))
                assertEquals(szText, !FuncUtil.containsChinese(szText), theText.getTypeface() == theDin);
        }
    }
}
