/*
 * Builds a horizontal top bar with a back button, a centred title and a right-hand button that
 * starts hidden, plus setters that pages call to change them. CreateTopBar picks a subclass by
 * simple class name through reflection. The back button sends a handler message through
 * tdxAppFuncs. The title button notifies the current view with the button's action code.
 * SetTopFrameSec can replace the title with segment buttons built by TopBarFrameSec, which stay in
 * the title's place until replaced.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;

/**
 * 顶栏: 返回按钮、标题、右侧标题按钮
 */
public class UITopBar {
    protected final Context mContext;
    protected final LinearLayout mLayout;
    protected final Button mBackBtn;
    protected final TextView mTitleView;
    protected final Button mTitleBtn;

    public UITopBar(Context context) {
        mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setBackgroundColor(Color.rgb(0xC8, 0x1E, 0x1E));
        // The minimum height comes from the frame config key TOPBARHEIGHT, with 120 passed as the
        // default.
        mLayout.setMinimumHeight(tdxAppFuncs.getInstance().GetQsCfgIntFrame("TOPBARHEIGHT", 120));

        mBackBtn = new Button(context);
        mBackBtn.setText("返回");
        mBackBtn.setOnClickListener(v -> tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(18);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleBtn = new Button(context);
        mTitleBtn.setVisibility(View.GONE);

        mLayout.addView(mBackBtn);
        // The title takes all the width left over by the two buttons.
        mLayout.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mLayout.addView(mTitleBtn);
    }

    /**
     * 按类名 (toolbar 包内) 建立顶栏,找不到时用 UIPhoneTopBar
     */
    public static UITopBar CreateTopBar(Context context, String szClassName) {
        try {
            // Any failure, such as an unknown name or a class without a Context constructor, falls
            // back to the plain phone bar.
            return (UITopBar) Class.forName("com.syvitix.toolbar." + szClassName).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return new UIPhoneTopBar(context);
        }
    }

    public View GetShowView() {
        return mLayout;
    }

    /**
     * 底栏项的界面(首页等)不显示返回按钮
     */
    public void SetToolbarType(int nViewType, int nLayoutStyle) {
        boolean bBottomView = tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().IsBottomBarView(nViewType);
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
        // sideways.
        mBackBtn.setVisibility(bBottomView ? View.INVISIBLE : View.VISIBLE);
    }

    public void SetToolBarText(String szText) {
        mTitleView.setText(szText);
    }

    /**
     * 右侧标题按钮: 文字为空时隐藏,点击时向当前界面发送 1342177326 (参数为 nAction)
     */
    public void SetTitleBtnInfo(String szText, final int nAction) {
        mTitleBtn.setVisibility(szText == null || szText.isEmpty() ? View.GONE : View.VISIBLE);
        mTitleBtn.setText(szText);
        // The listener is replaced on each call, so only the latest nAction is sent.
        mTitleBtn.setOnClickListener(v -> {
            if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null)
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177326, nAction, 0, 0);
        });
    }

    /**
     * 顶栏布局 {左, 左二, 中, 右}: 左为 "Back" 时显示返回按钮, 中为 "Title" 时显示标题;
     * 右侧工具 (如 "Find" 查找) 本顶栏不画
     */
    public void SetTopBarTypeByString(String[] szInfo) {
        if (szInfo == null)
            return;
        // A missing entry hides its element; the second and fourth entries are not read.
        mBackBtn.setVisibility(szInfo.length > 0 && "Back".equals(szInfo[0]) ? View.VISIBLE : View.INVISIBLE);
        mTitleView.setVisibility(szInfo.length > 2 && "Title".equals(szInfo[2]) ? View.VISIBLE : View.INVISIBLE);
    }

    private TopBarFrameSec mFrameSec = null;
    private View mFrameSecView = null;

    /**
     * 分段切换项 (IsFrameSecView) 的界面: 标题处换成各子项的分段按钮, 点击一段时通知该项的界面 (1342177427)
     */
    public void SetTopFrameSec(com.syvitix.FrameCfg.tdxItemInfo theItem) {
        if (theItem == null || !theItem.IsFrameSecView())
            return;
        if (mFrameSec == null)
            mFrameSec = new TopBarFrameSec(mContext);
        // The previous segment view is removed first, so repeated calls leave only one.
        if (mFrameSecView != null)
            mLayout.removeView(mFrameSecView);
        mFrameSecView = mFrameSec.GetTopFrameSec(theItem);
        mTitleView.setVisibility(View.GONE);
        // Inserted at the title's index, so it takes the title's place and weighted width; the
        // title stays in the layout but hidden.
        mLayout.addView(mFrameSecView, mLayout.indexOfChild(mTitleView), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public View GetFrameSecView() {
        return mFrameSecView;
    }

    public void SetTopBarPortrait() {
        mLayout.setVisibility(View.VISIBLE);
    }
}
