/*
 * Shows a header of column titles above a scrollable list filled from one trade function's answer.
 * The function number and name come from setFuncStrAndNames, and the titles and field ids from
 * setLabelFuncAndNameArr; the labels must be set before InitView builds the header. sendRequest
 * asks the private controller for that function under a tag built from its number. SetViewInfo
 * accepts only answers with that tag, rebuilds every row and hands the rows' field values to the
 * data listener. Refresh ticks resend the query until ExitView sets the exit flag.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 信用交易的查询列表 (如融券负债合约): 在交易会话上查 setFuncStrAndNames 给的功能, 每个应答行显示一行,
 * 列为 setLabelFuncAndNameArr 的标题与字段号 ("141:140" 为名称在上, 代码在下);
 * 点击行以 (功能号, 行号) 交给 OnListItemClickListener, 每次应答的各行 (字段号→值) 交给 OnGetListDataListener
 */
public class UITdxXyJyListView extends V2JyBaseView {
    public interface OnListItemClickListener {
        void onListItemClick(int id, int position);
    }

    public interface OnGetListDataListener {
        void getListData(List<ArrayMap<Integer, String>> list, int no);
    }

    // 合约行中界面取用的字段: 代码, 名称, 市场, 合同号, 合约编号, 开仓数量, 未还数量, 应还数量, 合约状态
    private static final int[] ROW_FIELDS = {140, 141, 100, 146, 759, 5551, 5538, 10006, 5541};

    /**
     * 列表自己的控制器: 查询功能, 应答交给列表的 SetViewInfo
     */
    private static class ListCtroller extends V2JyViewCtroller {
        ListCtroller(Context context, V2JyBaseView view) {
            super(context, view);
        }

        /**
         * Sends the function with an empty parameter object; the tag is what lets SetViewInfo
         * match the answer.
         */
        void ReqList(int nFuncID, String szTag) {
            SendJyReq(String.valueOf(nFuncID), new JSONObject(), szTag, false);
        }
    }

    private final ListCtroller mListCtroller;
    private int mFuncID = 0;
    private String mszFuncName = "";
    private String[] mszLabels = new String[0];
    private String[] mszFields = new String[0];
    private LinearLayout mListLayout = null;
    private float mfTextSize;
    private boolean mbExit = false;
    private OnListItemClickListener mOnListItemClickListener = null;
    private OnGetListDataListener mOnGetListDataListener = null;

    public UITdxXyJyListView(Context context) {
        super(context);
        mListCtroller = new ListCtroller(context, this);
        mV2JyViewCtroller = mListCtroller;
        // Cell text is 65% of the normal font size, e.g. a normal size of 20 gives 13.
        mfTextSize = tdxAppFuncs.getInstance().GetNormalSize() * 0.65f;
    }

    /**
     * "功能号,名称", 如 "3234,融券负债"
     */
    public void setFuncStrAndNames(String szFuncStr) {
        // With "3234,融券负债" the id is 3234 and the name is 融券负债; with "3234" alone the name is
        // empty, so the empty-list hint reads just 暂无.
        String[] szItems = szFuncStr.split(",");
        mFuncID = tdxTransfersDataTypeUtil.GetParseInt(szItems[0].trim());
        mszFuncName = szItems.length > 1 ? szItems[1].trim() : "";
    }

