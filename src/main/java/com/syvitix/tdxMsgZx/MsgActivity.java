/*
 * Shows one pushed message in full. onCreate builds the screen in code: a top bar with a back
 * button and caption, then a title, a time line, a one-pixel divider and a scrollable content
 * area. onResume reads the message ID from the launching intent and has the inner MsgProcess
 * request that message's content one second later through the message service manager. The reply,
 * tagged SM_Activity_Content, is handled in OnRecTqlData. It fills the views through
 * ResolverContent and SetShowInfo, then sends a read-flag request for the same ID.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxStaticFuns;

public class MsgActivity extends FragmentActivity {
    /**
     * Created at the end of onCreate; onResume and the back-button path rely on it already
     * existing.
     */
    private MsgProcess theMsgProcess;

    private int TOOLBAR_BTN_WIDTH = 57;
    /**
     * Set in onResume from the "tdxmsg_msgID" extra and may be null. The delayed content request
     * and the read-flag request both read it when they run, not when they were scheduled.
     */
    private String mSzMsgID = "";

    private LinearLayout mLayout = null;
    private tdxTextView mBackBtn = null;//返回按钮
    private tdxTextView mTitle = null;//标题
    private tdxTextView mTime = null;
    /**
     * Used only as a divider: its layout height is fixed at one pixel and it shows only a
     * background color.
     */
    private tdxTextView mFgx = null;
    private tdxTextView mTxtCont = null;
    private MsgServiceManager.tdxPushServiceRecListener mTdxPushServiceRecListener = null;
    private tdxTextView mIndication = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tdxStaticFuns.Log("", "==MSG==onCreate==" + this);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // The bar and the title row share the top-bar height. The time row gets half of it,
        // truncated: a bar height of 121 gives 60. The divider is 1 pixel tall and the content
        // fills what remains.
        LinearLayout.LayoutParams contSentLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetTopBarHeight());
        LinearLayout.LayoutParams lytLayoutCont = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetTopBarHeight());
        LinearLayout.LayoutParams lytLayoutTime = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (tdxAppFuncs.getInstance().GetTopBarHeight() * 0.5));
        LinearLayout.LayoutParams lytLayoutFGX = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        LinearLayout.LayoutParams lytLayoutTxt = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 消息栏布局
        LinearLayout layoutBar = new LinearLayout(this);
        layoutBar.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("TopBarColor"));
        {
            // 返回按钮,
            mBackBtn = new tdxTextView(this, 0);
            mBackBtn.setTextColor(0xFFFFFFFF);
            mBackBtn.SetCommboxFlag(true);
            mBackBtn.setText("返回");
            Drawable dwReturn = tdxAppFuncs.getInstance().GetResDrawable("img_back");
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first. A
            // vertical rate of 2.0 gives a 30×40 pixel icon.
            dwReturn.setBounds(0, 0, (int) (15 * tdxAppFuncs.getInstance().GetVRate()), (int) (20 * tdxAppFuncs.getInstance().GetVRate()));
            mBackBtn.setCompoundDrawablePadding((int) (5 * tdxAppFuncs.getInstance().GetVRate()));
            mBackBtn.setCompoundDrawables(dwReturn, null, null, null);
            mBackBtn.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40.0f));
            mBackBtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mBackBtn.setPadding((int) (15 * tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After closing, the current view is refreshed only if it is a
                    // MsgZxContentScrollView; any other view is left untouched.
                    finish();
                    if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof MsgZxContentScrollView) {
                        MsgZxContentScrollView view = (MsgZxContentScrollView) tdxAppFuncs.getInstance().GetViewManage().GetCurView();
                        view.updateNotifierData();
                    }
                }
            });

            // Width is 125 units scaled by the horizontal rate; height matches the bar.
            LinearLayout.LayoutParams lytBackLayout = new LinearLayout.LayoutParams(
                    (int) (125 * tdxAppFuncs.getInstance().GetHRate()), tdxAppFuncs.getInstance().GetTopBarHeight());
            mBackBtn.setLayoutParams(lytBackLayout);
            layoutBar.addView(mBackBtn);

            LinearLayout.LayoutParams lytIndication = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Offsets the caption 60 scaled units from the back button and centers it vertically
            // in the bar.
            lytIndication.leftMargin = (int) (60 * tdxAppFuncs.getInstance().GetHRate());
            lytIndication.gravity = Gravity.CENTER_VERTICAL;
            mIndication = new tdxTextView(this, 0);
            mIndication.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("TopBarTxtColor"));
            mIndication.setText("详细信息");
            mIndication.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
            mIndication.setLayoutParams(lytIndication);
            layoutBar.addView(mIndication);

        }
        mLayout.addView(layoutBar, contSentLayout);

        // Places the title 10 vertically scaled units below the bar.
        lytLayoutCont.topMargin = (int) (tdxAppFuncs.getInstance().GetVRate() * 10);
        mTitle = new tdxTextView(this, 0);
        mTitle.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        // Placeholder text that stays if the request is never sent or the reply reports an error.
        mTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT("    正在请求数据,请稍后..."));
        mTitle.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
        mLayout.addView(mTitle, lytLayoutCont);

        mTime = new tdxTextView(this, 0);
        // Three quarters of the normal size, truncated to an int: a normal size of 18 gives 13.
        mTime.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.75));
        mTime.setText("");
        mTime.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
        mLayout.addView(mTime, lytLayoutTime);

        mFgx = new tdxTextView(this, 0);
        mFgx.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("GridLineColor"));
        mLayout.addView(mFgx, lytLayoutFGX);

        mTxtCont = new tdxTextView(this, 0);
        mTxtCont.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        mTxtCont.setText("");
        mTxtCont.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_LABELCOLOR"));
        mLayout.addView(mTxtCont, lytLayoutTxt);

        mLayout.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_BACKCOLOR"));
        setContentView(mLayout);
        theMsgProcess = new MsgProcess(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onResume would still return the first intent, so a reused
        // activity would show the old message.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the clear at the end of this method, the stored intent has no extras. Later
        // resumes therefore return here without a new request.
        Bundle oExtras = getIntent().getExtras();
        if (null == oExtras) {
            return;
        }

        mSzMsgID = oExtras.getString("tdxmsg_msgID");
        // A null or empty ID skips the request, but the intent is still cleared below.
        if (null != mSzMsgID && !mSzMsgID.isEmpty()) {
            theMsgProcess.GetMsgIDCont();
        }

        // Replacing the intent stops a return from the background from requesting and marking the
        // same message again.
        setIntent(new Intent());// 清除intent
    }

    /**
     * 内容表本文释义
     *
     * @param item 查询返回的结果
     */
    public void ResolverContent(JIXCommon item) {


        // A non-zero return code shows the error text as a toast and leaves the views unchanged.
        if (item.GetReturnNo() != 0) {
            // 如果内容没有返回，弹出提示框
            tdxAppFuncs.getInstance().ToastTs(item.GetErrmsg());

            return;
        }
        // Only the first row of the result is used.
        item.MoveToFirst();

        item.GetItemValue("msg_id");
        String szTitle = item.GetItemValue("title");
        String szSender = item.GetItemValue("source");
        item.GetItemValue("abstract");
        String szContent = item.GetItemValue("content");
        String szMsgSign = item.GetItemValue("msg_sign");
        String szCreateTime = item.GetItemValue("timestamp");
        item.GetItemValue("keyboarder");
        item.GetItemValue("status");
        // A non-empty signature is appended after " --": content "Hello" with signature "Desk"
        // shows "Hello --Desk". The time line is the timestamp, three spaces, then the source.
        if (null != szMsgSign && szMsgSign.length() > 0)
            SetShowInfo(szTitle, szCreateTime + "   " + szSender, szContent + " --" + szMsgSign);
        else
            SetShowInfo(szTitle, szCreateTime + "   " + szSender, szContent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each part is updated only when its argument is non-null, so passing null keeps that view's
     * current text.
     */
    public void SetShowInfo(String s, String szTime, String cont) {
        if (s != null) {
            if (mTitle != null)
                mTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT(s));
        }

        if (szTime != null) {
            if (null != mTime) {
                mTime.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTime));
            }
        }

        if (null != cont) {
            if (null != mTxtCont) {
                // Matches the two prefixes anywhere in the text. Once the link mask is set, it
                // stays set for later calls.
                int iIndex = cont.indexOf("http://");
                int iIndex2 = cont.indexOf("https://");
                // 内容含网址时使其可点击
                if (iIndex >= 0 || iIndex2 >= 0) {

                    mTxtCont.setAutoLinkMask(Linkify.WEB_URLS);

                }
                // Lets long content scroll inside the text view itself, since the layout has no
                // scroll container.
                mTxtCont.setVerticalScrollBarEnabled(true);
                mTxtCont.setMovementMethod(ScrollingMovementMethod.getInstance());

                // Set after the mask, because auto-linking is applied when text is set.
                mTxtCont.setText(tdxAppFuncs.getInstance().ConvertJT2FT(cont));

            }
        }
    }


    /***************************************************************************************************************************************
     * 内部类--请求并接收消息内容
     *
     **************************************************************************************************************************************/
    protected class MsgProcess extends tdxTxInterface {
        /**
         * The context argument is ignored.
         */
        public MsgProcess(Context context) {
        }


        /**
         * The no-argument Handler posts to the calling thread's looper, which is the main thread
         * when called from onResume. The request runs 1000 ms later.
         */
        public void GetMsgIDCont() {
            try {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // If there is no service manager, nothing is sent and the placeholder
                            // title stays.
                            if (null != tdxAppFuncs.getInstance().GetMsgServiceManager()) {

                                // The tag string is what OnRecTqlData checks.
                                // GenReqObjID(MsgProcess.this) ties the request to this object.
                                tdxAppFuncs.getInstance().GetMsgServiceManager().CMSClientPMContent("SM_Activity_Content", mSzMsgID,
                                        tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(MsgProcess.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnRecTqlData(String tqlType, String packetName, int recIndiID, String requestStr, String requesterObject, JIXCommon item) {
            // Replies with any other tag are ignored.
            if (requesterObject.equals("SM_Activity_Content")) {
                ResolverContent(item);
                try {
                    if (null != tdxAppFuncs.getInstance().GetMsgServiceManager()) {
                        // Sent after ResolverContent returns, including when it returned early on
                        // an error code. It marks the message with "1" under the
                        // click-content-view tag.
                        tdxAppFuncs.getInstance().GetMsgServiceManager().
                                CMSSetReadFlag("SM_SETREADFLAG_MSGCLICKCONTENTVIEW", mSzMsgID, "1",
                                        tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }


}
