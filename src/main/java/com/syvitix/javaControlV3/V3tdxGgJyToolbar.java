/*
 * Opens a trade order screen for the current stock. SetCurCode, SetCurHostType and SetJyWtPrice
 * store the stock, the account type and a price. ProcessClick picks the order item, packs those
 * values into a bundle and passes it to the app's item click processor. ProcessClick and
 * ClosePopWindow track whether an order screen is open and report each change to the state
 * listener as 1 or 0. The stored values stay until they are set again, so they apply to every
 * later click.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 个股的交易工具条: 按交易类型打开委托界面 (买入/卖出等, 普通或信用账户), 带上当前证券与价格;
 * 打开/关闭时通知监听者 (1 打开, 0 关闭)
 */
public class V3tdxGgJyToolbar {
    public interface JyWtPoupuWindowStateChangedListener {
        void onPoupuWindowStateChanged(int state);
    }

    private final Context mContext;
    private final Handler mHandler;
    private JyWtPoupuWindowStateChangedListener mStateListener = null;
    private int mnHostType = 0;
    private int mnZdyToolSwitch = 0;
    private String mszCode = "";
    /**
     * -1 until SetCurCode is called.
     */
    private int mnSetcode = -1;
    private String mszName = "";
    private String mszPrice = "";
    private String mszWtActions = "";
    private boolean mbOpened = false;

    public V3tdxGgJyToolbar(Context context, Object parent, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * 工具条样式 (网页传来的 Hosttype)
     */
    public void ProcessZdyToolSwitch(int nSwitch) {
        mnZdyToolSwitch = nSwitch;
    }

    /**
     * 账户类型: 0 普通, 1 信用
     */
    public void SetCurHostType(int nHostType) {
        mnHostType = nHostType;
    }

    public int GetCurHostType() {
        return mnHostType;
    }

    public void SetCurCode(String szCode, int nSetcode, String szName) {
        mszCode = szCode == null ? "" : szCode;
        mnSetcode = nSetcode;
        mszName = szName == null ? "" : szName;
    }

    public void SetJyWtPoupuWindowStateChangedListener(JyWtPoupuWindowStateChangedListener listener) {
        mStateListener = listener;
    }

    /**
     * 交易类型 nType: 0 买入, 1 卖出, 2 撤单, 3 持仓, 6 券单, 7 期货平仓; itemInfo 非空时直接打开该项,
     * 否则买入/卖出按账户类型取项 (Stock.buy1/sell1, 信用 Credit.rzmr/rqmc)
     */
    public void ProcessClick(View v, int nType, String szTradeTag, tdxItemInfo itemInfo) {
        tdxItemInfo theItem = itemInfo;
        // Only types 0, 1 and 7 get a key here. For example, type 1 with host type 1 looks up
        // "Credit.rqmc", and with any other host type "Stock.sell1".
        if (theItem == null) {
            String szID = "";
            if (nType == 0)
                szID = mnHostType == 1 ? "Credit.rzmr" : "Stock.buy1";
            else if (nType == 1)
                szID = mnHostType == 1 ? "Credit.rqmc" : "Stock.sell1";
            else if (nType == 7)
                szID = "Qh.wt";
            theItem = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szID);
        }
        // When no item is found, nothing opens and the listener is not told.
        if (theItem == null)
            return;
        Bundle theData = new Bundle();
        theData.putString("zqdm", mszCode);
        theData.putInt("setcode", mnSetcode);
        theData.putString("zqname", mszName);
        // 1 only for buy (type 0); every other type, sell included, sends 0.
        theData.putInt("mmflag", nType == 0 ? 1 : 0);
        theData.putBoolean("sdjy", true);
        // The price goes along only when one was set, and it stays for later clicks until
        // SetJyWtPrice changes it.
        if (!TextUtils.isEmpty(mszPrice))
            theData.putString("WebToPricae", mszPrice);
        if (!TextUtils.isEmpty(szTradeTag))
            theData.putString("TradeTag", szTradeTag);
        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theItem, theData);
        // Marked open and reported with 1 on every call, even when already open.
        mbOpened = true;
        if (mStateListener != null)
            mStateListener.onPoupuWindowStateChanged(1);
    }

    public void ClosePopWindow() {
        // Only the first close after an open reports 0; further calls do nothing.
        if (!mbOpened)
            return;
        mbOpened = false;
        if (mStateListener != null)
            mStateListener.onPoupuWindowStateChanged(0);
    }

    public boolean IsPopWindowOpened() {
        return mbOpened;
    }

    /**
     * 登录成功后要继续的交易动作 (JSON)
     */
    public void SetWtActions(String szActions) {
        mszWtActions = szActions == null ? "" : szActions;
    }

    public String GetWtActions() {
        return mszWtActions;
    }

    /**
     * 行情点击的价格: 下次打开委托时带入
     */
    public void SetJyWtPrice(String szPrice) {
        mszPrice = szPrice == null ? "" : szPrice;
    }

    public String GetJyWtPrice() {
        return mszPrice;
    }
}