    /**
     * 各列的标题与字段号 ("a:b" 为两个字段上下显示)
     */
    public void setLabelFuncAndNameArr(String[] szLabels, String[] szFields) {
        // InitView reads the labels once to build the header, while SetViewInfo reads the fields
        // on every answer; each entry gives one column.
        mszLabels = szLabels;
        mszFields = szFields;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    public void setOnGetListDataListener(OnGetListDataListener listener) {
        mOnGetListDataListener = listener;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout theHeader = new LinearLayout(context);
        // Each label gets one equal-weight cell, matching the row cells added with the same weight
        // in SetViewInfo, so the columns line up.
        for (String szLabel : mszLabels)
            theHeader.addView(NewCellTxt(szLabel.trim(), tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor")),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        theLayout.addView(theHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetCtrlHeight()));

        ScrollView theScroll = new ScrollView(context);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        theScroll.addView(mListLayout);
        // Zero height with weight 1 lets the scroll area take all the height left under the
        // header.
        theLayout.addView(theScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        SetShowView(theLayout);
        return theLayout;
    }

    private tdxTextView NewCellTxt(String szText, int nColor) {
        tdxTextView theTxt = new tdxTextView(mContext, 1);
        theTxt.setText(szText);
        theTxt.setTextSize(mfTextSize);
        theTxt.setTextColor(nColor);
        theTxt.setGravity(Gravity.CENTER);
        return theTxt;
    }

    private String GetTag() {
        // A tag such as xyjylist_3234 ties an answer to the current function number.
        return "xyjylist_" + mFuncID;
    }

    /**
     * 查询列表
     */
    public void sendRequest() {
        // Nothing is sent before a positive function number is set, or after ExitView.
        if (mFuncID > 0 && !mbExit)
            mListCtroller.ReqList(mFuncID, GetTag());
    }

    @Override
    public int SetViewInfo(String szTag, JIXCommon theJIXComm) {
        // Answers with another tag, answers after exit and answers before InitView are ignored
        // with 0; a handled answer returns 1.
        if (mbExit || !GetTag().equals(szTag) || mListLayout == null)
            return 0;
        // 每行保留列的字段与合约字段 (有值的)
        Set<Integer> theFields = new LinkedHashSet<>();
        // ROW_FIELDS go in first and the set drops repeats, so a column field such as 140 is read
        // only once per row.
        for (int nField : ROW_FIELDS)
            theFields.add(nField);
        for (String szField : mszFields)
            for (String szId : szField.split(":"))
                theFields.add(tdxTransfersDataTypeUtil.GetParseInt(szId.trim()));

        List<ArrayMap<Integer, String>> theList = new ArrayList<>();
        // Every answer replaces the whole list rather than appending to it.
        mListLayout.removeAllViews();
        // Vertical padding scales with the screen rate, e.g. a rate of 1.5 gives 12 pixels.
        int nPadding = (int) (tdxAppFuncs.getInstance().GetVRate() * 8f);
        for (int i = 1; i <= theJIXComm.GetTotalReturn(); i++) {
            theJIXComm.MoveToLine(i);
            ArrayMap<Integer, String> theMap = new ArrayMap<>();
            for (int nField : theFields) {
                String szValue = theJIXComm.GetItemValueFromID(nField);
                // Empty values are left out of the map, so the listener sees only the fields a row
                // actually carried.
                if (!szValue.isEmpty())
                    theMap.put(nField, szValue);
            }
            theList.add(theMap);

            LinearLayout theRow = new LinearLayout(mContext);
            theRow.setPadding(0, nPadding, 0, nPadding);
            for (String szField : mszFields) {
                StringBuilder theText = new StringBuilder();
                // A field such as "141:140" gives two lines in one cell, the name above the code.
                for (String szId : szField.split(":")) {
                    if (theText.length() > 0)
                        theText.append('\n');
                    theText.append(theJIXComm.GetItemValueFromID(tdxTransfersDataTypeUtil.GetParseInt(szId.trim())));
                }
                theRow.addView(NewCellTxt(theText.toString(), tdxColorSetV2.getInstance().GetTradeRepay2Color("ListTxtColor")),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            final int nPosition = i - 1;
            theRow.setOnClickListener(v -> {
                if (mOnListItemClickListener != null)
                    mOnListItemClickListener.onListItemClick(mFuncID, nPosition);
            });
            mListLayout.addView(theRow);
        }
        // With no rows, one hint line stands in for the list, e.g. 暂无融券负债.
        if (theList.isEmpty()) {
            tdxTextView theHint = NewCellTxt("暂无" + mszFuncName, tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
            theHint.setPadding(0, nPadding, 0, nPadding);
            mListLayout.addView(theHint);
        }

        // The listener is called even for an empty answer, with size 0.
        if (mOnGetListDataListener != null)
            mOnGetListDataListener.getListData(theList, theList.size());
        return 1;
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        // Each refresh queries again; sendRequest itself stops this after exit.
        sendRequest();
    }

    /**
     * 退出后不再查询, 迟到的应答也不再显示
     */
    @Override
    public void ExitView() {
        super.ExitView();
        mbExit = true;
    }
}
