package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONObject;

/**
 * 卖出的持仓选择: 激活时查股份 (1114), 每个持仓一行 (名称 代码 可卖), 点击交给 OnSelMcListener
 */
public class V2JyMcCxView extends V2JyBaseView {
    public interface OnSelMcListener {
        void onSetCode(String szCode, boolean bCanChedan, String szGddm);

        void onGhgtSetCode(String szCode, int nShType, String szGddm);

        boolean onBackBtn();
    }

    private OnSelMcListener mOnSelMcListener = null;
    private LinearLayout mListLayout = null;

    public V2JyMcCxView(Context context) {
        super(context);
        mV2JyViewCtroller = new V2JyViewCtroller(context, this);
    }

    public void SetOnSelMcListener(OnSelMcListener listener) {
        mOnSelMcListener = listener;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(0xFFFFFFFF);
        Button theBackBtn = new Button(context);
        theBackBtn.setText("返回");
        theBackBtn.setOnClickListener(v -> {
            if (mOnSelMcListener != null)
                mOnSelMcListener.onBackBtn();
        });
        theLayout.addView(theBackBtn);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.addView(mListLayout);
        SetShowView(theLayout);
        // 作为对话框内容时没有界面管理的激活: 建立时即查询持仓
        if (mViewActiveListenerFlag == 1)
            tdxActivity();
        return theLayout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mV2JyViewCtroller.SendJyReq("1114", new JSONObject(), "gfcx_1114", false);
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        tdxActivity();
    }

    @Override
    public int SetViewInfo(String szTag, JIXCommon theJIXComm) {
        if (!"gfcx_1114".equals(szTag) || mListLayout == null)
            return 0;
        mListLayout.removeAllViews();
        for (int i = 1; i <= theJIXComm.GetTotalReturn(); i++) {
            theJIXComm.MoveToLine(i);
            final String szCode = theJIXComm.GetItemValueFromID(140);
            final String szGddm = theJIXComm.GetItemValueFromID(123);
            TextView theText = new TextView(mContext);
            theText.setText(theJIXComm.GetItemValueFromID(141) + "  " + szCode + "  可卖 " + theJIXComm.GetItemValueFromID(201));
            theText.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
            theText.setPadding(0, 20, 0, 20);
            theText.setOnClickListener(v -> {
                if (mOnSelMcListener != null)
                    mOnSelMcListener.onSetCode(szCode, false, szGddm);
            });
            mListLayout.addView(theText);
        }
        return 1;
    }
}
