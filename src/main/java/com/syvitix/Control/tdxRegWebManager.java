/*
 * Keeps, for each key, a list of subscribed objects paired with their callback parameter, and
 * sends operations to them.
 */
package com.syvitix.Control;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订阅管理: 关键字 -> 订阅对象及其回调参数
 */
public class tdxRegWebManager implements ITdxRegWebManagerInterface {
    private final HashMap<String, ArrayList<Object[]>> mRegList = new HashMap<>();

    @Override
    public boolean RegisterWeb(IRegWebInterface pRegWeb, String szKey, String szParam) {
        // An earlier entry for the same object and key is dropped first, so a repeated
        // registration replaces its parameter instead of adding a second entry.
        UnRegisterWeb(pRegWeb, szKey);
        ArrayList<Object[]> theList = mRegList.get(szKey);
        if (theList == null) {
            theList = new ArrayList<>();
            mRegList.put(szKey, theList);
        }
        theList.add(new Object[]{pRegWeb, szParam});
        return true;
    }

    @Override
    public boolean UnRegisterWeb(IRegWebInterface pRegWeb, String szKey) {
        ArrayList<Object[]> theList = mRegList.get(szKey);
        // Entries are matched by object identity, and the key's list stays in the map even when it
        // is emptied.
        return theList != null && theList.removeIf(item -> item[0] == pRegWeb);
    }

    /**
     * pRegWeb 为null时通知该关键字的全部订阅对象
     */
    @Override
    public boolean SendWebOper(IRegWebInterface pRegWeb, String szKey, String szParam) {
        ArrayList<Object[]> theList = mRegList.get(szKey);
        if (theList == null)
            return false;
        // The loop runs over a copy, so a subscriber may register or unregister during onSendOper
        // without disturbing it.
        for (Object[] item : new ArrayList<>(theList)) {
            // Each entry gets its own stored parameter as strCallBack and the key as strOperType.
            // True is returned whenever the key has a list, even if no entry matched.
            if (pRegWeb == null || item[0] == pRegWeb)
                ((IRegWebInterface) item[0]).onSendOper((String) item[1], szKey, szParam);
        }
        return true;
    }
}
