/*
 * Builds a vertical notice-box layout and handles a few server reply frames. InitView stacks a
 * title row, a divider, a web view, a second divider and a row of two buttons, and colors each
 * part from the notice-box color set. The web view's height comes from a configurable fraction of
 * the screen height, and both buttons cancel mDialog when it is set. SetViewInfo takes the
 * "SDX_198" reply itself and hands every other function number to the base class. ReqCheckRiskFlag
 * turns a risk flag into an optional message box.
 */
package com.syvitix.JyViewV3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

public class V2JySdxView extends V2JyBaseView {
    private LinearLayout mLayout = null;
    private tdxTextView mTitle = null;    //标题
    private tdxTextView mTime = null;    //时间
    private tdxTextView mFgx = null;    //分隔线
    private tdxTextView mTxtCont = null;    //内容

    /**
     * Total pixel height of the box, set in InitView as the configured rate times the screen
     * height; the web view gets whatever is left after the title and button rows.
     */
    private int mHeight = 0;

    /**
     * Dialog that both buttons cancel; while it is null, their clicks do nothing.
     */
    private Dialog mDialog = null;
    private tdxWebView mWebView = null;

    public V2JySdxView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int dwColor = 0;

        LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(width,
                height);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(viewparams);

        // The top-bar height is the unit for the fixed rows: the title row is 1.2 of it and the
        // button row is 1.1.
        int TSemptyHeight = tdxAppFuncs.getInstance().GetTopBarHeight();

        //弹框高度比例
        double dHeightRate = tdxTransfersDataTypeUtil.GetParseDouble(tdxAppFuncs.getInstance().GetQsCfgStringFrame("NOTICEHEIGHT", "0.7"));
        // Any rate below 0.01, including zero or a negative value, falls back to 70% so the box
        // never collapses to nothing.
        if (dHeightRate < 0.01) {
            dHeightRate = 0.70;
        }
        // Example: a rate of 0.7 on a 2000-pixel screen gives mHeight 1400.
        mHeight = (int) (dHeightRate * tdxAppFuncs.getInstance().GetHeight());

        //标题
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = TSemptyHeight;
        LinearLayout.LayoutParams viewparams1 = new LinearLayout.LayoutParams(width,
                (int) (height * 1.2));
        RelativeLayout aLayout1 = new RelativeLayout(context);
        aLayout1.setLayoutParams(viewparams1);

        //标题文本
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams viewparams2 = new RelativeLayout.LayoutParams(width,
                height);

