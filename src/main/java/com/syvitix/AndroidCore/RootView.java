/*
 * Root of the view tree that routes low-level notifications. One message id is handled here as a
 * JSON notification; every other id goes to the listener set by SetMsgHandleListener, or returns 0
 * when no listener is set. The class also provides UI helpers for the whole app: alert dialogs
 * shown on the main activity when it exists, a single horizontal progress dialog, a dial intent,
 * trade logout, and a delayed quote refresh of the current view. OpenDialog and UpdateDlgCallBack
 * work as a pair: the button result travels as a root notification, and the stored listener fires
 * when UpdateDlgCallBack is called.
 */
package com.syvitix.AndroidCore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.webkit.WebView;

import com.syvitix.jyViewV2.V2JyViewCtroller;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根视图: 接收底层通知 (onNotify) 转给主界面消息处理,并提供全局的对话框和进度框
 */
public class RootView extends UIViewBase {
    private tdxOnMsgProcessImp.OnTdxMsgHandleListener mMsgHandleListener = null;
    private ProgressDialog mProDlg = null;
    /**
     * Listeners are stored per dialog id by OpenDialog and removed by UpdateDlgCallBack; a second
     * OpenDialog with the same id replaces the earlier listener.
     */
    private final SparseArray<UIDialogBase.tdxDialogClickListener> mDlgListenerList = new SparseArray<>();

    public RootView(Context context) {
        super(context);
    }

    public void SetMsgHandleListener(tdxOnMsgProcessImp.OnTdxMsgHandleListener listener) {
        mMsgHandleListener = listener;
    }

    /**
     * 底层通知入口,交给 tdxMsgProcess.OnRootViewNotify
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // 界面发出的OEM消息: 参数1为JSON (如 GGVIEW),交给OEM消息处理
        if (nMsgID == 268496899) {
            try {
                SendOemNotify(new JSONObject(param.getParamByNo(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns 1 even when parsing fails, so the message listener never receives this id.
            return 1;
        }
        // Until SetMsgHandleListener is called, every other notification is reported as unhandled
        // (0).
        if (mMsgHandleListener == null)
            return 0;
        return mMsgHandleListener.OnRootViewNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * 通知当前界面
     */
    public void OnViewNotify(int nMsgID, tdxParam param) {
        UIViewBase theCurView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        if (theCurView != null)
            theCurView.onNotify(nMsgID, param, 0);
    }

    /**
     * 记录客户端操作 (行为统计): 操作ID、名称、参数、统计键、类别、附加信息写入日志
     */
    public void SetClientOperInfo(String szOperID, String szOperName, String szParam, int nKey, String szType, String szExtra) {
        com.syvitix.tdxUtil.tdxLogOut.i("tdx", "ClientOper " + szOperID + "," + szOperName + "," + szParam + "," + nKey + ","
                + szType + "," + szExtra);
    }

    public String GetViewStringInfo(int nInfoID) {
        return null;
    }

    private Context GetDlgContext() {
        // Prefers the main activity so the dialog gets an activity window, and falls back to this
        // view's context when no main activity is set.
        return tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
    }

    public void tdxMessageBox(String szText) {
        tdxMessageBox(0, "提示", szText, "确定", null, null);
    }

    public void tdxMessageBox(String szText, UIDialogBase.tdxDialogClickListener listener) {
        tdxMessageBox(0, "提示", szText, "确定", null, listener);
    }

    public AlertDialog tdxMessageBox(int nDlgID, String szTitle, String szText, String szOk, String szCancel,
                                     final UIDialogBase.tdxDialogClickListener listener) {
        // The dialog cannot be cancelled, so it closes only through its buttons; a null button
        // text leaves that button out.
        AlertDialog.Builder builder = new AlertDialog.Builder(GetDlgContext()).setTitle(szTitle).setMessage(szText)
                .setCancelable(false);
        if (szOk != null) {
            // Button ids follow UIDialogBase: 1 for the positive button and 2 for the negative
            // one.
            builder.setPositiveButton(szOk, (dialog, which) -> {
                if (listener != null)
                    listener.OnClickBtn(1);
            });
        }
        if (szCancel != null) {
            builder.setNegativeButton(szCancel, (dialog, which) -> {
                if (listener != null)
                    listener.OnClickBtn(2);
            });
        }
        return builder.show();
    }

