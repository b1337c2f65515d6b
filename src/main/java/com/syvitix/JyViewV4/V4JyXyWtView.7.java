package com.syvitix.JyViewV4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.JyViewV3.V2JyWtBaseViewXy;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Credit trading order view: order submission, pre-submit risk checks,
// quote lookups, view cleanup and price highlight animation.
public class V4JyXyWtView extends V2JyWtBaseViewXy
{
	public interface tdxQuickExitListener{

		public void onQuickExit();
	}
	//快捷委托标志
	private boolean mQuickJwFlag;
	//快捷委托退出监听
	private tdxQuickExitListener mtdxQuickExitListener;
	//报价方式
	private tdxBjfsMan.tdxBjfs	mWtTdxBjfs;
	//市场信息
	private tdxScinfo2 mScInfo2;
	//微调编辑框
	private tdxAdjustEdit mEditWtJg;
	private tdxAdjustEdit mEditAWtSl;
	//委托管理控件
	private tdxJywtGgInfo2 mJyWtGgInfo2;
	//涨停停价格，跌停价格，当前页面证券代码，证券名称
	private String mszZtjg,mszDtjg,mstrZqdm,mstrZqmc;
	//沪市标志   1-委托数量×10
	private int mSHGzbz;
	private String mszGzzktsToast;
	private String mszCxjg110;
	private String mszKyzj;//可用金额
	//市价委托显示文字
	private String SJWT;
	//委托买卖标志
	private int mbIsBuy,mSetCode;
	//屏幕是否加锁
	private boolean mbLockJy;
	//可用资金
	private tdxZdyTextView mTxtKy;
	private tdxZdyTextView mTxtKm;
	private String mKmsl;
	private tdxZdyTextView mEditGpdm,mTextGpmc;//代码框、名称框
	//Mmbz
	private int mTdxMmbz;
	private int mstrJydw;
	private AnimatorSet mAnimSet;
	private String mQzQrFlag;
	//委托控制器
	private V4JyWtViewXyCtroller	mJyWtViewCtroller;
	//深市标志   1-委托数量×10
	private int mSZGzbz;
	private int mPtJyCheckUpSdx;//普通买入校验
	private int mRzbuyJyCheckUpSdx;//融资买入校验
	private int mRqsellJyCheckUpSdx;//融券卖出校验
	private int   mDbpbuyJyCheckUpSdx;//担保品买入校验
	private String mSdjyPtmrPageId;// 普通买入页面ID
	private String mSdjyDbpmrPageId;// 担保品买入页面ID
	private String mSdjyRzmrPageId;// 融资买入页面ID
	private String mSdjyRqmcPageId;// 融券卖出页面ID
	private int mIsXyZkq; //1-融资买入、融券卖出时传专项券编号
	private int  mDbpCheckRiskFlag;// 1-担保品卖出时增加参数1223
	private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo;

	private int mBuyJjKmDw;//逆回购买入数量单位，1-手
	private boolean mKcbcpFlag;//所选证券类别为40
	private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo> mGpInfoList;
	private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo;
	public interface tdxJyWtView2ClickListener{

		public void onClickGGInfoBack();
	}
	@Override
	public void OnWtjy(int nIsCheckUpSdx, tdxT2EEReuslt szSdxT2EEReuslt)
	{
		// Price and quantity are read before any check so the ×10 scaling below can rewrite the
		// quantity string that gets submitted.
		String szWtjg = mEditWtJg.getText().toString().trim();
		String szWtsl = mEditAWtSl.getText().toString().trim();
		if (mScInfo2.isValidate() && mScInfo2.mGzbz != -1) {
			if (mScInfo2.mSc == 1) {// 沪市

				if (mSHGzbz == 1) {
					try {
						// With the Shanghai flag set, the entered quantity is sent ×10 after
						// truncation to int, e.g. "5.7" becomes "50". A parse failure clears the
						// field and aborts the order.
						int wtsl = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
						szWtsl = wtsl * 10 + "";
					} catch (Exception e) {
						ToastTs("委托数量异常,重新输入");
						if (mEditAWtSl != null) {
							mEditAWtSl.setText("");
						}
						return;
					}
				}

			} else if (mScInfo2.mSc == 0) {// 深市
				if (mSZGzbz == 1) {
					try {
						// Same ×10 scaling for Shenzhen when mSZGzbz is 1.
						int wtsl = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
						szWtsl = wtsl * 10 + "";
					} catch (Exception e) {
						ToastTs("委托数量异常,重新输入");
						if (mEditAWtSl != null) {
							mEditAWtSl.setText("");
						}
						return;
					}
				}
			}
		}
		// The market-order display text is never sent as a price; it goes out as "1.000".
		if (szWtjg.equals(SJWT)) {
			szWtjg = "1.000";
		}
		//参数不含1时，市价委托价格填0
		if(mKcbcpFlag
				&&mCurQueryHqGpdmInfo!=null&&(TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam)||!mCurQueryHqGpdmInfo.mParam.contains("1"))){
			if(szWtjg.equals(SJWT)){
				szWtjg = "0.000";
			}
		}


