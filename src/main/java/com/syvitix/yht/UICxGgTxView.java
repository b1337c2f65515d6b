/*
 * Shows the stocks that already have alerts set, as a pull-to-refresh list inside the base view
 * framework. The constructor works out the content-area height and a scaled row height. InitView
 * builds the list, creates the controller, registers its result callback and sends the first
 * subscription query. The callback copies the returned items into mGgInfoList, which the adapter
 * reads directly, redraws the list and ends any pull refresh. Pulling down or reactivating the
 * view repeats the query. Tapping a row posts that stock's details to the view's handler, and an
 * empty result shows one placeholder row.
 */
package com.syvitix.yht;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.ITdxXxzxIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControlV2.tdxTwoIndicate;
import com.syvitix.tdxMsgZx.GgInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//////////////////////////////////////////////////////////////////////////////
//个股提醒打开成功的界面
//////////////////////////////////////////////////////////////////////////////

public class UICxGgTxView extends UIViewBase {
    public static final String SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES =
            "SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES";// 个股提醒查询

    public static final String SM_UISETGGTXVIEW_CMSGETSSVR5102 =
            "SM_UISETGGTXVIEW_CMSGETSSVR5102";// 查询服务器5102数据

    /**
     * Set as the tag of the placeholder view that noMoreRecordsView builds for an empty list.
     */
    private final String NOMORE_RECORDS = "NOMORE_RECORDS";
    private UICXGgTxViewController mUicxGgTxViewController;

    //listview 布局
    private LinearLayout mLayout = null;
    //自定义适配器
    private tdxListAdapter mTheAdapter = null;
    //个股提醒中的listview
    private ListView mListView = null;
    //存放个股提醒的ListInfo数据
    private ArrayList<GgInfo> mGgInfoList = null;

    private int mRowHeight = 0;//每行的高度

    private  int mListViewHeight = 0;//该listview的显示高度
    private PullToRefreshListView mPullRefreshListView = null;

    /**
     * Sent as arg2 of the row-tap message; the rows in this view only ever send CHECKBOX_GG.
     */
    static final public int CHECKBOX_GG = 2;
    static final public int CHECKBOX_XW = 1;

    public UICxGgTxView(Context context) {
        super(context);

        mbUseZdyTitle = true;
        //Title样式名称
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "个股提醒";
        mPhoneTopbarType = 42;


        //------获取屏幕尺寸------------------------
        Rect frame = new Rect();
        tdxAppFuncs.getInstance().getWindow().
                getDecorView().
                getWindowVisibleDisplayFrame(frame);
        // The content height is the value from GetHeight, plus the state title height, minus the
        // status bar top and the top bar height. For example, with 1800, 0, 60 and 120, the result
        // is 1620. The placeholder uses this height.
        int statusBarHeight = frame.top;
        int curShowViewTop =
                statusBarHeight + tdxAppFuncs.getInstance().GetTopBarHeight();
        //内容显示区域高度
        mListViewHeight = tdxAppFuncs.getInstance().GetHeight()
                + tdxAppFuncs.getInstance().GetStateTitleHeight()
                - curShowViewTop;
        //------获取屏幕尺寸------------------------

        //个股提醒数据列表
        mGgInfoList = new ArrayList<GgInfo>(0);

        //记录每行的行高
        float fRowH = tdxSizeSetV2.getInstance().GetSetting2Edge("Height");
        // The configured row height is scaled by the vertical rate and truncated, so 50 × 1.5
        // gives 75 pixels per row.
        mRowHeight =  (int)( fRowH * tdxAppFuncs.getInstance().GetVRate());
    }

    @Override
    public void setBundleData(Bundle bundleData) {
        super.setBundleData(bundleData);
    }

    @Override
    public void tdxReActivity() {
        // The subscriptions are queried again each time the view becomes active. The controller is
        // null until InitView has run, so no query is sent before then.
        if( mUicxGgTxViewController != null ){
            mUicxGgTxViewController.CMSGetStockSubscribes();
        }
        super.tdxReActivity();
    }

