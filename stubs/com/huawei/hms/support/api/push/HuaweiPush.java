package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * Stand-in for the Huawei HMS push API (HMS is not served here). A connected client gets a token
 * made from its package name (kept until deleted); an unconnected one gets return code 907135000
 * and no token. Push state and the normal-message switch are kept in memory.
 */
public class HuaweiPush {
    public static final HuaweiPushApiImpl HuaweiPushApi = new HuaweiPushApiImpl();

    public static class HuaweiPushApiImpl {
        private String mszToken = null;
        private boolean mbReceiveNormalMsg = true;

        public synchronized PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (client == null || !client.isConnected())
                return new PendingResult<>(new TokenResult(907135000, ""));
            if (mszToken == null)
                mszToken = String.format("%032x", (long) client.getContext().getPackageName().hashCode() & 0xFFFFFFFFL);
            return new PendingResult<>(new TokenResult(0, mszToken));
        }

        // 1 已连接可收推送, 0 不可
        public int getPushState(HuaweiApiClient client) {
            return client != null && client.isConnected() && mbReceiveNormalMsg ? 1 : 0;
        }

        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean bEnable) {
            mbReceiveNormalMsg = bEnable;
        }

        public synchronized void deleteToken(HuaweiApiClient client, String szToken) throws PushException {
            if (mszToken == null || !mszToken.equals(szToken))
                throw new PushException("token not found");
            mszToken = null;
        }
    }
}
