/*
 * Controller for credit buy-to-repay trades. It reads the code, price, account and account type
 * from the view through GetJavaViewInfo, builds parameters with Param and sends them with
 * SendJyReq under direction 71. The current quote mode decides whether a price is sent. That mode
 * is chosen from mCurBjfsList, which starts with only the default mode and is replaced per market
 * by SetListCurABBjfs. The latest 102 answer is kept for GetScinfo2, and the contract number from
 * setMqhqWtbh goes out with each order.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.View;

import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 信用买券还券 (及专项买券还券) 界面的控制器: 证券行情 (102), 可买 (110), 应还数量 (1124),
 * 买券还券委托 (202, 指定合约或系统自动顺序还券), 以及报价方式的选择 (控件0x2003);
 * 买卖标志为 71, 界面的值经 GetJavaViewInfo 取得
 */
public class V2JyXyMqhqCtroller extends V2JyViewCtroller {
    private static final int ID_COMMBJFS = 0x2003;
    private static final String MMBZ_MQHQ = "71";

    private static final int INFOTYPE_GPCODE = 1;
    private static final int INFOTYPE_WTJG = 3;
    private static final int INFOTYPE_GDDM = 7;
    private static final int INFOTYPE_ZHLB = 8;

    private final V2JyXyMqhqView mMqhqView;
    private JIXCommon mSccx102 = null;
    private List<tdxBjfsMan.tdxBjfs> mCurBjfsList = new ArrayList<>();
    private tdxBjfsMan.tdxBjfs mCurTdxBjfs;
    private String mszWtbh = "";

    public V2JyXyMqhqCtroller(Context context, V2JyBaseView view) {
        super(context, view);
        mbWtErrAsAns = true;
        // The cast needs the view to be a V2JyXyMqhqView; any other view throws ClassCastException
        // at construction.
        mMqhqView = (V2JyXyMqhqView) view;
        mCurTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
        // The list starts with only the default mode, so the chooser stays closed until
        // SetListCurABBjfs loads at least two modes.
        mCurBjfsList.add(mCurTdxBjfs);
    }

    // 限价时为界面的价格, 市价时不送价格
    private String GetWtjg() {
        // Mode number 0 sends the view's price; any other mode sends an empty price.
        return mCurTdxBjfs.mBjfsNo == 0 ? mMqhqView.GetJavaViewInfo(INFOTYPE_WTJG) : "";
    }

    public void ReqGghq102(String szCode) {
        SendJyReq("102", Param("140", szCode), "sccx_102", false);
    }

    /**
     * 当前证券的应还数量 (应答字段370)
     */
    public void ReqMqhq_yhsl1124() {
        String szCode = mMqhqView.GetJavaViewInfo(INFOTYPE_GPCODE);
        // Without a code, no request is sent.
        if (szCode == null || szCode.isEmpty())
            return;
        SendJyReq("1124", Param("140", szCode, "130", MMBZ_MQHQ), "mqhqyhslcx", false);
    }

    /**
     * 可买数量 (应答字段201)
     */
    public void ReqXyMqhq_110(String szRunTag) {
        String szCode = mMqhqView.GetJavaViewInfo(INFOTYPE_GPCODE);
        if (szCode == null || szCode.isEmpty())
            return;
        SendJyReq("110", Param("140", szCode, "145", GetWtjg(), "130", MMBZ_MQHQ, "166", mCurTdxBjfs.mBjfsNo), "mqhq", false);
    }

    /**
     * 买券还券委托: 759 为指定的合约编号, 空为系统自动顺序还券
     */
    public void ReqXyMqhq_202(String szWtsl, String szRunTag) {
        // Unlike ReqXyMqhq_110, this does not check for an empty code; all view values are read at
        // send time.
        SendJyReq("202", Param("140", mMqhqView.GetJavaViewInfo(INFOTYPE_GPCODE), "145", GetWtjg(), "144", szWtsl,
                "130", MMBZ_MQHQ, "166", mCurTdxBjfs.mBjfsNo, "759", mszWtbh,
                "123", mMqhqView.GetJavaViewInfo(INFOTYPE_GDDM), "125", mMqhqView.GetJavaViewInfo(INFOTYPE_ZHLB)),
                "mqhq202", true);
    }

