/*
 * Builds a landscape right-side quote panel: a row of three tab buttons above three stacked
 * content views (order book UIXxpkView, tick list UITickView, trade-by-trade UIZhuBiView). The
 * constructor reads the bundle and colors, then InitView creates every control once and wraps
 * mMainLayout in mlayout. The button row and content area are attached to mMainLayout only when
 * SetZqInfo calls ResetRightLayout. Tab clicks, and clicks inside the order-book and tick views,
 * go through ShowViewByBtnID, which hides every view and resets every button before showing one.
 * Outside update and refresh calls are forwarded to the child views, each guarded by a null check.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;

//右侧内容区域（盘口五档）
public class UIFstRightViewHPLRExV3 {

    /**
     * Tab IDs passed to ShowViewByBtnID and stored in mCurBtnID, which starts at 0, so the
     * order-book tab counts as selected until another is chosen.
     */
    private static final int BTNID_XXPK					= 0;
    private static final int BTNID_FENBI				= 1;
    private static final int BTNID_ZHUBI				= 2;

    /**
     * Outer horizontal container returned by GetShowView; InitView creates it and puts mMainLayout
     * inside it with a small right margin.
     */
    private LinearLayout mlayout                        = null;
    private LinearLayout mMainLayout					= null;    //TabBtn + 右下角主区域
    private LinearLayout mSubRightViewLayout			= null;    //右下角主区域
    private LinearLayout mBtnLayout						= null;    //切换按钮区

    /**
     * Label of the second tab; the constructor may replace it, and it must do so before InitView,
     * because CreateMainView reads it once when it builds the button.
     */
    private String mszTickBtnFlag 						= "明细";

    private String mszCode                              = "";
    private String mszZqmc                              = "";
    /**
     * Market code from SetZqInfo; together with mbStateL2 it decides in IsSupShowZhuBi whether the
     * third tab is offered.
     */
    private int mSetcode                                = 0;//市场代码

    private UIXxpkView mXxpkView						= null;
    private UITickView mTickView                        = null;
    private UIZhuBiView mZhuBiView                      = null;

    private tdxZdyTextView mBtnXxpk						= null;
    private tdxZdyTextView mBtnFenBi					= null;
    private tdxZdyTextView mBtnZhuBi					= null;

    //是否隐藏切换按钮
    private int mHideSwitchBtn = 0;

    //当前选中按钮ID
    private int mCurBtnID                               = 0;

    /**
     * Set only from the bundle's "L2State" key and read only by IsSupShowZhuBi.
     */
    private boolean mbStateL2                           = false;

    /**
     * The native pointer, handler, context and view base are handed to each child view's
     * InitControl.
     */
    private long nNativeViewPtr;
    private Handler mHandler;
    private Context mContext;
    private UIViewBase mViewBase;

    /**
     * Read once in InitColor, which runs before InitView, so every layout and button built in
     * CreateMainView gets these colors.
     */
    private int mBackColor 								= 0;//背景颜色
    private int mBtnTxtColor 							= 0;
    private int mBtnTxtColor_Sel 						= 0;

    public UIFstRightViewHPLRExV3(int ViewType, long nativeViewPtr, Handler handler, Context context, UIViewBase viewBase, Bundle bundle) {
        // ProcessBundle runs first so mbStateL2 is set before any view exists.
        ProcessBundle(bundle);

        nNativeViewPtr = nativeViewPtr;
        mHandler = handler;
        mContext = context;
        mViewBase = viewBase;

        mHideSwitchBtn = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQPKHIDESWITCHBTN", 0);

        mHideSwitchBtn = 0;

        //OEM模式下按钮显示“分笔”
        if(tdxAppFuncs.getInstance().IsOemMode()) {
            mszTickBtnFlag = "分笔";
        }

        InitColor();

        InitView();
    }

    /**
     * With a null bundle or no "L2State" key, mbStateL2 stays false and the third tab is never
     * offered.
     */
    private void ProcessBundle(Bundle bundle){
        if(bundle != null && bundle.containsKey("L2State")) {
            mbStateL2 = bundle.getBoolean("L2State", false);
            boolean bL2 = mbStateL2;
        }
    }

    //设置默认颜色
    private void InitColor(){
        mBackColor 			= tdxColorSetV2.getInstance().GetGGKColor("BackColor");
        mBtnTxtColor		= tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor");
        mBtnTxtColor_Sel	= tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor_Sel");
    }

    /**
     * Each call fetches the drawable again, so every button gets its own lookup result rather than
     * a shared field.
     */
    private Drawable Gg_pk_sel() { return tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"); }
    private Drawable Gg_pk_unsel() { return tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"); }

    public View GetShowView() { return mlayout; }

    private View InitView(){
        CreateMainView();

        mlayout = new LinearLayout(mContext);
        mlayout.setOrientation(LinearLayout.HORIZONTAL);
        mlayout.setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The right margin is GetValueByVRate(5), a screen-scaled value rather than raw pixels.
        param.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);

        mlayout.addView(mMainLayout, param);
        return mlayout;
    }

    //创建界面控件
    private void CreateMainView(){
        // Guard so that a second call cannot recreate the child views and their listeners.
        if(mMainLayout != null)
            return;

        mMainLayout = new LinearLayout(mContext);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setBackgroundColor(mBackColor);

        mSubRightViewLayout = new LinearLayout(mContext);
        mSubRightViewLayout.setOrientation(LinearLayout.VERTICAL);
        mSubRightViewLayout.setBackgroundColor(mBackColor);

        mBtnLayout = new LinearLayout(mContext);
        mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBtnLayout.setBackgroundColor(mBackColor);

        mXxpkView = new UIXxpkView(mContext);
        //横屏盘口样式
        mXxpkView.SetViewHP(true);
        //底部不画分隔线
        mXxpkView.DrawBottomFgx(false);
        mXxpkView.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, mViewBase);
        // Clicking the order book switches to the tick list only when the third tab is
        // unsupported; with trade-by-trade support the click does nothing here.
        mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() {
            @Override
            public void OnClick(String szCode, String szZqmc) {
                if(!IsSupShowZhuBi()) {
                    ShowViewByBtnID(BTNID_FENBI);
                }
            }
        });

        // The tick and trade-by-trade views start hidden, while the order book is left visible,
        // matching the initial mCurBtnID of 0.
        mTickView = new UITickView(mContext);
        mTickView.setVisibility(View.GONE);
        //非完整明细样式
        mTickView.SetFullTick(false);
        //横屏盘口样式
        mTickView.SetViewHP(true);
        //明细显示数量
        mTickView.SetShowTickNum(15);
        //控件点击响应
        mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
            @Override
            public void OnClick(int nIndex) {
                // The mirror of the order-book listener: without trade-by-trade support, clicking
                // the tick list returns to the order book, so the two views toggle.
                if(!IsSupShowZhuBi()) {
                    ShowViewByBtnID(BTNID_XXPK);
                }
            }
        });
        mTickView.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, mViewBase);

        mZhuBiView = new UIZhuBiView(mContext);
        mZhuBiView.setVisibility(View.GONE);
        mZhuBiView.SetHpStyle();
        mZhuBiView.InitControl(3, nNativeViewPtr, mHandler, mContext, mViewBase);

        mBtnXxpk = new tdxZdyTextView(mContext);
        mBtnXxpk.setTextAlign(4352);
        mBtnXxpk.SetCommboxFlag(true);
        // The label goes through ConvertJT2FT before display; SetXxpkBspNum may replace it later.
        mBtnXxpk.setText(tdxAppFuncs.getInstance().ConvertJT2FT("五档"));
        mBtnXxpk.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
        // Only this button starts in the selected style; the other two start unselected,
        // consistent with the order book being the visible view.
        mBtnXxpk.setTextColor(mBtnTxtColor_Sel);
        mBtnXxpk.setBackground(Gg_pk_sel());
        mBtnXxpk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowViewByBtnID(BTNID_XXPK);
            }
        });

        mBtnFenBi = new tdxZdyTextView(mContext);
        mBtnFenBi.setTextAlign(4352);
        mBtnFenBi.SetCommboxFlag(true);
        mBtnFenBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
        mBtnFenBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
        mBtnFenBi.setTextColor(mBtnTxtColor);
        mBtnFenBi.setBackground(Gg_pk_unsel());
        mBtnFenBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowViewByBtnID(BTNID_FENBI);
            }
        });

        mBtnZhuBi = new tdxZdyTextView(mContext);
        mBtnZhuBi.setTextAlign(4352);
        mBtnZhuBi.SetCommboxFlag(true);
        mBtnZhuBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT("逐笔"));
        mBtnZhuBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
        mBtnZhuBi.setTextColor(mBtnTxtColor);
        mBtnZhuBi.setBackground(Gg_pk_unsel());
        mBtnZhuBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowViewByBtnID(BTNID_ZHUBI);
            }
        });
    }

    /**
     * Rebuilds the whole tree on each call. Each container is cleared before it is filled, which
     * lets the same children be added again on every SetZqInfo call, since Android refuses to add
     * a view that already has a parent. Returns null when CreateMainView has not run.
     */
    private View ResetRightLayout(){
        if(mMainLayout == null)
            return null;
        int btnheight = tdxAppFuncs.getInstance().GetValueByVRate(25);
        // The button row gets height 0 when mHideSwitchBtn is 1, which hides the tabs while the
        // content area keeps the rest of the height.
        int newbtnheight = (mHideSwitchBtn == 1)?(0):(btnheight);

        LinearLayout.LayoutParams lpall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newbtnheight);
        LinearLayout.LayoutParams lpBtnXxpk = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpBtnFb = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpBtnZb = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        lpBtnXxpk.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(2);
        lpBtnFb.topMargin =  tdxAppFuncs.getInstance().GetValueByVRate(2);
        lpBtnZb.topMargin =  tdxAppFuncs.getInstance().GetValueByVRate(2);
        // Width 0 with equal weights splits the row by weight: three buttons at 0.5 each get a
        // third of the width each.
        lpBtnXxpk.weight = (float)0.5;
        lpBtnFb.weight = (float)0.5;
        lpBtnZb.weight = (float)0.5;

        mBtnLayout.removeAllViews();
        mBtnLayout.addView(mBtnXxpk, lpBtnXxpk);
        mBtnLayout.addView(mBtnFenBi, lpBtnFb);
        mBtnLayout.addView(mBtnZhuBi, lpBtnZb);

        //不支持逐笔数据时，逐笔按钮不占宽度
        if(!IsSupShowZhuBi()) {
            // The button already holds this LayoutParams object, so the change applies at the next
            // layout pass. With weight 0 and width 0 the third button collapses, and the other two
            // split the row in half.
            lpBtnZb.weight = 0;
        }

        mSubRightViewLayout.removeAllViews();
        mSubRightViewLayout.addView(mXxpkView, lpall);
        mSubRightViewLayout.addView(mTickView.GetAddView(), lpall);
        mSubRightViewLayout.addView(mZhuBiView.GetAddView(), lpall);

        if(!IsSupShowZhuBi()) {
            // Only the trade-by-trade view is forced hidden here; the visibility of the other two
            // views is left as ShowViewByBtnID set it.
            mZhuBiView.setVisibility(View.GONE);
        }

        mMainLayout.removeAllViews();
        mMainLayout.addView(mBtnLayout, lpm);
        mMainLayout.addView(mSubRightViewLayout, lpall);

        return mMainLayout;
    }

    //判断当前是否是L2权限且当前品种是否支持逐笔成交
    private boolean IsSupShowZhuBi() {
        // Both conditions are required: L2 state from the bundle and a market that
        // tdxHqggStaticFunc.IsSupZhuBi accepts for mSetcode.
        if(mbStateL2 && tdxHqggStaticFunc.IsSupZhuBi(mSetcode)) {
            return true;
        }
        return false;
    }

    private void ShowViewByBtnID(int nBtnID) {
        // The ID is stored before any check, so an unknown ID is still recorded even though
        // nothing below changes for it.
        mCurBtnID = nBtnID;

        //还原所有按钮状态
        if(nBtnID == BTNID_XXPK || nBtnID == BTNID_FENBI || nBtnID == BTNID_ZHUBI) {
            // Every known ID first hides all three views and gives all three buttons the
            // unselected style, so exactly one view is visible after the branch below.
            mXxpkView.setVisibility(View.GONE);
            mBtnXxpk.setBackground(Gg_pk_unsel());
            mBtnXxpk.setTextColor(mBtnTxtColor);

            if(mTickView != null){
                mTickView.setVisibility(View.GONE);
                mBtnFenBi.setBackground(Gg_pk_unsel());
                mBtnFenBi.setTextColor(mBtnTxtColor);
            }
            if(mZhuBiView != null){
                mZhuBiView.setVisibility(View.GONE);
                mBtnZhuBi.setBackground(Gg_pk_unsel());
                mBtnZhuBi.setTextColor(mBtnTxtColor);
            }
        }

        //打开对应界面
        if(nBtnID == BTNID_XXPK) {
            mXxpkView.setVisibility(View.VISIBLE);
            mBtnXxpk.setBackground(Gg_pk_sel());
            mBtnXxpk.setTextColor(mBtnTxtColor_Sel);

            // Visibility changes alone do not resize the parent chain, so a new layout pass is
            // requested from the outer container.
            mlayout.requestLayout();
        } else if(nBtnID == BTNID_FENBI) {
            if(mTickView != null){
                mTickView.setVisibility(View.VISIBLE);
                mBtnFenBi.setBackground(Gg_pk_sel());
                mBtnFenBi.setTextColor(mBtnTxtColor_Sel);

                mlayout.requestLayout();

                // The tick list is force-refreshed on every switch to it, while the trade-by-trade
                // view below requests its data instead.
                mTickView.CtrlForceRefresh();
            }
        } else if(nBtnID == BTNID_ZHUBI) {
            if(mZhuBiView != null){
                mZhuBiView.setVisibility(View.VISIBLE);
                mBtnZhuBi.setBackground(Gg_pk_sel());
                mBtnZhuBi.setTextColor(mBtnTxtColor_Sel);

                mlayout.requestLayout();
                mZhuBiView.ReqData();
            }
        }
    }

    //当前选中按钮ID不支持逐笔数据处理
    private void ProcessCurBtnID() {
        // Fallback after a security change: on the trade-by-trade tab when the new market lacks
        // support, for example, the order book is shown. With support, or on any other tab,
        // nothing happens.
        if(IsSupShowZhuBi())
            return;

        if(mCurBtnID != BTNID_ZHUBI)
            return;

        ShowViewByBtnID(BTNID_XXPK);
    }

    //明细
    public void GetTickUpdate(){
        if(mTickView != null)
            mTickView.OnCtrlNotify(UITickView.JAMSG_TICKUPDATE, null);
    }

    //五档
    public void GetXxpkUpdate(){
        if(mXxpkView != null)
            mXxpkView.OnCtrlNotify(UIXxpkView.JAMSG_HQUPDATE, null);
    }

    /**
     * Passes the level count to the order book and retitles the first tab: n = 10 gives "十档",
     * while n = 5 or less keeps "五档".
     */
    public void SetXxpkBspNum(int n){
        if(mXxpkView != null)
            mXxpkView.SetShowBspNum(n);

        String szTitle = "五档";
        if(5 < n) {
            szTitle = "十档";
        }

        if(mBtnXxpk != null)
            mBtnXxpk.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTitle));
    }

    /**
     * Requests fresh data, then redraws, for the tick list and order book; the trade-by-trade view
     * is not part of this refresh.
     */
    public void RefreshCtrl(){
        if(mTickView != null){
            mTickView.ReqTick();
            mTickView.RefreshCtrl();
        }

        if(mXxpkView != null){
            mXxpkView.ReqXxpk();
            mXxpkView.RefreshCtrl();
        }
    }

    public void ResetRefreshTimer(){
        if(mTickView != null)
            mTickView.ResetRefreshTimer();
        if(mXxpkView != null)
            mXxpkView.ResetRefreshTimer();
    }

    /**
     * Null code or name becomes an empty string, so child views never receive null.
     */
    public void SetZqInfo(int nSetcode, String szCode, String szZqmc){
        // mSetcode must be assigned before IsSupShowZhuBi, ResetRightLayout and ProcessCurBtnID
        // run, because all three depend on the new market.
        mSetcode = nSetcode;
        mszCode = (szCode == null)?(""):(szCode);
        mszZqmc = (szZqmc == null)?(""):(szZqmc);

        if(mXxpkView != null){
            mXxpkView.SetZqInfo(mSetcode, mszCode, mszZqmc);
            // The order book always refreshes, while the tick list only refreshes when it is
            // currently shown.
            mXxpkView.Refresh();
        }
        if(mTickView != null){
            mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
            if(mTickView.IsInShow())
                mTickView.CtrlForceRefresh();
        }

        if(mZhuBiView != null) {
            if(IsSupShowZhuBi()) {
                mZhuBiView.SetZqInfo(mSetcode, mszCode, mszZqmc);
            } else {
                // Without support the trade-by-trade view gets market 0 and empty strings instead
                // of the new security.
                mZhuBiView.SetZqInfo(0, "", "");
            }

            if(mZhuBiView.IsInShow()) {
                mZhuBiView.ReqData();
            }
        }

        // Rebuilding the layout here updates the third tab's width for the new market before
        // ProcessCurBtnID may move the selection off that tab.
        ResetRightLayout();

        //当前选中按钮ID不支持逐笔数据处理
        ProcessCurBtnID();
    }

    public void onHqRefresh(){
        // Quote refresh is delegated to RefreshCtrl, so it covers the same two views.
        RefreshCtrl();
    }

    //换肤
    public void RetSkin(){

    }
}
