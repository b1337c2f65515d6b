/*
 * Builds a card that compares one security's intraday prices today and on the previous day, and
 * keeps it filled from quote answers. Values from SetTdxItemInfo count only when it runs before
 * InitControl, which reads the colour and size domains and uses the name as the title. InitControl
 * loads styles into customData, builds the title, chart and no-data text, and then sends the first
 * request. Later requests come from quote refresh notifications, but only while the card is
 * active. Each answer either feeds the chart or swaps it for the no-data text.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.LineChartView;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时对比卡片: 一只证券 (运行参数 Code/Setcode/Name, 缺省上证指数) 今日 (涨色) 与上一交易日 (跌色) 的分时两条线
 * (LineChartView)。数据为 HQSession 的 HQServ.hq_fsdb {"Params":[市场, 代码]}, 每行 时间,今日价,上日价, 随行情刷新;
 * 没有数据时显示"暂无数据"
 */
public class UIHqFsLineView extends tdxHqContrlView {
    /**
     * Colour domain; it keeps this default when the item names the domain Setting.
     */
    private String colorDomain = "HQ_HS_FSDB";
    private String sizeDomain = "HQ_HS_FSDB";
    private String mszCode = "999999";
    private String mszName = "上证指数";
    private int mnSetcode = 1;
    private final CustomData customData = new CustomData();
    private LinearLayout mLayout;
    private LineChartView mChartView;
    private TextView mNoDataText;

    public UIHqFsLineView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo iteminfo) {
        // A null item keeps every default.
        if (iteminfo != null) {
            // A domain named Setting, in any letter case, keeps the default domain.
            if (!"Setting".equalsIgnoreCase(iteminfo.mColorDomain))
                colorDomain = iteminfo.mColorDomain;
            if (!"Setting".equalsIgnoreCase(iteminfo.mSizeDomain))
                sizeDomain = iteminfo.mSizeDomain;
            // Code, Name and Setcode are taken together only when Code is non-empty; Name is taken
            // as given, even if empty, and Setcode gets 1 passed as the default.
            if (!iteminfo.getRunParamValue("Code").isEmpty()) {
                mszCode = iteminfo.getRunParamValue("Code");
                mszName = iteminfo.getRunParamValue("Name");
                mnSetcode = tdxTransfersDataTypeUtil.GetParseInt(iteminfo.getRunParamValue("Setcode"), 1);
            }
        }
        // The base class receives the item after the local fields are set.
        super.SetTdxItemInfo(iteminfo);
    }

    @Override
    public int InitControl(int nCtrlID, long lParentPtr, Handler handler, Context context, UIViewBase parent) {
        super.InitControl(nCtrlID, lParentPtr, handler, context, parent);
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TxtColor"));//标题色
        customData.setSubTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "SubTxtColor"));//坐标文字色
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setTimeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TimeFont"));
        customData.setTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TxtFont"));
        // Height and edge come from the size domain, scaled by GetValueByVRate; the chart and the
        // no-data text both use nHeight, so swapping them keeps the card's height.
        int nHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height"));
        int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge"));

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(customData.getBackColor());
        mLayout.setPadding(nEdge, nEdge, nEdge, nEdge);

        // 标题: 证券名称, 今日 (涨色) 上日 (跌色)
        TextView theTitle = new TextView(context);
        theTitle.setTextColor(customData.getTxtColor());
        theTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTxtFont().m_fSize));
        theTitle.setText(mszName);
        TextView theToday = new TextView(context);
        theToday.setTextColor(customData.getUpColor());
        theToday.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTxtFont().m_fSize));
        theToday.setText("今日");
        theToday.setPadding(nEdge, 0, nEdge, 0);
        TextView theLast = new TextView(context);
        theLast.setTextColor(customData.getDownColor());
        theLast.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTxtFont().m_fSize));
        theLast.setText("上日");
        LinearLayout theTitleLayout = new LinearLayout(context);
        theTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        theTitleLayout.addView(theTitle);
        theTitleLayout.addView(theToday);
        theTitleLayout.addView(theLast);
        mLayout.addView(theTitleLayout);

        mChartView = new LineChartView(context);
        mChartView.setCustomInfo(customData);
        mLayout.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));

        mNoDataText = new TextView(context);
        mNoDataText.setGravity(Gravity.CENTER);
        mNoDataText.setTextColor(customData.getSubTxtColor());
        mNoDataText.setText(tdxAppFuncs.getInstance().ConvertJT2FT("暂无数据"));
        mNoDataText.setVisibility(View.GONE);
        mLayout.addView(mNoDataText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));

        // Sent last, because the answer handler uses mChartView and mNoDataText.
        ReqData();
        return 0;
    }

    private void ReqData() {
        // Each answer arrives in SetAnsData; the market number is passed before the code.
        tdxProcessHq.getInstance().ReqHqContent("HQServ.hq_fsdb", this::SetAnsData, mnSetcode, mszCode);
    }

    // 应答每行 时间,今日价,上日价; 没有行时显示"暂无数据"
    private void SetAnsData(JSONArray theContent) {
        List<String> theTodayList = new ArrayList<>();
        List<String> theLastList = new ArrayList<>();
        for (int i = 0; i < theContent.length(); i++) {
            // Rows that are not arrays are skipped; column 0, the time, is not used.
            JSONArray theRow = theContent.optJSONArray(i);
            if (theRow == null)
                continue;
            // optString gives an empty string for a missing column, so both lists always have the
            // same length.
            theTodayList.add(theRow.optString(1));
            theLastList.add(theRow.optString(2));
        }
        // With no usable rows, e.g. an empty answer, the no-data text replaces the chart; the
        // chart keeps its old data but is hidden.
        boolean bNoData = theTodayList.isEmpty();
        mChartView.setVisibility(bNoData ? View.GONE : View.VISIBLE);
        mNoDataText.setVisibility(bNoData ? View.VISIBLE : View.GONE);
        if (!bNoData)
            mChartView.updateThisData(theTodayList, theLastList);
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        // 行情刷新: 激活时重新请求
        if (nMsgID == 268488812 && activityAliveFlag != 0)
            ReqData();
        // Runs whether or not a new request was sent.
        return super.onNotify(nMsgID, param, lPtr);
    }
}
