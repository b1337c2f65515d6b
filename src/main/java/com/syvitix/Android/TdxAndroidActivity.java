/*
 * Main activity. A static block runs when the class loads, before any instance exists, and ties
 * each numeric view type to a view class in UIViewManage; several types share one class. onCreate
 * sets up message handling, intent processing, a connectivity receiver and the home-page load,
 * then sends the launch intent down two routes: OpenIntentItem for a deep-link URI and
 * OpenIntentMsg for push extras. onNewIntent repeats both routes with bRunning true, so a push
 * message opened while the app is running goes straight to the message centre. The privacy gate
 * decides whether CheckAppVersion runs now or from the agree callback.
 */
package com.syvitix.Android;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxReceiver;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.UIKkDgView;
import com.syvitix.HqggV2.UIHqggView;
import com.syvitix.JyViewV3.JyUISearchGgView;
import com.syvitix.JyViewV3.V2JyDepositWithdrawView;
import com.syvitix.JyViewV3.V2JyGgtWtView;
import com.syvitix.JyViewV3.V2JyGhgtWtView;
import com.syvitix.JyViewV3.V2JyQhWtView2;
import com.syvitix.JyViewV3.V2JySdxView;
import com.syvitix.JyViewV3.V2JyXyMqhqView;
import com.syvitix.JyViewV4.V4JyPtWtView;
import com.syvitix.JyViewV4.V4JyXyWtView;
import com.syvitix.View.UIHqGzXgrlView;
import com.syvitix.View.UIHqPmView;
import com.syvitix.View.UITdxQuestionNaireView;
import com.syvitix.View.UITdxZSEditView;
import com.syvitix.View.UITdxZdyGuideViewXc;
import com.syvitix.View.UITdxZdyGuideView_SCPM;
import com.syvitix.View.UITdxZdyView;
import com.syvitix.ViewV2.UIHqTickViewV2;
import com.syvitix.ViewV2.UIHqZljkViewV2;
import com.syvitix.ViewV3.UIZljkSetViewZszqV3;
import com.syvitix.hq.comView.FstTrainView;
import com.syvitix.hq.comView.FxtTrainView;
import com.syvitix.hq.flutterView.UIFlutterHqCtrlView;
import com.syvitix.hq.setView.SetFxtZqtlViewWrap;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.tdxMsgZx.MsgDylmEditView;
import com.syvitix.tdxMsgZx.MsgZxContentScrollView;
import com.syvitix.toolbar.UIFrameSecView;
import com.syvitix.webzx.UIScrollWebZx;
import com.syvitix.webzx.UIWebZxEditView;
import com.syvitix.yht.UICxGgTxView;
import com.syvitix.zxgListViewZSV2.ZXGMoreSetting;
import com.syvitix.zxgListViewZSV2.ZXGXGSetting;

/**
 * 主界面: 注册界面类型,建立消息处理,登记网络广播,加载首页 (1342177285)
 */
public class TdxAndroidActivity extends tdxMainActivity {
    /**
     * Connectivity receiver registered in onCreate and kept so onDestroy can unregister it.
     */
    private tdxReceiver mReceiver = null;

