/*
 * Builds a back button, a numeric code field and a result list. Every edit clears the results, and
 * once the text reaches the required length it sends request 178 on the trade session. Each answer
 * row becomes a tappable line that passes market, code and name to the listener. A non-zero return
 * number or the exception callback adds the error text as a line instead. ResetLscxInfo,
 * ResetCxInfo and ShowEditKeyBoard act on views made by InitView, so they do nothing before it
 * runs.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.V2JyViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

/**
 * 买入代码查询: 输入6位代码 (港股通业务为5位港股代码) 后在交易会话上查证券 (178), 每个市场一行, 点击选中
 */
public class JyUISearchGgView extends JySearchGgBaseView {
    private static final int GPDM_LEN = 6;
    private static final int GGDM_LEN = 5;
    private EditText mEditCode = null;
    private LinearLayout mResultLayout = null;

    public JyUISearchGgView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(0xFFFFFFFF);
        LinearLayout theTopLayout = new LinearLayout(context);
        Button theBackBtn = new Button(context);
        theBackBtn.setText("返回");
        theBackBtn.setOnClickListener(v -> {
            if (mSelGgListener != null)
                mSelGgListener.onBackBtn();
        });
        theTopLayout.addView(theBackBtn);
        mEditCode = new EditText(context);
        mEditCode.setHint("请输入股票代码");
        mEditCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first drops the results for the previous text, even when the new text
                // triggers no query.
                ResetCxInfo();
                // 港股通业务 (沪港通, 深港通, 港股通买卖) 查5位港股代码, 其他查6位代码
                boolean bGgt = mszRzrqFlag != null && mszRzrqFlag.matches("TM_(GGT|ASGT|GHGT)M[RC]");
                // Only an exact length sends a query. With flag TM_GGTMR, typing 00700 queries at
                // 5 digits; with TM_RZMR a 5-digit input waits for the sixth digit, and longer
                // text sends nothing.
                if (s.length() == (bGgt ? GGDM_LEN : GPDM_LEN))
                    QueryCode(s.toString());
            }
        });
        theTopLayout.addView(mEditCode, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        theLayout.addView(theTopLayout);
        mResultLayout = new LinearLayout(context);
        mResultLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.addView(mResultLayout);
        SetShowView(theLayout);
        return theLayout;
    }

    private void QueryCode(final String szCode) {
        // The request is a JSON array with one object that holds the code under field 140, e.g.
        // 600000 gives [{"140":"600000"}].
        String szReq = "[{\"140\":\"" + szCode + "\"}]";
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(V2JyViewCtroller.JY_SESSION, "TradeServ.178", szReq, "",
                new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String szAns) {
                        JIXCommon theJIXComm = new JIXCommon(szAns);
                        // A non-zero return number goes through the exception path, so its message
                        // shows in the result list.
                        if (theJIXComm.GetReturnNo() != 0) {
                            exception(theJIXComm.GetReturnNo(), theJIXComm.GetErrmsg());
                            return;
                        }
                        // Answer rows are 1-based, from MoveToLine(1) to
                        // MoveToLine(GetTotalReturn()), and each adds one line.
                        for (int i = 1; i <= theJIXComm.GetTotalReturn(); i++) {
                            theJIXComm.MoveToLine(i);
                            AddResult(theJIXComm.GetItemLongValueFromID(100), theJIXComm.GetItemValueFromID(140),
                                    theJIXComm.GetItemValueFromID(141));
                        }
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        TextView theText = new TextView(mContext);
                        theText.setText(szErrMsg);
                        mResultLayout.addView(theText);
                    }
                });
    }

    private void AddResult(final int nSetCode, final String szCode, final String szName) {
        TextView theText = new TextView(mContext);
        // Market 1 shows 上海, 0 shows 深圳, and any other value shows 香港.
        theText.setText(szName + "  " + szCode + "  " + (nSetCode == 1 ? "上海" : nSetCode == 0 ? "深圳" : "香港"));
        theText.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        theText.setPadding(0, 20, 0, 20);
        theText.setOnClickListener(v -> {
            // The market value is passed as nIndex, and the boolean result is not used here.
            if (mSelGgListener != null)
                mSelGgListener.onSelGg(nSetCode, szCode, szName);
        });
        mResultLayout.addView(theText);
    }

    @Override
    public void ResetLscxInfo() {
        // These null checks let the reset calls run harmlessly before InitView creates the views.
        if (mEditCode != null)
            mEditCode.setText("");
        ResetCxInfo();
    }

    @Override
    public void ResetCxInfo() {
        if (mResultLayout != null)
            mResultLayout.removeAllViews();
    }

    @Override
    public void ShowEditKeyBoard() {
        if (mEditCode != null)
            tdxAppFuncs.getInstance().GetTdxKeyBoard().ShowKey(mEditCode);
    }
}
