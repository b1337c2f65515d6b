/*
 * Shows a two-pane quote table. The left column is fixed and holds each row's name, code and an
 * optional marker; the value columns to its right scroll sideways, and their titles and client
 * column ids come from the GetColInfo JSON looked up for the zone. SetTdxItemInfo loads colors,
 * sizes, zone settings and the column arrays, and InitControl then builds the views and starts
 * requestData, so those values only shape the layout if SetTdxItemInfo runs first. requestData
 * sends either a combined request for the watch-list entries or a multi-row request built from the
 * zone settings, and its callback passes the rows to updateListData, which fills beanList and
 * refreshes tdxZxgV2Adapter. Header taps only reorder beanList through mKkComp on mLocalHandler;
 * requestFlag stops overlapping requests, and canRefreshFlag stops refresh notifications from
 * reloading while a sort arrow is shown.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.HelperUtil;
import com.syvitix.HqCardViewUI.KKAllListViewBean;
import com.syvitix.HqCardViewUI.dgListComparator;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.javaControlV3.tdxZdyHVScrollView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxhqdg.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * Quote list for one market zone. Column titles and ids come from SetTdxItemInfo, rows come from a
 * PBMultiHQ request (zone ZXG_ALL: the watch list quoted by PBCombHQ), and tapping a header sorts
 * the loaded rows on the device without a new request.
 */
public class UIHqDgViewV2 extends tdxHqContrlView implements IRegWebInterface {
    /**
     * Message codes for mLocalHandler. A sort is always posted with a delay, and every tap first
     * removes any pending sort message, so several header taps within mDelayTime end in a single
     * sort.
     */
    private static final int MSG_STARTSORT = 1;
    private static final int MSG_NOTIFYDATACHANGED = 2;
    /**
     * colTitleArray and theColIdArray run in parallel and come from the same GetColInfo entries.
     * Index 0 is the fixed first column, whose title goes on mTxtZqmc. Scrolling column i uses
     * title i+1 and id i+1, so both arrays must keep the same length and order.
     */
    private String[] colTitleArray;
    private String[] theColIdArray;
    private LinearLayout mLayout;//主容器布局
    /**
     * The header gives each title cell columnWidth minus this width, so one title plus its arrow
     * spans exactly one value column.
     */
    private int mArrowImageWidth;//每个排序标记的宽度
    private View dgView,mfirstRowView,mfirstRowViewWrapper;
    private int mListHPadding;//listview 水平padding
    /**
     * Width in pixels of each scrolling value column. LoadKkFontAndEdgeSet sets it, and both the
     * header cells and the row cells use it, which keeps them aligned.
     */
    private int columnWidth;
    private tdxZxgV2Adapter mtheV2Adpter;
    private tdxZdyHVScrollView mHvScrollView;
    private com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView mListView;
    private tdxTextView mTxtZqmc;
    private tdxZxgV2ScrollContent mHeadScrollContent;
    /**
     * Debounce delay in milliseconds before a queued sort runs.
     */
    private static final int mDelayTime = 100;
    private CustomData customData = new CustomData();//公式传递的数据
    private int mPosition = 0;//第一条可见的Item，用于切换回来时能够定位到上次的位置
    private int mScrollTop = 0;//第一条可见Item距离列表顶端的距离
    /**
     * Counts taps on the current sort column. 1 shows the down arrow, 2 the up arrow, and the next
     * tap resets it to 0 with the normal arrow. There is one counter for all columns, so switching
     * columns resets it.
     */
    private int mConTVFlag = 0;//mContentTV的标识控制
    /**
     * Both maps are keyed by header cell index 0..n-2, where n is colTitleArray.length.
     * getScrollContent(-1) fills them, and the reset loops read keys 0..size-1, so the keys must
     * stay contiguous.
     */
    private HashMap<Integer, ImageView> mImageMap = new HashMap<Integer, ImageView>();
    private HashMap<Integer, tdxTextView> mConTVMap = new HashMap<Integer, tdxTextView>();
    /**
     * Header index of the last tapped value column. -1 means no value column has been tapped yet,
     * so the first tap takes the same-column branch.
     */
    private int mLastTag = -1;
    /**
     * Default color and size domains. SetTdxItemInfo replaces both only when neither of the item's
     * domains is "Setting".
     */
    private String colorDomain = "HQ_HS_KKLIST";
    private String sizeDomain = "HQ_HS_KKLIST";
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * Zone key used to look up tdxHqZoneInfo. The value "ZXG_ALL" sends requestData down the
     * watch-list path. onSendOper also changes it.
     */
    private String zone = "";

