package com.syvitix.JyViewV4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.ArrayList;

public class V4JyPtWtView extends V2JyWtBaseViewPt{
	private int mTdxMmbz;
	private int mbIsBuy;
	private int mSetCode;

	private String mszKyzj;
	private String mKmsl;
	private String mstrZqmc;
	private String mstrZqdm;
	private String mQzQrFlag; //确认函模板标识

	private tdxBjfsMan.tdxBjfs mWtTdxBjfs;

	private boolean mbRzrqFlag;
	private boolean mbLockJy;

	private tdxAdjustEdit mEditAWtSl; //委托数量
	private tdxAdjustEdit mEditWtJg; //委托价格
	private tdxZdyTextView mEditGpdm; //证券代码
	private tdxQuickExitListener mtdxQuickExitListener;
	private tdxJyWtView2ClickListener mJyWtViewClickListener;
	private V4JyWtViewCtroller mJyWtViewCtroller;

	private int mTstsXxfs;
	private int mCheckRiskFlag; //风险测评标志
	private String mszCxjg110;   // 与委托价格相同时不再请求110
	private String mstrCheckRisk; //风险测评信息

	private boolean mQuickJwFlag; //快捷交易标志
	private int mWtjyBtnOk;
	private int mTsfxOpen;
	private String mWtjyBtnOkPTDrWtHtml;  //跳转普通今日委托网址
	private String mWtjyBtnOkXYDrWtHtml;  //跳转信用今日委托网址

	private int mQueryIPO;//是否需要查询新股申购信息
	private ArrayList<V4IpoGgInfo> mIpoGgList;  // 可申购的新股列表
	/**
	 * One new-stock entry. szZhlb defaults to -1 and is compared with mScInfo2.mZhlb.
	 */
	class V4IpoGgInfo
	{
		String szZqdm = "";
		String szZqmc = "";
		String szZgdm = "";
		String szFxJg = "";
		String szSzed = "";
		String szZdNum = "";
		String szZgNum = "";
		int szZhlb = -1;

		public V4IpoGgInfo(String theZqdm, String theZqmc, String theZgdm,
						   String theFxJg, String theSzed, String theZdNum,
						   String theZgNum, int theZhlb)
		{
			szZqdm = theZqdm;
			szZqmc = theZqmc;
			szZgdm = theZgdm;
			szFxJg = theFxJg;
			szSzed = theSzed;
			szZdNum = theZdNum;
			szZgNum = theZgNum;
			szZhlb = theZhlb;
		}
	}

	private int mQsid;

	private boolean mKcbcpFlag;  //是否是科创板产品

	private int	mIsOnlyAgjy;//仅限ag交易标志

	private Handler mQueryHqGpdmHandler;

	private tdxScinfo2 mScInfo2;


