package com.syvitix.tdxtappmodule;

import java.util.List;

/**
 * app.json navBar 的一组导航: 样式与各项 (项同标题栏项)
 */
public class NavProType {
    public int type;
    public List<TitleBarItemInfo> list;
}
