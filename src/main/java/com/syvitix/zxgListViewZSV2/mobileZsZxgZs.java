/*
 * Vertical block showing an index name above an arrow image; the arrow starts invisible and
 * callers switch it through setImgLayoutVisibility.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 自选股列表上方的一个指数块: 指数名称, 下方的展开箭头在弹出分时图时显示
 */
public class mobileZsZxgZs extends LinearLayout {
    private final TextView mNameView;
    private final ImageView mImgView;

    public mobileZsZxgZs(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mNameView = new TextView(context);
        addView(mNameView);
        mImgView = new ImageView(context);
        mImgView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(TdxZxgZsPWUtil.IMG_UP));
        // INVISIBLE rather than GONE, so the block keeps the arrow's height and its size does not
        // jump when the arrow appears.
        mImgView.setVisibility(View.INVISIBLE);
        addView(mImgView);
    }

    public void SetZsName(String szName) {
        mNameView.setText(szName);
    }

    public void setImgLayoutVisibility(int nVisibility) {
        mImgView.setVisibility(nVisibility);
    }

    /**
     * Returns the arrow's current visibility, so a caller can read it before toggling.
     */
    public int getImgLayoutVisibility() {
        return mImgView.getVisibility();
    }
}
