package com.syvitix.ZdyTextView;

/**
 * 尺寸换算
 */
public class DisplayUtil {
    /**
     * dp 换算为像素 (四舍五入), fDensity 为屏幕密度
     */
    public static int dip2px(int nDip, float fDensity) {
        return (int) (nDip * fDensity + 0.5f);
    }
}
