package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An input box with a - button on its left and a + button on its right (the price and quantity
 * boxes of the order screens). Not a view itself: GetLayoutView gives the row to add to a layout.
 * The buttons step a quantity by whole steps (SetAdjustType 1) or a price by one unit of its last
 * decimal (SetAdjustType 2), never below 0. The owner hears of every text change (1342177419),
 * of each button press (1342177473) and of the keyboard's enter key (1342177410).
 */
public class tdxAdjustEdit {

    public static final int ADJUST_INT = 1;    //数量
    public static final int ADJUST_PRICE = 2;  //价格

    private UIViewBase mOwner;
    private LinearLayout mLayout;
    private tdxEditText mEdit;
    private Button mBtnDown;
    private Button mBtnUp;
    private Drawable mEditBkg = null;

    private int mnStyle = 0;
    private boolean mbCtorFlag = false;
    private int mnAdjustType = ADJUST_INT;
    private int mnIntStep = 100;     //一手
    private int mnFloatWs = 2;       //价格小数位
    private BigDecimal mFloatStep = null;
    private int mnTdxType = 0;
    private int mnKeyBoardType = 0;
    private boolean mbShowKeyBoard = false;
    private String mszEnterChar = "";
    private boolean mbAdjustDelayed = false;
    private boolean mbCheckBtnChange = false;
    private boolean mbTextMessage = false;

    private String mszError = null;
    private int mnErrorType = -1;
    private boolean mbFocusShowError = false;
    private Drawable mErrorBkg = null;
    private Drawable mErrorBkgAbove = null;
    private int mnErrorPadH = 0;
    private int mnErrorPadTop = 0;
    private int mnErrorPadBottom = 0;

    public tdxAdjustEdit(Context context, UIViewBase owner, Handler handler) {
        this(context, owner, handler, 0, 0, false);
    }

    public tdxAdjustEdit(Context context, UIViewBase owner, Handler handler, int nStyle) {
        this(context, owner, handler, nStyle, 0, false);
    }

