package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ControlList.JkjlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled group of choice buttons, three to a row, in the monitor-record filter (JkjlPopView).
 * A single-choice group (page "all") keeps one button selected; a multi-choice group (a monitor
 * type group) toggles each button and can store its choices as monitor settings. Entries with an
 * empty name are blank cells. The listener hears every tap with the tapped button's new state.
 */
public class JkjlItemView extends LinearLayout {

    public interface OnItemSelectListener {
        void itemSelect(boolean select);
    }

    private static final int COLUMN_NUM = 3;

    private final boolean mbSingle;
    private final ItemSet mItemSet = new ItemSet();
    private final TextView mTitleView;
    private final LinearLayout mItemLayout;
    private final List<TextView> mBtnList = new ArrayList<>();
    private String mTitle = "";
    private List<JkjlInfo> mList = new ArrayList<>();
    private boolean[] mSelArr = new boolean[0];
    /**
     * The group's stored on/off state; an "off" group shows every button unselected.
     */
    private boolean mbChecked = true;
    private OnItemSelectListener mOnItemSelectListener = null;

    public JkjlItemView(Context context, boolean bSingle) {
        super(context);
        mbSingle = bSingle;
        setOrientation(LinearLayout.VERTICAL);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(mItemSet.txtColor);
        mTitleView.setTextSize(mItemSet.titleFont);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, mItemSet.space, 0, 0);
        addView(mTitleView, titleLp);

        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mItemLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public void initChecked(boolean bChecked) {
        mbChecked = bChecked;
    }

    /**
     * Shows the title (hidden when empty) and one button per entry. An entry starts selected when
     * it says so, in a multi-choice group only while the group is on.
     */
    public void initViewData(String szTitle, List<JkjlInfo> list) {
        mTitle = szTitle == null ? "" : szTitle;
        mTitleView.setText(mTitle);
        mTitleView.setVisibility(mTitle.isEmpty() ? View.GONE : View.VISIBLE);
        mList = list == null ? new ArrayList<JkjlInfo>() : list;
        mSelArr = new boolean[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            mSelArr[i] = !IsBlank(i) && mList.get(i).isInitSelect() && (mbSingle || mbChecked);
        }

        mItemLayout.removeAllViews();
        mBtnList.clear();
        LinearLayout row = null;
        for (int i = 0; i < mList.size(); i++) {
            if (i % COLUMN_NUM == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLp.setMargins(0, mItemSet.space, 0, 0);
                mItemLayout.addView(row, rowLp);
            }
            TextView btn = NewButton(i);
            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            btnLp.setMargins(i % COLUMN_NUM == 0 ? 0 : mItemSet.space, 0, 0, 0);
            row.addView(btn, btnLp);
            mBtnList.add(btn);
        }
        // The last row is filled up with empty cells, so its buttons keep the column width.
        for (int i = mList.size(); row != null && i % COLUMN_NUM != 0; i++) {
            LinearLayout.LayoutParams emptyLp = new LinearLayout.LayoutParams(0, 1, 1);
            emptyLp.setMargins(mItemSet.space, 0, 0, 0);
            row.addView(new View(getContext()), emptyLp);
        }
        RefreshItems();
    }

