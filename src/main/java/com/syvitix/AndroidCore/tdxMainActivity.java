/*
 * Base activity that sends every main-thread Handler message first to tdxMsgProcess and falls back
 * to OnMsgNotProcessed only when that returns 0. InitMsgProcess must run before any message or
 * back key arrives, because it creates the handler and registers the processor with the core, the
 * root view and the view manager. Activity results go to listeners registered by request code.
 */
package com.syvitix.AndroidCore;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

/**
 * 主界面基类: 消息交给 tdxMsgProcess,未处理的由 OnMsgNotProcessed 处理;返回键转成回退消息
 */
public class tdxMainActivity extends FragmentActivity {
    public interface tdxOnActivityRequstListener {
        void tdxOnActivityRequstListener(int requestCode, int resultCode, Intent data);
    }

    protected Handler mHandler = null;
    protected tdxMsgProcess mMsgProcess = null;
    protected String mszZxingShareUrl = "";
    private final SparseArray<tdxOnActivityRequstListener> mActivityResultList = new SparseArray<>();

    /**
     * 建立主线程 Handler、核心对象和消息处理
     */
    protected void InitMsgProcess() {
        // The handler reads mMsgProcess when a message is dispatched, so that field must be
        // assigned below before any message is delivered.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mMsgProcess.onActivityMsgHandle(msg) == 0)
                    OnMsgNotProcessed(msg);
            }
        };
        // The handler is handed to the core here, so messages the core posts to it are what reach
        // handleMessage.
        tdxAppFuncs.getInstance().InitMainActivity(this, mHandler);
        mMsgProcess = new tdxMsgProcess(this);
        tdxAppFuncs.getInstance().GetRootView().SetMsgHandleListener(mMsgProcess);
        tdxAppFuncs.getInstance().GetViewManage().SetMsgHandleListener(mMsgProcess);
    }

    /**
     * tdxMsgProcess 返回0的消息; 1342177287 显示文字提示
     */
    protected void OnMsgNotProcessed(Message msg) {
        if (msg.what == 1342177287 && msg.getData().getString("txt") != null)
            tdxAppFuncs.getInstance().ToastTs(msg.getData().getString("txt"));
    }

    public void onFisrtViewLoaded() {
        tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxStart();
    }

    public String GetZxingShareUrl() {
        return mszZxingShareUrl;
    }

    public void RegisterTdxActivityResultListener(int nRequestCode, tdxOnActivityRequstListener listener) {
        // Only one listener is kept per request code, so registering the same code again replaces
        // the earlier listener.
        mActivityResultList.put(nRequestCode, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tdxOnActivityRequstListener listener = mActivityResultList.get(requestCode);
        if (listener != null)
            listener.tdxOnActivityRequstListener(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and turns it into a message, so tdxMsgProcess decides what
            // going back does. All other keys keep their default handling. This requires
            // InitMsgProcess to have set mHandler.
            mHandler.sendEmptyMessage(1342177300);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序前的清理
     */
    public void tdxDestroy() {
        // Drops all pending messages and callbacks, so none of them is processed during exit.
        mHandler.removeCallbacksAndMessages(null);
        ((App) getApplicationContext()).exitAll();
    }
}
