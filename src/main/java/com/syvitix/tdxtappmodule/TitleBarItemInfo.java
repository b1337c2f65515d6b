package com.syvitix.tdxtappmodule;

/**
 * app.json titleBar 某组 list 的一项: 标题文字与页面路径
 */
public class TitleBarItemInfo {
    public String text;
    public String page_path;
    public String id;
}
