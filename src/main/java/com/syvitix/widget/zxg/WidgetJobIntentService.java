/*
 * Runs widget refreshes as queued background work. enqueueWork hands an intent to the job queue,
 * and onHandleWork acts only when the intent's "work" extra equals "Refresh". updateWidget then
 * builds a RemoteViews for the widget layout, stamps it with the current time, and shows either
 * the list or its empty view depending on the "empty" extra. It then tells the widget manager that
 * both collection views' data changed, and pushes the new views to every widget instance of the
 * provider.
 */
package com.syvitix.widget.zxg;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.example.tdxappwidget.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WidgetJobIntentService extends JobIntentService {
    private static final String TAG = "WidgetJobIntentService";
    /**
     * Every call through enqueueWork uses this one id, so all refresh requests go to the same job
     * queue.
     */
    private static final int JOB_ID = 10111;
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    static void enqueueWork(Context context, Intent intent) {
        //执行异步更新任务
        enqueueWork(context, WidgetJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String work = intent.getStringExtra("work");
        boolean isEmpty = intent.getBooleanExtra("empty",false);
        // An intent with no "work" extra, or with any other value, is dropped without touching the
        // widget.
        if(work!=null&&work.equals("Refresh")){
            updateWidget(this,isEmpty);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateWidget(Context context,boolean isEmpty) {
        if(mFormat==null){
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        long currentTime = System.currentTimeMillis();
        String date = mFormat.format(new Date(currentTime));
        views.setTextViewText(R.id.widget_time, date);

        if(isEmpty){
            views.setViewVisibility(R.id.zxg_listview, View.GONE);
            views.setViewVisibility(R.id.zxg_empty_view, View.VISIBLE);
        }else{
            views.setViewVisibility(R.id.zxg_listview, View.VISIBLE);
            views.setViewVisibility(R.id.zxg_empty_view, View.GONE);
        }
        ComponentName componetName = new ComponentName(this, NewAppWidget.class);
        AppWidgetManager appWidge = AppWidgetManager.getInstance(context);
        // Marking the grid and list collections as changed makes each widget's remote adapters
        // reload their rows; the time and visibility changes are pushed separately by
        // updateAppWidget below.
        appWidge.notifyAppWidgetViewDataChanged(appWidge.getAppWidgetIds(componetName), R.id.zs_gridview);
        appWidge.notifyAppWidgetViewDataChanged(appWidge.getAppWidgetIds(componetName), R.id.zxg_listview);
        // 更新widget
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(componetName, views);
    }
}
