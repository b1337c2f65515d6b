/*
 * Builds and manages a row of top-bar tabs, one per child of a frame-section item, and keeps one
 * of them highlighted. GetTopFrameSec either rebuilds the row from an item's child list or, for a
 * child of the current item, only moves the highlight. SetScrollPos and the click handlers share
 * mCurSelNo and mListView to swap colours, backgrounds and, in STYLE_FG1, text sizes between the
 * old and the new tab. Call SetStyle before GetTopFrameSec, because the tab width, padding and
 * background names are fixed when the row is built.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

public class TopBarFrameSec {
	public final static int STYLE_FG1 = 0x1;
	
	/**
	 * The item whose children are shown as tabs. It is replaced only by a frame-section item, or
	 * set by a FixTitle item when still null.
	 */
	private tdxItemInfo mTdxItemInfo;
	private Context mContext;
	private LinearLayout mLayout;
	/**
	 * Holds only the tabs of a multi-child row, where each tab's list index equals its view id. A
	 * single-label row leaves it empty, so SetScrollPos then does nothing.
	 */
	private ArrayList<tdxTextView> mListView;
	private TopBarFrameSecListener mTopBarFrameSecListener;
	
	private int mTxtColLbSel = 0;
	private int mTxtColLbUnSel = 0;
    private int mColLbSel = 0;
    private int mColLbUnSel = 0;
    
	/**
	 * The index of the highlighted tab. It is -1 until the first rebuild and is reset to 0 on
	 * every rebuild.
	 */
	private int mCurSelNo = -1;
	
	private String BKG_MidSel = "bkg_FrameSec_MidSel";
	private String BKG_MidUnSel = "bkg_FrameSec_MidUnSel";
	private String BKG_RightSel = "bkg_FrameSec_RightSel.9";
	private String BKG_RightUnSel = "bkg_FrameSec_RightUnSel.9";
	private String BKG_LeftSel = "bkg_FrameSec_LeftSel.9";
	private String BKG_LeftUnSel = "bkg_FrameSec_LeftUnSel.9";
	
	private int mStyle = 0;
	/**
	 * When true, backgrounds depend on the tab's position (left, middle or right). When false,
	 * only selected and unselected are used.
	 */
	private boolean mbIsUsedot9Flag = true;
	
	private String BKG_Sel = "bkg_framesec_sel";
	private String BKG_UnSel = "bkg_framesec_unsel";

	private float mTextSize = 0;
	private float mTextSize_Sel = 0;
	
	/**
	 * 创建周期切换控件
	 * @param context
	 */
	public TopBarFrameSec(Context context){
		mContext = context;
		mListView = new ArrayList<tdxTextView>();
		InitColor();
		mLayout = new LinearLayout(mContext);
		mTextSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit"));
		mTextSize_Sel = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font_Switch"));
	}
	
    /**
     * 获取顶面内容
     * @param theItemInfo 窗口配置信息（目前为空， 则显示当前记录）
     * @return
     */
	public View GetTopFrameSec(tdxItemInfo theItemInfo){
	    // A null item returns the current row unchanged.
	    if(theItemInfo == null)
	        return mLayout;
	    
		boolean bUseFixTitle = false;
		String szUseFixTitle = theItemInfo.getRunParamValue("FixTitle");
		if((szUseFixTitle != null)&&(szUseFixTitle.equals("1"))) {
			bUseFixTitle = true;
			if(mTdxItemInfo == null) {
				mTdxItemInfo = theItemInfo;
			}
		}
		if(theItemInfo.IsFrameSecView()) {
			mTdxItemInfo = theItemInfo;
		}else if(!bUseFixTitle){
			// 当点击下级时，显示的信息不变
			if((mTdxItemInfo != null)&&(mTdxItemInfo == theItemInfo.mParantItemInfo)) {
				int nNo = mTdxItemInfo.FindChildItemNo(theItemInfo.mstrID);
				if(nNo >= 0) {
					SetScrollPos(nNo,true);
				}
			}
			return mLayout;
		}
		// Past this point the row is rebuilt from scratch, so the selection and the tab list are
		// cleared first.
		mCurSelNo = 0;
		mListView.removeAll(mListView);
		mLayout = new LinearLayout(mContext);
		// With FixTitle, an mTdxItemInfo kept from an earlier call supplies the children, while
		// the title comes from the new item.
		if((mTdxItemInfo != null)&&(bUseFixTitle||(mTdxItemInfo.IsFrameSecView()))){
			if((mTdxItemInfo.mChildList != null)&&(mTdxItemInfo.mChildList.size() != 0)){
				int nChildNum = 0;
				tdxItemInfo theChildItem;
				LinearLayout.LayoutParams LP_Child;
				tdxTextView theTextView;
				String szTitle;
				int nHeight2 = (int) tdxSizeSetV2.getInstance().GetTopBarEdge("Height2");
				// A height below 1 falls back to 40 before vertical scaling.
				if(nHeight2 < 1) {
					nHeight2 = 40;
				}
				LP_Child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)(nHeight2*tdxAppFuncs.getInstance().GetVRate()));
				LP_Child.weight = 1;
				nChildNum = mTdxItemInfo.mChildList.size();
				// A single child or a fixed title gives one plain label, with no click handler and
				// no entry in mListView.
				if((nChildNum == 1)||(bUseFixTitle)){
					theChildItem = mTdxItemInfo.mChildList.get(0);
					theTextView = new tdxTextView(mContext,1);
					theTextView.SetCommboxFlag(true);
					szTitle = theChildItem.mstrTitle;
					if(bUseFixTitle) {
						szTitle = theItemInfo.mstrTitle;
					}
					theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font")));
					theTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTitle));
					theTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
					mLayout.addView(theTextView, LP_Child);
				}else{
					int nFrameSecEdge = 0;
					if(mStyle == STYLE_FG1) {
						// In STYLE_FG1 the weight is 50 scaled by the horizontal rate. A positive
						// FrameSecWidth also fixes each tab's width.
						LP_Child.weight = (int) (50*tdxAppFuncs.getInstance().GetHRate());
						int FrameSecWidth = (int) tdxSizeSetV2.getInstance().GetTopBarEdge("FrameSecWidth");
						nFrameSecEdge = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("FrameSecEdge")*tdxAppFuncs.getInstance().GetHRate());
						if(FrameSecWidth > 0) {
							LP_Child.width = (int) (FrameSecWidth*tdxAppFuncs.getInstance().GetHRate());
						}
					}
					
					for(int i = 0 ; i < nChildNum ; i ++){
						theChildItem = mTdxItemInfo.mChildList.get(i);
						theTextView = new tdxTextView(mContext,1);
						// The id is the child index, which the click handler reads back to know
						// which tab was pressed.
						theTextView.setId(i);
						theTextView.SetCommboxFlag(true);
						theTextView.setTextSize(mTextSize);
						if(nFrameSecEdge > 0) {
							theTextView.setPadding(nFrameSecEdge, 0, nFrameSecEdge, 0);
						}
						theTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(theChildItem.mstrTitle));
						if(i == mCurSelNo){
							theTextView.setTextColor(mTxtColLbSel);
						}else{
							theTextView.setTextColor(mTxtColLbUnSel);
						}
						theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName(i,nChildNum)));
						theTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int nNo = v.getId();
								// The highlight is updated before the listener and the related
								// view are told the index, so they see the new selection.
								SetScrollPos(nNo,false);
								if(mTopBarFrameSecListener != null) {
									mTopBarFrameSecListener.OnClickBtn(nNo);
								}
								if(mTdxItemInfo.mRelativeViewBase != null) {
									mTdxItemInfo.mRelativeViewBase.SendNotify(1342177427, nNo, 0, 0);
								}
							}
						});
						mListView.add(theTextView);
						mLayout.addView(theTextView,LP_Child);
					}
				}
			}
		}
		
		return mLayout;
	}
	/**
	 * 设置窗口风格
	 * @param nStyle 风格
	 */
	public void SetStyle(int nStyle) {
		switch (nStyle) {
		case STYLE_FG1:
			mStyle = nStyle;
			mbIsUsedot9Flag = false;
			break;
		default:
			mStyle = 0;
			mbIsUsedot9Flag = true;
			break;
		}
	}
	
	/**
	 * 获取背景名称
	 * @param nNo 序号
	 * @param nMax 最大个数
	 * @return 背景名称
	 */
	protected String GetBkgName(int nNo,int nMax){
		// An index outside 0..nMax-1 gives an empty name.
		if((nNo < 0)||(nNo >= nMax))
			return "";
		
		if(!mbIsUsedot9Flag){
			if(nNo == mCurSelNo)
				return BKG_Sel;
			
			return BKG_UnSel;
		}
		
		// Example: with nMax=3 and mCurSelNo=2, index 2 gives BKG_RightSel and index 0 gives
		// BKG_LeftUnSel.
		if(nNo == 0){
			if(nNo == mCurSelNo) {
				return BKG_LeftSel;
			}
			return BKG_LeftUnSel;
		}
		else if(nNo == (nMax-1)){
			if(nNo == mCurSelNo) {
				return BKG_RightSel;
			}
			return BKG_RightUnSel;
		}
		else {
			if(nNo == mCurSelNo) {
				return BKG_MidSel;
			}
			return BKG_MidUnSel;
		}
	}

	/**
	 * 设置按下的序号
	 * @param nPos 选择的序号
	 * @param bInit 初始标志
	 */
	public void SetScrollPos(int nPos,boolean bInit){
		int nNum = mListView.size();
		int nOldPos = -1;
		// An out-of-range position is ignored. Passing bInit re-applies the styles even when the
		// position has not changed.
		if((nPos >= 0)&&(nPos < nNum)) {
			if((mCurSelNo != nPos)||(bInit)) {
				tdxTextView theCurTextView = mListView.get(mCurSelNo);
				theCurTextView.setTextColor(mTxtColLbUnSel);
				if(mStyle == STYLE_FG1) {
					theCurTextView.setTextSize(mTextSize);
				}
				nOldPos = mCurSelNo;
				// mCurSelNo must change before the old tab's background is looked up, so that
				// GetBkgName returns its unselected variant.
				mCurSelNo = nPos;
				theCurTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName(nOldPos,nNum)));
				
				theCurTextView = mListView.get(mCurSelNo);
				theCurTextView.setTextColor(mTxtColLbSel);
				theCurTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName(mCurSelNo,nNum)));
				if(mStyle == STYLE_FG1) {
					// Without a configured selected size, the tab is enlarged by 10%. For example,
					// a size of 30 becomes 33.
					if(mTextSize_Sel <= 0) {
						theCurTextView.setTextSize(mTextSize*1.1f);
					}else {
						theCurTextView.setTextSize(mTextSize_Sel);
					}
				}
			}
		}
	}
	
	/**
	 * Reloads the tab colours from the current colour set. The constructor and ResetView both call
	 * it.
	 */
	public void InitColor(){
		mTxtColLbSel = tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor_Sel");
  	    mTxtColLbUnSel = tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor");
  	    mColLbSel = tdxColorSetV2.getInstance().GetGgBarColor("BtnbackColor_Sel");
  	    mColLbUnSel = tdxColorSetV2.getInstance().GetGgBarColor("BtnbackColor");
	}
	
	/**
	 * 更新风格
	 */
	public void ResetView(){
		tdxTextView theTextView;
		InitColor();
		int nSize = mListView.size();
		for(int i = 0 ; i < nSize ; i ++){
			theTextView = mListView.get(i);
			theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName(i, nSize)));
			if(i == mCurSelNo){
				theTextView.setTextColor(mTxtColLbSel);
			}else{
				theTextView.setTextColor(mTxtColLbUnSel);
			}
		}
	}

	/**
	 * Only one listener is kept, and a new one replaces the old.
	 */
	public void SetTopBarFrameSecListener(TopBarFrameSecListener theListener) {
		mTopBarFrameSecListener = theListener;
	}
	
	/**
	 * 点击事件
	 *
	 */
	public interface TopBarFrameSecListener{
		/**
		 * Receives the index of the clicked tab, after the highlight has already moved.
		 */
		public void OnClickBtn(int nNo);//点击每个标签对应的按钮
	}

}
