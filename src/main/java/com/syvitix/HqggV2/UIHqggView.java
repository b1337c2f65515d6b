/*
 * Runs the stock view. setBundleData loads the list of securities and picks the current one.
 * InitView builds the header, the info view, the child areas, the portrait or landscape order book
 * and tick panes, and the tool bar; ShowCurZq then resets every part to the current security and
 * requests its header quote. Switching left or right (onNotify), quote refreshes (onHqRefresh) and
 * activation changes are fanned out to the same parts. The current code, name and market fields
 * are the shared state every part reads, and ShowCurZq must run after each change to them.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Util.GGToolUtil;
import com.syvitix.ViewExV3.UIFstRightViewHPLRExV3;
import com.syvitix.ViewExV3.UIHqXxpkBlBarExV3;
import com.syvitix.hq.subRightView.FstRightViewFactoryL1;
import com.syvitix.ViewV2.UIHqGgInfoView;
import com.syvitix.javaControl.ShowGGDetailDialog;
import com.syvitix.javaControl.tdxHqggCache;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UITopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tdxmobile.ProtocolMp;

/**
 * 个股界面 (GGVIEW 打开): 顶部的个股栏 (名称代码、现价涨跌, 左右切换上一只/下一只, 点击弹出个股标签),
 * 行情摘要、买卖盘口和逐笔成交, 逐笔上方的"更多"打开成交明细。随程序的行情刷新 (onHqRefresh) 重新请求。
 * bundle: scrolldata 为证券列表 [{zqdm,ZQNAME,setcode}], currow 为当前证券的序号
 */
public class UIHqggView extends UIViewBase {
    // 个股栏左右切换 (参数0: 0 上一只, 1 下一只)
    private static final int MSG_JUMPZQ = 1342177454;
    // 控件的行情刷新
    private static final int MSG_HQREFRESH = 268488812;

