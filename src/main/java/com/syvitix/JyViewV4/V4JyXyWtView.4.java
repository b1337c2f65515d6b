package com.syvitix.JyViewV4;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.JyViewV3.V2JyWtBaseViewXy;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;

/**
 * Order entry view for a trade; mHostType 1 is the credit account path, where mbRzrqFlag picks
 * margin trading over collateral orders.
 */
public class V4JyXyWtView extends V2JyWtBaseViewXy {
	private tdxAdjustEdit  mEditAWtSl;   //数量
	private tdxAdjustEdit  mEditWtJg;
	private tdxZdyTextView mLabelKm,mCommBjfs;
	private tdxZdyTextView mEditGpdm;
	private tdxBjfsMan.tdxBjfs  mWtTdxBjfs;    //委托报价方式
	private V4JyWtViewXyCtroller mJyWtViewCtroller;
	private V4JyWtViewXyCtroller.tdxRzrq mWtTdxRzrq; //委托融资融券
	private int         mbIsBuy;
	private int         mTdxMmbz;
	private String      mstrZqdm;  //买卖代码
	private int         mSetCode;
	private boolean     mbRzrqFlag;
	private boolean     mQuickJwFlag;
	private int         mInitFunNo;
	private String      mQzQrFlag;
	private String SJWT;
	private int         mGzHgFlag;
	private String      mszCxjg110;
	private String      mszKyzj;
	private String      mWebToPrice;
	private String      mWebToNum;
	private tdxScinfo2  mScInfo2;
	private boolean     mKcbcpFlag;
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo;
	@Override
	public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo  nGdInfo){
		if(nGdInfo != null){
			mGdInfo = nGdInfo;
		}
		super.setCurGdInfo(nGdInfo);
	}
	@SuppressLint("ResourceAsColor") @Override
	protected void SetFromXxpkPrice(String price){
		// The quoted price is copied only under method 0; other methods keep their own price text.
		if(mEditWtJg != null  &&  mWtTdxBjfs.mBjfsNo == 0) {
			if (price != null && price.length() > 0) {
				// The animation plays only when the config value is exactly 1.
				int valueint = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"WTJGANIMATION",0);
				if(valueint == 1){
					SetPriceAnimation();
				}
				mEditWtJg.setText(price);
			}
		}
		super.SetFromXxpkPrice(price);
	}
	@Override
	protected void SetCodeInfo(String szCode,int nRzrqFlag,int nSetCode){
		mKcbcpFlag = false;
		// Only the buy side drops the remembered shareholder account.
		if(mbIsBuy == 0){
			mCurDMGdInfo = "";
		}
		// 0 forces margin off and 1 forces it on. Any other value keeps the current mbRzrqFlag.
		if(nRzrqFlag == 0){
			SetWtCodeInfo(szCode,false,nSetCode);
		}else if(nRzrqFlag == 1){
			SetWtCodeInfo(szCode,true,nSetCode);   //指定融资/融券触发
		}else{
			SetWtCodeInfo(szCode,mbRzrqFlag,nSetCode);
		}
		super.SetCodeInfo(szCode,nRzrqFlag,nSetCode);
	}
	private void SetWtCodeInfo(String szCode,boolean bRzrqflag,int nSetCode){
		if(szCode != null) {
			CleanViewData();
			// On the credit path the controller's choice (index 0 for margin, 1 otherwise) decides
			// the final flag through mstrRzrqNo, so the passed flag can be overridden.
			if(mHostType == 1) {
				mbRzrqFlag = bRzrqflag;
				if(mbRzrqFlag){
					if(mbIsBuy == 0){
						mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(0);
						mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
					}else{
						mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(0);
						mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
					}
				}else {
					if (mbIsBuy == 0) {
						mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(1);
						mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
					} else {
						mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(1);
						mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
					}
				}
			}
			mstrZqdm = szCode;
			if (mEditGpdm != null) {
				mEditGpdm.setText(mstrZqdm);
			}

			if(mJyWtViewCtroller != null) {
				// Each new code resets the method to the default before the quote request.
				mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
				mSetCode = nSetCode;
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
			}
		}
		// This runs even when szCode is null, so labels and codes still refresh.
		InitCtrlInfo();
		ResetJyData();
	}

	public void initKcbBjfs(V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo){
		if(szGpInfo != null){
			tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().setJyAbBjfs(szGpInfo.mWtfs,szGpInfo.mWtfssm);
			mJyWtViewCtroller.SetListCurJyBjfs();
		}
	}
	/**
	 * The button label comes from the item title when mJyBtnHintTxtFlag is non-zero and the title
	 * is set. The credit path reads mWtTdxRzrq, so it must be set before this runs.
	 */
	public  void InitCtrlInfo(){
        if(mbIsBuy == 0){
            if(mEditWtJg != null){mEditWtJg.setHint("买入价");}
            if(mEditAWtSl != null){
                mEditAWtSl.setHint("买入量");
            }
            if(mBtnOkBig != null){
				if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null  && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
					mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
				}else {
					if (mHostType == 0) {
						mBtnOkBig.setText("买入");
					} else if (mHostType == 1) {
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRZMR")){
							mBtnOkBig.setText("专项融资买入");
						}else {
							mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
						}
					}
				}
            }
            if(mLabelKm != null){
                mLabelKm.setText("可买");
            }
        }else{
            if(mEditWtJg != null){mEditWtJg.setHint("卖出价");}
            if(mEditAWtSl != null){
                mEditAWtSl.setHint("卖出量");
            }
            if(mBtnOkBig != null){
				if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null  && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
					mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
				}else {
					if (mHostType == 0) {
						mBtnOkBig.setText("卖出");
					} else if (mHostType == 1) {
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRQMC")){
							mBtnOkBig.setText("专项融券卖出");
						}else {
							mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
						}
					}
				}
            }
            if(mLabelKm != null){
                mLabelKm.setText("可卖");
            }
        }
    }
	@Override
	public void SetWtData(Bundle data){
		if(data != null){
			mstrZqdm = data.getString("zqdm");
			// "zqdm" wins; "ZQCODE" is used only when it is missing or empty.
			if(mstrZqdm == null || mstrZqdm.isEmpty()){
				mstrZqdm = data.getString("ZQCODE");
			}
			mCurDMGdInfo = data.getString("GDDM");
			try{
				mSetCode =  data.getInt("setcode",-1);
			}catch (Exception e){
				mSetCode =-1;
			}
			if(mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0) {
				mJyWtViewCtroller.ReqGghq178(mstrZqdm);
			}
		}
		super.SetWtData(data);
	}
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if(data != null){
			// A missing mmflag reads as 0, which is buy.
			mbIsBuy = data.getInt("mmflag");  //0买  1卖
			mstrZqdm = data.getString("zqdm");
			mCurDMGdInfo = data.getString("GDDM");
			if(mstrZqdm == null || mstrZqdm.isEmpty()){
				mstrZqdm = data.getString("ZQCODE");
			}
			try{
				mSetCode =  data.getInt("setcode",-1);
			}catch (Exception e){
				mSetCode =-1;
			}
			mbRzrqFlag = data.getBoolean("rzrqflag",false);
			mQuickJwFlag = data.getBoolean("sdjy",false);
			// This default comes from the side and rzrqflag. A recognised Funid run param below
			// replaces it, with mInitFunNo 0 for margin kinds and 1 for collateral kinds.
			if(mHostType == 1) {
				if(mbRzrqFlag){
					if(mbIsBuy == 1){
						mQzQrFlag = "TM_RQMC";

					}else{
						mQzQrFlag = "TM_RZMR";
					}
				}else{
					if(mbIsBuy == 1){
						mQzQrFlag = "TM_DBPMC";
					}else{
						mQzQrFlag = "TM_DBPMR";
					}

				}
			}
			mWebToPrice = data.getString("WebToPricae");
			mWebToNum = data.getString("WebToNum");
		}
		if(mTdxBaseItemInfo != null){
			String szFunid = mTdxBaseItemInfo.getRunParamValue("Funid");
			if(szFunid != null && !szFunid.isEmpty()){
				if(szFunid.equals("TM_RZMR")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_RZMR";
				}else if(szFunid.equals("TM_RQMC")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_RQMC";
				}else if(szFunid.equals("TM_DBPMR")){
					mInitFunNo = 1;
					mQzQrFlag = "TM_DBPMR";
				}else if(szFunid.equals("TM_DBPMC")){
					mInitFunNo = 1;
					mQzQrFlag = "TM_DBPMC";
				}else if(szFunid.equals("TM_ZXRZMR")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_ZXRZMR";
				}else if(szFunid.equals("TM_ZXRQMC")){
					mInitFunNo = 0;
					mQzQrFlag = "TM_ZXRQMC";
				}
			}
		}
		ResetJyData();
	}
	@Override
	public void tdxUnActivity(){
		// In quick trade mode the keyboard stays up across activation changes.
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null &&  tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag)
		{
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		if(mEditAWtSl != null){
			mEditAWtSl.SetErrorEditText(null,-1);
		}
		super.tdxUnActivity();
	}
	@Override
	public void tdxActivity(){
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null &&  tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag)
		{
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		super.tdxActivity();
	}
	public void ResetJyData(){
		// The method falls back to the default so the code below never sees null.
		if( mWtTdxBjfs == null){
			mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
		}
		if(mCommBjfs != null) {
			mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
		}
		// Methods other than 0 and 10 use the base codes 67/68; methods 0 and 10 use 0/1 in the
		// else branch. On the credit path, 69/70 (margin), 23/24 (special margin) or 15/16
		// (collateral) replace the base code.
		if(mWtTdxBjfs.mBjfsNo != 0 &&  mWtTdxBjfs.mBjfsNo != 10){
			if(mbIsBuy == 0){
				mTdxMmbz = 67;
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRZMR")){
							mTdxMmbz = 23;
						}else {
							mTdxMmbz = 69;
						}
                    }else {
						mTdxMmbz = 15;//担保品买入
                    }
				}
			}else{
				mTdxMmbz = 68;
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRQMC")){
							mTdxMmbz = 24;
						}else {
							mTdxMmbz = 70;
						}

					}else {
						mTdxMmbz = 16;//担保品卖出
					}
				}
			}

			if(mEditWtJg !=  null){
				// Only a protection limit price is asked for when the code is flagged and the
				// quote param contains "1". Otherwise the field shows SJWT and the keyboard is
				// hidden.
				if(!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag  && mCurQueryHqGpdmInfo != null
						&& !TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam)
						&&  mCurQueryHqGpdmInfo.mParam.contains("1") ) {
					mEditWtJg.setText("");
					mEditWtJg.setHint("请输入保护限价");
					mEditWtJg.SetEnableCtrl(true);
					mEditWtJg.SetProhibitEdit(true);
				}else {
					mEditWtJg.setText(SJWT);
					if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null &&  tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow())
					{
						tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
					}
					mEditWtJg.SetEnableCtrl(false);
					mEditWtJg.SetProhibitEdit(false);
				}
				if(!mQuickJwFlag) {
					mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
				}
			}
		}else{
			if(mbIsBuy == 0){
				mTdxMmbz = 0;//普通
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRZMR")){
							mTdxMmbz = 23;
						}else{
							mTdxMmbz = 69;
						}
					}else {
						mTdxMmbz = 15;//担保品买入
					}
				}
				// This is checked last, so 102 overrides the credit codes too. It applies only
				// with method 10, a non-empty code and mKcbcpFlag set.
				if(!TextUtils.isEmpty(mstrZqdm) &&  mKcbcpFlag && mWtTdxBjfs.mBjfsNo == 10){
					mTdxMmbz = 102;//科创板盘后固定价买入
				}
			}else{
				mTdxMmbz = 1;//普通
				if(mHostType == 1){
					if(mbRzrqFlag){
						if(mQzQrFlag != null  && mQzQrFlag.equals("TM_ZXRQMC")){
							mTdxMmbz = 24;
						}else{
							mTdxMmbz = 70;
						}
					}else {
						mTdxMmbz = 16;//担保品卖出
					}
				}
				if(!TextUtils.isEmpty(mstrZqdm)  &&  mKcbcpFlag && mWtTdxBjfs.mBjfsNo == 10){
					mTdxMmbz = 103;//科创板盘后固定价卖出
				}
			}
			if(mEditWtJg !=  null){
				// Methods 0 and 10 fill the price from the last 110 result.
				mEditWtJg.setText(mszCxjg110);
				mEditWtJg.SetEnableCtrl(true);
				mEditWtJg.SetProhibitEdit(true);
				if(!mQuickJwFlag) {
					mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
				}
			}
		}
	}
	@Override
	public void SetTdxBjfs(tdxBjfsMan.tdxBjfs tdxBjfs){
		if(tdxBjfs != null){
			mWtTdxBjfs = tdxBjfs;
		}
		ResetJyData();
		if(mJyWtViewCtroller !=  null){
			if(mEditGpdm != null){
				// Nothing is requested while the code field is empty or still shows the
				// placeholder.
				if(mEditGpdm.getText() ==  null){return;}
				String szGpdm = mEditGpdm.getText().toString().trim();
				if(szGpdm.length() == 0 ||  szGpdm.equals("请输入代码")){return;}
			}

			if(!mKcbcpFlag) {
				if (mHostType == 1) {//信用
					// Collateral sell (16) asks the 1114 position query for the sellable amount
					// instead of the 110 estimate.
					if (mTdxMmbz == 16) {
						mJyWtViewCtroller.ReqJsCx(1114,"gfcx_1114",null);
					} else {
						mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
					}
				} else {//非信用
					// For reverse repo, mGzHgFlag 1 swaps the side code: a buy sends 1 and a sell
					// sends 0 by default, and the flag swaps them to 0 and 1. A sell passes -1 as
					// method.
					if (mScInfo2.mGzbz == 3) {  // 逆回购
						if(mbIsBuy == 0){
							int szMmbz = 1;
							if(mGzHgFlag == 1) {
								szMmbz = 0;
							}
							mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0);
						}else{
							int szMmbz = 0;
							if(mGzHgFlag == 1) {
								szMmbz = 1;
							}
							mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0);
						}

					} else {
						if (mbIsBuy == 0) {   // 买入
							mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
						} else {   // 非逆回购的卖出需要获取 最大股份数量
							mJyWtViewCtroller.ReqJsCx(1114,"gfcx_1114",null);
						}
					}
				}
			}else{
				String  wtjg = null;
				// A price is sent only for methods 0 and 10; other methods send null.
				if(mWtTdxBjfs.mBjfsNo == 0 || mWtTdxBjfs.mBjfsNo==10){
					wtjg = mszCxjg110;
				}
				mJyWtViewCtroller.ReqZqxx1386(mstrZqdm,mWtTdxBjfs.mBjfsNo,mTdxMmbz,wtjg,null,1,null);
			}
		}

	}
	public  void SetTdxRzrq(V4JyWtViewXyCtroller.tdxRzrq ntdxRzrq){
		if(ntdxRzrq  !=  null){
			mWtTdxRzrq = ntdxRzrq;
		}
		mbRzrqFlag =  ntdxRzrq.mstrRzrqNo;
		ResetJyData();
		AfterWtJy();
	}
	/**
	 * Exact match on the listed codes only, with no trimming; szGpdm must not be null.
	 */
	public boolean    checkSpecialGz(String szGpdm){
		return ( (szGpdm.equals("204001")) || (szGpdm.equals("204002")) || (szGpdm.equals("131810")) ||
				(szGpdm.equals("131811")) || (szGpdm.equals("204003")) || (szGpdm.equals("131800")) ||
				(szGpdm.equals("204004")) || (szGpdm.equals("131809")) || (szGpdm.equals("204007")) ||
				(szGpdm.equals("131801")) || (szGpdm.equals("204014")) || (szGpdm.equals("131802")) ||
				(szGpdm.equals("204028")) || (szGpdm.equals("131803")) || (szGpdm.equals("204091")) ||
				(szGpdm.equals("131805")) || (szGpdm.equals("204182")) || (szGpdm.equals("131806")) ||
				(szGpdm.equals("202001")) || (szGpdm.equals("202003")) || (szGpdm.equals("202007")));
	}
}
