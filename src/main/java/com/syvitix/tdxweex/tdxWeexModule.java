/*
 * Hosts the Weex runtime inside the app's module system. Initialization registers the module, the
 * Weex view manager and the UIWeexView class. The "APPCREATED" action then boots the Weex SDK with
 * custom modules and components, and "CopyFileFinish" sets up the image loader once the main
 * activity exists. Other actions and web calls scan QR codes, subscribe Weex pages to
 * notifications, send messages to Weex views looked up by instance id, and open popups; one popup
 * is kept in mSDJYWeexPoupuWin so later calls can close, update or resize it. Results come back as
 * "#ProcessED#" or "#NoProcess#", and web calls also report a code and text to the listener when
 * one is given.
 */
package com.syvitix.tdxweex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UIWeexView;
import com.syvitix.View.UIWeexViewManager;
import com.syvitix.View.WeexPoupuWindow;
import com.syvitix.javaControl.TdxEditComponent;
import com.syvitix.javaControl.TdxHqCtrlComponent;
import com.syvitix.javaControl.tdxQqTxBjComponent;
import com.syvitix.javaControlV2.ITdxSdjyShowStateListener;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.weex.ImageAdapter;
import com.syvitix.weex.module.TdxWebCallModule;

import org.json.JSONException;
import org.json.JSONObject;

//注释  一个模块用于 初始化 ，并生成模块对象用于转发
public class tdxWeexModule implements tdxModuleInterface {
  private ITdxAppCoreInterface mTdxAppCoreIn;
  private Context mContext;
  /**
   * The popup opened by "tdxOpenWeexSdjy". Closing only dismisses it and keeps the reference, so
   * price updates and resizes still reach the last one opened.
   */
  private WeexPoupuWindow mSDJYWeexPoupuWin;

  @Override
  public void tdxModuleInit(ITdxAppCoreInterface theAppCoreIn, Context theAppContex)
  {
    // Holds the context passed in here until "CopyFileFinish" swaps in the main activity.
    // "APPCREATED" casts this field to Application, so it has to run before that swap.
    mContext = theAppContex;
    mTdxAppCoreIn = theAppCoreIn;
    tdxAppFuncs.getInstance().RegiterModuleInterface("tdxWeexMODULE", this);
    // The view manager singleton is created here because later web calls look up views through
    // UIWeexViewManager.getInstance().
    UIWeexViewManager.InitInstance(theAppContex);
    UIViewManage.RegisterClass(839319552,UIWeexView.class);
  }

  @Override
  public void tdxModuleExit(Context appcontext) {

  }

  @Override
  public String tdxQueryModuleInfo(Context theAppContext, String strKey, String strParam, Object objParam) {
    return "#NoProcess#";
  }