    /**
     * nStyle: the box's style number, kept for the owner; nHeight: the row height in pixels, the
     * buttons are square of that side (0: buttons 40 reference units wide); bFlag is kept.
     */
    public tdxAdjustEdit(Context context, UIViewBase owner, Handler handler,
                         int nStyle, int nHeight, boolean bFlag) {
        mOwner = owner;
        mnStyle = nStyle;
        mbCtorFlag = bFlag;

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        mEdit = new tdxEditText(context);
        mEdit.setSingleLine(true);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdit.setPadding(0, 0, 0, 0);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SendNotify(1342177419, s.toString(), null);
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 实体回车键按下和抬起各来一次, 只取按下
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    SendNotify(1342177410, null, null);
                }
                return true;
            }
        });
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ShowError();
            }
        });

        mBtnDown = new Button(context);
        mBtnDown.setText("-");
        mBtnDown.setPadding(0, 0, 0, 0);
        mBtnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adjust(false);
            }
        });
        mBtnUp = new Button(context);
        mBtnUp.setText("+");
        mBtnUp.setPadding(0, 0, 0, 0);
        mBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adjust(true);
            }
        });

        int nBtnWidth = nHeight > 0 ? nHeight : (int) (40 * tdxAppFuncs.getInstance().GetHRate());
        mLayout.addView(mBtnDown, new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mLayout.addView(mEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mLayout.addView(mBtnUp, new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public LinearLayout GetLayoutView() {
        return mLayout;
    }

    public EditText GetEditText() {
        return mEdit;
    }

    /**
     * 1 数量 (± SetIntStep), 2 价格 (± one unit of the SetFloatWs-th decimal)
     */
    public void SetAdjustType(int nType) {
        mnAdjustType = nType;
        if (nType == ADJUST_PRICE) {
            mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void SetIntStep(int nStep) {
        mnIntStep = nStep;
    }

    public void SetFloatWs(int nWs) {
        mnFloatWs = nWs;
    }

    /**
     * 价格步长 (如港股按价位的 0.01, 0.05); 0 为按小数位
     */
    public void SetFloatStep(Float fStep) {
        mFloatStep = fStep == null || fStep <= 0 ? null : new BigDecimal(String.valueOf(fStep));
    }

    /**
     * 按钮步长文字: 价格框为价格步长, 数量框为整数步长
     */
    public void SetAdjustButtonData(String szStep) {
        if (mnAdjustType == ADJUST_PRICE)
            SetFloatStep(tdxTransfersDataTypeUtil.GetParseFloat(szStep));
        else
            mnIntStep = tdxTransfersDataTypeUtil.GetParseInt(szStep, mnIntStep);
    }

    /**
     * 港股价格: 三位小数 (步长由 SetFloatStep 按价位给出)
     */
    public void SetUseGgMode(boolean bGgMode) {
        if (bGgMode)
            mnFloatWs = 3;
    }

    // ± 按钮: 数量按步长, 价格按最小价位, 不小于0
    private void Adjust(boolean bUp) {
        String szText = mEdit.getText().toString().trim();
        String szNew;
        if (mnAdjustType == ADJUST_PRICE) {
            BigDecimal fValue;
            try {
                fValue = new BigDecimal(szText);
            } catch (NumberFormatException e) {
                fValue = BigDecimal.ZERO;
            }
            BigDecimal fStep = mFloatStep != null ? mFloatStep : BigDecimal.ONE.movePointLeft(mnFloatWs);
            fValue = bUp ? fValue.add(fStep) : fValue.subtract(fStep);
            if (fValue.signum() < 0) {
                fValue = BigDecimal.ZERO;
            }
            szNew = fValue.setScale(mnFloatWs, RoundingMode.HALF_UP).toPlainString();
        } else {
            long nValue;
            try {
                nValue = Long.parseLong(szText);
            } catch (NumberFormatException e) {
                nValue = 0;
            }
            nValue = bUp ? nValue + mnIntStep : nValue - mnIntStep;
            if (nValue < 0) {
                nValue = 0;
            }
            szNew = String.valueOf(nValue);
        }
        mEdit.setText(szNew);
        mEdit.setSelection(mEdit.getText().length());
        SendNotify(1342177473, szNew, bUp ? "2" : "1");
    }

    // 通知宿主界面: 参数0 编辑框ID, 参数1 文字, 参数2 按钮 (1 -, 2 +)
    private void SendNotify(int nMsgID, String szText, String szBtn) {
        if (mOwner == null) {
            return;
        }
        tdxParam param = new tdxParam();
        param.setTdxParam(0, tdxParam.PARAM_STRING, String.valueOf(mEdit.getId()));
        if (szText != null) {
            param.setTdxParam(1, tdxParam.PARAM_STRING, szText);
        }
        if (szBtn != null) {
            param.setTdxParam(2, tdxParam.PARAM_STRING, szBtn);
        }
        mOwner.onNotify(nMsgID, param, 0);
    }

    public void setText(String szText) {
        mEdit.setText(szText);
    }

    public Editable getText() {
        return mEdit.getText();
    }

    public void setHint(String szHint) {
        mEdit.setHint(szHint);
    }

    public void setId(int nID) {
        mEdit.setId(nID);
    }

    public void setGravity(int nGravity) {
        mEdit.setGravity(nGravity);
    }

    public void setTextSize(float fSize) {
        mEdit.setTextSize(fSize);
    }

    public void SetEditTextColor(int nColor) {
        mEdit.setTextColor(nColor);
    }

    public void setHighlightColor(int nColor) {
        mEdit.setHighlightColor(nColor);
    }

    public void SetTdxType(int nType) {
        mnTdxType = nType;
    }

    public void reqViewFoucs() {
        mEdit.requestFocus();
    }

    /**
     * Enables or disables the box and both buttons.
     */
    public boolean IsAdjustEditEnable() {
        return mEdit.isEnabled();
    }

    public void setCursorVisible(boolean bVisible) {
        mEdit.setCursorVisible(bVisible);
    }

    public void SetEnableCtrl(boolean bEnable) {
        mEdit.setEnabled(bEnable);
        mBtnDown.setEnabled(bEnable);
        mBtnUp.setEnabled(bEnable);
    }

    /**
     * false: the text cannot be typed into (the box takes no focus), the buttons still step it;
     * true: it can be typed into again. The order screens pair true with SetEnableCtrl(true)
     * (limit price, editable) and false with SetEnableCtrl(false) (market price, locked).
     */
    public void SetProhibitEdit(boolean bCanEdit) {
        mEdit.setFocusable(bCanEdit);
        mEdit.setFocusableInTouchMode(bCanEdit);
    }

    public void ShowKeyBoard(boolean bShow) {
        mbShowKeyBoard = bShow;
    }

    public void SetCurShowKeyBoardType(int nType) {
        mnKeyBoardType = nType;
    }

    /**
     * Caption of the keyboard's enter key (e.g. "普通\n买入").
     */
    public void SetCurShowKeyBoardEnterChar(String szEnter) {
        mszEnterChar = szEnter;
        mEdit.setImeActionLabel(szEnter, EditorInfo.IME_ACTION_DONE);
    }

    public void SetAdjustEditTextDelayed(boolean bDelayed) {
        mbAdjustDelayed = bDelayed;
    }

    public void SetCheckButtonChangeData(boolean bCheck) {
        mbCheckBtnChange = bCheck;
    }

    public void setTextMessageFlag(boolean bFlag) {
        mbTextMessage = bFlag;
    }

    /**
     * Pictures by resource name for the + button, the - button and the box itself.
     */
    public void ResetUpPic(String szNormal, String szPress) {
        mBtnUp.setBackground(tdxButton.GetStateDrawable(szNormal, szPress));
    }

    public void ResetDownPic(String szNormal, String szPress) {
        mBtnDown.setBackground(tdxButton.GetStateDrawable(szNormal, szPress));
    }

    public void ResetEditPic(String szNormal, String szPress) {
        mEditBkg = tdxButton.GetStateDrawable(szNormal, szPress);
        mEdit.setBackground(mEditBkg);
    }

    /**
     * Puts back the box picture of ResetEditPic (after the owner changed the background).
     */
    public void SetEditDefaultBackground() {
        mEdit.setBackground(mEditBkg);
    }

    /**
     * szError is shown as the box's error while set; null clears it.
     */
    public void SetErrorEditText(String szError, int nType) {
        mszError = szError;
        mnErrorType = nType;
        ShowError();
    }

    /**
     * true: the error shows only while the box has the focus.
     */
    public void SetFocusShowErrorFlag(boolean bFlag) {
        mbFocusShowError = bFlag;
        ShowError();
    }

    public void SetErrorBackground(Drawable bkg) {
        mErrorBkg = bkg;
    }

    public void SetErrorBackgroundAbove(Drawable bkg) {
        mErrorBkgAbove = bkg;
    }

    public void SetShowErrorPadding(int nHPadding, int nTopPadding, int nBottomPadding) {
        mnErrorPadH = nHPadding;
        mnErrorPadTop = nTopPadding;
        mnErrorPadBottom = nBottomPadding;
    }

    private void ShowError() {
        if (mszError == null || (mbFocusShowError && !mEdit.hasFocus())) {
            mEdit.setError(null);
        } else {
            mEdit.setError(mszError);
        }
    }
}