		// While locked, calls do nothing, so a second tap cannot submit twice. The lock is set
		// just before the request is built.
		if (mbLockJy == false) {
			// 普通交易下委托
			if (mHostType == 0 && mPtJyCheckUpSdx == 1) {
				// 买卖标志 0-买入 1-卖出
				if (mbIsBuy == 0 && nIsCheckUpSdx == 0) {
					// 查询对应页面ID
					BaseCheckUpSdx();
					// First pass (nIsCheckUpSdx 0) only starts the suitability check and returns.
					// The order is sent only when called again with a nonzero value.
					return;
				}
			}
			// 融资融券
			else if (mHostType == 1) {
				// In credit mode, only the three businesses whose check switch is 1 stop for the
				// check. Other businesses go straight to submission.
				if (nIsCheckUpSdx == 0) {
					// 担保品买入操作校验
					if (mQzQrFlag.equals("TM_DBPMR")
							&& mDbpbuyJyCheckUpSdx == 1) {
						// 查询对应页面ID
						BaseCheckUpSdx();
						return;
					}
					// 融资买入操作检验
					else if (mQzQrFlag.equals("TM_RZMR")
							&& mRzbuyJyCheckUpSdx == 1) {
						// 查询对应页面ID
						BaseCheckUpSdx();
						return;
					}
					// 融券卖出操作检验
					else if (mQzQrFlag.equals("TM_RQMC")
							&& mRqsellJyCheckUpSdx == 1) {
						// 查询对应页面ID
						BaseCheckUpSdx();
						return;
					}
				}
			}


			// 打开进度条
			ShowJywtDialog();
			// 锁住页面
			mbLockJy = true;
			// 校验后透传1217、1284给交易端

			String theJsonParam = "";
			// 普通交易下代理
			if (mHostType == 0 && mPtJyCheckUpSdx == 1 && mbIsBuy == 0) {
				// Passes the check outcome on as fields 1217 and 1284, only for the same business
				// and switch combinations that required the check.
				theJsonParam= GettheJsonParam(szSdxT2EEReuslt);
				
			}
			// 融资融券
			else if (mHostType == 1) {
				if (mQzQrFlag.equals("TM_DBPMR") && mDbpbuyJyCheckUpSdx == 1) {
					theJsonParam=  GettheJsonParam(szSdxT2EEReuslt);
				} else if (mQzQrFlag.equals("TM_RZMR")
						&& mRzbuyJyCheckUpSdx == 1) {
					theJsonParam= GettheJsonParam(szSdxT2EEReuslt);
				} else if (mQzQrFlag.equals("TM_RQMC")&& mRqsellJyCheckUpSdx == 1) {
					theJsonParam= GettheJsonParam(szSdxT2EEReuslt);
				}

			}
			// For collateral sell, field 1223 is 0 when nIsCheckUpSdx is 2 and 1 otherwise. It is
			// merged into any JSON built above, or into a new object.
			if(mDbpCheckRiskFlag==1)//担保品卖出时增加参数1223
			{
				if(mQzQrFlag!=null&&mQzQrFlag.equals("TM_DBPMC"))
				{

					if(TextUtils.isEmpty(theJsonParam))
					{
						JSONObject obj = new JSONObject();
						try {
							if(nIsCheckUpSdx==2)
							{
								obj.put("1223", 0);
							}else{
								obj.put("1223", 1);
							}
							theJsonParam = obj.toString();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}else{
						JSONObject obj;
						try {
							obj = new JSONObject(theJsonParam);
							if(nIsCheckUpSdx==2)
							{
								obj.put("1223", 0);
							}else{
								obj.put("1223", 1);
							}
							theJsonParam = obj.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
			// Reverse repo codes starting with "5198" are entered in lots when mBuyJjKmDw is 1.
			// The quantity is scaled by 0.01, e.g. "1000" becomes "10.0".
			if(mBuyJjKmDw==1&&mbIsBuy==0&&mstrZqdm.startsWith("5198")&&mHostType == 0)//用于逆回购
			{
				szWtsl=tdxTransfersDataTypeUtil.GetParseInt(szWtsl)*0.01+"";
			}
			// The special bond number is passed only for financing buy and securities-lending
			// sell. It is an empty string when no bond info is selected.
			if(mIsXyZkq==1&&mQzQrFlag!=null&&(mQzQrFlag.equals("TM_RQMC")||mQzQrFlag.equals("TM_RZMR")))
			{
				String stZkqNumber="";
				if(mCurXyZkqInfo!=null)
				{
					stZkqNumber=mCurXyZkqInfo.mstZkqNumber;
				}
				// A nonzero unit (1 lot, 2 sheet) needs the extended request. Unit 0 (shares) uses
				// the plain one.
				if(mstrJydw!=0)
					mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,mstrJydw,theJsonParam.toString(),1,stZkqNumber);
				else
					mJyWtViewCtroller.ReqGpwt202(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",theJsonParam.toString(),1,stZkqNumber);
			}else if (!TextUtils.isEmpty(mstrZqdm)&&mKcbcpFlag&&(mQzQrFlag.equals("TM_DBPMR")||mQzQrFlag.equals("TM_DBPMC"))){
				// Class 40 securities in collateral buy or sell go through the 1384 request
				// instead of 202.
				mJyWtViewCtroller.ReqGpwt1384(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,theJsonParam.toString(),1);
			}
			else
			{
				if(mstrJydw!=0)
					mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,mstrJydw,theJsonParam.toString(),1,"");
				else
					mJyWtViewCtroller.ReqGpwt202(mstrZqdm,szWtjg,szWtsl,mTdxMmbz,mWtTdxBjfs.mBjfsNo,"",theJsonParam.toString(),1,"");
			}
		}	
	}

	private String GettheJsonParam(tdxT2EEReuslt szSdxT2EEReuslt)
	{
		JSONObject theJsonParam= new JSONObject();
		String remark = "";
		String messageTitle = "";
		// 1217 and 1284 are filled only when the check returned rows. Otherwise both are sent as
		// empty strings.
		if (szSdxT2EEReuslt != null && szSdxT2EEReuslt.mReturnNum > 0) {
			remark = "SDX.ORDER,";
			messageTitle = szSdxT2EEReuslt.GetReturnItem("F1284");
		}
		try {
			theJsonParam.put("1217", remark);
			theJsonParam.put("1284", messageTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return theJsonParam.toString();

	}

	// 查询对应页面ID
	private void BaseCheckUpSdx() {
		// Outside quick mode, the page id comes from the base item info, or is empty if that is
		// null. Quick mode picks the configured page id per business.
		if (!mQuickJwFlag) {
			String s="";
			if(mTdxBaseItemInfo!=null)
			{
				s = mTdxBaseItemInfo.GetSDXPageID();
			}
			JyCheckUpSdx(s, SdxParam(s));
		} else {
			if (mHostType == 0) {
				JyCheckUpSdx(mSdjyPtmrPageId, SdxParam(mSdjyPtmrPageId));
			} else if (mHostType == 1) {
				// 担保品买入操作检验
				if (mQzQrFlag.equals("TM_DBPMR")) {
					JyCheckUpSdx(mSdjyDbpmrPageId, SdxParam(mSdjyDbpmrPageId));
				}
				// 融资买入操作
				else if (mQzQrFlag.equals("TM_RZMR")) {

					JyCheckUpSdx(mSdjyRzmrPageId, SdxParam(mSdjyRzmrPageId));
				}
				// 融券卖出操作检验
				else if (mQzQrFlag.equals("TM_RQMC")) {
					JyCheckUpSdx(mSdjyRqmcPageId, SdxParam(mSdjyRqmcPageId));

				} else {
					// An unknown business in credit mode shows an error, and no check is started.
					tdxAppFuncs.getInstance().ToastTs("初始化错误,无法完成交易");
				}
			}
		}
	}

	// 构建交易校验参数
	private String SdxParam(String szPageid) {
		JSONObject theJsonParam = new JSONObject();
		try {
			theJsonParam.put("130", mTdxMmbz);
			theJsonParam.put("140", mstrZqdm);
			theJsonParam.put("391", mstrZqdm);
			theJsonParam.put("166", mWtTdxBjfs.mBjfsNo);
			theJsonParam.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");
			// Field 362 (page id) is added only in quick mode.
			if (mQuickJwFlag) {
				theJsonParam.put("362", szPageid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theJsonParam.toString();
	}
	
	//执行委托交易后, 执行查询合同后的一些操作
	public void AfterWtJy() {

		// 清空控件  
		CleanCtrl();
		// The quote is refreshed only when a code is set and not in quick mode.
		if (mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0 && !mQuickJwFlag) {
			// 重新请求当前代码行情
			mJyWtViewCtroller.ReqGghq178(mstrZqdm);
		}
	}

	//清空输入数据！
	protected void CleanCtrl() {
		if (mEditWtJg != null) {
			mEditWtJg.setText("");
		}
		if (mEditAWtSl != null) {
			mEditAWtSl.setText("");
		}
		if (mJyWtGgInfo2 != null) {
			mJyWtGgInfo2.CleanCont();
		}
		if (mCommGddm != null) {
			mCommGddm.setText("");
		}
		if (mTxtKm != null) {
			mKmsl = "";
			mTxtKm.setText("");
		}
		if (mTxtKy != null) {
			mTxtKy.setText("");
		}
		if (mTextGpmc != null) {
			mTextGpmc.setText("");
		}
	}
	

	//设置委托的单位
	private void SureJydw(String nJldw) {
		//股-0 手-1 张-2
		if(nJldw.equals("股"))
			mstrJydw=0;
		else if(nJldw.equals("手"))
			mstrJydw=1;
		else if(nJldw.equals("张"))
			mstrJydw=2;
	}
	//选择股票
	@Override
	public void SetChooesGpdm(int nSetCode)
	{
		// Cleared first so a stock without a matching class-40 entry is never treated as class 40.
		// The first entry whose market matches wins.
		mKcbcpFlag=false;
		// A negative set code skips both quote requests, but the base class is still notified.
		if(mJyWtViewCtroller != null&&nSetCode>=0)
		{
			if(mGpInfoList!=null)
			{
				for (int i = 0; i < mGpInfoList.size(); i++) 
				{
					V2JyWtBaseView2.QueryHqGpdmInfo gpInfo=mGpInfoList.get(i);
					if(gpInfo!=null&&gpInfo.mHqSc==nSetCode)
					{
						mCurQueryHqGpdmInfo=gpInfo;
						if(gpInfo.mZqlb==40)
						{
							mKcbcpFlag=true;
						}
						break;
					}
				}
			}
			mSetCode = nSetCode;
			mJyWtViewCtroller.ReqGghq102(mstrZqdm,""+nSetCode);
			mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);
		}
		super.SetChooesGpdm(nSetCode);
	}

	@Override
	public int OnQueryHqGpdmResult(String szFuncName, String szResult) 
	{
		//模糊匹配数据或者行情数据由行情接口返回
		if(szFuncName.equals("HQREQ_MPFINDSYMBOL"))
		{
			try{
				JSONArray jsonResult=new JSONArray(szResult);
				// With no candidates, the current mSetCode is reported back as the market.
				if(jsonResult==null||jsonResult.length()==0)
				{
					if(!mQuickJwFlag)
					{
						SendCallBackMsg(mstrZqdm,mstrZqmc,mSetCode+"");
						SetCurPange(1);
					}
					// Returns without passing the result to the base class.
					return 0;
				}
				V2JyWtBaseView2.QueryHqGpdmInfo info;
				//是否处理完成标志！
				boolean szEndProcessFlag=false;
				// Index entries are skipped. A match needs both code and name equal, and the
				// market taken from that entry is reported.
				for (int i = 0; i < jsonResult.length(); i++) 
				{
					//每一项数据
					String itemArray= (String) jsonResult.get(i);
					//一项数据展开
					JSONArray itemResult =new JSONArray(itemArray);
					//判断是否为指数
					if(!tdxStaticFuns.IsZs(itemResult.getString(1),itemResult.getInt(0)))
					{
						info=new V2JyWtBaseView2.QueryHqGpdmInfo();
						//市场
						info.mHqSc= itemResult.getInt(0);
						//代码
						info.mHqGpdm = itemResult.getString(1);
						//名称
						info.mHqGpdmmc = itemResult.getString(2);
						//找到了匹配数据，则设置结束标志为true!
						if(mstrZqdm.equals(info.mHqGpdm)&&mstrZqmc.equals(info.mHqGpdmmc))

						{
							szEndProcessFlag=true;
							if(!mQuickJwFlag)
							{
								SendCallBackMsg(mstrZqdm,mstrZqmc,info.mHqSc+"");
								SetCurPange(1);
							}
							break;
						}
					}
				}
				//处理结束
				if(szEndProcessFlag)
				{
					// Returns early only when a match was found. Otherwise the result still
					// reaches the base class.
					return 0;
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (szFuncName.equals("tdxGetCombHq")) {
			JSONObject object = null;
			try {
				object = new JSONObject(szResult);
				object.optJSONArray("ColID");
				JSONArray StkInfo = object.optJSONArray("StkInfo");

				// Only the first stock row is read. Columns 3 to 7 are close, last price, change
				// percent, limit up and limit down.
				JSONArray StkInfo2 = StkInfo.getJSONArray(0);
				String szClose = StkInfo2.optString(3);
				String szNow = StkInfo2.optString(4);
				String szZdf = StkInfo2.optString(5);
				String szZt=StkInfo2.optString(6);
				String szDt=StkInfo2.optString(7);
				mszZtjg=szZt;
				mszDtjg=szDt;
				mJyWtGgInfo2.SetZt(mszZtjg);
				mJyWtGgInfo2.SetDt(mszDtjg);
				mJyWtGgInfo2.SetZf(szZdf, mJyWtGgInfo2.GetRefValue(szNow, szClose));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return super.OnQueryHqGpdmResult(szFuncName, szResult);
	}
	
	@Override
	protected void onViewClick(View v) {
		super.onViewClick(v);
		
		if(mJyWtViewCtroller != null)
		{
			mJyWtViewCtroller.onViewClick(v);
		}
	}
	
	public void SettdxQuickExitListener(
			tdxQuickExitListener tdxquickexitlistener) {
		mtdxQuickExitListener = tdxquickexitlistener;
	}
	//退出V4JyXyWtView界面
	@Override
	public void ExitView()
	{
		super.ExitView();
	}
	@Override
	public void CleanViewData()
	{
		if(mEditWtJg != null){ mEditWtJg.setText(""); }
		if(mEditAWtSl != null){ mEditAWtSl.setText(""); }
		if(mEditGpdm != null){ mEditGpdm.setText(""); }
		if(mTextGpmc != null){ mTextGpmc.setText("");}
		if(mTxtKm != null){  mTxtKm.setText(""); }
		if(mTxtKy != null){mTxtKy.setText(""); }
		if(mJyWtGgInfo2 != null){mJyWtGgInfo2.CleanCont();}
		
		mszGzzktsToast = "0";
		mszKyzj= "";
		mstrZqdm= "";
		mszCxjg110 = "";
		
		// Quick mode keeps the base class data and clears only this view's fields.
		if(!mQuickJwFlag)
			super.CleanViewData();
	}
	@SuppressLint("ResourceAsColor")
	@TargetApi(11)
	private void SetPriceAnimation()
	{
		if(mEditWtJg != null)
		{
			// The animator set is created once and reused on later calls.
			if(mAnimSet == null)
				mAnimSet=new AnimatorSet();
		    // The background is transparent while the price scales from 1.2 to 1 over 500 ms. The
		    // default background is restored when the animation ends.
		    mEditWtJg.GetEditText().setBackgroundColor(Color.argb(0, 0, 0, 0));
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(
					mEditWtJg.GetEditText(),
					"scaleX", 1.2f,1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(
					mEditWtJg.GetEditText(),
					"scaleY", 1.2f,1f);
			
			mAnimSet.setDuration(500L);
		    mAnimSet.addListener(new AnimatorListenerAdapter(){

				@Override
				public void onAnimationStart(Animator animation) 
				{
				}
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					mEditWtJg.SetEditDefaultBackground();
				}
            	
            });
		    mAnimSet.playTogether(scaleX,scaleY);// 同时执行两个动画  
		    mAnimSet.start();
			
		}
	}
	

	@Override
	public int getCurZhlb() {
		// Returns -1 when no market info is loaded.
		return mScInfo2==null?-1:mScInfo2.mZhlb;
	}
	



	/**
	 * Holder for IPO fields. Strings default to empty and the account type to -1.
	 */
	class V4IpoGgInfo
	{
		String szZqdm="";
		String szZqmc="";
		String szZgdm="";
		String szFxJg="";
		String szSzed="";
		String szZdNum="";
		String szZgNum="";
		int szZhlb=-1;

		public V4IpoGgInfo(String theZqdm, String theZqmc, String theZgdm,String theFxJg, String theSzed,String theZdNum, String theZgNum,int theZhlb) {
			super();
			this.szZqdm = theZqdm;
			this.szZqmc = theZqmc;
			this.szZgdm = theZgdm;
			this.szFxJg = theFxJg;
			this.szSzed = theSzed;
			this.szZdNum = theZdNum;
			this.szZgNum = theZgNum;
			this.szZhlb=theZhlb;
		}
	}
}
