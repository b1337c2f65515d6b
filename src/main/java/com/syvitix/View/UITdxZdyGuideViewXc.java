/*
 * Builds a tabbed page from a configured item's child items and passes lifecycle calls and
 * notifications on to whichever tab's UIViewBase is current. LoadZdyItemInfo orders the tabs into
 * head, middle and tail groups, reading a saved JSON layout first and the configured child list
 * second. InitView then hands the resulting titles to the tdxGuideViewExXC control and routes its
 * adapter callbacks back to OnCreateViewPagerItem, DestroyViewPagerItem and OnGuideScrollChanged.
 * Created tab views are cached by position so that a replaced view can be exited, and every cached
 * view is exited in ExitView. A ZDYTABEDIT subscription made in the constructor lets onSendOper
 * rebuild the tab list while keeping the selected tab.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxMsgZx.tdxGuideViewExXC;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UITdxZdyGuideViewXc extends UITdxZdyView implements
		IRegWebInterface {
	// 多标签控件界面
	protected tdxGuideViewExXC mZdyGuideView = null;
	protected tdxItemInfo mGuideItemInfo;// 多标签信息
	protected tdxItemInfo mMoreBtnItemInfo;// 更多点击项
	protected tdxItemInfo mFixBtnItemInfo;// 固定点击项

	/**
	 * Position of the selected tab in mShowItemList; setBundleData can set it before InitView, and
	 * it is updated on each page change.
	 */
	protected int mCurNo = 0;
	/**
	 * Cleared the first time the page at mCurNo is created while the view is active, so only that
	 * first creation passes mCurNo as the current number; InitState sets it again.
	 */
	protected boolean mbFirstRun = true;
	protected int mFirstItemNo = 0;// 第一个Item的nNo
	protected String mFunId = "";
	protected tdxZdyListViewClickProcess theZdyListViewClickProcess;
	/**
	 * Keyed by tab position; holds the UIViewBase taken from each created view's tag so it can be
	 * exited when replaced or in ExitView.
	 */
	protected SparseArray<UIViewBase> mCahceViewBaseList = null; // 缓存的AndroidBase集合
	tdxSharedReferences mSharedReference;

	public UITdxZdyGuideViewXc(Context context) {
		super(context);
		// 子界面不自动管理
		mbManageChildViewAuto = false;
		// Created in the constructor so that InitState, ExitView and the forwarding methods always
		// have a control to call.
		mZdyGuideView = new tdxGuideViewExXC(mContext);
		// 初始化显示列表
		mShowItemList = new ArrayList<tdxItemInfo>();
		mSharedReference = new tdxSharedReferences(context);
		theZdyListViewClickProcess = new tdxZdyListViewClickProcess(context);
		mCahceViewBaseList = new SparseArray<UIViewBase>();
		// The matching unregister is in ExitView; this subscription delivers ZDYTABEDIT operations
		// to onSendOper.
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "ZDYTABEDIT", "");
	}

	/**
	 * Filled only by LoadZdyItemInfo; its index order is the tab position shared by the guide
	 * control, mCurNo and the view cache.
	 */
	protected ArrayList<tdxItemInfo> mShowItemList; // 显示列表

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		// 1、将更多按扭需要从FrontList里面删除
		// 2、获得需要显示的列表
		LoadZdyItemInfo();
		// Any non-empty NoScroll value other than "0" turns off touch scrolling; for example "1"
		// disables it and "0" leaves it on.
		if (mGuideItemInfo != null) {
			/* 开始设置ScrollView不能滚动 */
			String szNoScroll = mGuideItemInfo.getRunParamValue("NoScroll");
			if (szNoScroll != null && !szNoScroll.isEmpty()) {
				if (!szNoScroll.equals("0")) {
					mZdyGuideView.setCanTouchScroll(false);
				}
			}
		}
		// With neither a more button nor a fixed button, the button is removed. A fixed button
		// sets the button type, but when both exist the more button's text is still applied below.
		if ((mMoreBtnItemInfo == null) && (mFixBtnItemInfo == null)) {
			mZdyGuideView.SetNoMoreBtn();
		} else if (mFixBtnItemInfo != null) {
			mZdyGuideView.SetFixBtnType();
			mZdyGuideView.SetFixBtnText(mFixBtnItemInfo.mstrTitle);
		}
		if (mMoreBtnItemInfo != null) {
			// 设置更多按钮文字提示
			mZdyGuideView.SetMoreBtnText(mMoreBtnItemInfo.mstrTitle);
		}
		// 将相关的信息传导多标签控件
		mZdyGuideView.SetOwner(this);

		// onGetItemPosition always returns 0 and onStart and onPause do nothing; page creation,
		// destruction and page changes are routed back into this class.
		mZdyGuideView
				.SetTdxGuideViewAdpterListener(new tdxGuideViewExXC.tdxGuideViewAdpterListener() {
					@Override
					public int onGetItemPosition(Object object) {
						return 0;
					}

					@Override
					public View onInstantiateItem(int position) {
						return OnCreateViewPagerItem(position, null);
					}

					@Override
					public void onDestroyItem(Object obj) {
						DestroyViewPagerItem(obj);
					}

					@Override
					public void onStart(View theView) {

					}

					@Override
					public void onPause(View theView) {

					}

					@Override
					public void onScollChanged(int nNo) {
						OnGuideScrollChanged(nNo);
					}
				});
		// The control's root becomes this view's shown view before the titles are added.
		SetShowView(mZdyGuideView.GetShowView());
		// 添加标题
		mZdyGuideView.CleanGdTitleList();
		mZdyGuideView.CleanDynTitleList();
		if ((mShowItemList != null) && (mShowItemList.size() != 0)) {
			for (int i = 0; i < mShowItemList.size(); i++) {
				mZdyGuideView.AddGdTitle(mShowItemList.get(i).mstrTitle);
				mZdyGuideView.AddGdTitleImage(mShowItemList.get(i).mstrImage);
			}
		}
		// 尝试设置默认的选中项
		if (mCurNo != 0) {
			mZdyGuideView.SetCurrentItem(mCurNo);
		}
		mZdyGuideView.NotifyDataSetChanged();
		return mZdyGuideView.GetShowView();
	}

	@Override
	public void InitState() {
		super.InitState();
		// Selects the first tab again and re-arms mbFirstRun, so the next creation of tab 0 is
		// treated as the first run.
		mCurNo = 0;
		mZdyGuideView.SetCurrentItem(mCurNo);
		mbFirstRun = true;
	}

	@Override
	public void ResetColorSet() {
		super.ResetColorSet();
		mZdyGuideView.ResetColorSet();
	}

	/**
	 * 创建相关的View 1、由标志决定是否需要重建View 2、缓存View对应的UIViewBase
	 * */
	protected View OnCreateViewPagerItem(int nNo, Bundle theDefaultData) {
		// nCurNo stays -1 unless the view is active, the position is the selected one and this is
		// the first run. Example: with mCurNo 2, the first creation of page 2 passes 2, and later
		// creations of page 2 pass -1.
		int nCurNo = -1;
		if (mViewActivityFlag) {
			if (nNo == mCurNo) {
				if (mbFirstRun) {
					mbFirstRun = false;
					nCurNo = mCurNo;
				}
			}
		}
		View theView = CreateZdyView(this, mContext, mGuideItemInfo,
				mShowItemList, nNo, nCurNo, theDefaultData);
		// 缓存一些信息
		if (theView != null) {
			// 通过Tag来查找
			Object theTag = theView.getTag();
			// Only views tagged with a UIViewBase are cached. If a different base was cached for
			// this position, it is exited first, with vitualExitView for resident views and
			// ExitView otherwise, and then the new base replaces it.
			if (theTag instanceof UIViewBase) {
				UIViewBase theOldViewBase = mCahceViewBaseList.get(nNo);
				if ((theOldViewBase != null)
						&& (!theOldViewBase.equals((UIViewBase) theTag))) {
					// 需要判断之前的子界面能否释放
					if (tdxAppFuncs
							.getInstance()
							.GetViewManage()
							.IsResidentView(
									theOldViewBase)) {
						theOldViewBase.vitualExitView();
					} else {
						theOldViewBase.ExitView();
					}
				}
				mCahceViewBaseList.put(nNo, (UIViewBase) theTag);
			}
		}
		return theView;
	}

	/**
	 * GuideView滑动改变了 1、对应处理事件得到Child的ViewBase
	 * 2、调用ViewBase对应tdxUnActivity 3、调用新的ViewBase的tdxActivity
	 * 
	 * @param nNo
	 */
	protected void OnGuideScrollChanged(int nNo) {
		// 1、处理GuideViewBase的消息 2、通知OEMListener
		UIViewBase theViewBaseOldld = mZdyGuideView.GetCurViewBase();
		// The previously current base is deactivated before the base at nNo is activated.
		if (theViewBaseOldld != null) {
			theViewBaseOldld.tdxUnActivity();
		}
		UIViewBase theUiViewBase = mZdyGuideView.GetViewBase(nNo);
		if (theUiViewBase != null) {
			theUiViewBase.tdxActivity();
			// The OEM listener receives a TABCHANGED message carrying the new tab's item ID. When
			// the base has no item info, the notification is skipped but mCurNo is still updated.
			if (mOemListener != null) {
				// 通知OEM的对象数据处理
				tdxItemInfo theItem = theUiViewBase.GetBaseItemInfo();
				if (theItem == null) {
					mCurNo = nNo;
					return;
				}
				tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("TABCHANGED");
				theCallBackMsg.SetParam(theItem.mstrID);
				mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
			}
		}
		mCurNo = nNo;
	}

	/**
	 * 加载多标签信息列表 1、加载设置过保持在最前面的 2、加载设置过保持在最后面的 3、加载没有被设置隐藏的 4、剩下的成为默认的 5、注意去掉更多
	 * */
	protected void LoadZdyItemInfo() {
		// 清空数据
		mShowItemList.removeAll(mShowItemList);
		// Reads from the inherited mTdxBaseItemInfo. With no item or no children the show list
		// stays empty, and the more and fixed items are not changed.
		mGuideItemInfo = mTdxBaseItemInfo;
		if (mGuideItemInfo == null) {
			return;
		}
		if ((mGuideItemInfo.mChildList == null)
				|| (mGuideItemInfo.mChildList.size() == 0)) {
			return;
		}
		// 现在加载更多项目,还有固定项目
		String szMoreBtnID = mGuideItemInfo.getRunParamValue("MoreID");
		if ((szMoreBtnID != null) && (!szMoreBtnID.isEmpty())) {
			mMoreBtnItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(
					szMoreBtnID);
		}
		String szFixBtnID = mGuideItemInfo.getRunParamValue("FixID");
		if ((szFixBtnID != null) && (!szFixBtnID.isEmpty())) {
			mFixBtnItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(
					szFixBtnID);
		}
		ArrayList<tdxItemInfo> mHeadItemList = new ArrayList<tdxItemInfo>();
		ArrayList<tdxItemInfo> mTailItemList = new ArrayList<tdxItemInfo>();
		ArrayList<tdxItemInfo> mContItemList = new ArrayList<tdxItemInfo>();
		// 首先加载之前设置过的
		String szJsonInfo = mSharedReference.getStringValue(mGuideItemInfo
				.GetTabEditID());
		// The saved layout is a JSON array of objects with ID and HideFlag, stored under the
		// GetTabEditID key, and each item that is found gets its HideFlag. Items with HoldPlace -1
		// go to the head and items with 1 go to the tail whatever their flag; other items are kept
		// only when HideFlag is 0, and IDs that no longer resolve are skipped.
		if ((szJsonInfo != null) && (!szJsonInfo.isEmpty())) {
			tdxItemInfo theChildItem;
			try {
				JSONArray theJsonArray = new JSONArray(szJsonInfo);
				int nNum = theJsonArray.length();
				for (int i = 0; i < nNum; i++) {
					JSONObject theJson = theJsonArray.getJSONObject(i);
					String szID = theJson.optString("ID");
					int nHideFlag = theJson.optInt("HideFlag");
					tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szID);
					// 查找对应的Item
					theChildItem = tdxFrameCfgV3.getInstance()
							.FindTdxItemInfoByKey(szID);
					if (theChildItem == null) {
						continue;
					}
					theChildItem.SetHideFlag(nHideFlag);
					if (theChildItem.getRunParamValue("HoldPlace").equals("-1")) {
						mHeadItemList.add(theChildItem);
					} else {
						if (theChildItem.getRunParamValue("HoldPlace").equals(
								"1")) {
							mTailItemList.add(theChildItem);
						} else {
							if (nHideFlag == 0) {
								mContItemList.add(theChildItem);
							}
						}
					}
				}
			} catch (JSONException e) {
				// A malformed saved layout is only logged. Items parsed before the error stay in
				// their lists, and the configured children below fill in the rest.
				e.printStackTrace();
			}
		}
		String szHoldPlace;
		// 判断在最头部或者尾部的功能是否都包含了
		int nTotalNum = mGuideItemInfo.mChildList.size();
		// A child pinned to head or tail that is not yet in that list is appended to it; otherwise
		// a child that is not hidden and not yet in the middle list joins the middle. Example:
		// saved [B] with HideFlag 0 and unpinned, visible children A, B, C give the middle list
		// [B, A, C].
		for (int i = 0; i < nTotalNum; i++) {
			tdxItemInfo theChildItem = mGuideItemInfo.mChildList.get(i);
			szHoldPlace = theChildItem.getRunParamValue("HoldPlace");
			if (szHoldPlace.equals("-1") && !mHeadItemList.contains(theChildItem)) {
				mHeadItemList.add(theChildItem);
			} else {
				if (szHoldPlace.equals("1") && !mTailItemList.contains(theChildItem)) {
					mTailItemList.add(theChildItem);
				} else if (!theChildItem.IsHideItem() && !mContItemList.contains(theChildItem)) {
					// 需要判断隐藏列否需要隐藏
					mContItemList.add(theChildItem);
				}
			}
		}

		// The final order is head, middle, tail, and the more-button item is then removed from the
		// tabs.
		mShowItemList.addAll(mHeadItemList);
		mShowItemList.addAll(mContItemList);
		mShowItemList.addAll(mTailItemList);
		if (mMoreBtnItemInfo != null) {
			mShowItemList.remove(mMoreBtnItemInfo);
		}
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		// A more-button click runs the more item's click handling, and when a fixed button exists
		// the last tab is selected.
		case tdxGuideViewExXC.MSG_MOREBTN_CLICK:
			if (mMoreBtnItemInfo != null) {
				// 响应更多按钮
				theZdyListViewClickProcess.onClickZdyListItem(mMoreBtnItemInfo);
			}
			if (mFixBtnItemInfo != null) {
				mZdyGuideView.SetCurrentItem(mShowItemList.size() - 1);
			}
			break;
		// This message is not forwarded to the current tab, but it still reaches the superclass
		// below.
		case 0x50000094:
			break;
		case 0x5000107e:// 设置对话框
			try {
				// The first parameter picks the dialog: 1 posts a message carrying a DYHTX item
				// bundle to mHandler, and any other value is forwarded to the current tab. A parse
				// failure or other exception is swallowed, so nothing is forwarded in that case.
				int nDlgID = Integer.parseInt(param.getParamByNo(0));
				switch (nDlgID) {
				case 1:
					Bundle data = new Bundle();
					data.putString("tdxItemInfo", "DYHTX");
					Message msg = new Message();
					msg.what = 0x50000001;
					msg.arg1 = 0x63090000;
					msg.arg2 = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				default: {
					// 通知Child界面
					UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
					if (theViewBase != null) {
						theViewBase.onNotify(nMsgID, param, nCtrlPtr);
					}
				}
					break;
				}
			} catch (Exception e) {

			}
			break;
		default:
			// 处理当前的界面
			UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
			if (theViewBase != null) {
				theViewBase.onNotify(nMsgID, param, nCtrlPtr);
			}
			break;
		}
		// Every branch also reaches the superclass handler, and its result is returned.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public int OnParentNotify(Message msg) {
		// 将OnParentNotify转交给对应的UIViewBase
		UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
		if (theViewBase != null) {
			// Returns 1 only when the current tab handled the message and returned 1; otherwise
			// returns 0 without calling the superclass.
			if (theViewBase.OnParentNotify(msg) == 1) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		// 转交给当前的UIViewBase
		UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
		if (theViewBase != null) {
			theViewBase.onHqRefresh();
		}
	}

	@Override
	public void tdxActivity() {
		// The superclass runs first and the current tab second; onHqRefresh, tdxReActivity and
		// tdxUnActivity follow the same order.
		super.tdxActivity();
		// 转交给当前的UIViewBase
		UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
		if (theViewBase != null) {
			theViewBase.tdxActivity();
		}
	}

	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
		// 转交给当前的UIViewBase
		UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
		if (theViewBase != null) {
			theViewBase.tdxReActivity();
		}
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		// 转交给当前的UIViewBase
		UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
		if (theViewBase != null) {
			theViewBase.tdxUnActivity();
		}
	}

	@Override
	public int SendCallBackMsg(JSONObject jsonMsg) {
		// 将消息转交给当前的UIViewBase
		UIViewBase theViewBase = mZdyGuideView.GetCurViewBase();
		if (theViewBase != null) {
			theViewBase.SendCallBackMsg(jsonMsg);
		}
		// The current tab's return value is ignored, and the superclass result is returned.
		return super.SendCallBackMsg(jsonMsg);
	}

	@Override
	public void ExitView() {
		super.ExitView();
		// Unsubscribes and clears the pager fragments, then exits each cached tab base, giving
		// resident views vitualExitView instead of ExitView.
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "ZDYTABEDIT");
		// 向FragmentPager发出销毁View的通知
		mZdyGuideView.CleanFragment();
		if (mCahceViewBaseList != null) {
			for (int i = 0; i < mCahceViewBaseList.size(); i++) {
				UIViewBase theViewBase = mCahceViewBaseList.valueAt(i);
				if (theViewBase != null) {
					// 判断是否UI复用了
					if (tdxAppFuncs.getInstance().GetViewManage()
							.IsResidentView(theViewBase)) {
						theViewBase.vitualExitView();
					} else {
						theViewBase.ExitView();
					}
				}
			}
		}
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			// TabFirstNo sets the starting tab by position; for example "3" selects the fourth
			// tab. A non-numeric value is ignored, and mCurNo keeps its value.
			String strFirstItemNo = data.getString("TabFirstNo");
			if ((strFirstItemNo != null) && (!strFirstItemNo.isEmpty())) {
				try {
					mCurNo = Integer.parseInt(strFirstItemNo);
				} catch (Exception e) {

				}
			}
			mFirstItemNo = mCurNo;
			mFunId = data.getString("Funid");
			if (data.containsKey("InitItemID")) {
				String szInitItemID = data.getString("InitItemID");
				if (!TextUtils.isEmpty(szInitItemID)) {
					// Needs mTdxBaseItemInfo already set; otherwise InitItemID is ignored. The
					// index found is the position in the shown tab list.
					if (mTdxBaseItemInfo != null
							&& mTdxBaseItemInfo.mChildList != null) {
						// Builds the tab list early so that the matching ID's position becomes
						// both mCurNo and mFirstItemNo; if no tab has that ID, the TabFirstNo
						// result stays.
						LoadZdyItemInfo();
						for (int i = 0; i < mShowItemList.size(); i++) {
							if (TextUtils.equals(
									mShowItemList.get(i).mstrID,
									szInitItemID)) {
								mCurNo = i;
								mFirstItemNo = i;
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public int GetRegWebType() {
		return 2;
	}

	@Override
	public void onSendOper(String strCallBack, String strOperType,
			String strParam) {
		if (!TextUtils.isEmpty(strOperType)) {
			if (TextUtils.equals(strOperType, "ZDYTABEDIT")) {
				// Acts only when the edit ID matches this guide's tab-edit ID. The selected item
				// is remembered by ID before reloading and reselected at its new index; for
				// example, a selected item moved from 2 to 0 gives SetCurrentItem(0). If that item
				// is gone, the first tab is selected.
				if (mGuideItemInfo != null
						&& TextUtils.equals(mGuideItemInfo.GetTabEditID(), strParam)) {
					int nCurNo = 0;
					tdxItemInfo theSelItemInfo = null;
					if (mShowItemList != null && mShowItemList.size() > 0
							&& mShowItemList.size() > mCurNo) {
						theSelItemInfo = mShowItemList.get(mCurNo);
					}
					LoadZdyItemInfo();
					// 添加标题
					mZdyGuideView.CleanGdTitleList();
					mZdyGuideView.CleanDynTitleList();
					if ((mShowItemList != null) && (mShowItemList.size() != 0)) {
						for (int i = 0; i < mShowItemList.size(); i++) {
							mZdyGuideView.AddGdTitle(mShowItemList.get(i).mstrTitle);
							mZdyGuideView.AddGdTitleImage(mShowItemList.get(i).mstrImage);
							if (theSelItemInfo != null
									&& TextUtils.equals(theSelItemInfo.mstrID,
											mShowItemList.get(i).mstrID)) {
								nCurNo = i;
							}
						}
					}
					mZdyGuideView.NotifyDataSetChanged();
					mZdyGuideView.SetCurrentItem(nCurNo);
				}
			}
		}
	}
}
