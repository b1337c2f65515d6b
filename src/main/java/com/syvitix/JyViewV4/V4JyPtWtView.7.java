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
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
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

public class V4JyPtWtView extends V2JyWtBaseViewPt {

    public interface tdxQuickExitListener {
        void onQuickExit();
    }

    public interface tdxJyWtView2ClickListener {
        void onClickGGInfoBack();
    }

    private V4JyWtViewCtroller mJyWtViewCtroller;

    private int mTdxMmbz; // 买卖标识
    private int mbIsBuy; // 是否为买入，0--买入
    private tdxBjfsMan.tdxBjfs mWtTdxBjfs;
    private tdxAdjustEdit mEditWtJg;
    private tdxAdjustEdit mEditAWtSl;
    private tdxJywtGgInfo2 mJyWtGgInfo2;
    private String  mstrZqdm;
    private String  mstrZqmc;
    private int mSetCode;
    private String mszZtjg;
    private String mszDtjg;
    private String mszCxjg110;
    private String SJWT;
    private String mszKyzj;
    private boolean mbLockJy;
    private int mstrJydw;

    private tdxZdyTextView  mTextGpmc;
    private tdxZdyTextView  mEditGpdm;
    private tdxZdyTextView  mTxtKy;
    private tdxZdyTextView  mTxtKm;
    private tdxZdyTextView mCommZkq;

    private boolean mQuickJwFlag;
    private tdxQuickExitListener mtdxQuickExitListener;

    private String  mKmsl;
    private AnimatorSet mAnimSet;
    private String mQzQrFlag;
    private int mSHGzbz;
    private int mSZGzbz;
    private String mszGzzktsToast;
    private int mPtJyCheckUpSdx;
    private int mRzbuyJyCheckUpSdx;
    private int mRqsellJyCheckUpSdx;
    private int mDbpbuyJyCheckUpSdx;
    private String mSdjyPtmrPageId;
    private String mSdjyDbpmrPageId;
    private String mSdjyRzmrPageId;
    private String mSdjyRqmcPageId;
    private int mIsXyZkq;
    private tdxV2JyUserInfo.XyZkqInfo mCurXyZkqInfo;
    private int mBuyJjKmDw;
    private boolean mKcbcpFlag;
    private ArrayList<V2JyWtBaseView2.QueryHqGpdmInfo> mGpInfoList;
    private V2JyWtBaseView2.QueryHqGpdmInfo mCurQueryHqGpdmInfo;
    private tdxScinfo2 mScInfo2;

