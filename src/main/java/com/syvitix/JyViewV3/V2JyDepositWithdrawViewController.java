/*
 * Drives a deposit/withdraw form. Request 908 loads the transfer banks into mYhList, and this
 * controller holds the selected bank, currency code, operation index and amount. Choices from the
 * currency, bank and operation dialogs update that state and the view's texts. onBtnOkClick checks
 * the amount and bank, locks the view and opens confirm box 8194, and request 900 then sends the
 * stored values. A successful 900 shows the serial number, clears the form and reloads the banks,
 * while any error is shown as a message.
 */
package com.syvitix.JyViewV3;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 存款/取款界面的控制器: 转账银行查询 (908), 存取款 (900),
 * 以及币种 (控件11), 银行 (控件4), 操作类别 (控件5) 的选择
 */
public class V2JyDepositWithdrawViewController extends V2JyViewCtroller {
    private static final int ID_COMMXZYH = 4;    //选择银行
    private static final int ID_COMMCZLB = 5;    //操作类别
    private static final int ID_COMMXZBZ = 11;   //币种
    private static final int CONFIRM_ID = 8194;  //确认框
    private static final String TAG_908 = "zzyhcx_908";
    private static final String TAG_900 = "cqk_900";
    private static final String[] CZLB_ITEMS = {"存款", "取款"};

    // 908 的一行: 银行代码, 名称, 银行账户, 币种, 可取金额
    private static class YhInfo {
        /**
         * All fields are kept as the answer's strings; mszBz is a currency code such as 0 or 2.
         */
        String mszYhdm, mszYhmc, mszYhzh, mszBz, mszKqje;
    }

    private final V2JyDepositWithdrawView mDepositView;
    private final List<YhInfo> mYhList = new ArrayList<>();
    private YhInfo mCurYh = null;
    private String mszCurBz = "2";   //界面缺省显示港币
    private int mnCzlb = 0;          //0 存款, 1 取款
    /**
     * The raw amount text read on submit, sent unchanged in request 900.
     */
    private String mszCzje = "";

    public V2JyDepositWithdrawViewController(Context context, V2JyBaseView view) {
        super(context, view);
        mDepositView = (V2JyDepositWithdrawView) view;
    }

    private static String GetBzName(String szBz) {
        // Only codes 0 and 2 have names; any other code is shown as is, e.g. code 1 shows as 1.
        if ("0".equals(szBz))
            return "人民币";
        if ("2".equals(szBz))
            return "港币";
        return szBz;
    }

    /**
     * 查询转账银行 (908): 每个银行一行
     */
    public void ReqZZYhCx_908() {
        SendJyReq("908", new JSONObject(), TAG_908, false);
    }

