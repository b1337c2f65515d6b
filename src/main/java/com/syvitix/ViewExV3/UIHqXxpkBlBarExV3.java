/*
 * Builds a one-row sell/buy ratio display: a left percentage text, a custom-drawn bar and a right
 * percentage text side by side in a horizontal LinearLayout, wrapped in an outer layout that
 * GetShowView returns. SetDataChange sums the Sellv and Buyv fields of order-book entries, shows
 * each side's share as a percentage and stores the shares in the weight fields of two LayoutParams
 * objects. The bar's draw listener reads those weights and the color fields on every draw, so
 * updates take effect through invalidate(). InitBlBar returns the texts and the bar to the empty
 * 0.00% state.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横排显示买卖比例布局
 */
public class UIHqXxpkBlBarExV3 {
	private tdxSizeSetV2.tdxFontInfo mTxtFont;
	private String mszColorDomain = "GGXXPK_ZSZQ";		    // 百分比显示的颜色域
	private int mBackColor;		// 背景色
	private int mColorLevel;	// 平盘色
	private int mColorUp;		// 涨色
	private int mColorDown;		// 跌色

	private int mLeftColor;		// 左边色块 及 文字的颜色
	private int mRightColor;	// 右边色块 及 文字的颜色
	
	private Context mContext;
	private Handler mHandler;

	private LinearLayout mLayout;
	/**
	 * Never added to any view; its weight only carries the sell share, from 0 to 1, that the draw
	 * listener reads to size the left segment, and mLP_RightBar does the same for the buy share.
	 */
	private LinearLayout.LayoutParams mLP_LeftBar;		// 左边色块参数
	private LinearLayout.LayoutParams mLP_RightBar;		// 右边色块参数
	private TextView mTextLeft;	//卖百分比 左边文字
	private tdxZdyTextView mTextLRbar;	//中间色块条
	private TextView mTextRight; //买百分比 右边文字

    public UIHqXxpkBlBarExV3(Handler handler, Context context) {
		mHandler = handler;
		mContext = context;
		// Colors are loaded before InitView because the views and backgrounds copy the color
		// fields when they are created.
		InitColor();
		LoadXtFontAndEdgeSet();
		InitView(handler,context);
    }

	private void InitColor(){
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor");
		mColorLevel = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"Level");
		mColorUp = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BarUpColor");
		mColorDown = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BarDownColor");

