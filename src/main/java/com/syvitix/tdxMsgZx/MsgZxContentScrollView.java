/*
 * Message-centre screen: a bar of subscribed-column tabs with a subscribe button above a scrolling
 * list of the selected column's messages. A columns request fills the column lists held by
 * MsgDylmEditView and the tabs. Choosing a column then requests its list, and each answer reaches
 * MsgReq, which routes it by tag. Returning from the subscription editor after a save submits the
 * new subscriptions and reloads the columns, while any other return only reloads the current list.
 * Tapping a message, or opening the screen with a message id in the bundle, starts the detail
 * activity.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 消息中心: 已订阅栏目的标签和所选栏目的消息列表 (未读加粗), 点消息打开详情 MsgActivity;
 * 带 msgzx_msgid 打开时直接打开该消息; "订阅" 打开栏目订阅编辑 MsgDylmEditView, 保存后向服务提交订阅
 */
public class MsgZxContentScrollView extends UIViewBase {
    /**
     * View type this screen asks the app to open for the subscription editor.
     */
    public static final int VIEWTYPE_DYLMEDIT = 0x62D10000;
    /**
     * Used both as the request tag and as the key MsgReq dispatches on, so the two must match.
     */
    public static final String SM_MSGZX_GETLIST = "SM_MSGZX_GETLIST";

    /** 栏目: 名称, 栏目号 */
    public static class DylmTabInfo {
        public String mSzName = "";
        public String mColId = "";
    }

    private LinearLayout mTabLayout = null;
    private LinearLayout mListLayout = null;
    /**
     * Empty until a columns answer selects one; an empty id asks for the list across all
     * subscribed columns.
     */
    private String mszCurColId = "";
    /**
     * A single receiver serves every request of this screen; it is registered afresh for each
     * request id.
     */
    private final MsgReq mMsgReq = new MsgReq();
    /**
     * Message ids in display order, rebuilt together with the list rows.
     */
    private final ArrayList<String> mMsgIdList = new ArrayList<>();

    public MsgZxContentScrollView(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "消息中心";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_BACKCOLOR"));

        LinearLayout theBar = new LinearLayout(context);
        HorizontalScrollView theTabScroll = new HorizontalScrollView(context);
        mTabLayout = new LinearLayout(context);
        theTabScroll.addView(mTabLayout);
        // The tab strip takes all width left over after the subscribe button.
        theBar.addView(theTabScroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tdxTextView theDy = NewText(context, "订阅", tdxAppFuncs.getInstance().GetXtColorSet("TopBarColor"));
        theDy.setGravity(Gravity.CENTER);
        theDy.setOnClickListener(v -> OpenDylmEdit());
        // The subscribe button gets a fixed sixth of the screen width.
        theBar.addView(theDy, new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() / 6,
                LinearLayout.LayoutParams.MATCH_PARENT));
        theLayout.addView(theBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetTopBarHeight()));

        ScrollView theScroll = new ScrollView(context);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        theScroll.addView(mListLayout);
        theLayout.addView(theScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        SetShowView(theLayout);

        // 推送点开的消息
        String szMsgId = mBundle == null ? null : mBundle.getString("msgzx_msgid");
        if (szMsgId != null && !szMsgId.isEmpty()) {
            tdxAppFuncs.getInstance().SetMsgId("");
            OpenMsg(szMsgId);
        }
        // This starts the chain: the columns answer selects a column, and SelectCol then requests
        // that column's list.
        ReqColumns();
        return theLayout;
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        // 订阅编辑已保存: 提交订阅 / 退订后重取栏目
        if (MsgDylmEditView.GetSaveFlag()) {
            MsgDylmEditView.SetSaveFlag(false);
            SubmitDylm();
            ReqColumns();
        } else {
            updateNotifierData();
        }
    }

    /**
     * 重取当前栏目的消息列表 (已读标志可能已变)
     */
    public void updateNotifierData() {
        MsgServiceManager theMgr = tdxAppFuncs.getInstance().GetMsgServiceManager();
        // A new request id is registered on every call, and the answer replaces the whole list.
        theMgr.CMSClientPMList(SM_MSGZX_GETLIST, mszCurColId, theMgr.GenReqObjID(mMsgReq));
    }

