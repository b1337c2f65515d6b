package com.syvitix.JyViewV4;

import android.os.Handler;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.JyViewV3.V2JyWtBaseViewXy;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.ArrayList;

public class V4JyXyWtView extends V2JyWtBaseViewXy  {

	/**
	 * One IPO row from a query_ipo reply. The constructor sets every field, so the defaults never
	 * survive.
	 */
	class V4IpoGgInfo {
		public V4IpoGgInfo(String theZqdm, String theZqmc, String theZgdm,String theFxJg, String theSzed,String theZdNum, String theZgNum, int theZhlb) {
			this.szZqdm = theZqdm;
			this.szZqmc = theZqmc;
			this.szZgdm = theZgdm;
			this.szFxJg = theFxJg;
			this.szSzed = theSzed;
			this.szZdNum = theZdNum;
			this.szZgNum = theZgNum;
			this.szZhlb = theZhlb;
		}

		String szZqdm = "";
		String szZqmc = "";
		String szZgdm = "";
		String szFxJg = "";
		String szSzed = "";
		String szZdNum = "";
		String szZgNum = "";
		int szZhlb = -1;
	}

	private V4JyWtViewXyCtroller mJyWtViewCtroller;
	private int mbIsBuy;
	private int mTdxMmbz;
	private tdxBjfsMan.tdxBjfs mWtTdxBjfs;
	private tdxAdjustEdit mEditWtJg;
	private tdxAdjustEdit mEditAWtSl;
	private tdxJywtGgInfo2 mJyWtGgInfo2;

	private String mstrZqdm;
	private String mstrZqmc;
	private int mSetCode;

	private String mszCxjg110;
	private String mszKyzj;
	private String SJWT;     //市价委托名称

	private boolean mbLockJy;
	private tdxZdyTextView mTxtKy;
	private tdxZdyTextView mTxtKm;
	private tdxZdyTextView mLabelKm;
	private String mstrCheckRisk;
	private int mCheckRiskFlag;
	private tdxZdyTextView mTextGpmc;
	private tdxZdyTextView mEditGpdm;
	private boolean mQuickJwFlag;
	private tdxQuickExitListener mtdxQuickExitListener;
	private String mKmsl;
	private String mQzQrFlag;
	private int mTsfxOpen;
	private int mTstsXxfs;
	private int mKyViewID;
	private int mWtjyBtnOk;

	private int mSHGZBddw;
	private int mSZGZBddw;
	private int mJywtAddZxg;
	private ArrayList<V4IpoGgInfo> mIpoGgList;
	private String mszGzzktsToast;
	private int mSellAddZxg;
	private int mDbpCheckRiskFlag;
	private String mWebToPrice;
	private boolean mKcbcpFlag;

