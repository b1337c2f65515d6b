/*
 * Shows an intraday chart panel for a stock picked from a watchlist index row, and closes it on a
 * repeat pick, a tap on the container or an edit notice. The constructor subscribes to
 * "tdxZxgZsEdited" notices, and closeFst ends that subscription together with the chart.
 * initShowView must run before closeFst, which uses the chart without a null check; setStkInfo
 * only forwards the stock once the chart exists. setZxgZs keeps the image layout of at most one
 * index row visible. Opening the quote view from the chart sends the whole list and the current
 * index to the root view.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.hq.comView.ScrollFstFxtView;
import com.syvitix.zxgListView.ZxgInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxZxgZsPWUtil implements IRegWebInterface {

    /**
     * Index of the selected stock in mZxgInfoList, sent as the second parameter when the quote
     * view opens.
     */
    protected int mCurNo;
    /**
     * Index row whose image layout stays visible while the panel is open; it is hidden again on
     * close or when another row replaces it.
     */
    protected mobileZsZxgZs zsInfo;
    protected ZxgInfo zxgInfo;
    protected SparseArray<ZxgInfo> mZxgInfoList;
    protected boolean mbShowFlag = false;
    protected Context mContext;
    protected ScrollFstFxtView mscrollFstFxtView;

    private TdxCloseFstListener tdxCloseFstListener;

    public static final String IMG_DOWN = "zxg_zs_fst_down";
    public static final String IMG_UP = "zxg_zs_fst_up";

    protected SizeSet sizeSet = new SizeSet();
    protected ColorSet colorSet = new ColorSet();

    public TdxZxgZsPWUtil(){
        // 注册订阅
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxZxgZsEdited", "");
    }

    public View initShowView(Context context){
        LinearLayout linearLayout = new LinearLayout(context);
        // 分时图
        mscrollFstFxtView = new ScrollFstFxtView(context);
        mscrollFstFxtView.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
        // The chart's own close callback does nothing; closing always goes through closeFst.
        mscrollFstFxtView.SetOnCloseListener(new ScrollFstFxtView.OnCloseListener() {
            @Override
            public void OnClose() {
            }
        });
        mscrollFstFxtView.SetOnOpenHqggListener(new ScrollFstFxtView.OnOpenHqggListener() {
            @Override
            public void OnOpenHqgg() {
                // With no list there is nothing to open, so no notice is sent.
                if (mZxgInfoList == null || mZxgInfoList.size() == 0){
                    return;
                }
                try {
                    tdxCallBackMsg extraHQView = new tdxCallBackMsg("GGVIEW");
                    JSONArray jsonArray = new JSONArray();
                    int nSize = mZxgInfoList.size();

                    // Entries are fetched with get(i), which looks up by key, so the list is
                    // expected to be keyed 0 to size-1. Example: three stocks and mCurNo 1 give a
                    // three-object array followed by the value 1, each object carrying target 0
                    // and BEFROM "自选".
                    for (int i = 0; i < nSize; ++i) {
                        ZxgInfo info = mZxgInfoList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("zqdm", info.szZqdm);
                        jsonObject.put("ZQNAME", info.szZqmc);
                        jsonObject.put("setcode", info.nSetCode);
                        jsonObject.put("target", 0);
                        jsonObject.put("BEFROM", "自选");
                        jsonArray.put(jsonObject);
                    }

                    // Parameter order matters: the stock array goes first, the current index
                    // second.
                    extraHQView.SetParam(jsonArray);
                    extraHQView.SetParam(mCurNo);
                    // 跳转
                    tdxAppFuncs.getInstance().GetRootView().SendOemNotify(extraHQView.GetMsgObj());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mscrollFstFxtView.tdxActivity();

        // The chart fills the width, its height comes from SizeSet, and the background color comes
        // from ColorSet.
        LinearLayout.LayoutParams stockViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSet.height);
        linearLayout.addView(mscrollFstFxtView.GetShowView(), stockViewLayoutParams);
        linearLayout.setBackgroundColor(colorSet.backcolor);
        // A tap on the container area closes the panel.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFst();
            }
        });

        return linearLayout;
    }

    /**
     * Passing the ZxgInfo object that is already current (compared by reference) works as a toggle
     * and closes the panel instead of reloading. Otherwise the stock, list and index are stored,
     * and the chart is switched to the stock only if initShowView has already built it. In that
     * case zxgInfo must be non-null.
     */
    public void setStkInfo(ZxgInfo zxgInfo, SparseArray<ZxgInfo> infoList, int curNo){
        if (this.zxgInfo != null && this.zxgInfo == zxgInfo){
            closeFst();
            return;
        }

        this.zxgInfo = zxgInfo;
        mZxgInfoList = infoList;
        mCurNo = curNo;
        if (mscrollFstFxtView != null) {
            mscrollFstFxtView.SetZqInfo(this.zxgInfo.nSetCode, this.zxgInfo.szZqdm, this.zxgInfo.szZqmc);
        }
    }

    /**
     * Hides the previous row's image layout before showing the new one. The argument must not be
     * null.
     */
    public void setZxgZs(mobileZsZxgZs zxgZs){
        if (this.zsInfo != null) {
            this.zsInfo.setImgLayoutVisibility(View.INVISIBLE);
        }
        this.zsInfo = zxgZs;
        this.zsInfo.setImgLayoutVisibility(View.VISIBLE);
    }

    /**
     * Steps run in this order: hide the row image, exit the chart, notify the listener, then
     * unsubscribe. Only the constructor subscribes, so after this the object gets no further
     * "tdxZxgZsEdited" notices.
     */
    private void closeFst() {
        if (zsInfo != null) {
            zsInfo.setImgLayoutVisibility(View.INVISIBLE);
        }
        mscrollFstFxtView.ExitView();

        if (tdxCloseFstListener != null) {
            tdxCloseFstListener.onCloseFst();
        }


        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxZxgZsEdited");
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String Code, String Name, String Value) {
        // Only the notice name is checked; Code and Value are ignored. TextUtils.equals accepts a
        // null Name, which simply does not match.
        if (TextUtils.equals(Name, "tdxZxgZsEdited")) {
            closeFst();
        }
    }

    /**
     * Chart height setting, read under domain key "GGZSKXT", the same key ColorSet uses.
     */
    public class SizeSet extends TdxXtSetLoad{
        /**
         * 图高度
         */
        public int height;

        public SizeSet() {
        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("GGZSKXT");
        }

        @Override
        public void loadXtSet() {
            height = getValueByVRate("Height");
            // A configured height of 0 falls back to 600 scaled by the vertical rate.
            if(height == 0) {
                height = tdxAppFuncs.getInstance().GetValueByVRate(600.0f);
            }
        }

        @Override
        public void onResetColor() {

        }
    }

    public class ColorSet extends TdxXtSetLoad{
        public int backcolor;

        public ColorSet() {
        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("GGZSKXT");
        }

        @Override
        public void loadXtSet() {
            backcolor = getTdxColorSet("BackColor");
        }

        @Override
        public void onResetColor() {

        }
    }

    /**
     * Notified by closeFst after the chart has exited and before the subscription is dropped.
     */
    public interface TdxCloseFstListener {
        void onCloseFst();
    }

    public void setTdxCloseFstListener(TdxCloseFstListener tdxCloseFstListener) {
        this.tdxCloseFstListener = tdxCloseFstListener;
    }

    /**
     * Returns true for any nonzero value of frame setting "HAVEZXGZSTFXTVIEW"; the default 0 gives
     * false.
     */
    public static boolean isUsePWZxgZs(){
        return tdxAppFuncs.getInstance().GetQsCfgIntFrame("HAVEZXGZSTFXTVIEW", 0) != 0;
    }

}
