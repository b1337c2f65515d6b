/*
 * Shows a version-update notice as a dialog that hosts a local web page, with an optional row of
 * cancel and OK buttons beneath it. The setters (URL, JS function, cancel text, hide flag, height)
 * take effect only before the first ShowViewDialog, because InitView reads them when the view is
 * built once. The dialog first appears when the page reports LoadFinished. Each time it shows, it
 * calls afterLoad() in the page and passes the update text to the JS function as Base64. Presses
 * on the native buttons, and button messages from the page, reach the listener through onClickBtn.
 */
package com.syvitix.Android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxframework.R;

import org.json.JSONObject;

public class tdxVersionUpdateMsgBox {

    /**
     * Codes that the native buttons pass to onClickBtn; the page can send any integer through its
     * BtnType field.
     */
    public static final int BTN_OK = 1;
    public static final int BTN_CANCEL = 2;

    private Context mContext = null;
    private LinearLayout mLayout = null;
    private tdxVersionUpdateMsgBoxListener mTdxVersionUpdateMsgBoxListener;
    /**
     * Dialog height in pixels; 0 means InitView derives it from the NOTICEHEIGHT configuration.
     */
    private int mHeight = 0;
    private tdxWebView mWebView = null;
    private Dialog mDialog = null;
    private String mstrUpdateInfo = "";
    private String mstrCancelTxt = "";
    /**
     * Resolved against webApp/app under the user path, with color and ViewID query parameters
     * appended.
     */
    private String mstrOpenUrl = "tdx-update-tips/index.html";
    /**
     * The Base64 update text is appended to this as one single-quoted call argument.
     */
    private String mstrLoadJs = "javascript:tdxSetUpdateInfo";
    /**
     * When true, the divider and the button row are left out, and the web view takes the whole
     * dialog height.
     */
    private boolean mbHideFlag = false;
    /**
     * Set by LoadFinished, so ShowViewDialog re-shows an existing dialog only after its page is
     * ready.
     */
    private boolean mbLoadFinished = false;

    public tdxVersionUpdateMsgBox(Context context) {
        mContext = context;
    }

    public void SetCancelBtnTxt(String szTxt)
    {
        mstrCancelTxt = szTxt;
    }

    public void SetOpenUrl(String strUrl)
    {
        mstrOpenUrl = strUrl;
    }

    public void SetLoadJs(String strLoadJs)
    {
        mstrLoadJs = strLoadJs;
    }

    public void SetHideBtnFlag(boolean bHideFlag)
    {
        mbHideFlag = bHideFlag;
    }

    /**
     * Builds the layout into mLayout, creates mWebView and starts the page load. Only
     * ShowViewDialog calls it, and only the first time.
     */
    protected View InitView(Context context)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(params);
        // 根据高度加载显示View
        if (mHeight == 0)
        {
            // NOTICEHEIGHT is a fraction of the app height and defaults to 0.7; values below 0.01
            // fall back to 0.7. For example, a height of 2000 gives mHeight 1400.
            double theHeight = tdxTransfersDataTypeUtil.GetParseDouble(tdxAppFuncs.getInstance().GetQsCfgStringFrame("NOTICEHEIGHT", "0.7"));
            if (theHeight < 0.01) {
                theHeight = 0.7;
            }
            mHeight = (int) (((double) tdxAppFuncs.getInstance().GetHeight()) * theHeight);
        }

