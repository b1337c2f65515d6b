/*
 * Builds a vertical panel listing indicator names for one chart window, chosen by view type and
 * window number, between a title and a close text. The current indicator starts as the window
 * number's entry in the code object and is shown in the selected color. A tap makes the tapped
 * name current, recolors the list and reports it. InitView must run before any taps can happen.
 * Listeners are read when events occur, so they may be set after the view is built.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 指标设置控件 (原生): 列出某窗口可用的指标, 当前指标为选中色。点选指标即交给选中监听 (图类型, 窗口号, 指标代码),
 * "关闭" 交给关闭监听, RefreshZb 把当前指标交给刷新监听
 */
public class V2SetFxtZb extends baseContrlView {
    // K线主图指标
    private static final String[] FXT_MAIN_ZB = {"MA", "EXPMA", "BOLL", "SAR", "BBI"};
    // K线副图指标
    private static final String[] FXT_ASSIT_ZB = {"VOL", "MACD", "KDJ", "RSI", "WR", "DMI", "CCI", "OBV", "BIAS"};
    // 分时副图指标
    private static final String[] FST_ASSIT_ZB = {"VOL", "LB", "MACD", "KDJ", "RSI"};

    public static class InitInfo {
        String mszViewType;
        int mnZbAssit;
        boolean mbViewHp;
        JSONObject mJsObjAcCode;

        public InitInfo(String szViewType, int nZbAssit, boolean bViewHp, JSONObject jsObjAcCode) {
            // A null view type is stored as "", which matches neither intraday type, so the list
            // falls back to the K-line rules.
            mszViewType = szViewType == null ? "" : szViewType;
            mnZbAssit = nZbAssit;
            mbViewHp = bViewHp;
            mJsObjAcCode = jsObjAcCode;
        }
    }

    private final InitInfo mInitInfo;
    private String mszCurZb;
    private final ArrayList<TextView> mZbViews = new ArrayList<>();
    private OnXzZbClickListener mOnXzZbClickListener = null;
    private OnRefreshZbListener mOnRefreshZbListener = null;
    private OnCloseListener mOnCloseListener = null;

    public V2SetFxtZb(Context context, InitInfo info) {
        super(context);
        mInitInfo = info;
        // The window number is used as a text key. With mnZbAssit 1 and {"1":"MACD"}, the current
        // indicator is "MACD"; a missing object or key gives "".
        mszCurZb = info.mJsObjAcCode == null ? "" : info.mJsObjAcCode.optString("" + info.mnZbAssit, "");
    }

    /**
     * 该窗口可选的指标: 分时类 (FST/DRZST) 为分时副图指标, K线的0号窗口为主图指标, 其他为副图指标
     */
    private String[] GetZbList() {
        // For example, type FST with any window gives the five intraday names. Any other type
        // gives the main-chart list for window 0 and the sub-chart list for window 2.
        if (V2SetFxtZbDialog.TYPE_FST.equals(mInitInfo.mszViewType) || V2SetFxtZbDialog.TYPE_DRZST.equals(mInitInfo.mszViewType))
            return FST_ASSIT_ZB;
        return mInitInfo.mnZbAssit == 0 ? FXT_MAIN_ZB : FXT_ASSIT_ZB;
    }

    public View InitView(int nStyle) {
        tdxColorSetV2 theColor = tdxColorSetV2.getInstance();
        tdxAppFuncs theApp = tdxAppFuncs.getInstance();
        int nPad = theApp.GetValueByVRate(12);
        LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(theColor.GetZbUIColor("BackColor"));

        TextView theTitle = new TextView(mContext);
        // Compared by reference, so only the main-chart array itself produces the 主图指标 title.
        theTitle.setText(GetZbList() == FXT_MAIN_ZB ? "主图指标" : "副图指标");
        theTitle.setTextColor(theColor.GetZbUIColor("TitleColor"));
        theTitle.setTextSize(theApp.GetFontSize1080(48));
        theTitle.setPadding(nPad, nPad, nPad, nPad);
        theLayout.addView(theTitle);

        LinearLayout theList = new LinearLayout(mContext);
        theList.setOrientation(LinearLayout.VERTICAL);
        mZbViews.clear();
        // Views are added in list order and kept in mZbViews, so SetZbColor can recolor them.
        for (final String szZb : GetZbList()) {
            TextView theZb = new TextView(mContext);
            theZb.setText(szZb);
            theZb.setTextSize(theApp.GetFontSize1080(42));
            theZb.setPadding(nPad, nPad, nPad, nPad);
            theZb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current indicator is updated before recoloring and before the listener
                    // runs, so a RefreshZb called from the listener already reports the new
                    // choice.
                    mszCurZb = szZb;
                    SetZbColor();
                    if (mOnXzZbClickListener != null)
                        mOnXzZbClickListener.OnXzZbClick(mInitInfo.mszViewType, mInitInfo.mnZbAssit, szZb);
                }
            });
            mZbViews.add(theZb);
            theList.addView(theZb);
        }
        // Applies the initial selection color once all entries exist.
        SetZbColor();
        ScrollView theScroll = new ScrollView(mContext);
        theScroll.addView(theList);
        // Height 0 with weight 1 lets the list take the space left between the title and the close
        // text, scrolling when the list is longer.
        theLayout.addView(theScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView theClose = new TextView(mContext);
        theClose.setText("关闭");
        theClose.setTextColor(theColor.GetZbUIColor("TxtColor"));
        theClose.setTextSize(theApp.GetFontSize1080(42));
        theClose.setPadding(nPad, nPad, nPad, nPad);
        theClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null)
                    mOnCloseListener.OnClose();
            }
        });
        theLayout.addView(theClose);
        return theLayout;
    }

    private void SetZbColor() {
        tdxColorSetV2 theColor = tdxColorSetV2.getInstance();
        // Matching is by displayed text. When the current code is not in this window's list, every
        // entry gets the normal color.
        for (TextView theZb : mZbViews)
            theZb.setTextColor(theColor.GetZbUIColor(theZb.getText().toString().equals(mszCurZb) ? "SelTxtColor" : "TxtColor"));
    }

    /**
     * 按当前指标刷新 (交给刷新监听)
     */
    public void RefreshZb() {
        // Passes the current code, possibly "", together with the window number.
        if (mOnRefreshZbListener != null)
            mOnRefreshZbListener.OnRefreshZb(mszCurZb, mInitInfo.mnZbAssit);
    }

    public void SetOnXzZbClickListener(OnXzZbClickListener listener) {
        mOnXzZbClickListener = listener;
    }

    public void SetOnRefreshZbListener(OnRefreshZbListener listener) {
        mOnRefreshZbListener = listener;
    }

    public void SetOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    /**
     * szViewType and nZbAssit are the values given in InitInfo, and szZbCode is the tapped name.
     */
    public interface OnXzZbClickListener {
        void OnXzZbClick(String szViewType, int nZbAssit, String szZbCode);
    }

    public interface OnRefreshZbListener {
        void OnRefreshZb(String szZbCode, int nZbAssit);
    }

    public interface OnCloseListener {
        void OnClose();
    }
}
