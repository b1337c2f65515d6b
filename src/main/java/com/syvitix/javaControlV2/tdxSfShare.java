/*
 * Shows a dialog at the bottom of the screen with a grid of share targets for the stock set by
 * setCurStkInfo, and acts on the tapped target. setCurStkInfo and setGridColumNum must be called
 * before ShowPopViewFromBottom, which reads their values when it builds the grid. Each show builds
 * a new dialog and keeps it in mDialog, which the click handler then dismisses. "复制" puts the
 * share text on the clipboard, and every other target hands the text to the system share chooser.
 */
package com.syvitix.javaControlV2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 个股分享面板: 从底部弹出的方格 (列数可设), 复制证券信息或交给系统分享
 */
public class tdxSfShare {
    private static final String[] TARGETS = {"微信好友", "朋友圈", "复制", "更多"};

    private final Context mContext;
    private String mszCode = "";
    private int mnSetcode = 0;
    private String mszName = "";
    private int mnColNum = 4;
    private Dialog mDialog = null;

    public tdxSfShare(Context context) {
        mContext = context;
    }

    public void setCurStkInfo(String szCode, int nSetcode, String szName) {
        // Null becomes "", so GetShareText never contains "null"; with nothing set it returns
        // "()".
        mszCode = szCode == null ? "" : szCode;
        mnSetcode = nSetcode;
        mszName = szName == null ? "" : szName;
    }

    public void setGridColumNum(int nColNum) {
        // Zero or negative counts are ignored, which keeps the previous count (4 at first).
        if (nColNum > 0)
            mnColNum = nColNum;
    }

    /**
     * 分享的文字: 名称(代码)
     */
    public String GetShareText() {
        // For example, name "ABC" and code "600000" give "ABC(600000)".
        return mszName + "(" + mszCode + ")";
    }

    public Dialog GetDialog() {
        return mDialog;
    }

    /**
     * szFrom 为发起的项ID, bCancelOutside 点外部关闭
     */
    public void ShowPopViewFromBottom(String szFrom, boolean bCancelOutside, Object param) {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridLayout theGrid = new GridLayout(mContext);
        // With the four targets, 4 columns make one row, and 2 columns make two rows of two.
        theGrid.setColumnCount(mnColNum);
        int nPad = tdxAppFuncs.getInstance().GetValueByVRate(12);
        for (int i = 0; i < TARGETS.length; i++) {
            final int nNo = i;
            TextView theItem = new TextView(mContext);
            theItem.setText(TARGETS[i]);
            theItem.setGravity(Gravity.CENTER);
            theItem.setPadding(nPad, nPad, nPad, nPad);
            // nNo is a final copy of i, so each lambda keeps its own target index.
            theItem.setOnClickListener(v -> OnClickTarget(nNo));
            theGrid.addView(theItem);
        }
        mDialog.setContentView(theGrid);
        mDialog.setCanceledOnTouchOutside(bCancelOutside);
        Window theWindow = mDialog.getWindow();
        if (theWindow != null) {
            theWindow.setGravity(Gravity.BOTTOM);
            theWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private void OnClickTarget(int nNo) {
        // Only the copy target copies; the other three, "微信好友" and "朋友圈" included, all open the
        // chooser.
        if (TARGETS[nNo].equals("复制")) {
            ClipboardManager theClip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (theClip != null)
                theClip.setPrimaryClip(ClipData.newPlainText("share", GetShareText()));
        } else {
            Intent theSend = new Intent(Intent.ACTION_SEND);
            theSend.setType("text/plain");
            theSend.putExtra(Intent.EXTRA_TEXT, GetShareText());
            // The chooser's title is the caption of the tapped target.
            Intent theChooser = Intent.createChooser(theSend, TARGETS[nNo]);
            // Lets startActivity work when mContext is not an Activity.
            theChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(theChooser);
        }
        // Closes the dialog after either path.
        mDialog.dismiss();
    }
}