    /**
     * Empty until a security is chosen; while it is empty, the header request and the detail popup
     * do nothing.
     */
    private String mszCode = "";
    private String mszName = "";
    private int mSetcode = 0;
    private JSONArray mScrollList = new JSONArray();
    /**
     * SetCurRow keeps this between 0 and the list length minus one whenever the list is not empty.
     */
    private int mnCurRow = 0;
    private tdxHqggCache mHqggHeader = null;
    private UIHqGgInfoView mInfoView = null;
    private FstRightViewFactoryL1 mRightView = null;        // 竖屏: 五档/明细
    private UIFstRightViewHPLRExV3 mRightViewHP = null;     // 横屏: 五档/明细
    private UIHqXxpkBlBarExV3 mBlBar = null;                // 买卖盘比例栏
    /**
     * Areas are notified in the order they were added.
     */
    private final ArrayList<UIHqggChildViewBase> mAreaList = new ArrayList<>();   // 行情头、期权栏、个股异动
    // 右侧盘口发出的盘口数据 (xxpkdatachange: data, close, num, ZQCODE, setcode) 交给比例栏
    private final IRegWebInterface mXxpkDataSub = new IRegWebInterface() {
        @Override
        public int GetRegWebType() {
            return 0;
        }

        @Override
        public void onSendOper(String szCallBack, String szKey, String szParam) {
            try {
                JSONObject theData = new JSONObject(szParam);
                // Matches on the code string only, so order-book data for another security is
                // ignored.
                if (mBlBar != null && mszCode.equals(theData.optString("ZQCODE")))
                    mBlBar.SetDataChange(theData.optJSONArray("data"), theData.optDouble("close"), theData.optInt("num"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private ShowGGDetailDialog mDetailDialog = null;

    public UIHqggView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // 只带一只证券 (zqdm, name, domain 为市场; 如个股提醒的行打开) 时, 列表只有这一只
        if (bundle != null && bundle.getString("scrolldata") == null && bundle.getString("zqdm") != null) {
            // Builds a one-item scrolldata from zqdm, name and domain, so the rest of
            // setBundleData handles both bundle forms the same way.
            try {
                bundle.putString("scrolldata", new JSONArray().put(new JSONObject().put("zqdm", bundle.getString("zqdm"))
                        .put("ZQNAME", bundle.getString("name", "")).put("setcode", bundle.getInt("domain", 0))).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a list, the previous list and the current security are kept.
        if (bundle == null || bundle.getString("scrolldata") == null)
            return;
        try {
            mScrollList = new JSONArray(bundle.getString("scrolldata"));
            // 个股上下滚动的列表 (横屏高频等页面取用)
            com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc.getInstance().setGgScrollJsonDataArray(mScrollList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the text did not parse, the old list stays and currow, defaulting to 0, is still
        // applied to it.
        SetCurRow(bundle.getInt("currow", 0));
    }

    /**
     * 列表中第 nRow 只为当前证券, 越过两端时绕到另一端
     */
    private void SetCurRow(int nRow) {
        int nCount = mScrollList.length();
        if (nCount == 0)
            return;
        // The double modulo wraps both ways: with 5 items, -1 gives ((-1 % 5) + 5) % 5 = 4, and 5
        // gives 0.
        mnCurRow = ((nRow % nCount) + nCount) % nCount;
        JSONObject theStk = mScrollList.optJSONObject(mnCurRow);
        // A non-object entry becomes an empty object, so code and name read as "" and market reads
        // as 0.
        if (theStk == null)
            theStk = new JSONObject();
        mszCode = theStk.optString("zqdm");
        mszName = theStk.optString("ZQNAME");
        mSetcode = theStk.optInt("setcode");
        mPhoneTobBarTxt = mszName + " " + mszCode;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);

        mHqggHeader = new tdxHqggCache(context);
        View theHeaderView = mHqggHeader.GetShowView();
        theHeaderView.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        // The whole header bar opens the stock tag popup anchored to it. The switch icon is shown
        // only for a list of more than one, and this is decided once here, so the list has to be
        // loaded before InitView.
        theHeaderView.setOnClickListener(v -> ShowGgDetail(v));
        // 列表只有一只证券时不能切换
        mHqggHeader.setSwitchIconVisiblity(mScrollList.length() > 1 ? View.VISIBLE : View.INVISIBLE);
        theLayout.addView(theHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTopBarEdge("Height"))));

        mInfoView = new UIHqGgInfoView(context);
        mInfoView.InitControl(View.generateViewId(), nNativeViewPtr, handler, context, this);
        theLayout.addView(mInfoView.GetAddView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The first area has a fixed height and the second wraps its content; the last area gets
        // height 0 with weight 1, so it takes the space left over.
        AddArea(new UIPzxxAreaViewV3(context), theLayout, handler, context, tdxAppFuncs.getInstance().GetValueByVRate(78), 0);
        AddArea(new UIQQBarAreaViewV3(context), theLayout, handler, context, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        // Portrait gets the ratio bar, the tick title and the order book, and only portrait
        // subscribes to xxpkdatachange; landscape uses the single landscape order-book view.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mBlBar = new UIHqXxpkBlBarExV3(handler, context);
            theLayout.addView(mBlBar.GetShowView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(24)));
            theLayout.addView(CreateTickTitle(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mRightView = new FstRightViewFactoryL1(0, nNativeViewPtr, handler, context, this, FstRightViewFactoryL1.STYLE_LR, new Bundle(), null);
            theLayout.addView(mRightView.GetShowView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(400)));
            tdxAppFuncs.getInstance().RegisterSubscribeObj(mXxpkDataSub, "xxpkdatachange", "");
        } else {
            mRightViewHP = new UIFstRightViewHPLRExV3(0, nNativeViewPtr, handler, context, this, null);
            theLayout.addView(mRightViewHP.GetShowView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(300)));
        }
        AddArea(new UIZljkHqggYdViewV3(context), theLayout, handler, context, 0, 1);

        AddFrameTools(context, theLayout);
        SetShowView(theLayout);
        // Called last because it touches the header, info view, order books, areas and tools
        // created above.
        ShowCurZq();
        return theLayout;
    }

    // 子区域: 建视图; 区域发来的消息转给各区域 (如行情头的"更多")
    private void AddArea(UIHqggChildViewBase area, LinearLayout layout, Handler handler, Context context, int nHeight, float fWeight) {
        area.InitView(handler, context);
        // Whatever an area sends goes to every area, the sender included.
        area.SetChildNotifyListener((child, msg) -> NotifyAreas(msg.what, msg.obj));
        mAreaList.add(area);
        layout.addView(area.GetShowView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nHeight, fWeight));
    }

    private void NotifyAreas(int nMsgID, Object obj) {
        // Iterates a copy, so an area added during dispatch does not break the loop; each area
        // gets its own Message.
        for (UIHqggChildViewBase theArea : new ArrayList<>(mAreaList)) {
            Message msg = Message.obtain();
            msg.what = nMsgID;
            msg.obj = obj;
            theArea.OnParentNotify(msg);
        }
    }

    // 逐笔上方的标题行: 右边"更多"打开成交明细 (Level2 时先取 L2 的明细项)
    private View CreateTickTitle(Context context) {
        LinearLayout theRow = new LinearLayout(context);
        theRow.setOrientation(LinearLayout.HORIZONTAL);
        theRow.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
        int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(8);
        theRow.setPadding(nEdge, nEdge / 2, nEdge, nEdge / 2);

        TextView theTitle = new TextView(context);
        theTitle.setText("成交明细");
        theTitle.setTextSize(14);
        theTitle.setTextColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("Level"));
        theRow.addView(theTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView theMore = new TextView(context);
        theMore.setText("更多");
        theMore.setTextSize(14);
        theMore.setGravity(Gravity.END);
        theMore.setTextColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("Level"));
        theMore.setOnClickListener(v -> {
            // Asks for the Level2 page when logged in to Level2; if that call returns false, the
            // plain page is opened instead.
            if (!GGToolUtil.OpenFullWebView(mszCode, mszName, mSetcode, tdxAppFuncs.getInstance().IsLevel2Login() > 0))
                GGToolUtil.OpenFullWebView(mszCode, mszName, mSetcode, false);
        });
        theRow.addView(theMore, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return theRow;
    }

    /**
     * 显示当前证券: 各部分先回到空的状态, 再请求行情
     */
    private void ShowCurZq() {
        UITopBar theTopBar = GetUITopBar();
        // The top bar title is set only while the view is active.
        if (theTopBar != null && mViewActivityFlag)
            theTopBar.SetToolBarText(mPhoneTobBarTxt);
        // An open popup still shows the previous security, so it is closed first.
        if (mDetailDialog != null)
            mDetailDialog.closeDialog();
        // The header shows "--" until ReqHeaderHq answers for the new security.
        mHqggHeader.SetGgHqInfo(0, MakeHeaderInfo("--", "", ""));
        // Cleared with empty values before the new code is set.
        mInfoView.refreshData("", "");
        mInfoView.refreshData(mszCode, String.valueOf(mSetcode));
        if (mBlBar != null)
            mBlBar.InitBlBar();
        if (mRightView != null)
            mRightView.SetZqInfo(mSetcode, mszCode, mszName);
        if (mRightViewHP != null)
            mRightViewHP.SetZqInfo(mSetcode, mszCode, mszName);
        try {
            // Each area receives MSG_SETZQINFO, and through it SetZqInfo with the new market, code
            // and name.
            NotifyAreas(UIHqggChildViewBase.MSG_SETZQINFO, new JSONObject().put("setcode", mSetcode).put("code", mszCode).put("name", mszName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendToolsMsg("SetStkInfo");
        // The quote request goes out last, after every part shows the new security.
        ReqHeaderHq();
    }

    // 配置项 HQGGTOOL 的子项为底部的工具按钮 (运行参数 Ctrl 为工具类, 如 ZdyWebMore 查看详情)
    private final ArrayList<com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase> mToolList = new ArrayList<>();

    private void AddFrameTools(Context context, LinearLayout layout) {
        com.syvitix.FrameCfg.tdxItemInfo theToolItem = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("HQGGTOOL");
        if (theToolItem == null)
            return;
        LinearLayout theBar = new LinearLayout(context);
        for (com.syvitix.FrameCfg.tdxItemInfo theChild : theToolItem.mChildList) {
            com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase theTool = com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase.CreateTool(context, theChild);
            // Config children that CreateTool cannot turn into a tool are skipped.
            if (theTool == null)
                continue;
            mToolList.add(theTool);
            theBar.addView(theTool.GetShowView(), new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(40), 1));
        }
        // The tool bar is added only when at least one tool was created; each tool gets an equal
        // share of the width.
        if (!mToolList.isEmpty())
            layout.addView(theBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // 工具的消息: SetStkInfo 当前证券, HqggExitGgTrade 退出个股
    private void SendToolsMsg(String szMsg) {
        String szParam = "";
        try {
            // If building the JSON fails, the tools still get the message, with an empty
            // parameter.
            szParam = new JSONObject().put("zqdm", mszCode).put("setcode", mSetcode).put("zqname", mszName).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase theTool : mToolList)
            theTool.OnToolBarMsgCallBack(szMsg, szParam);
    }

    private JSONObject MakeHeaderInfo(String szXj, String szQrsd, String szZaf) {
        JSONObject theInfo = new JSONObject();
        try {
            theInfo.put("SetCode", String.valueOf(mSetcode));
            theInfo.put("Zqdm", mszCode);
            theInfo.put("Zqmc", mszName);
            theInfo.put("Xj", szXj);
            theInfo.put("Qrsd", szQrsd);
            theInfo.put("Zaf", szZaf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theInfo;
    }

    // 个股栏的现价、涨跌、涨幅: 组合行情 NOW, CLOSE (应答每行: 代码,市场,名称,NOW,CLOSE,小数位数)
    private void ReqHeaderHq() {
        if (mszCode.isEmpty())
            return;
        // Code and market are captured so the answer can be checked against the security shown
        // when it arrives.
        final String szCode = mszCode;
        final int nSetcode = mSetcode;
        // The target is 0 for markets 0 and 1, and 1 for any other market.
        ProtocolMp.pb_combhq_req theReq = ProtocolMp.pb_combhq_req.newBuilder()
                .setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(nSetcode == 0 || nSetcode == 1 ? 0 : 1).setCharSet("GBK").build())
                .addCode(szCode).addSetcode(nSetcode).addWantCol("NOW").addWantCol("CLOSE").build();
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", theReq, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object theRecObj, byte[] theResult) {
                try {
                    // A late answer for a security the user has already switched away from is
                    // dropped, as is an answer with no rows or fewer than six items.
                    List<ProtocolMp.pb_list> theRows = ProtocolMp.pb_combhq_ans.parseFrom(theResult).getListItemList();
                    // 已切换到别的证券, 或没有该证券的行情
                    if (!szCode.equals(mszCode) || nSetcode != mSetcode || theRows.isEmpty() || theRows.get(0).getItemCount() < 6)
                        return;
                    ProtocolMp.pb_list theRow = theRows.get(0);
                    // Items 3, 4 and 5 are NOW, CLOSE and the decimal count; unparsable values
                    // fall back to 0, 0 and 2.
                    float fNow = tdxTransfersDataTypeUtil.GetParseFloat(theRow.getItem(3), 0f);
                    float fClose = tdxTransfersDataTypeUtil.GetParseFloat(theRow.getItem(4), 0f);
                    int nXsws = tdxTransfersDataTypeUtil.GetParseInt(theRow.getItem(5), 2);
                    mHqggHeader.SetGgHqInfo(0, MakeHeaderInfo(fNow, fClose, nXsws));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int nErrCode, String szErrMsg) {
            }
        });
    }

    /**
     * 个股栏的现价、涨跌 (带正号)、涨幅: 没有成交 (现价不大于0) 时现价为 "--", 不计涨跌;
     * 例: 现价 1493, 昨收 1497, 2位小数得 "1493.00" "-4.00" "-0.27%"
     */
    private JSONObject MakeHeaderInfo(float fNow, float fClose, int nXsws) {
        if (fNow <= 0)
            return MakeHeaderInfo("--", "", "");
        // A negative decimal count is treated as 0; e.g. 2 gives the format %.2f.
        String szFormat = "%." + Math.max(nXsws, 0) + "f";
        // Locale.ROOT keeps the decimal point a dot on any device locale.
        String szXj = String.format(Locale.ROOT, szFormat, fNow);
        if (fClose <= 0)
            return MakeHeaderInfo(szXj, "", "");
        float fZd = fNow - fClose;
        // Only a rise gets "+": 10.5 against a close of 10 with 2 decimals gives "10.50", "+0.50"
        // and "+5.00%", while no change gives "0.00" and "0.00%".
        String szSign = fZd > 0 ? "+" : "";
        String szQrsd = szSign + String.format(Locale.ROOT, szFormat, fZd);
        String szZaf = szSign + String.format(Locale.ROOT, "%.2f%%", fZd * 100 / fClose);
        return MakeHeaderInfo(szXj, szQrsd, szZaf);
    }

    // 个股标签弹窗: 市场、科创板、沪深行情级别、港股结算币种和延时
    private void ShowGgDetail(View anchor) {
        if (mszCode.isEmpty())
            return;
        String szBreedType = tdxProcessHq.getInstance().GetBreedTypeStr(mszName, mszCode, mSetcode);
        boolean bHk = tdxStaticFuns.IsHKStockDomain(mSetcode);
        mDetailDialog = new ShowGGDetailDialog();
        mDetailDialog.setCode(mszCode);
        mDetailDialog.setSetCode(mSetcode);
        mDetailDialog.setName(mszName);
        mDetailDialog.setUsFlag(tdxStaticFuns.IsMgStockDomain(mSetcode));
        mDetailDialog.setHkFlag(bHk);
        // Both Hong Kong flags follow the same market check.
        mDetailDialog.setHkdFlag(bHk);
        mDetailDialog.setBjzqFlag(mSetcode == 2);
        mDetailDialog.setKcbFlag("KCB".equals(szBreedType));
        // 沪深个股 (非指数) 有 L1/L2 行情一行
        mDetailDialog.setAbFlag(tdxStaticFuns.IsABStock(mSetcode) && !"ZS".equals(szBreedType));
        mDetailDialog.setLevle2(tdxAppFuncs.getInstance().IsLevel2Login() > 0);
        // The delay note is shown for Hong Kong when IsSSGGLogin() is false.
        if (bHk && !tdxAppFuncs.getInstance().IsSSGGLogin())
            mDetailDialog.setDelayMin("行情延时15分钟");
        // A new dialog is made on each tap, and only the latest is kept for closeDialog.
        mDetailDialog.showDialog(mContext, anchor);
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, long lPtr) {
        if (nMsgID == MSG_JUMPZQ && mScrollList.length() > 1) {
            // Parameter 1 moves to the next security and any other value to the previous one, with
            // SetCurRow wrapping: previous from row 0 lands on the last row.
            int nNext = tdxTransfersDataTypeUtil.GetParseInt(param.getParamByNo(0));
            SetCurRow(nNext == 1 ? mnCurRow + 1 : mnCurRow - 1);
            ShowCurZq();
            return 1;
        }
        // With a one-item list the message falls through to super, so no switch happens.
        return super.onNotify(nMsgID, param, lPtr);
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        // Every part is refreshed for the current security: header quote, info view, order book
        // and ticks, then the areas through MSG_HQUPDATE.
        ReqHeaderHq();
        mInfoView.onNotify(MSG_HQREFRESH, new tdxParam(), 0);
        if (mRightView != null) {
            mRightView.GetXxpkUpdate();
            mRightView.GetTickUpdate();
        }
        if (mRightViewHP != null)
            mRightViewHP.onHqRefresh();
        NotifyAreas(UIHqggChildViewBase.MSG_HQUPDATE, "CombHQUpdate");
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mViewActivityFlag = true;
        // Areas follow the view's activation, and through their base class each area's controls
        // follow too.
        for (UIHqggChildViewBase theArea : mAreaList)
            theArea.tdxActivity();
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        // Reactivation runs the full activation again, so the flag and the areas are set as on
        // first activation.
        tdxActivity();
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        mViewActivityFlag = false;
        // The popup is closed when the view goes inactive, so it does not stay over another view.
        if (mDetailDialog != null)
            mDetailDialog.closeDialog();
        for (UIHqggChildViewBase theArea : mAreaList)
            theArea.tdxUnActivity();
    }

    @Override
    public void ExitView() {
        if (mDetailDialog != null)
            mDetailDialog.closeDialog();
        if (mRightView != null)
            mRightView.ExitView();
        // Tools are told the view is exiting before the subscription is removed and the base
        // exits.
        SendToolsMsg("HqggExitGgTrade");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(mXxpkDataSub, "xxpkdatachange");
        super.ExitView();
    }
}
