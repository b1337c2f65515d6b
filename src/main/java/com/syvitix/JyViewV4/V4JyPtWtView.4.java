package com.syvitix.JyViewV4;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;

public class V4JyPtWtView extends V2JyWtBaseViewPt {
    private V4JyWtViewCtroller mJyWtViewCtroller;
    private int mbIsBuy;  // 买入还是卖出
    private int mTdxMmbz;  // 买卖标志
    private tdxBjfsMan.tdxBjfs mWtTdxBjfs; // 当前委托报价方式
    private boolean mbRzrqFlag;  // 是不是融资融券交易
    private V4JyWtViewCtroller.tdxRzrq mWtTdxRzrq;  // 融资融券
    private tdxAdjustEdit mEditWtJg;  // 委托编辑框
    private tdxAdjustEdit mEditAWtSl;  // 委托数量编辑框
    private tdxZdyTextView mCommBjfs; // 委托方式显示框
    private String mstrZqdm; // 当前委托的证券代码
    private int mSetCode;
    private String mszCxjg110;  // 当前查询价格
    private String mszKyzj; // 当前可用资金
    private String SJWT;  // 市价委托时显示的价格
    private tdxZdyTextView mLabelKm;
    private tdxZdyTextView mEditGpdm;  // 委托代码显示框
    private boolean mQuickJwFlag;  // 快捷交易标志
    private int mInitFunNo;
    private String mQzQrFlag;
    private int mGzHgFlag;  // 国债逆回购标志
    private String mWebToPrice;    // 外部传入的价格
    private String mWebToNum;      // 外部传入的委托数量
    private boolean mKcbcpFlag; // 科创板标志
    private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo;

    private tdxScinfo2 mScInfo2;

