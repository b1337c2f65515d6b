/*
 * Shows a full-width web page anchored to the bottom of the screen in a dialog for the current
 * security, builds it on first use and reuses it afterwards. The page's "tdxOpenSdjy" and
 * "tdxOpenWebTool" calls are answered by a listener that opens the trade toolbar or runs another
 * configured item. The dialog is built and its URL prepared, then handed to a little-app proxy,
 * whose onReady callback sets the content and loads the page. A "tdxCloseDialog" message with a
 * matching ViewID clears the dialog, so the next showDialog builds it again.
 */
package com.syvitix.tdxZdyFrameTool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControlV3.V3tdxGgJyToolbar;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMoreDialog implements IRegWebInterface, ITLittleAppInterface
{
	/**
	 * Trade type strings sent by the page, mapped to the toolbar's numeric click types in the
	 * tdxOpenSdjy handler.
	 */
	final private String ID_BUY = "ID_BUY";
	final private String ID_SELL = "ID_SELL";
	final private String ID_CD = "ID_CD";
	final private String ID_CC = "ID_CC";
	final private String ID_QD = "ID_QD";
	final private String ID_QH_PC = "ID_QH_PC";
	/**
	 * Null means the next showDialog builds a new dialog and web view instead of reusing the open
	 * page.
	 */
	private Dialog mWebMoreDialog = null;
	private String mstrUrl = "";
	private String mstrRunTag;
	private tdxZdyFrameToolBase mOwnerTool = null;
	/**
	 * Dialog height in pixels, scaled from the item's "Height" size entry.
	 */
	private int mHeight = 0;
	private final Context mContext;
	private tdxWebView mTdxWebView = null;
	private V3tdxGgJyToolbar mGgJyToolBar;

	public WebMoreDialog(Context lcontext, tdxZdyFrameToolBase ownerTool)
	{
		mContext = lcontext;
		mOwnerTool = ownerTool;
		// Subscribing here is what routes the named messages to onSendOper.
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxCloseDialog", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxOpenWebMore", "");
	}

	/**
	 * Builds the dialog and web view on the first call, after tdxCloseDialog cleared it, or when
	 * no web view was created yet.
	 * Later calls reuse the page, call tdxActivity() in it, then show it again.
	 */
	public void showDialog(tdxItemInfo itemInfo, String mstrCode, int mSetcode, String mName)
	{
		// A dialog with no web view is left by an earlier call with null itemInfo, so it is
		// dropped and rebuilt.
		if (mWebMoreDialog != null && mTdxWebView == null)
		{
			mWebMoreDialog.dismiss();
			mWebMoreDialog = null;
		}
		if (mWebMoreDialog == null)
		{
			try
			{
				int theme = tdxResourceUtil.getStyleId(mContext, "dialog_full");
				mWebMoreDialog = new Dialog(mContext, theme);
			}
			catch(Exception ex)
			{
				// Falls back to the default dialog style if the "dialog_full" style lookup throws.
				mWebMoreDialog =  new Dialog(mContext);
			}
			mWebMoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (itemInfo == null)
			{
				// Shows an empty dialog; mTdxWebView stays null, so the next call rebuilds.
				mWebMoreDialog.show();
				return;
			}

			// An empty run tag keeps whatever mstrRunTag held from an earlier build.
			if (!TextUtils.isEmpty(itemInfo.mstrRunTag))
			{
				if(itemInfo.mstrRunTag.startsWith("http")){
					mstrRunTag = itemInfo.mstrRunTag;
				}else{
					mstrRunTag = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/"
							+ itemInfo.mstrRunTag;
				}
			}

			mHeight = tdxAppFuncs.getInstance().GetValueByVRate(
					tdxSizeSetV2.getInstance().GetTdxEdge(itemInfo.mSizeDomain, "Height"));

			mstrUrl = String.format("%s&zqname=%s&ViewID=%s", mstrRunTag, mName,
					tdxStaticFuns.GenWebViewID(mWebMoreDialog));

			if (mstrUrl.contains("#BJJYFLAG#"))
			{
				int mBjjyFlag = ZdyToolUtil.getHqggFlag(mContext);
				mstrUrl = mstrUrl.replace("#BJJYFLAG#", mBjjyFlag + "");
			}
			if (mstrUrl.contains("#ZQSETCODE#"))
			{
				mstrUrl = mstrUrl.replace("#ZQSETCODE#", mSetcode + "");
			}
			// An empty code leaves the "#ZQCODE#" placeholder in the URL.
			if (mstrUrl.contains("#ZQCODE#") && !TextUtils.isEmpty(mstrCode))
			{
				mstrUrl = mstrUrl.replace("#ZQCODE#", mstrCode);
			}
			mTdxWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext,
					tdxAppFuncs.getInstance().GetCurView(), 0L, 0);
			mTdxWebView.SetCurGgxInfo(mSetcode, mstrCode, mName);
			mTdxWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener()
			{
				@Override
				public String onTdxWebCall(String sFunc, String sParam1, String sParam2,
						String mOption, tdxModuleInterface.tdxModeuleWebCallListener listener)
				{
					// Returning "#ProcessED#" marks the call as handled; any other function gets
					// "".
					if (TextUtils.equals(sFunc, "tdxOpenSdjy"))
					{
						// The toolbar is created once and reused by later trade calls and by
						// CloseGgTrade.
						if (mGgJyToolBar == null)
							mGgJyToolBar =
									new V3tdxGgJyToolbar(mContext, null,
											tdxAppFuncs.getInstance().GetHandler());
						try
						{
							JSONObject jsonObject = new JSONObject(sParam1);
							int hostType = jsonObject.optInt("Hosttype");
							String tradeType = jsonObject.optString("TradeType");
							String tradeTag = jsonObject.optString("TradeTag");
							String itemId = jsonObject.optString("ItemId");
							// Both "ItemId" and "ItemID" spellings are accepted.
							if (TextUtils.isEmpty(itemId))
								itemId = jsonObject.optString("ItemID");
							mGgJyToolBar.ProcessZdyToolSwitch(tdxTransfersDataTypeUtil
									.GetParseInt("" + hostType));
							mGgJyToolBar.SetCurHostType(hostType);
							mGgJyToolBar.SetCurCode(mstrCode, mSetcode, mName);
							mGgJyToolBar.SetJyWtPoupuWindowStateChangedListener(new V3tdxGgJyToolbar.JyWtPoupuWindowStateChangedListener()
							{
								@Override
								public void onPoupuWindowStateChanged(int state)
								{
									if(mOwnerTool != null){
										mOwnerTool.SendToolBarListener("JyWtPoupuWinStateChanged", state+"");
									}
								}
							});
							// An unknown or missing TradeType stays 0, the same as buy.
							int type = 0;
							switch (tradeType)
							{
								case ID_BUY:
									type = 0;
									break;
								case ID_SELL:
									type = 1;
									break;
								case ID_CD:
									type = 2;
									break;
								case ID_CC:
									type = 3;
									break;
								case ID_QD:
									type = 6;
									break;
								case ID_QH_PC:
									type = 7;
									break;
							}
							// This local shadows the showDialog parameter; it stays null when no
							// item ID was sent.
							tdxItemInfo itemInfo = null;
							if (!TextUtils.isEmpty(itemId))
								itemInfo = tdxFrameCfgV3.getInstance()
										.FindTdxItemInfoByKey(itemId);
							mGgJyToolBar.ProcessClick(null, type, tradeTag, itemInfo);
						}
						catch (JSONException e)
						{
							// A malformed parameter still returns "#ProcessED#", so the call
							// counts as handled even though nothing opened.
							e.printStackTrace();
						}
						return "#ProcessED#";
					}else if (TextUtils.equals(sFunc, "tdxOpenWebTool")) {
						try
						{
							JSONObject jsonObject = new JSONObject(sParam1);
							String mOpenID = jsonObject.optString("OpenID");
							tdxItemInfo itemInfo=tdxAppFuncs.getInstance().FindTdxItemInfoByKey(mOpenID);
							JSONObject openParam = jsonObject.optJSONObject("OpenParam");
							JSONObject param = new JSONObject();
							// Without OpenParam no item is run.
							if (openParam == null)
							{
								return "#ProcessED#";
							}
							String lzqdm = openParam.optString("ZQCODE");
							// A missing ZQSETCODE becomes 0 and missing strings become "".
							int lsetcode = openParam.optInt("ZQSETCODE");
							String lzqname = openParam.optString("ZQNAME");
							param.put("zqdm",lzqdm);
							param.put("setcode",lsetcode);
							param.put("zqname",lzqname);
							if(itemInfo!=null)
							{
								ZdyToolUtil.processItemClick(mContext,itemInfo,mOwnerTool,param);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						return "#ProcessED#";
					}
					return "";
				}
			});

			// The content view is set again in onReady before the page loads.
			mWebMoreDialog.setContentView(mTdxWebView.GetShowView());
			// The proxy is keyed by this object and attached to the parent of the web view's show
			// view.
			TdxTAppUtil.getInstance().addTAppProxy(this, (View) mTdxWebView.GetShowView().getParent());
			String finalUrl = TdxTAppUtil.getInstance().converTAppUri(mstrUrl);
			TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
			// The page is only loaded through the proxy; with no proxy the dialog opens without
			// content.
			if(tAppProxy != null){
				tAppProxy.loadTApp(finalUrl, "");
			}
			mWebMoreDialog.setCanceledOnTouchOutside(true);
			mWebMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{

				@Override
				public void onDismiss(DialogInterface dialog)
				{

				}
			});

			// Sizes the window to the app width and mHeight at the bottom, with a transparent
			// background so only the page shows.
			Window window = mWebMoreDialog.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = tdxAppFuncs.getInstance().GetWidth();
			lp.height = mHeight;
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);
		}
		else
		{
			// Reuse path: tells the already loaded page it is being shown again instead of
			// reloading it.
			mTdxWebView.loadUrl("javascript:tdxActivity()");
		}
		mWebMoreDialog.show();
	}

	@Override
	public void onSendOper(String sFromViewID, String sOperFuncName, String sOperParam)
	{
		if (sOperFuncName == null || sOperFuncName.isEmpty())
			return;
		if (sOperFuncName.equals("tdxCloseDialog"))
		{
			if (mWebMoreDialog != null && mWebMoreDialog.isShowing())
			{
				// Computed from this dialog the same way as the ViewID placed in the URL, so only
				// the page this dialog opened can close it.
				String mstrViewID = tdxStaticFuns.GenWebViewID(mWebMoreDialog);
				try
				{
					JSONObject jsonParam = new JSONObject(sOperParam);
					String mstrParamViewID = jsonParam.optString("ViewID");
					if (mstrParamViewID == null || mstrParamViewID.isEmpty())
						return;
					if (!mstrViewID.equals(mstrParamViewID))
						return;
					// Clearing the reference forces a full rebuild on the next showDialog,
					// although mTdxWebView still holds the old view.
					mWebMoreDialog.cancel();
					mWebMoreDialog = null;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Only hides the dialog; the reference is kept, so the next showDialog reuses the page.
	 */
	public void dismissWebMoreDialog()
	{
		if (mWebMoreDialog != null)
		{
			mWebMoreDialog.dismiss();
		}
	}

	public void CloseGgTrade(){
		if (mGgJyToolBar != null)
		{
			mGgJyToolBar.ClosePopWindow();
		}
	}

	public V3tdxGgJyToolbar GetGgJyToolBar()
	{
		return mGgJyToolBar;
	}

	@Override
	public void onReady(String url)
	{
		// Skips loading if the dialog was closed before the proxy became ready.
		if (mWebMoreDialog == null) return;
		mWebMoreDialog.setContentView(mTdxWebView.GetShowView());
		mTdxWebView.loadUrl(url);
	}

	@Override
	public void onLoadErr(int errCode, String msg)
	{

	}

	@Override
	public int GetRegWebType()
	{
		return 2;
	}
	public boolean isWebMoreDialogShowing(){
		if(mWebMoreDialog==null) return  false;
		return mWebMoreDialog.isShowing();
	}

	@Override
	public <T> T getTapInfo(String key, Object data)
	{
		// Reports the web view's current URL, or "" before one exists; other keys give null.
		if(TextUtils.equals(key, "GetLoadUrl")){
			if(mTdxWebView != null){
				return (T)mTdxWebView.getUrl();
			}
			return (T)"";
		}
		return null;
	}
}