	@Override
	public int onNotify(int nMsgId, tdxParam param, int nCtrlPtr) {
		switch (nMsgId) {
			case 1342177283: {
				if(param != null) {
					// Param 0 is the dialog id and param 1 is the pressed button: 1 is the first
					// button and 2 is the second, matching the tdxMessageBox calls below.
					int DialogId = Integer.valueOf(param.getParamByNo(0));
					int DoFlag = Integer.valueOf(param.getParamByNo(1));
					if (DoFlag == 1) {
						switch (DialogId) {
							case 18: {
								tdxItemInfo theItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Trade.HLT");
								if (theItemInfo != null) {
									tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theItemInfo, null);
								}
								break;
							}
							case 16: {
								//跳转今日委托界面
								Bundle theData = new Bundle();
								String webPage = mWtjyBtnOkPTDrWtHtml;

								// Host type 1 opens the credit-account page instead of the
								// ordinary one.
								if(mHostType == 1){
									webPage = mWtjyBtnOkXYDrWtHtml;
								}

								theData.putString("webpage", webPage);
								theData.putString("name", "委托查询");
								Message themsg = new Message();
								themsg.what = 1342177281;
								themsg.arg1 = 839254016;
								themsg.arg2 = 2;
								themsg.setData(theData);
								mHandler.sendMessage(themsg);
								if (mWtjyCleanData == 1)
									CleanViewData();
								break;
							}
							case 17: {
								ClickEnter(true, true);
								break;
							}
							case 13: {
								ClickEnter(true, false);
								break;
							}
							case 8194: {
								OnWtjy();
								break;
							}
							case 14: {
								// Passing false skips the risk-warning block, so confirming dialog
								// 14 goes on to submit instead of reopening the same prompt.
								onQuickWtjyOK(false);
								break;
							}
							default:
								break;
						}
					}
					else if(DoFlag == 2){
						switch (DialogId) {
							case 8194: {
								// The second button of dialog 8194 releases the order lock, so
								// later submissions are accepted again.
								mbLockJy = false;
								break;
							}
							case 16: {
								String TradeCfgIsClean = tdxAppFuncs.getInstance().
										GetTradeCfgIntTradeBase(GetCurJyQsID(),"GPWTCLEANDATA", 0) + "";
								if (TradeCfgIsClean.equals("1") && mWtjyBtnOk == 1) {
									CleanViewData();
								}
								break;
							}
							case 15:{
								if(mQuickJwFlag){
									if(mtdxQuickExitListener != null) {
										mtdxQuickExitListener.onQuickExit();
									}
									if(mOemListener != null){
										tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
										mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
									}
								}
								CleanViewData();
								break;
							}
							case 12: {
								//跳转签署退市和风险警示协议界面
								tdxAppFuncs.getInstance().SetWebPage("jyhtml/works/qtyw/xyqs.html");
								Message msg = new Message();
								msg.what = 1342177281;
								msg.arg1 = 839254016;
								msg.arg2 = 2;
								Bundle bundle = new Bundle();
								bundle.putString("name", "退市和风险警示协议签署");
								bundle.putString("webpage", "jyhtml/works/qtyw/xyqs.html");
								msg.setData(bundle);
								mHandler.sendMessage(msg);
								break;
							}
							default:
								break;
						}
					}
				}
				break;
			}
			case 1342177401: {
				String szQuickZtJg = param.getParamByNo(0);
				String szZdtFlag = param.getParamByNo(1);
				// A price of 0.01 or less, or text that does not parse, is ignored.
				if (mEditWtJg != null && tdxTransfersDataTypeUtil.GetParseFloat(szQuickZtJg) > 0.01f
						&& szZdtFlag.equals("GGINFO_ZDPRICE")) {
					// The quoted price is only filled in when the current quote mode number is 0.
					if (mWtTdxBjfs.mBjfsNo == 0) {
						mEditWtJg.setText(szQuickZtJg);
					}
				}
				break;
			}
			case 1342177404:{
				if(mJyWtViewClickListener != null){
					mJyWtViewClickListener.onClickGGInfoBack();
				}
				break;
			}
			case 1342177429:
				//快速交易选股得到股票代码
				String szCode = param.getParamByNo(0);
				int nDomain = (int) Integer.parseInt(param.getParamByNo(1));
				// Only 6-character codes are accepted. A null code passes this check, but the
				// check below then skips the quote request.
				if (szCode != null && szCode.length() != 6) {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务不包括港股通)"));
					return 0;
				}
				mstrZqdm = szCode;
				mSetCode = nDomain;

