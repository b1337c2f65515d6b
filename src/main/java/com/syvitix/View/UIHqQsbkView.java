/*
 * Displays a grid of leading sectors, each cell showing sector name, change and leading stock.
 * SetTdxItemInfo sets the color and size domains, the sector category and the grid shape.
 * InitControl reads colors and sizes into the shared CustomData, builds the GridView plus a hidden
 * no-data text, and sends the first request. Every answer reaches SetAnsData, which refills the
 * bean list the adapter reads. onNotify repeats the request on the refresh message while the
 * control is active. The adapter is given the same CustomData, so its values must be set before
 * InitControl creates the adapter.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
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
import com.syvitix.HqCardViewUI.QSGridViewAdapter;
import com.syvitix.HqCardViewUI.QSGridViewBean;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 强势板块卡片: 涨幅居前的 ShowNum 个板块排成 ColumnNum 列, 每格为板块名称、涨幅和领涨股 (QSGridViewAdapter)。
 * 数据为 HQSession 的 CWServ.ph_bk_qsbk {"Params":[板块类别 (运行参数 Domain), 个数]}, 随行情刷新;
 * 没有数据时显示"暂无数据"。点击一格打开其专题页或该板块的个股界面 (见 QSGridViewAdapter)
 */
public class UIHqQsbkView extends tdxHqContrlView {
    /**
     * These three defaults remain when item info is null, when a domain is "Setting", or when
     * Domain is empty.
     */
    private String colorDomain = "HQ_HS_QSBK";
    private String sizeDomain = "HQ_HS_QSBK";
    private String mszDomain = "hy";
    /**
     * Holds colors, sizes, ShowNum and ColumnNum. The same object is handed to QSGridViewAdapter,
     * so later changes are visible to it.
     */
    private final CustomData customData = new CustomData();
    /**
     * The list instance given to the adapter. SetAnsData clears and refills it in place.
     */
    private final List<QSGridViewBean> mBeanList = new ArrayList<>();
    private QSGridViewAdapter mAdapter;
    private LinearLayout mLayout;
    private GridView mGridView;
    private TextView mNoDataText;

