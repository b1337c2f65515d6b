/*
 * Builds a settings screen in which a header block with one switch sits above the view supplied by
 * SetFxtZqtlView. The colors are read once in the constructor, and InitView applies them when it
 * assembles the layout. Clicking the switch flips the flag that IniFileFunc stores, saves it and
 * redraws the switch image. ExitView passes exit on to the embedded view that InitView created.
 * The notify, bundle and activity overrides only defer to the base class.
 */
package com.syvitix.hq.setView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class SetFxtZqtlViewWrap extends UIViewBase {

	/**
	 * These hold plain ints copied from tdxColorSetV2 in the constructor, so later changes to the
	 * color set do not reach this view.
	 */
	private int mBackColor; 
	private int mTitleBackColor; 
	private int mTitleTextColor; 
	
	private int mDivideColor; 
	
	/**
	 * Stays null until InitView runs, which is why ExitView checks it before use.
	 */
	private SetFxtZqtlView mZqtlView = null; 
	
	public SetFxtZqtlViewWrap(Context context) {
		super(context);
		mPhoneTobBarTxt = "周期同列设置";  
		mPhoneTopbarType = 23; 
		mbUseZdyTitle = true; 
		
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGrid", "BackColor");
		mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "DivideColor");
		mTitleBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "BackColor"); 
		mTitleTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "TxtColor"); 
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		
		LinearLayout layout = new LinearLayout(context); 
		layout.setBackgroundColor(mBackColor);
		layout.setOrientation(LinearLayout.VERTICAL); 
		
		SetShowView(layout);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT); 
		
		// The embedded view gets MATCH_PARENT height. Because it is added after the wrap-content
		// header in a vertical LinearLayout, it takes the space left below the header.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.MATCH_PARENT); 
		
		mZqtlView = new SetFxtZqtlView(mContext); 
		layout.addView(CreateSetFstView(), params);
		layout.addView(mZqtlView.GetShowView(), params1);
		
		return layout;
	}

	/**
	 * Stacks a label row 40 units high over a 60-unit row holding a second label and the switch.
	 * Both heights are scaled through UtilFunc.GetValueByVRate.
	 */
	private View CreateSetFstView(){
		LinearLayout playout = new LinearLayout(mContext); 
		playout.setOrientation(LinearLayout.VERTICAL); 
		// The outer container shows the divide color, matching the top label's background.
		playout.setBackgroundColor(mDivideColor);
		
		LinearLayout.LayoutParams pParams1 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, UtilFunc.GetValueByVRate(40)); 
		
		LinearLayout.LayoutParams pParams11 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, UtilFunc.GetValueByVRate(60)); 
		
		pParams1.setMargins(0, 0, 0, UtilFunc.GetValueByVRate(0));		
		pParams11.setMargins(0, 0, 0, UtilFunc.GetValueByVRate(0));
		
		
		TextView txtName = new TextView(mContext); 
		txtName.setPadding(UtilFunc.GetValueByVRate(15) , 0, 0, 0);
		txtName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		txtName.setText("默认"); 
		txtName.setBackgroundColor(mDivideColor); 
		txtName.setTextColor(mTitleTextColor);
		txtName.setTextSize(tdxAppFuncs.getInstance().GetTextSize
				(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33))); 
		
		
		LinearLayout.LayoutParams pParams2 = 
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT); 
		LinearLayout.LayoutParams pParams3 = 
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT); 
		
	
		// With zero widths, the weights split the row 0.65 : 1.05, so the label gets about 38% of
		// the width (0.65 / 1.7) and the switch cell about 62%.
		pParams2.weight = (float) 0.65; 
		pParams3.weight = (float) 1.05; 
		
		
		LinearLayout pllLayout = new LinearLayout(mContext); 
		pllLayout.setOrientation(LinearLayout.HORIZONTAL);
		pllLayout.setBackgroundColor(mTitleBackColor); 
		
		TextView txtItema = new TextView(mContext); 
		txtItema.setPadding(UtilFunc.GetValueByVRate(15) , 0, 0, 0);
		txtItema.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		txtItema.setText("分时图"); 
		txtItema.setBackgroundColor(mTitleBackColor); 
		txtItema.setTextColor(mTitleTextColor);
		txtItema.setTextSize(tdxAppFuncs.getInstance().GetTextSize
				(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33))); 
		
		// Declared final so the click listener can pass this same view to ResetBtnSetFlag.
		final ImageView setBtn = new ImageView(mContext); 
		setBtn.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// The stored flag is read on every click rather than cached, so each
							// tap inverts whatever is currently persisted before saving it and
							// updating the image.
							boolean set = !IniFileFunc.IsZqtlShowZst(); 
							
							IniFileFunc.SetZqtlShowZstFlag(set); 
							
							ResetBtnSetFlag(setBtn, set);  
						}
		});
		
		// The initial image comes from the stored flag, so the switch opens in its saved state.
		ResetBtnSetFlag(setBtn, IniFileFunc.IsZqtlShowZst());  
		
		int size = tdxAppFuncs.getInstance().GetValueByVRate(28);  
		// The switch is 1.2 times the scaled size high and 1.4 times that wide. For example, a
		// size of 50 gives 84 by 60 pixels after int truncation.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int)(size * 1.2 * 1.4),  (int)(size * 1.2)); 
		
		LinearLayout llBtn = new LinearLayout(mContext); 
		llBtn.setGravity(Gravity.CENTER);
		llBtn.addView(setBtn, btnParams); 
		
		pllLayout.addView(txtItema, pParams2); 
		pllLayout.addView(llBtn, pParams3); 
		
		playout.addView(txtName, pParams1); 
		playout.addView(pllLayout, pParams11); 
		
		return playout; 
	}
	
	/**
	 * Sets the on or off drawable to match set and does nothing for a null button.
	 */
	private void ResetBtnSetFlag(ImageView setBtn, boolean set){
		if (setBtn != null){
			if (set){
				setBtn.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on")); 
			}else{
				setBtn.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off")); 
			}
		}
	}
	
	@Override
	public int onNotify(int nCode, tdxParam param, long lValue) {
		return super.onNotify(nCode, param, lValue);
	}

	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public void ExitView() {
		// Base cleanup runs first, then the embedded view's ExitView, which is skipped if InitView
		// never ran.
		super.ExitView();
		
		if (mZqtlView != null){
			mZqtlView.ExitView(); 
		}
	}
}
