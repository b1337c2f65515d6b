/*
 * Holds the state of a K-line chart: the security, the period and two indicator codes. Every
 * change of period or indicator goes through CtrlRefresh, which packs this state into a parameter
 * list, passes it to OnCtrlNotify and then requests a redraw. SetToNoTapUI makes single taps stop
 * reaching the base class.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;

/**
 * K线控件: 证券、周期、显示的指标区数和各区指标; 图由原生绘制引擎画 (本程序无绘制引擎)
 */
public class mobileFxt extends tdxHqContrlView {
    private static final int JAMSG_REFRESH = 3;

    private boolean mbNoTapUI = false;
    private int mnShowRcNum = 2;
    private String mszZq = "DAY";
    /**
     * Indicator codes for slots 0 and 1, read from the ini helper during construction.
     */
    private final String[] mZbCode = new String[2];

    public mobileFxt(Context context) {
        super(context);
        mszNativeCtrlClass = "mobileFxt";
        mZbCode[0] = IniFileFunc.GetFxtZbAcCode(0);
        mZbCode[1] = IniFileFunc.GetFxtZbAcCode(1);
    }

    /**
     * 不响应点击的样式 (内嵌在页面中)
     */
    public void SetToNoTapUI() {
        mbNoTapUI = true;
    }

    /**
     * 显示的指标区数 (含主图)
     */
    public void SetShowRcNum(int nNum) {
        mnShowRcNum = nNum;
    }

    /**
     * 按当前证券、周期、指标向引擎请求重画
     */
    public void CtrlRefresh() {
        tdxParam theParam = new tdxParam();
        // Slots 0 to 4 carry setcode, code, period and the two indicator codes, all as strings
        // with type 3.
        theParam.setTdxParam(0, 3, String.valueOf(mnStkSetcode));
        theParam.setTdxParam(1, 3, mszStkCode);
        theParam.setTdxParam(2, 3, mszZq);
        theParam.setTdxParam(3, 3, mZbCode[0]);
        theParam.setTdxParam(4, 3, mZbCode[1]);
        OnCtrlNotify(JAMSG_REFRESH, theParam);
        invalidate();
    }

    /**
     * 换周期 (周期名见 UtilFunc.IsFxtZq)
     */
    public void ResetZq(String szZq) {
        // Stored upper-cased, so "day" and "DAY" name the same period.
        mszZq = szZq.toUpperCase();
        CtrlRefresh();
    }

    public String GetZq() {
        return mszZq;
    }

    /**
     * 换指标: nAssit 0 主图, 1 副图
     */
    public void ResetZb(int nAssit, String szZbCode) {
        // Slots other than 0 and 1 are ignored, and no refresh is sent for them.
        if (nAssit < 0 || nAssit >= mZbCode.length)
            return;
        mZbCode[nAssit] = szZbCode;
        CtrlRefresh();
    }

    public String GetZb(int nAssit) {
        return mZbCode[nAssit];
    }

    @Override
    public void OnSingleTap(android.view.MotionEvent event) {
        if (!mbNoTapUI)
            super.OnSingleTap(event);
    }
}
