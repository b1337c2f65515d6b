/*
 * Application startup runs once per process in a fixed order. Assets are copied and app functions
 * initialised, then the frame config is loaded, and a single tdxTxServerStub is handed to both the
 * global tx engine and the control engine. Modules are then created, initialised and registered by
 * name; each gets a core interface that looks up the main activity at call time. The APPCREATED
 * and CopyFileFinish actions are broadcast only after that, so every module is present to receive
 * them. Activity creation and destruction are mirrored into ActivityStackUtil, and exitAll
 * notifies the listeners collected by addExitListener.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxCtrlEngineStub;
import com.syvitix.tdxTx.tdxTxServerStub;

import java.util.ArrayList;

/**
 * 程序入口: 复制 assets 到用户目录,读取配置,建立通讯引擎,登记 Activity 栈
 */
public class App extends Application {
    public interface ExitListener {
        void exit();
    }

    /**
     * Cleared at the end of exitAll, so each registration is notified at most once.
     */
    private final ArrayList<ExitListener> mExitListenerList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Copying comes first so the files in the user directory exist before the config is loaded
        // and before anything reads them.
        tdxAndroidCore.CopyAssets(this);
        tdxAppFuncs.getInstance().InitAppFuncs(this);
        tdxFrameCfgV3.LoadFrameCfg();
        // The same stub instance is passed to both engines.
        tdxTxServerStub theServer = new tdxTxServerStub();
        tdxTx.mtdxTxEngine = new tdxTx(theServer);
        baseContrlView.mCtrlEngine = new tdxCtrlEngineStub(theServer);
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxJyModule", new tdxJyModule());
        // 下载管理, 支付, 框架 (网页调用) 模块
        ITdxAppCoreInterface theAppCore = () -> tdxAppFuncs.getInstance().getMainActivity();
        tdxModuleInterface theAuxModule = new com.syvitix.AuxiliaryModuleInterface.tdxAuxiliaryModuleInterface();
        theAuxModule.tdxModuleInit(theAppCore, this);
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxAuxiliaryModule", theAuxModule);
        tdxModuleInterface thePayModule = new com.syvitix.ConfirmPayModule.tdxConfirmPayModInterface();
        thePayModule.tdxModuleInit(theAppCore, this);
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxConfirmPayModule", thePayModule);
        new com.syvitix.tdxframework.tdxFrameworkModule().tdxModuleInit(theAppCore, this);
        // 第三方推送模块; 各模块收到 APPCREATED, 资源已复制 (CopyFileFinish)
        new com.syvitix.tdxthirdpusmodule.tdxThirdPushModule().tdxModuleInit(
                () -> tdxAppFuncs.getInstance().getMainActivity(), this);
        // Weex 模块 (tdxWeexMODULE): APPCREATED 时初始化 Weex 并注册模块和组件
        new com.syvitix.tdxweex.tdxWeexModule().tdxModuleInit(
                () -> tdxAppFuncs.getInstance().getMainActivity(), this);
        // Broadcast only after every module above has been initialised.
        tdxAppFuncs.getInstance().SetModuleActions("APPCREATED", "", null);
        tdxAppFuncs.getInstance().SetModuleActions("CopyFileFinish", "", null);
        ActivityStackUtil.getInstance().loadMaxVCCountInNavigation();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackUtil.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackUtil.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public void addExitListener(ExitListener listener) {
        mExitListenerList.add(listener);
    }

    /**
     * 退出程序时通知各监听者
     */
    public void exitAll() {
        // The loop runs over a copy, so a listener that registers another listener during exit
        // does not disturb the iteration.
        for (ExitListener listener : new ArrayList<>(mExitListenerList))
            listener.exit();
        mExitListenerList.clear();
    }
}
