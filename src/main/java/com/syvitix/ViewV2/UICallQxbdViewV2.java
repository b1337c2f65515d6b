/*
 * Turns the first callback parameter object into a list dialog. Its TITLE key becomes the heading,
 * with a default when the parameter or the key is absent, and every other key becomes a row "key:
 * value". No row is marked current, and clicking any row only closes the dialog.
 */
package com.syvitix.ViewV2;

import android.content.Context;

import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * K线区间统计 (FXTQXBD): 显示控件送来的区间数据, PARAM0 的每一项为一行 "名称: 值" (TITLE 为标题), 点任一行关闭
 */
public class UICallQxbdViewV2 extends UISetChoiceViewV2 {
    private final String mszTitle;
    private final ArrayList<String> mRows = new ArrayList<>();

    public UICallQxbdViewV2(Context context, JSONObject json) {
        super(context, false);
        JSONObject theParam = UtilFunc.getTdxCallBackMsgParam0(json);
        mszTitle = theParam == null ? "区间统计" : theParam.optString("TITLE", "区间统计");
        if (theParam != null) {
            // With a null parameter no rows are added, so the dialog shows only the title.
            for (Iterator<String> it = theParam.keys(); it.hasNext(); ) {
                String szKey = it.next();
                if (!szKey.equals("TITLE"))
                    mRows.add(szKey + ": " + theParam.optString(szKey));
            }
        }
    }

    public void ShowDialog() {
        // The dialog is built with the context given to the constructor.
        ShowDialog(mContext);
    }

    @Override
    protected String GetTitle() {
        return mszTitle;
    }

    @Override
    protected String[] GetItems() {
        return mRows.toArray(new String[0]);
    }

    @Override
    protected int GetCurItem() {
        // -1 matches no row, so every row is drawn in the normal text colour.
        return -1;
    }

    @Override
    protected void OnClose(int nChoice) {
    }
}
