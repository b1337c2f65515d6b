package com.syvitix.tdxtappmodule;

/**
 * app.json iconModal 的一项: 图标名与点击打开的路径
 */
public class IconModal {
    public String icon;
    public String page_path;
}
