/*
 * Handles the trade login and trade unlock actions. ProcessJyAction and ProcessJyActionEx both
 * lead to the same branching, the first without a listener. A login action shows a dialog with two
 * input fields, and its confirm button sends the account and password to "TradeServ.Login" on the
 * "jysession" session. An answer with Code 0 stores the trade user, sets the login flag, reloads
 * data, posts the caller's bundle to the main handler and tells the listener. An unlock action
 * opens the unlock dialog, but only while a current trade user exists.
 */
package com.syvitix.jyViewV2.CfgDefine;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogViewV2.V2LockJyDialog;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxJsonIXComm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缺省交易协议: 交易登录 (TM_LOGIN / TM_LOGINJY) 弹出登录框,在会话 "jysession" 上登录;
 * 交易解锁 (TM_LOCKJY) 弹出解锁框
 */
public class V2JyFuncProtocol extends JyFuncProtocol {
    public V2JyFuncProtocol(Context context) {
        super(context);
        // Registers the three action names that ProcessJyActionEx branches on; any other action
        // name passed there does nothing.
        mFuncIdList.put("TM_LOGIN", 1);
        mFuncIdList.put("TM_LOGINJY", 1);
        mFuncIdList.put("TM_LOCKJY", 1);
    }

    @Override
    public void ProcessJyAction(String szAction, String szRetValue, Bundle bundle) {
        // szRetValue is ignored, and with no listener a successful login is reported only through
        // the handler message.
        ProcessJyActionEx(szAction, bundle, null);
    }

    @Override
    public void ProcessJyActionEx(String szAction, Bundle bundle, ITdxUIViewBase.tdxCreatorListener listener) {
        if ("TM_LOGIN".equals(szAction) || "TM_LOGINJY".equals(szAction)) {
            // Set before the dialog shows, so it stays true even if the user cancels.
            mbOpenJyFlag = true;
            // A null bundle becomes an empty one, so the login message later always carries a
            // Bundle.
            ShowLoginDialog(bundle == null ? new Bundle() : bundle, listener);
        } else if ("TM_LOCKJY".equals(szAction) && tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo() != null) {
            // Reached only when a current trade user exists; otherwise TM_LOCKJY does nothing.
            V2LockJyDialog theDialog = new V2LockJyDialog(tdxAppFuncs.getInstance().getMainActivity(),
                    tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo());
            theDialog.SetTdxCreatorListener(listener);
            theDialog.showDialog();
        }
    }

    private void ShowLoginDialog(final Bundle bundle, final ITdxUIViewBase.tdxCreatorListener listener) {
        Context theContext = tdxAppFuncs.getInstance().getMainActivity();
        final EditText theZhEdit = new EditText(theContext);
        theZhEdit.setHint("资金账号");
        final EditText thePwdEdit = new EditText(theContext);
        thePwdEdit.setHint("交易密码");
        // The password variation masks the typed characters.
        thePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout theLayout = new LinearLayout(theContext);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.addView(theZhEdit);
        theLayout.addView(thePwdEdit);
        // Cancel has no handler and only closes the dialog; confirm calls Login with the field
        // texts as they are, empty ones included.
        new AlertDialog.Builder(theContext).setTitle("交易登录").setView(theLayout)
                .setPositiveButton("登录", (d, w) -> Login(theZhEdit.getText().toString(), thePwdEdit.getText().toString(), bundle, listener))
                .setNegativeButton("取消", null).show();
    }

    /**
     * 登录成功后设置交易登录状态,并把登录后续动作 (jyloginedaction) 发给主界面 (1342177442)
     */
    private void Login(String szZh, String szPwd, final Bundle bundle, final ITdxUIViewBase.tdxCreatorListener listener) {
        tdxJsonIXComm theReq = new tdxJsonIXComm();
        try {
            // If Add throws, the request is never sent and the user sees no message.
            theReq.Add("khh", szZh);
            theReq.Add("pwd", szPwd);
        } catch (JSONException e) {
            return;
        }
        // The answer arrives in onCallBack, and a failed send arrives in exception.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("jysession", "TradeServ.Login", theReq.GetArrayString(), "",
                new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String theResultJsonIX) {
                        JSONObject theAns;
                        try {
                            // An answer that is not JSON is dropped without any message.
                            theAns = new JSONObject(theResultJsonIX);
                        } catch (JSONException e) {
                            return;
                        }
                        // A missing Code is read as -1, so only an explicit 0 counts as success;
                        // the error text defaults to "登录失败".
                        if (theAns.optInt("Code", -1) != 0) {
                            tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(theAns.optString("ErrMsg", "登录失败"));
                            return;
                        }
                        // HostType defaults to 0, and Holders is null when the answer has none.
                        tdxJyInfo.mTdxJyInfoMan.SetCurJyUserInfo(new tdxV2JyUserInfo(szZh, szPwd, theAns.optInt("HostType", 0),
                                theAns.optJSONArray("Holders")));
                        tdxAppFuncs.getInstance().SetJyLogin(true);
                        tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(false);
                        Message msg = new Message();
                        // The message carries the bundle given to ProcessJyActionEx; the user info
                        // and the login flag are set before it is posted.
                        msg.what = 1342177442;
                        msg.setData(bundle);
                        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                        // The listener hears ("jyLogin", "1") only on success, never on failure.
                        if (listener != null)
                            listener.OnNotifyCreator("jyLogin", "1");
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        // On a transport failure only the error text is shown; the listener is not
                        // told.
                        tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(szErrMsg);
                    }
                });
    }
}
