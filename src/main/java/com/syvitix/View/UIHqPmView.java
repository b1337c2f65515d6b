/*
 * Turns a ranking request into a one-card container page. setBundleData picks a quote zone from
 * the loaded zone table for the requested market category and adds a single UIHqDgViewV2 child
 * card for it. The inherited InitView then builds that card. When no zone matches, no child is
 * added, and a null result from the base InitView is replaced by a "暂无数据" text.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 行情排名界面: 一个市场分类的行情列表 (卡片 UIHqDgViewV2)。
 * bundle: domain 市场分类, name 名称, sorttype 排序方向, sortcolid 排序列 (target, coltype, subcode, SCGLMASK 不用)。
 * 列表的板块为 hqzone.json 中市场分类相同且配置了显示列的板块, 排序也相同的优先
 */
public class UIHqPmView extends UITdxZdyView {
    public UIHqPmView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle == null)
            return;
        // Item info is rebuilt for every non-null bundle and titled from "name" before the zone
        // lookup, so the title exists even when no zone matches.
        mTdxBaseItemInfo = new tdxItemInfo();
        mTdxBaseItemInfo.mstrTitle = bundle.getString("name", "");
        String szZoneID = FindZoneID(bundle);
        if (szZoneID == null)
            return;
        tdxItemInfo theCard = new tdxItemInfo();
        theCard.mHqZonesUnit = new String[]{szZoneID};
        theCard.SetRunParamValue("Ctrl", "UIHqDgViewV2");
        mTdxBaseItemInfo.mChildList.add(theCard);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        View theView = super.InitView(handler, context);
        if (theView == null) {
            // 没有该市场的板块
            TextView theText = new TextView(context);
            theText.setGravity(Gravity.CENTER);
            theText.setText(tdxAppFuncs.getInstance().ConvertJT2FT("暂无数据"));
            SetShowView(theText);
            theView = theText;
        }
        return theView;
    }

    /**
     * 市场分类为 domain 且配置了显示列的板块ID, 排序 (SortColType, SortColID) 与 bundle 相同的优先; 没有时为 null
     */
    private static String FindZoneID(Bundle bundle) {
        // An instance is constructed before the static zone map is read; the object itself is
        // discarded.
        new tdxHqZoneInfoUtil();
        // domain and sortcolid are read as ints defaulting to -1 and compared as strings. A
        // missing domain becomes "-1".
        String szDomain = String.valueOf(bundle.getInt("domain", -1));
        String szSortColID = String.valueOf(bundle.getInt("sortcolid", -1));
        String szZoneID = null;
        for (tdxHqZoneInfoUtil.tdxHqZoneInfo theZone : tdxHqZoneInfoUtil.mMapHqZontInfo.values()) {
            if (!szDomain.equals(theZone.mstrDoamin) || theZone.mShowContList == null)
                continue;
            // A zone whose sort type and sort column both match is returned at once. Otherwise the
            // first eligible zone the map's iteration yields is kept as the fallback.
            if (TextUtils.equals(bundle.getString("sorttype"), theZone.mstrSortColType)
                    && szSortColID.equals(theZone.mstrSortColID))
                return theZone.mstrID;
            if (szZoneID == null)
                szZoneID = theZone.mstrID;
        }
        return szZoneID;
    }
}