        // The web view gets mHeight minus 2.3 top-bar heights, which are the 1.2 title row plus
        // the 1.1 button row; with a 100-pixel bar and mHeight 1400 that is 1400 - 230 = 1170, so
        // the parts add back up to 1400 apart from the two thin dividers.
        LinearLayout.LayoutParams viewparams5 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeight - (int) (2.3 * TSemptyHeight));

        //横线
        LinearLayout.LayoutParams viewparams6 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (1.0f * tdxAppFuncs.getInstance().GetVRate()));

        //标题
        mTitle = new tdxTextView(context, 0);
        mTitle.setTextSize((tdxAppFuncs.getInstance().GetNormalSize()));
        // The title starts as blank text, passed through ConvertJT2FT like every other label in
        // this view.
        mTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT("  "));
        mTitle.setGravity(Gravity.CENTER);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("TitleTxtColor");
        mTitle.setTextColor(dwColor);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("BackColor");//弹框背景色设置
        mTitle.setBackgroundColor(dwColor);
        aLayout1.addView(mTitle, viewparams2);
        mLayout.addView(aLayout1);

        tdxTextView aTxt = new tdxTextView(context, 0);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("DivideColor");//分隔线颜色设置
        aTxt.setBackgroundColor(dwColor);
        mLayout.addView(aTxt, viewparams6);

        //VIEW
        mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
        dwColor = Color.rgb(255, 255, 255);
        mWebView.SetBackColor(dwColor);

        mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void onProgressChanged(int newProgress, int Max) { }

            @Override
            public void onResetSize(int nHeightt, float nMaxWidth) { }

            @Override
            public void beginLoadUrl(int nInfoType) { }

            @Override
            public void LoadFinished(int nType) { }
        });

        View aShowView = mWebView.GetShowView();
        mLayout.addView(aShowView, viewparams5);

        aTxt = new tdxTextView(context, 0);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("DivideColor");//分隔线颜色设置
        aTxt.setBackgroundColor(dwColor);
        mLayout.addView(aTxt, viewparams6);

        //底部按钮
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = TSemptyHeight;
        LinearLayout aLayout4 = new LinearLayout(context);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("BackColor");//弹框背景色设置
        aLayout4.setBackgroundColor(dwColor);
        aLayout4.setOrientation(LinearLayout.HORIZONTAL);
        // viewparams is reused here for the button row, which is 1.1 top-bar heights tall.
        viewparams = new LinearLayout.LayoutParams(width,
                (int) (height * 1.1));
        aLayout4.setLayoutParams(viewparams);

        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Both buttons have weight 1, so they split the width left after the fixed-width vertical
        // divider equally; the cancel button also keeps a 1-pixel right margin.
        viewparams = new LinearLayout.LayoutParams(width,
                height, 1);
        viewparams.setMargins(0, 0, 1, 0);

        LinearLayout.LayoutParams viewparams3 = new LinearLayout.LayoutParams(
                width, height, 1);

        tdxTextView aBtn = null;
        tdxTextView aTxt1 = null;

        aBtn = new tdxTextView(context, 0);
        aBtn.setTextSize((int) (0.9 * tdxAppFuncs.getInstance().GetNormalSize()));
        // Labels are appended through Html.fromHtml so markup in them is rendered; the confirm
        // label uses this for its underline.
        aBtn.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT("取消")));
        aBtn.setGravity(Gravity.CENTER);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("BtnTxtColor1");
        aBtn.setTextColor(dwColor);
        aBtn.SetCommboxFlag(true);
        // Calling cancel rather than dismiss also fires any cancel listener registered on the
        // dialog.
        aBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mDialog)
                    mDialog.cancel();
            }
        });

        aTxt1 = new tdxTextView(context, 0);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("DivideColor");//竖线颜色设置
        aTxt1.setBackgroundColor(dwColor);

        // viewparams6 is rebuilt as a vertical line: one horizontal-rate unit wide and as tall as
        // the row.
        viewparams6 = new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetHRate() * 1f),
                ViewGroup.LayoutParams.MATCH_PARENT);

        tdxTextView aBtn2 = null;
        aBtn2 = new tdxTextView(context, 0);
        aBtn2.setTextSize((int) (0.9 * tdxAppFuncs.getInstance().GetNormalSize()));
        aBtn2.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT("<u>确定</u>")));
        aBtn2.setGravity(Gravity.CENTER);
        dwColor = tdxColorSetV2.getInstance().GetNoticeBoxColor("BtnTxtColor2");
        aBtn2.setTextColor(dwColor);
        aBtn2.SetCommboxFlag(true);
        // The confirm button behaves exactly like cancel: it only cancels the dialog and runs no
        // other action.
        aBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mDialog)
                    mDialog.cancel();
            }
        });

        // This order puts cancel on the left, the vertical divider in the middle and confirm on
        // the right.
        aLayout4.addView(aBtn, viewparams);
        aLayout4.addView(aTxt1, viewparams6);
        aLayout4.addView(aBtn2, viewparams3);

        mLayout.addView(aLayout4);

        return mLayout;
    }

    /**
     * 帧返回-设置界面信息
     */
    @Override
    public int SetViewInfo(String sFuncno, JIXCommon vJix) {
        // A null function number is ignored and returns 0 without reaching the base class.
        if (null == sFuncno) {
            return 0;
        }

        // The SDX_198 frame is consumed here and returns 0, so the base class never sees it.
        if (sFuncno.equals("SDX_198")) {
            // 读取首行字段，结果暂未使用
            vJix.MoveToFirst();
            vJix.GetItemLongValueFromID(1223);
            vJix.GetItemValueFromID(149);
            vJix.GetItemValueFromID(1284);
            vJix.GetItemValueFromID(1217);
            vJix.GetItemValueFromID(362);
            vJix.GetItemLongValueFromID(234);
            vJix.GetItemValueFromID(1227);
            return 0;
        }

        // Any other function number gets the base class's handling and return value.
        return super.SetViewInfo(sFuncno, vJix);
    }

    //适当性协议
    private void ReqCheckRiskFlag(int dwFlag, String sRiskMsg, String sRiskVer, int nDay) {
        // Flag 0 shows the supplied message only when it is non-empty, flags 1 through 8 pass
        // silently, and any other value, for example 9 or -1, shows a fixed mismatch message;
        // sRiskVer and nDay do not affect the outcome.
        switch (dwFlag) {
            case 0:
                if (null != sRiskMsg && !sRiskMsg.isEmpty()) {
                    tdxMessageBox(sRiskMsg);
                }
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            default:
                tdxMessageBox("适当性权限不匹配.");
                break;
        }
    }
}
