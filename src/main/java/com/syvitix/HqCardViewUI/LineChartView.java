/*
 * Draws a two-series line chart over a fixed grid: up to 240 samples per series, nine horizontal
 * grid lines with value labels on the left, five time labels along the bottom and a vertical axis
 * at the left margin. updateThisData parses two equal-length string lists, sets the label range
 * from their combined extremes and stores both arrays through SetData, which recomputes the
 * plotting range used by GetPositionY. onSizeChanged fixes the drawing area and point spacing, and
 * setCustomInfo supplies the series colors, label color and label size, so both should run before
 * a useful draw. Series 0 uses the up color and series 1 the down color.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.List;

public class LineChartView extends View {
    private Paint              mLinePaint, mLineChartPaint, mTextPaint;
    /**
     * Number of slots in mLineDataArr; SetData ignores any index outside 0 to MAX_LINE_NUM - 1.
     */
    private final int          MAX_LINE_NUM = 2;                                                                             // 折线图中支持最大的折线个数
    private float              mfStepWidthX;                                                                                 // X方向两点间距
    /**
     * mfMax and mfMin are the range GetPositionY maps into the grid, recomputed by CalcMaxMin over
     * every stored series.
     */
    private float              mfMax;                                                                                        // 最大值
    private float              mfMin;                                                                                        // 最小值
    private float mScale;
    /**
     * max and min are used only for the Y labels; updateThisData sets them from both lists, so
     * they match mfMax and mfMin when both series come from that method.
     */
    private float max;
    private float min;
    /**
     * Drawing area, set in onSizeChanged to 90% of the view width and 88% of the view height.
     */
    private float width;
    private float height;
    /**
     * One label per grid line from top to bottom; updateYValue overwrites the first eight and the
     * ninth stays empty.
     */
    private String[] y_title = new String[] { "-10", "-180", "-350", "-520", "-690", "-860", "-1030", "-1200", "" };
    /**
     * Drawn at five equal quarter steps across the width.
     */
    private String[] x_title = new String[] { "09:30", "10:30", "11:30", "14:00", "15:00" };
    /**
     * One array per series, stored by reference in SetData; a null slot is skipped when drawing.
     */
    private float[][] mLineDataArr;
    private CustomData    customInfo;
    private int           highColor;
    private int           lowColor;
    /**
     * RGB parts of the label color, filled by setCustomInfo through getColor; all 0 until then.
     */
    private int[]           subTxtColor=new int[3];
    float hRate;
    float vRate;
    private Context    mContext;
    /**
     * Label text size, 0 until setCustomInfo runs.
     */
    private float      timeTxtSize;
    public LineChartView(Context context) {
        super(context);
        mContext = context;
        mLinePaint = new Paint();
        mLineChartPaint = new Paint();
        mTextPaint = new Paint();
        mLinePaint.setARGB(255, 238, 238, 238);
        mLineChartPaint.setARGB(255, 233, 48, 48);
        mTextPaint.setARGB(255, 153, 153, 153);
        mLineChartPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mLineChartPaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);
        mScale = mContext.getResources().getDisplayMetrics().density;
        hRate = tdxAppFuncs.getInstance().GetHRate();
        vRate = tdxAppFuncs.getInstance().GetVRate();
        // Both slots start null, so nothing is plotted until SetData stores a series.
        mLineDataArr = new float[MAX_LINE_NUM][];
    }

    /**
     * Does nothing unless both lists are non-empty and of equal length. An entry that throws while
     * parsing is logged and stays 0 in whichever array was not yet filled, and that 0 still takes
     * part in the max and min.
     */
    public void updateThisData(List<String> curList,List<String> lastList){
        float[] curnum,lastnum;
        if (curList.size() > 0 && lastList.size()>0){
            if (curList.size()!=lastList.size()){
                return;
            }
            // Caps the sample count at the 240 steps of mfStepWidthX: 300 entries give 240 and the
            // rest are dropped, 120 entries give 120.
            int num= UtilFunc.MIN(240,curList.size());

            curnum=new float[num];
            lastnum=new float[num];
            int calnum=num;
            if(curList.size()>lastList.size()){
                calnum=num<lastList.size()?num:lastList.size();
            }else{
                calnum=num<curList.size()?num:curList.size();
            }
            float curmax,curmin;
            for (int i=0;i<calnum;i++){
               try{
                   curnum[i]=Float.parseFloat(curList.get(i));
                   lastnum[i]=Float.parseFloat(lastList.get(i));
               }catch (Exception e){
                   tdxLogOut.e("tdx","updateThisData Exception");
               }
                curmax=curnum[i]>lastnum[i]?curnum[i]:lastnum[i];
                curmin=curnum[i]<lastnum[i]?curnum[i]:lastnum[i];
                // The first pair seeds max and min, so extremes from an earlier call do not carry
                // over.
                if (i==0){
                    max = curmax;
                    min = curmin;
                }
                if(curmax>max){
                    max=curmax;
                }
                if(curmin<min){
                    min=curmin;
                }

            }
            // The labels are set from max and min first; SetData then recomputes mfMax and mfMin
            // for plotting from the same arrays.
            updateYValue();
            SetData(0, curnum);
            SetData(1, lastnum);
            invalidate();
        }
    }

    /**
     * Stores the array without copying and recalculates the plot range across both slots, so
     * setting one series can rescale the other.
     */
    public void SetData(int index, float[] heights) {
        /* 超过索引范围不能设置 */
        if (index < 0 || MAX_LINE_NUM <= index) {
            return;
        }
        if (null != mLineDataArr) {
            mLineDataArr[index] = heights;
        }
        CalcMaxMin();
        invalidate();
    }

    /**
     * Fills labels 0..7 downward from max in equal steps, each shown truncated to an integer, and
     * label 8 is not touched. Example: max 100.5, min 30 gives a step of 70.5 / 7, so the labels
     * run from 100 down to 30.
     */
    public void updateYValue() {
        float perTitleValue = (max - min) / (8 - 1);
        for (int i = 0; i < 8; ++i) {
            y_title[i] = String.valueOf((int) (max - perTitleValue * i));
        }
    }

    /* 计算最大最小值 */
    private void CalcMaxMin() {
        // The first non-empty series seeds mfMax and mfMin; if every slot is null or empty, the
        // previous range is kept.
        boolean IsFirst = true;
        for (int j = 0; j < MAX_LINE_NUM; ++j) {
            if (null != mLineDataArr[j] && 0 < mLineDataArr[j].length) {
                float fMax = mLineDataArr[j][0], fMin = mLineDataArr[j][0];
                if (IsFirst) {
                    IsFirst = false;
                    mfMax = fMax;
                    mfMin = fMin;
                }
                int nLen = mLineDataArr[j].length;
                for (int i = 0; i < nLen; ++i) {
                    fMax = UtilFunc.MAX(fMax, mLineDataArr[j][i]);
                    fMin = UtilFunc.MIN(fMin, mLineDataArr[j][i]);
                }
                mfMax = UtilFunc.MAX(mfMax, fMax);
                mfMin = UtilFunc.MIN(mfMin, fMin);
            }
        }
    }

    private void DrawAllLines(Canvas canvas, Paint paint) {
        /* 分别画每条线 */
        for (int j = 0; j < MAX_LINE_NUM; ++j) {
            if (null != mLineDataArr[j]) {
                int color = 0;
                // Series 0, the current list, takes the up color; series 1 takes the down color.
                if (j == 0) {
                    color = highColor;
                } else {
                    color = lowColor;
                }
                DrawLine(canvas, paint, mLineDataArr[j], color);
            }
        }
    }

    private void DrawLine(Canvas canvas, Paint paint, float[] heights, int color) {
        if (null == canvas || null == paint || null == heights || 0 >= heights.length) {
            return;
        }
        int nLen = heights.length;
        // Each segment between neighbouring points takes four floats (x0, y0, x1, y1), so n points
        // give n - 1 segments in the first (n - 1) * 4 entries.
        float[] pts = new float[nLen * 4];
        // i is advanced mid-body so that the second point of each segment uses index i + 1.
        for (int i = 0; i < nLen - 1; ) {
            int index = i * 4;
            pts[index] = GetPositionX(i);
            pts[index + 1] = GetPositionY(heights[i]);
            i = i + 1;
            pts[index + 2] = GetPositionX(i);
            pts[index + 3] = GetPositionY(heights[i]);
        }
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawLines(pts, paint);
    }

    private float GetPositionX(int index) {
        // Points start at the left axis offset and move one step each. With a 1000 px wide view,
        // width is 900 and the step 3.75, so index 240 would land on the right end of the grid.
        return index * mfStepWidthX + tdxAppFuncs.getInstance().GetValueByVRate(42.38f);
    }

    private float GetPositionY(float value) {
        float fv = value - mfMin;
        fv /= (mfMax != mfMin) ? (mfMax - mfMin) : 1f;
        fv *= height * 7 / 8;
        return (float) (height * 7 / 8 - fv + tdxAppFuncs.getInstance().GetValueByVRate(15f));
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The remaining 10% of the width and 12% of the height hold the labels; the step width
        // splits the drawing width into 240 equal spacings.
        width = w * 0.9f;
        height = h * 0.88f;
        mfStepWidthX = width / 240;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float perYTitle = height / (float) 8;
        float perXTitle = width / (float) 4;

        //背景色判断
        if(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")){
            // On the black skin the grid paint turns dark grey.
            mLinePaint.setARGB(255, 28, 28, 28);
        }

        /* 画Y坐标轴 */
        for (int i = 8; i >= 0; i--) {
            canvas.drawLine(tdxAppFuncs.getInstance().GetValueByVRate(42.38f), perYTitle * i+ tdxAppFuncs.getInstance().GetValueByVRate(15f),
                    width + tdxAppFuncs.getInstance().GetValueByVRate(42.38f), perYTitle * i+ tdxAppFuncs.getInstance().GetValueByVRate(15f), mLinePaint);
            // The X labels below reuse this paint, so they too are right-aligned at their x
            // positions.
            mTextPaint.setARGB(255,subTxtColor[0],subTxtColor[1],subTxtColor[2]);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setTextSize(timeTxtSize);
            // Each label ends just left of the axis and sits slightly below its grid line.
            canvas.drawText(y_title[i], tdxAppFuncs.getInstance().GetValueByVRate(37.26f), perYTitle * i + tdxAppFuncs.getInstance().GetValueByVRate(20f), mTextPaint);

        }

        /* 画X坐标轴 */
        for (int i = 0; i < 5; i++) {
            // Only the first time label gets the extra 20-unit shift; the others end exactly on
            // their quarter marks.
            int temp = tdxAppFuncs.getInstance().GetValueByVRate(20f);
            if (i != 0) {
                temp = 0;
            }
            canvas.drawText(x_title[i], temp + tdxAppFuncs.getInstance().GetValueByVRate(42.38f) + perXTitle * i, height + tdxAppFuncs.getInstance().GetValueByVRate(35f), mTextPaint);
        }

        /* 画坐标轴 */
        canvas.drawLine(tdxAppFuncs.getInstance().GetValueByVRate(42.38f) , tdxAppFuncs.getInstance().GetValueByVRate(15f) , tdxAppFuncs.getInstance().GetValueByVRate(42.38f) , height + tdxAppFuncs.getInstance().GetValueByVRate(15f), mLinePaint);
        // Series are drawn last so they lie on top of the grid.
        DrawAllLines(canvas, mLineChartPaint);

    }
    /**
     *根据color返回RGB的值
     */
    public int[] getColor(int color) {
        // Alpha is dropped. Example: 0xFFE93030 gives 233, 48 and 48.
        int[] rgb = new int[3];
        int red = (0xff0000 & color) >> 16;
        int greed = (0xff00 & color) >> 8;
        int blue  = (0xff & color);
        rgb[0] = red;
        rgb[1] = greed;
        rgb[2] = blue;
        tdxLogOut.i("tdx", "jdoe initColor red: " + red + " green: " + greed + " blue: " + blue);
        return rgb;
    }
    /**
     * Colors and text size are read once here, so later changes to customInfo take effect only
     * when this is called again.
     */
    public void setCustomInfo(CustomData customInfo) {
        this.customInfo = customInfo;
        highColor = customInfo.getUpColor();
        lowColor = customInfo.getDownColor();
        subTxtColor= getColor(customInfo.getSubTxtColor());
        timeTxtSize=tdxAppFuncs.getInstance().GetFontSize1080_ASCII(customInfo.getTimeFont().m_fSize);
    }
}
