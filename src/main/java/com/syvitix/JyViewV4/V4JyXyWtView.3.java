package com.syvitix.JyViewV4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.JyViewV3.V2JyWtBaseViewXy;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.ArrayList;

/**
 *
 * 简介：信用委托（买入、卖出）界面
 */
public class V4JyXyWtView  extends V2JyWtBaseViewXy {

    // 本地字段
    private tdxJyWtView2ClickListener mJyWtViewClickListener; // 个股信息返回点击回调
    private int mbIsBuy;                                // 是否为买入交易
    private tdxAdjustEdit mEditWtJg;                    // 委托价格
    private tdxAdjustEdit mEditAWtSl;                   // 委托数量
    private String mstrZqdm;                            // 证券代码
    private String mstrZqmc;                            // 证券名称
    private int mSetCode;                               // 市场代码
    private int mTdxMmbz;                               // 通达信买卖标志
    private tdxBjfsMan.tdxBjfs mWtTdxBjfs;              // 通达信报价方式
    private String mszCxjg110;                          // 查询110的数量
    private String mszKyzj;                             // 可用资金
    private boolean mbLockJy;                           // 防止重复交易
    private String mstrCheckRisk;                       // 检查风险说明
    private int mCheckRiskFlag;                         // 检查风险标志
    private tdxZdyTextView mEditGpdm;                   // 证券代码对象.
    private boolean mQuickJwFlag;                       // 是否为快捷交易
    private tdxQuickExitListener mtdxQuickExitListener; // 关闭快捷交易回调函数
    private String mKmsl;                               // 可卖数量
    private boolean mbRzrqFlag;                         // 是否融资融券交易
    private String mQzQrFlag;                           // 交易类型标志
    private int mTsfxOpen;                              // 风险提示开关
    private int mTstsXxfs;                              // 风险提示方式
    private int mWtjyBtnOk;                             // 委托确认标志
    private String mWtjyBtnOkXYDrWtHtml;                // 当日委托地址（信用）
    private String mWtjyBtnOkPTDrWtHtml;                // 当日委托地址（普通）
    private int mQueryIPO;                              // 是否动态查询新股/可转债代码
    private int mIsOnlyAgjy;                            // 是否单独买卖A股
    private ArrayList<V4IpoGgInfo> mIpoGgList;          // 新股公告查询信息
    private int mQsid;
    private boolean mKcbcpFlag;

    // 延时消息处理
    private Handler mQueryHqGpdmHandler;

    private V4JyWtViewXyCtroller mJyWtViewCtroller;

    // 股票信息 2
    private tdxScinfo2 mScInfo2;

