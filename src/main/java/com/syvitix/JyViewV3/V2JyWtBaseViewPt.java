/*
 * Shows buy or sell code-picking views inside one reusable full-width Dialog for trading entry
 * screens. ShowViewDialog hides the soft keyboard, builds the dialog once, and swaps in the buy
 * view when nType is 0 or the sell view otherwise. It then resets the chosen view depending on
 * which subclass this object is. Both views are created once and cached, but their selection
 * listeners are registered again on each call. Those listeners check code length and business
 * flags, pass accepted codes to SetCodeInfo or SetGCodeInfo, and dismiss the shared mDialog.
 */
package com.syvitix.JyViewV3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.tdxUtil.tdxStaticFuns;

public class V2JyWtBaseViewPt extends V2JyWtBaseView2 {

    /**
     * Created on the first ShowViewDialog call and reused afterwards; the selection listeners
     * dismiss it once a code is accepted.
     */
    protected Dialog mDialog = null;

    public V2JyWtBaseViewPt(Context context) {
        super(context);
    }

    @Override
    public void ShowViewDialog(int nType){
        // The one-argument form passes an empty flag, so the equals checks further down never
        // receive null through this path.
        ShowViewDialog(nType,"");
    }

    /**
     * 打开界面-使用Dialog
     *
     * @param nType 0:买入界面;其它:卖出界面
     * @param sRzFlag 业务标志
     */
    @Override
    public void ShowViewDialog(int nType,String sRzFlag) {
        // The keyboard is hidden before the dialog opens.
        if(tdxAppFuncs.getInstance().GetTdxKeyBoard()!=null&&tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()){
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();//关闭软键盘
        }

        // Buy or sell content is chosen on every call from nType. The dialog itself is built
        // only once and then reused.
        if (null == mDialog) {
            // Window attributes are set only here, on first creation: the width comes from the
            // app's width and the height is match-parent.
            mDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext, "dialog"));
            if(nType==0||nType==0){
                mDialog.setContentView(InitBuyDialogView(sRzFlag));
            }else{
                mDialog.setContentView(InitSellDialogView(sRzFlag));
            }

