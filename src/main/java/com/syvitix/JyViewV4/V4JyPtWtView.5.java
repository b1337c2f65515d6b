package com.syvitix.JyViewV4;

import android.os.Handler;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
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

/**
 * Trading order view: handles the responses of the trading queries
 * (security info, holdings, IPO list and order confirmation) and updates the order fields.
 */
public class V4JyPtWtView extends V2JyWtBaseViewPt {
	private V4JyWtViewCtroller mJyWtViewCtroller;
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
	private String SJWT;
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
	//定义交易设置项
	//是否委托成功后就加入自选股
	private int mJywtAddZxg=0;
	private ArrayList<V4IpoGgInfo> mIpoGgList;
	private String mszGzzktsToast;
	private int mSellAddZxg;
	private String mWebToPrice;
	private boolean mKcbcpFlag;
	private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo> mGpInfoList;
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo;
	private Handler mQueryHqGpdmHandler;
	private tdxScinfo2 mScInfo2;

	/**
	 * One row of the query_ipo response, with values kept as returned. szZhlb is -1 until it is
	 * set.
	 */
	class V4IpoGgInfo {
		String szZqdm = "";
		String szZqmc = "";
		String szZgdm = "";
		String szFxJg = "";
		String szSzed = "";
		String szZdNum = "";
		String szZgNum = "";
		int szZhlb = -1;
		public V4IpoGgInfo(String theZqdm,String theZqmc,String theZgdm,String theFxJg,String theSzed,String theZdNum,String theZgNum,int theZhlb) {
			szZqdm=theZqdm;
			szZqmc=theZqmc;
			szZgdm=theZgdm;
			szFxJg=theFxJg;
			szSzed=theSzed;
			szZdNum=theZdNum;
			szZgNum=theZgNum;
			szZhlb=theZhlb;
		}
	}
	
