/*
 * Shows a scrollable table of new issues, one row each with name and code, subscription date, draw
 * date, listing date and issue price. InitView builds a fixed header row above an empty scrolling
 * list and then sends one JSON request. The callback passes the answer to SetAnsData, or passes an
 * empty string on error, so a failed request and an empty result both end on the same placeholder.
 * Row height and text size are read once in InitView and used by every row CreateRow builds, so
 * rows must not be built before InitView.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 股转新股日历界面 (首页股转新股条点击打开的项 Sec.HQ.GZ.WEBXGRL): 每只新股一行 名称代码、申购日、中签日、上市日、发行价,
 * 数据为 HQSession 的 CWServ.ph_gz_xgrl {"Params":["00402",""]}; 没有新股时显示"暂无新股"。颜色与尺寸用股转新股条的域 SCXGRL
 */
public class UIHqGzXgrlView extends UIViewBase {
    private static final String DOMAIN = "SCXGRL";
    private static final String[] TITLES = {"名称", "申购日", "中签日", "上市日", "发行价"};
    private LinearLayout mListLayout;
    private int mRowHeight;
    private float mTxtSize;

    public UIHqGzXgrlView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Height is the configured edge value scaled by the vertical rate. It sizes the header,
        // every data row and, tripled, the empty placeholder.
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(DOMAIN, "RowHeight"));
        mTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetSCXgrlFontInfo("Font"));

        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(DOMAIN, "BackColor"));
        // Header and data rows differ only in color: NoteTxtColor here, TxtColor in SetAnsData.
        theLayout.addView(CreateRow(TITLES, tdxColorSetV2.getInstance().GetTdxColorSet(DOMAIN, "NoteTxtColor")));

        ScrollView theScrollView = new ScrollView(context);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        theScrollView.addView(mListLayout);
        // Height 0 with weight 1 lets the scroll area fill whatever the header leaves, so the
        // header stays fixed while the rows scroll.
        theLayout.addView(theScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        SetShowView(theLayout);

        // The request is sent last, so mListLayout already exists when SetAnsData fills it.
        ReqData();
        return theLayout;
    }

    // 一行: 各列等宽, 首列左对齐
    private View CreateRow(String[] szTexts, int nColor) {
        LinearLayout theRow = new LinearLayout(mContext);
        int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(DOMAIN, "Edge"));
        theRow.setPadding(nEdge, 0, nEdge, 0);
        for (int i = 0; i < szTexts.length; i++) {
            TextView theText = new TextView(mContext);
            theText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTexts[i]));
            theText.setTextColor(nColor);
            theText.setTextSize(mTxtSize);
            // With five columns the weights sum to 5.4, so the first column gets 1.4/5.4, about
            // 26% of the row, and each other column about 18.5%.
            theText.setGravity(Gravity.CENTER_VERTICAL | (i == 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL));
            theRow.addView(theText, new LinearLayout.LayoutParams(0, mRowHeight, i == 0 ? 1.4f : 1));
        }
        return theRow;
    }

    private void ReqData() {
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "CWServ.ph_gz_xgrl",
                "{\"Params\":[\"00402\",\"\"]}", "", new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String theResultJsonIX) {
                        SetAnsData(theResultJsonIX);
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        // new JSONObject("") throws inside SetAnsData, which is caught there, so
                        // an error leaves only the placeholder.
                        SetAnsData("");
                    }
                });
    }

    // 应答每行 名称,代码,申购日,中签日,上市日,发行价; 日期只显示月-日
    private void SetAnsData(String szAns) {
        // Old rows are removed first, so a repeated answer replaces the list instead of appending
        // to it.
        mListLayout.removeAllViews();
        int nTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(DOMAIN, "TxtColor");
        try {
            // Expects ResultSets[0].Content to be an array of row arrays. A missing key or a
            // non-array row throws and stops the loop, keeping the rows already added.
            JSONArray theContent = new JSONObject(szAns).getJSONArray("ResultSets").getJSONObject(0).getJSONArray("Content");
            for (int i = 0; i < theContent.length(); i++) {
                JSONArray theRow = theContent.getJSONArray(i);
                // Name and code share the first column, joined by a space. optString yields an
                // empty string for missing cells, so short rows still render.
                mListLayout.addView(CreateRow(new String[]{theRow.optString(0) + " " + theRow.optString(1),
                        ShortDate(theRow.optString(2)), ShortDate(theRow.optString(3)), ShortDate(theRow.optString(4)),
                        theRow.optString(5)}, nTxtColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether the answer was empty, malformed or an error, since each of these leaves
        // the list without children.
        if (mListLayout.getChildCount() == 0) {
            TextView theNoData = new TextView(mContext);
            theNoData.setGravity(Gravity.CENTER);
            theNoData.setTextColor(nTxtColor);
            theNoData.setText(tdxAppFuncs.getInstance().ConvertJT2FT("暂无新股"));
            mListLayout.addView(theNoData, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight * 3));
        }
    }

    // "2024-06-14" 显示为 "06-14"
    private static String ShortDate(String szDate) {
        // Only values exactly 10 characters long are cut, dropping the first five; a YYYY-MM-DD
        // string keeps MM-DD. Any other length, including empty, is shown unchanged.
        return szDate.length() == 10 ? szDate.substring(5) : szDate;
    }
}
