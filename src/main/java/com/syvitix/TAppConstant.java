/*
 * Collects shared string keys and int codes for the tap page framework: app.json section and
 * toolbar item names, path schemes, page option keys, web notification names, style codes,
 * lifecycle events and fragment container types. All fields are implicitly public static final
 * compile-time constants. Their values are therefore inlined into callers, and any change needs
 * every user recompiled.
 */
package com.syvitix;

public interface TAppConstant {

    /**
     * Equals APP_PATH_TAP joined with APP_STR_SPLIT, that is "tap" + "://".
     */
    String TAP_PATH = "tap://";

    /**
     * app.json 标识
     */
    String APP_TOOL_BAR = "toolBar";
    String APP_TAB_BAR = "tabBar";
    String APP_TITLE_BAR = "titleBar";
    String APP_NAV_BAR = "navBar";
    String APP_COLOR_MODAL = "colorModal";
    String APP_ICON_MODAL = "iconModal";
    String APP_FIND_MODAL = "findModal";
    String APP_PAGES = "pages";
    String APP_LIST = "list";
    String APP_PAGE_PATH = "page_path";
    String APP_TOOL_LEFT = "left";
    String APP_TOOL_RIGHT = "right";
    String APP_TOOL_CENTER = "center";
    String APP_TOOL_WENDA = "Wenda";
    String APP_TOOL_MORE = "More";
    String APP_TOOL_FIND_BOX = "FindBox";
    String APP_TOOL_YUYIN = "YuYin";
    String APP_TOOL_BACK = "Back";
    String APP_TOOL_CLOSE = "Close";
    String APP_TOOL_SKIN = "Skin";
    String APP_TOOL_FRAME = "frame";
    String APP_STR_SPLIT = "://";
    String APP_PATH_FLUTTER = "flutter";
    String APP_PATH_TAP = "tap";
    String APP_PATH_LOCAL = "local";
    String APP_PATH_HTTP = "http";
    String APP_PATH_UI_CONFIG = "uiconfigID";
    String APP_DEFAULT = "default";
    String APP_ADD_HOMEPAGE = "addToHomepage";
    String APP_TOOL_FIND = "Find";

    /**
     * APP更新
     */
    String APP_NAV_INDEX = "nav_index";
    String APP_TITLE_INDEX = "title_index";
    String APP_TAB_INDEX = "tab_index";

    /**
     * tabBar图片
     */
    String TAP_IMAGE_DIR = "/skinimages/";
    String IMAGE_NAME_YYBB = "img_app_yybb";
    String IMAGE_NAME_YYBB_SELECT = "img_app_yybb_selected";

    /**
     * 可变替换字段
     */
    String KEY_CUSTOM_TOOL = "customToolBar";
    String KEY_CUSTOM_TITLE = "customTitleTab";
    String KEY_CUSTOM_NAV = "customNavTab";
    String KEY_CUSTOM_BOTTOM = "customBottom";
    String KEY_CUSTOM_FIND_BOX = "customFindBox";
    String KEY_CUSTOM_WEB = "customWebView";

    /**
     * 公共属性
     */
    String KEY_TAP_BACK_FUNC = "BackFunc";
    String KEY_TAP_NO_TITLE = "NoTopBarFlag";
    String KEY_TAP_NO_STATUS = "NoStatusBarFlag";
    String KEY_TAP_TOOLBAR = "toolBarID";
    String KEY_TAP_PULL_MODE = "pullMode";
    /**
     * Differs from KEY_TAP_PULL_MODE only in the case of its first letter, so case-sensitive
     * lookups treat the two as separate keys.
     */
    String KEY_TAP_PULL_MODE_UICONFIG = "PullMode";
    String KEY_TAP_PARAMS = "params";
    String KEY_TAP_SHORT_EDGES = "fullScreen";
    String KEY_TAP_NAV_SELECT = "navIdSelected";
    String KEY_TAP_TAB_SELECT = "tabIdSelected";
    String KEY_TAP_TITLE_SELECT = "titleIdSelected";
    String KEY_TAP_URL = "tdxTapUrl";

    /**
     * Web代码块
     */
    String TDX_TAP_BACKGROUND = "TdxTapBackground";
    String TDX_TAP_BACKGROUND_MENU = "TdxTapBackgroundMenu";
    String KEY_REPLACE_QSID = "##QSCFGID##";

    String KEY_DIALOG_URL = "url";
    String KEY_DIALOG_DATA = "data";
    String KEY_HIDE_TITLE = "hideTitle";
    String KEY_WEB_MOVE_X = "webMoveX";

    /**
     * Web通知
     */
    String NOTIFY_WEB = "tdxtapWebResponse";
    String NOTIFY_WEB_MORE = "tdxZbptMore";
    String NOTIFY_WEB_REFRESH = "tdxPullDownRefresh";
    String NOTIFY_WEB_FEEDBACK = "tdxFuncFeedbackShot";
    String NOTIFY_WEB_SCREEN_SHOTS = "tdxScreenshots";
    String NOTIFY_WEB_POP = "tdxTapPopMessage";
    String NOTIFY_WEB_ADDFCOK = "tdxAddFcOk";
    String NOTIFY_WEB_HOMEPAGEADDFUNC = "tdxAddSyFc";
    String NOTIFY_WEB_CLOSE_TAP = "tdxCloseTap";
    String TDX_DIALOG_MESSAGE = "tdxDialogMessage";
    String NOTIFY_DIALOG_CLOSE = "tdxCloseDialog";
    String TDX_JUMP_TO_COMMENT = "tdxJumpToComment";

    /**
     * 自定义工具标识
     */
    String TOOL_TAPE_TAP = "Tap";
    String TOOL_TAPE_WEBCALL = "Webcall";
    String TOOL_TAPE_UICONFIG = "UIConfig";

    int STYLE_DEFAULT = 0;
    int STYLE_NO_TEXT = 1;
    int STYLE_NO_ICON = 2;
    int STYLE_DEFAULT_ICON = 3;

    /**
     * 生命周期
     */
    int LIFECYCLE_ON_CREATE = 1;
    int LIFECYCLE_ON_START = 2;
    int LIFECYCLE_ON_RESUME = 3;
    int LIFECYCLE_ON_PAUSE = 4;
    int LIFECYCLE_ON_STOP = 5;
    int LIFECYCLE_ON_DESTROY = 6;
    int LIFECYCLE_UPDATE_TITLE = 7;
    int LIFECYCLE_CHANGE_PAGE = 8;
    int LIFECYCLE_WEB_ACTIVITY = 9;
    int LIFECYCLE_THEME_CHANGE = 10;
    int LIFECYCLE_GRADIENT_TITLE = 11;

    /**
     * 更新事件
     */
    String UPDATE_CHANGE_PAGE = "changePage";
    String UPDATE_NAV_BAR = "navBarBackgroundColor";

    int TYPE_FRAGMENT_VIEWPAGER = 0;
    int TYPE_FRAGMENT_TAB = 1;
    int TYPE_FRAGMENT_BLANK = 2;
    int TYPE_FRAGMENT_SCROLL_TAB = 3;

    String BOTTOM_VIEW_STYLE = "BOTTOM_VIEW_STYLE";

}
