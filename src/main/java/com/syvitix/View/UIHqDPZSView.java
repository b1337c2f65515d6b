/*
 * Shows a row of market-index quote cards and keeps them current by sending combined-quote
 * protobuf requests and writing each reply into a shared list of beans that a grid adapter draws.
 * SetTdxItemInfo needs to run before InitControl, because it picks the color and size domains, the
 * zone and the fixed-column flag that initView and createZSView read. The codes to show come from
 * a JSON list saved under the zone key (entries with Code, SetCode, Name and HideFlag), or else
 * from the zone's default stock list. Per-slot requests (requestZoneData, sendRequest,
 * updateZoneData) and one-shot requests (requestData, refreshDisplay, synchronizeData) both write
 * into beanList and set columns. Edit-save events, screen changes, notifications and activation
 * changes rebuild the grid or request fresh quotes.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.MyHorizontalScrollView;
import com.syvitix.HqCardViewUI.ZhiShuBean;
import com.syvitix.HqCardViewUI.ZhiShuViewAdapter;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * 大盘指数
 */
public class UIHqDPZSView extends tdxHqContrlView implements IRegWebInterface {

    /**
     * Holds every color, size and font used by the cards plus the fixed-column flag; the same
     * object is handed to each ZhiShuViewAdapter, so values reloaded here reach the next grid that
     * is built.
     */
    private CustomData customData = null;
    /**
     * SetTdxItemInfo replaces both domain keys with the item's own domains unless either of them
     * is "Setting".
     */
    private String colorDomain = "HQ_ZDYZS_LIST"; //颜色key
    private String sizeDomain = "HQ_ZDYZS_LIST"; //尺寸信息key
    private tdxItemInfo mtdxItemInfo = null;//指数配置
    /**
     * Read once in the constructor and again whenever the window becomes active; it only changes
     * the base price in updateZoneData, and only when the quote item splits into 13 segments.
     */
    private int zdfType; //外盘指数涨跌幅计算方式：0=考虑昨收盘价（默认）； 1=考虑前收盘价；2=考虑昨结算
    private LinearLayout mLayout;
    private int screenWidth; //屏幕宽度
    /**
     * Set by requestZoneData, requestData and refreshZoneDisplay before any reply arrives;
     * createZSView falls back to it when asked for 0 columns, and ProcessRefresh skips the Hong
     * Kong and US refresh while it is still 0.
     */
    private int columns;//网格列数
    /**
     * Derived from the screen width in initView and on TdxScreenChanged; the fixed layout splits
     * the width into three equal columns, and the scrolling layout also subtracts room for part of
     * the next card.
     */
    private int columnWidth;//网格列宽
    private LinearLayout scrollLayout;
    private LinearLayout endLayout;//最后一块布局
    private Rect rect;
    private Rect globalRect;
    private Point globalOffset;
    /**
     * One bean per card, kept in display order; the adapter gets this same list through setData,
     * and replies replace beans by index instead of rebuilding the whole list.
     */
    private List<ZhiShuBean> beanList = new ArrayList<>();
    private ZhiShuViewAdapter arrayAdapter;
    private GridView gridView;
    /**
     * The child currently attached to mLayout; each rebuild removes this view and attaches the new
     * one, so the field has to track the view that was added last.
     */
    private View scrollView;
    /**
     * Taken from the first zone unit; it is the key both for the saved code list and for
     * tdxHqZoneInfoUtil.mMapHqZontInfo, and the values "gg_zs_zst", "mg_zs_zst" and "hs_zdy_zst"
     * choose request paths and button behavior.
     */
    private String zone = "";
    private Context myContext;

