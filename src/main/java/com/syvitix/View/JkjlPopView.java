/*
 * Builds a dropdown PopupWindow with two pages of choices. Page 0 offers a single pick among a
 * fixed list and the watchlist groups. Page 1 lists configured type groups, each with a stored
 * checked state, under a master switch. The constructor fills both pick lists, the watchlist one
 * through a function callback. showPopWindow inflates and styles the layout only once, and later
 * calls only switch pages. changePage rebuilds the JkjlItemView rows into llContent and
 * itemViewList; the buttons and the master switch then act on those rows, and the confirm button
 * reports back through OnPopDismissListener.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.ControlList.JkjlInfo;
import com.syvitix.ViewV3.UIZljkEditViewV3;
import com.syvitix.tdxUtil.tdxJsonJx;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.tdxcfg.tdxZljkSetCfg;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JkjlPopView {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private JkjlScrollView scrollview;
    private View viewLine1;
    private RelativeLayout rlOneKeySwitch;
    private LinearLayout llContent;
    private CheckBox checkboxOneKeySwitch;
    OnPopDismissListener onPopDismissListener;
    /**
     * Set just before the code itself flips the master switch. The switch listener then skips its
     * select-all or clear-all pass once and resets the flag.
     */
    boolean gangedStatus;
    /**
     * Created on the first showPopWindow. Page 1 reads the per-group checked states from it and
     * confirm writes them back, using each group's title as the key.
     */
    tdxSharedReferences theSharedRef;
    /**
     * 0 for the single-pick page and 1 for the grouped page; the restore and confirm handlers
     * branch on this value.
     */
    int curIndex = 0;
    List<JkjlInfo> listAll = new ArrayList<>();//全部
    List<JkjlInfo> listZxg = new ArrayList<>();//自选分组
    private final ColorSet colorSet = new ColorSet();
    private final SizeSet sizeSet = new SizeSet();
    List<JkjlItemView> itemViewList = new ArrayList<>();
    /**
     * Compared with each entry's id to mark which entry starts selected. Confirm on page 0
     * replaces it with the id that was picked.
     */
    String  defaultId;  //默认选中Id

    /**
     * defaultId is assigned before initData so the fixed entries get their initial selection.
     * Watchlist entries are marked only when the callback runs.
     */
    public JkjlPopView(String defaultId) {
        this.defaultId = defaultId;
        initData();
    }

    public void showPopWindow(Context mContext,View anchorView, boolean isTabAll) {
        this.mContext = mContext;
        // Later calls reuse the existing window: they only switch the page and show it again. The
        // new context is stored, but theSharedRef keeps the first one. changePage depends on the
        // window, scroll view and layout fields set below, so showPopWindow has to complete once
        // before changePage is called.
        if (mPopupWindow != null) {
            changePage(anchorView, isTabAll ? 0 : 1);
            return;
        }
        theSharedRef = new tdxSharedReferences(mContext);
        //设置contentView
        View contentView = View.inflate(mContext, R.layout.jkjl_menu_layout, null);
        View viewBackground = contentView.findViewById(R.id.viewBackground);
        viewBackground.setBackgroundColor(colorSet.backgroundColor);
        LinearLayout llBackground = contentView.findViewById(R.id.llBackground);
        scrollview = contentView.findViewById(R.id.scrollview);
        llBackground.setBackgroundColor(colorSet.backColor);
        viewLine1 = contentView.findViewById(R.id.viewLine1);
        viewLine1.setBackgroundColor(colorSet.spaceColor);
        View viewLine2 = contentView.findViewById(R.id.viewLine2);
        viewLine2.setBackgroundColor(colorSet.divideColor);

        rlOneKeySwitch = contentView.findViewById(R.id.rlOneKeySwitch);
        rlOneKeySwitch.setPadding(sizeSet.edge,sizeSet.space,sizeSet.edge,sizeSet.space);
        rlOneKeySwitch.setVisibility(isTabAll ? View.GONE : View.VISIBLE);
        checkboxOneKeySwitch = contentView.findViewById(R.id.checkbox);
        // The default check mark is replaced with a transparent drawable, and the on/off images go
        // on the background, chosen by the checked state. The empty state set is added last
        // because StateListDrawable uses the first entry that matches.
        checkboxOneKeySwitch.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        Drawable off = tdxAppFuncs.getInstance().GetResDrawable("switch_off");
        Drawable on = tdxAppFuncs.getInstance().GetResDrawable("switch_on");

        StateListDrawable state = new StateListDrawable();
        state.addState(new int[]{android.R.attr.state_checked}, on);
        state.addState(new int[]{}, off);
        checkboxOneKeySwitch.setBackground(state);
        // The switch starts checked. Its listener is attached later in initListener, so this call
        // does not trigger a select-all.
        checkboxOneKeySwitch.setChecked(true);
        checkboxOneKeySwitch.setHeight(tdxAppFuncs.getInstance().GetValueByVRate(26));
        checkboxOneKeySwitch.setWidth(tdxAppFuncs.getInstance().GetValueByVRate(36));

        TextView tvAllType = contentView.findViewById(R.id.tvAllType);
        tvAllType.setTextColor(colorSet.txtColor);
        tvAllType.setTextSize(sizeSet.titleFont);

        TextView tvAllTypeTips = contentView.findViewById(R.id.tvAllTypeTips);
        tvAllTypeTips.setTextColor(colorSet.subTxtColor);
        tvAllTypeTips.setTextSize(sizeSet.subTitleFont);

        llContent = contentView.findViewById(R.id.llContent);
        llContent.setPadding(sizeSet.edge,sizeSet.space,sizeSet.edge,sizeSet.space);
        Button btSure = contentView.findViewById(R.id.btSure);
        Button btRestore = contentView.findViewById(R.id.btRestore);
        GradientDrawable backRed = (GradientDrawable)ContextCompat.getDrawable(mContext,R.drawable.shape_jkjl_red_bg);
        GradientDrawable backWhite = (GradientDrawable)ContextCompat.getDrawable(mContext,R.drawable.shape_jkjl_white_bg);
        backRed.setColor(colorSet.bottomBtnBackColor_Sel);
        backWhite.setColor(colorSet.bottomBtnBackColor);
        btSure.setBackground(backRed);
        btSure.setTextColor(colorSet.bottomBtnTxtColor_Sel);
        btSure.setTextSize(sizeSet.btnTxtFont);
        btRestore.setBackground(backWhite);
        btRestore.setTextColor(colorSet.bottomBtnTxtColor);
        btRestore.setTextSize(sizeSet.btnTxtFont);

        // The window is focusable and touchable outside, so a touch outside it dismisses it and
        // fires the dismiss listener set in initListener.
        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Listeners are wired before the first changePage, so the rows built there work with a
        // switch that already has its listener.
        initListener(viewBackground, btSure, btRestore, checkboxOneKeySwitch, mPopupWindow);

        changePage(anchorView, isTabAll ? 0 : 1);
    }

    private void initListener(View view, Button btSure, Button btRestore, CheckBox checkboxOneKeySwitch, PopupWindow mPopupWindow) {
        //恢复设置
        btRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 1 every group is fully selected; on page 0 each list is reset to its
                // default using an empty id. The master switch then goes back to on, and if it was
                // off, its listener also selects all rows on the current page.
                if (itemViewList == null) return;
                for (JkjlItemView itemView : itemViewList) {
                    if (curIndex == 1) {//分组
                        itemView.selectAllView(true);//全选
                    } else {
                        itemView.resetZxgDefault("");//选中全部
                    }
                }
                checkboxOneKeySwitch.setChecked(true);
            }
        });
        //提交
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener's onCancel, so a confirm reaches the
                // listener as onCancel plus onSure. A listener must be set before confirm, because
                // onSure is called here without a null check.
                mPopupWindow.dismiss();
                if (curIndex == 1) { //分组
                    // Each group row gets writeSelectStatus, and its checked state is then stored
                    // under its title, the same key page 1 reads when it rebuilds. onSure receives
                    // nulls on this page.
                    for (JkjlItemView itemView : itemViewList) {
                        itemView.writeSelectStatus();
                        boolean itemChecked = itemView.getItemChecked();
                        theSharedRef.putValue(itemView.getTitleText(), itemChecked);
                    }
                    onPopDismissListener.onSure(null, null);
                } else { //全部
                    // Rows with no pick are skipped. For each row that has one, its first pick
                    // becomes defaultId and is reported. If both rows held a pick, onSure would
                    // run twice and the second row's id would end up in defaultId.
                    for (JkjlItemView itemView : itemViewList) {
                        List<JkjlInfo> selectId = itemView.getSelectId();
                        if (selectId.isEmpty()) continue;
                        defaultId = selectId.get(0).getId();
                        onPopDismissListener.onSure(selectId.get(0), null);
                    }
                }
            }
        });
        //关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //切换开关
        checkboxOneKeySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set when the switch was flipped from a row's selection listener; that change
                // must not cascade back to every row.
                if (gangedStatus) {
                    gangedStatus = false;
                    return;
                }
                // A user toggle selects or clears every row on the current page.
                for (JkjlItemView itemView : itemViewList) {
                    if (isChecked) {
                        itemView.selectAllView(true);//全选
                    } else {
                        itemView.restoreView(true);//全不选
                    }
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopDismissListener != null) {
                    onPopDismissListener.onCancel();
                }
            }
        });
    }

    public void setOnPopDismissListener(OnPopDismissListener onPopDismissListener) {
        this.onPopDismissListener = onPopDismissListener;
    }

    public void changePage(View anchorView, int clickIndex) {
        // updateSelect runs before the rows are built, so the entries handed to initViewData
        // already carry their initial flags from defaultId. The old rows are then removed, and any
        // unconfirmed changes on the previous page are lost.
        curIndex = clickIndex;
        updateSelect();
        scrollview.scrollTo(0, 0);
        mPopupWindow.showAsDropDown(anchorView);

        viewLine1.setVisibility(clickIndex == 0 ? View.GONE : View.VISIBLE);
        // The master switch and its separator are shown only on the grouped page.
        rlOneKeySwitch.setVisibility(clickIndex == 0 ? View.GONE : View.VISIBLE);//分组展示，隐藏一键选设置
        llContent.removeAllViews();
        itemViewList.clear();

        ArrayList<tdxZljkSetCfg.ZljkTap> tapList = tdxProcessHq.getInstance().GetTdxZljkSetCfg().GetZljkTapList();
        if (clickIndex == 0) { //全部
            // Two single-pick rows. A selection in either one clears the other, so at most one
            // pick across both lists reaches confirm.
            JkjlItemView itemViewAll = new JkjlItemView(mContext, true);//全部
            JkjlItemView itemViewZxg = new JkjlItemView(mContext, true);//自选
            itemViewList.add(itemViewAll);
            itemViewList.add(itemViewZxg);
            itemViewAll.initViewData("", listAll);
            itemViewZxg.initViewData("自选分组", listZxg);
            itemViewAll.setOnItemSelectListener(new JkjlItemView.OnItemSelectListener() {
                @Override
                public void itemSelect(boolean select) {//是全部或自选组选中，不是除他们以外的选择，就取消同级自选组或全部的选择
                    itemViewZxg.restoreView(true);
                }
            });
            itemViewZxg.setOnItemSelectListener(new JkjlItemView.OnItemSelectListener() {
                @Override
                public void itemSelect(boolean select) {
                    itemViewAll.restoreView(true);
                }
            });
            llContent.addView(itemViewAll);
            llContent.addView(itemViewZxg);
        } else {
            //分组
            for (tdxZljkSetCfg.ZljkTap tap : tapList) {
                for (tdxZljkSetCfg.TypeInfo typeInfo : tap.mTypeList) {
                    JkjlItemView itemView = new JkjlItemView(mContext, false);
                    itemViewList.add(itemView);
                    itemView.setOnItemSelectListener(new JkjlItemView.OnItemSelectListener() {
                        @Override
                        public void itemSelect(boolean select) {//分组间的联动
                            // Turning a group on while the switch is off, or turning one off when
                            // adjustUnCheck holds for every row, flips the switch to match.
                            // gangedStatus is set first, so the switch listener does not then
                            // select or clear all rows.
                            if (select && !checkboxOneKeySwitch.isChecked()) { //总开关关闭时，有分组选中时，打开总开关
                                gangedStatus = true;
                                checkboxOneKeySwitch.setChecked(true);
                                return;
                            }
                            if (!select && checkboxOneKeySwitch.isChecked()) { //总开关打开时，分组取消选中且所有分组都满足adjustUnCheck时，关闭总开关
                                if (!adjustUnCheck()) return;
                                gangedStatus = true;
                                checkboxOneKeySwitch.setChecked(false);
                            }
                        }
                    });
                    // 缓存中的选中状态
                    boolean state = theSharedRef.getBooleanValue(typeInfo.szName, true);
                    itemView.initChecked(state);
                    itemView.initViewData(typeInfo.szName, getInfoListById(typeInfo.mIDArr));
                    llContent.addView(itemView);
                }
            }
        }
    }

    /**
     * 所有分组的adjustUnCheck都返回true时返回true
     */
    private boolean adjustUnCheck() {
        // An empty row list passes, since the loop finds no row that refuses.
        for (JkjlItemView itemView : itemViewList) {
            if (!itemView.adjustUnCheck()) return false;
        }
        return true;
    }

    private void updateSelect() {
        // Only entries whose id equals defaultId are marked, and every other entry is cleared, so
        // the last pick confirmed on page 0 is the one preselected next time.
        for (JkjlInfo jkjlInfo : listAll) {
            jkjlInfo.setInitSelect(TextUtils.equals(jkjlInfo.getId(), defaultId));
        }
        for (JkjlInfo jkjlInfo : listZxg) {
            jkjlInfo.setInitSelect(TextUtils.equals(jkjlInfo.getId(), defaultId));
        }

    }

    private void initData() {
        // The two arrays are parallel: the label at index i pairs with the id at the same index,
        // so they must keep the same length.
        String[] strings = {"全部", "主板", "创业板", "科创板", "沪深300", "中证500", "中证1000", "板块指数"};
        String[] strings2 = {"", "FL1", "FL2", "FL3", "FL4", "FL5", "FL6", "FL7"};
        for (int i = 0; i < strings.length; i++) {
            JkjlInfo jkjlInfo = new JkjlInfo(strings[i], strings2[i]);
            jkjlInfo.setBtnId(1);
            jkjlInfo.setInitSelect(TextUtils.equals(strings2[i], defaultId));
            listAll.add(jkjlInfo);
        }
        //自选分组
        JSONObject jObject = new JSONObject();
        // A JSONException from put is only logged, and the request is still sent.
        try {
            jObject.put("PlatFrom", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // listZxg is filled only when the callback runs with error code 0. With any other code, or
        // a JSON error part way through, the list keeps whatever it held at that point.
        tdxAppFuncs.getInstance().tdxFuncCall("",
                "tdxGetZxgFzInfo",
                jObject.toString(),
                new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String szArgument, String sBaseParam, int iAPFuncID, String szResult) {
                        tdxT2EEReuslt mResult = tdxJsonJx.ProecessT2EEResult(szResult);
                        if (mResult.mErrorCode == 0) {
                            String szFZXParam = mResult.GetReturnItem("Result");
                            try {
                                JSONObject jsonObject = new JSONObject(szFZXParam);
                                JSONArray objArr = jsonObject.getJSONArray("tdxZxgFz");
                                for (int i = 0; i < objArr.length(); i++) {
                                    JSONObject objTemp = objArr.getJSONObject(i);
                                    String GroupName = objTemp.getString("GroupName");
                                    if("JY_WDCC".equals(GroupName))
                                    {
                                        //该分组为JY_WDCC自定义分组，需要隐藏，不显示该分组
                                        continue;
                                    }

                                    String GroupIDTemp;

                                    // The all-watchlist group maps to the id zxg, and every other
                                    // group uses its name as its id; defaultId is compared against
                                    // these ids.
                                    if (TextUtils.equals(GroupName, "ZXG_ALL")) {
                                        GroupIDTemp = "zxg";
                                    } else {
                                        GroupIDTemp = GroupName;
                                    }
                                    JkjlInfo jkjlInfo = new JkjlInfo(objTemp.getString("Name"), GroupIDTemp);
                                    jkjlInfo.setInitSelect(TextUtils.equals(GroupIDTemp, defaultId));
                                    listZxg.add(jkjlInfo);
                                }
                                // The list is padded with blank entries to at least three items.
                                // For example, two groups gain one blank entry, while five groups
                                // are left as they are.
                                if (listZxg.size() >= 3) return;
                                int size = listZxg.size();
                                for (int i = size; i < 3; i++) {
                                    listZxg.add(new JkjlInfo("", ""));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    private List<JkjlInfo> getInfoListById(int[] ids) {
        List<JkjlInfo> list = new ArrayList<>();
        // A null array gives an empty list.
        if (ids == null) {
            return list;
        }

        for (int i = 0; i < ids.length; i++) {
            // A 0 after the first slot ends the list, while a 0 in the first slot is kept as a
            // type id; for example, {0, 5, 0, 7} yields entries for 0 and 5. Each id also indexes
            // g_DeepWarnMoreTypeStr, so it must fall within that array's length.
            if (i != 0 && ids[i] == 0) {
                break;
            }
            int typeId = ids[i];
            // The initial selection comes from the current saved state for that type id, not from
            // defaultId.
            boolean status = tdxProcessHq.getInstance().GetZljkSetState(typeId);
            JkjlInfo info = new JkjlInfo(UIZljkEditViewV3.g_DeepWarnMoreTypeStr[typeId], String.valueOf(typeId));
            info.setInitSelect(status);
            list.add(info);
        }
        return list;
    }

    /**
     * onCancel fires on every dismiss, including the one done by confirm. onSure carries the
     * picked entry on page 0 and null on page 1. The list argument is passed as null at both call
     * sites.
     */
    interface OnPopDismissListener {

        void onCancel();

        void onSure(JkjlInfo seleteInfo, List<String> selectStrs);
    }


    /**
     * Holds the colors read by showPopWindow. loadXtSet fills them from keys under the
     * HqConditionSelector domain set in onSetDoamin.
     */
    class ColorSet extends TdxXtSetLoad {
        private int backgroundColor;
        private int backColor;
        private int spaceColor;
        private int divideColor;
        private int bottomBtnBackColor;
        private int bottomBtnBackColor_Sel;
        private int txtColor;
        private int bottomBtnTxtColor;
        private int bottomBtnTxtColor_Sel;
        private int subTxtColor;

        @Override
        public void onResetColor() {
        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqConditionSelector");
        }

        @Override
        public void loadXtSet() {
            backgroundColor = getTdxColorSet("BackgroundColor");
            backColor= getTdxColorSet("BackColor");
            spaceColor= getTdxColorSet("SpaceColor");
            divideColor= getTdxColorSet("DivideColor");
            bottomBtnBackColor= getTdxColorSet("BottomBtnBackColor");
            bottomBtnBackColor_Sel= getTdxColorSet("BottomBtnBackColor_Sel");
            subTxtColor= getTdxColorSet("SubTxtColor");
            txtColor= getTdxColorSet("TxtColor");
            bottomBtnTxtColor= getTdxColorSet("BottomBtnTxtColor");
            bottomBtnTxtColor_Sel= getTdxColorSet("BottomBtnTxtColor_Sel");
        }
    }

    /**
     * Holds padding sizes scaled by the vertical rate and font sizes from getFontSize1080_JZ, read
     * from the same domain as the colors.
     */
    class SizeSet extends TdxXtSetLoad {
        private int edge;
        private int space;
        private float titleFont;
        private float subTitleFont;
        private float btnTxtFont;

        @Override
        public void onResetColor() {
        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqConditionSelector");
        }

        @Override
        public void loadXtSet() {
            edge = getValueByVRate("Edge");
            space = getValueByVRate("Space");
            titleFont = getFontSize1080_JZ("TitleFont");
            subTitleFont = getFontSize1080_JZ("SubTitleFont");
            btnTxtFont = getFontSize1080_JZ("BtnTxtFont");
        }
    }
}
