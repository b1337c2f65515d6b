/*
 * Shows a one-row bar for market movement alerts: a flag icon, a fixed label, the alert time, the
 * alert text and a detail icon, laid out by weight. Colors and the row height are read in the
 * constructor. InitControl then calls InitView, which builds the views and sends the first request
 * through OnCtrlNotify with message JAMSG_REFRESH. When onNotify receives JAMSG_SETDATA,
 * SetAnsData parses the JSON in parameter 1 and fills in the time and text. Tapping anywhere on
 * the bar opens the quote view for code 999999.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;

import org.json.JSONObject;

/**
 * 描述：大盘异动条
 */

public class UIHqDpydBarV3 extends tdxHqContrlView {
    /**
     * Message that ReqData sends through OnCtrlNotify to ask for data; it carries an empty
     * tdxParam.
     */
    private static final int JAMSG_REFRESH = 1;
    /**
     * Message id that onNotify treats as a reply and hands to SetAnsData.
     */
    private static final int JAMSG_SETDATA = 2;

    private LinearLayout mLayout;
    private TextView mTextTime;
    private TextView mTextDes;

    /**
     * Row height in pixels; the constructor replaces the initial 50 through LoadXtFontAndEdgeSet,
     * which passes 42 as the default.
     */
    private int mHeight = 50;
    /**
     * mBackColor paints the outer layout around the side margins; mBackColor2 paints the inner row
     * and the two icon holders.
     */
    private int mBackColor;
    private int mBackColor2;
    private int mTimeColor;
    private int mTxtColor;
    /**
     * Color of the fixed label text, read from the CtrlTxtColor key.
     */
    private int mNoteTxtColor;

    private tdxSizeSetV2.tdxFontInfo mTxtFont;

    /**
     * Colors and height are loaded here, before InitControl, because InitView and CreateYdView
     * read these fields when they build the views; changing the fields later does not restyle
     * views already built.
     */
    public UIHqDpydBarV3(Context context) {
        super(context);
        InitColor();
        LoadXtFontAndEdgeSet();

        mszNativeCtrlClass = "UMobileDpydBarV3";//控件类名
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().
                GetHqDpydBarColor("BackColor");
        mBackColor2 = tdxColorSetV2.getInstance().
                GetHqDpydBarColor("BackColor2");
        mTimeColor = tdxColorSetV2.getInstance().
                GetHqDpydBarColor("TimeColor");
        mTxtColor = tdxColorSetV2.getInstance().
                GetHqDpydBarColor("TxtColor");
        mNoteTxtColor = tdxColorSetV2.getInstance().
                GetHqDpydBarColor("CtrlTxtColor");
    }

    protected void LoadXtFontAndEdgeSet() {
        mHeight = GetEdge("Height", 42);
        mTxtFont = tdxSizeSetV2.getInstance().GetHqZdjsBarFontInfo("Font");
    }

    private int GetEdge(String szKey, int nDefV) {
        int nEdge;

        if (szKey == null) {
            nEdge = (int) (tdxAppFuncs.getInstance().
                    GetValueByVRate(nDefV));
        } else {
            int nValue = 0;
            if (nValue < 1) {
                nEdge = (int) (tdxAppFuncs.getInstance().
                        GetValueByVRate(nDefV));
            } else {
                nEdge = (int) (tdxAppFuncs.getInstance().
                        GetValueByVRate(nValue));
            }
        }
        return nEdge;
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr,
                           Handler ahandler, Context context, UIViewBase aViewBase) {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
        // The layout that InitView returns is not used here; GetAddView later hands out the same
        // mLayout field.
        InitView(ahandler, context);
        return 0;
    }

    public View InitView(Handler ahandler, Context context) {
        mHandler = ahandler;
        mLayout = new LinearLayout(context);
        // The row is full width at mHeight pixels and inset by 15 scaled units on the left and
        // right, so mBackColor shows as side strips around the inner row.
        LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeight);

