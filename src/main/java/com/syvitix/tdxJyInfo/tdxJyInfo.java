/*
 * Process-wide trade state reached through the shared instance mTdxJyInfoMan. It holds one
 * quote-mode manager created with the holder, and a current user reference that stays null until
 * set.
 */
package com.syvitix.tdxJyInfo;

import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;

/**
 * 交易信息: 报价方式与当前登录的交易用户 (登录成功时设置, 退出交易时清除)
 */
public class tdxJyInfo {
    public static final tdxJyInfo mTdxJyInfoMan = new tdxJyInfo();

    private final tdxBjfsMan mBjfsMan = new tdxBjfsMan();
    private tdxV2JyUserInfo mCurJyUserInfo = null;

    public tdxBjfsMan GetBjfsMan() {
        return mBjfsMan;
    }

    public tdxV2JyUserInfo GetCurJyUserInfo() {
        return mCurJyUserInfo;
    }

    public void SetCurJyUserInfo(tdxV2JyUserInfo theUserInfo) {
        mCurJyUserInfo = theUserInfo;
    }
}
