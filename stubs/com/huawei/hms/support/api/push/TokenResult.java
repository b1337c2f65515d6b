package com.huawei.hms.support.api.push;

/**
 * Stand-in for the Huawei HMS push SDK's token result (HMS is not served here): return code and
 * token.
 */
public class TokenResult {
    public static class TokenRes {
        private final int mnRetCode;
        private final String mszToken;

        TokenRes(int nRetCode, String szToken) {
            mnRetCode = nRetCode;
            mszToken = szToken;
        }

        public int getRetCode() {
            return mnRetCode;
        }

        public String getToken() {
            return mszToken;
        }
    }

    private final TokenRes mTokenRes;

    public TokenResult(int nRetCode, String szToken) {
        mTokenRes = new TokenRes(nRetCode, szToken);
    }

    public TokenRes getTokenRes() {
        return mTokenRes;
    }
}
