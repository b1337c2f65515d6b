/*
 * Shows a pop-up list for choosing a drawing line's type from the fixed codes 0 and 1. ShowDialog
 * builds the content through InitView and CreateView, which add one full-width button per code
 * below a title bar, each button keeping its code in its tag. SetBtnState paints every button as a
 * theme-colored shape with a line-style icon on top, using the selection color for the button
 * whose tag equals mCurType. The listener is told on each click and again when the dialog is
 * dismissed, and SetCurType must come before ShowDialog to set the first highlight.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControlV3.V3Dialog;

import java.util.ArrayList;

import org.json.JSONArray;

//画线线型选择界面
public class ChooseTypeHX
{
    private Context mContext;
    private boolean mbHp = false;// 是否横屏
    private OnDialogListener mOnDialogListener = null;
    private V3Dialog mDialog;
    private LinearLayout mShowLayout;//显示界面Layout
    private int mBackColor;	//窗口背景色
    private int mBtnFrameColor_Sel;//按钮边框选中色
    private int mTitleHeight;//标题高度
    private int mRowHeight = 0;//单行高度
    private JSONArray mTypeArr = null;
    private ArrayList<Button> mListBtn;
    /**
     * Defaults to code 0, so the first button is highlighted if SetCurType is never called.
     */
    private int mCurType = 0;

    public ChooseTypeHX(Context mContext, String subName, boolean bHp)
    {
        super();
        mbHp = bHp;
        this.mContext = mContext;
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate((float) (65));
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate((float) (60));
        InitCtrl();
        InitColor();
    }

    //设置当前线型
    public void SetCurType(int curType)
    {
        // Only stores the value; open dialogs are not repainted until the next click or rebuild.
        mCurType = curType;
    }

    private void InitCtrl()
    {
        mListBtn = new ArrayList<>(0);
        //线型表
        mTypeArr = new JSONArray();
        // The codes equal their list positions, and SetBtnState names each icon by position, so
        // code 0 pairs with icon ggdr_linetype_0 and code 1 with ggdr_linetype_1.
        mTypeArr.put(0);//普通线
        mTypeArr.put(1);//虚线
    }

    private void InitColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet( "GGDRLINE_TOOLBAR", "DlgBackColor");//窗口背景色
        mBtnFrameColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet( "GGDRLINE_TOOLBAR", "DlgSelectColor");//按钮边框选中色
    }

    private View CreateTitleView(String titleName)
    {
        // The close control dismisses the dialog, which fires the dismiss listener set in
        // ShowDialog.
        ChooseTitleHX title = new ChooseTitleHX(mContext,titleName);
        title.SetOnClickListener(new ChooseTitleHX.OnClickListener()
        {
            @Override
            public void OnClose()
            {
                CloseDialog();
            }
        });
        return title.GetShowView();
    }

    private View CreateView()
    {
        LinearLayout m_ShowLayout = new LinearLayout(mContext);
        m_ShowLayout.setOrientation(LinearLayout.VERTICAL);
        m_ShowLayout.setBackgroundColor(mBackColor);
        //----------------------标题控件----------------------
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
        View viewTitle = CreateTitleView("选择线型");
        m_ShowLayout.addView(viewTitle, layoutparams);
        //----------------------列表控件----------------------
        int pad = tdxAppFuncs.getInstance().GetValueByVRate((float) (15.0));//左右边距
        int padV = tdxAppFuncs.getInstance().GetValueByVRate((float) (15.0));//上下边距

        // Cleared so that a rebuild does not keep buttons from an earlier build in the list
        // SetBtnState walks.
        mListBtn.clear();
        for(int i =0;i<mTypeArr.length();i++)
        {
            // A fresh full-width LayoutParams per button, mRowHeight tall with pad margins on all
            // four sides.
            LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight);
            btnParam.setMargins(pad, padV, pad, padV);

            Button btn = new Button(mContext);
            btn.setId(View.generateViewId());
            // The tag carries the type code, which the click handler and SetBtnState read back.
            btn.setTag(mTypeArr.optInt(i));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Reports the code immediately, then repaints; the dialog stays open until
                    // dismissed.
                    if(v != null && v.getTag() instanceof Integer)
                    {
                        mCurType =(Integer)v.getTag();
                        if( mOnDialogListener != null ){
                            mOnDialogListener.OnDialogClose(mCurType);
                        }
                        SetBtnState();
                    }
                }
            });
            mListBtn.add(btn);
            m_ShowLayout.addView(btn,btnParam);
        }

        // Applies the initial highlight from whatever mCurType held before the view was built.
        SetBtnState();
        return m_ShowLayout;
    }

    //设置选中的线型按钮的Drawable
    private void SetBtnState() {
        if (mListBtn != null) {
            for (int i = 0; i < mListBtn.size(); i++) {
                Button btn = mListBtn.get(i);
                if (btn != null && btn.getTag() instanceof Integer)
                {
                    int curType = (Integer)btn.getTag();
                    if(mCurType == curType){//选中状态
                        // The selected button's background uses the selection color and the others
                        // use the window background; both get the icon chosen by list position.
                        btn.setBackground(GetLayerDrawable(mBtnFrameColor_Sel, "ggdr_linetype_" + i));
                    }
                    else{
                        btn.setBackground(GetLayerDrawable(mBackColor, "ggdr_linetype_" + i));
                    }
                }
            }
        }
    }

    //图片Drawable
    private LayerDrawable GetLayerDrawable(int clr, String iconName)
    {
        int padV = tdxAppFuncs.getInstance().GetValueByVRate((float) (3.0));//线高
        // Vertical inset that centres a strip padV tall in the row: with a row of 60 and a line of
        // 3, pad is (60 - 3) / 2 = 28 on each side, so integer division leaves a strip 4 high.
        int pad = (mRowHeight - padV)/2;//上下边距
        int padH = tdxAppFuncs.getInstance().GetValueByVRate((float) (15.0));//左右边距

        //按钮背景shape
        Drawable mShapeDrawable = tdxAppFuncs.getInstance().GetShapeDrawableEx(clr,
                tdxAppFuncs.getInstance().GetValueByVRate((float) (1.5)), (float) 3.0);

        //线型drawable
        Drawable mShapeDrawable1 = tdxAppFuncs.getInstance().GetResDrawable(iconName);
        Drawable[] arr = {mShapeDrawable, mShapeDrawable1};
        LayerDrawable layerDrawable = new LayerDrawable(arr);
        // Layer 0, the background shape, fills the whole button; layer 1, the icon, is inset by
        // padH at the sides and pad at top and bottom.
        layerDrawable.setLayerInset(0,0,0,0,0);
        layerDrawable.setLayerInset(1,padH,pad,padH,pad);

        return layerDrawable;
    }

    //获取界面
    public View  InitView()
    {
        // Every call creates fresh views, so each ShowDialog shows a new button set.
        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);
        View view = CreateView();
        mShowLayout.addView(view);
        return mShowLayout;
    }

    //界面宽度
    public int GetWidth()
    {
        // 38.5% of the width reported by tdxAppFuncs.
        return (int) (tdxAppFuncs.getInstance().GetWidth()*0.385);
    }

    //界面弹窗
    public void  ShowDialog()
    {
        // A new dialog is created on each call and replaces the reference that CloseDialog
        // dismisses.
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	//无标题
        mDialog.setContentView(InitView());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Runs on any dismissal and reports mCurType, even if a click already reported the
                // same code.
                if( mOnDialogListener != null )
                    mOnDialogListener.OnDialogClose(mCurType);
            }
        });
        //根据Activity的方向锁定弹出的Dialog的位置
        Window window = mDialog.getWindow();
        if( mbHp) window.setGravity( Gravity.RIGHT );						//设置对话框右侧显示
        else	  window.setGravity( Gravity.BOTTOM );						//设置对话框底部显示
        window.setBackgroundDrawable(new ColorDrawable(mBackColor));		//设置窗口背景

        WindowManager.LayoutParams lay = window.getAttributes();
        lay.dimAmount 	= (float) 0.215;									//背景部分变暗的程度0~1
        lay.width 		= GetWidth();										//宽度
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, giving the window the full available
        // height.
        lay.height 		= GetHeight();										//高度
        lay.alpha 		= (float) (1);										//透明度
        window.setAttributes(lay);
        mDialog.show(mbHp);
    }

    //关闭弹窗
    public void  CloseDialog()
    {
        // The null check allows this to be called before ShowDialog has ever run.
        if(mDialog != null)
            mDialog.dismiss();
    }

    //界面高度
    private int GetHeight()
    {
        return -1;
    }

    //设置弹窗界面关闭时的回调通知监听器
    public void SetOnDialogListener(OnDialogListener listener)
    {
        this.mOnDialogListener = listener;
    }

    //线型选择结果通知
    public interface OnDialogListener
    {
        /**
         * Receives 0 or 1 from the table, or the value last given to SetCurType if the dialog
         * closes without a click.
         */
        void OnDialogClose(int iType);
    }

}