    @Override
    public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo nGdInfo) {
        // A null argument keeps the previous mGdInfo, but the parent is still called with null.
        if (nGdInfo != null) {
            mGdInfo = nGdInfo;
        }
        super.setCurGdInfo(nGdInfo);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void SetFromXxpkPrice(String price) {
        // A price picked from the quote panel fills the price box only in mode 0. The parent still
        // receives the price in every case.
        if (mEditWtJg != null && mWtTdxBjfs.mBjfsNo == 0 && price != null && price.length() > 0) {
            if(tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTJGANIMATION", 0) == 1)
                SetPriceAnimation();

            mEditWtJg.setText(price);
        }
        super.SetFromXxpkPrice(price);
    }

    @Override
    protected void SetCodeInfo(String szCode, int nRzrqFlag, int nSetCode) {
        mKcbcpFlag = false;
        // Only the buy side clears the account info before switching code.
        if (mbIsBuy == 0) mCurDMGdInfo = "";
        // 0 forces ordinary trading and 1 forces credit trading. Any other value keeps the current
        // mbRzrqFlag.
        if (nRzrqFlag == 0) {
            SetWtCodeInfo(szCode, false, nSetCode);
        } else if (nRzrqFlag == 1) {
            SetWtCodeInfo(szCode, true, nSetCode);
        } else {
            SetWtCodeInfo(szCode, mbRzrqFlag, nSetCode);
        }
        super.SetCodeInfo(szCode, nRzrqFlag, nSetCode);
    }

    private void SetWtCodeInfo(String szCode, boolean bRzrqflag, int nSetCode) {
        if (szCode != null) {
            CleanViewData();
            if (mHostType == 1) {
                mbRzrqFlag = bRzrqflag;
                // 信用交易
                if (mbRzrqFlag) {
                    if (mbIsBuy == 0) {
                        mWtTdxRzrq = mJyWtViewCtroller.GetCurBuyTdxRzrq(0);
                        // The final credit flag comes from the returned entry's mstrRzrqNo, not
                        // from the requested flag. The requested flag only picks the argument sent
                        // to the controller: 0 when credit is requested, 1 otherwise.
                        mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
                    } else {
                        mWtTdxRzrq = mJyWtViewCtroller.GetCurSellTdxRzrq(0);
                        mbRzrqFlag = mWtTdxRzrq.mstrRzrqNo;
                    }
                } else {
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
            if (mJyWtViewCtroller != null) {
                // Each new code resets the price mode to the default, but only when a controller
                // exists.
                mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
                mSetCode = nSetCode;
                mJyWtViewCtroller.ReqGghq178(mstrZqdm);
            }
        }
        // These two calls run even when szCode is null, so the labels and price mode are refreshed
        // anyway.
        InitCtrlInfo();
        ResetJyData();
    }

    /*
        科创板设置报价方式
    */
    public void initKcbBjfs(V2JyWtBaseView2.QueryHqGpdmInfo szGpInfo) {
        if (szGpInfo != null) {
            // Loads the order types from the queried security info into the price-mode list, then
            // refreshes the controller's 科创板 list. A null argument does nothing.
            tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().setJyAbBjfs(szGpInfo.mWtfs, szGpInfo.mWtfssm);
            mJyWtViewCtroller.SetListCurKcbBjfs();
        }
    }

    public void InitCtrlInfo() {
        if (mbIsBuy == 0) {
            if (mEditWtJg != null)
                mEditWtJg.setHint("买入价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("买入量");
            if (mBtnOkBig != null) {
                // A non-empty custom title wins over the default button labels whenever
                // mJyBtnHintTxtFlag is nonzero.
                if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
                    mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
                }else if (mHostType == 0) {
                mBtnOkBig.setText("买入");
                } else if (mHostType == 1) {
                    // In credit mode the button shows the entry's name, so mWtTdxRzrq must already
                    // be set.
                    if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRZMR"))
                        mBtnOkBig.setText("专项融资买入");
                    else
                        mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
                }
            }
            if (mLabelKm != null)
                mLabelKm.setText("可买");
        } else {
            if (mEditWtJg != null)
                mEditWtJg.setHint("卖出价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("卖出量");
            if (mBtnOkBig != null) {
                if(mJyBtnHintTxtFlag != 0 && mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)){
                    mBtnOkBig.setText(mTdxBaseItemInfo.mstrTitle);
                }else if (mHostType == 0) {
                    mBtnOkBig.setText("卖出");
                } else if (mHostType == 1) {
                    if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRQMC"))
                        mBtnOkBig.setText("专项融券卖出");
                    else
                        mBtnOkBig.setText(mWtTdxRzrq.mstrRzrqName);
                }
            }
            if (mLabelKm != null) {
                mLabelKm.setText("可卖");
            }
        }

    }

    @Override
    public void SetWtData(Bundle data) {
        if (data != null) {
            mstrZqdm = data.getString("zqdm");
            // "zqdm" takes precedence. "ZQCODE" is used when it is missing or empty.
            if( mstrZqdm == null || mstrZqdm.isEmpty() )
                mstrZqdm = data.getString("ZQCODE");
            mCurDMGdInfo = data.getString("GDDM");
            // Any failure reading "setcode" leaves -1, the same value used when the key is absent.
            try {
                mSetCode = data.getInt("setcode", -1);
            } catch (Exception e) {
                mSetCode = -1;
            }
            if (mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0)
                mJyWtViewCtroller.ReqGghq178(mstrZqdm);
        }
        super.SetWtData(data);
    }
    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            // A missing "mmflag" gives 0, which this class treats as a buy.
            mbIsBuy = data.getInt("mmflag");
            mstrZqdm = data.getString("zqdm");
            mCurDMGdInfo = data.getString("GDDM");
            if (mstrZqdm == null || mstrZqdm.isEmpty())
                mstrZqdm = data.getString("ZQCODE");

            try {
                mSetCode = data.getInt("setcode", -1);
            } catch (Exception e) {
                mSetCode = -1;
            }
            mbRzrqFlag = data.getBoolean("rzrqflag", false);
            mQuickJwFlag = data.getBoolean("sdjy", false);
            // For credit accounts, the function flag is first derived from the margin flag and the
            // direction. A non-empty Funid below overrides it.
            if (mHostType == 1) {
                if (mbRzrqFlag) {
                    if (mbIsBuy == 1)
                        mQzQrFlag = "TM_RQMC";
                    else
                        mQzQrFlag = "TM_RZMR";
                } else {
                    if (mbIsBuy == 1) {
                        mQzQrFlag = "TM_DBPMC";
                    } else {
                        mQzQrFlag = "TM_DBPMR";
                    }
                }
            }
            mWebToPrice = data.getString("WebToPricae");
            mWebToNum = data.getString("WebToNum");
        }
        if (mTdxBaseItemInfo != null) {
            String szFunid = mTdxBaseItemInfo.getRunParamValue("Funid");
            // An unrecognised Funid leaves both mInitFunNo and mQzQrFlag unchanged.
            if (szFunid != null && !szFunid.isEmpty()) {
                if (szFunid.equals("TM_RZMR")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_RZMR";
                } else if (szFunid.equals("TM_RQMC")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_RQMC";
                } else if (szFunid.equals("TM_DBPMR")) {
                    mInitFunNo = 1;
                    mQzQrFlag = "TM_DBPMR";
                } else if (szFunid.equals("TM_DBPMC")) {
                    mInitFunNo = 1;
                    mQzQrFlag = "TM_DBPMC";
                } else if (szFunid.equals("TM_ZXRZMR")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_ZXRZMR";
                } else if (szFunid.equals("TM_ZXRQMC")) {
                    mInitFunNo = 0;
                    mQzQrFlag = "TM_ZXRQMC";
                }
            }
        }

        ResetJyData();
    }

    @Override
    public void tdxUnActivity() {
        // In quick trading mode the keyboard stays visible across activation changes.
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
                && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
        if (mEditAWtSl != null) {
            // Clears any error mark on the quantity box when the view is left.
            mEditAWtSl.SetErrorEditText(null, -1);
        }
        super.tdxUnActivity();
    }

    @Override
    public void tdxActivity() {
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
                && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow() && !mQuickJwFlag) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
        super.tdxActivity();
    }

    public void ResetJyData() {
        if (mWtTdxBjfs == null)  // 未设置时取默认的委托报价方式
            mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
        if (mCommBjfs != null)
            mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
        // Per the existing comments, mBjfsNo 0 and 10 are limit modes and every other value is a
        // market mode.
        if (mWtTdxBjfs.mBjfsNo != 0 && mWtTdxBjfs.mBjfsNo != 10)  // 其他，市价
        {
            if (mbIsBuy == 0) {
                mTdxMmbz = 67;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        // The credit-account codes are the same in the market and limit branches.
                        // Only the ordinary codes differ. For example, a buy with mHostType 1 and
                        // no margin gives 15 in both modes, while mHostType 0 gives 67 for market
                        // and 0 for limit.
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRZMR"))
                            mTdxMmbz = 23;
                        else
                            mTdxMmbz = 69;
                    } else
                        mTdxMmbz = 15;
                }
            } else {
                mTdxMmbz = 68;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRQMC"))
                            mTdxMmbz = 24;
                        else
                            mTdxMmbz = 70;
                    } else
                        mTdxMmbz = 16; // 信用卖出
                }
            }

            if (mEditWtJg != null) {
                // For a market order on a 科创板 code whose mParam contains "1", the price box is
                // cleared and stays editable for a protective limit price. In every other market
                // case it shows SJWT and is locked.
                if(!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag == true && mCurQueryHqGpdmInfo != null
                        && !TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam)
                        && mCurQueryHqGpdmInfo.mParam.contains("1"))
                {
                    mEditWtJg.setText("");
                    mEditWtJg.setHint("请输入保护限价");
                    mEditWtJg.SetEnableCtrl(true);
                    mEditWtJg.SetProhibitEdit(true);
                }else {
                    mEditWtJg.setText(SJWT);
                    // The keyboard is hidden because the price box is about to be disabled.
                    if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
                            && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
                        tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
                    }
                    mEditWtJg.SetEnableCtrl(false);
                    mEditWtJg.SetProhibitEdit(false);
                }
                // In quick trading mode the existing text colour is kept.
                if (!mQuickJwFlag) {
                    mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
                }
            }
        } else// 限价
        {
            if (mbIsBuy == 0) {
                mTdxMmbz = 0;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRZMR"))
                            mTdxMmbz = 23;
                        else
                            mTdxMmbz = 69;
                    } else
                        mTdxMmbz = 15;
                }
                //科创买入
                if(TextUtils.isEmpty(mstrZqdm) == false && mKcbcpFlag == true
                        && mWtTdxBjfs.mBjfsNo == 10)
                    mTdxMmbz = 102;
            } else {
                mTdxMmbz = 1;
                //信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        if (mQzQrFlag != null && mQzQrFlag.equals("TM_ZXRQMC"))
                            mTdxMmbz = 24;
                        else
                            mTdxMmbz = 70;
                    } else
                        mTdxMmbz = 16; // 信用卖出
                }
                //科创卖出
                if(TextUtils.isEmpty(mstrZqdm) == false && mKcbcpFlag == true
                        && mWtTdxBjfs.mBjfsNo == 10)
                    mTdxMmbz = 103;
            }
            if (mEditWtJg != null) {
                // In limit mode the box is loaded with the last queried price and made editable.
                mEditWtJg.setText(mszCxjg110);
                mEditWtJg.SetEnableCtrl(true);
                mEditWtJg.SetProhibitEdit(true);
                if (!mQuickJwFlag) {
                    mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
                }
            }
        }
    }

    @Override
    public void SetTdxBjfs(tdxBjfsMan.tdxBjfs tdxBjfs) {
        if (tdxBjfs != null) {
            mWtTdxBjfs = tdxBjfs;
        }
        ResetJyData();
        if (mJyWtViewCtroller != null) {
            if (mEditGpdm != null) {
                // Stops before any request when the code box is empty or shows the placeholder.
                // ResetJyData has already run by then. If mEditGpdm is null, this check is
                // skipped.
                if (mEditGpdm.getText() == null)
                    return;
                String szGpdm = mEditGpdm.getText().toString().trim();
                if (szGpdm.length() == 0 || szGpdm.equals("请输入代码"))
                    return;
            }
            if (!mKcbcpFlag) {
                if (mHostType == 1) {
                    // A credit-account sell with code 16 queries holdings through 1114 instead of
                    // computing a sellable amount.
                    if (mTdxMmbz == 16) {
                        mJyWtViewCtroller.ReqJsCx(1114, "gfcx_1114", null);
                    } else {
                        mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
                    }
                } else {
                    // For mGzbz 3, a buy sends flag 1 and a sell sends 0. mGzHgFlag 1 swaps the
                    // two.
                    if (mScInfo2.mGzbz == 3) {
                        if (mbIsBuy == 0) {
                            int szMmbz = 1;
                            if (mGzHgFlag == 1) szMmbz = 0;
                            mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0);
                        } else {
                            int szMmbz = 0;
                            if (mGzHgFlag == 1) szMmbz = 1;
                            mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0);
                        }
                    } else {
                        if (mbIsBuy == 0)
                            mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
                        else
                            mJyWtViewCtroller.ReqJsCx(1114, "gfcx_1114", null);
                    }
                }
            }else {
                String queryWtfs = null;
                // Only limit modes send the queried price. Market modes send null.
                if(mWtTdxBjfs.mBjfsNo == 0 || mWtTdxBjfs.mBjfsNo == 10)
                    queryWtfs = mszCxjg110;

                mJyWtViewCtroller.ReqZqxx1386(mstrZqdm, mWtTdxBjfs.mBjfsNo, mTdxMmbz,queryWtfs, null, 1, null);
            }
        }
    }

    public void SetTdxRzrq(V4JyWtViewCtroller.tdxRzrq ntdxRzrq) {
        if (ntdxRzrq != null) {
            mWtTdxRzrq = ntdxRzrq;
        }
        mbRzrqFlag = ntdxRzrq.mstrRzrqNo;
        ResetJyData();
        AfterWtJy();
    }

    // 是否为列表中的国债逆回购代码
    public boolean checkSpecialGz(String gpdm) {
        // Only exact matches count. A null code throws NullPointerException.
        return gpdm.equals("204001") || gpdm.equals("204002") || gpdm.equals("131810") || gpdm.equals("131811")
                || gpdm.equals("204003") || gpdm.equals("131800") || gpdm.equals("204004") || gpdm.equals("131809")
                || gpdm.equals("204007") || gpdm.equals("131801") || gpdm.equals("204014") || gpdm.equals("131802")
                || gpdm.equals("204028") || gpdm.equals("131803") || gpdm.equals("204091") || gpdm.equals("131805")
                || gpdm.equals("204182") || gpdm.equals("131806") || gpdm.equals("202001") || gpdm.equals("202003")
                || gpdm.equals("202007");
    }
}