    public String GetCurColId() {
        return mszCurColId;
    }

    public ArrayList<String> GetMsgIdList() {
        return mMsgIdList;
    }

    private void ReqColumns() {
        MsgServiceManager theMgr = tdxAppFuncs.getInstance().GetMsgServiceManager();
        theMgr.CMSGetColumns(MsgDylmEditView.SM_MSGZX_GETCOLUMNS, theMgr.GenReqObjID(mMsgReq));
    }

    private void SubmitDylm() {
        // Seq numbers run on across both lists. With two subscribed and three unsubscribed
        // columns, the subscribed rows get "0" and "1" and the others get "2", "3" and "4".
        JSONArray theDy = new JSONArray(), theTd = new JSONArray();
        try {
            ArrayList<DylmTabInfo> theYdy = MsgDylmEditView.GetYdyLmList();
            for (int i = 0; i < theYdy.size(); i++)
                theDy.put(new JSONObject().put("col_id", theYdy.get(i).mColId).put("subscribe", "1").put("seq", "" + i));
            ArrayList<DylmTabInfo> theWdy = MsgDylmEditView.GetWdyLmList();
            for (int i = 0; i < theWdy.size(); i++)
                theTd.put(new JSONObject().put("col_id", theWdy.get(i).mColId).put("subscribe", "0")
                        .put("seq", "" + (theYdy.size() + i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MsgServiceManager theMgr = tdxAppFuncs.getInstance().GetMsgServiceManager();
        // An empty list sends no request, and the subscribe and unsubscribe requests may both be
        // sent, each with its own id.
        if (theDy.length() > 0)
            theMgr.CMSSubscribe(MsgDylmEditView.SM_MSGZX_DYSUBSCRIBE, theDy, theMgr.GenReqObjID(mMsgReq));
        if (theTd.length() > 0)
            theMgr.CMSUnsubscribe(MsgDylmEditView.SM_MSGZX_TDSUBSCRIBE, theTd, theMgr.GenReqObjID(mMsgReq));
    }

    private void OpenDylmEdit() {
        Bundle bundle = new Bundle();
        // The editor receives this screen's own view type under the GENID key.
        bundle.putInt("GENID_CONTENTSCROLLVIEW", mViewType);
        tdxAppFuncs.getInstance().OpenMainView(VIEWTYPE_DYLMEDIT, 2, bundle);
    }

    private void OpenMsg(String szMsgId) {
        Intent intent = new Intent(mContext, MsgActivity.class);
        intent.putExtra("tdxmsg_msgID", szMsgId);
        mContext.startActivity(intent);
    }

    private tdxTextView NewText(Context context, String szText, int nColor) {
        tdxTextView theText = new tdxTextView(context, 0);
        // Text goes through ConvertJT2FT before display, so callers pass the text unconverted.
        theText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szText));
        theText.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        theText.setTextColor(nColor);
        return theText;
    }

    // 栏目应答: 全部栏目, 已订阅 (按顺序) 与未订阅; 标签为已订阅栏目
    private void OnColumns(JIXCommon item) {
        // These lists are shared with MsgDylmEditView and are refilled in place. Each DylmTabInfo
        // sits in the full list and in exactly one of the other two.
        ArrayList<DylmTabInfo> theAll = MsgDylmEditView.GetAllLmList();
        ArrayList<DylmTabInfo> theYdy = MsgDylmEditView.GetYdyLmList();
        ArrayList<DylmTabInfo> theWdy = MsgDylmEditView.GetWdyLmList();
        theAll.clear();
        theYdy.clear();
        theWdy.clear();
        for (int i = 1; i <= item.GetTotalReturn(); i++) {
            item.MoveToLine(i);
            DylmTabInfo info = new DylmTabInfo();
            info.mColId = item.GetItemValue("col_id");
            info.mSzName = item.GetItemValue("col_name");
            theAll.add(info);
            // Only the exact string "1" counts as subscribed; a missing or other value puts the
            // column in the unsubscribed list.
            if ("1".equals(item.GetItemValue("subscribe")))
                theYdy.add(info);
            else
                theWdy.add(info);
        }
        mTabLayout.removeAllViews();
        boolean bCurFound = false;
        for (DylmTabInfo info : theYdy) {
            tdxTextView theTab = NewText(mContext, info.mSzName, tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
            theTab.setGravity(Gravity.CENTER);
            int nPad = (int) (15 * tdxAppFuncs.getInstance().GetHRate());
            theTab.setPadding(nPad, 0, nPad, 0);
            // The tag carries the column id, used both by the click handler and by SelectCol to
            // pick the highlighted tab.
            theTab.setTag(info.mColId);
            theTab.setOnClickListener(v -> SelectCol((String) v.getTag()));
            mTabLayout.addView(theTab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            bCurFound |= info.mColId.equals(mszCurColId);
        }
        // The current column is kept if it is still subscribed, otherwise the first subscribed one
        // is used, otherwise "". For example, current "7" with subscribed ["3","5"] selects "3".
        SelectCol(bCurFound ? mszCurColId : (theYdy.isEmpty() ? "" : theYdy.get(0).mColId));
    }

    private void SelectCol(String szColId) {
        mszCurColId = szColId;
        // Every child of the tab strip is cast to tdxTextView, so only tabs may be added to it.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            tdxTextView theTab = (tdxTextView) mTabLayout.getChildAt(i);
            theTab.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet(
                    szColId.equals(theTab.getTag()) ? "TopBarColor" : "HQ_NORMALCOLOR"));
        }
        // The list is requested even when the same column is reselected, which also refreshes it.
        updateNotifierData();
    }

    // 消息列表: 标题 (未读加粗) 和 时间 来源
    private void OnMsgList(JIXCommon item) {
        // Rows and ids are cleared together so index i in mMsgIdList matches the i-th row.
        mListLayout.removeAllViews();
        mMsgIdList.clear();
        for (int i = 1; i <= item.GetTotalReturn(); i++) {
            item.MoveToLine(i);
            final String szMsgId = item.GetItemValue("msg_id");
            mMsgIdList.add(szMsgId);
            LinearLayout theRow = new LinearLayout(mContext);
            theRow.setOrientation(LinearLayout.VERTICAL);
            int nPad = (int) (15 * tdxAppFuncs.getInstance().GetHRate());
            theRow.setPadding(nPad, nPad / 2, nPad, nPad / 2);
            tdxTextView theTitle = NewText(mContext, item.GetItemValue("title"), tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
            // Any status other than exactly "1", including a missing one, is shown bold as unread.
            if (!"1".equals(item.GetItemValue("status")))
                theTitle.setTypeface(Typeface.DEFAULT_BOLD);
            theRow.addView(theTitle);
            tdxTextView theTime = NewText(mContext, item.GetItemValue("timestamp") + "   " + item.GetItemValue("source"),
                    tdxAppFuncs.getInstance().GetXtColorSet("HQ_LABELCOLOR"));
            // The time and source line uses three quarters of the normal size, truncated to an
            // int.
            theTime.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.75));
            theRow.addView(theTime);
            theRow.setTag(szMsgId);
            theRow.setOnClickListener(v -> OpenMsg(szMsgId));
            mListLayout.addView(theRow);
            // A one-pixel separator follows every row, including the last.
            tdxTextView theFgx = new tdxTextView(mContext, 0);
            theFgx.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("GridLineColor"));
            mListLayout.addView(theFgx, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    // 消息中心请求的应答
    private class MsgReq extends tdxTxInterface {
        @Override
        public void OnRecTqlData(String tqlType, String packetName, int recIndiID, String requestStr,
                                 String requesterObject, JIXCommon item) {
            // Any nonzero code, including -1 from an unparseable answer, shows the error text and
            // skips dispatch.
            if (item.GetReturnNo() != 0) {
                ToastTs(item.GetErrmsg());
                return;
            }
            // Answers to subscribe and unsubscribe requests match neither tag, so only their
            // errors have any effect.
            if (MsgDylmEditView.SM_MSGZX_GETCOLUMNS.equals(requesterObject))
                OnColumns(item);
            else if (SM_MSGZX_GETLIST.equals(requesterObject))
                OnMsgList(item);
        }
    }
}
