/*
 * Builds a list of monitoring records: a row of two tabs over a scrolling list, all inside
 * mLayout, which the host gets through GetAddView. SetZqInfo and every change of range or enabled
 * types call LoadData, which collects the enabled type IDs, sends an asynchronous request and
 * renders the reply with ShowRecords. Each request gets a rising number, and only the reply to the
 * latest one is shown, so a slow earlier reply cannot overwrite newer data. A range that is
 * non-empty and not prefixed FL is sent as empty, and the records are then filtered locally with
 * IsInZxg.
 */
package com.syvitix.View;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ControlList.JkjlInfo;
import com.syvitix.ViewV3.UIZljkEditViewV3;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxcfg.tdxZljkSetCfg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 主力监控记录列表: 上方两个筛选标签 (范围: 全部/板块/自选分组; 监控类型), 点击弹出 JkjlPopView;
 * 下方为监控记录 (时间, 名称, 类型, 说明), 向行情主站请求 (HQServ.zljk_jkjl), 只请求已打开的监控类型
 * (tdxProcessHq.GetZljkSetState)
 */
public class UIZljkView extends baseContrlView {
    /**
     * Root container. Its divider-coloured background shows through the 1-pixel bottom margin
     * under the tab bar.
     */
    private final LinearLayout mLayout;
    private final LinearLayout mTabLayout;
    private final TextView mTabRange;
    private final TextView mTabType;
    private final LinearLayout mListLayout;
    /**
     * Created on the first tab click and reused afterwards, keeping the range it was given when
     * created.
     */
    private JkjlPopView mPopView = null;

    /**
     * 范围: "" 全部, FLn 板块, 其他为自选分组 (在本地按自选股筛选)
     */
    private String mszRangeID = "";
    /**
     * 上次请求的监控类型 (逗号分隔), CheckSetState 据此判断设置是否改变
     */
    private String mszTypes = null;
    /**
     * Incremented by each LoadData; callbacks compare their captured number with it to drop stale
     * replies.
     */
    private int mnReqNo = 0;

