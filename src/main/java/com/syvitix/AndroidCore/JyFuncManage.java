/*
 * Loads a trading protocol class by reflection and forwards trading actions to it. The constructor
 * asks the OEMKEY_JYFUNCPROTOCOL module action for a class name, falls back to V2JyFuncProtocol,
 * builds the class through its Context constructor and calls InitView with the app handler.
 * ProcessJyAction and ProcessJyActionEx forward only when that succeeded. The static helpers
 * delegate to static members of JyFuncProtocol and need no instance.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 交易模块协议，支持交易自定义对接
 */
public class JyFuncManage {
    // 弹出登录框
    public final static String JYFUNCMANAGE_LOGINJY = "TM_LOGINJY";
    // 弹出锁定框
    public final static String JYFUNCMANAGE_LOCKJY = "TM_LOCKJY";
    // 弹出选择查询类型框
    public final static String JYFUNCMANAGE_DEFAULTCX = "TM_DEFAULTCX";
    // 打开查询
    public final static String JYFUNCMANAGE_OPENJYWEBVIEW = "TM_OPENJYWEBVIEW";
    // 点击底部按钮动作
    public static final int JYFUNCMANAGE_TCJY_NOACTION = 0;
    public static final int JYFUNCMANAGE_TCJY_GOTOHOMEPAGE = 1;


    public static boolean GetOpenJyFlag() {
        return JyFuncProtocol.GetOpenJyFlag();
    }

    public static void ResetOpenJyFlag() {
        JyFuncProtocol.ResetOpenJyFlag();
    }

    public static boolean GetJyDialogType() {
        return JyFuncProtocol.mbJyDialogType;
    }
    public static Integer GetFuncIdByName(String actionName)
    {
        return JyFuncProtocol.GetFuncIdByName(actionName);
    }

    /**
     * Stays null if any reflective step fails, which turns both Process methods into no-ops.
     */
    public JyFuncProtocol mJyFuncManProtocol;
    /**
     * The OEMKEY_JYFUNCPROTOCOL action may name a replacement class. Its result is used only when
     * non-empty, not #ProcessED# or #NoProcess#, and containing "com.syvitix". Otherwise the default
     * class is loaded.
     */
    public JyFuncManage(Context context) {
        // 交易自定义协议对接实现类的 包名.类名 由 OEMKEY_JYFUNCPROTOCOL 动作返回
        Class<?> cls=null;
        Constructor construct;
        String actionName = "OEMKEY_JYFUNCPROTOCOL";
        // 默认交易处理
        String className = "com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol";
        try {
            String retStr = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(context, actionName, "", null, null, null);
            // Example: "#NoProcess#" or "com.other.Impl" keeps the default, while
            // "com.syvitix.jy.MyProtocol" replaces it.
            if (!TextUtils.isEmpty(retStr) && !TextUtils.equals("#ProcessED#", retStr)&& !TextUtils.equals("#NoProcess#", retStr)
                    &&retStr.contains("com.syvitix")) {
                className = retStr; //替换成对应的类名字符串
            }
            // The class needs a public constructor taking only a Context, because getConstructor
            // finds public constructors only. It must also be a JyFuncProtocol because of the
            // cast.
            cls=Class.forName(className);
            construct = cls.getConstructor(Context.class);
            mJyFuncManProtocol = (JyFuncProtocol)construct.newInstance(context);
            mJyFuncManProtocol.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
        } catch (ClassNotFoundException e) {
            // Each failure is only printed; construction still completes, with mJyFuncManProtocol
            // left null.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理交易回调
     */
    public void ProcessJyAction(String action, String retvalue, Bundle bundleValue) {
        if (mJyFuncManProtocol != null) {
            mJyFuncManProtocol.ProcessJyAction(action, retvalue, bundleValue);
        }
    }

    /**
     * 处理交易回调
     */
    public void ProcessJyActionEx(String action, Bundle bundleValue, ITdxUIViewBase.tdxCreatorListener listener) {
        if (mJyFuncManProtocol != null) {
            mJyFuncManProtocol.ProcessJyActionEx(action, bundleValue, listener);
        }
    }
}
