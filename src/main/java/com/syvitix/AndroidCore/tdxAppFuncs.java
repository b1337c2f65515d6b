package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxRegWebManager;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.IniReaderNoSection;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.LinkedHashMap;

/**
 * 全局功能入口 (单例): 配置读取、核心对象、模块、订阅、交易登录和Level2状态
 */
public class tdxAppFuncs {
    private static tdxAppFuncs mInstance = null;

    private Context mAppContext = null;
    private Activity mMainActivity = null;
    private Handler mHandler = null;
    private RootView mRootView = null;
    private UIViewManage mViewManage = null;
    private UILayoutManage mLayoutManage = null;
    private tdxAndroidCore mAndroidCore = null;
    private IniReaderNoSection mFrameCfg = null;
    private final LinkedHashMap<String, tdxModuleInterface> mModuleList = new LinkedHashMap<>();
    private final tdxRegWebManager mRegWebManager = new tdxRegWebManager();
    private final tdxMsgServiceManager mMsgServiceManager = new tdxMsgServiceManager();
    private int mRunStat = 0;
    private String mszMsgId = "";
    private boolean mbJyLogin = false;
    private int mLevel2Flag = 0;
    private boolean mbPortrait = true;
    private boolean mbSSGGFlag = true;
    private boolean mbHpClickHintFlag = true;
    private int mNetworkType = -1;

    public static synchronized tdxAppFuncs getInstance() {
        if (mInstance == null)
            mInstance = new tdxAppFuncs();
        return mInstance;
    }

    /**
     * 读取用户目录下的框架配置 syscfg/frame.ini
     */
    public void InitAppFuncs(Context appContext) {
        mAppContext = appContext;
        mFrameCfg = new IniReaderNoSection(tdxAndroidCore.GetUserPath() + "syscfg/frame.ini");
    }

