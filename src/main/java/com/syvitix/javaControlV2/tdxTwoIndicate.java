/*
 * Builds one horizontal row at construction: a left column with a main text and an optional
 * explanation line below it, and a small text at the right edge. Every text is single-line,
 * coloured from the Setting colour set and sized from Setting2 values. The row's side padding
 * comes from the Setting2 "Edge" value. Callers set the texts and add GetShowView to their list.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;

/**
 * 设置列表的一行: 左边主文字和其下的说明文字, 右边小字 (颜色域 Setting, 尺寸域 Setting2)
 */
public class tdxTwoIndicate {
    private final LinearLayout mLayout;
    private final TextView mTxtView;
    private final TextView mExplainView;
    private final TextView mSmView;
    private Object mTag = null;

    public tdxTwoIndicate(Context context, UIViewBase owner) {
        // Side padding is the Setting2 "Edge" value scaled through GetValueByVRate, used on both
        // the left and the right.
        int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSetting2Edge("Edge"));
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setPadding(nEdge, 0, nEdge, 0);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor"));

        LinearLayout theLeft = new LinearLayout(context);
        theLeft.setOrientation(LinearLayout.VERTICAL);
        mTxtView = NewText(context, "TxtColor", "TxtFont");
        mExplainView = NewText(context, "ExplainTxtColor", "ExplainFont");
        // Hidden until SetExplainText gets a non-empty text, so until then the main text sits
        // alone, centred vertically.
        mExplainView.setVisibility(View.GONE);
        theLeft.addView(mTxtView);
        theLeft.addView(mExplainView);
        // Zero width with weight 1 gives the left column all the width that the small right text
        // does not take.
        mLayout.addView(theLeft, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        mSmView = NewText(context, "SmTxtColor", "SmFont");
        mLayout.addView(mSmView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static TextView NewText(Context context, String szColor, String szFont) {
        TextView theText = new TextView(context);
        theText.setSingleLine(true);
        theText.setTextColor(tdxColorSetV2.getInstance().GetSettingColor(szColor));
        // Font sizes also come from the Setting2 set and are converted by GetFontSize1080 before
        // setTextSize.
        theText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSetting2Edge(szFont)));
        return theText;
    }

    public View GetShowView() {
        return mLayout;
    }

    public void setTag(Object tag) {
        // The tag is kept on this object only; the row view's own tag is not set.
        mTag = tag;
    }

    public void SetText(String szText) {
        mTxtView.setText(szText);
    }

    /**
     * 说明文字 (主文字下一行), 空时不占位
     */
    public void SetExplainText(String szText) {
        mExplainView.setText(szText);
        mExplainView.setVisibility(szText == null || szText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void SetTextSm(String szText) {
        mSmView.setText(szText);
    }
}