    static {
        // 自选设置的两个界面 (项 ZXGKJSZtool1 / ZXGXGSZtool1) 与顶栏分段切换界面 (类型 FrameSec 的项)
        UIViewManage.RegisterClass(0x2F4D0010, ZXGMoreSetting.class);
        UIViewManage.RegisterClass(0x2F4D0020, ZXGXGSetting.class);
        UIViewManage.RegisterClass(0x2F4D0030, UIFrameSecView.class);
        // Flutter页面中的原生行情控件 (AndroidHqView): K线, 分时, 多日分时
        UIViewManage.RegisterClass(UIFlutterHqCtrlView.VIEWTYPE_FXT, UIFlutterHqCtrlView.class);
        UIViewManage.RegisterClass(UIFlutterHqCtrlView.VIEWTYPE_ZST, UIFlutterHqCtrlView.class);
        UIViewManage.RegisterClass(UIFlutterHqCtrlView.VIEWTYPE_ZST_DR, UIFlutterHqCtrlView.class);
        // 消息中心 (0x62D00000 列表, 0x63900000 推送打开的消息), 栏目订阅编辑; 网页资讯及其栏目编辑
        UIViewManage.RegisterClass(0x62D00000, MsgZxContentScrollView.class);
        UIViewManage.RegisterClass(0x63900000, MsgZxContentScrollView.class);
        UIViewManage.RegisterClass(MsgZxContentScrollView.VIEWTYPE_DYLMEDIT, MsgDylmEditView.class);
        UIViewManage.RegisterClass(0x2F5A0000, UIScrollWebZx.class);
        UIViewManage.RegisterClass(UIScrollWebZx.VIEWTYPE_WEBZXEDIT, UIWebZxEditView.class);
        UIViewManage.RegisterClass(0x2F400000, UITdxZdyGuideViewXc.class);
        UIViewManage.RegisterClass(0x2F410000, UITdxZdyView.class);
        UIViewManage.RegisterClass(0x2F420000, UITdxZSEditView.class);
        UIViewManage.RegisterClass(0x2F490000, UITdxZdyGuideView_SCPM.class);
        UIViewManage.RegisterClass(0x2F440000, UITdxQuestionNaireView.class);
        // 股转新股日历 (首页股转新股条打开的项 Sec.HQ.GZ.WEBXGRL)
        UIViewManage.RegisterClass(0x2F4C0000, UIHqGzXgrlView.class);
        // 排名 (板块排名 BKPMVIEW, 分类行情排名 SHPMVIEW)
        UIViewManage.RegisterClass(0x2F0A0000, UIHqPmView.class);
        UIViewManage.RegisterClass(0x20080000, UIHqPmView.class);
        // Registered with a decimal type value rather than a hex one; it is one of two types
        // mapped to UIHqggView, with 0x63100000 below.
        UIViewManage.RegisterClass(788987904, UIHqggView.class);
        // 委托: 普通买入/卖出, 信用买入/卖出, 买入代码查询, 卖出持仓选择
        UIViewManage.RegisterClass(0x52450000, V4JyPtWtView.class);
        UIViewManage.RegisterClass(0x52460000, V4JyPtWtView.class);
        UIViewManage.RegisterClass(0x52470000, V4JyXyWtView.class);
        UIViewManage.RegisterClass(0x52480000, V4JyXyWtView.class);
        // 港股通: 沪港通/深港通买入/卖出, 港股通 (按代码选沪深) 买入/卖出
        UIViewManage.RegisterClass(0x52130000, V2JyGgtWtView.class);
        UIViewManage.RegisterClass(0x52140000, V2JyGgtWtView.class);
        UIViewManage.RegisterClass(0x52230000, V2JyGhgtWtView.class);
        UIViewManage.RegisterClass(0x52240000, V2JyGhgtWtView.class);
        // 买券还券, 存款/取款, 期货委托, 适当性提示 (代码未给界面类型, 在此编号)
        UIViewManage.RegisterClass(0x52500000, V2JyXyMqhqView.class);
        UIViewManage.RegisterClass(0x52510000, V2JyDepositWithdrawView.class);
        UIViewManage.RegisterClass(0x52520000, V2JyQhWtView2.class);
        UIViewManage.RegisterClass(0x52530000, V2JySdxView.class);
        UIViewManage.RegisterClass(0x52220000, JyUISearchGgView.class);
        UIViewManage.RegisterClass(0x52020000, V2JyMcCxView.class);
        // 短线列表 (首页指数条 沪深 的更多), 详细分笔 (Sec.L1MORETICK), 个股提醒 (HQ_CXGGTX);
        // 个股提醒的行打开 0x63100000 (带 zqdm/domain/name), 即该股的个股界面
        UIViewManage.RegisterClass(544210944, UIKkDgView.class);
        UIViewManage.RegisterClass(0x2F450000, UIHqTickViewV2.class);
        UIViewManage.RegisterClass(0x2F460000, UICxGgTxView.class);
        UIViewManage.RegisterClass(0x63100000, UIHqggView.class);
        // 主力监控, 异动设置 (代码未给界面类型, 在此编号)
        UIViewManage.RegisterClass(0x2F470000, UIHqZljkViewV2.class);
        UIViewManage.RegisterClass(0x2F480000, UIZljkSetViewZszqV3.class);
        // K线训练 (项 HQ_FXTTRAIN, HQ_FXTTRAINPK), 周期同列设置 (项 HQ_FXTZQTLSET)
        UIViewManage.RegisterClass(0x2F700000, FxtTrainView.class);
        UIViewManage.RegisterClass(0x2F710000, SetFxtZqtlViewWrap.class);
        // 分时训练 (项 HQ_FSTTRAIN)
        UIViewManage.RegisterClass(0x2F720000, FstTrainView.class);
    }