		mLeftColor = mColorDown;
		mRightColor = mColorUp;
	}

	// 创建外层视图
	private View InitView(Handler handler, Context context){
		mLayout = new LinearLayout(context);
		LinearLayout.LayoutParams _param;
		_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		_param.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
		mLayout.addView(CreateBLView(), _param);
		mLayout.setBackgroundColor(mBackColor);
		return mLayout;
	}

	// 外部调用接口 获取当前视图ID
	public int GetID(){
		int _cID = 0;
		if(null != mLayout) {
			_cID = mLayout.getId();
		}
		return _cID;
	}

	// 外部调用接口 设置当前视图ID
	public void SetID(int szID){
		if(null != mLayout) {
			mLayout.setId(szID);
		}
	}

	private View CreateBLView() {
		LinearLayout _layoutH = new LinearLayout(mContext);
		if (null != _layoutH) {
			_layoutH.setOrientation(LinearLayout.HORIZONTAL);	//水平方向
			_layoutH.setBackgroundColor(mBackColor);
			mTextLeft = new TextView(mContext);
			mTextLeft.setTextColor(mLeftColor);
			mTextLeft.setText("0.00%");
			mTextLeft.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			mTextLeft.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(31)));

			mTextLRbar = new tdxZdyTextView(mContext);
			mTextLRbar.SetPadding(0,0);
			mTextLRbar.SetCommboxFlag(true);

			mTextRight = new TextView(mContext);
			mTextRight.setTextColor(mRightColor);
			mTextRight.setText("0.00%");
			mTextRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			mTextRight.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(31)));

			// Zero widths with weights 0.15, 0.7 and 0.15 split the row so each text takes 15% of
			// the width and the bar 70%.
			LinearLayout.LayoutParams _LP1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams _LP2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			_LP1.weight = 0.15f;
			_LP2.weight = 0.7f;
			mLP_LeftBar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLP_RightBar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLP_LeftBar.weight = 0.0f;
			mLP_RightBar.weight = 0.0f;
			// Only registers the draw callback; the bar is painted later, whenever Android draws
			// the view.
			DrawZDBarEx(mTextLRbar);
			_layoutH.addView(mTextLeft, _LP1);
			_layoutH.addView(mTextLRbar, _LP2);
			// Both text views share the _LP1 instance, so a change to it affects both sides.
			_layoutH.addView(mTextRight, _LP1);

		}
		return _layoutH;
	}

	// 绘制中间买卖比例条
	private void DrawZDBarEx(final tdxZdyTextView zdyText){
		if(null == zdyText){
			return;
		}
		zdyText.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
			@Override
			public void OnDraw(Canvas canvas) {
				int _height = zdyText.getHeight();
				int _width = zdyText.getWidth();

				int _tStrokeWidth = tdxAppFuncs.getInstance().GetValueByVRate(0.35f * 11);
				float _fDrawWidth = tdxAppFuncs.getInstance().GetValueByVRate(3.35f);

				float _fStrokeWidth = (float) _tStrokeWidth;
				// Half the stroke plus one scaled unit, so the cut-out triangles reach past the
				// top and bottom edges of the stroke.
				float _lineHight = _fStrokeWidth / 2.0f + tdxAppFuncs.getInstance().GetValueByVRate(1.0f);

				// After construction both LayoutParams are non-null, so the weights, not this
				// half-and-half fallback, decide the widths.
				int _leftWidth = _width / 2;
				int _rightWidth = _width / 2;
                if (mLP_LeftBar != null && mLP_RightBar != null) {
                    // Casting truncates: with width 401 and shares 0.75/0.25 the segments get 300
                    // and 100 pixels, leaving the last pixel unpainted. With both weights 0, as
                    // before any data, both segments are empty.
                    _leftWidth = (int) (_width * mLP_LeftBar.weight);
                    _rightWidth = (int) (_width * mLP_RightBar.weight);
                }

				Paint paint = new Paint();
				paint.setAntiAlias(true);// 去除锯齿
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setStrokeWidth(_fStrokeWidth);

                int _leftHight = _height / 2;
				paint.setColor(mLeftColor);
                // 左边横线
				canvas.drawLine(0, _leftHight, (float) (0+ _leftWidth), _leftHight,paint);

                // 左边三角形
                Path _p1 = new Path();
                // Background-colored triangle over the top-right corner of the sell segment, from
                // (L-d, top) to (L, top) to (L, bottom), where L is the split point and d is
                // _fDrawWidth.
                _p1.moveTo((float) (0+ _leftWidth) - _fDrawWidth, _leftHight - _lineHight);
                _p1.lineTo((float) (0+ _leftWidth), _leftHight - _lineHight);
                _p1.lineTo((float) (0+ _leftWidth), _leftHight + _lineHight);
				_p1.close();
				paint.setColor(mBackColor);
				canvas.drawPath(_p1, paint); //画三角

				// 右边横线
				paint.setColor(mRightColor);
				canvas.drawLine((float) (0+ _leftWidth), _leftHight, (float) (0+ _leftWidth + _rightWidth), _leftHight, paint);

                // 右边三角形
                Path _p2 = new Path();
                // Matching triangle over the bottom-left corner of the buy segment; with the first
                // one it forms a slanted background gap at the split between the two colors.
                _p2.moveTo((float) (0+ _leftWidth), _leftHight - _lineHight);
                _p2.lineTo((float) (0+ _leftWidth), _leftHight + _lineHight);
                _p2.lineTo((float) (0+ _leftWidth) + _fDrawWidth, _leftHight + _lineHight);
				_p2.close();
				paint.setColor(mBackColor);
				canvas.drawPath(_p2, paint); //画三角形
			}
		});
	}
	
	// 加载缺省字体和编辑框宽度设置，当前为空实现
	protected void LoadXtFontAndEdgeSet(){
	}

	// 外部调用接口 回到空的状态 (换证券时): 0.00%, 不画色块
	public void InitBlBar(){
		if (null != mTextLeft) {
			mTextLeft.setText("0.00%");
		}
		if (null != mTextRight) {
			mTextRight.setText("0.00%");
		}
		// Zero weights make the listener draw both segments with zero length on the next draw.
		mLP_LeftBar.weight = 0.0f;
		mLP_RightBar.weight = 0.0f;
		if (null != mTextLRbar) {
			mTextLRbar.invalidate();
		}
	}

	// 外部调用接口 获取当前显示视图
	public View GetShowView(){
		return mLayout;
	}

	// 获取边距，固定返回0
  	private int GetEdge(String edge, int defaultV) {
		return 0;
	}

	// 外部调用接口 更新盘口买卖比例显示
	public void SetDataChange(JSONArray jsonArray, double mAvgPrice, int szDataLen){
		// A null array or an average price at or below 0.00001 skips the update and leaves the
		// current display unchanged; a NaN price passes, because the negated comparison is true.
		if(null != jsonArray && !(mAvgPrice <= 0.00001)) {

			// 统计买卖量
			int _maxDataLen = szDataLen;
			int _BuyCount = 0;
			int _SellCount = 0;
			// Reads at most szDataLen entries and ignores indexes past the array's end; a zero or
			// negative szDataLen reads none.
			for (int i = 0; i < _maxDataLen; i++) {
				if (i < jsonArray.length()){
					JSONObject obj = null;
					try{
						// Each entry is read as a string and parsed again, so an entry that fails
						// to parse is skipped after its stack trace is printed; missing volume
						// fields count as 0.
						obj = new JSONObject(jsonArray.getString(i));//主要是把json字符转换为json对象
					}catch (JSONException o){
						o.printStackTrace();
					}
					if (null != obj){
						int _Sellv = obj.optInt("Sellv", 0);
						int _Buyv = obj.optInt("Buyv", 0);
						double _Sellp = obj.optDouble("Sellp", 0);
						double _Buyp = obj.optDouble("Buyp", 0);
						_BuyCount = _BuyCount + _Buyv;
						_SellCount = _SellCount + _Sellv;
					}
				}
			}

			int _AllCount = _BuyCount + _SellCount;
			float _LWDWdt = 0.0f;
			float _RWDWdt = 0.0f;
			String _strLb = "";
			String _strRb = "";

			// Example: Sellv totals 300 and Buyv totals 100, so All is 400, the left text shows
			// 75.00% and the right 25.00%.
			if (_AllCount > 0) {
				_LWDWdt = (float) _SellCount / (float) _AllCount;
				_RWDWdt = (float) _BuyCount / (float) _AllCount;
				_strLb = String.format("%.2f%%", _LWDWdt * 100);
				_strRb = String.format("%.2f%%", _RWDWdt * 100);
			} else {
				// With no volume at all the method returns early, so texts and bar keep whatever
				// the previous call or InitBlBar set.
				return;
			}

			// 两边显示百分比
			if(null != mTextLeft){
				mTextLeft.setText(_strLb);
			}
			if(null != mTextRight){
				mTextRight.setText(_strRb);
			}

			// 设置中间色块宽度
			if(null != mLP_LeftBar){
				mLP_LeftBar.weight = _LWDWdt;
			}
			if(null != mLP_RightBar){
				mLP_RightBar.weight = _RWDWdt;
			}

			if(_SellCount <=0 && _BuyCount <=0){
				mLP_LeftBar.weight = 0.0f;
				mLP_RightBar.weight = 0.0f;
			}

			if(null != mTextLRbar){
				// Redraws the bar so the listener picks up the new weights.
				mTextLRbar.invalidate();
			}

			if(null != mLayout) {
				mLayout.invalidate();
			}
		}
	}
}
