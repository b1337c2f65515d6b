/*
 * Renders a two-sided order-book panel with sell levels in the left half and buy levels in the
 * right half. Each row shows a level label, a price and a volume, with a volume bar and a red or
 * green flash bitmap when the volume changed. Data is requested through OnCtrlNotify with
 * JAMSG_GETXXPK and arrives in onNotify as JAMSG_SETXXPK, carrying a close price and a JSON array
 * of per-level objects (Sellp, Sellv, Buyp, Buyv). The view keeps both the current and the
 * previous array so drawing can compare them, and a delayed handler message later copies current
 * into previous, which ends the flash. onLayout must run before drawing because it sizes the cells
 * the text objects draw into, and taps are mapped to a row and side and reported with that price.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyDrawText;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买卖盘口
 *
 */
public class UIXxpkViewZszqEx extends baseContrlView {

	/**
	 * Ids 1 to 5 travel between this control and its native counterpart: GETXXPK and REFRESH are
	 * sent through OnCtrlNotify, while SETXXPK and ONTIMER arrive in onNotify.
	 */
	public static final int JAMSG_GETXXPK = 1; // 通知JAVAUI请求点心盘口
	public static final int JAMSG_SETXXPK = 2; // 通知JAVAUI设置点心盘口结果
	public static final int JAMSG_REFRESH = 3; // JAVAUI通知刷新
	public static final int JAMSG_HQGGINFO = 4; // JAVAUI设置行情信息
	public static final int JAMSG_ONTIMER = 5; // 定时器
	// 内部消息,防止网络发一个消息,刷新了一秒N次.
	public static final int MSG_INVALIDATE = (1 << 13); // invalidate

	/**
	 * Upper bound for BSP_NUM, and the size of the fixed per-row arrays in the drawing methods.
	 */
	public static final int MAX_BSP = 10; // 盘口

	/**
	 * COL_NUM and BSP_NUM must be final before InitTextList runs, since each side's list holds
	 * exactly COL_NUM * BSP_NUM text objects and every index into it is computed from these two.
	 */
	public int COL_NUM = 3; // 列个数
	public int BSP_NUM = 5; // 买卖盘口总数
	/**
	 * Set from parameter 0 of the last JAMSG_SETXXPK and used by GetCmpPriceColor; 0.0 after
	 * ClearXxpk or an unparsable value.
	 */
	public double mfClose = 0.0;
	/**
	 * Column bounds as fractions of half the width, e.g. half width 200 gives label 0-48, price
	 * 48-84, volume 84-200, with the buy side shifted right by 200.
	 */
	double[] mDCol = { 0, 0.24, 0.42, 1 }; // 买卖盘界面百分比划分

	/**
	 * Column-0 labels; ProcessRealShowNum replaces both arrays on every data update.
	 */
	public String[] mszBuyArr = { "买1", "买2", "买3", "买4", "买5", "买6", "买7",
			"买8", "买9", "买10" };

	public String[] mszSellArr = { "卖1", "卖2", "卖3", "卖4", "卖5", "卖6", "卖7",
			"卖8", "卖9", "卖10" };

	/**
	 * Column-major storage: the cell for (iCol, iRow) sits at iCol * BSP_NUM + iRow, so with 5
	 * rows the price cell of row 2 is index 7.
	 */
	private ArrayList<tdxZdyDrawText> mSellListZdyDrawText;
	private ArrayList<tdxZdyDrawText> mBuyListZdyDrawText;

	/**
	 * Number of rows whose price and volume are drawn; may be smaller than BSP_NUM, in which case
	 * extra rows show only their label.
	 */
	private int mRealShowBSPnum = 5; // 实际显示档数

	// 点击位置描述器
	public class TapInfo {
		/**
		 * Row counted from the top by CalTouchRow; it is not clamped to the number of rows.
		 */
		public int mRow = -1;
		public boolean mbSell = true; // 卖->TRUE
										// 买->FALSE

		public TapInfo(int iRow, boolean bSell) {
			mRow = iRow;
			mbSell = bSell;
		}
	}

	/**
	 * Non-null only between OnDown and OnTouchUp; DrawXxpk uses it to shade the pressed half-row.
	 */
	private TapInfo mTapInfo; // 点击点描述
	private String mszCode = "";
	private String mszName = "";
	private int mSetcode = 0;

	/**
	 * Current levels; each element is read back with getString and reparsed as a JSONObject.
	 */
	private JSONArray mXxpkJsArray = null;
	/**
	 * Previous levels, compared with mXxpkJsArray by DrawZdAnimation to pick flash colours.
	 */
	private JSONArray mXxpkJsArrayOld = null;

	private Rect mRect;
	/**
	 * Row height from onLayout; zero until the first layout.
	 */
	private int mCellHeight;

