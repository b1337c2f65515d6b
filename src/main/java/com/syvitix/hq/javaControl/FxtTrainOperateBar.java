/*
 * Builds a three-button bar that drives a step-by-step buy and sell session: the left button
 * alternates between buy and sell, the right one between wait and hold, and the middle one shows
 * the step count out of 65 and settles. Both side buttons first ask the owner FxtTrainView whether
 * its data is ready, then ProcessOperateKey counts the step and passes a key string to the
 * registered OnBtnClickListener. Settling through ProcessOver sends SELL first when a position is
 * held, then OVER, after which the side buttons refuse presses. mbBuy, mbOver, mbAutoSell and
 * mMoveCount are the state these methods share, and nothing is counted until a listener is set.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.comView.FxtTrainView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class FxtTrainOperateBar
{
	private Context mContext = null;
	
	private LinearLayout mLayout = null;

	private TextView mBtnLeft = null;		//买入or卖出
	private TextView mBtnMiddle = null;		//结算
	private TextView mBtnRight = null;		//观望or持有

	private int mBackColor 				= 0;
	private int mDivideColor 			= 0;
	private int mBtnBuybackColor 		= 0;
	private int mBtnSellbackColor 		= 0;
	private int mBtnTxtColor 			= 0;
	private int mBtnTxtColor_Sel 		= 0;
	private int mTxtColor				= 0;

	/**
	 * Step limit: ProcessOperateKey stops counting at 65, and the middle button shows it as the
	 * denominator. It is also passed as the last argument of every GetShapeDrawableEx call here.
	 */
	private final int MAX_MOVE_NUM = 65;

	/**
	 * Key strings handed to OnBtnClickListener.OnClick: BUY and SELL come from ProcessTrade, MOVE
	 * from the right button, and OVER from ProcessOver.
	 */
	public static final String BUY	 	= "BUY";
	public static final String SELL		= "SELL";
	public static final String MOVE		= "MOVE";
	public static final String OVER		= "OVER";

	private boolean mbBuy = true; 			//当前是买入?
	private boolean mbOver = false; 		//是否已结算
	private boolean mbAutoSell = false; 	//是否自动卖出
	private int mMoveCount = 0; 			//走的步数
	
	private FxtTrainView mOwner = null;
	/**
	 * Colors are read before CreateView because the views take their colors when they are built.
	 */
	public FxtTrainOperateBar(Context context, FxtTrainView owner)
	{
		this.mContext = context;
		this.mOwner = owner;
		InitColor();
		CreateView(context);
	}

	//判断主界面数据是否加载完成
	private boolean IsDataReady()

	{
		// Without an owner, every press is treated as data not ready.
		if(null != mOwner)
		{
			return mOwner .IsDataReady();
		}
		
		return false;
	}
	//----------------------------------------------------------------------------------------
	//处理买卖逻辑
	//参数 bBuy 当前是否为买入状态
	//----------------------------------------------------------------------------------------
	private String ProcessTrade(boolean bBuy)
	{
		// Returns the action for the state on entry, then flips mbBuy for the next press. Example:
		// with mbBuy true, a left press returns BUY, sets mbBuy false and relabels the buttons 卖出
		// and 持有 in the sell color; the next press returns SELL and restores 买入 and 观望. MOVE is
		// returned only when mBtnLeft is null.
		if(null != mBtnLeft)
		{
			//切换买卖
			mbBuy = !bBuy;

			mBtnLeft.setBackground(mbBuy ? UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(0), MAX_MOVE_NUM) : UtilFunc.GetShapeDrawableEx(mBtnSellbackColor, UtilFunc.GetValueByVRate(0), MAX_MOVE_NUM));
			mBtnLeft.setText(mbBuy ? "买入" : "卖出");

			mBtnRight.setBackground(mbBuy ? UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(1), MAX_MOVE_NUM) : UtilFunc.GetShapeDrawableEx(mBtnSellbackColor, UtilFunc.GetValueByVRate(1), MAX_MOVE_NUM));
			mBtnRight.setText(mbBuy ? "观望" : "持有");
			mBtnRight.setTextColor(mbBuy ? mBtnBuybackColor : mBtnSellbackColor);

			return bBuy ? BUY : SELL;
		}
		return MOVE;
	}

	private void ResetCountDes()
	{
		if(mBtnMiddle != null)
		{
			// Before settlement the count is shown in red over 65, for example 12/65 above 结算.
			if(!mbOver)
			{
				String szCount = "<font color=\"#E93030\"><big><big>" + mMoveCount + "</big></big></font>/65<br>结算";
				mBtnMiddle.setText(Html.fromHtml(szCount));
			}
			else
			{
				// An automatic sell in ProcessOver reaches the listener without passing through
				// ProcessOperateKey, so one day is added to the shown total unless the count is
				// already 65. Example: holding at step 10 and pressing 结算 shows 11天 已结算, while at
				// step 65 it stays 65天.
				int  nOverAdd = mbAutoSell && mMoveCount < MAX_MOVE_NUM ? 1 : 0;
				mBtnMiddle.setText((mMoveCount + nOverAdd) + "天\r\n" + "已结算");
			}
		}
	}

	/**
	 * Counts the move before forwarding it. The 65th move is forwarded too, then the settle button
	 * is clicked, so settlement runs through ProcessOver. With no listener, or once the count
	 * reaches 65, a press does nothing here.
	 */
	private void ProcessOperateKey(String keyName)
	{
		// Once the count reaches 65, presses are ignored. With no listener the count does not move
		// either.
		if(mOnBtnClickListener != null && mMoveCount < MAX_MOVE_NUM )
		{
			//天数+1
			mMoveCount++;
			ResetCountDes();
			//判断是否已经结算超过日期
			if(mMoveCount < MAX_MOVE_NUM)
			{
				mOnBtnClickListener.OnClick(keyName);
			}
			else
			{
				//到最后一天: 先交这一步, 再结算
				mOnBtnClickListener.OnClick(keyName);
				// Settlement goes through the middle button's listener, so IsDataReady is checked
				// again before ProcessOver runs.
				mBtnMiddle.performClick();
			}
		}
	}
	//----------------------------------------------------------------------------------------
	//生成界面元素
	//----------------------------------------------------------------------------------------
	private void CreateView(Context context)
	{
		mLayout = new LinearLayout(context);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setBackgroundColor(mBackColor);

		//买入
		mBtnLeft = new TextView(context);
		mBtnLeft.setGravity(Gravity.CENTER);
		mBtnLeft.setTextColor(mBtnTxtColor);
		mBtnLeft.setTextSize(UtilFunc.GetTransformTextSize(context, 42));
		mBtnLeft.setText(mbBuy ? "买入" : "卖出");
		mBtnLeft.setBackground(UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(0), MAX_MOVE_NUM));
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsDataReady())
				{
					// ProcessTrade runs first, so the labels flip before the step is counted.
					// After settlement a press only calls SetToast with 已结算.
					if(!mbOver)
						ProcessOperateKey(ProcessTrade(mbBuy));
					else
						FstTrainOperateBar.SetToast(mContext,"已结算");
				}
				else
				{
					FstTrainOperateBar.SetToast(mContext,"数据获取失败.");
				}
			}
		});
		//结算
		mBtnMiddle = new TextView(context);
		mBtnMiddle.setGravity(Gravity.CENTER);
		mBtnMiddle.setTextColor(mTxtColor);
		mBtnMiddle.setTextSize(UtilFunc.GetTransformTextSize(context, 30));
		mBtnMiddle.setText(Html.fromHtml("<font color=\"#E93030\"><big><big>0</big></big></font>/65<br>结算"));
		mBtnMiddle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsDataReady()) {
					ProcessOver();
				}
				else
				{
					FstTrainOperateBar.SetToast(mContext,"数据获取失败.");
				}
			}
		});

		//观望
		mBtnRight = new TextView(context);
		mBtnRight.setGravity(Gravity.CENTER);
		mBtnRight.setTextColor(mBtnBuybackColor);
		mBtnRight.setTextSize(UtilFunc.GetTransformTextSize(context, 42));
		mBtnRight.setText("观望");
		mBtnRight.setBackground(UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(1), MAX_MOVE_NUM));
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(IsDataReady()) {
					if (!mbOver)
						ProcessOperateKey(MOVE);
					else
						FstTrainOperateBar.SetToast(mContext, "已结算");
				}
				else
				{
					FstTrainOperateBar.SetToast(mContext,"数据获取失败.");
				}
			}
		});

		// Each button has width 0 and weight 1.5, 1 or 1.5, so each side button takes 37.5% of the
		// width left after the outer margins and the middle one takes 25%.
		int nBtnHei = UtilFunc.GetValueByVRate(60);
		int nBtnMarginLeft = UtilFunc.GetValueByVRate(20);
		int nBtnMarginRight = UtilFunc.GetValueByVRate(20);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, nBtnHei);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, nBtnHei);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, nBtnHei);

		lp1.setMargins(nBtnMarginLeft, 0, 0, 0);
		lp1.weight = 1.5f;

		lp2.weight = 1;

		lp3.setMargins(0, 0, nBtnMarginRight, 0);
		lp3.weight = 1.5f;

		mLayout.addView(mBtnLeft, lp1);
		mLayout.addView(mBtnMiddle, lp2);
		mLayout.addView(mBtnRight, lp3);
	}

	private void InitColor()
    {
    	//获取系统皮肤颜色
		mBackColor 			= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
		mDivideColor 		= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "DivideColor");
		mBtnBuybackColor 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnbackColor_Buy");
		mBtnSellbackColor 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnbackColor_Sell");
		mBtnTxtColor 	    = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnTxtColor");
		mBtnTxtColor_Sel 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnTxtColor_Sel");
		mTxtColor			= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "TxtColor");
    }
	public View GetShowView()
	{
		return mLayout;
    }

    public void SetId(int id)
    {
    	mLayout.setId(id);
    }
    
    public int GetID()
    {
    	return mLayout.getId();
    }

	private void ProcessOver()
	{
		// Settling before any step is refused with a message, and no state changes.
		if(mMoveCount < 1)
		{
			FstTrainOperateBar.SetToast(mContext, "无操作");
			return;
		}

		// Without a listener nothing happens here, and mbOver stays false.
		if(null != mOnBtnClickListener)
		{
			//不是买入,但是还没卖出且没有结算的时候: 执行卖出
			if(!mbBuy && !mbOver)
			{
				//标识要自动卖出
				mbAutoSell = true;
				mOnBtnClickListener.OnClick(ProcessTrade(mbBuy));
			}

			//执行结算(已经有卖出也执行结算，只是天数不变)
			if(!mbOver)
			{
				// mbOver is set before OVER is sent. From then on the side buttons and any further
				// settle press are refused.
				mbOver = true;
				mOnBtnClickListener.OnClick( OVER );
				ResetCountDes();
			}
			else
			{
				FstTrainOperateBar.SetToast(mContext,"已结算");
			}
		}
	}
	//-------------------------------------------------------------------------------
	//说明: 按钮点击监听
	//-------------------------------------------------------------------------------
	private OnBtnClickListener mOnBtnClickListener = null;
	/**
	 * Call this before any press, because ProcessOperateKey and ProcessOver do nothing while it is
	 * null.
	 */
	public void SetOnBtnClickListener( OnBtnClickListener listener )
	{
		mOnBtnClickListener = listener;
	}
	public interface OnBtnClickListener
	{
		void OnClick(String keyEvent);
	}
}
