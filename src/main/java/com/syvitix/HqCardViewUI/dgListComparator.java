package com.syvitix.HqCardViewUI;

import java.util.Comparator;

/**
 * Local sort of a zone quote list. SetCurColNo picks the column: a new column starts descending,
 * the same column again turns ascending, and a third time back to the server order (nNo), as does
 * column 0. Cells without a number ("--") always go last; equal values keep the server order.
 */
public class dgListComparator implements Comparator<KKAllListViewBean> {

    private static final int SORT_NONE = 0;
    private static final int SORT_DOWN = 1;
    private static final int SORT_UP = 2;

    private int mCurColNo = 0;
    private int mSortType = SORT_NONE;

    public void SetCurColNo(int nColNo) {
        if (nColNo == 0) {
            mCurColNo = 0;
            mSortType = SORT_NONE;
        } else if (nColNo == mCurColNo) {
            mSortType = (mSortType + 1) % 3;
        } else {
            mCurColNo = nColNo;
            mSortType = SORT_DOWN;
        }
    }

    /**
     * 行的第 nColNo 列的文字
     */
    protected String ColValue(KKAllListViewBean theBean, int nColNo) {
        return theBean.GetColInfoByID2(nColNo).szColValue;
    }

    @Override
    public int compare(KKAllListViewBean o1, KKAllListViewBean o2) {
        if (mSortType != SORT_NONE) {
            double d1 = GetSortValue(ColValue(o1, mCurColNo));
            double d2 = GetSortValue(ColValue(o2, mCurColNo));
            boolean bNone1 = Double.isNaN(d1);
            boolean bNone2 = Double.isNaN(d2);
            if (bNone1 != bNone2) {
                return bNone1 ? 1 : -1;
            }
            if (!bNone1 && d1 != d2) {
                int nRet = Double.compare(d1, d2);
                return mSortType == SORT_DOWN ? -nRet : nRet;
            }
        }
        return Integer.compare(o1.getnNo(), o2.getnNo());
    }

    /**
     * Number of a cell text such as "12.5", "+1.20%", "3.46万" or "1.2亿"; NaN when it holds none.
     */
    static double GetSortValue(String szValue) {
        if (szValue == null) {
            return Double.NaN;
        }
        String szNum = szValue.trim().replace("%", "").replace("+", "");
        double dUnit = 1;
        if (szNum.endsWith("万亿") || szNum.endsWith("萬億")) {
            dUnit = 1e12;
            szNum = szNum.substring(0, szNum.length() - 2);
        } else if (szNum.endsWith("亿") || szNum.endsWith("億")) {
            dUnit = 1e8;
            szNum = szNum.substring(0, szNum.length() - 1);
        } else if (szNum.endsWith("万") || szNum.endsWith("萬")) {
            dUnit = 1e4;
            szNum = szNum.substring(0, szNum.length() - 1);
        }
        try {
            return Double.parseDouble(szNum) * dUnit;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
