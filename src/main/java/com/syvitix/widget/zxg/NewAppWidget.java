/*
 * Builds the home-screen widget and keeps it refreshing. Each update renders a time label, buttons
 * that open the main activity or search, and a refresh button. It also attaches a grid adapter and
 * a list adapter whose item clicks return here as ITEM_VIEW_CLICK_ACTION broadcasts. Refreshing
 * saves the current watch list to the "tdxWidgetInfo" preferences, where ListWidgetService can
 * fall back to it. It then runs one static Timer that, every 5 seconds while the screen is on,
 * enqueues a WidgetJobIntentService job; the timer stops itself once the screen is off. Updates,
 * enabling, refresh clicks and most other broadcasts restart it, and disabling stops it.
 */
package com.syvitix.widget.zxg;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.example.tdxappwidget.R;
import com.syvitix.AndroidCore.tdxProcessHq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {
    private static final String LOG_TAG = "NewAppWidget";
    /**
     * The single active refresh timer; every read and write is synchronized on NewAppWidget.class.
     */
    private static Timer mTimer = null;

    /**
     * Rebuilds the whole RemoteViews for one widget id. Every PendingIntent uses request code 0
     * with FLAG_UPDATE_CURRENT, so intents that compare equal share one PendingIntent and the
     * latest extras replace earlier ones.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Construct the RemoteViews object
        String widgetText = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        views.setTextViewText(R.id.widget_time, widgetText);

        // 点击logo图标打开主界面
        PendingIntent startMainPendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, getActivityClass()), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.logo_img, startMainPendingIntent);
        //设置点击打开FlutterSearch
        PendingIntent startSearchPendingIntent = PendingIntent.getActivity(context, 0,
                getJumpSearchIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.add_zxg_img, startSearchPendingIntent );
        views.setOnClickPendingIntent(R.id.empty_icon, startSearchPendingIntent);//自选为权为空时点击跳转flutter;


        //gridView
        // Set up the intent that starts the GridWidgetService, which will
        // provide the views for this collection.
        Intent intent = new Intent(context, GridWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras but compares data, so putting the intent's own URI in its
        // data keeps adapter intents for different widget ids distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.zs_gridview, intent);

        //设置gridView的item点击事件
        Intent intent3 = new Intent(context, NewAppWidget.class);
        intent3.setAction("ITEM_VIEW_CLICK_ACTION");
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent3.setData(Uri.parse(intent3.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent startActivityPendingIntent = PendingIntent.getBroadcast(context, 0, intent3,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Combined with each cell's fill-in intent to form the ITEM_VIEW_CLICK_ACTION broadcast
        // handled in onReceive.
        views.setPendingIntentTemplate(R.id.zs_gridview, startActivityPendingIntent);


        //listView
        // Set up the intent that starts the ListWidgetService, which will
        // provide the views for this collection.
        Intent listIntent = new Intent(context, ListWidgetService.class);
        listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.zxg_listview, listIntent);

        //设置ListView的item点击事件
        Intent intent2 = new Intent(context, NewAppWidget.class);
        intent2.setAction("ITEM_VIEW_CLICK_ACTION");
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent startActivityPendingIntent2 = PendingIntent.getBroadcast(context, 0, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The list rows' fill-in intents from ListWidgetService supply "StkInfo" and "index" to
        // this template.
        views.setPendingIntentTemplate(R.id.zxg_listview, startActivityPendingIntent2);

        //更新按钮
        Intent intentRE = new Intent(context, NewAppWidget.class);
        // The refresh button broadcasts REFRESH_ACTION back to this provider, which restarts the
        // timer without an immediate job.
        intentRE.setAction("REFRESH_ACTION");
        intentRE.setComponent(new ComponentName(context, com.syvitix.widget.zxg.NewAppWidget.class));
        PendingIntent intentRefresh = PendingIntent.getBroadcast(context, 0, intentRE, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.refresh_img, intentRefresh);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
            Log.i(LOG_TAG, "1104 onUpdate appWidgetId: "+appWidgetId);
        }
        // One timer restart after all widget ids have been rebuilt.
        startRefresh(context, false);
    }

    @Override
    public void onEnabled(Context context) {
        startRefresh(context, false);
        // Enter relevant functionality for when the first widget is created
        Log.i(LOG_TAG, "1104 onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        Log.i(LOG_TAG, "1104 onDisabled");
        // The last widget is gone, so the periodic jobs stop.
        stopRefresh();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.i(LOG_TAG, "1104 onDeleted");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions first. Those other than DISABLED also reach
        // the default branch, so an update broadcast refreshes via onUpdate and again with an
        // immediate enqueue.
        super.onReceive(context, intent);
        String action = intent.getAction();
        switch (action){
            case "REFRESH_ACTION":
                startRefresh(context, false);
                break;
            case AppWidgetManager.ACTION_APPWIDGET_DISABLED:
                break;
            case "ITEM_VIEW_CLICK_ACTION":
                // The fill-in extras become a deep-link intent; FLAG_ACTIVITY_NEW_TASK on it is
                // needed because a receiver context starts the activity.
                Intent jumpGGIntent = getJumpGGIntent(context, intent.getStringExtra("StkInfo"), intent.getIntExtra("index", 0));
                context.startActivity(jumpGGIntent);
                break;
            default:
                // Restarts the timer and also enqueues one job at once.
                startRefresh(context, true);
        }
        Log.i(LOG_TAG, "1104 onReceive action: "+action);
    }

    /**
     * Looks the main activity up by name at runtime; returns null when that class is not present.
     */
    private static Class getActivityClass(){
        Class activityClass = null;
        try {
            activityClass = Class.forName("com.syvitix.Android.TdxAndroidActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return activityClass;
    }

    /**
     * Opens the main activity with a data URI whose query carries MSGTYPE and ITEMID=FlutterSearch
     * for the activity to act on.
     */
    private static Intent getJumpSearchIntent(Context context) {
        final String MODULE_ENTRY_ITEM_JUMP = "MSGTYPE=tdxOpenNativeModule&ITEMID=%s";
        final String module = "FlutterSearch";
        Intent actIntent = new Intent(context, getActivityClass());
        String scheme = "tdxandroidapp://?"+ String.format(MODULE_ENTRY_ITEM_JUMP, module);
        Uri uri = Uri.parse(scheme);
        actIntent.setData(uri);
        actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return actIntent;
    }

    /**
     * PARAM carries {"Index":index,"StkInfo":[[setcode, code, name]]}; if stkInfo does not parse
     * as JSON, PARAM carries only Index.
     */
    private static Intent getJumpGGIntent(Context context, String stkInfo, int index) {
        final String MODULE_ENTRY_ITEM_JUMP = "MSGTYPE=tdxOpenNativeModule&ITEMID=%s&PARAM=%s";
        final String item = "HQGG2";
        Intent actIntent = new Intent(context, getActivityClass());
        JSONObject param = new JSONObject();
        try {
            param.put("Index", index);
            param.put("StkInfo", new JSONArray(stkInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String scheme = "tdxandroidapp://?"+ String.format(MODULE_ENTRY_ITEM_JUMP, item, param.toString());
        Uri uri = Uri.parse(scheme);
        actIntent.setData(uri);
        actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return actIntent;
    }

    /**
     * If tdxProcessHq is running, saves the live list with commit, which writes it synchronously
     * and stores an empty string when the list is null. Otherwise it reads the saved list. It
     * returns true when no list is available either way.
     */
    private boolean writeSharedPreferences(Context context){
        boolean isEmpty = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("tdxWidgetInfo", Context.MODE_PRIVATE);
        if (tdxProcessHq.getInstance() != null){
            String zxgList = "";
            JSONArray zxgArray = tdxProcessHq.getInstance().GetAllZxgByGroupId("ZXG_ALL");
            if (zxgArray != null) {
                zxgList = zxgArray.toString();
            }else {
                isEmpty = true;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("zxgList", zxgList);
            editor.commit();
        } else {
            String zxgList = sharedPreferences.getString("zxgList", "");
            if (zxgList.isEmpty()) isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Cancels the old timer, then computes the empty flag once; every tick of the new timer reuses
     * it until the next restart. The first tick runs at once, so when isEnqueue is true two jobs
     * go out back to back.
     */
    private void startRefresh(Context context, boolean isEnqueue) {
        synchronized (NewAppWidget.class) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        boolean isEmpty = writeSharedPreferences(context);
        if (isEnqueue) enqueueRefreshWork(context, isEmpty);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // With the screen off, the timer cancels itself and clears mTimer only if it is
                // still the registered timer, so a newer timer stays in place. Ticks resume only
                // on the next broadcast that restarts it.
                if (pm.isScreenOn()) {
                    enqueueRefreshWork(context, isEmpty);
                }else{
                    synchronized (NewAppWidget.class) {
                        timer.cancel();
                        if (mTimer == timer) mTimer = null;
                    }
                }
            }
        }, 0, 5000);
        synchronized (NewAppWidget.class) {
            // Another startRefresh call may have installed its timer in the meantime; cancelling
            // it leaves exactly one running.
            if (mTimer != null) mTimer.cancel();
            mTimer = timer;
        }
    }

    private void stopRefresh() {
        synchronized (NewAppWidget.class) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * The job receives "work"="Refresh" and the empty flag computed by writeSharedPreferences.
     */
    private void enqueueRefreshWork(Context context, boolean isEmpty) {
        Intent viewJobIntent = new Intent();
        viewJobIntent.putExtra("work", "Refresh");
        viewJobIntent.putExtra("empty", isEmpty);
        WidgetJobIntentService.enqueueWork(context, viewJobIntent);
    }
}
