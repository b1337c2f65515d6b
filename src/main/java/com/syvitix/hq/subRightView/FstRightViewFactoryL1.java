/*
 * Chooses one right-side panel implementation from a style code, keeps it in mRightView and
 * forwards update, listener and exit calls to it. The constructor first normalizes the style, then
 * builds the panel with the static CreateRightView, which FstRightViewFactoryL2 also calls. Every
 * forwarding method tolerates a null panel. In that case GetShowView returns an empty LinearLayout
 * that it creates once.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ViewExV3.UIFstRightViewL1LRExV3;
import com.syvitix.ViewExV3.UIFstRightViewL1TickExV3;
import com.syvitix.ViewExV3.UIFstRightViewL1UDExV3;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;

import org.json.JSONObject;

public class FstRightViewFactoryL1{

	/**
	 * These are the style codes CreateRightView tests for. Any other value there falls through to
	 * the left-right panel, like STYLE_LR.
	 */
	public static final int STYLE_LR = 0;
	public static final int STYLE_UD = 1;
	public static final int STYLE_TICK = 2;
	
	private int mStyle = STYLE_LR;	
	private RightBaseView mRightView = null;	
	private LinearLayout mLayout; 
	
	private long nNativeViewPtr = 0;
	private Handler mHandler = null;
	/**
	 * Used only to build the fallback layout in GetShowView.
	 */
	private Context mContext;
	private UIViewBase mViewBase = null;
	
	
	public FstRightViewFactoryL1(int nNativeID,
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
		// ProcessStyle only returns one of the three constants, so CreateRightView always builds
		// a view.
		mStyle = ProcessStyle(Style);
		mRightView = CreateRightView(nNativeID, nNativeViewPtr, handler, context, ViewBase, mStyle, bundleData);
	}

	//按样式创建L1右侧视图 (L2工厂在未开通Level2时也用它)
	static RightBaseView CreateRightView(int nNativeID, long nNativeViewPtr, Handler handler, Context context,
			UIViewBase ViewBase, int nStyle, Bundle bundleData){
		if (nStyle == STYLE_UD){	
			// When the config value HqXxpkUpDownMode is 1, the UD style uses the
			// FstRightViewL1UDScale variant. The default of 0 keeps UIFstRightViewL1UDExV3.
			if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqXxpkUpDownMode", 0)==1){
				return new FstRightViewL1UDScale(nNativeID, nNativeViewPtr, handler, context, ViewBase);
			} else {
				return new UIFstRightViewL1UDExV3(nNativeID, nNativeViewPtr, handler, context, ViewBase);
			}			
		}else if(nStyle == STYLE_TICK){
			return new UIFstRightViewL1TickExV3(nNativeID, nNativeViewPtr, handler, context, ViewBase);
		}
		// Only this left-right panel receives bundleData; the UD and tick panels are built without
		// it.
		return new UIFstRightViewL1LRExV3(nNativeID, nNativeViewPtr, handler, context, ViewBase,bundleData);
	}
	
	public View GetShowView()
	{
		if (mRightView != null)
			return mRightView.GetShowView();
		else
		{
			// The fallback layout is created on the first call and the same instance is returned
			// afterwards.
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
	
	public void GetTickUpdate()
	{
		if (mRightView != null)
			mRightView.GetTickUpdate();
	}
	
	public void GetXxpkUpdate()
	{
		if (mRightView != null)
			mRightView.GetXxpkUpdate();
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
	 * 处理样式
	 */
	private int ProcessStyle(int Style){
		// Any unknown value, such as 7 or -1, maps to STYLE_LR, so mStyle is always 0, 1 or 2.
		if (Style == 0)	return STYLE_LR;
		if (Style == 1)	return STYLE_UD;
		if (Style == 2)	return STYLE_TICK;
		
		return STYLE_LR;
	}
	

}
