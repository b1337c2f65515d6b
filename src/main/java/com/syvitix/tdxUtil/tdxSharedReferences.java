/*
 * Reads and writes string, boolean and int values in one private preferences file. Every method
 * ignores or defaults a null key instead of passing it on.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储: 应用私有的 SharedPreferences "tdxSharedReferences"
 */
public class tdxSharedReferences {
    private static final String PREF_NAME = "tdxSharedReferences";

    private final SharedPreferences mPref;

    public tdxSharedReferences(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有的关键字返回空串
     */
    public String getStringValue(String szKey) {
        if (szKey == null)
            return "";
        // An absent key gives the "" default. Reading a key that was stored as another type throws
        // ClassCastException, as with every getter here.
        String szValue = mPref.getString(szKey, "");
        return szValue == null ? "" : szValue;
    }

    public void putValue(String szKey, String szValue) {
        if (szKey == null)
            return;
        // apply updates memory at once and writes to disk in the background; a null szValue
        // removes the key, as SharedPreferences defines.
        mPref.edit().putString(szKey, szValue).apply();
    }

    public void putValue(String szKey, boolean bValue) {
        if (szKey == null)
            return;
        mPref.edit().putBoolean(szKey, bValue).apply();
    }

    public void putValue(String szKey, int nValue) {
        if (szKey == null)
            return;
        mPref.edit().putInt(szKey, nValue).apply();
    }

    public boolean getBooleanValue(String szKey, boolean bDefault) {
        return szKey == null ? bDefault : mPref.getBoolean(szKey, bDefault);
    }

    public int getIntValue(String szKey, int nDefault) {
        return szKey == null ? nDefault : mPref.getInt(szKey, nDefault);
    }

    public void removeKey(String szKey) {
        if (szKey == null)
            return;
        mPref.edit().remove(szKey).apply();
    }

    public boolean containKey(String szKey) {
        // contains is true for a key of any stored type.
        return szKey != null && mPref.contains(szKey);
    }
}