    /**
     * Order matters: message handling is set up before anything is posted to mHandler, and the
     * launch message id is stored before the home-page message is queued, so the home page can
     * pick it up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitMsgProcess();
        tdxIntentProcess.getTdxIntentProcess(this);
        // The extra is null when the app was not launched from a notification; OpenIntentMsg
        // overwrites the stored id with "" when an itemid is present.
        tdxAppFuncs.getInstance().SetMsgId(getIntent().getStringExtra("tdxmsg_msgID"));

        // The matching unregisterReceiver call is in onDestroy, so the receiver lives as long as
        // this activity.
        mReceiver = new tdxReceiver();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 会话由本地通讯引擎直接建立,运行状态 2 (等待连接) 后即加载首页
        tdxAppFuncs.getInstance().__SetTdxAppRunStat(2);
        mHandler.sendEmptyMessage(1342177285);
        OpenIntentItem(getIntent());
        // 隐私协议: 未同意时先显示隐私页, 同意后再检查版本
        if (tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(this))
            CheckAppVersion();
        else
            ShowPrivacyPolicy();
        OpenIntentMsg(getIntent(), false);
    }

    /**
     * Created on the first NeedUpdate answer and never set back to null, so the update prompt
     * appears at most once per activity instance.
     */
    private tdxVersionUpdateMsgBox mUpdateMsgBox = null;   // 更新提示 (网页加载完成后显示)

    /**
     * The page is read from the user directory, which App.onCreate fills by copying assets; the
     * version check is deferred to the agree listener.
     */
    private void ShowPrivacyPolicy() {
        tdxPrivacyPolicyDialog theDialog = new tdxPrivacyPolicyDialog(this);
        theDialog.SetOnAgreeListener(this::CheckAppVersion);
        theDialog.ShowDialog("file://" + com.syvitix.AndroidCore.tdxAndroidCore.GetUserPath() + "webApp/app/privacy/index.html");
    }

