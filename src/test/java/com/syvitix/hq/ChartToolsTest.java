/*
 * Drives the chart tools end to end after a full app launch, opening each screen by its config ID
 * and checking the state it exposes. K-line and intraday training are played through the on-screen
 * buttons. The expected earning rate is rebuilt from the same day-bar or minute rows the training
 * view is served, so both sides share one price source. Picker dialogs, the period-columns
 * setting, the message dispatcher and the quote helpers are checked through their listeners, saved
 * settings and shared singletons.
 */
package com.syvitix.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AppLauncher;
import com.syvitix.ControlHX.ChooseColorHX;
import com.syvitix.ControlHX.ChooseTypeHX;
import com.syvitix.ControlHX.ChooseWidthHX;
import com.syvitix.hq.comView.FstTrainView;
import com.syvitix.hq.comView.FxtTrainView;
import com.syvitix.hq.setView.SetFxtZqtlView;
import com.syvitix.hq.setView.SetFxtZqtlViewWrap;
import com.syvitix.hq.tdxFuncs.ProcessTdxMsg;
import com.syvitix.hq.tdxFuncs.UtilFuncHq;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.tdxTx.tdxTxServerStub;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chart tools from the app's start: K-line and intraday training against the stand-in's bars, the
 * drawing-line pickers, the same-period columns setting, the OEM messages and the quote helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ChartToolsTest {
    /**
     * Activity from AppLauncher.launch(); the pickers and message calls need it as their context.
     */
    private TdxAndroidActivity mActivity;

    @Before
    public void setUp() {
        // Each test starts from a freshly launched app, so view state left by one test does not
        // carry into the next.
        mActivity = AppLauncher.launch();
    }

    /**
     * The screen the view manager currently shows; OpenUIItemByID is judged only through what this
     * returns after idling.
     */
    private static UIViewBase curView() {
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    /**
     * Advances the main looper's clock by ms, so delayed posts such as intraday playback steps run
     * as if that much time had passed.
     */
    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // 日K线的收盘价 (同训练界面请求的应答)
    private static double[] dayCloses(String szSetcode, String szCode) throws Exception {
        // Sends the same day-K request the training view makes for this market and code and reads
        // ResultSets[0].Content, one array per bar.
        JSONArray rows = new JSONObject(new tdxTxServerStub().Request("HQSession", "HQServ.hq_dayk",
                "{\"Params\":[\"" + szSetcode + "\",\"" + szCode + "\"]}")).getJSONArray("ResultSets").getJSONObject(0).getJSONArray("Content");
        double[] closes = new double[rows.length()];
        // Column 4 of each bar row is taken as the close; the training results are only checked
        // against these values.
        for (int i = 0; i < rows.length(); i++)
            closes[i] = rows.getJSONArray(i).getDouble(4);
        return closes;
    }

    /**
     * Turns an asset multiple into the percent string the view reports, e.g. 1.029 gives (0.029 *
     * 100) formatted as "2.90", with Locale.ROOT so the decimal mark is always a dot.
     */
    private static String rate(double fAsset) {
        return String.format(Locale.ROOT, "%.2f", (fAsset - 1) * 100);
    }

    /**
     * Opens K-line training and waits until its bars are loaded; the trade buttons below rely on
     * IsDataReady() being true.
     */
    private FxtTrainView openKlineTraining() {
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_FXTTRAIN", null);
        AppLauncher.idle();
        assertTrue(curView() instanceof FxtTrainView);
        FxtTrainView view = (FxtTrainView) curView();
        assertTrue(view.IsDataReady());
        return view;
    }

    // 操作条中间的 "n/65 结算" 按钮
    private static void tapSettle(View root) {
        List<TextView> texts = new ArrayList<>();
        AppLauncher.collectViews(root, TextView.class, texts);
        // The settle label carries a changing "n/65" prefix, so it is found by its ending rather
        // than by the whole text.
        for (TextView text : texts)
            if (text.getText().toString().endsWith("结算")) {
                text.performClick();
                AppLauncher.idle();
                return;
            }
        // Lists the visible texts in the failure so a renamed button is easy to spot.
        throw new AssertionError("no settle button in " + AppLauncher.visibleTexts(root));
    }

    @Test
    public void klineTrainingSettlesToTheRateOfItsTrades() throws Exception {
        FxtTrainView view = openKlineTraining();
        View root = view.GetShowView();
        double[] c = dayCloses("1", "600519");
        // The run starts 65 bars before the last one, so s + 65 is c.length - 1 and the final
        // allowed move lands on the last bar.
        int s = c.length - FxtTrainView.MAX_MOVE_NUM - 1;
        // buy at the shown bar's close, sell a day later, buy again, settle while holding (auto sell)
        AppLauncher.tap(root, "买入");
        AppLauncher.tap(root, "卖出");
        AppLauncher.tap(root, "买入");
        // Settling while holding sells the open position too, which gives the second trade and
        // leaves hold at 0.
        tapSettle(root);
        JSONObject train = view.GetTrainData();
        assertEquals(1, train.getInt("over"));
        // Buy, sell, buy and settle each count as one move, giving 4.
        assertEquals(4, train.getInt("moveNum"));
        assertEquals(0, train.getInt("hold"));
        assertEquals(2, train.getInt("tradeNum"));
        // The two trades compound: buy at c[s] and sell at c[s+1], then buy at c[s+2] and sell at
        // c[s+3] when settling; for example 1.05 * 0.98 = 1.029 gives "2.90".
        assertEquals(rate(c[s + 1] / c[s] * c[s + 3] / c[s + 2]), train.getString("earningRate"));
    }

    @Test
    public void sixtyFiveMovesEndTheRun() throws Exception {
        FxtTrainView view = openKlineTraining();
        View root = view.GetShowView();
        double[] c = dayCloses("1", "600519");
        int s = c.length - FxtTrainView.MAX_MOVE_NUM - 1;
        AppLauncher.tap(root, "买入");
        // One buy plus 64 holds makes exactly MAX_MOVE_NUM (65) moves, and the 65th move ends the
        // run without a settle tap.
        for (int i = 1; i < FxtTrainView.MAX_MOVE_NUM; i++)
            AppLauncher.tap(root, "持有");
        JSONObject train = view.GetTrainData();
        assertEquals(1, train.getInt("over"));
        assertEquals(65, train.getInt("moveNum"));
        // the position held to the end is sold at the last bar's close
        assertEquals(rate(c[c.length - 1] / c[s]), train.getString("earningRate"));
        // a settled run takes no more moves
        AppLauncher.tap(root, "观望");
        // moveNum stays at 65 after the extra tap, which shows the settled run rejected the move.
        assertEquals(65, view.GetTrainData().getInt("moveNum"));
    }

    @Test
    public void pkTrainingShowsThePkPage() {
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_FXTTRAINPK", null);
        AppLauncher.idle();
        assertTrue(curView() instanceof FxtTrainView);
        List<WebView> webs = new ArrayList<>();
        AppLauncher.collectViews(curView().GetShowView(), WebView.class, webs);
        // The PK variant hosts its page in exactly one WebView inside the same FxtTrainView.
        assertEquals(1, webs.size());
        // the page is loaded, then the training state is pushed to it
        String szLast = shadowOf(webs.get(0)).getLastLoadedUrl();
        // Only the last load is checked; it must be the SetTrainData script call carrying the
        // state, which shows the push comes after the page load.
        assertTrue(szLast, szLast.startsWith("javascript:SetTrainData(") && szLast.contains("earningRate"));
    }

    @Test
    public void intradayTrainingReplaysTheMinutesAndSettles() throws Exception {
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_FSTTRAIN", null);
        AppLauncher.idle();
        assertTrue(curView() instanceof FstTrainView);
        FstTrainView view = (FstTrainView) curView();
        View root = view.GetShowView();
        // Minute rows for market 1, code 999999, from the same request the view replays; column 0
        // is the time label and column 1 the price.
        JSONArray rows = new JSONObject(new tdxTxServerStub().Request("HQSession", "HQServ.hq_fsdb",
                "{\"Params\":[\"1\",\"999999\"]}")).getJSONArray("ResultSets").getJSONObject(0).getJSONArray("Content");

        AppLauncher.tap(root, "买入");
        String szBuy = view.GetTrainData().getString("time");
        // Three seconds of looper time let the replay advance, so the sell happens on a later
        // minute than the buy.
        idleFor(3000);
        AppLauncher.tap(root, "卖出");
        String szSell = view.GetTrainData().getString("time");
        // Different buy and sell times prove the clock moved; with equal times the rate check
        // below would pass trivially.
        assertNotEquals(szBuy, szSell);
        double fBuy = 0, fSell = 0;
        // Looks up the price at each reported time; if a time had no row its price would stay 0
        // and the rate check would fail.
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONArray(i).getString(0).equals(szBuy))
                fBuy = rows.getJSONArray(i).getDouble(1);
            if (rows.getJSONArray(i).getString(0).equals(szSell))
                fSell = rows.getJSONArray(i).getDouble(1);
        }
        // One round trip, so the rate is simply sell over buy, e.g. 10.2 / 10.0 = 1.02 gives
        // "2.00".
        assertEquals(rate(fSell / fBuy), view.GetTrainData().getString("earningRate"));

        // playback speed from the pop-up
        AppLauncher.tap(root, "1.0倍");
        // The speed menu is a PopupWindow, not a view inside root, so it is found through the
        // application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        AppLauncher.tap(pop.getContentView(), "2.0倍");
        // Picking 2.0x both updates the training state and relabels the speed button, checked on
        // the next line.
        assertEquals(2.0, view.GetTrainData().getDouble("speed"), 0.001);
        assertNotNull(AppLauncher.findText(root, "2.0倍"));

        // Intraday settle is matched on the exact label, unlike K-line training where tapSettle
        // matches a suffix.
        AppLauncher.tap(root, "结算");
        assertEquals(1, view.GetTrainData().getInt("over"));
    }

    /**
     * Buttons in the most recently shown dialog, in layout order; the picker checks index into
     * this list.
     */
    private static List<Button> dialogButtons() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<Button> buttons = new ArrayList<>();
        AppLauncher.collectViews(dialog.getWindow().getDecorView(), Button.class, buttons);
        return buttons;
    }

    @Test
    public void pickersReturnTheChosenValue() {
        final List<Integer> got = new ArrayList<>();
        ChooseColorHX color = new ChooseColorHX(mActivity, "", false);
        // Each picker reports its choice as an Integer to this listener, so all three pickers
        // append to one list and the checks read its last entry.
        color.SetOnDialogListener(got::add);
        color.ShowDialog();
        AppLauncher.idle();
        List<Button> buttons = dialogButtons();
        // The colour dialog shows 25 colour buttons; index 15 is the one expected to give opaque
        // ARGB 0xFFFF0000.
        assertEquals(25, buttons.size());
        buttons.get(15).performClick();      // 第4行末: 红色
        assertEquals(Integer.valueOf(0xFFFF0000), got.get(got.size() - 1));

        ChooseTypeHX type = new ChooseTypeHX(mActivity, "", true);
        type.SetOnDialogListener(got::add);
        type.ShowDialog();
        AppLauncher.idle();
        buttons = dialogButtons();
        assertEquals(2, buttons.size());
        buttons.get(1).performClick();       // 虚线
        assertEquals(Integer.valueOf(1), got.get(got.size() - 1));

        ChooseWidthHX width = new ChooseWidthHX(mActivity, "", false);
        width.SetOnDialogListener(got::add);
        width.ShowDialog();
        AppLauncher.idle();
        buttons = dialogButtons();
        assertEquals(4, buttons.size());
        buttons.get(2).performClick();
        // The width picker is expected to report 9 for its third option, so the reported value is
        // not the button index.
        assertEquals(Integer.valueOf(9), got.get(got.size() - 1));
        // closing from the title returns the choice again
        AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the title close the last reported value is still 9, since the close path reports
        // the current choice again.
        assertEquals(Integer.valueOf(9), got.get(got.size() - 1));
    }

    @Test
    public void sameColumnsSettingSavesItsSwitchAndPeriods() {
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_FXTZQTLSET", null);
        AppLauncher.idle();
        assertTrue(curView() instanceof SetFxtZqtlViewWrap);
        View root = curView().GetShowView();
        // The current switch value is read first so the test holds whichever way the saved setting
        // starts.
        boolean bBefore = IniFileFunc.IsZqtlShowZst();
        List<ImageView> images = new ArrayList<>();
        AppLauncher.collectViews(root, ImageView.class, images);
        // The first ImageView in the page is taken as the switch, and one click flips the saved
        // value.
        images.get(0).performClick();
        assertEquals(!bBefore, IniFileFunc.IsZqtlShowZst());

        // The weekly period starts out selected, and tapping its label deselects it in the stored
        // setting that IsZqSel reads.
        assertTrue(SetFxtZqtlView.IsZqSel(mActivity, "周线"));
        AppLauncher.tap(root, "周线");
        assertFalse(SetFxtZqtlView.IsZqSel(mActivity, "周线"));
    }

    @Test
    public void oemMessagesOpenTheConfigItemAndTurnTheScreen() throws Exception {
        JSONObject msg = new JSONObject().put("MSGTYPE", "OPENUIConfigID").put("PARAM0", "HQ_FXTZQTLSET");
        // OPENUIConfigID opens the screen named in PARAM0 the same way OpenUIItemByID does, and
        // the dispatcher reports PROCESSED_FINISH.
        assertEquals(ProcessTdxMsg.PROCESSED_FINISH, ProcessTdxMsg.onProcessNotify(mActivity, msg));
        AppLauncher.idle();
        assertTrue(curView() instanceof SetFxtZqtlViewWrap);

        msg = new JSONObject().put("MSGTYPE", "GGHPCLOSE");
        assertEquals(ProcessTdxMsg.PROCESSED_FINISH, ProcessTdxMsg.onProcessNotify(mActivity, msg));
        AppLauncher.idle();
        // GGHPCLOSE is checked through its effect of requesting portrait orientation on the
        // activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        // An unknown MSGTYPE returns 0 rather than PROCESSED_FINISH, so callers can tell it was
        // not handled.
        assertEquals(0, ProcessTdxMsg.onProcessNotify(mActivity, new JSONObject().put("MSGTYPE", "NOSUCH")));
    }

    @Test
    public void stockPageKeepsItsScrollListAndOptionsPageGetsItsParams() throws Exception {
        Bundle data = new Bundle();
        data.putString("scrolldata", "[{\"zqdm\":\"600519\",\"ZQNAME\":\"贵州茅台\",\"setcode\":1},{\"zqdm\":\"000001\",\"ZQNAME\":\"平安银行\",\"setcode\":0}]");
        data.putInt("currow", 1);
        // The bundle carries the scroll list and current row; the page stores the list in
        // SingleInstanceFunc for later swipes.
        tdxAppFuncs.getInstance().OpenMainView(788987904, 2, data);
        AppLauncher.idle();
        JSONArray list = SingleInstanceFunc.getInstance().getGgScrollJson();
        assertEquals(2, list.length());
        // Stored entries are renamed from zqdm/setcode to ZQCODE/ZQSETCODE, and the second entry
        // keeps its market 0.
        assertEquals("000001", list.getJSONObject(1).getString("ZQCODE"));
        assertEquals(0, list.getJSONObject(1).getInt("ZQSETCODE"));

        Bundle qq = new Bundle();
        qq.putString("domain", "1");
        qq.putString("zqdm", "510050");
        qq.putString("name", "50ETF");
        qq.putString("QQList", "[[8,\"10007000\",\"50ETF购6月\",\"202406\"]]");
        // Builds the options page launch data; the result is read back from
        // tdxStaticFuns.getFlutterBundle() instead of a return value.
        UtilFuncHq.CreateFlutterViewQQ(mActivity, qq);
        Bundle flutter = tdxStaticFuns.getFlutterBundle();
        assertEquals("TableViewOptionsPage", flutter.getString("tdxFlutterRoute"));
        JSONObject param = new JSONObject(flutter.getString("tdxFlutterRunParam"));
        // The QQList row becomes array[0] in the run parameter, with its second field as ZQCODE.
        assertEquals("10007000", param.getJSONArray("array").getJSONObject(0).getString("ZQCODE"));
    }
}
