/*
 * Draws a header panel as a three-by-three grid from two JSON objects: market values from
 * SetFxtData and a session earning rate from SetTrainData. Each setter stores its object and calls
 * invalidate, so onDraw paints the background over the rectangle sized in onLayout and DrawItem
 * then lays out the cells. Cells are placed by their nPos, not by list order. The first column
 * holds the earning rate in large text across two rows with the 收益率 label beneath it, and the
 * other six cells each pair a name with a formatted value. ExitView, SetInitData and SetOverData
 * do nothing.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.hqggModule.FxtTrainTitleInterface;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.util.ArrayList;

import org.json.JSONObject;

public class FxtTrainTitle extends View implements FxtTrainTitleInterface {

	private Context mContext = null;
	private Rect mRect = null;
	private int mBackColor 		= 0; 	//背景颜色
	private int mNumColor 		= 0; 	//数值颜色
	private int mNameColor		= 0;	//名称颜色
	private int mUpColor		= 0;	//上涨颜色
	private int mDownColor		= 0;	//下跌颜色
	private int mLevelColor		= 0;	//等级颜色
	private int mNumColor2		= 0;	//数值颜色2
	private JSONObject  mJsFxtData = null;
	private JSONObject mJsTrainData = null;

	/**
	 * Defines the grid. In DrawItem an item's nPos gives its column (nPos % 3) and its row (nPos /
	 * 3).
	 */
	private ArrayList<ItemInfo> mItemInfoArray = null;
	public class ItemInfo
	{
		public int nPos = -1; 		//位置
		public String szName = ""; 	//名字
		public String szKey = ""; 	//关键字
		public ItemInfo(int nPos, String szName, String szKey)
		{
			this.nPos = nPos;
			// Null names or keys become empty strings, so later string calls on them never see
			// null.
			this.szKey = szKey != null ? szKey : "";
			this.szName = szName != null ? szName : "";
		}
	}

	public FxtTrainTitle(Context context)
	{
		super(context);
		mContext = context;
		mRect = new Rect();
		InitItemList();
		InitColor();
	}

	//创建数值信息列表
	private void InitItemList()
	{
		mItemInfoArray = new ArrayList<ItemInfo>(0);
		// earningRate sits at both position 0 and position 3, so the two top cells of the first
		// column are filled by the one large rate drawn across them and no other item lands there.
		mItemInfoArray.add(new ItemInfo(0, "", "earningRate"));

		mItemInfoArray.add(new ItemInfo(1, "今   开", "Open"));
		mItemInfoArray.add(new ItemInfo(2, "最   高", "High"));

		mItemInfoArray.add(new ItemInfo(3, "", "earningRate"));

		mItemInfoArray.add(new ItemInfo(4, "最   低", "Low"));
		mItemInfoArray.add(new ItemInfo(5, "昨   收", "Close"));

		// Label cell under the rate. DrawItem handles this key itself instead of reading it from
		// the JSON.
		mItemInfoArray.add(new ItemInfo(6, "", "SYL_TXT"));

		mItemInfoArray.add(new ItemInfo(7, "换手率", "Hsl"));
		mItemInfoArray.add(new ItemInfo(8, "成交额", "Amount"));
	}

	private ItemInfo GetItemInfoByPos(int pos)
	{
		if(mItemInfoArray != null)
		{
			// Linear search that returns the first item with the given position, or null when none
			// matches.
			for (int i = 0; i < mItemInfoArray.size(); i++)
			{
				ItemInfo posItem = mItemInfoArray.get(i);
				if (posItem != null && posItem.nPos == pos)
				{
					return posItem;
				}
			}
		}
		return null;
	}
	private void InitColor()
    {
    	//获取系统皮肤颜色
    	mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
    	mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NameColor");
		mNumColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NumColor");
		mUpColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "Up");
		mDownColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "Down");
		mNumColor2 = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NumColor2");
    }

	@Override
	public void ExitView() {
		return;
	}

	@Override
	public void SetFxtData(JSONObject jsData) {
		// A null argument is ignored, and the previous data stays on screen.
		if(jsData != null){
			this.mJsFxtData = jsData;
			invalidate();
		}
	}

	@Override
	public void SetTrainData(JSONObject jsData) {

		if(jsData != null) {
			this.mJsTrainData = jsData;
			invalidate();
		}
	}

	@Override
	public void SetInitData(JSONObject jsData) {
		return;
	}

	@Override
	public void SetOverData(JSONObject jsData) {
		return;
	}

	private String GetTrainSyl()
	{
		if(mJsTrainData != null) {
			// optString gives an empty string when the key is missing. The 0.00 default applies
			// only when no training data has been set.
			return mJsTrainData.optString("earningRate");
		}
		return "0.00";
	}

	private String GetStrValue(String szKey)
	{
		if(mJsFxtData != null && !TextUtils.isEmpty(szKey)) {
			return mJsFxtData.optString(szKey, "");
		}
		return "";
	}
	private double GetDValue(String szKey)
	{
		if(mJsFxtData != null && !TextUtils.isEmpty(szKey)) {
			return mJsFxtData.optDouble(szKey, 0.00);
		}
		return 0.00;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
	                        int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The rectangle is kept in local coordinates with origin 0,0 and the view's size.
		mRect.set( 0, 0, right - left, bottom - top );
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(null == mRect)
			return ;

		//画笔
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1f);

		//背景色
		paint.setColor(mBackColor);
		canvas.drawRect(mRect, paint);

		DrawItem(canvas);

	}

	private void DrawItem(Canvas canvas)
	{
		if(canvas == null )
			return;

		//间隔
		int nOffset_X = tdxAppFuncs.getInstance().GetValueByVRate(10);
		int nOffset_Y = tdxAppFuncs.getInstance().GetValueByVRate(10);

		int nSize = mItemInfoArray.size();
		// Rows are counted in threes, so nine items give three rows and fewer than three items
		// draw nothing.
		int nRowMax = nSize / 3;
		if(nRowMax <= 0)
			return;

		//计算数值个数和每一列的宽度
		//每一行的高度
		int nRowHei = (mRect.bottom - mRect.top - nOffset_Y * 2) / (nRowMax);
			// Example: a height of 300 with an offset of 10 gives rows of (300 - 20) / 3 = 93 px,
			// the first starting at y 10.
			int nRowTop = mRect.top + nOffset_Y;

		//计算一列的宽度
		int nItemWid = (mRect.right - nOffset_X * 2) / 3;
		// The column width takes the offset off both sides. With a width of 1080 and an offset of
		// 10, each column is 353 wide and the columns start at 10, 363 and 716. mRect.left is 0
		// after onLayout, so mRect.right is the width.
		int[] arrItemLeft = new int[3];
		int[] arrItemRight = new int[3];

		//左
		arrItemLeft[0] = mRect.left +  nOffset_X;
		arrItemRight[0] = arrItemLeft[0] + nItemWid;

		//中
		arrItemLeft[1] = arrItemRight[0];
		arrItemRight[1] = arrItemLeft[1] + nItemWid;

		//右
		arrItemLeft[2] = arrItemRight[1];
		arrItemRight[2] = arrItemLeft[2] + nItemWid;




		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(31));
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		//名字
		int nNameWid = (int)(paint.measureText("名") * 4 + 0.5f);
		// Values start four CJK-character widths after the cell's left edge, measured at size 31,
		// so they line up down each column whatever the name.
		for(int i = 0; i < nSize; i++)
		{
			ItemInfo Item = GetItemInfoByPos(i);
			if (Item != null) {
				if (Item.szName == null || Item.szKey == null)
					continue;
				String szName = Item.szName;
				String szValue = "";
				szValue = GetStrValue(Item.szKey);
				if (TextUtils.isEmpty(szValue))
				{
					szValue = "--";
				}
				// The column comes from i % 3 and the row from i / 3. For example, i = 5 (昨收)
				// falls in column 2, row 1.
				int nPos = i % 3;
				int nLeft = arrItemLeft[nPos];
				int nRight = arrItemRight[nPos];

				int nTop = nRowTop + nRowHei * (i / 3);
				Rect r = new Rect(nLeft, nTop, nRight, nTop + nRowHei);
				// This baseline centers the text vertically. Example: a row from 10 to 103 with
				// font top -30 and bottom 8 gives (113 - 8 + 30) / 2 = 67.
				int nTextY = (r.bottom + r.top - fontMetrics.bottom - fontMetrics.top) / 2;
				//名字
				float nTXTSize = 30;
				paint.setColor(mNameColor);
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(nTXTSize));
				canvas.drawText(szName, nLeft, nTextY, paint);

				//价格
				nLeft += nNameWid;
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(nTXTSize));
				// Amount is reformatted by UtilFunc.AnalMoney and drawn in the name color.
				if (UtilFunc.ContentEquals(Item.szKey, "Amount")) {
					paint.setColor(mNameColor);
					szValue = UtilFunc.AnalMoney(szValue, 1);
					canvas.drawText(szValue, nLeft, nTextY, paint);
				} else if (UtilFunc.ContentEquals(Item.szKey, "Open")
						|| UtilFunc.ContentEquals(Item.szKey, "High")
						|| UtilFunc.ContentEquals(Item.szKey, "Low")) {
					// Open, High and Low take their color from GetCompareColor, with Close as the
					// reference value.
					paint.setColor(tdxProcessHq.getInstance().GetCompareColor(GetStrValue("Close"), szValue));
					canvas.drawText(szValue, nLeft, nTextY, paint);
				} else if (UtilFunc.ContentEquals(Item.szKey, "Hsl")) {
					// The percent sign is added only to a real value, never to the -- placeholder.
					if (!UtilFunc.ContentEquals(szValue, "--")) {
						szValue += "%";
					}
					paint.setColor(mNumColor);
					canvas.drawText(szValue, nLeft, nTextY, paint);
				} else if (UtilFunc.ContentEquals(Item.szKey, "earningRate")) {
					// The JSON value is replaced by the training rate and drawn in r2, which spans
					// the first column's top two rows. Its color compares the rate with 0, and
					// ProcessTextSizeByStrLenASCII sets the font size from the length of the
					// string.
					szValue = GetTrainSyl();
					String szValue2 = szValue + "%";
					Rect r2 = new Rect(arrItemLeft[0], nRowTop, arrItemRight[0], nRowTop + nRowHei * 2);
					PackFunc.TextPara textp = new PackFunc.TextPara();

					textp.setPadding(0, 0, 0, 0);
					textp.setTextColor(tdxProcessHq.getInstance().GetCompareColor("0", szValue));
					nTXTSize = UtilFunc.ProcessTextSizeByStrLenASCII(68, szValue2, 6);
					textp.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(nTXTSize));
					//居中对齐
					textp.setTextAlign(4352);
					textp.setRect(r2);
					PackFunc.DrawRectText(canvas, paint, szValue2, textp);
				} else if (UtilFunc.ContentEquals(Item.szKey, "SYL_TXT")) {
					PackFunc.TextPara textp = new PackFunc.TextPara();
					textp.setPadding(0, 0, 0, 0);
					textp.setTextColor(mNameColor);
					textp.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(nTXTSize));
					//居中对齐
					textp.setTextAlign(4352);
					textp.setRect(r);
					// The label is fixed text drawn in its own cell r at size 30.
					PackFunc.DrawRectText(canvas, paint, "收益率", textp);
				}else {
					// Any other key, here Close, is drawn as plain text in mNumColor.
					paint.setColor(mNumColor);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(szValue, nLeft, nTextY, paint);
				}
			}
		}
	}
}
