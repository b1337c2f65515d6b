/*
 * Base for security-lookup screens: subclasses pass a picked security to the listener set through
 * SetSelGgListener and implement the reset and keyboard hooks, while setBundleData picks up the
 * business flag.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * 委托的买入代码查询界面的基类: 选中的证券 (市场, 代码, 名称) 交给 SelGgListener
 */
public abstract class JySearchGgBaseView extends UIViewBase {
    public interface SelGgListener {
        /**
         * 返回 false 时界面保留
         */
        boolean onSelGg(int nIndex, String szCode, String szName);

        boolean onBackBtn();
    }

    /**
     * Stays null until SetSelGgListener is called, so subclasses check it before each use.
     */
    protected SelGgListener mSelGgListener = null;
    /**
     * 业务标志 (如 TM_RZMR)
     */
    protected String mszRzrqFlag = "";

    public JySearchGgBaseView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // A bundle without RZRQFLAG leaves the current flag unchanged.
        if (bundle != null && bundle.getString("RZRQFLAG") != null)
            mszRzrqFlag = bundle.getString("RZRQFLAG");
    }

    public void SetSelGgListener(SelGgListener listener) {
        mSelGgListener = listener;
    }

    /**
     * 清空输入和查到的证券
     */
    public abstract void ResetLscxInfo();

    /**
     * 清空查到的证券, 保留输入
     */
    public abstract void ResetCxInfo();

    public abstract void ShowEditKeyBoard();
}
