/*
 * Parameter list indexed by position. It keeps a type code and a string value in two parallel
 * lists that stay the same length.
 */
package com.syvitix.AndroidCore;

import java.util.ArrayList;

/**
 * 消息参数: 按序号存放的若干参数,每个参数带类型 (0 整数, 3 字符串)
 */
public class tdxParam {
    public static final int PARAM_INT = 0;
    public static final int PARAM_STRING = 3;

    private final ArrayList<Integer> mTypeList = new ArrayList<>();
    private final ArrayList<String> mParamList = new ArrayList<>();

    public tdxParam() {
    }

    public void setTdxParam(int nNo, int nType, String szParam) {
        // Any gap is padded with type 0 and a null value. For example, setTdxParam(2, 3, "x") on
        // an empty list gives size 3, with slots 0 and 1 null. A negative nNo skips the padding,
        // and ArrayList.set then throws.
        while (mParamList.size() <= nNo) {
            mTypeList.add(PARAM_INT);
            mParamList.add(null);
        }
        mTypeList.set(nNo, nType);
        mParamList.set(nNo, szParam);
    }

    public int getParamNum() {
        return mParamList.size();
    }

    public int getParamTypeByNo(int nNo) {
        // An out-of-range index returns -1 instead of throwing.
        if (nNo < 0 || nNo >= mTypeList.size())
            return -1;
        return mTypeList.get(nNo);
    }

    public String getParamByNo(int nNo) {
        if (nNo < 0 || nNo >= mParamList.size())
            return null;
        return mParamList.get(nNo);
    }
}
