/*
 * Supplies the cells of a home-screen collection widget from one quote request. The factory starts
 * an asynchronous OkHttp POST when created and again on each data-set change. The response
 * callback rebuilds two parallel JSON arrays: one of display rows and one of [setcode, code, name]
 * triples. getViewAt and getCount read those arrays under the factory's monitor, which the
 * callback and onDestroy also take. Until a response with items has been stored, the grid shows
 * three grey placeholder cells.
 */
package com.syvitix.widget.zxg;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.example.tdxappwidget.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridWidgetService extends RemoteViewsService {

    /**
     * Tag for the request-failure message logged in onFailure.
     */
    private static final String LOG_TAG = "GridWidget";

    // DecimalFormat uses at most 340 fraction digits when formatting a double
    private static final int MAX_FRACTION_DIGITS = 340;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each call builds a new factory bound to the widget ID carried by the intent.
        return new GridRemoteViewsFactory(this , intent);
    }

    /**
     * Holds the latest quote rows in two arrays that are appended in the same loop pass, so index
     * i of each describes the same item.
     */
    private class GridRemoteViewsFactory implements RemoteViewsFactory {

        private Context mContext;
        /**
         * Widget ID from the launching intent, or INVALID_APPWIDGET_ID when the extra is absent.
         */
        private int mAppWidgetId;
        /**
         * Per-item [setcode, code, name] arrays, serialised whole into every cell's click fill-in
         * intent.
         */
        private JSONArray stockParam;
        /**
         * Per-item display objects with name, total, change and percent strings; null after
         * onDestroy.
         */
        private JSONArray stockList;

        public GridRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
            // Empty arrays must exist before the first getCount, because the request below
            // completes later on an OkHttp thread.
            stockParam = new JSONArray();
            stockList = new JSONArray();
            postRequest();
        }

        private void initGridViewData() {
        }

        @Override
        public synchronized RemoteViews getViewAt(int i) {
            // Falls back to a placeholder when nothing is loaded or position i has no object, such
            // as an index beyond the stored rows.
            if (stockList.length() != 0 && stockList.optJSONObject(i) != null) {
                JSONObject objItem = stockList.optJSONObject(i);
                String stockName = objItem.optString("name");
                String totalStr = objItem.optString("total");
                String changeStr = objItem.optString("change");
                String percentStr = objItem.optString("percent");
                int bgColor = Color.parseColor("#666666");
                int layoutId = R.layout.widget_grid_view_normal;
                try {
                    // The sign of the formatted change picks layout and colour; parseFloat accepts
                    // the leading '+' the callback adds, so "+50.123" gives the up layout in red
                    // and "-12.40" the down layout in green, while an empty or non-numeric string
                    // keeps the neutral layout and grey.
                    float zdf = Float.parseFloat(changeStr);
                    if (zdf > 0) {
                        layoutId = R.layout.widget_grid_view_up;
                        bgColor = Color.parseColor("#E93030");

                    } else if (zdf < 0) {
                        layoutId = R.layout.widget_grid_view_down;
                        bgColor = Color.parseColor("#229D45");
                    } else {
                        layoutId = R.layout.widget_grid_view_normal;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                RemoteViews rView = new RemoteViews(mContext.getPackageName(), layoutId);
                rView.setTextViewText(R.id.widget_item_name, stockName);
                rView.setTextViewText(R.id.widget_item_total, totalStr);
                // One colour is applied to the three numeric fields, while the name keeps the
                // layout's own text colour.
                rView.setTextColor(R.id.widget_item_total, bgColor);
                rView.setTextViewText(R.id.widget_item_change, changeStr);
                rView.setTextColor(R.id.widget_item_change, bgColor);
                rView.setTextViewText(R.id.widget_item_percent, percentStr);
                rView.setTextColor(R.id.widget_item_percent, bgColor);

                Intent fillInIntent = new Intent();
                // The whole triple list plus the position lets the click handler pick this row's
                // entry from the list.
                fillInIntent.putExtra("StkInfo", stockParam.toString());
                fillInIntent.putExtra("index", i);
                rView.setOnClickFillInIntent(R.id.grid_item, fillInIntent);
                return rView;
            } else {
                // Placeholder cell: positions 0 to 2 get fixed names, any other position shows
                // "----", and every value reads "--.--" in grey.
                int layoutId = R.layout.widget_grid_view_normal;
                RemoteViews rView = new RemoteViews(mContext.getPackageName(), layoutId);
                String name = "----";
                switch(i) {
                    case 0: {
                        name = "上证指数";
                    } break;
                    case 1: {
                        name = "深证成指";
                    } break;
                    case 2: {
                        name = "创业板指";
                    } break;
                }
                rView.setTextViewText(R.id.widget_item_name, name);
                rView.setTextViewText(R.id.widget_item_total, "--.--");
                rView.setTextColor(R.id.widget_item_total, Color.parseColor("#666666"));
                rView.setTextViewText(R.id.widget_item_change, "--.--");
                rView.setTextColor(R.id.widget_item_change, Color.parseColor("#666666"));
                rView.setTextViewText(R.id.widget_item_percent, "--.--");
                rView.setTextColor(R.id.widget_item_percent, Color.parseColor("#666666"));
                return rView;
            }
        }

        /**
         * Appends one line ending in CRLF to the named file in a Log folder under external
         * storage, creating the folder and file first if needed; an IOException is printed and not
         * rethrown.
         */
        private void writeLog(String name, String log) {
            String hqPath = Environment.getExternalStorageDirectory() + "/Log/";
            try {
                File logPath = new File(hqPath);
                if(!logPath.exists()) {
                    logPath.mkdirs();
                }
                File logFile = new File(hqPath + name);
                if(!logFile.exists()) {
                    logFile.createNewFile();
                }
                FileWriter fw = new FileWriter(hqPath + name, true);  //true表示向文件中追加信息
                log += "\r\n";

                fw.write(log);
                fw.flush();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void postRequest() {
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
            // The body asks for the NOW and CLOSE columns for three codes, each paired by position
            // with an entry of the Setcode list.
            String postBody = "{\"Head\":{\"Target\":0},\"WantCol\":[\"NOW\",\"CLOSE\"],"
                    + String.format("\"Setcode\":[\"1\",\"0\",\"0\"],\"Code\":[\"%s\",\"%s\",\"%s\"]}",
                    "999999", "399001", "399006")
                    ;

            // 行情地址可由设置 tdxWidgetInfo.ZsHqUrl 改指 (缺省为组合行情站)
            String szUrl = mContext.getSharedPreferences("tdxWidgetInfo", Context.MODE_PRIVATE).getString("ZsHqUrl",
                    "http://combhq.example:8615/TQLEX?Entry=HQServ.PBCombHQ");
            // The body is posted with a text/x-markdown content type; the call below is
            // asynchronous, so this method returns before any data is stored.
            Request request = new Request.Builder()
                    .url(szUrl)
                    .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, postBody))
                    .build();
            // A new client is made per request; enqueue runs the callbacks on OkHttp worker
            // threads, not on the caller's thread.
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are only logged, so the lists keep whatever the last successful
                    // response stored.
                    Log.d(LOG_TAG, "1028 onFailure: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = null;
                    try {
                        str = response.body().string();
                        if (null != str && !str.isEmpty()) {
                            JSONObject result = new JSONObject(str);
                            int sbtSize = result.optInt("SBTSize");
                            JSONArray itemsArr = result.optJSONArray("ListItem");
                            // SBTSize must match the ListItem count, otherwise the response is
                            // dropped and the stored rows stay; a missing SBTSize reads as 0, so
                            // then only an empty list passes.
                            if (itemsArr == null || itemsArr.length() != sbtSize) {
                                return;
                            }
                            // Takes the same monitor as getViewAt, getCount and onDestroy, so the
                            // views never read a list while it is being rebuilt.
                            synchronized (GridRemoteViewsFactory.this) {
                            // Nothing is stored once onDestroy has released the lists.
                            if (stockParam == null || stockList == null) {
                                return;
                            }
                            // Non-empty lists are replaced rather than cleared in place, and an
                            // empty one is reused; after a response with zero items both end empty
                            // and the grid goes back to three placeholders.
                            if (stockParam != null && stockParam.length() > 0) {
                                stockParam = new JSONArray();
                            }
                            if (stockList != null && stockList.length() > 0) {
                                stockList = new JSONArray();
                            }

                            for (int i = 0; i < itemsArr.length(); i++) {
                                // Item columns: code, setcode, name, close, now, decimal places
                                JSONArray item = itemsArr.optJSONObject(i).optJSONArray("Item");
                                String code = item.optString(0);
                                String setcode = item.optString(1);
                                String name = item.optString(2);
                                String priceClose = item.optString(3);
                                String priceNow = item.optString(4);
                                // Column 5 is the number of price decimals; a non-numeric value
                                // throws NumberFormatException, which the catch below prints,
                                // ending the loop with the items appended so far.
                                int xsws = Integer.parseInt(item.optString(5));

                                JSONObject postObj = new JSONObject();
                                postObj.put("name", name);
                                postObj.put("code", code);
                                postObj.put("setcode", setcode);

                                // 换算正确的小数位数
                                DecimalFormat df = new DecimalFormat( "#0.00" );
                                // df1 keeps two decimals for the percentage whatever xsws is,
                                // while df is rebuilt below for prices.
                                DecimalFormat df1 = new DecimalFormat( "#0.00" );
                                // Builds "#0." followed by xsws zeros, capped by
                                // MAX_FRACTION_DIGITS; an xsws of 0 or less keeps "#0.00", and
                                // xsws = 3 gives "#0.000".
                                if (xsws > 0) {
                                    StringBuilder tmpStr = new StringBuilder();
                                    tmpStr.append("#0.");
                                    int fractionDigits = Math.min(xsws, MAX_FRACTION_DIGITS);
                                    for (int j = 0; j < fractionDigits ; j++) {
                                        tmpStr.append("0");
                                    }
                                    df =  new DecimalFormat( tmpStr.toString() );
                                }

                                Double priceNowF= Double.parseDouble(priceNow);
                                // A current price at or below 0.0001 counts as no trade, so the
                                // close is shown with zero change; otherwise, with now
                                // "3050.1234", close "3000" and xsws 3, the total is "3050.123", a
                                // change of 50.1234 gives "+50.123", and 1.67078 gives "+1.67%".
                                if (priceNowF > 0.0001) {
                                    postObj.put("total", df.format(Double.parseDouble(priceNow)));
                                    Double change = Double.parseDouble(priceNow) - Double.parseDouble(priceClose);
                                    // A '+' is prefixed only when the change exceeds 0.0001;
                                    // negative values carry the '-' that DecimalFormat writes.
                                    postObj.put("change", change > 0.0001 ? '+' + df.format(change) : df.format(change));
                                    Double change_Percent = (change / Double.parseDouble(priceClose))*100;
                                    postObj.put("percent", change > 0.0001 ? '+' + df1.format(change_Percent) + "%" : df1.format(change_Percent) + '%');
                                } else {
                                    postObj.put("total", df.format(Double.parseDouble(priceClose)));
                                    postObj.put("change", "0.00");
                                    postObj.put("percent", "0.00%");
                                }



                                // Appended at the same index as its triple in stockParam below.
                                stockList.put(postObj);

                                JSONArray stkInfo = new JSONArray();
                                // Triple order is setcode, code, name, unlike the code-first order
                                // of the response columns.
                                stkInfo.put(0, setcode);
                                stkInfo.put(1, code);
                                stkInfo.put(2, name);
                                stockParam.put(stkInfo);

                            }
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public void onDataSetChanged() {
            // Starts another asynchronous request that returns before the response, so views
            // rebuilt right after this call still use the previous lists.
            postRequest();
        }

        @Override
        public int getViewTypeCount() {
            // Matches the three layouts getViewAt chooses from: normal, up and down.
            return 3;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host use its default loading view.
            return null;
        }

        @Override
        public synchronized void onDestroy() {
            // Nulling the lists tells a late response callback to store nothing.
            stockParam = null;
            stockList = null;
        }

        @Override
        public synchronized int getCount() {
            // Zero stored rows yields three placeholder cells, one per requested code.
            return (stockList.length()== 0) ? 3 : stockList.length();
        }

        @Override
        public long getItemId(int i) {
            // The position is the ID, so a row's ID changes only if the response lists items in a
            // different order.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

}
