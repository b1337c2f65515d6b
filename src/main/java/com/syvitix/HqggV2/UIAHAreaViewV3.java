package com.syvitix.HqggV2;

/**
 * 个股界面的 A+H 比价区域。个股界面同一时间只显示一个特殊栏 (A+H 栏、期权栏等):
 * 其他区域显示特殊栏时经 ProcessShowSpecialBar 登记, A+H 栏据此让出
 */
public class UIAHAreaViewV3 {
    private static String mszSpecialBarStk = "";    // 显示特殊栏的证券 (市场:代码)
    private static String mszSpecialBar = "";       // 特殊栏类型 (如 QQBAR)

    public static void ProcessShowSpecialBar(int nSetcode, String szCode, String szBarType) {
        mszSpecialBarStk = nSetcode + ":" + (szCode == null ? "" : szCode);
        mszSpecialBar = (szBarType == null) ? "" : szBarType;
    }
}