	private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo> mGpInfoList;
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo;
	private Handler mQueryHqGpdmHandler;
	private tdxScinfo2 mScInfo2;

	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm){
		if (strType == null) {
			return 0;
		} else if (strType.equals("scinfo_178")) {
			mCurQueryHqGpdmInfo = null;
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo = null;

			if (mGpInfoList != null) {
				mGpInfoList.clear();
			}

			// The list is rebuilt from this reply, so earlier search results are dropped.
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.MoveToLine(i);
				int szSetCode = theJIXComm.GetItemLongValueFromID(100);
				String szCode = theJIXComm.GetItemValueFromID(140);
				String szZqmc = theJIXComm.GetItemValueFromID(141);
				int szZhlb = theJIXComm.GetItemLongValueFromID(125);
				int szBz = theJIXComm.GetItemLongValueFromID(132);
				int szMode = theJIXComm.GetItemLongValueFromID(1228);
				int szGzbz = theJIXComm.GetItemLongValueFromID(958);
				int szZqlb = theJIXComm.GetItemLongValueFromID(960);
				String szWtfs = theJIXComm.GetItemValueFromID(166);
				String szWtfssm = theJIXComm.GetItemValueFromID(194);
				int szZxjygs = theJIXComm.GetItemLongValueFromID(187);
				String szZxmrbddw = theJIXComm.GetItemValueFromID(226);
				String szZxmcbddw = theJIXComm.GetItemValueFromID(227);
				String szMsmrgs = theJIXComm.GetItemValueFromID(963);
				String szMsmcgs = theJIXComm.GetItemValueFromID(964);
				String szMaxSl = theJIXComm.GetItemValueFromID(961);//搜索时显示的委托数量，可以为空。返回最大委托数量
				String szMinSl = theJIXComm.GetItemValueFromID(962);//搜索时显示的委托数量，可以为空。返回最小委托数量
				String szParam = theJIXComm.GetItemValueFromID(1227);//表示该证券的额外信息，如OF基金代码

				szGpInfo = new V2JyWtBaseView2.QueryHqGpdmInfo();
				szGpInfo.mHqGpdm = szCode;
				szGpInfo.mHqSc = szSetCode;
				szGpInfo.mHqGpdmmc = szZqmc;
				szGpInfo.mZqlb = szZqlb;
				szGpInfo.mZhlb = szZhlb;
				szGpInfo.mBz = szBz;
				szGpInfo.mMode = szMode;
				szGpInfo.mGzbz = szGzbz;
				szGpInfo.mWtfs = szWtfs;
				szGpInfo.mWtfssm = szWtfssm;
				szGpInfo.mZxjygs = szZxjygs;
				szGpInfo.mZxmrbddw = szZxmrbddw;
				szGpInfo.mZxmcbddw = szZxmcbddw;
				szGpInfo.mMsmrgs = szMsmrgs;
				szGpInfo.mMsmcgs = szMsmcgs;
				szGpInfo.mMaxSl = szMaxSl;
				szGpInfo.mMinSl = szMinSl;
				szGpInfo.mParam = szParam;
				mGpInfoList.add(szGpInfo);
			}

			if (mGpInfoList.size() == 1) {
				V2JyWtBaseView2.QueryHqGpdmInfo curGpInfo = mGpInfoList.get(0);
				if (curGpInfo != null) {
					if (curGpInfo.mZqlb == 40) {
						mKcbcpFlag = true;
					} else {
						mKcbcpFlag = false;
					}

					mstrZqmc = curGpInfo.mHqGpdmmc;
					mstrZqdm = curGpInfo.mHqGpdm;
					mSetCode = curGpInfo.mHqSc;
					mCurQueryHqGpdmInfo = curGpInfo;
					//刷新行情
					mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);
					// With exactly one row, szGpInfo is that same row, so this market equals
					// mSetCode.
					mJyWtViewCtroller.ReqGghq102(mstrZqdm, szGpInfo.mHqSc+"");
				}
			} else if (mGpInfoList.size() == 2) {
				if (!TextUtils.isEmpty(mCurDMGdInfo) && mbIsBuy == 1) {
					tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();

					int Gddomain = -1;
					if (theV2JyUserInfo != null) {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if (gdInfo != null) {
							Gddomain = gdInfo.mGddomain;
						}

						if (Gddomain != -1) {
							boolean mateSetCode = false;
							// The loop stops at the first row whose market matches.
							for (int i = 0; i < mGpInfoList.size(); i ++) {
								if (mGpInfoList.get(i).mHqSc == Gddomain) {
									mateSetCode = true;
								}

								if (mateSetCode) {
									SetChooesGpdm(mGpInfoList.get(i).mHqSc);
									break;
								}
							}

							if (!mateSetCode) {
								ShowViewQueryHqGpdmDialog();
							}
						} else {
							ShowViewQueryHqGpdmDialog();
						}
					}
				} else {
					ShowViewQueryHqGpdmDialog();
				}
			} else {
				// 无效证券代码
				tdxMessageBox("无效证券代码.");
			}
		} else if (strType.equals("sccx_102")) {
			theJIXComm.MoveToFirst();
			int nScflag = theJIXComm.GetItemLongValueFromID(100);
			mstrZqmc = theJIXComm.GetItemValueFromID(141);
			// A reply without a name stops here before any view state changes.
			if (TextUtils.isEmpty(mstrZqmc)) {
				return 0;
			}

			if (mKcbcpFlag) {
				initKcbBjfs(mCurQueryHqGpdmInfo);
				ResetJyData();
			} else {
				mJyWtViewCtroller.SetListCurABBjfs(mSetCode);
			}

			if (mTextGpmc != null){
				mTextGpmc.setText(mstrZqmc);
			}

			if (mEditGpdm != null){
				mEditGpdm.setText(mstrZqdm);
			}

			String szJsonParam = mJyWtViewCtroller.GetScinfo2(mstrZqmc, mstrZqdm, nScflag);
			// When no market info comes back, it is rebuilt from the search row and marked valid.
			// Returning 0 then skips all later setup: account, price and unit step.
			if (szJsonParam == null || szJsonParam.length() <= 0) {
				ToastTs("股票信息查询异常,谨慎交易!");
				if (mCurQueryHqGpdmInfo != null) {
					mScInfo2.mSc = mCurQueryHqGpdmInfo.mHqSc;
					mScInfo2.mZhlb = mCurQueryHqGpdmInfo.mZhlb;

					int nXsw = 2;
					// Decimal places are the digits after the point in the buy tick, e.g. "0.001"
					// gives 3. Without a point the default is 2.
					if(mCurQueryHqGpdmInfo.mZxmrbddw.contains(".")) {
						nXsw = mCurQueryHqGpdmInfo.mZxmrbddw.split("\\.", -1)[1].length();
					}
					mScInfo2.mXs = nXsw;
					mScInfo2.mGzbz = mCurQueryHqGpdmInfo.mGzbz;
					mScInfo2.mBz = mCurQueryHqGpdmInfo.mBz;
					mScInfo2.mXsdw = mCurQueryHqGpdmInfo.mZxjygs;
					if (mCurQueryHqGpdmInfo.mGzbz >= 0) {
						mScInfo2.mstrJldw = "张";
					} else {
						mScInfo2.mstrJldw = "股";
					}
				}
				mScInfo2.SetIsValidate(true);
				return 0;
			}
			mScInfo2.LoadScInfo2(szJsonParam);
			if (mScInfo2.isValidate()) {
				// Types 12 and 13 only raise a warning; setup still continues.
				if (mScInfo2.mZhlb == 12 || mScInfo2.mZhlb == 13) {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务针对沪深市场)"));
				}

				tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
				if (theV2JyUserInfo != null) {
					// A buy with a known shareholder code uses that account; otherwise the account
					// is chosen by mZhlb.
					if (mbIsBuy == 1 && mCurDMGdInfo != null && mCurDMGdInfo.length() > 0) {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if (gdInfo != null) {
							// OK 找到相应的JyGdInfo
							theV2JyUserInfo.SetCurGdInfo(gdInfo);
							mGdInfo = gdInfo;
							if (mCommGddm != null) mCommGddm.setText(gdInfo.GetGdxx());
						} else mGdInfo = null;
					} else {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetHsgtInfoByZhlb(mScInfo2.mZhlb);
						if (gdInfo != null) {
							// OK 找到相应的JyGdInfo
							theV2JyUserInfo.SetCurGdInfo(gdInfo);
							mGdInfo = gdInfo;
							if (mCommGddm != null) mCommGddm.setText(gdInfo.GetGdxx());
						} else { // 没有找到相应的JyGdInfo
							ToastTs("没有相应的股东代码信息,查询数据失败,可能导致交易无法成功!");
							mGdInfo = null;
						}
					}

					// Non-Kcb codes request 1124 here. Kcb codes wait until the price is known,
					// because 1386 is sent with that price.
					if (!mKcbcpFlag) {
						if (mTsfxOpen == 1) {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 1, 0, mTdxMmbz, "", 1);
						} else {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "", 1);
						}
					}
				}

				String strClose = theJIXComm.GetItemValueFromID(946);    //收盘价
				if (mScInfo2 != null) {
					// The unit step starts at 100. When mGzbz is -1 it stays at 100, and so does
					// any market other than 0 or 1.
					mScInfo2.mXsdw = 100;
				}
				if (mScInfo2.mGzbz != -1) {
					// Special Gz codes on market 1 step 100 per 手 or 1000 per 张. Every other case
					// below steps 1 per 手 or 10 per 张. Market 1 follows mSHGZBddw and market 0
					// follows mSZGZBddw.
					if(checkSpecialGz(mstrZqdm)){
						if (mScInfo2.mSc == 1) {
							if (mSHGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 100;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 1000;
							}
						}
						if (mScInfo2.mSc == 0) {
							if (mSZGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 1;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 10;
							}
						}
					}else{
						if (mScInfo2.mSc == 1) {
							if (mSHGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 1;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 10;
							}
						}
						if (mScInfo2.mSc == 0) {
							if (mSZGZBddw == 1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw = 1;
							} else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw = 10;
							}
						}
					}
				}

				if (mEditAWtSl != null) {
					mEditAWtSl.SetIntStep(mScInfo2.mXsdw);
					// For Kcb codes the step from mXsdw is replaced by the per-lot amount from the
					// search row.
					if (!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag && mCurQueryHqGpdmInfo != null) {
						mEditAWtSl.SetIntStep(tdxTransfersDataTypeUtil.GetParseInt(mCurQueryHqGpdmInfo.mMsmrgs));
					}

					if (mQuickJwFlag) {
						mEditAWtSl.setText(""+mScInfo2.mXsdw);
						mEditAWtSl.reqViewFoucs();
					}
				}

				String strNow = theJIXComm.GetItemValueFromID(949);
				if (mJyWtGgInfo2 != null) {
					// mGzbz 0 to 2 uses the Gz labels; anything else, including -1, uses the
					// A-share labels.
					if (mScInfo2.mGzbz >= 0 && mScInfo2.mGzbz <= 2) {
						mJyWtGgInfo2.ResetGzLabel();
					} else {
						mJyWtGgInfo2.ResetAgLabel();
					}
					mJyWtViewCtroller.getHqZdf(mstrZqdm, mCurQueryHqGpdmInfo.mHqSc);
				}

				mEditWtJg.SetFloatWs(mScInfo2.mXs);
				if (mScInfo2.mGzbz == 3) //为融券标志
				{
					if (mBtnOkBig != null) {
						if (mbIsBuy == 0) mBtnOkBig.setText("融资下单");
						else mBtnOkBig.setText("融券下单");
					}
					if (mLabelKm != null) mLabelKm.setText("可融");
				}
				SureJydw(mScInfo2.mstrJldw);

				String strMcjs1;
				if(mbIsBuy == 0){
					strMcjs1 = theJIXComm.GetItemValueFromID(930); //卖出价1
				}else{
					strMcjs1 = theJIXComm.GetItemValueFromID(910); //买入价1
				}
				// Empty text is replaced with "0.0000" before parsing because Float.parseFloat
				// throws on an empty string.
				if(strMcjs1 == null || strMcjs1.length() == 0){
					strMcjs1 = "0.0000";
				}
				// Price fallback chain: the side price (field 930 when mbIsBuy is 0, 910
				// otherwise), then the current price, then the close, then "0.00". Any value under
				// 0.0001 counts as missing. Example: side "0.000", now "", close "12.34" gives
				// 12.34.
				if(Float.parseFloat(strMcjs1) < 0.0001f){
					strMcjs1 = strNow;  //现价
					if(strMcjs1 == null || strMcjs1.length() == 0) strMcjs1 = "0.0000";
					if(Float.parseFloat(strMcjs1) < 0.0001f){
						strMcjs1 = strClose;  //收盘价
						if(strMcjs1 == null || strMcjs1.isEmpty()) strMcjs1 = "0.0000";
						if(Float.parseFloat(strMcjs1) < 0.0001f){
							mszCxjg110 = "0.00";
						}else{
							mszCxjg110 = strClose;
						}
					}else{
						mszCxjg110 = strNow;
					}
				}else{
					mszCxjg110 = strMcjs1;
				}

				// A non-zero quote method shows the market-order label instead of a price. For a
				// limit order, a web price of at least 0.0001 wins and also becomes mszCxjg110.
				if(mWtTdxBjfs.mBjfsNo !=0){
					mEditWtJg.setText(SJWT);
				}else {
					if(!TextUtils.isEmpty(mWebToPrice) && tdxTransfersDataTypeUtil.GetParseFloat(mWebToPrice) >= 0.0001f) {
						mEditWtJg.setText(mWebToPrice);
						mszCxjg110 = mWebToPrice;
					} else {
						mEditWtJg.setText(mszCxjg110);
					}
				}

				if (mKcbcpFlag) {
					String wtjg = null;
					// A price goes with the request only for quote methods 0 and 10; all others
					// send null.
					if(mWtTdxBjfs.mBjfsNo == 0 || mWtTdxBjfs.mBjfsNo == 10){
						wtjg = mszCxjg110;
					}
					if(mQzQrFlag.equals("TM_DBPMR") || mQzQrFlag.equals("TM_DBPMC")){
						mJyWtViewCtroller.ReqZqxx1386(mstrZqdm, mWtTdxBjfs.mBjfsNo, mTdxMmbz, wtjg, null, 1, null);
					} else{
						if (mTsfxOpen == 1) {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 1, 0, mTdxMmbz, "", 1);
						} else {
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "", 1);
						}
					}
				}
			} else {
				ToastTs("股票信息查询异常,谨慎交易!");
			}
			return 1;
		} else if (strType.equals("cdrxxcx_1386")) {
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301); //可用资金
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);

			if (mTxtKy != null){
				// A non-zero mJyKyDw adds the currency unit to available funds.
				if(mJyKyDw != 0){
					mTxtKy.setText(mszKyzj+" 元");
				}
				else{
					mTxtKy.setText(mszKyzj);
				}
			}

			String szKm = theJIXComm.GetItemValueFromID(211); //可用股份
			mTxtKm.setText(szKm);
		} else if (strType.equals("zqxx_1124")) {
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301); //可用资金
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);
			// Only with host type 1 and TM_RZMR is available funds read from the configured field
			// mKyViewID instead of 301.
			if(mKyViewID != 301 && mHostType == 1 && mQzQrFlag.equals("TM_RZMR")){
				String nKybzj = theJIXComm.GetItemValueFromID(mKyViewID);
				mszKyzj = nKybzj;
			}
			if(mszKyzj == null || mszKyzj.length() < 1){
				mszKyzj = "0";
			}

			//风险提示
			if (mTsfxOpen==1 && mbIsBuy==0){
				int checkRiskFlag = theJIXComm.GetItemLongValueFromID(1223);
				String nRetinfo = theJIXComm.GetItemValueFromID(149);
				String nTsxx1 = theJIXComm.GetItemValueFromID(251);
				String nTsxx2 = theJIXComm.GetItemValueFromID(252);
				mCheckRiskFlag = 0;
				mCheckRiskFlag = checkRiskFlag;
				mstrCheckRisk = "";
				switch (checkRiskFlag){
					case 0:
						// The reply holds the literal text backslash-r-backslash-n twice; each
						// such run becomes one real CRLF.
						nTsxx2 = nTsxx2.replace("\\r\\n\\r\\n","\r\n");
						mstrCheckRisk = nTsxx2;
						break;
					case 1:
					case 3:
						nRetinfo = nRetinfo.replace("\\r\\n\\r\\n","\r\n");
						mstrCheckRisk = nRetinfo;
						break;
					case 2:
						if(nTsxx1!=null && nTsxx1.length()>0){
							nTsxx1 = nTsxx1.replace("\\r\\n\\r\\n","\r\n");
							mstrCheckRisk = nTsxx1;
						}else{
							nRetinfo = nRetinfo.replace("\\r\\n\\r\\n","\r\n");
							mstrCheckRisk = nRetinfo;
						}
						break;
					case 4:
						nRetinfo = nRetinfo.replace("\\r\\n\\r\\n","\r\n");
						nTsxx2 = nTsxx2.replace("\\r\\n\\r\\n","\r\n");
						mstrCheckRisk = nTsxx2 + "\r\n"+"\r\n"+nRetinfo;
						break;
					default:
						break;
				}
				//风险提示，选择签约开通
				if (mTstsXxfs ==0){
					// Flag 2 offers signing only when TSFXXYQS is 0. Otherwise it, like any
					// unknown flag, falls to the yes/no dialog below.
					if (mCheckRiskFlag == 2 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS", 0) == 0){
						tdxMessageBox(12, "提示", mstrCheckRisk, "取消", "签约开通");
					}else  if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3) {
						//风险提示-选择是否继续
						tdxMessageBox(15, "提示", mstrCheckRisk, "是", "否");
					}else if (mCheckRiskFlag == 0) {
						//风险提示-不需要确认，但需要提醒直接交易
						if (mstrCheckRisk!=null && mstrCheckRisk.length()>0){
							// Flag 0 only posts message 3 after 100 ms, and only if there is text
							// to show.
							mQueryHqGpdmHandler.sendEmptyMessageDelayed(3,100);//0.1s
						}
					}else{
						tdxMessageBox(15, "提示", mstrCheckRisk, "是", "否");
					}
				}
			}
			if (mTxtKy != null){
				if(mJyKyDw != 0){
					mTxtKy.setText(mszKyzj+" 元");
				}
				else{
					mTxtKy.setText(mszKyzj);
				}
			}
			switchGddm110(0);
		} else if (strType.contains("gfcx_1114")) {
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.MoveToLine(i);
				String szDm = theJIXComm.GetItemValueFromID(140);
				String szSl = theJIXComm.GetItemValueFromID(201);
				String szGddm = theJIXComm.GetItemValueFromID(123);

				if (mstrZqdm.equals(szDm)) {
					if (szSl == null || szSl.length() == 0) {
						szSl = "0";
					}
					mKmsl = szSl;
					exchangeableBase(szSl);
					if (!(mCurDMGdInfo != null && !mCurDMGdInfo.isEmpty())) {
						tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
						if (!(theV2JyUserInfo != null && theV2JyUserInfo.mGdInfo != null)) {
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}

						String szGdxx = theV2JyUserInfo.mGdInfo.mstrGddm;
						if (!(szGdxx != null && !szGdxx.isEmpty()))
							continue;
						if (strType.equals("gfcx_1114")) {
							if (!szGdxx.equals(szGddm)) {
								tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(szGddm);
								if (gdInfo != null) {
									theV2JyUserInfo.SetCurGdInfo(gdInfo);
								}
							}
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;

						} else if (szGdxx.equals(szGddm)) {
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}
					} else if (szGddm != null && szGddm.equals(mCurDMGdInfo)) {
						mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
						break;
					}
				} else if (mbIsBuy == 1) {
					mKmsl = "0";
					mTxtKm.setText("0" + " " + mScInfo2.mstrJldw);
				}
			}
		} else if (strType.equals("jskms_110")) {
			theJIXComm.MoveToFirst();
			String strKmsl = theJIXComm.GetItemValueFromID(201); //可卖数量
			if(strKmsl == null || strKmsl.length() == 0){
				strKmsl = "0";
			}
			mKmsl = strKmsl;
			exchangeableBase(strKmsl);

			mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
		} else if (strType.equals("gpwt_202") || strType.equals("cdrywcz_1384")) {
			theJIXComm.MoveToFirst();
			tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(false);
			// The quick-trade view is closed before the result is shown.
			if(mQuickJwFlag){
				if (mtdxQuickExitListener!=null) mtdxQuickExitListener.onQuickExit();
				if (mOemListener !=null){
					tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
					mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
				}
			}

			String strRetInfo = theJIXComm.GetItemValueFromID(149);
			// An empty field 149 means the order was accepted; field 146 then holds the contract
			// number.
			if (strRetInfo.length() == 0) {
				String strWtbh = theJIXComm.GetItemValueFromID(146);
				if(mQuickJwFlag){
					String info = "您的申请已提交，合同号是:" + strWtbh;
					showQuickJySubmitFeekBackDialog(info,true);
				}else{
					// mWtjyBtnOk picks a plain notice or a two-button dialog. Input is cleared
					// below only with the plain notice and mWtjyCleanData set to 1.
					if(mWtjyBtnOk == 0){
						tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
					}else{
						tdxMessageBox(16,"提示", "您的申请已提交，合同号是:" + strWtbh,"委托查询","继续交易");
					}
				}
			} else {
				if(mQuickJwFlag){
					String info = strRetInfo;
					showQuickJySubmitFeekBackDialog(info,false);
				}else{
					if(mDbpCheckRiskFlag == 1){
						if(mQzQrFlag != null && mQzQrFlag.equals("TM_DBPMC")){
							tdxMessageBox(18,"风险提示", strRetInfo,"委托确认","委托放弃");
						}else{
							tdxMessageBox(strRetInfo);
						}
					}else {
						tdxMessageBox(strRetInfo);
					}
				}
			}
			//放入用户自选
			if(mJywtAddZxg == 1){
				if(mbIsBuy == 1){
					if(mSellAddZxg == 0){
						if(!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm,mSetCode)){
							tdxAppFuncs.getInstance().AddZxg(mstrZqdm,mSetCode);
						}
					}
				}else{
					if(!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm,mSetCode)){
						tdxAppFuncs.getInstance().AddZxg(mstrZqdm,mSetCode);
					}
				}
			}

			// For TM_DBPMC with the risk check on, cleanup runs only on success. The return skips
			// the base handler; other types clean up even after a failed order.
			if(mDbpCheckRiskFlag == 1){
				if(mQzQrFlag != null && mQzQrFlag.equals("TM_DBPMC")){
					if(strRetInfo.length() == 0){
						if (mWtjyCleanData == 1 && mWtjyBtnOk == 0) {
							CleanViewData();
						}
						AfterWtJy();
					}
					return 0;
				}
			}
			if (mWtjyCleanData == 1 && mWtjyBtnOk == 0) {
				CleanViewData();
			}
			AfterWtJy();
		}else if (strType.equals("FLAG_RECEWT")){
			mbLockJy = false;
			DismissJywtDialog();
		} else if (strType.equals("query_ipo")) {
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.MoveToLine(i);
				String theZqdm = theJIXComm.GetItemValueFromID(140);
				String theZqmc = theJIXComm.GetItemValueFromID(141);

				String theZgdm = theJIXComm.GetItemValueFromID(5922);
				String theFxjg = theJIXComm.GetItemValueFromID(418);
				String theSzed = theJIXComm.GetItemValueFromID(5771);
				String theZdsl = theJIXComm.GetItemValueFromID(962);
				String theZgsl = theJIXComm.GetItemValueFromID(961);
				int theZhlb = theJIXComm.GetItemLongValueFromID(125);

				// Rows are appended without clearing, so repeated replies add to earlier ones.
				mIpoGgList.add(new V4IpoGgInfo(theZqdm, theZqmc, theZgdm, theFxjg, theSzed, theZdsl, theZgsl, theZhlb));
			}
		}
		return super.SetViewInfo(strType, theJIXComm);
	}

}
