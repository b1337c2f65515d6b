/*
 * Handles the JSON payload of a tapped push notification and routes the user to the matching
 * screen. onNotificationMessageClicked picks when to handle it from the app run state. Any state
 * but 2 is handled at once. In state 2 handling waits for a service-connection notification and,
 * if needed, for WaitAppReadyTask. Every path ends in processPushMsg, which extracts the fields
 * and packs them into an Intent used as an extras carrier. It then either cold-starts
 * TdxAndroidActivity when no root view exists, or dispatches inside the running app through
 * toMsgCotentView, DealWithDjdl, a module action or a trade-login call, bringing the main activity
 * forward.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxObserver.tdxThirdPushObserver;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxServiceConnObservable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxRecPushMsg extends tdxRecPushMsgBase {

    public tdxRecPushMsg(Context context) {
        super(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, String strPushContent) {
        // Null or empty content is ignored.
        if (!TextUtils.isEmpty(strPushContent)) {
            if (tdxAppFuncs.getInstance().GetTdxAppRunStat() != 2) {
                processPushMsg(strPushContent);
            } else {
                // 收到推送，等待服务连接后再处理
                final tdxServiceConnObservable mtdxServiceConnObservable = tdxAppFuncs.getInstance().GetServiceConnObservable();
                final tdxThirdPushObserver mtdxThirdPushObserver = new tdxThirdPushObserver();
                mtdxThirdPushObserver.SettdxThirdPushObserverListener(new tdxThirdPushObserver.tdxThirdPushObserverListener() {
                    @Override
                    public void OntdxThirdPushObserverListener(Object object) {
                        if (object != null) {
                            Bundle bundle = (Bundle) object;
                            String nErrFlag = bundle.getString("nErrFlag");
                            String SessionName = bundle.getString("SessionName");
                        }
                        // The observer removes itself on its first notification, so each deferred
                        // push is handled at most once, whatever the notified bundle holds.
                        mtdxServiceConnObservable.deleteObserver(mtdxThirdPushObserver);
                        // Run state 3 is the state WaitAppReadyTask waits for; any other state
                        // here hands the push to that task, which polls in the background instead
                        // of processing now.
                        if (tdxAppFuncs.getInstance().GetTdxAppRunStat() == 3) {
                            processPushMsg(strPushContent);
                        } else {
                            // 程序未就绪，等待就绪后再处理
                            WaitAppReadyTask theTask = new WaitAppReadyTask(strPushContent);
                            theTask.execute();
                        }
                    }
                });
                mtdxServiceConnObservable.addObserver(mtdxThirdPushObserver);
            }
        }
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Parses the push JSON and opens the matching page; a malformed top-level, "other" or
     * "receiver" object throws JSONException, caught at the end, so the push is dropped with only
     * a stack trace.
     */
    private void processPushMsg(String strPushContent) {
        tdxLogOut.e("zzy", strPushContent);
        try {
            JSONObject jsCont = new JSONObject(strPushContent);
            String szTitle = jsCont.optString("title", "");
            String szSource = jsCont.optString("source", "");
            String szAbstract = jsCont.optString("abstract", "");
            String szContent = jsCont.optString("content", "");
            String szColumn = jsCont.optString("column", "");
            // A missing "type" defaults to "0", which takes the message-center branch below.
            String szType = jsCont.optString("type", "0");
            String szSign = jsCont.optString("sign", "");
            String szCategory = jsCont.optString("category", "");
            String szKeboarder = jsCont.optString("keyboarder", "");
            String szOther = jsCont.optString("other", "");
            String szMsgOtherId = "";
            String szMsgOtherType = "";
            String szOpen = "";
            // "other" and its "receiver" are read as strings and parsed again as JSON objects;
            // receiver ID and TYPE stay empty when either is absent.
            if (szOther != null && !szOther.isEmpty()) {
                JSONObject jsOther = new JSONObject(szOther);
                szOpen = jsOther.optString("OPEN", "");
                String szReceiver = jsOther.optString("receiver", "");
                if (szReceiver != null && szReceiver.isEmpty() == false) {
                    JSONObject jsReceiver = new JSONObject(szReceiver);
                    szMsgOtherId = jsReceiver.optString("ID", "");
                    szMsgOtherType = jsReceiver.optString("TYPE", "");
                }

            }

            // The message id comes from the "content" field; szMsgType, szMsgTitle and
            // szMsgAbstract re-read the same keys as szType, szTitle and szAbstract.
            String szMsgId = jsCont.optString("content", "");
            String szMsgType = jsCont.optString("type", "0");
            String szMsgTitle = jsCont.optString("title", "");
            String szMsgAbstract = jsCont.optString("abstract", "");
            String szMsgOpen = szOpen;



            // Carried in the extras and gates the trade-login check below; only the value 1 enters
            // that check.
            int checkTradeLogin = 0;

            Class cls = null;
            try {
                cls = Class.forName("com.syvitix.AndroidCore.tdxAuxiliaryActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // This intent carries extras only: toMsgCotentView reads the id and open values back
            // from it, and the cold-start intent copies all of them.
            Intent intent = new Intent(mContext, cls);
            intent.putExtra("tdxmsg_msgID", szMsgId);
            intent.putExtra("tdxmsg_msgtype", szMsgType);
            intent.putExtra("tdxmsg_msgtitle", szTitle);
            intent.putExtra("tdxmsg_msgAbstract", szMsgAbstract);
            intent.putExtra("tdxmsg_msgOtherID", szMsgOtherId);
            intent.putExtra("tdxmsg_msgOtherType", szMsgOtherType);
            intent.putExtra("tdxmsg_msgOpen", szMsgOpen);
            intent.putExtra("tdxmsg_checkTradeLogin", checkTradeLogin);

            App app = (App) mContext.getApplicationContext();
            try {
                // Type "0" is a message-center item; any other type goes to the framework module
                // via DealWithDjdl, or on cold start to the activity with itemid "DYZXTool".
                if (szMsgType.equals("0")) {
                    // With no root view the UI is not built, so the main activity is launched with
                    // the payload; FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be
                    // an Activity.
                    if (tdxAppFuncs.getInstance().GetRootView() == null) {
                        Class theTdxAndroidActivityClass = Class.forName("com.syvitix.Android.TdxAndroidActivity");
                        Intent theIntent = new Intent(mContext, theTdxAndroidActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        theIntent.putExtra("tdxmsg_msgID", szMsgId);
                        theIntent.putExtra("msgzx_msgOpen", szMsgOpen);
                        theIntent.putExtra("DjdlType", szMsgType);
                        theIntent.putExtra("tdxmsg_msgtitle", szMsgTitle);
                        theIntent.putExtra("tdxmsg_msgAbstract", szMsgAbstract);
                        intent.putExtra("tdxmsg_checkTradeLogin", checkTradeLogin);
                        // putExtras(Intent) copies every extra of intent into theIntent, so the
                        // launched activity gets both the tdxmsg_* keys and the ones set just
                        // above.
                        theIntent.putExtras(intent);
                        mContext.startActivity(theIntent);
                    }
                    else {
                        if (null != app) {

                            if(checkTradeLogin==1) {
                                // 检查账户登录...
                                if(!TextUtils.isEmpty(szMsgOtherId) && !szMsgOtherId.isEmpty()) {
                                    if(!TextUtils.isEmpty(szMsgOtherType) && !szMsgOtherType.isEmpty() &&
                                            (szMsgOtherType.equals("1020") || szMsgOtherType.equals("1120")) ) {

                                        // Receiver types map to host types, 1020 to "0" and 1120
                                        // to "1"; any other type skips the login check.
                                        if(szMsgOtherType.equals("1020")) {
                                            szMsgOtherType = "0";
                                        } else if(szMsgOtherType.equals("1120")) {
                                            szMsgOtherType = "1";
                                        }

                                        // 接下来需要判断账号是否登录
                                        String szDlzh = szMsgOtherId;

                                        final String szHostType = szMsgOtherType;

                                        String szDlzhStat = tdxAppFuncs.getInstance().QueryModuleInfo("Is_Khh_Login", szDlzh);

                                        // Only the "0" answer starts the login flow; any other
                                        // answer falls through to the normal opening below.
                                        if(szDlzhStat.equals("0")) {
                                            // 需要登录...

                                            JSONObject obj = new JSONObject();
                                            try {
                                                obj.put("HostType", szHostType);

                                                obj.put("JudgeLoginStat", "1");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            this.moveTaskToFront(this.mContext);
                                            // The result is read as a nested JSON array: "[[0]]"
                                            // gives nRet 0 and opens the content, "[[-1]]" opens
                                            // nothing. Unparsable text still opens the content,
                                            // and an empty result does nothing. taskActivity 1 is
                                            // passed because the task was already brought forward
                                            // above.
                                            tdxAppFuncs.getInstance().tdxFuncCall("Mobile.Page.Notification.Login", "tdxLoginTrade", obj.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                                                @Override
                                                public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {
                                                    if(!TextUtils.isEmpty(tdxResult)) {
                                                        try {
                                                            // 解析返回结果的第一个值
                                                            JSONArray arrResult = new JSONArray(tdxResult);
                                                            int nRet = (int)(arrResult.getJSONArray(0)).get(0);


                                                            if (nRet != -1) {
                                                                // 跳转到信息中心内容页面...
                                                                toMsgCotentView(mContext, 1, intent);

                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            // 跳转到信息中心内容页面...
                                                            toMsgCotentView(mContext, 1, intent);
                                                        }
                                                    }
                                                }
                                            });

                                            // Returning here means the content opens only from the
                                            // login callback, not a second time from the code
                                            // below.
                                            return;
                                        }

                                    }

                                }
                            }

                            // A custom OPEN page takes precedence over the default content page;
                            // the literal text "null" is treated as absent.
                            if (!TextUtils.isEmpty(szMsgOpen) && !szMsgOpen.equalsIgnoreCase("null")) {   //自定义打开页面
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("tdxmsg_msgtitle", szMsgTitle);
                                    obj.put("tdxmsg_msgAbstract", szMsgAbstract);
                                    obj.put("tdxmsg_msgOpen", szMsgOpen);

                                    tdxAppFuncs.getInstance().SetModuleActions("XxzxOpen", obj.toString(), null);

                                    this.moveTaskToFront(this.mContext);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                toMsgCotentView(mContext, 0, intent);
                            }

                        }
                    }
                } else {
                    if (tdxAppFuncs.getInstance().GetRootView() == null) {
                        Class theTdxAndroidActivityClass = Class.forName("com.syvitix.Android.TdxAndroidActivity");
                        Intent theIntent = new Intent(mContext, theTdxAndroidActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        theIntent.putExtra("itemid", "DYZXTool");
                        theIntent.putExtra("DjdlType", szMsgType);
                        theIntent.putExtra("tdxmsg_msgID", szMsgId);
                        theIntent.putExtra("tdxmsg_msgtitle", szMsgTitle);
                        theIntent.putExtra("msgzx_msgOpen", szMsgOpen);
                        theIntent.putExtra("tdxmsg_msgAbstract", szMsgAbstract);
                        mContext.startActivity(theIntent);
                    } else {
                        DealWithDjdl(mContext, szMsgType, szMsgId, szTitle, szAbstract);
                    }
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }

    }

    /**
     * Reads the id and open value back from the carrier intent and posts them in a Bundle to the
     * app handler with target "XXZXContent". It then closes a dialog through a module action and
     * notifies the current view. Only when taskActivity is 0 does it bring the task forward;
     * callers pass 1 when they already did.
     */
    private void toMsgCotentView(Context context, int taskActivity, Intent intent) {
        String szMsgId = intent.getStringExtra("tdxmsg_msgID");
        String szMsgOpen = intent.getStringExtra("tdxmsg_msgOpen");

        Bundle bundle = new Bundle();
        bundle.putString("msgzx_msgid", szMsgId);
        bundle.putString("msgzx_msgOpen", szMsgOpen);
        bundle.putString("tdxItemInfo", "XXZXContent");
        bundle.putBoolean("MsgFlag", true);

        Message theMsg = new Message();
        theMsg.what = 0x50000001;
        theMsg.arg1 = 0x63900000;
        theMsg.arg2 = 2;
        theMsg.setData(bundle);
        tdxAppFuncs.getInstance().GetHandler().sendMessage(theMsg);
        tdxAppFuncs.getInstance().SetModuleActions("closepyxgdialog", null, null);
        tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(0x500000B3, 0, "", 0);

        if(taskActivity==0) {
            moveTaskToFront(context);
        }
    }

    /**
     * Forwards the message as JSON to the tdxDealWithDjdl action of tdxFrameworkModule; if that
     * module is not found nothing is forwarded, yet the task is still brought forward.
     */
    private void DealWithDjdl(Context context, String szMsgType, String szMsgId, String szTitle, String szAbstarct) {
        tdxModuleInterface theModuleIn = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFrameworkModule");
        if (theModuleIn != null) {
            JSONObject theJsonParam = new JSONObject();
            try {
                theJsonParam.put("MsgType", szMsgType);
                theJsonParam.put("MsgId", szMsgId);
                theJsonParam.put("Title", szTitle);
                theJsonParam.put("Abstarct", szAbstarct);
                theModuleIn.tdxSetModuleActions(mContext, "tdxDealWithDjdl", theJsonParam.toString(), null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.moveTaskToFront(context);
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes a TdxAndroidActivity already on top receive this intent
     * instead of a new instance being created; FLAG_ACTIVITY_NEW_TASK allows the start from a
     * non-Activity context.
     */
    private void moveTaskToFront(Context context) {
        Intent resultIntent = null;
        try {
            resultIntent = new Intent(context, Class.forName("com.syvitix.Android.TdxAndroidActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(resultIntent);
    }

    /**
     * Polls the run state every 500 ms. The counter is checked before each sleep, so if state 3
     * never comes it returns 0 on the 17th failed check, after 16 sleeps, about 8 seconds.
     */
    class WaitAppReadyTask extends AsyncTask<Void, Integer, Integer> {
        private String mMsgCont = "";       //内容

        public WaitAppReadyTask(String theMsgCont) {
            mMsgCont = theMsgCont;
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            int nCount = 0;
            while (tdxAppFuncs.getInstance().GetTdxAppRunStat() != 3) {
                nCount++;
                if (nCount > 16 ) {
                    return 0;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so processPushMsg starts activities from
            // there; a result of 0 drops the push.
            if (result > 0 && !TextUtils.isEmpty(mMsgCont)) {
                processPushMsg(mMsgCont);
            }
        }
    }
}
