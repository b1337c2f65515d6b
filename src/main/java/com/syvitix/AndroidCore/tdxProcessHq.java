/*
 * Singleton of market-data helpers. It sends JSON and protobuf requests on "HQSession", opens
 * views through tdxAppFuncs, and reads and writes per-user settings through tdxSharedReferences.
 * It caches three things: fixed stock info keyed by "market:code" (with an in-flight set that
 * stops duplicate requests), the column file, and the main-force monitor config. The last two are
 * reloaded when tdxAndroidCore.GetUserPath changes. Fixed info arrives later by callback, so the
 * first read returns null.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxcfg.tdxZljkSetCfg;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import tdxmobile.ProtocolMp;

/**
 * 行情公共处理 (单例): 按项ID打开界面, 行情设置状态 (分类排行过滤、主力监控), 证券品种, 个股固定信息 (昨收、小数位数), 列表的列信息
 */
public class tdxProcessHq {
    private static tdxProcessHq mInstance = null;

    /**
     * Filled only by successful PBCombHQ answers, and nothing in this class removes entries.
     */
    private final HashMap<String, JSONObject> mHqggFixInfoList = new HashMap<>();
    /**
     * Keys with a request in flight. A key is removed on answer or error, so a failed lookup is
     * retried by the next call.
     */
    private final HashSet<String> mHqggFixReqList = new HashSet<>();
    /**
     * The user path the column info was read for. It is null until the first GetColInfo, which
     * forces the first read.
     */
    private String mszColInfoPath = null;
    private JSONObject mColInfo = new JSONObject();
    private String mszZljkSetCfgPath = null;
    private tdxZljkSetCfg mZljkSetCfg = null;
    private final tdxHqggJyData mHqggJyData = new tdxHqggJyData();

    public static synchronized tdxProcessHq getInstance() {
        if (mInstance == null)
            mInstance = new tdxProcessHq();
        return mInstance;
    }

