/*
 * Mutable holder of one guomi session's container handle, container name, PIN and account fields.
 * getSKFCreateParam packs them into JSON with uppercase keys and can merge extra entries in. The
 * handle is 0 until setHandleContainer is called.
 */
package com.syvitix.guomiutil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Account and certificate container of one guomi session: the container handle, its name, PIN and
 * the account fields sent as the SKF create / query parameters.
 */
public class TdxSKFInfo {
	private long mnHandleContainer = 0;
	private String mszContainerName = "";
	private String mszPin = "";
	private String mszAccID = "";
	/**
	 * The host type is text that defaults to "0", while the account type goes into the JSON as a
	 * number.
	 */
	private String mszHosttype = "0";
	private int mnAccType = 0;
	private String mszBranch = "";

	public long getHandleContainer() {
		return mnHandleContainer;
	}

	public void setHandleContainer(long nHandle) {
		mnHandleContainer = nHandle;
	}

	public String getContainerName() {
		return mszContainerName;
	}

	public void __SetContainerName(String szName) {
		// Null becomes ""; the other setters store null as given, and JSONObject.put with a null
		// value removes the key, so such a field is left out of the JSON.
		mszContainerName = szName == null ? "" : szName;
	}

	public String getPin() {
		return mszPin;
	}

	public void setPin(String szPin) {
		mszPin = szPin;
	}

	public void setAccID(String szAccID) {
		mszAccID = szAccID;
	}

	public void setHosttype(String szHosttype) {
		mszHosttype = szHosttype;
	}

	public void setAccType(int nAccType) {
		mnAccType = nAccType;
	}

	public void setBranch(String szBranch) {
		mszBranch = szBranch;
	}

	/** 证书创建/查询参数 (JSON) */
	public String getSKFCreateParam() throws JSONException {
		return getSKFCreateParam(null);
	}

	/** 同上, 再加入 other 中的各项 */
	public String getSKFCreateParam(JSONObject other) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("CONTAINERNAME", mszContainerName);
		json.put("ACCID", mszAccID);
		json.put("ACCTYPE", mnAccType);
		json.put("BRANCH", mszBranch);
		json.put("HOSTTYPE", mszHosttype);
		json.put("PIN", mszPin);
		// Extra entries are copied after the fixed fields, so a key such as "PIN" in other
		// replaces the value set above.
		if (other != null) {
			Iterator<String> keys = other.keys();
			while (keys.hasNext()) {
				String szKey = keys.next();
				json.put(szKey, other.get(szKey));
			}
		}
		return json.toString();
	}
}