    /**
     * 对话框按钮通过根通知 1342177297(确定) / 1342177302(取消) 返回,参数0为对话框号
     */
    public void OpenDialog(final int nDlgID, String szTitle, String szText, String szOk, String szCancel, Object obj) {
        // Only a tdxDialogClickListener is stored; any other obj is ignored, and a button press
        // still produces the root notification.
        if (obj instanceof UIDialogBase.tdxDialogClickListener)
            mDlgListenerList.put(nDlgID, (UIDialogBase.tdxDialogClickListener) obj);
        tdxMessageBox(nDlgID, szTitle, szText, szOk, szCancel, nBtnId -> {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, tdxParam.PARAM_INT, String.valueOf(nDlgID));
            // Example: pressing OK on dialog 7 sends 1342177297 with parameter 0 set to "7"
            // through onNotify, so the result reaches the same message listener as other root
            // notifications.
            onNotify(nBtnId == 1 ? 1342177297 : 1342177302, param, 0);
        });
    }

    public void UpdateDlgCallBack(int nDlgID, int nResult) {
        // The listener is removed before it is called, so it fires at most once; any result other
        // than 1 is passed on as 2.
        UIDialogBase.tdxDialogClickListener listener = mDlgListenerList.get(nDlgID);
        mDlgListenerList.remove(nDlgID);
        if (listener != null)
            listener.OnClickBtn(nResult == 1 ? 1 : 2);
    }

    public void OpenAskExitDlg() {
        // Only the OK button sends notification 8201 through onNotify; the cancel button just
        // closes the dialog.
        tdxMessageBox(0, "提示", "确定退出程序吗?", "确定", "取消", nBtnId -> {
            if (nBtnId == 1)
                onNotify(8201, new tdxParam(), 0);
        });
    }

    public void OpenWebViewDialog(int nDlgID, String szTitle, String szUrl) {
        WebView theWebView = new WebView(GetDlgContext());
        theWebView.loadUrl(szUrl);
        Dialog theDialog = new AlertDialog.Builder(GetDlgContext()).setTitle(szTitle).setView(theWebView)
                .setPositiveButton("关闭", null).create();
        theDialog.show();
    }

    public void InitProDlg() {
        // Only one progress dialog exists at a time, because any earlier one is dismissed first.
        CancelDlg();
        mProDlg = new ProgressDialog(GetDlgContext());
        mProDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProDlg.show();
    }

    public void SetDlgMax(int nMax) {
        // SetDlgMax and SetDlgProgress do nothing unless InitProDlg has run and CancelDlg has not
        // run since.
        if (mProDlg != null)
            mProDlg.setMax(nMax);
    }

    public void SetDlgProgress(int nProgress) {
        if (mProDlg != null)
            mProDlg.setProgress(nProgress);
    }

    public void CancelDlg() {
        if (mProDlg != null)
            mProDlg.dismiss();
        mProDlg = null;
    }

    public void CallPhone(String szPhone) {
        // A null number opens the dialer with a bare "tel:" URI; FLAG_ACTIVITY_NEW_TASK allows the
        // start when the fallback context is not an activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (szPhone == null ? "" : szPhone)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GetDlgContext().startActivity(intent);
    }

    /**
     * 退出交易: 交易登录状态清除, 关闭交易会话
     */
    public void ExitJy() {
        // Local login state is cleared before the trade session ends and the trade lock is
        // released.
        tdxAppFuncs.getInstance().SetJyLogin(false);
        tdxJyInfo.mTdxJyInfoMan.SetCurJyUserInfo(null);
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(V2JyViewCtroller.JY_SESSION);
        tdxProcessJy.getInstance().SetTradeLock(false);
    }

    /**
     * Level2 付费成功后 (szCid 订单号, szPhone Level2 手机号): 打开 Level2, 通知网页 tdxL2LoginStat
     */
    public void onL2QxCheck(String szCid, String szPhone) {
        tdxAppFuncs.getInstance().SetLevel2Flag(1);
        tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "tdxL2LoginStat", "{\"L2Flag\":1}");
    }

    /**
     * 通知界面行情同步时间变化,延迟nDelay毫秒后当前界面刷新行情
     */
    public void NotifySyncTimeChanged(int nDelay) {
        // mHandler is taken from the app on each call. The current view is looked up only when the
        // delay expires, so the refresh goes to whichever view is current at that moment.
        mHandler = tdxAppFuncs.getInstance().GetHandler();
        mHandler.postDelayed(() -> {
            UIViewBase theCurView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
            if (theCurView != null)
                theCurView.onHqRefresh();
        }, nDelay);
    }

    /**
     * 按消息取信息 (消息为 tdxCallBackMsg 的JSON: MSGTYPE 及 PARAM0..):
     * GetColInfo (PARAM0 栏目类型) 为列表的列 [{Name, ColId}]; GETBREEDTYPESTR (名称, 代码, 市场) 为证券品种。
     * 不认识的消息为空串
     */
    public String GetJsonInfo(String szMsg) {
        try {
            JSONObject theMsg = new JSONObject(szMsg);
            // Example: {"MSGTYPE":"GETBREEDTYPESTR","PARAM0":"A","PARAM1":"600000","PARAM2":1}
            // calls GetBreedTypeStr("A","600000",1); a missing PARAM2 is passed as 0.
            switch (theMsg.optString("MSGTYPE")) {
                case "GetColInfo":
                    return tdxProcessHq.getInstance().GetColInfo(theMsg.optString("PARAM0"));
                case "GETBREEDTYPESTR":
                    return tdxProcessHq.getInstance().GetBreedTypeStr(theMsg.optString("PARAM0"), theMsg.optString("PARAM1"),
                            theMsg.optInt("PARAM2"));
                default:
                    return "";
            }
        } catch (JSONException e) {
            // Malformed JSON returns "", the same as an unknown message type.
            return "";
        }
    }
}
