/*
 * Shows an indicator-selection panel for a chart view inside a dialog that slides in from the
 * right in landscape mode or from the bottom otherwise. At construction the class chooses between
 * the native V2SetFxtZb panel and a FlutterZbEntryView, using UtilFunc.IsZbVersionV2. Callers
 * configure it with SetZbAssit, SetHpMode, SetVerticalHeight and the listener setters, then call
 * ShowDialog, which builds the view and sizes the window. Panel selection and refresh events pass
 * through to this class's listeners, and panel close requests go to CloseDialog. When the dialog
 * is dismissed, ProcessDismiss tears the panel down and notifies the close listener.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.hqggZb.FlutterZbEntryView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3Dialog;
import com.syvitix.tdxUtil.tdxKEY;

import org.json.JSONObject;

public class V2SetFxtZbDialog extends UIViewBase {
    public static final String TYPE_FXT = "FXT";
    public static final String TYPE_DRZST = "DRZST";
    public static final String TYPE_FST = "FST";
    private Context mContext;
    private String mSzViewType = "";
    private int mZbAssit = 2;
    private JSONObject mJsObjAcCode = null;
    private boolean mbViewHp = false;
    private int mVerticalHeight = 0;
    /**
     * Theme background for the window. It becomes transparent when the new editor is in use, so
     * the Flutter view draws its own background.
     */
    private int mBackColor;

    private V3Dialog mDialog;
    private V2SetFxtZb mSetFxtZb;
    private OnXzZbClickListener mOnXzZbClickListener;
    private OnRefreshZbListener mOnRefreshZbListener;
    private OnDialogCloseListener mOnDialogCloseListener;

    // 是否使用新版指标编辑器
    private boolean mbUseEditZbWebV2 = false;
    private FlutterZbEntryView mFlutterZbEntryView;

    public V2SetFxtZbDialog(Context context, boolean bViewHp) {
        super(context);
        mbViewHp = bViewHp;
        mContext = context;
        mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");

        // Read only once, here. A later change to the editor setting needs a new instance of this
        // dialog.
        mbUseEditZbWebV2 = UtilFunc.IsZbVersionV2();
        if (mbUseEditZbWebV2) {
            mBackColor = Color.TRANSPARENT;
        }
    }

    /**
     * Must be called before ShowDialog. The native panel copies these values into its InitInfo
     * only when it is first built, so later calls do not reach an existing native panel.
     */
    public void SetZbAssit(String szViewType, int nZbAssit, JSONObject jsObjAcCode) {
        mSzViewType = szViewType;
        mZbAssit = nZbAssit;
        mJsObjAcCode = jsObjAcCode;
    }

    public void SetHpMode(boolean bViewHp) {
        mbViewHp = bViewHp;
    }

    @Override
    public View InitView(Handler hand, Context context) {
        super.InitView(hand, context);
        return CreateZbView();
    }

    private View CreateZbView() {
        if (!mbUseEditZbWebV2) {
            // The native panel is created once and reused on every later show. Its configuration
            // and listener wiring are those in place at first creation.
            if (mSetFxtZb == null) {
                mSetFxtZb = new V2SetFxtZb(mContext, new V2SetFxtZb.InitInfo(mSzViewType, mZbAssit, mbViewHp, mJsObjAcCode));
                // nNativeViewPtr and mHandler come from the base class and are ready only after
                // super.InitView. That is why this path runs from InitView and not from the
                // constructor.
                mSetFxtZb.InitControl(1, nNativeViewPtr, mHandler, mContext, this);
                mSetFxtZb.SetOnXzZbClickListener(new V2SetFxtZb.OnXzZbClickListener() {
                    @Override
                    public void OnXzZbClick(String szZbName, int nZbAssit, String szViewType) {
                        if (mOnXzZbClickListener != null) {
                            mOnXzZbClickListener.OnXzZbClick(szZbName, nZbAssit, szViewType);
                        }
                    }
                });
                mSetFxtZb.SetOnRefreshZbListener(new V2SetFxtZb.OnRefreshZbListener() {
                    @Override
                    public void OnRefreshZb(String szZbName, int nZbAssit) {
                        if (mOnRefreshZbListener != null) {
                            mOnRefreshZbListener.OnRefreshZb(szZbName, nZbAssit);
                        }
                    }
                });
                // A close request from the panel dismisses the dialog. The dismiss listener then
                // runs ProcessDismiss, so the cleanup is not duplicated here.
                mSetFxtZb.SetOnCloseListener(new V2SetFxtZb.OnCloseListener() {
                    @Override
                    public void OnClose() {
                        CloseDialog();
                    }
                });
            }
            return mSetFxtZb.InitView(1);
        } else {
            // A fresh Flutter view is built on every show. The previous one was ended by ExitView
            // in ProcessDismiss.
            mFlutterZbEntryView = new FlutterZbEntryView(mHandler, mContext);
            mFlutterZbEntryView.InitData(mSzViewType, mZbAssit, mJsObjAcCode, mbViewHp);
            mFlutterZbEntryView.SetOnZbListener(new FlutterZbEntryView.OnZbListener() {
                @Override
                public void OnXzZbClick(String szZbName, int nZbAssit, String szExtra) {
                    if (mOnXzZbClickListener != null) {
                        mOnXzZbClickListener.OnXzZbClick(szZbName, nZbAssit, szExtra);
                    }
                }

                @Override
                public void OnRefreshZb(String szReq, int nZbAssit) {
                    if (mOnRefreshZbListener != null) {
                        mOnRefreshZbListener.OnRefreshZb(szReq, nZbAssit);
                    }
                }

                @Override
                public void OnClose() {
                    CloseDialog();
                }
            });
            return mFlutterZbEntryView.CreateFlutterView();
        }
    }

    public void SetVerticalHeight(int nHeight) {
        mVerticalHeight = nHeight;
    }

    /**
     * Landscape mode and the new editor fill the window height. Otherwise an explicit positive
     * height wins, else 74% of the app height, for example 2000 becomes (int)1480.0f = 1480.
     */
    private int GetHeight() {
        if (mbViewHp || mbUseEditZbWebV2) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (mVerticalHeight > 0) {
            return mVerticalHeight;
        }
        return (int)(tdxAppFuncs.getInstance().GetAppHeight() * 0.74f);
    }

    /**
     * Older sizing rule that ShowDialog does not use. In landscape, for example, a width of 1080
     * gives (int)(1080 * 0.39) = 421, and otherwise the full width is returned.
     */
    public static int GetWidth(boolean bViewHp) {
        if (bViewHp) {
            return (int)(tdxAppFuncs.getInstance().GetWidth() * 0.39);
        } else {
            return tdxAppFuncs.getInstance().GetWidth();
        }
    }

    /**
     * Width used by ShowDialog. For example, in landscape the native panel gets 39% of the long
     * side, so 2400 becomes 936. The new editor takes the full short side, and portrait fills the
     * parent.
     */
    public static int GetWidth(boolean bViewHp, boolean bUseEditZbWebV2) {
        if (bViewHp) {
            if (!bUseEditZbWebV2) {
                return (int)(tdxAppFuncs.getInstance().GetLongSide() * 0.39);
            } else {
                return (int) (tdxAppFuncs.getInstance().GetShortSide());
            }
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Each call makes a new V3Dialog and a new view, and a dialog left open from an earlier call
     * is not closed here.
     */
    public void ShowDialog() {
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView(mHandler, mContext));
        mDialog.setCanceledOnTouchOutside(true);
        // Dismissal from an outside touch, the back key or CloseDialog all go through this
        // listener, so cleanup happens in one place.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ProcessDismiss();
            }
        });
        Window window = mDialog.getWindow();
        if (mbViewHp) {
            window.setGravity(Gravity.RIGHT);
        } else {
            window.setGravity(Gravity.BOTTOM);
        }

        // When the proxy query for this key returns 1, the window background is transparent no
        // matter which panel is used.
        if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
                "OEMKEY_XC_VERSION",null,null) == 1) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }else {
            window.setBackgroundDrawable(new ColorDrawable(mBackColor));
        }
        // Width and height are applied after setContentView, so they override the default dialog
        // window size.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = GetWidth(mbViewHp, mbUseEditZbWebV2);
        lp.height = GetHeight();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        mDialog.show(mbViewHp);
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("OPENZBSET",
                "OPENZBSET","",tdxKEY.KEY_XWTJ_CMD,"FXTZB","");
    }

    /**
     * The finally clause clears mDialog even if dismiss throws. A repeated call then finds mDialog
     * null and does nothing.
     */
    public void CloseDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDialog = null;
        }
    }

    /**
     * mSetFxtZb is not cleared here, so its RefreshZb runs again on every later dismiss. The close
     * listener hears about it before this view's own ExitView runs.
     */
    private void ProcessDismiss() {
        if (mSetFxtZb != null) {
            mSetFxtZb.RefreshZb();
        }

        if (mFlutterZbEntryView != null) {
            mFlutterZbEntryView.ExitView();
        }

        if (mOnDialogCloseListener != null) {
            mOnDialogCloseListener.OnDialogClose(mSzViewType);
        }
        ExitView();
    }

    public void SetOnXzZbClickListener(OnXzZbClickListener listener) {
        mOnXzZbClickListener = listener;
    }

    public void SetOnRefreshZbListener(OnRefreshZbListener listener) {
        mOnRefreshZbListener = listener;
    }

    public void SetOnDialogCloseListener(OnDialogCloseListener listener) {
        mOnDialogCloseListener = listener;
    }

    /**
     * 选中了某个指标
     */
    public interface OnXzZbClickListener {
        void OnXzZbClick(String szZbName, int nZbAssit, String szViewType);
    }

    /**
     * 刷新指标
     */
    public interface OnRefreshZbListener {
        /**
         * The native panel passes the indicator name here, while the Flutter view passes its
         * request string.
         */
        void OnRefreshZb(String szRankUseKlineV2, int nZbAssit);
    }

    public interface OnDialogCloseListener {
        void OnDialogClose(String szType);
    }
}