    /*
    *
    * 函数功能：消息处理函数
    * 传入参数：int nMsgID -- tdxParam param -- int nCtrlPtr   消息内容
    * 返回值：参数错误时返回0，其余交给父类处理
    */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch(nMsgID)
        {
            case 1342177459:		//隐藏对话框
            {
                if(mDialog!=null)
                    mDialog.dismiss();
                break;
            }
            case 1342177283:
            {
                if (param != null) {
                    // Parameter 0 is the dialog id and parameter 1 is the button chosen: 1
                    // confirms and 2 cancels.
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    if (DoFlag == 1)    // 确认
                    {
                        switch (DialogId) {
                            case 14 : {
                                onQuickWtjyOK(false);
                                break;
                            }
                            case 13: {
                                ClickEnter(true,false);
                                break;
                            }
                            case 17: {
                                ClickEnter(true,true);
                                break;
                            }
                            case 16: {
                                Bundle theData = new Bundle();
                                String webPage = mWtjyBtnOkPTDrWtHtml;
                                // Credit accounts (mHostType 1) open their own same-day order
                                // page.
                                if (mHostType == 1) {   // 信用的特殊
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
                                // Clears the form after opening the query page only when
                                // mWtjyCleanData is 1.
                                if (mWtjyCleanData == 1) {
                                    CleanViewData();
                                }
                                break;
                            }

                            case 18: {
                                OnWtjy(2,null);
                                break;
                            }

                            case 8194: {
                                OnWtjy();
                                break;
                            }
                        }
                    } else if (DoFlag == 2) // 撤
                    {
                        switch (DialogId) {
                            // Dialog 12 is the risk agreement prompt raised in onQuickWtjyOK. Its
                            // second button opens the signing page.
                            case 12 : {
                                // 签署协议
                                tdxAppFuncs.getInstance().SetWebPage("jyhtml/works/qtyw/xyqs.html");

                                Message msg = new Message();
                                msg.what = 1342177281;
                                msg.arg1 = 839254016;
                                msg.arg2 = 2;

                                Bundle bundle = new Bundle();
                                bundle.putString("name", "退市和风险警示协议签署");
                                bundle.putString("webpage","jyhtml/works/qtyw/xyqs.html");
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                break;
                            }
                            case 16: {
                                // 委托交易后撤销 删除数据
                                int theNeedSzGpdm = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"GPWTCLEANDATA",0);
                                // Clears the form only when both GPWTCLEANDATA and mWtjyBtnOk are
                                // 1.
                                if (theNeedSzGpdm == 1 && mWtjyBtnOk == 1) {
                                    CleanViewData();
                                }
                                break;
                            }
                            case 18: {
                                tdxMessageBox("卖出交易已取消！");
                                CleanViewData();
                                break;
                            }
                            case 8194: {
                                // 防止重复交易
                                mbLockJy = false;
                                break;
                            }
                            case 15: {
                                // 关闭快捷交易
                                if (mQuickJwFlag) {
                                    if (mtdxQuickExitListener != null) {
                                        mtdxQuickExitListener.onQuickExit();
                                    }

                                    if(mOemListener!= null) {
                                        tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
                                        mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
                                    }
                                }

                                // 委托交易后撤销 删除数据并返回
                                CleanViewData();
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 1342177404:
            {
                if (mJyWtViewClickListener != null) {
                    mJyWtViewClickListener.onClickGGInfoBack();
                }
                break;
            }
            case 1342177412:
            {
                // 关闭快捷交易
                if (mQuickJwFlag) {
                    if (mtdxQuickExitListener != null) {
                        mtdxQuickExitListener.onQuickExit();
                    }

                    if(mOemListener!= null) {
                        tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("QuickWtClose");
                        mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
                    }
                }
                break;
            }
            case 1342177419:
            {
                // Does nothing when mQsid is 111, when there is no parameter or when there is no
                // controller.
                if(mQsid != 111 && param != null && mJyWtViewCtroller != null)
                {
                    if(mstrZqdm == null || mstrZqdm.length() <= 0)
                    {
                        return 0;
                    }

                    String szID = param.getParamByNo(0);	//ID
                    String szWtJg = param.getParamByNo(1);	//点击按钮的文字
                    if(szID == null || szWtJg == null || szID.length()==0)	//参数错误
                    {
                        return 0;
                    }

                    if (!mQuickJwFlag) {
                        // This runs before the empty-text check below, so clearing the price or
                        // quantity field still clears the amount hint.
                        changeWtslPopupWindow(szID, szWtJg);
                    }

                    if (szWtJg.length() == 0) {
                        return 0;
                    }

                    // A value of 0 in mbIsBuy means buy, as the button labels in
                    // ProcessKeyBoardEnter show. The margin short-sell types TM_RQMC and TM_ZXRQMC
                    // take this path too.
                    if (mbIsBuy == 0 || mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_ZXRQMC")) {
                        if (szWtJg.length() == 0) {
                            return 0;
                        }
                        int nID = -1;
                        float fWtJg = 0;
                        try {
                            nID = Integer.valueOf(szID);
                            // 可用资金无法解析时不取委托价格
                            Float.parseFloat(mszKyzj);
                            fWtJg = Float.parseFloat(szWtJg);
                        } catch (Exception e) {

                        }

                        // Field 10 is the price. The quantity query is sent again only when the
                        // price differs from the one last sent in mszCxjg110.
                        if (nID == 10 && !mszCxjg110.equals(szWtJg))
                        {
                            if (!mKcbcpFlag) {
                                if (mQzQrFlag.equals("TM_RQMC") || mQzQrFlag.equals("TM_ZXRQMC")) {
                                    // Short selling sends empty available funds. The 0.0001 floor
                                    // blocks a query for a zero price, which is what fWtJg holds
                                    // when a parse above failed.
                                    if (mstrZqdm != null && mstrZqdm.length() > 0 && 0.0001f < fWtJg) {
                                        mJyWtViewCtroller.ReqJskms110(mstrZqdm, "", szWtJg, mTdxMmbz);
                                    }
                                } else {
                                    if (mstrZqdm != null && mstrZqdm.length() > 0 && 0.0001f < fWtJg) {
                                        mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, szWtJg, mTdxMmbz);
                                    }
                                }
                            }
                        }

                        if (nID == 11) {
                            // Field 11 is the quantity. Any value of 2147483648 or more is past
                            // Integer.MAX_VALUE (2147483647), so the field is cleared.
                            if (fWtJg >= 2147483648f) // 超出整形最大值
                            {
                                ToastTs("委托数量太大");
                                mEditAWtSl.setText("");
                            }
                        }
                    }
                }
                break;
            }
            case 1342177458:
            {
                // In quick-trade mode, edits do not update the amount hint.
                if (!mQuickJwFlag) {
                    if (param != null) {
                        if(mstrZqdm == null || mstrZqdm.length() <= 0)
                        {
                            return 0;
                        }

                        String szID = param.getParamByNo(0);    //ID
                        String szWtJg = param.getParamByNo(1);    //点击按钮的文字
                        if (szID == null || szWtJg == null || szID.length() == 0)  //参数错误
                        {
                            return 0;
                        }

                        changeWtslPopupWindow(szID, szWtJg);
                    }
                }
                break;
            }

            case 1342177429:
            {
                String szCode = param.getParamByNo(0);	//股票代码
                int nDomain = Integer.parseInt(param.getParamByNo(1));	//市场ID
                // Only 6-character codes are accepted. A null code is not rejected here; it just
                // skips the quote request below.
                if(szCode != null && szCode.length() != 6)
                {
                    String szErrorTs = "业务类型错误(此业务不包括港股通)";
                    szErrorTs = tdxAppFuncs.getInstance().ConvertJT2FT(szErrorTs);
                    ToastTs(szErrorTs);
                    return 0;
                }

                mstrZqdm = szCode;
                mSetCode = nDomain;
                if(mJyWtViewCtroller != null)
                {
                    if(mstrZqdm != null && mstrZqdm.length() > 0)
                    {
                        // Resets to the default quote method before requesting quote 178 for the
                        // new code.
                        mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefTdxBjfs();
                        mJyWtViewCtroller.ReqGghq178(mstrZqdm);
                    }
                }
                // Runs even when there is no controller or no code, so the screen is always
                // re-initialised for the new selection.
                InitCtrlInfo();
                ResetJyData();
                break;
            }

            case 1342177473:
            {
                if(param != null)
                {
                    String szID = param.getParamByNo(0);	//ID
                    String szWl = param.getParamByNo(1);
                    String szBtnID = param.getParamByNo(2);
                    int nID;
                    float fWtJg;
                    int nBtnID;
                    try
                    {
                        nID = Integer.valueOf(szID);
                        fWtJg = tdxTransfersDataTypeUtil.GetParseFloat(szWl);
                        nBtnID = tdxTransfersDataTypeUtil.GetParseInt(szBtnID);
                    }
                    catch (Exception e)
                    {
                        break;
                    }
                    // Only applies while mKcbcpFlag is set. For a quantity under 200, button 2
                    // jumps to 200 and button 1 drops to 0. For example, 100 with button 2 becomes
                    // 200.
                    if(nID == 11 && !TextUtils.isEmpty(mstrZqdm) && mKcbcpFlag)
                    {
                        if(fWtJg <200 && nBtnID==2)
                        {
                            mEditAWtSl.setText("200");
                        }
                        else if(fWtJg <200 && nBtnID==1)
                        {
                            mEditAWtSl.setText("0");
                        }
                    }
                }
                break;
            }

            case 1342177401: // 涨跌停价格
            {
                String szQuickZtJg = param.getParamByNo(0);
                String szZdtFlag = param.getParamByNo(1);
                if(mEditWtJg != null && tdxTransfersDataTypeUtil.GetParseFloat(szQuickZtJg) > 0.01f && szZdtFlag.equals("GGINFO_ZDPRICE"))
                {
                    // The limit price is only written when quote method 0 is in use, the flag is
                    // GGINFO_ZDPRICE and the price is above 0.01.
                    if(mWtTdxBjfs.mBjfsNo == 0)
                        mEditWtJg.setText(szQuickZtJg);
                }
                break;
            }

            case 1342177433:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                try
                {
                    double nKmsl = Double.valueOf(kmsl);
                    if(mEditAWtSl != null)
                    {
                        // Fills the full available quantity with the fraction dropped, so
                        // "1500.00" becomes 1500. A null or empty mKmsl gives 0.
                        mEditAWtSl.setText("" + (int)nKmsl);
                    }
                }
                catch (Exception e)
                {
                    break;
                }

                break;
            }

            case 1342177434:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                double nKmsl = 0;
                try
                {
                    nKmsl = Double.valueOf(kmsl);
                }
                catch (Exception e)
                {
                }

                // Available quantity is counted in whole lots of mXsdw. For example, 1500 with a
                // lot of 100 gives 15 lots, and half gives 7 lots, which is 700 shares.
                int szKmsl = (int)(nKmsl / mScInfo2.mXsdw);
                if(mEditAWtSl != null)
                {
                    int szKms = szKmsl / 2;
                    if(szKms < 1 && szKms > 0)
                    {
                        szKms = 1;
                    }

                    mEditAWtSl.setText("" + (mScInfo2.mXsdw * szKms));
                }
                break;
            }

            case 1342177435:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                double nKmsl = 0;
                try
                {
                    nKmsl = Double.valueOf(kmsl);
                }
                catch (Exception e)
                {
                }

                // For a third of the available quantity: 1500 with a lot of 100 gives 15 lots,
                // then 5 lots, which is 500 shares. Less than one lot gives 0.
                int szKmsl = (int)(nKmsl / mScInfo2.mXsdw);
                if(mEditAWtSl != null)
                {
                    int szKms = szKmsl / 3;
                    if(szKms < 1 && szKms > 0)
                    {
                        szKms = 1;
                    }

                    mEditAWtSl.setText("" + (mScInfo2.mXsdw * szKms));
                }

                break;
            }

            case 1342177436:
            {
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                {
                    kmsl = mKmsl;
                }

                double nKmsl = 0;
                try
                {
                    nKmsl = Double.valueOf(kmsl);
                }
                catch (Exception e)
                {
                }

                // For a quarter: 15 lots give 3 lots, which is 300 shares. Anything below four
                // lots gives 0.
                int szKmsl = (int)(nKmsl / mScInfo2.mXsdw);
                if(mEditAWtSl != null)
                {
                    int szKms = szKmsl / 4;
                    if(szKms < 1 && szKms > 0)
                    {
                        szKms = 1;
                    }

                    mEditAWtSl.setText("" + (mScInfo2.mXsdw * szKms));
                }


                break;
            }


            default:
            { }
        }

        // Messages handled above still reach the parent view, unless a case returned 0.
        return super.onNotify(nMsgID, param, nCtrlPtr);	//业务类没有处理的消息就交给视图类处理
    }

