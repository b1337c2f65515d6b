/*
 * Dispatches the numeric messages that drive the main activity's screen and routes them to the
 * shared view, layout, bar and root-view managers. onActivityMsgHandle handles Handler messages:
 * it creates and attaches main and sub views, switches layouts, bars and orientation, and handles
 * going back and quitting. OnRootViewNotify turns root-view notification ids and their tdxParam
 * arguments into new Handler messages or direct manager calls, and many of those messages are
 * codes that onActivityMsgHandle handles. onProcessNotify reads JSON notifications keyed by
 * MSGTYPE and opens main views with prepared Bundles. ProcessLockJy runs on notification 268464641
 * and applies the Jy lock and exit timeouts.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPadBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import com.syvitix.toolbar.UIPhoneTopBar;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import com.syvitix.toolbar.UITopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every case of onActivityMsgHandle returns 1 when it handled the message and 0 for unknown codes,
 * plus a few codes that are deliberately passed on. OnRootViewNotify always returns 0.
 */
public class tdxMsgProcess implements tdxOnMsgProcessImp.OnTdxMsgHandleListener {
    /**
     * Kept to build JyFuncManage, tdxZdyListViewClickProcess and the SharedPreferences used
     * further down. It is needed even when mActivity is null.
     */
    private Context mContext;
    /**
     * Set only when the constructor receives an Activity. The setContentView, orientation and exit
     * paths call it directly, so this object must be constructed with an Activity for those
     * messages.
     */
    private Activity mActivity = null;
    protected UIViewManage mUIViewManage = null;
    protected UILayoutManage mUILayoutManage = null;
    /**
     * The application-wide Handler from tdxAppFuncs. Every message this class re-posts goes
     * through it, so the handling runs later, in queue order.
     */
    public Handler mHandler = null;
    private RootView mRootView = null;
    /**
     * Read once from the JYLOCKTIME config at construction, with 0 as the default. ProcessLockJy
     * only runs its timed exit check when this is at least 1, so 0 turns that check off.
     */
    private int mJyLockTime = 0;

    //防止重复弹出账号被踢下线的提示框
    private boolean mbIsJyKickDilgOpenFlag = false;