    public UIHqDPZSView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        // Both subscriptions arrive through onSendOper and are removed again in onDestroy.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSaveZSEditTap", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        customData = new CustomData();
        zdfType = IniFileFunc.getQhQqZdfFlag();
    }

    //设置颜色
    private void initColor(){
        // Up and Down are read through GetTdxColorSetV2 and the rest through GetTdxColorSet, all
        // from colorDomain, so this must run after SetTdxItemInfo has settled the domain.
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"NameColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Level"));
        customData.setDevideColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"DivideColor"));
        customData.setBtnTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"BtnTxtColor"));
    }

    //设置尺寸信息
    protected void loadXtFontAndEdgeSet() {
        // Each edge value is scaled by the vertical rate and truncated, e.g. Height 100 at a rate
        // of 1.5 gives 150; fonts are stored unscaled and the button font is converted only when
        // the label is built.
        customData.setHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setHorSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setTextSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "TxtSpace")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace1((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace2((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space2")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setIconHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "IconHeight")* tdxAppFuncs.getInstance().GetVRate()));
        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));
        customData.setPriceFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "PriceFont"));
        customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ZdfFont"));
        customData.setBtnFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "BtnFont"));
    }

    /**
     * Colors and sizes are loaded only after the domain choice is made; the zone is taken only
     * from a non-empty first unit, and FixedColumn is applied only when present and non-empty,
     * with nothing but the exact text "true" turning it on. The parent call runs even for a null
     * item.
     */
    @Override
    public void SetTdxItemInfo(tdxItemInfo mtdxItemInfo) {
        if (mtdxItemInfo != null) {
            this.mtdxItemInfo = mtdxItemInfo;
            if (!"Setting".equalsIgnoreCase(this.mtdxItemInfo.mColorDomain)
                    && !"Setting".equalsIgnoreCase(this.mtdxItemInfo.mSizeDomain)) {
                colorDomain = this.mtdxItemInfo.mColorDomain;
                sizeDomain = this.mtdxItemInfo.mSizeDomain;
            }
            initColor();
            loadXtFontAndEdgeSet();
            if (this.mtdxItemInfo.mHqZonesUnit != null){
                if (!this.mtdxItemInfo.mHqZonesUnit[0].isEmpty()) {
                    zone = this.mtdxItemInfo.mHqZonesUnit[0];
                }
            }
            if(this.mtdxItemInfo.getRunParamValue("FixedColumn") != null){
                if(!this.mtdxItemInfo.getRunParamValue("FixedColumn").isEmpty()){
                    customData.setFixedColumn(this.mtdxItemInfo.getRunParamValue("FixedColumn").equals("true"));
                }
            }
        }
        super.SetTdxItemInfo(mtdxItemInfo);
    }

    @Override
    public int InitControl(int iNodeId, long lpSrcNode, Handler pHandler,
                           Context pContext, UIViewBase pParent){
        // The parent is initialized first; initView then builds the layout and, through
        // createZSView, sends the first quote requests right away.
        super.InitControl(iNodeId, lpSrcNode, pHandler, pContext, pParent);
        initView(pHandler, pContext);
        myContext = pContext;
        return 0;
    }

    private View initView(Handler pHandler, Context pContext) {
        // Builds the horizontal root container. In fixed mode three columns share the width: with
        // a width of 1080, Edge 30 and HorSpace 15 this gives (1080-60-30)/3 = 330. Otherwise the
        // sum also subtracts a third HorSpace and 20 times the horizontal rate: at rate 1 this
        // gives (1080-30-45-20)/3 = 328 by integer division.
        this.mHandler = pHandler;
        mLayout = new LinearLayout(pContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setBackgroundColor(customData.getBackColor());
        mLayout.setGravity(Gravity.CENTER);
        // Uses the display's pixel width here, while the TdxScreenChanged path uses the short side
        // from tdxAppFuncs instead.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if(customData.isFixedColumn()){
            columnWidth = (screenWidth - customData.getEdge()*2 - customData.getHorSpace() * 2)/3;
            mParams.width = screenWidth - customData.getEdge()*2;
            mParams.height = customData.getHeight() - customData.getSpace()*2;
            // Fixed mode keeps Edge on both sides; the scrolling branch below has no right margin,
            // so cards can run off the right edge and be scrolled into view.
            mParams.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());
        }else{
            columnWidth = (screenWidth - customData.getEdge() - customData.getHorSpace() * 3 - (int) (tdxAppFuncs.getInstance().GetHRate() * 20.0F)) / 3;
            mParams.width = screenWidth - customData.getEdge();
            mParams.height = customData.getHeight() - customData.getSpace() * 2;
            mParams.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
        }
        // Passing false makes createZSView reseed beanList and send requests; passing 0 makes it
        // use the columns value that those request methods have just set.
        scrollView = createZSView(false, 0);
        mLayout.addView(scrollView, mParams);

        return mLayout;
    }

    //创建显示指数视图
    private View createZSView(boolean isNotInit, int column) {
        // With isNotInit false the bean list is reset and new requests go out; with true the
        // current beans are reused, which is what the refresh and screen-change rebuilds rely on.
        if(!isNotInit){
            //初始化数据
            initData();
        }
        if(beanList == null){
            return new MyHorizontalScrollView(mContext);
        }
        rect = new Rect();
        globalRect = new Rect();
        globalOffset = new Point();
        // A column count of 0 means "use the field", which the request method called from initData
        // has already set.
        if(column == 0){
            column = columns;
        }
        gridView = new GridView(mContext);
        // The grid holds a single row of cards, with one column per bean.
        gridView.setNumColumns(column);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(customData.getHorSpace());
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter is made on every rebuild over the same beanList; reply callbacks go
        // through the arrayAdapter field, so they update whichever adapter was created last.
        arrayAdapter = new ZhiShuViewAdapter(mContext, beanList, customData);
        gridView.setAdapter(arrayAdapter);
        // The grid is sized to hold every column side by side: 4 columns of 328 with HorSpace 15
        // make (328+15)*4-15 = 1357 pixels, which is wider than the screen and so needs the scroll
        // container. The fixed branch returns before these params are used.
        LinearLayout.LayoutParams gParams = new LinearLayout.LayoutParams((columnWidth + customData.getHorSpace()) * column - customData.getHorSpace(), customData.getHeight());
        if(customData.isFixedColumn()){
            return gridView;
        }
        MyHorizontalScrollView myScrollView = new MyHorizontalScrollView(mContext);
        scrollLayout = new LinearLayout(mContext);
        scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        gParams.setMarginEnd(customData.getHorSpace());
        scrollLayout.addView(gridView, gParams); //GridView
        //美股指数不显示更多和设置按钮
        if (!zone.equals("mg_zs_zst")) {
            addHorScrollView(scrollLayout, "hq_zst_more", tdxAppFuncs.getInstance().ConvertJT2FT("更多"));
            addHorScrollView(scrollLayout, "hq_zst_set", tdxAppFuncs.getInstance().ConvertJT2FT("设置"));
        }
        myScrollView.addView(scrollLayout);
        //disable orientation scroll
        myScrollView.setHorizontalScrollBarEnabled(false);
        myScrollView.setVerticalScrollBarEnabled(false);

        return myScrollView;
    }

    /*
    *更多 设置卡片
    * */
    private void addHorScrollView(ViewGroup viewGroup, String resName, String text) {
        //竖直布局
        LinearLayout verGroup = new LinearLayout(mContext);
        // Builds one vertical card: a square icon IconHeight on a side with Space1 above it, and a
        // label with Space2 above it.
        verGroup.setOrientation(LinearLayout.VERTICAL);
        //按钮图标
        ImageView btnImg = new ImageView(mContext);
        btnImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(resName));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(customData.getIconHeight(), customData.getIconHeight());
        param.setMargins(0, customData.getSpace1(), 0, 0);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        verGroup.addView(btnImg, param);
        //按钮文本
        TextView btnTxt = new TextView(mContext);
        btnTxt.setText(text);
        // The configured button font size is converted by GetFontSize1080_JZ before it is applied.
        btnTxt.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getBtnFont().m_fSize));
        btnTxt.setTextColor(customData.getBtnTextColor());
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.setMargins(0, customData.getSpace2(), 0, 0);
        verGroup.addView(btnTxt, tParams);
        // The action is chosen by the icon resource name, which does not change with the label
        // text.
        if (resName.equals("hq_zst_set")) {
            // The target item is looked up by the "SettingItem" run parameter when the card is
            // tapped, not when it is built; nothing opens if the lookup fails or the app is in OEM
            // mode.
            verGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String theModuleId = mtdxItemInfo.getRunParamValue("SettingItem");
                    tdxLogOut.i("tdx", "jdoe UIHqDPZSView onClick theModuleId: " + theModuleId);
                    String strID = theModuleId;
                    tdxItemInfo info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strID);
                    if (info != null) {
                        if (!tdxAppFuncs.getInstance().IsOemMode())
                            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(info, null);
                    }
                }
            });
        }

        if (resName.equals("hq_zst_more")) {
            verGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Shanghai/Shenzhen branch needs this zone's info to supply the column
                    // type and returns quietly without it; the Hong Kong branch passes fixed
                    // values and needs no lookup.
                    if (zone.equals("hs_zdy_zst")) { //沪深
                        // An instance is constructed before the static map is read, the same order
                        // used by every zone lookup in this class.
                        new tdxHqZoneInfoUtil();
                        tdxHqZoneInfoUtil.tdxHqZoneInfo mhqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
                        if (mhqZoneInfo == null)
                            return;
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("fromweb", true);
                        mBundle.putString("action", "HOME_DPZS");
                        mBundle.putString("name", "大盘指数");
                        mBundle.putString("coltype", mhqZoneInfo.mstrColType);
                        mBundle.putString("param1", "");
                        mBundle.putString("param2", "");
                        mBundle.putString("param3", "");
                        tdxAppFuncs.getInstance().OpenMainView(544210944, 2, mBundle);
                    } else if (zone.equals("gg_zs_zst")) { //港股
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "香港指数");
                        bundle.putInt("domain", 27); //点击更多<香港指数>进去后，传domain=27
                        bundle.putInt("target", 1);
                        bundle.putString("coltype", "OtherDyna");
                        tdxAppFuncs.getInstance().OpenMainView(537395200, 2, bundle);
                    }
                }
            });
        }
        // The card width is 69.33 times the horizontal rate, truncated (e.g. a rate of 1.5 gives
        // 103 pixels), and the card is as tall as the grid.
        LinearLayout.LayoutParams gParams = new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetHRate() * 69.33), customData.getHeight());
        verGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        viewGroup.addView(verGroup, gParams);
    }
    //同步数据
    private void synchronizeData(List<String> theNameList, List<ProtocolMp.pb_list> mPbList) {
        // Takes the reply to the single combined request from requestData or refreshDisplay. Each
        // pb_list is turned into its text form and split on "Item: ", so strings[k] is the k-th
        // item and strings[0] is whatever comes before the first one; per the labels below, 1 is
        // the code, 2 the market, 4 the base price and 8 the latest price.
        if (mPbList == null || mPbList.isEmpty()) {//请求到的数据为空
            return;
        }
        //存字符串
        String[] saveName = new String[mPbList.size()];
        //读取数据 放入集合
        List<String> mSaveTotalList = new LinkedList<>();
        List<String> mSaveChangeNumberList = new LinkedList<>();
        List<String> mSaveChangePercentageList = new LinkedList<>();
        List<String> mSaveCodeList = new LinkedList<>();
        List<String> mSaveSetCodeList = new LinkedList<>();
        // Names are taken from the caller's list by position; an empty or missing name is decoded
        // from item 3 instead.
        for (int i = 0; i < mPbList.size(); i++) {
            ProtocolMp.pb_list pbList = mPbList.get(i);
            String[] strings = pbList.toString().split("Item: ");
            tdxLogOut.i("tdx", "jdoe synchronizeData original[3]:" + formatInput(strings[3]));
            tdxLogOut.i("tdx", "jdoe synchronizeData original[4]:" + formatInput(strings[4]));
            tdxLogOut.i("tdx", "jdoe synchronizeData original[8]:" + formatInput(strings[8]));
            try {
                saveName[i] = theNameList.get(i);
                if (saveName[i] == null || saveName[i].isEmpty()) {
                    saveName[i] = getStandardOutput(formatInput(strings[3]));
                }
                // "#0.00" rounds to two decimals and keeps at least one integer digit, e.g. 0.456
                // becomes "0.46".
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                Double number = 0.0001;
                // A latest price at or below 0.0001 counts as no trade, and the card falls back to
                // the base price with zero change.
                if (Double.parseDouble(formatInput(strings[8])) > number){
                    //最新价即现价
                    mSaveTotalList.add(decimalFormat.format(Double.parseDouble(formatInput(strings[8]))));
                    //涨跌额
                    Double diff = Double.parseDouble(formatInput(strings[8])) - Double.parseDouble(formatInput(strings[4]));
                    // A plus sign is added only when the rise is above 0.0001; falls get their
                    // minus sign from the formatter. For example, a latest price of 3050.5 against
                    // a base of 3000 gives "+50.50".
                    mSaveChangeNumberList.add(diff > number ? "+" + decimalFormat.format(diff) : decimalFormat.format(diff));
                    //涨跌百分比
                    Double proportion = diff / Double.parseDouble(formatInput(strings[4]));
                    // The ratio is scaled to percent before formatting: 50.5/3000 = 0.016833 gives
                    // "+1.68%", with the same sign rule as the change amount.
                    mSaveChangePercentageList.add(diff > number ? "+" + decimalFormat.format(proportion * 100) + "%" : decimalFormat.format(proportion * 100) + "%");
                } else {
                 /*
                 最新价为零，则最新价等于昨收
                 涨跌金额：0
                 涨跌幅度：0
                  */
                    mSaveTotalList.add(decimalFormat.format(Double.parseDouble(formatInput(strings[4]))));
                    mSaveChangeNumberList.add("0.00");
                    mSaveChangePercentageList.add("0.00%");
                }
                //代码
                mSaveCodeList.add(formatInput(strings[1]));
                //市场
                mSaveSetCodeList.add(formatInput(strings[2]));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // A reply with a different number of items empties the cache so the loop below simply
        // appends; when the counts match, each slot is replaced in place.
        if (mPbList.size() != beanList.size()) { //列表总数与缓存列表不一致则清空缓存数据
            beanList.clear();
        }
        for (int j = 0; j < mPbList.size(); j++) {
            if (j < beanList.size()) {//判段缓存list中是否有元素
                // Removing before inserting at the same index keeps the list length and order
                // unchanged while the bean is swapped.
                beanList.remove(j);
            }
            ZhiShuBean bean = new ZhiShuBean();
            bean.setName(saveName[j]);
            bean.setTotal(mSaveTotalList.get(j));
            bean.setChangeNumber(mSaveChangeNumberList.get(j));
            bean.setChangePercentage(mSaveChangePercentageList.get(j));
            bean.setCode(mSaveCodeList.get(j));
            bean.setSetCode(mSaveSetCodeList.get(j));
            beanList.add(j, bean);
        }
    }
    //把八进制转义的UTF-8字节串转成文字，如"188\351\200\200\346\272\220"转化为"退源"
    private String getStandardOutput(String strHz) throws UnsupportedEncodingException {
        // Splits on backslashes and treats each piece after the first as octal digits weighted 64,
        // 8 and 1; for example "101" becomes 1*64+0*8+1 = 65. Only the first three characters of a
        // piece change the byte, because the weight drops to 0 after them; any extra characters of
        // the last piece are kept as plain trailing text.
        tdxLogOut.i("tdx", "jdoe getStandardOutput input:" + strHz);
        String[] strByte = strHz.split("\\\\");
        String strEnd = strByte[strByte.length - 1].length() > 3 ? strByte[strByte.length - 1].substring(3) : "";
        byte[] bHz = new byte[strByte.length - 1];
        int index = 0;
        for (int i = 1; i < strByte.length; i++) {
            char[] chars = strByte[i].toCharArray();
            int weight = 64;
            int charInt = 0;
            for (int j = 0; j < chars.length; j++) {
                int num = (int) chars[j];
                charInt += (num - 48) * weight;
                weight = weight / 8;
            }
            // Values of 128 and above are folded into the signed byte range, e.g. "377" = 255
            // becomes -1, so the cast keeps the same bit pattern.
            if (charInt >= 0x80) {
                charInt -= 256;
            }
            bHz[index] = (byte) charInt;
            index++;
        }
        // The collected bytes are decoded as UTF-8 and the trailing plain text is appended; the
        // declared exception comes from this String constructor.
        return new String(bHz, "UTF-8") + strEnd;
    }
    private String formatInput(String s) {
        // Returns the text between the first character and the last double quote, e.g. a segment
        // of "3000.5" followed by a newline yields 3000.5; anything shorter than three characters
        // yields an empty string.
        if (s == null || s.length() < 3) {
            return "";
        }
        return s.substring(1, s.lastIndexOf("\""));
    }
    private void initData() {
        // Fills the grid with blank cards before any reply arrives, so it has the right number of
        // cells to draw; fixed mode always uses three, and the request path is chosen by mode and
        // then by zone.
        if (beanList.size() != 0) {
            beanList.clear();
        }
        //请求数据
        int displaySize = getDisplaySize(); //显示块数
        if(customData.isFixedColumn()){
            displaySize = 3;
        }
        for (int i = 0; i < displaySize; i++) {
            beanList.add(newBlankBean());
        }
        if(customData.isFixedColumn()){
            requestZoneData(3);
        } else if (zone.equals("gg_zs_zst") || zone.equals("mg_zs_zst")) {  // 港美
            // getDisplaySize is called again here instead of reusing the count above, so the
            // number of slots requested matches the saved list or the zone defaults.
            requestZoneData(getDisplaySize());
        } else {        // 沪深
            requestData();
        }
    }

    // 数据到达前的空白卡片
    private static ZhiShuBean newBlankBean() {
        // Every field is an empty string, so the adapter draws an empty card rather than stale
        // numbers.
        ZhiShuBean bean = new ZhiShuBean();
        bean.setName("");
        bean.setTotal("");
        bean.setChangeNumber("");
        bean.setChangePercentage("");
        bean.setCode("");
        bean.setSetCode("");
        return bean;
    }

    // 根据版块数 和 点<设置>   获取需要显示的格式
    private int getDisplaySize() {
        // With no saved list, the count is the zone's default stock count capped at 4, except that
        // the US zone is not capped, and it is 0 for an unknown zone. With a saved list, the count
        // is the number of entries minus those with HideFlag 1, e.g. 6 entries with 2 hidden gives
        // 4. A JSON error from the array constructor leaves the count at 0.
        int displaySize = 0;
        String codeList = new tdxSharedReferences(mContext).getStringValue(zone);

        if (codeList == null || codeList.isEmpty()) {
            new tdxHqZoneInfoUtil();
            tdxHqZoneInfoUtil.tdxHqZoneInfo theHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
            if(theHqZoneInfo != null){
                int size = theHqZoneInfo.mStkInfoList.size();
                if(size <= 4 || zone.equals("mg_zs_zst")) {
                    displaySize = size;
                }else{
                    displaySize = 4;
                }
            }else{
                return 0;
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(codeList);
                displaySize = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null && jsonObject.optInt("HideFlag") == 1){
                        displaySize--;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return displaySize;
    }

    // 大盘指数 根据版块 和 板块数 请求
    private void requestZoneData(int displaySize) {
        // Sends one request per slot, so each card can use its own target and session; all the
        // arrays are indexed by slot.
        ArrayList<String>[] theList = new ArrayList[displaySize];
        ArrayList<Integer>[] theSetCodeList = new ArrayList[displaySize];
        String[] theNameList = new String[displaySize];
        int[] target = new int[displaySize];
        String[] session = new String[displaySize];

        String codeList = new tdxSharedReferences(mContext).getStringValue(zone);

        //1.获取版块
        if (codeList == null || codeList.isEmpty()) {
            if(zone.isEmpty()){
                tdxLogOut.i("tdx", "jdoe requestZoneData zone is empty");
                return;
            }
            new tdxHqZoneInfoUtil();
            tdxHqZoneInfoUtil.tdxHqZoneInfo theHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
            if(theHqZoneInfo != null){
                // Returns without requesting anything when the zone has fewer default stocks than
                // the slots asked for.
                if(displaySize > theHqZoneInfo.mStkInfoList.size()) {
                    return;
                }
                for (int i = 0; i < displaySize; i++) {
                    theList[i] = new ArrayList<>();
                    theSetCodeList[i] = new ArrayList<>();
                    theList[i].add(theHqZoneInfo.mStkInfoList.get(i).mstrCode);
                    theSetCodeList[i].add(Integer.parseInt(theHqZoneInfo.mStkInfoList.get(i).mstrSetCode));
                    theNameList[i] = theHqZoneInfo.mStkInfoList.get(i).mstrName;

                    // Set codes 0 and 1 use target 0 on HQSession, or target 4 on HQ2Session when
                    // IsLevel2Login is positive; other markets use target 1, or target 3 on
                    // HQ2Session when IsSSGGLogin holds and IsHKStockDomain accepts the set code.
                    if (theSetCodeList[i].get(0) == 0 || theSetCodeList[i].get(0) == 1) {   // 沪深
                        target[i] = 0;
                        session[i] = "HQSession";
                        if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                            target[i] = 4;
                            session[i] = "HQ2Session";
                        }
                    } else {                                                        // 其他市场
                        target[i] = 1;
                        session[i] = "HQSession";
                        if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(theSetCodeList[i].get(0))) {
                            target[i] = 3;
                            session[i] = "HQ2Session";
                        }
                    }
                }
            }else{
                return;
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(codeList);
                int displaySizeTemp = jsonArray.length();
                int k = 0;
                // j walks the JSON entries and k counts the slots filled, and the loop stops once
                // all displaySize slots are full.
                for (int j = 0; j < displaySizeTemp && k < displaySize; j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    if (jsonObject != null) {
                        // The lists for slot k are allocated before the hide check; when the entry
                        // is hidden they stay empty, and the next shown entry allocates fresh
                        // lists for the same slot.
                        theList[k] = new ArrayList<>();
                        theSetCodeList[k] = new ArrayList<>();
                        String theCode = jsonObject.optString("Code");
                        int theSetCode = jsonObject.optInt("SetCode");
                        String theName = jsonObject.optString("Name");
                        int theHideFlag = jsonObject.optInt("HideFlag");
                        // Hidden entries take no slot: k moves on only for a shown entry, so the
                        // next shown entry fills this slot.
                        if(theHideFlag != 1){
                            theList[k].add(theCode);
                            theSetCodeList[k].add(theSetCode);
                            theNameList[k] = theName;

                            if (theSetCodeList[k].get(0) == 0 || theSetCodeList[k].get(0) == 1) {   // 沪深
                                target[k] = 0;
                                session[k] = "HQSession";
                                if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                                    target[k] = 4;
                                    session[k] = "HQ2Session";
                                }
                            } else {                                                        // 其他市场
                                target[k] = 1;
                                session[k] = "HQSession";
                                if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(theSetCodeList[k].get(0))) {
                                    target[k] = 3;
                                    session[k] = "HQ2Session";
                                }
                            }
                            k++;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //2.请求数据
        columns = theList.length;
        tdxLogOut.i("tdx", "jdoe UIHqDPZS initData columns: " + columns);
        // Trimming from the end downward keeps the lower indexes valid while surplus cards are
        // removed.
        for (int index = beanList.size() - 1; index >= columns; index--) {  //去掉超出列数的缓存项
            beanList.remove(index);
        }
        for (int index = 0; index < displaySize; index++) {
            if (theList[index] == null || theList[index].isEmpty()) {
                continue;
            }
            sendRequest(index,theList[index], theSetCodeList[index], theNameList[index], target[index], session[index]);
        }
    }

    private void sendRequest(int index, List<String> theList, List<Integer> theSetCodeList, String theName, int target, String session) {
        // Builds the combined-quote request in GBK with the chosen target, one code and set code,
        // and the six wanted columns; MGJZC is added when the first set code is in the options or
        // futures domain.
        final ProtocolMp.pb_combhq_req.Builder mPb = ProtocolMp.pb_combhq_req.newBuilder();
        mPb.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(target).setCharSet("GBK").build());
        mPb.addAllCode(theList);
        mPb.addAllSetcode(theSetCodeList);
        final String[] mWantCols = {"CLOSE", "OPEN", "MAX", "MIN", "NOW", "VOL"}; //字段
        for (int i = 0; i < mWantCols.length; i++) {
            mPb.addWantCol(mWantCols[i]);
        }
        if (tdxStaticFuns.IsQQStockDomain(theSetCodeList.get(0)) || tdxStaticFuns.IsQhStockDomain(theSetCodeList.get(0))) {
            mPb.addWantCol("MGJZC");
        }

        final ProtocolMp.pb_combhq_req request = mPb.build();
        //发送请求
        tdxSessionUtil.getInstance().SendTqlData(session, "HQServ.PBCombHQ", request, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object o, byte[] tmpVals) {
                try {
                    ProtocolMp.pb_combhq_ans mAns = ProtocolMp.pb_combhq_ans.parseFrom(tmpVals);
                    if (mAns == null) {
                        return;
                    }
                    updateZoneData(index, theName, mAns.getListItemList());
                    // The list is handed back to the current adapter before notifying it, so the
                    // redraw uses the updated beans.
                    arrayAdapter.setData(beanList);
                    arrayAdapter.notifyDataSetChanged();
                    tdxLogOut.i("tdx", "jdoe onCallBack notifyDataSetChanged");
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int i, String s) {

            }
        });

    }
    private void updateZoneData(int index, String theName, List<ProtocolMp.pb_list> mPbList) {
        // Only the first item of the reply is used, with the same "Item: " segments as
        // synchronizeData.
        if (mPbList == null || mPbList.isEmpty()) {//请求到的数据为空
            return;
        }
        //存字符串
        String saveName = theName;
        //读取数据
        String mSaveTotal = "";
        String mSaveChangeNumber = "";
        String mSaveChangePercentage = "";
        String mSaveCode = "";
        String mSaveSetCode = "";
        //只取第一条
        ProtocolMp.pb_list pbList = mPbList.get(0);
        String[] strings = pbList.toString().split("Item: ");
        try {
            saveName = (theName == null || theName.isEmpty()) ? getStandardOutput(formatInput(strings[3])) : theName;
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            Double number = 0.0001;
            int index_zuoshou = 4;
            // The base price moves from item 4 to item 10 or item 5 only for 13-segment items. For
            // example, with zdfType 2, a latest price of 100.5 and an item 5 of 100, the card
            // shows "+0.50" and "+0.50%".
            if (zdfType == 1 && strings.length == 13) { //区分外盘指数涨跌幅计算方式
                index_zuoshou = 10; //使用前收盘价
            }else if(zdfType == 2 && strings.length == 13){
                index_zuoshou = 5; //使用昨结算
            }
            if (Double.parseDouble(formatInput(strings[8])) > number){
                //最新价即现价
                mSaveTotal = decimalFormat.format(Double.parseDouble(formatInput(strings[8])));
                //涨跌额
                Double diff = Double.parseDouble(formatInput(strings[8])) - Double.parseDouble(formatInput(strings[index_zuoshou]));
                mSaveChangeNumber = diff > number ? "+" + decimalFormat.format(diff) : decimalFormat.format(diff);
                //涨跌百分比
                Double proportion = diff / Double.parseDouble(formatInput(strings[index_zuoshou]));
                mSaveChangePercentage = diff > number ? "+" + decimalFormat.format(proportion * 100) + "%" : decimalFormat.format(proportion * 100) + "%";
            } else {
             /*
             最新价为零，则最新价等于昨收
             涨跌金额：0
             涨跌幅度：0
              */
                mSaveTotal = decimalFormat.format(Double.parseDouble(formatInput(strings[index_zuoshou])));
                mSaveChangeNumber = "0.00";
                mSaveChangePercentage = "0.00%";
            }
            //代码
            mSaveCode = formatInput(strings[1]);
            //市场
            mSaveSetCode = formatInput(strings[2]);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Pads with blank cards until the list reaches the slot index, so the insert below is
        // valid: a list of size 1 and index 3 grows to size 3, and the bean is then added at 3.
        while (beanList.size() < index) {
            beanList.add(newBlankBean());
        }
        // An existing bean in the slot is removed before insertion, so the card is replaced and
        // not pushed one place along.
        if (index < beanList.size()) {//判段缓存list中是否有元素
            beanList.remove(index);
        }
        ZhiShuBean bean = new ZhiShuBean();
        bean.setName(saveName);
        bean.setTotal(mSaveTotal);
        bean.setChangeNumber(mSaveChangeNumber);
        bean.setChangePercentage(mSaveChangePercentage);
        bean.setCode(mSaveCode);
        bean.setSetCode(mSaveSetCode);
        beanList.add(index, bean);
    }


    //获取行情数据
    private void requestData() {
        // Sends one combined request for every code, with target 0 on HQSession; unlike
        // sendRequest it does not switch sessions on login state or ask for MGJZC.
        if(zone.isEmpty()){
            return;
        }
        new tdxHqZoneInfoUtil();
        tdxHqZoneInfoUtil.tdxHqZoneInfo theHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
        if(theHqZoneInfo == null){
            return;
        }
        //获取设置的数据
        String codeList = new tdxSharedReferences(mContext).getStringValue(zone);
        List<String> theList = new LinkedList<>();
        List<Integer> theSetCodeList = new LinkedList<>();
        List<String> theNameList = new LinkedList<>();
        if (codeList == null || codeList.isEmpty()) {
            // 默认最多4个指数
            int count = theHqZoneInfo.mStkInfoList.size();
            if(count == 0){
                return;
            }
            // At most 4 of the zone's default stocks are requested.
            count = count > 4 ? 4 : count;
            for (int i = 0; i < count; i++) {
                theList.add(theHqZoneInfo.mStkInfoList.get(i).mstrCode);
                theSetCodeList.add(Integer.parseInt(theHqZoneInfo.mStkInfoList.get(i).mstrSetCode));
                theNameList.add(theHqZoneInfo.mStkInfoList.get(i).mstrName);
            }
        } else {
            //存储在本地的数据
            try {
                JSONArray jsonArray = new JSONArray(codeList);
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject != null) {
                        String theCode = jsonObject.optString("Code");
                        int theSetCode = jsonObject.optInt("SetCode");
                        String theName = jsonObject.optString("Name");
                        int theHideFlag = jsonObject.optInt("HideFlag");
                        // Hidden entries are dropped here, so reply positions line up with
                        // theNameList and synchronizeData can match names by position.
                        if(theHideFlag != 1){
                            theList.add(theCode);
                            theSetCodeList.add(theSetCode);
                            theNameList.add(theName);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // columns is set before the reply arrives, so createZSView, called right after initData,
        // already knows the grid width.
        columns = theList.size();
        tdxLogOut.i("tdx", "jdoe UIHqDPZS initData columns: " + columns);
        final ProtocolMp.pb_combhq_req.Builder mPb = ProtocolMp.pb_combhq_req.newBuilder();
        mPb.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build());
        mPb.addAllCode(theList);
        mPb.addAllSetcode(theSetCodeList);
        final String[] mWantCols = {"CLOSE", "OPEN", "MAX", "MIN", "NOW", "VOL"}; //字段
        for (int i = 0; i < mWantCols.length; i++) {
            mPb.addWantCol(mWantCols[i]);
        }
        final ProtocolMp.pb_combhq_req request = mPb.build();
        //发送请求
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", request, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object o, byte[] tmpVals) {
                try {
                    ProtocolMp.pb_combhq_ans mAns = ProtocolMp.pb_combhq_ans.parseFrom(tmpVals);
                    if (mAns == null) {
                        return;
                    }
                    synchronizeData(theNameList, mAns.getListItemList());
                    arrayAdapter.setData(beanList);
                    arrayAdapter.notifyDataSetChanged();
                    tdxLogOut.i("tdx", "jdoe onCallBack notifyDataSetChanged");
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int i, String s) {

            }
        });

    }


    //有修改sharedReference
    // 1.刷新其中的一栏
    private void refreshZoneDisplay(String theZone) {
        // Handles an edit save for the Hong Kong zone; it requests each shown entry per slot, then
        // rebuilds the grid from the current beans. Nothing happens when no list is saved.
        String codeList = new tdxSharedReferences(mContext).getStringValue(theZone);
        //获取设置的数据
        if (codeList == null || codeList.isEmpty()) {
            return;
        }
        //存储在本地的数据
        try {
            JSONArray jsonArray = new JSONArray(codeList);
            int i = 0;
            int j = 0;
            //1.获取显示指数项数目
            int displaySize = getDisplaySize();
            // Keeps the previous column count when every entry is hidden, so the rebuilt grid does
            // not drop to zero columns.
            if(displaySize > 0) { //有显示项时才修改columns
                columns = displaySize;
            }

            //2.拼接codeList/setCodeList
            ArrayList<String>[] theList = new ArrayList[displaySize];
            ArrayList<Integer>[] theSetCodeList = new ArrayList[displaySize];
            String[] theNameList = new String[displaySize];
            int[] target = new int[displaySize];
            String[] session = new String[displaySize];
            // i counts slots filled and j walks the JSON, so hidden entries take no slot, as in
            // requestZoneData.
            while(i < displaySize && j < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);

                if (jsonObject != null) {
                    theList[i] = new ArrayList<>();
                    theSetCodeList[i] = new ArrayList<>();
                    String theCode = jsonObject.optString("Code");
                    int theSetCode = jsonObject.optInt("SetCode");
                    String theName = jsonObject.optString("Name");
                    int theHideFlag = jsonObject.optInt("HideFlag");
                    if(theHideFlag != 1){
                        theList[i].add(theCode);
                        theSetCodeList[i].add(theSetCode);
                        theNameList[i] = theName;

                        if (theSetCodeList[i].get(0) == 0 || theSetCodeList[i].get(0) == 1) {   // 沪深
                            target[i] = 0;
                            session[i] = "HQSession";
                            if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                                target[i] = 4;
                                session[i] = "HQ2Session";
                            }
                        } else {                                                        // 其他市场
                            target[i] = 1;
                            session[i] = "HQSession";
                            if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(theSetCodeList[i].get(0))) {
                                target[i] = 3;
                                session[i] = "HQ2Session";
                            }
                        }
                        i++;
                    }
                }
                 j++;
            }
            //清理beanList
            for (int index = beanList.size() - 1; index >= columns; index--) {
                beanList.remove(index);
            }
            for (int index = 0; index < displaySize; index++) {
                sendRequest(index,theList[index], theSetCodeList[index], theNameList[index], target[index], session[index]);
            }

            //重新创建指数视图
            mLayout.removeView(scrollView);

            // The scrolling layout's size and margins are used even in fixed mode.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    screenWidth - customData.getEdge(), customData.getHeight() - customData.getSpace() * 2);
            mParams.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
            scrollView = createZSView(true, columns);
            mLayout.addView(scrollView, mParams);

            arrayAdapter.setData(beanList);
            arrayAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 2.刷新全部
    private void refreshDisplay(String theZone) {
        // Handles an edit save for any zone other than Hong Kong: it requests all shown entries in
        // one call and rebuilds the grid only once the reply has been merged.
        String codeList = new tdxSharedReferences(mContext).getStringValue(theZone);
        //获取设置的数据
        List<String> theList = new LinkedList<>();
        List<Integer> theSetCodeList = new LinkedList<>();
        List<String> theNameList = new LinkedList<>();
        if (codeList != null && !codeList.isEmpty()) {
            //存储在本地的数据
            try {
                JSONArray jsonArray = new JSONArray(codeList);
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject != null) {
                        String theCode = jsonObject.optString("Code");
                        int theSetCode = jsonObject.optInt("SetCode");
                        String theName = jsonObject.optString("Name");
                        int theHideFlag = jsonObject.optInt("HideFlag");
                        if(theHideFlag != 1){
                            theList.add(theCode);
                            theSetCodeList.add(theSetCode);
                            theNameList.add(theName);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Skips the request when the saved list is missing, unreadable or fully hidden.
        if (theList.size() == 0 || theSetCodeList.size() == 0) {

            tdxLogOut.i("tdx", "UIHqDPZSView read SharedReference wrong");
            return;
        }
        final ProtocolMp.pb_combhq_req.Builder mPb = ProtocolMp.pb_combhq_req.newBuilder();
        mPb.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build());
        mPb.addAllCode(theList);
        mPb.addAllSetcode(theSetCodeList);
        final String[] mWantCols = {"CLOSE", "OPEN", "MAX", "MIN", "NOW", "VOL"}; //字段
        for (int i = 0; i < mWantCols.length; i++) {
            mPb.addWantCol(mWantCols[i]);
        }
        final ProtocolMp.pb_combhq_req request = mPb.build();
        //发送请求
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", request, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object o, byte[] tmpVals) {
                try {
                    ProtocolMp.pb_combhq_ans mAns = ProtocolMp.pb_combhq_ans.parseFrom(tmpVals);
                    if (mAns == null) {
                        return;
                    }
                    synchronizeData(theNameList, mAns.getListItemList());
                    mLayout.removeView(scrollView);
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                            screenWidth - customData.getEdge(), customData.getHeight() - customData.getSpace() * 2);
                    mParams.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
                    // The grid is rebuilt with one column per bean, which after synchronizeData
                    // matches the number of items in the reply.
                    scrollView = createZSView(true, beanList.size());
                    mLayout.addView(scrollView, mParams);

                    arrayAdapter.setData(beanList);
                    arrayAdapter.notifyDataSetChanged();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int i, String s) {

            }
        });
    }


    @Override
    public View GetAddView() {
        // The root built in initView; it is null until InitControl has run.
        return mLayout;
    }

    @Override
    public void onSendOper(String arg0,String arg1,String arg2)
    {
        tdxLogOut.i("tdx", "jdoe UIHqDPZSView onSendOper");
        // arg1 is the operation name and arg2 the zone whose saved list changed; an empty
        // operation is ignored.
        if (arg1== null || arg1.isEmpty())
            return ;
        tdxLogOut.i("tdx", "jdoe UIHqDPZSView onSendOper strOperType: " + arg1 + " strParam: " + arg2);
        if (arg1.equals("tdxSaveZSEditTap")) {
            if (arg2 == null) {
                return;
            }
            if (arg2.equals("gg_zs_zst")) {
                refreshZoneDisplay(arg2);
            } else {
                refreshDisplay(arg2);
            }
        } else if(arg1.equals("TdxScreenChanged")){ //屏幕尺寸修改
            // Sizes and fonts are reloaded but colors are not; the width becomes the short side,
            // and the column widths follow the same formulas as initView.
            loadXtFontAndEdgeSet();
            screenWidth =  tdxAppFuncs.getInstance().GetShortSide(); //获取屏幕短边长度
            tdxLogOut.i("tdx", "jdoe KEY_ScreenChanged screenWidth: " + screenWidth);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if(customData.isFixedColumn()){
                columnWidth = (screenWidth - customData.getEdge()*2 - customData.getHorSpace() * 2)/3;
                mParams.width = screenWidth - customData.getEdge()*2;
                mParams.height = customData.getHeight() - customData.getSpace()*2;
                mParams.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());
            }else{
                columnWidth = (screenWidth - customData.getEdge() - customData.getHorSpace() * 3 - (int) (tdxAppFuncs.getInstance().GetHRate() * 20.0F)) / 3;
                mParams.width = screenWidth - customData.getEdge();
                mParams.height = customData.getHeight() - customData.getSpace() * 2;
                mParams.setMargins(customData.getEdge(), customData.getSpace(), 0, customData.getSpace());
            }
            mLayout.removeView(scrollView);
            // Rebuilds from the current beans without sending requests, since isNotInit is true.
            scrollView = createZSView(true, beanList.size());
            mLayout.addView(scrollView, mParams);
        }
    }

    //释放
    @Override
    public void onDestroy() {
        super.onDestroy();
        tdxLogOut.i("tdx","jdoe UIHqDPZSView onDestroy");
        // Removes the two subscriptions made in the constructor, so no more edit or screen events
        // reach this view.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxSaveZSEditTap");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxScreenChanged");
    }

    @Override
    public int onNotify(int notifyId, tdxParam pParam, long lParam) {
        // One notification id triggers a quote refresh, and every id, that one included, is still
        // passed on to the parent.
        switch (notifyId) {
            case 268488812:
                ProcessRefresh();
                break;
            default:
                break;
        }
        return super.onNotify(notifyId, pParam, lParam);
    }

    @Override
    protected void onCtrlActivity(int flag) {
        // The flag is stored first because ProcessRefresh reads it; the calculation mode for the
        // change percentage is re-read only on activation.
        activityAliveFlag = flag;
        if(activityAliveFlag == 1){ //窗口激活时重新读取涨跌幅计算方式
            zdfType = IniFileFunc.getQhQqZdfFlag();
        }
        ProcessRefresh();
    }
    private void ProcessRefresh(){
        // Requests fresh quotes into the existing cards without clearing or rebuilding them, and
        // does nothing while the view is inactive.
        if (activityAliveFlag == 0)
            return;
        if(customData.isFixedColumn()){
            requestZoneData(3);
        } else if (zone.equals("gg_zs_zst") || zone.equals("mg_zs_zst")) {  // 港美
            if(columns == 0){
                return;
            }
            // Uses the last column count, not getDisplaySize, so the number of slots matches the
            // grid that is already built.
            requestZoneData(columns);
        } else {        // 沪深
            requestData();
        }
    }


    /**
     * 返回Web注册类型
     * **/
    @Override
    public int GetRegWebType() {
        return 2;
    }
}