    @Override
    public void OnWtjy(int nIsCheckUpSdx, tdxT2EEReuslt szSdxT2EEReuslt) {
        String szWtjg = mEditWtJg.getText().toString().trim();
        String szWtsl = mEditAWtSl.getText().toString().trim();

        // When the market info is valid and its flag is not -1, the entered quantity is multiplied
        // by 10 for a Shanghai (1) or Shenzhen (0) market whose own flag is 1, so "5" is sent as
        // "50". Any other market code leaves the quantity as entered.
        if (mScInfo2.isValidate() && mScInfo2.mGzbz != -1) {
            if (mScInfo2.mSc == 1) { // 上海
                if (mSHGzbz == 1) {
                    try {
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
            } else if (mScInfo2.mSc == 0) { // 深圳
                if (mSZGzbz == 1) {
                    try {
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

        //判断委托价格
        if (szWtjg.equals(SJWT)) {
            szWtjg = "1.000";
        }
        if (mKcbcpFlag) {
            if (mCurQueryHqGpdmInfo != null) {
                if (TextUtils.isEmpty(mCurQueryHqGpdmInfo.mParam) || !mCurQueryHqGpdmInfo.mParam.contains("1")) {
                    if (szWtjg.equals(SJWT)) {
                        szWtjg = "0.000";
                    }
                }
            }
        }

        // This blocks a repeated submit. The lock is set right after the dialog is shown, before
        // any request goes out.
        if (mbLockJy) {
            return;
        }

        // On the first pass (nIsCheckUpSdx == 0), a configured check runs instead of the order,
        // and the method returns. The order is only sent on a call with a nonzero nIsCheckUpSdx.
        if (mHostType == 0 && mPtJyCheckUpSdx == 1) {
            if (mbIsBuy == 0 && nIsCheckUpSdx == 0) {
                BaseCheckUpSdx();
                return;
            }
        } else if (mHostType == 1) {
            if (nIsCheckUpSdx == 0) {
                if (mQzQrFlag.equals("TM_DBPMR") && mDbpbuyJyCheckUpSdx == 1) {
                    BaseCheckUpSdx();
                    return;
                } else if (mQzQrFlag.equals("TM_RZMR") && mRzbuyJyCheckUpSdx == 1) {
                    BaseCheckUpSdx();
                    return;
                } else if (mQzQrFlag.equals("TM_RQMC") && mRqsellJyCheckUpSdx == 1) {
                    BaseCheckUpSdx();
                    return;
                }
            }
        }

        ShowJywtDialog();
        mbLockJy = true; //锁定交易控制

        String szJson = "";
        // These conditions match the check branch above, so the check result's order number is
        // attached only to orders that went through the check.
        if (mHostType == 0 && mPtJyCheckUpSdx == 1 && mbIsBuy == 0) {
            szJson = GettheJsonParam(szSdxT2EEReuslt);
        } else if (mHostType == 1) {
            if (mQzQrFlag.equals("TM_DBPMR") && mDbpbuyJyCheckUpSdx == 1) {
                szJson = GettheJsonParam(szSdxT2EEReuslt);
            } else if (mQzQrFlag.equals("TM_RZMR") && mRzbuyJyCheckUpSdx == 1) {
                szJson = GettheJsonParam(szSdxT2EEReuslt);
            } else if (mQzQrFlag.equals("TM_RQMC") && mRqsellJyCheckUpSdx == 1) {
                szJson = GettheJsonParam(szSdxT2EEReuslt);
            }
        }

        // For a buy of a code starting with "5198" with mBuyJjKmDw == 1, the quantity is scaled by
        // 0.01, so "100" becomes "1.0". The result is a decimal string, not an integer.
        if (mBuyJjKmDw == 1 && mbIsBuy == 0 && mstrZqdm.startsWith("5198") && mHostType == 0) {
            szWtsl = "" + tdxTransfersDataTypeUtil.GetParseInt(szWtsl) * 0.01;
        }

        // Credit orders of type TM_RQMC or TM_RZMR carry the selected Zkq number, or an empty one
        // if none is set. The return keeps the later branches from sending the same order again.
        if (mIsXyZkq == 1 && mQzQrFlag != null && (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_RZMR"))) {
            String stZkqNumber = "";
            if (mCurXyZkqInfo != null) {
                stZkqNumber = mCurXyZkqInfo.mstZkqNumber;
            }
            // A nonzero mstrJydw (hand or zhang) needs the extended request that carries the unit.
            // For shares (0), the plain request is used.
            if (mstrJydw != 0) {
                mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, mstrJydw, szJson.toString(), 1, stZkqNumber);
            } else {
                mJyWtViewCtroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, "", szJson.toString(), 1, stZkqNumber);
            }
            return;
        }

        // When the chosen market entry has category 40, the order goes through the 1384 request
        // instead of 202.
        if (!TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag) {
            mJyWtViewCtroller.ReqGpwt1384(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, szJson.toString(), 1);
            return;
        }

        if (mstrJydw != 0) {
            mJyWtViewCtroller.ReqGpwt202_extend(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, mstrJydw, szJson.toString(), 1, "");
        } else {
            mJyWtViewCtroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.mBjfsNo, "", szJson.toString(), 1, "");
        }
    }

    private String GettheJsonParam(tdxT2EEReuslt szSdxT2EEReuslt) {
        JSONObject theJsonParam = new JSONObject();
        String szType = "";
        String szOrderNo = "";
        // Type and order number are filled only when the check returned rows. Otherwise both keys
        // are sent with empty strings.
        if (szSdxT2EEReuslt != null && szSdxT2EEReuslt.mReturnNum > 0) {
            szType = "SDX.ORDER,";
            szOrderNo = szSdxT2EEReuslt.GetReturnItem("F1284");
        }
        try {
            theJsonParam.put("1217", szType);
            theJsonParam.put("1284", szOrderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theJsonParam.toString();
    }

    /**
     * Outside quick mode, the page ID comes from the item info, or is empty without it. In quick
     * mode, it is picked per host type and trade type from the configured IDs.
     */
    private void BaseCheckUpSdx() {
        if (mQuickJwFlag == false) {
            String szPageId = "";
            if (mTdxBaseItemInfo != null) {
                szPageId = mTdxBaseItemInfo.GetSDXPageID();
            }
            JyCheckUpSdx(szPageId, SdxParam(szPageId));
        } else {
            if (mHostType == 0) {
                JyCheckUpSdx(mSdjyPtmrPageId, SdxParam(mSdjyPtmrPageId));
            } else if (mHostType == 1) {
                if (mQzQrFlag.equals("TM_DBPMR")) {
                    JyCheckUpSdx(mSdjyDbpmrPageId, SdxParam(mSdjyDbpmrPageId));
                } else if (mQzQrFlag.equals("TM_RZMR")) {
                    JyCheckUpSdx(mSdjyRzmrPageId, SdxParam(mSdjyRzmrPageId));
                } else if (mQzQrFlag.equals("TM_RQMC")) {
                    JyCheckUpSdx(mSdjyRqmcPageId, SdxParam(mSdjyRqmcPageId));
                } else {
                    tdxAppFuncs.getInstance().ToastTs("初始化错误,无法完成交易");
                }
            }
        }
    }

    private String SdxParam(String szPageid) {
        JSONObject theJsonParam = new JSONObject();
        try {
            theJsonParam.put("130", mTdxMmbz);
            theJsonParam.put("140", mstrZqdm);
            theJsonParam.put("391", mstrZqdm);
            theJsonParam.put("166", mWtTdxBjfs.mBjfsNo);
            theJsonParam.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");
            // The page ID goes into the parameters only in quick mode.
            if (mQuickJwFlag == true)
                theJsonParam.put("362", szPageid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theJsonParam.toString();
    }

    /**
     * CleanCtrl keeps mstrZqdm, so the quote for the same code can be requested again. Quick mode
     * skips the reload.
     */
    public void AfterWtJy() {
        CleanCtrl();
        if (mJyWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0&&!mQuickJwFlag) {
            mJyWtViewCtroller.ReqGghq178(mstrZqdm);
        }
    }


    protected void CleanCtrl() { // 清除界面上的值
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

    /**
     * Units other than 股, 手 and 张 leave mstrJydw at its previous value.
     */
    private void SureJydw(String nJldw) {
        if (nJldw.equals("股")) {
            mstrJydw = 0;
        } else if (nJldw.equals("手")) {
            mstrJydw = 1;
        } else if (nJldw.equals("张")) {
            mstrJydw = 2;
        }
    }

    @Override
    public void SetChooesGpdm(int nSetCode) {
        // This is reset before the scan, so a market without a matching entry never keeps the flag
        // from an earlier choice. mCurQueryHqGpdmInfo, however, keeps its last value.
        mKcbcpFlag = false;
        // A negative set code sends no requests but is still passed to the base class.
        if (mJyWtViewCtroller != null && nSetCode >= 0) {
            if (mGpInfoList != null) {
                V2JyWtBaseView2.QueryHqGpdmInfo hqGpdmInfo;
                // Only the first entry whose market equals nSetCode is used.
                for (int i = 0; i < mGpInfoList.size(); i++) {
                    hqGpdmInfo = mGpInfoList.get(i);
                    if (hqGpdmInfo != null && hqGpdmInfo.mHqSc == nSetCode) {
                        mCurQueryHqGpdmInfo = hqGpdmInfo;
                        if (hqGpdmInfo.mZqlb == 40) {
                            mKcbcpFlag = true;
                        }
                        break;
                    }
                }
            }
            mSetCode = nSetCode;
            mJyWtViewCtroller.ReqGghq102(mstrZqdm, "" + nSetCode);
            mJyWtViewCtroller.QueryHqGpdm(mstrZqdm);// 查询个股信息
        }
        super.SetChooesGpdm(nSetCode);
    }

    @Override
    public int OnQueryHqGpdmResult(String szFuncName, String szResult) {
        if (szFuncName.equals("HQREQ_MPFINDSYMBOL")) {
            try {
                JSONArray jsonResult = new JSONArray(szResult);
                // With no result rows, the current code is passed on with the last chosen market,
                // and the base handler is skipped.
                if (jsonResult == null || jsonResult.length() == 0) {
                    if (!mQuickJwFlag) {
                        SendCallBackMsg(mstrZqdm, mstrZqmc, mSetCode + "");
                        SetCurPange(1);
                    }
                    return 0;
                }
                boolean szEndProcessFlag = false;
                for (int i = 0; i < jsonResult.length(); i++) {
                    Object object = jsonResult.get(i);
                    // Each element is itself a JSON array string of [market, code, name]. Index
                    // entries are skipped.
                    JSONArray getInfo = new JSONArray((String) object);
                    if (tdxStaticFuns.IsZs(getInfo.getString(1), getInfo.getInt(0)))
                        continue;
                    V2JyWtBaseView2.QueryHqGpdmInfo setInfo = new V2JyWtBaseView2.QueryHqGpdmInfo();
                    setInfo.mHqSc = getInfo.getInt(0);
                    setInfo.mHqGpdm = getInfo.getString(1);
                    setInfo.mHqGpdmmc = getInfo.getString(2);

                    // An entry counts as the current security only when both code and name match.
                    // Then the base handler is skipped. With no match, the base handler still
                    // runs.
                    if (mstrZqdm.equals(setInfo.mHqGpdm)
                            && mstrZqmc.equals(setInfo.mHqGpdmmc)) {
                        szEndProcessFlag = true;
                        if (!mQuickJwFlag) {
                            SendCallBackMsg(mstrZqdm, mstrZqmc, setInfo.mHqSc + "");
                            SetCurPange(1); // 返回到委托板块
                        }
                        break;
                    }
                }
                if (szEndProcessFlag == true) {
                    return 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szFuncName.equals("tdxGetCombHq")) {
            try {
                JSONObject object = new JSONObject(szResult);
                object.optJSONArray("ColID");
                JSONArray arrayStkInfo = object.optJSONArray("StkInfo");
                // Only the first row is read. By the variable names, columns 3 to 7 hold close,
                // now, change, limit-up and limit-down.
                JSONArray arrayStkInfo111 = arrayStkInfo.getJSONArray(0);
                String szClose = arrayStkInfo111.optString(3);
                String szNow = arrayStkInfo111.optString(4);
                String szZdf = arrayStkInfo111.optString(5);
                String szZt = arrayStkInfo111.optString(6);
                String szDt = arrayStkInfo111.optString(7);
                mszZtjg = szZt;
                mszDtjg = szDt;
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
        if (mJyWtViewCtroller != null) {
            mJyWtViewCtroller.onViewClick(v);
        }
    }

    public void SettdxQuickExitListener(tdxQuickExitListener QuickExitListener) {
        mtdxQuickExitListener = QuickExitListener;
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    @Override
    public void CleanViewData() {
        if (mEditWtJg != null) {
            mEditWtJg.setText("");
        }
        if (mEditAWtSl != null) {
            mEditAWtSl.setText("");
        }
        if (mEditGpdm != null) {
            mEditGpdm.setText("");
        }
        if (mTextGpmc != null) {
            mTextGpmc.setText("");
        }
        if (mTxtKm != null) {
            mTxtKm.setText("");
        }
        if (mTxtKy != null) {
            mTxtKy.setText("");
        }
        if (mJyWtGgInfo2 != null) {
            mJyWtGgInfo2.CleanCont();
        }
        mszGzzktsToast = "0";
        mszKyzj = "";
        mstrZqdm = "";
        mszCxjg110 = "";
        if (!mQuickJwFlag)
            super.CleanViewData();
    }

    class V4IpoGgInfo {
        String szZqdm = "";
        String szZqmc = "";
        String szZgdm = "";
        String szFxJg = "";
        String szSzed = "";
        String szZdNum = "";
        String szZgNum = "";
        int szZhlb = -1;

        public V4IpoGgInfo(String theZqdm, String theZqmc, String theZgdm, String theFxJg, String theSzed, String theZdNum, String theZgNum, int theZhlb) {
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

    @SuppressLint("ResourceAsColor")
    @TargetApi(11)
    private void SetPriceAnimation() {
        if (mEditWtJg == null) {
            return;
        }
        // The same AnimatorSet is reused for every call.
        if (mAnimSet == null) {
            mAnimSet = new AnimatorSet();
        }
        mEditWtJg.GetEditText().setBackgroundColor(Color.argb(0, 0, 0, 0));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleX", new float[]{1.2f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleY", new float[]{1.2f, 1.0f});
        mAnimSet.setDuration(500);
        mAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mEditWtJg.SetEditDefaultBackground();
            }
        });
        mAnimSet.playTogether(new Animator[]{scaleX, scaleY});
        mAnimSet.start();
    }

    @Override
    public void SetTdxZkq(tdxV2JyUserInfo.XyZkqInfo tdxZkq) {
        // The Zkq info is stored only when both the view and the info exist. The base class is
        // notified either way.
        if (mCommZkq != null && tdxZkq != null) {
            mCurXyZkqInfo = tdxZkq;
            mCommZkq.setText(tdxZkq.mstZkqParam);
        }
        super.SetTdxZkq(tdxZkq);
    }

    @Override
    public int getCurZhlb(){
        // Without market info, the account category is reported as -1.
        return mScInfo2==null?-1:mScInfo2.mZhlb;
    }
}
