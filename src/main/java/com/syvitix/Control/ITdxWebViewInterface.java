/*
 * Declares the listener through which a web view hands page calls (a function name, two parameters
 * and an option) to native code and gets back a marker string.
 */
package com.syvitix.Control;

import com.syvitix.AndroidCore.tdxModuleInterface;

/**
 * 网页控件的回调接口: 网页调用原生功能
 */
public interface ITdxWebViewInterface {
    interface tdxWebCallListener {
        /**
         * 处理了返回 "#ProcessED#", 否则返回空串
         */
        String onTdxWebCall(String szFunc, String szParam1, String szParam2, String szOption,
                            tdxModuleInterface.tdxModeuleWebCallListener listener);
    }
}