    private TextView NewButton(final int nIndex) {
        TextView btn = new TextView(getContext());
        btn.setGravity(Gravity.CENTER);
        btn.setSingleLine(true);
        btn.setEllipsize(TextUtils.TruncateAt.END);
        btn.setTextSize(mItemSet.subTitleFont);
        btn.setPadding(0, mItemSet.space, 0, mItemSet.space);
        btn.setText(mList.get(nIndex).getName());
        if (IsBlank(nIndex)) {
            btn.setVisibility(View.INVISIBLE);
            return btn;
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bSelect;
                if (mbSingle) {
                    for (int i = 0; i < mSelArr.length; i++) {
                        mSelArr[i] = (i == nIndex);
                    }
                    bSelect = true;
                } else {
                    mSelArr[nIndex] = !mSelArr[nIndex];
                    bSelect = mSelArr[nIndex];
                }
                RefreshItems();
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.itemSelect(bSelect);
                }
            }
        });
        return btn;
    }

    private boolean IsBlank(int nIndex) {
        return TextUtils.isEmpty(mList.get(nIndex).getName());
    }

    private void RefreshItems() {
        for (int i = 0; i < mBtnList.size(); i++) {
            TextView btn = mBtnList.get(i);
            GradientDrawable back = new GradientDrawable();
            back.setCornerRadius(mItemSet.space);
            back.setColor(mSelArr[i] ? mItemSet.btnBackColor_Sel : mItemSet.btnBackColor);
            back.setStroke(1, mSelArr[i] ? mItemSet.btnBackColor_Sel : mItemSet.divideColor);
            btn.setBackground(back);
            btn.setTextColor(mSelArr[i] ? mItemSet.btnTxtColor_Sel : mItemSet.btnTxtColor);
        }
    }

    /**
     * Unselects every button; bRefresh redraws them at once.
     */
    public void restoreView(boolean bRefresh) {
        for (int i = 0; i < mSelArr.length; i++) {
            mSelArr[i] = false;
        }
        if (bRefresh) {
            RefreshItems();
        }
    }

    /**
     * Selects every (non-blank) button; bRefresh redraws them at once.
     */
    public void selectAllView(boolean bRefresh) {
        for (int i = 0; i < mSelArr.length; i++) {
            mSelArr[i] = !IsBlank(i);
        }
        if (bRefresh) {
            RefreshItems();
        }
    }

    /**
     * Selects only the entry with this id ("" is the "全部" entry); blanks never count.
     */
    public void resetZxgDefault(String szId) {
        for (int i = 0; i < mSelArr.length; i++) {
            mSelArr[i] = !IsBlank(i) && TextUtils.equals(szId, mList.get(i).getId());
        }
        RefreshItems();
    }

    /**
     * Stores each monitor type's on/off state (multi-choice groups, ids are type numbers).
     */
    public void writeSelectStatus() {
        if (mbSingle) {
            return;
        }
        for (int i = 0; i < mSelArr.length; i++) {
            if (IsBlank(i)) {
                continue;
            }
            try {
                tdxProcessHq.getInstance().WriteZljkSetState(Integer.parseInt(mList.get(i).getId()), mSelArr[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true when any button is selected.
     */
    public boolean getItemChecked() {
        for (boolean bSel : mSelArr) {
            if (bSel) {
                return true;
            }
        }
        return false;
    }

    /**
     * true when no button is selected.
     */
    public boolean adjustUnCheck() {
        return !getItemChecked();
    }

    public String getTitleText() {
        return mTitle;
    }

    public List<JkjlInfo> getSelectId() {
        List<JkjlInfo> list = new ArrayList<>();
        for (int i = 0; i < mSelArr.length; i++) {
            if (mSelArr[i]) {
                list.add(mList.get(i));
            }
        }
        return list;
    }

    /**
     * Colours and sizes of the filter's domain HqConditionSelector (the load runs in the base
     * constructor, so these fields take no initial values).
     */
    class ItemSet extends TdxXtSetLoad {
        private int txtColor;
        private int divideColor;
        private int btnBackColor;
        private int btnBackColor_Sel;
        private int btnTxtColor;
        private int btnTxtColor_Sel;
        private int space;
        private float titleFont;
        private float subTitleFont;

        @Override
        public void onResetColor() {
        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqConditionSelector");
        }

        @Override
        public void loadXtSet() {
            txtColor = getTdxColorSet("TxtColor");
            divideColor = getTdxColorSet("DivideColor");
            btnBackColor = getTdxColorSet("BottomBtnBackColor");
            btnBackColor_Sel = getTdxColorSet("BottomBtnBackColor_Sel");
            btnTxtColor = getTdxColorSet("BottomBtnTxtColor");
            btnTxtColor_Sel = getTdxColorSet("BottomBtnTxtColor_Sel");
            space = getValueByVRate("Space");
            titleFont = getFontSize1080_JZ("TitleFont");
            subTitleFont = getFontSize1080_JZ("SubTitleFont");
        }
    }
}
