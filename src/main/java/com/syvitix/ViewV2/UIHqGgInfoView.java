/*
 * Shows a security's close, open, high, low, current price, change and percentage change in a view
 * inflated from hq_data_layout. refreshData stores zqCode and zqSetCode. If either is empty it
 * blanks the fields; otherwise it posts sendRequest, which sends a pb_combhq_req through
 * tdxSessionUtil and fills the TextViews from the first list of the answer. Inside that callback
 * the response sets formatNum, which getFormatData reads for the decimal count, and setZdData sets
 * dataColor, which the current price then reuses. onNotify re-runs refreshData with the stored
 * codes, and InitControl must run before any refresh because it creates every view that an update
 * writes to.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhqgg.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import tdxmobile.ProtocolMp;

public class UIHqGgInfoView extends baseContrlView {

    private LinearLayout mLayout;
    /**
     * Set by setZdData from the sign of the change and reused for the current price, so it holds 0
     * or the previous response's colour until setZdData has run for the current response.
     */
    private int dataColor;
    private LinearLayout otherZbLayout;

    /**
     * Null until the first usable response; getFormatData then returns an empty string, because
     * Integer.parseInt(null) throws NumberFormatException.
     */
    private String formatNum;// 获取数据小数位
    private TextView textClose,textOpen,textMax,textMin,textNow,textZd,textZdf;

    private String zqCode,zqSetCode;

    /**
     * Read once in the constructor; only the value 1 makes setZdData put "+" before a positive
     * change and percentage.
     */
    private int mQsHqGgInfo = 0;

    /**
     * Every tdxColorSetV2 lookup in this class uses this domain; call setColorDomain before
     * InitControl, since the layout background is read only once in initView(Context).
     */
    private String colorDomain = "GGK_Reset";// 默认颜色域

    public UIHqGgInfoView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";

        // 获取不同券商是否需要前加号
        mQsHqGgInfo = tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_MSZQ_VERSION",
                "", null);
    }



    @Override
    public int InitControl(int nViewID, long nNativeViewPrt, Handler handler, Context context, UIViewBase viewBase) {
        super.InitControl(nViewID, nNativeViewPrt, handler, context, viewBase);
        // Builds mLayout and the TextViews; before this runs GetAddView returns null and every
        // update finds null fields.
        initView(context);
        return 0;
    }



    @Override
    public boolean IsInShow() {
        // Checks only this control's own visibility flag, not whether any parent is shown.
        return (this.getVisibility() == View.VISIBLE);
    }



    @Override
    public int onNotify(int nViewIDSender, tdxParam par, long nMesID) {
        switch (nViewIDSender){
            // Repeats the request with the codes saved by the last refreshData; if those were
            // empty, it only blanks the fields again.
            case 268488812:
                refreshData(zqCode,zqSetCode);
                break;
        }

        return super.onNotify(nViewIDSender, par, nMesID);
    }



    @Override
    public View GetAddView() {
        return mLayout;
    }

    private void initView(Context context){
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        mLayout.addView(createHqDataView(context));
    }

    private View createHqDataView(Context context){
        // Inflated with no parent, so the XML root's layout params are dropped, which is why
        // MATCH_PARENT params are set explicitly below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hq_data_layout,null);
        // On null a blank View is returned and all TextView fields stay null, which every later
        // writer checks for.
        if (null == rootView){
            return new View(context);
        }
        textNow = rootView.findViewById(R.id.now);
        textClose = rootView.findViewById(R.id.close);
        textOpen = rootView.findViewById(R.id.open);
        otherZbLayout = rootView.findViewById(R.id.otherZb);
        textMax = rootView.findViewById(R.id.max);
        textMin = rootView.findViewById(R.id.min);
        textZd = rootView.findViewById(R.id.zd);
        textZdf = rootView.findViewById(R.id.zdf);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }



    /**
     * 设置颜色域
     * @param colorDomain
     */
    public void setColorDomain(String colorDomain){
        this.colorDomain = colorDomain;
    }

    public void refreshData(String zqCode, String zqSetCode) {
        // Stored before the empty check so onNotify can repeat this call with the same codes.
        this.zqCode = zqCode;
        this.zqSetCode = zqSetCode;

        if (TextUtils.isEmpty(zqCode)||TextUtils.isEmpty(zqSetCode)){
            initView();
            return;
        }

        // new Handler() binds to the calling thread's Looper, so the caller needs one. The
        // runnable reads the fields only when it runs, so if refreshData is called again first,
        // both posted sends use the newer codes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The set code goes through GetParseInt because sendRequest picks the session and
                // target by its integer value.
                sendRequest(UIHqGgInfoView.this.zqCode,tdxTransfersDataTypeUtil.GetParseInt(UIHqGgInfoView.this.zqSetCode));
            }
        });
    }

    private void initView() {
        // A null textNow does not stop the reset; the other fields are still cleared one by one.
        if (textNow!=null&&textNow.getText().toString().isEmpty()){// 现价为空时无需重置
            return;
        }
        if (textNow!=null){
            textNow.setText("");
        }
        if (textZd!=null){
            textZd.setText("");
        }
        if (textZdf!=null){
            textZdf.setText("");
        }
        // The four labels are rewritten without values, each padded with spaces and passed through
        // ConvertJT2FT.
        if (textClose!=null){
            textClose.setText(tdxAppFuncs.getInstance().ConvertJT2FT("昨收     "));
        }
        if (textOpen!=null){
            textOpen.setText(tdxAppFuncs.getInstance().ConvertJT2FT("今开     "));
        }
        if (textMax!=null){
            textMax.setText(tdxAppFuncs.getInstance().ConvertJT2FT("最高     "));
        }
        if (textMin!=null){
            textMin.setText(tdxAppFuncs.getInstance().ConvertJT2FT("最低     "));
        }
    }

    /**
     * 处理数据与颜色
     * @param context
     * @param value
     * @param color
     * @return
     */
    private Spanned processStrColor(String context, String value, int color) {
        // The label always uses the domain's LabelNameColor, whatever colour the value gets; label
        // and value are joined by a space and parsed by Html.fromHtml into one Spanned.
        int zdColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"LabelNameColor");
        String zdHtml = UtilFunc.MakeHtmlString(context, zdColor) + " ";
        String valueHtml = UtilFunc.MakeHtmlString(value, color);
        return Html.fromHtml(zdHtml + valueHtml);
    }

    /**
     * 根据价格简单判断显示的颜色
     * @param basePrice
     * @param nowPrice
     * @return
     */
    private int getDisplayColor(String basePrice,String nowPrice){
        int color = 0;
        try {
            // A zero second value returns Level without looking at the base.
            if (Float.parseFloat(nowPrice)==0){
                color = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Level");
                return color;
            }
            // Differences above 1e-6 count as up and below -1e-5 as down; anything between is
            // Level. Base 10.00 with value 10.20 gives 0.2, so the Up colour.
            float value = Float.parseFloat(nowPrice) - Float.parseFloat(basePrice);
            if (value > 1e-6f) {
                color = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Up");
            } else if (value < -1e-5f) {
                color = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Down");
            } else {
                color = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Level");
            }
        }catch (NumberFormatException exception){
            exception.printStackTrace();
            return tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Level");
        }
        return color;
    }



    /**
     * 根据 格式化数据
     * @param context
     * @return
     */
    private String getFormatData(String context){
        String resData = "";

        // Empty input returns an empty string without touching formatNum.
        if (TextUtils.isEmpty(context)){
            return resData;
        }

        try {
            float srcFloatData = Float.parseFloat(context);
            // formatNum sets how many zeros follow the point. With "2" the pattern is "#0.00", so
            // 3.14159 becomes "3.14" and 0.5 becomes "0.50".
            int formatInt = Integer.parseInt(formatNum);
            StringBuilder stringBuilderFormatNum = new StringBuilder();
            for (int i =0;i<formatInt;i++){
                stringBuilderFormatNum.append("0");
            }

            resData = new DecimalFormat("#0."+stringBuilderFormatNum).format(srcFloatData);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return resData;
    }

    /**
     * 根据 格式化数据
     * @param srcFloatData
     * @return
     */
    private String getFormatData(float srcFloatData){
        String resData = "";
        try {
            // Formats a value that is already a float, such as the change computed in setZdData,
            // the same way as the String overload; only formatNum can fail here.
            int formatInt = Integer.parseInt(formatNum);
            StringBuilder stringBuilderFormatNum = new StringBuilder();
            for (int i =0;i<formatInt;i++){
                stringBuilderFormatNum.append("0");
            }

            resData = new DecimalFormat("#0."+stringBuilderFormatNum).format(srcFloatData);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return resData;
    }

    /**
     * 设置涨跌与涨跌幅
     * @param newPrice
     * @param ldPrice
     */
    private void setZdData(String newPrice, String ldPrice){
        // Returns without touching dataColor when a view is missing or either price is empty, so
        // the current price then keeps the previous colour.
        if (textZd==null||textZdf==null){
            return;
        }
        if (TextUtils.isEmpty(ldPrice) || TextUtils.isEmpty(newPrice)) {
            return;
        }
        try {
            float price = Float.parseFloat(newPrice);
            float dwLastPrice = Float.parseFloat(ldPrice);
            float zh = 0.0f;

            // With no positive current price the change stays 0, which gives the Level colour and
            // 0.00%.
            if (price > 0) {
                zh = price - dwLastPrice;
            }

            // Same thresholds as getDisplayColor: above 1e-6 is up, below -1e-5 is down.
            if (zh > 1e-6f) {
                dataColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Up");
            } else if (zh < -1e-5f) {
                dataColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Down");
            } else {
                dataColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Level");
            }

            float zhf = 0.0f;
            // The percentage needs a positive previous price; otherwise it stays 0. Now 10.50
            // against previous 10.00 gives a change of 0.5 and a percentage of 5.0.
            if (dwLastPrice > 0.0f) {
                zhf = 100 * zh / dwLastPrice;
            }

            // The "+" is added only for a change above 1e-6, so with formatNum "2" a change of 0.5
            // shows as "+0.50", while zero and negative changes show unchanged.
            if (mQsHqGgInfo == 1){
                String szZHDW = getFormatData(zh);//涨跌数据
                if (!TextUtils.isEmpty(szZHDW)) {
                    if (zh > 1e-6f) {
                        szZHDW = "+" + szZHDW;
                    }
                }
                textZd.setText(szZHDW);
            }else {
                textZd.setText(getFormatData(zh));
            }

            textZd.setTextColor(dataColor);

            // The percentage always uses two decimals whatever formatNum is, so 5.0 becomes
            // "5.00".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            String zhfv = decimalFormat.format(zhf);//涨跌幅数据
            // Nine or more characters, e.g. "-12345.67", shrinks the text to 12; shorter text goes
            // back to the layout's 14.
            if (!TextUtils.isEmpty(zhfv) && zhfv.length() >= 9) {
                textZdf.setTextSize(12);
            } else {
                textZdf.setTextSize(14);
            }

            // Both branches append "%"; the first also adds "+" for a positive change, giving
            // "+5.00%" in the example above.
            if (mQsHqGgInfo == 1) {
                if (!TextUtils.isEmpty(zhfv)) {
                    if (zh > 1e-6f) {
                        zhfv = "+" + zhfv;
                    }
                }
                zhfv += "%";
                textZdf.setText(zhfv);
            } else {
                zhfv += "%";
                textZdf.setText(zhfv);
            }

            textZdf.setTextColor(dataColor);

        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
    }

    private void sendRequest(String zqCode,int zqSet){
        String sessionHead = "HQSession";
        int target = 1;
        // Set codes 0 and 1 use target 0 on HQSession, or target 4 on HQ2Session when
        // IsLevel2Login returns a positive value.
        if (zqSet == 0 || zqSet==1){
            target = 0;
            if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                sessionHead = "HQ2Session";
                target = 4;
            }
        }else {
            // Other set codes stay on target 1 with HQSession and move to target 3 on HQ2Session
            // only when IsSSGGLogin is true and IsHKStockDomain accepts the set code.
            if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(zqSet)) {
                target = 3;
                sessionHead = "HQ2Session";
            }
        }

        // The response handler reads positions 3 to 7 of the first list as close, open, high, low
        // and now, and position 8 as formatNum.
        String[] wantCols = new String[]{
                "CLOSE", "OPEN", "MAX", "MIN", "NOW"
        };

        // One code and one set code are sent with the GBK character set, and only the first list
        // of the answer is used.
        ProtocolMp.pb_combhq_req req = ProtocolMp.pb_combhq_req.newBuilder().setHead(ProtocolMp.PBPublicReqHead.newBuilder()
                .setTarget(target).setCharSet("GBK").build()).addCode(zqCode).addSetcode(zqSet)
                .addAllWantCol(Arrays.asList(wantCols)).build();

        tdxSessionUtil util = tdxSessionUtil.getInstance();
        util.SendTqlData(sessionHead, "HQServ.PBCombHQ", req, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object obj, byte[] respond) {
                try {
                    // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which
                    // is caught below and leaves the display unchanged.
                    ProtocolMp.pb_combhq_ans ans = ProtocolMp.pb_combhq_ans.parseFrom(respond);
                    if (ans == null) {
                        return;
                    }
                    List<ProtocolMp.pb_list> marketList = ans.getListItemList();
                    if (marketList == null || marketList.size() == 0) {
                        return;
                    }
                    // Nine items are needed because index 8 is read; a shorter answer updates
                    // nothing, not even formatNum.
                    if (marketList.get(0).getItemList().size() > 8) {
                        formatNum = marketList.get(0).getItem(8);
                        String ldjString= marketList.get(0).getItem(3);
                        String nowString= marketList.get(0).getItem(7);

                        // Current price goes first and the previous close second, because
                        // setZdData subtracts the second from the first.
                        setZdData(nowString,ldjString);

                        if (textClose!=null){
                            // Position 3 is both base and value, so the difference is zero and the
                            // close value always gets the Level colour.
                            int closeColor = getDisplayColor(marketList.get(0).getItem(3),
                                    marketList.get(0).getItem(3));
                            textClose.setText(processStrColor("昨收",getFormatData(marketList.get(0).getItem(3)),closeColor));
                        }

                        // Open, high and low are each coloured by comparing them with the close at
                        // position 3.
                        if (textOpen!=null){
                            int openColor = getDisplayColor(marketList.get(0).getItem(3),
                                    marketList.get(0).getItem(4));
                            textOpen.setText(processStrColor("今开",getFormatData(marketList.get(0).getItem(4)),openColor));
                        }

                        if (textMax!=null){
                            int maxColor = getDisplayColor(marketList.get(0).getItem(3),
                                    marketList.get(0).getItem(5));
                            textMax.setText(processStrColor("最高",getFormatData(marketList.get(0).getItem(5)),maxColor));
                        }
                        if (textMin!=null){
                            int minColor = getDisplayColor(marketList.get(0).getItem(3),
                                    marketList.get(0).getItem(6));
                            textMin.setText(processStrColor("最低",getFormatData(marketList.get(0).getItem(6)),minColor));
                        }

                        if (textNow!=null){// 现价
                            float nowPrice = 0.0f;
                            try {
                                nowPrice = Float.parseFloat(nowString);
                            } catch (NumberFormatException exception) {
                                exception.printStackTrace();
                            }
                            // A non-positive or unparseable current price shows the previous close
                            // instead, still in dataColor.
                            if (nowPrice>0){
                                textNow.setText(getFormatData(nowString));
                            }else {
                                textNow.setText(getFormatData(ldjString));
                            }
                            textNow.setTextColor(dataColor);

                            // Four decimals shrink the price text to 16 and give otherZbLayout
                            // weight 0.8; any other count uses 28 and weight 1. The weight changes
                            // only when the params are LinearLayout.LayoutParams.
                            if (TextUtils.equals(formatNum, "4")){
                                textNow.setTextSize(16);
                                if (otherZbLayout!=null&&otherZbLayout.getLayoutParams()!=null
                                        &&otherZbLayout.getLayoutParams() instanceof LinearLayout.LayoutParams){
                                    ((LinearLayout.LayoutParams)otherZbLayout.getLayoutParams()).weight = 0.8f;
                                }
                            }else {
                                textNow.setTextSize(28);
                                if (otherZbLayout!=null&&otherZbLayout.getLayoutParams()!=null
                                        &&otherZbLayout.getLayoutParams() instanceof LinearLayout.LayoutParams){
                                    ((LinearLayout.LayoutParams)otherZbLayout.getLayoutParams()).weight = 1f;
                                }
                            }

                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            // Left empty, so a failed request keeps whatever is currently shown.
            @Override
            public void exception(int errCode, String szErrInfo) {

            }
        });
    }
}
