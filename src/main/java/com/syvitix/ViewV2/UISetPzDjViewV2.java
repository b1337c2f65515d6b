/*
 * Choice dialog for overlaying an index on a chart. The list starts with a "no overlay" row that
 * has an empty code, followed by the fixed indices except the one whose code equals the chart's
 * CODE. The current row is found by matching the code stored under DJZQ_<TYPE>. A click stores the
 * chosen code under that key and passes it to the listener.
 */
package com.syvitix.ViewV2;

import android.content.Context;

import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 品种叠加设置: 在分时图 (TYPE FST) 或K线图 (FXT) 上叠加一个指数, 或不叠加。
 * 参数 {TYPE, CODE, SETCODE} 为图上的证券 (它本身不在可选之列); 选定的代码按图类型存入设置 DJZQ_类型,
 * 关闭监听得到所选代码 (不叠加为空串)
 */
public class UISetPzDjViewV2 extends UISetChoiceViewV2 {
    // 可叠加的指数: 名称, 代码
    private static final String[][] DJ_LIST = {
            {"上证指数", "999999"}, {"深证成指", "399001"}, {"创业板指", "399006"}, {"沪深300", "000300"}};

    private final String mszType;
    /**
     * Name and code pairs; dialog row i is mItems.get(i), so the indices from GetCurItem and
     * OnClose refer to this list.
     */
    private final ArrayList<String[]> mItems = new ArrayList<>();
    private OnDialogCloseListener mOnDialogCloseListener = null;

    public UISetPzDjViewV2(Context context, JSONObject param, boolean bViewHp) {
        super(context, bViewHp);
        // Without a parameter the type is empty and the setting key becomes just "DJZQ_".
        mszType = param == null ? "" : param.optString("TYPE", "");
        String szCode = param == null ? "" : param.optString("CODE", "");
        mItems.add(new String[]{"不叠加", ""});
        for (String[] theDj : DJ_LIST) {
            // Only CODE is compared, not SETCODE; e.g. CODE 399001 drops that row and leaves four
            // rows including "no overlay".
            if (!theDj[1].equals(szCode))
                mItems.add(theDj);
        }
    }

    @Override
    protected String GetTitle() {
        return "品种叠加";
    }

    @Override
    protected String[] GetItems() {
        String[] theNames = new String[mItems.size()];
        for (int i = 0; i < theNames.length; i++)
            theNames[i] = mItems.get(i)[0];
        return theNames;
    }

    @Override
    protected int GetCurItem() {
        String szCur = new tdxSharedReferences(mContext).getStringValue("DJZQ_" + mszType);
        for (int i = 0; i < mItems.size(); i++) {
            // A missing setting counts as empty and matches the "no overlay" row. A stored code
            // that is not in the list, such as the chart's own code, falls back to row 0.
            if (mItems.get(i)[1].equals(szCur == null ? "" : szCur))
                return i;
        }
        return 0;
    }

    @Override
    protected void OnClose(int nChoice) {
        if (nChoice < 0)
            return;
        String szCode = mItems.get(nChoice)[1];
        new tdxSharedReferences(mContext).putValue("DJZQ_" + mszType, szCode);
        if (mOnDialogCloseListener != null)
            mOnDialogCloseListener.OnDialogClose(szCode);
    }

    public void SetOnDialogCloseListener(OnDialogCloseListener listener) {
        mOnDialogCloseListener = listener;
    }

    public interface OnDialogCloseListener {
        void OnDialogClose(String zqcode);
    }
}