    //更换委托输入键盘
    private void changeWtslPopupWindow(String szID,String szText)
    {
        // The hint is shown only when the popup setting is positive, stock info exists and mGzbz
        // is negative.
        if (mWtslPopupWindow <= 0 || mScInfo2 == null) {
            return ;
        }

        //输入委托价格或数量时，在委托数量控件上显示委托金额
        if(mScInfo2.mGzbz < 0)
        {
            int parseId = tdxTransfersDataTypeUtil.GetParseInt(szID);
            double parseWtJg = tdxTransfersDataTypeUtil.GetParseDouble(szText);
            if (parseId == 11 || parseId == 10) {
                if(TextUtils.isEmpty(szText) || parseWtJg<=0.0)	//参数错误
                {
                    if (mEditAWtSl != null) {
                        mEditAWtSl.SetErrorEditText(null,-1);
                        return;
                    }
                }
                else
                {
                    String szwtslOrJg;
                    // The incoming text is the new value of the field being edited, so it is
                    // multiplied by the other field. For example, price 10.5 with quantity 200
                    // shows 2100.
                    if (parseId == 10) {
                        szwtslOrJg = mEditAWtSl.getText().toString();
                    } else {
                        szwtslOrJg = mEditWtJg.getText().toString();
                    }

                    String ErrorText = "";
                    ErrorText = TransfersNumberFormat(tdxTransfersDataTypeUtil.GetParseDouble(szwtslOrJg) * parseWtJg);
                    // An empty or non-positive amount removes the hint instead of showing 0.
                    if(TextUtils.isEmpty(ErrorText) || tdxTransfersDataTypeUtil.GetParseDouble(ErrorText)<=0.0)
                    {
                        mEditAWtSl.SetErrorEditText(null,-1);
                    }
                    else
                    {
                        mEditAWtSl.SetErrorEditText(ErrorText,-1);
                    }
                }
            }
        }
    }




