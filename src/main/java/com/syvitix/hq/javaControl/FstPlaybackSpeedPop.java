/*
 * Shows a dropdown popup of fixed playback speeds under an anchor view, highlights the speed last
 * set through setLastSelect, and passes a tapped speed to the registered listener before closing.
 * ShowPopView rebuilds the content on every call through GetContentView, which stores the computed
 * popup height as the root view's tag. ShowPopView then reads that tag back to size the window.
 * While the popup is open the screen behind it is dimmed to 0.7 alpha, and the dismiss listener
 * restores it to 1. Colours are read once, in the constructor.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.ToolUtil;

public class FstPlaybackSpeedPop {
    private Context mContext = null;                                // 上下文
    private PopupWindow mPopupWindow = null;                         // 基础PopupWindow
    private int mDivideColor = 0;                                   // 分割颜色
    private int mBackColor = 0;                                     // 背景色
    private int mBackColor2 = 0;                                    // 背景色2
    private int upColor = 0;                                        // 上涨颜色
    private int mNameColor = 0;                                     // 名称颜色

    private OnPopClickListener mOnPopClickListener = null;          // 点击倍速回调

    public interface OnPopClickListener {
        void OnClick(float val);
    }

    private int mBtnWidth = 0;

    /**
     * Speeds listed top to bottom, one row each; the array length also sets the popup height in
     * GetContentView.
     */
    private final float[] ARR_SPEED = {0.5f, 0.75f, 1.0f, 1.5f, 1.75f, 2.0f};               // 倍速数组
    /**
     * Matched with == against each array entry, so only a value exactly equal to an element gets
     * highlighted; 1.0 matches by default.
     */
    private float lastSelect = 1.0f;

    public FstPlaybackSpeedPop(Context mContext) {
        this.mContext = mContext;
        this.mPopupWindow = new PopupWindow(mContext);
        // Width shared by the popup root, the top spacer strip and every row.
        this.mBtnWidth = UtilFunc.GetValueByVRate(112);
        InitColor();
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
        mBackColor2 = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor2");
        mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "DivideColor");
        mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NameColor");
        // 默认颜色；
        upColor = tdxColorSetV2.getInstance().GetDefaultColor("Up");
    }

    // 显示界面view
    public void ShowPopView(View vCtrl) {
        if(vCtrl == null) {
            return;
        }

        View ContentView = GetContentView();
        // The tag carries the height; without it the window cannot be sized, so nothing is shown.
        if(ContentView == null || ContentView.getTag() == null) {
            return;
        }

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied after showing, however the popup is closed.
                ToolUtil.backgroundAlpha(1f);
            }
        });

        Drawable dCtrl = UtilFunc.GetShapeDrawableEx(mBackColor,0, 10);
        mPopupWindow.setBackgroundDrawable(dCtrl);

        // Unboxes the Integer height stored by GetContentView.
        int nHeight = (int) ContentView.getTag();
        mPopupWindow.setHeight(nHeight);
        mPopupWindow.setContentView(ContentView);
        mPopupWindow.showAsDropDown(vCtrl, 0, 0);
        ToolUtil.backgroundAlpha(0.7f);
    }

    // 布局View
    private View GetContentView() {
        LinearLayout flMain = new LinearLayout(mContext);
        flMain.setBackground(UtilFunc.GetShapeDrawableEx(mBackColor, 0, 10));
        flMain.setOrientation(LinearLayout.VERTICAL);

        int margin = tdxAppFuncs.getInstance().GetValueByVRate(5);
        int btnHeight = UtilFunc.GetValueByVRate(45);
        int itemCount = ARR_SPEED.length;

        // Six rows plus a margin above and below; with scaled values 45 and 5 this is 6 × 45 + 2 ×
        // 5 = 280.
        int nHeight = btnHeight * itemCount + margin*2;
        flMain.setLayoutParams(new LinearLayout.LayoutParams(mBtnWidth, nHeight));

        // Only the top spacer is added as a view, so the second reserved margin remains as empty
        // space below the last row.
        LinearLayout layoutBtn = new LinearLayout(mContext);
        layoutBtn.setLayoutParams(new LinearLayout.LayoutParams(mBtnWidth, margin));
        layoutBtn.setBackground(UtilFunc.GetShapeDrawableEx(mBackColor, 0, 10));
        flMain.addView(layoutBtn);

        for (int i = 0; i < itemCount; i++) {
            LinearLayout layoutItem = new LinearLayout(mContext);
            layoutItem.setGravity(Gravity.CENTER);

            TextView itemTV = new TextView(mContext);
            itemTV.setGravity(Gravity.CENTER);
            if(ARR_SPEED[i] == lastSelect) {
                itemTV.setTextColor(upColor);
                // The mask keeps the RGB of upColor and limits alpha to 0x1a for an opaque colour,
                // giving a faint tint behind the highlighted text.
                itemTV.setBackground(UtilFunc.GetShapeDrawableEx(upColor & 0x1affffff, 0, 8));
            } else {
                itemTV.setTextColor(mNameColor);
                itemTV.setBackground(UtilFunc.GetShapeDrawableEx(mBackColor2, 0, 8));
            }
            itemTV.setTextSize(UtilFunc.GetTransformTextSize(mContext, 35));
            itemTV.setText(ARR_SPEED[i] + "倍");
            // The speed is stored as a boxed Float tag, so the click handler reads it from the
            // view and needs no loop index.
            itemTV.setTag(ARR_SPEED[i]);
            itemTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the popup closes on every tap whether or not one
                    // is set.
                    if(mOnPopClickListener != null && v != null && v.getTag() != null) {
                        float data = (float) v.getTag();
                        mOnPopClickListener.OnClick(data);
                    }
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });

            // The text box takes 85% of the row width and 80% of its height and is centred by the
            // row's gravity.
            layoutItem.addView(itemTV, new LinearLayout.LayoutParams((int) (mBtnWidth * 0.85), (int) (btnHeight * 0.8f)));
            flMain.addView(layoutItem, new LinearLayout.LayoutParams(mBtnWidth, btnHeight));
        }

        flMain.setTag(nHeight);
        return flMain;
    }

    /**
     * Only affects highlighting the next time ShowPopView builds the content; an open popup is not
     * rebuilt.
     */
    public void setLastSelect(float lastSelect) {
        this.lastSelect = lastSelect;
    }

    // 设置回调
    public void SetOnPopClickListener(OnPopClickListener lis) {
        mOnPopClickListener = lis;
    }
}
