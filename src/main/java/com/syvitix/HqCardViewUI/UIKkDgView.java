/*
 * Shows a stock list with a fixed first column of names and codes and five value columns that
 * scroll sideways, filled from a server reply and sorted by tapping a header. initData builds a
 * request from the bundle's coltype and sendRequest sends it over the HQ session. The reply
 * callback passes the Content text to getDisplayData, which rebuilds beanList and notifies the
 * adapter. The adapter builds each row through the scroll control and binds it in
 * SetViewHolderInfo, while tdxZxgV2ScrollContent builds both the sortable header (position -1) and
 * each row's value cells. Header taps set the comparator's column and post a delayed
 * MSG_STARTSORT, which mLocalHandler answers by sorting beanList in place.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.javaControlV3.tdxZdyHVScrollView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIKkDgView extends UIViewBase {

	private tdxZdyHVScrollView mHvScrollView;
	private tdxZxgV2Adapter mtheV2Adpter;
	private com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView mListView;
	private LinearLayout mLayout;
	/**
	 * Index of the first visible row and its top offset, saved when scrolling stops and restored
	 * by ScrollToItem when the page is shown again.
	 */
	private int mPosition = 0;
	private int mScrollTop = 0;
	/**
	 * Index of the value column tapped last, or -1 before any tap; each tap compares it with the
	 * tapped index to tell a new column from a repeat tap.
	 */
	private int mLastTag;

	/**
	 * Header taps remove any pending copy of this message before posting a new one, so several
	 * taps within mDelayTime ms lead to a single sort.
	 */
	private static final int MSG_STARTSORT = 1;
	private tdxTextView mTxtZqmc;
	/**
	 * One header content instance is kept for the page, so each rebuild of the header clears and
	 * refills the same layout.
	 */
	private tdxZxgV2ScrollContent mHeadScrollContent;
	private CustomData customData = new CustomData();

	private String mStrName = "";
	private int columnWidth;

	/**
	 * Holds the bundle's coltype, which initData reads to choose the request.
	 */
	private String type;

	/**
	 * Header arrow and title views keyed by column index 0..columnNum-1. A rebuilt header
	 * overwrites the same keys, so once built each map keeps columnNum entries.
	 */
	private HashMap<Integer, ImageView> mImageMap = new HashMap<Integer, ImageView>();
	private HashMap<Integer, tdxTextView> mConTVMap = new HashMap<Integer, tdxTextView>();
	/**
	 * Tap count on the current sort column: 1 shows the down arrow, 2 the up arrow, and a third
	 * tap restores the neutral arrow and resets the count to 0.
	 */
	private int mConTVFlag = 0;

	private KkComparator mKkComp = new KkComparator();
	/**
	 * Index i here is column id i+1 in the beans and in the comparator, because the name header
	 * passes id 0.
	 */
	private String[] colTitle = { "涨跌幅", "开盘涨幅", "换手率", "成交额", "流通市值" };
	private int columnNum;

	private View mfirstRowView;
	private View mfirstRowViewWrapper;
	private int mArrowImageWidth;

	/*************************************************
	 * 函数功能： 初始化coldomain
	 **************************************************/
	private String colorDomain = "HQ_HS_KKLIST";
	/**
	 * Key under which sizes, fonts and colors are looked up in the size and color sets.
	 */
	private String sizeDomain = "HQ_HS_KKLIST";
	/**
	 * Left inset of the name texts, and width of the blank strip that ends both the header and
	 * every row.
	 */
	private int mListHPadding;

	/**
	 * Reads row height and first column width from sizeDomain, scales both by the vertical rate,
	 * and loads the four fonts. It then derives the arrow width, side padding and value column
	 * width that the layout code reads later, so it must run before CreateZxgView.
	 */
	protected void LoadKkFontAndEdgeSet() {

		customData.setRowHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "RowHeight")
				* tdxAppFuncs.getInstance().GetVRate()));
		customData.setFirstColWidth((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "FirstColWidth")
				* tdxAppFuncs.getInstance().GetVRate()));
		customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));
		customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TitleFont"));
		customData.setValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ValueFont"));
		customData.setCodeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "CodeFont"));
		// 计算箭头图片宽度
		mArrowImageWidth = (int) (tdxAppFuncs.getInstance().GetHRate() * 8.9);
		// 计算listView水平Padding
		mListHPadding = tdxAppFuncs.getInstance().GetValueByVRate(17.78f);

		columnNum = colTitle.length;
		// Three value columns share what the first column and 40 px leave, so the other two are
		// reached by scrolling. For a 1080 px width and a 300 px first column this is (1080 - 300
		// - 40) / 3 = 246, rounded down by integer division.
		columnWidth = (tdxAppFuncs.getInstance().GetWidth() - customData.getFirstColWidth() - 40) / 3;
	}

	/*************************************************
	 * 函数功能： 初始化颜色属性
	 **************************************************/
	protected void LoadKkColorSet() {
		customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
		customData.setBackColorSel(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor_Sel"));

		customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor"));
		// Up, Down and Level are read through GetTdxColorSetV2, unlike the other colors.
		// SetScrollContentInfo picks one of these three for each cell from the bean's color code.
		customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
		customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
		customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Level"));
		customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NameColor"));
		customData.setCodeColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "CodeColor"));
	}

	/**
	 * Sets the frame's native class and top bar settings and loads sizes and colors before any
	 * view exists. It also creates beanList as a synchronized list, which the reply parser, the
	 * sorter and the adapter all share.
	 */
	public UIKkDgView(Context context) {
		super(context);
		mNativeClass = "UMobileViewBaseV3";
		mPhoneTobBarTxt = "";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 42;
		mbUseZdyTitle = true;
		mLastTag = -1;

		/*************************************************
		 * 函数功能：初始化图形属性
		 **************************************************/
		LoadKkFontAndEdgeSet();
		LoadKkColorSet();
		beanList = Collections.synchronizedList(new ArrayList<>());
	}

	@Override
	public View InitView(Handler handler, Context context) {

		tdxLogOut.i("tdx", "kkdev UIKkDgView InitView");
		// The first request goes out before the views exist. getDisplayData checks mtheV2Adpter
		// for null, so a reply can arrive before or after CreateZxgView.
		super.InitView(handler, context);
		initData();
		CreateZxgView();

		SetShowView(mLayout);

		return mLayout;

	}

	/**
	 * Builds the page: a vertical layout holding the scroll control, whose fixed first column is
	 * the name header and whose scrolling part is mHeadScrollContent. It then looks up the first
	 * row and list views the control created, wires scroll tracking and pull-to-refresh, and
	 * attaches the adapter.
	 */
	protected void CreateZxgView() {

		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		mLayout.setBackgroundColor(customData.getBackColor());

		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mHvScrollView = new tdxZdyHVScrollView(mContext);
		mHvScrollView.SetShowZstFlag(false);
		mHvScrollView.SetSupportScrollShade();
		mHvScrollView.SetHPadding(0);
		mHvScrollView.SetUseImgScroll();
		mHvScrollView.SetUsePullRefresh();

		mHvScrollView.SetCurColorSkin(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
		mHvScrollView.setClickColor(Color.TRANSPARENT, customData.getBackColorSel());

		LinearLayout.LayoutParams lpsFirstCol = new LinearLayout.LayoutParams(customData.getFirstColWidth(),
				LinearLayout.LayoutParams.MATCH_PARENT);

		mHvScrollView.setFirstColumLayoutParams(lpsFirstCol);

		// 设置list item高度
		mHvScrollView.setLisItemHeight(customData.getRowHeight());

		// Changes in the visible range are ignored here; data is reloaded only through initData.
		mHvScrollView.setInvalidateData(new tdxZdyHVScrollView.InvalidateData() {

			@Override
			public void invalidateData(int first, int last, int total) {
			}
		});

		// Title of the name column, padded on the left like the names below it.
		mTxtZqmc = new tdxTextView(mContext, 1);
		mTxtZqmc.setBackgroundColor(customData.getBackColor());
		mTxtZqmc.setTextColor(customData.getTitleColor());
		mTxtZqmc.SetCommboxFlag(true);
		mTxtZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
		mTxtZqmc.setPadding(mListHPadding, 0, 0, 0);
		mTxtZqmc.setText(tdxAppFuncs.getInstance().ConvertJT2FT("股票名称"));
		mHeadScrollContent = new tdxZxgV2ScrollContent();

		LinearLayout lt = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lt.addView(mTxtZqmc, lp);
		lt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Tapping the name header sorts by column id 0 and resets every value header to the
		// neutral arrow and title color. mLastTag is kept, so a later tap on that same column
		// takes the repeat branch, with its count restarted from 0.
		lt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mKkComp.SetCurColNo(0);
				mLocalHandler.removeMessages(MSG_STARTSORT);
				mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);

				// The loop runs over the map's current size, so it does nothing before the header
				// has been built.
				for (int i = 0; i < mImageMap.size(); i++) {
					mImageMap.get(i).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
					mConTVMap.get(i).setTextColor(customData.getTitleColor());
					mConTVFlag = 0;
				}
			}
		});

		mHvScrollView.setOtherColumnWidth(columnWidth);
		mHvScrollView.setFsjtColumnWidth(10);
		View view = mHvScrollView.initView(lt, mHeadScrollContent);

		// Pull-to-refresh resends the same request, and the reply replaces beanList.
		mHvScrollView.SetPullDownListener(new tdxZdyHVScrollView.tdxPullDownListener() {

			@Override
			public void onRefresh() {
				tdxLogOut.i("tdx", "kkdev UIKkDgView mHvScrollView onRefresh");
				initData();
			}
		});
		// The first-row view and its wrapper are found by the ids the scroll control gives them.
		mfirstRowView = view.findViewById(4114);
		mfirstRowView.setBackgroundColor(customData.getBackColor());
		mfirstRowViewWrapper = view.findViewById(4117);
		mfirstRowViewWrapper.setBackgroundColor(customData.getBackColorSel());

		mListView = (com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView) view.findViewById(4115);

		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDivider(null);
		mListView.setSelector(android.R.color.transparent);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setFadingEdgeLength(0);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollstate) {
				tdxLogOut.i("tdx", "kkdev UIKkDgView onScrollStateChanged scrollstate: " + scrollstate);
				// Only the idle state is recorded, so the saved position is where the user
				// stopped. getChildAt(0) is the first visible row, and its top is negative when
				// that row is partly scrolled off.
				if (scrollstate == SCROLL_STATE_IDLE) {
					mPosition = mListView.getFirstVisiblePosition();
					if (beanList != null) {
						View v = mListView.getChildAt(0);
						mScrollTop = (v == null) ? 0 : v.getTop();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				customData.getRowHeight());
		firstParams.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(0.7f);
		mfirstRowView.setLayoutParams(firstParams);

		// The adapter is attached last, after the list view has been configured.
		mtheV2Adpter = new tdxZxgV2Adapter();
		mHvScrollView.setAdapter(mtheV2Adpter);
		mLayout.addView(view, lps);
	}

	/**
	 * Restores the position saved in onScrollStateChanged. Before CreateZxgView has run, mListView
	 * is null and the call does nothing.
	 */
	public void ScrollToItem() {
		if (null != mListView) {
			mListView.setSelectionFromTop(mPosition, mScrollTop);
		}
	}

	/**
	 * Binds one row: it attaches a click handler for this position, then fills the name, the code
	 * and the scrolling cells from beanList.get(position).
	 */
	private void SetViewHolderInfo(View baseView, final int position) {
		tdxLogOut.i("tdx", "kkdev UIKkDgView SetViewHolderInfo");
		baseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tdxLogOut.i("tdx", "kkdev UIKkDgView onClick");
				try {
					// Each click rebuilds the whole current list, every stock as zqdm, ZQNAME and
					// setcode, and appends the tapped index. The index therefore refers to the
					// order the list has at click time.
					if (beanList.size() == 0)
						return;
					tdxCallBackMsg msgBack = new tdxCallBackMsg("GGVIEW");
					JSONArray listObj = new JSONArray();

					for (int i = 0; i < beanList.size(); i++) {
						KKAllListViewBean bean = beanList.get(i);
						JSONObject obj = new JSONObject();
						obj.put("zqdm", bean.getCode());
						obj.put("ZQNAME", bean.getName());
						obj.put("setcode", bean.getMarket());
						listObj.put(obj);
					}
					msgBack.SetParam(listObj);
					msgBack.SetParam(position);
					tdxAppFuncs.getInstance().GetRootView().SendNotify(0x1000F003, 0, msgBack.GetMsgString(), 0);
				} catch (JSONException e) {
					tdxLogOut.i("tdx", "kkdev UIKkDgView SetViewHolderInfo JSONException");
					e.printStackTrace();
				}
			}
		});

		// The listener is attached before this check, so a view without a holder still reacts to
		// taps but gets no content.
		ViewHolder holder = (ViewHolder) baseView.getTag();
		if (holder == null) {
			return;
		}

		holder.mZqmcTv.setTextColor(customData.getNameColor());
		holder.mZqdmTV.setTextColor(customData.getCodeColor());

		tdxZdyHVScrollView.ScrollContent contentInterface = holder.mScrollContent;
		// The row's content view is laid out again before getScrollContent(position) writes this
		// row's values into its cells.
		if (contentInterface instanceof tdxZxgV2ScrollContent) {
			((tdxZxgV2ScrollContent) contentInterface).GetShowView().requestLayout();
		}
		contentInterface.getScrollContent(position);

		// Hands this row's horizontal scroller, found by a fixed id, to the scroll control.
		mHvScrollView.setScroll((tdxHorizontalScrollView) baseView.findViewById(0x1001));
		holder.mZqmcTv.setText(beanList.get(position).getName());
		// The name's text size comes from the name font, adjusted for this name's text by a
		// helper, so it is worked out again on every bind.
		float fFontSize = tdxAppFuncs.getInstance()
				.GetFontSize1080_JZ(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(customData.getNameFont().m_fSize,
						beanList.get(position).getName(), 8));
		holder.mZqmcTv.setTextSize(fFontSize);

		holder.mZqdmTV.setText(beanList.get(position).getCode());
		holder.mZqdmTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));

	}

	/**
	 * Supplies the scrolling content for one owner. Position -1 builds the header of sortable
	 * titles with arrows, and any other position fills this instance's single row of value cells.
	 * The adapter makes one instance per row view; the page keeps one for the header.
	 */
	private class tdxZxgV2ScrollContent implements tdxZdyHVScrollView.ScrollContent {

		private LinearLayout hvlayotu;
		private View mScrollContentView;
		private View mShadowView;

		@Override
		public View getScrollContent(int position) {

			int columnNumCopy = columnNum;

			// 表头：初始化或重建表头
			if (position == -1) {
				// A second header build reuses the layout and overwrites the maps by index. Arrows
				// start neutral again, while the click state in mLastTag and mConTVFlag carries
				// over.
				if (hvlayotu != null) {
					hvlayotu.removeAllViews();
				} else {
					hvlayotu = new LinearLayout(mContext);
					hvlayotu.setOrientation(LinearLayout.HORIZONTAL);
					hvlayotu.setGravity(Gravity.CENTER);
				}

				for (int i = 0; i < columnNumCopy; i++) {

					final ImageView mImage = new ImageView(mContext);
					mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
					LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(mArrowImageWidth,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// The image and the title get the same tag i from the same loop pass, so in
					// the click handler the tag comparison always holds for this title's own
					// arrow.
					mImage.setTag(Integer.valueOf(i));
					mImageMap.put(i, mImage);

					imgParam.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;

					tdxTextView conTV = new tdxTextView(mContext, 1);
					conTV.setBackgroundColor(customData.getBackColor());
					conTV.setTextSize(
							tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
					conTV.setText(colTitle[i]);
					conTV.setTextColor(customData.getTitleColor());
					conTV.SetCommboxFlag(true);
					conTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					conTV.setPadding(
							0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
					conTV.setTag(Integer.valueOf(i));
					mConTVMap.put(i, conTV);

					conTV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Worked example: a first tap on index 2 (mLastTag -1) takes the else
							// branch, sets column id 3, raises the count to 1, shows the down
							// arrow in the selected color, and stores 2. A second tap raises the
							// count to 2 and shows the up arrow; a third gives 3, which restores
							// the neutral arrow and resets the count to 0.
							int j = (int) v.getTag();

							int selColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor_Sel");
							/**
							 * 先把mLastTag相关颜色，编码，状态置为初始状态 再重新填入
							 */
							if (mLastTag != j && mLastTag != -1) {
								// Tapping a column other than the last one resets every other
								// header to neutral and restarts the count at 1, so the new column
								// always starts with the down arrow.
								mLastTag = j;
								mKkComp.SetCurColNo(j + 1);
								mLocalHandler.removeMessages(MSG_STARTSORT);
								mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);

								for (int i = 0; i < mImageMap.size(); i++) {
									if (i != mLastTag) {
										mImageMap.get(i).setImageDrawable(
												tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
										mConTVMap.get(i).setTextColor(customData.getTitleColor());
									}
								}
								mConTVFlag = 0;
								mConTVFlag++;

								if ((int) mImage.getTag() == (int) v.getTag()) {
									if (mConTVFlag == 1) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance()
												.GetResDrawable("img_zxgChange_down"));
										conTV.setTextColor(selColor);
									} else if (mConTVFlag == 2) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance()
												.GetResDrawable("img_zxgChange_up"));
										conTV.setTextColor(selColor);
									} else {
										mImage.setImageDrawable(
												tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
										conTV.setTextColor(customData.getTitleColor());
										mConTVFlag = 0;
									}
								}

							} else {
								mKkComp.SetCurColNo(j + 1);
								mLocalHandler.removeMessages(MSG_STARTSORT);
								mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
								mConTVFlag++;
								if ((int) mImage.getTag() == (int) v.getTag()) {
									if (mConTVFlag == 1) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance()
												.GetResDrawable("img_zxgChange_down"));
										conTV.setTextColor(selColor);
									} else if (mConTVFlag == 2) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance()
												.GetResDrawable("img_zxgChange_up"));
										conTV.setTextColor(selColor);
									} else {
										mImage.setImageDrawable(
												tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
										conTV.setTextColor(customData.getTitleColor());
										mConTVFlag = 0;
									}
								}
								mLastTag = (int) v.getTag();

							}
						}
					});

					// Title and arrow together take columnWidth, the same width as each data cell,
					// so header and values line up.
					LinearLayout.LayoutParams conImage = new LinearLayout.LayoutParams(
							columnWidth - mArrowImageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					conImage.gravity = Gravity.CENTER_VERTICAL;
					hvlayotu.addView(conTV, conImage);
					hvlayotu.addView(mImage, imgParam);
				}

				// A blank strip of mListHPadding ends the header; each row ends with a strip of
				// the same width.
				LinearLayout shadowLayout = new LinearLayout(mContext);
				LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(mListHPadding,
						LinearLayout.LayoutParams.MATCH_PARENT);
				hvlayotu.addView(shadowLayout, slp);

				return hvlayotu;
			}
			// 数据行：更新内容
			else {

				// The cell layout is created once per instance and only refilled after that, so a
				// recycled row keeps its views.
				if (mScrollContentView == null) {
					mScrollContentView = InitScrollContentLayout();
				}

				SetScrollContentInfo(position);

				return mScrollContentView;
			}
		}

		/**
		 * Creates columnNum text cells of columnWidth each, tagged 0..columnNum-1 so
		 * SetScrollContentInfo can find them, followed by the trailing blank strip.
		 */
		private View InitScrollContentLayout() {
			LinearLayout layout = new LinearLayout(mContext);

			layout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER_VERTICAL;

			for (int i = 0; i < columnNum; i++) {

				tdxZdyTextView tv = new tdxZdyTextView(mContext);
				tv.SetCommboxFlag(true);
				tv.setTag(i);
				tv.setTextAlign(272);

				tv.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0, 0);
				layout.addView(tv, lp);

			}

			LinearLayout layoutShadow = new LinearLayout(mContext);

			LinearLayout.LayoutParams lpShadows = new LinearLayout.LayoutParams(mListHPadding,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout.addView(layoutShadow, lpShadows);
			return layout;
		}

		/**
		 * Writes bean column ids 1..columnNum into cells 0..columnNum-1. findViewWithTag matches
		 * the boxed Integer tag by equals, and a missing view or a view of another type is
		 * skipped. Any draw listener on the cell is cleared before it is refilled.
		 */
		private void SetScrollContentInfo(int position) {
			KKAllListViewBean bean = beanList.get(position);
			for (int i = 0; i < columnNum; i++) {

				View view = mScrollContentView.findViewWithTag(i);
				if (view == null || !(view instanceof tdxZdyTextView)) {
					continue;
				}
				tdxZdyTextView zdyTV = (tdxZdyTextView) view;
				zdyTV.SetOnDrawListener(null);
				zdyTV.setTextSize(
						tdxAppFuncs.getInstance().GetFontSize1080(customData.getValueFont().m_fSize));

				zdyTV.setText(bean.GetColInfoByID(i + 1).szColValue);
				// 1 涨，2 跌，其余平
				if (bean.GetColInfoByID(i + 1).szColColor == 1)
					zdyTV.setTextColor(customData.getUpColor());
				else if (bean.GetColInfoByID(i + 1).szColColor == 2)
					zdyTV.setTextColor(customData.getDownColor());
				else
					zdyTV.setTextColor(customData.getLevelColor());

			}
		}

		/**
		 * Returns the header layout if this instance built one, otherwise its row layout, or null
		 * before either exists.
		 */
		public View GetShowView() {

			if (hvlayotu != null) {
				return hvlayotu;
			}

			else if (mScrollContentView != null) {
				return mScrollContentView;
			}

			else
				return null;
		}

		public void setShadowView(View pzdView) {
			this.mShadowView = pzdView;
		}

	}

	/**
	 * Stored as the tag of each row's hvParent view, which is where SetViewHolderInfo reads it
	 * from.
	 */
	public static class ViewHolder {

		TextView mZqmcTv;
		TextView mZqdmTV;
		tdxZdyHVScrollView.ScrollContent mScrollContent;
	}

	/**
	 * Rows come straight from beanList by position: getItem returns null and getItemId is the
	 * position itself.
	 */
	private class tdxZxgV2Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return beanList == null ? 0 : beanList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Returns 0 for a position inside beanList and 1 for any other, which includes every
			// position while the list is empty.
			if (position < 0 || position >= beanList.size() || beanList.size() <= 0) {
				return 1;
			} else {
				return 0;
			}

		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			tdxLogOut.i("tdx", "kkdev UIKkDgView getView");
			View hvParent = null;
			// A recycled view is reused only if it carries the hvParent tag that this method sets
			// on the views it builds; any other view is replaced by a full new row.
			if (view != null) {
				Object tag = view.getTag(R.id.tag_more);
				if (tag != null && tag instanceof View) {
					hvParent = (View) tag;
				}
			}
			if (view == null || hvParent == null) {

				view = new LinearLayout(mContext);
				LinearLayout layout = (LinearLayout) view;
				layout.setOrientation(LinearLayout.VERTICAL);

				ViewHolder holder = new ViewHolder();
				tdxZxgV2ScrollContent scrollContent = new tdxZxgV2ScrollContent();
				LinearLayout layoutZqInfo = new LinearLayout(mContext);
				layoutZqInfo.setOrientation(LinearLayout.VERTICAL);
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.55f * customData.getRowHeight()));
				LinearLayout.LayoutParams codeLayoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.35f * customData.getRowHeight()));
				TextView zqmcTv = new TextView(mContext);
				zqmcTv.setPadding(mListHPadding, 0, 0, 0);
				zqmcTv.setTextSize(
						tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getNameFont().m_fSize));
				zqmcTv.setTextColor(customData.getNameColor());
				zqmcTv.setLayoutParams(lp);
				zqmcTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);

				TextView zqdmTv = new TextView(mContext);
				zqdmTv.setTextColor(customData.getCodeColor());
				zqdmTv.setPadding(mListHPadding, 0, 0, 0);
				zqdmTv.setGravity(Gravity.TOP | Gravity.LEFT);
				zqdmTv.setTextSize(
						tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));
				zqdmTv.setLayoutParams(codeLayoutParam);
				layoutZqInfo.addView(zqmcTv);
				layoutZqInfo.addView(zqdmTv);
				layoutZqInfo.setGravity(Gravity.CENTER_VERTICAL);
				holder.mZqdmTV = zqdmTv;
				holder.mZqmcTv = zqmcTv;
                holder.mScrollContent = scrollContent;
				// The scroll control wraps the name block and the scrolling content into one row
				// view. The holder is tagged on that wrapper, and SetViewHolderInfo receives the
				// wrapper.
				hvParent = mHvScrollView.initItemLayout(layoutZqInfo, scrollContent, position);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				hvParent.setLayoutParams(params1);

				hvParent.setTag(holder);
				layout.addView(hvParent);

				// 分隔线
				View fgxview = new View(mContext);
				// A 1 px divider under each row; its color is set again on every bind below, not
				// only when it is created.
				fgxview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
				fgxview.setBackgroundColor(customData.getBackColorSel());
				layout.addView(fgxview);
				view.setTag(R.id.tag_more, hvParent);
				view.setTag(R.id.tag_zxgfgxview, fgxview);
			}

			Object fgxviewTag = view.getTag(R.id.tag_zxgfgxview);
			if (fgxviewTag!= null && fgxviewTag instanceof View) {
				View sfview = (View)fgxviewTag;
				sfview.setBackgroundColor(customData.getBackColorSel());
			}
			SetViewHolderInfo(hvParent, position);
			return view;
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}
	}

	private List<KKAllListViewBean> beanList;

	private static final int mDelayTime = 100;
	private static final int MSG_NOTIFYDATACHANGED = 2;
	/**
	 * The no-argument Handler uses the looper of the thread that creates this view. MSG_STARTSORT
	 * sorts beanList in place with mKkComp and redraws; an IllegalArgumentException, which
	 * Collections.sort may throw when a comparator breaks its contract, is shown instead as a
	 * short toast posted to the app handler.
	 */
	private Handler mLocalHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_STARTSORT:
				try {
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					Collections.sort(beanList, mKkComp);
					mtheV2Adpter.notifyDataSetChanged();
				} catch (IllegalArgumentException w) {
					tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
						public void run() {
							Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
						}
					});
				}
				break;
			case MSG_NOTIFYDATACHANGED: {
				tdxLogOut.i("tdx", "kkdev UIKkDgView notifyDataSetChanged1");
				mtheV2Adpter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * This notify id reloads the data; every notify, this one included, still goes to the base
	 * class.
	 */
	public int onNotify(int notifyID, tdxParam param, long lParam) {
		if (notifyID == 268488812) {
			initData();
		}

		return super.onNotify(notifyID, param, lParam);
	}

	/**
	 * coltype chooses the request in initData, so it applies to the first load only if it is set
	 * before InitView. The title falls back to zqname when name is missing or empty.
	 */
	public void setBundleData(Bundle mBundle) {
		super.setBundleData(mBundle);
		if (mBundle != null) {
			mStrName = mBundle.getString("name");
			type = mBundle.getString("coltype");
			mPhoneTobBarTxt = mStrName;
			if (mPhoneTobBarTxt == null || mPhoneTobBarTxt.isEmpty()) {
				mPhoneTobBarTxt = mBundle.getString("zqname");
			}
		}
	}

	/**
	 * Reports the title as a JSON object whose name key holds it, or returns the empty string if
	 * building the JSON fails.
	 */
	protected String GetCientOperaInfoParam() {
		JSONObject jsonObj = new JSONObject();
		String param = "";
		try {
			jsonObj.put("name", mPhoneTobBarTxt);
			param = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	public void tdxActivity() {
		tdxLogOut.i("tdx", "kkdev UIKkDgView tdxActivity");
		super.tdxActivity();
		String[] rightImageInfo = { "Back", "", "Title", "Find" };
		GetUITopBar().SetTopBarTypeByString(rightImageInfo);
	}

	public void tdxUnActivity() {
		super.tdxUnActivity();
		tdxLogOut.i("tdx", "kkdev UIKkDgView tdxUnActivity");
	}

	@Override
	public void tdxReActivity() {
		tdxLogOut.i("tdx", "kkdev UIKkDgView tdxReActivity");
		super.tdxReActivity();
		ScrollToItem();
	}

	/**
	 * coltype 3 selects request 200223; coltypes 1 and 2 select request 200221 with the matching
	 * Type. Each asks for page -1 with page size 8. Any other coltype, null included, leaves
	 * reqStr empty, and it is still sent.
	 */
	private void initData() {
        String reqStr = "";

		if (type != null && type.equals("3")) {
			reqStr = "[{\"ReqId\":\"200223\",\"Date\":\"0\",\"Page\":\"-1\","
					+ "\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
		} else if (type != null &&type.equals("2")) {
			reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"2\",\"Page\":\"-1\","
					+ "\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
		} else if (type != null && type.equals("1")) {
			reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"1\",\"Page\":\"-1\","
					+ "\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
		}
		tdxLogOut.i("tdx", "kkdev UIKkDgView reqStr: " + reqStr);
        sendRequest(reqStr);
	}

    /**
     * Sends reqStr to HQServ.hq_nlp over HQSession. A reply with a nonzero ErrorCode, or with no
     * ResultSets, is dropped without notice; a missing first result or Content raises
     * JSONException, which is only printed.
     */
    private void sendRequest(String reqStr) {
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp", reqStr,
                "", new ITdxJsonCallBack() {
                    @Override
                    public void onCallBack(Object obj, final String data) {
                        try {
                            JSONObject resJson = new JSONObject(data);
                            if ( resJson.optInt("ErrorCode") != 0 ) return;
                            JSONArray array = resJson.optJSONArray("ResultSets");
                            if ( array == null ) return;
                            String content = array.getJSONObject(0).getString("Content");
                            if ( content == null ) return;
                            getDisplayData(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            if (mtheV2Adpter != null)
                                mtheV2Adpter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void exception(int i, final String s) {
                        tdxLogOut.i("tdx", "UIHqLHBView SendTqlData exception");
                    }
                });
    }

	/**
	 * Parses Content as rows of quoted fields, rebuilds beanList in reply order and redraws the
	 * list. Content shorter than 10 characters leaves the current list untouched.
	 */
	private void getDisplayData(String data) {
		String subdata;
		if (data.length() < 10)
			return;
		// Worked example: [["A","B"],["C","D"]] loses two characters at each end and splits on ],[
		// into "A","B" and "C","D". Each row still has its outer quotes.
		subdata = data.substring(2, data.length() - 2);
		String stockData[] = subdata.split("],\\[");
		int stockLen = stockData.length;
		if (stockLen <= 0) {
			tdxLogOut.i("tdx", "kkdev getSJQDDisplayData data result wrong");
			return;
		}
		DecimalFormat df = new DecimalFormat("#0.00");

		// The list is cleared before any row is parsed, so a row that fails leaves only the rows
		// parsed before it.
		beanList.clear();
		float zdf = 0;
		float kpzf = 0;
		for (int i = 0; i < stockLen; i++) {
			KKAllListViewBean bean = new KKAllListViewBean();
			zdf = 0;
			kpzf = 0;
			// Splitting on "," with its quotes leaves a quote on the first field and one on the
			// last field. Those are removed at 800 and 832. A row with fewer than 8 fields throws
			// ArrayIndexOutOfBoundsException, and a non-numeric field throws
			// NumberFormatException. The reply callback catches both.
			String[] stockInfo = stockData[i].split("\",\"");
			bean.setCode(stockInfo[0].substring(1));
			bean.setName(stockInfo[1]);
			bean.setMarket(stockInfo[2]);
			// An empty field is skipped and the bean keeps its default; 1.5 becomes 1.50% through
			// the #0.00 pattern.
			if (stockInfo[3] != null && !stockInfo[3].isEmpty()) {
				zdf = Float.parseFloat(stockInfo[3]);
				bean.setZdf(df.format(zdf) + "%");
			}
			// Values within 0.0001 of zero set no flag: 0.00005 keeps the default, 0.3 sets 1 and
			// -0.3 sets 2.
			if (zdf > 0.0001f) {
				bean.setZdfFlag(1);
			} else if (zdf < -0.0001f) {
				bean.setZdfFlag(2);
			}
			if (stockInfo[4] != null && !stockInfo[4].isEmpty()) {
				 kpzf = Float.parseFloat(stockInfo[4]);
				bean.setKpzf(df.format(kpzf) + "%");
			}
			if (kpzf > 0.0001f) {
				bean.setKpzfFlag(1);
			} else if (kpzf < -0.0001f) {
				bean.setKpzfFlag(2);
			}
			if (stockInfo[5] != null && !stockInfo[5].isEmpty()) {
				float sjhsl = Float.parseFloat(stockInfo[5]);
				bean.setSjhsl(df.format(sjhsl) + "%");
			}

			if (stockInfo[6] != null && !stockInfo[6].isEmpty()) {
				float cje = Float.parseFloat(stockInfo[6]);
				// Amounts go through NativeFunc.AS_AnalMoney instead of the decimal pattern.
				bean.setCje(NativeFunc.AS_AnalMoney(cje, 1));
			}

			if (stockInfo[7] != null && !stockInfo[7].isEmpty()) {
				String stockInfo7 = stockInfo[7].replace("\"", "");
				float sjltsz = Float.parseFloat(stockInfo7);
				bean.setSjltsz(NativeFunc.AS_AnalMoney(sjltsz, 1));
			}
			
			// nNo keeps the row's index in the reply, which sorting in place leaves unchanged.
			// add(i, bean) appends, since the list grows by one on each pass.
			bean.setnNo(i);
			beanList.add(i, bean);
		}

		tdxZdyHVScrollView hvScrollView = mHvScrollView;
		// 数据已更新，滑动状态下也须立即通知列表
		if (hvScrollView != null && hvScrollView.IsInTouch()) {
			if (mtheV2Adpter != null) {
				mtheV2Adpter.notifyDataSetChanged();
			}
			return;
		}
		if (mtheV2Adpter != null) {
			tdxLogOut.i("tdx", "kkdev UIKkDgView notifyDataSetChanged2");
			mtheV2Adpter.notifyDataSetChanged();
		}

	}
}
