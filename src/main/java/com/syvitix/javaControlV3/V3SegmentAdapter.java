/*
 * A horizontal bar of equal-width text segments, one per title. Tapping a segment selects it and
 * recolours every segment, and the selection starts at 0.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择条: 一行等宽的文字段, 当前段高亮 (如资产分析的 开/关)
 */
public class V3SegmentAdapter extends LinearLayout {
    private int mCurSel = 0;

    public V3SegmentAdapter(Context context, String[] szTitles) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < szTitles.length; i++) {
            TextView theItem = new TextView(context);
            theItem.setText(szTitles[i]);
            theItem.setGravity(Gravity.CENTER);
            final int nSel = i;
            theItem.setOnClickListener(v -> SetCurSel(nSel));
            addView(theItem, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty title array there are no children, so this returns early and GetCurSel
        // stays 0.
        SetCurSel(0);
    }

    /**
     * 选中第 nSel 段 (超出范围不变)
     */
    public void SetCurSel(int nSel) {
        if (nSel < 0 || nSel >= getChildCount())
            return;
        mCurSel = nSel;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being one of the TextViews added in the constructor.
            TextView theItem = (TextView) getChildAt(i);
            theItem.setSelected(i == nSel);
            theItem.setTextColor(i == nSel ? Color.WHITE : Color.GRAY);
            // The selected segment gets white text on 0xFFE5383B; the others get gray text on a
            // transparent background.
            theItem.setBackgroundColor(i == nSel ? 0xFFE5383B : Color.TRANSPARENT);
        }
    }

    public int GetCurSel() {
        return mCurSel;
    }
}
