package com.syvitix.HqCardViewUI;

/**
 * Local sort of the kk list (UIKkDgView): the zone list's sort (dgListComparator) over the kk
 * columns (1 涨跌幅 .. 5 流通市值, as KKAllListViewBean.GetColInfoByID).
 */
public class KkComparator extends dgListComparator {
    @Override
    protected String ColValue(KKAllListViewBean theBean, int nColNo) {
        return theBean.GetColInfoByID(nColNo).szColValue;
    }
}