  @Override
  public String tdxSetModuleActions(Context theAppContext, String tdxSetKey, String tdxSetParam, Object objParam,
                                    tdxActionResultListener resultListener) {

    // 1，先判断key是否为空
    if (tdxSetKey == null || tdxSetKey.isEmpty())
      return "#NoProcess#";
    // 2，通过 if/else 加 equals tdxSetKey 找到处理的分支
    if (tdxSetKey.equals("APPCREATED")) {
      //初始化weex环境
      WXSDKEngine.addCustomOptions("appName", "WXSample");
      WXSDKEngine.addCustomOptions("appGroup", "WXApp");
      InitConfig config = new InitConfig.Builder().setImgAdapter(new ImageAdapter()).build();//注册图片加载的实现
      WXSDKEngine.initialize((Application)mContext,config);
      // All registrations share one try block, so a WXException from one registration skips every
      // registration after it, and the exception is only printed.
      try {
        WXSDKEngine.registerModule("webcall", TdxWebCallModule.class);
        WXSDKEngine.registerComponent("tdxEditTextV2", TdxEditComponent.class);

        //注册自定义控件模块
        WXSDKEngine.registerComponent("tdxZdyView", TdxHqCtrlComponent.class);
        WXSDKEngine.registerComponent("QQTXBJ", tdxQqTxBjComponent.class);

      } catch (WXException e) {
        e.printStackTrace();
      }

    } else if (tdxSetKey.equalsIgnoreCase("CopyFileFinish")){
      if(mTdxAppCoreIn.getMainActivity()!=null)
        mContext =mTdxAppCoreIn.getMainActivity();
      // Uses the main activity when one exists, otherwise the stored context, with ImageLoader's
      // default configuration.
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext)); // All options by default
    } else if (tdxSetKey != null && tdxSetKey.equals("WeexScan")) {//说明是条码
      Activity theActivity = mTdxAppCoreIn.getMainActivity();
      // Without a main activity no scan starts, and "-1" is returned instead of a marker.
      if (theActivity == null)
        return "-1";
      final IntentIntegrator integrator = new IntentIntegrator(theActivity);
      integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
      integrator.setPrompt("Scan a barcode");
      integrator.setBeepEnabled(true);
      integrator.setOrientationLocked(false);
      integrator.setBarcodeImageEnabled(true);

      // Only a tdxMainActivity can route the scan result back here. 0xC0DE is the request code
      // IntentIntegrator starts its scan with, so the listener is keyed to it. With any other
      // activity type the scan still starts, but this module never sees the result.
      if(theActivity instanceof tdxMainActivity){
        ((tdxMainActivity) theActivity).RegisterTdxActivityResultListener(0xC0DE, new tdxMainActivity.tdxOnActivityRequstListener() {

          @Override
          public void tdxOnActivityRequstListener(int requestCode, int resultCode, Intent data) {
            // parseActivityResult returns null for a request code that is not the scanner's. It
            // returns a result with null contents when the user backs out without scanning.
            IntentResult result =  IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
              if (result.getContents() == null) {
                Toast.makeText(mContext, "Cancelled", Toast.LENGTH_LONG).show();
              } else {
                handleDecodeInternally(result.getContents());
              }
            }
          }
        });
      }
      integrator.initiateScan();
      return "#ProcessED#";
    } else if (tdxSetKey.equalsIgnoreCase("tdxOpenWeexSdjy")) {//說明打開互動說明
      String szWeexOtherParam = "";
      String szWeexOtherParamJson = "";
      try {
        // tdxSetParam nests a JSON string inside JSON, e.g.
        // {"WeexOtherParam":"{\"ZQCODE\":\"00700\"}"}. A parse failure at either level leaves the
        // code empty, and the default view entry is used.
        JSONObject theJsonParam = new JSONObject(tdxSetParam);
        szWeexOtherParam = theJsonParam.optString("WeexOtherParam");
        JSONObject otherParamJson = new JSONObject(szWeexOtherParam);
        szWeexOtherParamJson = otherParamJson.optString("ZQCODE");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String szWeexUrl = "";
      tdxItemInfo theItemInfo = tdxFrameCfgV3.getInstance().
          FindTdxItemInfoByKey("tdxWeexSdjyView");
      // A five-character code picks the "tdxWeexGgtSdjyView" entry: "00700" does, while a
      // six-character "600000" keeps "tdxWeexSdjyView".
      if (!TextUtils.isEmpty(szWeexOtherParamJson) && szWeexOtherParamJson.length() == 5) {
        theItemInfo = tdxFrameCfgV3.getInstance().
            FindTdxItemInfoByKey("tdxWeexGgtSdjyView");

      }
      // If the chosen entry is not configured, nothing is shown even when the other entry exists,
      // and the previous popup is left as it was.
      if (theItemInfo==null)
        return "#ProcessED#";
      // The entry's mstrRunTag serves as the page URL.
      szWeexUrl = theItemInfo.mstrRunTag;
      // The previous popup is dismissed before it is replaced, so a new open never leaves the old
      // one showing.
      if (mSDJYWeexPoupuWin != null)
        mSDJYWeexPoupuWin.DismissPoupuWin();
      mSDJYWeexPoupuWin = new WeexPoupuWindow(mContext,null);
      View theAnchor = tdxAppFuncs.getInstance().GetUILayoutManage()
          .GetMainLayoutView();
      // When the caller passes an ITdxSdjyShowStateListener as objParam, the popup's show-state
      // changes are forwarded to it unchanged.
      if (objParam instanceof ITdxSdjyShowStateListener) {
        final ITdxSdjyShowStateListener theListener = (ITdxSdjyShowStateListener) objParam;
        mSDJYWeexPoupuWin.SetPoupuWindowShowListener(new WeexPoupuWindow.tdxWeexPoupuWindowShowListener() {
          @Override
          public void onShowStateChanged(int nState) {
            theListener.onSdjyShowStateChg(nState);
          }
        });
      }
      // Passes an empty second argument and the raw WeexOtherParam string as the third. The height
      // is 500 scaled by GetValueByVRate, and the popup anchors to the main layout view.
      mSDJYWeexPoupuWin.ShowPoupuWindow(szWeexUrl, "", szWeexOtherParam, tdxAppFuncs.getInstance().GetValueByVRate(500.0f), theAnchor);
      return "#ProcessED#";
    } else if (tdxSetKey.equalsIgnoreCase("tdxCloseWeexSdjy")) {//说明关闭互动说明
      if (mSDJYWeexPoupuWin == null)
        return "#ProcessED#";
      mSDJYWeexPoupuWin.DismissPoupuWin();
      return "#ProcessED#";
    } else if (tdxSetKey.equalsIgnoreCase("tdxSetWeexSdjyWtPrice")) {//說明互動說明裡面的委託價格更新
      if (mSDJYWeexPoupuWin == null || mSDJYWeexPoupuWin.GetWeexView() == null)
        return "#ProcessED#";
      // Forwards tdxSetParam unparsed as the payload of the "tdxSetSDJYWTPrice" event on the
      // popup's Weex view.
      mSDJYWeexPoupuWin.GetWeexView().FiredEvent("tdxSetSDJYWTPrice",tdxSetParam);
      return "#NoProcess#";
    }
    return "#NoProcess#";
  }

  @Override
  public String tdxSetModuleWebCall(Context theAppContext,
                                    String tdxFuncName, String tdxFuncParam,
                                    String tdxCallBack, String tdxPageID,
                                    tdxModeuleWebCallListener ModeuleWebCallListener) {
    // 1，先判断key是否为空
    if (tdxFuncName == null || tdxFuncName.isEmpty())
      return "#NoProcess#";
    // Expects JSON with NotificationName, OperCallBack, InstanceId and GlobalFlag; the Weex view
    // named by InstanceId becomes the subscriber.
    if(tdxFuncName.equalsIgnoreCase("tdxRegNotificationWeex")){
      try {
        JSONObject theJsonObjParam = new JSONObject(tdxFuncParam);
        String szNotificationName = theJsonObjParam.optString("NotificationName");
        String szCallBackName = theJsonObjParam.optString("OperCallBack");
        String szInstanceId = theJsonObjParam.optString("InstanceId");
        String szGlobalFalg = theJsonObjParam.optString("GlobalFlag");
        UIWeexView theWeexView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(szInstanceId);
        if(theWeexView==null) {
          if(ModeuleWebCallListener != null)
            ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "无对应实例", null);
          return "#ProcessED#";
        }
        // The view is first told its notification name and callback through a
        // "SetTdxWeexSubscribeInfo" message, before any global registration.
        tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("SetTdxWeexSubscribeInfo");
        theCallBackMsg.SetParam(szNotificationName);
        theCallBackMsg.SetParam(szCallBackName);
        theWeexView.SendCallBackMsg(theCallBackMsg.GetMsgObj());
        // Only GlobalFlag "1" also registers the view with the shared web-registration manager. A
        // false return there reports code -1, and no success callback follows.
        if(szGlobalFalg!=null && szGlobalFalg.equals("1")){
          if(!tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(theWeexView,
              szNotificationName, szCallBackName)) {
            if(ModeuleWebCallListener!=null)
              ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "注册失败", null);
            return "#ProcessED#";
          }
        }
        if(ModeuleWebCallListener!=null)
          ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "注册成功", null);
        return "#ProcessED#";
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Reached only when the parameter JSON fails to parse.
      if(ModeuleWebCallListener!=null)
        ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "注册失败", null);
      return "#ProcessED#";
    }
    else if(tdxFuncName.equalsIgnoreCase("tdxOpenWeexPoupuWind")){
      tdxLogOut.testRunTime("tdxOpenWeexPoupuWind==="+"start==");
      try {
        JSONObject theJsonParam = new JSONObject(tdxFuncParam);
        String szUrl=theJsonParam.optString("OpenUrl");
        String szOpenParam=theJsonParam.optString("OpenParam");
        // A missing OpenHeight gives 0 from optInt.
        int nHeight=theJsonParam.optInt("OpenHeight");
        String strInstanceId=theJsonParam.optString("InstanceId");
        View theAnchor = tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayoutView();
        UIWeexView theWeexView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(strInstanceId);
        // The popup anchors to the calling Weex view's show view when the instance is found,
        // otherwise to the main layout view. The found view, or null, is also passed to the
        // WeexPoupuWindow constructor.
        if(theWeexView!=null) theAnchor = theWeexView.GetShowView();
        // This popup is not stored in mSDJYWeexPoupuWin, so the close, price and resize paths
        // never reach it.
        WeexPoupuWindow theWeexPoupuWin = new WeexPoupuWindow(mContext, theWeexView);
        theWeexPoupuWin.ShowPoupuWindow(szUrl, szOpenParam, "", nHeight, theAnchor);
        if(ModeuleWebCallListener!=null)
          ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,0, "打开对话框成功", null);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    else if(tdxFuncName.equalsIgnoreCase("tdxSendWeexViewMsg")){
      try {
        JSONObject theJsonParam = new JSONObject(tdxFuncParam);
        String strMsgType=theJsonParam.optString("MsgType");
        // optString returns an empty string for a missing MsgType, so an absent type fails this
        // check and reports code -1.
        if(strMsgType==null || strMsgType.isEmpty()) {
          if(ModeuleWebCallListener!=null)
            ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                -1, "消息类型为空", null);
          return "#NoProcess#";
        }
        String strMsgParam=theJsonParam.optString("MsgParam");
        if(strMsgParam==null) strMsgParam="";
        String strInstanceId=theJsonParam.optString("InstanceId");
        // The type and param go only to the view matching InstanceId; if no view matches, code -1
        // is reported.
        UIWeexView theWeexView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(strInstanceId);
        if(theWeexView!=null){
          tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg(strMsgType);
          theCallBackMsg.SetParam(strMsgParam);
          theWeexView.SendCallBackMsg(theCallBackMsg.GetMsgObj());
          if(ModeuleWebCallListener!=null)
            ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                0, "发送消息成功", null);
          return "#NoProcess#";
        }
        if(ModeuleWebCallListener!=null)
          ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
              -1, "获取weex对象失败", null);
        return "#NoProcess#";
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Reached after a JSON parse error; it reports -1 and then falls through to "#NoProcess#".
      if(ModeuleWebCallListener!=null)
        ModeuleWebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
            -1, "解析消息失败", null);
    }else if(tdxFuncName.equalsIgnoreCase("tdxWeexContainerResize")){	//说明扩展窗口大小
      // Resizing acts only on the shared popup from "tdxOpenWeexSdjy"; if that popup or its Weex
      // view is absent, nothing changes.
      if (mSDJYWeexPoupuWin == null || mSDJYWeexPoupuWin.GetWeexView() == null)
        return "#ProcessED#";
      try {
        JSONObject theJsonParam = new JSONObject(tdxFuncParam);
        // getInt throws when "height" is missing or not numeric, so the update is skipped and the
        // error is only printed.
        int height=theJsonParam.getInt("height");
        mSDJYWeexPoupuWin.Update(height);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "#NoProcess#";
    }
    return "#NoProcess#";
  }

  @Override
  public Object QueryModuleInterface() {
    return null;
  }



  private void initDebugEnvironment(String host) {
  }

  /**
   * 处理扫描到的条码
   */
  private void handleDecodeInternally(String code){
    // Empty or null codes are ignored.
    if (!TextUtils.isEmpty(code)){
      Uri uri = Uri.parse(code);
      // Script and debug-proxy switches only in a debuggable build
      boolean bDebuggable = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
      if(bDebuggable && uri.getQueryParameterNames().contains("bundle")){
        WXEnvironment.sDynamicMode=uri.getBooleanQueryParameter("debug",false);
        WXEnvironment.sDynamicUrl=uri.getQueryParameter("bundle");
        String modeText = WXEnvironment.sDynamicMode ?
            "Has switched to Dynamic Mode" :
            "Has switched to Normal Mode";
        Toast.makeText(mContext, modeText, Toast.LENGTH_SHORT).show();

      }else if (bDebuggable && uri.getQueryParameterNames().contains("_wx_devtool")){
        // A "_wx_devtool" parameter sets the remote debug proxy to its value, marks the debug
        // server connectable and reloads the Weex engine.
        WXEnvironment.sRemoteDebugProxyUrl=uri.getQueryParameter("_wx_devtool");
        WXEnvironment.sDebugServerConnectable=true;
        WXSDKEngine.reload();
        Toast.makeText(mContext,"devtool",Toast.LENGTH_SHORT).show();
      }
      else if(code.contains("_wx_debug")) {
        Uri.parse(code).getQueryParameter("_wx_debug");

      } else {
        // Any other code is shown as a toast and opened as a URL through the
        // "com.alibaba.weex.protocol.openurl" action, limited to this app's package. In a
        // non-debuggable build this also covers codes with bundle or _wx_devtool parameters,
        // unless they contain "_wx_debug". startActivity throws ActivityNotFoundException if
        // nothing in the package handles the action.
        Toast.makeText(mContext, code, Toast.LENGTH_SHORT)
            .show();
        Intent intent = new Intent("com.alibaba.weex.protocol.openurl");
        intent.setPackage(mContext.getPackageName());
        intent.setData(Uri.parse(code));
        mContext.startActivity(intent);
      }
    }
  }
}
