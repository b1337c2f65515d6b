/*
 * Mutable holder that callees fill with results of whatever type applies.
 */
package com.syvitix.tdxOemInterface;

import org.json.JSONObject;

public class OemResultTemp<T> {
    public String resultString;
    public int resultInt;
    public Object resultObj;
    public JSONObject resultJson;
    public T Object;
}