    public UIHqQsbkView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        // These match the fallbacks GetParseInt uses in SetTdxItemInfo.
        customData.setShowNum(6);
        customData.setColumnNum(3);
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo iteminfo) {
        if (iteminfo != null) {
            // "Setting", in any letter case, keeps the default domain.
            if (!"Setting".equalsIgnoreCase(iteminfo.mColorDomain))
                colorDomain = iteminfo.mColorDomain;
            if (!"Setting".equalsIgnoreCase(iteminfo.mSizeDomain))
                sizeDomain = iteminfo.mSizeDomain;
            if (!iteminfo.getRunParamValue("Domain").isEmpty())
                mszDomain = iteminfo.getRunParamValue("Domain");
            // 个数按整行取, 至少一行
            int nColumnNum = Math.max(1, tdxTransfersDataTypeUtil.GetParseInt(iteminfo.getRunParamValue("ColumnNum"), 3));
            int nShowNum = tdxTransfersDataTypeUtil.GetParseInt(iteminfo.getRunParamValue("ShowNum"), 6);
            customData.setColumnNum(nColumnNum);
            // ShowNum is rounded down to whole rows, with at least one row. ShowNum 7 with 3
            // columns gives 7/3 = 2 rows, so 6 cells. ShowNum 2 with 3 columns gives 0, raised to
            // 1, so 3 cells.
            customData.setShowNum(Math.max(1, nShowNum / nColumnNum) * nColumnNum);
        }
        super.SetTdxItemInfo(iteminfo);
    }

    private void initColor() {
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));//格子背景色
        customData.setTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TxtColor"));//板块名称色
        customData.setSubTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "SubTxtColor"));//领涨股名称色
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level"));
        customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "ShadekColor"));//格间分割色
    }

    private void loadXtFontAndEdgeSet() {
        float fRate = tdxAppFuncs.getInstance().GetVRate();
        // Each size is the configured value times the vertical rate, truncated to int.
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * fRate));//网格高度
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * fRate));
        customData.setEdge1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge1") * fRate));//领涨股名称右间距
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * fRate));
        customData.setSpace1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1") * fRate));//涨幅上下间距
        customData.setSpace2((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space2") * fRate));//名称上间距
        customData.setVerSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "VerSpace") * fRate));
        customData.setHorSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace") * fRate));
        customData.setTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TxtFont"));
        customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ZdfFont"));
        customData.setSubTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "SubTxtFont"));
    }

    @Override
    public int InitControl(int nCtrlID, long lParentPtr, Handler handler, Context context, UIViewBase parent) {
        super.InitControl(nCtrlID, lParentPtr, handler, context, parent);
        initColor();
        loadXtFontAndEdgeSet();

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(customData.getBackColor());

        mGridView = new GridView(context);
        mAdapter = new QSGridViewAdapter(context, mBeanList, customData);
        mGridView.setAdapter(mAdapter);
        mGridView.setNumColumns(customData.getColumnNum());
        mGridView.setHorizontalSpacing(customData.getHorSpace());
        mGridView.setVerticalSpacing(customData.getVerSpace());
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A transparent selector removes the press highlight on cells.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setVerticalScrollBarEnabled(false);
        // 格子之间露出分割色
        mGridView.setBackgroundColor(customData.getLineColor());
        // The width is the screen width minus Edge on each side, centered. The height is fixed at
        // Height whatever the number of rows.
        LinearLayout.LayoutParams LP_grid = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth() - customData.getEdge() * 2, customData.getHeight());
        LP_grid.gravity = Gravity.CENTER_HORIZONTAL;
        LP_grid.setMargins(0, customData.getSpace(), 0, customData.getSpace());
        mLayout.addView(mGridView, LP_grid);

        mNoDataText = new TextView(context);
        mNoDataText.setGravity(Gravity.CENTER);
        mNoDataText.setTextColor(customData.getLevelColor());
        mNoDataText.setText(tdxAppFuncs.getInstance().ConvertJT2FT("暂无数据"));
        // Stays hidden until an answer yields no rows.
        mNoDataText.setVisibility(View.GONE);
        mLayout.addView(mNoDataText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, customData.getHeight()));

        ReqData();
        return 0;
    }

    private void ReqData() {
        // Sends the sector category and ShowNum as request parameters. Rows come back as a
        // JSONArray to SetAnsData.
        tdxProcessHq.getInstance().ReqHqContent("CWServ.ph_bk_qsbk", this::SetAnsData, mszDomain, customData.getShowNum());
    }

    /**
     * 应答每行: 0 名称,1 代码,2 市场,3 涨跌幅,4 领涨股名称,5 领涨股代码,6 领涨股市场,7 领涨股涨跌幅,8 专题ID。
     * 不足 ShowNum 行时补空格子 (网格按 ShowNum 排行高); 没有行时显示"暂无数据"
     */
    private void SetAnsData(JSONArray theContent) {
        mBeanList.clear();
        // Rows beyond ShowNum are ignored. Non-array rows are skipped and produce no cell.
        for (int i = 0; i < theContent.length() && i < customData.getShowNum(); i++) {
            JSONArray theRow = theContent.optJSONArray(i);
            if (theRow == null)
                continue;
            QSGridViewBean theBean = new QSGridViewBean();
            theBean.setFieldName(theRow.optString(0));
            theBean.setFieldCode(theRow.optString(1));
            theBean.setFieldSetCode(tdxTransfersDataTypeUtil.GetParseInt(theRow.optString(2), 0));
            // A missing change becomes 0, which GetUpFlag maps to flat.
            theBean.setFieldZdf((float) theRow.optDouble(3, 0));
            theBean.setFieldUpFlag(GetUpFlag(theBean.getFieldZdf()));
            theBean.setCompanyName(theRow.optString(4));
            // Columns 5 and 6, the leading stock's code and market, are not read here.
            theBean.setCompanyZdf((float) theRow.optDouble(7, 0));
            theBean.setCompanyUpFlag(GetUpFlag(theBean.getCompanyZdf()));
            theBean.setZtId(theRow.optString(8));
            mBeanList.add(theBean);
        }
        boolean bNoData = mBeanList.isEmpty();
        // Pads to a full grid. With ShowNum 6 and 4 valid rows, two empty beans are added, giving
        // 2 rows of 3. An empty list is not padded, so the no-data text shows instead.
        while (!bNoData && mBeanList.size() < customData.getShowNum())
            mBeanList.add(new QSGridViewBean());
        mGridView.setVisibility(bNoData ? View.GONE : View.VISIBLE);
        mNoDataText.setVisibility(bNoData ? View.VISIBLE : View.GONE);
        mAdapter.setData(mBeanList);
        mAdapter.notifyDataSetChanged();
    }

    // 涨跌标志: 1 涨, 2 跌, 0 平
    private static int GetUpFlag(float fZdf) {
        // The ±0.0001 band counts tiny values as flat: 0.00005 gives 0, 0.5 gives 1, and -0.3
        // gives 2.
        return fZdf > 0.0001f ? 1 : (fZdf < -0.0001f ? 2 : 0);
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
        return super.onNotify(nMsgID, param, lPtr);
    }
}
