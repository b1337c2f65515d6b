/*
 * Builds the top half of a futures order screen on top of V2JyWtBaseView2: on the left, a tappable
 * row showing the futures code and name; on the right, the view from InitXxpkView; and a guide
 * area underneath. Tapping the row calls ShowViewDialog(0). The controller named in the
 * constructor is cast and stored, but this class does not call it. InitView clears whatever the
 * base placed in its root layout, puts this tree there instead and returns that root.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class V2JyQhWtView2 extends V2JyWtBaseView2 {
    private tdxZdyTextView mEditQhdm  = null;//期货代码
    private tdxZdyTextView mTextQhmc  = null;//期货名称
    private V2JyQhWtView2Ctroller	mV2JyQhWtView2Ctroller;
    /**
     * Both start empty, so the code cell first shows only its hint text.
     */
    private String	mstrQhdm	= "";
    private String	mstrQhmc	= "";

    public V2JyQhWtView2(Context context) {
        super(context);
        SetJyViewV3Ctroller("V2JyQhWtView2Ctroller");
    }
    @Override
    public View InitView(Handler phandler, Context pcontext) {
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        int NormalBor=Color.rgb(80, 80, 80);
        int nYColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");

        //获取控制器
        RelativeLayout mLayout  = (RelativeLayout)  super.InitView(phandler, pcontext);
        if(mV2JyViewCtroller instanceof V2JyQhWtView2Ctroller) {
            mV2JyQhWtView2Ctroller = (V2JyQhWtView2Ctroller) mV2JyViewCtroller;
        }
        mHandler = phandler;
        int nColorUp = tdxColorSetV2.getInstance().GetMiscColor("Up");
        float ParentFontsize = tdxAppFuncs.getInstance().GetNormalSize()*0.8f;
        LinearLayout	LayOutView  = new LinearLayout(pcontext);
        LayOutView.setOrientation(LinearLayout.VERTICAL);

        //调整高宽度
        int nScHeTiHeight = GetLayoutheight()+(int)(tdxSizeSetV2.getInstance().GetScScrollEdge("Height") * tdxAppFuncs.getInstance().GetVRate());

        // Six rows with seven gaps share half the height, e.g. a height of 1000, JD_MARGIN_B 4 and
        // JD_MARGIN_T 0 give (500 - 3*7 - 0)/6 = 79 after truncation.
        int nEditHeight = (int) ((nScHeTiHeight*0.5 - (int) (JD_MARGIN_B*0.75) *7 - JD_MARGIN_T)/6);//每个编辑框的高度
        int nMarginleft = (int) (tdxAppFuncs.getInstance().GetMarginLeft()*0.8);
        int nParentWidth    = tdxAppFuncs.getInstance().GetWidth()/2 - nMarginleft - nMarginleft/2;
        int nChildWidth     = -1;
        LinearLayout mLeftLayout = new LinearLayout(pcontext);
        LinearLayout mRightLayout = new LinearLayout(pcontext);

        mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(nParentWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        lpLL.setMargins(0, 0, JD_MARGIN_L,0);
        LinearLayout.LayoutParams lpLR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpLR.setMargins(0, 0, 0, 0);

        LinearLayout	mScrollLayout            = new LinearLayout(pcontext);
        mScrollLayout.setOrientation(LinearLayout.VERTICAL);
        mJyScrollView = mScrollLayout;

        LinearLayout.LayoutParams	lp5             = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nEditHeight);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (nEditHeight*0.85));
        lp5.setMargins(nMarginleft, 0, nMarginleft, (int) (JD_MARGIN_B * 0.75));

        LinearLayout obj_gdValue            		= new LinearLayout(mContext);
        LinearLayout.LayoutParams  lp4              = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nEditHeight);
        lp4.setMargins(nMarginleft, 0, nMarginleft, (int) (JD_MARGIN_B*0.75));

        obj_gdValue.setOrientation(LinearLayout.HORIZONTAL);
        obj_gdValue.setLayoutParams(lp4);

        // Weight 1 on one shared params object gives the code and the name equal halves of the
        // row's width.
        LinearLayout.LayoutParams  lp6              = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1f);

        mEditQhdm = new tdxZdyTextView(mContext);
        mEditQhdm.setText(mstrQhdm);
        mEditQhdm.setTextAlign(4352);
        mEditQhdm.SetCommboxFlag(true);
        mEditQhdm.setTextSize(ParentFontsize);
        mEditQhdm.setHint("点击搜索期货");
        mEditQhdm.setHintTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
        mEditQhdm.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("CodeColor"));
        obj_gdValue.addView(mEditQhdm, lp6);

        mTextQhmc = new tdxZdyTextView(mContext);
        mTextQhmc.setText(mstrQhmc);
        mTextQhmc.setTextAlign(4352);
        mTextQhmc.setTextSize(ParentFontsize);
        mTextQhmc.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
        obj_gdValue.addView(mTextQhmc, lp6);

        // A tap anywhere on the row, not only on the code text, opens dialog 0.
        obj_gdValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowViewDialog(0);
            }
        });
        obj_gdValue.setBackgroundColor(nYColor);
        // This drawable replaces the background colour set on the line before.
        obj_gdValue.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox"));

        LayOutView.addView(obj_gdValue,lp4);

        // The input column takes two thirds of the screen width; the MATCH_PARENT view added after
        // it gets what remains of BigView.
        nChildWidth = tdxAppFuncs.getInstance().GetWidth()*2/3;

        //添加到布局
        LinearLayout.LayoutParams lp1		= new LinearLayout.LayoutParams(nChildWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        lp1.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, JD_MARGIN_B);

        LayOutView.setLayoutParams(lp1);

        LinearLayout BigView	= new LinearLayout(pcontext);
        BigView.setOrientation(LinearLayout.HORIZONTAL);
        BigView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)(nScHeTiHeight * 0.5)));

        BigView.addView(LayOutView);

        LinearLayout.LayoutParams lpParam			= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        lpParam.rightMargin = (int) (10*tdxAppFuncs.getInstance().GetHRate());
        BigView.addView(InitXxpkView(),lpParam);

        RelativeLayout LayoutMenu = new RelativeLayout(pcontext);
        LayoutMenu.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The function name is set to empty before InitGuideView runs. If that returns null, the
        // menu area stays empty but still fills the remaining height.
        setFuncAndName("");
        View vwTemp = InitGuideView();
        if(vwTemp != null)
            LayoutMenu.addView(vwTemp,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout InnerLayOutView= new LinearLayout(pcontext);
        InnerLayOutView.setOrientation(LinearLayout.VERTICAL);

        InnerLayOutView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                nScHeTiHeight));
        InnerLayOutView.addView(BigView);
        InnerLayOutView.addView(LayoutMenu);

        // Clearing the root drops everything super.InitView added, so only InnerLayOutView remains
        // inside it.
        mLayout.removeAllViews();
        mLayout.addView(InnerLayOutView);// 把操作界面主布局加入根布局(父)
        mLayout.removeView(mLayoutBottom);
        return mLayout;
    }
    @Override
    public void setBundleData(Bundle bundle){
        // No handling of its own; the bundle goes only to the base class.
        super.setBundleData(bundle);

    }

}
