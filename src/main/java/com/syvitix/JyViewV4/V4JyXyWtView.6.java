package com.syvitix.JyViewV4;
import android.os.Handler;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.JyViewV3.V2JyWtBaseViewXy;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.text.DecimalFormat;

public class V4JyXyWtView extends V2JyWtBaseViewXy
	   {
    public static interface tdxJyWtView2ClickListener {
	   void onClickGGInfoBack();
    }

    private V4JyWtViewXyCtroller mJyWtViewCtroller;		// 总控制器的引用

    private String mstrZqdm;			//交易证券代码
    private String mstrZqmc;			//交易证券名称
    private String mszKyzj;				//交易可用资金
    private String mszZtjg;
    private String mszDtjg;
    private String mszCxjg110;
    private String mstrCheckRisk;

    private int mCheckRiskFlag;
    private int mTsfxOpen;
    private int mTdxMmbz;				//买卖方向
    private int mbIsBuy;				//买卖标志

    private tdxZdyTextView mEditGpdm;
    private tdxAdjustEdit mEditWtJg;		//委托价格
    private tdxAdjustEdit mEditAWtSl;		//委托数量
    private tdxBjfsMan.tdxBjfs mWtTdxBjfs;			//报价方式
    private boolean mQuickJwFlag;
    private String mKmsl;
    private int mTstsXxfs;
    private int mPtJySellKmQunry;
    private int mSHGZBddw;
    private int mSZGZBddw;
    private int mSHKmsl;
    private int mSZKmsl;
    private int mGzHgFlag;
    private boolean mKcbcpFlag;

    private Handler mQueryHqGpdmHandler;
    private tdxScinfo2 mScInfo2;

    private tdxJyWtView2ClickListener mJyWtViewClickListener;

    @Override
    public void switchGddm110(int sendFlag) {
		if (mHostType == 1) {
			// For mTdxMmbz 16 with mPtJySellKmQunry 0 this sends query 1114 instead of the
			// quantity request. sendFlag 1 selects the "_1" send mark.
			if (mTdxMmbz == 16) {
				if (mPtJySellKmQunry == 0) {
					String szSendMark = "gfcx_1114";
					if (sendFlag == 1) {
						szSendMark = "gfcx_1114_1";
					}
					mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null, 1);
				} else {
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
				}
			} else {
				mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
			}
		} else {
			if (mScInfo2.mGzbz == 3) {//融资融券
				int szMmbz = 0;				//买卖标志
				// The buy side sends szMmbz 1 and the sell side 0. mGzHgFlag 1 swaps them. The buy
				// side passes 0 and the sell side -1.
				if (mbIsBuy == 0) {
					szMmbz = 1;
					if (mGzHgFlag == 1) {
						szMmbz = 0;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0, 1);
				} else {
					szMmbz = 0;
					if (mGzHgFlag == 1) {
						szMmbz = 1;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0, 1);
				}
			} else {
				if (mbIsBuy == 0) {
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
				} else {
					if (mPtJySellKmQunry == 0) {
						String szSendMark = "gfcx_1114";
						if (sendFlag == 1) {
							szSendMark = "gfcx_1114_1";
						}
						mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null);
					} else {
						mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
					}
				}
			}
		}
    }

    /**
     * For mHostType other than 0, or mHostType 0 with mGzbz -1, this returns the stored mKmsl and
     * ignores strKmsl. Otherwise it rescales by market: mSc 1 uses the SH flags and mSc 0 the SZ
     * flags.
     */
    private String exchangeableBase(String strKmsl) {
		if (mHostType == 0) {
			if (mScInfo2.mGzbz == -1) {
				return mKmsl;
			}
		} else {
			return mKmsl;
		}
		if (mScInfo2.mSc == 1) {
			if (mSHKmsl == 1) {
				if (mSHGZBddw == 1) {
					mKmsl = strKmsl;
				} else if (mSHGZBddw == 0) {
					try {
						// Example: "25" becomes "250". Input that is not an integer, such as
						// "12.5" or null, gives "0".
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() * 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				}
			} else if (mSHKmsl == 0) {
				if (mSHGZBddw == 1) {
					try {
						// Integer division truncates, so "25" becomes "2". Flag pairs not covered
						// here leave mKmsl unchanged.
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() / 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				} else if (mSHGZBddw == 0) {
					mKmsl = strKmsl;
				}
			}
		}
		if (mScInfo2.mSc == 0) {
			if (mSZKmsl == 1) {
				if (mSZGZBddw == 1) {
					mKmsl = strKmsl;
				} else if (mSZGZBddw == 0) {
					try {
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() * 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				}
			} else if (mSZKmsl == 0) {
				if (mSZGZBddw == 1) {
					try {
						mKmsl = "" + Integer.valueOf(strKmsl).intValue() / 10;
					} catch (Exception e) {
						mKmsl = "0";
					}
				} else if (mSZGZBddw == 0) {
					mKmsl = strKmsl;
				}
			}
		}
		return mKmsl;
	}

    /**
     * Any count other than 2 gives three decimals. "###" has no forced integer digit, so 0.5
     * formats as ".50".
     */
    public DecimalFormat GetFormatGzDataXsws(int nXsws) {
		DecimalFormat df;
		switch (nXsws) {
			case 2:
				df = new DecimalFormat("###.00");
				break;
			case 3:
				df = new DecimalFormat("###.000");
				break;
			default:
				df = new DecimalFormat("###.000");
				break;
		}
		return df;
	}

    @Override
    public void BtnWtSubmitBack(String szSendMark,String szResult)
		   {
		if(mQuickJwFlag){
			  this.showQuickJySubmitFeekBackDialog(szResult,false);
		  }else{
			  tdxMessageBox(szResult);
		  }
			  // The parent handler runs after the result is shown, in both quick and normal mode.
			  super.BtnWtSubmitBack(szSendMark,szResult);
	   }

    public void SetTdxJyWtView2ClickListener(tdxJyWtView2ClickListener l) {
		mJyWtViewClickListener = l;
    }

    //点击委托交易前的检测,显示对话框用代码
    public String ClickEnter(boolean showDialog, boolean showTsfx)
		   {
		String szReturn = "";
		//获取委托价格
		String szWtjg = mEditWtJg.getText().toString().trim();
		//获取委托数量
		String szWtsl = mEditAWtSl.getText().toString().trim();

		if(mEditGpdm.getText() == null)
		{
			this.ToastTs("请输入股票代码");
			return szReturn;
		}
		String szGpdm = mEditGpdm.getText().toString().trim();
		
		if(szGpdm.length() == 0 || szGpdm.equals("请输入代码")){
			this.ToastTs("请输入股票代码");
			return szReturn;
		}

		if (szWtjg.length() == 0) {
			ToastTs("请输入委托价格");
			return szReturn;
		}
		if (szWtsl.length() == 0) {
			ToastTs("请输入委托数量");
			return szReturn;
		}

		if (mWtTdxBjfs.mBjfsNo == 0) {
			try {
				double dWtjg = Double.parseDouble(szWtjg);
				if (dWtjg < 0.0001) {
					this.tdxMessageBox("输入的交易价格无效");
					return szReturn;
				}
			} catch (Exception e) {
				this.tdxMessageBox("输入的交易价格无效");
				e.printStackTrace();
				return szReturn;
			}
		}

		if (!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag) {//科创板产品
			try {
				// This check applies to every quote method, not only mBjfsNo 0.
				if ((tdxTransfersDataTypeUtil.GetParseFloat(szWtjg)).floatValue() < 0.0001) {
					this.tdxMessageBox("输入的交易价格无效");
					return szReturn;
				}
			} catch (Exception e) {
				this.tdxMessageBox("输入的交易价格无效");
				e.printStackTrace();
				return szReturn;
			}
		}

		int iValue = 0;
		if (szWtsl != null && !szWtsl.isEmpty()) {
			try {
				// The quantity is parsed as a double and then truncated. "0.5" becomes 0, so it is
				// rejected and the field is cleared.
				iValue = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
				if (iValue <= 0) {
					ToastTs("委托数量必须大于0,请重新输入");
					if (mEditAWtSl != null) {
						mEditAWtSl.setText("");
					}
					return szReturn;
				}
			} catch (Exception e) {
				ToastTs("委托数量异常,请重新输入");	// 出现数量异常情况提醒
				if (mEditAWtSl != null) {
					mEditAWtSl.setText("");
				}
				return szReturn;
			}
		}

		// Risk checks run only for a buy with mTsfxOpen 1 and showTsfx set.
		if (mTsfxOpen == 1 && mbIsBuy == 0 && showTsfx) {//需要增加风险签约校验,同时是买入委托
			if (mTstsXxfs == 1) {
				// If TSFXXYQS is nonzero, flag 2 skips this prompt. It then reaches the last
				// branch below and shows mstrCheckRisk if that text is present.
				if (mCheckRiskFlag == 2) {
					if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS",
							0) == 0) {
						tdxMessageBox(12, "提示", mstrCheckRisk, "取消",
								"签约开通");
						return szReturn;
					}
				}

				if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3)
				{
					tdxMessageBox(13, "提示", mstrCheckRisk, "确定", "取消");
					return szReturn;
				} else if (mCheckRiskFlag == 0) {
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0) {
						this.mQueryHqGpdmHandler.sendEmptyMessageDelayed(2, 100);
					}
				} else {
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0) {
						tdxMessageBox(mstrCheckRisk);
						return szReturn;
					}
				}
			} else {
				if (mCheckRiskFlag == 2 || mCheckRiskFlag == 4)
				{
					tdxMessageBox(mstrCheckRisk);
					return szReturn;
				}
			}
		}

		//是否确认股东代码是否有误
		String szQrTs = "如果股东代码有误，请选择正确的股东代码。\r\n";

		//判断委托价格是否超出涨跌停范围
		if (mWtTdxBjfs.mBjfsNo == 0 && mScInfo2.isValidate()
				&& mScInfo2.mGzbz == -1)//非融资融券买卖
		{
			try {
				float ZtJg = Float.parseFloat(mszZtjg);
				float DtJg = Float.parseFloat(mszDtjg);

				//涨停和跌停价的判断
				if (ZtJg < Float.parseFloat(szWtjg) && ZtJg > 0.0001f) {
					szQrTs += "委托价格高于涨停价，交易可能不成功。";
					szWtjg = szWtjg + " " + this.szJgExpToast;
				}

				if (Float.parseFloat(szWtjg) < DtJg && DtJg > 0.0001f) {
					szQrTs += "委托价格低于跌停价，交易可能不成功。";
					szWtjg = szWtjg + " " + this.szJgExpToast;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		String szMmfx = "ERR!";
		if (mTdxMmbz == 0) {
			szMmfx = "限价买入";
		} else if (mTdxMmbz == 1) {
			szMmfx = "限价卖出";
		} else if (mTdxMmbz == 67) {
			szMmfx = "市价买入";
		} else if (mTdxMmbz == 68) {
			szMmfx = "市价卖出";
		} else if (mTdxMmbz == 69) {
			szMmfx = "融资买入";
		} else if (mTdxMmbz == 15)//普通担保品买入15
		{
			if (this.mTdxBaseItemInfo != null && !TextUtils.isEmpty(
					this.mTdxBaseItemInfo.mstrTitle))//根据Title显示
			{
				szMmfx = this.mTdxBaseItemInfo.mstrTitle;
			} else {
				szMmfx = "担保品买入";
			}
		} else if (mTdxMmbz == 70) {
			szMmfx = "融券卖出";
		} else if (mTdxMmbz == 16)//普通担保品卖出
		{
			if (this.mTdxBaseItemInfo != null && !TextUtils.isEmpty(
					this.mTdxBaseItemInfo.mstrTitle))//根据Title显示
			{
				szMmfx = this.mTdxBaseItemInfo.mstrTitle;
			} else {
				szMmfx = "担保品卖出";
			}
		} else if (mTdxMmbz == 23)//专项融资买入
		{
			szMmfx = "专项融资买入";
		} else if (mTdxMmbz == 24)//专项融券卖出
		{
			szMmfx = "专项融券卖出";
		}

		// For mHostType 0 the label from the table above is replaced by a plain buy or sell label.
		// Values of mTdxMmbz not in the table keep "ERR!" otherwise.
		if (mHostType == 0) {
			if (mbIsBuy == 0) {//买入
				szMmfx = "买入";
				if (mScInfo2.mGzbz == 3) {
					szMmfx = "融资";
				}
			} else //卖出
			{
				szMmfx = "卖出";
				if (mScInfo2.mGzbz == 3) {
					szMmfx = "融券";
				}
			}
		}

		String szJldw = "";
		if (mScInfo2.isValidate()) {
			szJldw = mScInfo2.mstrJldw;
		}
		String szCnJldw = "";
		// The upper-case Chinese quantity is added only when mJyQrkSlCn is nonzero.
		if (mJyQrkSlCn != 0) {
			szCnJldw = " ( " + this.cnUpperCaser(szWtsl) + szJldw + " )";
		}
		szReturn = "操作类别：\r\r" + szMmfx + "\r\n\r\n证券代码：\r\r"
				+ mstrZqmc + "  " + mstrZqdm + "\r\n\r\n委托价格：\r\r" + szWtjg
				+ "\r\n\r\n委托数量：\r\r" + szWtsl + szJldw + szCnJldw
				+ "\r\n\r\n报价方式：\r\r" + mWtTdxBjfs.mstrBjfsDes + "\r\n\r\n"
				+ szQrTs;

		if (showDialog) {
			ShowViewEditDialog("请确认以下信息", szReturn, "取消", "确认");
		}
		return szReturn;
    }

    public Boolean OnIsQuickJy() {
		return mQuickJwFlag;
    }

    @Override
    public void OnWtjy()
		   {
		OnWtjy(0, null);
	   }

}
