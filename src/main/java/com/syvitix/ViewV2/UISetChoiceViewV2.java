/*
 * Base for small choice dialogs: subclasses supply a title, the item texts and the current index.
 * ShowDialog builds a vertical layout of the title followed by one clickable row per item, each
 * row preceded by a 1-pixel divider. A row click records its index and closes the dialog. The
 * dismiss listener then passes the recorded index to OnClose, whether the dialog closed by a
 * click, a touch outside or CloseDialog, and the index is -1 when nothing was clicked.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControlV3.V3Dialog;

/**
 * 分析图设置的选择对话框: 标题和一列选项 (当前项为选中色), 点选一项后关闭; 关闭时 OnClose 得到点选的项 (没有点选为 -1)
 */
public abstract class UISetChoiceViewV2 {
    protected Context mContext;
    protected boolean mbViewHp;
    private V3Dialog mDialog = null;
    /**
     * Index of the row clicked in the dialog now shown; ShowDialog resets it to -1 so that an
     * earlier choice is not reported for a dialog closed without a click.
     */
    private int mnChoice = -1;

    public UISetChoiceViewV2(Context context, boolean bViewHp) {
        mContext = context;
        mbViewHp = bViewHp;
    }

    protected abstract String GetTitle();

    protected abstract String[] GetItems();

    //当前项, 没有为 -1
    protected abstract int GetCurItem();

    protected abstract void OnClose(int nChoice);

    public void ShowDialog(Context context) {
        mnChoice = -1;
        tdxColorSetV2 theColor = tdxColorSetV2.getInstance();
        tdxAppFuncs theApp = tdxAppFuncs.getInstance();
        int nPad = theApp.GetValueByVRate(12);
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(theColor.GetZbUIColor("BackColor"));

        TextView theTitle = new TextView(context);
        theTitle.setText(GetTitle());
        theTitle.setTextColor(theColor.GetZbUIColor("TitleColor"));
        theTitle.setTextSize(theApp.GetFontSize1080(48));
        theTitle.setPadding(nPad, nPad, nPad, nPad);
        theLayout.addView(theTitle);

        String[] theItems = GetItems();
        int nCur = GetCurItem();
        for (int i = 0; i < theItems.length; i++) {
            View theDivide = new View(context);
            theDivide.setBackgroundColor(theColor.GetZbUIColor("DivideColor"));
            // The divider comes before each row, including the first, so it also separates the
            // first row from the title.
            theLayout.addView(theDivide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            TextView theItem = new TextView(context);
            theItem.setText(theItems[i]);
            // Only the row equal to GetCurItem gets the selected colour; -1 or an index out of
            // range colours none.
            theItem.setTextColor(theColor.GetZbUIColor(i == nCur ? "SelTxtColor" : "TxtColor"));
            theItem.setTextSize(theApp.GetFontSize1080(42));
            theItem.setPadding(nPad, nPad, nPad, nPad);
            final int nItem = i;
            theItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before CloseDialog so that the dismiss listener already sees the clicked
                    // index.
                    mnChoice = nItem;
                    CloseDialog();
                }
            });
            theLayout.addView(theItem);
        }

        mDialog = new V3Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(theLayout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OnClose(mnChoice);
            }
        });
        Window theWindow = mDialog.getWindow();
        if (theWindow != null) {
            theWindow.setBackgroundDrawable(new ColorDrawable(theColor.GetZbUIColor("BackColor")));
            // When mbViewHp is set the width is 39% of the screen's long side, e.g. 2400 px gives
            // 936 px; otherwise the dialog is full width. The height always follows the content.
            theWindow.setLayout(mbViewHp ? (int) (theApp.GetLongSide() * 0.39) : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show(mbViewHp);
    }

    public void CloseDialog() {
        // Dismissing fires the listener and so OnClose; the reference is dropped in any case, so a
        // repeat call does nothing.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = null;
    }
}
