/*
 * Shows counts of rising, flat and falling stocks for one market as three labelled numbers above a
 * bar split in proportion. SetZqInfo stores the security and sends an asynchronous request. The
 * reply is not parsed here; it is forwarded as a notification to the parent view, which is
 * expected to call SetHqInfo with the counts, and that call triggers the redraw. Until counts with
 * a positive sum arrive, the labels show "--" and the bar is drawn in the divider colour.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyDrawText;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 涨跌家数控件 (主力监控): 上涨/平盘/下跌家数和按家数分段的涨跌条。
 * 家数向行情主站请求 (HQServ.zljk_zdjs), 应答 {N 上涨, M 平盘, A 下跌} 以消息 0x1000D03D (参数1) 报给所在界面,
 * 界面再调用 SetHqInfo
 */
public class UIZdInfoView extends baseContrlView {
    private static final int UIZDINFO_HQDATA = 0x1000D03D;

    /**
     * Counts stay at zero until SetHqInfo runs; onDraw treats a zero total as no data.
     */
    int mnUpNum = 0;
    int mnDownNum = 0;
    int mnFlatNum = 0;

    private final tdxZdyDrawText mDrawText;
    private final Paint mBarPaint = new Paint();
    private final Rect mRect = new Rect();

    public UIZdInfoView(Context context) {
        super(context);
        mDrawText = new tdxZdyDrawText(context);
        mDrawText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(40));
        setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("BackColor"));
    }

    /**
     * 设置统计的市场 (如 1, "880005") 并请求家数
     */
    public void SetZqInfo(int nSetcode, String szCode, String szName) {
        SetHqCtrlStkInfoEx(szCode, szName, nSetcode);
        JSONObject theReq = new JSONObject();
        try {
            theReq.put("setcode", nSetcode);
            // mszStkCode is read after SetHqCtrlStkInfoEx has stored the new security.
            theReq.put("code", mszStkCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captured so that the callback can tell whether the view has moved to another security
        // before the reply came back. Only replies for the current code, while a parent is
        // attached, are forwarded.
        final String szReqCode = mszStkCode;
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.zljk_zdjs",
                "[" + theReq + "]", "", new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String theResultJsonIX) {
                        // 证券已换则丢弃
                        if (!szReqCode.equals(mszStkCode) || mParentView == null)
                            return;
                        tdxParam theParam = new tdxParam();
                        // Parameter 0 carries the requested code and parameter 1 the raw reply
                        // JSON.
                        theParam.setTdxParam(0, tdxParam.PARAM_STRING, szReqCode);
                        theParam.setTdxParam(1, tdxParam.PARAM_STRING, theResultJsonIX);
                        mParentView.onNotify(UIZDINFO_HQDATA, theParam, 0L);
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        tdxLogOut.i("tdx", "UIZdInfoView zljk_zdjs exception: " + szErrMsg);
                    }
                });
    }

    /**
     * 上涨、下跌、平盘家数
     */
    public void SetHqInfo(int nUpNum, int nDownNum, int nFlatNum) {
        mnUpNum = nUpNum;
        mnDownNum = nDownNum;
        mnFlatNum = nFlatNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int nWidth = getWidth();
        int nHeight = getHeight();
        int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int nBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int nTotal = mnUpNum + mnDownNum + mnFlatNum;

        // 上半部: 三栏家数, 没有数据时为 --
        int nTextBottom = nHeight / 2;
        // Three equal columns inside the side margins; integer division can leave up to two pixels
        // unused at the right.
        int nColWidth = (nWidth - 2 * nEdge) / 3;
        String[] szLabel = {"上涨 ", "平盘 ", "下跌 "};
        // The order is up, flat, down, matching the labels, colours and alignments, so the flat
        // count sits in the centred middle column.
        int[] nNum = {mnUpNum, mnFlatNum, mnDownNum};
        int[] nColor = {tdxColorSetV2.getInstance().GetDPJL("Up"), tdxColorSetV2.getInstance().GetDPJL("Level"),
                tdxColorSetV2.getInstance().GetDPJL("Down")};
        int[] nAlign = {tdxZdyDrawText.ALIGN_LEFT, tdxZdyDrawText.ALIGN_HCENTER, tdxZdyDrawText.ALIGN_RIGHT};
        for (int i = 0; i < 3; i++) {
            mRect.set(nEdge + i * nColWidth, 0, nEdge + (i + 1) * nColWidth, nTextBottom);
            mDrawText.setRect(mRect);
            mDrawText.setTextAlign(nAlign[i] | tdxZdyDrawText.ALIGN_VCENTER);
            mDrawText.setTextColor(nColor[i]);
            mDrawText.setText(szLabel[i] + (nTotal > 0 ? String.valueOf(nNum[i]) : "--"));
            mDrawText.onDraw(canvas);
        }

        // 下半部: 涨跌条, 红/灰/绿三段按家数分宽度
        int nBarTop = nTextBottom + (nHeight - nTextBottom - nBarHeight) / 2;
        int nBarWidth = nWidth - 2 * nEdge;
        if (nTotal <= 0) {
            mBarPaint.setColor(tdxColorSetV2.getInstance().GetDPJL("DivideColor"));
            canvas.drawRect(nEdge, nBarTop, nEdge + nBarWidth, nBarTop + nBarHeight, mBarPaint);
            return;
        }
        // Segment edges multiply before dividing, e.g. a width of 300 with 60 up, 30 flat and 10
        // down puts the edges at +180 and +270. The down segment always runs to the bar end, so
        // rounding leftovers go to it.
        int nUpRight = nEdge + nBarWidth * mnUpNum / nTotal;
        int nFlatRight = nUpRight + nBarWidth * mnFlatNum / nTotal;
        mBarPaint.setColor(nColor[0]);
        canvas.drawRect(nEdge, nBarTop, nUpRight, nBarTop + nBarHeight, mBarPaint);
        mBarPaint.setColor(nColor[1]);
        canvas.drawRect(nUpRight, nBarTop, nFlatRight, nBarTop + nBarHeight, mBarPaint);
        mBarPaint.setColor(nColor[2]);
        canvas.drawRect(nFlatRight, nBarTop, nEdge + nBarWidth, nBarTop + nBarHeight, mBarPaint);
    }
}