    @Override
    public View InitView(Handler theHandler, Context context) {
        super.InitView(theHandler, context);
        tdxAppFuncs.getInstance().GetNormalSize();

        // The list height here is the screen height minus the top bar only. It differs from
        // mListViewHeight, which also subtracts the status bar and adds the title height.
        int navigationBarH =tdxAppFuncs.getInstance().GetHeight() -
                tdxAppFuncs.getInstance().GetTopBarHeight();
        int listViewh = navigationBarH ;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mLayout);

        LinearLayout layout2 = new LinearLayout(context);
        layout2.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams tvParam =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        listViewh);
        //布局
        tvParam.setMargins(
                tdxAppFuncs.getInstance().GetValueByVRate(0),
                (int)(tdxAppFuncs.getInstance().GetVRate() * 2),
                tdxAppFuncs.getInstance().GetValueByVRate(0),
                (int) (tdxAppFuncs.getInstance().GetVRate() * 2));

        //下拉刷新列表
        mPullRefreshListView = new PullToRefreshListView(mContext);
        // A text colour of 0 counts as unset, and the grid's code colour is used instead.
        int  txColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
        mPullRefreshListView.getLoadingLayoutProxy()
                .setTextColor(ColorStateList.valueOf(
                        txColor == 0 ?
                                tdxColorSetV2.getInstance().GetZXGridColor("CodeColor"):txColor));
        mListView = mPullRefreshListView.getRefreshableView();

        //多行listview
        mTheAdapter = new tdxListAdapter();
        // The adapter reads mGgInfoList itself, so rows appear only after the query callback fills
        // that list and calls NotifyDataChanged.
        mListView.setAdapter(mTheAdapter);

        //下拉刷新的时间显示
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Formatted once while the view is built. The refresh listener below formats the current
        // time with the same pattern for its last-updated label.
        String time = sdf.format(new Date());

        //分割线颜色
        mListView.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetZXGridColor("DivideColor")));
        //分割线高度
        mListView.setDividerHeight((int)(tdxAppFuncs.getInstance().GetVRate() * 1));
        mListView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        //listview的选中颜色
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(0);
        mListView.setFadingEdgeLength(0);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the time the pull started, not the time the data arrived.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(sdf.format(new Date()));
                if(mUicxGgTxViewController!=null){
                    mUicxGgTxViewController.CMSGetStockSubscribes();
                }
            }
        });
        mLayout.addView(mPullRefreshListView, tvParam);

        // The listener is registered before the first CMSGetStockSubscribes call below, so the
        // first result already has a receiver.
        mUicxGgTxViewController = new UICXGgTxViewController(context);
        mUicxGgTxViewController.setQueryGGTXCallBackListener(new ITdxXxzxIn.QueryGGTXCallBackListener() {
            @Override
            public void setQueryResultData(ArrayList<GgInfo> getti) {
                // The list is cleared and refilled on every result, so its rows always mirror the
                // latest query. An empty result leaves the single placeholder row.
                mGgInfoList.clear();
                for( int i=0; i<getti.size(); i++)
                {
                    mGgInfoList.add(getti.get(i));
                }
                NotifyDataChanged(0);
                if(mPullRefreshListView!=null){
                    // This runs after every result, whether the query came from a pull, from
                    // InitView or from tdxReActivity.
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
        //发送个股提醒查询
        mUicxGgTxViewController.CMSGetStockSubscribes();
        return mLayout;
    }

    /**
     * nType is not read; any value just makes the adapter redraw.
     */
    public void NotifyDataChanged(int nType )
    {
        if( mTheAdapter != null )
            mTheAdapter.notifyDataSetChanged();
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    // 自定义adapter
    public class tdxListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An empty list reports one row, so getView is asked for position 0 and returns the
            // placeholder. Otherwise there is one row per stock.
            if( mGgInfoList.size() == 0 ){
                return mGgInfoList.size()+1;
            }
            return mGgInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if( mGgInfoList.size() == 0 ){
                return noMoreRecordsView();
            }
            final GgInfo ggInfo = mGgInfoList.get(position);
            // A new row is built on every call. The incoming convertView is replaced rather than
            // reused, so each row's state comes only from the current list item.
            final ViewHolderCxGgTxInfo holder = new ViewHolderCxGgTxInfo();

            holder.theLayout = new LinearLayout(mContext);
            holder.theLayout.setGravity(Gravity.CENTER);
            holder.theLayout.setOrientation(LinearLayout.VERTICAL);
            holder.theLayout.setTag(position);

            LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    mRowHeight);

            holder.ggTxIndicate =  new tdxTwoIndicate(mContext,UICxGgTxView.this);
            holder.ggTxIndicate.setTag(position);
            // Both the indicator and its shown view carry the row position, matching the tag on
            // the row layout.
            holder.ggTxIndicate.GetShowView().setTag(position);
            holder.ggTxIndicate.SetText(ggInfo.mName);
            holder.ggTxIndicate.SetExplainText(ggInfo.mCode);
            holder.ggTxIndicate.SetTextSm("已设置提醒");
            holder.ggTxIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when the row was built. If a later result shrank the
                    // list, the index is checked again and a toast is shown instead of reading
                    // past the end.
                    if( position  > mGgInfoList.size()-1){
                        ToastTs("个股提醒数据异常");
                        return;
                    }
                    // The item is read again at click time, so the tap uses the current data at
                    // that position, not the ggInfo captured at build time.
                    GgInfo ggInfoTmp = mGgInfoList.get(position);
                    Bundle bundle = new Bundle();
                    // The stock code, market set code, subscription flag and name go in the
                    // bundle, along with the item tag and form flag.
                    bundle.putString("zqdm", ggInfoTmp.mCode);
                    bundle.putInt("domain", ggInfoTmp.mSetCode);
                    bundle.putInt("ggdyflag",ggInfoTmp.mFlag);
                    bundle.putString( "name",ggInfoTmp.mName);
                    bundle.putString("tdxItemInfo", "DYHTX_SET");
                    bundle.putBoolean("DJDLFORM",true);
                    Message msg = new Message();
                    msg.what = 1342177281;
                    msg.arg1 = 1661992960;
                    msg.arg2 = CHECKBOX_GG;
                    msg.setData(bundle);
                    // The message goes to mHandler, which InitView received; arg2 identifies the
                    // stock-alert option.
                    mHandler.sendMessage(msg);
                }
            });
            holder.theLayout.addView(holder.ggTxIndicate.GetShowView(), lp);
            holder.theLayout.setBackgroundColor( tdxColorSetV2.getInstance().GetSettingColor("BackColor") );
            convertView = holder.theLayout;
            convertView.setTag(holder);
            return convertView;
        }
    }

    //lisiview的ViewHolder
    class ViewHolderCxGgTxInfo {
        //每行的布局
        private LinearLayout theLayout;
        //一个选项的模板
        private tdxTwoIndicate ggTxIndicate;
    }

    /**
     * Builds the empty-list placeholder filling mListViewHeight. It holds a 120-by-120 scaled
     * image a quarter of the screen height down, with the notice text centred 15 scaled units
     * below it. For example, a screen height of 1600 gives a top margin of 400.
     */
    private View noMoreRecordsView() {
        //布局
        LinearLayout nomorelayout = new LinearLayout(mContext);

        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setGravity(Gravity.CENTER_HORIZONTAL);//布局里的控件居中
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mListViewHeight);
        //设置控件
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int)(tdxAppFuncs.getInstance().GetHRate() * 120)
                , (int)(tdxAppFuncs.getInstance().GetVRate() * 120));
        params.topMargin = (int)(tdxAppFuncs.getInstance().GetHeight() * 0.25);

        ImageView nodataIv = new ImageView(mContext);
        Drawable drawableBg =tdxAppFuncs.getInstance().GetResDrawable("yht_nomessage");
        nodataIv.setImageDrawable(drawableBg);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Id 1 lets the text's BELOW rule anchor to this image inside the RelativeLayout.
        nodataIv.setId(1);
        rl.addView(nodataIv, params);

        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        //zhanwei text的位置
        param2.addRule(RelativeLayout.BELOW, nodataIv.getId());
        //设置间距
        param2.setMargins(0
                , (int)(tdxAppFuncs.getInstance().GetVRate() * 15)
                , 0, 0);

        TextView textView =new TextView(mContext);
        textView.setTextColor(Color.rgb(61, 118, 184));
        textView.setText("还未设置个股提醒");
        rl.addView(textView, param2);
        //加到线性布局
        nomorelayout.addView(rl,lp);
        nomorelayout.setTag(NOMORE_RECORDS);
        // Returning true consumes every touch event delivered to the placeholder.
        nomorelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return  nomorelayout;
    }
}