    /**
     * 主界面建立核心对象
     */
    public void InitMainActivity(Activity activity, Handler handler) {
        mMainActivity = activity;
        mHandler = handler;
        mRootView = new RootView(activity);
        mViewManage = new UIViewManage(activity);
        mLayoutManage = new UILayoutManage(activity);
        mAndroidCore = new tdxAndroidCore(activity, handler);
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public Handler GetHandler() {
        return mHandler;
    }

    public RootView GetRootView() {
        return mRootView;
    }

    public UIViewManage GetViewManage() {
        return mViewManage;
    }

    public UILayoutManage GetUILayoutManage() {
        return mLayoutManage;
    }

    public tdxAndroidCore GetTdxAndroidCore() {
        return mAndroidCore;
    }

    public tdxMsgServiceManager GetMsgServiceManager() {
        return mMsgServiceManager;
    }

    public String GetQsCfgStringFrame(String szKey, String szDefault) {
        String szValue = mFrameCfg == null ? null : mFrameCfg.getIniKey(szKey);
        return szValue == null ? szDefault : szValue.trim();
    }

    public int GetQsCfgIntFrame(String szKey, int nDefault) {
        return tdxTransfersDataTypeUtil.GetParseInt(GetQsCfgStringFrame(szKey, null), nDefault);
    }

    /**
     * 运行状态: 2 等待服务连接, 3 首页已加载
     */
    public int GetTdxAppRunStat() {
        return mRunStat;
    }

    public void __SetTdxAppRunStat(int nStat) {
        mRunStat = nStat;
    }

    /**
     * 界面风格由 UISTYLE 配置: pad 或 phone (缺省)
     */
    public boolean IsPadStyle() {
        return GetQsCfgStringFrame("UISTYLE", "phone").equalsIgnoreCase("pad");
    }

    public boolean IsPhoneStyle() {
        return !IsPadStyle();
    }

    public boolean IsUseFrameV3() {
        return GetQsCfgIntFrame("USEFRAMEV3", 0) == 1;
    }

    public String GetMsgId() {
        return mszMsgId;
    }

    public void SetMsgId(String szMsgId) {
        mszMsgId = szMsgId == null ? "" : szMsgId;
    }

    public void OpenMainView(int nViewType, int nStyle, Bundle bundle) {
        Message msg = new Message();
        msg.what = 1342177281;
        msg.arg1 = nViewType;
        msg.arg2 = nStyle;
        if (bundle != null)
            msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void RegiterModuleInterface(String szModuleName, tdxModuleInterface module) {
        mModuleList.put(szModuleName, module);
    }

    public tdxModuleInterface FindModuleInterfaceByName(String szModuleName) {
        return mModuleList.get(szModuleName);
    }

    /**
     * 动作发给全部模块
     */
    public void SetModuleActions(String szAction, String szParam, Object objParam) {
        for (tdxModuleInterface module : mModuleList.values())
            module.tdxSetModuleActions(mAppContext, szAction, szParam, objParam, null);
    }

    /**
     * 动作发给指定模块
     */
    public void SetModuleActions(String szModuleName, String szAction, String szParam,
                                 tdxModuleInterface.tdxActionResultListener listener) {
        tdxModuleInterface module = FindModuleInterfaceByName(szModuleName);
        if (module != null)
            module.tdxSetModuleActions(mAppContext, szAction, szParam, null, listener);
    }

    /**
     * 查询模块信息: 第一个非空应答
     */
    public String QueryModuleInfo(String szKey, String szParam) {
        for (tdxModuleInterface module : mModuleList.values()) {
            String szRet = module.tdxSetModuleActions(mAppContext, szKey, szParam, null, null);
            if (szRet != null && !szRet.isEmpty())
                return szRet;
        }
        return "";
    }

    /**
     * 券商OEM代理动作: 未接入代理时返回 #NoProcess#
     */
    public String tdxQsHqProxyModuleActions(Context context, String szAction, String szParam, Object objParam,
                                            OemResultTemp oemResult, Object listener) {
        return "#NoProcess#";
    }

    public boolean IsJyLogin(int nHostType) {
        return mbJyLogin;
    }

    public void SetJyLogin(boolean bLogin) {
        mbJyLogin = bLogin;
        if (bLogin)
            tdxProcessJy.getInstance().InitLockJyTime();
    }

    public void SetLevel2Flag(int nFlag) {
        mLevel2Flag = nFlag;
    }

    public boolean IsLevel2Login() {
        return mLevel2Flag != 0;
    }

    public void SetIsPortrait(boolean bPortrait) {
        mbPortrait = bPortrait;
    }

    public boolean IsPortrait() {
        return mbPortrait;
    }

    public void SetSSGGFlag(boolean bFlag) {
        mbSSGGFlag = bFlag;
    }

    public boolean IsSSGGLogin() {
        return mbSSGGFlag;
    }

    public void SetTdxHpClickHintFlag(boolean bFlag) {
        mbHpClickHintFlag = bFlag;
    }

    /**
     * 加入自选股: 以 "市场代码:证券代码" 存于 SharedPreferences "tdxzxg"
     */
    public void AddZxg(String szCode, int nSetCode) {
        android.content.SharedPreferences sp = mAppContext.getSharedPreferences("tdxzxg", 0);
        java.util.LinkedHashSet<String> theSet = new java.util.LinkedHashSet<>(sp.getStringSet("zxg", new java.util.LinkedHashSet<>()));
        theSet.add(nSetCode + ":" + szCode);
        sp.edit().putStringSet("zxg", theSet).apply();
    }

    public boolean IsInZxg(String szCode, int nSetCode) {
        return mAppContext.getSharedPreferences("tdxzxg", 0).getStringSet("zxg", new java.util.HashSet<>()).contains(nSetCode + ":" + szCode);
    }

    public int GetGpdmLen() {
        return 6;
    }

    public void ToastTs(String szText) {
        Toast.makeText(mAppContext, szText, Toast.LENGTH_SHORT).show();
    }

    public void ToastHq(String szText, int nGravity, int nDuration) {
        Toast theToast = Toast.makeText(mAppContext, szText, nDuration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        theToast.setGravity(nGravity, 0, 0);
        theToast.show();
    }

    public void RegisterSubscribeObj(IRegWebInterface pRegWeb, String szKey, String szParam) {
        mRegWebManager.RegisterWeb(pRegWeb, szKey, szParam);
    }

    public void UnRegisterSubscribeObj(IRegWebInterface pRegWeb, String szKey) {
        mRegWebManager.UnRegisterWeb(pRegWeb, szKey);
    }

    public void SendSubscribeNotification(String szKey, String szParam) {
        mRegWebManager.SendWebOper(null, szKey, szParam);
    }

    /**
     * 检查网络: 记录当前网络类型 (-1 无网络)
     */
    public void checkNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        mNetworkType = (info != null && info.isConnected()) ? info.getType() : -1;
    }

    /**
     * DISABLELOGINALERT 为1时不提示断网
     */
    public boolean IsDisableLoginAlert() {
        return GetQsCfgIntFrame("DISABLELOGINALERT", 0) == 1;
    }
}
