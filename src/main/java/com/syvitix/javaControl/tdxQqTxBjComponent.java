/*
 * Weex component that adds nothing to TdxHqCtrlComponent except setting mHqCtrlType to "QQTXBJ"
 * once the base constructor has run.
 */
package com.syvitix.javaControl;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class tdxQqTxBjComponent extends TdxHqCtrlComponent{

    public tdxQqTxBjComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mHqCtrlType = "QQTXBJ";
    }

}
