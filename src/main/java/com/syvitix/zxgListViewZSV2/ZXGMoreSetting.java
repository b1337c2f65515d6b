/*
 * Builds the watchlist "more settings" page from the menu config entry "ZXGKJSZtool1". Each child
 * of type "Segment" becomes a radio group row made by ZXGSetting, and children of other types are
 * skipped. The tips text is read once from syscfg/tips.json under the user path and passed to
 * every row. Background color and side padding come from ColorSet and SizeSet, both read under
 * domain key "HQGGKJSZ".
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxXwtjUtil;

public class ZXGMoreSetting extends UIViewBase {

    private tdxItemInfo mMenuInfo;
    Context context;
    private final ColorSet colorSet;//颜色配置
    private final tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    private final SizeSet sizeSet;

    public ZXGMoreSetting(Context context) {
        super(context);
        this.context = context;
        // Makes the title bar use the custom text set on the next line.
        mbUseZdyTitle = true;
        this.mPhoneTobBarTxt = "自选更多设置";
        // The cast requires the app's item click process to be a tdxZdyListViewClickProcess; any
        // other type throws ClassCastException here.
        mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();

        // 加载颜色配置
        colorSet = new ColorSet();

        sizeSet = new SizeSet();

    }

    @Override
    public View InitView(Handler h, Context context) {
        LinearLayout showview = new LinearLayout(context);
        showview.setOrientation(LinearLayout.VERTICAL);
        // Rows are added first, then the background and padding are applied to the same container.
        initChildView(showview);
        showview.setBackgroundColor(colorSet.backColor);

        SetShowView(showview);
        // Edge padding applies only on the left and right; top and bottom stay 0.
        showview.setPadding(sizeSet.edge, 0, sizeSet.edge, 0);
        return showview;
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }


    private void initChildView(LinearLayout showview){
        mMenuInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZXGKJSZtool1");
        // A missing menu entry or an empty child list leaves the page as an empty colored
        // container.
        if (mMenuInfo == null || mMenuInfo.mChildList == null || mMenuInfo.mChildList.size() == 0) {
            return;
        }
        String tipFilePath = tdxAndroidCore.GetUserPath() + "syscfg/tips.json";
        String tips = tdxXwtjUtil.getInstance().readCustomPathFile(tipFilePath, null);

        RelativeLayout itemView;
        // One ZXGSetting instance builds every row, and each row gets the same tips string.
        ZXGSetting zxgSetting = new ZXGSetting(context);

        for (tdxItemInfo item : mMenuInfo.mChildList){
            // Rows appear in mChildList order.
            if (TextUtils.equals(item.mstrType, "Segment")){
                itemView = zxgSetting.createRadioGroup(item, tips);
            } else{
                itemView = null;
            }

            if (itemView != null) {
                showview.addView(itemView);
            }
        }
    }

    /**
     * 尺寸设置
     */
    class SizeSet extends TdxXtSetLoad{
        /**
         * 边界宽度
         */
        private int edge;

        public SizeSet(){
        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("HQGGKJSZ");
        }

        @Override
        public void loadXtSet() {
            // Edge width scaled by the vertical rate, used as the left and right padding of the
            // page.
            edge = getValueByVRate("Edge");
        }

        @Override
        public void onResetColor() {

        }
    }


    /**
     * 颜色加载
     */
    class ColorSet extends TdxXtSetLoad {
        /**
         * 背景色
         */
        private int backColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HQGGKJSZ");
        }

        @Override
        public void loadXtSet() {
            backColor = getTdxColorSet("BackColor");
        }

        @Override
        public void onResetColor() {

        }
    }

}