	private ITdxHQIn.OnPkClickListener mOnPkClickListener = null;
	private UIXxpkViewZszq.OnXxpkDataChangeListener mOnXxpkDataChangeListener = null;
	private OnTimerListener mOnTimerListener = null;

	/**
	 * Defers the request to onDraw so it runs only once the view is actually being drawn after
	 * activation.
	 */
	private boolean mbNeedReqData = false; // 控件激活后标记此位置,在下次绘制时请求数据
	
	private String mszColorDomain = "GGXXPK_ZSZQ"; //配色域
	
	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * builds the view.
	 */
	private Handler mXxpkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProcessXxpkMsg(msg);
		}
	};

	// 定时接口
	public interface OnTimerListener {
		/**
		 * Invoked from onNotify each time a JAMSG_ONTIMER notification arrives.
		 */
		public void OnTimer();
	}

	// 盘口数据更新接口
	public interface OnXxpkDataChangeListener extends UIXxpkViewZszq.OnXxpkDataChangeListener {
	}

	// 盘口点击接口
	public interface OnPkClickListener extends ITdxHQIn.OnPkClickListener {
	}

	/**
	 * 构造函数
	 * 
	 **/
	public UIXxpkViewZszqEx(Context context, int BSPnum) {
		super(context);
		// Caps the requested row count at MAX_BSP, e.g. 12 becomes 10; this must happen before
		// InitUIXxpk sizes the text lists.
		BSP_NUM = tdxStaticFuns.MIN(BSPnum, MAX_BSP);
		InitUIXxpk(context);
	}

	/**
	 * 构造函数
	 * 
	 **/
	public UIXxpkViewZszqEx(Context context) {
		super(context);
		InitUIXxpk(context);
	}

	/**
	 * @param msg
	 *            说明：消息处理管理
	 */
	private void ProcessXxpkMsg(Message msg) {
		if (msg == null)
			return;
		switch (msg.what) {
		case MSG_INVALIDATE:
			// Making previous equal current clears every flash on the next draw, since
			// DrawZdAnimation marks only rows whose volumes differ.
			mXxpkJsArrayOld = mXxpkJsArray;
			invalidate();
			break;
		default:
			break;
		}
	}

	/**
	 * @param context
	 *            说明：UI初始化
	 */
	private void InitUIXxpk(Context context) {
		mszNativeCtrlClass = "UMobileXxpkV2";
		mXxpkJsArray = new JSONArray();
		mXxpkJsArrayOld = new JSONArray();
		mRect = new Rect();
		InitTextList(context);
	}

	/**
	 * @param iNodeID
	 * @param iLayoutID
	 * @param handler
	 * @param context
	 * @param fatherView
	 *            参数
	 * @return 说明： 控件初始化函数
	 */
	@Override
	public int InitControl(int iNodeID, long iLayoutID, Handler handler,
			Context context, UIViewBase fatherView) {
		int iNum = super.InitControl(iNodeID, iLayoutID, handler, context,
				fatherView);
		return iNum;
	}

	/**
	 * @param iCtrlPara
	 *            说明：控件Activity的主动通知
	 */
	@Override
	protected void onCtrlActivity(int iCtrlPara) {
		super.onCtrlActivity(iCtrlPara);
		// A positive parameter means activation; only the first activation after a deactivation
		// schedules a request.
		if (iCtrlPara > 0) {
			if (mbFirstActivityFlag) {
				mbFirstActivityFlag = false;
				mbNeedReqData = true;
			}
		} else {
			// Deactivation re-arms the flag so the next activation requests fresh data.
			mbFirstActivityFlag = true;
			mbNeedReqData = false;
		}
	}

	/**
	 * @param mSetcode
	 * @param szCode
	 * @param szName
	 *            说明：设置点心盘口的证券代码、名称信息
	 */
	public void SetZqInfo(int mSetcode, String szCode, String szName) {
		this.mSetcode = mSetcode;
		// Null code or name becomes an empty string, so ReqXxpk's null check does not stop
		// requests made through here.
		this.mszCode = (szCode == null) ? "" : szCode;
		this.mszName = (szName == null) ? "" : szName;
		ReqXxpk();
	}

	/**
	 * 
	 * 说明：向C++请求点心盘口
	 */
	public void ReqXxpk() {
		if (mszCode == null) {
			return;
		}
		tdxParam tmpParam = new tdxParam();
		// Parameter slots: 0 holds the market code as text with type 0; slots 1 and 2 hold code
		// and name with type 3.
		tmpParam.setTdxParam(0, 0, mSetcode + "");
		tmpParam.setTdxParam(1, 3, mszCode);
		tmpParam.setTdxParam(2, 3, mszName);
		OnCtrlNotify(JAMSG_GETXXPK, tmpParam);
	}

	/**
	 * 说明：清空处理
	 */
	public void ClearXxpk() {
		mfClose = 0.0;
		mXxpkJsArray = new JSONArray();
		mXxpkJsArrayOld = new JSONArray();
		invalidate();
	}

	/**
	 * 说明：返回值处理
	 */
	@Override
	public int onNotify(int iNotifyID, tdxParam tmpParam, long iLayoutID) {
		switch (iNotifyID) {
		case JAMSG_SETXXPK:
			// Labels and the shown-row count are refreshed first so the data-change listener
			// called in SetXxpkData receives the current count.
			ProcessRealShowNum();
			SetXxpkData(tmpParam);
			invalidate();

			// Debounce: each update cancels any pending MSG_INVALIDATE and schedules a new one 800
			// ms later, so with updates every 300 ms the flash is cleared only 800 ms after the
			// last one.
			if (mXxpkHandler != null) {
				mXxpkHandler.removeMessages(MSG_INVALIDATE);
				mXxpkHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 800);
			}
			break;
		case JAMSG_ONTIMER:
			if (mOnTimerListener != null) {
				mOnTimerListener.OnTimer();
			}
			break;
		default:
			break;
		}
		// The base class still receives every notification, including the ones handled above.
		return super.onNotify(iNotifyID, tmpParam, iLayoutID);
	}

	/**
	 * 说明：实际显示几档；未登录Level2的AB股要显示10档时，限制显示到5档
	 */
	private void ProcessRealShowNum() {
		String[] szBuyArr = { "买1", "买2", "买3", "买4", "买5", "买6", "买7",
				"买8", "买9", "买10" };
		String[] szSellArr = { "卖1", "卖2", "卖3", "卖4", "卖5", "卖6", "卖7",
				"卖8", "卖9", "卖10" };
		String[] szBuyArrAB = { "买1", "买2", "买3", "买4", "买5", "--", "--",
				"--", "--", "--" };
		String[] szSellArrAB = { "卖1", "卖2", "卖3", "卖4", "卖5", "--", "--",
				"--", "--", "--" };
		mszBuyArr = szBuyArr;
		mszSellArr = szSellArr;
		mRealShowBSPnum = BSP_NUM;
		// Only with no Level2 login, a 10-row view and an AB stock is the display cut to 5 rows,
		// with "--" labels on rows 6 to 10.
		if (tdxAppFuncs.getInstance().IsLevel2Login() == 0
				&& BSP_NUM == MAX_BSP && tdxStaticFuns.IsABStock(mSetcode)) {
			mRealShowBSPnum = 5;
			mszBuyArr = szBuyArrAB;
			mszSellArr = szSellArrAB;
		}
	}

	/**
	 * 说明：判断两盘口数据是否相同
	 */
	public boolean IsSameJsData(JSONArray mOldXxpkJsArray,
			JSONArray mXxpkJsArray) {
		// Compares at most BSP_NUM entries and stops at the shorter array; volumes must match
		// exactly and prices within 1.0E-5.
		if (mOldXxpkJsArray == null || mXxpkJsArray == null) {
			return false;
		}
		try {
			for (int i = 0; i < BSP_NUM; i++) {
				if (mOldXxpkJsArray.length() <= i || mXxpkJsArray.length() <= i)
					break;
				JSONObject jsMoney = new JSONObject(mOldXxpkJsArray.getString(i));
				JSONObject jsMoneyOld = new JSONObject(
						mXxpkJsArray.getString(i));
				int Sellv = jsMoney.optInt("Sellv", 0);
				int Buyv = jsMoney.optInt("Buyv", 0);
				int OldSellv = jsMoneyOld.optInt("Sellv", 0);
				int OldBuyv = jsMoneyOld.optInt("Buyv", 0);
				Double Sellp = jsMoney.optDouble("Sellp", 0.0);
				Double Buyp = jsMoney.optDouble("Buyp", 0.0);
				Double OldSellp = jsMoneyOld.optDouble("Sellp", 0.0);
				Double oldBuyp = jsMoneyOld.optDouble("Buyp", 0.0);
				if (Sellv != OldSellv || Buyv != OldBuyv) {
					return false;
				} else if (1.0E-5f < Math.abs(Sellp - OldSellp)
						|| 1.0E-5f < Math.abs(Buyp - oldBuyp)) {
					return false;
				}
			}
		} catch (Exception e) {
		}
		// Reached when no compared entry differs, which includes two empty arrays, arrays that
		// differ only past the shorter length, and a parse error.
		return true;
	}

	/**
	 * @param tmpParam
	 *            说明：设置盘口数据显示
	 */
	public void SetXxpkData(tdxParam tmpParam) {
		String szClose = tmpParam.getParamByNo(0);
		String szXxpk = tmpParam.getParamByNo(1);
		try {
			// The outgoing array becomes the previous one, so the immediate redraw flashes the
			// rows whose volume changed.
			mXxpkJsArrayOld = mXxpkJsArray;
			mXxpkJsArray = new JSONArray(szXxpk);
		} catch (JSONException e) {
			e.printStackTrace();
			// On bad JSON both arrays are reset, leaving an empty book with nothing to flash.
			mXxpkJsArray = new JSONArray();
			mXxpkJsArrayOld = new JSONArray();
		}
		try {
			mfClose = Double.parseDouble(szClose);
		} catch (Exception e) {
			e.printStackTrace();
			mfClose = 0.0;
		}
		// The listener gets the new array, close price, shown-row count, code and market code.
		if (mOnXxpkDataChangeListener != null) {
			mOnXxpkDataChangeListener.OnDataChange(mXxpkJsArray, mfClose,
					mRealShowBSPnum, mszCode, mSetcode);
		}
	}

	/**
	 * @param event
	 *            说明：当手指按下时发送的消息
	 */
	@Override
	public void OnDown(MotionEvent event) {
		super.OnDown(event);
		// Records the pressed cell so the shading appears at once.
		mTapInfo = CalTouchRow(event);
		invalidate();
	}

	@Override
	public void OnTouchUp(MotionEvent event) {
		super.OnTouchUp(event);
		// Clearing here removes the shading when the finger lifts.
		mTapInfo = null;
		invalidate();
	}

	/**
	 * @param event
	 *            说明：当手指单击时发送的消息
	 */
	@Override
	public void OnSingleTap(MotionEvent event) {
		super.OnSingleTap(event);
		TapXxpk(event);
	}

	/**
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 *            方法说明：设置控件的大小，位置;划分单元格 返回值说明：
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// mRect uses local coordinates with its origin at 0,0, so all drawing offsets by
		// mRect.left and mRect.top are zero-based.
		mRect.set(0, 0, right - left, bottom - top);
		// Integer division, e.g. height 503 with 5 rows gives 100 px rows and leaves 3 px unused
		// at the bottom.
		mCellHeight = (bottom - top) / BSP_NUM;
		CalTextListRect(); // 设置点心框区域大小
	}

	/**
	 * @param canvas
	 *            画布 方法说明：绘制显示的内容 返回值说明：
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: background and text first, then volume bars, then flash bitmaps on top.
		super.onDraw(canvas);
		DrawXxpk(canvas);
		DrawZdRect(canvas);
		DrawZdAnimation(canvas);

		// Deferred request set by onCtrlActivity; the flag is cleared first so it is sent once.
		if (mbNeedReqData) {
			mbNeedReqData = false;
			ReqXxpk();
		}
	}

	/**
	 * @param event
	 *            说明：计算点击的坐标变算成盘口的行列,
	 */
	private TapInfo CalTouchRow(MotionEvent event) {
		TapInfo tmpTapInfo;
		if (mRect == null) {
			return null;
		}
		// Row index from y, e.g. y 250 with 100 px rows gives row 2.
		int iRow = (int) ((event.getY() - mRect.top) / mCellHeight);
		// Left half is the sell side, right half the buy side.
		boolean bSell = ((event.getX() - mRect.left) < ((mRect.right - mRect.left) / 2)) ? true
				: false;
		tmpTapInfo = new TapInfo(iRow, bSell);
		return tmpTapInfo;
	}

	/**
	 * @param event
	 *            说明：点击盘口事件处理
	 */
	private void TapXxpk(MotionEvent event) {
		// Taps on an empty book are ignored, so no listener call happens.
		if (mXxpkJsArray == null || mXxpkJsArray.length() == 0) {
			return;
		}
		String szPrice = "";
		String szType = "";
		TapInfo tmpTapInfo = CalTouchRow(event);
		if (mOnPkClickListener != null) {
			try {
				// A row past the array makes getString throw; the catch then reports an empty
				// price with the side type still set.
				if (tmpTapInfo.mbSell) {
					JSONObject bspJson = new JSONObject(
							mXxpkJsArray.getString(tmpTapInfo.mRow));
					szPrice = bspJson.optString("Sellp", "");
					szType = "SELL";
				} else {
					JSONObject bspJson = new JSONObject(
							mXxpkJsArray.getString(tmpTapInfo.mRow));
					szPrice = bspJson.optString("Buyp", "");
					szType = "BUY";
				}
			} catch (Exception e) {
				e.printStackTrace();
				szPrice = "";
			}
			mOnPkClickListener.OnClick(szPrice, szType);
		}
	}

	/**
	 * @param context
	 *            说明：划分单元格，初始化绘图工具ZdyTextView
	 */
	private void InitTextList(Context context) {
		mSellListZdyDrawText = new ArrayList<tdxZdyDrawText>();
		mBuyListZdyDrawText = new ArrayList<tdxZdyDrawText>();
		// Each cell gets its own text object for both sides, all with the same font size.
		for (int iCol = 0; iCol < COL_NUM; iCol++) {
			for (int iRow = 0; iRow < BSP_NUM; iRow++) {
				tdxZdyDrawText tmpZdyDrawTextSell = new tdxZdyDrawText(context);
				tmpZdyDrawTextSell.setTextSize(tdxAppFuncs.getInstance()
						.GetFontSize1080_ASCII(27.0f));

				tdxZdyDrawText tmpZdyDrawTextBuy = new tdxZdyDrawText(context);
				tmpZdyDrawTextBuy.setTextSize(tdxAppFuncs.getInstance()
						.GetFontSize1080_ASCII(27.0f));
				// The label column uses one alignment code and the price and volume columns
				// another.
				if (iCol == 0) {
					tmpZdyDrawTextSell.setTextAlign(257);
					tmpZdyDrawTextBuy.setTextAlign(257);
				} else {
					tmpZdyDrawTextSell.setTextAlign(272);
					tmpZdyDrawTextBuy.setTextAlign(272);
				}
				mSellListZdyDrawText.add(tmpZdyDrawTextSell);
				mBuyListZdyDrawText.add(tmpZdyDrawTextBuy);
			}
		}
	}

	/**
	 * @param canvas
	 *            画布 说明：画盘口框大小，
	 */
	private void DrawZdRect(Canvas canvas) {
		if (mRect == null) {
			return;
		}
		int iMaxSelf = 0;
		// Sized MAX_BSP so any shown-row count fits without resizing.
		int iSelfInt[] = new int[MAX_BSP];
		int iBuyInt[] = new int[MAX_BSP];
		double dSellDouble[] = new double[MAX_BSP];
		double dBuyDouble[] = new double[MAX_BSP];
		for (int i = 0; i < mRealShowBSPnum; i++) {
			if (mXxpkJsArray == null || i >= mXxpkJsArray.length()) {
				continue;
			}
			try {
				JSONObject jsMoney = new JSONObject(mXxpkJsArray.getString(i));
				int Sellv = jsMoney.optInt("Sellv", 0);
				int Buyv = jsMoney.optInt("Buyv", 0);
				// The largest buy or sell volume across shown rows scales every bar.
				iMaxSelf = tdxStaticFuns.MAX(iMaxSelf,
						tdxStaticFuns.MAX(Sellv, Buyv));
				iSelfInt[i] = Sellv;
				iBuyInt[i] = Buyv;

				double Sellp = jsMoney.optDouble("Sellp", 0.0);
				double Buyp = jsMoney.optDouble("Buyp", 0.0);
				dSellDouble[i] = Sellp;
				dBuyDouble[i] = Buyp;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 计算划分比例
		double fLeftPer; // 左边划分位置百分比;
		double fMaxPer; // 矩形区域最大长度百分比

		// With half width 200: fLeftPer 0.455, fMaxPer 0.325, so the longest bar is 65 px, ending
		// at x 156 and growing leftward.
		fLeftPer = mDCol[2] + 0.035;
		Rect tmpRect = new Rect();
		int iCenterX = (mRect.right - mRect.left) / 2;
		int iRectHeight = mRect.bottom - mRect.top;
		fMaxPer = (0.78 - fLeftPer);
		// 卖盘盘口区域宽度
		int iMaxDrawWidth = (int) ((iCenterX) * fMaxPer);

		// 点心框高度
		int iZdRectHeight = iRectHeight
				/ tdxStaticFuns.MAX(BSP_NUM, 1);
		int iDToTop = mRect.top;
		// 盘口上下边距，留出来更好看
		int iTopGap = (int) (0.435 * iZdRectHeight);

		Paint tmpPaint = new Paint();
		tmpPaint.setAntiAlias(true);
		tmpPaint.setAlpha(255);
		tmpPaint.setStyle(Paint.Style.FILL);
		tmpPaint.setStrokeWidth(1);

		// Nothing is drawn when all volumes are zero or the view is too narrow, which also avoids
		// dividing by zero below.
		if (iMaxSelf <= 0 || iMaxDrawWidth <= 0) {
			return;
		}
		int ZdColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,
				"VolumeRc");
		for (int i = 0; i < mRealShowBSPnum && MAX_BSP > i; i++) {
			// Length is proportional to the row volume, e.g. 50 of max 200 over 65 px gives 16 px.
			int idValue = (int) ((iSelfInt[i] * 1.0f) / iMaxSelf * iMaxDrawWidth);
			// A non-zero volume always shows at least 1 px.
			if (iSelfInt[i] > 0 && idValue <= 0) { // 消除矩形无法显示问题
				idValue = 1;
			}
			idValue = tdxStaticFuns.MAX(0, idValue); // 初步错误处理;如果计算错出负值,强制为0
			tmpRect.top = iDToTop + i * iZdRectHeight + iTopGap;
			tmpRect.bottom = iDToTop + (i + 1) * iZdRectHeight - iTopGap;
			// Sell bars end at 78% of the left half.
			tmpRect.right = mRect.left + (int) (iCenterX * 0.78);
			tmpRect.left = tmpRect.right - idValue;
			tmpPaint.setColor(ZdColor);
			canvas.drawRect(tmpRect, tmpPaint);

			idValue = (int) ((iBuyInt[i] * 1.0f) / iMaxSelf * iMaxDrawWidth);
			if (iBuyInt[i] > 0 && idValue <= 0) {
				idValue = 1;
			}
			idValue = tdxStaticFuns.MAX(0, idValue);
			// Buy bars end at the same relative point of the right half.
			tmpRect.right = mRect.left + iCenterX + (int) (iCenterX * 0.78);
			tmpRect.left = tmpRect.right - idValue;
			tmpPaint.setColor(ZdColor);
			canvas.drawRect(tmpRect, tmpPaint);

		}
	}

	/**
	 * @param canvas
	 *            画布 说明：确定盘口框位置大小，画图工具
	 */
	private void DrawZdAnimation(Canvas canvas) {
		if (canvas == null)
			return;
		// Codes per row: 0 none, 1 volume rose (red), 2 volume fell (green); rows missing from
		// either array stay 0.
		int iSelfInshape[] = new int[MAX_BSP];
		int iBuyInshape[] = new int[MAX_BSP];
		for (int i = 0; i < mRealShowBSPnum; i++) {
			if (mXxpkJsArray == null || i >= mXxpkJsArray.length()
					|| mXxpkJsArrayOld == null || i >= mXxpkJsArrayOld.length()) {
				continue;
			}
			try {
				JSONObject jsMoneyNew = new JSONObject(
						mXxpkJsArray.getString(i));
				JSONObject jsMoneyOld = new JSONObject(
						mXxpkJsArrayOld.getString(i));

				int Sellv = jsMoneyNew.optInt("Sellv", 0);
				int Buyv = jsMoneyNew.optInt("Buyv", 0);
				int OldSellv = jsMoneyOld.optInt("Sellv", 0);
				int OldBuyv = jsMoneyOld.optInt("Buyv", 0);
				if (Math.abs(Sellv - OldSellv) > 0) {
					if (OldSellv < Sellv) {
						// red
						iSelfInshape[i] = 1;
					} else if (Sellv < OldSellv) {
						// green
						iSelfInshape[i] = 2;
					} else {
						iSelfInshape[i] = 0;
					}
				}
				if (Math.abs(Buyv - OldBuyv) > 0) {
					if (OldBuyv < Buyv) {
						// red
						iBuyInshape[i] = 1;
					} else if (Buyv < OldBuyv) {
						// green
						iBuyInshape[i] = 2;
					} else {
						iBuyInshape[i] = 0;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Bitmaps come from the app cache; a null bitmap just skips that flash.
		Bitmap redBitmap = tdxAppFuncs.getInstance().GetCachePic(
				"gg_xxpk_red");
		Bitmap greenBitmap = tdxAppFuncs.getInstance().GetCachePic(
				"gg_xxpk_green");

		int iDToTop = mRect.top;
		Rect tmpRect = new Rect();
		int icenterx = (mRect.right - mRect.left) / 2;
		int iCellHeight = (mRect.bottom - mRect.top)
				/ tdxStaticFuns.MAX(BSP_NUM, 1);
		// Flash bitmaps are stretched over the whole half-row, inset 7.5% of the row height top
		// and bottom.
		int topanigap = ((int) (0.075 * iCellHeight));
		Paint tmpPaint = new Paint();
		tmpPaint.setAntiAlias(true);
		tmpPaint.setAlpha(255);
		tmpPaint.setStyle(Paint.Style.FILL);
		tmpPaint.setStrokeWidth(1);

		for (int i = 0; i < mRealShowBSPnum && MAX_BSP > i; i++) {

			tmpRect.top = iDToTop + i * iCellHeight + topanigap;
			tmpRect.bottom = iDToTop + (i + 1) * iCellHeight - topanigap;
			tmpRect.left = mRect.left;
			tmpRect.right = mRect.left + icenterx;
			if (iSelfInshape[i] == 1 && redBitmap != null) {
				canvas.drawBitmap(redBitmap, null, tmpRect, tmpPaint);
			} else if (iSelfInshape[i] == 2 && greenBitmap != null) {
				canvas.drawBitmap(greenBitmap, null, tmpRect, tmpPaint);
			}
			tmpRect.left = mRect.left + icenterx;
			tmpRect.right = mRect.right;
			if (iBuyInshape[i] == 1 && redBitmap != null) {
				canvas.drawBitmap(redBitmap, null, tmpRect, tmpPaint);
			} else if (iBuyInshape[i] == 2 && greenBitmap != null) {
				canvas.drawBitmap(greenBitmap, null, tmpRect, tmpPaint);
			}
		}
	}

	/**
	 * 方法说明：计算组合盘口每个字符串框的大小
	 */
	private void CalTextListRect() {
		if (mRect == null || mSellListZdyDrawText == null
				|| mBuyListZdyDrawText == null) {
			return;
		}
		int iCenterX = (mRect.right - mRect.left) / 2;
		for (int iCol = 0; iCol < COL_NUM; iCol++) {
			for (int iRow = 0; iRow < BSP_NUM; iRow++) {
				// Cell for column 1 row 2 with half width 200 and 100 px rows spans x 48-84, y
				// 200-300 on the sell side and x 248-284 on the buy side.
				Rect tmpSellRect = new Rect(
						(int) (iCenterX * mDCol[iCol]),
						iRow * mCellHeight,
						(int) (iCenterX * mDCol[iCol + 1]),
						(iRow + 1) * mCellHeight);
				mSellListZdyDrawText.get(iCol * BSP_NUM + iRow).setRect(
						tmpSellRect);
				Rect tmpBuyRect = new Rect((int) (iCenterX + iCenterX
						* mDCol[iCol]), iRow * mCellHeight,
						(int) (iCenterX + iCenterX * mDCol[iCol + 1]),
						(iRow + 1) * mCellHeight);
				mBuyListZdyDrawText.get(iCol * BSP_NUM + iRow).setRect(
						tmpBuyRect);
			}
		}
	}

	/**
	 * @param canvas
	 *            画布 说明：画界面，画盘口信息矩形框，调用前，需先确定PAINT区域
	 */
	private void DrawXxpk(Canvas canvas) {
		if (mRect == null || mSellListZdyDrawText == null
				|| mBuyListZdyDrawText == null || canvas == null) {
			return;
		}

		// 设置背景色
		Paint tmpPaint = new Paint(); // 配置画
		tmpPaint.setAntiAlias(true); // 消除锯齿
		tmpPaint.setAlpha(255);
		tmpPaint.setStyle(Paint.Style.FILL); // 设置图形的填充方式：
		tmpPaint.setStrokeWidth(1);
		// 设置信息栏的背景色
		tmpPaint.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,
				"BackColor"));
		// The whole view is filled first so earlier frames never show through.
		canvas.drawRect(mRect, tmpPaint);

		// 目标线纵坐标
		int iDToTop = mRect.top;
		int iHeight = (mRect.bottom - mRect.top) / 2;
		int iCenterX = (mRect.right - mRect.left) / 2;

		Paint tmpPaint1 = new Paint();
		tmpPaint1.setAntiAlias(true);
		tmpPaint1.setAlpha(255);
		tmpPaint1.setStyle(Paint.Style.FILL);
		tmpPaint1.setStrokeWidth(1);
		tmpPaint1.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,
				"DivideColor"));
		// Vertical divider between the sell half and the buy half.
		canvas.drawLine(mRect.left + iCenterX, mRect.top, mRect.left
				+ iCenterX, mRect.bottom, tmpPaint1);

		// 画盘口背景
		if (mTapInfo != null) {
			Paint tmpPaint2 = new Paint();
			tmpPaint2.setAntiAlias(true);
			tmpPaint2.setAlpha(255);
			tmpPaint2.setStyle(Paint.Style.FILL);
			tmpPaint2.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,
					"DivideColor"));
			int icol = (mRect.right - mRect.left) / 2;
			Rect tmpRect = new Rect();
			tmpRect.left = mRect.left;
			if (!mTapInfo.mbSell) {
				tmpRect.left = mRect.left + icol;
			}
			tmpRect.right = tmpRect.left + icol;
			tmpRect.top = mRect.top + mTapInfo.mRow
					* mCellHeight;
			tmpRect.bottom = mRect.top + (mTapInfo.mRow + 1)
					* mCellHeight;
			canvas.drawRect(tmpRect, tmpPaint2);
		}

		// 创建盘口字符串实例
		for (int i = 0; i < BSP_NUM; i++) {
			JSONObject tmpBSP = null;
			if (mXxpkJsArray != null && i < mXxpkJsArray.length()) {
				try {
					tmpBSP = new JSONObject(mXxpkJsArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 画卖的单元格
			for (int iCol = 0; iCol < COL_NUM; iCol++) {
				tdxZdyDrawText tmpText = mSellListZdyDrawText.get(iCol * BSP_NUM
						+ i); // 二维索引
				// Clearing first keeps a reused text object from showing the value of an earlier
				// draw.
				tmpText.setText(""); // 修改显示为空
				if (iCol == 0) {
					tmpText.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(
							mszColorDomain, "Level"));
					tmpText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(
							mszSellArr[i]));
				} else if (iCol == 1 && tmpBSP != null && i < mRealShowBSPnum) {
					tmpText.setTextColor(GetCmpPriceColor(tmpBSP.optString(
							"Sellp", "")));
					tmpText.setText(ZeroToSpecialFlag(tmpBSP.optString("Sellp",
							"")));
				} else if (iCol == 2 && tmpBSP != null && i < mRealShowBSPnum) {
					tmpText.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(
							mszColorDomain, "Level"));
					// Volume text goes through ZeroToSpace and then MakeVol before display.
					tmpText.setText(MakeVol(ZeroToSpace(tmpBSP.optString("Sellv",
							""))));
				}
				tmpText.onDraw(canvas);
			}
			// 画买的单元格
			for (int iCol = 0; iCol < COL_NUM; iCol++) {
				tdxZdyDrawText tmpText = mBuyListZdyDrawText.get(iCol * BSP_NUM
						+ i); // 二维索引
				tmpText.setText(""); // 修改显示为空
				if (iCol == 0) {
					tmpText.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(
							mszColorDomain, "Level"));
					tmpText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(
							mszBuyArr[i]));
				} else if (iCol == 1 && tmpBSP != null && i < mRealShowBSPnum) {
					tmpText.setTextColor(GetCmpPriceColor(tmpBSP.optString("Buyp", "")));
					tmpText.setText(ZeroToSpecialFlag(tmpBSP.optString("Buyp", "")));
				} else if (iCol == 2 && tmpBSP != null && i < mRealShowBSPnum) {
					tmpText.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(
							mszColorDomain, "Level"));
					tmpText.setText(MakeVol(ZeroToSpace(tmpBSP.optString("Buyv", ""))));
				}
				tmpText.onDraw(canvas);
			}
		}
	}

	/**
	 * @param szValue
	 *            说明：加入零转“-”方法
	 */
	protected String ZeroToSpace(String szValue) {
		// These helpers delegate to the same-named static methods of UIXxpkViewZszq, so both views
		// format values identically.
		return UIXxpkViewZszq.ZeroToSpace(szValue);
	}

	/**
	 * *
	 * 
	 * @param szValue
	 *            说明：加入零转“-”“*”通用方法
	 */
	public static String ZeroToSpecialFlag(String szValue) {
		return UIXxpkViewZszq.ZeroToSpecialFlag(szValue);
	}

	/**
	 * @param szValue
	 *            说明：使盘口的手字转化在零以上
	 */
	public String MakeVol(String szValue) {
		return UIXxpkViewZszq.MakeVol(szValue);
	}

	/**
	 * @param szPrice
	 *            说明：获得价格颜色
	 */
	public int GetCmpPriceColor(String szPrice) {
		// Uses this view's colour domain and the stored close price.
		return tdxStaticHqFuns.GetCmpPriceColor(mszColorDomain, mfClose, szPrice);
	}

	/**
	 * @param mOnPkClickListener
	 *            说明：盘口
	 */
	public void SetOnPkClickListener(ITdxHQIn.OnPkClickListener mOnPkClickListener) {
		this.mOnPkClickListener = mOnPkClickListener;
	}

	/**
	 * @param mOnXxpkDataChangeListener
	 *            说明：JSONArray数据
	 */
	public void SetOnXxpkDataChangeListener(
			UIXxpkViewZszq.OnXxpkDataChangeListener mOnXxpkDataChangeListener) {
		this.mOnXxpkDataChangeListener = mOnXxpkDataChangeListener;
	}

	public void ForceRefresh() {
		// Asks the native side to refresh; no parameters are sent.
		OnCtrlNotify(JAMSG_REFRESH, null);
	}

	/**
	 * @param mOnTimerListener
	 *            说明：设置定时器
	 */
	public void SetOnTimerListener(OnTimerListener mOnTimerListener) {
		this.mOnTimerListener = mOnTimerListener;
	}
}
