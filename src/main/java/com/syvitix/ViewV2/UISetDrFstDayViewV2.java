/*
 * Choice dialog for the number of days in the multi-day intraday chart. Row indices map to 2 to 5
 * days by adding MIN_DAY. The current row is read from the stored setting, and a click stores the
 * new count before notifying the listener.
 */
package com.syvitix.ViewV2;

import android.content.Context;

import com.syvitix.tdxUtil.tdxSharedReferences;

/**
 * 多日分时的天数设置 (2至5日): 选定的天数存入设置 DRFSTDAY, 然后通知关闭监听
 */
public class UISetDrFstDayViewV2 extends UISetChoiceViewV2 {
    public static final String KEY_DRFSTDAY = "DRFSTDAY";
    private static final int MIN_DAY = 2;
    private static final String[] DAY_NAMES = {"2日", "3日", "4日", "5日"};

    private OnDialogCloseListener mOnDialogCloseListener = null;

    public UISetDrFstDayViewV2(Context context, boolean bViewHp) {
        super(context, bViewHp);
    }

    @Override
    protected String GetTitle() {
        return "多日分时";
    }

    @Override
    protected String[] GetItems() {
        return DAY_NAMES;
    }

    @Override
    protected int GetCurItem() {
        // The stored count minus 2 gives the row, e.g. 4 days gives row 2. With no stored value
        // the default 2 selects row 0, and a value outside 2 to 5 matches no row.
        return new tdxSharedReferences(mContext).getIntValue(KEY_DRFSTDAY, MIN_DAY) - MIN_DAY;
    }

    @Override
    protected void OnClose(int nChoice) {
        // A close without a click (-1) neither saves nor notifies.
        if (nChoice < 0)
            return;
        new tdxSharedReferences(mContext).putValue(KEY_DRFSTDAY, nChoice + MIN_DAY);
        if (mOnDialogCloseListener != null)
            mOnDialogCloseListener.OnDialogClose();
    }

    public void SetOnDialogCloseListener(OnDialogCloseListener listener) {
        mOnDialogCloseListener = listener;
    }

    public interface OnDialogCloseListener {
        void OnDialogClose();
    }
}