    public UIZljkView(Context context) {
        super(context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("DivideColor"));

        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTabLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("BackColor"));
        mTabRange = NewTab("全部", true);
        mTabType = NewTab("监控类型", false);
        // Zero width with weight 1 makes both tabs share the bar width equally.
        mTabLayout.addView(mTabRange, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mTabLayout.addView(mTabType, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(40));
        tabParams.setMargins(0, 0, 0, 1);
        mLayout.addView(mTabLayout, tabParams);

        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        // 行间留1像素, 露出分隔色
        mListLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("DivideColor"));
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("BackColor"));
        scrollView.addView(mListLayout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the scroll view take all the height left below the tab bar.
        mLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * bTabAll tells ShowPopView which page to open: true for the range tab, false for the type
     * tab.
     */
    private TextView NewTab(String szText, final boolean bTabAll) {
        final TextView tab = new TextView(mContext);
        tab.setGravity(Gravity.CENTER);
        tab.setText(szText);
        tab.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(40));
        tab.setTextColor(tdxColorSetV2.getInstance().GetDPJL("TabTxtColor"));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopView(tab, bTabAll);
            }
        });
        return tab;
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    /**
     * 设置监控的市场 (如 1, "880005") 或个股, 并请求记录
     */
    public void SetZqInfo(int nSetcode, String szCode, String szName) {
        SetHqCtrlStkInfoEx(szCode, szName, nSetcode);
        LoadData();
    }

    /**
     * 监控类型的开关 (异动设置) 改变后重新请求
     */
    public void CheckSetState() {
        // Reloads only after a first load has set mszTypes and the enabled set now differs; before
        // SetZqInfo this does nothing.
        if (mszTypes != null && !mszTypes.equals(GetOpenTypes()))
            LoadData();
    }

    // 异动设置中打开的监控类型, 逗号分隔
    private String GetOpenTypes() {
        StringBuilder theTypes = new StringBuilder();
        for (tdxZljkSetCfg.ZljkTap tap : tdxProcessHq.getInstance().GetTdxZljkSetCfg().GetZljkTapList()) {
            for (tdxZljkSetCfg.TypeInfo typeInfo : tap.mTypeList) {
                for (int i = 0; i < typeInfo.GetIDNum(); i++) {
                    int nID = typeInfo.mIDArr[i];
                    // Skips non-positive IDs and IDs switched off, e.g. IDs 3, 0 and 5 with 5 off
                    // give "3". The order follows the configuration's tab and type lists.
                    if (nID <= 0 || !tdxProcessHq.getInstance().GetZljkSetState(nID))
                        continue;
                    // A comma goes only between entries, so having no enabled types yields an
                    // empty string.
                    if (theTypes.length() > 0)
                        theTypes.append(",");
                    theTypes.append(nID);
                }
            }
        }
        return theTypes.toString();
    }

    /**
     * True for group ranges, since "" means all and an FL prefix marks a sector; the server
     * handles both of those.
     */
    private boolean IsZxgRange() {
        return !mszRangeID.isEmpty() && !mszRangeID.startsWith("FL");
    }

    private void LoadData() {
        // Stored before sending, so CheckSetState compares later settings against what this
        // request used.
        mszTypes = GetOpenTypes();
        final int nReqNo = ++mnReqNo;
        JSONObject theReq = new JSONObject();
        try {
            theReq.put("setcode", mnStkSetcode);
            theReq.put("code", mszStkCode);
            theReq.put("types", mszTypes);
            // For group ranges the request carries no range, and ShowRecords filters the result
            // instead.
            theReq.put("range", IsZxgRange() ? "" : mszRangeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.zljk_jkjl",
                "[" + theReq + "]", "", new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String theResultJsonIX) {
                        // 之后又发了请求的, 丢弃本应答
                        if (nReqNo != mnReqNo)
                            return;
                        JSONArray theRecords = null;
                        try {
                            JSONObject theAns = new JSONObject(theResultJsonIX);
                            // Records are taken only when ErrorCode is 0, and a missing code
                            // counts as -1. Any failure leaves null, which ShowRecords shows as
                            // the no-data row.
                            if (theAns.optInt("ErrorCode", -1) == 0)
                                theRecords = theAns.optJSONArray("Records");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ShowRecords(theRecords);
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        tdxLogOut.i("tdx", "UIZljkView zljk_jkjl exception: " + szErrMsg);
                        // A failed stale request is ignored; a failed current one clears the list
                        // down to the no-data row.
                        if (nReqNo == mnReqNo)
                            ShowRecords(null);
                    }
                });
    }

    private void ShowRecords(JSONArray theRecords) {
        // Old rows are cleared first, so each call replaces the whole list.
        mListLayout.removeAllViews();
        int nRowNum = 0;
        for (int i = 0; theRecords != null && i < theRecords.length(); i++) {
            JSONObject theRec = theRecords.optJSONObject(i);
            if (theRec == null)
                continue;
            // The watch-list check uses each record's Code and Setcode; rows it rejects are not
            // counted.
            if (IsZxgRange() && !tdxAppFuncs.getInstance().IsInZxg(theRec.optString("Code"), theRec.optInt("Setcode")))
                continue;
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("BackColor"));
            int nTxtColor = tdxColorSetV2.getInstance().GetDPJL("TxtColor");
            // Column weights 1, 1.2, 1 and 1.6 split the row width between time, name, type and
            // description.
            row.addView(NewCell(theRec.optString("Time"), tdxColorSetV2.getInstance().GetDPJL("TimeColor")),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            row.addView(NewCell(theRec.optString("Name"), nTxtColor),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.2f));
            row.addView(NewCell(GetTypeStr(theRec.optInt("Type")), nTxtColor),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            row.addView(NewCell(theRec.optString("Des"), nTxtColor),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.6f));
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(44));
            // The 1-pixel bottom margin lets the divider-coloured list background show as a row
            // separator.
            rowParams.setMargins(0, 0, 0, 1);
            mListLayout.addView(row, rowParams);
            nRowNum++;
        }
        // Shown when no row is left after filtering, which also covers a null or failed reply.
        if (nRowNum == 0) {
            TextView noData = NewCell("暂无监控记录", tdxColorSetV2.getInstance().GetDPJL("NoDataColor"));
            noData.setGravity(Gravity.CENTER);
            noData.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("BackColor"));
            mListLayout.addView(noData, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(88)));
        }
    }

    private TextView NewCell(String szText, int nColor) {
        TextView cell = new TextView(mContext);
        cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cell.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0, 0);
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36));
        cell.setTextColor(nColor);
        cell.setText(szText);
        return cell;
    }

    private static String GetTypeStr(int nType) {
        // Type numbers index the shared type-name table; 0, negatives and numbers beyond the table
        // give an empty name.
        if (nType <= 0 || nType >= UIZljkEditViewV3.g_DeepWarnMoreTypeStr.length)
            return "";
        return UIZljkEditViewV3.g_DeepWarnMoreTypeStr[nType];
    }

    // 弹出筛选框: bTabAll 为范围页, 否则为监控类型页; 弹出期间该标签为选中色
    private void ShowPopView(TextView tab, boolean bTabAll) {
        if (mPopView == null) {
            mPopView = new JkjlPopView(mszRangeID);
            mPopView.setOnPopDismissListener(new JkjlPopView.OnPopDismissListener() {
                @Override
                public void onCancel() {
                    mTabRange.setTextColor(tdxColorSetV2.getInstance().GetDPJL("TabTxtColor"));
                    mTabType.setTextColor(tdxColorSetV2.getInstance().GetDPJL("TabTxtColor"));
                }

                @Override
                public void onSure(JkjlInfo seleteInfo, List<String> selectStrs) {
                    // 类型页: 各类型开关已写入设置
                    if (seleteInfo == null) {
                        // CheckSetState reloads only if the enabled types actually changed.
                        CheckSetState();
                        return;
                    }
                    // A null ID is treated as all; the tab shows 全部 for all and otherwise the
                    // chosen entry's name.
                    mszRangeID = seleteInfo.getId() == null ? "" : seleteInfo.getId();
                    mTabRange.setText(mszRangeID.isEmpty() ? "全部" : seleteInfo.getName());
                    LoadData();
                }
            });
        }
        // Stays highlighted until onCancel restores the normal colour on both tabs.
        tab.setTextColor(tdxColorSetV2.getInstance().GetDPJL("TabTxtColor_Sel"));
        mPopView.showPopWindow(mContext, mTabLayout, bTabAll);
    }
}
