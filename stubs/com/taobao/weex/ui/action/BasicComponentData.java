package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex component creation data (com.taobao.weex.ui.action.BasicComponentData):
 * the ref, type, parent ref and attributes of a component.
 */
public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final Map<String, Object> mAttributes = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public Map<String, Object> getAttrs() {
        return mAttributes;
    }
}
