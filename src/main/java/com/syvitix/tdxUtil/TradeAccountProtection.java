/*
 * Lazily created singleton that masks an account number for display.
 */
package com.syvitix.tdxUtil;

import android.content.Context;

/**
 * 交易帐号的显示保护: 只显示前后各三位, 中间以星号代替
 */
public class TradeAccountProtection {
    private static TradeAccountProtection mInstance = null;

    public static synchronized TradeAccountProtection getInstance(Context context) {
        if (mInstance == null)
            mInstance = new TradeAccountProtection();
        return mInstance;
    }

    public String getProtectedAccount(String szAccount) {
        // Null and accounts of six characters or fewer come back unmasked. Longer ones get four
        // stars whatever the hidden length: "12345678" gives "123****678", and "1234567" gives
        // "123****567".
        if (szAccount == null || szAccount.length() <= 6)
            return szAccount;
        return szAccount.substring(0, 3) + "****" + szAccount.substring(szAccount.length() - 3);
    }
}
