/*
 * Displays the most recent tick-by-tick trades of one security as a list inside a custom relative
 * layout, and that layout is the view handed to the host through GetAddView. SetZqInfo sets the
 * code, name and market and clears old rows when the security changes. A refresh notification
 * makes ReqData send a protobuf tick request. Its callback is posted to mHandler, and there
 * ConvertTick2ToJson turns the answer into rows keyed "0" to "3"; those rows replace mZhuBiJsArray
 * and the adapter is notified. The adapter shows at most SHOW_MAXNUM of the newest rows, sized
 * from the layout's measured width and height, with text and colour taken from GetTxtByIndex and
 * GetColorByIndex.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.zdylayout.tdxRelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

public class UIZhuBiView extends baseContrlView{
    //创建一个ListView 显示逐笔成交
    public int SHOW_MAXNUM = 20 ;

    private String mszCode = "";
    private String mszName = "";
	private String mszBreedType = "";
    private int    mSetcode = 0;

    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * A value of 0 means the close is not known yet; GetNowColor loads it lazily and ClearTick
     * resets it.
     */
    private float mfClose = 0;//昨收价格

    //之前代码处理的JsArray
    private JSONArray mZhuBiJsArray = null;
    private ListView mListView = null;//ListView 显示
    private ChoiceListAdapter mChoiceListAdapter = null;
    private tdxRelativeLayout mShowLayout = null;
    private boolean mbLockView = false;//锁定时点击行不响应
    public UIZhuBiView(Context context)
    {
        super(context);

        mszNativeCtrlClass = "UMobileZhuBiV3";
        mZhuBiJsArray = new JSONArray();
        // Only a starting guess for the row widths; the layout listener replaces it with the real
        // width once layout happens.
        mWidth = tdxAppFuncs.getInstance().GetWidth() / 2;//增量逐笔宽度关联 最新Item宽度
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase)
    {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
        mShowLayout = new tdxRelativeLayout(context);
        mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
        mShowLayout.SetRelativeLayoutOnLayoutListener(new tdxRelativeLayout.tdxRelativeLayoutOnLayoutListener() {
            @Override
            public void onRelativeLayoutOnLayout(boolean changed, int l, int t, int r, int b) {
                // Width and height are clamped at 0, and the adapter is refreshed only when the
                // bounds changed, so the rows recompute their widths and heights.
                mWidth = tdxStaticFuns.MAX(r-l, 0);
                mHeight = tdxStaticFuns.MAX(b - t, 0);
                if(changed)
                    NotifyDataChanged();
            }
        });
        // Drawing of the layout is forwarded to the native control through nNativeCtlPtr.
        mShowLayout.SetOnDrawListener(new tdxRelativeLayout.tdxRelativeLayoutOnDrawListener() {
            @Override
            public void onRelativeLayoutOnDraw(Canvas canvas) {
                //这里执行原生的OnDraw
                nativeOnDraw(canvas, nNativeCtlPtr);
            }
        });
        mChoiceListAdapter = new ChoiceListAdapter();
        mListView = new ListView(context);
        mListView.setAdapter(mChoiceListAdapter);
        //ListView默认无分割线
        mListView.setFadingEdgeLength(0);
        mListView.setDividerHeight(0);

        // The list fills the whole layout, so the row height computed in GetRowHeight splits the
        // layout height.
        RelativeLayout.LayoutParams lp_list = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mShowLayout.addView(mListView, lp_list);

        return 0;
    }


    /**
     * 响应点击Item,
     */
    protected void ProcessClickItem(int nItem)
    {
        if(mbLockView)
            return;
        // With the default of 0, clicks on rows do nothing; the detail page opens only when the
        // TICKINTAB setting is non-zero.
        int nFullTickInTab = tdxAppFuncs.getInstance().GetQsCfgIntHQ("TICKINTAB", 0);
        if(nFullTickInTab != 0)
        {
            Bundle aData = new Bundle();
            // Passes the security as a JSON string with the keys ZQCODE, ZQNAME and ZQSETCODE.
            aData.putString("zqinfo", GetJsZqInfoStr());
            //小窗显示分时成交明细
            tdxProcessHq.getInstance().OpenUIItemByID("HQ_L2_CJMX", aData);
        }
    }

    //横屏样式: 区域较矮, 显示15笔
    public void SetHpStyle()
    {
        // This also lowers the request count and enlarges each row, for example 600 px high / 15 =
        // 40 px instead of 30 px.
        SHOW_MAXNUM = 15;
        NotifyDataChanged();
    }

    //锁定视图: 点击行不再打开成交明细 (如点击价格用于下单时)
    public void SetLockViewFlag(boolean bLock)
    {
        mbLockView = bLock;
    }

    //取Json的证券信息字符串
    private String GetJsZqInfoStr()
    {
        JSONObject jsZqInfo = new JSONObject();
        try{
            jsZqInfo.put("ZQCODE",mszCode);
            jsZqInfo.put("ZQNAME",mszName);
            jsZqInfo.put("ZQSETCODE",mSetcode);
        }catch (JSONException e) {
            // If a put fails, the fields added so far are still returned.
            e.printStackTrace();
        }
        return jsZqInfo.toString();
    }

    @Override
    public View GetAddView() {
        return mShowLayout;
    }

    @Override
    public boolean IsInShow()
    {
        // ReqData checks this and sends no request while the control is hidden.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVisibility(int visibility) {
        // The layout is what sits in the view hierarchy, so visibility has to be copied to it as
        // well.
        super.setVisibility(visibility);
        if(mShowLayout != null) {
            mShowLayout.setVisibility(visibility);
        }
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        super.onCtrlActivity(nActivityFlag);
        // A positive flag means activation. The first activation after a deactivation repaints
        // once, and deactivation re-arms the flag so the next activation repaints again.
        if(nActivityFlag > 0)
        {
            if(mbFirstActivityFlag)
            {
                mbFirstActivityFlag = false;
                mShowLayout.invalidate();//第一次加载，刷新一次
            }
        }
        else
        {
            mbFirstActivityFlag = true;
        }
    }

    public final static int JAMSG_ONREFRESH = 1;//刷新数据

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        //请求逐笔数据
        switch (nMsgID)
        {
            // Only the refresh message is handled here; every message, this one included, is still
            // passed on to the base class.
            case JAMSG_ONREFRESH:
                ReqData();
                break;
            default:

                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    //行高: SHOW_MAXNUM 行平分控件高度
    protected int GetRowHeight()
    {
        // Integer division, for example 600 / 20 = 30 px; it is 0 before the first layout.
        return mHeight / SHOW_MAXNUM;
    }

    //清理数据
    public void ClearTick()
    {
        mfClose = 0;
        // A new empty array rather than null makes getCount return 0, which empties the list.
        mZhuBiJsArray = new JSONArray();
        NotifyDataChanged();
    }

    //通知数据改变
    private void NotifyDataChanged()
    {
        if(mChoiceListAdapter != null)
            mChoiceListAdapter.notifyDataSetChanged();
    }

    //请求增量逐笔数据ReqZbTic2
    public void ReqData()
    {
        //判断当前界面是否在显示,是就请求数据，否则就请中止请求
        if(!IsInShow()  ||  TextUtils.isEmpty(mszCode)){

            return;
        }

        // Asks for SHOW_MAXNUM ticks from start sequence "0"; the reverse flag, target and charset
        // are fixed values.
        ProtocolMp.pb_tick2_req protocolMp = ProtocolMp.pb_tick2_req.newBuilder()
                .setCode(mszCode)
                .setStartxh("0")
                .setWantNum(SHOW_MAXNUM)
                .setBReverse(1)
                .setSetcode(mSetcode)
                .setHead(ProtocolMp.PBPublicReqHead.newBuilder()
                        .setTarget(4)
                        .setCharSet("1"))
                .build();

        tdxTx.mtdxTxEngine.SendL2HqData("HQServ.PBZBCJ" ,protocolMp,null,new ITdxArrayByteCallBack()
        {
            //請求之後的回調
            @Override
            public void onCallBack(Object theRecObj, final byte[] theResult)
            {
                // The parse, the swap of mZhuBiJsArray and the adapter notification run on
                // mHandler's thread, not in the transport callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                                ProtocolMp.pb_tick2_ans thepbmpqqmothsAns =
                                        ProtocolMp.pb_tick2_ans.parseFrom(theResult);

                                JSONObject theJsonResult = ConvertTick2ToJson(thepbmpqqmothsAns);

                                if(theJsonResult != null)
                                {
                                    // Each answer replaces the rows as a whole, without merging;
                                    // an answer with no items gives an empty array and so an empty
                                    // list.
                                    mZhuBiJsArray = theJsonResult.optJSONArray("ListItem");
                                    NotifyDataChanged();
                                }
                        }
                        catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void exception(int nErrCode, String szErrMsg) {
            }
        });
    }

    /**
     * 设定代码
     * @param setcode 市场代码
     * @param code,证券代码
     * @param name 证券名字
     */
    public void SetZqInfo(int setcode, String code, String name)
    {
        // Clears when the code is null, or when a non-empty current code differs from the new one;
        // for example "600000" followed by "000001" clears. Setting the first code, or the same
        // code again, keeps the rows.
        if((code == null) ||
                ((mszCode != null) && (!mszCode.isEmpty()) &&
                        (mszCode.contentEquals(code) == false) ))//新的证券，清理之前 数据
        {
            new tdxParam();
            ClearTick();
        }

        mSetcode = setcode;
        mszCode = (code == null ? "" : code);
        mszName = (name == null ? "" : name);
        // Updates the code shown in the status bar.
        SetHqCtrlStkInfoEx(mszCode, mszName, mSetcode);//更新状态栏代码

        // Must be computed after the fields above are set; IsNormalPH reads it to decide about
        // after-hours ticks.
        mszBreedType = tdxProcessHq.getInstance().GetBreedTypeStr(mszName,mszCode,mSetcode);
    }

    /**
     * Column text: 0 is time, 1 is price, 2 is volume and 3 is the buy/sell flag. A null or empty
     * row gives "" in every column.
     */
    private String GetTxtByIndex(JSONObject jsInfo, int nIndex)
    {
        String szTemp = "";
        if((jsInfo == null) || (jsInfo.length() == 0))
            return szTemp;

        if(nIndex == 0)//时间
        {
            // Field "0" holds seconds since midnight, for example 34200 gives 34200 % 60 = 0 s,
            // 570 % 60 = 30 min, 570 / 60 = 9 h, and so "09:30:00".
            int nTimes = jsInfo.optInt("0", 0);

            int nSS = nTimes % 60;
            int nMM = ((nTimes - nSS) / 60) % 60;
            int nHH = ((nTimes - nSS) / 60) / 60;
            szTemp = String.format("%02d", nHH) + ":" +
                    String.format("%02d", nMM) + ":" +
                    String.format("%02d", nSS);

            return szTemp;
        }
        else if(nIndex == 2)//量
        {
            // optInt converts a numeric string and gives 0 for a value that is missing or not a
            // number.
            szTemp += jsInfo.optInt("2", 0);
            return szTemp;
        }
        else if(nIndex == 3)//买卖标记
        {
            // A missing flag defaults to 2, which shows as "" unless the tick is after hours.
            return GetFlagStr(jsInfo, jsInfo.optInt("3", 2));
        }

        // Used for the price column; the stored price string is passed through ConvertJT2FT.
        return tdxAppFuncs.getInstance().ConvertJT2FT(jsInfo.optString("" + nIndex, ""));
    }

    private int GetColorByIndex(JSONObject jsInfo, int nIndex)
    {
        if((jsInfo == null) || (jsInfo.length() == 0))
            return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");

        // Only price, volume and flag get their own colours; the time column and empty rows use
        // Level.
        if(nIndex == 1)
        {
            //价格判断颜色
            return GetNowColor(jsInfo.optDouble("1", 0));
        }
        else if(nIndex == 2)
        {
            //大单量用大单色
            return GetBigVolColor(jsInfo.optInt("2", 0));
        }
        else if(nIndex == 3)//买卖标记
        {
            return GetFlagColor(jsInfo, jsInfo.optInt("3", 2));
        }

        return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
    }

    //获取买卖标记
    private String GetFlagStr(JSONObject jsInfo, int nFlag)
    {
        // For a KCB or CYB tick after 15:02 the result is "P"; otherwise 0 gives "B", 1 gives "S"
        // and any other value gives "".
        return (IsNormalPH(jsInfo)? "P" : ((nFlag == 0)? "B" : ((nFlag == 1)? "S" : "")));
    }

    //取买卖标记色
    private int GetFlagColor(JSONObject jsInfo, int nFlag)
    {
        return (IsNormalPH(jsInfo)?
                tdxColorSetV2.getInstance().GetGGKPanKouColor("Level") :
                ((nFlag == 0)? tdxColorSetV2.getInstance().GetGGKPanKouColor("Up") :
                        ((nFlag == 1)? tdxColorSetV2.getInstance().GetGGKPanKouColor("Down") :
                                tdxColorSetV2.getInstance().GetGGKPanKouColor("Level"))));
    }

    //是否是科创板、创业板的常规盘后
    private boolean IsNormalPH(JSONObject jsInfo)
    {
        // 902 minutes is 15:02. Seconds are dropped, so 15:02:59 still counts as 902 and the "P"
        // marking starts at 15:03:00.
        if(((TextUtils.equals("KCB", mszBreedType) ||
                (TextUtils.equals("CYB", mszBreedType)))) &&
                (jsInfo != null) && (GetRealMinutes(jsInfo) > 902))
            return true;

        return false;
    }

    //获取一天中的分钟
    private int GetRealMinutes(JSONObject jsInfo)
    {
        // For example 54180 seconds is 15:03:00, which gives 3 + 15*60 = 903 minutes; a null row
        // gives 0.
        int nMM = 0;

        if(jsInfo != null)
        {
            int nTimes = jsInfo.optInt("0", 0);

            int nSS = (nTimes) % 60;
            nMM = (((nTimes - nSS) / 60) % 60);
            int nHH = ((nTimes - nSS) / 60) / 60;
            nMM += (nHH * 60);
        }

        return nMM;
    }

    //根据成交量算颜色：500及以上为大单色
    private int GetBigVolColor(int nVol)
    {
        // The threshold is inclusive: a volume of 500 already uses BigMountColor.
        return ((500 <= nVol)? tdxColorSetV2.getInstance().GetGGKPanKouColor("BigMountColor") :
                tdxColorSetV2.getInstance().GetGGKPanKouColor("Level"));
    }

    //根据价格，算价格颜色
    private int GetNowColor(double fNow)
    {
        // The close is fetched lazily from the fixed quote info. If none is found it stays 0 and
        // the lookup is retried on the next call, while every price is coloured Level.
        if(mfClose < 0.00001)
        {
            JSONObject theHqggInfoJson = tdxProcessHq.getInstance().GetHqggFixInfo(mszCode,mSetcode);
            if(theHqggInfoJson != null)
                mfClose = (float)theHqggInfoJson.optDouble("close",0);
        }

        if((0.00001 < mfClose))
        {
            // The 0.00001 tolerance keeps a price equal to the close at Level; for example close
            // 10.00 and price 10.01 gives Up, and price 9.99 gives Down.
            if(mfClose < (fNow - 0.00001f))
            {
                return tdxColorSetV2.getInstance().GetGGKPanKouColor("Up");
            }

            if(mfClose > (fNow + 0.00001f))
            {
                return tdxColorSetV2.getInstance().GetGGKPanKouColor("Down");
            }
        }

        return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
    }

    //将逐笔数据,转换为Json数据
    private JSONObject ConvertTick2ToJson(ProtocolMp.pb_tick2_ans thepbmpqqmothsAns)
    {
        // Returns null for a null answer or when any put fails, so the caller keeps the old rows.
        JSONObject theResult = null;

        //Value [] items:   'Time','Now','Volume','Vol','Kind','Buysale','NowVol'
        if(thepbmpqqmothsAns != null)
        {
            theResult = new JSONObject();

            try {
                theResult.put("Code",thepbmpqqmothsAns.getCode());
                theResult.put("Setcode",thepbmpqqmothsAns.getSetcode());
                theResult.put("MaxTic2Seq",thepbmpqqmothsAns.getMaxTic2Seq());

                JSONArray theJsonArray = new JSONArray();
                // Each row keeps item 0 as time "0", item 1 as the formatted price "1", item 2 as
                // volume "2" and item 5 as the flag "3".
                for(int i = 0;i<thepbmpqqmothsAns.getListItemCount(); i++)//moth_list
                {
                    ProtocolMp.pb_list pb_list_item = thepbmpqqmothsAns.getListItem(i);

                    JSONObject theJsonArrayItem = new JSONObject();

                    //成交时间
                    theJsonArrayItem.put("0",pb_list_item.getItem(0));

                    //成交价
                    Float theNow = tdxTransfersDataTypeUtil.GetParseFloat(pb_list_item.getItem(1)) / 10000;
                    // The price above is item 1 divided by 10000, for example 102500 becomes
                    // 10.25. The fixed info supplies xsflag as the number of decimals, and its
                    // absence falls back to 2 places.
                    JSONObject theHqggInfoJson = tdxProcessHq.getInstance().GetHqggFixInfo(mszCode,mSetcode);
                    if(theHqggInfoJson != null) {
                        theJsonArrayItem.put("1", FormatNow(theNow, theHqggInfoJson.optInt("xsflag")));
                    }
                    else
                        theJsonArrayItem.put("1",FormatNow(theNow,2));

                    //成交量
                    theJsonArrayItem.put("2",pb_list_item.getItem(2));

                    //买卖标记
                    theJsonArrayItem.put("3",pb_list_item.getItem(5));

                    theJsonArray.put(theJsonArrayItem);
                }

                // ReqData reads this key back through optJSONArray.
                theResult.put("ListItem",theJsonArray);
            }
            catch (JSONException e) {
                e.printStackTrace();
                theResult = null;
            }
        }

        return theResult;
    }

    /**
     * Decimals follow nXsws for 1 to 4, for example 10.25 with 3 gives "10.250"; any other value,
     * 0 included, gives 2 decimals.
     */
    private String FormatNow(float fNow,int nXsws)
    {
        String szFmt = "";

        switch (nXsws)
        {
            case 1:
                szFmt = String.format("%.1f", fNow);
                break;
            case 2:
                szFmt = String.format("%.2f", fNow);
                break;

            case 3:
                szFmt = String.format("%.3f", fNow);
                break;

            case 4:
                szFmt = String.format("%.4f", fNow);
                break;
            default:
                szFmt = String.format("%.2f", fNow);
                break;
        }
        return szFmt;
    }

    //Adapter

    private class ChoiceListAdapter extends BaseAdapter
    {

        public ChoiceListAdapter()
        {

        }

        @Override
        public int getCount() {
            // Never more than SHOW_MAXNUM rows, and 0 when there is no array.
            return (mZhuBiJsArray == null ? 0 : tdxStaticFuns.MIN(SHOW_MAXNUM, mZhuBiJsArray.length()));
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            JSONObject jsInfo = null;
            int nRealIndex = position;//实际处理索引

            try {
                int nDataLen = mZhuBiJsArray.length();
                // Shows the newest SHOW_MAXNUM entries: with 25 entries and a cap of 20, position
                // 0 reads index 5.
                if(SHOW_MAXNUM < nDataLen)
                    nRealIndex = position + (nDataLen - SHOW_MAXNUM);

                // On any failure jsInfo stays null, and the row is drawn blank in the Level
                // colour.
                jsInfo = new JSONObject(mZhuBiJsArray.getString(nRealIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }

            LinearLayout layout = null;
            // A recycled row is reused as the LinearLayout built below; only its background is set
            // again.
            if (convertView != null) {
                layout = (LinearLayout)convertView;
                //设定背景色
                layout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
            } else {
                layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                //设定背景色
                layout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
            }

            int nHeight = GetRowHeight();
            // These alignment codes are combined with 0x100 in setTextAlign below.
            final int [] nAlign = {1, 16, 16, 16};

            //宽度设定，按照0.35：0.30：0.28：0.07分割
            LinearLayout.LayoutParams LP_0 = new LinearLayout.LayoutParams((int)(0.35*mWidth), nHeight);
            // Widths split mWidth 0.35/0.30/0.28/0.07 and are truncated; for example 540 px gives
            // 189, 162, 151 and 37.
            LinearLayout.LayoutParams LP_1 = new LinearLayout.LayoutParams((int)(0.30*mWidth), nHeight);
            LinearLayout.LayoutParams LP_2 = new LinearLayout.LayoutParams((int)(0.28*mWidth), nHeight);
            LinearLayout.LayoutParams LP_3 = new LinearLayout.LayoutParams((int)(0.07*mWidth), nHeight);

            tdxZdyTextView[] textArr = new tdxZdyTextView[4];
            for (int i = 0; i < 4; i++)
            {
                // The text views of a recycled row are reused by index; a new one is created only
                // when that child is missing.
                tdxZdyTextView text = (tdxZdyTextView) layout.getChildAt(i);
                if (text == null)
                {
                    text = new tdxZdyTextView(mContext);
                    text.SetCommboxFlag(true);
                    text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(24.5f));
                    if(i == 0)
                        text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(23.85f));

					text.SetPadding(0, 0);
                }

                String szTempValue = GetTxtByIndex(jsInfo,i);

                if(szTempValue == null)
                    szTempValue = "";
                // Price and volume are reset to the normal size on every bind, because a recycled
                // view may still carry a smaller size from an earlier row.
                if((i == 1) || (i == 2))
                    text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(24.5f));
                //价格位数较多时缩小字体
                if(i == 1)
                {
                    // Both checks can apply: a price such as "1234.567" (8 chars) first drops to
                    // 22.5 and ends at 20.
                    if(6 < szTempValue.length()) {
                        text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(22.5f));
                    }

                    if(7 < szTempValue.length()) {
                        text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(20));
                    }
                }


				//成交量超过5位时缩小字体
                if((i == 2) && (5 < szTempValue.length())) {
                    // A volume longer than 5 characters, for example "123456", uses the smaller
                    // 21.5 size.
                    text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(21.5f));
                }

                text.setTag(position);
                text.setTextAlign(nAlign[i] | 0x100);
                text.setText(szTempValue);
                text.setTextColor(GetColorByIndex(jsInfo, i));
                textArr[i] = text;
            }

            // The id carries the adapter position, which the click listener passes on to
            // ProcessClickItem.
            layout.setId(position);
            // The four views are removed and added back in column order so that each one gets this
            // bind's widths and row height.
            layout.removeAllViews();

            layout.addView(textArr[0], LP_0);
            layout.addView(textArr[1], LP_1);
            layout.addView(textArr[2], LP_2);
            layout.addView(textArr[3], LP_3);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProcessClickItem(view.getId());
                }
            });

            return layout;

        }

    }


}
