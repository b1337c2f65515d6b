/*
 * Hosts a UIZljkViewHqgg control whose added view is set to MATCH_PARENT in both directions, then
 * registered as the shown view and returned. SetZqInfo stores the security with nulls turned into
 * "" and forwards it once the control exists. Notifications go straight to the base class, and
 * each onInvalidate redraws the control.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UIZljkViewHqgg;

/** 个股异动视图
 *
 */
public class UIZljkHqggYdViewV3 extends UIHqggChildViewBase{
    private String mszCode = "";                // 代码
    private String mszZqmc = "";                // 证券名称
    private int mSetcode = 0;                    // 证券类型

    private UIZljkViewHqgg mHqggYd;

	public UIZljkHqggYdViewV3(Context context) {
		super(context);

	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);

		mHqggYd = new UIZljkViewHqgg(mContext);
		// Uses the base's mHandler and mContext rather than the arguments, and passes this as the
		// notify target.
		mHqggYd.InitControl(3, nNativeViewPtr, mHandler, mContext, this);
        LinearLayout.LayoutParams LP_YD = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mHqggYd.GetAddView().setLayoutParams(LP_YD);
        SetShowView(mHqggYd.GetAddView());
		return mHqggYd.GetAddView();
	}

	@Override
	protected void SetZqInfo(int setcode, String code, String name) {
		mSetcode = setcode;
        mszCode = (code == null) ? "" : code;
        mszZqmc = (name == null) ? "" : name;
        if (null != mHqggYd) {
            mHqggYd.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }
	}

    @Override
    public void tdxActivity() {
        super.tdxActivity();

    }

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

    @Override
    public int OnParentNotify(Message msg) {
		return super.OnParentNotify(msg);
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
        // Unlike the other child views, there is no IsNeedDraw check, so every onInvalidate
        // requests a redraw.
        if ((null != mHqggYd)) {
            mHqggYd.invalidateEx(100);
        }
    }
}
