/*
 * Supplies the rows of a widget's watch-list collection view from quote data fetched over HTTP.
 * The factory loads a list of [setcode, code, …] entries from tdxProcessHq, or else from the
 * "zxgList" preference, and keeps one StockInfo per entry in a shared map keyed "setcode#code". It
 * posts quote requests in two batches split by setcode, and OkHttp callbacks fill those StockInfo
 * objects in the background. getViewAt reads whatever they hold when the host asks for a row. All
 * state is static, so every factory instance shares the same list, map and scroll mark; onCreate
 * and onDataSetChanged both go through dataPreProcess.
 */
package com.syvitix.widget.zxg;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.example.tdxappwidget.R;
import com.syvitix.AndroidCore.tdxProcessHq;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

public class ListWidgetService extends RemoteViewsService {
    private static final String LOG_TAG = "ListWidget";
    /**
     * Current watch list: each element is a JSONArray with the setcode at index 0 and the code at
     * index 1; getCount, getViewAt and both refresh paths read it.
     */
    private static JSONArray zxgArray = null;
    /**
     * Batches for a full reload: setcodes "0" and "1" go into setCodeArray/codeArray, all others
     * into the "1"-suffixed pair, index-aligned with each other.
     */
    private static JSONArray setCodeArray = null;
    private static JSONArray codeArray = null;
    private static JSONArray setCodeArray1 = null;
    private static JSONArray codeArray1 = null;
    /**
     * String form of the last list seen; dataPreProcess compares it with the newly loaded list to
     * detect additions, removals or reordering.
     */
    private static String lastZxgArray = "";
    /**
     * Maps "setcode#code" to its StockInfo; it is concurrent because OkHttp callback threads look
     * entries up while the widget threads replace or read them.
     */
    private static Map<String, StockInfo> zxgMap = null;
    /**
     * Highest position getViewAt has drawn since the last partial refresh; choseDataAreaUpdate
     * uses it to pick the rows to re-request, then resets it to 0.
     */
    private static int updatePosition = 0;
    /**
     * Batches for a partial refresh, split by setcode the same way as the full-reload arrays.
     */
    private static JSONArray uSetCodeArray = null;
    private static JSONArray uCodeArray = null;
    private static JSONArray uSetCodeArray1 = null;
    private static JSONArray uCodeArray1 = null;


    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(this, intent);
    }





    private class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        private Context mContext;
        private int mAppWidgetId;

        public ListRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
            Log.d(LOG_TAG, "onCreate");
            // Created only when missing, because another factory may already have filled the
            // shared map.
            if (zxgMap == null) zxgMap = new ConcurrentHashMap<String, StockInfo>();
            // Passing true forces a full request for every entry even if the list is unchanged
            // since the last factory ran.
            dataPreProcess(true);
        }

        @Override
        public int getViewTypeCount() {
            // One type for each row layout that getViewAt can pick: normal, up and down.
            return 3;
        }

        @Override
        public int getCount() {
            if (zxgArray == null) return 0;
            // A one-entry list reports two rows; getViewAt fills the second with an invisible
            // blank row.
            if (zxgArray.length() == 1) {
                return 2;
            }
            return zxgArray.length();
        }

        @Override
        public void onDataSetChanged() {
            //widget更新时会更新数据
            Log.i(LOG_TAG, "1108 onDataSetChanged");
            // Runs on each host refresh; with an unchanged list it only re-requests the window
            // near the furthest row drawn.
            dataPreProcess(false);
        }

        @Override
        public void onDestroy() {
            // Static fields, so this clears the data for every factory; getCount then returns 0
            // until dataPreProcess reloads the list and rebuilds the map.
            zxgMap = null;
            zxgArray = null;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the positions themselves (see getItemId), which stay stable only while the
            // list order is unchanged.
            return true;
        }

        /**
         * Builds one row; before anything else it raises updatePosition to this position, so the
         * next partial refresh reaches the furthest row the user has scrolled to.
         */
        @Override
        public RemoteViews getViewAt(int position) {
            //此函数每次上下滑动都会调用，只会返回当前位置的视图，只能在此函数中应用数据
            if (updatePosition < position) updatePosition = position;
            Log.d(LOG_TAG, "getViewAt:"+ updatePosition);
            // Placeholder row while no list or no StockInfo entries exist yet.
            if (zxgArray == null || zxgMap == null || zxgMap.size() == 0) return getEmptyView();

            // Second, padding row of a one-entry list.
            if (position == 1 && zxgArray.length() == 1){
                return getBlankView();
            }

            int currentWidgetItemCount;
            JSONArray stkInfoArray = zxgArray.optJSONArray(position);
            if (stkInfoArray == null) return getEmptyView();
            // The key is built exactly as in dataPreProcess; an entry skipped there for an empty
            // field has no StockInfo and shows the placeholder.
            StockInfo stockInfo = zxgMap.get(stkInfoArray.optString(0) + "#" + stkInfoArray.optString(1));
            if (stockInfo == null) return getEmptyView();

            String name = stockInfo.getName();
            String code = stockInfo.getCode();
            String now = stockInfo.getNow();
            String changePercent = stockInfo.getChangePercent();
            String setcode = stockInfo.getSetcode();
            String change = stockInfo.getChange();
            // Neutral colour and the normal layout remain when change is zero or not a number.
            int color = Color.parseColor("#666666");
            currentWidgetItemCount = R.layout.widget_list_view_normal;

            // Holds one [setcode, code, name] item for the click extra; if parsing fails it stays
            // empty and the extra becomes "[]".
            JSONArray stkInfoArray2 = new JSONArray();
            //处理数据
            try {
                // The sign of change picks the colour and layout: "0.35" selects the up layout,
                // "-0.12" the down layout, and "0.00" keeps the normal one.
                float f = Float.parseFloat(change);
                if (f > 0) {
                    color = Color.parseColor("#F01414");
                    currentWidgetItemCount = R.layout.widget_list_view_up;
                } else if (f < 0) {
                    color = Color.parseColor("#14A014");
                    currentWidgetItemCount = R.layout.widget_list_view_down;
                }
                JSONArray item = new JSONArray();
                item.put(0, setcode);
                item.put(1, code);
                item.put(2, name);
                stkInfoArray2.put(item);
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }


            RemoteViews rv = new RemoteViews(mContext.getPackageName(), currentWidgetItemCount);
            if(!name.isEmpty()) rv.setTextViewText(R.id.stock_name, name);
            if(!code.isEmpty()) rv.setTextViewText(R.id.stock_code, code);
            if(!now.isEmpty()){
                rv.setTextViewText(R.id.stock_price, now);
                rv.setTextColor(R.id.stock_price, color);
                // Shrinks long values, e.g. "1234.5678" is 9 bytes and gets 8*14/9 ≈ 12.44sp.
                float textSize = processTextSize(now, 14);
                rv.setTextViewTextSize(R.id.stock_price, TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if (!change.isEmpty()) {
                rv.setTextViewText(R.id.stock_change, change);
                rv.setTextColor(R.id.stock_change, color);
                float textSize = processTextSize(change, 14);
                rv.setTextViewTextSize(R.id.stock_change, TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if(!changePercent.isEmpty()) rv.setTextViewText(R.id.stock_percent, changePercent);
            // The last row hides its divider; every other row shows one.
            if (position == zxgArray.length()-1) rv.setViewVisibility(R.id.divider, 4);
            else rv.setViewVisibility(R.id.divider, View.VISIBLE);

            // 设置item点击事件
            Intent fillInIntent = new Intent();
            // Merged into the provider's pending-intent template for zxg_listview, whose
            // ITEM_VIEW_CLICK_ACTION branch reads "StkInfo" and "index".
            fillInIntent.putExtra("StkInfo", stkInfoArray2.toString());
            fillInIntent.putExtra("index", 0);
            rv.setOnClickFillInIntent(R.id.stock_item, fillInIntent);
            Log.i(LOG_TAG, "1109 fillInIntent" + " stock: " + stkInfoArray2.toString() + " position: " + position);
            return rv;
        }

        /**
         * Counts GBK bytes, so an ASCII character counts 1 and a Chinese character 2; text up to 8
         * bytes keeps maxTextSize, and longer text scales down in proportion, e.g. 16 bytes gives
         * 7.
         */
        private float processTextSize(String text, float maxTextSize){
            if (text.isEmpty()) return maxTextSize;
            try {
                int byteLength = text.getBytes("GBK").length;
                if (byteLength > 8){
                    return 8 * maxTextSize / byteLength;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return maxTextSize;
        }

        /**
         * INVISIBLE rather than GONE keeps the row's height, so the padding row still takes its
         * space.
         */
        private RemoteViews getBlankView(){
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_list_view_normal);
            rv.setViewVisibility(R.id.stock_item, View.INVISIBLE);
            rv.setViewVisibility(R.id.divider, View.INVISIBLE);
            return rv;
        }

        /**
         * Dash placeholders in the neutral colour, with no divider.
         */
        private RemoteViews getEmptyView(){
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_list_view_normal);
            rv.setTextViewText(R.id.stock_name, "----");
            rv.setTextViewText(R.id.stock_code, "----");
            rv.setTextViewText(R.id.stock_price, "--.--");
            rv.setTextColor(R.id.stock_price, Color.parseColor("#666666"));
            rv.setTextViewText(R.id.stock_change, "--.--");
            rv.setTextColor(R.id.stock_change, Color.parseColor("#666666"));
            rv.setTextViewText(R.id.stock_percent, "--.--");
            rv.setTextColor(R.id.stock_percent, Color.parseColor("#666666"));
            rv.setViewVisibility(R.id.divider, View.INVISIBLE);
            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Re-requests only a window ending at the furthest drawn row, at most 21 rows:
         * updatePosition 30 gives start 10 and end 31, while 5 gives start 0 and end 6.
         * updatePosition is reset before the bounds check, so a window that no longer fits a
         * shrunken list is dropped without a request.
         */
        private void choseDataAreaUpdate(){
            if (zxgArray == null) return;
            int end = updatePosition+1;
            int start = 0;

            if (updatePosition >= 20) start = updatePosition - 20;
            updatePosition = 0;

            // For a one-entry list, the blank row at position 1 would push end to 2; this clamps
            // it to 1.
            if (zxgArray.length() == 1){
                end = zxgArray.length();
            }

            if (end > zxgArray.length()) return;

            uSetCodeArray = new JSONArray();
            uCodeArray = new JSONArray();
            uSetCodeArray1 = new JSONArray();
            uCodeArray1 = new JSONArray();
            for (int i=start; i<end; i++){
                JSONArray stkInfo = zxgArray.optJSONArray(i);
                String setCode = stkInfo.optString(0);
                String code = stkInfo.optString(1);
                if (setCode.isEmpty() || code.isEmpty()) continue;

                // Setcodes "0" and "1" are requested with marketType 0, all others with marketType
                // 1.
                if (setCode.equals("0") || setCode.equals("1")) {
                    uSetCodeArray.put(setCode);
                    uCodeArray.put(code);
                } else {
                    uSetCodeArray1.put(setCode);
                    uCodeArray1.put(code);
                }
            }

            if (uSetCodeArray.length() > 0) {
                postRequest(uSetCodeArray, uCodeArray, 0);
            }
            if (uSetCodeArray1.length() > 0) {
                postRequest(uSetCodeArray1, uCodeArray1, 1);
            }

            Log.i(LOG_TAG, "1107 start: "+start+" end: "+end);
        }

        /**
         * Loads the list from tdxProcessHq first and falls back to the preference that
         * NewAppWidget writes. Then it either rebuilds every entry or refreshes only a window.
         */
        private void dataPreProcess(boolean isOnCreate){
            // 从数据源中获取widget数据(需要根据响应widget的格式，处理数据)
            if (tdxProcessHq.getInstance() != null){
                zxgArray = tdxProcessHq.getInstance().GetAllZxgByGroupId("ZXG_ALL");
            }
            if (zxgArray == null) {
                try {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("tdxWidgetInfo", Context.MODE_PRIVATE);
                    String zxgList = sharedPreferences.getString("zxgList", "");
                    if (!zxgList.isEmpty()) {
                        zxgArray = new JSONArray(zxgList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (zxgArray == null) return;

            // A different list string discards the map, which forces the full-reload branch below.
            if (!lastZxgArray.equals(zxgArray.toString())) zxgMap = null;
            lastZxgArray = zxgArray.toString();

            // A full reload puts a new StockInfo under every key, so rows read fresh, unfilled
            // objects until the responses arrive; duplicate list entries share one key and one
            // object.
            if (isOnCreate || zxgMap == null) {
                if (zxgMap == null) zxgMap = new ConcurrentHashMap<String, StockInfo>();
                setCodeArray = new JSONArray();
                codeArray = new JSONArray();
                setCodeArray1 = new JSONArray();
                codeArray1 = new JSONArray();

                for (int i = 0; i < zxgArray.length(); i++) {
                    JSONArray stkInfo = zxgArray.optJSONArray(i);
                    String setCode = stkInfo.optString(0);
                    String code = stkInfo.optString(1);
                    // An entry missing either field gets no map entry and is not requested.
                    if (setCode.isEmpty() || code.isEmpty()) continue;
                    String key = setCode + "#" + code;
                    StockInfo stockInfo = new StockInfo();
                    zxgMap.put(key, stockInfo);

                    if (setCode.equals("0") || setCode.equals("1")) {
                        setCodeArray.put(setCode);
                        codeArray.put(code);
                    } else {
                        setCodeArray1.put(setCode);
                        codeArray1.put(code);
                    }
                }
                if (setCodeArray.length() > 0) {
                    postRequest(setCodeArray, codeArray, 0);
                }
                if (setCodeArray1.length() > 0) {
                    postRequest(setCodeArray1, codeArray1, 1);
                }
            }else{
                Log.d(LOG_TAG, "1107 choseDataAreaUpdate:" + updatePosition);
                choseDataAreaUpdate();
            }
        }

        /**
         * Posts {"Head":{"Target":marketType},"WantCol":["NOW","CLOSE"],"Setcode":[…],"Code":[…]}
         * asynchronously to the URL stored under "ZxgHqUrl", or to the built-in default when none
         * is stored.
         */
        private void postRequest(JSONArray setCodeArray, JSONArray codeArray, int marketType) {
            MediaType JSONTYPE = MediaType.parse("text/x-markdown; charset=utf-8");
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject jsonHead = new JSONObject();//设置
                jsonHead.put("Target", marketType);//设置
                jsonObject.put("Head", jsonHead);//添加
                JSONArray wantColArr = new JSONArray();//设置
                wantColArr.put("NOW");
                wantColArr.put("CLOSE");
                jsonObject.put("WantCol", wantColArr);//添加
                jsonObject.put("Setcode", setCodeArray);//添加
                jsonObject.put("Code", codeArray);//添加
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestBody = jsonObject.toString();
            // 行情地址可由设置 tdxWidgetInfo.ZxgHqUrl 改指 (缺省为行情站)
            String szUrl = mContext.getSharedPreferences("tdxWidgetInfo", Context.MODE_PRIVATE).getString("ZxgHqUrl",
                    "http://quotes.example:8615/TQLEX?Entry=HQServ.PBCombHQ");
            Request request = new Request.Builder()
                    .url(szUrl)
                    .post(RequestBody.create(JSONTYPE, requestBody))
                    .build();
            // A new client is built for each request.
            OkHttpClient okHttpClient = new OkHttpClient();
            Call call = okHttpClient.newCall(request);//创建一个请求
            // The callback runs on an OkHttp thread and only mutates StockInfo objects; the list
            // view shows the new values on a later getViewAt.
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String responseStr = response.body().string();
                        if (responseStr == null || responseStr.isEmpty()) return;
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONArray listItems = jsonObject.optJSONArray("ListItem");
                        if ((listItems != null) && listItems.length() > 0) {
                            // Reads the map current when the response arrives, so a reply to an
                            // older request still updates any keys that remain after a reload, and
                            // a reply after onDestroy is dropped.
                            Map<String, StockInfo> map = zxgMap;
                            if (map == null) return;
                            for (int i = 0; i < listItems.length(); ++i) {
                                JSONObject list = listItems.optJSONObject(i);
                                if (list == null) continue;
                                JSONArray item = list.optJSONArray("Item");
                                if (item == null) continue;
                                // Each Item holds [code, setcode, name, previous close, now,
                                // decimals]; here code comes before setcode, the reverse of the
                                // list entries.
                                JSONArray price = item;
                                String code = price.optString(0);
                                String setcode = price.optString(1);
                                String name = price.optString(2);
                                String PrevC = price.optString(3);
                                String NOW = price.optString(4);
                                // A missing or non-numeric decimals field throws and is caught
                                // outside the loop, which also abandons the remaining items.
                                int priceLen = Integer.parseInt(price.optString(5));
                                StockInfo stockInfo = map.get(setcode + "#" + code);
                                if (stockInfo == null) continue;
                                stockInfo.setName(name);
                                stockInfo.setCode(code);
                                stockInfo.setSetcode(setcode);
                                // The default formats with up to two decimals and trims trailing
                                // zeros, while df2 always shows two for the percentage.
                                DecimalFormat df1 = new DecimalFormat("#0.##");
                                DecimalFormat df2 = new DecimalFormat("#0.00");
                                // Pads to exactly priceLen decimals: 3 builds "#0.000", so 12.5
                                // becomes "12.500".
                                if (priceLen > 0) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("#0.");
                                    // DecimalFormat uses at most 340 fraction digits when formatting doubles
                                    int fractionDigits = Math.min(priceLen, 340);
                                    for(int j = 0; j < fractionDigits; ++j)
                                        sb.append("0");
                                    df1 = new DecimalFormat(sb.toString());
                                }
                                // A positive now counts as traded: with now 10.50, previous close
                                // 10.00 and priceLen 2, this gives now "10.50", change "0.50" and
                                // "5.00%". Otherwise the row shows the previous close with zero
                                // change.
                                if (Double.parseDouble(NOW) > 1e-6) {
                                    stockInfo.setNow(df1.format(Double.parseDouble(NOW)));
                                    Double diff = Double.parseDouble(NOW) - Double.parseDouble(PrevC);
                                    stockInfo.setChange(df1.format(diff));
                                    Double d = diff / Double.parseDouble(PrevC) * 100;
                                    if (diff > 1e-6) stockInfo.setChangePercent(df2.format(d) + "%");
                                    else stockInfo.setChangePercent(df2.format(d) + "%");
                                }else {
                                    stockInfo.setNow(df1.format(Double.parseDouble(PrevC)));
                                    stockInfo.setChange("0.00");
                                    stockInfo.setChangePercent("0.00%");
                                }
                            }
                            Log.d(LOG_TAG, "1108 onResponse: " + responseStr);
                        }else{
                            return;
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are only logged; the StockInfo objects keep whatever values they
                    // held before.
                    Log.d(LOG_TAG, "1107 onFailure: " + e.getMessage());
                }
            });
        }
    }

}
