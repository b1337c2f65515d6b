/*
 * Process-wide singleton through which the rest of the program reaches configuration, core
 * objects, modules and session flags. Setup has a fixed order: tdxAndroidCore.CopyAssets sets the
 * user path, InitAppFuncs opens syscfg/frame.ini under it, and InitMainActivity creates the root
 * view, view manager, layout manager and core around the main activity and handler. Getters for
 * those objects return null until then. Configuration reads trim the value and fall back to the
 * caller's default. Screen-size helpers scale from a 480x800 reference screen, and font sizes from
 * a 1080-wide design.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxRegWebManager;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.IniReaderNoSection;
import com.syvitix.tdxUtil.IniReaderSection;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 全局功能入口 (单例): 配置读取、核心对象、模块、订阅、交易登录和Level2状态
 */
public class tdxAppFuncs {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static tdxAppFuncs mInstance = null;

    private Context mAppContext = null;
    private Activity mMainActivity = null;
    private Handler mHandler = null;
    private RootView mRootView = null;
    private UIViewManage mViewManage = null;
    private UILayoutManage mLayoutManage = null;
    private tdxAndroidCore mAndroidCore = null;
    private IniReaderNoSection mFrameCfg = null;
    private IniReaderSection mTradeCfg = null;
    /**
     * Created together with the singleton, so GetTdxKeyBoard returns the same keyboard object
     * every time.
     */
    private final tdxKeyBoard mKeyBoard = new tdxKeyBoard();
    private String mszWebPage = "";
    /**
     * Insertion-ordered, so both the broadcast SetModuleActions and QueryModuleInfo visit modules
     * in the order they were first registered.
     */
    private final LinkedHashMap<String, tdxModuleInterface> mModuleList = new LinkedHashMap<>();
    private final tdxRegWebManager mRegWebManager = new tdxRegWebManager();
    private final tdxMsgServiceManager mMsgServiceManager = new tdxMsgServiceManager();
    private final com.syvitix.tdxUtil.tdxServiceConnObservable mServiceConnObservable = new com.syvitix.tdxUtil.tdxServiceConnObservable();
    /**
     * Changed only through __SetTdxAppRunStat, which notifies observers when the state leaves 2.
     */
    private int mRunStat = 0;
    private String mszMsgId = "";
    private boolean mbJyLogin = false;
    private int mLevel2Flag = 0;
    private boolean mbPortrait = true;
    private boolean mbSSGGFlag = true;
    private boolean mbHpClickHintFlag = true;

