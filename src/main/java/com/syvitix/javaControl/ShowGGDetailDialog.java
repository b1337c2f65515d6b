/*
 * Builds and shows a popup list of tag rows for one security. Callers set the code, name, flags
 * and texts through the setters, then call showDialog. showDialog turns each enabled flag into one
 * row across four parallel lists (title, content, key, more-arrow) in a fixed order, wraps them as
 * GGDetailInfo items and binds them to a ListView through DetailAdapter. Tapping a row dispatches
 * on its title text to open a related screen and close the popup. setRzrq and setHgt may also be
 * called after showDialog to rewrite their rows in place, using indexes recorded during the build,
 * while SizeSet and ColorSet supply dimensions and colours from the HqggFlagList settings domain.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.ControlUtil.R;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowGGDetailDialog {

    /**
     * -1 means no market set; the click branches that open stock pages do nothing while setCode is
     * -1 or code is empty.
     */
    private int setCode = -1;
    private String code = "";
    private String name = "";
    /**
     * Rows from the last showDialog call, null before the first build; the adapter holds this same
     * object, so a tap position indexes it directly.
     */
    private List<GGDetailInfo> list;
    private String tipWord = "";
    private String tip = "";
    private String markFlag = "";
    private String warning = "";
    private String warningType = "";
    /**
     * -1 hides the row; 1 shows "新股" and any other value "次新股".
     */
    private int xgFlag = -1;
    private boolean hkFlag = false;
    private boolean usFlag = false;
    private boolean abFlag = false;
    private boolean kcbFlag = false;
    private boolean zczFlag = false;
    private boolean jjFlag = false;
    private boolean bjzqFlag = false;
    private boolean zlhyFlag = false;
    private boolean czlhyFlag = false;
    private boolean lqhyFlag = false;
    private boolean rzrqFlag = false;
    private boolean kwjcFlag = false;
    private boolean t0Flag = false;
    private DetailAdapter adapter;

    /**
     * -1 hides the row; 1 shows "合格投资者债" and any other value "合格机构债".
     */
    private int zqFlag = -1;

    // 沪港通标识
    private int hgtFlag = -1;
    // 沪港通条目在列表中的位置
    private int hgtIndex = -1;

    // 融资融券条目在列表中的位置
    private int rzrqIndex = -1;
    private String rzrqTitle = "融资融券";
    /**
     * Placeholder content for the margin row until setRzrq supplies real text.
     */
    private String rzrq = "融资余额--,融券余额--";

    // 沪港通
    private String hgt = "持股比例0.00%,净买入--股";

    /**
     * Starts as the bare prefix; showDialog appends the stored LEVEL2ENDDATE value only while it
     * still equals this prefix, so the date is added at most once per instance.
     */
    private String level2 = "有效期至:";
    /**
     * The delay row appears only when this differs from this exact default text, so any other
     * value, even a zero worded differently, shows it.
     */
    private String delayMin = "行情延时0分钟";
    /**
     * Used as the kwjc row title when non-empty; otherwise name is used.
     */
    private String fullName = "";
    private boolean isLevle2 = false;

    // 港币结算
    private boolean hkdFlag  = false;

    /**
     * Both loaders read from the HqggFlagList settings domain; their fields stay zero until
     * loadXtSet runs.
     */
    private final SizeSet sizeSet = new SizeSet();
    private final ColorSet colorSet = new ColorSet();

    /**
     * Static, so one popup is tracked across all instances: each showDialog overwrites it, and
     * closeDialog on any instance dismisses whichever was shown last.
     */
    private static PopupWindow mPopupWindow;

    /**
     * Dismisses only if it is still showing, then drops the reference in every case, so the null
     * checks in the click handlers skip it afterwards.
     */
    public void closeDialog() {
        if(mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        mPopupWindow = null;
    }

    /**
     * Reads the field values once, so a flag changed after this call has no effect until
     * showDialog runs again. Each enabled feature appends to all four lists together, so index i
     * in every list describes one row, and the order of the if blocks is the on-screen order.
     */
    public void showDialog(Context context, View showView) {
        List<String> titleList = new ArrayList<>();
        List<String> contentList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        List<Boolean> moreFlagList = new ArrayList<>();
        // Cleared first so a rebuild without the margin or connect rows stops setRzrq and setHgt
        // from writing into an old position.
        rzrqIndex = -1;
        hgtIndex = -1;
        if(usFlag) {
            titleList.add("美国股票");
            contentList.add("");
            keyList.add("gg_detail_us");
            moreFlagList.add(false);
        }
        if (hkFlag) {
            titleList.add("香港交易所");
            contentList.add("");
            keyList.add("gg_detail_hk");
            moreFlagList.add(false);
        }
        if (bjzqFlag) {
            titleList.add("北证A股");
            contentList.add("");
            keyList.add("gg_detail_bjzq");
            moreFlagList.add(false);
        }

        if (hkdFlag) {
            titleList.add("HKD");
            contentList.add("以港元为单位结算");
            keyList.add("gg_detail_hkd");
            moreFlagList.add(false);
        }

        if (rzrqFlag) {
            // Recorded before the add, so it equals the new row's index; e.g. with hkFlag and
            // rzrqFlag set, the HK row is 0 and this becomes 1.
            rzrqIndex = titleList.size();
            titleList.add("融资融券");
            contentList.add(rzrq);
            keyList.add("gg_detail_rz");
            moreFlagList.add(true);
        }
        if (hgtFlag != -1) {
            hgtIndex = titleList.size();
            // Values 1, 2 and 3 pick the title; the content is the current hgt text, which setHgt
            // can later replace through hgtIndex.
            if(hgtFlag == 1)
                titleList.add("沪股通");
            else if(hgtFlag == 2)
                titleList.add("深股通");
            else if(hgtFlag == 3)
                titleList.add("港股通");
            contentList.add(hgt);
            keyList.add("gg_detail_hgt");
            moreFlagList.add(true);
        }
        if (xgFlag != -1) {
            titleList.add(xgFlag == 1 ? "新股" : "次新股");
            contentList.add("");
            keyList.add("gg_detail_xg");
            moreFlagList.add(false);
        }
        if (zczFlag) {
            titleList.add("注册制");
            contentList.add("");
            keyList.add("gg_detail_zcz");
            moreFlagList.add(false);
        }
        if (zqFlag != -1) {
            titleList.add(zqFlag == 1 ? "合格投资者债" : "合格机构债");
            contentList.add("");
            keyList.add("gg_detail_zq");
            moreFlagList.add(false);
        }
        if (kcbFlag) {
            titleList.add("科创板股票");
            contentList.add("");
            keyList.add("gg_detail_kcb");
            moreFlagList.add(false);
        }
        if (!TextUtils.isEmpty(markFlag)) {
            // The title is tipWord when given, else "备注"; the content falls back to markFlag
            // itself only when both tipWord and tip are empty, otherwise tip is shown even if it
            // is empty.
            titleList.add(TextUtils.isEmpty(tipWord) ? "备注" : tipWord);
            if(TextUtils.isEmpty(tipWord) && TextUtils.isEmpty(tip))
                contentList.add(markFlag);
            else
                contentList.add(tip);
            // The key embeds the markFlag value instead of a fixed name.
            keyList.add("zxg_"+markFlag);
            moreFlagList.add(true);
        }
        if (jjFlag) {
            titleList.add("特别涨跌停基金");
            contentList.add("");
            keyList.add("gg_detail_jj");
            moreFlagList.add(false);
        }
        // warning is dereferenced directly, so setWarning must not be given null; the title comes
        // from getWarningType, which the click handler recomputes to recognise this row.
        if (!warning.isEmpty()) {
            titleList.add(getWarningType());
            contentList.add(warning);
            keyList.add("gg_detail_warning");
            moreFlagList.add(true);
        }
        if (zlhyFlag) {
            titleList.add("期货主力合约");
            contentList.add("");
            keyList.add("gg_detail_zlhy");
            moreFlagList.add(false);
        }
        if (abFlag) {
            // 沪深L1标准行情
            if(level2.equals("有效期至:"))
                level2 = "有效期至:"+ new tdxSharedReferences(context).getStringValue("LEVEL2ENDDATE");

            // isLevle2 picks title, content and key together; both titles are matched exactly by
            // click branches 4 and 5.
            titleList.add(isLevle2 ? "沪深L2高级行情" : "沪深L1标准行情");
            contentList.add(isLevle2 ? level2 : "点击升级L2高级行情");
            keyList.add(isLevle2 ? "gg_detail_level2" : "gg_detail_level1");
            moreFlagList.add(true);
        }
        if (!delayMin.equals("行情延时0分钟")) {
            titleList.add("延时行情");
            contentList.add(delayMin);
            keyList.add("gg_detail_ys");
            moreFlagList.add(false);
        }
        if (kwjcFlag) {
            // Falls back to name when fullName is empty.
            titleList.add(fullName.isEmpty() ? name : fullName);
            contentList.add("");
            keyList.add("gg_detail_kwjc");
            moreFlagList.add(false);
        }
        if (t0Flag) {
            titleList.add("T+0基金");
            contentList.add("");
            keyList.add("gg_detail_t0");
            moreFlagList.add(false);
        }
        if (czlhyFlag) {
            titleList.add("次主力合约");
            contentList.add("");
            keyList.add("gg_detail_czlhy");
            moreFlagList.add(false);
        }
        if (lqhyFlag) {
            titleList.add("临期合约");
            contentList.add("该合约临近交割，风险较大，请注意控制风险。");
            keyList.add("gg_detail_lq");
            moreFlagList.add(false);
        }

        // With no rows nothing is inflated or shown, and list, adapter and the static popup keep
        // whatever the previous call left.
        if (titleList.size() == 0)
            return;

        View contentView = View.inflate(context, R.layout.gg_detail_dialog, null);
        View shadow = contentView.findViewById(R.id.shadow);
        String skinFlag = tdxAppFuncs.getInstance().GetSkinFlag();
        // Only the black skin gets a translucent dark overlay; other skins keep the layout's own
        // background.
        if(skinFlag != null && skinFlag.equals("black"))
            shadow.setBackgroundColor(Color.parseColor("#99000000"));
        // The shadow area outside the list acts as a tap-to-close region.
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        int AppHeight = tdxAppFuncs.getInstance().GetLongSide();
        // 刘海屏或全面屏不计状态栏高度
        int statusBarHeight = NotchInScreen.hasNotchInScreen(tdxAppFuncs.getInstance().getMainActivity()) ? 0 : tdxAppFuncs.getInstance().GetStatusBarHeight(context);
        // All-screen devices also count the status bar as zero.
        if (statusBarHeight > 0 && NotchInScreen.isAllScreenDevice(context))
        {
            statusBarHeight =0;
        }

        // 弹窗高度取当前显示视图的高度，取不到时按屏幕高度计算
        int height = 0;
        if(tdxAppFuncs.getInstance().GetCurView() != null && tdxAppFuncs.getInstance().GetCurView().GetShowView() != null)
            height = tdxAppFuncs.getInstance().GetCurView().GetShowView().getHeight();
        // Fallback example: a long side of 2340 with a top bar of 144 and a status bar of 80 gives
        // 2340 - 144 - 80 = 2116.
        if(height == 0)
            height = AppHeight - tdxAppFuncs.getInstance().GetTopBarHeight() - statusBarHeight;

        // Full width and the computed height; the last argument makes the popup focusable, and
        // outside touches are also allowed to reach it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Anchored below showView; it is shown before the adapter is set, and the rows fill in
        // once setAdapter runs at the end of this method.
        mPopupWindow.showAsDropDown(showView);

        ListView listView = contentView.findViewById(R.id.listView);
        listView.setBackgroundColor(colorSet.backColor);
        // The selector is built from the normal background and the detailItemSelBkg colour through
        // tdxStaticFuns.getBkgDrawable.
        listView.setSelector(tdxStaticFuns.getBkgDrawable(
                new ColorDrawable(colorSet.backColor), new ColorDrawable(colorSet.detailItemSelBkg)
        ));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null list means no rows were built, so there is nothing to act on.
                if (list == null)
                    return;
                GGDetailInfo info = list.get(position);
                String world = info.getTitle();
                if (world == null) {
                    return;
                }

                // Rows are identified by their displayed title, not their key, and the tests run
                // in this order, so the first match wins; e.g. a warning titled "盘口指标" gives flag
                // 1. Rows with any other title leave flag at -1 and the tap does nothing.
                int flag = -1;
                // 备注
                if (world.equals("备注") || (!TextUtils.isEmpty(tipWord) && world.equals(tipWord))) {
                    flag = 0;
                }
                // 风险预警
                else if(world.equals(getWarningType())) {
                    flag = 1;
                }
                // 融资融券
                else if(world.equals("融资融券") || world.contains("融资") || world.contains("融券")) {
                    flag = 2;
                }
                else if (world.equals("沪股通") || world.equals("深股通") || world.equals("港股通")) {
                    flag = 3;
                }
                else if(world.equals("沪深L1标准行情")){
                    flag = 4;
                }
                else if (world.equals("沪深L2高级行情")){
                    flag = 5;
                }

                if (flag == 0) {
                    // Without a code and set code this returns early and the popup stays open.
                    if (code.isEmpty() || setCode == -1) {
                        return;
                    }
                    UtilFunc.openUIItemById("HQ_GG_BZ", code, setCode);
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
                else if(flag == 1) {
                    // This branch also requires a name, since the name goes into the bundle.
                    if (code.isEmpty() || setCode == -1 || name.isEmpty()) {
                        return;
                    }
                    tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GGMORE_TJTX");

                    Bundle bundle = new Bundle();
                    bundle.putString("zqdm", code);
                    bundle.putString("zqname", name);
                    bundle.putString("setcode", String.valueOf(setCode));
                    // The set code is sent both as text and, after parsing, as the int "domain".
                    bundle.putInt("domain", tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(setCode)));

                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(item, bundle);
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
                else if(flag == 2) {
                    if (code.isEmpty() || setCode == -1) {
                        return;
                    }
                    UtilFunc.openUIItemById("HQ_GGZJ_LIANGRONG", code, setCode);
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
                // 沪港深
                else if(flag == 3) {
                    if (code.isEmpty() || setCode == -1) {
                        return;
                    }
                    // Set codes in the HK stock domain open HQ_GGFX_GGTCG; every other set code
                    // opens HQ_GGZJ_BEISHANG.
                    String itemKey = tdxStaticFuns.IsHKStockDomain(setCode)?"HQ_GGFX_GGTCG" : "HQ_GGZJ_BEISHANG";
                    UtilFunc.openUIItemById(itemKey, code, setCode);
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
                // L1标准行情，跳转到L2购买
                else if(flag == 4) {
                    // Purchase pages take no security, so the code is empty and the set code is
                    // -1.
                    UtilFunc.openUIItemById("Sec.Hqgg.ZB.BuyL2", "", -1);
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
                // 跳转到高级行情购买
                else if(flag == 5) {
                    UtilFunc.openUIItemById("MALL_L2_ZZFW", "", -1);
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });

        // Built after the listener is attached; the same list object goes to the adapter, so edits
        // made by setRzrq and setHgt appear after notifyDataSetChanged.
        list = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            GGDetailInfo info = new GGDetailInfo(keyList.get(i), titleList.get(i), contentList.get(i), moreFlagList.get(i));
            list.add(info);
        }
        adapter = new DetailAdapter(context, list);
        listView.setAdapter(adapter);
    }

    /**
     * Maps warningType codes to a category title by exact string match: null, empty or any
     * unlisted code gives "预警"; e.g. "521" gives "股价提醒" and "604" gives "财务指标". If warningType
     * changes after showDialog, the shown row title no longer matches in the click handler.
     */
    public String getWarningType() {
        String title = "预警";
        if (TextUtils.isEmpty(warningType))
            return title;
        switch (warningType) {
            // 股价提醒
            case "511":
            case "521":
            case "522":
            case "607":
            case "608":
                title = "股价提醒";
                break;
            // 盘口指标
            case "571":
            case "601":
            case "602":
            case "603":
                title = "盘口指标";
                break;
            // 技术指标
            case "551":
            case "561":
            case "100":
            case "101":
            case "102":
            case "103":
            case "300":
            case "301":
            case "302":
            case "303":
            case "304":
            case "305":
            case "306":
            case "307":
            case "400":
            case "401":
            case "402":
            case "403":
            case "10000":
            case "10001":
            case "10002":
            case "10003":
                title = "技术指标";
                break;
            // 财务指标
            case "604":
            case "605":
            case "606":
                title = "财务指标";
                break;
        }
        return title;
    }

    /**
     * Like the other plain setters, this only stores the value, which showDialog reads on its next
     * call.
     */
    public void setSetCode(int setCode) {
        this.setCode = setCode;
    }

    public int getSetCode(){ return this.setCode;}

    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {return this.code;}

    public void setName(String name) {
        this.name = name;
    }

    public void setTipWord(String tipWord) {this.tipWord = tipWord;}

    public void setDelayMin(String delayMin) {
        this.delayMin = delayMin;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    /**
     * Also rewrites the margin row on screen when the last build included it; before showDialog,
     * or when that row was absent, only the stored text changes for the next build.
     */
    public void setRzrq(String rzrq) {
        this.rzrq = rzrq;
        if(rzrqIndex != -1 && list != null && adapter != null) {
            list.get(rzrqIndex).setContent(this.rzrq);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole text, prefix included; any value other than the bare prefix stops
     * showDialog from appending the stored date.
     */
    public void setLevelDate(String enddate) {
        this.level2 = enddate;
    }

    /**
     * Also rewrites the connect row on screen when the last build included it; otherwise only the
     * stored text changes.
     */
    public void setHgt(String hgt) {
        this.hgt = hgt;
        if(hgtIndex != -1 && list != null && adapter != null) {
            list.get(hgtIndex).setContent(this.hgt);
            adapter.notifyDataSetChanged();
        }
    }

    public void setLevle2(boolean levleL2Flag) {
        this.isLevle2 = levleL2Flag;
    }

    public void setMarkFlag(String markFlag) {
        this.markFlag = markFlag;
    }
    public String getMarkFlag(){
        return this.markFlag;
    }


    public void setXgFlag(int xgFlag) {
        this.xgFlag = xgFlag;
    }

    public void setKcbFlag(boolean kcbFlag) {
        this.kcbFlag = kcbFlag;
    }

    public void setHkFlag(boolean hkFlag){
        this.hkFlag = hkFlag;
    }

    public void setUsFlag(boolean usFlag) {this.usFlag = usFlag;}

    public void setZczFlag(boolean zczFlag) {
        this.zczFlag = zczFlag;
    }

    public void setJjFlag(boolean jjFlag) {
        this.jjFlag = jjFlag;
    }

    public void setZqFlag(int zqFlag) {
        this.zqFlag = zqFlag;
    }

    public void setBjzqFlag(boolean bjzqFlag) {
        this.bjzqFlag = bjzqFlag;
    }

    public void setHgtFlag(int hgtFlag) {
        this.hgtFlag = hgtFlag;
    }

    public void setZlhyFlag(boolean zlhyFlag){
        this.zlhyFlag = zlhyFlag;
    }

    public void setAbFlag(boolean abFlag){
        this.abFlag = abFlag;
    }

    public void setHkdFlag(boolean hkdFlag) {
        this.hkdFlag = hkdFlag;
    }

    /**
     * Null or empty input is ignored, so an earlier tip stays. Each "#$" becomes a line break,
     * e.g. "a#$b" shows "a" and "b" on two lines; the regex escapes $ because it would otherwise
     * mean end of input.
     */
    public void setTip(String tip) {
        if(TextUtils.isEmpty(tip))
            return;
        this.tip = tip;
        if(tip.contains("#$"))
            this.tip = tip.replaceAll("#\\$", "\n");
    }

    public void setRzrqFlag(boolean rzrqFlag) {
        this.rzrqFlag = rzrqFlag;
    }

    public void setRzrqTitle(String rzrqTitle) {
        this.rzrqTitle = rzrqTitle;
    }

    public void setWarningType(String warningType) {
        this.warningType = warningType;
    }

    public void setKwjcFlag(boolean kwjcFlag) {
        this.kwjcFlag = kwjcFlag;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isT0Flag() {
        return t0Flag;
    }

    public void setT0Flag(boolean t0Flag) {
        this.t0Flag = t0Flag;
    }

    public boolean isCzlhyFlag() {
        return czlhyFlag;
    }

    public void setCzlhyFlag(boolean czlhyFlag) {
        this.czlhyFlag = czlhyFlag;
    }

    public boolean isLqhyFlag() {
        return lqhyFlag;
    }

    public void setLqhyFlag(boolean lqhyFlag) {
        this.lqhyFlag = lqhyFlag;
    }

    /**
     * Caches one row's child views so getView looks them up only when it inflates a new row.
     */
    private static class ViewHolder{
        ImageView ivIcon;
        ImageView ivMore;
        TextView tvTitle;
        TextView tvContent;
        View viewLine;
    }

    class DetailAdapter extends BaseAdapter {
        Context context;
        List<GGDetailInfo> listInfo;

        public DetailAdapter(Context context, List<GGDetailInfo> listInfo) {
            this.context = context;
            this.listInfo = listInfo;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return listInfo == null ? 0 : listInfo.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GGDetailInfo info = listInfo.get(i);
            ViewHolder holder;
            // Padding, row height and the holder are set only on a fresh inflation; recycled views
            // keep them.
            if (view == null) {
                view = View.inflate(context, R.layout.gg_detail_item, null);
                view.setPadding(sizeSet.detailEdge, 0, sizeSet.detailEdge, 0);
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, sizeSet.detailItemHeight));

                holder = new ViewHolder();
                holder.ivIcon = view.findViewById(R.id.ivIcon);
                holder.ivMore = view.findViewById(R.id.ivMore);
                holder.tvTitle = view.findViewById(R.id.tvTitle);
                holder.tvContent = view.findViewById(R.id.tvContent);
                holder.viewLine = view.findViewById(R.id.viewLine);
                View wrapper = view.findViewById(R.id.infoWrapper);
                wrapper.setPadding(sizeSet.detailEdge1, 0, 0, 0);
                view.setTag(holder);
            }

            holder = (ViewHolder) view.getTag();
            // Icon layout params are rebuilt on every bind: both icons are square with side
            // detailIconX, and the more arrow is pinned to the end edge.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(sizeSet.detailIconX, sizeSet.detailIconX);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.ivIcon.setLayoutParams(rlp);
            holder.ivIcon.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable(info.getIconName()));
            rlp = new RelativeLayout.LayoutParams(sizeSet.detailIconX, sizeSet.detailIconX);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
            holder.ivMore.setLayoutParams(rlp);
            holder.ivMore.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_hq_more"));
            // INVISIBLE keeps the arrow's space in the layout, unlike GONE.
            holder.ivMore.setVisibility(info.isShowMore() ? View.VISIBLE : View.INVISIBLE);
            holder.tvTitle.setTextSize(sizeSet.detailTitleSize);
            holder.tvTitle.setTextColor(colorSet.detailTitleColor);
            holder.tvTitle.setText(info.getTitle());
            // Empty content hides the second text line entirely, leaving only the title.
            if(TextUtils.isEmpty(info.getContent())) {
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setTextSize(sizeSet.detailContentSize);
                holder.tvContent.setTextColor(colorSet.detailContentColor);
                holder.tvContent.setText(info.getContent());
            }

            holder.viewLine.setBackgroundColor(colorSet.detailLineColor);
            // The divider is hidden under the last row only.
            if(i == listInfo.size() - 1) {
                holder.viewLine.setVisibility(View.GONE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    /**
     * Reads text sizes through getFontSize1080_JZ and the row height, icon size and edge paddings
     * through getValueByVRate.
     */
    class SizeSet extends TdxXtSetLoad {
        private float detailTitleSize;
        private float detailContentSize;
        private int detailItemHeight;
        private int detailIconX;
        private int detailEdge;
        private int detailEdge1;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqggFlagList");
        }

        @Override
        public void loadXtSet() {
            detailTitleSize = getFontSize1080_JZ("TxtFont");
            detailContentSize = getFontSize1080_JZ("ContentFont");
            detailItemHeight = getValueByVRate("PopHeight");
            detailIconX = getValueByVRate("IconX");
            detailEdge =  getValueByVRate("Edge");
            detailEdge1 = getValueByVRate("Edge1");
        }

        @Override
        public void onResetColor() {

        }
    }

    /**
     * Reads the list background, title, content and divider colours and the selected-row
     * background for the list and its rows.
     */
    class ColorSet extends TdxXtSetLoad {
        private int backColor;
        private int detailTitleColor;
        private int detailContentColor;
        private int detailLineColor;
        private int detailItemSelBkg;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqggFlagList");
        }

        @Override
        public void loadXtSet() {
            backColor = getTdxColorSet("BackColor");
            detailTitleColor = getTdxColorSet("TxtColor");
            detailContentColor = getTdxColorSet("ContentColor");
            detailLineColor = getTdxColorSet("DivideColor");
            detailItemSelBkg = getTdxColorSet("BackColor_Sel");
        }

        @Override
        public void onResetColor() {

        }
    }
}
