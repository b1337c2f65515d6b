/*
 * Shows a configurable number of cards in a grid, filled from two chained server queries, above a
 * "more" row that opens another item when tapped. SetTdxItemInfo stores colors, scaled sizes, card
 * and column counts, the query domain and the "more" target in customData. InitControl reads those
 * values to lay out the grid and the "more" row inside mLayout, so the item info is expected to be
 * set first. Building the grid seeds gridViewBeanList with empty beans and sends the first query;
 * its callback extracts a value, reports it through sendCreatorMsg and passes it to the second
 * query, whose reply getDisplayHqData parses into beans before notifying the adapter. Refresh
 * notices repeat both queries while activityAliveFlag is nonzero, and a TdxScreenChanged broadcast
 * rebuilds the layout at the short-side width.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.GridViewAdapter;
import com.syvitix.HqCardViewUI.GridViewBean;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqLHBView extends tdxHqContrlView implements IRegWebInterface
{
	/**
	 * Root container returned by GetAddView; it holds the grid and the "more" row, and is emptied
	 * and refilled on a screen change.
	 */
	private LinearLayout mLayout;

	/**
	 * Pixel width used for the grid width and the column width; taken from display metrics in
	 * initView and from GetShortSide after a screen change.
	 */
	private int screenWidth;
	/**
	 * Holds the colors, sizes and run parameters shared with GridViewAdapter; filled by initColor,
	 * loadXtFontAndEdgeSet and SetTdxItemInfo.
	 */
	private CustomData customData = new CustomData();
	/**
	 * Default domains, kept unless SetTdxItemInfo finds that neither item domain is "Setting".
	 */
	private String colorDomain = "HQ_HS_LHB";
	private String sizeDomain = "HQ_HS_LHB";
	private String domain = "00103";
	/**
	 * Item ID opened by the "more" row; a non-empty MoreOpenId run parameter replaces it.
	 */
	private String openId = "HQ_SC_HS_KZSJ_LHBD2";

	private tdxItemInfo mtdxItemInfo = null;

	/**
	 * Null until the grid is first built, which getDisplayHqData checks before notifying;
	 * refreshView replaces it with a new adapter.
	 */
	private GridViewAdapter mGridViewAdapter = null;
	/**
	 * Backing list shared with the adapter; initData sizes it to showNum entries, and
	 * getDisplayHqData replaces entries by index rather than appending.
	 */
	private volatile List<GridViewBean> gridViewBeanList = new ArrayList<GridViewBean>();

	/**
	 * The subscription made here is paired with UnRegisterSubscribeObj in onDestroy, and it
	 * delivers onSendOper broadcasts.
	 */
	public UIHqLHBView(Context context) {
		super(context);
		mszNativeCtrlClass = "UMobileCtrlBarV3";
		// 非WEB页面横竖屏切换推送广播
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged","");
	}

	/**
	 * Reads every color from colorDomain, so it must run after the domain choice in
	 * SetTdxItemInfo.
	 */
	private void initColor()
	{
		customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));//背景色
		customData.setTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TxtColor"));//文字色
		customData.setMrTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MrTxtColor"));//买入文字色
		customData.setMcTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "McTxtColor"));//卖出文字色
		customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));//涨色
		customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));//跌色
		customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level"));//平色
		customData.setMoreColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MoreColor"));//查看更多字体色
		customData.setMoreBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "MoreBackColor"));//查看更多背景色
		customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "ShadekColor"));//分割线色
		customData.setNoDataColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NoDataColor"));//无数据文字色
	}

	protected void loadXtFontAndEdgeSet()
	{
		// Each edge is the configured value times the vertical rate, truncated to int; for
		// example, 33 at a rate of 1.5 gives 49.5, stored as 49 px.
		customData.setHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate()));//Grid高度
		customData.setSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));//上下间隔
		customData.setEdge((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));//左右间隔
		customData.setSpace1((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1") * tdxAppFuncs.getInstance().GetVRate()));//左右间隔1
		customData.setSpace2((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space2") * tdxAppFuncs.getInstance().GetVRate()));//左右间隔2
		customData.setEdge1((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge1") * tdxAppFuncs.getInstance().GetVRate()));//左右间隔
		customData.setVerSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "VerSpace") * tdxAppFuncs.getInstance().GetVRate()));//上下间隔
		customData.setHorSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace") * tdxAppFuncs.getInstance().GetVRate()));//左右间隔

		// Font infos are stored unscaled; their m_fSize is converted by GetFontSize1080_JZ when
		// text sizes are applied to views and beans.
		customData.setTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TxtFont"));//标题文字字号，为计算大小参考值
		customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ZdfFont"));//跌涨幅文字字号，为计算大小参考值
		customData.setJmTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "JmTxtFont"));//净买文字字号，为计算大小参考值
		customData.setJmValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "JmValueFont"));//净买值文字字号，为计算大小参考值
		customData.setMoreFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "MoreFont"));//查看更多字体字号，为计算大小参考值
		customData.setNoDataFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NoDataFont"));//NoData字体字号，为计算大小参考值

		customData.setMoreHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "MoreHeight") * tdxAppFuncs.getInstance().GetVRate()));//查看更多Height，为计算大小参考值
		customData.setIconHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "IconHeight") * tdxAppFuncs.getInstance().GetVRate()));//查看更多Icon Height，为计算大小参考值
	}

	@Override
	public void SetTdxItemInfo(tdxItemInfo iteminfo) {
		// A null item info skips all configuration but is still passed to super at the end.
		if (iteminfo != null)
		{
			mtdxItemInfo = iteminfo;

			// The item's domains are used only when both differ from "Setting", ignoring case; if
			// either one is "Setting", both defaults stay.
			if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain)
					&& !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
				colorDomain = mtdxItemInfo.mColorDomain;
				sizeDomain = mtdxItemInfo.mSizeDomain;
			}

			initColor();
			loadXtFontAndEdgeSet();


			String showNumStr = null;
			// A missing or empty ShowNum falls back to 6; a non-numeric value makes parseInt throw
			// NumberFormatException out of this method.
			if (mtdxItemInfo.getRunParamValue("ShowNum") != null && !mtdxItemInfo.getRunParamValue("ShowNum").isEmpty())
				showNumStr = mtdxItemInfo.getRunParamValue("ShowNum");

			int showNum = 6;
			if (showNumStr != null) {
				showNum = Integer.parseInt(showNumStr);
			}
			// showNum sets both the number of placeholder beans and the minimum number of parsed
			// rows that getDisplayHqData accepts.
			customData.setShowNum(showNum);

			String columnNumStr = null;
			if (mtdxItemInfo.getRunParamValue("ColumnNum") != null && !mtdxItemInfo.getRunParamValue("ColumnNum").isEmpty())
				columnNumStr = mtdxItemInfo.getRunParamValue("ColumnNum");

			int columnNum = 3;
			if (columnNumStr != null) {
				columnNum = Integer.parseInt(columnNumStr);
			}
			// ColumnNum is handled the same way and falls back to 3; it is also the divisor for
			// the column width.
			customData.setColumnNum(columnNum);

			// These locals shadow the fields of the same name, and their values go to
			// customData; a non-empty MoreOpenId also replaces the openId field.
			String domain = mtdxItemInfo.getRunParamValue("Domain");
			customData.setDomain(domain);

			String openId = mtdxItemInfo.getRunParamValue("MoreOpenId");
			customData.setOpenId(openId);
			if (openId != null && !openId.isEmpty())
				this.openId = openId;
		}

		// Runs whether or not the item info is null, after the local setup.
		super.SetTdxItemInfo(iteminfo);
	}

	@Override
	public int InitControl(int Mainmenuid, long Submenuid, Handler mHandler, Context mContext, UIViewBase Parent) {
		super.InitControl(Mainmenuid, Submenuid, mHandler, mContext, Parent);

		// The view is built only after super's setup, because initView reads this.mContext.
		initView(mHandler, mContext);
		return 0;
	}

	//创建View
	private View initView(Handler mHandler, Context mContext)
	{
		this.mHandler = mHandler;

		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		screenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
		// The grid is the screen width minus one edge on each side, with the configured height and
		// a top margin of space.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(screenWidth - customData.getEdge() * 2,
				customData.getHeight());
		layoutParam.gravity = Gravity.CENTER;
		layoutParam.setMargins(0, customData.getSpace(), 0, 0);

		View gridView = createLHBGridView();
		// The grid's own background uses the divider color, while the outer layout uses the back
		// color.
		gridView.setBackgroundColor(customData.getLineColor());
		mLayout.addView(gridView, layoutParam);

		// The "more" row spans the full width at moreHeight, with space above and below it.
		LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, customData.getMoreHeight());
		moreParams.gravity = Gravity.CENTER;
		moreParams.setMargins(0, customData.getSpace(), 0, customData.getSpace());

		View moreView = createLHBMoreView();
		mLayout.addView(moreView, moreParams);

		mLayout.setBackgroundColor(customData.getBackColor());

		return mLayout;
	}

	//创建底部查看更多View
	private View createLHBMoreView() {
		LinearLayout linearLayout = new LinearLayout(mContext);

		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lparam.gravity = Gravity.CENTER_VERTICAL;

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView textView = new TextView(mContext);
		textView.setText(R.string.lhb_grid_more);
		textView.setGravity(Gravity.CENTER);
		// The configured font size is converted before it is applied as the text size.
		textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getMoreFont().m_fSize));
		textView.setTextColor(customData.getMoreColor());
		linearLayout.addView(textView, lparam);

		ImageView moreImageView = new ImageView(mContext);
		moreImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list"));
		// The arrow icon is a square iconHeight pixels on each side.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(customData.getIconHeight(), customData.getIconHeight());
		layoutParam.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.addView(moreImageView, layoutParam);

		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// openId is read at click time, so a later MoreOpenId from SetTdxItemInfo applies
				// to a row that already exists.
				tdxProcessHq.getInstance().OpenUIItemByID(openId, null);
			}
		});

		linearLayout.setGravity(Gravity.CENTER);
		return linearLayout;
	}

	//创建Grid
	private GridView createLHBGridView() {
		GridView gridView = new GridView(mContext);
		tdxLogOut.i("tdx", "UIHqLHBView createLHBGridView");
		mGridViewAdapter = new GridViewAdapter(mContext, gridViewBeanList, customData);
		// Column width example: width 1080, edge 30, 3 columns, horSpace 15 gives (1080-60-30)/3 =
		// 330; add (int)(0.5*HRate), which is 0 at rate 1.0 and 1 at rate 2.0.
		// STRETCH_COLUMN_WIDTH then lets the grid widen the columns to fill the row.
		int mColumnWidth = (screenWidth - customData.getEdge() * 2 - (customData.getColumnNum() - 1) * customData.getHorSpace())
				/ customData.getColumnNum()+ (int)(0.5 * tdxAppFuncs.getInstance().GetHRate());
		gridView.setAdapter(mGridViewAdapter);
		gridView.setColumnWidth(mColumnWidth);
		gridView.setNumColumns(customData.getColumnNum());
		gridView.setHorizontalSpacing(customData.getHorSpace());
		gridView.setVerticalSpacing(customData.getVerSpace());
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A fully transparent selector, so pressed cells show no highlight.
		gridView.setSelector(new ColorDrawable(0));//选中是背景颜色
		gridView.setVerticalScrollBarEnabled(false);

		// Runs before the grid is returned, so placeholders exist and the first query is already
		// sent while the layout is still being built.
		initData();

		return gridView;
	}

	//初始化数据
	private void initData()
	{
		if (gridViewBeanList.size() != 0) {
			gridViewBeanList.clear();
		}

		// Empty beans let the adapter draw showNum cells before any reply arrives.
		for (int i = 0; i < customData.getShowNum(); i++)
		{
			GridViewBean bean = new GridViewBean();
			gridViewBeanList.add(bean);
		}

		sendDateRequest();
	}

	//发送最新日期请求
	private void sendDateRequest() {
		// The same query code serves both steps; this first call uses fixed parameters, and its
		// reply supplies the second parameter for sendHqDataRequest.
		final String queryCodeStr = "CWServ.ph_zt_lhbkp_sy";
		final String queryCodeParam = "{\"Params\":[\"00301\",\"\"]}";
		tdxLogOut.i("tdx", "UIHqLHBView reqStr: " + queryCodeParam);
		tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession",
				queryCodeStr, queryCodeParam, "", new ITdxJsonCallBack() {

					@Override
					public void onCallBack(Object nativeContext, String data) {
						try {
							JSONObject theJsonResult = new JSONObject(data);

							int errorCode = theJsonResult.optInt("ErrorCode");
							tdxLogOut.i("tdx", "UIHqLHBView theJsonResult: " + theJsonResult.toString());

							// Any nonzero ErrorCode ends the chain without a further request or a
							// view change.
							if (errorCode != 0)
								return;

							JSONArray resultSets = theJsonResult.optJSONArray("ResultSets");

							if (resultSets != null) {
								// Only the first result set is read; an empty array makes
								// getJSONObject(0) throw JSONException, which the catch below
								// logs.
								JSONObject firstRow = resultSets.getJSONObject(0);

								String contentString = firstRow.getString("Content");

								if (contentString == null)
									return;

								contentString = getDateFromJson(contentString);
								// The extracted value is reported under "tdxLHBSetTime" before the
								// data query is sent with it.
								sendCreatorMsg("tdxLHBSetTime", contentString);
								sendHqDataRequest(contentString);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void exception(int errorCode, String str) {
						tdxLogOut.i("tdx", "UIHqLHBView SendTqlData exception");
					}
				});
	}

	/**
	 * Returns the text between the first and last double quote, or the input unchanged when it has
	 * no quote; for example, ["abc"] has quotes at 1 and 5, so the result is substring(2,5) = abc.
	 */
	private String getDateFromJson(String data) {
		int first = data.indexOf("\"");
		int last = data.lastIndexOf("\"");

		if (first == -1 && last == -1) {
			return data;
		}

		return data.substring(first + 1, last);
	}

	//发送行情数据请求
	private void sendHqDataRequest(final String date) {
		final String queryCodeStr = "CWServ.ph_zt_lhbkp_sy";
		// Builds the parameter JSON by concatenation; domain X and value D give
		// {"Params":["X","D"]}.
		final String queryCodeParam = "{\"Params\":[\"" + customData.getDomain() + "\",\"" + date + "\"]}";
		tdxLogOut.i("tdx", "UIHqLHBView reqStr: " + queryCodeParam);
		tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession",
				queryCodeStr, queryCodeParam, "", new ITdxJsonCallBack() {

					@Override
					public void onCallBack(Object nativeContext, String data) {
						try {
							JSONObject theJsonResult = new JSONObject(data);

							int errorCode = theJsonResult.optInt("ErrorCode");

							if (errorCode != 0)
								return;

							JSONArray resultSets = theJsonResult.optJSONArray("ResultSets");

							if (resultSets != null) {
								JSONObject firstRow = resultSets.getJSONObject(0);

								String contentString = firstRow.getString("Content");

								if (contentString == null)
									return;

								tdxLogOut.i("tdx", "UIHqLHBView contentString: " + contentString);
								getDisplayHqData(contentString);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void exception(int errorCode, String str) {
					}
				});
	}

	private void getDisplayHqData(String data) {
		// Content shorter than 10 characters is treated as having no rows, and the current beans
		// stay as they are.
		if (data.length() < 10)
			return;

		// Drops two characters from each end, then splits on the literal "],[" (quoted with
		// \Q..\E); for example, [["a","b"],["c","d"]] becomes the rows "a","b" and "c","d".
		String contentString = data.substring(2, data.length() - 2);
		String[] contentStrings = contentString.split("\\Q],[\\E");
		// With fewer rows than showNum, nothing is replaced and the placeholders or previous data
		// remain.
		if (contentStrings.length < customData.getShowNum()) {
			tdxLogOut.i("tdx", "jdoe getDisplayHqData data result wrong");
			return;
		}

		for (int i = 0; i < customData.getShowNum(); i++) {
			GridViewBean bean = new GridViewBean();
			// Fields are split on plain commas and read at indices 0, 4, 5, 8 and 9, so each row
			// needs at least ten fields and no field may contain a comma.
			String[] contentString2 = contentStrings[i].split(",");
			//处理名称
			int firstpos = contentString2[0].lastIndexOf("\"");
			// Each field is quoted; substring(1, last quote) removes the quotes, so "1.23" becomes
			// 1.23.
			bean.setName(contentString2[0].substring(1, firstpos));//名称
			bean.setTitleSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTxtFont().m_fSize));//名称字号

			//处理涨跌幅
			firstpos = contentString2[4].lastIndexOf("\"");
			float upOrDown = Float.parseFloat(contentString2[4].substring(1, firstpos));//涨跌幅
			bean.setUpOrDown(upOrDown);//涨跌幅
			// The 0.0001 threshold means zero or tiny values count as not up and get the down
			// color below.
			bean.setUpFlag(upOrDown > 0.0001f);
			bean.setZdfSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getZdfFont().m_fSize));//涨跌幅字号

			//处理净买
			firstpos = contentString2[5].lastIndexOf("\"");
			float buyOrSell = Float.parseFloat(contentString2[5].substring(1, firstpos));
			bean.setBuyFlag(buyOrSell > 0.0001f);
			// Sets the bean's display text from NativeFunc.AS_AnalMoney with argument 1, while the
			// sign test above uses the raw float.
			bean.setBuyOrSell(NativeFunc.AS_AnalMoney(buyOrSell, 1));//净买
			bean.setJmSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getJmTxtFont().m_fSize));//净买字号
			bean.setJmValueSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getJmValueFont().m_fSize));//净买值字号

			bean.setUpOrDown_color((upOrDown > 0.0001f) ? customData.getUpColor() : customData.getDownColor());//涨跌幅颜色
			bean.setBuyOrSell_color((buyOrSell > 0.0001f) ? customData.getMrTxtColor() : customData.getMcTxtColor());//净买颜色

			//处理Code
			firstpos = contentString2[8].lastIndexOf("\"");
			bean.setCode(contentString2[8].substring(1, firstpos));//Code

			//处理Set Code
			firstpos = contentString2[9].lastIndexOf("\"");
			bean.setSetCode(Integer.valueOf(contentString2[9].substring(1, firstpos)));//SetCode

			// Remove-then-insert at i swaps the entry in place; if the list is shorter than i, the
			// bean is inserted at i instead.
			if (i < gridViewBeanList.size()) {
				gridViewBeanList.remove(i);
			}
			gridViewBeanList.add(i, bean);
		}

		// The same list is handed to the adapter, and then the grid is told to redraw.
		if (mGridViewAdapter != null) {
			mGridViewAdapter.setData(gridViewBeanList);
			mGridViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the grid and the "more" row as initView does, but with a new adapter and overscroll
	 * disabled; it does not call initData, so current beans are reused and no request is sent.
	 */
	private void refreshView()
	{
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(screenWidth - customData.getEdge() * 2,
				customData.getHeight());
		layoutParam.gravity = Gravity.CENTER;
		layoutParam.setMargins(0, customData.getSpace(), 0, 0);

		GridView gridView = new GridView(mContext);
		mGridViewAdapter = new GridViewAdapter(mContext, gridViewBeanList, customData);
		int mColumnWidth = (screenWidth - customData.getEdge() * 2 - (customData.getColumnNum() - 1) * customData.getHorSpace())
				/ customData.getColumnNum() + (int)(0.5 * tdxAppFuncs.getInstance().GetHRate());
		gridView.setAdapter(mGridViewAdapter);
		gridView.setColumnWidth(mColumnWidth);
		gridView.setNumColumns(customData.getColumnNum());
		gridView.setHorizontalSpacing(customData.getHorSpace());
		gridView.setVerticalSpacing(customData.getVerSpace());
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gridView.setBackgroundColor(customData.getLineColor());
		mLayout.addView(gridView, layoutParam);

		LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, customData.getMoreHeight());
		moreParams.gravity = Gravity.CENTER;
		moreParams.setMargins(0, customData.getSpace(), 0, customData.getSpace());

		View moreView = createLHBMoreView();
		mLayout.addView(moreView, moreParams);
		mLayout.setBackgroundColor(customData.getBackColor());
	}

	/**
	 * @return 返回当前业务View
	 * @see tdxHqContrlView
	 */
	@Override
	public View GetAddView()
	{
		// Returns null until InitControl has built the layout.
		return mLayout;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
	}

	@Override
	public int onNotify(int id, tdxParam param, long lData)
	{
		switch (id)
		{
			// This notification ID triggers a data refresh; every notification is still passed to
			// super afterwards.
			case 268488812://刷新数据
				ProcessRefresh();
				break;
			default:
				break;
		}

		return super.onNotify(id, param, lData);
	}

	@Override
	protected void onCtrlActivity(int nActivityFlag)
	{
		tdxLogOut.i("tdx", "jdoe UIHqLHBView onCtrlActivity nActivityFlag: " + nActivityFlag);

		// Stored for ProcessRefresh, which skips refreshes while the value is 0.
		activityAliveFlag = nActivityFlag;
	}

	private void ProcessRefresh()
	{
		if (activityAliveFlag == 0) return;

		// A refresh repeats both chained queries but keeps the current beans until new rows
		// arrive.
		sendDateRequest();
	}

	//非WEB页面横竖屏切换推送广播
	@Override
	public void onSendOper(String nativeContext, String msg, String data) {
		if (msg != null && !msg.isEmpty())//推送广播
		{
			if (msg.equals("TdxScreenChanged"))//横竖屏切换
			{
				loadXtFontAndEdgeSet();//重新加载字体
				// Uses the short side rather than display metrics, so the width matches the
				// portrait width after rotation.
				screenWidth = tdxAppFuncs.getInstance().GetShortSide();

				// Removes the old grid and "more" row first; otherwise refreshView would add a
				// second copy of each below them.
				mLayout.removeAllViews();

				refreshView();
			}
		}
	}

	@Override
	public int GetRegWebType() {
		// 返回注册类型
		return 2;
	}
}
