/*
 * Declares a flat set of string keys naming quote-screen operations on indicators, chart periods,
 * settings, clipboard text and market data. Every constant's value equals its own identifier, so
 * the field name and the literal can be searched interchangeably. Two naming styles coexist, a
 * lower-camel tdx prefix and a TDXAPI_ prefix, and both are matched as exact case-sensitive
 * strings. The class holds no state or logic.
 */
package com.syvitix.hq.tdxDefine;

public class HqInterfaceKey {
    /**
     * Changing a value here changes the string that every user of the constant receives, while
     * renaming only the field leaves the value untouched; this get/set pair, like the ZbFrequently
     * get/save pair below, uses matching stems.
     */
    public static final String tdxSetHqggFixTabSort = "tdxSetHqggFixTabSort";
    public static final String tdxGetHqggFixTabSort = "tdxGetHqggFixTabSort";
    public static final String tdxGetZbFrequently = "tdxGetZbFrequently";
    public static final String tdxSaveZbFrequently = "tdxSaveZbFrequently";
    // 行情指标王获取指标目录
    public static final String tdxGetZbDirectory = "tdxGetZbDirectory";
    public static final String tdxOpenSetZbParam = "tdxOpenSetZbParam";
    // 指标面板获取本地指标列表
    public static final String tdxGetLocalZbList = "tdxGetLocalZbList";
    // 行情指标王展示指标的key
    public static final String tdxGetZbListByType = "tdxGetZbListByType";

    // 检查指标是否安装
    public static final String tdxCheckZbIsInstall = "tdxCheckZbIsInstall";

    public static final String tdxHqGetZbListByKeyword = "tdxHqGetZbListByKeyword";

    public static final String tdxGetLocalZbInfo = "tdxGetLocalZbInfo";
    /**
     * The add and delete keys share the FxtZdyZQ stem and differ only in their verb.
     */
    public static final String tdxAddFxtZdyZQ = "tdxAddFxtZdyZQ";
    public static final String tdxDelFxtZdyZQ = "tdxDelFxtZdyZQ";

    // 根据数字证券代码获取本地指标信息
    public static final String TDXAPI_HqGetLocalZbInfo = "TDXAPI_HqGetLocalZbInfo";
    /**
     * This key is distinct from tdxHqGetZbListByKeyword above despite a similar purpose, because
     * the prefix and the wording both differ; neither string is an alias of the other.
     */
    public static final String TDXAPI_HqSearchZbByKeyword = "TDXAPI_HqSearchZbByKeyword";
    // 根据透明传输控制ID切换本地指标
    public static final String tdxHqggSetCtrlZb = "tdxHqggSetCtrlZb";
    public static final String tdxHqggFixTabRestoreDef = "tdxHqggFixTabRestoreDef";

    public static final String tdxHqggAddLocalZb = "tdxHqggAddLocalZb";
    public static final String tdxHqggDeleteLocalZb = "tdxHqggDeleteLocalZb";
    public static final String tdxHqggSetFixTab = "tdxHqggSetFixTab";

    // 刷新行情指标王已保存的指标
    public static final String TDXAPI_HqReLoadUserGs = "TDXAPI_HqReLoadUserGs";
    //打开指标面板
    public static final String TDXAPI_HqOpenUiZbBf = "TDXAPI_HqOpenUiZbBf";
    /**
     * tdxHqggOpenEditZb and tdxOpenEditZb differ only by the Hqgg segment, so they are two
     * distinct keys and not spellings of one.
     */
    public static final String tdxHqggOpenEditZb = "tdxHqggOpenEditZb";
    public static final String tdxOpenEditZb = "tdxOpenEditZb";
    //导入TN6指标到行情指标王
    public static final String TDXAPI_ImportGsByTN6File = "TDXAPI_ImportGsByTN6File";

    //解密指标密码
    public static final String TDXAPI_HqZbDecryptPassword = "TDXAPI_HqZbDecryptPassword";
    //加密指标密码
    public static final String TDXAPI_HqZbEncryptPassword = "TDXAPI_HqZbEncryptPassword";
    //加密指标公式
    public static final String TDXAPI_HqZbEncryptGs = "TDXAPI_HqZbEncryptGs";
    //解密指标公式
    public static final String TDXAPI_HqZbDecryptGs = "TDXAPI_HqZbDecryptGs";

    public static final String TDXAPI_HqOpenDgtl = "TDXAPI_HqOpenDgtl";
    public static final String TDXAPI_HqSaveZbParam = "TDXAPI_HqSaveZbParam";
    public static final String TDXAPI_HqCheckZbAcCode = "TDXAPI_HqCheckZbAcCode";
    public static final String tdxHqggOpenWeb = "tdxHqggOpenWeb";

    /**
     * The Tjxg-suffixed keys are separate strings from tdxGetLocalZbInfo and
     * TDXAPI_HqGetLocalZbInfo, so one cannot be substituted for another.
     */
    public static final String TDXAPI_HqGetZbListTjxg = "TDXAPI_HqGetZbListTjxg";
    public static final String TDXAPI_HqGetLocalZbInfoTjxg = "TDXAPI_HqGetLocalZbInfoTjxg";
    public static final String TDXAPI_ListenerHqRefresh = "TDXAPI_ListenerHqRefresh";

    //获取指标的子函数信息
    public static final String TDXAPI_GetZbFuncIndexInfo = "TDXAPI_GetZbFuncIndexInfo";
    /**
     * These names echo settings that FixedRunTag stores, such as QHQQ.ZDF and FXT.AUTO.EXTEND, but
     * nothing in either class links them, so a change to one needs a manual check of the other.
     */
    public static final String TDXAPI_GetQhQqZdfFlag = "TDXAPI_GetQhQqZdfFlag";
    public static final String TDXAPI_GetHqggStyle = "TDXAPI_GetHqggStyle";
    public static final String TDXAPI_GetFxtFqFlag = "TDXAPI_GetFxtFqFlag";
    public static final String TDXAPI_GetFxtAutoExtendFlag = "TDXAPI_GetFxtAutoExtendFlag";
    public static final String TDXAPI_GetMarketTime = "TDXAPI_GetMarketTime";
    public static final String TDXAPI_HqStickupText = "TDXAPI_HqStickupText";
    public static final String TDXAPI_HqSetCopyText = "TDXAPI_HqSetCopyText";

    public static final String TDXAPI_ChangeStrToZipBase64 = "TDXAPI_ChangeStrToZipBase64";
    public static final String TDXAPI_HqCompileZb = "TDXAPI_HqCompileZb";

    public static final String TDXAPI_GetZbIndexInfo2Json = "TDXAPI_GetZbIndexInfo2Json";

    public static final String TDXAPI_HqGetZbParam = "TDXAPI_HqGetZbParam";

    public static final String TDXAPI_HqChangeZb = "TDXAPI_HqChangeZb";

    public static final String TDXAPI_HqExplainZb = "TDXAPI_HqExplainZb";

    /* 推送客户端版本信息到行情 */
    public static final String TDXAPI_HqSetHqggInfo = "TDXAPI_HqSetHqggInfo";

    /**
     * Like every key above, this is a public static final String, so the compiler inlines its
     * value into callers, and changing it requires recompiling those callers.
     */
    public static final String TDXAPI_SetHqggCtrlTradePrice = "TDXAPI_SetHqggCtrlTradePrice";

}
