/*
 * Builds a horizontal bar with a title on the left and a "关闭" text on the right, colored from the
 * GGDRLINE_TOOLBAR color set and sized through tdxAppFuncs. A tap on the close text is forwarded
 * to the listener set by SetOnClickListener, and GetShowView returns the bar for the caller to
 * place.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * 画线工具选择框的标题栏: 标题文字和右侧的关闭
 */
public class ChooseTitleHX
{
    private LinearLayout mLayout;
    private OnClickListener mOnClickListener = null;

    public ChooseTitleHX(Context context, String szTitle)
    {
        int nBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgBackColor");
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setBackgroundColor(nBackColor);
        // Horizontal padding is 20 reference-screen units scaled by GetValueByVRate. There is no
        // vertical padding, so the children fill the bar's height.
        int nPad = tdxAppFuncs.getInstance().GetValueByVRate(20);
        mLayout.setPadding(nPad, 0, nPad, 0);

        TextView txtTitle = new TextView(context);
        txtTitle.setText(szTitle);
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(42));
        // Width 0 with weight 1 makes the title take all the width left after the close text,
        // which wraps its content.
        mLayout.addView(txtTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        txtTitle.setGravity(Gravity.CENTER_VERTICAL);

        //关闭
        TextView txtClose = new TextView(context);
        txtClose.setText("关闭");
        txtClose.setTextColor(Color.GRAY);
        txtClose.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(38));
        txtClose.setGravity(Gravity.CENTER);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction; with none
                // set the tap does nothing.
                if (mOnClickListener != null)
                    mOnClickListener.OnClose();
            }
        });
        mLayout.addView(txtClose, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void SetOnClickListener(OnClickListener listener)
    {
        mOnClickListener = listener;
    }

    public View GetShowView()
    {
        return mLayout;
    }

    public interface OnClickListener
    {
        void OnClose();
    }
}