				{
					if(mJyWtViewCtroller != null && mstrZqdm!= null && mstrZqdm.length() > 0){
						// The quote mode is reset to the default before the quote for the new code
						// is requested.
						mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
						mJyWtViewCtroller.ReqGghq178(mstrZqdm);
					}
				}
				InitCtrlInfo();
				ResetJyData();
				break;
			case 1342177412:
				if(mQuickJwFlag){
					if(mtdxQuickExitListener != null) {
						mtdxQuickExitListener.onQuickExit();
					}
					if(mOemListener != null){
						tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
						mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
					}
				}
				break;
			case 1342177419:{
				if (mQsid != 111 && param != null && mJyWtViewCtroller != null){
					if(mstrZqdm!= null && mstrZqdm.length() > 0)
					{
						String szID = param.getParamByNo(0);
						String szWtJg = param.getParamByNo(1);
						if (szID == null || szWtJg == null || szID.length() == 0)
							return 0;
						if (!mQuickJwFlag)
							changeWtslPopupWindow(szID, szWtJg);
						if (szWtJg.length() == 0)
							return 0;

						// Only buys and short-sell templates (TM_RQMC, TM_ZXRQMC) go on to
						// recalculate. Other sells stop here.
						if (mbIsBuy != 0
								&& !mQzQrFlag.equals("TM_RQMC")
								&& !mQzQrFlag.equals("TM_ZXRQMC"))
							break;
						if (0 < szWtJg.length()) {
							int nID = -1;
							float fWtJg = 0;
							try {
								nID = Integer.valueOf(szID);
								// 可用资金不可解析时不取委托价格
								Float.parseFloat(mszKyzj);
								fWtJg = Float.parseFloat(szWtJg);
							} catch (Exception e) {
							}

							if (nID == 10) // 委托价格变化
							{
								if (!mszCxjg110.equals(szWtJg))
								{
									if(!mKcbcpFlag) {
										if (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_ZXRQMC")) {//融券
											if((mstrZqdm != null)
													&& (mstrZqdm.length() > 0)
													&& (0.0001f < fWtJg))
											{
												// Short sells are requested without the
												// available-funds value.
												mJyWtViewCtroller.ReqJskms110(mstrZqdm, "", szWtJg, mTdxMmbz);
											}
										}
										else if((mstrZqdm != null)
												&& (mstrZqdm.length() > 0)
												&& (0.0001f < fWtJg))
										{
											mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, szWtJg, mTdxMmbz);
										}
									}
								}
							} else if (nID == 11) // 委托数量变化
							{
								// Here fWtJg holds the quantity text. Any value at or above
								// Integer.MAX_VALUE is rejected and the field is cleared.
								if (fWtJg >= 2.1474836E09F) {
									ToastTs("委托数量太大");
									mEditAWtSl.setText("");
								}
							}
						}
					}
					else {
						return 0;
					}
				}
				break;
			}
			case 1342177433:
			{
				//全部可卖数量
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				try {
					// The sellable amount is truncated to an int, so "1050.9" becomes "1050". If
					// the text does not parse, the field is left unchanged.
					double nKmsl = Double.valueOf(kmsl);
					if (mEditAWtSl != null) {
						mEditAWtSl.setText("" + (int) nKmsl);
					}
				} catch (Exception e) {
				}
				break;
			}
			case 1342177434:
			{
				//可卖数量的1/2,按最小单位取整
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				double nKmsl = 0;
				try {
					nKmsl = Double.valueOf(kmsl);
				} catch (Exception e) {
				}
				// Rounds down to whole units of mXsdw before halving. For example, 1050 sellable
				// with mXsdw 100 gives 10 units, then 5 units, so "500" is written. With fewer
				// than 2 units the result is "0".
				int szKmsl = (int) (nKmsl / mScInfo2.mXsdw);
				if (mEditAWtSl != null) {
					int szKms = szKmsl / 2;
					if (szKms < 1 && szKms > 0) {
						szKms = 1;
					}
					mEditAWtSl.setText("" + mScInfo2.mXsdw * szKms);
				}
				break;
			}
			case 1342177435:
			{
				//可卖数量的1/3,按最小单位取整
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				double nKmsl = 0;
				try {
					nKmsl = Double.valueOf(kmsl);
				} catch (Exception e) {
				}
				// Same rounding as the half case. 1050 sellable with mXsdw 100 gives 10 units,
				// then 3 units, so "300" is written.
				int szKmsl = (int) (nKmsl / mScInfo2.mXsdw);
				if (mEditAWtSl != null) {
					int szKms = szKmsl / 3;
					if (szKms < 1 && szKms > 0) {
						szKms = 1;
					}
					mEditAWtSl.setText("" + mScInfo2.mXsdw * szKms);
				}
				break;
			}
			case 1342177436:
			{
				//可卖数量的1/4,按最小单位取整
				String kmsl = "0";
				if (mKmsl != null && mKmsl.length() > 0) {
					kmsl = mKmsl;
				}
				double nKmsl = 0;
				try {
					nKmsl = Double.valueOf(kmsl);
				} catch (Exception e) {
				}
				// Same rounding as the half case. 1050 sellable with mXsdw 100 gives 10 units,
				// then 2 units, so "200" is written.
				int szKmsl = (int) (nKmsl / mScInfo2.mXsdw);
				if (mEditAWtSl != null) {
					int szKms = szKmsl / 4;
					if (szKms < 1 && szKms > 0) {
						szKms = 1;
					}
					mEditAWtSl.setText("" + mScInfo2.mXsdw * szKms);
				}
				break;
			}
			case 1342177458:{
				if (!mQuickJwFlag && param != null){
					if(mstrZqdm!= null && mstrZqdm.length() > 0)
					{
						String szID = param.getParamByNo(0);
						String szWtJg = param.getParamByNo(1);
						if (szID == null || szWtJg == null || szID.length() == 0)
							return 0;
						changeWtslPopupWindow(szID, szWtJg);
					}
					else {
						return 0;
					}
				}
				break;
			}
			case 1342177459: {
				if (mDialog != null)
					mDialog.dismiss();
				break;
			}
			case 1342177473:{
				if(param != null){
					String szID = param.getParamByNo(0);
					String szWl = param.getParamByNo(1);
					String szBtnID = param.getParamByNo(2);
					int nID;
					float fWtJg;
					int nBtnID;
					try {
						nID = Integer.valueOf(szID);
						fWtJg = tdxTransfersDataTypeUtil.GetParseFloat(szWl);
						nBtnID = tdxTransfersDataTypeUtil.GetParseInt(szBtnID);
					}catch (Exception e){
						break;
					}
					//科创板单笔申报数量不低于200股
					if(nID == 11 && !TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag){
						// STAR market orders need at least 200 shares. Button id 2 raises the
						// quantity to 200 and button id 1 sets it to 0.
						if(fWtJg < 200 && (nBtnID == 2)){
							mEditAWtSl.setText("200");
							break;
						}else if(fWtJg < 200 && (nBtnID == 1)){
							mEditAWtSl.setText("0");
						}
					}
				}
				break;
			}
			default:
				break;
		}
		// Cases that break go on to super. Cases that return 0 skip it.
		return super.onNotify(nMsgId, param, nCtrlPtr);
	}
	private void changeWtslPopupWindow(String szID,String szText)
	{
		// The amount hint only shows when the popup setting is positive, mScInfo2 exists and mGzbz
		// is negative.
		if (mWtslPopupWindow <= 0 || mScInfo2 == null || mScInfo2.mGzbz >= 0)
			return;
		int parseId = tdxTransfersDataTypeUtil.GetParseInt(szID);
		double parseWtJg = tdxTransfersDataTypeUtil.GetParseDouble(szText);
		if (parseId == 11 || parseId == 10) {
			// An empty or non-positive input clears the hint instead of showing a zero amount.
			if (szText == null || szText.isEmpty() || parseWtJg <= 0) {
				if(mEditAWtSl != null)
					mEditAWtSl.SetErrorEditText(null, -1);
				return;
			}
			String ErrorText = "";
			String szwtslOrJg = "";
			if (parseId == 10) {
				szwtslOrJg = mEditAWtSl.getText().toString();
			} else {
				szwtslOrJg = mEditWtJg.getText().toString();
			}
			// The amount is the other field times the changed value. For example, price 10.5 with
			// quantity 200 shows "2100" as the hint on the quantity edit.
			ErrorText = TransfersNumberFormat(tdxTransfersDataTypeUtil.GetParseDouble(szwtslOrJg) * parseWtJg);
			if (ErrorText == null || ErrorText.isEmpty()
					|| tdxTransfersDataTypeUtil.GetParseDouble(ErrorText) <= 0) {
				mEditAWtSl.SetErrorEditText(null, -1);
				return;
			}
			mEditAWtSl.SetErrorEditText(ErrorText, -1);
		}
	}
	//重写键盘回车事件
	@Override
	protected void ProcessKeyBoardEnter(int nEditId) {
		// In quick-trade mode the order is not submitted here. A confirmation dialog is shown
		// first.
		if(!mQuickJwFlag) {
			OnKeyInput();
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		else{
			String szGdxx = "";
			if(mGdInfo != null){
				szGdxx = mGdInfo.GetSdjyGdxx();
			}
			String szWtjg = mEditWtJg.getText().toString().trim();
			String szWtsl = mEditAWtSl.getText().toString().trim();
			if(szWtjg.length() == 0){
				ToastTs("请输入委托价格");
			}else if(szWtsl.length() == 0){
				ToastTs("请输入委托数量");
			}else
			{
				int btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("TxtOkColor");
				String btnText = "确认买入";
				// mbIsBuy 0 means a buy. On host type 1, mbRzrqFlag chooses between margin and
				// collateral wording.
				if(mbIsBuy == 0){
					btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Buy");
					btnText = "确认买入";
					if(mHostType == 1){
						if(mbRzrqFlag){
							btnText = "确认融资买入";
						}
						else{
							btnText = "确认担保品买入";
						}
					}
				}
				else{
					btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Sell");
					btnText = "确认卖出";
					if(mHostType == 1){
						if(mbRzrqFlag){
							btnText = "确认融券卖出";
						}
						else{
							btnText = "确认担保品卖出";
						}
					}
				}

				showQuickJySureDialog(szGdxx, mstrZqmc, szWtjg, mstrZqdm, szWtsl, btnText, btnColor);
			}
		}
	}
	// 提交前的用户输入信息判断
	private void OnKeyInput() {
		if(!mbLockJy) {
			ClickEnter(true, true);
		}
		else{
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
		}
	}

	//快捷交易提示风险和投服性质判断
	@Override
	public void onQuickWtjyOK(boolean showFxtsToast) {
		if(!mbLockJy) {
			// The risk check only applies to buys on host type 0 with the risk switch on and
			// showFxtsToast true.
			if(mTsfxOpen == 1 && (mbIsBuy == 0) && (mHostType == 0) && showFxtsToast)
			{
				if(mTstsXxfs == 1){
					if(mCheckRiskFlag == 2
							&& tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"TSFXXYQS", 0) == 0){
						tdxMessageBox(12,"提示", mstrCheckRisk, "取消", "签约开通");
						return;
					}
					else if(mCheckRiskFlag == 1 || mCheckRiskFlag == 3){
						tdxMessageBox(14, "提示", mstrCheckRisk, "确定", "取消");
						return;
					}
					else if(mCheckRiskFlag != 0){
						tdxMessageBox(mstrCheckRisk);
						return;
					}else {
						//延时提示风险信息
						if(mstrCheckRisk!=null && mstrCheckRisk.length()>0){
							// Message 2 is posted after 100 ms and the code does not return, so
							// the order is still submitted.
							mQueryHqGpdmHandler.sendEmptyMessageDelayed(2, 100);
						}
					}
				}
				else{
					if(mCheckRiskFlag == 2 || mCheckRiskFlag == 4){
						tdxMessageBox(mstrCheckRisk);
						return;
					}
				}
			}
			// Products with mGzbz >= 0 are rejected unless mIsOnlyAgjy is non-zero.
			if(mScInfo2 != null && mScInfo2.mstrJldw !=null && (mScInfo2.mGzbz >= 0
					&& mIsOnlyAgjy == 0)) {
				tdxMessageBox("不支持该品种的委托");
				return;
			}
			if(mQueryIPO == 1 && mIpoGgList != null && mScInfo2 != null) {
				String szGpdm = mEditGpdm.getText().toString().trim();
				boolean szIsIpo = false;
				for (int i = 0; i < mIpoGgList.size(); i++) {
					V4IpoGgInfo theIpoGgInfo = mIpoGgList.get(i);
					// An entry only counts as a new stock when both the code and mZhlb match.
					if (theIpoGgInfo != null && theIpoGgInfo.szZqdm.equals(szGpdm) && mScInfo2.mZhlb == theIpoGgInfo.szZhlb) {
						szIsIpo = true;
						break;
					}
				}
				if (szIsIpo) {
					tdxMessageBox("新股请通过 '新股申购' 菜单进行操作");
					return;
				}
			}
			OnWtjy();
		}
		else{
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
		}
		// super runs on every path that does not return early, including when the order is locked.
		super.onQuickWtjyOK(showFxtsToast);
	}
}
