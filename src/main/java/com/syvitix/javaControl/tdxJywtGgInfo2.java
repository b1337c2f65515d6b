/*
 * Builds one horizontal row of three caption/value items and keeps the six text views so the
 * setters can later change values, captions and colours. The constructor builds the items in
 * order, wires the first two so a tap sends their value text to the owner, and sets stock captions
 * last. The owner then fills values through SetZt, SetDt, SetZf or SetHl, and clears them with
 * CleanCont.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

/**
 * The row under the price box of the order screens: limit-up price (涨停), limit-down price
 * (跌停) and change percent (涨幅) of the chosen security, each a caption and a value. Tapping
 * a limit price sends it to the owner (1342177401, "GGINFO_ZDPRICE") to fill the price box.
 * Colours come from the TradeBar colour domain (SubTxtColor for captions, Up/Down/Level).
 */
public class tdxJywtGgInfo2 {

    /**
     * Colour domain used for every colour lookup in this row.
     */
    private static final String COLOR_DOMAIN = "TradeBar";

    private UIViewBase mOwner;
    private LinearLayout mLayout;
    private TextView mLabelZt, mTxtZt;
    private TextView mLabelDt, mTxtDt;
    private TextView mLabelZf, mTxtZf;

    /**
     * nType 1: 港股 (无涨跌停, 首项为换手)
     */
    public tdxJywtGgInfo2(Context context, UIViewBase owner, int nType, Boolean bQuick) {
        this(context, owner, bQuick);
        // This runs after the other constructor, so these captions replace the ones ResetAgLabel
        // set. A later ResetAgLabel or ResetGzLabel call brings the stock captions back.
        if (nType == 1) {
            mLabelZt.setText("换手");
            mLabelDt.setText("");
        }
    }

    public tdxJywtGgInfo2(Context context, UIViewBase owner, boolean bQuick) {
        mOwner = owner;
        // 快速交易框只有半屏宽, 字小一些
        float fSize = tdxAppFuncs.getInstance().GetNormalSize() * (bQuick ? 0.55f : 0.65f);

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);

        mLabelZt = CreateText(context, fSize);
        mTxtZt = CreateText(context, fSize);
        mTxtZt.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(COLOR_DOMAIN, "Up"));
        AddItem(context, mLabelZt, mTxtZt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption is the only check that the first item holds a turnover rate rather
                // than a price, so in 港股 mode a tap sends nothing.
                if (!"换手".equals(mLabelZt.getText().toString())) {
                    SendPrice(mTxtZt.getText().toString());
                }
            }
        });

        mLabelDt = CreateText(context, fSize);
        mTxtDt = CreateText(context, fSize);
        mTxtDt.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(COLOR_DOMAIN, "Down"));
        AddItem(context, mLabelDt, mTxtDt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This item has no such guard, so its text is sent as it stands, even when empty.
                SendPrice(mTxtDt.getText().toString());
            }
        });

        mLabelZf = CreateText(context, fSize);
        mTxtZf = CreateText(context, fSize);
        mTxtZf.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(COLOR_DOMAIN, "Level"));
        AddItem(context, mLabelZf, mTxtZf);

        ResetAgLabel();
    }

    private TextView CreateText(Context context, float fSize) {
        TextView theText = new TextView(context);
        theText.setSingleLine(true);
        theText.setTextSize(fSize);
        theText.setIncludeFontPadding(false);
        return theText;
    }

    // 一项: 标题 + 数值, 三项等分一行
    private LinearLayout AddItem(Context context, TextView label, TextView value) {
        LinearLayout theItem = new LinearLayout(context);
        theItem.setOrientation(LinearLayout.HORIZONTAL);
        theItem.setGravity(Gravity.CENTER_VERTICAL);
        label.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(COLOR_DOMAIN, "SubTxtColor"));
        // Puts a gap of 4 reference units, scaled by the horizontal rate, between caption and
        // value.
        label.setPadding(0, 0, (int) (4 * tdxAppFuncs.getInstance().GetHRate()), 0);
        theItem.addView(label);
        theItem.addView(value);
        // Zero width with weight 1 splits the row into three equal parts, whatever the lengths of
        // the texts.
        mLayout.addView(theItem, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return theItem;
    }

    private void SendPrice(String szPrice) {
        if (mOwner == null) {
            return;
        }
        tdxParam param = new tdxParam();
        // Slot 0 carries the price text and slot 1 a tag telling the owner which control sent the
        // message.
        param.setTdxParam(0, tdxParam.PARAM_STRING, szPrice);
        param.setTdxParam(1, tdxParam.PARAM_STRING, "GGINFO_ZDPRICE");
        mOwner.onNotify(1342177401, param, 0);
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetZt(String szZt) {
        mTxtZt.setText(szZt);
    }

    public void SetDt(String szDt) {
        mTxtDt.setText(szDt);
    }

    /**
     * nRef from GetRefValue: 1 up colour, -1 down colour, 0 level colour.
     */
    public void SetZf(String szZdf, int nRef) {
        // Only the sign of nRef matters; for example, 2 still picks Up.
        String szKey = nRef > 0 ? "Up" : (nRef < 0 ? "Down" : "Level");
        mTxtZf.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(COLOR_DOMAIN, szKey));
        mTxtZf.setText(szZdf);
    }

    /**
     * 涨幅由现价与昨收算出 (两位小数的百分数); nXsws 为价格的小数位
     */
    public void SetZf(String szNow, String szClose, int nXsws) {
        float fClose = tdxTransfersDataTypeUtil.GetParseFloat(szClose);
        // Example: now 10.50 and close 10.00 give 0.50 × 100 / 10.00 = 5.00%. A close not above 0
        // leaves the text empty, and GetRefValue then gives the level colour. Locale.ROOT keeps
        // the dot as the decimal separator.
        String szZdf = fClose > 0 ? String.format(java.util.Locale.ROOT, "%.2f%%",
                (tdxTransfersDataTypeUtil.GetParseFloat(szNow) - fClose) * 100 / fClose) : "";
        SetZf(szZdf, GetRefValue(szNow, szClose));
    }

    /**
     * 换手率 (港股, 显示在首项)
     */
    public void SetHl(String szHl) {
        // Shares the first value view with SetZt, so the rate keeps the Up colour set in the
        // constructor.
        mTxtZt.setText(szHl);
    }

    /**
     * 1 when szNow is above szClose, -1 below, 0 equal or either one missing (0 or not a number).
     */
    public int GetRefValue(String szNow, String szClose) {
        float fNow = tdxTransfersDataTypeUtil.GetParseFloat(szNow);
        float fClose = tdxTransfersDataTypeUtil.GetParseFloat(szClose);
        // A value at or below 0 counts as missing, so a missing price never shows as a fall.
        if (fNow <= 0 || fClose <= 0 || fNow == fClose) {
            return 0;
        }
        return fNow > fClose ? 1 : -1;
    }

    public void CleanCont() {
        // Only the values are cleared; captions and the change colour stay as last set.
        mTxtZt.setText("");
        mTxtDt.setText("");
        mTxtZf.setText("");
    }

    /**
     * Captions for stocks.
     */
    public void ResetAgLabel() {
        mLabelZt.setText("涨停");
        mLabelDt.setText("跌停");
        mLabelZf.setText("涨幅");
    }

    /**
     * Captions for bonds (国债): their limits are price bounds.
     */
    public void ResetGzLabel() {
        mLabelZt.setText("上限");
        mLabelDt.setText("下限");
        mLabelZf.setText("涨幅");
    }
}
