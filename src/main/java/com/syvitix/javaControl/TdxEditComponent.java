/*
 * Weex component whose native host view is a plain single-line EditText; the constructor only
 * passes its arguments to WXComponent.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex 输入框组件 (tdxEditTextV2): 宿主视图为原生单行输入框
 */
public class TdxEditComponent extends WXComponent<EditText> {
    public TdxEditComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        EditText theEdit = new EditText(context);
        // With single-line set, the text stays on one line and the enter key inserts no line
        // break.
        theEdit.setSingleLine(true);
        return theEdit;
    }
}