	// 信息反馈
	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm) {
		if (strType == null) {
			return 0;
		}
		if (strType.equals("scinfo_178")) { // 处理178返回的证券信息
			mCurQueryHqGpdmInfo=null;
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			
			String szCode;
			String szZqmc;
			int szMode;
			int szSetCode, szZqlb, szBz, szZhlb, szGzbz, szZxjygs;
			String szWtfssm, szWtfs;
			String szZxmrbddw, szZxmcbddw, szMsmrgs, szMsmcgs;
			String szMaxSl, szMinSl,szParam;

			V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo =null;
			if(mGpInfoList!=null)
				mGpInfoList.clear();
			// Rows are addressed from 1 to nNum.
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.MoveToLine(i);
				szSetCode = theJIXComm.GetItemLongValueFromID(100);
				szCode 	= theJIXComm.GetItemValueFromID(140);
				szZqmc 	= theJIXComm.GetItemValueFromID(141);
				szZhlb 	= theJIXComm.GetItemLongValueFromID(125);
				szBz 	= theJIXComm.GetItemLongValueFromID(132);

				szMode 	= theJIXComm.GetItemLongValueFromID(1228);
				szGzbz 	= theJIXComm.GetItemLongValueFromID(958);
				szZqlb 	= theJIXComm.GetItemLongValueFromID(960);

				szWtfs	= theJIXComm.GetItemValueFromID(166);
				szWtfssm= theJIXComm.GetItemValueFromID(194);
				szZxjygs= theJIXComm.GetItemLongValueFromID(187);
				szZxmrbddw = theJIXComm.GetItemValueFromID(226);
				szZxmcbddw = theJIXComm.GetItemValueFromID(227);
				szMsmrgs= theJIXComm.GetItemValueFromID(963);
				szMsmcgs= theJIXComm.GetItemValueFromID(964);
				szMaxSl	= theJIXComm.GetItemValueFromID(961);
				szMinSl = theJIXComm.GetItemValueFromID(962);
				szParam	= theJIXComm.GetItemValueFromID(1227);
				
				szGpInfo = new V2JyWtBaseView2.QueryHqGpdmInfo();
				szGpInfo.mHqGpdm	= szCode;
				szGpInfo.mHqSc 		= szSetCode;
				szGpInfo.mHqGpdmmc 	= szZqmc;
				szGpInfo.mZqlb   	= szZqlb;
				szGpInfo.mZhlb 		= szZhlb;
				szGpInfo.mBz		= szBz;

				szGpInfo.mMode 		= szMode;
				szGpInfo.mGzbz 		= szGzbz;
				szGpInfo.mWtfs 		= szWtfs;
				szGpInfo.mWtfssm 	= szWtfssm;
				szGpInfo.mZxjygs 	= szZxjygs;
				szGpInfo.mZxmrbddw 	= szZxmrbddw;
				szGpInfo.mZxmcbddw 	= szZxmcbddw;
				szGpInfo.mMsmrgs 	= szMsmrgs;
				szGpInfo.mMsmcgs 	= szMsmcgs;
				szGpInfo.mMaxSl 	= szMaxSl;
				szGpInfo.mMinSl 	= szMinSl;
				szGpInfo.mParam 	= szParam;	
				
				mGpInfoList.add(szGpInfo);
			}//end for

			// Exactly one match is used directly. Two matches need a choice of market. Zero, or
			// three and more, are rejected.
			if(mGpInfoList.size()==1) {
				V2JyWtBaseView2.QueryHqGpdmInfo curGpInfo = mGpInfoList.get(0);
				if(curGpInfo!=null) {
					if(curGpInfo.mZqlb==40) {
						mKcbcpFlag = true;
					}else {
						mKcbcpFlag = false;
					}
					
					mstrZqmc 	= curGpInfo.mHqGpdmmc;
					mstrZqdm 	= curGpInfo.mHqGpdm;
					mSetCode 		= curGpInfo.mHqSc;
					mCurQueryHqGpdmInfo = curGpInfo;
					mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);
					// szGpInfo is the last row built, which is the same object as curGpInfo when
					// there is only one row.
					mJyWtViewCtroller.ReqGghq102(mstrZqdm, ""+szGpInfo.mHqSc);
				}
			}else if(mGpInfoList.size()==2) {
				if(!TextUtils.isEmpty(mCurDMGdInfo)&&mbIsBuy==1) {
					int Gddomain=-1;
					tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
					if(theV2JyUserInfo!=null) {
						tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if(gdInfo!=null) {
							Gddomain = gdInfo.mGddomain;
						}
						if(Gddomain!=-1) {
							boolean mateSetCode =false;
							// Stops at the first row whose market equals the shareholder's domain.
							// If none matches, the user picks from the dialog.
							for(int j=0;j<mGpInfoList.size();j++) {
								if(mGpInfoList.get(j).mHqSc ==Gddomain) {
									mateSetCode = true;
								}
								
								if(mateSetCode) {
									SetChooesGpdm(mGpInfoList.get(j).mHqSc);
									break;
								}
							}
							
							if(!mateSetCode) {
								ShowViewQueryHqGpdmDialog();
							}
						}else {
							ShowViewQueryHqGpdmDialog();
						}
					}
				}else {
					ShowViewQueryHqGpdmDialog();
				}
			}else {
				tdxMessageBox("无效证券代码.");
			}
		}else if (strType.equals("sccx_102")) {
			theJIXComm.MoveToFirst();
			int nScflag = theJIXComm.GetItemLongValueFromID(100);
			mstrZqmc 	= theJIXComm.GetItemValueFromID(141);
			// Without a name, nothing is updated and super is not called.
			if(TextUtils.isEmpty(mstrZqmc)) {
				return 0;
			}
			
			if(mKcbcpFlag) {
				initKcbBjfs(mCurQueryHqGpdmInfo);
				ResetJyData();
			}else {
				mJyWtViewCtroller.SetListCurABBjfs(mSetCode);
			}
			
			if(mTextGpmc!=null)
				mTextGpmc.setText(mstrZqmc);
			if(mEditGpdm!=null)
				mEditGpdm.setText(mstrZqdm);
		
			String szJsonParam = mJyWtViewCtroller.GetScinfo2(mstrZqmc, mstrZqdm,nScflag);
			if(szJsonParam==null||szJsonParam.length()<=0) {
				ToastTs("股票信息查询异常,谨慎交易!");
				// 没有市场信息时按查询到的证券代码信息填充
				if(mCurQueryHqGpdmInfo!=null) {
					mScInfo2.mSc = mCurQueryHqGpdmInfo.mHqSc;
					mScInfo2.mZhlb = mCurQueryHqGpdmInfo.mZhlb;
					int nXsw = 2;
					if(mCurQueryHqGpdmInfo.mZxmrbddw.contains(".")) {
						// The price decimals come from the digits after the point in the minimum
						// buy step. "0.001" gives 3, a step with no point keeps 2, and "1." gives
						// 0 because split with -1 keeps the trailing empty part.
						nXsw = mCurQueryHqGpdmInfo.mZxmrbddw.split("\\.", -1)[1].length();
					}
					mScInfo2.mXs = nXsw;
					mScInfo2.mGzbz = mCurQueryHqGpdmInfo.mGzbz;
					mScInfo2.mBz = mCurQueryHqGpdmInfo.mBz;
					mScInfo2.mXsdw = mCurQueryHqGpdmInfo.mZxjygs;
					if(mCurQueryHqGpdmInfo.mGzbz>=0) {
						mScInfo2.mstrJldw = "张";
					}else {
						mScInfo2.mstrJldw = "股";
					}
				}
				// The fallback info is marked valid, and the method returns before the price and
				// shareholder setup below runs.
				mScInfo2.SetIsValidate(true);
				return 0;
			}

			mScInfo2.LoadScInfo2(szJsonParam);

			if(mScInfo2.isValidate()) {
				//唯一类型合法性判断
				if(mScInfo2.mZhlb==12||mScInfo2.mZhlb==13) {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务针对沪深市场)"));
				}
				
				//获取相应的股东信息
				tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
				if(theV2JyUserInfo!=null) {
					// When buying with a shareholder code already chosen, that shareholder is
					// used. Otherwise the shareholder is chosen by account type.
					if(mbIsBuy==1&&mCurDMGdInfo!=null&&mCurDMGdInfo.length()>0) {
						tdxV2JyUserInfo.JyGdInfo theJyGdInfo= theV2JyUserInfo.GetGdInfoByGddm(mCurDMGdInfo);
						if(theJyGdInfo!=null) {
							theV2JyUserInfo.SetCurGdInfo(theJyGdInfo);
							mGdInfo = theJyGdInfo;
							if(mCommGddm!=null)
								mCommGddm.setText(theJyGdInfo.GetGdxx());
						}else {
							mGdInfo = null;
						}
					}else {
						tdxV2JyUserInfo.JyGdInfo theJyGdInfo= theV2JyUserInfo.GetHsgtInfoByZhlb(mScInfo2.mZhlb);
						if(theJyGdInfo!=null) {
							theV2JyUserInfo.SetCurGdInfo(theJyGdInfo);
							mGdInfo = theJyGdInfo;
							if(mCommGddm!=null)
								mCommGddm.setText(theJyGdInfo.GetGdxx());
						}else {
							ToastTs("没有相应的股东代码信息,查询数据失败,可能导致交易无法成功!");
							mGdInfo = null;
						}
					}

					if(!mKcbcpFlag) {
						if(mTsfxOpen==1)
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 1, 0, mTdxMmbz, "",1);
						else
							mJyWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "",1);
					}
				}

				String strClose = theJIXComm.GetItemValueFromID(946);
				
				// mXsdw is reset to 100 before the per-market rules below.
				if(mScInfo2!=null)
					mScInfo2.mXsdw = 100;
				
				// Sets the quantity step. For codes that checkSpecialGz accepts, market 1 uses 100
				// for "手" or 1000 for "张", and market 0 uses 1 or 10. For other codes, both
				// markets use 1 or 10. Markets other than 0 and 1 keep the 100 set just above.
				if(mScInfo2.mGzbz!=-1) {
					if(checkSpecialGz(mstrZqdm)) {
						if(mScInfo2.mSc == 1) { //沪A
							if(mSHGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 100;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 1000;
							}
						}
						if(mScInfo2.mSc == 0) { //深A
							if(mSZGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 1;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 10;
							}
						}
					}else {
						if(mScInfo2.mSc == 1) { //沪A
							if(mSHGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 1;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 10;
							}
						}
						if(mScInfo2.mSc == 0) { //深A
							if(mSZGZBddw==1) {
								mScInfo2.mstrJldw = "手";
								mScInfo2.mXsdw	  = 1;
							}else {
								mScInfo2.mstrJldw = "张";
								mScInfo2.mXsdw	  = 10;
							}
						}
					}
				}
				
				if(mEditAWtSl!=null){
					// The quantity step comes from mXsdw. For category 40 it is replaced by the
					// parsed buy step from the 178 row.
					mEditAWtSl.SetIntStep(mScInfo2.mXsdw);
					if(!TextUtils.isEmpty(mstrZqdm)) {
						//科创板处理
						if(mKcbcpFlag&&mCurQueryHqGpdmInfo!=null)
							mEditAWtSl.SetIntStep(tdxTransfersDataTypeUtil.GetParseInt(mCurQueryHqGpdmInfo.mMsmrgs));
					}
					// Quick mode fills in one step as the starting quantity.
					if(mQuickJwFlag) {
						mEditAWtSl.setText(""+mScInfo2.mXsdw);
						mEditAWtSl.reqViewFoucs();
					}
				}
				String strNow   = theJIXComm.GetItemValueFromID(949);
				
				if(mJyWtGgInfo2!=null) {
					if(mScInfo2.mGzbz >=0&&mScInfo2.mGzbz<=2) { //处理国债信息
						mJyWtGgInfo2.ResetGzLabel();
					}else {
						//处理股票信息
						mJyWtGgInfo2.ResetAgLabel();
					}
					// This relies on mCurQueryHqGpdmInfo set by a preceding single-row scinfo_178
					// response.
					mJyWtViewCtroller.getHqZdf(mstrZqdm,mCurQueryHqGpdmInfo.mHqSc);
				}
				
				mEditWtJg.SetFloatWs(mScInfo2.mXs);
				if(mScInfo2.mGzbz ==3) {
					//融资融券业务
					if(mBtnOkBig!=null) {
						if(mbIsBuy==0)
							mBtnOkBig.setText("融资下单");
						else
							mBtnOkBig.setText("融券下单");
					}
					
					if(mLabelKm!=null) {
						mLabelKm.setText("可融");
					}
				}
				SureJydw(mScInfo2.mstrJldw);
				// Picks the default price in this order: field 930 when mbIsBuy is 0 (otherwise
				// 910), then the price in 949, then the close in 946, then "0.00". Any value below
				// 0.0001 counts as missing, so "" becomes "0.0000" and falls through to the next
				// source.
				String strMcjs1 = "0";
				if(mbIsBuy==0)
					strMcjs1 = theJIXComm.GetItemValueFromID(930);
				else
					strMcjs1 = theJIXComm.GetItemValueFromID(910);
				
				if(strMcjs1 == null||strMcjs1.length()==0)
					strMcjs1 = "0.0000";
				
				// These fields must be numeric text, because Float.parseFloat throws
				// NumberFormatException otherwise.
				if(Float.parseFloat(strMcjs1)<0.0001F) {
					if(strNow == null||strNow.length()==0)
						strNow = "0.0000";
					if(Float.parseFloat(strNow)<0.0001F) {
						if(strClose == null||strClose.isEmpty())
							strClose = "0.0000";
						if(Float.parseFloat(strClose)<0.0001F)
							mszCxjg110 = "0.00";
						else
							mszCxjg110 = strClose;
					}else {
						mszCxjg110 = strNow;
					}
				}else {
					mszCxjg110 = strMcjs1;
				}
				
				// When mBjfsNo is not 0, the price field shows SJWT. Otherwise a web price of at
				// least 0.0001 wins and also replaces mszCxjg110, so the request for category 40
				// below sends that price.
				if(mWtTdxBjfs.mBjfsNo!=0) {
					//根据切价显示委托价格
					mEditWtJg.setText(SJWT);
				}else {
					//处理快速交易信息
					if(!TextUtils.isEmpty(mWebToPrice)&&tdxTransfersDataTypeUtil.GetParseFloat(mWebToPrice)>=0.0001F) {
						mEditWtJg.setText(mWebToPrice);
						mszCxjg110 = mWebToPrice;
					}else {
						mEditWtJg.setText(mszCxjg110);
					}
				}
				
				//科创板信息查询
				if(mKcbcpFlag) {
					String wtjg =null;
					// Only mBjfsNo 0 or 10 sends a price. Every other value sends null.
					if(mWtTdxBjfs.mBjfsNo==0||mWtTdxBjfs.mBjfsNo==10){
						wtjg = mszCxjg110;
					}
					mJyWtViewCtroller.ReqZqxx1386(mstrZqdm, mWtTdxBjfs.mBjfsNo, mTdxMmbz, wtjg, null, 1,null);
				}
				
			}else {
				ToastTs("股票信息查询异常,谨慎交易!");
			}
			return 1;
		} else if (strType.equals("cdrxxcx_1386")) {
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301);
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);
			
			if (mTxtKy != null) {
				if (mJyKyDw != 0) {
					mTxtKy.setText(mszKyzj + " 元");
				} else {
					mTxtKy.setText(mszKyzj);
				}
			}
			
			String szKm = theJIXComm.GetItemValueFromID(211);
			mTxtKm.setText(szKm);
		} else if (strType.equals("zqxx_1124")) { // 证券信息查询
			theJIXComm.MoveToFirst();
			mszKyzj = theJIXComm.GetItemValueFromID(301);
			mszGzzktsToast = theJIXComm.GetItemValueFromID(1092);
			// In this combination the available amount is read from field mKyViewID instead of
			// field 301.
			if(mKyViewID!=301&&mHostType==1&&mQzQrFlag.equals("TM_RZMR")) {
				String nKybzj = theJIXComm.GetItemValueFromID(mKyViewID);
				mszKyzj = nKybzj;
			}
			
			if(mszKyzj==null||mszKyzj.length()<1)
				mszKyzj = "0";
			
			if(mTsfxOpen==1&&mbIsBuy==0) { //买入的时候才需要判断风险

				int checkRiskFlag = theJIXComm.GetItemLongValueFromID(1223);
				String nRetinfo   = theJIXComm.GetItemValueFromID(149);
				String nTsxx1  	  = theJIXComm.GetItemValueFromID(251);
				String nTsxx2 	  = theJIXComm.GetItemValueFromID(252);
				
				mCheckRiskFlag = 0;
				mCheckRiskFlag = checkRiskFlag;
				mstrCheckRisk  = "";
				switch(checkRiskFlag) {
					case 0: //此产品风险匹配正常
						// The pattern is the escaped text backslash-r-backslash-n written twice,
						// not real line breaks. For example, the text "a\r\n\r\nb" becomes "a",
						// one real CRLF, then "b".
						String nRetinfo5 = nTsxx2.replace("\\r\\n\\r\\n", "\r\n");
						mstrCheckRisk=nRetinfo5;
					break;
					case 1: //操作员信息不完整或无效
					case 3: //此产品风险等级大于用户风险承受能力
						String nRetinfo1 = nRetinfo.replace("\\r\\n\\r\\n", "\r\n");
						mstrCheckRisk=nRetinfo1;
					break;
					case 2: //账户风险承受力低于产品风险等级
						if(nTsxx1!=null&&nTsxx1.length()>0){
							String nTsxx11 = nTsxx1.replace("\\r\\n\\r\\n", "\r\n");
							mstrCheckRisk=nTsxx11;
						}else{
							String nRetinfo11 = nRetinfo.replace("\\r\\n\\r\\n", "\r\n");
							mstrCheckRisk=nRetinfo11;
						}
					break;
					case 4: //产品风险匹配提示
						String nRetinfo4 = nRetinfo.replace("\\r\\n\\r\\n", "\r\n");
						String nRetinfo6 = nTsxx2.replace("\\r\\n\\r\\n", "\r\n");
						// Flag 4 shows the field 252 text, a blank line, then the field 149 text.
						// A flag outside 0 to 4 leaves mstrCheckRisk empty.
						mstrCheckRisk=nRetinfo6+"\r\n\r\n"+nRetinfo4;
					break;
				}
				
				if(mTstsXxfs==0){
					// Prompts show only when mTstsXxfs is 0. Flag 2 opens the signing dialog only
					// while TSFXXYQS is 0; otherwise it falls to the generic yes/no dialog, as do
					// unknown flags. Flag 0 with text posts message 3 after 100 ms.
					if(mCheckRiskFlag==2&&tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS", 0)==0) {
						//弹出签约提示框
						tdxMessageBox(12, "提示", mstrCheckRisk, "取消", "签约开通");
					}else if(mCheckRiskFlag==1||mCheckRiskFlag==3){
						tdxMessageBox(15, "提示", mstrCheckRisk, "是", "否");
					}else if(mCheckRiskFlag==0){
						//延迟处理风险提示信息
						if(mstrCheckRisk!=null&&mstrCheckRisk.length()>0){
							mQueryHqGpdmHandler.sendEmptyMessageDelayed(3, 100);
						}
					}else{
						tdxMessageBox(15, "提示", mstrCheckRisk, "是", "否");
					}
				}
			}
			
			if (mTxtKy != null) {
				if (mJyKyDw != 0) {
					mTxtKy.setText(mszKyzj + " 元");
				} else {
					mTxtKy.setText(mszKyzj);
				}
			}
			
			switchGddm110(0);
		}else if(strType.contains("gfcx_1114")) {
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for(int i=1;i<=nNum;i++){
				theJIXComm.MoveToLine(i);
				String szDm = theJIXComm.GetItemValueFromID(140);
				String szSl = theJIXComm.GetItemValueFromID(201);
				String szGddm = theJIXComm.GetItemValueFromID(123);
				if(mstrZqdm.equals(szDm)){
					if(szSl == null || szSl.length() == 0){
						szSl = "0";
					}
					mKmsl = szSl;
					exchangeableBase(szSl);
					// If the row's shareholder differs from mCurDMGdInfo, mKmsl has already been
					// updated, but the label is not, and the loop goes on to later rows.
					if(mCurDMGdInfo != null && !mCurDMGdInfo.isEmpty()) {
						if(szGddm != null && szGddm.equals(mCurDMGdInfo)){
							mTxtKm.setText( mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}
					} else {
						tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
						if(theV2JyUserInfo==null||theV2JyUserInfo.mGdInfo==null){
							mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
							break;
						}
						String szGdxx =	theV2JyUserInfo.mGdInfo.mstrGddm;
						if(szGdxx!=null&&!szGdxx.isEmpty()){
							if(strType.equals("gfcx_1114")){
								if(!szGdxx.equals(szGddm)){
									tdxV2JyUserInfo.JyGdInfo gdInfo = theV2JyUserInfo.GetGdInfoByGddm(szGddm);
									if(gdInfo!=null)
										theV2JyUserInfo.SetCurGdInfo(gdInfo);
								}
								mTxtKm.setText( mKmsl + " " + mScInfo2.mstrJldw);
								break;
							}else if(szGdxx.equals(szGddm)){
								mTxtKm.setText( mKmsl + " " + mScInfo2.mstrJldw);
								break;
							}
						}
					
					}
				}else if(mbIsBuy == 1){//未查到该证券的股份信息，可用数量为0
					mKmsl = "0";
					mTxtKm.setText("0 " + mScInfo2.mstrJldw);
				}
			}
		}else if (strType.equals("jskms_110")) { // 查询交收查询信息
			theJIXComm.MoveToFirst();
			String strKmsl = theJIXComm.GetItemValueFromID(201); // 卖可卖数量
			if (strKmsl == null || strKmsl.length() == 0)
				strKmsl = "0";
			mKmsl = strKmsl;
			exchangeableBase(strKmsl);
			mTxtKm.setText(mKmsl + " " + mScInfo2.mstrJldw);
		}else if (strType.equals("gpwt_202") || strType.equals("cdrywcz_1384")) { // 委托结果
			theJIXComm.MoveToFirst();
			
			//设置为需要刷新查询数据
			tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(false);

			if (mQuickJwFlag) {
				if (mtdxQuickExitListener != null){
					mtdxQuickExitListener.onQuickExit();
				}
				
				if (mOemListener!=null) {
					tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
					mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
				}
			}

			String strRetInfo = theJIXComm.GetItemValueFromID(149);
			// An empty field 149 means the order was accepted, and field 146 then holds the
			// contract number.
			if (strRetInfo.length() == 0) {
				String strWtbh = theJIXComm.GetItemValueFromID(146);
				if (mQuickJwFlag) {
					showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:" + strWtbh,true);
				} else if (mWtjyBtnOk == 0) {
					tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
				}else {
					tdxMessageBox(16, "提示","您的申请已提交，合同号是:" + strWtbh, "委托查询", "继续交易");
				}
			} else {
				if (mQuickJwFlag) {
					//当委托失败的时候 也发送界面回调方法
					showQuickJySubmitFeekBackDialog(strRetInfo,false);
				} else {
					tdxMessageBox(strRetInfo);
				}
			}
			
			//如果委托成功后,就需要把该代码添加到自选股中
			if (mJywtAddZxg == 1) {
				if (mbIsBuy == 1) {
					if (mSellAddZxg == 0) {
						if (!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm,
								mSetCode)) {
							tdxAppFuncs.getInstance().AddZxg(
									mstrZqdm, mSetCode);
						}
					}
				} else {
					if (!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm, mSetCode)) {
						tdxAppFuncs.getInstance()
								.AddZxg(mstrZqdm, mSetCode);
					}
				}
			}
			
			// Data is cleared only when the plain message box is used (mWtjyBtnOk is 0). With the
			// two-button dialog, the fields stay filled.
			if (mWtjyCleanData == 1&&mWtjyBtnOk == 0){
				CleanViewData();
			}
			AfterWtJy();
		}else if(strType.equals("FLAG_RECEWT")){
			// Unlocks ordering after the confirmation arrives.
			mbLockJy = false;
			DismissJywtDialog();
		}else if(strType.equals("query_ipo")) {
			// Rows are appended, and the list is not cleared here, so repeated responses add up.
			int nNum = theJIXComm.GetTotalReturn();
			theJIXComm.MoveToFirst();
			for(int i=1;i<=nNum;i++){
				theJIXComm.MoveToLine(i);
				String theZqdm = theJIXComm.GetItemValueFromID(140);
				String theZqmc = theJIXComm.GetItemValueFromID(141);
				String theZgdm = theJIXComm.GetItemValueFromID(5922);
				String theFxjg = theJIXComm.GetItemValueFromID(418);
				String theSzed = theJIXComm.GetItemValueFromID(5771);
				String theZdsl = theJIXComm.GetItemValueFromID(962);
				String theZgsl = theJIXComm.GetItemValueFromID(961);
				int theZhlb = theJIXComm.GetItemLongValueFromID(125);
				mIpoGgList.add(new V4IpoGgInfo(theZqdm, theZqmc, theZgdm, theFxjg, theSzed, theZdsl, theZgsl, theZhlb));
			}
		}
		return super.SetViewInfo(strType, theJIXComm);
	}
}
