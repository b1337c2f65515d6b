/*
 * Builds a rounded settings panel whose rows come from the child items of the "ZXGKJSZ" menu
 * config, and shows it either as a drop-down popup or as a dialog, with a small arrow pointing
 * back toward an anchor view. Sizes and colors are read once from the "HQGGKJSZ" theme group, then
 * the constructor adds one row per child: a segmented radio group for "Segment", a switch for
 * "Switch", or a tappable row with an arrow icon for native or URL items. Each row's control
 * carries its tdxItemInfo as a view tag. The click and change handlers read that tag back to
 * decide which preference or quote-process state to write and which notification to send. Several
 * handlers close whichever container is showing through dissmissContainer, and the cached
 * containers are reused on later show calls.
 */
package com.syvitix.zxgListViewZSV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.ZXGSettingTipsUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The instance itself is the panel content: a vertical LinearLayout with a rounded background.
 * Either show method wraps it under an arrow view inside a container it builds and caches.
 */
public class ZXGSetting extends LinearLayout{

    private Context mContext;
    /**
     * Receives clicks on normal rows whose run tag is not TYPE_NORMAL_1; obtained from tdxAppFuncs
     * and cast in the constructor.
     */
    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    /**
     * Config node whose child list drives row creation; null when the key is not found, in which
     * case the panel has no rows.
     */
    private tdxItemInfo mMenuInfo;
    private OnConfigChangeListener onConfigChangeListener;
    /**
     * Preference store used for "TopBarAa" and "showNaviAssistant"; other keys are read and
     * written through tdxSharedReferences objects created where they are needed.
     */
    private final tdxSharedReferences mSharedPref;

    public void setOnConfigChangeListener(OnConfigChangeListener listener){
        onConfigChangeListener = listener;
    }

