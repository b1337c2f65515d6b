/*
 * Holds the idle counter and the lock flag used for trade auto-lock. LockJyTimeOnTimer adds one
 * per call, InitLockJyTime resets the counter, and the timeout getters convert minute settings to
 * seconds. Comparing the counter with a timeout and setting the lock are left to callers.
 */
package com.syvitix.AndroidCore;

/**
 * 交易锁定计时: 每次定时器通知累加空闲秒数,超过自动锁定时间即锁定交易
 */
public class tdxProcessJy {
    private static tdxProcessJy mInstance = null;
    private int mLockJyTime = 0;          // 未操作交易的秒数
    private boolean mbTradeLock = false;

    public static synchronized tdxProcessJy getInstance() {
        if (mInstance == null)
            mInstance = new tdxProcessJy();
        return mInstance;
    }

    public void LockJyTimeOnTimer() {
        mLockJyTime++;
    }

    public int GetLockJyTime() {
        return mLockJyTime;
    }

    public void InitLockJyTime() {
        mLockJyTime = 0;
    }

    /**
     * 自动锁定时间(秒), 由 JYAUTOLOCKTIME (分钟) 配置
     */
    public int GetOutoLockJyTime() {
        // Multiplies the configured minutes by 60, using 10 minutes (600 seconds) when unset. A
        // setting of 5 gives 300.
        return tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYAUTOLOCKTIME", 10) * 60;
    }

    /**
     * 超时退出交易的时间(秒), nJyLockTime 为 JYLOCKTIME (分钟)
     */
    public int GetOutoLockExitJyTime(int nJyLockTime) {
        // For example, 3 gives 180.
        return nJyLockTime * 60;
    }

    public boolean IsTradeLock() {
        return mbTradeLock;
    }

    public void SetTradeLock(boolean bLock) {
        mbTradeLock = bLock;
    }
}