            mDialog.setCanceledOnTouchOutside(true); // 点击外部取消
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            Window window = mDialog.getWindow(); // 得到对话框属性
            WindowManager.LayoutParams aLp = window.getAttributes();
            aLp.width = tdxAppFuncs.getInstance().GetWidth();
            aLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            aLp.alpha = 1.0f;
            window.setAttributes(aLp);

        }else {
            // On a reused dialog only the content is swapped; the views are cached, so this
            // reattaches the same view objects.
            if(nType==0||nType==0){
                mDialog.setContentView(InitBuyDialogView(sRzFlag));
            }else{
                mDialog.setContentView(InitSellDialogView(sRzFlag));
            }
            // The sell query view is told to reactivate only on a sell call with a reused dialog;
            // on first creation it has just been built.
            if(nType!=0){
                if(null!=mJyMcCxViewBase)
                mJyMcCxViewBase.tdxReActivity();
            }
        }

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // This listener is set on every call, so it uses the current nType.
                if (nType ==0|| nType==0) {	//买入界面展示完成弹出键盘
                    if (null != mJyMrCxViewBase && mJyMrCxViewBase instanceof JyUISearchGgView) {
                        ((JyUISearchGgView) mJyMrCxViewBase).ShowEditKeyBoard();
                    }
                }
            }
        });

        // The resets below run after show on every call.
        mDialog.show();

        // Only V2JyWtView2 and V2JyGgtWtView get a reset here, and only on buy calls; sell calls
        // and other subclasses skip it.
        if (this instanceof V2JyWtView2) {
            if (nType == 0) {
                // TM_DBPMR with mDbpbuySC 1, TM_RZMR with mRzbuySC 1, or TM_ZXRZMR with no extra
                // check clears the buy view and shows its keyboard; every other case, for example
                // TM_RZMR with mRzbuySC 0, calls ResetCxInfo on mXyRzMrCxViewBase instead. sRzFlag
                // must be non-null here because equals is called on it.
                if(mHostType==1){
                    if(sRzFlag.equals("TM_DBPMR")&&mDbpbuySC==1){
                        mJyMrCxViewBase.ResetLscxInfo();
                        mJyMrCxViewBase.ShowEditKeyBoard();
                    }else if(sRzFlag.equals("TM_RZMR")&&mRzbuySC==1){
                        mJyMrCxViewBase.ResetLscxInfo();
                        mJyMrCxViewBase.ShowEditKeyBoard();
                    }else if(sRzFlag.equals("TM_ZXRZMR")){
                        mJyMrCxViewBase.ResetLscxInfo();
                        mJyMrCxViewBase.ShowEditKeyBoard();
                    }else{
                        mXyRzMrCxViewBase.ResetCxInfo();   //重置查询信息
                    }
                }else {
                    // Outside host type 1, the reset is skipped when the buy view has never been
                    // created.
                    if (null != mJyMrCxViewBase) {
                        mJyMrCxViewBase.ResetLscxInfo(); //重置UI
                        mJyMrCxViewBase.ShowEditKeyBoard();
                    }
                }
            }
        }else if(this instanceof V2JyGgtWtView){
            if (nType == 0) {
                if (null != mJyMrCxViewBase) {
                    mJyMrCxViewBase.ResetLscxInfo(); //重置UI
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
        }

    }

    //买入Dialog
    @Override
    protected View InitBuyDialogView(String sRzrqFlag) {
        // Built only once, so the RZRQFLAG bundle reaches the view on this first build alone; a
        // later call with a different flag keeps the first call's data.
        if (null == aJyShzqMrCxShowView) {
            Bundle aBundle = new Bundle();
            aBundle.putString("RZRQFLAG",sRzrqFlag);

            UIViewBase aViewBase = UIViewManage.CreateViewBase(mContext, 1377959936, null);	//买入查询
            // If the factory returns anything other than a JySearchGgBaseView, null is returned
            // and nothing is cached, so the next call tries again.
            if (aViewBase instanceof JySearchGgBaseView && null != aViewBase) {
                mJyMrCxViewBase = (JySearchGgBaseView) aViewBase;
            } else {
                return null;
            }

            mJyMrCxViewBase.setBundleData(aBundle);

            aViewBase.SetViewActiveListenerFlag(1);
            aViewBase.mViewType = 1377959936;
            aJyShzqMrCxShowView = aViewBase.InitView(mHandler, mContext);
        }

        // The listener is registered on every call, whether or not the view was cached.
        mJyMrCxViewBase.SetSelGgListener(new JySearchGgBaseView.SelGgListener() {
            @Override
            public boolean onSelGg(int nIndex, String sCode, String sName) {
                //是否指数
                if (nIndex >= 0) {
                    if (tdxStaticFuns.IsZs(sCode, nIndex)) {
                        V2JyWtBaseViewPt.this.ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("指数无法交易,请重新选择)"));
                        return false;
                    }
                }

                boolean bToast = false;
                // Six-character codes are accepted unless only mbV2JyGgtWtViewFlag is set; in that
                // case bToast is raised and the code is rejected below.
                if (sCode != null && sCode.length() == 6) {
                    if (mbV2JyWtView2Flag) {
                        SetCodeInfo(sCode, -1, nIndex);
                    } else {
                        if (mbV2JyGgtWtViewFlag) {
                            bToast = true;
                        } else {
                            SetCodeInfo(sCode, -1, nIndex);
                        }
                    }
                } else if (sCode != null && sCode.length() == 5) {
                    if (mbV2JyWtView2Flag) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务不包括港股通)"));
                        mJyMrCxViewBase.ResetLscxInfo();
                        return false;
                    }

                    if (mbV2JyGgtWtViewFlag) {
                        if (mGgtWtFlag == 0) {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("港股通业务尚未开通权限."));
                            mJyMrCxViewBase.ResetLscxInfo();
                            return false;
                        } else {
                            SetCodeInfo(sCode, -1, nIndex);
                        }
                    } else {
                        SetCodeInfo(sCode, -1, nIndex);
                    }
                }

                // Every rejection path resets the buy query and returns false before the dismiss,
                // so the dialog stays open for another pick.
                if (bToast) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务是针对港股通)"));
                    mJyMrCxViewBase.ResetLscxInfo();
                    return false;
                }

                // A null code or a code of any other length reaches this point without SetCodeInfo
                // and still closes the dialog and returns true.
                if(null!= mDialog){
                    mDialog.dismiss();
                }

                return true;
            }

            @Override
            public boolean onBackBtn() {
                if(null!= mDialog){
                    mDialog.dismiss();
                }

                // Back closes the dialog but returns false.
                return false;
            }

        });
        return aJyShzqMrCxShowView;
    }

    //卖出Dialog
    @Override
    protected View InitSellDialogView(String sXyType) {
        // Uses the same build-once caching as the buy view; the factory result is cast to
        // V2JyMcCxView without a type check, and the xyqzqrtype bundle is applied only on this
        // build.
        if (null == aJyShzqMcCxShowView) {
            UIViewBase mViewBase = UIViewManage.CreateViewBase(mContext, 1375862784, null);
            mJyMcCxViewBase  = (V2JyMcCxView) mViewBase;

            mViewBase.SetViewActiveListenerFlag(1);
            Bundle aBundle = new Bundle();
            aBundle.putString("xyqzqrtype",sXyType);
            mViewBase.setBundleData(aBundle);

            mViewBase.mViewType = 1375862784;
            aJyShzqMcCxShowView = mViewBase.InitView(mHandler,mContext);
        }

        //设置选股回调
        mJyMcCxViewBase.SetOnSelMcListener(new V2JyMcCxView.OnSelMcListener() {
            @Override
            public void onSetCode(String strCode, boolean bCanChedan,String sdmgdInfo) {
                // The holding info is stored before any check, so it changes even when the code is
                // then rejected.
                mCurDMGdInfo = sdmgdInfo;

                if(strCode!=null&&strCode.length()==6){
                    // In the mbV2JyWtView2Flag case, the second SetCodeInfo argument is 1 when
                    // bCanChedan is true and 0 when false; the other paths pass -1.
                    if(mbV2JyWtView2Flag){
                        if (bCanChedan){
                            SetCodeInfo(strCode, 1, -1);
                        }else{
                            SetCodeInfo(strCode, 0, -1); //根据证券宏代码表设置代码信息
                        }
                    }else{
                        if(mbV2JyGgtWtViewFlag){
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务是针对港股通)"));
                            // Rejections return before the dismiss at the end, which leaves the
                            // dialog open.
                            return;
                        }else{
                            SetCodeInfo(strCode, -1, -1);	//根据证券宏代码表设置代码信息
                        }
                    }
                }else if(strCode!=null&&strCode.length()==5){
                    if(mbV2JyWtView2Flag){
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务不包括港股通)"));
                        return;
                    }

                    if(mbV2JyGgtWtViewFlag){
                        if(mGgtWtFlag==0){
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("港股通业务尚未开通权限."));
                            return;
                        }else{
                            SetCodeInfo(strCode, -1,-1);
                        }
                    }else{
                        SetCodeInfo(strCode, -1, -1);
                    }
                }

                // A null code or a code of another length skips SetCodeInfo but still closes the
                // dialog.
                if(null!=mDialog)mDialog.dismiss();
            }

            @Override
            public void onGhgtSetCode(String strCode, int nShType,String sdmgdInfo){
                // The code is checked and applied only when mbV2JyGhgtWtViewFlag is set; without
                // it the call just closes the dialog. A code that is not 5 characters long shows a
                // toast and returns with the dialog still open.
                if(mbV2JyGhgtWtViewFlag){
                    if (strCode == null || strCode.length() != 5) {
                        tdxAppFuncs.getInstance().ToastTs("代码错误.");
                        return;
                    }

                    mCurDMGdInfo = sdmgdInfo;
                    SetGCodeInfo(strCode,nShType);
                }

                if(null!=mDialog)mDialog.dismiss();
            }

            @Override
            public boolean onBackBtn() {
                if(null!=mDialog)mDialog.dismiss();
                // Unlike the buy view's back handler, this one returns true.
                return true;
            }

        });

        return aJyShzqMcCxShowView;
    }

}
