package com.syvitix.ViewV2;

import android.widget.LinearLayout;

/**
 * 自定义列表 (V2) 的公共定义: 列表中可吊顶的单元 (如配置标签条) 实现 tdxZdyViewTopFloat
 */
public class tdxZdyListViewV2 {
    /**
     * 可吊顶的单元: 列表滚动到 ScollY 时调整单元的标题, 需要时移入吊顶布局 TopFloatLayout; bForce 为强制调整
     */
    public interface tdxZdyViewTopFloat {
        void AdjustTopZone(int ScollY, LinearLayout TopFloatLayout, boolean bForce);
    }
}
