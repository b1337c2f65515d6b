/*
 * Full-screen page that shows a security's tick list. setBundleData reads the code, name and set
 * code from a JSON string and makes name and code the title. InitView then builds a RelativeLayout
 * holding a UITickView configured with those values, so setBundleData must run first or the tick
 * view gets the empty defaults.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.View.UITickView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHqTickViewV2 extends UIViewBase {
    private String mszCode = "";
    private String mszName = "";
    private int mSetcode = 0;

    private UITickView mTickView = null;

    public UIHqTickViewV2(Context context)
    {
        super(context);
        mPhoneTobBarTxt = "详细分笔";
        mPhoneTopbarType = 23;
        mbUseZdyTitle=true;
        // The item info lookup is skipped when tdxFrameCfgV3 has no instance.
        if(tdxFrameCfgV3.getInstance()!=null)
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQPM");
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if(bundle==null||bundle.isEmpty()){
            return;
        }
        String szInfo = bundle.getString("zqinfo");
        if(szInfo==null){
            return;
        }
        // Only the JSONObject constructor can throw here, since optString and optInt fall back to
        // their defaults; a malformed string therefore leaves all fields and the title as they
        // were.
        try {
            JSONObject jsonObject = new JSONObject(szInfo);
            mszCode = jsonObject.optString("ZQCODE","");
            mszName = jsonObject.optString("ZQNAME","");
            mSetcode = jsonObject.optInt("ZQSETCODE",0);
            mPhoneTobBarTxt = mszName+" "+mszCode;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View InitView(Handler hand, Context context) {
        super.InitView(hand, context);

        //基础框架
        RelativeLayout rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        SetShowView(rootView);

        //初始化分笔
        mTickView = new UITickView(context);
        // Full tick mode with 1000 ticks to show, registered as control 2 against this page's
        // native pointer before the security is set.
        mTickView.SetFullTick(true);
        mTickView.SetShowTickNum(1000);
        mTickView.InitControl(2,nNativeViewPtr,hand,context,this);
        mTickView.SetZqInfo(mSetcode,mszCode,mszName);
        RelativeLayout.LayoutParams rlyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(mTickView.GetAddView(),rlyParams);

        return rootView;
    }
}