    private String subCode;//市场的子系统标示
    private String type;
    private String domain;//市场代码
    private String sortType;//排序类型
    private String sortColId;
    private String colType;
    /**
     * Field names in the order they appear in each response row. Every reply rebuilds it, and
     * updateListData maps row values to bean setters by position in this list.
     */
    private List<String> serverColArray = new ArrayList<>();
    /**
     * Number of rows asked for in the multi-row request. It is parsed with Integer.parseInt, so
     * non-numeric text from the zone settings throws.
     */
    private String showNum = "80";
    private dgListComparator mKkComp = new dgListComparator();
    /**
     * The network callback refills this list, and the adapter, the row click handler and the sort
     * all read it. Its order is the display order, so a sort reorders the rows in place.
     */
    private List<KKAllListViewBean> beanList = Collections.synchronizedList(new ArrayList<>());
    /**
     * False while a column shows a down or up arrow, so ProcessRefresh does not replace the sorted
     * rows. It becomes true again when that column cycles back to normal or when the name header
     * is tapped.
     */
    private boolean canRefreshFlag = true;
    /**
     * Set at the start of requestData and cleared on every completion path: an empty or missing
     * watch list, a parse failure, exception(), an empty reply, or the end of updateListData.
     */
    private boolean requestFlag = false;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the view. The sort and the adapter refresh therefore happen there.
     */
    private Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_STARTSORT:
                    try {
                        // Asks for the legacy merge sort through the system property before
                        // sorting. Any IllegalArgumentException the sort still raises is caught
                        // below and shown as a short toast, and the list keeps its current order.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        Collections.sort(beanList, mKkComp);
                        mtheV2Adpter.notifyDataSetChanged();
                    } catch (IllegalArgumentException e) {
                        // The toast is posted through the app-wide handler, not shown directly
                        // from this catch block.
                        tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "\u6392\u5e8f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                // Used by the watch-list path when there is no list. Posting the refresh lets the
                // cleared beanList reach the adapter through this handler.
                case MSG_NOTIFYDATACHANGED:
                    tdxLogOut.i("tdx", "chenke UIHqDgViewV2 notifyDataSetChanged1");
                    mtheV2Adpter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Subscribes to "tdxSwitchMenuItem", which onSendOper handles; onDestroy removes the same
     * subscription.
     */
    public UIHqDgViewV2(Context context) {
        super(context);

        mszNativeCtrlClass = "UMobileCtrlBarV3";

        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxSwitchMenuItem","");// 刷新数据通知
    }

    /**
     * Reads sizes for sizeDomain and scales each edge by GetVRate, then derives the arrow width,
     * the list padding and columnWidth. It must run before the views are built, because initView
     * and the adapter read these values from customData.
     */
    protected void LoadKkFontAndEdgeSet() {
        int height = (int) tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "Height1");
        // A negative Height1 is stored unscaled, so special layout sizes such as MATCH_PARENT or
        // WRAP_CONTENT, which are negative constants, reach initView's layout params unchanged.
        // Non-negative heights are multiplied by GetVRate.
        if (height >= 0) {
            customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "Height1") * tdxAppFuncs.getInstance().GetVRate()));
        }else {
            customData.setHeight(height);
        }

        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setRowHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "RowHeight") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setFirstColWidth((int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "FirstColWidth") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setFirstRowHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "FirstRowHeight") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "NameFont"));
        customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "TitleFont"));
        customData.setValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "ValueFont"));
        customData.setCodeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "CodeFont"));
        // Arrow width is 8.9 times GetHRate, truncated: at rate 1.0 this gives 8 pixels. For
        // columnWidth, a screen 1080 wide with a first column of 300 gives (1080 - 300 - 40) / 3 =
        // 246, so each header title cell then gets 246 - 8 = 238.
        mArrowImageWidth = (int) (tdxAppFuncs.getInstance().GetHRate() * 8.9);
        mListHPadding = customData.getEdge();
        //可显示的宽度: 屏幕的宽度-左侧的宽度-40，分为3列
        columnWidth = (tdxAppFuncs.getInstance().GetWidth() - customData.getFirstColWidth() - 40) / 3;
    }

    /**
     * Loads the colors for colorDomain into customData. Up, Down and Level are read with
     * GetTdxColorSetV2, and SetScrollContentInfo picks among them by each cell's color code.
     */
    protected void LoadKkColorSet(){
        // KkColorset
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "BackColor"));
        customData.setBackColorSel(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "BackColor_Sel"));
        customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "TitleColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(this.colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(this.colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(this.colorDomain, "Level"));
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "NameColor"));
        customData.setCodeColor(tdxColorSetV2.getInstance().GetTdxColorSet(this.colorDomain, "CodeColor"));
    }

    /**
     * Applies the item's domains, reloads colors and sizes, takes the zone from the first entry of
     * mHqZonesUnit, and copies that zone's request settings. If the zone has a column type, it
     * also fetches the column titles and ids. A null item skips all of this, and super is still
     * called.
     */
    @Override
    public void SetTdxItemInfo(tdxItemInfo item) {

        if (item != null) {
            this.mtdxItemInfo = item;
            // If either domain is "Setting", both keep their previous values, which are the
            // defaults on the first call.
            if (!"Setting".equalsIgnoreCase(this.mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(this.mtdxItemInfo.mSizeDomain)) {
                this.colorDomain = this.mtdxItemInfo.mColorDomain;
                this.sizeDomain = this.mtdxItemInfo.mSizeDomain;
            }
            LoadKkColorSet();
            LoadKkFontAndEdgeSet();
            // Only the first zone unit is used. A non-null but empty array would make the index
            // access throw.
            if (this.mtdxItemInfo.mHqZonesUnit != null && !this.mtdxItemInfo.mHqZonesUnit[0].isEmpty()) {
                zone = this.mtdxItemInfo.mHqZonesUnit[0];
            }
            // Looks up the zone's settings by key. An unknown zone, or one without mShowContList,
            // leaves subCode, domain, sortType, sortColId and the column arrays as they were;
            // requestData leaves out fields that are still null.
            tdxHqZoneInfoUtil zoneInfoUtil = new tdxHqZoneInfoUtil();
            tdxHqZoneInfoUtil.tdxHqZoneInfo tdxHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(zone);
            if (tdxHqZoneInfo != null && tdxHqZoneInfo.mShowContList!=null){
                this.subCode = tdxHqZoneInfo.mstrSubCode;
                this.domain = tdxHqZoneInfo.mstrDoamin;
                this.sortType = tdxHqZoneInfo.mstrSortColType;
                this.sortColId = tdxHqZoneInfo.mstrSortColID;//列id
                this.colType = tdxHqZoneInfo.mstrColType;
                if (colType!= null) {
                    try {
                        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetColInfo");
                        callBackMsg.SetParam(colType);
                        // Asks the root view for the column list of colType. The reply is a JSON
                        // array whose elements are parsed as objects with "Name" and "ColId".
                        String szNativeCtrl = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
                        JSONArray jsonArray = new JSONArray(szNativeCtrl);
                        int size = jsonArray.length();
                        colTitleArray = new String[size];
                        theColIdArray = new String[size];

                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            colTitleArray[i] = jsonObject.optString("Name");
                            // The id is stored as text. A missing ColId gives "0", which
                            // idConvertToStr maps to "", so no wanted column is added for it.
                            theColIdArray[i] = String.valueOf(jsonObject.optInt("ColId"));//客户端的colId
                        }
                    } catch (JSONException e) {
                        // If the outer array fails to parse, both arrays keep their earlier
                        // values. If an element fails, the arrays are already replaced and the
                        // remaining slots stay null.
                        e.printStackTrace();
                    }
                }
                if (tdxHqZoneInfo.mstrShowNum != null){
                    this.showNum = tdxHqZoneInfo.mstrShowNum;
                }
            }
        }
        // The base class is called last, after this view's fields reflect the item.
        super.SetTdxItemInfo(item);
    }

    /**
     * Runs the base setup first, because initView uses mContext and the handler that the base sets
     * up, then builds this view's layout. It always returns 0.
     */
    @Override
    public int InitControl(int nLabelNo, long nWndNo, Handler hand, Context cont, UIViewBase parent) {
        super.InitControl(nLabelNo, nWndNo, hand, cont, parent);
        initView(hand, cont);

        return 0;
    }

    /**
     * Builds the vertical container with height Height1 and starts the first request unless one is
     * already running. The list layout is added below that.
     */
    private View initView(Handler mHandler, Context context) {
        this.mHandler = mHandler;
        this.mLayout = new LinearLayout(context);
        this.mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, customData.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        // requestFlag stays true from requestData until its reply has been handled or has failed.
        // While it is true, no new request is started.
        if (!requestFlag){
            requestData();
        }

        // The list layout fills the container; the container's own height comes from
        // customData.getHeight().
        dgView = this.CreateDgListView();
        if (this.dgView != null) {
            LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.mLayout.addView(this.dgView, listViewParams);
        }

        this.mLayout.setLayoutParams(layoutParams);
        this.mLayout.setBackgroundColor(customData.getBackColor());

        return this.mLayout;
    }

    /**
     * Sets up the two-way scroll view and the fixed name header with its tap and long-press
     * actions. It attaches mHeadScrollContent as the scrolling header and pull-to-refresh, finds
     * the inner views of the returned layout and attaches the adapter. The returned layout is what
     * initView adds to mLayout.
     */
    protected View CreateDgListView() {
        mHvScrollView = new tdxZdyHVScrollView(this.mContext);

        mHvScrollView.SetShowZstFlag(false);
        this.mHvScrollView.SetSupportScrollShade();
        mHvScrollView.SetHPadding(0);
        mHvScrollView.SetUseImgScroll();
        mHvScrollView.SetUsePullRefresh();
        mHvScrollView.SetCurColorSkin(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
        mHvScrollView.setClickColor(0, customData.getBackColorSel());
        // The fixed first column is FirstColWidth wide and FirstRowHeight tall, both already
        // scaled in LoadKkFontAndEdgeSet.
        LinearLayout.LayoutParams title_ll_rp = new LinearLayout.LayoutParams(customData.getFirstColWidth(), customData.getFirstRowHeight());
        mHvScrollView.setFirstColumLayoutParams(title_ll_rp);
        mHvScrollView.setLisItemHeight(customData.getRowHeight());
        // This callback only logs the visible range; it does not load or redraw rows.
        mHvScrollView.setInvalidateData(new tdxZdyHVScrollView.InvalidateData() {
            @Override
            public void invalidateData(int firstPos, int lastPos, int size) {
                tdxLogOut.i("tdx", "chenke UIHqDgViewV2 invalidateData firstPos: "
                        + firstPos + " lastPos: " + lastPos);
            }
        });
        mTxtZqmc = new tdxTextView(this.mContext, 1);
        mTxtZqmc.setBackgroundColor(customData.getBackColor());
        mTxtZqmc.setTextColor(customData.getTitleColor());
        mTxtZqmc.SetCommboxFlag(true);
        mTxtZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
        mTxtZqmc.setPadding(mListHPadding, 0, 0, 0);
        // When no column titles were loaded, the fixed header uses a built-in title instead of
        // colTitleArray[0].
        mTxtZqmc.setText(colTitleArray == null ? "名称" : colTitleArray[0]);
        // Header instance of the scroll content. initView calls its getScrollContent with position
        // -1, which builds the sortable title cells.
        mHeadScrollContent = new tdxZxgV2ScrollContent();
        LinearLayout txtzqmc_ll = new LinearLayout(this.mContext);
        LinearLayout.LayoutParams ll4Zqmc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        txtzqmc_ll.addView(mTxtZqmc, ll4Zqmc);
        txtzqmc_ll.setGravity(19);


        // 自选股板块 (ZXG_ALL) 的列表: 长按名称标题弹出自选设置
        txtzqmc_ll.setOnLongClickListener(v -> {
            // Only the watch-list zone opens the setting popup. Other zones return false, so the
            // long press is not consumed.
            if (!"ZXG_ALL".equals(zone))
                return false;
            new com.syvitix.zxgListViewZSV2.ZXGSetting(mContext).showInPopWindow(v);
            return true;
        });
        // Tapping the fixed name header sorts by comparator column 0, puts every arrow and title
        // back to normal, and allows refreshes again. mLastTag keeps its value.
        txtzqmc_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mKkComp.SetCurColNo(0);
                // Removing the pending message before sending a new one means only the last tap
                // within mDelayTime triggers a sort.
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);

                // Relies on mImageMap and mConTVMap having contiguous keys 0..size-1, as
                // getScrollContent(-1) creates them. With no titles loaded, both maps are empty
                // and the loop does nothing.
                for (int index = 0; index < mImageMap.size(); index++) {
                    mImageMap.get(index).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                    mConTVMap.get(index).setTextColor(customData.getTitleColor());
                    mConTVFlag = 0;
                }
                canRefreshFlag = true;
            }
        });

        // Every value column gets the same width, matching the header cells and the row cells
        // built in InitScrollContentLayout.
        mHvScrollView.setOtherColumnWidth(columnWidth);
        mHvScrollView.setFsjtColumnWidth(10);
        // Combines the fixed header cell and the scrolling header into one layout. The views below
        // are found inside the layout this returns.
        View dgListViewLayout = mHvScrollView.initView(txtzqmc_ll, mHeadScrollContent);

        // Pull-to-refresh reloads unless a request is running. Unlike ProcessRefresh, it ignores
        // canRefreshFlag, and updateListData stores the new rows in server order without
        // re-sorting them.
        mHvScrollView.SetPullDownListener(new tdxZdyHVScrollView.tdxPullDownListener() {
            @Override
            public void onRefresh() {
                tdxLogOut.i("tdx", "chenke UIHqDgViewV2 mHvScrollView onRefresh");
                if (requestFlag){
                    return;
                }
                requestData();
            }
        });

        // The header row and its wrapper are found by fixed ids inside the returned layout and get
        // BackColor and BackColor_Sel.
        mfirstRowView = dgListViewLayout.findViewById(4114);
        mfirstRowView.setBackgroundColor(customData.getBackColor());

        mfirstRowViewWrapper = dgListViewLayout.findViewById(4117);
        mfirstRowViewWrapper.setBackgroundColor(customData.getBackColorSel());

        // The list is styled plain: no scroll bar, divider, selector, fading edge or overscroll.
        mListView = (com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView) dgListViewLayout.findViewById(4115);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(null);
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(0);
        mListView.setFadingEdgeLength(0);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Records the scroll position each time scrolling stops, so ScrollToItem can restore it
        // later.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                tdxLogOut.i("tdx", "chenke UIHqDgViewV2 onScrollStateChanged scrollstate: " + scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mPosition = mListView.getFirstVisiblePosition();
                    tdxLogOut.i("tdx", "chenke UIHqDgViewV2 onScrollStateChanged mPosition: " + mPosition);
                    if (beanList != null) {
                        View firstView = mListView.getChildAt(0);
                        // getTop of the first child is negative when that row is partly scrolled
                        // off. For example, a row scrolled up by 30 pixels gives -30, and
                        // setSelectionFromTop(mPosition, -30) restores the same offset.
                        mScrollTop = firstView != null ? firstView.getTop() : 0;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                tdxLogOut.i("tdx", "chenke UIHqDgViewV2 onScroll visibleItemCount: "
                        + visibleItemCount+" totalItemCount: "+totalItemCount);
            }
        });

        // Every later data change goes through this adapter, including the notifyDataSetChanged
        // calls in updateListData and in mLocalHandler.
        mtheV2Adpter = new tdxZxgV2Adapter();
        mHvScrollView.setAdapter(mtheV2Adpter);

        return dgListViewLayout;
    }

    /**
     * Restores the first visible row and its offset recorded by the scroll listener. It does
     * nothing before CreateDgListView has created the list.
     */
    public void ScrollToItem() {
        if (mListView != null) {
            mListView.setSelectionFromTop(mPosition, mScrollTop);
        }
    }

    /**
     * Binds one row view, the view tagged with its ViewHolder, to beanList[position]. It sets the
     * click action, fills the scrolling value cells through the holder's scroll content, and sets
     * the name, code and marker of the fixed column.
     */
    private void SetViewHolderInfo(View view, int position) {
        tdxLogOut.i("tdx", "chenke UIHqDgViewV2 SetViewHolderInfo");

        // A new listener is set on every bind, so a recycled view always reports the position it
        // was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxLogOut.i("tdx", "chenke UIHqDgViewV2 onClick");
                try {
                    // With no rows there is nothing to open, so the tap is ignored.
                    if (beanList.size() == 0){
                        return;
                    }
                    // Sends every row's code, name and market in the current beanList order,
                    // followed by the tapped position. The index matches the array because both
                    // come from the same, possibly sorted, list.
                    tdxCallBackMsg callBack = new tdxCallBackMsg("GGVIEW");
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < beanList.size(); i++){
                        KKAllListViewBean dataBean = beanList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("zqdm",dataBean.getCode());
                        jsonObject.put("ZQNAME",dataBean.getName());
                        jsonObject.put("setcode",dataBean.getMarket());
                        jsonArray.put(jsonObject);
                    }
                    //每支股票的信息
                    callBack.SetParam(jsonArray);

                    callBack.SetParam(position);
                    tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, callBack.GetMsgString(), 0L);
                } catch (JSONException e) {
                    tdxLogOut.i("tdx", "chenke UIHqDgViewV2 SetViewHolderInfo JSONException");
                    e.printStackTrace();
                }
            }
        });
        // The click listener is set before this check, so a view without a holder is still
        // clickable but gets no text.
        ViewHolder mViewHolder = (ViewHolder) view.getTag();
        if (mViewHolder == null) {
            return;
        }
        //字体和颜色设置
        mViewHolder.mZqmcTv.setTextColor(customData.getNameColor());
        mViewHolder.mZqdmTV.setTextColor(customData.getCodeColor());
        // Requests layout on the row's value container, which is what GetShowView returns for a
        // row instance.
        if (mViewHolder.mScrollContent instanceof tdxZxgV2ScrollContent){
            ((tdxZxgV2ScrollContent)mViewHolder.mScrollContent).GetShowView().requestLayout();
        }

        // Called for its side effect of filling the cells through SetScrollContentInfo. The row
        // view already contains the returned view, so the return value is not used.
        mViewHolder.mScrollContent.getScrollContent(position);

        mHvScrollView.setScroll((tdxHorizontalScrollView) view.findViewById(4113));

        mViewHolder.mZqmcTv.setText(beanList.get(position).getName());
        // The name font size is recomputed for each row from the name text and NameFont, so a
        // recycled row never keeps the previous row's size.
        float fSize = tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(customData.getNameFont().m_fSize, beanList.get(position).getName(), 8.0F);
        mViewHolder.mZqmcTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fSize));

        mViewHolder.mZqdmTV.setText(beanList.get(position).getCode());
        mViewHolder.mZqdmTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));

        // ST标识
        if (beanList.get(position).getSpecType().equals("1")){
            // SPECTYPE is stored only for markets that pass IsQhStockDomain, so only those rows
            // with value "1" show the icon. Every other row clears the image, so a recycled view
            // loses any earlier icon.
            mViewHolder.mZqLogo.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_main"));
        }else {
            mViewHolder.mZqLogo.setImageDrawable(null);
        }

    }
    //每次请求时都初始化一下
    private String[] initRequestColStr() {
        // Maps the client column ids to the server field names for a request. For example, ids
        // ["1","6","14","10"] give ["NOW","AMOUNT"]. It returns an empty array when no ids are
        // loaded, and ids that idConvertToStr does not know are still added as "".
        String[] requestArray;
        if (theColIdArray == null || theColIdArray.length == 0){
            return new String[0];
        }
        List<String> colIds = new ArrayList<>();
        //去除14、1、12、15列，不单独请求
        for (String col : theColIdArray){
            // These ids are compared as text, so padded or otherwise formatted values would not
            // match and would be converted like any other id.
            if (col.equals("14")||col.equals("1")||col.equals("12")||col.equals("15")){
                continue;
            }
            // Integer.parseInt throws on a non-numeric id. GetColInfo only stores values from
            // optInt, so here every id is numeric.
            colIds.add(idConvertToStr(Integer.parseInt(col)));
        }
        requestArray = colIds.toArray(new String[colIds.size()]);
        return requestArray;
    }


    /**
     * Marks a request as running, then takes one of two paths. The watch-list zone sends a
     * combined request for its entries. Any other zone sends a multi-row request shaped by
     * subCode, domain, sort settings and showNum. Both callbacks rebuild serverColArray and pass
     * the rows to updateListData.
     */
    private void requestData() {
        requestFlag = true;
        // 自选股板块: 自选股 [[setcode, code],...] 经组合行情请求, 应答每行 代码,市场,名称,所请求的各列
        if ("ZXG_ALL".equals(zone)) {
            // With no watch list, the rows are cleared and the refresh is posted to the handler,
            // so the table empties instead of keeping rows from another zone.
            JSONArray theZxg = tdxProcessHq.getInstance().GetAllZxgByGroupId("ZXG_ALL");
            if (theZxg == null) {
                beanList.clear();
                mLocalHandler.sendEmptyMessage(MSG_NOTIFYDATACHANGED);
                requestFlag = false;
                return;
            }
            // The combined request adds each entry's setcode and code in list order, then the
            // wanted columns, with SPECTYPE always last.
            ProtocolMp.pb_combhq_req.Builder theReq = ProtocolMp.pb_combhq_req.newBuilder()
                    .setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build());
            for (int i = 0; i < theZxg.length(); i++) {
                theReq.addSetcode(theZxg.optJSONArray(i).optInt(0));
                theReq.addCode(theZxg.optJSONArray(i).optString(1));
            }
            for (String szCol : initRequestColStr())
                theReq.addWantCol(szCol);
            theReq.addWantCol("SPECTYPE");
            // The callback keeps theReq, because its wanted-column list must match the order of
            // the values in each reply row.
            tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", theReq.build(), null, new ITdxArrayByteCallBack() {
                @Override
                public void onCallBack(Object o, byte[] bytes) {
                    try {
                        ProtocolMp.pb_combhq_ans theAns = ProtocolMp.pb_combhq_ans.parseFrom(bytes);
                        // This reply carries no header, so the column order is built locally:
                        // Code, Setcode, Name, then the wanted columns. For example, wanted [NOW,
                        // VOL, SPECTYPE] gives [Code, Setcode, Name, NOW, VOL, SPECTYPE].
                        serverColArray.clear();
                        serverColArray.add("Code");
                        serverColArray.add("Setcode");
                        serverColArray.add("Name");
                        serverColArray.addAll(theReq.getWantColList());
                        updateListData(theAns.getListItemList());
                    } catch (InvalidProtocolBufferException e) {
                        // On a parse failure the old rows stay shown, and the cleared flag lets
                        // the next refresh send again.
                        requestFlag = false;
                        e.printStackTrace();
                    }
                }

                @Override
                public void exception(int i, String s) {
                    // A failed combined request keeps the rows and clears the flag, as on the
                    // other path.
                    requestFlag = false;
                }
            });
            return;
        }
        // The multi-row path is used for every zone other than "ZXG_ALL".
        ProtocolMp.pb_multihq_req.Builder req = ProtocolMp.pb_multihq_req.newBuilder();
        req.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(1).setCharSet("GBK").build());
        // Each zone setting is sent only when present. domain, sortType, sortColId and showNum are
        // parsed with Integer.parseInt, so non-numeric text throws here before anything is sent.
        if (subCode != null) {
            req.setSubCode(subCode);
        }

        //将要请求的列的id转换成服务端字段名
        String[] strRequest = initRequestColStr();
        for (int i = 0; i < strRequest.length; ++i) {
            req.addWantCol(strRequest[i]);
        }
        //ST标识
        req.addWantCol("SPECTYPE");
        if (domain != null) {
            req.setSetDomain(Integer.parseInt(domain));
        }
        if (sortType != null) {
            req.setSortType(Integer.parseInt(sortType));
        }
        if (sortColId != null) {
            req.setColType(Integer.parseInt(sortColId));
        }
        // Rows are always requested from the first one. With the default showNum this asks for
        // rows 0 to 79.
        req.setStartxh(0);
        if (showNum != null) {
            req.setWantNum(Integer.parseInt(showNum));
        }

        ProtocolMp.pb_multihq_req request = req.build();

        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBMultiHQ", request, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object o, byte[] bytes) {
                try {
                    ProtocolMp.pb_multihq_ans req = ProtocolMp.pb_multihq_ans.parseFrom(bytes);
                    if (req == null) {
                        requestFlag = false;
                        return;
                    }
                    //服务器返回列的顺序
                    ProtocolStringList listHead = req.getListHead().getItemHeadList();
                    // Here the server supplies the column order, so serverColArray is copied from
                    // the reply's head, not built from the request.
                    serverColArray.clear();
                    for (int i = 0; i < listHead.size(); i++) {
                        String str = listHead.get(i);
                        serverColArray.add(i, str);
                    }
                    // updateListData clears requestFlag once it has finished.
                    updateListData(req.getListItemList());
                    tdxLogOut.i("tdx", "chenke onCallBack notifyDataSetChanged");
                } catch (InvalidProtocolBufferException e) {
                    requestFlag = false;
                    e.printStackTrace();
                }
            }

            // A failed request keeps the rows and lets the next request start.
            @Override
            public void exception(int i, String s) {
                requestFlag = false;
            }
        });
    }

    /**
     * Replaces beanList with one bean per reply row, then computes the change, percent change,
     * amplitude and position difference from fields already stored. A null or empty reply keeps
     * the previous rows and only clears requestFlag.
     */
    private void updateListData(List<ProtocolMp.pb_list> pb_list) {
        if (pb_list == null ) {
            requestFlag = false;
            return;
        }
        // An empty response leaves the previous rows unchanged.
        if (pb_list.isEmpty()){
            requestFlag = false;
            return;
        }
        // Clearing happens only after the empty checks, so a failed or empty reply never blanks a
        // table that already has rows.
        beanList.clear();
        DecimalFormat fmat = new DecimalFormat("#0.##");

        for (int i = 0; i < pb_list.size(); i++) {
            // Each row is read from its text form split on "Item: ". Piece 0 is whatever comes
            // before the first field, so field k of serverColArray is read from piece k+1; this is
            // why m is incremented before it is used.
            String s = pb_list.get(i).toString();
            String[] itemInfo = s.split("Item: ");

            KKAllListViewBean subDataBean = new KKAllListViewBean();
            int m = 0;
            for (String listname : serverColArray) {
                m++;
                // A row with fewer values than serverColArray stops early. The missing fields stay
                // null, and the derived fields that depend on them are skipped.
                if (m >= itemInfo.length) {
                    break;
                }
                String data = itemInfo[m];

                // HelperUtil.formatInput normalizes each raw piece before it is stored or parsed.
                data = HelperUtil.formatInput(data);

                // Names without a case, including the "" that unknown ids produce, are ignored, so
                // their values never reach the bean.
                switch (listname) {
                    case "Code":
                        subDataBean.setCode(data);
                        break;
                    case "Setcode":
                        subDataBean.setMarket(data);
                        break;
                    case "Name":
                        try {
                            // The name is decoded with HelperUtil.getStandardOutput. If its
                            // encoding is unsupported, the bean keeps no name.
                            subDataBean.setName(HelperUtil.getStandardOutput(data));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "CLOSE":
                        // "#0.##" drops trailing zeros. 12.50 becomes "12.5" and 3.0 becomes "3".
                        subDataBean.setClose(fmat.format(Float.parseFloat(data)));
                        break;
                    case "MAX":
                        subDataBean.setMax(fmat.format(Float.parseFloat(data)));
                        break;
                    case "MIN":
                        subDataBean.setMin(fmat.format(Float.parseFloat(data)));
                        break;
                    case "NOW":
                        subDataBean.setNow(fmat.format(Float.parseFloat(data)));
                        break;
                    case "VOL":
                        // Volumes below 10000 keep the raw text; larger ones are formatted with
                        // AS_AnalMoney. For example, 9999 stays "9999", while 25000 is converted.
                        // A non-numeric value makes parseFloat throw, and that exception is not
                        // caught here.
                        float vol;
                        vol = Float.parseFloat(data);
                        if (vol < 10000) {
                            subDataBean.setVol(data);
                        } else {
                            data = NativeFunc.AS_AnalMoney(Float.parseFloat(data), 1);
                            subDataBean.setVol(data);
                        }
                        break;
                    case "AMOUNT":
                        data = NativeFunc.AS_AnalMoney(Float.parseFloat(data), 1);
                        subDataBean.setAmount(data);
                        break;
                    case "VolInStock":
                        subDataBean.setVolInStock(data);
                        break;
                    case "PreVolInStock":
                        subDataBean.setPreVolInStock(data);
                        break;
                    case "ClearPrice":
                        subDataBean.setClearPrice(fmat.format(Float.parseFloat(data)));
                        break;
                    // LB and HSL always keep two decimals: 1.5 becomes "1.50" and 0 becomes
                    // "0.00".
                    case "LB":
                        float lb = Float.parseFloat(data);
                        DecimalFormat df = new DecimalFormat("#0.00");
                        String lbdata = df.format(lb);
                        subDataBean.setLb(lbdata);
                        break;
                    case "ZGB":
                        subDataBean.setZgb(fmat.format(Float.parseFloat(data)));
                        break;
                    case "ACTIVECAPITAL":
                        subDataBean.setActivecapital(fmat.format(Float.parseFloat(data)));
                        break;
                    case "ZSZ":
                        subDataBean.setZsz(fmat.format(Float.parseFloat(data)));
                        break;
                    case "HSL":
                        float hsl = Float.parseFloat(data);
                        DecimalFormat mat = new DecimalFormat("#0.00");
                        String hsldata = mat.format(hsl);
                        subDataBean.setHsl(hsldata);
                        break;
                    case "SPECTYPE":
                        // SPECTYPE is kept only if Setcode came earlier in the same row. In the
                        // combined path that always holds, because Setcode is second and SPECTYPE
                        // is last. In the multi-row path it depends on the order in the server
                        // header.
                        if (subDataBean.getMarket() != null && tdxStaticFuns.IsQhStockDomain(Integer.parseInt(subDataBean.getMarket()))) {
                            subDataBean.setSpecType(data);
                        }

                        break;
                }

            }
            //自己算的字段
            //涨跌幅: (最新-昨收)*100/昨收
            //涨跌: 最新-昨收
            if (subDataBean.getNow()!=null&&subDataBean.getClose()!=null){
                // These use the already rounded "#0.##" strings. For example, now 10.5 and close 10
                // give (0.5*100)/10 = 5, shown as "5.00%", with change "0.5".
                float zfdAll = (Float.parseFloat(subDataBean.getNow()) - Float.parseFloat(subDataBean.getClose()))*100 / Float.parseFloat(subDataBean.getClose());
                // The change is computed from the rounded strings. For example, now "10.5" and
                // close "10" give 0.5, formatted as "0.5".
                float zdAll = Float.parseFloat(subDataBean.getNow()) - Float.parseFloat(subDataBean.getClose());
                // Dividing a float by a zero close gives Infinity or NaN rather than throwing, so
                // this check replaces the text whenever now or close is below 0.0001.
                if (Float.parseFloat(subDataBean.getNow()) < 0.0001F || Float.parseFloat(subDataBean.getClose()) < 0.0001F){
                    subDataBean.setZdf("0.00%");
                    subDataBean.setZd("0");
                }else {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    String sZfdTemp = df.format(zfdAll);
                    subDataBean.setZdf(sZfdTemp + "%");
                    String sZdAll = fmat.format(zdAll);
                    subDataBean.setZd(sZdAll);
                }
            }

            //自己算的字段
            //振幅: (最大-最小)*100/昨收
            if (subDataBean.getMax()!=null&&subDataBean.getMin()!=null&&subDataBean.getClose()!=null) {
                // Amplitude example: max 11, min 10 and close 10 give (1 * 100) / 10 = 10, shown
                // as "10.00%".
                float zfAll = (Float.parseFloat(subDataBean.getMax()) - Float.parseFloat(subDataBean.getMin())) * 100 / Float.parseFloat(subDataBean.getClose());
                // Only max and min are checked against 0.0001; a zero close still goes through the
                // division above.
                if (Float.parseFloat(subDataBean.getMax()) < 0.0001F || Float.parseFloat(subDataBean.getMin()) < 0.0001F){
                    subDataBean.setZf("0.00%");
                }else {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    String sZfTemp = df.format(zfAll);
                    subDataBean.setZf(sZfTemp + "%");
                }

            }

            //自己算的字段
            //持仓差: VolInStock-PreVolInStock
            if (subDataBean.getVolInStock()!=null&&subDataBean.getPreVolInStock()!=null){
                // The position difference uses integer parsing. For example, "1200" and "1000"
                // give "200", while text with a decimal point makes parseInt throw.
                String sdiff = String.valueOf(Integer.parseInt(subDataBean.getVolInStock()) - Integer.parseInt(subDataBean.getPreVolInStock()));
                subDataBean.setDiffVolInStock(sdiff);
            }

            // nNo keeps the row's position in the server reply, which stays with the bean after
            // local sorts.
            subDataBean.setnNo(i);
            // The list was cleared above, so inserting at i always appends.
            beanList.add(i, subDataBean);
        }

        // The refresh happens after the whole list is rebuilt. The new rows are in server order,
        // even if a header still shows a sort arrow.
        mtheV2Adpter.notifyDataSetChanged();//重新绘制View
        requestFlag = false;

    }

    /**
     * Returns the container built by initView, or null before InitControl.
     */
    @Override
    public View GetAddView() {
        return mLayout;
    }


    @Override
    public void onSendOper(String sender, String strOperType, String strParam) {
        // Handles only "tdxSwitchMenuItem", whose parameter is a zone key. A known zone replaces
        // the zone and its request settings, then a request is started unless one is already
        // running.
        if (strOperType == null || strOperType.isEmpty()) {
            return;
        }
        tdxLogOut.i("tdx", "chenke UIHqDgViewV2 onSendOper strOperType: "+strOperType+
                " strParam: "+strParam);
        if (strOperType.equals("tdxSwitchMenuItem")) {
            if (strParam == null){
                return;
            }
            tdxHqZoneInfoUtil zoneInfoUtil = new tdxHqZoneInfoUtil();
            // An unknown key leaves zone and all settings unchanged, but the request below still
            // runs with the old settings. colType is not refreshed here, so the columns loaded by
            // SetTdxItemInfo stay in use.
            tdxHqZoneInfoUtil.tdxHqZoneInfo tdxHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(strParam);
            if (tdxHqZoneInfo!=null){
                this.zone = strParam;
                this.subCode = tdxHqZoneInfo.mstrSubCode;
                this.domain = tdxHqZoneInfo.mstrDoamin;
                this.sortType = tdxHqZoneInfo.mstrSortColType;
                this.sortColId = tdxHqZoneInfo.mstrSortColID;//列id
                if (tdxHqZoneInfo.mstrShowNum != null){
                    this.showNum = tdxHqZoneInfo.mstrShowNum;
                }
            }

            // If a request is already running, the new zone is stored but no new request is sent,
            // so the earlier reply fills the table.
            if (requestFlag){
                return;
            }
            requestData();
        }
    }

    /**
     * Removes the subscription made in the constructor after the base cleanup runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        tdxLogOut.i("tdx","chenke UIHqDgViewV2 onDestroy");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSwitchMenuItem");
    }

    /**
     * One notify id triggers ProcessRefresh. Every notification, that one included, is still
     * passed to the base class.
     */
    @Override
    public int onNotify(int nNotifyID, tdxParam dwParam, long dwData1) {
        switch (nNotifyID) {
            case 268488812:
                ProcessRefresh();
                break;
        }
        return super.onNotify(nNotifyID, dwParam, dwData1);
    }

    /**
     * Stores the activity state that ProcessRefresh checks. A value of 0 blocks refreshes.
     */
    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx", "chenke UIHqDgViewV2 onCtrlActivity nActivityFlag: " + nActivityFlag);
        this.activityAliveFlag = nActivityFlag;
    }

    /**
     * Refreshes are skipped while the activity flag is 0 and while a column sort is shown, so a
     * timed refresh does not reorder rows the user has sorted.
     */
    private void ProcessRefresh() {
        if (this.activityAliveFlag == 0){
            return;
        }
        if (!canRefreshFlag){
            return;
        }
        requestData();
    }

    //客户端列id转换成服务端字段名
    private String idConvertToStr(int id){
        // Unknown ids return "", which initRequestColStr still adds as a wanted column and
        // updateListData then ignores.
        String str = "";
        switch (id){
            case 2:
                str = "CLOSE";
                break;
            case 4:
                str = "MAX";
                break;
            case 5:
                str = "MIN";
                break;
            case 6:
                str = "NOW";
                break;
            case 9:
                str = "VOL";
                break;
            case 10:
                str = "AMOUNT";
                break;
            case 17:
                str = "VolInStock";
                break;
            case 107:
                str = "PreVolInStock";
                break;
            case 89:
                str = "ClearPrice";
                break;
            case 35:
                str = "LB";
                break;
            case 52:
                str = "ZGB";
                break;
            case 37:
                str = "ACTIVECAPITAL";
                break;
            case 22:
                str = "ZSZ";
                break;
            case 36:
                str = "HSL";
                break;
        }
        return str;
    }

    /**
     * Holds the fixed-column views and the row's scroll content. It is stored as the tag of the
     * view that initItemLayout returns, which SetViewHolderInfo reads back.
     */
    public static class ViewHolder {
        TextView mZqdmTV, mZqmcTv;
        ImageView mZqLogo;
        tdxZdyHVScrollView.ScrollContent mScrollContent;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }


    /**
     * Provides one row per bean. getItem returns null and the item id is the position, so the row
     * views read beanList directly instead of going through the adapter.
     */
    private class tdxZxgV2Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beanList == null ? 0 : beanList.size();
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Positions inside beanList are type 0; any position outside it returns 1.
         */
        @Override
        public int getItemViewType(int position) {
            if (position<0||position>=beanList.size()||beanList.size()<=0){
                return 1;
            }
            return 0;
        }

        /**
         * Reuses convertView only when it carries a scroll row under tag_more. Otherwise it builds
         * a vertical wrapper holding the row from initItemLayout and a 1-pixel separator. Each
         * call then recolors the separator and binds the row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            tdxLogOut.i("tdx", "chenke UIHqDgViewV2 getView");
            View mLayoutView = convertView;
            View mScrollV = null;
            // A recycled view from another source would lack tag_more, so it is treated like a
            // missing view and rebuilt.
            Object v = (mLayoutView == null ? null : mLayoutView.getTag(R.id.tag_more));
            if (v != null && v instanceof View) {
                mScrollV = (View) v;
            }
            if (convertView == null || mScrollV == null) {
                mLayoutView = new LinearLayout(mContext);
                ((LinearLayout) mLayoutView).setOrientation(LinearLayout.VERTICAL);

                ViewHolder mViewHolder = new ViewHolder();
                tdxZxgV2ScrollContent mScrollContentx = new tdxZxgV2ScrollContent();
                LinearLayout mLinearLayout = new LinearLayout(mContext);
                mLinearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams ll_rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (customData.getRowHeight() * 0.55f));
                LinearLayout.LayoutParams codell_rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (customData.getRowHeight() * 0.35f));
                TextView mZqmcTV = new TextView(mContext);
                mZqmcTV.setPadding(mListHPadding,0,0,0);
                mZqmcTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getNameFont().m_fSize));
                mZqmcTV.setTextColor(customData.getNameColor());
                mZqmcTV.setLayoutParams(ll_rp);
                mZqmcTV.setGravity(Gravity.LEFT | Gravity.BOTTOM);

                TextView mZqdmTV = new TextView(mContext);
                mZqdmTV.setTextColor(customData.getCodeColor());
                mZqdmTV.setPadding(mListHPadding,0,0,0);
                mZqdmTV.setGravity(Gravity.LEFT | Gravity.TOP);
                mZqdmTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));

                ImageView mImageView = new ImageView(mContext);
                mImageView.setImageDrawable(null);
                LinearLayout.LayoutParams image_ll_rp = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(12.0F), tdxAppFuncs.getInstance().GetValueByVRate(12.0F));
                image_ll_rp.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(5.0F));
                image_ll_rp.gravity = Gravity.CENTER_VERTICAL;
                mImageView.setLayoutParams(image_ll_rp);
                LinearLayout mLinearLayout_code = new LinearLayout(mContext);
                mLinearLayout_code.setOrientation(LinearLayout.HORIZONTAL);
                mLinearLayout_code.addView(mZqdmTV);
                mLinearLayout_code.addView(mImageView);
                mLinearLayout_code.setLayoutParams(codell_rp);

                mLinearLayout.addView(mZqmcTV);
                mLinearLayout.addView(mLinearLayout_code);
                mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

                mViewHolder.mZqdmTV = mZqdmTV;
                mViewHolder.mZqmcTv = mZqmcTV;
                mViewHolder.mZqLogo = mImageView;
                mViewHolder.mScrollContent = mScrollContentx;
                // The scroll view joins the fixed column and this row's scroll content into one
                // row view. The holder is tagged on that view, not on the outer wrapper.
                mScrollV = mHvScrollView.initItemLayout(mLinearLayout, mScrollContentx,position);
                mScrollV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mScrollV.setTag(mViewHolder);
                ((LinearLayout) mLayoutView).addView(mScrollV);
                View mGXView = new View(mContext);
                mGXView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mGXView.setBackgroundColor(customData.getBackColorSel());
                ((LinearLayout) mLayoutView).addView(mGXView);
                // These two tags let the reuse check and the separator recolor find their views on
                // later calls.
                mLayoutView.setTag(R.id.tag_more, mScrollV);
                mLayoutView.setTag(R.id.tag_zxgfgxview, mGXView);

            }

            // The separator color is set again on every bind, so recycled rows follow the current
            // BackColor_Sel.
            Object vfgx = mLayoutView.getTag(R.id.tag_zxgfgxview);
            if (vfgx != null && vfgx instanceof View) {
                View fgx = (View) vfgx;
                fgx.setBackgroundColor(customData.getBackColorSel());
            }
            // Binding is done on the scroll row, which carries the ViewHolder tag, not on the
            // outer wrapper.
            SetViewHolderInfo(mScrollV, position);
            return mLayoutView;
        }
    }

    /**
     * Each row has its own instance holding its value cells, and one extra instance serves as the
     * header. A position of -1 selects header behavior; any other position fills the row's cells
     * from beanList.
     */
    private class tdxZxgV2ScrollContent implements tdxZdyHVScrollView.ScrollContent {
        private View mScrollContentView;
        private LinearLayout hvlayotu;
        private View mShadowView;


        @Override
        public View getScrollContent(final int position) {
            // Each call with -1 rebuilds the header's children and replaces the entries in
            // mImageMap and mConTVMap. Without loaded titles the header has no cells.
            if (position == -1) {
                // The existing header layout is cleared and reused, so GetShowView keeps returning
                // the same object.
                if (hvlayotu != null) {
                    hvlayotu.removeAllViews();
                } else {
                    hvlayotu = new LinearLayout(mContext);
                    hvlayotu.setOrientation(LinearLayout.HORIZONTAL);
                    hvlayotu.setGravity(Gravity.CENTER);
                }
                // Builds one title and arrow pair for each value column. Cell i shows title i+1
                // and sorts by id i+1, and the index is both the view tag and the map key.
                for (int i = 0; colTitleArray != null && i < colTitleArray.length-1; i++) {
                    ImageView mImage = new ImageView(mContext);
                    mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                    LinearLayout.LayoutParams image_ll_rp = new LinearLayout.LayoutParams(mArrowImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mImage.setTag(Integer.valueOf(i));
                    mImageMap.put(i, mImage);
                    image_ll_rp.gravity = Gravity.CENTER;
                    //标题点击事件，同时设置标题和排序图标
                    //通过当前列的tag与上次点击的列的tag来判断
                    final tdxTextView finalMTxt = new tdxTextView(mContext, 1);
                    finalMTxt.setBackgroundColor(customData.getBackColor());
                    finalMTxt.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
                    finalMTxt.setText(colTitleArray[i + 1]);
                    finalMTxt.setTextColor(customData.getTitleColor());
                    finalMTxt.SetCommboxFlag(true);
                    finalMTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    finalMTxt.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5.0F), 0);
                    finalMTxt.setTag(i);
                    mConTVMap.put(i, finalMTxt);

                    finalMTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is the header index. nClickColor highlights the active
                            // title.
                            final int tag = (int) v.getTag();
                            final int nClickColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor_Sel");
                            // Tapping a column other than the last one always starts it at the
                            // down arrow, because the counter is reset to 0 and then raised to 1.
                            // Tapping the same column again, or any column on the first tap,
                            // advances the counter. For example, three taps on one column show
                            // down, up, then normal.
                            if (mLastTag != tag && mLastTag != -1) {
                                //点击了另一列
                                mLastTag = tag;
                                // The comparator gets the client id of the tapped column: header
                                // cell 0 uses theColIdArray[1].
                                mKkComp.SetCurColNo(Integer.parseInt(theColIdArray[tag+1]));
                                mLocalHandler.removeMessages(MSG_STARTSORT);
                                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);

                                for (int index = 0; index < mImageMap.size(); index++) {
                                    if (index != mLastTag){
                                        mImageMap.get(index).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                                        mConTVMap.get(index).setTextColor(customData.getTitleColor());
                                    }


                                }

                                // Resetting and then incrementing ensures a newly chosen column
                                // starts at state 1.
                                mConTVFlag = 0;

                                mConTVFlag++;
                                if ((int) mImage.getTag() == (int) v.getTag()) {
                                    if (mConTVFlag == 1) {
                                        // While a down or up arrow is shown, refresh notifications
                                        // are ignored so the sort stays in place.
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_down"));
                                        finalMTxt.setTextColor(nClickColor);
                                    } else if (mConTVFlag == 2) {
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_up"));
                                        finalMTxt.setTextColor(nClickColor);
                                    } else {
                                        canRefreshFlag = true;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                                        finalMTxt.setTextColor(customData.getTitleColor());
                                        mConTVFlag = 0;
                                    }
                                }
                            } else {
                                // Same-column and first taps set the same comparator column and
                                // queue the same debounced sort, then advance the shared counter.
                                mKkComp.SetCurColNo(Integer.parseInt(theColIdArray[tag+1]));
                                mLocalHandler.removeMessages(MSG_STARTSORT);
                                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
                                mConTVFlag++;
                                if ((int) mImage.getTag() == (int) v.getTag()) {
                                    if (mConTVFlag == 1) {
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_down"));
                                        finalMTxt.setTextColor(nClickColor);
                                    } else if (mConTVFlag == 2) {
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_up"));
                                        finalMTxt.setTextColor(nClickColor);
                                    } else {
                                        canRefreshFlag = true;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                                        finalMTxt.setTextColor(customData.getTitleColor());
                                        mConTVFlag = 0;
                                    }
                                }
                                // mLastTag is updated only after the state change, so a first tap
                                // leaves it set to this column.
                                mLastTag = tag;

                            }
                        }
                    });

                    // The title cell plus the arrow together take columnWidth, which keeps them
                    // aligned with the value cells below.
                    LinearLayout.LayoutParams mText_ll_rp = new LinearLayout.LayoutParams(columnWidth - mArrowImageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    mText_ll_rp.gravity = Gravity.CENTER_VERTICAL;
                    hvlayotu.addView(finalMTxt, mText_ll_rp);
                    hvlayotu.addView(mImage, image_ll_rp);
                }

                // The trailing spacer is mListHPadding wide, the same as the blank that
                // InitScrollContentLayout adds at the end of each row.
                LinearLayout mTemp = new LinearLayout(mContext);
                LinearLayout.LayoutParams last_ll_rp = new LinearLayout.LayoutParams(mListHPadding, LinearLayout.LayoutParams.MATCH_PARENT);
                hvlayotu.addView(mTemp, last_ll_rp);
                return hvlayotu;

            } else {
                if (mScrollContentView == null) {
                    mScrollContentView = InitScrollContentLayout();
                }
                SetScrollContentInfo(position);

                return mScrollContentView;
            }
        }

        /**
         * Builds one text cell per value column, each columnWidth wide and tagged with its Integer
         * index, plus a trailing blank. It is built once per row instance and reused for every
         * position bound to that row.
         */
        private View InitScrollContentLayout() {
            LinearLayout mScrollLayout = new LinearLayout(mContext);
            mScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams sub_ll_rp = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            sub_ll_rp.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; colTitleArray != null && i < colTitleArray.length - 1; i++) {
                //文本
                final tdxZdyTextView tdxZdyTextView = new tdxZdyTextView(mContext);
                tdxZdyTextView.SetCommboxFlag(true);
                // The tag is an autoboxed Integer, which findViewWithTag(Integer.valueOf(i))
                // matches by equals in SetScrollContentInfo.
                tdxZdyTextView.setTag(i);
                tdxZdyTextView.setTextAlign(272);
                tdxZdyTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(8.0F),0,0,0);
                mScrollLayout.addView(tdxZdyTextView, sub_ll_rp);
            }
            //右侧留白位置
            mScrollLayout.addView(new LinearLayout(mContext), new LinearLayout.LayoutParams(mListHPadding, LinearLayout.LayoutParams.MATCH_PARENT));
            return mScrollLayout;
        }

        private void SetScrollContentInfo(int position) {
            // Looks up each cell by its index tag and fills it from the bean's value for client id
            // theColIdArray[i+1]. Color code 1 uses Up, 2 uses Down, and any other value uses
            // Level.
            KKAllListViewBean itemData = beanList.get(position);
            for (int i = 0; colTitleArray != null && i < colTitleArray.length - 1; i++) {
                View v = mScrollContentView.findViewWithTag(Integer.valueOf(i));
                //文本
                if (v != null && v instanceof tdxZdyTextView){
                    tdxZdyTextView tdxZdyTextView = (com.syvitix.ZdyTextView.tdxZdyTextView) v;
                    // The draw listener is cleared on every bind, so a recycled cell does not keep
                    // one set earlier.
                    tdxZdyTextView.SetOnDrawListener(null);
                    tdxZdyTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getValueFont().m_fSize));
                    tdxZdyTextView.setText(itemData.GetColInfoByID2(Integer.parseInt(theColIdArray[i+1])).szColValue);
                    // The same id is looked up a second time to get the color code;
                    // GetColInfoByID2 is called twice per cell.
                    int val = itemData.GetColInfoByID2(Integer.parseInt(theColIdArray[i+1])).szColColor;
                    if (val == 1) {
                        tdxZdyTextView.setTextColor(customData.getUpColor());
                    } else if (val == 2) {
                        tdxZdyTextView.setTextColor(customData.getDownColor());
                    } else {
                        tdxZdyTextView.setTextColor(customData.getLevelColor());
                    }
                }
            }
        }

        /**
         * For the header instance this returns the title row. For a row instance it returns the
         * value cells. It returns null if neither has been built yet.
         */
        public View GetShowView() {
            if (hvlayotu != null) {
                return hvlayotu;
            } else if (mScrollContentView != null) {
                return mScrollContentView;
            }
            return null;
        }

        public void setShadowView(View showview) {
            mShadowView = showview;
        }
    }

}
