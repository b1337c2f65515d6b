/*
 * Holds the process-wide user directory and the main timer. CopyAssets points the user path at the
 * app's files directory and copies the asset tree into it. Other code builds its configuration
 * paths from GetUserPath, so CopyAssets must run first. SetBarType shows the bottom bar only for
 * view types the framework configuration names. tdxStart posts a self-rescheduling runnable on the
 * main handler that notifies the root view every second and, on a configurable period, sends a
 * second notification.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.syvitix.FrameCfg.tdxFrameCfgV3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 程序核心: 用户目录 (assets 复制到此), 工具栏类型, 1秒定时器 (根通知 268484641)
 */
public class tdxAndroidCore {
    /**
     * Static and "" until CopyAssets sets it. Once set, it always ends in "/" so names can be
     * appended directly.
     */
    private static String mUserPath = "";
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Prevents a second tdxStart from starting a second, parallel chain of ticks.
     */
    private boolean mbStarted = false;

    public tdxAndroidCore(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public static String GetUserPath() {
        return mUserPath;
    }

    /**
     * 把 assets 复制到用户目录 (已有的文件不覆盖)
     */
    public static void CopyAssets(Context context) {
        // Must run before tdxAppFuncs.InitAppFuncs, which builds the path to frame.ini from this
        // value.
        mUserPath = context.getFilesDir().getAbsolutePath() + "/";
        // The empty string lists the root of the asset tree.
        CopyAssetDir(context.getAssets(), "");
    }

    private static void CopyAssetDir(AssetManager assets, String szDir) {
        try {
            String[] theList = assets.list(szDir);
            if (theList == null)
                return;
            for (String szName : theList) {
                // Root entries get no prefix, so "syscfg" and then "syscfg/frame.ini" are built in
                // turn.
                String szPath = szDir.isEmpty() ? szName : szDir + "/" + szName;
                String[] theSubList = assets.list(szPath);
                // AssetManager.list returns an empty array for a plain file, so a non-empty
                // listing marks a directory. An empty asset directory therefore takes the file
                // path, and its open failure is caught below.
                if (theSubList != null && theSubList.length > 0) {
                    new File(mUserPath + szPath).mkdirs();
                    CopyAssetDir(assets, szPath);
                    continue;
                }
                File theFile = new File(mUserPath + szPath);
                if (theFile.exists())
                    continue;
                // Creates the parent directories, since a file can sit below directories not yet
                // made.
                theFile.getParentFile().mkdirs();
                try (InputStream in = assets.open(szPath); OutputStream out = new FileOutputStream(theFile)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop; each chunk is written
                    // up to n bytes.
                    while ((n = in.read(buf)) > 0)
                        out.write(buf, 0, n);
                } catch (IOException e) {
                    // The partial file is deleted so the exists check does not skip it on the next
                    // run and the copy is retried. The loop then goes on with the next entry.
                    theFile.delete();
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // A listing failure ends only the directory level where it occurred; the caller's loop
            // continues.
            e.printStackTrace();
        }
    }

    /**
     * 画文字前设置画笔字体: 缺省字体 (字体切面在调用后把不含中文的文字换成附带的字体)
     */
    public void setPaintTypeface(android.graphics.Paint thePaint, String szText) {
        // Passing null to setTypeface restores the default typeface. szText is not read here.
        if (thePaint != null)
            thePaint.setTypeface(null);
    }

    /**
     * 底栏只在底栏项的界面显示
     */
    public void SetBarType(int nViewType) {
        // With no framework config loaded, the bottom bar is hidden for every view type.
        boolean bShow = tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().IsBottomBarView(nViewType);
        tdxAppFuncs.getInstance().GetUILayoutManage().ShowBottomBar(bShow);
    }

    /**
     * 启动1秒定时器: 每秒向根视图发送 268484641, 每 HQREFRESHTIME 秒 (缺省5) 发送行情刷新 268464169
     */
    public void tdxStart() {
        if (mbStarted)
            return;
        mbStarted = true;
        // The first tick runs one second after start, not immediately.
        mHandler.postDelayed(new Runnable() {
            // The counter belongs to this runnable and counts ticks from 1 on.
            private int mnSecond = 0;

            @Override
            public void run() {
                tdxAppFuncs.getInstance().GetRootView().onNotify(268484641, new tdxParam(), 0);
                // The period is re-read from frame.ini on every tick. With the default 5, the
                // second notification goes out at ticks 5, 10, 15 and so on. Math.max turns a
                // configured 0 or a negative value into 1, which also avoids taking a remainder by
                // zero.
                if (++mnSecond % Math.max(1, tdxAppFuncs.getInstance().GetQsCfgIntFrame("HQREFRESHTIME", 5)) == 0)
                    tdxAppFuncs.getInstance().GetRootView().onNotify(268464169, new tdxParam(), 0);
                // Each run schedules the next one, so ticks continue for as long as the handler's
                // looper processes messages.
                mHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }
}