    /**
     * 行情会话的JSON功能 (参数 {"Params":[..]}): 应答第一个结果集的行 (Content) 在主线程交给 listener;
     * 出错或没有行时为空数组
     */
    public void ReqHqContent(String szFunc, final Consumer<JSONArray> listener, Object... params) {
        JSONObject theReq = new JSONObject();
        try {
            JSONArray theParams = new JSONArray();
            // Every parameter is sent as text through String.valueOf, so ReqHqContent("F", l, 1,
            // "600000") sends {"Params":["1","600000"]}.
            for (Object param : params)
                theParams.put(String.valueOf(param));
            theReq.put("Params", theParams);
        } catch (JSONException e) {
            return;
        }
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", szFunc, theReq.toString(), "",
                new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object theRecObj, String szAns) {
                        JSONArray theContent = null;
                        try {
                            JSONObject theAns = new JSONObject(szAns);
                            // A nonzero ErrorCode discards any result sets in the answer.
                            JSONArray theSets = theAns.optInt("ErrorCode") != 0 ? null : theAns.optJSONArray("ResultSets");
                            theContent = theSets == null || theSets.length() == 0 ? null : theSets.getJSONObject(0).optJSONArray("Content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Bad JSON, an error code and missing sets all end up as an empty array,
                        // so listeners need no null check.
                        listener.accept(theContent == null ? new JSONArray() : theContent);
                    }

                    @Override
                    public void exception(int nErrCode, String szErrMsg) {
                        // Transport errors also give an empty array, so the listener cannot tell
                        // an error from an answer with no rows.
                        listener.accept(new JSONArray());
                    }
                });
    }

    /**
     * 个股界面的交易数据 (买卖点)
     */
    public tdxHqggJyData GetHqggJyData() {
        return mHqggJyData;
    }

    private com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface mJYBSInfoInterface = null;

    /**
     * OEM模式下嵌入方提供的交易数据接口, 没有设置时为 null
     */
    public com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface GetJYBSInfoINterface() {
        return mJYBSInfoInterface;
    }

    public void SetJYBSInfoINterface(com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface jyBSInfoInterface) {
        mJYBSInfoInterface = jyBSInfoInterface;
    }

    /**
     * 涨跌色: szValue 比 szBase 大为 Up, 小为 Down, 否则 Level (颜色域 Default)
     */
    public int GetCompareColor(String szBase, String szValue) {
        return com.syvitix.hq.tdxGlobalFuncs.UtilFunc.GetCmpColor(szBase, szValue);
    }

    /**
     * 个股上下滚动的证券列表 (SingleInstanceFunc 记录的), 没有时为空数组
     */
    public JSONArray GetGgScrollJsonDataArray() {
        JSONArray theArray = com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc.getInstance().getGgScrollJsonDataArray();
        return theArray == null ? new JSONArray() : theArray;
    }

    /**
     * 自选股分组的证券 [[市场, 代码], ...] (AddZxg 记下的); 只有 ZXG_ALL 一组, 别的组或没有自选股时为null
     */
    public JSONArray GetAllZxgByGroupId(String szGroupId) {
        if (!"ZXG_ALL".equals(szGroupId) || tdxAppFuncs.getInstance().GetAppContext() == null)
            return null;
        JSONArray theList = new JSONArray();
        // Each stored entry "market:code" is split at the first colon: "1:600000" becomes [1,
        // "600000"]. Entries without a colon are skipped, and the market text is parsed with 0 as
        // the fallback. The order follows iteration of the stored set.
        for (String szKey : tdxAppFuncs.getInstance().GetAppContext().getSharedPreferences("tdxzxg", Context.MODE_PRIVATE).getStringSet("zxg", new HashSet<>())) {
            String[] szPart = szKey.split(":", 2);
            if (szPart.length == 2)
                theList.put(new JSONArray().put(tdxTransfersDataTypeUtil.GetParseInt(szPart[0], 0)).put(szPart[1]));
        }
        // An empty result is reported as null, the same as an unknown group.
        return theList.length() == 0 ? null : theList;
    }

    /**
     * 按配置项ID打开界面 (同点击该项), 找不到的项不处理
     */
    public void OpenUIItemByID(String szItemID, Bundle bundle) {
        tdxItemInfo theItem = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szItemID);
        if (theItem == null) {
            tdxLogOut.i("tdx", "tdxProcessHq OpenUIItemByID no item: " + szItemID);
            return;
        }
        // Uses the same click path as a tapped configured item, so the item's own settings decide
        // which view opens.
        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theItem, bundle);
    }

    /**
     * 打开一只证券的个股界面 (同 GGVIEW 消息, 列表只有这一只); szFrom 为打开者的标记, 只记日志
     */
    public void OpenHqGgView(String szCode, String szName, int nSetcode, String szFrom) {
        try {
            // A one-row scroll list, where currow 0 selects that row so the view opens on this
            // stock.
            JSONArray theList = new JSONArray().put(new JSONObject().put("zqdm", szCode).put("ZQNAME", szName).put("setcode", nSetcode));
            Bundle theData = new Bundle();
            theData.putInt("scrollview", 738197504);
            theData.putInt("currow", 0);
            theData.putString("scrolldata", theList.toString());
            tdxLogOut.i("tdx", "tdxProcessHq OpenHqGgView " + szCode + " from " + szFrom);
            tdxAppFuncs.getInstance().OpenMainView(788987904, 2, theData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分类排行的市场过滤 (用户设置 FlphFilter), 0 为不过滤
     */
    public int GetSettedFlphFilter() {
        // Each setting getter and writer here builds a new tdxSharedReferences on the app context
        // instead of keeping one.
        return new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).getIntValue("FlphFilter", 0);
    }

    /**
     * 图上买卖点的显示状态 (1 显示, 0 不显示): 走势图, 成本线, 分析图, 多日走势图; 存为用户设置
     */
    public void WriteZstJyBSSupState(int nState) {
        new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).putValue("ZstJyBSSupState", nState);
    }

    public void WriteCbxSupState(int nState) {
        new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).putValue("CbxSupState", nState);
    }

    public void WriteFxtJyBSTSupState(int nState) {
        new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).putValue("FxtJyBSSupState", nState);
    }

    public void WriteDrZstJyBSSupState(int nState) {
        new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).putValue("DrZstJyBSSupState", nState);
    }

    /**
     * 该市场分类是否用分类行情界面: 行情设置 FLHQDOMAIN 列出的分类 (逗号分隔)
     */
    public boolean IsUseFlhq(int nDomain) {
        // A config such as "1,5,12" matches nDomain 5. Each entry is parsed with -1 as the
        // fallback for text that is not a number.
        for (String szDomain : tdxAppFuncs.getInstance().GetQsCfgStringHQ("FLHQDOMAIN", "").split(",")) {
            if (tdxTransfersDataTypeUtil.GetParseInt(szDomain, -1) == nDomain)
                return true;
        }
        return false;
    }

    /**
     * 主力监控设置 (用户目录改变时重新读取)
     */
    public tdxZljkSetCfg GetTdxZljkSetCfg() {
        // Rebuilt when nothing is cached or the user path differs from the one used for the last
        // build, so the returned config follows the current user directory.
        if (mZljkSetCfg == null || !tdxAndroidCore.GetUserPath().equals(mszZljkSetCfgPath)) {
            mszZljkSetCfgPath = tdxAndroidCore.GetUserPath();
            mZljkSetCfg = new tdxZljkSetCfg();
        }
        return mZljkSetCfg;
    }

    /**
     * 主力监控某类型是否打开 (用户设置 ZljkSetState+类型), 缺省打开
     */
    public boolean GetZljkSetState(int nType) {
        // The type number is appended to the key, so type 3 reads "ZljkSetState3", and a missing
        // key counts as on. WriteZljkSetState uses the same key pattern.
        return new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).getBooleanValue("ZljkSetState" + nType, true);
    }

    /**
     * 自选设置: 个股/自选列表显示竞价图标 (用户设置 HqDgDxbJtjbState, 1 显示, 缺省显示)
     */
    public boolean IsShowHqDgDxbJTJB() {
        // Only a stored 1 counts as shown, so any other number hides the icons.
        return new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).getIntValue("HqDgDxbJtjbState", 1) == 1;
    }

    public void WriteHqDgDxbJtjbState(int nState) {
        new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).putValue("HqDgDxbJtjbState", nState);
    }

    /**
     * 自选设置: 自选列表涨跌底色 (用户设置 HqZxgUpDownShadowState, 1 打开, 缺省关闭)
     */
    public boolean IsSupHqZxgUpDownShadow() {
        // The default here is 0, so the shading stays off until 1 is written.
        return new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).getIntValue("HqZxgUpDownShadowState", 0) == 1;
    }

    public void WriteHqZxgUpDownShadowState(int nState) {
        new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).putValue("HqZxgUpDownShadowState", nState);
    }

    public void WriteZljkSetState(int nType, boolean bState) {
        new tdxSharedReferences(tdxAppFuncs.getInstance().GetAppContext()).putValue("ZljkSetState" + nType, bState);
    }

    /**
     * 证券品种: KCB 科创板, CYB 创业板, ZS 沪深指数, ABGG 其他沪深个股; 其他市场为空串
     */
    public String GetBreedTypeStr(String szName, String szCode, int nSetcode) {
        // Only markets accepted by IsABStock get a type, and a null code also gives "".
        if (szCode == null || !tdxStaticFuns.IsABStock(nSetcode))
            return "";
        // The checks run in order. With nSetcode 1, "688001" gives KCB. With nSetcode 0, "300750"
        // gives CYB and "399001" gives ZS, but "000001" falls through to ABGG because the 000
        // prefix is checked only for nSetcode 1.
        if (nSetcode == 1 && (szCode.startsWith("688") || szCode.startsWith("689")))
            return "KCB";
        if (nSetcode == 0 && (szCode.startsWith("300") || szCode.startsWith("301")))
            return "CYB";
        if ((nSetcode == 1 && (szCode.startsWith("000") || szCode.startsWith("999"))) || (nSetcode == 0 && szCode.startsWith("399")))
            return "ZS";
        return "ABGG";
    }

    /**
     * 个股固定信息 {close 昨收, xsflag 小数位数}: 第一次取时向行情主站请求, 应答到达前返回 null
     */
    public JSONObject GetHqggFixInfo(String szCode, int nSetcode) {
        if (szCode == null || szCode.isEmpty())
            return null;
        // The key combines market and code, so nSetcode 1 with "600000" gives "1:600000", and the
        // same code in two markets is cached separately.
        final String szKey = nSetcode + ":" + szCode;
        JSONObject theInfo = mHqggFixInfoList.get(szKey);
        // The in-flight check stops repeated calls from sending a second request while the first
        // is pending, and those calls also get null.
        if (theInfo == null && !mHqggFixReqList.contains(szKey)) {
            mHqggFixReqList.add(szKey);
            ProtocolMp.pb_combhq_req theReq = ProtocolMp.pb_combhq_req.newBuilder()
                    .setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build())
                    .addCode(szCode).addSetcode(nSetcode).addWantCol("CLOSE").build();
            tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", theReq, null, new ITdxArrayByteCallBack() {
                @Override
                public void onCallBack(Object theRecObj, byte[] theResult) {
                    mHqggFixReqList.remove(szKey);
                    try {
                        // 每行: 代码,市场,名称,CLOSE,小数位数
                        List<ProtocolMp.pb_list> theRows = ProtocolMp.pb_combhq_ans.parseFrom(theResult).getListItemList();
                        // A row with fewer than 4 items is ignored. The key has already left the
                        // in-flight set, so the next call asks again.
                        if (theRows.isEmpty() || theRows.get(0).getItemCount() < 4)
                            return;
                        ProtocolMp.pb_list theRow = theRows.get(0);
                        JSONObject theFixInfo = new JSONObject();
                        theFixInfo.put("close", tdxTransfersDataTypeUtil.GetParseFloat(theRow.getItem(3)));
                        // When the fifth item is absent, 2 decimal places are assumed, and 2 is
                        // also the parse fallback.
                        theFixInfo.put("xsflag", theRow.getItemCount() > 4 ? tdxTransfersDataTypeUtil.GetParseInt(theRow.getItem(4), 2) : 2);
                        mHqggFixInfoList.put(szKey, theFixInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void exception(int nErrCode, String szErrMsg) {
                    mHqggFixReqList.remove(szKey);
                }
            });
        }
        // Returns only the cached value, so a request sent by this call never changes this call's
        // result.
        return theInfo;
    }

    /**
     * 列表栏目类型的列 (用户目录 syscfg/hqcol.json): JSON 数组文本 [{Name, ColId}], 未配置的类型为 []
     */
    public String GetColInfo(String szColType) {
        String szUserPath = tdxAndroidCore.GetUserPath();
        // The file is read once per user path, so edits made while the path stays the same are not
        // seen.
        if (!szUserPath.equals(mszColInfoPath)) {
            mszColInfoPath = szUserPath;
            mColInfo = new JSONObject();
            File theFile = new File(szUserPath + "syscfg/hqcol.json");
            try {
                if (theFile.exists())
                    mColInfo = new JSONObject(new String(Files.readAllBytes(theFile.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null type, or a type without an array entry, gives "[]".
        JSONArray theCols = szColType == null ? null : mColInfo.optJSONArray(szColType);
        return theCols == null ? "[]" : theCols.toString();
    }
}