        LP_view.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(15.0f),0,
                tdxAppFuncs.getInstance().GetValueByVRate(15.0f),0);
        mLayout.addView(CreateYdView(), LP_view);
        mLayout.setBackgroundColor(mBackColor);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxProcessHq.getInstance().
                OpenHqGgView("999999", "上证指数", 1, "DPYDBAR");

            }
        });
        // The request is sent after CreateYdView has assigned mTextTime and mTextDes, which
        // SetAnsData needs; without those views SetAnsData returns without changes.
        ReqData();
        return mLayout;
    }

    /**
    * 跳转大盘异动页面
    */
    private void OpenDpydView() {
        Bundle data = new Bundle();
        tdxAppFuncs.getInstance()
                .OpenMainView(
                        794558464, 2,
                        data);
    }


    private void ReqData() {
        tdxParam param = new tdxParam();
        // Sends JAMSG_REFRESH with an empty parameter set through the base class; ReqData is
        // called only from InitView, so data is requested once per InitView.
        OnCtrlNotify(JAMSG_REFRESH,param);
    }

    private View CreateYdView(){
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mBackColor2);

        TextView textFlag = new TextView(mContext);
        textFlag.
        setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("dpydbar_to_yd"));
        // The flag icon is a square 28 scaled units wide, pushed 10 units in from the left and
        // centred vertically in its holder.
        int nFlagWidth = tdxAppFuncs.getInstance().GetValueByVRate(28.0f);
        LinearLayout.LayoutParams lP_flag = new LinearLayout.LayoutParams(nFlagWidth,nFlagWidth);
        lP_flag.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10.0f),0,0,0);
        LinearLayout lyFlag = new LinearLayout(mContext);
        lyFlag.setOrientation(LinearLayout.HORIZONTAL);
        lyFlag.setBackgroundColor(mBackColor2);
        lyFlag.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        lyFlag.addView(textFlag,lP_flag);

        TextView text1 = new TextView(mContext);
        text1.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5.0f),0,0,0);
        text1.setTextColor(mNoteTxtColor);
        text1.setText("大盘异动");
        text1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // The label uses size 34 on the 1080 scale, one step larger than the time and description
        // at 33.
        text1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                tdxAppFuncs.getInstance()
                .GetFontSize1080_ASCII(34.0f)));

        mTextTime = new TextView(mContext);
        mTextTime.setTextColor(mTimeColor);
        mTextTime.setPadding(0,0,tdxAppFuncs.getInstance().GetValueByVRate(10.0f),0);
        mTextTime.setText("");
        mTextTime.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mTextTime.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                tdxAppFuncs.getInstance()
                        .GetFontSize1080_ASCII(33.0f)
        ));

        mTextDes = new TextView(mContext);
        mTextDes.setTextColor(mTxtColor);
        mTextDes.setText("");
        mTextDes.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                tdxAppFuncs.getInstance()
                        .GetFontSize1080_ASCII(33.0f)
        ));

        TextView textBtn = new TextView(mContext);
        textBtn.
                setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("dpydbar_to_xq"));
        textBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        int nBtnWidth = tdxAppFuncs.getInstance().GetValueByVRate(28.0f);
        LinearLayout.LayoutParams lP_btn = new LinearLayout.LayoutParams(nBtnWidth,nBtnWidth);
        lP_btn.setMargins(0,0,tdxAppFuncs.getInstance().GetValueByVRate(15.0f),0);
        LinearLayout lyBtn = new LinearLayout(mContext);
        lyBtn.setOrientation(LinearLayout.HORIZONTAL);
        lyBtn.setBackgroundColor(mBackColor2);
        lyBtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        lyBtn.addView(textBtn,lP_btn);

        // All five cells have zero width and share the row by weight: 0.1, 0.23, 0.15, 0.42 and
        // 0.1, which sum to 1. On a 1000-pixel row the description gets 420 pixels and each icon
        // cell gets 100.
        LinearLayout.LayoutParams lP_0 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_3 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_4 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        lP_0.weight = 0.1f;
        lP_1.weight = 0.23f;
        lP_2.weight = 0.15f;
        lP_3.weight = 0.42f;
        lP_4.weight = 0.1f;
        layout.addView(lyFlag,lP_0);
        layout.addView(text1,lP_1);
        layout.addView(mTextTime,lP_2);
        layout.addView(mTextDes,lP_3);
        layout.addView(lyBtn,lP_4);

        return layout;
    }


    /**
     * Returns without change when called before the views exist or when parameter 1 is missing; a
     * JSON parse error is caught and also leaves the previous time and text on screen.
     */
    private void SetAnsData(tdxParam param){
        if (param == null || mTextTime == null
                || mTextDes == null){
            return;
        }

        String szInfo = param.getParamByNo(1);
        if (szInfo == null){
            return;
        }

        try {
            JSONObject obj = new JSONObject(szInfo);
            if (obj == null){
                return;
            }
            // A missing NoData key counts as 1, so a reply without that key clears the time and
            // shows the no-record message.
            int nNoData = obj.optInt("NoData",1);
            // Each reply starts from the normal size 33, so a shrunk font does not carry over.
            mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                    tdxAppFuncs.getInstance()
                            .GetFontSize1080_ASCII(33.0f)
            ));
            if (nNoData == 1){
                mTextTime.setText("");
                mTextDes.setText("暂无异动记录");
            }else {
                int nTime = obj.optInt("Time",0);
                String szName = obj.optString("Name","");
                String szDes = obj.optString("SDes","");
                // Time is an integer in hhmm form: 930 gives 9:30 and 1405 gives 14:05. The
                // minutes are zero-padded but the hour is not, and a missing Time shows 0:00.
                String szTime = String.valueOf(nTime/100)+":"+String.format("%02d",nTime%100);
                mTextTime.setText(szTime);
                mTextDes.setText(szName+szDes);
                // A combined name and description of ten characters or more drops to size 29 to
                // fit the 0.42 cell; nine characters keep size 33.
                if (10 <= mTextDes.getText().toString().length()){
                    mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                            tdxAppFuncs.getInstance()
                                    .GetFontSize1080_ASCII(29.0f)
                    ));
                }
            }
        }catch (Exception e){
            return;
        }
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case JAMSG_SETDATA: {
                SetAnsData(param);
            }
            break;
            default:
                break;
        }

        // Every message, including JAMSG_SETDATA, is still passed on to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }
}
