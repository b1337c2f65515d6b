package com.syvitix.tdxguomi;

import com.syvitix.guomiutil.TdxSKFInfo;

/**
 * Holds the one shared SKF account info the certificate helper works on.
 */
public class TdxDemoUtil {
	private static final TdxSKFInfo mSkfInfo = new TdxSKFInfo();

	public static TdxSKFInfo getSkfInfoDemo() {
		return mSkfInfo;
	}
}