    @Override
    protected void ProcessKeyBoardEnter(int nEditId) {
        // On the normal screen the order is submitted directly. In quick mode it is first checked,
        // then a confirmation dialog is shown.
        if(!mQuickJwFlag)	//普通界面
        {
            OnKeyInput();
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
        else
        {
            // 快捷交易弹出确定确认框
            String szGdxx = "";
            if (mGdInfo != null) {
                szGdxx = mGdInfo.GetSdjyGdxx();
            }

            String szWtjg = mEditWtJg.getText().toString().trim();
            String szWtsl = mEditAWtSl.getText().toString().trim();

            // Price and quantity must be non-empty before the quick confirmation dialog is shown.
            if (szWtjg.length() == 0) {
                ToastTs("请输入委托价格");
                return;
            }

            if (szWtsl.length() == 0) {
                ToastTs("请输入委托数量");
                return;
            }

            // 显示输入信息
            int btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("TxtOkColor");
            String btnText = "";
            if (mbIsBuy == 0) {
                btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Buy");
                btnText = "确认买入";

                // 信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        btnText = "确认融资买入";
                    } else {
                        btnText = "确认担保品买入";
                    }
                }
            } else {
                btnColor = tdxColorSetV2.getInstance().GetGGFlaTrdMsgBoxColor("Sell");
                btnText = "确认卖出";

                // 信用交易
                if (mHostType == 1) {
                    if (mbRzrqFlag) {
                        btnText = "确认融券卖出";
                    } else {
                        btnText = "确认担保品卖出";
                    }
                }
            }

            showQuickJySureDialog(szGdxx, mstrZqmc, szWtjg, mstrZqdm, szWtsl,
                    btnText, btnColor);
        }
    }

    //****************************************************************
    // 函数名称：OnKeyInput
    // 函数功能：键盘确认后提交委托
    //****************************************************************
    private void OnKeyInput()
    {
        // mbLockJy blocks a second submission while an earlier order is still unresolved.
        if (!mbLockJy) {
            ClickEnter(true,true);
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
    }

    /**
     * 函数名称：    onQuickWtjyOK
     * 函数功能：快捷键点击买入/卖出按钮
     * 传入参数：showFxtsToast 是否进行风险提示
     */
    @Override
    public void onQuickWtjyOK(boolean showFxtsToast) {
        if (!mbLockJy) {

            if (mTsfxOpen == 1) {   // 风险提示开通
                // Risk prompts apply only to buys on an ordinary account (mHostType 0), and only
                // when showFxtsToast is set.
                if (mbIsBuy == 0 && mHostType == 0 && showFxtsToast) {
                    if(mTstsXxfs==1)	// 买入时交易风险提示
                    {
                        // Risk flag 2 offers agreement signing only when TSFXXYQS is 0. Otherwise
                        // it falls through to the generic stop below.
                        if (mCheckRiskFlag == 2 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),"TSFXXYQS", 0) == 0) {
                            tdxMessageBox(12, "提示", mstrCheckRisk, "取消", "签约开通");
                            return;
                        }

                        if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3) {
                            // Confirming dialog 14 calls onQuickWtjyOK(false) from onNotify, so
                            // the second pass skips this risk block and goes on to place the
                            // order.
                            tdxMessageBox(14, "提示", mstrCheckRisk, "确定", "取消");
                            return;
                        }

                        // Any other non-zero risk flag shows the text and stops the order.
                        if(mCheckRiskFlag!= 0)
                        {
                            tdxMessageBox(mstrCheckRisk);
                            return;
                        }

                        if(mstrCheckRisk != null && mstrCheckRisk.length() > 0)
                        {
                            // With flag 0 but some risk text, the text is shown through a delayed
                            // message 2 and the order still goes ahead.
                            mQueryHqGpdmHandler.sendEmptyMessageDelayed(2,100);
                        }
                    }
                    else
                    {   // 买入交易风险提示弹出风险警示
                        // In this mode only flags 2 and 4 stop the order.
                        if(mCheckRiskFlag==2|| mCheckRiskFlag==4)
                        {
                            tdxMessageBox(mstrCheckRisk);
                            return;
                        }
                    }
                }
            }

            if (mScInfo2 != null && mScInfo2.mstrJldw != null) {
                // When mGzbz is 0 or more, the product is refused unless mIsOnlyAgjy is non-zero.
                if (mScInfo2.mGzbz >= 0) {
                    // 判断单独买卖A股
                    if (mIsOnlyAgjy == 0) {
                        tdxMessageBox("不支持该品种的委托");
                        return;
                    }
                }
            }

            // 判断是否是新股新券
            if (mQueryIPO == 1 && mIpoGgList != null && mScInfo2 != null) {
                String szGpdm = mEditGpdm.getText().toString().trim();
                boolean szIsIpo = false;
                for (int i = 0; i < mIpoGgList.size(); i++) {
                    V4IpoGgInfo theIpoGgInfo = mIpoGgList.get(i);
                    // A match needs both the same code and the same mZhlb. A code shared across
                    // other szZhlb values is not treated as a new issue.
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
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }

        // This also runs after OnWtjy and after the locked-order toast. The early returns above
        // (risk dialogs, unsupported product, new issue) skip it.
        super.onQuickWtjyOK(showFxtsToast);
    }

    /**
     * Holds one row of the new-issue list that onQuickWtjyOK checks against.
     */
    class V4IpoGgInfo {
        String                              szZqdm;                     // 新股代码
        String                              szZqmc;                     // 新股名称
        String                              szZgdm;
        String                              szFxJg;                     // 发行价格
        String                              szSzed;
        String                              szZdNum;                    // 最低数量
        String                              szZgNum;                    // 最高数量
        int                                 szZhlb;                     // 组合类别

        public V4IpoGgInfo(String theZqdm, String theZqmc, String theZgdm, String theFxJg, String theSzed,
                           String theZdNum, String theZgNum, int theZhlb) {
            szZqdm = "";
            szZqmc = "";
            szZgdm = "";
            szFxJg = "";
            szSzed = "";
            szZdNum = "";
            szZgNum = "";
            szZhlb = -1;

            // The empty defaults are always overwritten, so fields hold the arguments exactly as
            // passed, including null.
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

}
