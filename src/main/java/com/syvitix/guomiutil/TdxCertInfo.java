package com.syvitix.guomiutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Certificate information as the SKF store gives it (JSON: KeyId, DevId, CN, SN, StartTime, EndTime).
 */
public class TdxCertInfo {
	private final JSONObject mJson;

	public TdxCertInfo(String szJson) throws JSONException {
		mJson = new JSONObject(szJson);
	}

	public String getKeyId() {
		return mJson.optString("KeyId");
	}

	public String getDevId() {
		return mJson.optString("DevId");
	}

	public String getCn() {
		return mJson.optString("CN");
	}

	public String getSn() {
		return mJson.optString("SN");
	}

	public String getStartTime() {
		return mJson.optString("StartTime");
	}

	public String getEnTime() {
		return mJson.optString("EndTime");
	}
}
