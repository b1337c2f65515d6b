package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK engine (com.taobao.weex.WXSDKEngine): keeps the init config, the custom
 * options and the registered modules and components; no JS runtime runs.
 */
public class WXSDKEngine {
    private static final Map<String, String> mCustomOptions = new HashMap<>();
    private static final Map<String, Class<? extends WXModule>> mModules = new LinkedHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> mComponents = new LinkedHashMap<>();
    private static Application mApplication;
    private static InitConfig mConfig;

    public static void addCustomOptions(String key, String value) {
        mCustomOptions.put(key, value);
    }

    /**
     * Only stores the application and config, unlike the Weex SDK, whose initialize also sets up
     * its environment and starts the JS framework.
     */
    public static void initialize(Application application, InitConfig config) {
        mApplication = application;
        mConfig = config;
    }

    public static boolean isInitialized() {
        return mApplication != null;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null)
            throw new WXException("registerModule: empty name or class");
        mModules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || type.isEmpty() || componentClass == null)
            throw new WXException("registerComponent: empty type or class");
        mComponents.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String moduleName) {
        return mModules.get(moduleName);
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return mComponents.get(type);
    }

    // 重新加载页面: 无JS运行时, 不处理
    public static void reload() {
    }

}