    /**
     * The method is synchronized, so first calls racing on different threads still create exactly
     * one instance.
     */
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
        // If CopyAssets has not run yet, the user path is "" and the reader gets the relative path
        // "syscfg/frame.ini".
        mFrameCfg = new IniReaderNoSection(tdxAndroidCore.GetUserPath() + "syscfg/frame.ini");
    }

    /**
     * 主界面建立核心对象
     */
    public void InitMainActivity(Activity activity, Handler handler) {
        mMainActivity = activity;
        mHandler = handler;
        // All four objects share the main activity. The core also receives the handler, which
        // later drives its one-second timer.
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
        // A value of " 5 " comes back as "5". A missing key, or a reader not yet created by
        // InitAppFuncs, returns the default as passed, without trimming.
        return szValue == null ? szDefault : szValue.trim();
    }

    public int GetQsCfgIntFrame(String szKey, int nDefault) {
        // null is passed as the string default, so a missing key reaches GetParseInt as null
        // together with nDefault.
        return tdxTransfersDataTypeUtil.GetParseInt(GetQsCfgStringFrame(szKey, null), nDefault);
    }

    /**
     * 券商交易设置 (syscfg/tradecfg.ini 中以券商号为节的项), 没有该项时为缺省值
     */
    public String GetTradeCfgStringTradeBase(int nQsID, String szKey, String szDefault) {
        // tradecfg.ini is opened on the first trade-config read and kept afterwards, so it uses
        // the user path current at that moment.
        if (mTradeCfg == null)
            mTradeCfg = new IniReaderSection(tdxAndroidCore.GetUserPath() + "syscfg/tradecfg.ini");
        // The section name is the decimal broker number; for example, nQsID 12 reads section [12].
        String szValue = mTradeCfg.getIniKey(String.valueOf(nQsID), szKey);
        return szValue == null ? szDefault : szValue.trim();
    }

    public int GetTradeCfgIntTradeBase(int nQsID, String szKey, int nDefault) {
        return tdxTransfersDataTypeUtil.GetParseInt(GetTradeCfgStringTradeBase(nQsID, szKey, null), nDefault);
    }

    /**
     * 当前券商号 (frame.ini 的 QSID, 没有为 0)
     */
    public int GetCurQsID() {
        return GetQsCfgIntFrame("QSID", 0);
    }

    /**
     * 运行状态: 2 等待服务连接, 3 首页已加载
     */
    public int GetTdxAppRunStat() {
        return mRunStat;
    }

    public void __SetTdxAppRunStat(int nStat) {
        // The old state is kept to detect the transition. Going from 2 to 3 notifies, while 3 to 3
        // or 2 to 2 does not.
        int nOldStat = mRunStat;
        mRunStat = nStat;
        // 离开等待服务连接状态: 通知等待服务连接者 (如点击的推送消息)
        if (nOldStat == 2 && nStat != 2)
            mServiceConnObservable.NotifyServiceConn(0, GetMsgServiceManager().GetCurSessionName());
    }

    public com.syvitix.tdxUtil.tdxServiceConnObservable GetServiceConnObservable() {
        return mServiceConnObservable;
    }

    /**
     * 第三方推送 token 交给消息服务 (无推送时 -1, "")
     */
    public void InitServiceManager(int nPushType, String szPushToken) {
        mMsgServiceManager.InitServiceManager(nPushType, szPushToken);
    }

    /**
     * 界面风格由 UISTYLE 配置: pad 或 phone (缺省)
     */
    public boolean IsPadStyle() {
        // The match ignores case, so "PAD" also counts. A missing key or any other value means
        // phone style.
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
        // The screen is opened later by the main handler, not inside this call. arg1 carries the
        // view type and arg2 the style, for example UIViewManage.VIEWSTYLE_SUB.
        msg.what = 1342177281;
        msg.arg1 = nViewType;
        msg.arg2 = nStyle;
        if (bundle != null)
            msg.setData(bundle);
        // mHandler is set only by InitMainActivity, so this call needs the main activity to have
        // been set up.
        mHandler.sendMessage(msg);
    }

    public void RegiterModuleInterface(String szModuleName, tdxModuleInterface module) {
        // Registering an existing name replaces the module, but the entry keeps its original
        // position in the order.
        mModuleList.put(szModuleName, module);
    }

    public tdxModuleInterface FindModuleInterfaceByName(String szModuleName) {
        return mModuleList.get(szModuleName);
    }

    /**
     * 动作发给全部模块
     */
    public void SetModuleActions(String szAction, String szParam, Object objParam) {
        // Each module receives the app context and no listener, and the return values are ignored.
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
     * 动作发给指定模块 (带附加参数与结果监听), 模块不存在时返回空串
     */
    public String SetModuleActions(Context context, String szModuleName, String szAction, String szParam,
                                   Object objParam, tdxModuleInterface.tdxActionResultListener listener) {
        tdxModuleInterface module = FindModuleInterfaceByName(szModuleName);
        // Unlike the broadcast version, this one passes the caller's context through to the
        // module.
        return module == null ? "" : module.tdxSetModuleActions(context, szAction, szParam, objParam, listener);
    }

    /**
     * 查询模块信息: 第一个非空应答
     */
    public String QueryModuleInfo(String szKey, String szParam) {
        for (tdxModuleInterface module : mModuleList.values()) {
            // The query key is sent as the action name. Modules after the first useful reply are
            // never called. For example, if the replies are "#NoProcess#", "" and "x", the result
            // is "x".
            String szRet = module.tdxSetModuleActions(mAppContext, szKey, szParam, null, null);
            // "#NoProcess#": 该模块不处理此项
            if (szRet != null && !szRet.isEmpty() && !szRet.equals("#NoProcess#"))
                return szRet;
        }
        return "";
    }

    /**
     * 券商OEM代理动作: 未接入代理时返回 #NoProcess#
     */
    public String tdxQsHqProxyModuleActions(Context context, String szAction, String szParam, Object objParam,
                                            OemResultTemp oemResult, Object listener) {
        // 自选设置打开前的自选同步: 自选股写入用户目录 zxg/zxgsync.json, 结果为只数
        if ("OEMKEY_ZXG_SYNC".equals(szAction))
            return SyncZxg(oemResult);
        // Every action other than the sync action is reported as not handled.
        return "#NoProcess#";
    }

    /**
     * 券商行情的OEM代理: 没有券商的行情代理模块, 不处理 (0)
     */
    public int tdxQsHqProxy(Context context, String szKey, String szParam, Object objParam) {
        return 0;
    }

    private String SyncZxg(OemResultTemp oemResult) {
        JSONArray theList = new JSONArray();
        // Reads the same preferences and key that AddZxg writes. An empty set gives "[]" and a
        // count of 0.
        for (String szZxg : mAppContext.getSharedPreferences("tdxzxg", Context.MODE_PRIVATE).getStringSet("zxg", new java.util.HashSet<>()))
            theList.put(szZxg);
        java.io.File theFile = new java.io.File(tdxAndroidCore.GetUserPath() + "zxg/zxgsync.json");
        // Creates the zxg directory under the user path if it does not exist yet.
        theFile.getParentFile().mkdirs();
        // FileWriter overwrites the previous zxgsync.json instead of appending to it.
        try (java.io.FileWriter theWriter = new java.io.FileWriter(theFile)) {
            theWriter.write(theList.toString());
        } catch (java.io.IOException e) {
            e.printStackTrace();
            // A write failure is reported as not handled, and resultInt is left untouched.
            return "#NoProcess#";
        }
        if (oemResult != null)
            oemResult.resultInt = theList.length();
        return "#ProcessED#";
    }

    /**
     * 券商交易的OEM代理: 没有券商的交易代理模块, 不处理 (0)
     */
    public int tdxQsJyProxy(Context context, String szKey, String szParam, Object objParam) {
        return 0;
    }

    public String tdxQsJyProxyModuleActions(Context context, String szAction, String szParam, Object objParam,
                                            OemResultTemp oemResult, Object listener) {
        return "#NoProcess#";
    }

    /**
     * 信用交易的标签或字段表: 交易设置 szKey 的值 (缺省 szDefault), 逗号分隔
     */
    public String[] getXYJYLabel(int nQsID, String szKey, String szDefault) {
        // String.split drops trailing empty fields, so "a,b," gives two labels and "a,,b" gives
        // three with an empty middle. An empty value gives one empty label.
        return GetTradeCfgStringTradeBase(nQsID, szKey, szDefault).split(",");
    }

    /**
     * AB股模式 (框架设置 ABMODE)
     */
    public boolean IsABMode() {
        return GetQsCfgIntFrame("ABMODE", 0) == 1;
    }

    public int GetEnableJoinUserPlanFlag() {
        return GetQsCfgIntFrame("ENABLEJOINUSERPLAN", 0);
    }

    public int GetSeniorEditionFlag() {
        return GetQsCfgIntFrame("SENIOREDITION", 0);
    }

    /**
     * 禁止截屏 (交易密码界面)
     */
    public void setWindowSecure(boolean bSecure, Activity activity) {
        if (activity == null)
            return;
        // FLAG_SECURE blocks screenshots and screen recording of the whole activity window until
        // it is cleared.
        if (bSecure)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * The view must be attached, because its window token identifies the window whose keyboard is
     * hidden.
     */
    public void HideSystemKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean IsJyLogin(int nHostType) {
        return mbJyLogin;
    }

    public void SetJyLogin(boolean bLogin) {
        mbJyLogin = bLogin;
        // The lock timer is started only on login; logging out only clears the flag.
        if (bLogin)
            tdxProcessJy.getInstance().InitLockJyTime();
    }

    public void SetLevel2Flag(int nFlag) {
        mLevel2Flag = nFlag;
    }

    /**
     * Level2 登录状态: 0 未登录, 非0 已登录 (SetLevel2Flag 设置的值)
     */
    public int IsLevel2Login() {
        return mLevel2Flag;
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
        android.content.SharedPreferences sp = mAppContext.getSharedPreferences("tdxzxg", Context.MODE_PRIVATE);
        // The set from getStringSet must not be modified in place, so it is copied before adding.
        java.util.LinkedHashSet<String> theSet = new java.util.LinkedHashSet<>(sp.getStringSet("zxg", new java.util.LinkedHashSet<>()));
        // For example, nSetCode 1 and "000001" are stored as "1:000001". Adding an entry that is
        // already present leaves the set unchanged.
        theSet.add(nSetCode + ":" + szCode);
        // apply saves the set in the background without blocking the caller.
        sp.edit().putStringSet("zxg", theSet).apply();
    }

    public boolean IsInZxg(String szCode, int nSetCode) {
        // The lookup builds the same "set:code" key as AddZxg and compares it exactly, so the
        // code's case and padding must match.
        return mAppContext.getSharedPreferences("tdxzxg", Context.MODE_PRIVATE).getStringSet("zxg", new java.util.HashSet<>()).contains(nSetCode + ":" + szCode);
    }

    public int GetGpdmLen() {
        return 6;
    }

    public void ToastTs(String szText) {
        Toast.makeText(mAppContext, szText, Toast.LENGTH_SHORT).show();
    }

    public void ToastHq(String szText, int nGravity, int nDuration) {
        // Only nDuration 1 gives a long toast; every other value gives a short one. nGravity is
        // applied with zero offsets.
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
     * 网页订阅管理 (盘口数据变化等通知已订阅的网页)
     */
    public com.syvitix.Control.ITdxRegWebManagerInterface GetRegWebManager() {
        return mRegWebManager;
    }

    /**
     * 检查网络: 把当前网络记入日志
     */
    public void checkNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Logs the type name of the active network, or "none" when there is none or it is not
        // connected.
        tdxLogOut.i("tdx", "network: " + ((info != null && info.isConnected()) ? info.getTypeName() : "none"));
    }

    /**
     * DISABLELOGINALERT 为1时不提示断网
     */
    public boolean IsDisableLoginAlert() {
        return GetQsCfgIntFrame("DISABLELOGINALERT", 0) == 1;
    }

    private tdxZdyListViewClickProcess mItemClickProcess = null;
    /**
     * Decoded bitmaps are kept for the life of the singleton, keyed by the name exactly as passed.
     */
    private final HashMap<String, Bitmap> mCachePicList = new HashMap<>();
    /**
     * User path for which mHqCfg was loaded. It starts null, so the first read always loads.
     */
    private String mszHqCfgPath = null;
    private IniReaderNoSection mHqCfg = null;

    /**
     * 用户数据目录, 同 tdxAndroidCore.GetUserPath (webApp 等资源复制在此)
     */
    public String GetUserDataPath() {
        return tdxAndroidCore.GetUserPath();
    }

    public Context GetAppContext() {
        // Falls back to the main activity when InitAppFuncs has not stored an application context.
        return mAppContext != null ? mAppContext : mMainActivity;
    }

    /**
     * 下载等临时文件目录 (应用的外部文件目录下 tmp, 不带结尾的 /)
     */
    public String GetSdcardTmpPath() {
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File theDir = GetAppContext().getExternalFilesDir(null);
        if (theDir == null)
            theDir = GetAppContext().getFilesDir();
        theDir = new File(theDir, "tmp");
        if (!theDir.exists())
            theDir.mkdirs();
        return theDir.getAbsolutePath();
    }

    /**
     * 用户是否已同意隐私协议 (本地存储 AgreePrivacyPolicy)
     */
    public boolean IsAgreePrivacyPolicy(Context context) {
        return new com.syvitix.tdxUtil.tdxSharedReferences(context).getBooleanValue("AgreePrivacyPolicy", false);
    }

    public void SetAgreePrivacyPolicy(Context context, boolean bAgree) {
        new com.syvitix.tdxUtil.tdxSharedReferences(context).putValue("AgreePrivacyPolicy", bAgree);
    }

    private DisplayMetrics GetDisplayMetrics() {
        Context theContext = mMainActivity != null ? mMainActivity : mAppContext;
        // Prefers the activity's metrics, then the application's, and finally the system's when
        // neither context exists yet.
        return theContext != null ? theContext.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 屏幕宽 (像素)
     */
    public int GetWidth() {
        return GetDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高 (像素)
     */
    public int GetHeight() {
        return GetDisplayMetrics().heightPixels;
    }

    /**
     * 程序界面高 (主界面内容区, 未布局时为屏幕高)
     */
    public int GetAppHeight() {
        View theContent = mMainActivity == null ? null : mMainActivity.findViewById(android.R.id.content);
        // The content view reports 0 height before its first layout, which is why the screen
        // height is used as a fallback.
        if (theContent != null && theContent.getHeight() > 0)
            return theContent.getHeight();
        return GetHeight();
    }

    public int GetShortSide() {
        return Math.min(GetWidth(), GetHeight());
    }

    public int GetLongSide() {
        return Math.max(GetWidth(), GetHeight());
    }

    /**
     * 横向比例: 界面尺寸按 480x800 的竖屏参考屏给出, 横向为 屏幕短边 / 480 (横竖屏相同)
     */
    public float GetHRate() {
        // A 720x1280 screen gives 720 / 480 = 1.5 in both orientations, because the short side is
        // used.
        return GetShortSide() / 480f;
    }

    /**
     * 纵向比例: 屏幕长边 / 800 (横竖屏相同)
     */
    public float GetVRate() {
        // A 720x1280 screen gives 1280 / 800 = 1.6.
        return GetLongSide() / 800f;
    }

    /**
     * 参考屏尺寸按纵向比例换算为像素 (四舍五入), 正值至少为1
     */
    public int GetValueByVRate(float fValue) {
        // On a 1080x1920 screen the rate is 2.4, so 45 becomes 108. The value 0.2 rounds to 0 and
        // is raised to 1, so a small positive size never disappears.
        int nValue = Math.round(fValue * GetVRate());
        return (fValue > 0 && nValue == 0) ? 1 : nValue;
    }

    /**
     * 控件高度: 负值为屏幕长边的比例 (如 -0.0475 为长边的4.75%), 正值为参考屏尺寸 (同 GetValueByVRate)
     */
    public int GetCtrlRealHeightByAvalue(float fValue) {
        // On a 1920-pixel long side, -0.0475 gives round(91.2) = 91 pixels.
        if (fValue < 0)
            return Math.round(-fValue * GetLongSide());
        return GetValueByVRate(fValue);
    }

    /**
     * 字号按1080像素宽的设计稿给出: 换算为本屏 (短边) 的像素, 再转为 setTextSize 的字号 (sp)
     */
    public float GetFontSize1080(float fSize) {
        // Design size 48 on a 1080-pixel short side with scaledDensity 3 gives 48 * 1080 / 1080 /
        // 3 = 16 sp. Dividing by scaledDensity lets setTextSize's sp scaling land back on the
        // intended pixels.
        return fSize * GetShortSide() / 1080f / GetDisplayMetrics().scaledDensity;
    }

    public float GetFontSize1080(tdxSizeSetV2.tdxFontInfo theFont) {
        // A null font counts as size 0.
        return GetFontSize1080(theFont == null ? 0 : theFont.m_fSize);
    }

    /**
     * 基准字号, 同 GetFontSize1080
     */
    public float GetFontSize1080_JZ(float fSize) {
        return GetFontSize1080(fSize);
    }

    /**
     * 数字/字母文字的字号, 同 GetFontSize1080
     */
    public float GetFontSize1080_ASCII(float fSize) {
        return GetFontSize1080(fSize);
    }

    public float GetFontSize1080_ASCII(tdxSizeSetV2.tdxFontInfo theFont) {
        return GetFontSize1080(theFont);
    }

    /**
     * 普通文字的字号 (sp): 设计稿48号字
     */
    public float GetNormalSize() {
        return GetFontSize1080(48);
    }

    /**
     * 顶栏高 (像素): 尺寸域 TopBar 的 Height (参考屏尺寸)
     */
    public int GetTopBarHeight() {
        // With a configured height of 60 and a vertical rate of 2.4, the bar is 144 pixels.
        return GetValueByVRate(tdxSizeSetV2.getInstance().GetTopBarEdge("Height"));
    }

    /**
     * 状态栏高 (像素)
     */
    public int GetStateTitleHeight() {
        return GetStatusBarHeight(GetAppContext());
    }

    /**
     * 底栏高 (像素): 主界面底栏视图的高, 没有底栏为0
     */
    public int GetBottomBarHeight() {
        // Returns 0 when the manager, the bar or its view is missing, and also before the bar has
        // been laid out.
        if (mViewManage == null || mViewManage.GetBottomBar() == null || mViewManage.GetBottomBar().GetShowView() == null)
            return 0;
        return mViewManage.GetBottomBar().GetShowView().getHeight();
    }

    /**
     * 屏幕密度 (dp 到像素的倍数)
     */
    public float getDensity() {
        return GetDisplayMetrics().density;
    }

    public int GetStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it does not exist, which gives 0 here.
        int nResID = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return nResID > 0 ? context.getResources().getDimensionPixelSize(nResID) : 0;
    }

    /**
     * 交易界面控件行高 (像素): 参考屏45
     */
    public int GetCtrlHeight() {
        // At a vertical rate of 2.4 this is 108 pixels.
        return GetValueByVRate(45);
    }

    /**
     * 字号 (参考屏) 换算为 setTextSize 的字号, 同 GetFontSize1080
     */
    public float GetTextSize(float fSize) {
        return GetFontSize1080(fSize);
    }

    /**
     * 系统界面色 (颜色域 XtColor)
     */
    public int GetXtColorSet(String szKey) {
        return tdxColorSetV2.getInstance().GetTdxColorSet("XtColor", szKey);
    }

    /**
     * 标签宽 (像素): 屏宽的四分之一
     */
    public int GetLabelWidth() {
        // Integer division, so a 1080-pixel width gives 270 and any remainder is dropped.
        return GetWidth() / 4;
    }

    /**
     * 界面左边距 (像素): 参考屏10
     */
    public int GetMarginLeft() {
        // Truncates instead of rounding like GetValueByVRate; a rate of 1.35 gives (int) 13.5 =
        // 13.
        return (int) (10 * GetHRate());
    }

    /**
     * 交易输入用的键盘
     */
    public tdxKeyBoard GetTdxKeyBoard() {
        return mKeyBoard;
    }

    /**
     * 将要打开的网页 (相对用户目录)
     */
    public void SetWebPage(String szPage) {
        mszWebPage = szPage == null ? "" : szPage;
    }

    /**
     * 按名称取 drawable 资源 (名称转小写); 没有该资源时为灰色圆角方块 (参考屏20见方)
     */
    public Drawable GetResDrawable(String szName) {
        Context theContext = GetAppContext();
        int nResID = GetDrawableID(szName);
        // A missing resource yields a newly built gray placeholder instead of null, so callers can
        // use the result directly.
        if (nResID != 0)
            return theContext.getDrawable(nResID);
        GradientDrawable theDrawable = new GradientDrawable();
        theDrawable.setColor(0xFFBDBDBD);
        theDrawable.setCornerRadius(GetValueByVRate(4));
        theDrawable.setSize(GetValueByVRate(20), GetValueByVRate(20));
        return theDrawable;
    }

    /**
     * nColor 填充的圆角块 (圆角参考屏3)
     */
    public Drawable GetShapeDrawable(int nColor) {
        GradientDrawable theDrawable = new GradientDrawable();
        theDrawable.setColor(nColor);
        theDrawable.setCornerRadius(GetValueByVRate(3));
        return theDrawable;
    }

    /**
     * 只有边框的圆角块: nStroke 宽的 nColor 边框, 圆角 fRadius (参考屏), 内部透明
     */
    public Drawable GetShapeDrawableEx(int nColor, int nStroke, float fRadius) {
        GradientDrawable theDrawable = new GradientDrawable();
        // Color 0 is a fully transparent fill. The stroke width is used as raw pixels, while the
        // radius is scaled by the vertical rate.
        theDrawable.setColor(0);
        theDrawable.setStroke(nStroke, nColor);
        theDrawable.setCornerRadius(GetValueByVRate(fRadius));
        return theDrawable;
    }

    /**
     * 按名称取 drawable 资源的位图 (缓存); 没有该资源时为 null
     */
    public Bitmap GetCachePic(String szName) {
        if (szName == null)
            return null;
        // The cache key is the name as given, before lower-casing, so "Icon" and "icon" create
        // separate entries for the same resource. A missing resource or a failed decode is not
        // cached and is looked up again on the next call.
        Bitmap theBitmap = mCachePicList.get(szName);
        if (theBitmap == null) {
            int nResID = GetDrawableID(szName);
            if (nResID == 0)
                return null;
            theBitmap = BitmapFactory.decodeResource(GetAppContext().getResources(), nResID);
            if (theBitmap != null)
                mCachePicList.put(szName, theBitmap);
        }
        return theBitmap;
    }

    private int GetDrawableID(String szName) {
        Context theContext = GetAppContext();
        if (szName == null || szName.isEmpty() || theContext == null)
            return 0;
        // Locale.ROOT keeps the lower-casing independent of the device language. getIdentifier
        // returns 0 for a name that does not exist.
        return theContext.getResources().getIdentifier(szName.toLowerCase(Locale.ROOT), "drawable", theContext.getPackageName());
    }

    /**
     * 简体转繁体: 程序只有简体界面, 原样返回 (null 为空串)
     */
    public String ConvertJT2FT(String szText) {
        return szText == null ? "" : szText;
    }

    /**
     * 行情设置: 用户目录 syscfg/hq.ini (无 section, 文件可无)
     */
    public String GetQsCfgStringHQ(String szKey, String szDefault) {
        String szUserPath = tdxAndroidCore.GetUserPath();
        // The reader is rebuilt only when the user path differs from the cached one. Whether the
        // file exists is checked only at that point, so a file created later under the same path
        // is not seen.
        if (!szUserPath.equals(mszHqCfgPath)) {
            mszHqCfgPath = szUserPath;
            File theFile = new File(szUserPath + "syscfg/hq.ini");
            // Without the file the reader stays null, and every key returns its default.
            mHqCfg = theFile.exists() ? new IniReaderNoSection(theFile.getPath()) : null;
        }
        String szValue = mHqCfg == null ? null : mHqCfg.getIniKey(szKey);
        return szValue == null ? szDefault : szValue.trim();
    }

    public int GetQsCfgIntHQ(String szKey, int nDefault) {
        return tdxTransfersDataTypeUtil.GetParseInt(GetQsCfgStringHQ(szKey, null), nDefault);
    }

    /**
     * 个股界面设置: 用户目录 syscfg/tdxhqcfg.ini 的 [szSection] szKey (文件可无)
     */
    public int GetHqggTdxhqcfgInt(String szSection, String szKey, int nDefault) {
        // The file is opened again on every call, without caching.
        String szValue = new IniReaderSection(tdxAndroidCore.GetUserPath() + "syscfg/tdxhqcfg.ini").getIniKey(szSection, szKey);
        return szValue == null ? nDefault : tdxTransfersDataTypeUtil.GetParseInt(szValue, nDefault);
    }

    /**
     * 嵌入其他程序运行 (框架设置 OEMMODE 为1)
     */
    public boolean IsOemMode() {
        return GetQsCfgIntFrame("OEMMODE", 0) == 1;
    }

    /**
     * 当前皮肤名 (框架配置的当前皮肤)
     */
    public String GetSkinFlag() {
        // Returns "" when the framework config is not loaded.
        return tdxFrameCfgV3.getInstance() == null ? "" : tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
    }

    public Window getWindow() {
        return mMainActivity == null ? null : mMainActivity.getWindow();
    }

    public UIViewBase GetCurView() {
        return mViewManage == null ? null : mViewManage.GetCurView();
    }

    /**
     * 配置项点击处理 (打开项对应的界面)
     */
    public tdxZdyListViewClickProcess GetItemInfoClickProcess() {
        if (mItemClickProcess == null)
            mItemClickProcess = new tdxZdyListViewClickProcess(mMainActivity != null ? mMainActivity : mAppContext);
        return mItemClickProcess;
    }

    public tdxItemInfo FindTdxItemInfoByKey(String szKey) {
        return tdxFrameCfgV3.getInstance() == null ? null : tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szKey);
    }

    /**
     * 功能调用 (网页与界面共用): szFuncName 为功能名, szParam 为其JSON参数; 结果为JSON
     * {"ErrorCode":0成功/-1失败, "ErrorInfo", 各功能的结果项}, 交给 listener (nErr 1 成功, 0 失败)。
     * 功能: tdxCloseSurveyView 关闭问卷页 (回退); tdxGetZxgFzInfo 自选股分组 (Result.tdxZxgFz[{GroupName, Name}]);
     * tdxOpenUrl 打开网页 ({OpenName, OpenUrl})
     */
    public void tdxFuncCall(String szArgument, String szFuncName, String szParam, tdxWebViewCtroller.tdxWebCallListener listener) {
        JSONObject theResult = new JSONObject();
        int nErrorCode = 0;
        try {
            // A null function name is switched on as "", falls into default, and produces the
            // error text "不支持的功能: null".
            switch (szFuncName == null ? "" : szFuncName) {
                case "tdxCloseSurveyView":
                    // arg1 1: 强制回退 (问卷页自己接管返回键)
                    mHandler.sendMessage(mHandler.obtainMessage(1342177300, 1, 0));
                    break;
                case "tdxGetZxgFzInfo": {
                    JSONArray theGroups = new JSONArray();
                    // A single fixed group is returned, giving
                    // {"Result":{"tdxZxgFz":[{"GroupName":"ZXG_ALL","Name":"自选股"}]}} plus
                    // ErrorCode 0.
                    theGroups.put(new JSONObject().put("GroupName", "ZXG_ALL").put("Name", "自选股"));
                    theResult.put("Result", new JSONObject().put("tdxZxgFz", theGroups));
                    break;
                }
                case "tdxOpenUrl": {
                    // A malformed szParam throws JSONException, and the catch below turns it into
                    // ErrorCode -1 with the raw parameter in ErrorInfo.
                    JSONObject theParam = new JSONObject(szParam);
                    // optString returns "" for missing keys, so the dialog still opens, with an
                    // empty name or URL.
                    GetRootView().OpenWebViewDialog(0, theParam.optString("OpenName"), theParam.optString("OpenUrl"));
                    break;
                }
                default:
                    nErrorCode = -1;
                    theResult.put("ErrorInfo", "不支持的功能: " + szFuncName);
                    break;
            }
        } catch (JSONException e) {
            nErrorCode = -1;
            try {
                theResult.put("ErrorInfo", "参数错误: " + szParam);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            // ErrorCode is added after the branch has run, so every result carries it whichever
            // way the call went.
            theResult.put("ErrorCode", nErrorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a listener the result is built and then discarded. ErrorCode 0 maps to nErr 1,
        // and -1 maps to nErr 0.
        if (listener != null)
            listener.onCallBackListener(szArgument, szFuncName, nErrorCode == 0 ? 1 : 0, theResult.toString());
    }
}