    /**
     * 存取款 (900): 银行代码, 币种, 0 存款 / 1 取款, 金额
     */
    public void ReqCQK_900() {
        JSONObject theParam = new JSONObject();
        try {
            // With no bank selected, an empty bank code is sent.
            theParam.put("1300", mCurYh == null ? "" : mCurYh.mszYhdm);
            theParam.put("132", mszCurBz);
            // The operation is sent as its index text, 0 or 1.
            theParam.put("1310", String.valueOf(mnCzlb));
            theParam.put("1311", mszCzje);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendJyReq("900", theParam, TAG_900, true);
    }

    /**
     * 提交: 检查金额与银行后弹出确认框 (8194), 确认后界面调用 ReqCQK_900
     */
    public void onBtnOkClick(int nPdYhZZqSrCw) {
        mszCzje = mDepositView.getCzjeText();
        double dCzje;
        try {
            // Text that does not parse counts as 0, so "abc", "0.00" and "-5" are all refused with
            // the amount message.
            dCzje = Double.parseDouble(mszCzje);
        } catch (NumberFormatException e) {
            dCzje = 0;
        }
        if (dCzje <= 0) {
            mDepositView.ToastTs("请输入正确的金额");
            return;
        }
        // The amount is checked before the bank, so an empty form reports the amount first.
        if (mCurYh == null) {
            mDepositView.ToastTs("请选择银行");
            return;
        }
        // Example: withdrawing 100 with currency 2 lists 取款, 港币, the bank name and account, and
        // 100.
        String szText = "操作类别: " + CZLB_ITEMS[mnCzlb] + "\r\n币        种: " + GetBzName(mszCurBz)
                + "\r\n银        行: " + mCurYh.mszYhmc + "\r\n银行账户: " + mCurYh.mszYhzh + "\r\n操作金额: " + mszCzje;
        // The view is locked before the confirm box opens; OnJyErr sends FLAG_RECEWT to the view
        // when the failed request has bWt set.
        mDepositView.SetLockJy(true);
        mDepositView.tdxMessageBox(CONFIRM_ID, "请确认以下信息", szText, "确认", "取消");
    }

    @Override
    protected void OnJyAns(String szTag, JIXCommon theJIXComm) {
        if (TAG_908.equals(szTag)) {
            // Each 908 answer rebuilds the bank list from scratch.
            mYhList.clear();
            for (int i = 1; i <= theJIXComm.GetTotalReturn(); i++) {
                theJIXComm.MoveToLine(i);
                YhInfo theYh = new YhInfo();
                theYh.mszYhdm = theJIXComm.GetItemValueFromID(1300);
                theYh.mszYhmc = theJIXComm.GetItemValueFromID(1301);
                theYh.mszYhzh = theJIXComm.GetItemValueFromID(1302);
                theYh.mszBz = theJIXComm.GetItemValueFromID(132);
                theYh.mszKqje = theJIXComm.GetItemValueFromID(301);
                mYhList.add(theYh);
            }
            // 保留原来选中的银行 (如有), 否则取当前币种的第一个银行, 再否则第一个
            YhInfo theSel = null;
            for (YhInfo theYh : mYhList) {
                // The previous bank counts as the same only when both bank code and currency
                // match; that match wins and ends the search.
                if (mCurYh != null && theYh.mszYhdm.equals(mCurYh.mszYhdm) && theYh.mszBz.equals(mCurYh.mszBz)) {
                    theSel = theYh;
                    break;
                }
                // Otherwise the first bank in the current currency is remembered, and the loop
                // goes on in case the previous bank comes later. For banks [A/0, B/2, C/2] with
                // currency 2: a previous C/2 gives C, no previous bank gives B, and with currency
                // 1 the fallback below gives A.
                if (theSel == null && theYh.mszBz.equals(mszCurBz))
                    theSel = theYh;
            }
            if (theSel == null && !mYhList.isEmpty())
                theSel = mYhList.get(0);
            // SetCurYh also moves mszCurBz to the chosen bank's currency, so the currency text set
            // next matches it.
            SetCurYh(theSel);
            // An empty list leaves mCurYh null and the texts untouched.
            if (theSel != null)
                mDepositView.setBzText(GetBzName(mszCurBz));
        } else if (TAG_900.equals(szTag)) {
            // The serial number is read from the first answer line only.
            theJIXComm.MoveToFirst();
            mDepositView.tdxMessageBox(CZLB_ITEMS[mnCzlb] + "成功, 流水号: " + theJIXComm.GetItemValueFromID(146));
            mDepositView.CleanCtrl();
            // Reloading the banks keeps the same bank selected if it is still listed.
            ReqZZYhCx_908();
        }
    }

    /**
     * 主站返回错误: 显示其信息, 存取款请求还要解除界面的锁定
     */
    @Override
    protected void OnJyErr(String szTag, String szErrMsg, boolean bWt) {
        mDepositView.tdxMessageBox(szErrMsg);
        if (bWt)
            mDepositView.SetViewInfo("FLAG_RECEWT", new JIXCommon(""));
    }

    // 设置选中的银行: 币种, 银行, 银行账户, 可取金额
    private void SetCurYh(YhInfo theYh) {
        mCurYh = theYh;
        // Null clears the selection but leaves the currency and bank texts as they were.
        if (theYh == null)
            return;
        mszCurBz = theYh.mszBz;
        mDepositView.setBankText(theYh.mszYhmc);
        mDepositView.setBankAccountText(theYh.mszYhzh);
        mDepositView.setKqjeText(theYh.mszKqje);
    }

    @Override
    public String GetViewStringInfo(int nInfoID) {
        if (nInfoID == V2JyDepositWithdrawView.GET_STR_XZBZ)
            return GetBzName(mszCurBz);
        return super.GetViewStringInfo(nInfoID);
    }

    @Override
    public void onViewClick(View view) {
        final List<String> szItems = new ArrayList<>();
        final List<YhInfo> theYhs = new ArrayList<>();
        String szTitle;
        switch (view.getId()) {
            case ID_COMMXZBZ:
                szTitle = "选择币种";
                for (YhInfo theYh : mYhList) {
                    // Currencies come from the bank list, in list order and without repeats.
                    if (!szItems.contains(theYh.mszBz))
                        szItems.add(theYh.mszBz);
                }
                break;
            case ID_COMMXZYH:
                szTitle = "选择银行";
                for (YhInfo theYh : mYhList) {
                    // theYhs is built in step with szItems, so the dialog index picks the matching
                    // bank.
                    if (theYh.mszBz.equals(mszCurBz)) {
                        theYhs.add(theYh);
                        szItems.add(theYh.mszYhmc);
                    }
                }
                break;
            case ID_COMMCZLB:
                szTitle = "操作类别";
                for (String szItem : CZLB_ITEMS)
                    szItems.add(szItem);
                break;
            default:
                return;
        }
        // No dialog opens when there is nothing to pick, e.g. the currency or bank dialog before
        // any 908 answer.
        if (szItems.isEmpty())
            return;
        final int nId = view.getId();
        String[] szShow = new String[szItems.size()];
        for (int i = 0; i < szShow.length; i++)
            szShow[i] = nId == ID_COMMXZBZ ? GetBzName(szItems.get(i)) : szItems.get(i);
        new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity()).setTitle(szTitle)
                .setItems(szShow, (dialog, which) -> OnSelItem(nId, szItems.get(which), theYhs.isEmpty() ? null : theYhs.get(which)))
                .show();
    }

    // 选择框选中一项
    private void OnSelItem(int nId, String szItem, YhInfo theYh) {
        if (nId == ID_COMMXZBZ) {
            // Picking the current currency again changes nothing, but the view is still notified.
            if (!szItem.equals(mszCurBz)) {
                mszCurBz = szItem;
                // The first bank with the new currency becomes the current one.
                for (YhInfo theInfo : mYhList) {
                    if (theInfo.mszBz.equals(szItem)) {
                        SetCurYh(theInfo);
                        break;
                    }
                }
            }
            mDepositView.onNotify(V2JyDepositWithdrawView.JAMSG_SETBZ, null, 0L);
        } else if (nId == ID_COMMXZYH) {
            SetCurYh(theYh);
        } else {
            // Any item other than 取款 counts as a deposit.
            mnCzlb = szItem.equals(CZLB_ITEMS[1]) ? 1 : 0;
            mDepositView.setCzlbText(szItem);
            // The available amount is shown only for a withdrawal and is refreshed from the
            // current bank.
            mDepositView.setKqjeViewVisiblity(mnCzlb == 1 ? View.VISIBLE : View.GONE);
            if (mnCzlb == 1 && mCurYh != null)
                mDepositView.setKqjeText(mCurYh.mszKqje);
        }
    }
}
