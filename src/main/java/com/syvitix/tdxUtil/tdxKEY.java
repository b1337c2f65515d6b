package com.syvitix.tdxUtil;

/**
 * 客户端操作的统计键
 */
public class tdxKEY {
    public static final int KEY_XWTJ_CMD = 1;   // 行为统计: 功能命令
}
