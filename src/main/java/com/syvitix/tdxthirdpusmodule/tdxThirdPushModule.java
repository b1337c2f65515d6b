/*
 * Connects third-party push registration to the app core's service manager. On "CopyFileFinish" it
 * subscribes itself to token notifications, starts the third-party push SDKs unless the app is in
 * OEM mode, and arms a 12-second fallback on mLocalHandler. Whichever comes first, a token
 * arriving through onSendOper or the timer firing, calls StartServiceManger. mbInitServiceManager
 * ensures that InitServiceManager runs only once, and a token also cancels the pending timer.
 * "APPCREATED" only registers the push message class.
 */
package com.syvitix.tdxthirdpusmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxRecPushMsg;
import com.syvitix.Control.IRegWebInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxThirdPushModule implements tdxModuleInterface, IRegWebInterface {
    private ITdxAppCoreInterface mTdxAppCoreIn;
    protected Context mContext;
    /**
     * Set by the first StartServiceManger call and never cleared, so every later token is ignored.
     */
    protected boolean mbInitServiceManager = false;
    private final static int MSG_INITServiceManager = 0x1001;
    /**
     * Built at field initialization with the no-argument Handler constructor, so it is bound to
     * the Looper of the thread that constructs the module, and the fallback runs on that thread.
     */
    private Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INITServiceManager:
                    // Fallback path: no token has arrived, so the service manager starts with push
                    // type -1 and an empty token.
                    StartServiceManger(-1,"");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only stores the core interface and context and registers the module; push setup waits for
     * "CopyFileFinish".
     */
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface theAppCoreIn, Context theAppContex) {
        mContext = theAppContex;
        mTdxAppCoreIn = theAppCoreIn;
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxThirdPushMODULE", this);
    }

    @Override
    public void tdxModuleExit(Context appcontext) {
    }

    @Override
    public String tdxQueryModuleInfo(Context theAppContext, String strKey,
                                     String strParam, Object objParam) {
        return null;
    }

    @Override
    public String tdxSetModuleActions(Context theAppContext, String tdxSetKey,
                                      String tdxSetParam, Object objParam,
                                      tdxActionResultListener resultListener) {

        // 1，先判断key是否为空
        if (tdxSetKey == null || tdxSetKey.isEmpty())
            return "#NoProcess#";

        // 2，通过 if/else 加 equals tdxSetKey 找到处理的分支
        if (tdxSetKey.equals("APPCREATED")) {
            tdxPushUtil.getInstance().RegisterTdxPushMsgClass(tdxRecPushMsg.class);
        } else if (tdxSetKey.equalsIgnoreCase("CopyFileFinish")){
            // Subscribes this module to "tdxSetPushTokenInfo", the operation name that onSendOper
            // checks for.
            mTdxAppCoreIn.RegisterSubscribeObj(this, "tdxSetPushTokenInfo", "");

            mLocalHandler.sendEmptyMessageDelayed(MSG_INITServiceManager, 12000);                     //延时12秒，第三方推送未注册成功则单独初始化服务管理

            // The earlier context is saved before mContext is replaced by the main activity, so
            // InitThirdPush gets the context held beforehand (the one from tdxModuleInit on the
            // first call) together with the activity.
            Context theAppContex = mContext;
            if (mTdxAppCoreIn.getMainActivity() != null)
                mContext =mTdxAppCoreIn.getMainActivity();
            // In OEM mode the third-party SDKs are not started, so the service manager waits for
            // the 12-second fallback or for a token delivered some other way.
            if(!tdxAppFuncs.getInstance().IsOemMode())
                tdxPushUtil.getInstance().InitThirdPush(theAppContex, mTdxAppCoreIn.getMainActivity());
        }

        // Every key, whether handled or not, returns "#NoProcess#".
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleWebCall(Context theAppContext, String tdxFuncName,
                                      String tdxFuncParam, String tdxCallBack, String tdxPageID,
                                      tdxModeuleWebCallListener ModeuleWebCallListener) {
        return null;
    }

    @Override
    public Object QueryModuleInterface() {
        return null;
    }


    @Override
    public int GetRegWebType()		//注册web订阅回调类型
    {
        return 2;
    }


    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam)	//发送订阅回调
    {
        if(!TextUtils.isEmpty(strOperType))
        {
            // Expects JSON such as {"ThirdPushType":3,"ThirdPushToken":"abc"}; optInt turns a
            // missing type into 0, and optString turns a missing token into an empty string.
            if(strOperType.equals("tdxSetPushTokenInfo") && !TextUtils.isEmpty(strParam))
            {
                try{
                    JSONObject theJsonParam = new JSONObject(strParam);
                    int nPushType=theJsonParam.optInt("ThirdPushType");
                    String szPushToken=theJsonParam.optString("ThirdPushToken");
                    StartServiceManger(nPushType,szPushToken);
                    // A token at 5 s cancels the timer here. A token at 15 s finds that the
                    // fallback has already initialized with -1, so the start call above changes
                    // nothing.
                    mLocalHandler.removeMessages(MSG_INITServiceManager);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * synchronized makes the check and set of mbInitServiceManager atomic, so the handler thread
     * and a token callback cannot both reach InitServiceManager.
     */
    protected synchronized void StartServiceManger(int nPushType,String szPushToken){
        if(!mbInitServiceManager){                                              //只初始化一次
            mbInitServiceManager = true;
            tdxAppFuncs.getInstance().InitServiceManager(nPushType,szPushToken);
        }
    }
}
