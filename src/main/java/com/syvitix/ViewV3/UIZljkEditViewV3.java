package com.syvitix.ViewV3;

/**
 * 主力监控 (异动) 编辑界面; 这里只有监控类型名称表
 */
public class UIZljkEditViewV3 {
    /**
     * 监控类型名称, 下标为类型ID (syscfg/zljkset.json 的 IDs); 0 不用
     */
    public static String[] g_DeepWarnMoreTypeStr = {"", "快速拉升", "快速下跌", "封涨停板", "封跌停板",
            "大笔买入", "大笔卖出", "放量", "高换手"};
}
