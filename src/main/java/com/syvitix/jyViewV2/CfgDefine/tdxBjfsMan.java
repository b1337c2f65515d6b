/*
 * Supplies the order price types, each a number with a description. Fixed lists are built fresh on
 * every call for each market and for 港股通. A further list comes from two comma-separated strings;
 * it is kept in mJyAbBjfsList and replaced on the next setJyAbBjfs.
 */
package com.syvitix.jyViewV2.CfgDefine;

import java.util.ArrayList;

/**
 * 委托报价方式: 限价 (0) 与各市场的市价方式; 科创板等按查询到的委托方式列表
 */
public class tdxBjfsMan {
    public static class tdxBjfs {
        public String mstrBjfsDes;
        public int mBjfsNo;

        public tdxBjfs(int nBjfsNo, String szBjfsDes) {
            mBjfsNo = nBjfsNo;
            mstrBjfsDes = szBjfsDes;
        }
    }

    private final tdxBjfs mDefTdxBjfs = new tdxBjfs(0, "限价委托");
    private final ArrayList<tdxBjfs> mJyAbBjfsList = new ArrayList<>();

    public tdxBjfs GetDefTdxBjfs() {
        return mDefTdxBjfs;
    }

    /**
     * 市场 nSetCode (1 上海, 0 深圳) 的报价方式
     */
    public ArrayList<tdxBjfs> GetAbBjfsList(int nSetCode) {
        ArrayList<tdxBjfs> theList = new ArrayList<>();
        // Every market list starts with the same limit-order instance that GetDefTdxBjfs returns.
        theList.add(mDefTdxBjfs);
        // Any code other than 1 gets the second list, not only 0.
        if (nSetCode == 1) {
            theList.add(new tdxBjfs(1, "最优五档即时成交剩余撤销"));
            theList.add(new tdxBjfs(2, "最优五档即时成交剩余转限价"));
        } else {
            theList.add(new tdxBjfs(3, "对手方最优价格"));
            theList.add(new tdxBjfs(4, "本方最优价格"));
            theList.add(new tdxBjfs(5, "即时成交剩余撤销"));
            theList.add(new tdxBjfs(6, "最优五档即时成交剩余撤销"));
            theList.add(new tdxBjfs(7, "全额成交或撤销"));
        }
        return theList;
    }

    /**
     * 港股通的报价方式
     */
    public ArrayList<tdxBjfs> GetGgtWtfs() {
        ArrayList<tdxBjfs> theList = new ArrayList<>();
        theList.add(new tdxBjfs(0, "增强限价盘"));
        theList.add(new tdxBjfs(1, "竞价限价盘"));
        return theList;
    }

    /**
     * 按证券信息的委托方式 (编号与说明, 逗号分隔) 设置列表
     */
    public void setJyAbBjfs(String szWtfs, String szWtfssm) {
        mJyAbBjfsList.clear();
        // Entries are paired by index. For example, "0, 1,x" with "A,B,C" gives (0,A) and (1,B);
        // "x" fails to parse and is skipped, and any extra entries on the longer side are dropped.
        String[] szNo = szWtfs == null ? new String[0] : szWtfs.split(",");
        String[] szDes = szWtfssm == null ? new String[0] : szWtfssm.split(",");
        for (int i = 0; i < szNo.length && i < szDes.length; i++) {
            try {
                mJyAbBjfsList.add(new tdxBjfs(Integer.parseInt(szNo[i].trim()), szDes[i].trim()));
            } catch (NumberFormatException e) {
            }
        }
    }

    public ArrayList<tdxBjfs> GetJyAbBjfsList() {
        // Returns the live list, which setJyAbBjfs clears and refills.
        return mJyAbBjfsList;
    }
}
