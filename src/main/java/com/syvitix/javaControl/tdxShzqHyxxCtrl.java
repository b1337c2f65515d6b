/*
 * Builds a grid of caption and value text pairs into one vertical layout at construction. Callers
 * then fill cells by index with SetLabelTxt and SetTxt, colour whole rows with setRowBackground,
 * and add GetShowView to their screen. The caption and value arrays are flat and indexed row by
 * row, so a cell's index is its row times the column count plus its column. Row and column counts
 * below 1 are raised to 1, so there is always at least one cell.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * A small grid of information cells (合约信息, 证券代码/名称 ...): nRows rows of nCols cells (at
 * least one), each cell a caption and a value side by side. Cells are numbered row by row from 0.
 */
public class tdxShzqHyxxCtrl {
    private final LinearLayout mLayout;
    private final LinearLayout[] mRowLayouts;
    private final tdxTextView[] mLabelTxts;
    private final tdxTextView[] mValueTxts;

    public tdxShzqHyxxCtrl(Context context, int nRows, int nCols, float fTextSize) {
        // Counts below 1 become 1; for example nRows 0 and nCols 3 give one row of three cells.
        int nColNum = Math.max(nCols, 1);
        int nRowNum = Math.max(nRows, 1);
        // Left inset of each caption: 10 scaled by GetHRate, truncated to whole pixels.
        int nPadding = (int) (tdxAppFuncs.getInstance().GetHRate() * 10f);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mRowLayouts = new LinearLayout[nRowNum];
        mLabelTxts = new tdxTextView[nRowNum * nColNum];
        mValueTxts = new tdxTextView[nRowNum * nColNum];
        for (int i = 0; i < nRowNum; i++) {
            mRowLayouts[i] = new LinearLayout(context);
            mRowLayouts[i].setGravity(Gravity.CENTER_VERTICAL);
            for (int j = 0; j < nColNum; j++) {
                // Flat cell index; with nColNum 3, row 1 column 2 gives 1*3+2 = 5.
                int n = i * nColNum + j;
                mLabelTxts[n] = NewCellTxt(context, fTextSize, Gravity.LEFT | Gravity.CENTER_VERTICAL,
                        tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
                mLabelTxts[n].SetPadding(nPadding, 0, 0, 0);
                mValueTxts[n] = NewCellTxt(context, fTextSize, Gravity.CENTER,
                        tdxColorSetV2.getInstance().GetTradeRepay2Color("ListTxtColor"));
                // Caption and value each get weight 1 over zero width, so every text in a row is
                // equally wide; with 2 columns, each text takes a quarter of the row.
                mRowLayouts[i].addView(mLabelTxts[n], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mRowLayouts[i].addView(mValueTxts[n], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            // Zero height with weight 1 shares the layout's height equally among the rows.
            mLayout.addView(mRowLayouts[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private static tdxTextView NewCellTxt(Context context, float fTextSize, int nGravity, int nColor) {
        tdxTextView theTxt = new tdxTextView(context, 0);
        theTxt.SetCommboxFlag(true);
        theTxt.setTextSize(fTextSize);
        theTxt.setGravity(nGravity);
        theTxt.setTextColor(nColor);
        return theTxt;
    }

    /**
     * 第 nIndex 格的标题
     */
    public void SetLabelTxt(int nIndex, String szText) {
        // nIndex must be below rows times columns, or the array access throws
        // ArrayIndexOutOfBoundsException.
        mLabelTxts[nIndex].setText(szText);
    }

    /**
     * 第 nIndex 格的内容
     */
    public void SetTxt(int nIndex, String szText) {
        mValueTxts[nIndex].setText(szText);
    }

    public void setRowBackground(Drawable drawable, int nRow) {
        mRowLayouts[nRow].setBackground(drawable);
    }

    public View GetShowView() {
        return mLayout;
    }
}
