/*
 * Base of the trade screens. InitView builds the root: the main area fills it and the bottom bar
 * is aligned to its foot. A controller is created by reflection from a class name, and
 * GetViewStringInfo and OnViewNotify forward to it when it exists. Dialog buttons come back
 * through onNotify with the dialog id and the button id. Subclasses override SetViewInfo and
 * BtnWtSubmitBack; the base versions do nothing.
 */
package com.syvitix.jyViewV2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.tdxJniBridge.JIXCommon;

/**
 * 交易界面的基类: InitView 建立根布局 (RelativeLayout: 主区 mJyMainView, 底部 mLayoutBottom),
 * 按类名建立控制器 (mV2JyViewCtroller), 应答经 SetViewInfo 到达;
 * 对话框 tdxMessageBox(id,..) 的按钮以 onNotify(1342177283, {id, 按钮 1/2}) 返回
 */
public class V2JyBaseView extends UIViewBase {
    protected int JD_MARGIN_L;
    protected int JD_MARGIN_R;
    protected int JD_MARGIN_T;
    protected int JD_MARGIN_B;
    protected LinearLayout mJyMainView = null;
    protected View mJyScrollView = null;
    protected View mLayoutBottom = null;
    protected tdxButton mBtnOkBig = null;
    protected V2JyViewCtroller mV2JyViewCtroller = null;

    public V2JyBaseView(Context context) {
        super(context);
        // The margins are 10 units scaled by the horizontal and vertical screen rates.
        JD_MARGIN_L = JD_MARGIN_R = (int) (10 * tdxAppFuncs.getInstance().GetHRate());
        JD_MARGIN_T = JD_MARGIN_B = (int) (10 * tdxAppFuncs.getInstance().GetVRate());
    }

    /**
     * 建立 com.syvitix.JyViewV3 中名为 szName 的控制器
     */
    protected void SetJyViewV3Ctroller(String szName) {
        // The named class must extend V2JyViewCtroller and have a public (Context, V2JyBaseView)
        // constructor.
        CreateCtroller("com.syvitix.JyViewV3." + szName);
    }

    /**
     * 建立 com.syvitix.JyViewV4 中名为 szName 的控制器
     */
    protected void SetJyViewV4Ctroller(String szName) {
        CreateCtroller("com.syvitix.JyViewV4." + szName);
    }

    private void CreateCtroller(String szClass) {
        try {
            mV2JyViewCtroller = (V2JyViewCtroller) Class.forName(szClass)
                    .getConstructor(Context.class, V2JyBaseView.class).newInstance(mContext, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        RelativeLayout theLayout = new RelativeLayout(context);
        mJyMainView = new LinearLayout(context);
        mJyMainView.setOrientation(LinearLayout.VERTICAL);
        // The bottom bar is added after the main area, so it is drawn over the lower part of the
        // main area, which fills the whole layout.
        theLayout.addView(mJyMainView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mLayoutBottom = new LinearLayout(context);
        RelativeLayout.LayoutParams theBottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        theBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        theLayout.addView(mLayoutBottom, theBottomLp);
        SetShowView(theLayout);
        return theLayout;
    }

    /**
     * 应答 (或 FLAG_RECEWT) 到达, 返回1表示已处理
     */
    public int SetViewInfo(String szTag, JIXCommon theJIXComm) {
        // 0 means not handled; subclasses return 1 when they consume the answer.
        return 0;
    }

    /**
     * 委托被主站拒绝: szResult 为主站信息
     */
    public void BtnWtSubmitBack(String szSendMark, String szResult) {
    }

    public void ToastTs(String szText) {
        tdxAppFuncs.getInstance().ToastTs(szText);
    }

    public void tdxMessageBox(String szText) {
        tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(szText);
    }

    public void tdxMessageBox(int nDlgID, String szTitle, String szText, String szBtn1, String szBtn2) {
        MessageBox(nDlgID, szTitle, szText, szBtn1, szBtn2);
    }

    protected AlertDialog MessageBox(final int nDlgID, String szTitle, String szText, String szBtn1, String szBtn2) {
        // nDlgID is captured for each dialog, so every button press reports the id of its own
        // dialog as param 0 and the button as param 1.
        return tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(nDlgID, szTitle, szText, szBtn1, szBtn2, nBtnId -> {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, tdxParam.PARAM_INT, String.valueOf(nDlgID));
            param.setTdxParam(1, tdxParam.PARAM_INT, String.valueOf(nBtnId));
            onNotify(1342177283, param, 0);
        });
    }

    public String GetViewStringInfo(int nInfoID) {
        // Returns "" when no controller was created.
        return mV2JyViewCtroller == null ? "" : mV2JyViewCtroller.GetViewStringInfo(nInfoID);
    }

    /**
     * 通知控制器
     */
    public void OnViewNotify(int nMsgID, tdxParam param) {
        if (mV2JyViewCtroller != null)
            mV2JyViewCtroller.OnViewNotify(nMsgID, param);
    }

    /**
     * 按消息 (tdxCallBackMsg 的JSON) 取信息
     */
    public String GetJsonInfo(String szMsg) {
        return tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(szMsg);
    }

    /**
     * 界面中编号为 nId 的控件的文字
     */
    public String GetCtrlStrById(int nId) {
        // Returns "" when there is no shown view, no view with that id, or a view that is not a
        // TextView. Subclasses such as EditText and Button count as TextViews.
        View theView = GetShowView() == null ? null : GetShowView().findViewById(nId);
        return theView instanceof android.widget.TextView ? ((android.widget.TextView) theView).getText().toString() : "";
    }

    /**
     * 当前券商号 (框架设置 QSID)
     */
    public int GetCurJyQsID() {
        // 0 is the default passed in case the frame has no QSID.
        return tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0);
    }
}