    /**
     * Caches the managers from the tdxAppFuncs singleton. These must already exist, because
     * mRootView is used immediately below.
     */
    public tdxMsgProcess(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mUIViewManage = tdxAppFuncs.getInstance().GetViewManage();
        mUILayoutManage = tdxAppFuncs.getInstance().GetUILayoutManage();
        mHandler = tdxAppFuncs.getInstance().GetHandler();
        mRootView = tdxAppFuncs.getInstance().GetRootView();
        // Sends the root view's JSON notifications to onProcessNotify. Its result, always "", is
        // returned to the root view.
        mRootView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject params) {
                return tdxMsgProcess.this.onProcessNotify(params);
            }
        });
        // The value is read once and never refreshed, so a config change only takes effect for a
        // new instance.
        mJyLockTime = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOCKTIME", 0);
    }

    /**
     * Switches on msg.what. The view-creating case sets nRet and falls out of the switch. Every
     * other case returns directly. Codes 1342177396, 1342177399, 1342177403, 1342177415 and
     * 1342177431 act and still return 0.
     */
    @Override
    public int onActivityMsgHandle(Message msg) {
        int nRet = 0;

        switch (msg.what) {
            // Creates a main view from arg1 (the view type) and arg2 (passed to CreateUIView along
            // with the data Bundle). 1342177449 is the first-page variant, posted by case
            // 1342177285.
            case 1342177281:
            case 1342177449: {
                // The default layout is loaded before the view is created, so the first page is
                // added to a fresh layout.
                if (msg.what == 1342177449) {
                    mUILayoutManage.LoadDefaultLayout();
                }
                Bundle data = msg.getData();
                // If CreateUIView returns null, nothing is attached and the method returns nRet 0.
                UIViewBase testView = mUIViewManage.CreateUIView(mActivity, msg.arg1, msg.arg2, data);
                if (testView != null) {
                    if (data != null)
                        testView.setBundleData(data);
                    // msg.obj is optional. It is used only when it is a tdxCreatorListener, so
                    // other objects in obj are ignored.
                    if ((msg.obj != null) && (msg.obj instanceof ITdxUIViewBase.tdxCreatorListener))
                        testView.SetTdxCreatorListener((ITdxUIViewBase.tdxCreatorListener) msg.obj);

                    // The bar type is set from arg1 before setContentView, so GetMainLayout
                    // reflects the bars for the incoming view.
                    tdxAppFuncs.getInstance().GetTdxAndroidCore().SetBarType(msg.arg1);
                    mActivity.setContentView(mUILayoutManage.GetMainLayout());

                    // A view that is already initialized is reused through InitState instead of
                    // InitView, so its layout is not rebuilt.
                    if (!testView.IsInitialized()) {
                        testView.InitView(mHandler, mActivity);
                    } else {
                        testView.InitState();
                    }

                    // The order matters. The view is added to the layout, its bars are created,
                    // and only then is tdxActivity called, so activation sees an attached view
                    // with bars.
                    mUILayoutManage.AddMainView(testView);
                    UIViewManage.CreateBarByViewBase(mContext, testView);
                    testView.tdxActivity();
                    // Each created view also gets the OEM listener, so its JSON notifications go
                    // to onProcessNotify just like the root view's.
                    testView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                        @Override
                        public String onOemNotify(JSONObject params) {
                            return tdxMsgProcess.this.onProcessNotify(params);
                        }
                    });

                    //首个页面加载完成
                    if (msg.what == 1342177449) {
                        // Run state 3 marks the first page as loaded. The tdxMainActivity callback
                        // fires only when the host activity is that class.
                        tdxAppFuncs.getInstance().__SetTdxAppRunStat(3);
                        if ((mActivity != null) && (mActivity instanceof tdxMainActivity)) {
                            ((tdxMainActivity) mActivity).onFisrtViewLoaded();
                        }
                    }
                    // Success is reported only after the view is fully attached. A null view
                    // leaves nRet at 0.
                    nRet = 1;
                }
                break;
            }
            // View notifications are handed to UIViewManage as they are, and always count as
            // handled.
            case 1342177283:
                mUIViewManage.OnViewNotify(msg);
                return 1;
            // Loads the first page. Pad style posts two messages: a main view from
            // GetFirstViewId(null) with arg2 2, and a sub view 551550976 with arg2 5. Phone style
            // prefers the first item of tdxFrameCfgV3. It falls back to message 1342177449 only
            // when that config or its first item is absent.
            case 1342177285: {
                //加载首页
                if (tdxAppFuncs.getInstance().IsPadStyle()) {
                    mUILayoutManage.LoadDefaultLayout();
                    Message mymsg = new Message();
                    mymsg.what = 1342177281;
                    mymsg.arg1 = mUIViewManage.GetFirstViewId(null);
                    mymsg.arg2 = 2;
                    mHandler.sendMessage(mymsg);

                    Message mymsg2 = new Message();
                    mymsg2.what = 1342177317;
                    mymsg2.arg1 = 551550976;
                    mymsg2.arg2 = 5;
                    mHandler.sendMessage(mymsg2);
                } else {
                    Bundle data = new Bundle();
                    // When a first item exists, it is opened through the click process and the
                    // method returns 0 at once. That skips the JYCSVER notice, the pending message
                    // id and the share URL steps below.
                    if (tdxFrameCfgV3.getInstance() != null) {
                        tdxItemInfo theFirstItemInfo = tdxFrameCfgV3.getInstance().GetFisrtItem();
                        if (theFirstItemInfo != null) {
                            tdxAppFuncs.getInstance().__SetTdxAppRunStat(3);
                            mUILayoutManage.LoadDefaultLayout();
                            tdxZdyListViewClickProcess theZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
                            theZdyListViewClickProcess.onClickZdyListItem(theFirstItemInfo, null);
                            return 0;
                        }
                    }
                    // The same Bundle is given to GetFirstViewId and then attached to the message,
                    // so anything that call puts in it reaches the created view through
                    // setBundleData.
                    int nFirstViewId = mUIViewManage.GetFirstViewId(data);
                    Message mymsg = new Message();
                    mymsg.what = 1342177449;
                    mymsg.arg1 = nFirstViewId;
                    mymsg.arg2 = 2;
                    mymsg.setData(data);
                    mHandler.sendMessage(mymsg);
                }

                // A JYCSVER config value of 1 shows a fixed notice box once, on this first-page
                // load.
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYCSVER", 0) == 1) {
                    String strCont = "重大风险紧急警示提示\r\n尊敬的投资者：\r\n    欣泰电气（现名称“*欣泰”，代码“300372”）因欺诈发行及信息披露违法违规受到中国证监会行政处罚，现该股进入退市程序，风险较大。根据《创业板上市规则》，欣泰电气欺诈发行暂停上市后不能恢复上市，且创业板没有重新上市的制度安排，提醒投资者密切关注该股投资风险。为了防止误操作情况发生，保护投资者合法权益，如投资者需要买入该股票，请及时联系您开户营业部或示例券商客户服务热线400-000-0000进行咨询。\r\n    示例券商郑重提示投资者：投资有风险，入市需谨慎！\r\n\t\t\t\t\t示例券商股份有限公司\r\n\t\t\t\t\t2016年7月13日";
                    mRootView.tdxMessageBox(strCont);
                }

                // A non-empty pending message id opens view 1670381568 as a main view. The id goes
                // under msgzx_msgid and the item key under tdxItemInfo.
                if ((tdxAppFuncs.getInstance().GetMsgId() != null) && (tdxAppFuncs.getInstance().GetMsgId().length() > 0)) {
                    Bundle theBundle = new Bundle();
                    theBundle.putString("msgzx_msgid", tdxAppFuncs.getInstance().GetMsgId());
                    theBundle.putString("tdxItemInfo", "XXZXContent");

                    Message msg1 = new Message();
                    msg1.what = 1342177281;
                    msg1.arg1 = 1670381568;
                    msg1.arg2 = 2;
                    msg1.setData(theBundle);

                    mHandler.sendMessage(msg1);
                }

                // The main activity is cast to tdxMainActivity without a check. A non-empty share
                // value is appended as the id query value of the webpage path and opened in view
                // 839254016.
                String szUri = ((tdxMainActivity) tdxAppFuncs.getInstance().getMainActivity()).GetZxingShareUrl();
                if ((szUri != null) && !szUri.isEmpty()) {
                    Bundle theBundle2 = new Bundle();
                    theBundle2.putString("webpage", "zbshare/zb/detail.html?id=" + szUri);
                    theBundle2.putString("name", "指标详情");

                    Message msg2 = new Message();
                    msg2.what = 1342177281;
                    msg2.arg1 = 839254016;
                    msg2.arg2 = 2;
                    msg2.setData(theBundle2);

                    mHandler.sendMessage(msg2);
                }
                return 1;
            }
            // Changes the top bar type to arg1 under the current layout style, then re-sets the
            // content view so the new bar shows. Without a top bar, nothing changes.
            case 1342177286: {
                UITopBar topbar = mUIViewManage.GetTopBar();
                if (topbar != null) {
                    topbar.SetToolbarType(msg.arg1, mUILayoutManage.GetLayoutStyle());
                    mActivity.setContentView(mUILayoutManage.GetMainLayout());
                }
                return 1;
            }
            // arg1 0 hides the pmd once and arg1 1 resets that. Any other arg1 only refreshes the
            // content view.
            case 1342177293:
                if (msg.arg1 == 0) {
                    mUILayoutManage.SetHidePmdOneTime();
                } else if (msg.arg1 == 1) {
                    mUILayoutManage.ResetHidePmdOneTime();
                }

                mActivity.setContentView(mUILayoutManage.GetMainLayout());
                return 1;
            // Forwards the code with an empty tdxParam to the bottom bar, if one exists.
            case 1342177294: {
                tdxParam param = new tdxParam();
                UIBottomBar BottomBar = mUIViewManage.GetBottomBar();
                if (BottomBar != null) {
                    BottomBar.onNotify(1342177294, param, 0);
                }
                return 1;
            }
            // msg.obj must be the target UIViewBase. getData always returns a Bundle, so only a
            // missing "text" entry or a null obj stops the notify.
            case 1342177295:
            case 1342177296: {
                UIViewBase aView = (UIViewBase) msg.obj;
                Bundle aBundle = msg.getData();
                String strData = aBundle.getString("text");
                if ((aView != null) && (strData != null))
                    aView.SendNotify(msg.what, msg.arg1, strData, 0);
                return 1;
            }
            // Back handling. On pad style, when the current view has type 552599552, the main view
            // state is collapsed and 1342177334 is posted to recompute the toolbar.
            case 1342177300: {
                //回退处理
                if ((mUIViewManage.GetCurView() != null) && (mUIViewManage.GetCurView().mViewType == 552599552)
                        && tdxAppFuncs.getInstance().IsPadStyle()) {
                    mUILayoutManage.ChgMainViewStat(false);
                    Message msgNotify = new Message();
                    msgNotify.what = 1342177334;
                    mHandler.sendMessage(msgNotify);
                }

                // On phone style the current view gets the back key first, unless arg1 is 1. If
                // the view consumes it, nothing else happens.
                if (mUIViewManage.GetCurView() != null) {
                    if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
                        if ((msg.arg1 != 1) && mUIViewManage.GetCurView().onKeyDown(KeyEvent.KEYCODE_BACK, null))
                            return 1;
                    }
                }

                // Only a back result of 3 rebuilds the screen around the new current view. Any
                // other result just reports the message as handled.
                int nBackType = mUIViewManage.GetBackUIView();
                if (nBackType == 3) {
                    // Guards the rebuild when the view manager has no current view or no show view
                    // to attach.
                    if ((mUIViewManage.GetCurView() == null) || (mUIViewManage.GetCurView().GetShowView() == null)) {
                        return 1;
                    }

                    // These steps mirror the create path (bar type, content view, add view, bars).
                    // The bottom bar focus is then moved to the restored view's type, and the view
                    // is reactivated with tdxActivity and tdxReActivity.
                    tdxAppFuncs.getInstance().GetTdxAndroidCore().SetBarType(mUIViewManage.GetCurView().mViewType);
                    mActivity.setContentView(mUILayoutManage.GetMainLayout());

                    mUILayoutManage.AddMainView(mUIViewManage.GetCurView());
                    UIViewManage.CreateBarByViewBase(mContext, mUIViewManage.GetCurView());

                    mUIViewManage.GetBottomBar().SetFoucsBtn(mUIViewManage.GetCurView().mViewType);
                    mUIViewManage.GetCurView().tdxActivity();
                    mUIViewManage.GetCurView().tdxReActivity();
                }
                return 1;
            }
            // The text comes from the "txt" entry. It is applied only when the current view's
            // SetTopbarText returns 0, or when there is no current view. A non-zero return means
            // the view kept its own title.
            case 1342177303: {
                String szTxt = msg.getData().getString("txt");
                if (szTxt != null) {
                    UITopBar topbar = mUIViewManage.GetTopBar();
                    if (topbar != null) {
                        if (mUIViewManage.GetCurView() != null) {
                            if (mUIViewManage.GetCurView().SetTopbarText() == 0) {
                                topbar.SetToolBarText(szTxt);
                            }
                        } else {
                            topbar.SetToolBarText(szTxt);
                        }
                        mActivity.setContentView(mUILayoutManage.GetMainLayout());
                    }
                }
                return 1;
            }
            // After ExitJy, the pair arg1 1 and arg2 0 posts 1342177345, which clicks the bottom
            // bar's "SY" button. Case 1342177297/8962 sends exactly that pair, because arg2
            // defaults to 0.
            case 1342177309:
                tdxAppFuncs.getInstance().GetRootView().ExitJy();
                if (msg.arg1 == 1 && msg.arg2 == 0) {
                    mHandler.sendEmptyMessage(1342177345);
                }
                return 1;
            // Creates a sub view with arg2 fixed at 5. Only view 1342439424 receives the message
            // Bundle. The Bundle returned by InitView is what gets added as the sub view.
            case 1342177317: {
                UIViewBase testView = mUIViewManage.CreateUIView(mActivity, msg.arg1, 5);
                if (msg.arg1 == 1342439424) {
                    testView.setBundleData(msg.getData());
                }
                View layoutView = testView.InitView(mHandler, mActivity);
                mUILayoutManage.AddSubView(layoutView);
                UIViewManage.CreateBarByViewBase(mContext, testView);
                testView.tdxActivity();
                return 1;
            }
            case 1342177318:
                mUILayoutManage.SetTmpFullMainView();
                return 1;
            // Restores the split layout. Both views return to normal state, and the toolbar
            // follows the current view's id.
            case 1342177319: {
                mUILayoutManage.SetRestoreView();
                mUIViewManage.GetCurView().OnNormalState();
                if (mUIViewManage.GetSubView() != null)
                    mUIViewManage.GetSubView().OnNormalState();

                int nViewType = mUIViewManage.GetCurView().GetViewID();
                mUIViewManage.GetTopBar().SetToolbarType(nViewType, mUILayoutManage.GetLayoutStyle());
                return 1;
            }
            // The sub view fills the screen. The toolbar takes the sub view's id, or the current
            // view's id when no sub view exists.
            case 1342177320: {
                mUILayoutManage.SetFullSubView();
                mUIViewManage.GetCurView().OnMinState();
                if (mUIViewManage.GetSubView() != null)
                    mUIViewManage.GetSubView().OnMaxState();

                int nViewType = (mUIViewManage.GetSubView() != null) ? mUIViewManage.GetSubView().GetViewID() : mUIViewManage.GetCurView().GetViewID();
                mUIViewManage.GetTopBar().SetToolbarType(nViewType, mUILayoutManage.GetLayoutStyle());
                return 1;
            }
            // The main view fills the screen, the sub view is minimized, and the toolbar follows
            // the main view.
            case 1342177321: {
                mUILayoutManage.SetFullMainView();
                mUIViewManage.GetCurView().OnMaxState();

                if (mUIViewManage.GetSubView() != null)
                    mUIViewManage.GetSubView().OnMinState();

                int nViewType = mUIViewManage.GetCurView().GetViewID();
                mUIViewManage.GetTopBar().SetToolbarType(nViewType, mUILayoutManage.GetLayoutStyle());
                return 1;
            }
            // Index info posted by notification 8196. The ZSINFO text and the arg1 number are
            // passed to the bottom bar together.
            case 1342177322: {
                UIBottomBar bottomBar = mUIViewManage.GetBottomBar();
                if (bottomBar != null) {
                    String szInfo = msg.getData().getString("ZSINFO");
                    bottomBar.SetZsInfo(szInfo, msg.arg1);
                }
                return 1;
            }
            // Forwarded only when the current view has type 552599552. Other views ignore it.
            case 1342177325:
                if (mUIViewManage.GetCurView().mViewType == 552599552) {
                    mUIViewManage.GetCurView().SendNotify(1342177325, msg.arg1, 0, 0);
                }
                return 1;
            // Title button text from the "titlebtn" entry, which may be null. The action comes
            // from arg1, for example 2 when posted by notification 8197.
            case 1342177326: {
                int nAction = msg.arg1;
                String szText = msg.getData().getString("titlebtn");
                mUIViewManage.GetTopBar().SetTitleBtnInfo(szText, nAction);
                return 1;
            }
            case 1342177327:
                //横竖屏切换
                if (msg.arg1 == 10) {
                    // arg1 10 forces portrait and arg1 11 forces landscape. Any other value
                    // toggles based on the current configuration, where orientation 1 is
                    // Configuration.ORIENTATION_PORTRAIT, so a portrait screen goes landscape.
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mUIViewManage.GetTopBar().SetTopBarPortrait();
                    mUILayoutManage.SetLayoutOrient(10);
                } else if (msg.arg1 == 11) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mUILayoutManage.SetLayoutOrient(11);
                    // Only the landscape paths recompute the toolbar type. The portrait paths call
                    // SetTopBarPortrait instead.
                    int nViewType = mUIViewManage.GetCurView().GetViewID();
                    mUIViewManage.GetTopBar().SetToolbarType(nViewType, mUILayoutManage.GetLayoutStyle());
                } else if (mActivity.getResources().getConfiguration().orientation == 1) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mUILayoutManage.SetLayoutOrient(11);
                    int nViewType = mUIViewManage.GetCurView().GetViewID();
                    mUIViewManage.GetTopBar().SetToolbarType(nViewType, mUILayoutManage.GetLayoutStyle());
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mUIViewManage.GetTopBar().SetTopBarPortrait();
                    mUILayoutManage.SetLayoutOrient(10);
                }
                return 1;
            // arg1 is passed to root-view notify 8198 as a string in a single parameter.
            case 1342177328: {
                tdxParam param = new tdxParam();
                param.setTdxParam(0, 0, String.valueOf(msg.arg1));
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8198, param);
                return 1;
            }
            case 1342177329:
                tdxAppFuncs.getInstance().GetRootView().SendNotify(268464133, 5120, 0, 0);
                return 1;
            // Exit order: tdxDestroy for tdxMainActivity, then finish, then kill the process.
            // Nothing after killProcess runs.
            case 1342177330:
                //退出程序
                if (mActivity instanceof tdxMainActivity) {
                    ((tdxMainActivity) mActivity).tdxDestroy();
                }
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return 1;
            case 1342177332:
                tdxAppFuncs.getInstance().GetRootView().SendNotify(268464133, 5376, 0, 0);
                return 1;
            case 1342177333:
                mUILayoutManage.ChgSubViewStat();
                return 1;
            // In layout style 3 with a sub view, the toolbar follows the sub view. Otherwise it
            // follows the current view.
            case 1342177334: {
                int nViewType = mUIViewManage.GetCurView().GetViewID();
                if (mUILayoutManage.GetLayoutStyle() == 3 && mUIViewManage.GetSubView() != null)
                    nViewType = mUIViewManage.GetSubView().GetViewID();
                mUIViewManage.GetTopBar().SetToolbarType(nViewType, mUILayoutManage.GetLayoutStyle());
                return 1;
            }
            case 1342177335:
                mUIViewManage.GetBottomBar().UnSetBtnFoucs();
                return 1;
            case 1342177336:
                mUIViewManage.GetBottomBar().SetLastFoucsBtnSel();
                return 1;
            // Only a pad bottom bar has the dialog to hide. Other bar types make this a no-op.
            case 1342177344: {
                UIBottomBar aBar = mUIViewManage.GetBottomBar();
                if (aBar instanceof UIPadBottomBar) {
                    ((UIPadBottomBar) aBar).HideXtDlg();
                }
                return 1;
            }
            case 1342177345: {
                UIBottomBar BottomBar = mUIViewManage.GetBottomBar();
                if (BottomBar != null) {
                    BottomBar.OnClickBtn("SY");
                }
                return 1;
            }
            case 1342177346:
                tdxAppFuncs.getInstance().GetRootView().OpenDialog(5632, "提示1", "未检查到可用网络，请您先设置好网络！", "确定", null, null);
                return 1;
            case 1342177351: {
                UIBottomBar aBar = mUIViewManage.GetBottomBar();
                if (aBar instanceof UIPadBottomBar) {
                    ((UIPadBottomBar) aBar).HideXtDlgNoBack();
                }
                return 1;
            }
            case 1342177352: {
                tdxParam param = new tdxParam();
                UIBottomBar BottomBar = mUIViewManage.GetBottomBar();
                if (BottomBar != null) {
                    BottomBar.onNotify(1342177352, param, 0);
                }
                return 1;
            }
            case 1342177360: {
                UITopBar aTopBar2 = mUIViewManage.GetTopBar();
                if (aTopBar2 instanceof UIPhoneTopBar) {
                    ((UIPhoneTopBar) aTopBar2).SetTopBarType(msg.arg1);
                }
                return 1;
            }
            case 1342177361: {
                Bundle theData = msg.getData();
                String szTxt = theData.getString("topbartxt");

                UITopBar aTopBar = mUIViewManage.GetTopBar();
                if (szTxt != null) {
                    aTopBar.SetToolBarText(szTxt);
                }
                return 1;
            }
            case 1342177370:
                tdxAppFuncs.getInstance().GetRootView().OpenDialog(0, "提示", "尚未添加功能", null, "取消", null);
                return 1;
            case 1342177376:
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().GetShowView().invalidate();
                }
                return 1;
            // arg1 is passed to the current view as a string parameter through onNotify, not
            // SendNotify.
            case 1342177395:
                if (mUIViewManage.GetCurView() != null) {
                    tdxParam themsgParam = new tdxParam();
                    themsgParam.setTdxParam(0, 0, "" + msg.arg1);
                    mUIViewManage.GetCurView().onNotify(1342177395, themsgParam, 0);
                }
                return 1;
            // Returns 0 even after notifying, so the message is reported as not handled.
            case 1342177396:
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().SendNotify(1342177396, 0, 0, 0);
                }
                return 0;
            case 1342177399:
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().SendNotify(1342177399, 0, 0, 0);
                }
                return 0;
            // Hands data to the order view. With FrameV3, the current view gets it, or nothing
            // happens. Otherwise view 1361051648 gets it directly if it is current, or is opened
            // through 1342177281 so it receives the Bundle through setBundleData. The producers
            // are 268464149 and 268464162.
            case 1342177403: {
                Bundle theWtData = msg.getData();
                Message msgServ = new Message();
                UIViewBase aCurView = mUIViewManage.GetCurView();

                if (tdxAppFuncs.getInstance().IsUseFrameV3()) {
                    if (aCurView != null) {
                        aCurView.SetWtData(theWtData);
                    }
                    return 0;
                }

                if ((aCurView != null) && (aCurView.mViewType == 1361051648)) {
                    aCurView.SetWtData(theWtData);
                    return 0;
                }

                msgServ.what = 1342177281;
                msgServ.arg1 = 1361051648;
                msgServ.arg2 = 2;
                msgServ.setData(theWtData);
                mHandler.sendMessage(msgServ);
                return 0;
            }
            // Same routing as 1342177403 without the FrameV3 branch. The data goes through
            // SetXychData when view 1361051648 is current.
            case 1342177415: {
                Bundle theYxch = msg.getData();
                Message msgServ = new Message();
                UIViewBase aCurView = mUIViewManage.GetCurView();

                if ((aCurView != null) && (aCurView.mViewType == 1361051648)) {
                    aCurView.SetXychData(theYxch);
                    return 0;
                }

                msgServ.what = 1342177281;
                msgServ.arg1 = 1361051648;
                msgServ.arg2 = 2;
                msgServ.setData(theYxch);
                mHandler.sendMessage(msgServ);
                return 0;
            }
            // Always passes the Bundle to the current view through SetXychData, whatever its type.
            case 1342177431: {
                Bundle theYxch = msg.getData();
                UIViewBase aCurView = mUIViewManage.GetCurView();
                if (aCurView != null) {
                    aCurView.SetXychData(theYxch);
                }
                return 0;
            }
            // jymenu opens the config item keyed by jyloginedparam. openjywebview opens view
            // 839254016 with the whole Bundle. oemlogin and weblogin call the keyed web controller
            // with 1 and 0 respectively, passing jyLoginAns. Any other non-empty action goes to
            // the current view. An absent or empty action does nothing.
            case 1342177442: {
                //交易登录成功后的后续动作
                Bundle theData = msg.getData();
                if (theData != null) {
                    String szJyLoginedAction = theData.getString("jyloginedaction");
                    String szJyLoginedParam = theData.getString("jyloginedparam");
                    if ((szJyLoginedAction != null) && !szJyLoginedAction.isEmpty()) {
                        if (szJyLoginedAction.equals("jymenu")) {
                            tdxItemInfo theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szJyLoginedParam);
                            if (theItemInfo != null) {
                                tdxZdyListViewClickProcess theZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
                                theZdyListViewClickProcess.onClickZdyListItem(theItemInfo, theData);
                            }
                        } else if (szJyLoginedAction.equals("openjywebview")) {
                            Message themsg = new Message();
                            themsg.what = 1342177281;
                            themsg.arg1 = 839254016;
                            themsg.arg2 = 2;
                            themsg.setData(theData);
                            mHandler.sendMessage(themsg);
                        } else if (szJyLoginedAction.equals("oemlogin")) {
                            String szAns = theData.getString("jyLoginAns");
                            tdxWebViewCtroller theWebViewCtroller = tdxWebViewCtroller.GetWebViewCtrollerByKey(szJyLoginedParam);
                            if (theWebViewCtroller != null) {
                                theWebViewCtroller.OnWebCallBack(1, szJyLoginedParam, szAns);
                            }
                        } else if (szJyLoginedAction.equals("weblogin")) {
                            String szAns = theData.getString("jyLoginAns");
                            tdxWebViewCtroller theWebViewCtroller = tdxWebViewCtroller.GetWebViewCtrollerByKey(szJyLoginedParam);
                            if (theWebViewCtroller != null) {
                                theWebViewCtroller.OnWebCallBack(0, szJyLoginedParam, szAns);
                            }
                        } else if (mUIViewManage.GetCurView() != null) {
                            mUIViewManage.GetCurView().SendNotify(1342177442, szJyLoginedAction, szJyLoginedParam, 0);
                        }
                    }
                }
                return 1;
            }
            case 1342181502:
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().SendNotify(msg.what, msg.arg1, msg.arg2, 0);
                }
                return 1;
            // Like 1342181502, but the show view is also redrawn after the notify.
            case 1342181510:
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().SendNotify(msg.what, msg.arg1, msg.arg2, 0);
                }
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().GetShowView().invalidate();
                }
                return 1;
            default:
                return 0;
        }

        // Reached only by the 1342177281/1342177449 case. It is 1 when a view was created and
        // attached, and 0 otherwise.
        return nRet;
    }

    /**
     * Called on each 268464641 notification. It advances the lock timer first, then runs two
     * independent checks that can both fire in one call. Both act only while IsJyLogin(-1) is true
     * and query_curjytype is not "99".
     */
    public void ProcessLockJy()
    {
        tdxProcessJy.getInstance().LockJyTimeOnTimer();
        // The first check compares GetOutoLockJyTime against GetLockJyTime. It is skipped once
        // IsTradeLock is set, so the toast and navigation happen once per lock.
        if ((tdxProcessJy.getInstance().GetOutoLockJyTime() < tdxProcessJy.getInstance().GetLockJyTime()) && !tdxProcessJy.getInstance().IsTradeLock())
        {
            if (tdxAppFuncs.getInstance().IsJyLogin(-1) && !tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype","").equals("99"))
            {
                tdxAppFuncs.getInstance().ToastTs("交易已锁定");
                tdxProcessJy.getInstance().SetTradeLock(true);
                UIBottomBar BottomBar = mUIViewManage.GetBottomBar();
                if (BottomBar != null)
                {
                    // LOCKJYTZ names the bottom bar item to jump to, with "SY" as the default. Any
                    // value other than "Trade" is clicked directly.
                    String szTzItem = tdxAppFuncs.getInstance().GetQsCfgStringFrame("LOCKJYTZ","SY");
                    if(szTzItem.equals("Trade"))
                    {
                        // For "Trade", a click happens only on a UIPhoneBottomBarV3 whose current
                        // menu id is already "Trade". It refreshes that page through onClickImgBtn
                        // with true.
                        if((BottomBar instanceof UIPhoneBottomBarV3) && (szTzItem.equals(UIPhoneBottomBarV3.getCurMenuId())))
                        {
                            ((UIPhoneBottomBarV3)BottomBar).onClickImgBtn(szTzItem,true);
                        }
                    }
                    else
                    {
                        BottomBar.OnClickBtn(szTzItem);
                    }
                }
            }
        }


        // The second check runs only when mJyLockTime is 1 or more. It compares
        // GetOutoLockExitJyTime(mJyLockTime) with the same elapsed value.
        if((mJyLockTime >= 1) && (tdxProcessJy.getInstance().GetOutoLockExitJyTime(mJyLockTime) < tdxProcessJy.getInstance().GetLockJyTime()))
        {
            //超时后退出交易并提示重新登录
            if (tdxAppFuncs.getInstance().IsJyLogin(-1) && !tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype","").equals("99"))
            {
                // Quits, then clears the lock flag, so the first check can fire again after a new
                // login.
                tdxAppFuncs.getInstance().SetModuleActions("QuitTrade", "", this);
                tdxProcessJy.getInstance().SetTradeLock(false);
                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0,"温馨提示", "连接已关闭，请重新登录", "确定",null, new UIDialogBase.tdxDialogClickListener()
                {
                    @Override
                    public void OnClickBtn(int nBtnId)
                    {
                        // Only button id 1 starts a new login. The creator callback calls
                        // InitLockJyTime to restart the timer once login reports back.
                        if(nBtnId == 1)
                        {
                            JyFuncManage jyManage = new JyFuncManage(mContext);
                            Bundle bundle = new Bundle();
                            bundle.putString("jyloginedaction", "oemlogin");
                            jyManage.ProcessJyActionEx("TM_LOGINJY", bundle, new ITdxUIViewBase.tdxCreatorListener()
                            {
                                @Override
                                public void OnNotifyCreator(String szMsgId, String szMsg)
                                {
                                    tdxProcessJy.getInstance().InitLockJyTime();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 功能简述：TdxAppfuncs->tdxRootView 消息回调
     */
    @Override
    public int OnRootViewNotify(int nMsgID, tdxParam msgParam, int nCtrlPtr) {
        // Arguments are checked by count and by type code before use. Parameters checked as type 0
        // are read with Integer.parseInt. A few ids, such as 268464147, 8231 and 1342177297, read
        // parameters without those checks.
        switch (nMsgID) {
            // Two parameters, a number and a text, become message 1342177322 carrying arg1 and
            // ZSINFO.
            case 8196:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 3) {
                    int nNum = Integer.parseInt(msgParam.getParamByNo(0));
                    String szZsInfo = msgParam.getParamByNo(1);
                    Message msg = new Message();
                    msg.what = 1342177322;
                    msg.arg1 = nNum;
                    Bundle aBundle = new Bundle();
                    aBundle.putString("ZSINFO", szZsInfo);
                    msg.setData(aBundle);
                    mHandler.sendMessage(msg);
                }
                break;
            // Both branches store szDomain under titlebtn, so the value is the root view's 4097
            // string or null. It is posted with arg1 2.
            case 8197: {
                Message msg = new Message();
                msg.what = 1342177326;
                msg.arg1 = 2;
                Bundle data = new Bundle();
                String szDomain = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4097);
                if (szDomain != null) {
                    data.putString("titlebtn", szDomain);
                } else {
                    data.putString("titlebtn", null);
                }
                msg.setData(data);
                mHandler.sendMessage(msg);
                break;
            }
            case 8201: {
                Message mymsg = new Message();
                mymsg.what = 1342177330;

                mHandler.sendMessage(mymsg);
                break;
            }
            case 8206:
                mRootView.OpenAskExitDlg();
                break;
            // Parameter 1 is appended to the page address as a query value, and the page opens in
            // a web dialog.
            case 8231: {
                String szBase64Khh = msgParam.getParamByNo(1);
                tdxAppFuncs.getInstance().GetRootView().OpenWebViewDialog(7424, "L2权限开通",
                        "https://business.example/app/pages/level2/regshow.html?khh=" + szBase64Khh + "&imei=0000000000");
                break;
            }
            // The flag is kept only when it parses to 1 or 2. Null, empty, "0", other numbers such
            // as "3", and unparsable text all store 0. A UIPhoneTopBarV2 then updates its label
            // from IsLevel2Login.
            case 8244: {
                String szFlag = msgParam.getParamByNo(0);
                if ((szFlag != null) && !szFlag.isEmpty() && !szFlag.equals("0")) {
                    try {
                        int nFlag = Integer.parseInt(szFlag);
                        if (nFlag != 1 && nFlag != 2) {
                            tdxAppFuncs.getInstance().SetLevel2Flag(0);
                        } else {
                            tdxAppFuncs.getInstance().SetLevel2Flag(nFlag);
                        }
                    } catch (Exception e1) {
                        tdxAppFuncs.getInstance().SetLevel2Flag(0);
                    }
                } else {
                    tdxAppFuncs.getInstance().SetLevel2Flag(0);
                }

                UITopBar aTopBar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
                if (aTopBar instanceof UIPhoneTopBarV2) {
                    ((UIPhoneTopBarV2) aTopBar).setLevelSwitchText(tdxAppFuncs.getInstance().IsLevel2Login());
                }
                break;
            }
            // Parameter 0 goes through GetParseInt with 0 as its second argument. Only 8210, 8448
            // and 8449 map to subscription names, and the last two forward parameter 1.
            case 8267: {
                int nOpType = tdxTransfersDataTypeUtil.GetParseInt(msgParam.getParamByNo(0), 0);
                String szZxgInfo = msgParam.getParamByNo(1);

                switch (nOpType) {
                    case 8210:
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxZxgFileChanged", "");
                        break;
                    case 8448:  //添加自选
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxAddZxg", szZxgInfo);
                        break;
                    case 8449: //删除自选
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDelZxg", szZxgInfo);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 8269:
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgChgNotify", "");
                break;
            case 268464129:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(1) == 3) {
                    String szTxt = msgParam.getParamByNo(1);
                    if (szTxt != null) {
                        Message msg = new Message();
                        msg.what = 1342177287;
                        Bundle bundle = new Bundle();
                        bundle.putString("txt", szTxt);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }
                break;
            // Phone style opens a main view with both numbers as arg1 and arg2. Pad style opens
            // parameter 0 as a sub view with arg2 5 and ignores parameter 1.
            case 268464130:
            case 268464131:
            case 268464132:
            case 268464134:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 0) {
                    Message msg = new Message();
                    if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
                        msg.what = 1342177281;
                        msg.arg1 = Integer.parseInt(msgParam.getParamByNo(0));
                        msg.arg2 = Integer.parseInt(msgParam.getParamByNo(1));
                    } else {
                        msg.what = 1342177317;
                        msg.arg1 = Integer.parseInt(msgParam.getParamByNo(0));
                        msg.arg2 = 5;
                    }
                    mHandler.sendMessage(msg);
                }
                break;
            // The number goes under "int" beside "txt". Case 1342177303 reads only "txt".
            case 268464136:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 3) {
                    int bIn = Integer.parseInt(msgParam.getParamByNo(0));
                    String szTxt = msgParam.getParamByNo(1);
                    if (szTxt != null) {
                        Message msg = new Message();
                        msg.what = 1342177303;
                        Bundle bundle = new Bundle();
                        bundle.putString("txt", szTxt);
                        bundle.putInt("int", bIn);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }
                break;
            case 268464137:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 0
                        && msgParam.getParamByNo(1) != null) {
                    mRootView.CallPhone(null);
                }
                break;
            // Parameter 0 is the action name passed to ProcessJyAction. Parameter 1 is kept as
            // gpdm only when its length equals GetGpdmLen.
            case 268464140:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 3) {
                    String szJyTm = msgParam.getParamByNo(0);
                    String szJyDm = msgParam.getParamByNo(1);
                    if (szJyTm != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("mmflag", 1);
                        if (szJyDm.length() == tdxAppFuncs.getInstance().GetGpdmLen()) {
                            bundle.putString("gpdm", szJyDm);
                        }
                        JyFuncManage jyManage = new JyFuncManage(mContext);
                        jyManage.ProcessJyAction(szJyTm, null, bundle);
                    }
                }
                break;
            case 268464141:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 0) {
                    mRootView.SetDlgMax(Integer.parseInt(msgParam.getParamByNo(0)));
                }
                break;
            case 268464142:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 0) {
                    mRootView.SetDlgProgress(Integer.parseInt(msgParam.getParamByNo(0)));
                }
                break;
            case 268464143:
                mRootView.CancelDlg();
                break;
            case 268464144:
                mRootView.InitProDlg();
                break;
            case 268464147: {
                Message msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = Integer.parseInt(msgParam.getParamByNo(0));
                msg.arg2 = Integer.parseInt(msgParam.getParamByNo(1));
                mHandler.sendMessage(msg);
                break;
            }
            // The first number selects mmflag 0 for zero and 1 otherwise. The second selects
            // loginaction 1 for zero and 8 otherwise. For example, (0, 5) gives mmflag 0 and
            // loginaction 8.
            case 268464148:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 0) {
                    int nMmFlag = Integer.parseInt(msgParam.getParamByNo(0));
                    int nActiontFlag = Integer.parseInt(msgParam.getParamByNo(1));
                    JyFuncManage jyManage = new JyFuncManage(mContext);
                    Bundle data = new Bundle();
                    if (nMmFlag == 0) {
                        data.putInt("mmflag", 0);
                    } else {
                        data.putInt("mmflag", 1);
                    }
                    if (nActiontFlag == 0) {
                        data.putInt("loginaction", 1);
                    } else {
                        data.putInt("loginaction", 8);
                    }
                    jyManage.ProcessJyAction("TM_LOGIN", null, data);
                }
                break;
            // Needs three parameters. domain stays -1 when parameter 2 is not an integer. The
            // Bundle is marked hasInfo and fromksmm and goes to 1342177403 for order routing.
            case 268464149:
                if (msgParam.getParamNum() == 3 && msgParam.getParamTypeByNo(0) == 0) {
                    int nMmFlag = Integer.parseInt(msgParam.getParamByNo(0));
                    String szCode = msgParam.getParamByNo(1);
                    int nDomain = -1;
                    try {
                        nDomain = Integer.parseInt(msgParam.getParamByNo(2));
                    } catch (Exception e1) {
                    }
                    new JyFuncManage(mContext);
                    Bundle data = new Bundle();
                    data.putBoolean("hasInfo", true);
                    data.putString("zqdm", szCode);
                    data.putInt("domain", nDomain);
                    data.putBoolean("fromksmm", true);
                    if (nMmFlag == 0) {
                        data.putInt("mmflag", 0);
                    } else {
                        data.putInt("mmflag", 1);
                    }
                    Message msg2 = new Message();
                    msg2.what = 1342177403;
                    msg2.setData(data);
                    mHandler.sendMessage(msg2);
                }
                break;
            // Parameter 0 is itself used as the Handler message code, posted with no arguments.
            case 268464150:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0) {
                    int nMsgId = Integer.parseInt(msgParam.getParamByNo(0));
                    mHandler.sendEmptyMessage(nMsgId);
                }
                break;
            // All three ids open view 788987904 with the same row and pointer. Only the scrollview
            // value differs, chosen by which id arrived.
            case 268464151:
            case 268464152:
            case 268464153:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 0) {
                    int nCurRow = Integer.parseInt(msgParam.getParamByNo(0));
                    int nNativePtr = Integer.parseInt(msgParam.getParamByNo(1));
                    Bundle aData = new Bundle();
                    aData.putInt("phctrlptr", nNativePtr);
                    aData.putInt("currow", nCurRow);
                    if (nMsgID == 268464151) {
                        aData.putInt("scrollview", 738197504);
                    } else if (nMsgID == 268464152) {
                        aData.putInt("scrollview", 788856832);
                    } else if (nMsgID == 268464153) {
                        aData.putInt("scrollview", 537133056);
                    }
                    tdxAppFuncs.getInstance().OpenMainView(788987904, 2, aData);
                }
                break;
            // A non-zero parameter 0 means portrait (arg1 10) and zero means landscape (arg1 11).
            // The app-wide portrait flag is set before the message is posted.
            case 268464154:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 3) {
                    Message msg = new Message();
                    msg.what = 1342177327;
                    if (Integer.parseInt(msgParam.getParamByNo(0)) != 0) {
                        msg.arg1 = 10;
                        tdxAppFuncs.getInstance().SetIsPortrait(true);
                    } else {
                        msg.arg1 = 11;
                        tdxAppFuncs.getInstance().SetIsPortrait(false);
                    }
                    mHandler.sendMessage(msg);
                }
                break;
            // Posts back message 1342177300 with arg1 0, so phone-style views still get their
            // onKeyDown chance.
            case 268464155:
                if (msgParam.getParamNum() == 2 && msgParam.getParamTypeByNo(0) == 0 && msgParam.getParamTypeByNo(1) == 3) {
                    Message msg = new Message();
                    msg.what = 1342177300;
                    mHandler.sendMessage(msg);
                }
                break;
            case 268464156:
                mHandler.sendEmptyMessage(1342177376);
                break;
            // Posts 1342177403 with only towtcd set, so the order routing runs with that single
            // flag.
            case 268464162: {
                Bundle data = new Bundle();
                data.putBoolean("towtcd", true);
                Message msg2 = new Message();
                msg2.what = 1342177403;
                msg2.setData(data);
                mHandler.sendMessage(msg2);
                break;
            }
            case 268464163:
                mHandler.sendEmptyMessage(1342177399);
                break;
            // Both ids reach the current view as 268464169. Views with a type from 754974720 to
            // 793772032 inclusive also refresh, unless their item info is a Jy type.
            case 268464169:
            case 268464183:
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().SendNotify(268464169, 0, 0, 0);

                    //非交易的行情页面刷新行情
                    if (mUIViewManage.GetCurView().mViewType >= 754974720
                            && mUIViewManage.GetCurView().mViewType <= 793772032
                            && (mUIViewManage.GetCurView().GetBaseItemInfo() == null
                            || !mUIViewManage.GetCurView().GetBaseItemInfo().IsJyType())) {
                        mUIViewManage.GetCurView().onHqRefresh();
                    }
                }
                break;
            case 268464173:
                if (mUIViewManage.GetCurView() != null) {
                    mUIViewManage.GetCurView().SendNotify(nMsgID, msgParam, 0);
                }
                break;
            // The guard flag makes a second kick notice a no-op until the dialog's button is
            // pressed. The session named in parameter 1 is quit after 1000 ms.
            case 268464175: {
                //账号在别处登录,被踢下线
                if (mbIsJyKickDilgOpenFlag) {
                    break;
                }
                mbIsJyKickDilgOpenFlag = true;
                String szSessionName = msgParam.getParamByNo(1);
                String szQuitTradeBoxTxt = msgParam.getParamByNo(2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tdxAppFuncs.getInstance().SetModuleActions("QuitTradeSession", szSessionName, null);
                    }
                }, 1000L);

                // A null or empty parameter 2 falls back to the built-in kick message.
                if (TextUtils.isEmpty(szQuitTradeBoxTxt)) {
                    szQuitTradeBoxTxt = "您的账号已在其他地方登陆，请重新登录！";
                }

                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(szQuitTradeBoxTxt, new UIDialogBase.tdxDialogClickListener() {
                    @Override
                    public void OnClickBtn(int nBtnId) {
                        // The button jumps to the JYKICKOUTPAGEID page, "Trade" by default, and
                        // only then clears the guard flag.
                        String szPageId = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYKICKOUTPAGEID", "Trade");
                        mUIViewManage.GetBottomBar().onClickImgBtn(szPageId, true);
                        mbIsJyKickDilgOpenFlag = false;
                    }
                });
                break;
            }
            case 268464178: {
                String szAcCode = msgParam.getParamByNo(1);
                tdxAppFuncs.getInstance().SetModuleActions("DelCyzb", szAcCode, null);
                break;
            }
            // Parameter 1 is passed to the module action. Only a result of exactly "0" notifies
            // the root view with 8264, carrying szParam1 as a type-3 parameter.
            case 268464179: {
                String szReq = msgParam.getParamByNo(1);
                tdxAppFuncs.getInstance().SetModuleActions("tdxSJSL2MODULE", "ProtocolSZSDK2TDXSrc", szReq,
                        new tdxModuleInterface.tdxActionResultListener() {
                            @Override
                            public void actionResult(String szResult, String szParam1, String szParam2, Object objParam) {
                                if (!TextUtils.isEmpty(szResult) && szResult.equals("0")) {
                                    tdxParam theParam = new tdxParam();
                                    theParam.setTdxParam(0, 3, szParam1);
                                    tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8264, theParam);
                                }
                            }
                        });
                break;
            }
            case 268464180: {
                //检查IP所在地区,不在中国大陆则切换到延时港股行情
                String strIP = msgParam.getParamByNo(1);
                // An empty IP skips the region check entirely.
                if (TextUtils.isEmpty(strIP)) {
                    break;
                }
                tdxJsonIXComm theReqJson = new tdxJsonIXComm();
                try {
                    theReqJson.Add("ip", strIP);
                    // The reply is handled asynchronously in onCallBack. A non-zero Code, missing
                    // data or a failed exception call leaves everything unchanged.
                    tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("absssession", "IPService:GetRegionInfo",
                            theReqJson.GetArrayString(), "", new ITdxJsonCallBack() {
                                @Override
                                public void onCallBack(Object theRecObj, String theResultJsonIX) {
                                    try {
                                        JSONObject theJsonResult = new JSONObject(theResultJsonIX);
                                        int nErrCode = theJsonResult.optInt("Code");
                                        if (nErrCode != 0) {
                                            return;
                                        }
                                        JSONObject theJsonData = theJsonResult.optJSONObject("data");
                                        // Any country_id other than "CN", including an empty one,
                                        // shows the notice. The switch runs only on button id 1.
                                        if ((theJsonData != null) && !TextUtils.equals(theJsonData.optString("country_id"), "CN")) {
                                            mRootView.tdxMessageBox("您已离开中国大陆，无法登陆实时港股，将为您切换到延时行情",
                                                    new UIDialogBase.tdxDialogClickListener() {
                                                        @Override
                                                        public void OnClickBtn(int nBtnId) {
                                                            if (nBtnId != 1) {
                                                                return;
                                                            }
                                                            // Clears the SSGG flag and tells the root view with
                                                            // 268464170 "0". It then quits absssession,
                                                            // publishes CHECKSSGGIPFAILED, and asks
                                                            // tdxXXZXModule, if present, to clear its token.
                                                            tdxAppFuncs.getInstance().SetSSGGFlag(false);
                                                            tdxParam theParam = new tdxParam();
                                                            theParam.setTdxParam(0, 0, "0");
                                                            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464170, theParam);
                                                            tdxSessionMgrProtocol theSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
                                                            if (theSessionMgrProtocol != null) {
                                                                theSessionMgrProtocol.QuiteSession("absssession");
                                                            }
                                                            tdxAppFuncs.getInstance().SendSubscribeNotification("CHECKSSGGIPFAILED", "");
                                                            tdxModuleInterface theModuleIn = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxXXZXModule");
                                                            if (theModuleIn != null) {
                                                                theModuleIn.tdxSetModuleActions(mContext, "ClearSsggToken", "", null, null);
                                                            }
                                                        }
                                                    });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void exception(int nErrCode, String szErrMsg) {
                                }
                            });
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            }
            // The flag is cleared at once, but the session quit is deferred by 100 ms on the
            // Handler.
            case 268464181: {
                tdxAppFuncs.getInstance().SetSSGGFlag(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession("absssession");
                    }
                }, 100L);
                break;
            }
            // commit() writes the three cleared keys synchronously before the session is quit.
            case 268464185: {
                //清除一户通登录信息
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("KEY_SMTOKEN", "");
                editor.putString("YhtLoginInfoKey", "");
                editor.putString("YhtLoginInfoValue", "");
                editor.commit();
                // Runs after commit, so the session is quit with the Yht keys already emptied.
                tdxAppFuncs.getInstance().GetMsgServiceManager().QuiteSmYht(tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName());
                break;
            }
            // Same effect as 1342177309 with arg1 1: it clicks the bottom bar's "SY" button
            // through 1342177345.
            case 268484622:
                mHandler.sendEmptyMessage(1342177345);
                break;
            case 268484641:
                ProcessLockJy();
                break;
            case 1342177283:
                mRootView.OnViewNotify(268464135, msgParam);
                break;
            // Sub-code in parameter 0. For the dialog ids 8966, 8967, 8969 and 8976 it passes 1 to
            // UpdateDlgCallBack, while the 1342177302 group below passes 0 for the same ids.
            case 1342177297:
                switch (Integer.parseInt(msgParam.getParamByNo(0))) {
                    case 8961:
                        mRootView.OnViewNotify(8204, msgParam);
                        break;
                    // Exits Jy with arg1 1 (which also clicks "SY"), then hides the pad dialog.
                    // 8963 additionally starts TM_LOGIN.
                    case 8962: {
                        Message msg1 = new Message();
                        msg1.what = 1342177309;
                        msg1.arg1 = 1;
                        mHandler.sendMessage(msg1);
                        mHandler.sendEmptyMessage(1342177344);
                        break;
                    }
                    case 8963: {
                        Message msg1 = new Message();
                        msg1.what = 1342177309;
                        msg1.arg1 = 1;
                        mHandler.sendMessage(msg1);
                        mHandler.sendEmptyMessage(1342177344);
                        new JyFuncManage(mContext).ProcessJyAction("TM_LOGIN", null, null);
                        break;
                    }
                    case 8964:
                        mRootView.OnViewNotify(8210, msgParam);
                        break;
                    case 8965:
                        mRootView.OnViewNotify(8235, msgParam);
                        break;
                    case 8966:
                        mRootView.UpdateDlgCallBack(8966, 1);
                        break;
                    case 8967:
                        mRootView.UpdateDlgCallBack(8967, 1);
                        break;
                    case 8969:
                        mRootView.UpdateDlgCallBack(8969, 1);
                        break;
                    case 8976:
                        mRootView.UpdateDlgCallBack(8976, 1);
                        break;
                    case 268488713:
                        mRootView.OnViewNotify(8200, msgParam);
                        break;
                    default:
                        break;
                }
                break;
            case 1342177302:
                switch (Integer.parseInt(msgParam.getParamByNo(0))) {
                    case 8961:
                        mRootView.OnViewNotify(8205, msgParam);
                        break;
                    case 8966:
                        mRootView.UpdateDlgCallBack(8966, 0);
                        break;
                    case 8967:
                        mRootView.UpdateDlgCallBack(8967, 0);
                        break;
                    case 8969:
                        mRootView.UpdateDlgCallBack(8969, 0);
                        break;
                    case 8976:
                        mRootView.UpdateDlgCallBack(8976, 0);
                        break;
                    default:
                        break;
                }
                break;
            // The param is captured and the notify runs later on the Handler. Notify 8246 is
            // followed by NotifySyncTimeChanged with 1500.
            case 1342177452: {
                tdxParam theParam = msgParam;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.OnViewNotify(8246, theParam);
                        tdxAppFuncs.getInstance().GetRootView().NotifySyncTimeChanged(1500);
                    }
                });
                break;
            }
            default:
                break;
        }

        return 0;
    }

    /**
     * Always returns null, so this handler never supplies a view before creation.
     */
    @Override
    public UIViewBase onPreCreateView(Context aContext, int nViewType, Bundle nBundle) {
        return null;
    }

    /**
     * 功能简述：tdxViewBase 消息回调OEM处理
     */
    protected String onProcessNotify(JSONObject params) {
        // MSGTYPE is matched case-insensitively and the result is always "". A missing key read
        // through getString, getInt or getJSONArray throws JSONException, which stops that branch
        // after the stack trace.
        try {
            String szMsgType = params.getString("MSGTYPE");
            if (szMsgType.equalsIgnoreCase("GGHPCLOSE"))    //GGHPCLOSE
            {
                tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (szMsgType.equalsIgnoreCase("FULLTICK"))  //全屏分时图
            {
                String szInfo = params.getString("PARAM0");

                Bundle aData = new Bundle();
                aData.putString("zqinfo", szInfo);

                tdxAppFuncs.getInstance().OpenMainView(620756992, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("GGHPVIEW"))
            {
                // Clears the hint flag and wraps PARAM0 in a tdxCallBackMsg. The message string
                // opens view 789053440, and the activity switches to landscape.
                tdxAppFuncs.getInstance().SetTdxHpClickHintFlag(false);

                tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("gghpxx");
                theCallBackMsg.SetParam(params.getString("PARAM0"));

                Bundle aData = new Bundle();
                aData.putString("GGHPXX", theCallBackMsg.GetMsgString());
                tdxAppFuncs.getInstance().OpenMainView(789053440, 2, aData);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (szMsgType.equalsIgnoreCase("GGVIEW"))
            {
                // PARAM0 must be an array and PARAM1 an int. The array is stored as its JSON text
                // under scrolldata for view 788987904.
                JSONArray szCodeInfo = params.getJSONArray("PARAM0");
                int nCurNo = params.getInt("PARAM1");

                Bundle aData = new Bundle();
                aData.putInt("scrollview", 738197504);
                aData.putInt("currow", nCurNo);
                aData.putString("scrolldata", szCodeInfo.toString());

                tdxAppFuncs.getInstance().OpenMainView(788987904, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("GGVIEWEx"))
            {
                // Only PARAM0 is required. The optional reads give 0 or "" when absent, and
                // ReloadFlag is true only when PARAM3 is greater than 0.
                JSONArray szCodeInfo = params.getJSONArray("PARAM0");
                int nCurNo = params.optInt("PARAM1");
                String szMutexFlag = params.optString("PARAM2");
                int nReLoadFlag = params.optInt("PARAM3");

                Bundle aData = new Bundle();
                aData.putInt("scrollview", 738197504);
                aData.putInt("currow", nCurNo);
                aData.putString("scrolldata", szCodeInfo.toString());
                aData.putString("MutexFlag", szMutexFlag);

                if (nReLoadFlag > 0)
                    aData.putBoolean("ReloadFlag", true);
                else
                    aData.putBoolean("ReloadFlag", false);

                tdxAppFuncs.getInstance().OpenMainView(788987904, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("GGQQVIEW"))
            {
                // All six values are required strings. currow is stored as a string here, unlike
                // the int used by GGVIEW.
                String szSetCode = params.getString("PARAM0");
                String szCode = params.getString("PARAM1");
                String szName = params.getString("PARAM2");
                String szLongMonth = params.getString("PARAM3");
                String szMonthInfo = params.getString("PARAM4");
                String szCurRow = params.getString("PARAM5");

                Bundle aData = new Bundle();
                aData.putString("domain", szSetCode);
                aData.putString("zqdm", szCode);
                aData.putString("name", szName);
                aData.putString("longmonth", szLongMonth);
                aData.putString("qqmonthinfo", szMonthInfo);
                aData.putString("currow", szCurRow);

                tdxAppFuncs.getInstance().OpenMainView(791150592, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("GGQQVIEWV2"))
            {
                // Opens the same view 791150592 as GGQQVIEW, with the quote info and option list
                // instead of a row.
                String szSetCode = params.getString("PARAM0");
                String szCode = params.getString("PARAM1");
                String szName = params.getString("PARAM2");
                String szLongMonth = params.getString("PARAM3");
                String szMonthInfo = params.getString("PARAM4");
                String szQqHqinfo = params.getString("PARAM5");
                String szQqList = params.getString("PARAM6");

                Bundle aData = new Bundle();
                aData.putString("domain", szSetCode);
                aData.putString("zqdm", szCode);
                aData.putString("name", szName);
                aData.putString("longmonth", szLongMonth);
                aData.putString("qqmonthinfo", szMonthInfo);
                aData.putString("zqinfo", szQqHqinfo);
                aData.putString("QQList", szQqList);

                tdxAppFuncs.getInstance().OpenMainView(791150592, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("SHPMVIEW") || szMsgType.equalsIgnoreCase("BKPMVIEW"))   //沪深排名 板块排名
            {
                // Both types share one Bundle built from optional reads, so missing values become
                // 0 or "". SHPMVIEW opens 537395200 and BKPMVIEW opens 789184512.
                Bundle aData = new Bundle();
                aData.putString("name", params.optString("PARAM0"));   //板块名字
                aData.putInt("domain", params.optInt("PARAM1"));
                aData.putInt("sortcolid", params.optInt("PARAM2"));
                aData.putString("sorttype", params.optString("PARAM3"));
                aData.putInt("target", params.optInt("PARAM4"));
                aData.putString("coltype", params.optString("PARAM5"));
                aData.putString("subcode", params.optString("PARAM6"));
                aData.putInt("SCGLMASK", params.optInt("PARAM7"));

                if (szMsgType.equalsIgnoreCase("SHPMVIEW")) {
                    tdxAppFuncs.getInstance().OpenMainView(537395200, 2, aData);
                } else {
                    tdxAppFuncs.getInstance().OpenMainView(789184512, 2, aData);
                }
            } else if (szMsgType.equalsIgnoreCase("HQZXVIEW"))
            {

            } else if (szMsgType.equalsIgnoreCase("BKZSSUB"))
            {
                String szBkmc = params.optString("PARAM0");
                String szDomain = params.optString("PARAM1");
                String szSetcode = params.optString("PARAM2");
                String szTarget = params.optString("PARAM3");
                String szSortType = params.optString("PARAM4");
                String szColName = params.optString("PARAM5");
                Bundle aData = new Bundle();
                aData.putString("name", szBkmc);
                aData.putString("domain", szDomain);

                // setcode, target, sorttype and ColName are added only when PARAM5 is non-empty.
                // Otherwise view 543162368 gets just name and domain.
                if ((szColName != null) && (szColName.length() > 0)) {
                    aData.putString("setcode", szSetcode);
                    aData.putString("target", szTarget);
                    aData.putString("sorttype", szSortType);
                    aData.putString("ColName", szColName);
                }

                tdxAppFuncs.getInstance().OpenMainView(543162368, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("XGRLVIEW"))
            {
                tdxAppFuncs.getInstance().OpenMainView(790560768, 2, null);
            } else if (szMsgType.equalsIgnoreCase("LZBKXXVIEW"))   //领涨板块
            {
                String szBlockType = params.getString("PARAM0");
                Bundle aData = new Bundle();
                aData.putString("blocktype", szBlockType);
                aData.putString("name", params.getString("PARAM1"));
                aData.putString("flphcoltype", params.getString("PARAM2"));
                aData.putString("BKZhangsu", params.getString("PARAM3"));

                tdxAppFuncs.getInstance().OpenMainView(790626304, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("HQSCEDIT"))
            {
                Bundle aData = new Bundle();
                aData.putString("tdxItemInfo", "ZDYTabEdit_HQ");
                tdxAppFuncs.getInstance().OpenMainView(791674880, 2, aData);
            } else if (szMsgType.equalsIgnoreCase("HQSCMORE") || szMsgType.equalsIgnoreCase("WEBMENUMSG"))
            {

            } else if (szMsgType.equalsIgnoreCase("ZXGVIEWADDZXG")) {
                // PARAM0 is passed to the openpyxgdialog module action.
                String szParam = params.getString("PARAM0");
                tdxAppFuncs.getInstance().SetModuleActions("openpyxgdialog", szParam, null);
            } else if (szMsgType.equalsIgnoreCase("GGWTJY")) {

            } else if (szMsgType.equalsIgnoreCase("OPENBKGG")) {
                // Opens the same view 543162368 as BKZSSUB, but with all six fields required and
                // the name under zqname.
                String szBkSetCode = params.getString("PARAM0");
                String szDomain = params.getString("PARAM1");
                String szBkName = params.getString("PARAM2");
                String szColName = params.getString("PARAM3");
                String szSortType = params.getString("PARAM4");
                String szTarget = params.getString("PARAM5");

                Bundle aData = new Bundle();
                aData.putString("setcode", szBkSetCode);
                aData.putString("domain", szDomain);
                aData.putString("zqname", szBkName);
                aData.putString("ColName", szColName);
                aData.putString("sorttype", szSortType);
                aData.putString("target", szTarget);

                tdxAppFuncs.getInstance().OpenMainView(543162368, 2, aData); //板块跳个股
            } else if (szMsgType.equalsIgnoreCase("CLICKIMGGINFO")) {
                // PARAM0 is JSON text parsed into an object. IMGGINFOCLICKTYPE, setcode, zqdm and
                // zqname must all be present, or the branch stops with JSONException.
                String imGgInfo = params.getString("PARAM0");
                JSONObject imGgInfoObj = new JSONObject(imGgInfo);
                if ((imGgInfoObj != null) && (imGgInfoObj.length() > 0)) {
                    String imGgInfoType = imGgInfoObj.getString("IMGGINFOCLICKTYPE");
                    String setCode = imGgInfoObj.getString("setcode");
                    String szCode = imGgInfoObj.getString("zqdm");
                    imGgInfoObj.getString("zqname");
                    if ((imGgInfoType != null) && !imGgInfoType.isEmpty()) {
                        if (imGgInfoType.equals("ADDZXG"))  //加入自选
                        {
                            try {
                                // A setcode that is not an integer makes Integer.valueOf throw,
                                // which shows the failure toast instead of the success one.
                                tdxAppFuncs.getInstance().AddZxg(szCode, Integer.valueOf(setCode));
                                tdxAppFuncs.getInstance().ToastTs("添加自选成功");
                            } catch (Exception e) {
                                tdxAppFuncs.getInstance().ToastTs("股票市场错误，添加自选失败");
                            }
                        } else if (imGgInfoType.equals("JYWTBUY"))  //买入
                        {
                            // Buy uses type 0 and sell uses type 1 in ImGgInfoChilkJywt.
                            ImGgInfoChilkJywt(0, szCode);
                        } else if (imGgInfoType.equals("JYWTSELL")) //卖出
                        {
                            ImGgInfoChilkJywt(1, szCode);
                        } else if (imGgInfoType.equals("GGXQ"))   //个股详情
                        {
                        }
                    }
                }
            }
            //OEM打开配置ID页面
            else if (szMsgType.equalsIgnoreCase("OPENUIConfigID")) {
                String szUIID = params.getString("PARAM0");

                // PARAM0 is looked up as a config key. An unknown key opens nothing.
                tdxItemInfo theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szUIID);
                if (theItemInfo != null) {
                    tdxZdyListViewClickProcess theZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);

                    theZdyListViewClickProcess.onClickZdyListItem(theItemInfo, null);
                }
            } else if (szMsgType.equalsIgnoreCase("SENDBEHAVIORANALYSISINFO")) {
                // Runs only when OEMBEHAVOIRMODULENAME is configured. PARAM0 is logged and then
                // passed to that module.
                String strModuleName = tdxAppFuncs.getInstance().GetQsCfgStringFrame("OEMBEHAVOIRMODULENAME", "");
                if (!TextUtils.isEmpty(strModuleName)) {
                    String strClientInfo = params.getString("PARAM0");
                    tdxLogOut.e("dev", "strClientInfo:" + strClientInfo);
                    tdxAppFuncs.getInstance().SetModuleActions(strModuleName, "SENDBEHAVIORANALYSISINFO", strClientInfo, null);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 功能简述：个股信息中点击买卖，打开对应的委托页面
     */
    private void ImGgInfoChilkJywt(int nJyType, String szCode) {
        // query_curjytype "1" selects the DBP.Credit keys with rzrqflag true. "0" and every other
        // value select the Stock keys with rzrqflag false. nJyType 0 picks the buy item and any
        // other value the sell item, and the code goes under zqdm.
        tdxItemInfo theItemInfo = null;
        String szHostType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
        Bundle theDefultData = new Bundle();
        theDefultData.putString("zqdm", szCode);
        if (szHostType.equals("0"))  //普通交易
        {
            if (nJyType == 0) {
                theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.buy1");
            } else {
                theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.sell1");
            }

            theDefultData.putBoolean("rzrqflag", false);     //委托页面是普通交易
        } else if (szHostType.equals("1"))//两融
        {
            if (nJyType == 0) {
                theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("DBP.Credit.buy1");
            } else {
                theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("DBP.Credit.sell1");

            }
            theDefultData.putBoolean("rzrqflag", true);     //委托页面是两融交易
        } else   //默认
        {
            if (nJyType == 0) {
                theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.buy1");
            } else {
                theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.sell1");
            }
            theDefultData.putBoolean("rzrqflag", false);     //委托页面是普通交易
        }

        // The item found above is opened with the prepared Bundle as its default data.
        tdxZdyListViewClickProcess theZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
        theZdyListViewClickProcess.onClickZdyListItem(theItemInfo, theDefultData);
    }
}