    public void setMqhqWtbh(String szWtbh) {
        // Null is stored as empty, which the order sends as the automatic repayment case.
        mszWtbh = szWtbh == null ? "" : szWtbh;
    }

    @Override
    protected void OnJyAns(String szTag, JIXCommon theJIXComm) {
        // Only the 102 answer is kept, and each new one replaces the last.
        if ("sccx_102".equals(szTag))
            mSccx102 = theJIXComm;
    }

    /**
     * 最近一次102应答中的证券的市场信息 (tdxScinfo2 的JSON), 不是该证券时为空串
     */
    public String GetScinfo2(String szZqmc, String szZqdm, int nScflag) {
        if (mSccx102 == null || szZqdm == null)
            return "";
        // The stored answer is moved back to its first row on every call and then checked against
        // szZqdm, so an answer for an earlier code yields an empty string.
        mSccx102.MoveToFirst();
        if (!szZqdm.equals(mSccx102.GetItemValueFromID(140)))
            return "";
        String szPrice = mSccx102.GetItemValueFromID(946);
        // Falls back to field 949 when field 946 is empty.
        if (szPrice.isEmpty())
            szPrice = mSccx102.GetItemValueFromID(949);
        // Counts decimals from the price text: "12.345" gives 3, and text with no dot, including
        // an empty price, gives 2.
        int nXs = szPrice.contains(".") ? szPrice.length() - szPrice.indexOf('.') - 1 : 2;
        // Only the market flag comes from the arguments and the account type from the answer;
        // every other key has a fixed value.
        return Param("sc", nScflag, "zhlb", mSccx102.GetItemLongValueFromID(125), "gzbz", -1, "xs", nXs,
                "xsdw", 100, "bz", 0, "jldw", "股").toString();
    }

    /**
     * 涨停 (nFlag 1) 或跌停 (nFlag 0) 价: 昨收上下10%, 创业板 (300) 与科创板 (688) 20%, 按 nXs 位小数四舍五入
     */
    public String GetTPPrice(String szZqmc, String szZqdm, int nScflag, String szZsj, int nFlag, int nXs) {
        BigDecimal theZsj;
        try {
            // A null or non-numeric close price gives an empty string, and so does a price of zero
            // or less.
            theZsj = new BigDecimal(szZsj.trim());
        } catch (Exception e) {
            return "";
        }
        if (theZsj.signum() <= 0)
            return "";
        boolean bCyKc = szZqdm != null && (szZqdm.startsWith("300") || szZqdm.startsWith("688"));
        // Example: close 10.00 on a plain code with nFlag 1 and nXs 2 gives 10.00 × 1.1 = 11.00; a
        // 300 code with nFlag 0 gives × 0.8 = 8.00.
        String szRate = nFlag == 1 ? (bCyKc ? "1.2" : "1.1") : (bCyKc ? "0.8" : "0.9");
        // A negative nXs is treated as 0 places, and toPlainString keeps the result out of
        // exponent form.
        return theZsj.multiply(new BigDecimal(szRate)).setScale(Math.max(nXs, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public tdxBjfsMan.tdxBjfs GetCurTdxBjfs() {
        return mCurTdxBjfs;
    }

    /**
     * 市场 nSetCode (1 上海, 0 深圳) 的报价方式
     */
    public void SetListCurABBjfs(int nSetCode) {
        mCurBjfsList = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetAbBjfsList(nSetCode);
    }

    /**
     * 按编号选当前报价方式, 列表中没有时为限价
     */
    public void SetTdxBjfs(int nBjfsNo) {
        // Resetting to the default first means an unmatched number never keeps the previous mode.
        mCurTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
        for (tdxBjfsMan.tdxBjfs theBjfs : mCurBjfsList) {
            if (theBjfs.mBjfsNo == nBjfsNo) {
                mCurTdxBjfs = theBjfs;
                break;
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        // Ignored for other controls or when fewer than two modes are available.
        if (view.getId() != ID_COMMBJFS || mCurBjfsList.size() < 2)
            return;
        ShowBjfsChooser(mCurBjfsList, theBjfs -> {
            // The chosen mode is stored before the view is told, so GetWtjg and any later requests
            // use it.
            mCurTdxBjfs = theBjfs;
            mMqhqView.SetTdxBjfs(mCurTdxBjfs, true);
        });
    }
}
