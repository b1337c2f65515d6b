/*
 * Base for the panels beside the intraday chart. Subclasses supply the view, the security and the
 * two update hooks. ProcessHQDataMaintainNotify routes data flags to those hooks, and ExitView
 * detaches the view from its parent.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;

/**
 * 分时图右侧视图 (盘口/明细/逐笔) 的基类: 由 FstRightViewFactoryL1/L2 按样式创建, 宿主经工厂调用
 */
public abstract class RightBaseView {
	protected Context mContext;

	public RightBaseView(Context context) {
		mContext = context;
	}

	public abstract View GetShowView();

	//明细数据已更新
	public abstract void GetTickUpdate();

	//盘口数据已更新
	public abstract void GetXxpkUpdate();

	public abstract void SetZqInfo(int nSetcode, String szCode, String szName);

	public abstract void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener);

	//品种信息收到行情数据: 盘口和明细自己取数据, 缺省不处理
	public void ProcessTdxPzxxRecHqdata(Message msg) {
	}

	public void tdxActivity() {
	}

	public void tdxUnActivity() {
	}

	//行情数据维护通知: HQINFOUpdate 盘口, TickUpdate 明细
	public void ProcessHQDataMaintainNotify(String szFlag) {
		// Flags must match exactly. Any other flag is ignored.
		if ("HQINFOUpdate".equals(szFlag))
			GetXxpkUpdate();
		else if ("TickUpdate".equals(szFlag))
			GetTickUpdate();
	}

	//退出: 从所在的布局中移去
	public void ExitView() {
		View theView = GetShowView();
		// The view is removed only when its parent is a ViewGroup. No other cleanup happens here.
		if (theView != null && theView.getParent() instanceof ViewGroup)
			((ViewGroup) theView.getParent()).removeView(theView);
	}
}
