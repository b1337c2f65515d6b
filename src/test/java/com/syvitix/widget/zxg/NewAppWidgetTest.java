/*
 * Robolectric tests for the NewAppWidget home-screen widget and its list and grid RemoteViews
 * services. setUp starts a JDK HttpServer on a free loopback port. Its /TQLEX handler records each
 * request body, passes it to tdxTxServerStub.Request with the function named by the Entry query,
 * and returns the reply. The server's URL is stored in the tdxWidgetInfo preferences as both the
 * index and the watch-list quote URL. Tests add watch-list codes through tdxAppFuncs, build the
 * widget through the shadow AppWidgetManager or straight through a service's factory, and poll
 * with waitFor because quotes arrive on other threads. tearDown stops the static refresh timer and
 * the server.
 */
package com.syvitix.widget.zxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.example.tdxappwidget.R;
import com.sun.net.httpserver.HttpServer;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AppLauncher;
import com.syvitix.HqggV2.UIHqggView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxTx.tdxTxServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The home-screen watch-list widget: created through the app-widget manager, its index grid and
 * watch list get their quotes from the server stand-in's PBCombHQ, served over HTTP on the
 * loopback; a row tap opens that stock in the app; refresh; the price/change rules and the
 * 21-row refresh window.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppWidgetTest {
    /**
     * Server handler threads add to the list while the test thread reads it, hence the
     * synchronized wrapper; iteration still takes the list's lock, as requestWithCodes does.
     */
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer mServer;
    private Context mContext;
    private AppWidgetManager mManager;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        mManager = AppWidgetManager.getInstance(mContext);
        // JobIntentService caches its enqueuer per service in a static map, holding the JobScheduler of
        // the first test's application; Robolectric makes a new application per test, so drop the cache
        Map<?, ?> theEnqueuers = ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer");
        // The cache is cleared under the same static lock JobIntentService itself uses for that
        // map.
        synchronized (ReflectionHelpers.<Object>getStaticField(JobIntentService.class, "sLock")) {
            theEnqueuers.clear();
        }
        // 组合行情的 HTTP 站: 请求体交给服务器替身的 JSON PBCombHQ (Entry 为功能名)
        tdxTxServerStub theStub = new tdxTxServerStub();
        // Port 0 lets the system pick a free port, read back below from getAddress.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/TQLEX", exchange -> {
            String szBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            mRequests.add(szBody);
            byte[] theAns;
            try {
                // The query Entry=HQServ.PBCombHQ becomes the function name HQServ.PBCombHQ once
                // Entry= is removed.
                String szFunc = exchange.getRequestURI().getQuery().replace("Entry=", "");
                theAns = theStub.Request(null, szFunc, szBody).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // Any failure in the stub turns into an empty answer instead of an exception on
                // the server thread.
                theAns = new byte[0];
            }
            // For sendResponseHeaders a length of -1 means no body, so an empty answer is sent
            // that way; a length of 0 would mean chunked.
            exchange.sendResponseHeaders(200, theAns.length == 0 ? -1 : theAns.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(theAns);
            }
        });
        mServer.start();
        String szUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/TQLEX?Entry=HQServ.PBCombHQ";
        // zxgList is removed so no watch list is left from earlier state, and commit writes at
        // once so the widget sees the URLs on its first read.
        mContext.getSharedPreferences("tdxWidgetInfo", 0).edit()
                .putString("ZsHqUrl", szUrl).putString("ZxgHqUrl", szUrl).remove("zxgList").commit();
    }

    @After
    public void tearDown() {
        // the refresh timer is static: stop it as when the last widget is removed
        new NewAppWidget().onDisabled(mContext);
        mServer.stop(0);
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Polls every 50 ms against real time, because the quote work runs on other threads, and
        // fails after 10 s.
        long nEnd = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > nEnd)
                fail("timed out");
            Thread.sleep(50);
        }
    }

    private static String text(View root, int nId) {
        return ((TextView) root.findViewById(nId)).getText().toString();
    }

    private static int colour(View root, int nId) {
        return ((TextView) root.findViewById(nId)).getCurrentTextColor();
    }

    /** The widget as a launcher shows it: its last RemoteViews applied in an AppWidgetHostView. */
    private View hostWidget(int nId) {
        // Reads the shadow manager's private widgetInfos map and the last RemoteViews the provider
        // pushed for this id.
        Map<Integer, Object> theInfos = ReflectionHelpers.getField(shadowOf(mManager), "widgetInfos");
        RemoteViews theViews = ReflectionHelpers.getField(theInfos.get(nId), "lastRemoteViews");
        AppWidgetHostView theHost = new AppWidgetHostView(mContext);
        // The host gets the widget id before apply, so collection adapters bind as they would on a
        // launcher.
        theHost.setAppWidget(nId, null);
        View theView = theViews.apply(mContext, theHost);
        theHost.addView(theView);
        return theView;
    }

    private static View item(AbsListView list, int nPos) {
        // A null convertView makes the adapter build a fresh row each time, so the text reflects
        // the current data.
        return list.getAdapter().getView(nPos, null, list);
    }

    private RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> cls) {
        // Both services are asked for widget id 1, the same id in each test.
        Intent theIntent = new Intent(mContext, cls).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        RemoteViewsService.RemoteViewsFactory theFactory = Robolectric.buildService(cls, theIntent).create().get().onGetViewFactory(theIntent);
        // onCreate is called by hand, as a host would, before any getViewAt.
        theFactory.onCreate();
        return theFactory;
    }

    private View row(RemoteViewsService.RemoteViewsFactory theFactory, int nPos) {
        // Each call builds a new row from getViewAt inside a throwaway FrameLayout, so repeated
        // calls in waitFor see updated quotes.
        return theFactory.getViewAt(nPos).apply(mContext, new FrameLayout(mContext));
    }

    /** The watch-list row of a code (the list keeps the order GetAllZxgByGroupId gives). */
    private static int rowOf(String szCode) {
        // Each watch-list entry is an array with the code at index 1; its position is the row
        // index in the widget list.
        JSONArray theList = tdxProcessHq.getInstance().GetAllZxgByGroupId("ZXG_ALL");
        for (int i = 0; i < theList.length(); i++)
            if (szCode.equals(theList.optJSONArray(i).optString(1)))
                return i;
        throw new AssertionError("not in the watch list: " + szCode);
    }

    @Test
    public void widgetListsIndicesAndWatchList() throws Exception {
        tdxAppFuncs.getInstance().AddZxg("600519", 1);
        tdxAppFuncs.getInstance().AddZxg("600036", 1);
        tdxAppFuncs.getInstance().AddZxg("00700", 31);
        // createWidget runs the provider's update, which fills widget_time at once, before any
        // quote arrives.
        int nId = shadowOf(mManager).createWidget(NewAppWidget.class, R.layout.new_app_widget);
        assertFalse(text(shadowOf(mManager).getViewFor(nId), R.id.widget_time).isEmpty());

        View theWidget = hostWidget(nId);
        AbsListView theGrid = theWidget.findViewById(R.id.zs_gridview);
        AbsListView theList = theWidget.findViewById(R.id.zxg_listview);
        assertNotNull(theGrid.getAdapter());
        assertNotNull(theList.getAdapter());
        // Waiting on the first index total means the grid's quote answer has arrived, so the other
        // cells are read without waiting.
        waitFor(() -> "3032.63".equals(text(item(theGrid, 0), R.id.widget_item_total)));
        assertEquals("上证指数", text(item(theGrid, 0), R.id.widget_item_name));
        assertEquals("深证成指", text(item(theGrid, 1), R.id.widget_item_name));
        assertEquals("9267.28", text(item(theGrid, 1), R.id.widget_item_total));
        assertEquals("创业板指", text(item(theGrid, 2), R.id.widget_item_name));
        assertEquals("1796.30", text(item(theGrid, 2), R.id.widget_item_total));

        // Three codes were added, one of them in another market, and all three get rows.
        assertEquals(3, theList.getAdapter().getCount());
        // Rows are looked up through rowOf because the list follows GetAllZxgByGroupId's order,
        // not the order of AddZxg.
        waitFor(() -> "368.20".equals(text(item(theList, rowOf("00700")), R.id.stock_price))
                && "1493.00".equals(text(item(theList, rowOf("600519")), R.id.stock_price)));
        assertEquals("贵州茅台", text(item(theList, rowOf("600519")), R.id.stock_name));
        assertEquals("招商银行", text(item(theList, rowOf("600036")), R.id.stock_name));
        assertEquals("33.71", text(item(theList, rowOf("600036")), R.id.stock_price));
        assertEquals("腾讯控股", text(item(theList, rowOf("00700")), R.id.stock_name));
        assertEquals("00700", text(item(theList, rowOf("00700")), R.id.stock_code));
    }

    @Test
    public void rowTapOpensThatStockInTheApp() throws Exception {
        // The app is launched first so the widget's intent can be delivered to it as a new intent.
        TdxAndroidActivity theActivity = AppLauncher.launch();
        tdxAppFuncs.getInstance().AddZxg("600519", 1);
        RemoteViewsService.RemoteViewsFactory theFactory = factory(ListWidgetService.class);
        waitFor(() -> "贵州茅台".equals(text(row(theFactory, 0), R.id.stock_name)));

        // the launcher fills the list's template (ITEM_VIEW_CLICK_ACTION to the provider) with the row's extras
        Intent theFillIn = null;
        // The fill-in intent is read from private RemoteViews fields: the SetOnClickResponse
        // action's response holds the row's extras.
        List<Object> theActions = ReflectionHelpers.getField(theFactory.getViewAt(0), "mActions");
        for (Object theAction : theActions)
            if (theAction.getClass().getSimpleName().equals("SetOnClickResponse"))
                theFillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(theAction, "mResponse"), "mFillIntent");
        assertNotNull(theFillIn);
        // The launcher's step is reproduced here: the template intent with action
        // ITEM_VIEW_CLICK_ACTION is filled in with the row's extras and broadcast to the provider.
        Intent theClick = new Intent(mContext, NewAppWidget.class).setAction("ITEM_VIEW_CLICK_ACTION");
        theClick.fillIn(theFillIn, 0);
        mContext.sendBroadcast(theClick);
        AppLauncher.idle();

        Intent theStarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents without data are skipped until the one carrying the open-stock URI.
        while (theStarted != null && theStarted.getData() == null)
            theStarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(theStarted);
        assertEquals(TdxAndroidActivity.class.getName(), theStarted.getComponent().getClassName());
        Uri theUri = theStarted.getData();
        assertEquals("HQGG2", theUri.getQueryParameter("ITEMID"));
        // StkInfo holds one entry per stock as setcode, code and name, here 1, 600519 and 贵州茅台.
        assertEquals("[[\"1\",\"600519\",\"贵州茅台\"]]", new JSONObject(theUri.getQueryParameter("PARAM")).getJSONArray("StkInfo").toString());

        // the app is running (singleTask): the intent arrives as a new intent
        ReflectionHelpers.callInstanceMethod(theActivity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, theStarted));
        AppLauncher.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        UIViewBase theView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        assertTrue(theView instanceof UIHqggView);
        List<tdxZdyTextView> theTexts = new ArrayList<>();
        AppLauncher.collectViews(theView.GetShowView(), tdxZdyTextView.class, theTexts);
        List<String> szTexts = new ArrayList<>();
        for (tdxZdyTextView theText : theTexts)
            szTexts.add(theText.getText());
        assertTrue(szTexts.toString(), szTexts.contains("贵州茅台(600519)"));
    }

    @Test
    public void refreshEnqueuesTheRefreshWork() throws Exception {
        tdxAppFuncs.getInstance().AddZxg("600519", 1);
        JobScheduler theScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job 10111 must not be pending before the refresh, so the check below sees a job the
        // refresh itself enqueued.
        assertNull(theScheduler.getPendingJob(10111));
        // 刷新 sends REFRESH_ACTION to the provider; its timer enqueues the work (job 10111) at once
        mContext.sendBroadcast(new Intent(mContext, NewAppWidget.class).setAction("REFRESH_ACTION"));
        AppLauncher.idle();
        waitFor(() -> theScheduler.getPendingJob(10111) != null);
        assertEquals(WidgetJobIntentService.class.getName(), theScheduler.getPendingJob(10111).getService().getClassName());
        // the work itself runs without a host to draw on
        WidgetJobIntentService theService = Robolectric.buildService(WidgetJobIntentService.class).create().get();
        // The work is run directly with work Refresh and empty false; the test expects only that
        // it returns without throwing when no widget host exists.
        theService.onHandleWork(new Intent().putExtra("work", "Refresh").putExtra("empty", false));

        // removing the last widget stops the timer for good
        mContext.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(new ComponentName(mContext, NewAppWidget.class)));
        AppLauncher.idle();
        assertNull(ReflectionHelpers.getStaticField(NewAppWidget.class, "mTimer"));
    }

    @Test
    public void priceChangeTextAndColour() throws Exception {
        tdxAppFuncs.getInstance().AddZxg("600519", 1);
        tdxAppFuncs.getInstance().AddZxg("600036", 1);
        tdxAppFuncs.getInstance().AddZxg("600000", 1);
        RemoteViewsService.RemoteViewsFactory theList = factory(ListWidgetService.class);
        // Both prices must be in before the rows are read, since each quote answer can arrive at
        // its own time.
        waitFor(() -> "1493.00".equals(text(row(theList, rowOf("600519")), R.id.stock_price))
                && "33.71".equals(text(row(theList, rowOf("600036")), R.id.stock_price)));
        // 跌: 绿, 涨跌不带正号; 涨: 红; 涨幅固定两位
        View theDown = row(theList, rowOf("600519"));
        // The percentage is the change over the previous close: 1493.00 plus 4.00 is 1497.00, and
        // 4 divided by 1497 is 0.267%, shown as -0.27%.
        assertEquals("-4.00", text(theDown, R.id.stock_change));
        assertEquals("-0.27%", text(theDown, R.id.stock_percent));
        assertEquals(Color.parseColor("#14A014"), colour(theDown, R.id.stock_price));
        assertEquals(Color.parseColor("#14A014"), colour(theDown, R.id.stock_change));
        View theUp = row(theList, rowOf("600036"));
        // Likewise 33.71 minus 0.19 is 33.52, and 0.19 divided by 33.52 is 0.567%, shown as 0.57%
        // with no plus sign in the list.
        assertEquals("0.19", text(theUp, R.id.stock_change));
        assertEquals("0.57%", text(theUp, R.id.stock_percent));
        assertEquals(Color.parseColor("#F01414"), colour(theUp, R.id.stock_price));
        // 站上没有的代码: 无行情, 保持 --.--
        View theNone = row(theList, rowOf("600000"));
        assertEquals("--.--", text(theNone, R.id.stock_price));
        assertEquals("----", text(theNone, R.id.stock_name));

        // 指数格: 涨带正号, 红 #E93030
        RemoteViewsService.RemoteViewsFactory theGrid = factory(GridWidgetService.class);
        waitFor(() -> "3032.63".equals(text(row(theGrid, 0), R.id.widget_item_total)));
        View theCell = row(theGrid, 0);
        // For the index, 3032.63 minus 3.71 is 3028.92, and 3.71 divided by that is 0.1225%, shown
        // as +0.12% with the sign.
        assertEquals("+3.71", text(theCell, R.id.widget_item_change));
        assertEquals("+0.12%", text(theCell, R.id.widget_item_percent));
        assertEquals(Color.parseColor("#E93030"), colour(theCell, R.id.widget_item_total));
        assertEquals("+0.55%", text(row(theGrid, 2), R.id.widget_item_percent));
    }

    @Test
    public void refreshAsksOnlyTheLast21RowsShown() throws Exception {
        // Thirty codes, 600100 to 600129, are more than the refresh window holds.
        for (int i = 0; i < 30; i++)
            tdxAppFuncs.getInstance().AddZxg(String.valueOf(600100 + i), 1);
        RemoteViewsService.RemoteViewsFactory theList = factory(ListWidgetService.class);
        // the first load asks all 30
        waitFor(() -> requestWithCodes(30) != null);
        theList.onDataSetChanged();     // 清掉之前显示到的行
        // Rows 0 to 25 are fetched, so the last 21 shown are rows 5 to 25, which is 25 minus 5
        // plus 1.
        for (int i = 0; i <= 25; i++)
            theList.getViewAt(i);
        // The second data-set change triggers a refresh that asks only for that window, one
        // request with 21 codes.
        theList.onDataSetChanged();
        waitFor(() -> requestWithCodes(21) != null);
        JSONArray theCodes = requestWithCodes(21);
        JSONArray theZxg = tdxProcessHq.getInstance().GetAllZxgByGroupId("ZXG_ALL");
        HashSet<String> theWant = new HashSet<>();
        for (int i = 5; i <= 25; i++)
            theWant.add(theZxg.optJSONArray(i).optString(1));
        HashSet<String> theGot = new HashSet<>();
        for (int i = 0; i < theCodes.length(); i++)
            theGot.add(theCodes.optString(i));
        // The codes are compared as sets, since the order of codes in the request is not checked.
        assertEquals(theWant, theGot);
    }

    /** The Code array of a request the HTTP stand-in got with that many codes, or null. */
    private JSONArray requestWithCodes(int nCount) {
        // Iterating a synchronized list needs its lock, or a server thread could add a body in the
        // middle of the loop.
        synchronized (mRequests) {
            for (String szReq : mRequests) {
                try {
                    // Bodies that are not JSON or have no Code array throw and are skipped; the
                    // first request with exactly nCount codes is returned.
                    JSONArray theCodes = new JSONObject(szReq).getJSONArray("Code");
                    if (theCodes.length() == nCount)
                        return theCodes;
                } catch (Exception e) {
                    // not a combined quote request
                }
            }
        }
        return null;
    }
}
