/*
 * A tick-by-tick trade list with two modes: a compact list inside another view and a full list on
 * its own screen. mbFullTick switches three behaviors: data is fetched as soon as the code is set,
 * rows get a fixed height, and OpenFullTick does nothing. Row clicks go to the listener when one
 * is set, otherwise to the base handling. Data is fetched again on JAMSG_TICKUPDATE and on each
 * public refresh call.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Util.GGToolUtil;

/**
 * 分时右侧的成交明细 (分笔): 即逐笔成交列表 UIZhuBiView, 另有显示笔数、点击行的监听、
 * 打开完整明细, 收到行情已更新 (268464173) 时重新取数据
 */
public class UITickView extends UIZhuBiView {
    public static final int JAMSG_TICKUPDATE = 268464173;	// 行情数据已更新

    public interface OnTickClickListener {
        void OnClick(int nIndex);
    }

    private OnTickClickListener mOnTickClickListener = null;
    private boolean mbFullTick = false;
    private boolean mbL2State = false;

    public UITickView(Context context) {
        super(context);
    }

    public void SetShowTickNum(int nNum) {
        // Zero or negative counts become 1.
        SHOW_MAXNUM = Math.max(1, nNum);
    }

    //完整明细样式: 已是完整明细, 不再打开完整明细
    public void SetFullTick(boolean bFull) {
        mbFullTick = bFull;
    }

    /**
     * 完整明细是独立界面 (UIHqTickViewV2), 没有所在盘口的刷新: 设定代码后即取数据
     */
    @Override
    public void SetZqInfo(int setcode, String code, String name) {
        super.SetZqInfo(setcode, code, name);
        if (mbFullTick)
            ReqData();
    }

    //完整明细的行高固定 (参考屏30), 列表可上下滚动; 否则 SHOW_MAXNUM 行平分高度
    @Override
    protected int GetRowHeight() {
        // The full-mode height is 30 reference units scaled by the vertical rate.
        return mbFullTick ? tdxAppFuncs.getInstance().GetValueByVRate(30) : super.GetRowHeight();
    }

    public void SetViewHP(boolean bHP) {
        // Passing false changes nothing; it does not restore the non-HP style.
        if (bHP)
            SetHpStyle();
    }

    //Level2 状态: 完整明细打开 Level2 的成交队列
    public void SetL2State(boolean bL2) {
        mbL2State = bL2;
    }

    public void SetOnTickClickListener(OnTickClickListener listener) {
        mOnTickClickListener = listener;
    }

    //打开完整的成交明细
    public void OpenFullTick() {
        // Nothing opens without a stock code, and the full list does not open itself again.
        if (mbFullTick || mszStkCode.isEmpty())
            return;
        // The Level2 flag is passed through, so the opened list can show the Level2 queue.
        GGToolUtil.OpenFullWebView(mszStkCode, mszStkName, mnStkSetcode, mbL2State);
    }

    @Override
    protected void ProcessClickItem(int nItem) {
        if (mOnTickClickListener != null)
            mOnTickClickListener.OnClick(nItem);
        else
            super.ProcessClickItem(nItem);
    }

    public void ReqTick() {
        ReqData();
    }

    public void CtrlForceRefresh() {
        ReqData();
    }

    //用现有数据重画
    public void RefreshCtrl() {
        // Redraws only; no new data is requested.
        if (GetAddView() != null)
            GetAddView().invalidate();
    }

    /**
     * 控件没有自己的定时器 (刷新跟随程序的行情刷新), 重置即马上重新取一次
     */
    public void ResetRefreshTimer() {
        ReqData();
    }

    @Override
    public int OnCtrlNotify(int nMsgID, tdxParam param) {
        if (nMsgID == JAMSG_TICKUPDATE) {
            ReqData();
            // Returns 1 without passing the message on to the base class.
            return 1;
        }
        return super.OnCtrlNotify(nMsgID, param);
    }
}
