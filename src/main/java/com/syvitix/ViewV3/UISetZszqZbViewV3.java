/*
 * Wraps V2SetFxtZb in a V3Dialog. ShowDialog builds the indicator picker from the stored type,
 * assist value, code object and orientation, and wires its two callbacks. Picking an indicator
 * calls the local listener first, then sends the OEM listener a JSON message with MSGTYPE
 * MT_SetZb, TYPE, ASSIT and ZBCODE, and then closes the dialog. The picker's own close callback
 * only closes the dialog. Both listeners are read at click time, so they must be set before the
 * user picks.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.DialogViewV2.V2SetFxtZb;
import com.syvitix.javaControlV3.V3Dialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OEM模式的指标设置对话框: 指标列表同 V2SetFxtZb; 选定指标交给选中监听, 并以 {MSGTYPE:"MT_SetZb", TYPE, ASSIT, ZBCODE}
 * 通知嵌入方 (OEM监听), 然后关闭
 */
public class UISetZszqZbViewV3 {
    private final Context mContext;
    private final String mszType;
    private final int mnAssit;
    private final JSONObject mAcCode;
    private final boolean mbViewHp;
    private UIViewBase.tdxViewOemListener mOemListener = null;
    private OnXzZbClickListener mOnXzZbClickListener = null;
    private V3Dialog mDialog = null;

    public UISetZszqZbViewV3(Context context, String szType, int nAssit, JSONObject acCode, boolean bViewHp) {
        mContext = context;
        mszType = szType;
        mnAssit = nAssit;
        mAcCode = acCode;
        mbViewHp = bViewHp;
    }

    public void SetOemListener(UIViewBase.tdxViewOemListener listener) {
        mOemListener = listener;
    }

    public void ShowDialog(Context context) {
        V2SetFxtZb theSetZb = new V2SetFxtZb(context, new V2SetFxtZb.InitInfo(mszType, mnAssit, mbViewHp, mAcCode));
        theSetZb.SetOnXzZbClickListener(new V2SetFxtZb.OnXzZbClickListener() {
            @Override
            public void OnXzZbClick(String szViewType, int nZbAssit, String szZbCode) {
                if (mOnXzZbClickListener != null)
                    mOnXzZbClickListener.OnXzZbClick(szViewType, nZbAssit, szZbCode);
                if (mOemListener != null) {
                    try {
                        // put returns the same object, so the message is built in one chain; if
                        // building it throws, the error is only printed and the dialog still
                        // closes.
                        mOemListener.onOemNotify(new JSONObject().put("MSGTYPE", "MT_SetZb").put("TYPE", szViewType)
                                .put("ASSIT", nZbAssit).put("ZBCODE", szZbCode));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CloseDialog();
            }
        });
        theSetZb.SetOnCloseListener(new V2SetFxtZb.OnCloseListener() {
            @Override
            public void OnClose() {
                CloseDialog();
            }
        });
        mDialog = new V3Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(theSetZb.InitView(1));
        mDialog.setCanceledOnTouchOutside(true);
        Window theWindow = mDialog.getWindow();
        // The width follows the same rule as UISetChoiceViewV2: 39% of the long side when mbViewHp
        // is set, full width otherwise, with the height following the content.
        if (theWindow != null)
            theWindow.setLayout(mbViewHp ? (int) (tdxAppFuncs.getInstance().GetLongSide() * 0.39) : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show(mbViewHp);
    }

    /**
     * The reference is dropped even when the dialog is not showing, so a repeat call does nothing.
     */
    private void CloseDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = null;
    }

    public void SetOnXzZbClickListener(OnXzZbClickListener listener) {
        mOnXzZbClickListener = listener;
    }

    public interface OnXzZbClickListener {
        void OnXzZbClick(String tstype, int tassit, String tac0);
    }
}
