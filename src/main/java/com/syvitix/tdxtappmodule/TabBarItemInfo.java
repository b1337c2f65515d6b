package com.syvitix.tdxtappmodule;

/**
 * app.json tabBar.list 的一项: 标签文字、页面路径 (如 titleBar://hq、local://a.html)、页面类型 (ToolBarViewModel.createFragment)
 */
public class TabBarItemInfo {
    public String text;
    public String page_path;
    public int type;
    public String id;
}