        int nCtrlHeight = tdxAppFuncs.getInstance().GetValueByVRate(50);
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                nCtrlHeight);
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setLayoutParams(LP_top);
        //竖分割线
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(
                (int) (1 * tdxAppFuncs.getInstance().GetHRate()), -1);

        // The web view height is the dialog height minus one button row; for example, 1400 − 100 =
        // 1300 when nCtrlHeight is 100.
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(
                -1, (mHeight - (nCtrlHeight * 1))
        );

        LinearLayout.LayoutParams LP_topLayout = new LinearLayout.LayoutParams(
                -1, (int) (1 * tdxAppFuncs.getInstance().GetVRate())
        );

        // Picks the separator so the extra parameters stay valid: "index.html" gets "?color=…",
        // and "index.html?a=1" gets "&color=…".
        String szFh = "?";
        if (mstrOpenUrl.contains("?"))
        {
            szFh = "&";
        }
        String szLoadUrl = tdxAndroidCore.GetUserPath() + "webApp/app/" +
                mstrOpenUrl + szFh +
                "color=" + tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor() +
                "&ViewID=" + tdxStaticFuns.GenWebViewID(this);
        mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(),
                mContext, null, 0, 0);
        mWebView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject jsonMsg) {
                // Page messages pass BtnType straight to the listener (0 if absent). Unlike the
                // native buttons, this path does not cancel the dialog, so closing is left to the
                // listener.
                if (null != jsonMsg)
                {
                    if (null != mTdxVersionUpdateMsgBoxListener)
                    {
                        mTdxVersionUpdateMsgBoxListener.onClickBtn(jsonMsg.optInt("BtnType"));
                    }
                }
                return null;
            }
        });
        mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void onProgressChanged(int nWebId, int newProgress) {
            }

            @Override
            public void beginLoadUrl(int nWebId) {

            }

            @Override
            public void LoadFinished(int nWebId) {
                // The dialog first appears when loading finishes, and only if mDialog has been
                // assigned by then.
                mbLoadFinished = true;
                // If loading finishes before mDialog is assigned, nothing shows here; a later
                // ShowViewDialog call shows it through mbLoadFinished.
                if (null != mDialog)
                    mDialog.show();
            }

            @Override
            public void onResetSize(int nWebId, float nHeight) {

            }
        });

        mWebView.loadUrl("file:///"+ szLoadUrl);
        // GetWebView may return null. The transparent background lets the dialog's drawable show
        // through the page.
        if (null != mWebView.GetWebView())
            mWebView.GetWebView().setBackgroundColor(Color.TRANSPARENT);

        mLayout.addView(mWebView.GetShowView(), LP_cont);
        if(mbHideFlag)
        {
            // LP_cont is the same object held by the web view, so raising its height here, before
            // layout, makes the page fill the space the buttons would use.
            LP_cont.height = mHeight;
            mLayout.setBackgroundResource(R.drawable.bg_dialog_transparent);
        }
        else
        {
            tdxTextView mcontentLine = new tdxTextView(context, 0);
            mcontentLine.setBackgroundColor(tdxColorSetV2.getInstance()
                    .GetNoticeBoxColor("DivideColor"));
            mLayout.addView(mcontentLine, LP_topLayout);
            LinearLayout mBtmLayout = new LinearLayout(context);
            mBtmLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_btm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
            mBtmLayout.setLayoutParams(LP_btm);

            // 取消按钮
            LinearLayout.LayoutParams LP_BtmLeft = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // The 1-pixel right margin keeps the cancel button clear of the divider.
            LP_BtmLeft.setMargins(0, 0, 1, 0);
            LinearLayout.LayoutParams LP_BtmRight = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Both buttons use weight 1, so they split the row width evenly around the divider.
            tdxTextView btmLeftTextView = new tdxTextView(context, 0);
            btmLeftTextView.setTextSize((int) (tdxAppFuncs.getInstance()
                    .GetNormalSize() * 0.9));
            String btmText = "<u>取消</u>";
            // The default label is used when mstrCancelTxt is null or empty.
            if (null != mstrCancelTxt && !mstrCancelTxt.isEmpty())
            {
                btmText = String.format("<u>%s</u>", mstrCancelTxt);
            }
            btmLeftTextView.append(Html.fromHtml(tdxAppFuncs.getInstance()
                    .ConvertJT2FT(btmText)));
            btmLeftTextView.setGravity(Gravity.CENTER);
            btmLeftTextView.setTextColor(tdxColorSetV2.getInstance()
                    .GetNoticeBoxColor("BtnTxtColor1"));
            btmLeftTextView.SetCommboxFlag(true);
            btmLeftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons cancel the dialog first and then notify the listener, so the
                    // listener sees it already closed.
                    if (null != mDialog)
                    {
                        mDialog.cancel();
                    }
                    if (null != mTdxVersionUpdateMsgBoxListener)
                        mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_CANCEL);
                }
            });

            tdxTextView mBtmLine = new tdxTextView(context, 0);
            mBtmLine.setBackgroundColor(tdxColorSetV2.getInstance()
                    .GetNoticeBoxColor("DivideColor"));
            // 确定按钮
            tdxTextView okBtn = new tdxTextView(context, 0);
            okBtn.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.9));
            okBtn.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT("<u>确定</u>")));
            okBtn.setGravity(Gravity.CENTER);
            okBtn.setTextColor(tdxColorSetV2.getInstance().GetNoticeBoxColor("BtnTxtColor2"));
            okBtn.SetCommboxFlag(true);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mDialog)
                    {
                        mDialog.cancel();
                    }
                    if (null != mTdxVersionUpdateMsgBoxListener)
                        mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_OK);
                }
            });

            mBtmLayout.addView(btmLeftTextView, LP_BtmLeft);
            mBtmLayout.addView(mBtmLine, LP_Fgx);
            mBtmLayout.addView(okBtn, LP_BtmRight);
            mLayout.addView(mBtmLayout);
            mLayout.setBackgroundResource(R.drawable.bg_dialog);
        }
        return mLayout;
    }


    /**
     * Does nothing in landscape; neither the listener nor the text is stored then. Later portrait
     * calls replace both.
     */
    public void ShowViewDialog(String strUpdateInfo, tdxVersionUpdateMsgBoxListener l) {
        if (tdxAppFuncs.getInstance().IsPortrait()) {
            mTdxVersionUpdateMsgBoxListener = l;
            mstrUpdateInfo = strUpdateInfo;
            // The view and dialog are built once. Later calls replace the listener and the text
            // sent on show, and show the dialog again once the page has loaded.
            if (null == mDialog) {
                InitView(mContext);
                // The dialog is attached to the main activity rather than mContext, with the
                // "dialog_web" style.
                mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(),
                        tdxResourceUtil.getStyleId(mContext, "dialog_web"));
                mDialog.setContentView(mLayout);
                // Only the buttons or the page can close it; an outside touch has no effect.
                mDialog.setCanceledOnTouchOutside(false);

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
                // Runs on every show, so the page gets afterLoad() and the current update text
                // again each time the dialog reappears.
                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (null != mWebView)
                        {
                            String strAfterLoad = "javascript:afterLoad()";
                            mWebView.loadUrl(strAfterLoad);
                            if (null != mstrUpdateInfo && !mstrUpdateInfo.isEmpty())
                            {
                                // NO_WRAP Base64 output holds no quotes or line breaks, so it sits
                                // safely inside the single-quoted JS argument. getBytes() uses the
                                // platform default charset.
                                String strBaseCont = android.util.Base64.encodeToString(mstrUpdateInfo.getBytes(), android.util.Base64.NO_WRAP);
                                String strSetUpdaeInfo = mstrLoadJs + "('" + strBaseCont + "')";
                                mWebView.loadUrl(strSetUpdaeInfo);
                            }
                        }
                    }
                });
                Window dialogWindow = mDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width is 85% of the app width; for example, 1080 gives 918. Height is mHeight as
                // settled by InitView.
                lp.width = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.85);
                lp.height = mHeight;
                lp.alpha = 1.0f; // 透明度
                dialogWindow.setAttributes(lp);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else if (mbLoadFinished && !mDialog.isShowing()) {
                // Re-shows only a loaded dialog that is hidden. If the page is still loading,
                // LoadFinished shows it instead.
                mDialog.show();
            }
        }
    }

    /**
     * cancel() reaches only the empty cancel listener; onClickBtn is not called.
     */
    public void CanceDialog() {
        if (null != mDialog)
            mDialog.cancel();
    }

    public interface tdxVersionUpdateMsgBoxListener {
        public void onClickBtn(int nBtnType);
    }

    /**
     * Loads a URL or javascript: call in the existing page; ignored before the first portrait
     * ShowViewDialog or when the string is empty.
     */
    public void LoadUrl(String strJsUrl)
    {
        if (null != mWebView && !TextUtils.isEmpty(strJsUrl))
            mWebView.loadUrl(strJsUrl);
    }

    public void SetHeight(int nHeight)
    {
        // Scales the design value by the vertical rate. It is used only if set before the view is
        // first built.
        mHeight =  tdxAppFuncs.getInstance().GetValueByVRate(nHeight);
    }

    public Dialog getDialog()
    {
        // Null until the first portrait ShowViewDialog.
        return mDialog;
    }
}