    public interface OnConfigChangeListener{
        void onConfigChange(JSONObject jsonObject);
    }
    /**
     * 使用popWindow展示
     */
    private PopupWindow mPopView;
    /**
     * Shows the panel as a drop-down from the anchor's parent, aligned to its end edge, and dims
     * the activity while it is open. The first call builds and caches mPopView. Later calls only
     * re-show it, so the arrow offset and width stay fixed to the anchor position seen on that
     * first call. A null anchor only produces a toast.
     */
    public void showInPopWindow(final View anchor){
        if(anchor == null){
            Toast.makeText(mContext, "配置文件找不到或者配置错误!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup hangs from the parent rather than the anchor, so its top edge sits at the
        // parent's bottom edge whatever the anchor's own height.
        ViewGroup container = (ViewGroup) anchor.getParent();
        if(mPopView != null){
            PopupWindowCompat.showAsDropDown(mPopView, container,0, 0, Gravity.END);
            setShadow(anchor, true);
            return;
        }
        // Base values 10 and 14 are scaled by GetValueByVRate to device pixels; mOffSet is the
        // right margin assumed for the arrow and mArrowSize is the arrow square's side.
        int mOffSet = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int mArrowSize = tdxAppFuncs.getInstance().GetValueByVRate(14);
        int mContanierWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorWidth = anchor.getMeasuredWidth();
        // Horizontal distance from the anchor's centre to the arrow's centre when the arrow sits
        // at the right end of the screen. Example: width 1080, offset 10, arrow 14, anchor at
        // x=900 with width 60 gives |930 - 1063| = 133, so the arrow is moved 133 px left.
        int translateDistance = Math.abs(location[0] + anchorWidth / 2 - (mContanierWidth - mOffSet - mArrowSize / 2));

        // The square arrow view is rotated 45 degrees about its centre into a diamond, moved left
        // by translateDistance and down by half its own height. setFillAfter keeps that final
        // transform, so the diamond stays in place after the animation ends.
        RotateAnimation arrowAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, -translateDistance, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5F);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(arrowAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);

        LinearLayout contentLl = new LinearLayout(mContext);
        contentLl.setOrientation(LinearLayout.VERTICAL);
        contentLl.setBackgroundColor(Color.TRANSPARENT);
        final View view = new View(mContext);
        // The arrow uses the panel's back color so its upper half reads as a pointer joined to the
        // panel.
        view.setBackgroundColor(mColorSet.backColor);
        view.startAnimation(animationSet);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(mArrowSize, mArrowSize);
        arrowParams.gravity = Gravity.END;
        contentLl.addView(view, arrowParams);
        // The panel is added after the arrow, so it is drawn over the diamond's lower half and
        // only a triangle shows above it.
        contentLl.addView(this, contentParams);

        mPopView = new PopupWindow(mContext);
        mPopView.setContentView(contentLl);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, which then
        // runs the dismiss listener below.
        mPopView.setFocusable(true);
        mPopView.setOutsideTouchable(true);
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Popup width is the theme-derived windowWidth (screen width times the configured
        // percent), and the height wraps the rows.
        int width = mSizeSet.windowWidth;
        mPopView.setWidth(width);
        mPopView.setHeight(height);
        // A transparent background drawable lets the transparent wrapper area beside the arrow
        // show the screen beneath while still giving the popup a background, which older Android
        // versions need for outside-touch dismissal.
        mPopView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha whenever the popup closes, including through
                // dissmissContainer.
                setShadow(anchor, false);
            }
        });
        // The popup is shown before dimming, so the dim is applied only once the popup is actually
        // displayed.
        PopupWindowCompat.showAsDropDown(mPopView, container,0, 0, Gravity.END);
        setShadow(anchor, true);
    }
    /**
     * 使用dialog展示
     */
    private Dialog mDialog;

    /**
     * Shows the panel in a title-less dialog pinned to the top of the screen: top-right when
     * isRight is false, top-left when it is true. The dialog is cached, so later calls re-show it
     * and ignore the new anchor and isRight.
     */
    public void showInDialog(final View anchor, boolean isRight) {
        if (mDialog != null){
            mDialog.show();
            return;
        }
        int mOffSet = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int mArrowSize = tdxAppFuncs.getInstance().GetValueByVRate(14);
        ViewGroup parent = (ViewGroup) anchor.getParent();
        // Height of the anchor's parent sets the dialog's vertical position, so the dialog starts
        // just below that bar.
        int mButtonHeight = parent.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int anchorWidth = anchor.getMeasuredWidth();

        Point outSize = new Point();
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(outSize);
        int mContentWidth = outSize.x;
        //第一步：获取手机屏幕的宽高
        int mContanierWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Same arrow offset rule as the popup; the dialog positions its arrow the same way even
        // though the dialog may be pinned to the left.
        int translateDistance = Math.abs(location[0] + anchorWidth / 2 - (mContanierWidth - mOffSet - mArrowSize / 2));

        LinearLayout contentLl = new LinearLayout(mContext);
        contentLl.setOrientation(LinearLayout.VERTICAL);
        final View view = new View(mContext);
        // Read straight from the theme using the same key as mColorSet.backColor, so the arrow
        // matches the panel background.
        view.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor"));
        RotateAnimation arrowAnimation;
        TranslateAnimation translateAnimation;
        AnimationSet animationSet;
        arrowAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, -translateDistance, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5F);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(arrowAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(mArrowSize, mArrowSize);
        arrowParams.gravity = Gravity.END;
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The arrow is added before the panel so that it fills the space above the panel and is
        // drawn underneath it.
        contentLl.addView(view, arrowParams);
        contentLl.addView(this, contentParams);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentLl);
        Window window = mDialog.getWindow();
        // A transparent window background removes the dialog's default frame, leaving only the
        // arrow and the rounded panel visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if(!isRight)
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        else
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Dialog width is 70% of the display width, e.g. 1080 gives 756. This is independent of
        // the popup's windowWidth.
        layoutParams.width = (int)(mContanierWidth*0.7);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // x is measured from the chosen side edge; y is pulled up by the arrow size so the arrow
        // overlaps the bar. Example: parent height 120 and arrow 14 give y = 106.
        layoutParams.x = mOffSet;
        layoutParams.y = mButtonHeight - mArrowSize;
        mDialog.show();
    }

    /**
     * These holders are built by field initializers, which run after super() but before the
     * constructor body, so initSelf and the row builders can already use them.
     */
    private SizeSet mSizeSet = new SizeSet();
    private ColorSet mColorSet = new ColorSet();
    private ResourceSet mResourceSet = new ResourceSet();
    private RunTagSet mRunTagSet = new RunTagSet();

    /**
     * Run-tag strings that are compared with an item's mstrRunTag or mstrID to pick a row's
     * initial value and its handler branch.
     */
    private static class RunTagSet {
        final String TYPE_SEGMENT_1 = "USERSET.ZXG.ZXLBZT";
        final String TYPE_SEGMENT_2 = "USERSET.ZXG.ZXLBDTFZ";
        final String TYPE_NORMAL_1 = "USERSET.ZXG.ZXHP";
        final String TYPE_NORMAL_2 = "USERSET.ZXG.LBZDSZ";
        final String TYPE_NORMAL_3 = "USERSET.ZXG.ZXZSSZ";
        final String TYPE_NORMAL_4 = "USERSET.ZXG.ZXYSSZ";
        final String TYPE_NORMAL_DGJTJB = "USERSET.ZXG.DGJTJB";
        final String TYPE_NORMAL_ZXZDBH = "USERSET.ZXG.ZXZDBH";
        final String TYPE_NORMAL_ZDZS = "USERSET.ZXG.ZDZS";
        final String TYPE_NORMAL_WDCCXY = "USERSET.ZXG.WDCCXY";
        final String TYPE_NORMAL_ADDTYPE = "USERSET.ZXG.ADDTYPE";
        final String TYPE_NORMAL_XGSD = "USERSET.ZXG.XGSD";
    }

    private class ResourceSet {
        /**
         * Arrow icon shown at the end of every normal row; loaded once and set on each such row.
         */
        Drawable more = tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list");
    }

    /**
     * Pixel sizes derived from screen width or scaled by VRate from "HQGGKJSZ" edge values.
     * windowWidth is declared last because its initializer uses screenWidth and
     * windowWidthPercent.
     */
    private class SizeSet {
        int screenWidth = tdxAppFuncs.getInstance().GetWidth();
        /**
         * 5% of screen width, e.g. 54 px on a 1080 px screen; used as the square size of the row
         * arrow icon.
         */
        int iconMoreSize = (int) (screenWidth * 0.05);
        /**
         * Border width in raw pixels; segment insets use it and its half (1 px) so two adjacent
         * segments together form a 2 px divider.
         */
        int borderWidth = 2;
        int borderRadius = (int) tdxAppFuncs.getInstance().GetValueByVRate(7);
        float windowWidthPercent = tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Width");
        int arrowUpSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "ArrowUpSize"));
        int tipsIconSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "TipsIconSize"));
        /**
         * Row height for normal and switch rows; also sets switch track width and thumb diameter
         * (half this value).
         */
        int Height = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Height"));;
        int Edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Edge"));;
        int Space = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Space"));;
        float fontSize = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGKJSZ", "Font")));
        int SegHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "SegHeight"));;
        /**
         * Example: screen 1080 and percent 0.8 give 864 px for the popup and segment widths.
         */
        int windowWidth = (int) (screenWidth * windowWidthPercent);
    }

    /**
     * Theme colors for the panel. strokeColor is declared after fillColorChecked so that it copies
     * an already-read value.
     */
    private class ColorSet {
        public int switchThumbColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchThumbColor");
        public int switchTrackOnColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchTrackOnColor");
        public int switchTrackOffColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchTrackOffColor");
        public int backColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor");
        public int textColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "TxtColor");
        public int textColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SegTextColor_Sel");
        public int textColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SegTextColor");
        public int fillColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor_sel");
        public int fillColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor");
        /**
         * The unchecked segment outline uses the checked fill color, so both segment states share
         * one accent color.
         */
        public int strokeColor = fillColorChecked;
    }

    /**
     * Order matters: initUIConfig must load mMenuInfo before initChildView reads it, and initSelf
     * styles the panel before rows are added.
     */
    public ZXGSetting(Context context) {
        super(context);
        mContext = context;
        mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
        mSharedPref = new tdxSharedReferences(mContext);
        initUIConfig();
        initSelf();
        initChildView();
    }

    /**
     * Segment position codes passed to getSwitchStateListDrawable to pick which corners are
     * rounded.
     */
    private static final int POSITION_START = 0;
    private static final int POSITION_END = 1;
    private static final int POSITION_BETWEEN = 2;
    public static final String RUNTAG = "runTag";
    public static final String VALUE = "value";
    /**
     * Boolean preference key for the TYPE_SEGMENT_2 choice; true maps to the second segment.
     */
    public static final String DTFZ_SETTING = "DTFZ_SETTING";
    /**
     * String preference keys holding "0" or "1" for the ADDTYPE and XGSD segment rows
     * respectively.
     */
    public static final String DTFZ_TJFS = "TJFS";
    public static final String DTFZ_XGSD = "XGSD";

    private void initUIConfig() {
        // Looks up the "ZXGKJSZ" node; a null result leaves mMenuInfo null, and initChildView then
        // adds no rows.
        mMenuInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZXGKJSZ");
        ArrayList<tdxItemInfo> mChildList = mMenuInfo != null ? mMenuInfo.mChildList : null;
    }

    private void initSelf() {
        // No top padding because every row adds its own top margin (Space or Edge); the bottom
        // padding keeps the last row off the rounded edge.
        setPadding(mSizeSet.Edge, 0, mSizeSet.Edge, mSizeSet.Space);
        setOrientation(LinearLayout.VERTICAL);
        setBackground(createBgDrawable());
    }

    private void initChildView() {
        if (mMenuInfo == null || mMenuInfo.mChildList == null || mMenuInfo.mChildList.size() == 0) {
            return;
        }
        RelativeLayout childView;
        // Tips JSON is fetched once and handed to every row, so each help icon opens help from the
        // same data.
        String tipsJson = ZXGSettingTipsUtil.getInstance().getTipsJson();
        for (tdxItemInfo itemInfo : mMenuInfo.mChildList) {
            String type = itemInfo.mstrType;
            childView = null;
            // Items whose type is neither "Segment" nor "Switch" and that are not native,
            // local-URL or net-URL items produce no row.
            if (TextUtils.equals(type, "Segment")) {
                childView = createRadioGroup(itemInfo, tipsJson);
            }
            else if (TextUtils.equals(type, "Switch")) {
                childView = createToggle(itemInfo, tipsJson);
            } else if (itemInfo.IsNativeFunc() || itemInfo.IsLocalUrl() || itemInfo.IsNetUrl()) {
                childView = createNormal(itemInfo, tipsJson);
            }
            if (childView != null) {
                addView(childView);
            }
        }
    }

    /**
     * Builds a tappable row of height Height with a top margin of Space: the title and an optional
     * help icon on the left, and the arrow icon centred vertically at the end. The item is stored
     * as the row's tag for handleClickNormalView.
     */
    private RelativeLayout createNormal(tdxItemInfo itemInfo, String tipsJson) {

        LinearLayout.LayoutParams mainViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSizeSet.Height);
        mainViewParams.setMargins(0, mSizeSet.Space, 0, 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(mSizeSet.iconMoreSize, mSizeSet.iconMoreSize);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView titleTv = new TextView(mContext);
        titleTv.setId(generateViewId());
        titleTv.setText(itemInfo.mstrTitle);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setTextSize(mSizeSet.fontSize);
        titleTv.setTextColor(mColorSet.textColor);
        LinearLayout titleLayout = new LinearLayout(mContext);
        titleLayout.addView(titleTv);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // When a help icon is added, the title layout becomes clickable for help, so taps on the
        // title area open help instead of running the row action.
        addTipsImage(tipsJson, titleLayout, itemInfo.mstrRunParam);
        ImageView moreIv = new ImageView(mContext);
        moreIv.setImageDrawable(mResourceSet.more);
        RelativeLayout mainView = new RelativeLayout(mContext);
        mainView.setLayoutParams(mainViewParams);
        mainView.setGravity(Gravity.CENTER_VERTICAL);
        mainView.addView(titleLayout, titleParams);
        mainView.addView(moreIv, moreParams);
        mainView.setTag(itemInfo);
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickNormalView(v);
            }
        });
        return mainView;
    }

    /**
     * Builds a row with the title on the left and a themed Switch at the end. The initial state
     * comes from tdxProcessHq for the DGJTJB and ZXZDBH tags, and from the saved
     * "showNaviAssistant" flag for ZDZS. Any other tag starts off.
     */
    private RelativeLayout createToggle(tdxItemInfo itemInfo, String tipsJson) {
        String title = itemInfo.mstrTitle;
        boolean value = false;
        //将获取是否开关的数据放入自选设置中
        if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_DGJTJB)){
            value = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
        } else if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_ZXZDBH)){
            value = tdxProcessHq.getInstance().IsSupHqZxgUpDownShadow();
        } else if (UtilFunc.ContentEquals(itemInfo.mstrRunTag, mRunTagSet.TYPE_NORMAL_ZDZS)) {
            int iHideIndex = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZDHIDE", 0); //读取是否隐藏指数相关
            //"ZDHIDE"为非0时未保存过的开关默认为关
            value = mSharedPref.getBooleanValue("showNaviAssistant", iHideIndex == 0);
        }

        RelativeLayout.LayoutParams mainViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mSizeSet.Height);
        mainViewParams.setMargins(0, mSizeSet.Space, 0, 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        TextView titleTv = new TextView(mContext);
        titleTv.setId(generateViewId());
        titleTv.setText(title);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setTextSize(mSizeSet.fontSize);
        titleTv.setTextColor(mColorSet.textColor);
        LinearLayout titleLayout = new LinearLayout(mContext);
        titleLayout.addView(titleTv);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addTipsImage(tipsJson, titleLayout, itemInfo.mstrRunParam);
        Switch switchToggle = new Switch(mContext);

        switchToggle.setChecked(value);
        // Clearing the background and both text labels leaves only the custom thumb and track
        // visible.
        switchToggle.setBackground(null);
        switchToggle.setTextOff("");
        switchToggle.setTextOn("");
        switchToggle.setThumbDrawable(getSwitchThumbStateListDrawable());
        switchToggle.setTrackDrawable(getSwitchTrackStateListDrawable());
        switchToggle.setTag(itemInfo);
        // The listener is attached after setChecked, so the initial state does not trigger
        // handleSwitchToggle writes or statistics.
        switchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleSwitchToggle(buttonView, isChecked);
            }
        });
        RelativeLayout mainView = new RelativeLayout(mContext);
        mainView.setLayoutParams(mainViewParams);
        mainView.setGravity(Gravity.CENTER_VERTICAL);
        mainView.addView(titleLayout, titleParams);
        mainView.addView(switchToggle, switchParams);
        return mainView;
    }


    /**
     * Builds a row with the title on the left and a segmented RadioGroup on the right. Labels and
     * the initial index depend on the run tag: each known tag reads its own saved value, and any
     * other tag falls back to an on/off pair.
     */
    public RelativeLayout createRadioGroup(tdxItemInfo itemInfo, String tipsJson) {
        String segType = itemInfo.mstrRunTag;
        String mSegTitle = itemInfo.mstrTitle;

        RelativeLayout mainView = new RelativeLayout(mContext);
        LinearLayout aaLl = new LinearLayout(mContext);
        TextView tvNameView = new TextView(mContext);
        aaLl.addView(tvNameView);
        addTipsImage(tipsJson, aaLl, itemInfo.mstrRunParam);
        String[] segItems;
        int defaultSelectedIndex = 0;
        tdxSharedReferences SharedPref = new tdxSharedReferences(mContext);
        if (TextUtils.equals(segType, mRunTagSet.TYPE_SEGMENT_1)) {
            segItems = new String[]{"小字","大字"};
            // "TopBarAa" equal to "1" selects the second label; an empty or any other value
            // selects the first.
            if (SharedPref.getStringValue("TopBarAa").isEmpty()) {
                defaultSelectedIndex = 0;
            }
            else if (SharedPref.getStringValue("TopBarAa").equals("1")) {
                defaultSelectedIndex = 1;
            }
            else {
                defaultSelectedIndex = 0;
            }
        }
        else if (TextUtils.equals(segType, mRunTagSet.TYPE_SEGMENT_2)) {
            segItems = new String[]{"覆盖","增量"};
            defaultSelectedIndex = SharedPref.getBooleanValue(DTFZ_SETTING, false) ? 1 : 0;
        } else if (TextUtils.equals(segType, mRunTagSet.TYPE_NORMAL_WDCCXY)) {
            segItems = new String[]{"隐藏","显示"};
            // With nothing saved, "JYWDCCFZ" defaults to true, so the second label starts
            // selected.
            defaultSelectedIndex = SharedPref.getBooleanValue("JYWDCCFZ", true) ? 1 : 0;
        } else if (TextUtils.equals(segType, mRunTagSet.TYPE_NORMAL_XGSD)) {
            segItems = new String[]{"普通","加速"};
            defaultSelectedIndex = TextUtils.equals(SharedPref.getStringValue(DTFZ_XGSD),"1") ? 1 : 0;
        } else if (TextUtils.equals(segType, mRunTagSet.TYPE_NORMAL_ADDTYPE)) {
            segItems = new String[]{"覆盖","增量"};
            defaultSelectedIndex = TextUtils.equals(SharedPref.getStringValue(DTFZ_TJFS),"1") ? 1 : 0;
        }else {
            // In this fallback the "on" label comes first, so a true state maps to index 0 and
            // false, or an unknown tag, maps to index 1.
            segItems = new String[]{"开","关"};
            boolean value = false;
            if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_DGJTJB)){
                value = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
            } else if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_ZXZDBH)){
                value = tdxProcessHq.getInstance().IsSupHqZxgUpDownShadow();
            }
            defaultSelectedIndex = value ? 0 : 1;
        }
        int mSegItemLen = segItems.length;
        if (mSegItemLen <= 0) {
            return null;
        }
        // Forces the index into range, e.g. an index of 2 with two labels becomes 0, so getChildAt
        // below always finds a button.
        if(defaultSelectedIndex < 0 || defaultSelectedIndex >= mSegItemLen)
            defaultSelectedIndex = 0;

        LinearLayout.LayoutParams mainViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        mainViewParams.setMargins(0,mSizeSet.Edge,0,0);
        RelativeLayout.LayoutParams segTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Two segments take half the panel width, e.g. 432 px when windowWidth is 864; any other
        // count fills the row.
        int specialWidth = (mSegItemLen == 2)?(int)(mSizeSet.windowWidth*0.5):RadioGroup.LayoutParams.MATCH_PARENT;
        // Only on API 23 are fixed widths used: 0.67 of half the window for two items (289 px for
        // 864), otherwise the inner width divided by the count. Elsewhere the width is 0 and
        // weight 1 splits the space equally.
        int itemWidth = (Build.VERSION.SDK_INT == 23)?(int) ((mSegItemLen == 2)?(mSizeSet.windowWidth*0.67*0.5):((mSizeSet.windowWidth-mSizeSet.Edge*2)/ mSegItemLen)):0;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(specialWidth,mSizeSet.SegHeight);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvNameView.setText(mSegTitle);
        tvNameView.setGravity(Gravity.CENTER);
        tvNameView.setTextSize(mSizeSet.fontSize);
        tvNameView.setTextColor(mColorSet.textColor);
        RadioGroup mSegmentGroup = new RadioGroup(mContext);
        for (int i = 0; i < mSegItemLen; i++) {
            LinearLayout.LayoutParams radioButtonParams = new LinearLayout.LayoutParams(itemWidth, mSizeSet.SegHeight);
            radioButtonParams.weight = 1.0F;
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(segItems[i]);
            // Removing the radio circle makes each button a plain text segment whose look comes
            // entirely from the background.
            radioButton.setButtonDrawable(null);
            radioButton.setTextSize(mSizeSet.fontSize);
            radioButton.setTextColor(mColorSet.textColor);
            radioButton.setGravity(Gravity.CENTER);
            // This list replaces the plain color set just above: checked buttons use the checked
            // color, and the second entry matches any state without state_selected.
            radioButton.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_selected}},
                    new int[]{mColorSet.textColorChecked, mColorSet.textColorUnchecked}
            ));
            // The first segment rounds its left corners and the last its right corners; middle
            // segments keep square corners.
            if (i == 0) {
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_START));
            } else if (i == mSegItemLen - 1) {
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_END));
            } else {
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_BETWEEN));
            }
            mSegmentGroup.addView(radioButton, radioButtonParams);
        }
        mSegmentGroup.setTag(itemInfo);
        mSegmentGroup.setOrientation(RadioGroup.HORIZONTAL);

        // RadioGroup gives each added button a generated id, which check needs. Checking before
        // the listener is attached keeps the initial selection from running
        // handleClickSegmentItem.
        mSegmentGroup.check(mSegmentGroup.getChildAt(defaultSelectedIndex).getId());
        mSegmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
              handleClickSegmentItem(group, checkedId);
            }
        });
        mainView.setLayoutParams(mainViewParams);
        segTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        segTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainView.addView(aaLl, segTitleParams);
        mainView.addView(mSegmentGroup,layoutParams);
        return mainView;
    }

    /**
     * Converts the checked id back to a child index and compares the item's mstrID with each run
     * tag. The checks are separate ifs, so every matching block runs.
     */
    private void handleClickSegmentItem(RadioGroup group, int checkedId) {
        tdxItemInfo tag = (tdxItemInfo) group.getTag();

        RadioButton itemView = group.findViewById(checkedId);
        int position = group.indexOfChild(itemView);
        if(TextUtils.equals(mRunTagSet.TYPE_SEGMENT_1, tag.mstrID)){
            //添加小白点统计
            tdxXwtjUtil.getInstance().addZxgConfigFont(position);
            if(position == 0){
                // Position 0 sends argument 4 and saves "0"; any other position sends 3 and saves
                // "1". The saved value is what createRadioGroup reads back as the initial index.
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181509, 4, 0, 0L);
                mSharedPref.putValue("TopBarAa", "0");
            }
            else {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181509, 3, 0, 0L);
                mSharedPref.putValue("TopBarAa", "1");
            }
            dissmissContainer();
        }
        if(TextUtils.equals(mRunTagSet.TYPE_SEGMENT_2, tag.mstrID)){
            // Position 1 is saved as true, matching the read in createRadioGroup where true
            // selects the second segment.
            boolean mIsReplacing = position == 1;
            tdxSharedReferences SharedPref = new tdxSharedReferences(mContext);
            SharedPref.putValue(DTFZ_SETTING, mIsReplacing);
        }
        if(TextUtils.equals(mRunTagSet.TYPE_NORMAL_DGJTJB, tag.mstrID)){
            // Position 0 is the "on" label in the fallback ordering, so it writes state 1; the
            // notification then asks listeners to reload the state.
            tdxProcessHq.getInstance().WriteHqDgDxbJtjbState(position == 0 ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetHqJtjbState", "");
        }
        if(TextUtils.equals(mRunTagSet.TYPE_NORMAL_ZXZDBH, tag.mstrID)){
            tdxProcessHq.getInstance().WriteHqZxgUpDownShadowState(position == 0 ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetZxgUpDownShadowState", "");
        }
        if(TextUtils.equals(mRunTagSet.TYPE_NORMAL_WDCCXY, tag.mstrID)){
            // Position 1 is the "show" label, saved as true, followed by a notification that the
            // grouping info changed.
            boolean mIsReplacing = (position == 1);
            tdxSharedReferences SharedPref = new tdxSharedReferences(mContext);
            SharedPref.putValue("JYWDCCFZ", mIsReplacing);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "");
        }
        if(TextUtils.equals(mRunTagSet.TYPE_NORMAL_XGSD, tag.mstrID)){
            tdxSharedReferences SharedPref = new tdxSharedReferences(mContext);
            // Stored as the string "0" or "1", which createRadioGroup compares against "1" to
            // restore the selection.
            SharedPref.putValue(DTFZ_XGSD, String.valueOf(position));
        }
        if(TextUtils.equals(mRunTagSet.TYPE_NORMAL_ADDTYPE, tag.mstrID)){
            tdxSharedReferences SharedPref = new tdxSharedReferences(mContext);
            SharedPref.putValue(DTFZ_TJFS, String.valueOf(position));
        }
    }

    /**
     * Adds a help icon only when ZXGSettingTipsUtil maps the run param to a non-empty help id;
     * otherwise the layout is left unchanged and not clickable. With an icon, tapping anywhere in
     * the title layout closes the panel and opens help for that id.
     */
    private void addTipsImage(String tipsJson, LinearLayout aaLl, String runParam){
        String helpId = ZXGSettingTipsUtil.getInstance().getHelpId(runParam);
        if (TextUtils.isEmpty(helpId)) {
            return;
        }
        ImageView ivTips = new ImageView(mContext);
        ivTips.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_help_tips"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mSizeSet.tipsIconSize, mSizeSet.tipsIconSize);
        layoutParams.gravity = Gravity.CENTER;// 使子视图在父视图中垂直居中
        aaLl .addView(ivTips, layoutParams);

        aaLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dissmissContainer();
                ZXGSettingTipsUtil.getInstance().handleHelpClick(tipsJson, helpId);
            }
        });
    }

    /**
     * Handles taps on normal rows: records statistics and passes the item to the OEM sync hook
     * through an OemResultTemp. TYPE_NORMAL_1 then opens a main view and forces landscape, while
     * other tags go to the shared list click processor. The panel is dismissed in every case once
     * the tag is present.
     */
    private void handleClickNormalView(View v) {
        tdxItemInfo itemInfo = (tdxItemInfo) v.getTag();
        if (itemInfo == null) {
            return;
        }
        // 添加小白点统计
        tdxXwtjUtil.getInstance().addZxgConfigNormalSet(itemInfo.mstrRunTag);

        OemResultTemp oemResultTemp = new OemResultTemp();
        oemResultTemp.resultObj = itemInfo;
        tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZXG_SYNC", null, null, oemResultTemp, null);
        if (TextUtils.equals(mRunTagSet.TYPE_NORMAL_1, itemInfo.mstrRunTag)) {
            Bundle mainParamBundle = new Bundle();
            tdxAppFuncs.getInstance().OpenMainView(790429713, 2, mainParamBundle);
            tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo);
        }
        dissmissContainer();
    }

    /**
     * Both containers are checked because either show method may have built one. The cached
     * instances are kept, so a later show call re-shows them.
     */
    private void dissmissContainer() {
        if(mPopView != null && mPopView.isShowing()) mPopView.dismiss();
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Records statistics, then applies the new state. DGJTJB and ZXZDBH write 1 or 0 to
     * tdxProcessHq and broadcast a reset notification. ZDZS saves "showNaviAssistant", the key
     * createToggle reads, and applies the change immediately through NaviAssistantUtils.
     */
    private void handleSwitchToggle(CompoundButton buttonView, boolean isChecked) {
        tdxItemInfo itemInfo = (tdxItemInfo) buttonView.getTag();
        // 添加小白点统计
        tdxXwtjUtil.getInstance().addZxgConfigSwitchSet(itemInfo.mstrRunTag, isChecked);
        if (itemInfo!= null && UtilFunc.ContentEquals(itemInfo.mstrRunTag ,mRunTagSet.TYPE_NORMAL_DGJTJB)){
            tdxProcessHq.getInstance().WriteHqDgDxbJtjbState(isChecked ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetHqJtjbState", "");
        }else if (itemInfo!= null && UtilFunc.ContentEquals(itemInfo.mstrRunTag ,mRunTagSet.TYPE_NORMAL_ZXZDBH)){
            tdxProcessHq.getInstance().WriteHqZxgUpDownShadowState(isChecked ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetZxgUpDownShadowState", "");
        }
        else if (UtilFunc.ContentEquals(itemInfo.mstrRunTag, mRunTagSet.TYPE_NORMAL_ZDZS)) {
            mSharedPref.putValue("showNaviAssistant", isChecked);
            NaviAssistantUtils.getInstance().switchControlNaviAssistant(mContext, isChecked);
        }
    }

    /**
     * Builds a segment background. Radii come in x/y pairs ordered top-left, top-right,
     * bottom-right, bottom-left, and the inset rect holds left, top, right and bottom insets. The
     * checked drawable is a solid fill; the unchecked one is a ring in strokeColor with an open
     * interior. Example: with borderWidth 2, a start segment is inset 2 on the left, top and
     * bottom and 1 on the right.
     */
    private StateListDrawable getSwitchStateListDrawable(int position) {
        float[] outerRadii = new float[8];
        float[] innerRadii = new float[8];
        RectF innerRect = null;
        // Inner corners shrink by the border width so the ring keeps an even thickness around
        // rounded corners.
        float innerRadius = mSizeSet.borderRadius - mSizeSet.borderWidth;

        switch (position) {
            case POSITION_START:
                outerRadii[0] = mSizeSet.borderRadius;
                outerRadii[1] = mSizeSet.borderRadius;
                outerRadii[6] = mSizeSet.borderRadius;
                outerRadii[7] = mSizeSet.borderRadius;
                innerRadii[0] = innerRadius;
                innerRadii[1] = innerRadius;
                innerRadii[6] = innerRadius;
                innerRadii[7] = innerRadius;
                innerRect = new RectF(mSizeSet.borderWidth,
                        mSizeSet.borderWidth,
                        mSizeSet.borderWidth / 2,
                        mSizeSet.borderWidth);
                break;

            case POSITION_END:
                outerRadii[2] = mSizeSet.borderRadius;
                outerRadii[3] = mSizeSet.borderRadius;
                outerRadii[4] = mSizeSet.borderRadius;
                outerRadii[5] = mSizeSet.borderRadius;
                innerRadii[2] = innerRadius;
                innerRadii[3] = innerRadius;
                innerRadii[4] = innerRadius;
                innerRadii[5] = innerRadius;
                innerRect = new RectF(mSizeSet.borderWidth / 2,
                        mSizeSet.borderWidth,
                        mSizeSet.borderWidth,
                        mSizeSet.borderWidth);
                break;

            case POSITION_BETWEEN:
                innerRect = new RectF(mSizeSet.borderWidth / 2,
                        mSizeSet.borderWidth,
                        mSizeSet.borderWidth / 2,
                        mSizeSet.borderWidth);
                break;

            default:
                break;
        }

        ShapeDrawable drawableChecked = new ShapeDrawable();
        drawableChecked.setShape(new RoundRectShape(outerRadii, null, null));
        drawableChecked.getPaint().setColor(mColorSet.fillColorChecked);

        ShapeDrawable drawableUnchecked = new ShapeDrawable();
        drawableUnchecked.setShape(new RoundRectShape(outerRadii, innerRect, innerRadii));
        drawableUnchecked.getPaint().setColor(mColorSet.strokeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawableChecked);
        // The checked state is listed first, so a checked segment takes the fill and every other
        // state falls to the ring.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, drawableUnchecked);

        return stateListDrawable;
    }


    /**
     * Thumb is a circle with a diameter of half the row height, e.g. 50 px for a 100 px row. Its
     * stroke uses the current track color so the thumb appears to sit inside the track.
     */
    private StateListDrawable getSwitchThumbStateListDrawable() {
        GradientDrawable thumbCheckedDrawable = new GradientDrawable();
        thumbCheckedDrawable.setShape(GradientDrawable.OVAL);
        thumbCheckedDrawable.setSize(mSizeSet.Height / 2, mSizeSet.Height / 2);
        thumbCheckedDrawable.setStroke(mSizeSet.borderWidth, mColorSet.switchTrackOnColor);
        thumbCheckedDrawable.setColor(mColorSet.switchThumbColor);

        GradientDrawable thumbUncheckedDrawable = new GradientDrawable();
        thumbUncheckedDrawable.setShape(GradientDrawable.OVAL);
        thumbUncheckedDrawable.setSize(mSizeSet.Height / 2, mSizeSet.Height / 2);
        thumbUncheckedDrawable.setStroke(mSizeSet.borderWidth, mColorSet.switchTrackOffColor);
        thumbUncheckedDrawable.setColor(mColorSet.switchThumbColor);

        StateListDrawable thumbStateDrawable = new StateListDrawable();
        thumbStateDrawable.addState(new int[]{android.R.attr.state_checked}, thumbCheckedDrawable);
        thumbStateDrawable.addState(new int[]{-android.R.attr.state_selected}, thumbUncheckedDrawable);

        return thumbStateDrawable;
    }

    /**
     * Track is a pill of Height by Height/2 with rounded ends, e.g. 100 x 50 px, colored by the on
     * or off track color.
     */
    private StateListDrawable getSwitchTrackStateListDrawable() {
        GradientDrawable trackOnDrawable = new GradientDrawable();
        trackOnDrawable.setShape(GradientDrawable.RECTANGLE);
        trackOnDrawable.setSize(mSizeSet.Height, mSizeSet.Height / 2);
        trackOnDrawable.setCornerRadius(mSizeSet.Height / 2);
        trackOnDrawable.setColor(mColorSet.switchTrackOnColor);

        GradientDrawable trackOffDrawable = new GradientDrawable();
        trackOffDrawable.setShape(GradientDrawable.RECTANGLE);
        trackOffDrawable.setSize(mSizeSet.Height, mSizeSet.Height / 2);
        trackOffDrawable.setCornerRadius(mSizeSet.Height / 2);
        trackOffDrawable.setColor(mColorSet.switchTrackOffColor);

        StateListDrawable trackStateDrawable = new StateListDrawable();
        trackStateDrawable.addState(new int[]{android.R.attr.state_checked}, trackOnDrawable);
        trackStateDrawable.addState(new int[]{-android.R.attr.state_selected}, trackOffDrawable);

        return trackStateDrawable;
    }

    /**
     * Panel background: back color with corners of borderRadius, matching the segment corners.
     */
    private Drawable createBgDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mColorSet.backColor);
        gradientDrawable.setCornerRadius(mSizeSet.borderRadius);
        return gradientDrawable;
    }

    /**
     * Dims the activity window by setting its alpha to 0.7 while a container is shown and back to
     * 1 when hidden. The anchor's context is cast to Activity, so the anchor must belong to an
     * activity. FLAG_DIM_BEHIND is added on both calls, and only alpha changes between them.
     */
    private void setShadow(View anchor, boolean show){
        Activity activity = (Activity) anchor.getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if(show){
            layoutParams.alpha = 0.7f;
        }else{
            layoutParams.alpha = 1f;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(layoutParams);
    }
}
