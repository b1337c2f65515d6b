/*
 * Shows a modal unlock dialog for a locked trading session and checks the typed password against
 * the one stored in the user info. The constructor reads the label, password-type and retry-limit
 * config, loads sizes and colours, turns on screen-capture protection and subscribes to the
 * package-replaced notification. showDialog creates the Dialog and fills it through InitView,
 * which builds a title row with a close icon, an account row with a password row, and a confirm
 * row, separated by dividers. Confirming either clears the trade lock and closes, or counts a
 * failure through processUnLockFail. closeDialog needs showDialog to have run first, because
 * mDialog is only assigned there, and the dismiss listener undoes the screen protection and the
 * subscription.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.TradeAccountProtection;

import org.json.JSONException;
import org.json.JSONObject;

public class V2LockJyDialog extends V2JyBaseView implements IRegWebInterface {

    public static final int CLOSE_TYPE = 0;
    public static final int BACK_TYPE = 1;
    public static final int ONEBTN_TYPE = 0;
    public static final int TWOBTN_TYPE = 1;
    public static final int SINGLE_TITLE_TYPE = 2;


    private LinearLayout mLayout;
    private RelativeLayout mTopLayout;
    private RelativeLayout mBottomLayout;

    private LinearLayout.LayoutParams lp_top;
    private LinearLayout.LayoutParams lp_center;
    private LinearLayout.LayoutParams lp_bottom;

    /**
     * Pixel heights of the title and button rows: config edge values scaled by GetVRate. They also
     * set the fixed height of the whole box in InitView.
     */
    private int mTitleHeight;
    private int mBottomHeight;

    private Dialog mDialog;

    /**
     * Each colour stays 0 until LoadXtColorSet fills it in the constructor, which runs before
     * InitView reads it.
     */
    private int mTitleColor=0;
    private int mBackColor=0;
    private int mConfirmTxtColor=0;
    private int mContentColor=0;
    private int mDivideColor=0;
    private int mHintColor=0;

    private float mTitleSize=0;
    private float mBottomTxtSize=0;
    private float mContentSize=0;


    private TextView mZhTextView;
    private tdxEditText mMmEdit;
    private Drawable mJylxDrawable;

