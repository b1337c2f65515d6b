package com.syvitix.tdxtappmodule;

/**
 * app.json findModal 的一项: 搜索框提示文字与搜索页路径
 */
public class FindModalInfo {
    public String placeholder;
    public String page_path;
}
