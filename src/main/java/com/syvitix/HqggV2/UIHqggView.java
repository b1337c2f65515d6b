package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.View.UIXxpkViewZszqEx;
import com.syvitix.View.UIZhuBiView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个股界面 (GGVIEW 打开): 买卖盘口和逐笔成交。
 * bundle: scrolldata 为证券列表 [{zqdm,ZQNAME,setcode}], currow 为当前证券的序号
 */
public class UIHqggView extends UIViewBase {
    private String mszCode = "";
    private String mszName = "";
    private int mSetcode = 0;
    private UIXxpkViewZszqEx mXxpkView = null;
    private UIZhuBiView mZhuBiView = null;

    public UIHqggView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle == null || bundle.getString("scrolldata") == null)
            return;
        try {
            JSONArray theList = new JSONArray(bundle.getString("scrolldata"));
            JSONObject theStk = theList.getJSONObject(bundle.getInt("currow", 0));
            mszCode = theStk.optString("zqdm");
            mszName = theStk.optString("ZQNAME");
            mSetcode = theStk.optInt("setcode");
            mPhoneTobBarTxt = mszName + " " + mszCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);

        mXxpkView = new UIXxpkViewZszqEx(context);
        mXxpkView.InitControl(View.generateViewId(), nNativeViewPtr, handler, context, this);
        mXxpkView.SetZqInfo(mSetcode, mszCode, mszName);
        theLayout.addView(mXxpkView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(360)));

        mZhuBiView = new UIZhuBiView(context);
        mZhuBiView.InitControl(3, nNativeViewPtr, handler, context, this);
        mZhuBiView.SetZqInfo(mSetcode, mszCode, mszName);
        theLayout.addView(mZhuBiView.GetAddView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        SetShowView(theLayout);
        return theLayout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mXxpkView.tdxActivity();
        mZhuBiView.tdxActivity();
        mZhuBiView.ReqData();
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        tdxActivity();
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        mXxpkView.tdxUnActivity();
        mZhuBiView.tdxUnActivity();
    }
}
