/*
 * Draws a header panel for a training session as a grid with three columns, filling labelled
 * values from the quote JSON given to SetHqData and a large earnings-rate figure from the training
 * JSON given to SetTrainData. Each setter ignores null and requests a redraw. onLayout stores the
 * view size in mRect, and onDraw fills it with the background before DrawItem lays out the cells.
 * Each item's row and column come from its nPos. The left column's two cells draw a large rate
 * figure with a caption below it instead of a name/value pair.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilSafe;

import java.util.ArrayList;

import org.json.JSONObject;

public class FstTrainTitle extends View {
    private Context mContext = null;                                        // 上下文
    private Rect mRect = null;                                              // 范围
    private ArrayList<ItemInfo> mItemInfoArray = null;                      // 所有子项数组
    private JSONObject mJsHqData = null;                                    // 数据
    private JSONObject mJsTrainData = null;                                 // 数据

    private int mBackColor = 0;
    private int mNameColor = 0;
    private int mNumColor = 0;
    private int mNumColor2 = 0;

    /**
     * One grid cell: nPos gives its row (nPos / 3) and column (nPos % 3), szName is the drawn
     * label, and szKey is the JSON key or the tag that selects special drawing.
     */
    public class ItemInfo {
        public int nPos = -1;
        public String szName = "";
        public String szKey = "";

        public ItemInfo(int nPos , String szName, String szKey) {
            this.nPos = nPos;
            // Null arguments are stored as empty strings.
            this.szKey = szKey != null ? szKey : "";
            this.szName = szName != null ? szName : "";
        }
    }

    public FstTrainTitle(Context context) {
        super(context);
        mContext = context;
        mRect = new Rect();
        InitItemList();
        InitColor();
    }

    private void InitItemList() {
        mItemInfoArray = new ArrayList<>(0);
        // Positions 0 and 3 form the left column and have empty names because DrawItem draws them
        // specially; six items give two rows.
        mItemInfoArray.add(new ItemInfo(0, "", "earningRate"));
        mItemInfoArray.add(new ItemInfo(1,"时间", "Time"));
        mItemInfoArray.add(new ItemInfo(2,"均价", "Average"));
        mItemInfoArray.add(new ItemInfo(3,"", "SYL_TXT"));
        mItemInfoArray.add(new ItemInfo(4,"现价", "Now"));
        mItemInfoArray.add(new ItemInfo(5,"涨跌","Zdf"));
    }

    //  查询某一个
    private ItemInfo GetItemInfoByPos(int pos) {
        // Linear search that returns the first item whose nPos matches, or null when none does.
        if(mItemInfoArray != null) {
            for (int i = 0; i < mItemInfoArray.size(); i++) {
                ItemInfo tempInfo = mItemInfoArray.get(i);
                if(tempInfo != null && tempInfo.nPos == pos) {
                    return tempInfo;
                }
            }
        }

        return null;
    }

    // 颜色
    private void InitColor(){
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
        mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NameColor");
        mNumColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NumColor");
        mNumColor2 = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NumColor2");
    }

    // 设置数据
    public void SetHqData(final JSONObject jsObject) {
        if(jsObject != null) {
            mJsHqData = jsObject;
            invalidate();
        }
    }

    public void SetTrainData(JSONObject jsObject) {
        if(jsObject != null) {
            mJsTrainData = jsObject;
            invalidate();
        }
    }

    private String GetTrainSyl() {
        if(mJsTrainData != null) {
            // Reads the training data, not the quote data; optString returns an empty string for a
            // missing key, so "0.00" appears only when no training data has been set.
            return mJsTrainData.optString("earningRate");
        }
        return  "0.00";
    }

    // 获取数据
    private String GetStrValue(String szKey) {
        if(mJsHqData == null || TextUtils.isEmpty(szKey)) {
            return "";
        }

        // An empty result makes DrawItem show "--".
        return mJsHqData.optString(szKey, "");
    }

    // 获取数据
    private double GetDValue(String szKey) {
        if(mJsHqData == null || TextUtils.isEmpty(szKey)) {
            return 0;
        }

        return mJsHqData.optDouble(szKey, 0);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Stores the size relative to the view itself, so drawing coordinates start at 0,0.
        mRect.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mRect == null) {
            return;
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);

        paint.setColor(mBackColor);
        canvas.drawRect(mRect, paint);

        // 绘制Item
        DrawItem(canvas);
    }

    private void DrawItem(Canvas canvas) {
        if(canvas == null) {
            return;
        }

        // 左右边距 10，上下边距 6.5
        int margin = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int vMargin = tdxAppFuncs.getInstance().GetValueByVRate(6.5f);
        int nCount = mItemInfoArray.size();
        // Integer division: six items give two rows, and fewer than three items draw nothing.
        int nRow = nCount / 3;
        if(nRow <= 0) {
            return;
        }
        // The height minus top and bottom margins is split evenly; e.g. height 200 with vMargin 13
        // gives (200 - 26) / 2 = 87 per row.
        int nRowHeight = (mRect.bottom - mRect.top - vMargin * 2) / nRow;
        int nTop = mRect.top + vMargin;
        // mRect.right serves as the width because left is 0; e.g. width 1080 with margin 20 gives
        // (1080 - 40) / 3 = 346 per column.
        int nWidth = (mRect.right - margin * 2) / 3;

        int nLeftArr[] = new int[3];
        int nRightArr[] = new int[3];
        // Columns are contiguous: each left edge is the previous column's right edge.
        nLeftArr[0] = mRect.left + margin;
        nRightArr[0] = nLeftArr[0] + nWidth;
        nLeftArr[1] = nRightArr[0];
        nRightArr[1] = nLeftArr[1] + nWidth;
        nLeftArr[2] = nRightArr[1];
        nRightArr[2] = nLeftArr[2] + nWidth;

        // 名字范围
        final String szMean = "名";
        final int countW12 = 4;
        final int nTextSize3 = 31;      // 字号
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(nTextSize3));
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();        // 字体测度
        // Label width is four glyphs of the sample character at size 31, rounded; values start
        // this far right of the cell's left edge so they line up in every row.
        int nWidth2 = (int)(paint.measureText(szMean) * countW12 + 0.5f);

        // 绘制位置
        for(int pos = 0 ; pos < nCount ; pos ++) {
            ItemInfo itemInfo = GetItemInfoByPos(pos);
            if(itemInfo == null || itemInfo.szName == null || itemInfo.szKey == null) {
                continue;
            }

            String strName = itemInfo.szName;
            String strValue = GetStrValue(itemInfo.szKey);
            // 取不到数据时走默认字符
            if(TextUtils.isEmpty(strValue)) {
                // Missing or empty values are shown as "--".
                strValue = "--";
            }

            // 范围
            int nRowIndex = pos / 3;
            int col = pos % 3;
            int nLeft = nLeftArr[col];
            int nRight = nRightArr[col];
            int top = nTop + nRowIndex * nRowHeight;
            int bottom = top + nRowHeight;
            Rect rectT = new Rect(nLeft, top, nRight, bottom);

            // Baseline that centres the text vertically in the cell, using font metrics taken at
            // size 31 before the loop.
            int offsetY = (rectT.bottom + rectT.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;
            // 名称
            int TextSize2 = 30;
            paint.setColor(mNameColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(TextSize2));
            // Names for earningRate and SYL_TXT are empty, so this draws nothing visible for those
            // cells.
            canvas.drawText(strName, nLeft, offsetY, paint);
            // 数值的横坐标
            int valuex = nLeft + nWidth2;
            // 数值
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(TextSize2));
            // "--" is checked first because it also starts with '-'; otherwise a leading '-'
            // compares as -1 and anything else as +1 against 0 to pick the colour.
            if(UtilFunc.ContentEquals(itemInfo.szKey, "Zdf")) {
                // 涨跌幅按正负取色
                paint.setColor(UtilFunc.ContentEquals(strValue, "--") ? mNumColor
                        : UtilFunc.GetCmpColor(0, (UtilSafe.indexOf(strValue, "-") == 0) ? -1 : 1));
                canvas.drawText(strValue, valuex, offsetY, paint);
            } else if(UtilFunc.ContentEquals(itemInfo.szKey, "Now")) {
                // 现价
                paint.setColor(UtilFunc.GetCmpColor(GetStrValue("Close"), strValue));
                // The colour comes from GetCmpColor given the quote's Close field and the current
                // value.
                canvas.drawText(strValue, valuex, offsetY, paint);
            } else if(UtilFunc.ContentEquals(itemInfo.szKey, "earningRate")) {   // 收益率特殊处理
                // The figure comes from the training data, not from the quote value fetched above.
                final String szSYL = GetTrainSyl();
                String szSyl = szSYL + "%";

                // The figure box spans the left column from the view top down 1.75 row heights,
                // reaching into the caption row; with 87 per row that is 152 px.
                Rect rectT3 = new Rect(nLeftArr[0], mRect.top,
                        nRightArr[0], (int)(mRect.top + nRowHeight * 1.75));
                PackFunc.TextPara paraText = new PackFunc.TextPara();
                paraText.setPadding(0, 0, 0, 0);
                paraText.setTextColor(UtilFunc.GetCmpColor("0", szSYL));                    // 收益率按正负取色
                // Base size 58 is adjusted by ProcessTextSizeByStrLenASCII from the text and 6
                // before scaling for the screen.
                paraText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(UtilFunc.ProcessTextSizeByStrLenASCII(58, szSyl, 6)));
                paraText.setTextAlign(4096|256);
                paraText.setRect(rectT3);
                PackFunc.DrawRectText(canvas, paint, szSyl, paraText);
            } else if(UtilFunc.ContentEquals(itemInfo.szKey, "SYL_TXT")) {   // 收益率标题
                // The caption occupies the second row of the left column, inside the lower part of
                // the figure box.
                Rect rectT2 = new Rect(nLeftArr[0], nTop + nRowHeight,
                        nRightArr[0], nTop + nRowHeight * 2);
                PackFunc.TextPara paraText = new PackFunc.TextPara();
                paraText.setPadding(0, 0, 0, 0);
                paraText.setTextColor(mNameColor);
                paraText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(TextSize2));
                paraText.setTextAlign(4096|256);
                paraText.setRect(rectT2);
                PackFunc.DrawRectText(canvas, paint, "收益率", paraText);
            } else {
                // 一般处理
                paint.setColor(mNumColor);
                // Time and Average use this branch, drawn in the plain number colour.
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(strValue, valuex, offsetY, paint);
            }
        }
    }

}
