/*
 * Adds market-zone tabs to the tabbed page. A tab whose Domain run parameter is not -1 is built
 * from the zone info that matches the SetHqZoneInfo bundle value, and other tabs use the parent's
 * page creation. When the guide item's SCGL parameter is "1", a filter icon is added to the top
 * layout. The icon is shown or hidden from the global filter setting in InitView and again on each
 * tdxSetScglFlag operation, whose subscription is registered in InitView and removed in ExitView.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxMiscUtil;

// 多标签页面，带市场栏目
public class UITdxZdyGuideView_SCPM extends UITdxZdyGuideView {
	/**
	 * Zone key set from SetHqZoneInfo in setBundleData and looked up for each domain tab; it is
	 * empty when no key was given.
	 */
	private String mCurZoneID = "";
	private ImageView mFilterImg = null;// 过滤标
	private tdxHqZoneInfoUtil mHqZoneInfoUtil = new tdxHqZoneInfoUtil();

	public UITdxZdyGuideView_SCPM(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSetScglFlag",
				"");
		View theShowView = super.InitView(ahandler, context);
		FrameLayout theTopLayout = mZdyGuideView.GetTopLayout();
		// The icon is added only when the top layout exists and SCGL is exactly "1".
		if ((theTopLayout != null)
				&& TextUtils.equals(mGuideItemInfo.getRunParamValue("SCGL"), "1")) {
			mFilterImg = new ImageView(mContext);
			mFilterImg.setImageDrawable(tdxAppFuncs.getInstance()
					.GetResDrawable("img_scgl"));
			float fIconX = tdxSizeSetV2.getInstance().GetTdxEdge(
					mGuideItemInfo.mSizeDomain, "IconX");
			float fIconY = tdxSizeSetV2.getInstance().GetTdxEdge(
					mGuideItemInfo.mSizeDomain, "IconY");
			// Sizes below 0.001 from the size domain fall back to 15 for width and height and to 5
			// for the left margin, each scaled by GetValueByVRate.
			if (fIconX < 0.001) {
				fIconX = 15;
			}
			if (fIconY < 0.001) {
				fIconY = 15;
			}
			FrameLayout.LayoutParams LP_Img = new FrameLayout.LayoutParams(
					tdxAppFuncs.getInstance().GetValueByVRate(fIconX),
					tdxAppFuncs.getInstance().GetValueByVRate(fIconY));
			LP_Img.gravity = android.view.Gravity.CENTER_VERTICAL;
			float fEdge = tdxSizeSetV2.getInstance().GetTdxEdge(
					mGuideItemInfo.mSizeDomain, "EdgeImg");
			if (fEdge < 0.001) {
				fEdge = 5;
			}
			LP_Img.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(
					fEdge);
			theTopLayout.addView(mFilterImg, LP_Img);
			// 获取当前的全局的Flag值
			if (tdxProcessHq.getInstance().GetSettedFlphFilter() > 0) {
				mFilterImg.setVisibility(View.VISIBLE);
			} else {
				mFilterImg.setVisibility(View.GONE);
			}
		}
		return theShowView;
	}

	@Override
	protected View OnCreateViewPagerItem(int nNo, Bundle theDefaultData) {
		int nCurNo = -1;
		// Only the first creation of the selected page while the view is active gets its own
		// number as nCurNo, and only then is tdxActivity called on the created base.
		if (mViewActivityFlag) {
			// 当与当前的第一个界面一致的时候
			if (nNo == mCurNo) {
				if (mbFirstRun) {
					mbFirstRun = false;// 清标志
					nCurNo = mCurNo;
				}
			}
		}
		// nNo indexes mShowItemList directly, and a null entry gets a placeholder view.
		tdxItemInfo theChildItemInfo = mShowItemList.get(nNo);
		View view = null;
		if (theChildItemInfo == null) {
			view = CreateNoDefiew(mContext);
		} else {

			String szCurDomain = theChildItemInfo.getRunParamValue("Domain");
			// When Domain comes back as -1, the default passed to GetIntFromStr, the tab is handed
			// to the parent's creation.
			int nCurDomain = tdxMiscUtil.GetIntFromStr(szCurDomain, -1);
			if (nCurDomain != -1) {
				// 通过当前的ZoneID查找对应的Zone信息
				tdxHqZoneInfoUtil.tdxHqZoneInfo theHqZoneInfo = mHqZoneInfoUtil.mMapHqZontInfo
						.get(mCurZoneID);
				// If there is no zone info for mCurZoneID, the first entry of the item's
				// mHqZonesUnit is shown as a toast and a placeholder view is used.
				if (theHqZoneInfo == null) {
					tdxAppFuncs.getInstance().ToastTs(
							theChildItemInfo.mHqZonesUnit[0]);
					view = CreateNoDefiew(mContext);
				} else {
					// Zone fields are copied into the bundle; HostType and SortColID are parsed as
					// ints, so a non-numeric value throws NumberFormatException here.
					Bundle aData = new Bundle();
					aData.putInt("domain", nCurDomain);
					aData.putString("name", theHqZoneInfo.mstrName);
					aData.putInt("target",
							Integer.parseInt(theHqZoneInfo.mstrHostType));
					aData.putString("sorttype", theHqZoneInfo.mstrSortColType);
					aData.putString("coltype", theHqZoneInfo.mstrColType);
					aData.putInt("sortcolid",
							Integer.parseInt(theHqZoneInfo.mstrSortColID));
					aData.putString("subcode", theHqZoneInfo.mstrSubCode);
					aData.putInt("SCGLMASK", theHqZoneInfo.mSCGL);
					// The view ID is switched when IsUseFlhq reports true for the domain, and the
					// chosen ID goes straight to CreateViewBase.
					int nViewID = 0x2f0a0000;
					if (tdxProcessHq.getInstance().IsUseFlhq(nCurDomain)) {
						nViewID = 0x20080000;
					}
					UIViewBase theZdyVIew = UIViewManage.CreateViewBase(
							mContext, nViewID, aData);
					if (theZdyVIew == null) {
						view = CreateNoDefiew(mContext);
					} else {
						// The created base is registered, given the same bundle and initialized,
						// and it is stored as the view's tag so code that reads the tag gets the
						// base.
						RegistChildView(theZdyVIew);
						theZdyVIew.setBundleData(aData);
						view = theZdyVIew.InitView(mHandler, mContext);
						view.setTag(theZdyVIew);
						if (nCurNo == nNo) {
							// 只有第一个才需要设置TdxActivity
							theZdyVIew.tdxActivity();
						}
						theZdyVIew.SetPhoneTobBarTxtEx(mTdxBaseItemInfo.mstrTitle);
					}
				}
			} else {
				view = super.OnCreateViewPagerItem(nNo, theDefaultData);
			}
		}
		return view;
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			// A missing key leaves the zone ID empty, and that empty ID is what domain tabs then
			// look up.
			mCurZoneID = data.getString("SetHqZoneInfo", "");
		}
	}

	@Override
	public void ExitView() {
		super.ExitView();
		tdxAppFuncs.getInstance()
				.UnRegisterSubscribeObj(this, "tdxSetScglFlag");
	}

	@Override
	public void onSendOper(String strCallBack, String strOperType,
			String strParam) {
		if (TextUtils.isEmpty(strOperType))
			return;
		// tdxSetScglFlag only refreshes the filter icon's visibility and is not passed on; every
		// other operation goes to the parent.
		if (TextUtils.equals(strOperType, "tdxSetScglFlag")) {
			if (mFilterImg != null) {
				// 获取当前的全局的Flag值
				if (tdxProcessHq.getInstance().GetSettedFlphFilter() > 0) {
					mFilterImg.setVisibility(View.VISIBLE);
				} else {
					mFilterImg.setVisibility(View.GONE);
				}
			}
			return;
		} else {
			super.onSendOper(strCallBack, strOperType, strParam);
		}
	}
}
