/*
 * Picks a right-side panel that depends on Level-2 login and forwards data, price-listener and
 * lifecycle calls to it. When IsLevel2Login returns 0, the constructor delegates to
 * FstRightViewFactoryL1.CreateRightView and returns early. Otherwise style 5 gets
 * UIFstRightViewL2ZhuBiExV3, and other styles get a scaled or a left-right Level-2 panel that
 * receives the style in a new Bundle. Each forwarder checks mRightView for null, and GetShowView
 * then supplies an empty layout created once.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;
import com.syvitix.ViewExV3.UIFstRightViewL2ZhuBiExV3;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;

import org.json.JSONObject;

public class FstRightViewFactoryL2 {
	
	private RightBaseView mRightView = null;	
	private LinearLayout mLayout; 
	
	private long nNativeViewPtr = 0;
	private Handler mHandler = null;
	private Context mContext;
	private UIViewBase mViewBase = null;
	
	public FstRightViewFactoryL2(int nNativeID,
			long NativeViewPtr,
			Handler handler, 
			Context context,			 
			UIViewBase ViewBase,
			int Style, 
			Bundle bundleData,
			JSONObject jsonParamObj){	
		
		nNativeViewPtr = NativeViewPtr;
		mHandler = handler;
		mContext = context;		
		mViewBase = ViewBase;		
		
		// 未开通Level2: 用L1的右侧视图 (逐笔样式5用L1的明细)
		if (tdxAppFuncs.getInstance().IsLevel2Login() == 0) {
			// The style codes are remapped here: 5 becomes STYLE_TICK, 1 becomes STYLE_UD, and
			// everything else, including 0 and 2, becomes STYLE_LR. For example, style 2 does not
			// get the L1 tick panel on this path.
			mRightView = FstRightViewFactoryL1.CreateRightView(nNativeID, nNativeViewPtr, handler, context, ViewBase,
					Style == 5 ? FstRightViewFactoryL1.STYLE_TICK : (Style == 1 ? FstRightViewFactoryL1.STYLE_UD : FstRightViewFactoryL1.STYLE_LR), bundleData);
			// Returning here skips the Level-2 branch, so the mapped L1 panel is the only panel
			// built.
			return;
		}
		if(Style == 5){
			mRightView = new UIFstRightViewL2ZhuBiExV3(nNativeID, nNativeViewPtr, handler, context, ViewBase);
		}else{
			// Scale mode needs both HqXxpkUpDownMode equal to 1 and the big-font style switched
			// off. For example, a config of 1 with big font on still builds
			// UIFstRightViewL2LRExV3.
			int nUpDownMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqXxpkUpDownMode", 0);
			boolean bScaleMode = false;
			if (!IniFileFunc.IsHqBigFontStyle() && nUpDownMode==1)
				bScaleMode = true;

			if (bScaleMode) {
				// Both Level-2 panels receive the raw style plus L2State true in a fresh Bundle.
				// The caller's bundleData is not passed to them.
				Bundle bundle1 = new Bundle();
				bundle1.putInt("FstRightStyle", Style);
				bundle1.putBoolean("L2State", true);
				mRightView = new FstRightViewL2UDScale(nNativeID, nNativeViewPtr, handler, context, ViewBase,bundle1);
			} else {
				Bundle bundle1 = new Bundle();
				bundle1.putInt("FstRightStyle", Style);
				bundle1.putBoolean("L2State", true);
				mRightView = new UIFstRightViewL2LRExV3(nNativeID, nNativeViewPtr, handler, context, ViewBase,bundle1);
			}
		}
	}
	
	
	public View GetShowView()
	{
		if (mRightView != null)
			return mRightView.GetShowView();
		else
		{
			// Created lazily and reused, so repeated calls without a panel return the same empty
			// layout.
			if (mLayout == null)
				mLayout = new LinearLayout(mContext);
			return mLayout;
		}		
	}
	
	public void SetZqInfo(int marketID, String code, String name)
	{
		if (mRightView != null)
			mRightView.SetZqInfo(marketID, code, name);
	}
	
	public void ProcessHQDataMaintainNotify(String strHQData)
	{
		if (mRightView != null)
			mRightView.ProcessHQDataMaintainNotify(strHQData);
	}
	
	/**
	 * Passes the received quote message straight to the panel. Nothing happens when no panel
	 * exists.
	 */
	public void ProcessTdxPzxxRecHqdata(Message msg)
	{
		if (mRightView != null){
			mRightView.ProcessTdxPzxxRecHqdata(msg);
		}
	}

	public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener onPriceListener)
	{
		if (mRightView != null)
			mRightView.SetOnPriceListener(onPriceListener);
	}
	
	public void ExitView()
	{
		if (mRightView != null)
			mRightView.ExitView();
	}
	
	/**
	 * Activation and deactivation are forwarded unchanged, so the panel's own handling decides
	 * what starts or stops.
	 */
	public void tdxActivity()
	{
		if (mRightView != null)
			mRightView.tdxActivity();
	}
	
	public void tdxUnActivity()
	{
		if (mRightView != null)
			mRightView.tdxUnActivity();
	}
	
}