private tdxTextView mTitleTxt;
    private TextView mCenterTxt;


    private OnDialogDismissListener mOnDialogDismissListener;

    /**
     * May be null; then no account text or badge is shown, and the confirm check always fails.
     */
    private tdxV2JyUserInfo mTdxV2JyUserInfo=null;
    private FrameLayout mRealMainLayout;
    /**
     * 0 selects numeric-only input for the password field when IsABMode is true.
     */
    private int mCfgJymmType;
    private String mCfgStrLabel;

    /**
     * Remaining unlock attempts. It is decremented only when JYUNLOCKMAXNUM is positive.
     */
    private int maxNum;

    public V2LockJyDialog(Context context, tdxV2JyUserInfo nTdxV2JyUserInfo) {
        super(context);
        mTdxV2JyUserInfo = nTdxV2JyUserInfo;

        mLayout = new LinearLayout(mContext);
        mRealMainLayout = new FrameLayout(mContext);
        // The label, for example the default "交易", is joined into both the password caption and
        // its hint.
        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");
        mCfgJymmType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMTYPE", 0);
        // Example with a config value of 3: the first wrong password leaves 2, the second leaves
        // 1, and the third reaches 0 and ends the trade session.
        maxNum = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYUNLOCKMAXNUM", 0);

        //字号字间距设置
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        //防止截屏
        tdxAppFuncs.getInstance().setWindowSecure(true,tdxAppFuncs.getInstance().getMainActivity());
        //注册安装包替换通知
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "OEMKEY_ACTIVITY_PACKAGE_REPLACED","");
    }

    private void LoadXtFontAndEdgeSet() {
        mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
        mBottomTxtSize=tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));
        mTitleHeight=(int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight")
                *tdxAppFuncs.getInstance().GetVRate());
        mBottomHeight=(int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight")
                *tdxAppFuncs.getInstance().GetVRate());
        //统一居中内容字间距
        mContentSize  = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));
        //启用用户计划时缩小内容字号
        if(1 == tdxAppFuncs.getInstance().GetEnableJoinUserPlanFlag()){
            // For example, a content size of 40 becomes 36 when the join-user-plan flag is 1.
            mContentSize *= 0.9;
        }

    }

    private void LoadXtColorSet() {
        mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor(
                "TxtTitleColor");
        mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor(
                "BackColor");
        mConfirmTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor(
                "TxtOKColor");
        mContentColor = tdxColorSetV2.getInstance().GetMsgBoxColor(
                "TxtColor");
        mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor(
                "DivideColor");
        mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor(
                "TxtNoteColor");
    }

    @Override
    public View InitView(Handler nHandler, Context nContext) {
        super.InitView(nHandler, nContext);

        // Keeps the system soft keyboard hidden, because the password field later opens the app's
        // own keyboard.
        tdxAppFuncs.getInstance().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mLayout.setOrientation(LinearLayout.VERTICAL);

        mLayout.setBackgroundColor(mBackColor);

        // This call replaces the colour background set on the line before.
        mLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_dialog"));

        mTopLayout = new RelativeLayout(mContext);
        mBottomLayout = new RelativeLayout(mContext);

        float width = tdxAppFuncs.getInstance().GetWidth();

        lp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);

        lp_center = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBottomHeight);
        lp_bottom.gravity = Gravity.BOTTOM;


        // Top and bottom rows are built first. They are then added in order: title, divider, the
        // two center rows, divider, bottom.
        initTopView();
        initBottomView();

        mLayout.addView(mTopLayout, lp_top);
        addBorderView();

        // initCenterView adds its rows straight to mLayout, so it must run between the two
        // addBorderView calls to land between the dividers.
        initCenterView();

        addBorderView();

        mLayout.addView(mBottomLayout, lp_bottom);

        // Fixed box size: 75% of screen width (1080 px gives 810), and a height of title plus
        // button row plus one control height for each of the two center rows.
        FrameLayout.LayoutParams lp
                = new FrameLayout.LayoutParams(
                (int) (width * 0.75),
                mTitleHeight + mBottomHeight + tdxAppFuncs.getInstance().GetCtrlHeight() * 2);
        lp.gravity = Gravity.CENTER;

        mLayout.setLayoutParams(lp);

        mRealMainLayout.addView(mLayout);

        // The outer frame is transparent and showDialog makes the window fill the screen, so only
        // the centered box is visible.
        mRealMainLayout.setBackgroundColor(Color.TRANSPARENT);
        return mRealMainLayout;
    }

    private void initTopView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTitleTxt = new tdxTextView(mContext, 1);
        mTitleTxt.setTextColor(mTitleColor);
        mTitleTxt.setTextSize(mTitleSize);
        mTitleTxt.setGravity(Gravity.CENTER);
        mTitleTxt.setText("解锁");
        mTopLayout.addView(mTitleTxt, lp);

        //添加关闭按钮
        RelativeLayout.LayoutParams lp_back = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The close icon sits 20 units from the right edge, scaled by the horizontal rate.
        lp_back.rightMargin = (int) (20 * tdxAppFuncs.getInstance().GetHRate());
        lp_back.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView back = new ImageView(mContext);
        back.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("close_dialog"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a back-key action to the intent processor when one exists, then closes
                // while the lock may still be set, so closeDialog can report a cancel.
                if (tdxIntentProcess.getTdxIntentProcess(null) != null) {
                    tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
                }
                closeDialog();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put( "callback","OnTdxTradeUnLockClose");
                    // Reports outcome "1" (closed by the user) to the proxy module. The success
                    // and failure paths report "2" and "3".
                    tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(
                            mContext,
                            "KEY_UNLOCKJY",
                            "1",
                            null,
                            null,
                            null );
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        mTopLayout.addView(back,lp_back);
    }

    private void initCenterView(){
        //加一个横向的布局
        LinearLayout zhMoneyLayout = new LinearLayout(mContext);
        zhMoneyLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Both caption labels use the same fixed width of 100 scaled units, so the account value
        // and the password field start at the same x position.
        LinearLayout.LayoutParams zhTextViewParam = new LinearLayout.LayoutParams(
                (int)(100 * tdxAppFuncs.getInstance().GetHRate()), tdxAppFuncs.getInstance().GetCtrlHeight());
        zhTextViewParam.leftMargin =((int) (20 * tdxAppFuncs.getInstance().GetHRate()));
        zhTextViewParam.gravity = Gravity.CENTER_VERTICAL;
        TextView textViewLableZh = new TextView(mContext);
        textViewLableZh.setText("登录账户");
        textViewLableZh.setTextSize(GetTdxSize(mContentSize));
        textViewLableZh.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textViewLableZh.setTextColor(mHintColor);
        zhMoneyLayout.addView(textViewLableZh,zhTextViewParam);

        LinearLayout.LayoutParams zhTextViewValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tdxAppFuncs.getInstance().GetCtrlHeight());
        zhTextViewValueParam.leftMargin =((int) (20 * tdxAppFuncs.getInstance().GetHRate()));
        mZhTextView = new TextView(mContext);
        mZhTextView.setTextColor(mContentColor);
        // Senior edition shows the account at 80% of the normal content size.
        if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1){
            mZhTextView.setTextSize((float) (0.8 * GetTdxSize(mContentSize)));
        }else{
            mZhTextView.setTextSize(GetTdxSize(mContentSize));
        }
        mZhTextView.setId(8194);
        mZhTextView.setGravity(Gravity.CENTER_VERTICAL);
        if(mTdxV2JyUserInfo != null){
            //对登录账户值 进行对外保护处理 脱敏处理
            {
                // Only the protected (masked) form of the login account is displayed, never
                // mstrDlzh itself.
                String userid  = TradeAccountProtection.getInstance(mContext).getProtectedAccount(mTdxV2JyUserInfo.mstrDlzh);
                mZhTextView.setText(userid);
            }

            // Badge by host type: 1 gives jylx_xy, 4 gives jylx_qq, and any other value keeps
            // jylx_pt.
            mJylxDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_pt");
            if( mTdxV2JyUserInfo.mHostType ==  1){
                mJylxDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_xy");
            }else if( mTdxV2JyUserInfo.mHostType ==  4){
                mJylxDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_qq");
            }
        }
        if(mJylxDrawable != null){
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // 50×25 scaled units.
            mJylxDrawable.setBounds(0,0,(int)( 50 * tdxAppFuncs.getInstance().GetVRate() ),
                    (int)( 25 * tdxAppFuncs.getInstance().GetVRate() ));
            mZhTextView.setCompoundDrawables(null,null,mJylxDrawable, null);
        }
        mZhTextView.setCompoundDrawablePadding((int) (5 * tdxAppFuncs.getInstance().GetHRate()));
        zhMoneyLayout.addView(mZhTextView,zhTextViewValueParam);

        LinearLayout mmMoneyLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams mmTextViewParam = new LinearLayout.LayoutParams(
                (int)(100 * tdxAppFuncs.getInstance().GetHRate()), tdxAppFuncs.getInstance().GetCtrlHeight());
        mmTextViewParam.leftMargin =((int) (20 * tdxAppFuncs.getInstance().GetHRate()));
        TextView textViewMm = new TextView(mContext);
        textViewMm.setText(mCfgStrLabel+"密码");
        textViewMm.setTextSize(GetTdxSize(mContentSize));
        textViewMm.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textViewMm.setTextColor(mHintColor);
        mmMoneyLayout.addView(textViewMm,mmTextViewParam);


        LinearLayout.LayoutParams mmEditTextViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetCtrlHeight());
        mmEditTextViewParam.leftMargin =((int) (20 * tdxAppFuncs.getInstance().GetHRate()));
        mMmEdit = new tdxEditText(mContext,this,mHandler);
        mMmEdit.SetNoBackGround();
        mMmEdit.setPadding(0, 0, 0, 0);
        mMmEdit.setHintTextColor(mHintColor);
        mMmEdit.setHint("请输入"+mCfgStrLabel+"密码");
        mMmEdit.setId(8195);
        mMmEdit.setGravity(Gravity.CENTER_VERTICAL);
        mMmEdit.setTextSize(mContentSize);
        mMmEdit.SetKeyBoardType(10);
        if(tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_MSZQ_VERSION", "", null) == 1){
            //不允许长按
            mMmEdit.setLongClickable(false);
        }
        // Numeric input only when both AB mode is on and the password type config is 0.
        if(tdxAppFuncs.getInstance().IsABMode() && (mCfgJymmType == 0))
            mMmEdit.setInputType(InputType.TYPE_CLASS_NUMBER );
        mMmEdit.setBackgroundDrawable(null);
        mMmEdit.SetTypePassword();
        mMmEdit.SetIsKbBottom(false);
        mMmEdit.setTextColor(mTitleColor);
        // Hides any keyboard left open, then opens one for this field 500 ms later. The delay
        // gives showDialog time to show the window.
        tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        // 延迟弹出密码键盘
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMmEdit.setTag(1);
                mMmEdit.ShowKeyBoard(false);
            }
        }, 500);
        mmMoneyLayout.addView(mMmEdit,mmEditTextViewParam);
        mLayout.addView(zhMoneyLayout);
        mLayout.addView(mmMoneyLayout);
    }

    private void initBottomView(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mCenterTxt = new TextView(mContext);
        mCenterTxt.setTextSize(GetTdxSize(mBottomTxtSize));
        mCenterTxt.setTextColor(mConfirmTxtColor);
        mCenterTxt.setGravity(Gravity.CENTER);
        mCenterTxt.setText("确定");
        mCenterTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Carries the user info to the proxy module on both the success and the failure
                // path.
                OemResultTemp oemResultTemp = new OemResultTemp<>();
                oemResultTemp.resultObj=mTdxV2JyUserInfo;
                //校验 密码
                if( mTdxV2JyUserInfo != null &&
                        mTdxV2JyUserInfo.GetJymm(mContext).equals(mMmEdit.getText().toString().trim())  )
                {
                    // The lock is cleared before closeDialog, so its IsTradeLock check sees the
                    // unlocked state and sends no cancel notification.
                    tdxProcessJy.getInstance().SetTradeLock(false);
                    tdxProcessJy.getInstance().InitLockJyTime();
                    if(mCreatorListener != null){
                        mCreatorListener.OnNotifyCreator("UnLockJySuc",
                                TdxFunctionUtil.getCallBackInfo(0, "", "OnTdxTradeLockOK"));
                    }

                    closeDialog();
                    tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(
                            mContext,
                            "KEY_UNLOCKJY",
                            "2",
                            null,
                            oemResultTemp,
                            null );
                }else{
                    // This may close the dialog and quit trading when the limit is reached. The
                    // field is still cleared and "3" reported afterwards.
                    processUnLockFail();

                    mMmEdit.setText("");
                    tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(
                            mContext,
                            "KEY_UNLOCKJY",
                            "3",
                            null,
                            oemResultTemp,
                            null );
                }
            }
        });
        mBottomLayout.addView(mCenterTxt, lp);
    }

    private void processUnLockFail() {
        // The limit is active only when the config value is positive. With 0 or less, failures are
        // unlimited and only a plain error toast is shown.
        if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYUNLOCKMAXNUM", 0) > 0){
            maxNum--;
            if(maxNum <= 0){
                Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(),"重试次数过多，请重新登录！",Toast.LENGTH_SHORT).show();
                // closeDialog runs while the lock is still set, so it sends UnLockJyCancel before
                // the session quits and the lock is cleared.
                closeDialog();
                tdxAppFuncs.getInstance().SetModuleActions("QuitTrade","",this);
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxOemActivity","");
                //解锁，退出登录
                tdxProcessJy.getInstance().SetTradeLock(false);
                tdxProcessJy.getInstance().InitLockJyTime();
            }else{
                Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(),"输入的密码有误，"+maxNum+"次后"
                        + "将退出交易",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(),"输入的密码有误",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public String GetCtrlStrById(int nId) {
        return super.GetCtrlStrById(nId);
    }

    @Override
    public View GetShowView() {
        // Returns the frame built by InitView. It is null until InitView has run.
        return mRealMainLayout;
    }

    public interface OnDialogDismissListener {
        void OnDismiss();
    }

    @Override
    public void onSendOper( String  key, String strKey, String content) {
        // Empty keys are ignored. Only the package-replaced key has an effect: it clears any typed
        // password.
        if (TextUtils.isEmpty(strKey))
            return;
        if(strKey.equals("OEMKEY_ACTIVITY_PACKAGE_REPLACED")){
            if(null != mMmEdit){
                mMmEdit.setText("");
            }
        }
    }

    public void setonDialogDismissClickListener(OnDialogDismissListener
                                                        listener) {
        mOnDialogDismissListener = listener;
    }

    //加虚拟的分割线
    public void addBorderView() {
        // One-unit-high divider scaled by the horizontal rate, coloured with the config divide
        // colour.
        LinearLayout.LayoutParams borderLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,(int)(1 * tdxAppFuncs.getInstance().GetHRate()));
        TextView borderView = new TextView(mContext);
        borderView.setBackgroundColor(mDivideColor);
        mLayout.addView(borderView,borderLayoutParam);
    }

    public float GetTdxSize(float contentSize){
        // Turns a pixel size into sp, which TextView.setTextSize(float) expects. For example, 42
        // px at a scaledDensity of 3 gives 14 sp.
        return ( contentSize/ mContext.getResources().getDisplayMetrics().scaledDensity * 1);
    }

    public void showDialog() {

        // The dialog is owned by the main activity and styled with the dialog_web style resource.
        mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(),
                tdxResourceUtil.getStyleId(mContext, "dialog_web"));
        mDialog.setContentView(InitView(mHandler, mContext));
        mDialog.setCanceledOnTouchOutside(false);
        // Back key and outside touches cannot dismiss it. Only the close icon, a correct password
        // or reaching the retry limit closes it.
        mDialog.setCancelable(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();
                //解除防截屏
                tdxAppFuncs.getInstance().setWindowSecure(false,tdxAppFuncs.getInstance().getMainActivity());
                // Sent before unregistering, so other subscribers to the key also get it when the
                // dialog goes away.
                tdxAppFuncs.getInstance().SendSubscribeNotification("OEMKEY_ACTIVITY_PACKAGE_REPLACED","");
                tdxAppFuncs.getInstance().UnRegisterSubscribeObj(V2LockJyDialog.this, "OEMKEY_ACTIVITY_PACKAGE_REPLACED");
            }
        });
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dialog has its own window, so FLAG_SECURE is set on it as well as on the main
        // activity.
        params.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        mDialog.show();
    }

    public void closeDialog() {
        //关闭键盘
        tdxAppFuncs.getInstance().HideSystemKeyboard(mMmEdit);
        // Needs mDialog from showDialog. Dismissing triggers the listener that removes capture
        // protection and the subscription.
        mDialog.dismiss();
        //仍处于锁定状态时通知取消解锁
        if(mCreatorListener != null){
            // A cancel is reported only while the trade lock is still set. After a successful
            // unlock nothing is sent here.
            boolean isLocked = tdxProcessJy.getInstance().IsTradeLock();
            if(isLocked){
                mCreatorListener.OnNotifyCreator("UnLockJyCancel",
                        TdxFunctionUtil.getCallBackInfo(-1, "", "OnTdxTradeLockQuit"));
            }
        }
    }

    @Override
    public int SetViewInfo(String action, JIXCommon jix) {
        return super.SetViewInfo( action,  jix);
    }
    @Override
    public int GetRegWebType() {
        return 2;
    }

}
