/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of the pieces of the stock
 * page for 600519: the order-book ratio bars, the right-side panes and the detail areas. setUp
 * launches the app and taps 贵州茅台 to reach a UIHqggView, and each piece is then built by hand and
 * inserted at the top of that page's show view. Ratio bars receive book data through
 * SetDataChange, either directly or through a subscription to the pane's xxpkdatachange
 * notification. Detail areas get the security through a MSG_SETZQINFO message, and their own
 * messages are fed back to them as the page would do.
 */
package com.syvitix.ViewExV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AppLauncher;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.HqggV2.UIHqggView;
import com.syvitix.HqggV2.UIPzxxAreaViewV3;
import com.syvitix.HqggV2.UIQQBarAreaViewV3;
import com.syvitix.HqggV2.UIZljkHqggYdViewV3;
import com.syvitix.View.UIXxpkView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.subRightView.FstRightViewFactoryL1;
import com.syvitix.hq.subRightView.FstRightViewFactoryL2;
import com.syvitix.hqControl.mobileHqGg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The stock page's right panes, order-book ratio bars and detail areas for 600519 (贵州茅台), from
 * the app's start against the server stand-in's data (book: sell 23+19+37+15+36 = 130, buy
 * 8+39+24+36+20 = 127). The pieces are built on the stock page the home list opens, the way the
 * page hosts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HqggRightPaneTest {
    private View mRoot;
    /**
     * The stock page every test builds its pieces on; setUp fails unless it is a UIHqggView.
     */
    private UIViewBase mPage;

    @Before
    public void setUp() {
        mRoot = AppLauncher.launch().getWindow().getDecorView();
        AppLauncher.tap(mRoot, "贵州茅台");
        idleFor(100);
        mPage = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        assertTrue(mPage instanceof UIHqggView);
    }

    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // 放在个股界面顶部, 高 nHeight (参考屏)
    private void host(View view, int nHeight) {
        ((ViewGroup) mPage.GetShowView()).addView(view, 0,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(nHeight)));
        // The view was inserted at index 0 of the page's show view, with its height scaled from
        // reference-screen units by GetValueByVRate. The 100 ms idle lets layout and the data
        // loads it starts finish before any check.
        idleFor(100);
    }

    /**
     * Returns the first tdxZdyTextView whose text equals the label exactly, or null.
     */
    private static tdxZdyTextView button(View view, String text) {
        List<tdxZdyTextView> views = new ArrayList<>();
        AppLauncher.collectViews(view, tdxZdyTextView.class, views);
        for (tdxZdyTextView v : views)
            if (text.equals(v.getText()))
                return v;
        return null;
    }

    /**
     * First view of the class in depth-first order, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        List<T> views = new ArrayList<>();
        AppLauncher.collectViews(view, cls, views);
        return views.isEmpty() ? null : views.get(0);
    }

    /**
     * x and y are in the view's own coordinates; DOWN and UP 50 ms apart at one point make a tap.
     */
    private static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppLauncher.idle();
    }

    /**
     * Builds one JSON level per index with sell price 10+i and buy price 9-i, so buy must have at
     * least as many entries as sell.
     */
    private static JSONArray book(int[] sell, int[] buy) throws Exception {
        JSONArray book = new JSONArray();
        for (int i = 0; i < sell.length; i++)
            book.put(new JSONObject().put("Sellp", 10 + i).put("Sellv", sell[i]).put("Buyp", 9 - i).put("Buyv", buy[i]));
        return book;
    }

    // 比例条的色块条画在 nWidth x nHeight 的位图上
    private static Bitmap drawBar(View barView, int nWidth, int nHeight) {
        // Measuring and laying out at an exact size gives the child views real widths, which the
        // bitmap below needs.
        barView.measure(View.MeasureSpec.makeMeasureSpec(nWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(nHeight, View.MeasureSpec.EXACTLY));
        barView.layout(0, 0, nWidth, nHeight);
        // The first tdxZdyTextView inside the bar is the colour strip that gets drawn; it must
        // have a non-zero size for createBitmap.
        tdxZdyTextView line = find(barView, tdxZdyTextView.class);
        Bitmap bitmap = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        return bitmap;
    }

    // 分界点左侧为卖盘色, 右侧为买盘色
    private static void assertSplitAt(Bitmap bitmap, float fSellPart) {
        // The split lies at width × sell share, and samples are taken one twentieth of the width
        // to either side at mid-height. For width 1000 and 0.75, the split is at 750 and the
        // samples are at 700 (sell colour) and 800 (buy colour).
        int nSplit = Math.round(bitmap.getWidth() * fSellPart);
        int nGap = bitmap.getWidth() / 20;
        int y = bitmap.getHeight() / 2;
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSet("GGXXPK_ZSZQ", "BarDownColor"), bitmap.getPixel(nSplit - nGap, y));
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSet("GGXXPK_ZSZQ", "BarUpColor"), bitmap.getPixel(nSplit + nGap, y));
    }

    @Test
    public void ratioBarSplitsTheBookOf600519() {
        // 页面订阅右侧盘口发出的盘口数据 (xxpkdatachange), 交给比例栏
        final UIHqXxpkBlBarExV3 bar = new UIHqXxpkBlBarExV3(null, mPage.GetShowView().getContext());
        // onSendOper parses the JSON the pane publishes, taking its data array, close and number
        // of levels, and hands them to the bar. A parse error becomes an AssertionError, so a
        // change in the payload fails the test rather than going unnoticed.
        IRegWebInterface sub = new IRegWebInterface() {
            @Override
            public int GetRegWebType() {
                return 0;
            }

            @Override
            public void onSendOper(String strCallBack, String strOperType, String strParam) {
                try {
                    JSONObject data = new JSONObject(strParam);
                    bar.SetDataChange(data.getJSONArray("data"), data.getDouble("close"), data.getInt("num"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The subscription must be in place before the pane is hosted, since the pane publishes
        // its book while it loads.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(sub, "xxpkdatachange", "");
        FstRightViewFactoryL1 pane = new FstRightViewFactoryL1(0, 0, tdxAppFuncs.getInstance().GetHandler(), mPage.GetShowView().getContext(), mPage,
                FstRightViewFactoryL1.STYLE_LR, new Bundle(), null);
        pane.SetZqInfo(1, "600519", "贵州茅台");
        host(pane.GetShowView(), 400);
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(sub, "xxpkdatachange");

        // Sell 130 and buy 127 make 257; 130/257 = 50.58% and 127/257 = 49.42%, sell share first.
        assertEquals(List.of("50.58%", "49.42%"), AppLauncher.visibleTexts(bar.GetShowView()));
        assertSplitAt(drawBar(bar.GetShowView(), 1000, 60), 130f / 257f);
    }

    @Test
    public void ratioBarSplitRule() throws Exception {
        UIHqXxpkBlBarExV3 bar = new UIHqXxpkBlBarExV3(null, mPage.GetShowView().getContext());
        // 卖 300 买 100: 75% / 25%, 分界点在色块条的四分之三处
        bar.SetDataChange(book(new int[]{100, 100, 100}, new int[]{50, 30, 20}), 9.5, 3);
        // Sell 300 and buy 100 make 400, so 300/400 = 75.00% and 100/400 = 25.00%.
        assertEquals(List.of("75.00%", "25.00%"), AppLauncher.visibleTexts(bar.GetShowView()));
        assertSplitAt(drawBar(bar.GetShowView(), 1000, 60), 0.75f);
        // 只统计前 n 档: 第三档不计, 卖 200 买 80
        bar.SetDataChange(book(new int[]{100, 100, 100}, new int[]{50, 30, 20}), 9.5, 2);
        // With num 2, only the first two levels count: sell 100+100 = 200 and buy 50+30 = 80, so
        // 200/280 = 71.43% and 80/280 = 28.57%.
        assertEquals(List.of("71.43%", "28.57%"), AppLauncher.visibleTexts(bar.GetShowView()));
        // 没有均价 (空盘口) 时不变
        bar.SetDataChange(new JSONArray(), 0, 5);
        assertEquals(List.of("71.43%", "28.57%"), AppLauncher.visibleTexts(bar.GetShowView()));
        // 换证券时回到空的状态
        bar.InitBlBar();
        assertEquals(List.of("0.00%", "0.00%"), AppLauncher.visibleTexts(bar.GetShowView()));

        // 竖排比例栏: 同样的分法, 量为0时回到 0.00%
        UIHqXxpkBlBarHPExV3 barHP = new UIHqXxpkBlBarHPExV3(null, mPage.GetShowView().getContext());
        // The vertical bar on sell 10+10 = 20 and buy 30+50 = 80 gives 20/100 = 20.00% and 80.00%,
        // with its split at a fifth of the strip.
        barHP.SetDataChange(book(new int[]{10, 10}, new int[]{30, 50}), 9.5, 2);
        assertEquals(List.of("20.00%", "80.00%"), AppLauncher.visibleTexts(barHP.GetShowView()));
        assertSplitAt(drawBar(barHP.GetShowView(), 600, 80), 0.2f);
        // Zero volume on both sides shows 0.00% for each rather than keeping the earlier shares.
        barHP.SetDataChange(book(new int[]{0, 0}, new int[]{0, 0}), 9.5, 2);
        assertEquals(List.of("0.00%", "0.00%"), AppLauncher.visibleTexts(barHP.GetShowView()));
    }

    @Test
    public void rightPaneShowsTheBookThenTheTicks() {
        FstRightViewFactoryL1 pane = new FstRightViewFactoryL1(0, 0, tdxAppFuncs.getInstance().GetHandler(), mPage.GetShowView().getContext(), mPage,
                FstRightViewFactoryL1.STYLE_LR, new Bundle(), null);
        pane.SetZqInfo(1, "600519", "贵州茅台");
        host(pane.GetShowView(), 400);
        View view = pane.GetShowView();

        UIXxpkView book = find(view, UIXxpkView.class);
        // The pane's book loads 600519 with its prior close of 1497.
        assertEquals(1497.0, book.mfClose, 0.001);
        assertTrue(book.isShown());
        assertNotNull(button(view, "五档"));
        assertEquals(0, button(view, "逐笔").getWidth());     // Level1: 没有逐笔

        // 明细 hides the book and shows the trade ticks, the last of them at 15:00:00.
        button(view, "明细").performClick();
        idleFor(100);
        assertFalse(book.isShown());
        assertTrue(AppLauncher.visibleTexts(view).contains("15:00:00"));
    }

    @Test
    public void landscapePaneShowsTheBookThenTheTicks() {
        UIFstRightViewHPLRExV3 pane = new UIFstRightViewHPLRExV3(0, 0, tdxAppFuncs.getInstance().GetHandler(), mPage.GetShowView().getContext(), mPage, null);
        pane.SetZqInfo(1, "600519", "贵州茅台");
        host(pane.GetShowView(), 300);
        View view = pane.GetShowView();

        // The landscape pane behaves like the portrait one: book first, ticks under 明细, and 五档
        // brings the book back.
        assertEquals(1497.0, find(view, UIXxpkView.class).mfClose, 0.001);
        assertEquals(0, button(view, "逐笔").getWidth());
        button(view, "明细").performClick();
        idleFor(100);
        assertTrue(AppLauncher.visibleTexts(view).contains("15:00:00"));
        button(view, "五档").performClick();
        assertTrue(find(view, UIXxpkView.class).isShown());
    }

    @Test
    public void level2FactoryChoosesLevel1WhenLevel2IsOff() {
        // Precondition: no Level-2 login, so the L2 factory has to build the Level-1 pane, with 五档
        // and neither 十档 nor a visible 逐笔 tab.
        assertEquals(0, tdxAppFuncs.getInstance().IsLevel2Login());
        FstRightViewFactoryL2 pane = new FstRightViewFactoryL2(0, 0, tdxAppFuncs.getInstance().GetHandler(), mPage.GetShowView().getContext(), mPage,
                0, new Bundle(), null);
        pane.SetZqInfo(1, "600519", "贵州茅台");
        host(pane.GetShowView(), 400);
        List<String> texts = AppLauncher.visibleTexts(pane.GetShowView());
        assertTrue(texts.toString(), texts.contains("五档"));
        assertFalse(texts.toString(), texts.contains("十档"));
        assertEquals(0, button(pane.GetShowView(), "逐笔").getWidth());
    }

    // 页面把区域发来的消息转给各区域 (同个股界面)
    private void hostArea(final UIHqggChildViewBase area, int nHeight, String code) throws Exception {
        // Order matters: the area is initialised, then given a listener that routes its own
        // messages back into OnParentNotify, then hosted, and only then given the security.
        area.InitView(tdxAppFuncs.getInstance().GetHandler(), mPage.GetShowView().getContext());
        area.SetChildNotifyListener(new UIHqggChildViewBase.tdxChildNotifyListener() {
            @Override
            public void OnChildNotify(UIHqggChildViewBase child, Message msg) {
                area.OnParentNotify(msg);
            }
        });
        host(area.GetShowView(), nHeight);
        Message msg = Message.obtain();
        msg.what = UIHqggChildViewBase.MSG_SETZQINFO;
        msg.obj = new JSONObject().put("setcode", 1).put("code", code).put("name", "贵州茅台");
        area.OnParentNotify(msg);
        idleFor(100);
    }

    @Test
    public void quoteHeaderShowsTheQuoteAndItsMorePopup() throws Exception {
        UIPzxxAreaViewV3 area = new UIPzxxAreaViewV3(mPage.GetShowView().getContext());
        hostArea(area, 80, "600519");
        // The quote header is a mobileHqGg; the test reads what it shows from its content
        // description.
        mobileHqGg header = (mobileHqGg) area.GetShowView();
        String shown = header.getContentDescription().toString();
        // Latest 1493.00 against prior close 1497.00: the change is 1493 - 1497 = -4.00, and
        // -4/1497 = -0.267%, which rounds to -0.27%.
        assertTrue(shown, shown.contains("1493.00 -4.00 -0.27%"));
        assertTrue(shown, shown.contains("高 1502.98") && shown.contains("昨收 1497.00") && shown.contains("换手 0.21%"));
        // 1493.00 is below 1497.0, so GetCmpPriceColor picks the HqggPzxx Down colour.
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSet("HqggPzxx", "Down"),
                com.syvitix.tdxFuncsV4.tdxStaticHqFuns.GetCmpPriceColor("HqggPzxx", 1497.0, "1493.00"));

        // 点右边的 更多
        tapAt(header, header.getWidth() * 0.9f, header.getHeight() * 0.8f);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        List<String> more = AppLauncher.visibleTexts(pop.getContentView());
        // The limit prices follow from the 1497 close: 1497 × 1.1 = 1646.70 and 1497 × 0.9 =
        // 1347.30.
        assertTrue(more.toString(), more.containsAll(List.of("成交额", "39.66亿", "总市值", "1.88万亿", "涨停", "1646.70", "跌停", "1347.30")));
        pop.dismiss();
        // After the popup is dismissed and 500 ms pass, a second tap at the same spot must open it
        // again.
        idleFor(500);
        tapAt(header, header.getWidth() * 0.9f, header.getHeight() * 0.8f);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void quoteHeaderOfACodeTheDataLacksShowsDashes() throws Exception {
        UIPzxxAreaViewV3 area = new UIPzxxAreaViewV3(mPage.GetShowView().getContext());
        // 600999 has no quote in the data, so each value shows as --.
        hostArea(area, 80, "600999");
        String shown = area.GetShowView().getContentDescription().toString();
        assertTrue(shown, shown.contains("-- -- --") && shown.contains("高 --"));
    }

    @Test
    public void optionsBarStaysHiddenForAStock() throws Exception {
        UIQQBarAreaViewV3 area = new UIQQBarAreaViewV3(mPage.GetShowView().getContext());
        hostArea(area, 30, "600519");
        // For a stock (setcode 1, 600519) the options bar sets itself to GONE.
        assertEquals(View.GONE, area.GetShowView().getVisibility());
    }

    @Test
    public void stockAnomaliesListTheRecordsOf600519() throws Exception {
        UIZljkHqggYdViewV3 area = new UIZljkHqggYdViewV3(mPage.GetShowView().getContext());
        hostArea(area, 300, "600519");
        List<String> texts = AppLauncher.visibleTexts(area.GetShowView());
        assertTrue(texts.toString(), texts.containsAll(List.of("09:42:18", "贵州茅台", "5分钟跌幅 -0.85%")));
        // Only records of 600519 are listed; records of other stocks, such as 招商银行, are left out.
        assertFalse(texts.toString(), texts.contains("招商银行"));
    }
}