    /**
     * 版本检查 (CMSServ.GetAppVersion): 服务器的版本比本程序新时显示更新提示, 确定后打开其下载地址
     */
    private void CheckAppVersion() {
        // If the version name cannot be read or is empty, the request sends "1.0.0" instead, so it
        // always carries a Version.
        String szVersion = null;
        try {
            szVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request body is a one-element array, for example [{"Version":"1.0.0"}] when the
        // fallback is used.
        org.json.JSONArray theReq = new org.json.JSONArray();
        try {
            theReq.put(new org.json.JSONObject().put("Version", android.text.TextUtils.isEmpty(szVersion) ? "1.0.0" : szVersion));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("CMSServ.GetAppVersion", theReq.toString(), "",
                new com.syvitix.tdxTxInterface.ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theTag, String szJson) {
                        org.json.JSONObject theAns;
                        try {
                            // An answer that cannot be parsed is dropped without any prompt.
                            theAns = new org.json.JSONObject(szJson);
                        } catch (org.json.JSONException e) {
                            return;
                        }
                        // The prompt is shown only when NeedUpdate is exactly 1, the activity is
                        // not finishing, and no prompt was created before; optInt reads a missing
                        // NeedUpdate as 0.
                        if (theAns.optInt("NeedUpdate") != 1 || isFinishing() || mUpdateMsgBox != null)
                            return;
                        // Captured for the button lambda. optString gives "" when Url is missing,
                        // and the isEmpty check then makes the OK button do nothing.
                        String szUrl = theAns.optString("Url");
                        mUpdateMsgBox = new tdxVersionUpdateMsgBox(TdxAndroidActivity.this);
                        mUpdateMsgBox.ShowViewDialog(theAns.optString("UpdateInfo"), nBtnType -> {
                            if (nBtnType == tdxVersionUpdateMsgBox.BTN_OK && !szUrl.isEmpty())
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(szUrl)));
                        });
                    }

                    @Override
                    public void exception(int nErrorCode, String szErrMsg) {
                    }
                });
    }

    /**
     * setIntent makes later getIntent() calls return this newest intent. The same two routes as
     * onCreate then run, but with bRunning true.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        OpenIntentItem(intent);
        OpenIntentMsg(intent, true);
    }

    /**
     * 推送的附加数据: itemid 打开该配置项 (没有该项时交框架模块 tdxDealWithDjdl); 消息中心消息 (tdxmsg_msgID) 启动时
     * 由首页加载后打开 (GetMsgId), 运行中打开消息中心 0x63900000
     */
    private void OpenIntentMsg(Intent intent, boolean bRunning) {
        // itemid takes precedence: when both extras are present, the stored message id is cleared
        // and only the item, or the framework-module fallback, is handled.
        String szMsgId = intent.getStringExtra("tdxmsg_msgID");
        String szItemId = intent.getStringExtra("itemid");
        if (szItemId != null && !szItemId.isEmpty()) {
            tdxAppFuncs.getInstance().SetMsgId("");
            // If the frame config is not loaded, getInstance() is null; the item is then treated
            // as not found and the fallback below runs.
            tdxItemInfo theItem = tdxFrameCfgV3.getInstance() == null ? null : tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szItemId);
            if (theItem != null) {
                // Posted rather than run inline, so it runs after messages already queued on
                // mHandler, such as the home-page load sent from onCreate.
                mHandler.post(() -> new tdxZdyListViewClickProcess(this).onClickZdyListItem(theItem, null));
            } else {
                try {
                    // JSONObject.put removes a key whose value is null, so any missing extra is
                    // simply left out of the parameters sent to tdxDealWithDjdl.
                    org.json.JSONObject theParam = new org.json.JSONObject().put("MsgType", intent.getStringExtra("DjdlType"))
                            .put("MsgId", szMsgId).put("Title", intent.getStringExtra("tdxmsg_msgtitle"))
                            .put("Abstarct", intent.getStringExtra("tdxmsg_msgAbstract"));
                    mHandler.post(() -> tdxAppFuncs.getInstance().SetModuleActions("tdxFrameworkModule", "tdxDealWithDjdl", theParam.toString(), null));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (bRunning && szMsgId != null && !szMsgId.isEmpty()) {
            // These are the bundle keys for the message-centre view; type 0x63900000 is registered
            // to MsgZxContentScrollView in the static block.
            Bundle theBundle = new Bundle();
            theBundle.putString("msgzx_msgid", szMsgId);
            theBundle.putString("msgzx_msgOpen", intent.getStringExtra("msgzx_msgOpen"));
            theBundle.putString("tdxItemInfo", "XXZXContent");
            tdxAppFuncs.getInstance().OpenMainView(0x63900000, 2, theBundle);
        }
    }

    /**
     * tdxandroidapp://?MSGTYPE=tdxOpenNativeModule&ITEMID=<id> 打开配置项
     */
    private void OpenIntentItem(Intent intent) {
        // Returns quietly for an intent without a data URI, or when the frame config is not
        // loaded.
        Uri theUri = intent.getData();
        if (theUri == null || tdxFrameCfgV3.getInstance() == null)
            return;
        // The item opens only when the ITEMID key resolves to an item and MSGTYPE is exactly
        // tdxOpenNativeModule; any other URI is ignored.
        tdxItemInfo theItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(theUri.getQueryParameter("ITEMID"));
        if (theItem != null && "tdxOpenNativeModule".equals(theUri.getQueryParameter("MSGTYPE")))
            mHandler.post(() -> new tdxZdyListViewClickProcess(this).onClickZdyListItem(theItem, MakeStkListBundle(theUri.getQueryParameter("PARAM"))));
    }

    /**
     * PARAM {"Index":n,"StkInfo":[[setcode,code,name],...]} (桌面小部件打开个股) 转为个股界面的
     * 证券列表 scrolldata [{zqdm,ZQNAME,setcode}] 与当前行 currow; 没有 StkInfo 时为null
     */
    private static Bundle MakeStkListBundle(String szParam) {
        // Any parse failure, such as a null PARAM, missing StkInfo or a row that is not an array,
        // returns null rather than a partial list.
        try {
            org.json.JSONObject theParam = new org.json.JSONObject(szParam);
            org.json.JSONArray theStks = theParam.getJSONArray("StkInfo");
            org.json.JSONArray theList = new org.json.JSONArray();
            for (int i = 0; i < theStks.length(); i++) {
                org.json.JSONArray theStk = theStks.getJSONArray(i);
                // Each row maps by position. For example, [1,"600000","A"] becomes
                // {"zqdm":"600000","ZQNAME":"A","setcode":1}; a missing position gives "" or 0.
                theList.put(new org.json.JSONObject().put("zqdm", theStk.optString(1)).put("ZQNAME", theStk.optString(2)).put("setcode", theStk.optInt(0)));
            }
            Bundle theData = new Bundle();
            theData.putString("scrolldata", theList.toString());
            // optInt gives 0 when Index is absent, so the first stock becomes the current row.
            theData.putInt("currow", theParam.optInt("Index"));
            return theData;
        } catch (Exception e) {
            return null;
        }
    }

    // 浮动视频广告随主界面显示、暂停、关闭
    @Override
    protected void onStart() {
        super.onStart();
        com.syvitix.floatAdv.FloatAdvUtil.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.syvitix.floatAdv.FloatAdvUtil.getInstance().onResume(this);
    }

    /**
     * Pause and stop reach the ad helper before the platform call, while start and resume reach it
     * after, so the helper sees each change while the activity is still in its earlier state.
     */
    @Override
    protected void onPause() {
        com.syvitix.floatAdv.FloatAdvUtil.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        com.syvitix.floatAdv.FloatAdvUtil.getInstance().onStop(this);
        super.onStop();
    }

    /**
     * The null check matters only if the activity is destroyed before onCreate reached the
     * registration.
     */
    @Override
    protected void onDestroy() {
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        com.syvitix.floatAdv.FloatAdvUtil.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
